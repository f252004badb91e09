package com.quavoto.video.bean;

public class RegisterBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private String token;

            public String getToken() {
                return token;
            }
        }
    }
}
