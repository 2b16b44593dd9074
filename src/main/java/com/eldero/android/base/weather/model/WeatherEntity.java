/*
 * Groups one weather reply: current conditions, air quality, the daily forecast and the life
 * indices. After WeatherService builds it, skEntity is always set and both lists are non-null,
 * though possibly empty. airIndexEntity stays null when the reply has no airindex.
 */
package com.eldero.android.base.weather.model;

import java.util.ArrayList;

/**
 * 一个城市的天气：当前、未来几天、空气质量、生活指数
 */
public class WeatherEntity {

	private WeatherSkEntity skEntity;
	private WeatherAirIndexEntity airIndexEntity;
	private ArrayList<WeatherFutureEntity> futureEntities; //第0个为今天
	private ArrayList<WeatherIndexEntity> indexEntities; //穿衣、洗车、污染、雨伞、运动、紫外线

	public WeatherSkEntity getSkEntity() {
		return skEntity;
	}

	public void setSkEntity(WeatherSkEntity skEntity) {
		this.skEntity = skEntity;
	}

	public WeatherAirIndexEntity getAirIndexEntity() {
		return airIndexEntity;
	}

	public void setAirIndexEntity(WeatherAirIndexEntity airIndexEntity) {
		this.airIndexEntity = airIndexEntity;
	}

	public ArrayList<WeatherFutureEntity> getFutureEntities() {
		return futureEntities;
	}

	public void setFutureEntities(ArrayList<WeatherFutureEntity> futureEntities) {
		this.futureEntities = futureEntities;
	}

	public ArrayList<WeatherIndexEntity> getIndexEntities() {
		return indexEntities;
	}

	public void setIndexEntities(ArrayList<WeatherIndexEntity> indexEntities) {
		this.indexEntities = indexEntities;
	}
}
