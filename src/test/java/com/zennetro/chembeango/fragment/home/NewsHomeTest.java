/*
 * Publishes one article by another account on the server, logs in a new user, checks that Home's
 * news row shows that article's title, and then taps the row to reach the news feed screen.
 */
package com.zennetro.chembeango.fragment.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsRoutes;

/** The Home screen's news row shows the newest article and opens the news feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void theNewsRowShowsTheNewestArticleAndOpensTheFeed() throws Exception {
        int editor = app.server.addAccount("13900000061", "ed@example.com", "Editor", "secret88");
        NewsRoutes.of(app.server).addArticle(editor, "ChemBeanGo", "Safer azide chemistry", "Notes.");
        app.logIn("13900000062", "secret88");

        ListView rows = (ListView) app.view("listView");
        // The first data row comes after the list's headers, so the header count is the index of
        // the news row.
        View row = AppDriver.child(rows, rows.getHeaderViewsCount());
        assertEquals("Safer azide chemistry", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        AppDriver.press(row.findViewById(R.id.rl_news));
        app.settle();
        // Compared by simple name, so the feed activity's class is not referenced.
        assertEquals("NewsListActivity2", app.current.getClass().getSimpleName());
    }
}
