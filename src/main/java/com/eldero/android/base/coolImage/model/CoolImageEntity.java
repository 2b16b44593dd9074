/*
 * Serializable holder for one cool-image item filled by CoolImageParserJson: id, title, thumbnail
 * URL, the comma-separated URLs of all display images, and subtext.
 */
package com.eldero.android.base.coolImage.model;

import java.io.Serializable;

public class CoolImageEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String coolid = "";// 酷图ID

	/**
	 * Unlike the other fields it has no empty default, so it stays null when the JSON lacks
	 * infoSubtext.
	 */
	private String cooltext;// 文本
	private String cooltitle = "";// 列表标题
	private String coolimgurl = "";// 列表缩略图URL
	private String allcoolimgurl = "";// 所有的显示图的URL
	public CoolImageEntity() {
		super();
	}

	public String getCoolid() {
		return coolid;
	}

	public void setCoolid(String coolid) {
		this.coolid = coolid;
	}

	public String getCooltitle() {
		return cooltitle;
	}

	public void setCooltitle(String cooltitle) {
		this.cooltitle = cooltitle;
	}

	public String getCoolimgurl() {
		return coolimgurl;
	}

	public void setCoolimgurl(String coolimgurl) {
		this.coolimgurl = coolimgurl;
	}

	public String getAllcoolimgurl() {
		return allcoolimgurl;
	}

	public void setAllcoolimgurl(String allcoolimgurl) {
		this.allcoolimgurl = allcoolimgurl;
	}

	public String getCooltext() {
		return cooltext;
	}

	public void setCooltext(String cooltext) {
		this.cooltext = cooltext;
	}


}
