/*
 * Serializable holder for a city or airport record with six text fields and three int fields. Each
 * field is read and written through a plain getter and setter that does no checks or conversion.
 */
package com.norsabex.sdk.common.base.entity;

import java.io.Serializable;

/**
 * 城市相关*/
public class CityData implements Serializable {
	
	/**
	 * Fixed stream version id, so serialized instances stay readable between builds as long as
	 * this value is kept and the field layout stays compatible.
	 */
	private static final long serialVersionUID = 3696684708251790239L;
	/**
	 * The no-argument constructor leaves every String field null and position, type and codeType
	 * at 0 until a setter runs.
	 */
	private String cityCode = null;
	private String airport = null;
	private String airportEngName = null;
	private String cityName = null;
	private String summary = null;
	private String iscivil = null;
	private int position;
	private int type;
	private int codeType;
	
	public CityData() {
	}

	public String getIscivil() {
		return iscivil;
	}

	public void setIscivil(String iscivil) {
		this.iscivil = iscivil;
	}

	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getAirport() {
		return airport;
	}
	public void setAirport(String airport) {
		this.airport = airport;
	}
	public String getAirportEngName() {
		return airportEngName;
	}
	public void setAirportEngName(String airportEngName) {
		this.airportEngName = airportEngName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}
}
