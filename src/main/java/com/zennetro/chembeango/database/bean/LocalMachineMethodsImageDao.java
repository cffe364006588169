/*
 * Maps LocalMachineMethodsImage objects to the LOCAL_MACHINE_METHODS_IMAGE table, keyed by the
 * text PATH column, with a second NOT NULL text column METHODID. AbstractDao calls bindValues to
 * fill insert and update statements, readEntity and readKey to turn cursor rows back into objects,
 * and getKey or hasKey to find an entity's identity. Because the key is the path string, the
 * SQLite row id plays no part in identifying an entity.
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
 * DAO for table "LOCAL_MACHINE_METHODS_IMAGE".
*/
public class LocalMachineMethodsImageDao extends AbstractDao<LocalMachineMethodsImage, String> {

    public static final String TABLENAME = "LOCAL_MACHINE_METHODS_IMAGE";

    /**
     * Properties of entity LocalMachineMethodsImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks PATH as the primary key; ordinal 0 means it is read at offset plus 0
         * and bound at index 1.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property Methodid = new Property(1, String.class, "methodid", false, "METHODID");
    }


    public LocalMachineMethodsImageDao(DaoConfig config) {
        super(config);
    }
    
    public LocalMachineMethodsImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MACHINE_METHODS_IMAGE\" (" +
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"METHODID\" TEXT NOT NULL );"); // 1: methodid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MACHINE_METHODS_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMachineMethodsImage entity) {
        // Clears the reused statement so that a null path leaves parameter 1 NULL rather than a
        // previous entity's path.
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        // methodid is bound without a null check, so callers must set it before writing; the
        // column is also NOT NULL.
        stmt.bindString(2, entity.getMethodid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMachineMethodsImage entity) {
        stmt.clearBindings();
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        stmt.bindString(2, entity.getMethodid());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LocalMachineMethodsImage readEntity(Cursor cursor, int offset) {
        LocalMachineMethodsImage entity = new LocalMachineMethodsImage(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.getString(offset + 1) // methodid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalMachineMethodsImage entity, int offset) {
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMethodid(cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LocalMachineMethodsImage entity, long rowId) {
        // The key is the path text set before the insert, so the generated row id is ignored and
        // the entity's existing path is returned.
        return entity.getPath();
    }
    
    @Override
    public String getKey(LocalMachineMethodsImage entity) {
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMachineMethodsImage entity) {
        // An entity counts as keyed as soon as its path is non-null.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
