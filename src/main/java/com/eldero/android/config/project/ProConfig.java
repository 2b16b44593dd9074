/*
 * Holds column-specific settings: a static mode string plus the feedback submit and list endpoint
 * URLs that ProRequestUrl reads.
 */
package com.eldero.android.config.project;

/**
 * 特定栏目的一些属性
 */
public class ProConfig {

	public static String LEFT_MOD_TYPE = "3";

	// 公众参与栏目
	/**
	 * 意见提交接口
	 */
	public String opinionSubmit = "http://app.portal.example/jmportal/interfaces/feedback/uploadfeed.do";
	/**
	 * 意见列表获取接口
	 */
	public String opinionList = "http://app.portal.example/jmportal/interfaces/feedback/list.do";

}
