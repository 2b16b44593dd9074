/*
 * Holds one column's data as it moves between the subscribeinfo and my_subscribelist tables,
 * SubscribeDao and the list adapter. Most of the String values are copied straight from table
 * columns of the same name. topid and oprtime come from my_subscribelist, and isSubscribed is
 * derived from it rather than stored. It is Serializable.
 */
package com.eldero.android.base.subscribe.model;

import java.io.Serializable;

public class SubscribeInfoEntity implements Serializable {

	public String resourceId;// ID(订阅号栏目/我的订阅)
	public String resourceName;// 名称
	public String resourceType;// 类型
	/**
	 * Written to subscribeinfo by SubscribeDao but not set by its queries.
	 */
	private String commontype;

	public String classid;

	private String hudongType;
	private String hudongUrl;
	public String cateimgUrl;// 图标
	public String islogin;// 是否需要登录
	/**
	 * Kept as text here and read with getString in SubscribeDao.
	 */
	public String orderid;

	// 我的订阅才有的属性
	public int topid;
	/**
	 * Milliseconds since the epoch as text, set when a subscription is added or updated; it breaks
	 * ties between equal topid values.
	 */
	private String oprtime;
	// 添加字段判断是否被订阅
	private boolean isSubscribed;

	public String parid;

	private String weibotype;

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

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommontype() {
		return commontype;
	}

	public void setCommontype(String commontype) {
		this.commontype = commontype;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	/**
	 * Chooses both the row's button image and whether a click sends cancel or add.
	 */
	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public String getOprtime() {
		return oprtime;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

}
