/*
 * Serializable holder for one payment record, all fields strings, filled by
 * SheBaoParserNew.parserjiaofei and displayed by ShebaoJiaofeiAdapter. Fields whose JSON key was
 * missing or null stay null.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.io.Serializable;

/**
 * 社保缴费信息Entity类
 */
public class SheBaojiaofeiEntity implements Serializable{
	/**
	 * Explicit version for Java serialization. It must change when the field layout changes
	 * incompatibly, or reading older serialized records can fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shown in the adapter's dwjfje view.
	 */
	private String dwhrzh;
	private String dwmc;
	private String dzrq;
	/**
	 * Filled from the JSON key aac001, not grbh.
	 */
	private String grbh;
	private String grhrzh;
	private String grjfje;
	/**
	 * Shown in the adapter's grjfbl view.
	 */
	private String grjftc;
	/**
	 * Shown in the adapter's dwjfbl view.
	 */
	private String jfbl;
	private String jfsszq;
	private String jftc;
	private String js;
	/**
	 * Filled from the JSON key aac003.
	 */
	private String xm;
	private String xz;
	private String zhye;

	public SheBaojiaofeiEntity() {
	}

	public String getGrbh() {
		return this.grbh;
	}

	public void setGrbh(String grbh) {
		this.grbh = grbh;
	}

	public String getXz() {
		return this.xz;
	}

	public void setXz(String xz) {
		this.xz = xz;
	}

	public String getXm() {
		return this.xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getJs() {
		return this.js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public String getDwhrzh() {
		return this.dwhrzh;
	}

	public void setDwhrzh(String dwhrzh) {
		this.dwhrzh = dwhrzh;
	}

	public String getJftc() {
		return this.jftc;
	}

	public void setJftc(String jftc) {
		this.jftc = jftc;
	}

	public String getGrjfje() {
		return this.grjfje;
	}

	public void setGrjfje(String grjfje) {
		this.grjfje = grjfje;
	}

	public String getDzrq() {
		return this.dzrq;
	}

	public void setDzrq(String dzrq) {
		this.dzrq = dzrq;
	}

	public String getDwmc() {
		return this.dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getGrjftc() {
		return this.grjftc;
	}

	public void setGrjftc(String grjftc) {
		this.grjftc = grjftc;
	}

	public String getGrhrzh() {
		return this.grhrzh;
	}

	public void setGrhrzh(String grhrzh) {
		this.grhrzh = grhrzh;
	}

	public String getJfbl() {
		return this.jfbl;
	}

	public void setJfbl(String jfbl) {
		this.jfbl = jfbl;
	}

	public String getJfsszq() {
		return this.jfsszq;
	}

	public void setJfsszq(String jfsszq) {
		this.jfsszq = jfsszq;
	}

	public String getZhye() {
		return zhye;
	}

	public void setZhye(String zhye) {
		this.zhye = zhye;
	}
}
