/*
 * Reads string, colour and dimension resources and the screen size through the application context
 * from BaseApplication, so callers need no Context of their own.
 */
package com.dordetra.catchtoy.utils;

import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.dordetra.catchtoy.base.BaseApplication;

public class ResUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static float getDimension(int resId) {
        // The result is in pixels, already scaled for the display density, which is why it is a
        // float.
        return BaseApplication.getContext().getResources().getDimension(resId);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenWH() {
        DisplayMetrics metrics = BaseApplication.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
