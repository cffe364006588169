/*
 * Lists the applications waiting for the user's review and lets the user approve or refuse each
 * one. init sets the title and toolbar, then getApplysAction fetches the list off the UI thread;
 * its response replaces data and installs a fresh adapter. Each row's buttons call resultAction
 * with that row's id and 1 to approve or 2 to refuse, and a successful result shows a toast and
 * fetches the whole list again. Responses reach requestSuccess or requestFailed on the UI thread
 * and are told apart by the type constant passed with each request.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ApplicationsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的审核.
 */
@EFragment(R.layout.fragment_list_text)
public class MyVerifyFragment extends BaseBackFragment implements HttpRequestInterface {

    /**
     * Returns the subclass, because it is the one that binds views, runs init and moves requests
     * onto the right threads; the arguments start empty.
     */
    public static MyVerifyFragment_ newInstance() {
        Bundle args = new Bundle();

        MyVerifyFragment_ fragment = new MyVerifyFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /** 控件. */
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    ListView listView;

    /**
     * Replaced on each list response rather than notified, because data is reassigned to a new
     * list each time.
     */
    private MyVerifyAdapter adapter;

    /** 获取申请信息数据. */
    private List<ApplicationsResponse> data;

    /**
     * Tags for the list request and the review-result request; requestSuccess switches on them,
     * and requestFailed checks for the list tag.
     */
    private static final int GETVERTIFY = 1;
    private static final int RESULT = 2;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;  // 保存语言信息.

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en"; requests send 1 for "zh" and 2 otherwise.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myVerify", language)));
        initToolbarNav(toolbar, mainActivity);

        // 获取申请信息.
        getApplysAction();
    }

    /**
     * ListView Item.
     */
    public class MyVerifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both requestSuccess and requestFailed set data before they create the adapter, so
            // data is already assigned when this runs.
            return data.size();
        }

        @Override
        public ApplicationsResponse getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyVerifyFragment.MyVerifyAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = new MyVerifyFragment.MyVerifyAdapter.ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated against the parent with attachToRoot false, so the row takes its layout
                // params from the list.
                convertView = inflater.inflate(R.layout.listitem_myverify, parent, false);
                holder.applierText = (TextView) convertView.findViewById(R.id.applierText);
                holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
                holder.bt_refuse = (Button) convertView.findViewById(R.id.bt_refuse);
                holder.bt_approve =(Button) convertView.findViewById(R.id.bt_approve);
                convertView.setTag(holder);
            } else {
                holder = (MyVerifyFragment.MyVerifyAdapter.ViewHolder) convertView.getTag();
            }
            final ApplicationsResponse apply = getItem(position);
            String status = "";
            // Each row reads the language again from preferences instead of using the language
            // field.
            String lang = preferences.getString("language", "en");
            // Maps the application type to a localized label; a type that matches none of these
            // leaves the label empty.
            if (apply.type.equals("JOIN")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeJoin", lang));
            } else if (apply.type.equals("CHEMICAL")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeChemical", lang));
            } else if (apply.type.equals("SYNTHENTIC")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeSynthentic", lang));
            } else if (apply.type.equals("SEPARATION")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeSeparation", lang));
            } else if (apply.type.equals("SUPPLY")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeSupply", lang));
            } else if (apply.type.equals("PURCHASE")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typePurchase", lang));
            } else if (apply.type.equals("CERTIFY")) {
                status = getString(CommonUtils.getStringResId(mainActivity, "typeCertify", lang));
            }

            holder.applierText.setText(apply.author);
            holder.statusText.setText(status);
            holder.bt_approve.setText(getString(CommonUtils.getStringResId(mainActivity, "agree", lang)));
            holder.bt_refuse.setText(getString(CommonUtils.getStringResId(mainActivity, "refuse", lang)));
            // Listeners are set on every bind and replace those of the recycled row, so each click
            // sends the id of the row now shown.
            holder.bt_approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 means approve.
                    resultAction(apply.getId(), 1);
                }
            });

            holder.bt_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2 means refuse.
                    resultAction(apply.getId(), 2);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView applierText;
            TextView statusText;
            Button bt_approve;
            Button bt_refuse;
        }

    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 获取申请信息请求.
     */
    @Background
    public void getApplysAction () {
        JSONObject params = new JSONObject();
        // userId falls back to 0 when none is stored.
        params.put("userId", preferences.getInt("userId", 0));
        params.put("language", (language.equals("zh")) ? 1 : 2);
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        // Tagged GETVERTIFY so that the response refills the list.
        new RequestService(Urls.approveListUrl(),params.toString(), this,GETVERTIFY).startRequest();
    }

    /**
     * 审核结果请求.
     */
    @Background
    public void resultAction(int id, int result) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userId", preferences.getInt("userId", 0));
        params.put("result", result);
        // The reason is sent empty for both approve and refuse.
        params.put("reason", "");
        params.put("language", (language.equals("zh")) ? 1 : 2);
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(getActivity()));
        // Tagged RESULT so that success brings a toast and a reload.
        new RequestService(Urls.uploadApproveUrl(),params.toString(), this, RESULT).startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String result, int type) {
        switch (type){
            case GETVERTIFY:
                // A new adapter is set on every list response, so the list redraws from the top
                // with the new data.
                data = JSON.parseArray(result, ApplicationsResponse.class);
                adapter = new MyVerifyFragment.MyVerifyAdapter();
                listView.setAdapter(adapter);
                break;
            case RESULT:
                mainActivity.toast.show(CommonUtils.getStringResId(mainActivity, "success", language), Toast.LENGTH_SHORT);
                // Reloads the list, since the response does not say which row it belongs to.
                getApplysAction();
                break;
        }
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int type) {
        // Every failure shows the error in a toast. Only a failed list request also empties the
        // list, so a failed approve or refuse leaves the rows as they were.
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        if (type == GETVERTIFY) {
            data = new ArrayList<>();
            adapter = new MyVerifyFragment.MyVerifyAdapter();
            listView.setAdapter(adapter);
        }
    }
}
