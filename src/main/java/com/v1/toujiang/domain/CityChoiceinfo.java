/*
 * Holds three strings for one city choice, proname, cityname and charindex, each with a plain
 * getter and setter and no validation.
 */
package com.v1.toujiang.domain;

public class CityChoiceinfo extends TouJiangBean {
	private String proname;
	private String cityname;
	/**
	 * Stored as a String rather than a char, so it may be empty or longer than one character.
	 */
	private String charindex;

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCharindex() {
		return charindex;
	}

	public void setCharindex(String charindex) {
		this.charindex = charindex;
	}
}
