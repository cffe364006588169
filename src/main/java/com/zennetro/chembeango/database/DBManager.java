/*
 * Lazily opens the app database through MyDBOpenHelper and keeps one DaoMaster and one DaoSession
 * for it. Every caller of getInstance shares that session and its entity cache.
 */
package com.zennetro.chembeango.database;

import android.content.Context;

import com.zennetro.chembeango.database.bean.DaoMaster;
import com.zennetro.chembeango.database.bean.DaoSession;

/*
数据库管理：单例，持有DaoMaster和DaoSession，表结构升级见MyDBOpenHelper。
 */
public class DBManager {
    private static final String DB_NAME = "chembeango.db";
    /**
     * volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DBManager mInstance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DBManager(Context context) {
        MyDBOpenHelper helper = new MyDBOpenHelper(context, DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        // The no-argument newSession uses the Session identity scope, as DaoMaster shows.
        daoSession = daoMaster.newSession();
    }

    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    // Keeps the application context rather than the caller's context. Once the
                    // instance exists, later context arguments are ignored.
                    mInstance = new DBManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
