/*
 * Holds one category resource as plain strings: ClassifyParserJson fills it from server JSON,
 * ClassifyData stores and reloads it, and ClassifyTabFragment shows it as a tab. No field is
 * checked or converted here, so numeric values such as the resource and hudong types stay strings
 * until a caller parses them.
 */
package com.eldero.android.base.classifyList.model;

import java.io.Serializable;

public class ClassifyEntity implements Serializable {
	/**
	 * Together with channelid or parid, identifies the row that ClassifyData updates or checks
	 * for.
	 */
	private String resourceId;
	
	private String resourceName;
	
	//资源类型
	private String resourceType;
	
	//公共类型
	private String commonType;
	
	//互动类型
	private String hudongType;
	
	//互动Url
	private String hudongUrl;
	
	//广告栏图片
	private String cateimgUrl;
	
	//是否登录
	private String islogin;
	
	//广告id
	private String bannerid;
	
	//排序id
	private String orderid;
	
	//父id
	private String parid;
	
	//频道id
	private String channelid;
	
	//微博类型
	private String weibotype;
	
	//投票类型
	private String inventtype;

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	/**
	 * ClassifyTabFragment parses this as an int; value 3 with hudong type 4 shows that fragment's
	 * navigation buttons.
	 */
	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	/**
	 * queryResource sorts rows by this column in ascending order.
	 */
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	
	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	/**
	 * ClassifyParserJson fills this from the requested id rather than from the JSON.
	 */
	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

}
