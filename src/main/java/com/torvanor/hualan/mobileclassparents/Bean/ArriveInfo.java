/*
 * Holds the arrival notes as a list under data, each note carrying only its text cdesc, filled
 * through the setters.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** Arrival notes of the child (JSON). */
public class ArriveInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One note. */
    public static class DataBean {

        private String cdesc;

        public String getCdesc() {
            return cdesc;
        }

        public void setCdesc(String cdesc) {
            this.cdesc = cdesc;
        }
    }
}
