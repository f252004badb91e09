package com.quavoto.video.utils;

public class ConfigUtil {
    /**
     * Set to return MainAct to its first tab on its next resume.
     */
    public static boolean BACKHOME = false;

    public static final String APP_ID_WECHAT = "wx_app_id";
}
