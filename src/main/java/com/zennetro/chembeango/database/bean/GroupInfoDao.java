/*
 * Maps GroupInfo to the GROUP_INFO table for greenDAO, with the caller-chosen groupId string as
 * primary key. bindValues writes the five fields to statement positions 1 to 5 and skips nulls.
 * readEntity and readKey read them back from cursor positions offset to offset+4 and turn SQL NULL
 * into null. Unlike the row-id keyed DAOs, an insert does not change the key, because the text key
 * is already in the entity.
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
 * DAO for table "GROUP_INFO".
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, String> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key. These indices, the column order in createTable, and the bind
         * and read positions below must all agree.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupNotice = new Property(2, String.class, "groupNotice", false, "GROUP_NOTICE");
        public final static Property Creator = new Property(3, String.class, "creator", false, "CREATOR");
        public final static Property Ids = new Property(4, String.class, "ids", false, "IDS");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With a TEXT primary key, SQLite keeps a separate hidden rowid, and NOT NULL rejects any
        // row without a group id.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_NOTICE\" TEXT," + // 2: groupNotice
                "\"CREATOR\" TEXT," + // 3: creator
                "\"IDS\" TEXT);"); // 4: ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Clears the reused statement's bindings so that a null field is written as NULL instead
        // of the previous entity's value.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        // A null group id is left unbound and becomes NULL, which the NOT NULL key column rejects
        // on insert.
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupNotice = entity.getGroupNotice();
        if (groupNotice != null) {
            stmt.bindString(3, groupNotice);
        }

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(4, creator);
        }

        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(5, ids);
        }
    }

    /**
     * Same mapping for the Android SQLiteStatement overload; it must stay identical to the one
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupNotice = entity.getGroupNotice();
        if (groupNotice != null) {
            stmt.bindString(3, groupNotice);
        }

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(4, creator);
        }

        String ids = entity.getIds();
        if (ids != null) {
            stmt.bindString(5, ids);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is at offset
        // and the fields follow at offset+1 through offset+4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Example with offset 0: the row (g1, Lab, NULL, u1, NULL) gives groupId g1, groupName
        // Lab, a null notice, creator u1 and null ids.
        GroupInfo entity = new GroupInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupNotice
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creator
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ids
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Refills an existing object in place; the positions must match the constructor read
        // above.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupNotice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // The SQLite rowid is ignored. The key is the text group id, which the entity already
        // holds, so it is returned unchanged.
        return entity.getGroupId();
    }

    @Override
    public String getKey(GroupInfo entity) {
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Any non-null groupId counts as a key; nothing in this DAO generates one.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh work on GroupInfo rows by key.
        return true;
    }

}
