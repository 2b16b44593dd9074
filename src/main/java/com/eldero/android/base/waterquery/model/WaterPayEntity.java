/*
 * Serializable holder for one payment record of a water account, filled by ParserWater from a
 * single payment object. Every field is a String with an empty-string default, so amounts and
 * times stay as the text the server sent, and getters return "" until a setter runs.
 */
package com.eldero.android.base.waterquery.model;

import java.io.Serializable;

public class WaterPayEntity implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String Custid = "";// 客户号
    private String paymentTime = "";// 缴费时间
    private String charger = "";// 交费收款员
    private String RLJE = "";// 实收金额
    private String paymentCash = "";// 水费实际缴费金额
    private String paymentType = "";// 缴费方式 SF:水费、YJ:预存款、ZHJF:综合缴费
    private String lastRemainingCash = "";// 缴费前剩余金额
    private String currentRemainingCash = "";// 缴费后剩余金额
    private String rdje01 = "";// 预存款金额

    public String getCustid() {
        return Custid;
    }

    /**
     * Filled from the JSON key "Custid", whose capitalisation differs from the "CUSTID" key used
     * for WaterUserEntity.
     */
    public void setCustid(String custid) {
        Custid = custid;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getCharger() {
        return charger;
    }

    public void setCharger(String charger) {
        this.charger = charger;
    }

    public String getRLJE() {
        return RLJE;
    }

    /**
     * ParserWater reads RLJE and rdje01 from literal keys of those names, so renaming the fields
     * or accessors here does not change which JSON keys are read.
     */
    public void setRLJE(String rLJE) {
        RLJE = rLJE;
    }

    public String getPaymentCash() {
        return paymentCash;
    }

    public void setPaymentCash(String paymentCash) {
        this.paymentCash = paymentCash;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getLastRemainingCash() {
        return lastRemainingCash;
    }

    public void setLastRemainingCash(String lastRemainingCash) {
        this.lastRemainingCash = lastRemainingCash;
    }

    public String getCurrentRemainingCash() {
        return currentRemainingCash;
    }

    public void setCurrentRemainingCash(String currentRemainingCash) {
        this.currentRemainingCash = currentRemainingCash;
    }

    public String getRdje01() {
        return rdje01;
    }

    public void setRdje01(String rdje01) {
        this.rdje01 = rdje01;
    }


}
