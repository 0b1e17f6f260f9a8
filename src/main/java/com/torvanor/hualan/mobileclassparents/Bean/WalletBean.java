/*
 * Holds one wallet transaction record and payment-account details as strings, each with a getter
 * and a setter and no validation. Every field starts as an empty string, so getters return text
 * rather than null until set. The getters and setters for the five upper-case fields come before
 * those fields are declared, which Java allows for instance fields.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * 钱包
 */

public class WalletBean {
    private String recordID = ""; //交易记录的id
    /**
     * Amounts are kept as text, so callers must parse money and dissipate before any arithmetic
     * and must decide how to treat empty or malformed values.
     */
    private String money = "" ; //交易时的总金额
    private String account = ""; //支付宝账号
    private String name = ""; //支付宝绑定的账号的姓名
    private String imageUrl = ""; //支付宝账号的下面的头像
    private String sign = ""; //签名
    private String dissipate = "" ; //交易之后的消费金额
    private String operator = "" ; //交易时商家的名字
    private String remarks = ""; //交易时商家的备注

    /**
     * Accessors for the upper-case fields declared further down; the method names keep the field
     * spelling, e.g. getTARGET_ID for TARGET_ID.
     */
    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public String getTARGET_ID() {
        return TARGET_ID;
    }

    public void setTARGET_ID(String TARGET_ID) {
        this.TARGET_ID = TARGET_ID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }

    public String getRSA2_PRIVATE() {
        return RSA2_PRIVATE;
    }

    public void setRSA2_PRIVATE(String RSA2_PRIVATE) {
        this.RSA2_PRIVATE = RSA2_PRIVATE;
    }

    /**
     * Declared after their accessors; each starts empty and changes only through its setter.
     */
    private String APPID ="";
    private String PID = "";
    private String TARGET_ID = "";
    private String RSA_PRIVATE = "";
    private String RSA2_PRIVATE = "";


    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    /**
     * Returns the stored text unchanged, with no number parsing or formatting.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDissipate() {
        return dissipate;
    }

    public void setDissipate(String dissipate) {
        this.dissipate = dissipate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
