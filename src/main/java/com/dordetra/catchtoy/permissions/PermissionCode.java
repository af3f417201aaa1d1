package com.dordetra.catchtoy.permissions;

/**
 * 权限码
 */

public class PermissionCode {

    /**
     * 请求码
     */
    public static final int REQUESTCODE = 1000;

    /**
     * 相机
     */
    public static final String CAMERA = "android.permission.CAMERA";

}
