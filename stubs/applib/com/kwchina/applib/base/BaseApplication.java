// Stand-in for the com.kwchina.applib app framework library: application base that keeps the app context for the utils.
package com.kwchina.applib.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        initConfig();
    }

    protected abstract void initConfig();
}
