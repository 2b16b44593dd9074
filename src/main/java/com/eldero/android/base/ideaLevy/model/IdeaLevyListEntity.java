/*
 * Holds one solicitation as written to and read from the idealevy table, every field as a string.
 */
package com.eldero.android.base.ideaLevy.model;

import java.io.Serializable;

/**
 * 意见征集条目，对应idealevy表。state为"2"表示征集已结束。
 */
public class IdeaLevyListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * saveIdeaLevyList deletes by this id before inserting, so it stays unique in the table.
	 */
	private String solicitationID;
	private String title;
	private String startTime;
	private String endTime;
	private String state;
	/**
	 * orderid and topid drive the type-1 order in getIdeaLevyList; time drives the type-2 order.
	 */
	private String orderid;
	private String topid;
	private String time;

	public String getSolicitationID() {
		return solicitationID;
	}

	public void setSolicitationID(String solicitationID) {
		this.solicitationID = solicitationID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
