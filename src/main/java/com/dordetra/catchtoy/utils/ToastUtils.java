/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.dordetra.catchtoy.utils;

import android.widget.Toast;

import com.dordetra.catchtoy.base.BaseApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
