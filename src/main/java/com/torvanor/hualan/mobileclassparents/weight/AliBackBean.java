/*
 * Holds a single code string, starting empty, set and read through plain accessors.
 */
package com.torvanor.hualan.mobileclassparents.weight;

public class AliBackBean {

    private String code = "";

    public AliBackBean() {
    }

    public void setCode(String codebean){
        this.code = codebean;
    }

    public String getCode() {
        return code;
    }
}
