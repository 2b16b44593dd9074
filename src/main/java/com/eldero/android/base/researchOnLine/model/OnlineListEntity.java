/*
 * Holds one survey entry as strings mirroring the survey table. OnlineService fills it from JSON
 * or the database, and the list adapter reads it. orderid, topid and time determine the sort order
 * and the load-more position.
 */
package com.eldero.android.base.researchOnLine.model;

/**
 * 网上调查条目，对应survey表。surveyState "1"为进行中，其余为已结束。
 */
public class OnlineListEntity {
	/**
	 * Keys the entry's rows in both the survey and survey_relation tables.
	 */
	private String surveyID;
	private String title;
	private String startTime;
	private String endTime;
	/**
	 * "1" marks a running survey; the adapter treats any other value as ended.
	 */
	private String surveyState;
	private String orderid;
	private String topid;
	private String time;

	public String getSurveyID() {
		return surveyID;
	}

	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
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

	public String getSurveyState() {
		return surveyState;
	}

	public void setSurveyState(String surveyState) {
		this.surveyState = surveyState;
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
