/*
 * One forecast day as display strings taken straight from the reply, with empty strings for
 * missing keys. temperature holds the server's range text as a single string.
 */
package com.eldero.android.base.weather.model;

/**
 * 未来天气（一天）
 */
public class WeatherFutureEntity {

	private String week; //星期
	private String weather; //天气描述
	private String temperature; //温度范围
	private String daypicurl; //天气图标

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDaypicurl() {
		return daypicurl;
	}

	public void setDaypicurl(String daypicurl) {
		this.daypicurl = daypicurl;
	}
}
