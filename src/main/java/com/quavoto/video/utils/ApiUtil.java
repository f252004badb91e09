/*
 * Builds each endpoint address by appending a fixed path to BASE, which is read from the system
 * property api.base when the class loads. Because every constant is a static final computed during
 * class initialisation, api.base must be set before ApiUtil is first used; setting it later
 * changes nothing. AppTest takes the port from BASE to start the local API server, so the app and
 * the server agree on the address.
 */
package com.quavoto.video.utils;

/**
 * The API's addresses, all on one base address: the system property "api.base", by default the
 * API stand-in on this machine (see README).
 */
public class ApiUtil {
    /**
     * The value must end with a slash, because every path below is appended without one. The
     * default is port 8360 on the loopback address.
     */
    public static final String BASE = System.getProperty("api.base", "http://127.0.0.1:8360/");

    public static final String URL_LOGIN_SEND = BASE + "api/sms/send";
    public static final String URL_LOGIN_FORMAL = BASE + "api/user/mobilelogin";
    public static final String URL_LOGIN = BASE + "api/user/login";
    public static final String URL_REGISTER = BASE + "api/user/register";
    public static final String URL_FORGET_PWD = BASE + "api/user/resetpwd";
    public static final String URL_APP_STATUS = BASE + "api/index/status";
    public static final String URL_HOME_BANNER = BASE + "api/index/banner";
    public static final String URL_HOME_TEMPLATES = BASE + "api/index/templates";
    public static final String URL_USER_DO_COLLECT = BASE + "api/user/docollect";
    public static final String URL_CANCEL_COLLECT = BASE + "api/user/cancelcollect";
    public static final String URL_USER_LOG_VIEW = BASE + "api/user/logview";
    public static final String URL_USER_COLLECT = BASE + "api/user/collects";
    public static final String URL_USER_VIEWS = BASE + "api/user/views";
    public static final String URL_USER_VIDEO = BASE + "api/user/videos";
    public static final String URL_USER_DO_FEEDBACK = BASE + "api/user/feedback";
    public static final String URL_SET_LOGOUT = BASE + "api/user/logout";
    public static final String URL_INDEX_PRICES = BASE + "api/index/prices";
    public static final String URL_SUBMIT_ORDER = BASE + "api/order/submit";
    // Callers append "type=..." directly.
    public static final String URL_USER_AGREEMENT = BASE + "api/index/agreement?";
}
