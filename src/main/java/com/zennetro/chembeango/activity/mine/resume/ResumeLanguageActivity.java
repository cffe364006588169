/*
 * Lets the user add or edit one language entry of a resume, made up of a language and a mastery
 * code, and posts it to the server. It is opened through start, and isFirst decides whether the
 * form starts blank or is filled from the JSON bean passed in. Each row opens
 * ResumeItemListActivity in single mode, with the list type used as the request code, and
 * onActivityResult writes the returned value back. commit checks both fields and sends them with
 * the entry id, which is empty for a new entry. On success it asks ActivityManager to refresh the
 * resume screens, then closes.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

/**
 * 语言
 */
public class ResumeLanguageActivity extends ResumeBaseActivity implements View.OnClickListener {

    /**
     * True when creating a new entry. In that case setData is skipped and an empty id is sent.
     */
    private boolean isFirst = true;
    private int cvId;
    private TextView languageTv, degressTv;//语言，语言熟练度
    private LinearLayout languageLy, degressLy;//语言，语言熟练度 点击选择
    /**
     * Entry being edited. It is replaced by the parsed bean extra when one is given, and otherwise
     * stays a fresh object.
     */
    private ResumeBean.Language bean = new ResumeBean.Language();
    /**
     * Mastery code from 1 to 4 as returned by the picker, not the label shown in degressTv. This
     * code is what commit sends.
     */
    private String degress = "";//语言熟练度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        cvId = getIntent().getIntExtra("cvId", 0);
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        String beanStr = getIntent().getStringExtra("bean");
        if (!TextUtils.isEmpty(beanStr)) {
            bean = JSON.parseObject(beanStr, ResumeBean.Language.class);
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_language);
        setTitleText(getString("language"));
        setSimpleFinish();
        setTitleRightText(getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        languageTv = (TextView) findViewById(R.id.language_languageTv);
        degressTv = (TextView) findViewById(R.id.language_degressTv);
        languageLy = (LinearLayout) findViewById(R.id.language_languageLy);
        degressLy = (LinearLayout) findViewById(R.id.language_degressLy);
        setTextViewText(R.id.language_language_mTv, getString("language"));
        setTextViewText(R.id.language_degress_mTv, getString("language_degree"));
        languageLy.setOnClickListener(this);
        degressLy.setOnClickListener(this);
        if (!isFirst) {
            setData();
        }
    }

    /**
     * Fills the form from bean. The mastery code is kept in degress, and only its label is
     * displayed.
     */
    private void setData() {
        languageTv.setText(bean.language);
        degress = bean.masteryDegree;
        degressTv.setText(getLanguageDree(degress));
    }
    /**
     * Maps a mastery code to its label in the app's current language; for example "3" gives 熟练 or
     * Skilled. Any other code gives an empty string. The labels are the same ones type 8 uses in
     * ResumeItemListActivity.
     */
    public static String getLanguageDree(String degree) {
        if (DataUtils.getInstance().getLanguage() == 1) {
            if (degree.equals("1")) {
                return "一般";
            } else if (degree.equals("2")) {
                return "良好";
            } else if (degree.equals("3")) {
                return "熟练";
            } else if (degree.equals("4")) {
                return "精通";
            }
        } else {
            if (degree.equals("1")) {
                return "General";
            } else if (degree.equals("2")) {
                return "Good";
            } else if (degree.equals("3")) {
                return "Skilled";
            } else if (degree.equals("4")) {
                return "Proficient";
            }
        }
        return "";
    }

    @Override
    protected void photoResult(String imagePath) {

    }


    public static void start(boolean isFirst, String bean, Context context, int cvId) {
        Intent intent = new Intent(context, ResumeLanguageActivity.class);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("cvId", cvId);
        // The bean extra is added only when it is non-empty; otherwise initData keeps its default
        // bean.
        if (!TextUtils.isEmpty(bean)) {
            intent.putExtra("bean", bean);
        }
        context.startActivity(intent);
    }

    private void commit() {
        // The check uses the visible language text but the stored mastery code.
        if (!isCanCommit(languageTv.getText().toString(), degress)) {
            showToast(getString("withdrawHint"));
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("cvId", cvId);
        jsonObject.put("version", Version.getVersionCode(THIS));
        // This field carries getLanguage(), while the chosen language text goes in language2.
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("language2", languageTv.getText().toString());
        jsonObject.put("masteryDegree", degress);
        // A new entry sends an empty id; an edit sends the existing one.
        if (isFirst) {
            jsonObject.put("id", "");
        } else {
            jsonObject.put("id", bean.id);
        }
        doPost(Urls.editCVLanguage(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String successResult, int requestCode) {
                // Both resume screens are asked to refresh before this one closes.
                ActivityManager.getInstance().refreshResumeExperienceList();
                ActivityManager.getInstance().refreshResume();
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void requestFailed(String failedResult, int requestCode) {
                showToast(failedResult);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The request codes equal the picker types, 7 and 8, and onActivityResult uses them to
        // tell the two answers apart.
        switch (v.getId()) {
            case R.id.language_languageLy://语言
                //熟悉语言
                ResumeItemListActivity.startForResult(7, languageTv.getText().toString(), true, this, 7);
                break;
            case R.id.language_degressLy://熟练程度
                //熟悉程度
                ResumeItemListActivity.startForResult(8, degress, true, this, 8);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_CODE is handled; any other result leaves the fields unchanged.
        if (resultCode == ResumeItemListActivity.RESULT_CODE) {
            String values = data.getStringExtra("values");
            if (requestCode == 7) {//熟悉语言
                languageTv.setText(values);
            } else if (requestCode == 8) {//熟练程度
                // The code is kept in degress for commit, and only its label is shown.
                degress = values;
                degressTv.setText(getLanguageDree(degress));
            }
        }
    }
}
