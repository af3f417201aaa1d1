/*
 * Keeps the application context in a static field and opens the local database when the process
 * starts; getContext returns null before onCreate.
 */
package com.dordetra.catchtoy.base;

import android.app.Application;
import android.content.Context;

import com.dordetra.catchtoy.modle.helper.GreenDaoManager;

public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        GreenDaoManager.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
