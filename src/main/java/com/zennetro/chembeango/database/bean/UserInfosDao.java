/*
 * Maps UserInfos objects to and from the five-column USER_INFOS table through the hooks greenDAO's
 * AbstractDao calls. Writes go through bindValues, which binds each non-null field to its
 * parameter. Reads go through readKey and the two readEntity methods, which take the columns back
 * from a cursor starting at a given offset. After an insert, updateKeyAfterInsert copies the new
 * row id into the entity. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * and the cursor offsets share one layout, so adding or reordering a field means changing all of
 * them together.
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
 * DAO for table "USER_INFOS".
 */
public class UserInfosDao extends AbstractDao<UserInfos, Long> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserInfos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the column positions used in createTable, in bindValues as parameter
         * index minus one, and in the readEntity offsets. Querying by Userid targets the unique
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Portrait = new Property(3, String.class, "portrait", false, "PORTRAIT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
    }


    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite enforces the UNIQUE constraint on USERID, so a plain insert of a duplicate userid
        // fails with a constraint error instead of adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFOS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USERID\" TEXT UNIQUE," + // 1: userid
                "\"USERNAME\" TEXT," + // 2: username
                "\"PORTRAIT\" TEXT," + // 3: portrait
                "\"STATUS\" TEXT);"); // 4: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFOS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfos entity) {
        // Each field is bound only when non-null; cleared parameters become NULL, so a null id
        // lets AUTOINCREMENT assign the key and null strings are stored as NULL. The parameter
        // index is the column ordinal plus one: userid 2, username 3, portrait 4, status 5.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
    }

    /**
     * Second overload for the platform SQLiteStatement; its index order must match the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfos entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfos readEntity(Cursor cursor, int offset) {
        // Reads five consecutive columns starting at offset, in the constructor's argument order.
        // For example, with offset 0 userid comes from column 1 and status from column 4.
        UserInfos entity = new UserInfos(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // portrait
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfos entity, int offset) {
        // Refills an existing object in place, overwriting every field, including with null where
        // the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfos entity, long rowId) {
        // Stores the row id SQLite assigned, so later update or delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfos entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfos entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
