package com.zennetro.chembeango.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.zennetro.chembeango.ActivityManager;

import stubserver.StubServer;

/**
 * Drives the app as a person would under Robolectric: starts the server stand-in on 127.0.0.1,
 * points the app's host setting at it, launches the manifest's launcher activity and follows the
 * activities the app starts; clicks and types by view id name. Used by the start and the tests
 * (as a test class's @Rule, the server stand-in stops after each test).
 */
public class AppDriver extends org.junit.rules.ExternalResource {
    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity current;

    public AppDriver() {
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        ActivityManager.getInstance().getActivityList().clear(); // the app's list of its screens: those of an earlier test are gone
        com.zennetro.chembeango.util.Constant.UserId = 0; // and the logged-in user of an earlier test
        // the app's own setting (HostUrlSetActivity's "host_url" preference), read by SplashActivity
        app.getSharedPreferences("host_url", Context.MODE_PRIVATE).edit().putString("key", "http://127.0.0.1:" + server.getPort()).commit();
    }

    /** As a test class's @Rule: the server stand-in stops after each test. */
    @Override
    protected void after() {
        stop();
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and follows what it starts. */
    public Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Registers the account on the server stand-in and logs in through the app's screens: the main screen. */
    public Activity logIn(String phone, String password) throws Exception {
        server.addAccount(phone, phone + "@example.com", "user" + phone, password);
        return logInExisting(phone, password);
    }

    /** Logs in through the app's screens from its start, as an account the server stand-in already holds: the main screen. */
    public Activity logInExisting(String phone, String password) throws Exception {
        launch();
        click("iv_skip");
        if (inDialog("protocol_agree") != null) click("protocol_agree"); // the privacy terms the login screen opens with
        tick(view("cb_privacy"), true);
        type("userInput", phone);
        type("psdInput", password);
        return click("loginButton");
    }

    /** Logs in on this phone as another account, the way the next start after a log-out sees it: the main screen. */
    public Activity logInAgain(String phone, String password) throws Exception {
        app.getSharedPreferences("chembean", Context.MODE_PRIVATE).edit().putBoolean("isLogined", false).commit();
        ActivityManager.getInstance().getActivityList().clear();
        launch();
        tick(view("cb_privacy"), true);
        type("userInput", phone);
        type("psdInput", password);
        return click("loginButton");
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!controllers.isEmpty()) {
            controllers.get(controllers.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        asked.add(asking);
        asking = null;
        current = controller.get();
        return settle();
    }

    /** Starts an activity of the manifest by its class name, as the system does for one that is exported. */
    public Activity startExported(String className) throws Exception {
        android.content.ComponentName name = new android.content.ComponentName(app.getPackageName(), className);
        if (!app.getPackageManager().getActivityInfo(name, 0).exported) {
            throw new SecurityException(className + " is not exported");
        }
        return start(new Intent().setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The WeChat app's answer to the app's sign-in request (SendAuth), handed to <package>.wxapi.WXEntryActivity as WeChat does. */
    public Activity weChatAnswers(String code) throws Exception {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = code;
        resp.state = app.getPackageName();
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + com.zennetro.chembeango.wxapi.WXUtils.APP_ID;
        args.bundle = bundle;
        args.flags = -1; // a new task, as from another app
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return settle();
    }

    /**
     * Runs the main looper while background work goes on, and follows each activity started (an implicit
     * intent through the manifest's intent filters, as the system resolves it). Returns once nothing has
     * happened for a quiet period: no activity started or finished and no call to the server stand-in
     * arriving, running or ending (a slow machine only makes it wait longer; it gives up after a minute).
     */
    public Activity settle() throws Exception {
        long quietSince = System.currentTimeMillis(), end = quietSince + 60_000;
        int seen = server.activity();
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                asking = new Intent(next);
                if (resolve(next)) {
                    return start(next);
                }
            }
            if (current.isFinishing() && controllers.size() > 1) {
                back();
                quietSince = System.currentTimeMillis();
                continue;
            }
            Thread.sleep(50);
            int now = server.activity();
            if (next != null || now < 0 || now != seen) {
                quietSince = System.currentTimeMillis();
            }
            seen = now;
        }
        return current;
    }

    private static final long QUIET_MS = 500;
    /** The intent each screen was started with as the app asked for it (before it was resolved), to hand its result back. */
    private final List<Intent> asked = new ArrayList<>();
    private Intent asking;

    /** Names the app's activity an intent resolves to; false when it is another app's (not here). */
    private boolean resolve(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return false;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return app.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** The finished screen goes; the one below gets its result (when it asked for one) and resumes. */
    private void back() {
        ActivityController<? extends Activity> done = controllers.remove(controllers.size() - 1);
        ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
        done.pause();
        Intent request = asked.remove(asked.size() - 1);
        if (request != null) {
            try {
                shadowOf(below.get()).receiveResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result to hand back
            }
        }
        below.resume();
        done.stop().destroy();
        current = below.get();
    }

    /** Waits (running the main looper) until the condition holds; fails only after a bound no slow machine reaches. */
    public void waitFor(String what, java.util.function.BooleanSupplier condition) throws Exception {
        until(what, condition);
        settle();
    }

    /** Waits as waitFor does, but leaves what the app started meanwhile unfollowed (shadowOf(app).getNextStartedActivity()). */
    public void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("gave up waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits as waitFor does, but follows the screens the app starts meanwhile (for a condition on the current screen). */
    public void settleUntil(String what, java.util.function.BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean(); settle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("gave up waiting for " + what);
        }
    }

    /** The app's id of this view id name. */
    public int id(String idName) {
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** The app's string of this name. */
    public String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** Row i of a list as the phone shows it: the list scrolled to it (row i is its adapter position). */
    public static View child(ViewGroup list, int i) {
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView recycler = (androidx.recyclerview.widget.RecyclerView) list;
            recycler.scrollToPosition(i);
            layOut(recycler);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            return holder == null ? null : holder.itemView;
        }
        if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView rows = (android.widget.AbsListView) list;
            rows.setSelection(i);
            layOut(rows);
            return rows.getChildAt(i - rows.getFirstVisiblePosition());
        }
        layOut(list);
        return list.getChildAt(i);
    }

    /** A person taps row i of a list: the list scrolls to it, and the row must be one a user can see. */
    public static void pressItem(android.widget.AdapterView<?> list, int i) {
        View row = pressable(child(list, i), "row " + i);
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
    }

    /**
     * A person taps tab i of the TabLayout of this id and waits while the pager of that id slides to its page
     * (Robolectric draws no frames: the slide is run through them).
     */
    public void pressTab(String tabsId, int i, String pagerId) throws Exception {
        pressTab(((com.google.android.material.tabs.TabLayout) view(tabsId)).getTabAt(i).view, pagerId);
    }

    /** A person taps tab i (0 home, 1 notice, 2 mine) of the main screen's bottom bar. */
    public Activity pressMainTab(int i) throws Exception {
        Thread.sleep(600);
        press(((ViewGroup) view("bottom_navigation_bar_item_container")).getChildAt(i));
        return settle();
    }

    /** A person taps the tab view and waits while the pager of that id slides to its page. */
    public void pressTab(View tab, String pagerId) throws Exception {
        Thread.sleep(600);
        press(tab);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view(pagerId).computeScroll();
        }
        settle();
    }

    /**
     * A person taps the view: it must be one a user can see and press (see pressable). A view with no click of
     * its own inside a list or grid row passes the tap to what holds it, as a finger's does: the clickable box
     * around it, else the row (the list's item click).
     */
    public static boolean press(View view) {
        pressable(view, "view");
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView || row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        for (View box = view; !view.isClickable() && row.getParent() instanceof ViewGroup; box = (View) box.getParent()) {
            if (box.isClickable()) return pressable(box, "box").performClick();
            if (box == row) {
                if (!(row.getParent() instanceof android.widget.AdapterView)) break;
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int i = list.getPositionForView(pressable(row, "row"));
                return list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        return view.performClick();
    }

    /** A person ticks or clears the box: a tap where it is not so already (see pressable). */
    public static void tick(View box, boolean checked) {
        if (((android.widget.CompoundButton) box).isChecked() != checked) press(box);
    }

    /** A person long-presses the view (see pressable). */
    public static boolean pressLong(View view) {
        return pressable(view, "view").performLongClick();
    }

    /** Runs the main looper and lays the view's window out where a layout is pending, as the next frame does. */
    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        if (root.isLayoutRequested() && root.getWidth() > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /**
     * The view, if a person could see and press it on the phone: it is shown, has a width and a height, lies
     * inside its window once its scrolling parents were scrolled to it, and (a button, a clickable box or an
     * icon) shows a word or an image. Else the test fails, naming the view.
     */
    public static View pressable(View view, String what) {
        if (view == null) throw new AssertionError("no " + what + " to press");
        String name = name(view, what);
        layOut(view);
        if (!view.isShown()) throw new AssertionError(name + " is not shown");
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(view);
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.width() < Math.min(view.getWidth(), 8) || seen.height() < Math.min(view.getHeight(), 8)) {
            throw new AssertionError(name + " lies outside its window (" + seen + ")");
        }
        if (!showsSomething(view)) throw new AssertionError(name + " shows no word and no image");
        if (!view.isEnabled()) throw new AssertionError(name + " is not enabled");
        if (underDialog(view)) throw new AssertionError(name + " lies under a dialog that is showing");
        return view;
    }

    /** A dialog of the view's activity shows above the view's window (one shown after the dialog the view stands in, if any; a popup's view is above them). */
    private static boolean underDialog(View view) {
        View root = view.getRootView();
        if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            return false;
        }
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        int above = 0;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getWindow() != null && shown.get(i).getWindow().peekDecorView() == root) above = i + 1;
        }
        for (int i = above; i < shown.size(); i++) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == activityOf(view.getContext())) return true;
        }
        return false;
    }

    /** The activity a window's context stands for (a dialog of another activity lies in that activity's window stack). */
    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static String name(View view, String what) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : what;
        } catch (android.content.res.Resources.NotFoundException e) {
            return what;
        }
    }

    /** A word or an image a person sees on or in the view (a field, a chart or another drawn view shows itself). */
    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        if (view instanceof android.widget.EditText) return true;
        if (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).getButtonDrawable() != null) return true;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0) return true;
            if (text.getText().length() == 0 && text.getHint() != null && text.getHint().toString().trim().length() > 0) return true; // a hint shows
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) if (d != null) return true;
            return false;
        }
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null
                    || (!(view instanceof android.widget.ImageButton) && view.getBackground() != null);
        }
        if (view instanceof ViewGroup) {
            if (view.getBackground() instanceof android.graphics.drawable.BitmapDrawable) return true;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) return true;
            }
            return false;
        }
        return true;
    }

    /** The first view of this type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of this id in the top dialog showing over the current screen, or null. */
    public View inDialog(String idName) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == current) return shown.get(i).findViewById(id(idName));
        }
        return null;
    }

    /** The view of this id a person sees: in the dialog showing over the screen, else on the screen. */
    public View view(String idName) {
        View view = inDialog(idName);
        if (view == null) view = current.findViewById(id(idName));
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return view;
    }

    public Activity click(String idName) throws Exception {
        Thread.sleep(600); // the app drops a second tap within 500 ms (CommonUtils.isFastDoubleClick)
        press(view(idName));
        return settle();
    }

    public void type(String idName, String text) {
        type(view(idName), text);
    }

    /** A person types into the field: one they can see and tap into, that takes typing (not one that only opens a choice). */
    public static void type(View field, String text) {
        pressable(field, "field");
        if (!(field instanceof android.widget.EditText) || !field.isFocusable()) throw new AssertionError(name(field, "field") + " takes no typing");
        ((TextView) field).setText(text);
    }

    /** The text the view of this id shows on the current screen. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The texts of the visible views of the current screen, one line each with the id name. */
    public String screen() {
        StringBuilder out = new StringBuilder(current.getClass().getName()).append('\n');
        dump(current.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : "";
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    /**
     * A JPush notification with these extras (JSON) arrives and is tapped: the two broadcasts JPush sends
     * reach the app's manifest-registered receiver through the system. Nothing arrives while push is stopped.
     */
    public Activity push(String extrasJson) throws Exception {
        if (cn.jpush.android.api.JPushInterface.isPushStopped(app)) return settle();
        for (String action : new String[] {cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                    .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 1)
                    .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE, app.getApplicationInfo().loadLabel(app.getPackageManager()).toString())
                    .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, "")
                    .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extrasJson));
            settle();
        }
        return current;
    }

    public void stop() {
        server.stop();
    }
}
