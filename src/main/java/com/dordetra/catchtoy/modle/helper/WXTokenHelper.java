/*
 * Persists the WXToken that the sns token endpoints return, using the DAO session from
 * GreenDaoManager. getToken reads a single row. Insert, update and query errors are printed and
 * become -1 or null.
 */
package com.dordetra.catchtoy.modle.helper;

import com.dordetra.catchtoy.greendao.WXTokenDao;
import com.dordetra.catchtoy.modle.response.wx.WXToken;

public class WXTokenHelper {
    private static WXTokenDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXTokenDao();
    }

    public static Long insert(WXToken token) {
        long result = -1;
        try {
            result = getDao().insert(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * insertOrReplace overwrites a row that has the same key. Returns the row id, or -1 on
     * failure.
     */
    public static Long insertOrReplace(WXToken token) {
        long result = -1;
        try {
            result = getDao().insertOrReplace(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateToken(WXToken token) {
        try {
            getDao().update(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no token is stored and when unique() throws because more than one row
     * exists.
     */
    public static WXToken getToken() {
        WXToken token = null;
        try {
            token = getDao().queryBuilder().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }
}
