/*
 * Holds the detail of one order as eleven String fields with plain getters and setters; no field
 * is checked, converted or derived from another.
 */
package com.eldero.android.base.shop.model;

/**
 * 订单详情
 */
public class ShopOrderContentEntity {
	private String thumb;// 图片
	private String name;// 标题
	private String subject;// 内容
	/**
	 * oid is kept as a String, so long order numbers are not limited by a numeric range.
	 */
	private String oid;// 订单号
	/**
	 * dateline and expiretime keep whatever time format was set.
	 */
	private String dateline;// 下单时间
	private String mobile;// 手机号
	/**
	 * num and price are strings, so nothing here multiplies them or checks that they are numeric.
	 */
	private String num;// 数量
	private String price;// 金额
	private String passward;// 消费密码
	private String expiretime;// 有效时间
	/**
	 * used is a String rather than a boolean, so readers must compare it by value with equals.
	 */
	private String used;// 消费状态

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPassward() {
		return passward;
	}

	public void setPassward(String passward) {
		this.passward = passward;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}
}
