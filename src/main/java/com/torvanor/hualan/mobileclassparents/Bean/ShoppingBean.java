/*
 * Holds one goods item for the points shop and cart: its number, record id, name, company, type,
 * Rmb and JiFen values, stock and sale counts, up to ten image paths, notes, and cart flags for
 * clicked, all, all-false and box. It implements Serializable and every field is a String or
 * Boolean, so the whole object can be written with Java serialization. The main image path and
 * paths 2 to 10 start as "", while the other goods strings start null.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.io.Serializable;

/**
 * 积分，购物车bean,存商品
 */
public class ShoppingBean implements Serializable{
    /**
     * strGoodsNo through strMemoDetail have no initial value, so their getters return null until
     * set; check for null before calling String methods on them.
     */
    private String strGoodsNo;
    private String recordID;
    private String strGoodsName;
    private String strCompany;
    private String strGoodsType;
    private String strRmb;
    private String strJiFen;
    private String strStockCount;
    private String strSaleCount;
    private String strImgUrlPath= "";
    private String strKnowPoint;
    private String strMemo;
    private String strMemoDetail;
    //商品详情界面的图片路径
    private String strImgUrlPath2 = "";
    /**
     * Paths 2 to 10 are separate fields, each with its own getter and setter and no array behind
     * them, so going through all of them means calling each numbered accessor.
     */
    private String strImgUrlPath3 = "";
    private String strImgUrlPath4 = "";
    private String strImgUrlPath5 = "";
    private String strImgUrlPath6 = "";
    private String strImgUrlPath7 = "";
    private String strImgUrlPath8 = "";
    private String strImgUrlPath9 = "";
    private String strImgUrlPath10 = "";
    //是否被选中
    private Boolean isClicked=false;
    /**
     * isAll starts false and isAllFalse starts true; each setter changes only its own flag, so
     * nothing here keeps the four flags consistent with each other.
     */
    private Boolean isAll=false;
    private Boolean isAllFalse=true;
    private Boolean isBox=false;
    private String newType="";
    private String expressPrice="";
    /**
     * Unlike the other strings, amount starts as "0", so getShopingAmount gives "0" for an item
     * whose amount was never set; it is read and written only through setShopingAmount and
     * getShopingAmount.
     */
    private String amount="0";

    /**
     * newType and expressPrice start as "" and are stored exactly as given.
     */
    public String getNewType(){return newType;}
    public void setNewType(String tp) {this.newType=tp;}
    public String getGoodsNo() {
        return strGoodsNo;
    }

    public void setGoodsNo(String GoodsNoArg) {
        strGoodsNo = GoodsNoArg;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String GoodsRecoidArg) {
        recordID = GoodsRecoidArg;
    }

    public String getGoodsName() {
        return strGoodsName;
    }

    public void setGoodsName(String GoodsNameArg) {
        strGoodsName = GoodsNameArg;
    }

    public String getCompany() {
        return strCompany;
    }

    public void setCompany(String CompanyArg) {
        strCompany = CompanyArg;
    }
    public String getGoodsType() {
        return strGoodsType;
    }

    public void setGoodsType(String GoodsTypeArg) {
        strGoodsType = GoodsTypeArg;
    }
    public String getRmb() {
        return strRmb;
    }

    public void setRmb(String RmbArg) {
        strRmb = RmbArg;
    }
    public String getJiFen() {
        return strJiFen;
    }

    public void setJiFen(String JiFenArg) {
        strJiFen = JiFenArg;
    }
    public String getStockCount() {
        return strStockCount;
    }

    public void setStockCount(String StockCountArg) {
        strStockCount = StockCountArg;
    }
    public String getSaleCount() {
        return strSaleCount;
    }

    public void setSaleCount(String SaleCountArg) {
        strSaleCount = SaleCountArg;
    }

    public String getImgUrlPath() {
        return strImgUrlPath;
    }

    public void setImgUrlPath(String imageUrl) {
        this.strImgUrlPath = imageUrl;
    }

    public String getKnowPoint() {
        return strKnowPoint;
    }

    public void setKnowPoint(String NowPointArg) {
        strKnowPoint = NowPointArg;
    }

    public String getMemo() {
        return strMemo;
    }

    public void setMemo(String MemoArg) {
        strMemo = MemoArg;
    }

    public String getMemoDetail() {
        return strMemoDetail;
    }

    public void setMemoDetail(String MemoDetailArg) {
        strMemoDetail = MemoDetailArg;
    }

    public String getImgUrlPath2() {
        return strImgUrlPath2;
    }

    public void setImgUrlPath2(String imageUrl) {
        this.strImgUrlPath2 = imageUrl;
    }

    public String getImgUrlPath3() {
        return strImgUrlPath3;
    }

    public void setImgUrlPath3(String imageUrl) {
        this.strImgUrlPath3 = imageUrl;
    }

    public String getImgUrlPath4() {
        return strImgUrlPath4;
    }

    public void setImgUrlPath4(String imageUrl) {
        this.strImgUrlPath4 = imageUrl;
    }

    public String getImgUrlPath5() {
        return strImgUrlPath5;
    }

    public void setImgUrlPath5(String imageUrl) {
        this.strImgUrlPath5 = imageUrl;
    }

    public String getImgUrlPath6() {
        return strImgUrlPath6;
    }

    public void setImgUrlPath6(String imageUrl) {
        this.strImgUrlPath6 = imageUrl;
    }

    public String getImgUrlPath7() {
        return strImgUrlPath7;
    }

    public void setImgUrlPath7(String imageUrl) {
        this.strImgUrlPath7 = imageUrl;
    }

    public String getImgUrlPath8() {
        return strImgUrlPath8;
    }

    public void setImgUrlPath8(String imageUrl) {
        this.strImgUrlPath8 = imageUrl;
    }

    public String getImgUrlPath9() {
        return strImgUrlPath9;
    }

    public void setImgUrlPath9(String imageUrl) {
        this.strImgUrlPath9 = imageUrl;
    }

    public String getImgUrlPath10() {
        return strImgUrlPath10;
    }

    public void setImgUrlPath10(String imageUrl) {
        this.strImgUrlPath10 = imageUrl;
    }

    public Boolean getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(Boolean isClicked) {
        this.isClicked = isClicked;
    }
    public void setIsAll(Boolean b){this.isAll=b;}
    public Boolean getIsAll(){return this.isAll;}
    public void setIsAllFalse(Boolean b){this.isAllFalse=b;}
    /**
     * Returns a primitive boolean from the Boolean field, so after setIsAllFalse(null) this call
     * throws NullPointerException on unboxing; getIsBox behaves the same, while getIsClicked and
     * getIsAll return the Boolean as is.
     */
    public boolean getIsAllFalse(){return this.isAllFalse;}
    public void setIsBox(Boolean b){this.isBox=b;}
    public boolean getIsBox(){return this.isBox;}
    public void setExpressPrice(String s1){this.expressPrice=s1;}
    public String getExpressPrice(){return this.expressPrice;}
    public void setShopingAmount(String strColValue) {
        amount=strColValue;
    }
    public String getShopingAmount(){return this.amount;}
}
