/*
 * Holds only data.verify_status, a string; getData returns null unless data was set.
 */
package com.quavoto.video.bean;

public class GuideBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String verify_status;

        public String getVerify_status() {
            return verify_status;
        }
    }
}
