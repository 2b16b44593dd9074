/*
 * Holds one group-buy list entry as strings. ShopListAdapter reads the picture, title, qyname,
 * subtext, price and oldprice of each entry for its row.
 */
package com.eldero.android.base.shop.model;

/**
 * 团购列表的一项
 */
public class ShopListEntity {
	private String id;// 团购id (tid)
	private String title;// 名称
	private String qyname;// 商家
	private String subtext;// 简介
	/**
	 * ShopListAdapter passes picture to ImageLoadUtil as the image address.
	 */
	private String picture;// 缩略图
	/**
	 * Both prices are strings, shown after a ¥ sign without parsing, so any value set here appears
	 * exactly as given.
	 */
	private String oldprice;// 原价
	private String price;// 现价
	private String cpirce;// 现价

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQyname() {
		return qyname;
	}

	public void setQyname(String qyname) {
		this.qyname = qyname;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCpirce(String cpirce) {
		this.cpirce = cpirce;
	}
}
