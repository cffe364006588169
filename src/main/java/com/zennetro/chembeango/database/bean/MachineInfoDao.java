/*
 * Maps MachineInfo objects to the MACHINE_INFO table of seven columns: instrument number,
 * instrument name, four nullable integers and a secret key text. The table has no primary key, so
 * the DAO's key type is Void: getKey, readKey and updateKeyAfterInsert return null, and hasKey
 * returns false. AbstractDao calls bindValues to fill statements for writes and readEntity to
 * rebuild objects from cursor rows. Both follow the Properties ordinals 0 to 6, with bind indices
 * one higher. Only INSTRUMENT_NUMBER is NOT NULL, and every other column carries SQL NULL through
 * as Java null.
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
 * DAO for table "MACHINE_INFO".
 */
public class MachineInfoDao extends AbstractDao<MachineInfo, Void> {

    public static final String TABLENAME = "MACHINE_INFO";

    /**
     * Properties of entity MachineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property names keep the entity's field capitalisation, such as InstrumentNumber and
         * language, while column names are upper snake case.
         */
        public final static Property InstrumentNumber = new Property(0, String.class, "InstrumentNumber", false, "INSTRUMENT_NUMBER");
        public final static Property InstrumentName = new Property(1, String.class, "InstrumentName", false, "INSTRUMENT_NAME");
        /**
         * Response, Success, SeparateFlag and language are Long objects, which is why bindValues
         * and readEntity test each one for null.
         */
        public final static Property Response = new Property(2, Long.class, "Response", false, "RESPONSE");
        public final static Property Success = new Property(3, Long.class, "Success", false, "SUCCESS");
        public final static Property SeparateFlag = new Property(4, Long.class, "SeparateFlag", false, "SEPARATE_FLAG");
        public final static Property Language = new Property(5, Long.class, "language", false, "LANGUAGE");
        public final static Property SecretKey = new Property(6, String.class, "secretKey", false, "SECRET_KEY");
    }


    public MachineInfoDao(DaoConfig config) {
        super(config);
    }

    public MachineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INSTRUMENT_NUMBER is the only NOT NULL column, and no column is declared as a primary
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_INFO\" (" +
                "\"INSTRUMENT_NUMBER\" TEXT NOT NULL ," + // 0: InstrumentNumber
                "\"INSTRUMENT_NAME\" TEXT," + // 1: InstrumentName
                "\"RESPONSE\" INTEGER," + // 2: Response
                "\"SUCCESS\" INTEGER," + // 3: Success
                "\"SEPARATE_FLAG\" INTEGER," + // 4: SeparateFlag
                "\"LANGUAGE\" INTEGER," + // 5: language
                "\"SECRET_KEY\" TEXT);"); // 6: secretKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACHINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MachineInfo entity) {
        // The statement is reused and each null field is skipped rather than bound, so clearing
        // first is what leaves those parameters NULL.
        stmt.clearBindings();

        // Bound with no null check, so the entity must carry an instrument number before it is
        // written.
        stmt.bindString(1, entity.getInstrumentNumber());

        String InstrumentName = entity.getInstrumentName();
        if (InstrumentName != null) {
            stmt.bindString(2, InstrumentName);
        }

        Long Response = entity.getResponse();
        if (Response != null) {
            // The Long is unboxed for bindLong, and the null test above keeps that from throwing.
            // Example: a Response of 1 binds 1 at index 3, while a null Response leaves index 3
            // NULL.
            stmt.bindLong(3, Response);
        }

        Long Success = entity.getSuccess();
        if (Success != null) {
            stmt.bindLong(4, Success);
        }

        Long SeparateFlag = entity.getSeparateFlag();
        if (SeparateFlag != null) {
            stmt.bindLong(5, SeparateFlag);
        }

        Long language = entity.getLanguage();
        if (language != null) {
            stmt.bindLong(6, language);
        }

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(7, secretKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MachineInfo entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getInstrumentNumber());

        String InstrumentName = entity.getInstrumentName();
        if (InstrumentName != null) {
            stmt.bindString(2, InstrumentName);
        }

        Long Response = entity.getResponse();
        if (Response != null) {
            stmt.bindLong(3, Response);
        }

        Long Success = entity.getSuccess();
        if (Success != null) {
            stmt.bindLong(4, Success);
        }

        Long SeparateFlag = entity.getSeparateFlag();
        if (SeparateFlag != null) {
            stmt.bindLong(5, SeparateFlag);
        }

        Long language = entity.getLanguage();
        if (language != null) {
            stmt.bindLong(6, language);
        }

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(7, secretKey);
        }
    }

    /**
     * MACHINE_INFO has no key column, so there is nothing to read and null is returned.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public MachineInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's seven columns begin in the cursor. Column 0 is read
        // without an isNull check because the schema forbids NULL there, while the others map SQL
        // NULL to null.
        MachineInfo entity = new MachineInfo(
                cursor.getString(offset + 0), // InstrumentNumber
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // InstrumentName
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // Response
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Success
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SeparateFlag
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // language
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // secretKey
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MachineInfo entity, int offset) {
        // Overwrites every field of the existing entity from the current row, so no value from a
        // previously loaded row survives.
        entity.setInstrumentNumber(cursor.getString(offset + 0));
        entity.setInstrumentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResponse(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSuccess(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSeparateFlag(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLanguage(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSecretKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Void updateKeyAfterInsert(MachineInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(MachineInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(MachineInfo entity) {
        // Returns false for every entity, matching the Void key type.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
