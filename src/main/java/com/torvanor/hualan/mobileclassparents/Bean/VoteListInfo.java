/*
 * Holds the offered votes as a list under data, one entry each with id, title and end time, filled
 * through the accessors.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** The votes offered (JSON). */
public class VoteListInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One vote: id, title, end time. */
    public static class DataBean {

        private int id;
        private String title;
        /**
         * Kept as the server's text; nothing here compares it with the clock.
         */
        private String endtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
