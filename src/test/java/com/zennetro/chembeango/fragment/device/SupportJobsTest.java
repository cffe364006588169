/*
 * Drives two support flows through AppDriver and checks what reaches the server. The fault report
 * logs in, opens the Home grid's third cell, fills the four form fields, posts them, and reads
 * back the first feedback the server recorded. The help-centre test opens help and feedback from
 * the Mine screen and waits for the two hot questions to load after the eight menu rows. It then
 * follows one question to its web page, comes back, and opens a question type to check its single
 * article.
 */
package com.zennetro.chembeango.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.sonic.demo.OpenWebViewAc;
import com.zennetro.chembeango.activity.device.HelpAndFeedBackAc;
import com.zennetro.chembeango.activity.device.ListHelpAc;
import com.zennetro.chembeango.activity.device.PostDeviceErrorResultActivity;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.SupportRoutes;

/** After-sales fault report and the help centre, against the support site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void reportADeviceFaultOnline() throws Exception {
        app.logIn("13900000301", "pa55word");
        // Index 2 is the grid position of after-sales service, so a change to the Home grid's
        // order moves it.
        AppDriver.press(AppDriver.child((RecyclerView) app.view("recycler_view"), 2)); // Home grid "after_sales_service"
        app.settle();
        app.type("et_name", "Dr. Li");
        app.type("et_com", "Lab 3");
        app.type("et_mobile", "13900000301");
        app.type("et_error", "Pump B leaks");
        app.click("bt_post_error");
        // The result screen opening shows the post was answered, so the server's record is read
        // only after it.
        app.settleUntil("the report sent", () -> app.current instanceof PostDeviceErrorResultActivity);
        // get(0) is the first feedback this server stored; its fields are matched against what was
        // typed into each form field.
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
        // The count reaches 10 only once both hot questions have arrived (8 fixed rows + 2), so
        // child 8 below is the first hot question.
        app.waitFor("the hot questions", () -> menu.getAdapter().getItemCount() == 10); // 8 menu rows + the 2 hot questions
        TextView hot = AppDriver.child(menu, 8).findViewById(app.id("textView74"));
        assertEquals("The instrument can't be found on the network", hot.getText().toString());
        AppDriver.press(hot); // getOneById -> its page
        app.settleUntil("its page", () -> app.current instanceof OpenWebViewAc);
        assertTrue(app.current.getIntent().getStringExtra("param_url").contains("user-help/page?id=1"));
        // Closing the web page returns to the help menu, whose rows are pressed next.
        app.current.finish();
        app.settle();

        // Child 2 of the same menu is the card for question type 2.
        AppDriver.press(AppDriver.child(menu, 2).findViewById(app.id("CardView"))); // experiment problems (type 2)
        app.settleUntil("the articles", () -> app.current instanceof ListHelpAc);
        // The article list is found by its class anywhere in the new screen's view tree.
        ListView list = AppDriver.find(app.current.getWindow().getDecorView(), ListView.class);
        app.waitFor("the type's articles", () -> list.getAdapter().getCount() == 1);
        // The adapter's items are the article titles themselves, compared as strings.
        assertEquals("How much sample to load", list.getAdapter().getItem(0));
    }
}
