package com.zennetro.chembeango.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.LocalMethodsHasUploadTest;
import com.zennetro.chembeango.database.bean.DaoSession;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImage;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsData;
import com.zennetro.chembeango.presenter.api.HttpClient;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.DataRoutes;

/** ST-08: the sync the app's start hands to WorkManager uploads the saved methods and pulls the cloud's. */
@RunWith(RobolectricTestRunner.class)
public class MethodSyncTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void savedMethodsGoUpWithTheirImageAndCloudMethodsComeDown() throws Exception {
        // Must come before DBManager.getInstance and launch, so the database and HTTP client used
        // below belong to this test's application.
        freshSync();
        DataRoutes cloud = DataRoutes.of(app.server);
        for (int i = 0; i < 25; i++) { // ids 1..25: more than one page of 20
            cloud.addMethod("{\"remark\":\"from another install\"}", "someone");
        }
        // as MethodDetailsFragment.uploadMethon2Server keeps a method the instrument reported
        DaoSession db = DBManager.getInstance(app.app).getDaoSession();
        db.getLocalMachineMthodsDataDao().insert(new LocalMachineMthodsData("m-1", "{\"compound\":{\"remark\":\"plain\"},\"username\":\"lab1\"}"));
        db.getLocalMachineMthodsDataDao().insert(new LocalMachineMthodsData("m-2", "{\"compound\":{\"remark\":\"with image\"},\"username\":\"lab1\"}"));
        File png = new File(app.app.getFilesDir(), "m-2.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        db.getLocalMachineMethodsImageDao().insert(new LocalMachineMethodsImage(png.getPath(), "m-2"));

        app.launch();
        // Both local tables empty means every upload ended and its row was deleted. Method 25
        // present means the second page (ids 21 to 25, with pages of 20) was fetched too.
        app.until("the sync", () -> db.getLocalMachineMthodsDataDao().count() == 0 && db.getLocalMachineMethodsImageDao().count() == 0
                && db.getCBGMethodsInfosDao().load(25L) != null);

        Set<Object> sent = new HashSet<>();
        boolean imageNamed = false;
        // The 25 seeded methods fill the first places, so only the entries the app sent are
        // checked.
        for (Map<String, Object> m : cloud.methods().subList(25, cloud.methods().size())) {
            Map<?, ?> compound = JSON.parseObject((String) m.get("infos"));
            assertEquals("lab1", m.get("username"));
            sent.add(compound.get("remark"));
            if ("plain".equals(compound.get("remark"))) {
                assertEquals(null, compound.get("Chromatographic"));
            } else { // the image went up before its method, which names it
                // The cloud stored the image under a name that the method's Chromatographic field
                // must hold, and equal bytes prove m-2.png went up. The |= keeps the result
                // whatever order the two methods arrive in.
                imageNamed |= Arrays.equals(Files.readAllBytes(png.toPath()), cloud.files().get(compound.get("Chromatographic")));
            }
        }
        assertTrue(imageNamed);
        assertEquals(new HashSet<>(Arrays.asList("plain", "with image")), sent);
        assertEquals(27, cloud.methods().size()); // each went up once, though the cloud came in two pages
        assertEquals(1, cloud.files().size());
        assertEquals("{\"remark\":\"from another install\"}", db.getCBGMethodsInfosDao().load(1L).getInfos());
    }

    @Test
    public void aMethodWhoseImageTheServerRefusesStaysSavedAndUnsent() throws Exception {
        freshSync();
        DataRoutes cloud = DataRoutes.of(app.server);
        cloud.addMethod("{\"remark\":\"from another install\"}", "someone");
        DaoSession db = DBManager.getInstance(app.app).getDaoSession();
        db.getLocalMachineMthodsDataDao().insert(new LocalMachineMthodsData("m-3", "{\"compound\":{\"remark\":\"image refused\"},\"username\":\"lab1\"}"));
        File png = new File(app.app.getFilesDir(), "m-3.png");
        Files.write(png.toPath(), new byte[0]); // an empty file: the server answers 400, file missing
        db.getLocalMachineMethodsImageDao().insert(new LocalMachineMethodsImage(png.getPath(), "m-3"));

        app.launch();
        // Waits on the download only, since the refused upload changes nothing in the database
        // that could be waited for.
        app.waitFor("the sync", () -> db.getCBGMethodsInfosDao().load(1L) != null);

        assertEquals(1, cloud.methods().size()); // the method did not go up without its image
        assertEquals(1, db.getLocalMachineMthodsDataDao().count()); // and both rows wait for a later pass
        assertEquals(1, db.getLocalMachineMethodsImageDao().count());
    }

    /** The retrofit service is process-wide and keeps GET answers 60 s: made anew for this application. */
    private static void freshSync() throws Exception {
        LocalMethodsHasUploadTest.resetDBManager();
        // Clearing the static map makes the next request build its retrofit service anew. The
        // field is reached by name, so renaming it in Factory makes getDeclaredField throw
        // NoSuchFieldException.
        Field services = Factory.class.getDeclaredField("m_service");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        Field client = HttpClient.class.getDeclaredField("mInstance");
        client.setAccessible(true);
        // Nulling the static instance drops the client that holds cached GET answers.
        client.set(null, null);
    }
}
