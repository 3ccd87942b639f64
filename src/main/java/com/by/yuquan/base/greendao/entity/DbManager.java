package com.by.yuquan.base.greendao.entity;

import android.content.Context;

import com.youquanyun.app.greendao.DaoMaster;
import com.youquanyun.app.greendao.DaoSession;

public class DbManager {
    private static final String DB_NAME = "yuquan.db";
    private static DbManager dbManager;
    private DaoSession daoSession;

    private DbManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = new DbManager(context);
        }
        return dbManager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
