/*
 * The nested beans mirror the class-circle reply: the outer object holds the posts, each post
 * holds its author, time, text, pictures and replies, and each reply repeats the name, time, text
 * and portrait fields. The JSON reader binds keys through the getter and setter names, so renaming
 * an accessor changes which key fills the field.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.util.List;

/**
 * A class circle as the server's JSON gives it (read with fastjson):
 * {"data":[{"id","name","createtime","content","portraiturl","imagelist","commentarr":[{"name",
 * "createtime","content","portraiturl"}]}]}; imagelist is a JSON array of picture addresses, as text.
 */
public class ClassCircle {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One post. */
    public static class DataBean {
        /**
         * Stays 0 if never set, since it is a primitive int.
         */
        private int id;
        private String name;
        /**
         * Kept as the server's text; nothing here parses the time.
         */
        private String createtime;
        private String content;
        private String portraiturl;
        /**
         * A single string, not a list; a screen must parse it as a JSON array itself before it can
         * show the pictures.
         */
        private String imagelist;
        /**
         * Null until the reader or a caller sets it, so code walking the replies must allow for
         * that.
         */
        private List<CommentarrBean> commentarr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPortraiturl() {
            return portraiturl;
        }

        public void setPortraiturl(String portraiturl) {
            this.portraiturl = portraiturl;
        }

        public String getImagelist() {
            return imagelist;
        }

        public void setImagelist(String imagelist) {
            this.imagelist = imagelist;
        }

        public List<CommentarrBean> getCommentarr() {
            return commentarr;
        }

        public void setCommentarr(List<CommentarrBean> commentarr) {
            this.commentarr = commentarr;
        }

        /** One reply to the post. */
        public static class CommentarrBean {
            /**
             * Replies have no id of their own, only these four text fields.
             */
            private String name;
            private String createtime;
            private String content;
            private String portraiturl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPortraiturl() {
                return portraiturl;
            }

            public void setPortraiturl(String portraiturl) {
                this.portraiturl = portraiturl;
            }
        }
    }
}
