// Stand-in for GreenDaoUpgradeHelper (not served by any registry): migrates the tables of the given DAOs to a new
// schema: copies each table's data to a temp table, drops and recreates the tables (through the listener, or the
// DAOs' dropTable/createTable), then copies back the columns the old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {
    private static final String SQLITE_MASTER = "sqlite_master";
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), listener, daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database database, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(database, daoClasses);
        if (listener != null) {
            listener.onDropAllTables(database, true);
            listener.onCreateAllTables(database, false);
        } else {
            reflectMethod(database, "dropTable", true, daoClasses);
            reflectMethod(database, "createTable", false, daoClasses);
        }
        restoreData(database, daoClasses);
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String tempName(String tableName) {
        return tableName + "_TEMP";
    }

    private static boolean tableExists(Database db, boolean isTemp, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + (isTemp ? SQLITE_TEMP_MASTER : SQLITE_MASTER)
                + " WHERE type = ? AND name = ?", new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName) + " LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, false, tableName)) continue;
            String temp = quote(tempName(tableName));
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + quote(tableName));
        }
    }

    private static void reflectMethod(Database db, String methodName, boolean isExists, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses)
                daoClass.getDeclaredMethod(methodName, Database.class, boolean.class).invoke(null, db, isExists);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(methodName + " failed", e);
        }
    }

    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String temp = tempName(tableName);
            if (!tableExists(db, true, temp)) continue;
            List<String> oldColumns = getColumns(db, temp);
            // Only columns present in both tables are copied, unlike the library, which also fills
            // NOT NULL columns new to the schema with their default value, or an empty string when
            // they have none.
            List<String> common = new ArrayList<>();
            for (String column : daoConfig.allColumns)
                if (oldColumns.contains(column)) common.add(quote(column));
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("REPLACE INTO " + quote(tableName) + " (" + columns + ") SELECT " + columns + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }
}
