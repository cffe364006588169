/*
 * Base activity on top of HttpBaseActivity that sets up shared per-screen state in onCreate and
 * offers helpers to its subclasses. onCreate opens the private "chembean" preferences, reads the
 * language code and the saved user id into the static Constant.UserId, creates the toast helper
 * and registers the activity with ActivityManager. onDestroy dismisses any progress dialog and
 * hands the same instance back to ActivityManager. Subclasses must call super.onCreate before
 * using THIS, sharedPreferences, language or toast, because all four are null until then. The
 * other methods are standalone utilities: localized strings, a single reused progress dialog,
 * fragment display, JSON readers that tolerate null, storage folders, size text, list measuring,
 * IP lookup and chat extension switching.
 */
package com.zennetro.chembeango.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.chat.CBGExtensionModule;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.MyToast;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有界面的基类：偏好设置、多语言文字、提示、进度框、json取值
 * 父类：HttpBaseActivity（doPost、doPost2、doGet、upLoadFiles）
 */
public abstract class BaseActivity extends HttpBaseActivity {
    private static final String TAG = "aaa";

    /**
     * Refers to this instance, so anonymous inner classes can pass the activity as a Context
     * without a qualified this.
     */
    public BaseActivity THIS;
    public SharedPreferences sharedPreferences;
    public MyToast toast;
    //"zh" 或 "en"
    public String language;
    /**
     * Created on the first showDialog call and reused after that; null means no dialog has been
     * shown yet.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        THIS = this;
        sharedPreferences = getSharedPreferences("chembean", Context.MODE_PRIVATE);
        // Defaults to "en" when nothing has been saved. It is read only once here, so a later
        // change to the preference is seen by getLanguage but not by this field until the activity
        // is created again.
        language = sharedPreferences.getString("language", "en");
        // Every new activity overwrites the static id with the stored one; it is 0 when no user id
        // has been saved.
        Constant.UserId = sharedPreferences.getInt("userId", 0);
        toast = new MyToast(this);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is unregistered, so a visible dialog does
        // not outlive its window.
        closeDialog();
        ActivityManager.getInstance().destoryActivity(this, false);
        super.onDestroy();
    }

    /**
     * 按名字取当前语言的文字，没有这个名字时返回名字本身
     */
    public String getString(String key) {
        // An id of 0 means no resource exists for the key, so the key itself is returned; for
        // example, an unknown key "abc" gives "abc".
        int id = CommonUtils.getStringResId(this, key, language);
        return id == 0 ? key : getString(id);
    }

    /**
     * 1 中文，2 英文
     */
    public int getLanguage() {
        // Reads the preference on each call instead of the cached field, so it follows changes
        // made after onCreate. Any value other than "zh", including the default "en", gives 2.
        return "zh".equals(sharedPreferences.getString("language", "en")) ? 1 : 2;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        toast.show(msg, duration);
    }

    public void showLog(String msg) {
        Log.i(TAG, "" + msg);
    }

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String msg) {
        // A dialog shown on a finishing activity can fail or leak its window, so the call is
        // ignored in that state.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null message becomes "Loading...". The text is replaced even while the dialog is
        // visible, so repeated calls only update the message.
        progressDialog.setMessage(msg == null ? "Loading..." : msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isDialogShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 默认把fragment放到整个界面上，子类可改成自己的容器
     */
    public void showFragment(Fragment fragment) {
        // Replaces whatever fills the window's content area and adds the change to the back stack,
        // so the back key pops it. commitAllowingStateLoss avoids the exception thrown after state
        // is saved, but the change may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, null)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public View inflate(int layoutId) {
        // With a null root, the layout parameters of the layout's root are not applied.
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    public void setTextViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still provides a window token, so the keyboard
        // can be hidden anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 所有内容都不为空时才可以提交
     */
    public boolean isCanCommit(String... values) {
        // Each value is trimmed, so " " counts as empty. For example, ("a", " ") returns false,
        // and a call with no values returns true.
        for (String value : values) {
            if (value == null || value.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * These readers return 0 or null for a null object, and 0 when the key is missing or not
     * numeric.
     */
    public int getJSONInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key, 0);
    }

    public long getJSONLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key, 0);
    }

    public double getJSONDouble(JSONObject object, String key) {
        return object == null ? 0 : object.optDouble(key, 0);
    }

    /**
     * 没有或为null时返回""
     */
    public String getJSONString(JSONObject object, String key) {
        // isNull is true both for a missing key and for an explicit JSON null. Without this check,
        // optString would turn a JSON null into the text "null".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public JSONArray getJSONArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * 应用自己的存储目录（不存在时新建）
     */
    public File getStorageDieFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal app
        // storage is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getStorageDieFile(String name) {
        File dir = new File(getStorageDieFile(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getFileSize(long size) {
        // Two decimals above the byte range. For example, 1023 gives "1023B", 1536 gives "1.50KB"
        // and 5242880 gives "5.00MB"; a negative size falls into the byte branch.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when that
        // resource does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 所有条目高度加分割线
     */
    public int measureListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Items built without a parent may have no layout parameters, and measuring needs
            // them.
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Specs of 0 mean unconstrained measuring, so each item reports its natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. For example, three 100px rows with a 2px divider give
        // 300 + 2 × 2 = 304; an empty adapter gives 0.
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    /**
     * 本机IPv4地址，没有时返回""
     */
    public String getHostIP() {
        try {
            // Returns the first non-loopback IPv4 address in the order the platform lists
            // interfaces and addresses. An exception stops the search.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 聊天输入栏的插件按会话类型切换（见CBGExtensionModule.setType）
     */
    public void reSetExtensionMudule(int type) {
        // Only CBGExtensionModule instances receive the type; other registered modules are left
        // unchanged, and a null list means there is nothing to update.
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        if (modules == null) {
            return;
        }
        for (IExtensionModule module : modules) {
            if (module instanceof CBGExtensionModule) {
                ((CBGExtensionModule) module).setType(type);
            }
        }
    }
}
