/*
 * Holds one subscription category with plain accessors; getClassname is what
 * SubscribeClassifyAdapter shows in each row.
 */
package com.eldero.android.base.subscribe.model;

/**
 * 订阅分类：一行 subscribeclassify 表
 */
public class SubscribeClassifyEntity {

	private String classid;// 分类ID
	private String classname;// 分类名称
	/**
	 * orderid is an int while classid is a String, so an unset orderid reads 0.
	 */
	private int orderid;// 排序
	/**
	 * classbgcolor is kept as text; nothing here checks its format.
	 */
	private String classbgcolor;// 分类背景色

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getClassbgcolor() {
		return classbgcolor;
	}

	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
}
