package com.dordetra.catchtoy.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * 动态权限请求
 */

public class PermissionUtils {

    /**
     * 检测是否有权限
     *
     * @param context    上下文
     * @param permission 权限名
     * @return true有授权权限，false有需要授予的权限
     */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测是否有权限
     *
     * @param context     上下文
     * @param permissions 权限名
     * @return true有授权权限，false有需要授予的权限
     */
    public static boolean isGranted(Context context, String... permissions) {
        // Returns false as soon as any one permission is not granted. An empty array gives true.
        boolean result = true;
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * {动态申请权限}
     * tip：在使用申请时要调用onReqestPermessionResult
     * 回调的方法[permissions为全部权限，grantResults为授权权限]
     * 要对回调进行判断
     */
    public static void askPermission(Object activity, int requstCode, String... permissions) {
        if (activity != null) {
            // Dispatch goes by the simple name of the direct superclass only. A class one level
            // further down, or any other type, matches neither branch, and nothing is requested.
            // Null does nothing.
            Class clz = activity.getClass().getSuperclass();
            String name = clz.getSimpleName();
            if (TextUtils.equals(name, "BaseActivity")) {//activity
                Activity act = (Activity) activity;
                ActivityCompat.requestPermissions(act, permissions, requstCode);
            } else if (TextUtils.equals(name, "BaseFragment")) {//fragment
                Fragment frag = (Fragment) activity;
                // The result comes back to this fragment's own permission callback, not to its
                // activity.
                frag.requestPermissions(permissions, requstCode);
            }
        }
    }

    /**
     * 显示设置界面
     *
     * @param packageName 包名
     */
    public static Intent openApplicationSettings(
            String packageName) {
        Intent localIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings screen reads the package from a URI with the "package:" scheme.
        localIntent.setData(Uri.parse("package:" + packageName));
        return localIntent;
    }

    /**
     * 显示设置界面
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void openApplicationSettings(Context context,
                                               String packageName) {
        context.startActivity(openApplicationSettings(packageName));
    }

}
