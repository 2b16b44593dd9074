/*
 * Plain holder for one category's id and name, filled by FactService.onSuccess and read by
 * initRadioGroup.
 */
package com.eldero.android.base.fact.model;

import java.io.Serializable;

/**
 * 爆料分类。classid是数字串，分类单选按钮以它为view id。
 */
public class FactSortsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String classid;
	private String classname;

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
}
