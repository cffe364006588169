package com.zennetro.chembeango.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.sonic.demo.OpenWebViewAc;
import com.zennetro.chembeango.activity.device.HelpAndFeedBackAc;
import com.zennetro.chembeango.activity.device.ListHelpAc;
import com.zennetro.chembeango.activity.device.PostDeviceErrorResultActivity;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SupportRoutes;

/** After-sales fault report and the help centre, against the support site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void waitUntil(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View child(ViewGroup list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    private int id(String name) {
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    @Test
    public void reportADeviceFaultOnline() throws Exception {
        app.logIn("13900000301", "pa55word");
        child((RecyclerView) app.view("recycler_view"), 2).performClick(); // Home grid "after_sales_service"
        app.settle();
        app.type("et_name", "Dr. Li");
        app.type("et_com", "Lab 3");
        app.type("et_mobile", "13900000301");
        app.type("et_error", "Pump B leaks");
        app.click("bt_post_error");
        waitUntil(() -> app.current instanceof PostDeviceErrorResultActivity);
        Map<String, String> sent = SupportRoutes.of(app.server).feedback().get(0);
        assertEquals("Pump B leaks", sent.get("content"));
        assertEquals("Lab 3", sent.get("institutions"));
        assertEquals("Dr. Li", sent.get("salutation"));
    }

    @Test
    public void helpCentreHotQuestionsAndATypesArticles() throws Exception {
        MineScreens mine = new MineScreens(app);
        mine.logInToMine("13900000302", "pa55word");
        mine.mine(8); // help and feedback
        assertTrue(app.current instanceof HelpAndFeedBackAc);
        RecyclerView menu = (RecyclerView) app.view("recycler_view");
        waitUntil(() -> menu.getAdapter().getItemCount() == 10); // 8 menu rows + the 2 hot questions
        TextView hot = child(menu, 8).findViewById(id("textView74"));
        assertEquals("The instrument can't be found on the network", hot.getText().toString());
        hot.performClick(); // getOneById -> its page
        waitUntil(() -> app.current instanceof OpenWebViewAc);
        assertTrue(app.current.getIntent().getStringExtra("param_url").contains("user-help/page?id=1"));
        app.current.finish();
        app.settle();

        child(menu, 2).findViewById(id("CardView")).performClick(); // experiment problems (type 2)
        waitUntil(() -> app.current instanceof ListHelpAc);
        ListView list = find(app.current.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("How much sample to load", list.getAdapter().getItem(0));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
