/*
 * Plain holder for one phone directory entry: its name, image address, number and description,
 * each a string with an unchecked getter and setter.
 */
package com.eldero.android.base.phoneNum.model;

/**
 * 号码通详情：名称、图片、号码、简介
 */
public class PhoneNumDetailListEntity {
	private String name;
	private String imgurl;
	private String num;
	private String detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
