/*
 * One city record shared by both city tables and by the city-list reply. Which fields are set
 * depends on the source. Reads of the city table fill id, name, spelling, first letter and
 * acronym. Reads of cityedit fill id, name, temperatures and icon, and leave the rest null.
 */
package com.eldero.android.base.weather.model;

import java.io.Serializable;

/**
 * 天气城市（city 表与 cityedit 表共用）
 */
public class WeatherCityEntity implements Serializable {

	/**
	 * Fixed so that a city serialized into fragment arguments reads back after the class changes
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String cityid; //城市id
	private String cityName; //城市名称
	private String spellName; //城市拼音
	private String firstletter; //拼音首字母
	private String acronym; //城市缩写
	private String maxtemp; //最高温度
	private String mintemp; //最低温度
	private String picurl; //天气图标

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getMaxtemp() {
		return maxtemp;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
