/*
 * Models the login answer: a code and data holding userinfo and an int vip_expired. The userinfo
 * fields token, avatar, username and user_id are all strings. RegisterBean extends this class
 * unchanged, so the register answer is read through the same shape.
 */
package com.quavoto.video.bean;

public class LoginBean {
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
        private int vip_expired;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public int getVip_expired() {
            return vip_expired;
        }

        public static class UserinfoBean {
            /**
             * AppTest.login reads this same data.userinfo.token path from the raw JSON and stores
             * the value as userToken.
             */
            private String token;
            private String avatar;
            private String username;
            private String user_id;

            public String getToken() {
                return token;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
