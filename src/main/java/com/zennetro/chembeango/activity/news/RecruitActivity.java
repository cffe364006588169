/*
 * Shows a job posting as a web page and lets the user send one of their resumes to it. The posting
 * arrives as JSON in the intent's "bean" extra; its URL is loaded into the WebView and its applied
 * flag sets the state of the delivery button. Tapping the button fetches the user's resumes. An
 * empty list leads to a dialog that opens resume management; otherwise a bottom popup lists the
 * resumes. Choosing one posts the application, and on success the button is disabled and other
 * screens are told about the new state.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.resume.ResumeListActivity;
import com.zennetro.chembeango.adapter.PopResumeAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.dto.ResumeListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.List;

public class RecruitActivity extends BaseActivity2 {
    /**
     * Posting parsed from the intent; its URL is shown, its id is sent with the application, and
     * its applied flag controls the button.
     */
    private RecentNewsResponse bean;

    private WebView webView;
    private TextView jianliBt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads bean, so initData has to run before it.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bean = JSON.parseObject(intent.getStringExtra("bean"), RecentNewsResponse.class);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_zhaopin);
        setTitleText(getString("recruit"));
        setSimpleFinish();
        this.jianliBt = (TextView) findViewById(R.id.jianliBt);
        this.webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMinimumFontSize(16);
        webView.loadUrl(bean.getUrl());
        setBt();
        jianliBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResumeList();
            }
        });
    }

    /**
     * Shows an applied posting as a grey, disabled "sent" button and any other posting as an
     * orange, enabled delivery button; it runs at startup and again after a successful
     * application.
     */
    private void setBt() {
        if (bean.isApplyed()) {
            jianliBt.setBackgroundResource(R.color.line_border);
            jianliBt.setEnabled(false);
            jianliBt.setText(getString("sent_resume"));
        } else {
            jianliBt.setBackgroundResource(R.color.orange);
            jianliBt.setEnabled(true);
            jianliBt.setText(getString("resume_delivery"));
        }
    }

    /**
     * Holds the popup built most recently, so its cancel and item listeners can dismiss it; each
     * call to showResumesDialog replaces it.
     */
    private PopupWindow pop = null;

    private void getResumeList() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("version", Version.getVersionCode(THIS));
        params.put("language", getLanguage());
        params.put("deviceType", 4);

        doPost(Urls.getCVList(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int status) {
                List<ResumeListBean> mList = JSON.parseArray(result, ResumeListBean.class);
                // With no resumes there is nothing to choose, so the user is offered the resume
                // screen instead of an empty list.
                if (mList.size() == 0) {
                    showEmptyResumeDialog();
                } else {
                    showResumesDialog(mList);
                }
            }

            @Override
            public void requestFailed(String errorMsg, int status) {
                showToast(errorMsg);
            }
        });
    }

    private void showEmptyResumeDialog() {
        new TipDialog.Builder(THIS)
                .setContent(getString("no_resume"))
                .setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog dialog) {
                        startActivity(ResumeListActivity.class);
                    }
                }).create().show();
    }

    /**
     * 展示简历
     *
     * @param mList
     */
    private void showResumesDialog(final List<ResumeListBean> mList) {
        pop = new PopupWindow(THIS);
        View view = inflate(R.layout.pop_resumelist);
        // A semi-transparent black background; together with the focusable and outside-touchable
        // settings, it lets a tap outside the popup close it.
        pop.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        TextView auth_cancle = (TextView) view.findViewById(R.id.auth_cancle);
        // The cancel label's resource is looked up by name for the current language rather than
        // taken from the default locale.
        auth_cancle.setText(getString(CommonUtils.getStringResId(THIS, "cancel", language)));
        auth_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopResumeAdapter(mList, THIS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pop.dismiss();
                // The position indexes the same list handed to the adapter, so the tapped row's
                // resume id is the one sent.
                sendResume(mList.get(position).getId());
            }
        });
        // The popup is anchored to the window's decor view and pinned to the bottom of the screen.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void sendResume(int resumeId) {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("resumeId", resumeId);
        params.put("id", bean.getId());
        params.put("version", Version.getVersionCode(THIS));
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        doPost(Urls.applyJob(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int status) {
                showToast(getString("apply_sucess"));
                // The local flag is updated and setBt runs again, so the button turns disabled
                // without reloading the posting.
                bean.setApplyed(true);
                setBt();
                // Other screens are passed the posting id so they can update their own applied
                // state.
                ActivityManager.getInstance().refreshResumeState(bean.getId());
            }

            @Override
            public void requestFailed(String errorMsg, int status) {
                showToast(errorMsg);
            }
        });
    }
}
