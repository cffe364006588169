/*
 * Maps CBGMethodsInfos to the CBGMETHODS_INFOS table for greenDAO. Static methods create and drop
 * the table. bindValues writes an entity into a prepared statement by column position, and
 * readEntity and readKey rebuild it from a cursor starting at a given column offset. The
 * Properties indices, the SQL column order and these positions must agree: binding uses index plus
 * one, and reading uses offset plus index.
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
 * DAO for table "CBGMETHODS_INFOS".
 */
public class CBGMethodsInfosDao extends AbstractDao<CBGMethodsInfos, Long> {

    public static final String TABLENAME = "CBGMETHODS_INFOS";

    /**
     * Properties of entity CBGMethodsInfos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 maps field id to the _id primary key column; its statement bind position is 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Infos = new Property(1, String.class, "infos", false, "INFOS");
    }


    public CBGMethodsInfosDao(DaoConfig config) {
        super(config);
    }

    public CBGMethodsInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CBGMETHODS_INFOS\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"INFOS\" TEXT);"); // 1: infos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBGMETHODS_INFOS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CBGMethodsInfos entity) {
        // Clearing is needed because statements are reused. A null infos skips its bind, and
        // without clearing, the previous entity's value would stay bound at position 2.
        stmt.clearBindings();

        // The primitive id is always bound, so an id of 0 is stored as key 0 rather than letting
        // SQLite choose a row id.
        stmt.bindLong(1, entity.getId());

        String infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(2, infos);
        }
    }

    /**
     * Same binding as the overload above, for the Android SQLiteStatement type; both overloads
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CBGMethodsInfos entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String infos = entity.getInfos();
        if (infos != null) {
            stmt.bindString(2, infos);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. The key column is NOT
        // NULL, so it is read without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CBGMethodsInfos readEntity(Cursor cursor, int offset) {
        // A NULL INFOS cell comes back as a null string, not an empty one.
        CBGMethodsInfos entity = new CBGMethodsInfos(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // infos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CBGMethodsInfos entity, int offset) {
        // Refills an existing instance instead of allocating a new one; the column positions match
        // the other readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setInfos(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CBGMethodsInfos entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity. For an INTEGER PRIMARY KEY
        // column, that row id is the _id value itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CBGMethodsInfos entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CBGMethodsInfos entity) {
        // Always throws: a primitive key has no null state that could mark an entity as not yet
        // saved.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
