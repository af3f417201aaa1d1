package com.dordetra.catchtoy.modle.helper;

import com.dordetra.catchtoy.greendao.WXUserInfoDao;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;

public class WXUserHelper {
    private static WXUserInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXUserInfoDao();
    }

    public static Long insert(WXUserInfo WXToken) {
        long result = -1;
        try {
            result = getDao().insert(WXToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Long insertOrReplace(WXUserInfo WXUserInfo) {
        long result = -1;
        try {
            result = getDao().insertOrReplace(WXUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateToken(WXUserInfo WXUserInfo) {
        try {
            getDao().update(WXUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WXUserInfo getWXUserInfo() {
        WXUserInfo WXToken = null;
        try {
            WXToken = getDao().queryBuilder().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WXToken;
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }
}
