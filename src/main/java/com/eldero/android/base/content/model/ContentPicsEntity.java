/*
 * Serializable record for one gallery picture, filled by ContentParserJson.parserPicContent.
 */
package com.eldero.android.base.content.model;

import java.io.Serializable;

/**
 * 图集中的一张图片
 */
public class ContentPicsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All fields default to ""; picUrl is always set by the parser, while the two captions may
	 * stay empty.
	 */
	private String picUrl = "";// 图片地址
	private String titleText = "";// 图片标题
	private String titleSubText = "";// 图片说明

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}
}
