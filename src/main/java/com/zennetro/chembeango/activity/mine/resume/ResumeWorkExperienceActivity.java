/*
 * Lets the user create or edit one work-experience entry of a résumé and post it to the server.
 * `start` packs `isFirst`, `cvId` and an optional JSON entry into the intent. `onCreate` then runs
 * `initData`, which reads those extras into fields, before `initView`, which binds the views and
 * fills them from `bean` only in edit mode. The end date lives in `time2`, apart from its label,
 * so the "still on job" box can show the "now" text without losing the date. `describe` is filled
 * from `ResumeEditTextActivity` results, and `commit` validates, posts, refreshes the résumé
 * screens through `ActivityManager` and finishes.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

public class ResumeWorkExperienceActivity extends ResumeBaseActivity implements View.OnClickListener {

    private LinearLayout experienceLy;
    private LinearLayout time1Ly;
    private TextView time1Tv;
    private LinearLayout time2Ly;
    private TextView time2Tv;
    private CheckBox stillOnJobCb;
    private EditText companyNameEt;
    private ImageView companyName_deleteIv;
    private EditText jobTitleEt;
    private ImageView jobTitle_deleteIv;
    private EditText areaEt;
    private ImageView area_deleteIv;
    private TextView descriptionTv;
    /**
     * True means a new entry: no fields are prefilled and `commit` sends an empty id; it also
     * defaults to true when the extra is absent.
     */
    private boolean isFirst = true;
    /**
     * Starts empty and is replaced only when a JSON extra arrives; its values are read only when
     * `isFirst` is false.
     */
    private ResumeBean.WorkexperienceBean bean = new ResumeBean.WorkexperienceBean();
    /**
     * The chosen end date, kept apart from `time2Tv` because that label may show "now"; `commit`
     * sends this value, not the label text.
     */
    private String time2 = "";
    /**
     * Full description text; `descriptionTv` only shows what `getDescriptionLength` returns for
     * it.
     */
    private String describe = "";
    private int cvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before `initView`, because `initView` tests `isFirst` and `setData` reads
        // `bean`.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        cvId = getIntent().getIntExtra("cvId", 0);
        isFirst = getIntent().getBooleanExtra("isFirst", true);
        String json = getIntent().getStringExtra("bean");
        if (!TextUtils.isEmpty(json)) {
            bean = JSON.parseObject(json, ResumeBean.WorkexperienceBean.class);
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_work_experience);
        setTitleText(getString("work_experience"));
        setSimpleFinish();
        setTitleRightText(getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                commit();
            }
        });

        experienceLy = (LinearLayout) findViewById(R.id.work_experienceLy);
        time1Tv = (TextView) findViewById(R.id.work_time1Tv);
        time2Tv = (TextView) findViewById(R.id.work_time2Tv);
        stillOnJobCb = (CheckBox) findViewById(R.id.work_stillOnJobCb);
        companyNameEt = (EditText) findViewById(R.id.work_companyNameEt);
        companyName_deleteIv = (ImageView) findViewById(R.id.work_companyName_deleteIv);
        jobTitleEt = (EditText) findViewById(R.id.work_jobTitleEt);
        jobTitle_deleteIv = (ImageView) findViewById(R.id.work_jobTitle_deleteIv);
        areaEt = (EditText) findViewById(R.id.work_areaEt);
        area_deleteIv = (ImageView) findViewById(R.id.work_area_deleteIv);
        descriptionTv = (TextView) findViewById(R.id.work_descriptionTv);

        time1Ly = (LinearLayout) findViewById(R.id.work_time1Ly);
        time2Ly = (LinearLayout) findViewById(R.id.work_time2Ly);

        experienceLy.setOnClickListener(this);
        time1Ly.setOnClickListener(this);
        time2Ly.setOnClickListener(this);

        setTextViewText(R.id.work_time_mTv, getString("work_time"));
        setTextViewText(R.id.work_time_2mTv, getString("away_work_time"));
        setTextViewText(R.id.work_companyName_mTv, getString("companyName"));
        setTextViewText(R.id.work_jobTitle_mTv, getString("job_title"));
        // The two leading spaces separate the check box from its text.
        stillOnJobCb.setText("  " + getString("still_work"));
        setTextViewText(R.id.work_area_mTv, getString("work_aera"));
        setTextViewText(R.id.work_description_mTv, getString("work_describe"));

        setDelete(companyNameEt, companyName_deleteIv);
        setDelete(jobTitleEt, jobTitle_deleteIv);
        setDelete(areaEt, area_deleteIv);

        stillOnJobCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the label changes; `time2` is untouched, so unchecking shows the previously
                // picked end date again.
                if (b)
                    time2Tv.setText(getString("now"));
                else
                    time2Tv.setText(time2);
            }
        });

        if (!isFirst) {
            setData();
        }
    }

    private void setData() {
        // The stored `workTime` is split on "-" into start and end; the end part can come back
        // null, which the check below turns into an empty string.
        String[] time = splitTime(bean.workTime, "-");
        time1Tv.setText(time[0]);
        time2Tv.setText(time[1]);
        time2 = time[1];
        if (time2 == null) {
            time2 = "";
        }
        // `stillOnJob` equal to 1 marks a current job, so the label shows "now" while `time2`
        // still keeps the stored end date.
        if(bean.stillOnJob == 1){
            time2Tv.setText(getString("now"));
        }

        stillOnJobCb.setChecked(bean.stillOnJob==1?true:false);
        companyNameEt.setText(bean.companyName);
        jobTitleEt.setText(bean.jobTitle);
        areaEt.setText(bean.workArea);
        descriptionTv.setText(getDescriptionLength(bean.workDescription));
        // Seeding `describe` lets the editor open with the existing text, and lets `commit` pass
        // validation without reopening it.
        describe = bean.workDescription;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_experienceLy:
                // Request code 88 is the one `onActivityResult` matches to take back the edited
                // description.
                Intent intent = new Intent(this, ResumeEditTextActivity.class);
                intent.putExtra("title", getString("work_describe"));
                intent.putExtra("content", describe);
                startActivityForResult(intent, 88);
                break;
            case R.id.work_time1Ly:
                // The start date has no separate field, so the picker is seeded from the label
                // text and writes the result straight back to it.
                showDatePop(time1Tv.getText().toString(), "/", new DataWheelI() {
                    @Override
                    public void dataResponse(String date) {
                        time1Tv.setText(date);
                    }
                });
                break;
            case R.id.work_time2Ly:
                // Seeded from `time2` rather than the label, which may read "now"; the new date is
                // stored either way, and the label shows it only while the box is unchecked.
                showDatePop(time2, "/", new DataWheelI() {
                    @Override
                    public void dataResponse(String date) {
                        time2 = date;
                        if(stillOnJobCb.isChecked())
                            time2Tv.setText(getString("now"));
                        else
                            time2Tv.setText(time2);
                    }
                });
                break;
        }
    }

    /**
     * The JSON extra is added only when non-empty, so `initData` keeps the default empty bean
     * otherwise.
     */
    public static void start(boolean isFirst, String json, Context context, int cvId) {
        Intent intent = new Intent(context, ResumeWorkExperienceActivity.class);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("cvId", cvId);
        if (!TextUtils.isEmpty(json)) {
            intent.putExtra("bean", json);
        }
        context.startActivity(intent);
    }

    @Override
    protected void photoResult(String path) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ResumeEditTextActivity.RESULT_CODE from the editor replaces the description. Any other result keeps
        // the previous text.
        if (requestCode == 88 && resultCode == ResumeEditTextActivity.RESULT_CODE) {
            describe = data.getStringExtra("content");
            descriptionTv.setText(getDescriptionLength(describe));
        }
    }

    private void commit() {
        // Start date, company name, job title and description are required; end date and area may
        // be empty.
        if (!isCanCommit(new String[]{time1Tv.getText().toString(), companyNameEt.getText().toString(),
                jobTitleEt.getText().toString(), describe})) {
            showToast(getString("withdrawHint"));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("cvId", cvId);
        object.put("version", Version.getVersionCode(THIS));
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("workTime1", time1Tv.getText().toString());
        // `time2` is sent even when the box is checked, so a date picked earlier still reaches the
        // server.
        object.put("workTime2", time2);
        // Checked is sent as 1 and unchecked as 2, while `setData` treats only 1 as checked.
        object.put("stillOnJob", stillOnJobCb.isChecked() ? 1 : 2);
        object.put("companyName", companyNameEt.getText().toString());
        object.put("jobTitle", jobTitleEt.getText().toString());
        object.put("workArea", areaEt.getText().toString());
        object.put("workDescription", describe);
        // An empty id marks a new entry; in edit mode the loaded entry's id tells the server which
        // one to replace.
        if (isFirst) {
            object.put("id", "");
        } else {
            object.put("id", bean.id);
        }
        doPost(Urls.editCVWorkExp(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // Other screens are refreshed before `finish`; on failure the activity stays open
                // with the user's input intact.
                ActivityManager.getInstance().refreshResumeExperienceList();
                ActivityManager.getInstance().refreshResume();
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });

    }
}
