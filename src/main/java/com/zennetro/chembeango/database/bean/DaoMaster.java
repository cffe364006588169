/*
 * Registers twelve DAO classes for schema version 1 and opens greenDAO sessions over one database.
 * Its static helpers create or drop every table by calling each DAO in turn, and the nested
 * OpenHelper calls createAllTables when the database file is first created. A new entity must be
 * added to all three lists (create, drop and registerDaoClass) so that its table, its drop and its
 * session DAO stay in step.
 */
package com.zennetro.chembeango.database.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to OpenHelper. A database file stored with a different
     * version is treated by the open helper as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table. With ifNotExists false, a table that already exists
        // makes the DAOs' CREATE TABLE statements shown here fail.
        CBGMethodsInfosDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        ImagesInfoDao.createTable(db, ifNotExists);
        LocalMachineMethodsImageDao.createTable(db, ifNotExists);
        LocalMachineMthodsDataDao.createTable(db, ifNotExists);
        LocalMethodsHasUploadDao.createTable(db, ifNotExists);
        MachineInfoDao.createTable(db, ifNotExists);
        NewsSearchHistoryDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ShopGoodsSearchHistoryDao.createTable(db, ifNotExists);
        ShopGroupSearchHistoryDao.createTable(db, ifNotExists);
        UserInfosDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops tables one at a time. With ifExists true, a missing table is skipped instead of
        // raising an error, as the shown DAOs' DROP statements do.
        CBGMethodsInfosDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        ImagesInfoDao.dropTable(db, ifExists);
        LocalMachineMethodsImageDao.dropTable(db, ifExists);
        LocalMachineMthodsDataDao.dropTable(db, ifExists);
        LocalMethodsHasUploadDao.dropTable(db, ifExists);
        MachineInfoDao.dropTable(db, ifExists);
        NewsSearchHistoryDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        ShopGoodsSearchHistoryDao.dropTable(db, ifExists);
        ShopGroupSearchHistoryDao.dropTable(db, ifExists);
        UserInfosDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors follow
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call builds a DaoConfig into daoConfigMap, and every DaoSession
        // clones its configs from that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CBGMethodsInfosDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(ImagesInfoDao.class);
        registerDaoClass(LocalMachineMethodsImageDao.class);
        registerDaoClass(LocalMachineMthodsDataDao.class);
        registerDaoClass(LocalMethodsHasUploadDao.class);
        registerDaoClass(MachineInfoDao.class);
        registerDaoClass(NewsSearchHistoryDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ShopGoodsSearchHistoryDao.class);
        registerDaoClass(ShopGroupSearchHistoryDao.class);
        registerDaoClass(UserInfosDao.class);
    }

    public DaoSession newSession() {
        // The Session scope gives each session a cache keyed by entity key, so loading the same
        // row twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose another identity scope, such as None to turn off entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a newly created database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

}
