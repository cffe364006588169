package com.zennetro.chembeango.activity.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.database.LocalMethodsHasUploadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopSearchHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalMethodsHasUploadTest.resetDBManager();
    }

    private static Activity open() {
        return Robolectric.buildActivity(ShopSearchHistoryActivity.class).setup().get();
    }

    private static void search(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.editText)).setText(text);
        activity.findViewById(R.id.rightRl).performClick();
    }

    private static List<String> tags(Activity activity) {
        ViewGroup flow = activity.findViewById(R.id.flowLayout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i).findViewById(R.id.searchTv)).getText().toString());
        }
        return tags;
    }

    @Test
    public void searchesAreKeptOnceTrimmedNewestFirstAndCappedAtTwenty() {
        Activity activity = open();
        for (int i = 1; i <= 21; i++) {
            search(activity, "kw" + i + " ");
        }
        search(activity, "kw21");

        List<String> tags = tags(open());
        assertEquals(20, tags.size());
        assertEquals("kw21", tags.get(0));
        assertEquals("kw2", tags.get(19));
    }
}
