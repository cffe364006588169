/*
 * Checks that the table of uploaded method ids keeps one row per id and still holds its rows after
 * the open helper's upgrade from version 1 to 2. resetDBManager closes whatever database the
 * DBManager singleton holds and clears the singleton by reflection, so the next
 * DBManager.getInstance opens the database again. setUp runs the reset before each test, and dao()
 * always goes through getInstance, so every read after a reset uses a new connection.
 */
package com.zennetro.chembeango.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zennetro.chembeango.database.bean.LocalMethodsHasUpload;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUploadDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Runs with the plain Application class instead of the manifest's, since DBManager is handed this
 * context directly through getInstance(app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalMethodsHasUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** DBManager is a process-wide singleton: closes the open database, so the next use opens the current application's. */
    public static void resetDBManager() throws Exception {
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Null when nothing has opened the database in this process yet, in which case there is
        // nothing to close.
        DBManager open = (DBManager) instance.get(null);
        if (open != null) {
            open.getDaoMaster().getDatabase().close();
        }
        // Clearing the static field makes the next getInstance build a new DBManager against the
        // current application.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetDBManager();
    }

    private LocalMethodsHasUploadDao dao() {
        return DBManager.getInstance(app).getDaoSession().getLocalMethodsHasUploadDao();
    }

    /**
     * unique() returns null when no row matches, which the assertNull for uuid-2 relies on.
     */
    private LocalMethodsHasUpload uploaded(String methodId) {
        // the query MethodsPresenter.getMethods flags each listed method with
        return dao().queryBuilder().where(LocalMethodsHasUploadDao.Properties.Methodid.eq(methodId)).unique();
    }

    @Test
    public void aMethodMarkedUploadedStaysMarkedOnceAndSurvivesAnUpgrade() throws Exception {
        // as MethodDetailsFragment.uploadMethon2Server marks a method, here uploaded twice
        dao().insertOrReplace(new LocalMethodsHasUpload("uuid-1"));
        // A second insertOrReplace with the same method id must replace the row, not add one, so
        // the count below stays 1.
        dao().insertOrReplace(new LocalMethodsHasUpload("uuid-1"));
        assertNotNull(uploaded("uuid-1"));
        assertNull(uploaded("uuid-2"));
        assertEquals(1, dao().count());

        // Opens the same database file by name and runs the 1-to-2 upgrade on it directly; closing
        // the helper and resetting the singleton makes the final query read through a fresh
        // connection.
        MyDBOpenHelper helper = new MyDBOpenHelper(app, "chembeango.db", null);
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        resetDBManager();
        assertNotNull(uploaded("uuid-1"));
    }
}
