/*
 * Stores boolean and string values in one private preferences file, "catchtoy_prefs", of the
 * application context. Every call opens that file again. Writes go through apply(), so they show
 * in memory at once and reach the disk later.
 */
package com.dordetra.catchtoy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordetra.catchtoy.base.BaseApplication;

public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences("catchtoy_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * "" when nothing is stored under key.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
