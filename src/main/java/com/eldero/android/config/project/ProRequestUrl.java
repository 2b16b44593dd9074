/*
 * Builds request URLs for the feedback and bus-query features. One shared instance, made on the
 * first getInstance call, owns a ProConfig for the feedback endpoints, while the bus endpoints are
 * written inline. Most methods append siteid, clienttype, version and uuid, read from BaseConfig
 * at call time. The bus share link carries only the two station names.
 */
package com.eldero.android.config.project;

import com.eldero.android.config.base.BaseConfig;

public class ProRequestUrl {
	private static ProRequestUrl mRequest;
	private ProConfig proConfig;

	private ProRequestUrl() {

		this.proConfig = new ProConfig();
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ProRequestUrl getInstance() {

		if (mRequest == null) {

			mRequest = new ProRequestUrl();
		}

		return mRequest;
	}

	/**
	 * 公众参与提交意见
	 * 
	 * @return
	 */
	public String responseOpinion() {

		// Returns the submit URL with no query parameters appended.
		return this.proConfig.opinionSubmit;
	}

	public String responseOpinionlist(String sendtime, int type) {

		// For example, sendtime "0" and type 1 give opinionList +
		// "?siteid=1&clienttype=3&uuid=<device id>&version=2.9&sendtime=0&type=1&page=10".
		return this.proConfig.opinionList + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid="
				+ BaseConfig.UUID + "&version=" + BaseConfig.VERSION
				+ "&sendtime=" + sendtime + "&type=" + type + "&page="
				+ BaseConfig.LIST_COUNT;
	}

	/**
	 * 公交查线路
	 * 
	 * @param route
	 * @return
	 */
	public String GongjiaoXianlu(String route) {

		// The route is concatenated exactly as given, with no encoding, so the caller must pass a
		// value already fit for a query string.
		return "http://app.portal.example/jmportal/interfaces/bus/route.do?route=" + route
				+ "&siteid=" + BaseConfig.SITEID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION
				+ "&uuid=" + BaseConfig.UUID;
	}

	/**
	 * 公交站点模糊搜索
	 * 
	 * @param station
	 * @return
	 */
	public String GongjiaoZhandianMohu(String station) {

		return "http://app.portal.example/jmportal/interfaces/bus/station.do?station=" + station
				+ "&siteid=" + BaseConfig.SITEID + "&clienttype="
				+ BaseConfig.CLIENTTYPE + "&version=" + BaseConfig.VERSION
				+ "&uuid=" + BaseConfig.UUID;
	}

	/**
	 * 公交查站点
	 * 
	 * @param station
	 * @return
	 */
	public String GongjiaoZhandian(String station) {

		return "http://app.portal.example/jmportal/interfaces/bus/stationroute.do?station="
				+ station
				+ "&siteid="
				+ BaseConfig.SITEID
				+ "&clienttype="
				+ BaseConfig.CLIENTTYPE
				+ "&version="
				+ BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID;
	}

	/**
	 * 公交查换乘
	 * 
	 * @param startName
	 * @param endName
	 * @return
	 */
	public String GongjiaoChange(String startName, String endName) {

		return "http://app.portal.example/jmportal/interfaces/bus/transfer.do?startname=" + startName
				+ "&endname=" + endName + "&siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&version="
				+ BaseConfig.VERSION + "&uuid=" + BaseConfig.UUID;
	}

	// 公交出行分享地址
	public String GongjiaoChange2(String startName, String endName) {
		// Appends only startname and endname, without the common siteid/clienttype/version/uuid
		// parameters.
		return "http://app.portal.example/jmportal/interfaces/bus/busmap.do?startname=" + startName
				+ "&endname=" + endName;
	}
}
