/*
 * Holds a single vote under data: its id, question, choice mode and options in display order, each
 * option being a text with an optional picture address. The accessors are what the JSON reader
 * binds to.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** One vote with its options (JSON). */
public class VoteInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The vote: id, question (content), optiontype 1 single choice else multiple, its options. */
    public static class DataBean {

        private int id;
        private String content;
        /**
         * Only 1 means single choice; every other value, including 0 when the field is never set,
         * counts as multiple choice.
         */
        private int optiontype;
        /**
         * Options have no id, so one is known only by its position in this list.
         */
        private List<OptionsBean> options;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getOptiontype() {
            return optiontype;
        }

        public void setOptiontype(int optiontype) {
            this.optiontype = optiontype;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }
    }

    /** One option: its text and picture URL ("" = none). */
    public static class OptionsBean {

        private String odesc;
        private String imgurl;

        public String getOdesc() {
            return odesc;
        }

        public void setOdesc(String odesc) {
            this.odesc = odesc;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
