package com.dordetra.catchtoy.modle.helper;

import android.content.Context;

import com.dordetra.catchtoy.greendao.DaoMaster;
import com.dordetra.catchtoy.greendao.DaoSession;

public class GreenDaoManager {
    private static GreenDaoManager mInstance;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mHelper = new DaoMaster.DevOpenHelper(context, "catchtoy.db");
        mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
    }

    /**
     * Opens the database of this context; run on every application start, so a new application
     * never reuses the previous one's database.
     */
    public static synchronized void init(Context context) {
        if (mInstance != null) {
            mInstance.mHelper.close();
        }
        mInstance = new GreenDaoManager(context);
    }

    public static GreenDaoManager getInstance() {
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
