/*
 * Maps LocalMachineMthodsData objects to the LOCAL_MACHINE_MTHODS_DATA table, a two-column store
 * in which a unique text METHODID keys one nullable INFOS text value. AbstractDao uses bindValues
 * for writes and readKey and readEntity for reads. Ordinals 0 and 1 in Properties match the cursor
 * offsets and bind indices 1 and 2. An entity's identity is its methodid string, so lookups and
 * replacements go through that key rather than the SQLite row id.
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
 * DAO for table "LOCAL_MACHINE_MTHODS_DATA".
*/
public class LocalMachineMthodsDataDao extends AbstractDao<LocalMachineMthodsData, String> {

    public static final String TABLENAME = "LOCAL_MACHINE_MTHODS_DATA";

    /**
     * Properties of entity LocalMachineMthodsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes methodid the primary key column; infos at ordinal 1
         * is an ordinary nullable column.
         */
        public final static Property Methodid = new Property(0, String.class, "methodid", true, "METHODID");
        public final static Property Infos = new Property(1, String.class, "infos", false, "INFOS");
    }


    public LocalMachineMthodsDataDao(DaoConfig config) {
        super(config);
    }
    
    public LocalMachineMthodsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INFOS has no NOT NULL constraint, so a row may exist for an id with no stored infos
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MACHINE_MTHODS_DATA\" (" +
                "\"METHODID\" TEXT PRIMARY KEY NOT NULL ," + // 0: methodid
                "\"INFOS\" TEXT);"); // 1: infos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MACHINE_MTHODS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMachineMthodsData entity) {
        // Clearing first matters because null fields are skipped: a null methodid or infos leaves
        // its parameter NULL instead of the prior entity's value. A NULL methodid is then refused
        // by the NOT NULL primary key.
        stmt.clearBindings();
 
        String methodid = entity.getMethodid();
        if (methodid != null) {
            stmt.bindString(1, methodid);
        }
 
        String infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(2, infos);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMachineMthodsData entity) {
        stmt.clearBindings();
 
        String methodid = entity.getMethodid();
        if (methodid != null) {
            stmt.bindString(1, methodid);
        }
 
        String infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(2, infos);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LocalMachineMthodsData readEntity(Cursor cursor, int offset) {
        LocalMachineMthodsData entity = new LocalMachineMthodsData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // methodid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // infos
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalMachineMthodsData entity, int offset) {
        // Fills an existing entity in place from the row at offset, using the same column order as
        // the constructor-based readEntity above.
        entity.setMethodid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInfos(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LocalMachineMthodsData entity, long rowId) {
        // Returns the methodid already on the entity, because a text key is not derived from the
        // row id.
        return entity.getMethodid();
    }
    
    @Override
    public String getKey(LocalMachineMthodsData entity) {
        if(entity != null) {
            return entity.getMethodid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMachineMthodsData entity) {
        return entity.getMethodid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
