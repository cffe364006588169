/*
 * Maps ImagesInfo objects to and from the IMAGES_INFO table through greenDAO's AbstractDao, which
 * calls bindValues when writing a row and readEntity when reading one. The table has no primary
 * key, so the key type is Void and every key hook returns null or false. Column ordinals in
 * Properties, cursor offsets and statement bind positions all follow one order: method id, tag,
 * position, local save path. A lazily built query lists the rows whose METHOD_ID equals a given
 * id, compiling once and taking the id as a parameter on each call.
 */
package com.zennetro.chembeango.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "IMAGES_INFO".
*/
public class ImagesInfoDao extends AbstractDao<ImagesInfo, Void> {

    public static final String TABLENAME = "IMAGES_INFO";

    /**
     * Properties of entity ImagesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. readEntity reads the column
         * at offset plus that ordinal, and bindValues binds it at ordinal plus one because SQLite
         * bind indices start at 1; for example, position at ordinal 2 binds at index 3.
         */
        public final static Property MethodId = new Property(0, long.class, "methodId", false, "METHOD_ID");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property LocalSavePath = new Property(3, String.class, "localSavePath", false, "LOCAL_SAVE_PATH");
    }

    /**
     * Built on first use inside _queryCBGMethodsInfos_ImagesInfoList and shared after that; each
     * thread works on its own copy obtained through forCurrentThread.
     */
    private Query<ImagesInfo> cBGMethodsInfos_ImagesInfoListQuery;

    public ImagesInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ImagesInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGES_INFO\" (" +
                "\"METHOD_ID\" INTEGER NOT NULL ," + // 0: methodId
                "\"TAG\" TEXT," + // 1: tag
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"LOCAL_SAVE_PATH\" TEXT);"); // 3: localSavePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGES_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagesInfo entity) {
        // The statement is reused across entities, and a null tag or path is skipped rather than
        // bound. Clearing first is what leaves those parameters NULL instead of keeping the
        // previous entity's values.
        stmt.clearBindings();
 
        // methodId and position are primitives stored in NOT NULL columns, so they are bound
        // without a null check.
        stmt.bindLong(1, entity.getMethodId());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getPosition());
 
        String localSavePath = entity.getLocalSavePath();
        if (localSavePath != null) {
            stmt.bindString(4, localSavePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagesInfo entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMethodId());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getPosition());
 
        String localSavePath = entity.getLocalSavePath();
        if (localSavePath != null) {
            stmt.bindString(4, localSavePath);
        }
    }

    /**
     * With no key column there is nothing to read, so this returns null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ImagesInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's four columns begin. NOT NULL columns are
        // read directly, while the TEXT columns are checked with isNull so that SQL NULL becomes a
        // Java null.
        ImagesInfo entity = new ImagesInfo(
            cursor.getLong(offset + 0), // methodId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag
            cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // localSavePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImagesInfo entity, int offset) {
        entity.setMethodId(cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setLocalSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ImagesInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ImagesInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(ImagesInfo entity) {
        // Reports every entity as keyless, which matches the Void key type.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of CBGMethodsInfos to its images. */
    public List<ImagesInfo> _queryCBGMethodsInfos_ImagesInfoList(long methodId) {
        synchronized (this) {
            if (cBGMethodsInfos_ImagesInfoListQuery == null) {
                QueryBuilder<ImagesInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder parameter so the query can be compiled
                // once; the real id is supplied by setParameter below.
                queryBuilder.where(Properties.MethodId.eq(null));
                cBGMethodsInfos_ImagesInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting parameter 0 here does not
        // disturb the same query running on another thread. Example: a call with methodId 7 lists
        // every row whose METHOD_ID is 7, or an empty list when none match.
        Query<ImagesInfo> query = cBGMethodsInfos_ImagesInfoListQuery.forCurrentThread();
        query.setParameter(0, methodId);
        return query.list();
    }

}
