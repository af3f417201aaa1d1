/*
 * Saves and reads the local UserInfo row through the DAO session from GreenDaoManager. The DAO is
 * looked up again on every call. Insert, update and query errors are caught and printed, so
 * callers get -1 or null instead of an exception.
 */
package com.dordetra.catchtoy.modle.helper;

import com.dordetra.catchtoy.greendao.UserInfoDao;
import com.dordetra.catchtoy.modle.response.UserInfo;

public class UserInfoHelper {

    private static UserInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getUserInfoDao();
    }

    /**
     * Returns the new row id, or -1 if the DAO call threw.
     */
    public static Long insert(UserInfo userInfo) {
        long result = -1;
        try {
            result = getDao().insert(userInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Long insertOrReplace(UserInfo userInfo) {
        long result = -1;
        try {
            result = getDao().insertOrReplace(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void update(UserInfo userInfo) {
        try {
            getDao().update(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * greenDAO's unique() gives null when no row exists and throws when more than one does. The
     * catch turns a throw into null too.
     */
    public static UserInfo getUserInfo() {
        UserInfo info = null;
        try {
            info = getDao().queryBuilder().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }

    /**
     * Precondition: a UserInfo row must exist, since getUserInfo's result is used directly here
     * and in getSign.
     */
    public static String getUserId() {
        return getUserInfo().getId();
    }

    public static String getSign() {
        return getUserInfo().getSign();
    }
}
