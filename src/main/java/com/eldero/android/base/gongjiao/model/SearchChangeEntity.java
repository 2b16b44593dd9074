/*
 * Holds one row of a transfer result, all as strings: a plan row fills the three count fields, a
 * ride segment fills boarding stop, alighting stop, route and stop count. GongjiaoChange tells
 * them apart by whether planNum is null.
 */
package com.eldero.android.base.gongjiao.model;

/**
 * 换乘方案：方案行(stationNum, transferNum, planNum) 或乘车段(from, to, route, num)
 */
public class SearchChangeEntity {
	private String stationNum; //总站数
	private String transferNum; //换乘次数
	/**
	 * Null marks the entity as a ride segment when GongjiaoChange renders it.
	 */
	private String planNum; //方案序号
	private String from; //上车站
	private String to; //下车站
	private String route; //线路
	private String num; //经过站数

	public String getStationNum() {
		return stationNum;
	}

	public void setStationNum(String stationNum) {
		this.stationNum = stationNum;
	}

	public String getTransferNum() {
		return transferNum;
	}

	public void setTransferNum(String transferNum) {
		this.transferNum = transferNum;
	}

	public String getPlanNum() {
		return planNum;
	}

	public void setPlanNum(String planNum) {
		this.planNum = planNum;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
