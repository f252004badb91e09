/*
 * Holds a parsed list answer: a numeric code and a list of entries. Each entry has an id, a url, a
 * name, a cover image address and an int collected flag. Nothing in the class assigns these
 * fields, so until they are set from outside they keep null or 0. PhotoBean extends this class
 * unchanged, so PhotoBean.DataBean refers to this same entry type.
 */
package com.quavoto.video.bean;

import java.util.List;

public class CollectBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String url;
        private String name;
        private String cover_img;
        private int isCollected;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public int getIsCollected() {
            return isCollected;
        }
    }
}
