/*
 * Serializable holder for one medical-spending record, filled key by key by
 * SheBaoParserNew.parserxiaofei and read by ShebaoYibaoAdapter. A field stays null unless its JSON
 * key was present and not null.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.io.Serializable;

/**
 * 社保消费信息Entity类
 *
 */
public class SheBaoXiaofeiEntity implements Serializable {
    /**
     * Explicit version for Java serialization. Changing the fields without changing it can break
     * reading of earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String grbh; //编号
    private String zhye; //账户余额
    private String jbrq; //消费日期
    /**
     * Taken from the JSON key bgqye and shown in the adapter's xfqye view.
     */
    private String bgqye;
    private String bgje;//消费金额
    /**
     * Taken from the JSON key bghje and shown in the adapter's xfhje view.
     */
    private String bghje;
    private String fsd;//消费地点

    public SheBaoXiaofeiEntity() {
    }

    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
    }

    public String getJbrq() {
        return jbrq;
    }

    public void setJbrq(String jbrq) {
        this.jbrq = jbrq;
    }

    public String getBgje() {
        return bgje;
    }

    public void setBgje(String bgje) {
        this.bgje = bgje;
    }

    public String getBghje() {
        return bghje;
    }

    public void setBghje(String bghje) {
        this.bghje = bghje;
    }

    public String getFsd() {
        return fsd;
    }

    public void setFsd(String fsd) {
        this.fsd = fsd;
    }

    public String getBgqye() {
        return bgqye;
    }

    public void setBgqye(String bgqye) {
        this.bgqye = bgqye;
    }

}
