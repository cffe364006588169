/*
 * Shows one evidence record fetched from the server by id and lets the record's own author accept
 * it. onCreate reads the id, acceptance flag, author id and comment count from the launching
 * intent, binds the views, then posts the lookup. The response is parsed into bean and rendered by
 * setData, and only after that are the accept action and the comment link usable, since both read
 * bean. Accepting posts a second request and updates the accepted mark in place, while addComment
 * raises the count shown beside the comment link.
 */
package com.zennetro.chembeango.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.EvidenceDetail;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.CommentFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

/**
 * 文献实证
 */
public class EvidenceDetailActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Parsed server response; stays null until the getData request succeeds.
     */
    private EvidenceDetail bean;
    private int id; // 文献实证id
    /**
     * Read together with evidenceUserId to decide whether the accept action is offered; set to
     * true after a successful acceptEvidence call.
     */
    private boolean isAccept; // 是否已采纳
    private int evidenceUserId;// 验证用户id
    /**
     * Starts from the intent extra and is changed only by addComment; the server response does not
     * update it.
     */
    private int commentNo; // 评论数

    private ImageView resuleIv, materialIv, producIv;
    private TextView resultTv, cnszTv, scaleTv, producTv, commentTv, tv_comment;
    private TextView materialTv;
    private TextView reagentTv, solventTv, timeTv, temperatureTv, pressureTv, purificationTv;
    private EditText reagentEt, solventEt, timeEt, temperatureEt, pressureEt, purificationEt, yieldEt, characterEt, noteEt;
    private ImageView cnszIv;
    private View materialRl, producRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs first because initView shows commentNo and getData sends id; getData comes
        // last because its callback writes into the views that initView looks up.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {

        // Missing extras fall back to 0 and false; with id 0 the lookup is still sent.
        this.id = getIntent().getIntExtra("id", 0);
        this.isAccept = getIntent().getBooleanExtra("isAccept", false);
        this.evidenceUserId = getIntent().getIntExtra("evidenceUserId", 0);
        this.commentNo = getIntent().getIntExtra("commentNo", 0);
    }

    @Override
    protected void initView() {
        setTitleText("\u6587\u732e\u5b9e\u8bc1");
        // The findViewById calls below depend on this layout being in place first.
        addContentView(R.layout.activity_evidence_detail);
        setSimpleFinish();

        resultTv = (TextView) findViewById(R.id.wenxian_resultTv);
        cnszTv = (TextView) findViewById(R.id.evidence_cnszTv);
        cnszIv = (ImageView) findViewById(R.id.evidence_cnszIv);
        materialTv = (TextView) findViewById(R.id.evidence_materialTv);
        materialIv = (ImageView) findViewById(R.id.evidence_materialIv);
        materialRl = findViewById(R.id.evidence_materialRl);
        producTv = (TextView) findViewById(R.id.evidence_producTv);
        producIv = (ImageView) findViewById(R.id.evidence_producIv);
        producRl = findViewById(R.id.evidence_producRl);


        reagentTv = (TextView) findViewById(R.id.evidence_reagentTv);
        reagentEt = (EditText) findViewById(R.id.evidence_reagentEt);
        solventTv = (TextView) findViewById(R.id.evidence_solventTv);
        solventEt = (EditText) findViewById(R.id.evidence_solventEt);
        timeTv = (TextView) findViewById(R.id.evidence_timeTv);
        timeEt = (EditText) findViewById(R.id.evidence_timeEt);
        temperatureTv = (TextView) findViewById(R.id.evidence_temperatureTv);
        temperatureEt = (EditText) findViewById(R.id.evidence_temperatureEt);
        pressureTv = (TextView) findViewById(R.id.evidence_pressureTv);
        pressureEt = (EditText) findViewById(R.id.evidence_pressureEt);
        scaleTv = (TextView) findViewById(R.id.evidence_scaleTv);
        purificationTv = (TextView) findViewById(R.id.evidence_purificationTv);
        purificationEt = (EditText) findViewById(R.id.evidence_purificationEt);
        yieldEt = (EditText) findViewById(R.id.evidence_yieldEt);
        characterEt = (EditText) findViewById(R.id.evidence_characterEt);
        noteEt = (EditText) findViewById(R.id.evidence_noteEt);

        resuleIv = (ImageView) findViewById(R.id.evidence_resuleIv);

        commentTv = (TextView) findViewById(R.id.evidence_commentTv);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        cnszTv.setText(getString("fabuzhecaina"));
        commentTv.setHint(getString("newsCommentHint"));

        // Only the comment link goes through onClick; the accept action gets its own listener once
        // the data arrives.
        commentTv.setOnClickListener(this);
        // Concatenating with "" turns the int into text; passing the int alone would make setText
        // treat it as a string resource id.
        tv_comment.setText("" + commentNo);
    }

    private void getData() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("id", id);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getEvidenceById(), jsonObject.toString(),new HttpRequestInterface(){

            @Override
            public void requestSuccess(String info,int type) {
                // bean is assigned only here. acceptEvidence and commentClickEvent both read
                // bean.getId(); commentClickEvent does nothing until this response has arrived.
                bean = JSON.parseObject(info,EvidenceDetail.class);
                setData();
                if (!isAccept && evidenceUserId == Constant.UserId) { // 是我，而且没有接受
                    setTitleRightText(getString("accept_evidence"));
                    setTitleRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            acceptEvidence();
                        }
                    });
                }
            }

            @Override
            public void requestFailed(String errMessage, int type) {

            }
        });
    }

    private void setData() {
        // Result types 1 to 4 each get a fixed background colour; any other value keeps the
        // layout's background, while the label still comes from DataUtils.
        resultTv.setText(DataUtils.getInstance().getWenXianResult(bean.getResultType()));
        if (bean.getResultType() == 1) {
            resultTv.setBackgroundColor(Color.parseColor("#fb5454"));
        } else if (bean.getResultType() == 2) {
            resultTv.setBackgroundColor(Color.parseColor("#f37927"));
        } else if (bean.getResultType() == 3) {
            resultTv.setBackgroundColor(Color.parseColor("#26abe3"));
        } else if (bean.getResultType() == 4) {
            resultTv.setBackgroundColor(Color.parseColor("#2ec367"));
        }

        // The accepted mark follows the server's value here, not the isAccept extra.
        if (bean.getIsAccept() == 1) {
            cnszIv.setVisibility(View.VISIBLE);
            cnszTv.setVisibility(View.VISIBLE);
        } else {
            cnszIv.setVisibility(View.GONE);
            cnszTv.setVisibility(View.GONE);
        }

        // Each comparison pair below follows one rule: getResult turns the flag into a label, and
        // the detail view is hidden when the flag is 1 and shown for any other value, e.g. an isSm
        // of 2 shows materialRl with the getSmImg image.
        materialTv.setText(getResult(bean.getIsSm()));
        ImageLoderUtil.displayImage(bean.getSmImg(), materialIv);
        if (bean.getIsSm() == 1) {
            materialRl.setVisibility(View.GONE);
        } else {
            materialRl.setVisibility(View.VISIBLE);
        }

        producTv.setText(getResult(bean.getIsTc()));
        ImageLoderUtil.displayImage(bean.getTc(), producIv);
        if (bean.getIsTc() == 1) {
            producRl.setVisibility(View.GONE);
        } else {
            producRl.setVisibility(View.VISIBLE);
        }

        reagentTv.setText(getResult(bean.getIsCatalyst()));
        reagentEt.setText(bean.getCatalyst());
        if (bean.getIsCatalyst() == 1) {
            reagentEt.setVisibility(View.GONE);
        } else {
            reagentEt.setVisibility(View.VISIBLE);
        }

        solventTv.setText(getResult(bean.getIsSolvent()));
        solventEt.setText(bean.getSolvent());
        if (bean.getIsSolvent() == 1) {
            solventEt.setVisibility(View.GONE);
        } else {
            solventEt.setVisibility(View.VISIBLE);
        }

        timeTv.setText(getResult(bean.getIsTime()));
        timeEt.setText(bean.getTime());
        if (bean.getIsTime() == 1) {
            timeEt.setVisibility(View.GONE);
        } else {
            timeEt.setVisibility(View.VISIBLE);
        }

        temperatureTv.setText(getResult(bean.getIsTemperature()));
        temperatureEt.setText(bean.getTemperature());
        if (bean.getIsTemperature() == 1) {
            temperatureEt.setVisibility(View.GONE);
        } else {
            temperatureEt.setVisibility(View.VISIBLE);
        }

        pressureTv.setText(getResult(bean.getIsPressure()));
        pressureEt.setText(bean.getPressure());
        if (bean.getIsPressure() == 1) {
            pressureEt.setVisibility(View.GONE);
        } else {
            pressureEt.setVisibility(View.VISIBLE);
        }

        // 数值与单位以逗号分隔时，拼接后显示
        try {
            // Rewrites values that arrive as two comma-separated parts, e.g. "3,h" becomes "3h".
            // Text without a comma throws at s[1], and null throws at split; the catch then leaves
            // that field and every later one in this block with the raw text set above.
            String[] s = bean.getTime().split(",");
            timeEt.setText(s[0] + s[1]);

            String[] s1 = bean.getTemperature().split(",");
            temperatureEt.setText(s1[0] + s1[1]);

            String[] s2 = bean.getPressure().split(",");
            pressureEt.setText(s2[0] + s2[1]);
        } catch (Exception e) {

        }

        // Scale and purification labels come from DataUtils lookups on the numeric codes.
        scaleTv.setText(DataUtils.getInstance().getScale(bean.getScale()));
        purificationTv.setText(DataUtils.getInstance().getPurification(bean.getPurificationMethod()));
        purificationEt.setText(bean.getOtherMethod());
        // The free-text method box is shown only for purification code 6.
        if (bean.getPurificationMethod() == 6) {
            purificationEt.setVisibility(View.VISIBLE);
        } else {
            purificationEt.setVisibility(View.GONE);
        }

        // Appends a percent sign, e.g. a yield of 85 is shown as "85%".
        yieldEt.setText(bean.getYield() + "%");
        characterEt.setText(bean.getCharacter());
        noteEt.setText(bean.getNote());

        ImageLoderUtil.displayImage(bean.getResultImg(), resuleIv);
    }

    private String getResult(int num) {
        if (num == 1) {
            return getString("all_same");
        } else if (num == 2) {
            return getString("not_same");
        } else {
            // Any flag other than 1 or 2 yields a single space rather than an empty label.
            return " ";
        }


    }

    // 采纳文献实证
    private void acceptEvidence() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        // Uses the id from the fetched record, so this only works after getData succeeded; the
        // listener that calls it is installed only in that success callback.
        jsonObject.put("id", bean.getId());
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.acceptEvidence(), jsonObject.toString(),new HttpRequestInterface(){

            @Override
            public void requestSuccess(String info,int type) {
                showToast(getString("success"));
                // Updates the flag and the accepted mark locally instead of fetching the record
                // again.
                isAccept = true;
                cnszIv.setVisibility(View.VISIBLE);
                cnszTv.setVisibility(View.VISIBLE);
                setTitleRightText(null);

                // Asks ActivityManager to refresh the news detail screen after the acceptance.
                ActivityManager.getInstance().refreshNewsDetail();
            }

            @Override
            public void requestFailed(String errMessage, int type) {
                showToast(errMessage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the comment link is registered with this listener, so other ids fall through with
        // no action.
        switch (view.getId()) {
            case R.id.evidence_commentTv:
                commentClickEvent();
                break;
        }
    }

    private void commentClickEvent() {
        if (bean == null) {
            return;
        }
        // Sends the record id with flag 3 as a JSON-serialized RecentNewsResponse, together with
        // the CommentFragment_ class, to CommonFragmentActivity.
        RecentNewsResponse response = new RecentNewsResponse();
        response.setId(bean.getId());
        response.setFlag(3);
        CommonFragmentActivity.startCommonFragmentActivity(CommentFragment_.class, THIS, JSON.toJSONString(response));
    }

    /**
     * Public and not called inside this class; it changes only the local count and its label, e.g.
     * 4 becomes 5.
     */
    public void addComment() {
        commentNo++;
        tv_comment.setText("" + commentNo);
    }
}
