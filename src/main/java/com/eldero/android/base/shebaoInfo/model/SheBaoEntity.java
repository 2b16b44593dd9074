/*
 * Holds one reply of the account query as strings. SheBaoParser.parseSheBao creates it with the
 * no-argument constructor and fills every field from the JSON key of the same name, with cardId
 * and identifyId read from the lower-case keys cardid and identifyid. Serializable lets an
 * instance travel in an Intent extra or Bundle.
 */
package com.eldero.android.base.shebaoInfo.model;

import java.io.Serializable;

/**
 * 社保账号查询结果Entity类
 */
public class SheBaoEntity implements Serializable {

    /**
     * A fixed 1L keeps older serialized instances readable when fields are added; a new field then
     * deserializes as null.
     */
    private static final long serialVersionUID = 1L;

    private String from; //获取来源
    private String name; //姓名
    private String cardId; //卡号
    private String identifyId; //身份证号
    private String unit; //单位
    private String state; //状态
    /**
     * month is a String, so whatever format was set is kept as is.
     */
    private String month; //缴费月份
    private String endowment; //养老保险
    private String medical; //医疗保险
    private String unemployment; //失业保险
    private String injury; //工伤保险
    private String birth; //生育保险

    /**
     * Fields stay null until set. After parseSheBao none is null, because optString gives "" for a
     * missing key.
     */
    public SheBaoEntity() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getEndowment() {
        return endowment;
    }

    public void setEndowment(String endowment) {
        this.endowment = endowment;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getUnemployment() {
        return unemployment;
    }

    public void setUnemployment(String unemployment) {
        this.unemployment = unemployment;
    }

    public String getInjury() {
        return injury;
    }

    public void setInjury(String injury) {
        this.injury = injury;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
