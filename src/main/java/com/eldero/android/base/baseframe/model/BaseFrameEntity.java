/*
 * Serializable holder for one home channel, passed between screens as an intent extra, as
 * SlideMainFragment does under "baseFrameEntity". BaseFrameService fills it from the channel JSON
 * with optString, so a freshly downloaded channel has empty strings for absent keys, and
 * BaseFrameData stores and reloads it.
 */
package com.eldero.android.base.baseframe.model;

import java.io.Serializable;

/**
 * 首页频道，对应表channels的一行。type "0"为切换栏目频道，"1"为栏目；coltype、hudongType、commontype
 * 决定FragmentFactory打开的页面。
 */
public class BaseFrameEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized channels readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String type;
	private String coltype;
	private String commontype;
	private String hudongType;
	private String hudongUrl;
	/**
	 * Icon URL shown by ProductLeftAdapter; when empty, the default icon stays.
	 */
	private String firstpic;
	private String bannerid;
	/**
	 * Sort key used by queryChannels.
	 */
	private String orderid;
	private String weibotype;
	private String beizhu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getCommontype() {
		return commontype;
	}

	public void setCommontype(String commontype) {
		this.commontype = commontype;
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

	public String getFirstpic() {
		return firstpic;
	}

	public void setFirstpic(String firstpic) {
		this.firstpic = firstpic;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
}
