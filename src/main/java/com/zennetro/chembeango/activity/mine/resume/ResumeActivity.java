/*
 * Shows one resume, fetched from the server by the id passed in the Intent. onCreate builds the
 * views, then posts the detail request, and the success callback parses the reply into a
 * ResumeBean and redraws everything through setData. Each section either fills its container with
 * one inflated row per entry or hides the container and shows a placeholder text. Header and
 * section taps open editing screens. The public/private icon posts the opposite state and then
 * reloads. Tapping the first published paper downloads it to external storage and hands it to a
 * viewer app.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.FileUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyTextProgressBar;
import com.zennetro.chembeango.widget.ResumeStartLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

import libray.okhttp.callback.FileCallBack;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeActivity extends ResumeBaseActivity implements View.OnClickListener {

    private TextView nameTv,ageTv,seniorityTv,phoneTv,mailTv;
    private ImageView isPublicIv,genderIv,headIv;
    /**
     * Replaced wholesale on every successful load. It starts as an empty bean, so a base-info tap
     * before the first reply sends an empty bean rather than null.
     */
    private ResumeBean bean;
    private ResumeStartLayout starLy;
    private LinearLayout baseinfoLy;
    private LinearLayout work_expericencLy,education_backgroundLy,project_expericencLy,skillLy,languageLy,certificateLy,trainLy,paperLy;
    private LinearLayout paperClickLy;
    /**
     * Comes from the "id" extra, with 0 when absent. It is sent as cvId in every request and
     * passed on to each editing screen.
     */
    private int id;
    private TextView no_work_expericencTv,no_education_backgroundTv,no_project_expericencTv,no_languageTv,no_certificateTv,no_trainTv,no_paperTv;
    private LinearLayout work_expericenc_clickLy,education_background_clickLy,project_expericenc_clickLy,language_clickLy,cert_clickLy,train_clickLy;

    private TextView work_expericenc_mTv,education_background_mTv,project_experience_mTv,
    skill_mTv,language_mTv,cert_mTv,train_mTv,paper_mTv;
    /**
     * Mirrors the public flag from the last successful load. setPublick reads it to ask for the
     * opposite state.
     */
    private int isPublic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean=new ResumeBean();
        initData();
        initView();
        // Runs after initView because the success callback writes into views that initView looks
        // up.
        getData();

    }

    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume);

        // The title stays blank until setData puts in the resume's own title.
        setTitleText("");
        setSimpleFinish();



        nameTv=(TextView)findViewById(R.id.resume_detail_nameTv);
        genderIv=(ImageView)findViewById(R.id.resume_detail_genderIv);
        ageTv=(TextView)findViewById(R.id.resume_detail_ageTv);
        isPublicIv=(ImageView)findViewById(R.id.resume_detail_isPublicIv);
        seniorityTv=(TextView)findViewById(R.id.resume_detail_seniorityTv);
        phoneTv=(TextView)findViewById(R.id.resume_detail_phoneTv);
        mailTv=(TextView)findViewById(R.id.resume_detail_mailTv);
        headIv=(ImageView)findViewById(R.id.resume_detail_headIv);

        starLy=(ResumeStartLayout)findViewById(R.id.resume_detail_starLy);

        work_expericenc_mTv=(TextView)findViewById(R.id.work_expericenc_mTv);
        education_background_mTv=(TextView)findViewById(R.id.education_background_mTv);
        project_experience_mTv=(TextView)findViewById(R.id.project_experience_mTv);
        skill_mTv=(TextView)findViewById(R.id.skill_mTv);
        language_mTv=(TextView)findViewById(R.id.language_mTv);
        cert_mTv=(TextView)findViewById(R.id.cert_mTv);
        train_mTv=(TextView)findViewById(R.id.train_mTv);
        paper_mTv=(TextView)findViewById(R.id.paper_mTv);

        baseinfoLy=(LinearLayout)findViewById(R.id.resume_baseInfoLy);
        work_expericencLy=(LinearLayout)findViewById(R.id.resume_work_expericencLy);
        education_backgroundLy=(LinearLayout)findViewById(R.id.resume_education_backgroundLy);
        project_expericencLy=(LinearLayout)findViewById(R.id.resume_project_expericencLy);
        skillLy=(LinearLayout)findViewById(R.id.resume_skillLy);
        languageLy=(LinearLayout)findViewById(R.id.resume_languageLy);
        certificateLy=(LinearLayout)findViewById(R.id.resume_certificateLy);
        trainLy=(LinearLayout)findViewById(R.id.resume_trainLy);
        paperLy=(LinearLayout)findViewById(R.id.resume_paperLy);
        paperClickLy=(LinearLayout)findViewById(R.id.resume_paperClickLy);


        no_work_expericencTv=(TextView)findViewById(R.id.resume_no_work_expericencTv);
        no_education_backgroundTv=(TextView)findViewById(R.id.resume_no_education_backgroundTv);
        no_project_expericencTv=(TextView)findViewById(R.id.resume_no_project_expericencTv);
        no_languageTv=(TextView)findViewById(R.id.resume_no_languageTv);
        no_certificateTv=(TextView)findViewById(R.id.resume_no_certificateTv);
        no_trainTv=(TextView)findViewById(R.id.resume_no_trainTv);
        no_paperTv=(TextView)findViewById(R.id.resume_no_paperTv);

        work_expericenc_clickLy=(LinearLayout)findViewById(R.id.resume_work_expericenc_clickLy);
        education_background_clickLy=(LinearLayout)findViewById(R.id.resume_education_background_clickLy);
        project_expericenc_clickLy=(LinearLayout)findViewById(R.id.resume_project_expericenc_clickLy);
        language_clickLy=(LinearLayout)findViewById(R.id.resume_language_clickLy);
        cert_clickLy=(LinearLayout)findViewById(R.id.resume_cert_clickLy);
        train_clickLy=(LinearLayout)findViewById(R.id.resume_train_clickLy);


        // Section headings and their empty-section placeholders are set in code from the inherited
        // getString(String) lookup by key, so the text shown is whatever that lookup returns.
        work_expericenc_mTv.setText(getString("work_experience"));
        no_work_expericencTv.setText(getString("no_work_exp"));

        education_background_mTv.setText(getString("edu_backg"));
        no_education_backgroundTv.setText(getString("no_edu_back"));

        project_experience_mTv.setText(getString("project_exp"));
        no_project_expericencTv.setText(getString("no_project_exp"));

        skill_mTv.setText(getString("skill"));

        language_mTv.setText(getString("language"));
        no_languageTv.setText(getString("no_language"));

        cert_mTv.setText(getString("cert"));
        no_certificateTv.setText(getString("no_cert"));

        train_mTv.setText(getString("train_exp"));
        no_trainTv.setText(getString("no_train"));

        paper_mTv.setText(getString("paper"));
        no_paperTv.setText(getString("no_paper"));


        // All these views share this activity as listener, and onClick tells them apart by view
        // id.
        baseinfoLy.setOnClickListener(this);

        work_expericenc_clickLy.setOnClickListener(this);
        education_background_clickLy.setOnClickListener(this);
        project_expericenc_clickLy.setOnClickListener(this);
        language_clickLy.setOnClickListener(this);
        cert_clickLy.setOnClickListener(this);
        train_clickLy.setOnClickListener(this);

        isPublicIv.setOnClickListener(this);
    }

    /**
     * The body carries the user, this resume's id, the app version code, the current language and
     * a fixed deviceType of 4.
     */
    private void getData() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("cvId",id);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("language",getLanguage());
        jsonObject.put("deviceType",4);

        doPost(Urls.getCVDetail(),jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int code) {
                // The whole reply replaces bean, and setData then rebuilds every section from it.
                bean=com.alibaba.fastjson.JSON.parseObject(data,ResumeBean.class);
                setData();
            }

            @Override
            public void requestFailed(String data, int code) {
                // On failure the reply text is shown as a toast, and the previous bean and views
                // stay as they were.
                showToast(data);
            }
        });
    }

    private void setData() {
        setTitleText(bean.getTitle());
        nameTv.setText(bean.getName());
        // A gender of 0 shows the male icon; every other value shows the female one.
        if(bean.getGender()==0)
            genderIv.setBackgroundResource(R.mipmap.male);
        else
            genderIv.setBackgroundResource(R.mipmap.female);


        // Language 1 uses the Chinese suffixes and any other value the English ones. For example,
        // age 28 and seniority 3 in English give "28 years old" and "<location> | 3 years working
        // experience".
        if(getLanguage()==1) {
            ageTv.setText(bean.getAge() + "岁");
            seniorityTv.setText(bean.getLocation() + " | " + bean.getSeniority() + "年工作经验");
        }else{
            ageTv.setText(bean.getAge() + " years old");
            seniorityTv.setText(bean.getLocation() + " | " + bean.getSeniority() + " years working experience");
        }

        // A flag of 0 shows the off icon and any other value the on icon. The same flag is kept in
        // isPublic for the toggle.
        isPublicIv.setImageResource(bean.getIsPublic() == 0 ? R.mipmap.resume_off : R.mipmap.resume_on);
        isPublic=bean.getIsPublic();
        // A single space is put before the phone and email values.
        phoneTv.setText(" "+bean.getPhone());
        mailTv.setText(" "+bean.getEmail());

        ImageLoderUtil.displayImage(bean.getImg(),headIv,R.mipmap.resume_head);

        starLy.setSelection(bean.getLevel());

        // Each call below rebuilds one section from the current bean, so a reload never keeps rows
        // from the previous data.
        addWorkExperiences();
        addEducationBackgrounds();
        addProjectExperiences();
        addLanguages();
        addCertificates();
        addTrains();
        addPapers();
    }


    /**
     * A non-empty list hides the placeholder and clears the old rows before appending one row per
     * entry. An empty list only hides the container and shows the placeholder, leaving any old
     * rows inside the hidden container.
     */
    private void addWorkExperiences(){
        List<ResumeBean.WorkexperienceBean> list=bean.getWorkexperience();
        if(list.size()>0){
            no_work_expericencTv.setVisibility(View.GONE);
            work_expericencLy.setVisibility(View.VISIBLE);
            work_expericencLy.removeAllViews();
        }else{
            no_work_expericencTv.setVisibility(View.VISIBLE);
            work_expericencLy.setVisibility(View.GONE);
        }
        for(ResumeBean.WorkexperienceBean e:list) {
            View v=inflate(R.layout.item_resume_project_experience);
            TextView firstTv=(TextView)v.findViewById(R.id.firstTv);
            TextView secondTv=(TextView)v.findViewById(R.id.secondTv);
            TextView thirdTv=(TextView)v.findViewById(R.id.thirdTv);

            firstTv.setText(e.workTime);
            secondTv.setText(e.companyName);
            thirdTv.setText(e.jobTitle);

            // For a current job, only the text before the first "-" of workTime is kept and the
            // localized "now" is added. For example, "2015.03-2018.06" becomes "2015.03-" followed
            // by that text.
            if(e.stillOnJob==1){
                firstTv.setText(e.workTime.split("-")[0]+"-"+DataUtils.getInstance().getString("now"));

            }

            work_expericencLy.addView(v);
        }
    }


    /**
     * Works the same way as the work-experience section, using school name and major in the second
     * and third fields.
     */
    private void addEducationBackgrounds(){
        List<ResumeBean.Edubackground> list=bean.getEdubackground();
        if(list.size()>0){
            no_education_backgroundTv.setVisibility(View.GONE);
            education_backgroundLy.setVisibility(View.VISIBLE);
            education_backgroundLy.removeAllViews();
        }else{
            no_education_backgroundTv.setVisibility(View.VISIBLE);
            education_backgroundLy.setVisibility(View.GONE);
        }
        for(ResumeBean.Edubackground e:list) {
            // Reuses the project-experience item layout, whose three text fields fit time, school
            // and major.
            View v=inflate(R.layout.item_resume_project_experience);
            TextView firstTv=(TextView)v.findViewById(R.id.firstTv);
            TextView secondTv=(TextView)v.findViewById(R.id.secondTv);
            TextView thirdTv=(TextView)v.findViewById(R.id.thirdTv);

            firstTv.setText(e.studyTime);
            secondTv.setText(e.schoolName);
            thirdTv.setText(e.major);
            // Same rewrite as for work: the start date before the first "-" is kept and followed
            // by the localized "now".
            if(e.stillInCollege==1){
                firstTv.setText(e.studyTime.split("-")[0]+"-"+DataUtils.getInstance().getString("now"));

            }

            education_backgroundLy.addView(v);
        }
    }

    private void addProjectExperiences(){
        List<ResumeBean.Projectexp> list=bean.getProjectexp();
        if(list.size()>0){
            no_project_expericencTv.setVisibility(View.GONE);
            project_expericencLy.setVisibility(View.VISIBLE);
            project_expericencLy.removeAllViews();
        }else{
            no_project_expericencTv.setVisibility(View.VISIBLE);
            project_expericencLy.setVisibility(View.GONE);
        }

        // Project rows show only time and name; the third field is hidden.
        for(ResumeBean.Projectexp e:list) {
            View v=inflate(R.layout.item_resume_project_experience);
            TextView firstTv=(TextView)v.findViewById(R.id.firstTv);
            TextView secondTv=(TextView)v.findViewById(R.id.secondTv);
            TextView thirdTv=(TextView)v.findViewById(R.id.thirdTv);
            thirdTv.setVisibility(View.GONE);
            firstTv.setText(e.projectTime);
            secondTv.setText(e.projectName);
            project_expericencLy.addView(v);
        }
    }

    private void addLanguages(){
        List<ResumeBean.Language> list=bean.getLanguage();
        if(list.size()>0){
            no_languageTv.setVisibility(View.GONE);
            languageLy.setVisibility(View.VISIBLE);
            languageLy.removeAllViews();
        }else{
            no_languageTv.setVisibility(View.VISIBLE);
            languageLy.setVisibility(View.GONE);
        }

        for(ResumeBean.Language e:list){
            View v=inflate(R.layout.item_resume_language);
            TextView language_textTv=(TextView)v.findViewById(R.id.language_textTv);
            MyTextProgressBar myTextProgressBar=(MyTextProgressBar)v.findViewById(R.id.myTextProgressBar);
            language_textTv.setText(e.language);

            // The mastery codes "1" to "4" map to a label and a bar fill of 25, 50, 75 or 100. Any
            // other code leaves the bar as the layout inflated it.
            if(e.masteryDegree.equals("1")){
                myTextProgressBar.setText(getString("yiban"),25);
            }else if(e.masteryDegree.equals("2")){
                myTextProgressBar.setText(getString("lianghao"),50);

            }else if(e.masteryDegree.equals("3")){
                myTextProgressBar.setText(getString("shulian"),75);

            }else if(e.masteryDegree.equals("4")){
                myTextProgressBar.setText(getString("jingtong"),100);

            }

            languageLy.addView(v);
        }

    }


    /**
     * Builds rows like the other sections, but puts a separator line before every row except the
     * first. For example, three certificates give cert, line, cert, line, cert.
     */
    private void addCertificates(){
        List<ResumeBean.Cert> list=bean.getCert();
        if(list.size()>0){
            no_certificateTv.setVisibility(View.GONE);
            certificateLy.setVisibility(View.VISIBLE);
            certificateLy.removeAllViews();
        }else{
            no_certificateTv.setVisibility(View.VISIBLE);
            certificateLy.setVisibility(View.GONE);
        }

        for(int i=0;i<list.size();i++) {
            ResumeBean.Cert e=list.get(i);
            View v=inflate(R.layout.item_resume_certificate);
            TextView cert_timeTv=(TextView)v.findViewById(R.id.cert_timeTv);
            TextView cert_nameTv=(TextView)v.findViewById(R.id.cert_nameTv);
            TextView cert_degreeTv=(TextView)v.findViewById(R.id.cert_degreeTv);

            cert_timeTv.setText(e.timeToGet);
            cert_nameTv.setText(e.ceritification);
            cert_degreeTv.setText(e.score);

            // The line is added before the row, so no line follows the last entry.
            if(i>0)addLine(certificateLy);
            certificateLy.addView(v);
        }

    }

    /**
     * Same pattern as certificates: time and course per row, with separator lines only between
     * rows.
     */
    private void addTrains(){
        List<ResumeBean.Train> list=bean.getTrain();
        if(list.size()>0){
            no_trainTv.setVisibility(View.GONE);
            trainLy.setVisibility(View.VISIBLE);
            trainLy.removeAllViews();
        }else{
            no_trainTv.setVisibility(View.VISIBLE);
            trainLy.setVisibility(View.GONE);
        }

        for(int i=0;i<list.size();i++) {
            ResumeBean.Train e=list.get(i);
            View v=inflate(R.layout.item_resume_train);
            TextView train_timeTv=(TextView)v.findViewById(R.id.train_timeTv);
            TextView train_nameTv=(TextView)v.findViewById(R.id.train_nameTv);

            train_timeTv.setText(e.trainingTime);
            train_nameTv.setText(e.courses);

            if(i>0)addLine(trainLy);
            trainLy.addView(v);
        }

    }

    /**
     * Only the first paper in the list is shown, and the section header row is hidden entirely
     * when there are none. The container is cleared up front, so a reload starts from no rows in
     * both branches.
     */
    private void addPapers(){
        no_paperTv.setVisibility(View.GONE);
        paperLy.removeAllViews();
        if(bean.getPaper().size()>0){
            paperClickLy.setVisibility(View.VISIBLE);
            no_paperTv.setVisibility(View.GONE);
            paperLy.setVisibility(View.VISIBLE);
            paperLy.removeAllViews();
            //获取到第一个元素
            final ResumeBean.Paper paper=bean.getPaper().get(0);
            View v=inflate(R.layout.item_resume_paper);
            TextView paper_nameTv=(TextView)v.findViewById(R.id.paper_nameTv);
            TextView paper_describeTv=(TextView)v.findViewById(R.id.paper_describeTv);
            TextView paper_no_publickTv=(TextView)v.findViewById(R.id.paper_noPublickTv);

            // A published value of 1 shows the file name and description. Any other value hides
            // both and shows the "not published" text, so the tap listener below then sits on a
            // hidden view.
            if(paper.published==1){
                //已发表
                paper_no_publickTv.setVisibility(View.GONE);

                paper_nameTv.setText(paper.fileName);
                paper_describeTv.setText(paper.thesesDescription);
            }else{
                //未发表
                paper_nameTv.setVisibility(View.GONE);
                paper_describeTv.setVisibility(View.GONE);
                paper_no_publickTv.setText(getString("paper_no_fabiao"));
            }


            paperLy.addView(v);

            // This catch covers only exceptions thrown while the download is being set up.
            // Failures after the request starts go to the callback's onError.
            paper_nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        downLoadPdf(paper.fileUrl,paper.fileName);
                    }catch (Exception e){
                        showToast(getString("downLoad_error"));
                        closeDialog();
                    }
                }
            });
        }else{
            paperClickLy.setVisibility(View.GONE);
            no_paperTv.setVisibility(View.VISIBLE);
            paperLy.setVisibility(View.GONE);
        }

    }

    /**
     * Returns without a message when the URL or file name is empty. Files are saved in a
     * ChemBeanGo folder directly under external storage, which is created with one mkdir call if
     * missing.
     */
    private void downLoadPdf(String fileUrl,String fileName){
        if(TextUtils.isEmpty(fileUrl)||TextUtils.isEmpty(fileName))return;
        String path=Environment.getExternalStorageDirectory()+"/ChemBeanGo";
        File file=new File(path);
        if(!file.exists()){
            file.mkdir();
        }
        File pdfFile=new File(path+"/"+fileName);
        try {
            // The resolved target must lie inside the folder. A name such as "../x.pdf" resolves
            // outside it and returns before any download, and so does a failure to resolve either
            // path.
            if(!pdfFile.getCanonicalPath().startsWith(file.getCanonicalPath()+File.separator))return;
        }catch (IOException e){
            return;
        }
        // A file already there under the same name is deleted, so the downloaded copy takes its
        // place.
        if(pdfFile.exists()){
            pdfFile.delete();
        }


        // The dialog opened here is closed in onError and in onResponse. The other callback
        // methods leave it open.
        showDialog();
        OkServiceExecute.getInstance().downLoadFile(fileUrl, new FileCallBack(path,fileName) {
            @Override
            public void inProgress(float progress) {

            }

            @Override
            public void onError(Call call, Exception e) {
                closeDialog();
                showToast(getString("get_contract_error"));
            }

            @Override
            public void onResponse(File response) {
                closeDialog();
                try {
                    // The MIME type is worked out from the downloaded file, and the intent asks
                    // any app to view it through a file URI. Any exception, such as no app
                    // handling that type, ends in the toast below.
                    String type = FileUtils.getMIMEType(response);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(response),type);
                    startActivity(intent);

                }catch (Exception e){
                    showToast("无法打开该文件，请下载安装office等相关软件");
                }
            }

            @Override
            public void specialHttpStateDeal(int code, File response) {

            }

            @Override
            public boolean intercept(Response response) {
                return false;
            }
        });
    }

    /**
     * Appends a 0.8dp full-width gray separator to the given layout. The layout params set after
     * addView replace the default ones it was added with.
     */
    private void addLine(LinearLayout ly){
        View v=new View(THIS);
        ly.addView(v);
        v.setBackgroundColor(Color.parseColor("#C7C7C7"));
        // The line spans the full width and is 0.8dp tall, converted to pixels.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(THIS,0.8f)));
    }

    @Override
    protected void photoResult(String filePath) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resume_baseInfoLy:{

                // The base-info screen receives the whole current bean as JSON, with isFirst false
                // and this resume's id.
                Intent intent=new Intent(THIS,ResumeBaseInfoActivity.class);
                intent.putExtra("bean",JSON.toJSONString(bean));
                intent.putExtra("isFirst",false);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            }

            case R.id.resume_work_expericenc_clickLy:{
                // The section constants do not follow the order the sections appear on screen.
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.WORK);
                break;
            }
            case R.id.resume_education_background_clickLy:{
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.EDUCATION);
                break;
            }
            case R.id.resume_project_expericenc_clickLy:{
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.PROJECT);
                break;
            }
            case R.id.resume_language_clickLy:{
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.Language);
                break;
            }
            case R.id.resume_cert_clickLy:{
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.Cert);
                break;
            }
            case R.id.resume_train_clickLy:{
                ResumeExperienceListActivity.startActivity(this,id,ResumeExperienceListActivity.Train);
                break;
            }

            // This is the last case, so its missing break lets nothing else run.
            case R.id.resume_detail_isPublicIv:{
                setPublick();
            }
        }
    }

    /**
     * The type sent is the state being asked for: stored 0 asks for 1, any other value asks for 0.
     * On success this resume is reloaded and ActivityManager is asked to refresh the resume list.
     * isPublic and the icon change only once that reload returns.
     */
    private void setPublick(){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("cvId",id);
        jsonObject.put("version",Version.getVersionCode(THIS));
        jsonObject.put("language",getLanguage());
        jsonObject.put("deviceType",4);

        if(isPublic==0){
            jsonObject.put("type",1);
        }else{
            jsonObject.put("type",0);
        }

        doPost(Urls.setCVPublish(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int code) {
                refresh();
                ActivityManager.getInstance().refreshResumeList();
            }

            @Override
            public void requestFailed(String data, int code) {
                showToast(data);
            }
        });
    }
    /**
     * Reloads the resume through the same request as onCreate. setData then rebuilds every section
     * from the reply.
     */
    public void refresh(){
        getData();
    }
}
