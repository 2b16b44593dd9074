/*
 * Holds one topic row as strings. Each starts as "", so a getter returns null only if a setter was
 * given null.
 */
package com.eldero.android.base.specialTopic.model;

/**
 * 专题（表topic的一行）
 */
public class SpecialTopic {

	/**
	 * topicid defaults to "", so an unset topic shows only as an empty id.
	 */
	private String topicid = "";// 专题ID
	private String topicname = "";// 专题名称
	private String topicpic = "";// 专题图片
	private String topicbackgroundpic = "";// 专题背景图片
	/**
	 * orderid is a String, so sorting it as text puts "10" before "9".
	 */
	private String orderid = "";// 排序
	private String topickey = "";// 专题关键字
	/**
	 * showtype is a String code, and this class does not define its values.
	 */
	private String showtype = "";// 展示类型
	/**
	 * nexttype is a String flag; compare it by value with equals.
	 */
	private String nexttype = "";// 是否还有下一页
	private String detail = "";// 专题说明

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getTopicname() {
		return topicname;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public String getTopicpic() {
		return topicpic;
	}

	public void setTopicpic(String topicpic) {
		this.topicpic = topicpic;
	}

	public String getTopicbackgroundpic() {
		return topicbackgroundpic;
	}

	public void setTopicbackgroundpic(String topicbackgroundpic) {
		this.topicbackgroundpic = topicbackgroundpic;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTopickey() {
		return topickey;
	}

	public void setTopickey(String topickey) {
		this.topickey = topickey;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getNexttype() {
		return nexttype;
	}

	public void setNexttype(String nexttype) {
		this.nexttype = nexttype;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
