// Stand-in for the com.kwchina.applib app framework library: key/value settings in the app's SharedPreferences.
package com.kwchina.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwchina.applib.base.BaseApplication;

public class SpUtils {

    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("applib_config", Context.MODE_PRIVATE);
    }

    public static String getStringConfig(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBooleanConfig(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void saveConfig(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveConfig(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
