/*
 * Carries the personal basic-information record as seventeen String fields, with plain getters and
 * setters and no checks. SheBaoLoginFragment receives it in msg.obj and puts it into an Intent
 * under "shebaoEntity" for ShebaoResultActivity, which is why it implements Serializable.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.io.Serializable;

/**
 * 社保个人基本信息Entity类
 */
public class SheBaoInfoEntity implements Serializable {

    /**
     * Fixed at 1L so the class can gain fields without breaking instances serialized earlier;
     * added fields come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * grbh is kept as a String rather than a number, which preserves leading zeros.
     */
    private String grbh; //个人编号
    private String dw; //单位
    private String sfzh; //身份证号
    private String xm; //姓名
    private String xb; //性别
    private String mz; //民族
    /**
     * csrq and gzrq are raw strings. Nothing here parses or checks their format, so readers get
     * exactly what was set.
     */
    private String csrq; //出生日期
    private String gzrq; //工作日期
    private String ryzt; //人员状态
    private String hkxz; //户口性质
    private String hkszd; //户口所在地
    private String whcd; //文化程度
    private String grsf; //个人身份
    private String zyjs; //专业技术
    /**
     * lxdh is also a String, so leading zeros and separators survive unchanged.
     */
    private String lxdh; //联系电话
    private String dz; //地址
    private String cblx; //参保类型

    /**
     * Every field is null until its setter runs, so any getter can return null.
     */
    public SheBaoInfoEntity() {
    }

    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getGzrq() {
        return gzrq;
    }

    public void setGzrq(String gzrq) {
        this.gzrq = gzrq;
    }

    public String getRyzt() {
        return ryzt;
    }

    public void setRyzt(String ryzt) {
        this.ryzt = ryzt;
    }

    public String getHkxz() {
        return hkxz;
    }

    public void setHkxz(String hkxz) {
        this.hkxz = hkxz;
    }

    public String getHkszd() {
        return hkszd;
    }

    public void setHkszd(String hkszd) {
        this.hkszd = hkszd;
    }

    public String getWhcd() {
        return whcd;
    }

    public void setWhcd(String whcd) {
        this.whcd = whcd;
    }

    public String getGrsf() {
        return grsf;
    }

    public void setGrsf(String grsf) {
        this.grsf = grsf;
    }

    public String getZyjs() {
        return zyjs;
    }

    public void setZyjs(String zyjs) {
        this.zyjs = zyjs;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getCblx() {
        return cblx;
    }

    public void setCblx(String cblx) {
        this.cblx = cblx;
    }
}
