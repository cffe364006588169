/*
 * Runs the screen where the user writes a translation of an article and then submits it or saves
 * it as a draft. The intent supplies the original article id and an optional draft id. getData
 * loads the original article into bean and shows its title and text in a read-only panel. When a
 * draft id is present, getDraft fills the edit fields from that draft. The submit and save buttons
 * each ask for confirmation and then call commit with status 3 or 4. commit checks the input,
 * posts the edited text together with fields copied from bean, refreshes the draft list and closes
 * the screen.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.scanner.AnalyzeQRActivity_;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

/**
 * Features:发表译文
 */

public class PublicshTranslation extends BaseActivity2 implements View.OnClickListener {
    /**
     * Id of the article being translated; it is 0 when the intent has no such extra, and it is
     * sent with both the load and the publish requests.
     */
    private int originalId;
    /**
     * Id of an existing draft, or -1 for a new translation; it decides whether getDraft runs and
     * whether commit sends an "id" field.
     */
    private int id;

    private TextView originalTv;
    private EditText titleEt;
    private EditText contentEt;
    private Button commitBt;
    private FrameLayout sourceFl;
    private Button sourceBt;
    private Button saveBt;
    /**
     * Original article returned by getData; it stays null until that response arrives, and commit
     * copies its image, summary, keywords, chemical key and category into the publish request.
     */
    private NewsDeatailBean bean;

    private CheckBox checkBox_rule;
    private TextView tv_agree;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because getData and getDraft read the ids it sets, and initView
        // must run before the requests so their callbacks find the views already bound.
        initData();
        initView();
        getData();
        if (id != -1) {
            getDraft();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        originalId = intent.getIntExtra("originalId", 0);
        id = intent.getIntExtra("id", -1);
    }


    @Override
    protected void initView() {
        addContentView(R.layout.activity_publish_translation);
        setTitleText("发表译文");
        setSimpleFinish();
        originalTv = (TextView) findViewById(R.id.translation_originalTv);
        titleEt = (EditText) findViewById(R.id.translation_titleEt);
        contentEt = (EditText) findViewById(R.id.translation_contentEt);

        this.checkBox_rule = (CheckBox) findViewById(R.id.checkBox_rule);
        this.tv_agree = (TextView) findViewById(R.id.tv_agree);

        commitBt = (Button) findViewById(R.id.translation_commitBt);
        sourceFl = (FrameLayout) findViewById(R.id.translation_sourceFl);
        sourceBt = (Button) findViewById(R.id.translation_sourceBt);
        saveBt = (Button) findViewById(R.id.translation_saveBt);
        // The source panel starts hidden, and the source button toggles it in onClick.
        sourceFl.setVisibility(View.GONE);

        setCheckbox();

        commitBt.setOnClickListener(this);
        sourceBt.setOnClickListener(this);
        saveBt.setOnClickListener(this);


    }

    /**
     * Builds the agreement text from two string resources: a grey first part and an underlined
     * orange second part that opens AnalyzeQRActivity_ on a bundled asset HTML page.
     */
    private void setCheckbox() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        SpannableString s1 = new SpannableString(getString("observe1"));
        s1.setSpan(new ForegroundColorSpan(0xff666666), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(s1);

        SpannableString s2 = new SpannableString(getString("observe2"));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffdd6e4c);
                ds.setUnderlineText(true);

            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(THIS, AnalyzeQRActivity_.class);
                intent.putExtra("url", "file:///android_asset/chembeango.html");
                startActivity(intent);
            }
        };
        s2.setSpan(clickableSpan, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(s2);

        tv_agree.setText(stringBuilder);
        // A ClickableSpan receives no taps unless the TextView uses LinkMovementMethod.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());

    }


    private void getData() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("originalId", originalId);
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));
        // translateType 1 and the possibly -1 id are sent as given, so the same call serves both
        // new translations and draft edits.
        params.put("translateType", 1);
        params.put("id", id);
        doPost(Urls.getNewsById(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int status) {
                bean = JSON.parseObject(result, NewsDeatailBean.class);
                // With the title "A" and the content "B", the panel shows two indented lines: "标题：
                // A" and "原文： B".
                String text = "    标题： " + bean.getTitle() + "\n    原文： " + bean.getContent();

                originalTv.setText(text);
            }

            @Override
            public void requestFailed(String errorMsg, int status) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Loads a saved draft, using currentType 2, and puts its title and content into the edit
     * fields.
     */
    private void getDraft() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("id", id);
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));
        params.put("currentType", 2);

        doPost(Urls.getPreviewNewsById(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int status) {
                // This local bean shadows the field, so loading the draft never replaces the
                // original article that commit depends on.
                NewsDeatailBean bean = JSON.parseObject(result, NewsDeatailBean.class);
                titleEt.setText(bean.getTitle());
                contentEt.setText(bean.getContent());
            }

            @Override
            public void requestFailed(String errorMsg, int status) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Status 3 submits the translation for review and status 4 saves it as a draft; the checks run
     * in order and the first failure shows a toast and stops.
     */
    private void commit(final int status) {
        if (!checkBox_rule.isChecked()) {
            showToast("请仔细阅读平台用户声明，并同意之后才能提交");
            return;
        }
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(contentEt.getText().toString())) {
            showToast("请输入译文");
            return;
        }
        // This check can still fail after the text checks pass if the original article has not
        // loaded yet or its request failed.
        if (bean == null) {
            showToast("原文加载中，请稍后再试");
            // This only starts a new load of the original, so the user has to tap submit or save
            // again once it arrives.
            getData();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("originalId", originalId);
        params.put("title", titleEt.getText().toString());
        params.put("content", contentEt.getText().toString());
        params.put("imageurl", bean.getImgUrl());
        params.put("summary", bean.getSummary());
        params.put("fromtype", bean.getFromtype());
        params.put("keyword", bean.getKeywords());
        params.put("agree", 1);
        params.put("agreetop", 0);
        params.put("allowreprint", 1);
        params.put("chemical", bean.getChemcialKey());
        params.put("status", status);
        params.put("xstype", 2);
        params.put("categoryChemistry",bean.getCategoryChemistry());
        // For a new translation the id is left out; for a draft it is sent so the request refers
        // to that draft.
        if (id != -1) {
            params.put("id", id);
        }
        params.put("language", getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));
        doPost(Urls.publishTranslationArticle(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int status2) {
                // The status chosen by the button picks the toast, and the callback's own status2
                // is ignored.
                if (status == 3) {
                    showToast("提交成功，请耐心等待审核" + result);
                } else if (status == 4) {
                    showToast("保存成功");
                }
                // Other screens are told to refresh their draft lists before this screen closes,
                // so a new or changed draft shows up there.
                ActivityManager.getInstance().refreshNewsDraft();
                finish();
            }

            @Override
            public void requestFailed(String errorMsg, int status2) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submit and save differ only in the confirmation text and in the status passed to commit.
        switch (v.getId()) {
            case R.id.translation_sourceBt:
                if (sourceFl.getVisibility() == View.GONE) {
                    sourceFl.setVisibility(View.VISIBLE);
                } else {
                    sourceFl.setVisibility(View.GONE);
                }
                break;
            case R.id.translation_commitBt:
                new TipDialog.Builder(THIS)
                        .setContent("是否确认要提交？")
                        .setButton(null, new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                commit(3);
                            }
                        }).create().show();

                break;
            case R.id.translation_saveBt:
                new TipDialog.Builder(THIS)
                        .setContent("是否确认要保存？")
                        .setButton(null, new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                commit(4);
                            }
                        }).create().show();
                break;
        }
    }
}
