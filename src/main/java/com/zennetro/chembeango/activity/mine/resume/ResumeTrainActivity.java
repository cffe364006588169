/*
 * Form for adding or editing one training entry of a résumé, identified by cvId. start puts the
 * mode flag, cvId and, when present, the entry as JSON into the Intent; initData parses them, and
 * initView fills the form from the entry only in edit mode. Dates come from a date wheel, courses,
 * institution and location are typed beside clear icons, and the description round-trips through
 * ResumeEditTextActivity. commit validates, posts the fields to Urls.editCVTrain and, on success,
 * triggers ActivityManager's experience-list and résumé refreshes before closing.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class ResumeTrainActivity extends ResumeBaseActivity implements View.OnClickListener {

    //第一项,请选择开始时间
    private LinearLayout time1Ly;
    //第二项,请选择结束时间
    private LinearLayout time2Ly;
    private TextView time1Tv;
    private TextView time2Tv;
    private EditText coursesEt;
    private ImageView courses_deleteIv;
    private EditText institutionEt;
    private ImageView institution_deleteIv;
    private EditText trainingLocationEt;
    private ImageView trainingLocation_deleteIv;
    private TextView descriptionTv;
    private LinearLayout descriptionLy;
    /**
     * Defaults to true both here and when the Intent lacks the extra, so a bare launch opens an
     * empty creation form.
     */
    private boolean isFirst = true;
    /**
     * Empty entry until initData replaces it from the bean extra; setData reads it only when
     * isFirst is false.
     */
    private ResumeBean.Train bean = new ResumeBean.Train();

    /**
     * Full training description. descriptionTv only shows getDescriptionLength of it, so this
     * field, not the label, is what gets committed.
     */
    private String description  ="";
    private int cvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // A missing cvId extra becomes 0, and that value is posted unchanged with the commit.
        cvId = getIntent().getIntExtra("cvId",0);
        isFirst = getIntent().getBooleanExtra("isFirst",true);
        String data = getIntent().getStringExtra("bean");
        if(!TextUtils.isEmpty(data))
            bean = JSON.parseObject(data,ResumeBean.Train.class);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_train);
        setTitleText(getString("train_exp"));
        setSimpleFinish();
        setTitleRightText(getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commit();
            }
        });
        time1Tv = (TextView)findViewById(R.id.train_time1Tv);
        time2Tv = (TextView)findViewById(R.id.train_time2Tv);
        coursesEt = (EditText)findViewById(R.id.train_coursesEt);
        courses_deleteIv = (ImageView)findViewById(R.id.train_courses_deleteIv);
        institutionEt = (EditText)findViewById(R.id.train_institutionEt);
        institution_deleteIv = (ImageView)findViewById(R.id.train_institution_deleteIv);
        trainingLocationEt = (EditText)findViewById(R.id.train_trainingLocationEt);
        trainingLocation_deleteIv = (ImageView)findViewById(R.id.train_trainingLocation_deleteIv);
        descriptionTv = (TextView)findViewById(R.id.train_descriptionTv);
        time1Ly = (LinearLayout)findViewById(R.id.train_time1Ly);
        time2Ly = (LinearLayout)findViewById(R.id.train_time2Ly);
        descriptionLy = (LinearLayout)findViewById(R.id.train_descriptionLy);
        setTextViewText(R.id.train_time1_mTv,getString("start_time"));
        setTextViewText(R.id.train_time2_mTv,getString("end_time"));
        setTextViewText(R.id.train_courses_mTv,getString("train_score"));
        setTextViewText(R.id.train_institution_mTv,getString("train_institution"));
        setTextViewText(R.id.train_trainingLocation_mTv,getString("train_location"));
        setTextViewText(R.id.train_description_mTv,getString("train_intro"));
        // Each typed field is tied to its own clear icon; the description is not typed here, so it
        // has none.
        setDelete(coursesEt,courses_deleteIv);
        setDelete(institutionEt,institution_deleteIv);
        setDelete(trainingLocationEt,trainingLocation_deleteIv);
        time1Ly.setOnClickListener(this);
        time2Ly.setOnClickListener(this);
        descriptionLy.setOnClickListener(this);
        // Worked case: start(false, json, ctx, 12) gives cvId 12 and isFirst false, so setData
        // fills every field from the parsed entry and commit later posts that entry's id.
        if(!isFirst)
        {
            setData();
        }

    }

    private void setData()
    {
        // The stored training time is split, and the first two entries of the result feed the
        // start and end date labels.
        String[] data = splitTime(bean.trainingTime);
        time1Tv.setText(data[0]);
        time2Tv.setText(data[1]);
        coursesEt.setText(bean.courses);
        institutionEt.setText(bean.institution);
        trainingLocationEt.setText(bean.trainingLocation);
        descriptionTv.setText(getDescriptionLength(bean.trainingDescription));
        // Kept alongside the shortened label so reopening the editor shows the whole stored text.
        description = bean.trainingDescription;
    }


    public static void start(boolean isFirst,String data,Context context,int id)
    {
        Intent intent = new Intent(context,ResumeTrainActivity.class);
        intent.putExtra("isFirst",isFirst);
        intent.putExtra("cvId",id);
        if(!TextUtils.isEmpty(data))
            intent.putExtra("bean",data);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.train_descriptionLy)
        {
            Intent intent = new Intent(this,ResumeEditTextActivity.class);
            intent.putExtra("title",getString("train_intro"));
            intent.putExtra("content",description);
            // Request code 88 ties this launch to the check in onActivityResult; the current full
            // description pre-fills the editor.
            startActivityForResult(intent,88);
        }
        else if(id == R.id.train_time1Ly)
        {
            // The label text and "/" go to showDatePop; the picked date replaces the label, which
            // is the value commit sends as trainingTime1.
            showDatePop(time1Tv.getText().toString(), "/", new DataWheelI() {
                @Override
                public void dataResponse(String date) {
                    time1Tv.setText(date);
                }
            });

        }else if(id ==R.id.train_time2Ly)
        {
            // Same as the start date, but the label feeds trainingTime2.
            showDatePop(time2Tv.getText().toString(), "/", new DataWheelI() {
                @Override
                public void dataResponse(String date) {
                    time2Tv.setText(date);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ResumeEditTextActivity.RESULT_CODE carries edited text. Any other return leaves the description
        // unchanged.
        if(requestCode == 88 && resultCode == ResumeEditTextActivity.RESULT_CODE)
        {
            // Overwrites the full text first, then derives the shortened label from it, keeping
            // the two in step.
            description = data.getStringExtra("content");
            descriptionTv.setText(getDescriptionLength(description));

        }
    }

    @Override
    protected void photoResult(String picPath) {

    }

    private void commit()
    {
        // Only the dates, courses, institution and description are passed to the check; the
        // training location is sent without being checked here.
        if(!isCanCommit(time1Tv.getText().toString(),time2Tv.getText().toString(),coursesEt.getText().toString(),institutionEt.getText().toString(),description))
        {
            showToast(getString("withdrawHint"));
            return;
        }



        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("cvId",cvId);
        jsonObject.put("version",Version.getVersionCode(THIS));
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType",4);
        jsonObject.put("trainingTime1", time1Tv.getText().toString());
        jsonObject.put("trainingTime2",time2Tv.getText().toString());
        jsonObject.put("courses", coursesEt.getText().toString());
        jsonObject.put("institution", institutionEt.getText().toString());
        jsonObject.put("trainingLocation", trainingLocationEt.getText().toString());
        jsonObject.put("trainingDescription", description);

        // Empty id for a new entry and the loaded entry's id when editing, both under the same
        // cvId.
        if(isFirst)
        {
            jsonObject.put("id","");
        }else
        {
            jsonObject.put("id",bean.id);
        }


        // On failure the form stays open and the server's message is shown as a toast, so the user
        // can retry without losing input.
        doPost(Urls.editCVTrain(), jsonObject.toString(),new HttpRequestInterface() {

            @Override
            public void requestSuccess(String data, int State) {

                // Refreshes are requested before finish, then the keyboard is hidden while this
                // window still exists.
                ActivityManager.getInstance().refreshResumeExperienceList();
                ActivityManager.getInstance().refreshResume();
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void requestFailed(String errorStr, int State) {

                showToast(errorStr);

            }
        });

    }




}
