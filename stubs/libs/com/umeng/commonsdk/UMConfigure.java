// Stand-in for the Umeng common SDK setup: logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs its arguments; the real SDK configures itself.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init deviceType=" + deviceType + " pushSecret=" + pushSecret);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }
}
