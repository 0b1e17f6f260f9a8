/*
 * Carries one order record: order number, seller and buyer numbers, names and details, amount,
 * price, points amount, time, shipping price and remarks. Every field is a String that starts as
 * "", so a getter returns "" rather than null until set, and numeric values such as amount or
 * price are kept as text with no parsing or checks.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * 积分，申请单据信息
 */
public class OrderBean {
    private String orderNumber = "";
    private String sellNumber = "";
    private String sellName="";
    private String sellPc = "";
    private String buyNumber = "";
    private String buyName="";
    private String buyDetail = "";
    private String buyPc = "";
    /**
     * Callers doing arithmetic must parse these themselves, and an unset "" value makes
     * Integer.parseInt or Double.parseDouble throw NumberFormatException.
     */
    private String amount = "";
    private String price = "";
    private String jifenAmount = "";
    private String time = "";
    private String expressPrice="";
    private String remarks = "";

    public String getRemarks() {
        return remarks;
    }

    /**
     * Each setter stores the value as given, including null, which then replaces the "" default.
     */
    public void setRemarks(String tp) {
        remarks = tp;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String tp) {
        expressPrice = tp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String tp) {
        time = tp;
    }

    public String getJifenAmount() {
        return jifenAmount;
    }

    public void setJifenAmount(String tp) {
        jifenAmount = tp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String tp) {
        price = tp;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String tp) {
        this.amount = tp;
    }

    /**
     * The sell and buy fields mirror each other: sellNumber, sellName and sellPc for one side,
     * buyNumber, buyName and buyPc plus buyDetail for the other.
     */
    public String getBuyPc(){return this.buyPc;}

    public void setBuyPc(String tp) {this.buyPc=tp;}

    public String getBuyDetail(){return this.buyDetail;}
    public void setBuyDetail(String tp) {
        this.buyDetail=tp;
    }

    public String getOrderNumber(){return this.orderNumber;}

    public void setOrderNumber(String tp) {
        this.orderNumber=tp;
    }

    public String getSellNumber(){return this.sellNumber;}

    public void setSellNumber(String tp) {
        this.sellNumber=tp;
    }

    public String getSellName(){return this.sellName;}

    public void setSellName(String tp) {
        this.sellName=tp;
    }
    public String getSellPc(){return this.sellPc;}

    public void setSellPc(String tp) {
        this.sellPc=tp;
    }
    public String getBuyNumber(){return this.buyNumber;}

    public void setBuyNumber(String tp) {
        this.buyNumber=tp;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }
}
