/*
 * Extends the generated DaoMaster open helper so that a schema upgrade goes through
 * MigrationHelper and does not merely rebuild the tables. onUpgrade hands the five listed DAO
 * classes to MigrationHelper, together with callbacks that drop and create all DaoMaster tables.
 * The old and new version numbers are not consulted.
 */
package com.zennetro.chembeango.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.zennetro.chembeango.database.bean.CBGMethodsInfosDao;
import com.zennetro.chembeango.database.bean.DaoMaster;
import com.zennetro.chembeango.database.bean.ImagesInfoDao;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImageDao;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsDataDao;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUploadDao;

import org.greenrobot.greendao.database.Database;

public class MyDBOpenHelper extends DaoMaster.OpenHelper{
    public MyDBOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /*
    升级时通过MigrationHelper迁移各表，重建表结构。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The two callbacks let MigrationHelper drop and recreate every table DaoMaster defines,
        // passing ifExists and ifNotExists through unchanged.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, CBGMethodsInfosDao.class, ImagesInfoDao.class,
                LocalMachineMethodsImageDao.class, LocalMachineMthodsDataDao.class, LocalMethodsHasUploadDao.class);
    }
}
