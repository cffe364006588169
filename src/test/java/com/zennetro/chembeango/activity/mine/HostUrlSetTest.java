package com.zennetro.chembeango.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.Urls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer's server choice ("host_url") is what the next start talks to (ACC-14). */
@RunWith(RobolectricTestRunner.class)
public class HostUrlSetTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void theChosenServerIsUsedFromTheNextStart() throws Exception {
        MineScreens ui = new MineScreens(app);
        ui.logInToMine("13800000091", "secret88");
        app.startExported(HostUrlSetActivity.class.getName()); // by name, as the system does: no screen of the app opens it
        ui.row(0); // http://www.labapp.example
        app.click("bt_commit");
        assertEquals("MainActivity_", app.current.getClass().getSimpleName());
        assertEquals("http://www.labapp.example", app.app.getSharedPreferences("host_url", Context.MODE_PRIVATE).getString("key", null));

        ui.prefs().edit().putString("userName", "").commit();
        app.launch();
        assertEquals("http://www.labapp.example", Urls.host);
        app.settle(); // the main screen read the account from the chosen server (the stand-in on port 80)
        assertEquals("user13800000091", ui.prefs().getString("userName", null));
    }
}
