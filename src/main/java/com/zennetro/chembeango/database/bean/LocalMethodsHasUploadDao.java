/*
 * Maps LocalMethodsHasUpload objects to the LOCAL_METHODS_HAS_UPLOAD table, which holds a single
 * text METHODID column that is also its primary key. A row therefore only records that a given id
 * is present, and the primary key keeps each id stored at most once. AbstractDao writes through
 * bindValues, reads through readEntity and readKey, and identifies entities by getKey, all using
 * that one column at ordinal 0 and bind index 1.
 */
package com.zennetro.chembeango.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_METHODS_HAS_UPLOAD".
 */
public class LocalMethodsHasUploadDao extends AbstractDao<LocalMethodsHasUpload, String> {

    public static final String TABLENAME = "LOCAL_METHODS_HAS_UPLOAD";

    /**
     * Properties of entity LocalMethodsHasUpload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Methodid = new Property(0, String.class, "methodid", true, "METHODID");
    }


    public LocalMethodsHasUploadDao(DaoConfig config) {
        super(config);
    }

    public LocalMethodsHasUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The only column is the key, so the table behaves as a set of distinct id strings;
        // inserting an id that is already present violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_METHODS_HAS_UPLOAD\" (" +
                "\"METHODID\" TEXT PRIMARY KEY NOT NULL );"); // 0: methodid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_METHODS_HAS_UPLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMethodsHasUpload entity) {
        // Clearing matters because a null methodid is skipped, which leaves parameter 1 NULL
        // rather than a previous entity's id.
        stmt.clearBindings();

        String methodid = entity.getMethodid();
        if (methodid != null) {
            stmt.bindString(1, methodid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMethodsHasUpload entity) {
        stmt.clearBindings();

        String methodid = entity.getMethodid();
        if (methodid != null) {
            stmt.bindString(1, methodid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LocalMethodsHasUpload readEntity(Cursor cursor, int offset) {
        LocalMethodsHasUpload entity = new LocalMethodsHasUpload(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // methodid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMethodsHasUpload entity, int offset) {
        entity.setMethodid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(LocalMethodsHasUpload entity, long rowId) {
        // The key is the methodid text itself, so the row id returned by the insert is not used.
        return entity.getMethodid();
    }

    @Override
    public String getKey(LocalMethodsHasUpload entity) {
        if (entity != null) {
            return entity.getMethodid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMethodsHasUpload entity) {
        // An entity is treated as keyed whenever its methodid is non-null.
        return entity.getMethodid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
