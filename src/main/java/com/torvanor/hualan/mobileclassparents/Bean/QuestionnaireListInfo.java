/*
 * Holds the offered questionnaires as a list under data, one entry each with id, title, creation
 * time, end time and description, filled through the accessors. The id is the only number here;
 * the rest stays as text.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** The questionnaires offered (JSON from the server's questionnaire list). */
public class QuestionnaireListInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One questionnaire: id, title, creation and end time, description. */
    public static class DataBean {

        private int id;
        private String title;
        /**
         * Both times are kept as the server's text; nothing here parses or compares them.
         */
        private String createtime;
        private String endtime;
        /**
         * Here content is the description, whereas in QuestionnaireInfo content is the title.
         */
        private String content;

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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
