// Stand-in for the com.kwchina.applib app framework library: dp conversion and colours from the app's resources.
package com.kwchina.applib.utils;

import com.kwchina.applib.base.BaseApplication;

public class UIUtil {

    public static int dp2px(int dp) {
        return Math.round(dp * BaseApplication.getContext().getResources().getDisplayMetrics().density);
    }

    public static int getColor(int resId) {
        return BaseApplication.getContext().getColor(resId);
    }
}
