/*
 * Holds a single questionnaire under data, with its id, its title and its questions in order. Each
 * question keeps its choices in eight fixed text fields rather than in a list, so a screen reads
 * optiona through optionh in turn and skips the empty ones. The accessor names decide which JSON
 * keys fill which fields.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/** One questionnaire with its questions (JSON). */
public class QuestionnaireInfo {

    /**
     * One object rather than a list, unlike the list replies.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The questionnaire: id, title (content) and its questions (options). */
    public static class DataBean {

        /**
         * Stays 0 if never set.
         */
        private int id;
        private String content;
        /**
         * The questions in the order the reply gives them; null until set.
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

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }
    }

    /** One question: type 1 single choice, 2 multiple choice, 3 text; the choices a-h ("" = none); other 1 adds a choice 其他. */
    public static class OptionsBean {

        /**
         * A numeric code compared against the values listed in the class comment.
         */
        private int type;
        private String question;
        /**
         * Choices fill from a onward; a question with three choices has optiona to optionc set and
         * optiond to optionh empty.
         */
        private String optiona;
        private String optionb;
        private String optionc;
        private String optiond;
        private String optione;
        private String optionf;
        private String optiong;
        private String optionh;
        /**
         * An int flag rather than a boolean, so it maps straight to the numeric key; it stays 0
         * when never set.
         */
        private int other;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getOptiona() {
            return optiona;
        }

        public void setOptiona(String optiona) {
            this.optiona = optiona;
        }

        public String getOptionb() {
            return optionb;
        }

        public void setOptionb(String optionb) {
            this.optionb = optionb;
        }

        public String getOptionc() {
            return optionc;
        }

        public void setOptionc(String optionc) {
            this.optionc = optionc;
        }

        public String getOptiond() {
            return optiond;
        }

        public void setOptiond(String optiond) {
            this.optiond = optiond;
        }

        public String getOptione() {
            return optione;
        }

        public void setOptione(String optione) {
            this.optione = optione;
        }

        public String getOptionf() {
            return optionf;
        }

        public void setOptionf(String optionf) {
            this.optionf = optionf;
        }

        public String getOptiong() {
            return optiong;
        }

        public void setOptiong(String optiong) {
            this.optiong = optiong;
        }

        public String getOptionh() {
            return optionh;
        }

        public void setOptionh(String optionh) {
            this.optionh = optionh;
        }

        public int getOther() {
            return other;
        }

        public void setOther(int other) {
            this.other = other;
        }
    }
}
