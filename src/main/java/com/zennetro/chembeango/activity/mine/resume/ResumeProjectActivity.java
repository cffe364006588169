/*
 * Form for adding or editing one project-experience entry of a résumé, identified by cvId. start
 * packs the mode flag, cvId and optionally the entry as a JSON string into the Intent; initData
 * reads them back, and initView fills the form from the parsed entry only in edit mode. Start and
 * end dates come from a date wheel, the description is edited in ResumeEditTextActivity and
 * returned through onActivityResult, and the name is typed in place. commit checks the fields,
 * posts them to Urls.editCVProject and, on success, asks ActivityManager to refresh the experience
 * list and résumé before closing.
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

public class ResumeProjectActivity extends ResumeBaseActivity implements View.OnClickListener {

    //第一项,请选择开始时间
    private LinearLayout time1Ly;
    //第二项,请选择结束时间
    private LinearLayout time2Ly;
    private LinearLayout instructionLy;
    private TextView time1Tv;
    private TextView time2Tv;
    private TextView instructionTv;
    private EditText nameEt;
    //删除框
    private ImageView name_deleteIv;
    /**
     * True when creating a new entry, false when editing the one passed as bean; a missing extra
     * counts as new.
     */
    private boolean isFirst = true;
    /**
     * Starts as an empty entry so it is never null, and is replaced by the parsed JSON only when
     * the bean extra is non-empty.
     */
    private ResumeBean.Projectexp bean = new ResumeBean.Projectexp();

    /**
     * Full description text. instructionTv shows only getDescriptionLength of it, so commit reads
     * this field, not the TextView.
     */
    private String instruction   ="";
    private int cvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData comes first because initView decides from isFirst whether to call setData.
        initData();
        initView();
    }

    @Override
    protected void initData() {

        cvId = getIntent().getIntExtra("cvId",0);
        isFirst = getIntent().getBooleanExtra("isFirst",true);
        String data = getIntent().getStringExtra("bean");
        if(!TextUtils.isEmpty(data))
        {
            bean = JSON.parseObject(data,ResumeBean.Projectexp.class);
        }


    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_project);
        setTitleText(getString("project_exp"));
        setSimpleFinish();
        setTitleRightText(getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commit();
            }
        });
        time1Tv = (TextView)findViewById(R.id.project_time1Tv);
        time2Tv = (TextView)findViewById(R.id.project_time2Tv);
        nameEt = (EditText)findViewById(R.id.project_nameEt);
        name_deleteIv = (ImageView)findViewById(R.id.project_name_deleteIv);
        instructionTv = (TextView)findViewById(R.id.project_instructionTv);
        time1Ly = (LinearLayout)findViewById(R.id.project_time1Ly);
        time2Ly = (LinearLayout)findViewById(R.id.project_time2Ly);
        instructionLy = (LinearLayout)findViewById(R.id.project_instructionLy);
        setTextViewText(R.id.project_time1_mTv,getString("start_time"));
        setTextViewText(R.id.project_time2_mTv,getString("end_time"));
        setTextViewText(R.id.project_name_mTv,getString("project_name2"));
        setTextViewText(R.id.project_instruction_mTv,getString("project_intro"));

        setDelete(nameEt,name_deleteIv);
        time1Ly.setOnClickListener(this);
        time2Ly.setOnClickListener(this);
        instructionLy.setOnClickListener(this);
        if(!isFirst)
        {
            setData();
        }
    }

    private void setData()
    {
        // The first two entries of splitTime's result become the start and end labels, which
        // commit later sends as projectTime1 and projectTime2.
        String[] data = splitTime(bean.projectTime);
        time1Tv.setText(data[0]);
        time2Tv.setText(data[1]);
        nameEt.setText(bean.projectName);
        instructionTv.setText(getDescriptionLength(bean.projectDescription));

        // Copied so that reopening the editor and committing use the stored description even if
        // the user never touches it.
        instruction = bean.projectDescription;
    }


    public static void start(boolean isFirst,String data,Context context,int id)
    {
        Intent intent = new Intent(context,ResumeProjectActivity.class);
        intent.putExtra("isFirst",isFirst);
        intent.putExtra("cvId",id);
        // The bean extra is left out for an empty string, which leaves initData with its empty
        // default entry.
        if(!TextUtils.isEmpty(data))
            intent.putExtra("bean",data);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.project_instructionLy)
        {
            Intent intent = new Intent(this,ResumeEditTextActivity.class);
            intent.putExtra("title",getString("project_intro"));
            intent.putExtra("content",instruction);
            // Request code 88 is matched in onActivityResult; the current full text is passed so
            // the editor opens pre-filled.
            startActivityForResult(intent,88);
        }
        else if(id == R.id.project_time1Ly)
        {
            // The current label text and "/" are passed to showDatePop; the chosen date is written
            // straight back to the label, which is what commit reads.
            showDatePop(time1Tv.getText().toString(), "/", new DataWheelI() {
                @Override
                public void dataResponse(String date) {
                    time1Tv.setText(date);
                }
            });

        }else if(id ==R.id.project_time2Ly)
        {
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
            instruction = data.getStringExtra("content");
            instructionTv.setText(getDescriptionLength(instruction));

        }

    }



    @Override
    protected void photoResult(String picPath) {

    }

    private void commit()
    {
        // If the check fails, a toast is shown and nothing is sent; the description checked is the
        // full stored text, not the shortened label.
        if(!isCanCommit(time1Tv.getText().toString(),time2Tv.getText().toString(),nameEt.getText().toString(),instruction))
        {
            showToast(getString("withdrawHint"));
            return;
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("cvId", cvId);
        jsonObject.put("version",Version.getVersionCode(THIS));
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType",4);
        jsonObject.put("projectTime1", time1Tv.getText().toString());
        jsonObject.put("projectTime2",time2Tv.getText().toString());
        jsonObject.put("projectName", nameEt.getText().toString());
        jsonObject.put("projectDescription", instruction);

        // A new entry is sent with an empty id and an edited one with the loaded bean's id, e.g.
        // editing an entry whose id is 7 posts "id":7 under the same cvId.
        if(isFirst)
        {
            jsonObject.put("id","");
        }else
        {
            jsonObject.put("id",bean.id);
        }


        doPost(Urls.editCVProject(), jsonObject.toString(),new HttpRequestInterface() {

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
