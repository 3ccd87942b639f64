/*
 * Keeps one greenDAO session over the local database file yuquan.db, opened for writing, and hands
 * it out to callers.
 */
package com.by.yuquan.base.greendao.entity;

import android.content.Context;

import com.youquanyun.app.greendao.DaoMaster;
import com.youquanyun.app.greendao.DaoSession;

public class DbManager {
    private static final String DB_NAME = "yuquan.db";
    private static DbManager dbManager;
    private Context context;
    private DaoSession daoSession;

    private DbManager(Context context) {
        this.context = context.getApplicationContext();
        // The open helper creates the file on first use; getWritableDb opens it for reading and
        // writing.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this.context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so two threads asking at once cannot open two managers.
     */
    public static synchronized DbManager getInstance(Context context) {
        // A new application object (the app started again in the same process) opens its own.
        if (dbManager == null || dbManager.context != context.getApplicationContext()) {
            dbManager = new DbManager(context);
        }
        return dbManager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
