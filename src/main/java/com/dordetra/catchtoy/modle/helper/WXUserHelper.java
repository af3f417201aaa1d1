/*
 * Persists the WXUserInfo from getWXUserInfo through the DAO session from GreenDaoManager.
 * getWXUserInfo reads a single row. Insert, update and query errors are caught and printed,
 * leaving -1 or null.
 */
package com.dordetra.catchtoy.modle.helper;

import com.dordetra.catchtoy.greendao.WXUserInfoDao;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;

public class WXUserHelper {
    private static WXUserInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXUserInfoDao();
    }

    public static Long insert(WXUserInfo userInfo) {
        long result = -1;
        try {
            result = getDao().insert(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * insertOrReplace overwrites a row that has the same key. Returns the row id, or -1 if the DAO
     * threw.
     */
    public static Long insertOrReplace(WXUserInfo userInfo) {
        long result = -1;
        try {
            result = getDao().insertOrReplace(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateUserInfo(WXUserInfo userInfo) {
        try {
            getDao().update(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row is stored and when unique() throws because more than one row
     * exists.
     */
    public static WXUserInfo getWXUserInfo() {
        WXUserInfo userInfo = null;
        try {
            userInfo = getDao().queryBuilder().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }
}
