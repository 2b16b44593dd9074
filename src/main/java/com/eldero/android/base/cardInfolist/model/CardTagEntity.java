/*
 * Plain Serializable holder whose string fields are set and read one to one; it carries no logic,
 * so time and orderid stay text and are not parsed here.
 */
package com.eldero.android.base.cardInfolist.model;

import java.io.Serializable;

/**
 * One tag of a card channel (table card_tag); its infos are the card_info rows with its tagid.
 */
public class CardTagEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized tags readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String tagid;
	private String tagname;
	private String resourceid;
	private String resname;
	//排序id, 刷新和加载更多的锚点
	private String orderid;
	//毫秒数的十进制文本
	private String time;

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getResname() {
		return resname;
	}

	public void setResname(String resname) {
		this.resname = resname;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
