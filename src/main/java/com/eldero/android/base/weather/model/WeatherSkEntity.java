/*
 * Current conditions for a city as display strings, one per key of the reply's sk object.
 * WeatherService creates it only when sk is present. It fills all eight fields with optString, so
 * missing keys read as empty strings.
 */
package com.eldero.android.base.weather.model;

/**
 * 当前天气
 */
public class WeatherSkEntity {

	private String city; //城市
	private String temp; //温度
	private String weather; //天气描述
	private String wind; //风力
	private String pm; //PM2.5
	private String date; //日期
	private String time; //发布时间
	private String daypicurl; //天气图标

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDaypicurl() {
		return daypicurl;
	}

	public void setDaypicurl(String daypicurl) {
		this.daypicurl = daypicurl;
	}
}
