package com.dordetra.catchtoy.modle.helper;

import com.dordetra.catchtoy.greendao.WXTokenDao;
import com.dordetra.catchtoy.modle.response.wx.WXToken;

public class WXTokenHelper {
    private static WXTokenDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXTokenDao();
    }

    public static Long insert(WXToken WXToken) {
        long result = -1;
        try {
            result = getDao().insert(WXToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Long insertOrReplace(WXToken WXToken) {
        long result = -1;
        try {
            result = getDao().insertOrReplace(WXToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateToken(WXToken WXToken) {
        try {
            getDao().update(WXToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WXToken getToken() {
        WXToken WXToken = null;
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
