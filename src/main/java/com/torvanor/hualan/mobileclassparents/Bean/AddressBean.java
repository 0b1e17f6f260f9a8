/*
 * Holds one address record for a student: address number, student number and name, phone, address
 * text, form, remarks, account and a checked flag. Every String field starts as "", so its getter
 * returns a non-null value until a setter is handed null.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

/**
 *  跟地址相关的bean
 */
public class AddressBean {
    private String addressNo = "";
    private String studentNo = "";
    private String studentName = "";
    private String phone = "";
    private String addresss = "";
    private String addressForm = "";
    private String remarks = "";
    private String account="";
    /**
     * This is a boxed Boolean, so setIsChecked(null) is accepted, and a caller that unboxes
     * getIsChecked() afterwards would throw NullPointerException.
     */
    private Boolean isChecked = false;

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isCheck) {
        isChecked = isCheck;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String GoodsNoArg) {
        this.addressNo = GoodsNoArg;
    }

    public String getStudentNo() {
        return this.studentNo;
    }

    public void setStudentNo(String no) {
        this.studentNo = no;
    }

    public String getStudentName() { return studentName; }

    public void setStudentName(String GoodsNoArg) { studentName = GoodsNoArg; }

    public String getPhone() { return phone; }

    public void setPhone(String no) { this.phone = no; }

    public String getAddresss() {
        return addresss;
    }

    public void setAddresss(String GoodsNoArg) {
        addresss = GoodsNoArg;
    }

    public String getAddressForm() { return addressForm; }

    public void setAddressForm(String no) { this.addressForm = no; }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String GoodsNoArg) {
        remarks = GoodsNoArg;
    }
    /**
     * Writes the same account field that getAccount reads.
     */
    public void setStuAccount(String strColValue) {
        this.account=strColValue;
    }
    public String getAccount(){return this.account;}
}
