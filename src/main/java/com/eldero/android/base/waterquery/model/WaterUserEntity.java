/*
 * Serializable holder for the customer details that ParserWater reads from the first element of
 * the query response; every field is a String defaulting to an empty string.
 */
package com.eldero.android.base.waterquery.model;

import java.io.Serializable;

public class WaterUserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Field names match the upper-case JSON keys read by ParserWater, which passes the values in
     * through the setters.
     */
    private String CUSTID = "";// 客户号
    private String OFAGENT = "";// 分公司id
    private String NAME = "";// 用户名字
    private String ADDRESS = "";// 地址
    private String TELEPHONE1 = "";// 电话

    public String getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(String cUSTID) {
        CUSTID = cUSTID;
    }

    public String getOFAGENT() {
        return OFAGENT;
    }

    public void setOFAGENT(String oFAGENT) {
        OFAGENT = oFAGENT;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        ADDRESS = aDDRESS;
    }

    public String getTELEPHONE1() {
        return TELEPHONE1;
    }

    public void setTELEPHONE1(String tELEPHONE1) {
        TELEPHONE1 = tELEPHONE1;
    }

}
