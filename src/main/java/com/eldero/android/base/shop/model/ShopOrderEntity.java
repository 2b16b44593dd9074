/*
 * Holds one row of the order list as strings with plain accessors; no field is derived from
 * another.
 */
package com.eldero.android.base.shop.model;

/**
 * 订单列表的一项
 */
public class ShopOrderEntity {
	/**
	 * ordernumber is a String, so long order numbers keep their exact digits.
	 */
	private String ordernumber;// 订单号 (oid)
	/**
	 * time keeps whatever format was set.
	 */
	private String time;// 下单时间
	private String subtext;// 商品
	private String market_price;// 原价
	private String passward;// 消费密码
	private String price;// 单价
	/**
	 * allprice is stored apart from price and number. Nothing here checks that it equals their
	 * product; for example, "3" and "2" need not give "6".
	 */
	private String allprice;// 总价
	private String number;// 数量
	private String tid;// 团购id

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPassward() {
		return passward;
	}

	public void setPassward(String passward) {
		this.passward = passward;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
