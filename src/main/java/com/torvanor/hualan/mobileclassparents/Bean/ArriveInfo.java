package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** Arrival notes (JSON): data is a list of entries, each with its text cdesc. */
public class ArriveInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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
