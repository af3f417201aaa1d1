/*
 * Constants used across the build: server endpoints, app ids, page size and the crash folder path.
 */
package com.dordetra.catchtoy.constant;

import android.os.Environment;

public class AppConfig {
    /**
     * The msg value the servers send on success.
     */
    public static final String CODE = "success";
    /**
     * One setting for every server address: the system property catchtoy.server.
     */
    private static final String SERVER = System.getProperty("catchtoy.server", "http://127.0.0.1:18080/");
    /**
     * The three base URLs share one value, so every API is reached on the same host.
     */
    public static final String BASE_URL = SERVER;
    public static final String BASE_DOLL_URL = SERVER;
    public static final String BASE_WX_URL = SERVER;
    /**
     * Each path is appended to the server root and ends with a slash, ready for a value to be
     * appended.
     */
    public static final String WEB_URL_SHARE = SERVER + "Home/Share/index/userid/";
    public static final String BASE_URL_ABOUT = SERVER + "Home/About/index/sign/";
    public static final String plaformId = "1";
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "localsecret";
    public static final int PAGE_SIZE = 50;
    /**
     * Resolved once, when the class loads, under the external storage directory.
     */
    public static final String crash = Environment.getExternalStorageDirectory().getPath() + "/catchtoy/crash";
}
