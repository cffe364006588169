/*
 * Maps NewsSearchHistory to the NEWS_SEARCH_HISTORY table for greenDAO, using an autoincrement
 * integer key. bindValues writes id and content to statement positions 1 and 2 and skips nulls.
 * readEntity and readKey read them back from cursor positions offset and offset+1. After an
 * insert, the generated row id is stored in the entity. Because the key is a nullable Long, hasKey
 * can tell a saved entity from a new one.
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
 * DAO for table "NEWS_SEARCH_HISTORY".
 */
public class NewsSearchHistoryDao extends AbstractDao<NewsSearchHistory, Long> {

    public static final String TABLENAME = "NEWS_SEARCH_HISTORY";

    /**
     * Properties of entity NewsSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long, because the key stays null until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public NewsSearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public NewsSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses the ids of deleted rows, so newer entries always
        // get larger ids.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsSearchHistory entity) {
        // Clears the reused statement's bindings so that a skipped null is sent as NULL, not as
        // the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the column gets NULL and SQLite picks the id. For example,
        // if the largest id ever used is 7, the new row gets 8.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement overload; it must stay identical to the one
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsSearchHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key becomes null rather than 0, matching the Long field.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsSearchHistory readEntity(Cursor cursor, int offset) {
        NewsSearchHistory entity = new NewsSearchHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsSearchHistory entity, int offset) {
        // Refills an existing object in place, using the same positions as the constructor read
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsSearchHistory entity, long rowId) {
        // Example: inserting an entity with a null id when the largest id used so far is 7 sets
        // its id to 8 and returns 8, so the entity can later be updated or deleted by that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsSearchHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsSearchHistory entity) {
        // A null id means the entity has not been inserted yet. greenDAO's save uses this check to
        // choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh work on rows by key.
        return true;
    }

}
