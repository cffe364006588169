package com.zennetro.chembeango.fragment.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.util.CommonUtils;

/** The Mine tab's ways in, for the tests of the Mine jobs: the grid, list rows and bottom popups. */
public class MineScreens {
    public final AppDriver app;
    public Activity main;

    public MineScreens(AppDriver app) {
        this.app = app;
        // the app's activity registry is process-wide: drop the screens of earlier tests
        ActivityManager.getInstance().getActivityList().clear();
        // so are FileProvider's folders, and each test has storage folders of its own
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int id(String name) {
        return app.app.getResources().getIdentifier(name, "id", app.app.getPackageName());
    }

    public SharedPreferences prefs() {
        return app.app.getSharedPreferences("chembean", Context.MODE_PRIVATE);
    }

    /** The English text of a string the screens look up by name. */
    public String text(String name) {
        return app.app.getString(CommonUtils.getStringResId(app.app, name, "en"));
    }

    /** Logs in and shows the Mine tab. */
    public Activity logInToMine(String phone, String password) throws Exception {
        main = app.logIn(phone, password);
        return showMine();
    }

    /** Shows the Mine tab of the main screen. */
    public Activity showMine() throws Exception {
        app.current = main;
        app.pressMainTab(2);
        return main;
    }

    /** Taps the Mine tab's header view (by id; "1:right" for the button row), or a grid cell (by position, 2 = account .. 11 = profile). */
    public Activity mine(Object idOrPosition) throws Exception {
        app.current = main;
        Fragment mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(id("mineFragment"));
        RecyclerView rv = mine.getView().findViewById(id("recycler_view"));
        Thread.sleep(600); // CommonUtils.isFastDoubleClick
        if (idOrPosition instanceof Integer) {
            AppDriver.press(AppDriver.child(rv, (Integer) idOrPosition));
        } else {
            String[] at = ((String) idOrPosition).split(":");
            int pos = at.length > 1 ? Integer.parseInt(at[0]) : 0;
            AppDriver.press(AppDriver.child(rv, pos).findViewById(id(at[at.length - 1])));
        }
        return app.settle();
    }

    /** The screen's list by id name. */
    public ListView list(String idName) {
        return (ListView) app.view(idName);
    }

    /** Row pos of the screen's list as the phone shows it (the list scrolled to it). */
    public View row(String listId, int pos) {
        return AppDriver.child(list(listId), pos);
    }

    /** Taps row pos of the screen's list (a row's own listener, else the list's item listener). */
    public Activity row(int pos) throws Exception {
        ListView list = list("listView");
        View content = AppDriver.child(list, pos).findViewById(id("rl_content"));
        Thread.sleep(600);
        if (content != null && content.hasOnClickListeners()) AppDriver.press(content);
        else AppDriver.pressItem(list, pos);
        return app.settle();
    }

    /** The row of the list showing this text in its textKey view, -1 if none. */
    public int rowOf(String key) {
        ListView list = list("listView");
        for (int i = 0; i < list.getCount(); i++) {
            android.widget.TextView t = AppDriver.child(list, i).findViewById(id("textKey"));
            if (t != null && key.equals(t.getText().toString())) return i;
        }
        return -1;
    }

    /** Taps a view of the bottom popup the screen shows last. */
    public Activity popup(String idName) throws Exception {
        AppDriver.press(shadowOf(app.app).getLatestPopupWindow().getContentView().findViewById(id(idName)));
        return app.settle();
    }
}
