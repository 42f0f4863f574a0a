/*
 * Card entry that carries a service id, a result style and text, a service name and an untyped
 * jsonData value. Its weight is read and written through BaseCard.
 */
package com.norsabex.sdk.common.base.entity.cardsbean;

public class Card extends BaseCard {
	private static final long serialVersionUID = -2877378857730736964L;
	private long groupId;
	private int cardResultStyle;
	private long serviceId;
	/**
	 * Holds whatever object is set, with no type check, so callers must know its runtime type.
	 */
	private Object jsonData;
	private String serviceName;
	private String cardResult;

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Sets the weight field inherited from BaseCard directly and widens the int groupId to long;
	 * jsonData, serviceName and cardResult stay null.
	 */
	public Card(long serviceId, int cardResultStyle, int weight, int groupId) {
		this.serviceId = serviceId;
		this.cardResultStyle = cardResultStyle;
		this.weight = weight;
		this.groupId = groupId;
	}

	public Card() {
		super();
	}

	public Object getJsonData() {
		return jsonData;
	}

	public long getServiceId() {
		return serviceId;
	}

	public String getCardResult() {
		return cardResult;
	}

	public int getCardResultStyle() {
		return cardResultStyle;

	}

	public long getGroupId() {
		return groupId;
	}

	/**
	 * Both weight accessors only delegate to BaseCard.
	 */
	@Override
	public int getWeight() {
		return super.getWeight();
	}

	@Override
	public void setWeight(int weight) {
		super.setWeight(weight);
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public void setCardResult(String cardResult) {
		this.cardResult = cardResult;
	}

	public void setCardResultStyle(int cardResultStyle) {
		this.cardResultStyle = cardResultStyle;
	}

	public void setJsonData(Object jsonData) {
		this.jsonData = jsonData;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Static accessor for this class's serialization version constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
