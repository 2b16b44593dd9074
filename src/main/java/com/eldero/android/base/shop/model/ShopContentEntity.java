/*
 * Holds one shop record as seventeen String fields, each read and written through a plain getter
 * and setter. No value is checked, converted or defaulted. Prices, flags and ids therefore stay as
 * text, and every field reads null until it is set. Implementing Serializable lets a whole record
 * be written with standard Java serialization, for example into an Android Bundle, without any
 * extra code.
 */
package com.eldero.android.base.shop.model;

import java.io.Serializable;

public class ShopContentEntity implements Serializable{
	
	/**
	 * Fixed explicitly so that a serialized record is still read back after compatible changes to
	 * the class. Changing the value makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String sid;
	private String picbig;
	/**
	 * Prices are kept as strings, so no rounding or number format is applied here, and an unset
	 * price is null, not zero.
	 */
	private String price;
	private String bendanxiangqing;
	private String name;
	private String subject;
	private String c_address;
	private String c_tel;
	private String goods_sell_new;
	private String allpirce;
	private String qyname;
	private String rebate;
	private String oldprice;
	private String newprice;
	private String jbzkflag;
	private String payflag;
	private String suppid;
	
	public String getQyname() {
		return qyname;
	}
	public void setQyname(String qyname) {
		this.qyname = qyname;
	}
	public String getSuppid() {
		return suppid;
	}
	public void setSuppid(String suppid) {
		this.suppid = suppid;
	}
	
	public String getOldprice() {
		return oldprice;
	}
	
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public String getNewprice() {
		return newprice;
	}
	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}
	public String getAllpirce() {
		return allpirce;
	}
	public void setAllpirce(String allpirce) {
		this.allpirce = allpirce;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getJbzkflag() {
		return jbzkflag;
	}
	public void setJbzkflag(String jbzkflag) {
		this.jbzkflag = jbzkflag;
	}
	public String getPayflag() {
		return payflag;
	}
	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getPicbig() {
		return picbig;
	}
	public void setPicbig(String picbig) {
		this.picbig = picbig;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getGoods_sell_new() {
		return goods_sell_new;
	}
	public void setGoods_sell_new(String goods_sell_new) {
		this.goods_sell_new = goods_sell_new;
	}
	public String getBendanxiangqing() {
		return bendanxiangqing;
	}
	public void setBendanxiangqing(String bendanxiangqing) {
		this.bendanxiangqing = bendanxiangqing;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getC_address() {
		return c_address;
	}
	public void setC_address(String c_address) {
		this.c_address = c_address;
	}
	public String getC_tel() {
		return c_tel;
	}
	public void setC_tel(String c_tel) {
		this.c_tel = c_tel;
	}
	
	
	
}
