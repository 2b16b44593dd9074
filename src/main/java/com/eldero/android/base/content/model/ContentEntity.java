/*
 * Serializable result of an article or gallery request, built by ContentParserJson.
 */
package com.eldero.android.base.content.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正文（或图集）接口返回的内容
 */
public class ContentEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Text fields default to "" so keys missing from the reply never leave nulls.
	 */
	private String title = "";// 标题
	private String content = "";// 正文html
	private String url = "";// 原文链接
	private String downUrl = "";// 分享链接
	/**
	 * There is no setter; callers add pictures to the list that getPicsList returns, as
	 * parserPicContent does.
	 */
	private ArrayList<ContentPicsEntity> picsList = new ArrayList<ContentPicsEntity>();// 图集

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public ArrayList<ContentPicsEntity> getPicsList() {
		return picsList;
	}
}
