/*
 * Gives fragments shared helpers: view lookup inside contentView, a language setting read from the
 * chembean preferences, a lazily created toast and progress dialog, HTTP posts delegated to
 * OkServiceExecute, and JSON readers that tolerate null. The toast and dialog are each created
 * once and reused, and onDestroy dismisses the dialog before the fragment is torn down.
 */
package com.zennetro.chembeango.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.data.Entry;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.widget.MyToast;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fragment基类：contentView由子类在onCreateView里设置，findViewById在其中查找
 */
public abstract class BaseFragment extends Fragment {
    protected View contentView;
    /** the chart point last chosen by the user on a chart screen */
    protected Entry selectEntry;
    private MyToast toast;
    private ProgressDialog progressDialog;

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned. It returns null before contentView is set.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    protected SharedPreferences basePreferences() {
        return getActivity().getSharedPreferences("chembean", Context.MODE_PRIVATE);
    }

    protected String baseLanguage() {
        return basePreferences().getString("language", "en");
    }

    /**
     * 1 中文，2 英文
     */
    public int getLanguage() {
        // Any stored value other than zh, including the default en, maps to 2.
        return "zh".equals(baseLanguage()) ? 1 : 2;
    }

    /**
     * 按名字取当前语言的文字，没有这个名字时返回名字本身
     */
    public String getString(String key) {
        int id = CommonUtils.getStringResId(getActivity(), key, baseLanguage());
        // The resource id is looked up for baseLanguage, and a zero id means no match. For
        // example, getString("title") gives back "title" when nothing matches.
        return id == 0 ? key : getString(id);
    }

    public void showToast(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (toast == null) {
            toast = new MyToast(getActivity());
        }
        toast.show(msg, Toast.LENGTH_SHORT);
    }

    public void showlog(String msg) {
        Log.i("aaa", "" + msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once. Outside touches are ignored, but the back key can still cancel
        // it, since only outside-touch cancelling is turned off. The isShowing check below keeps
        // repeated calls from stacking.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyBoard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void doPost(String url, String json, HttpRequestInterface httpRequest) {
        // An empty or null url returns without calling httpRequest, so a caller waiting on that
        // callback never hears back; doPost2 follows the same rule.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkServiceExecute.getInstance().doPost(url, json, httpRequest);
    }

    protected void doPost2(String url, Map<String, String> params, HttpRequestInterface httpRequest) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkServiceExecute.getInstance().doPost2(url, params, httpRequest);
    }

    public int getJSONInt(JSONObject object, String key) {
        // optInt and optLong return 0 when the key is missing or its value can't be converted, and
        // a null object also gives 0.
        return object == null ? 0 : object.optInt(key, 0);
    }

    public long getJSONLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key, 0);
    }

    public String getJSONString(JSONObject object, String key) {
        // isNull is checked first because optString turns a JSON null into the text "null"; this
        // way both a missing key and a null give an empty string.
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

    @Override
    public void onDestroy() {
        // Dismissing before super keeps the progress dialog from outliving the fragment.
        closeDialog();
        super.onDestroy();
    }
}
