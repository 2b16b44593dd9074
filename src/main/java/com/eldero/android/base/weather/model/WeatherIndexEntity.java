/*
 * One life-index entry as three strings from the reply's index array; missing keys arrive as empty
 * strings.
 */
package com.eldero.android.base.weather.model;

/**
 * 生活指数
 */
public class WeatherIndexEntity {

	private String tipt; //指数名称
	private String zs; //指数等级
	private String des; //说明

	public String getTipt() {
		return tipt;
	}

	public void setTipt(String tipt) {
		this.tipt = tipt;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
