/*
 * Serializable record of one share template: page id, channel, way, title, content, picture path,
 * link, icon position, a shareable flag and timestamps, all behind plain getters and setters.
 * Equality and hash use only pageId, sharedChannel and sharedWay, so two templates differing only
 * in text or dates count as the same entry in sets and map keys.
 */
package com.norsabex.sdk.common.base.umeshare.data;

import java.io.Serializable;

public class ShareTemplateData implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5182532647273106355L;
	private long createdDate;
	private int id ;
	private String pageDesc;
	private String pageId ;
	private int sharedChannel;
	private String sharedContent;
	private String sharedPicPath;
	private String sharedTitle;
	private String sharedUrl;
	private int sharedWay;
	
	/**
	 * 图标位置：1:头部、2:尾部
	 */
	private int iconLocation;
	
	
	/**
	 * 是否可以分享
	 */
	private int isShared;
	
	
	
	public long getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPageDesc() {
		return pageDesc;
	}
	public void setPageDesc(String pageDesc) {
		this.pageDesc = pageDesc;
	}
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public int getSharedChannel() {
		return sharedChannel;
	}
	public void setSharedChannel(int sharedChannel) {
		this.sharedChannel = sharedChannel;
	}
	public String getSharedContent() {
		return sharedContent;
	}
	public void setSharedContent(String sharedContent) {
		this.sharedContent = sharedContent;
	}
	public String getSharedPicPath() {
		return sharedPicPath;
	}
	public void setSharedPicPath(String sharedPicPath) {
		this.sharedPicPath = sharedPicPath;
	}
	public String getSharedTitle() {
		return sharedTitle;
	}
	public void setSharedTitle(String sharedTitle) {
		this.sharedTitle = sharedTitle;
	}
	public String getSharedUrl() {
		return sharedUrl;
	}
	public void setSharedUrl(String sharedUrl) {
		this.sharedUrl = sharedUrl;
	}
	public int getSharedWay() {
		return sharedWay;
	}
	public void setSharedWay(int sharedWay) {
		this.sharedWay = sharedWay;
	}
	public long getUpdatedDate() {
		return updatedDate;
	}
	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}
	/**
	 * Though declared among the accessors, this is an ordinary instance field and is serialized
	 * like the others.
	 */
	private long updatedDate;
	public int getIconLocation() {
		return iconLocation;
	}
	public void setIconLocation(int iconLocation) {
		this.iconLocation = iconLocation;
	}
	public int getIsShared() {
		return isShared;
	}

	public void setIsShared(int isShared) {
		this.isShared = isShared;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ShareTemplateData data = (ShareTemplateData) o;

		// The int fields are compared first; pageId must be non-null on this object because equals
		// is called on it.
		if (sharedChannel != data.sharedChannel)
			return false;
		if (sharedWay != data.sharedWay)
			return false;
		return pageId.equals(data.pageId);

	}



	@Override
	public int hashCode() {
		// Mixes the same three fields as equals so equal objects hash alike; for pageId hash h,
		// channel 2 and way 5 the result is (31h + 2) * 31 + 5 = 961h + 67, with int overflow
		// simply wrapping.
		int result = pageId.hashCode();
		result = 31 * result + sharedChannel;
		result = 31 * result + sharedWay;
		return result;
	}
}
