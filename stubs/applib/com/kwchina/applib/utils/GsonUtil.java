// Stand-in for the com.kwchina.applib app framework library: JSON to object through Gson.
package com.kwchina.applib.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T toObj(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
