/*
 * Collects the remaining options for a new topic and posts them as JSON to the release-topic
 * endpoint; the title and body arrive as intent extras. init localizes every label by the stored
 * language, builds the tappable agreement text and the toolbar, then calls initData. initData
 * wires the label picker, the reward spinner and the submit button. Labels return from
 * LabelActivity_ through onActivityResult and build up in tags. Submit requires a label and the
 * rule checkbox before releaseTopicAction builds the payload. The request answers through
 * requestSuccess, which closes this screen and ReleaseTopicActivity, or requestFailed, which shows
 * the message.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.scanner.AnalyzeQRActivity_;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_releasetopic_details)
public class ReleaseTopicDetailActivity extends BaseActivity implements HttpRequestInterface{

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_label;
    @ViewById
    TextView tv_agree;
    @ViewById
    TextView textView;
    @ViewById
    TextView tv_choose;
    @ViewById
    Spinner spinner_money;
    @ViewById
    CheckBox checkBox_emergency;
    @ViewById
    CheckBox checkBox_reward;
    @ViewById
    CheckBox checkBox_rule;
    @ViewById
    CheckBox checkbox_privacy;
    @ViewById
    TextView tv_goods;
    @ViewById
    Button bt_submit;

    private String title;
    private String content;
    /**
     * Comma-joined label titles in the order they were picked; starting empty means the first
     * title is stored without a leading comma.
     */
    private String tags = ""; // 标签
    /**
     * Id of the first non-empty label returned; null until then, and later picks never replace it.
     */
    private String firstTagId;//第一个标签ID
    /**
     * Reward amount kept as a string from the spinner list and sent as-is in the "reward" field.
     */
    private String money = "0"; // 悬赏
    private String language;
    private String goodsName;
    private String goodsUrl;
    /**
     * Number of non-empty label results received so far; onActivityResult uses it to decide
     * between starting tags and appending after a comma.
     */
    private int count = 0;

    @AfterViews
    public void init(){

        // Falls back to "en" when nothing is stored; only "zh" selects the Chinese span length
        // here and language code 1 in the request, and every other value gives 2.
        language = sharedPreferences.getString("language", "en");
        textView.setText(getString(CommonUtils.getStringResId(this, "label", language)) + ":");
        tv_choose.setText(getString(CommonUtils.getStringResId(this, "required", language)));
        tv_label.setHint(getString(CommonUtils.getStringResId(this, "chooseLable", language)));
        checkBox_emergency.setText(getString(CommonUtils.getStringResId(this, "emergency", language)));
        checkBox_reward.setText(getString(CommonUtils.getStringResId(this, "reward", language)));
        checkbox_privacy.setText(getString(CommonUtils.getStringResId(this, "privacy", language)));
        tv_agree.setText(getString(CommonUtils.getStringResId(this, "observe", language)));
        bt_submit.setText(getString(CommonUtils.getStringResId(this, "commit", language)));

        Intent intent =getIntent();
        title = intent.getStringExtra("eActTitle");
        content = intent.getStringExtra("eActContent");
        // goodsUrl alone decides whether the goods row is shown and whether goodsName and goodsUrl
        // are added to the request; null or empty hides the row.
        goodsName = getIntent().getStringExtra("goodsName");
        goodsUrl = getIntent().getStringExtra("goodsUrl");
        if (TextUtils.isEmpty(goodsUrl)) {
            tv_goods.setVisibility(View.GONE);
        } else {
            tv_goods.setText(goodsName);
        }

        // Only the tail of the localized agreement text is made tappable and orange: the last 20
        // characters for "zh", the last 45 otherwise. The string must be at least that long,
        // because setSpan needs a start of zero or more.
        String text = getString(CommonUtils.getStringResId(this, "observe", language));
        SpannableString ss = new SpannableString(text);
        if (language.equals("zh")) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens AnalyzeQRActivity_ on a page bundled in the app's assets, passed
                    // through the "url" extra.
                    Intent intent = new Intent(ReleaseTopicDetailActivity.this, AnalyzeQRActivity_.class);
                    intent.putExtra("url", "file:///android_asset/chembeango.html");
                    startActivity(intent);
                }
            }, text.length() - 20, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.holo_orange_light)), text.length() - 20, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ReleaseTopicDetailActivity.this, AnalyzeQRActivity_.class);
                    intent.putExtra("url", "file:///android_asset/chembeango.html");
                    startActivity(intent);
                }
            }, text.length() - 45, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.holo_orange_light)), text.length() - 45, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_agree.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would only be coloured and would never
        // receive taps.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());

        // Passes the resource id itself, so the TextView looks up the localized string.
        toolbar_title.setText(CommonUtils.getStringResId(this,"releaseTopic", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after every view field is bound and localized, because the listeners below
        // reference those views.
        initData();
    }

    private void initData() {

        // 为标签栏设置跳转事件
        tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReleaseTopicDetailActivity.this,
                        LabelActivity_.class);
                // Request code 1012 is the value onActivityResult checks before treating a result
                // as a picked label.
                startActivityForResult(intent, 1012);
            }
        });

        // Fixed reward choices; position 0 ("0") is the spinner's initial selection.
        final ArrayList<String> data_list = new ArrayList<String>();
        data_list.add("0");
        data_list.add("10");
        data_list.add("20");
        data_list.add("30");
        data_list.add("50");
        data_list.add("100");

        spinner_money.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return data_list.size();
            }

            @Override
            public Object getItem(int position) {
                return data_list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on every call rather than reusing convertView. Only position
                // 0 keeps the down-arrow icon; every other row hides it, leaving its space in
                // place.
                convertView = LayoutInflater.from(ReleaseTopicDetailActivity.this).inflate(
                        R.layout.rewardhead_spinner_item, null);
                if (convertView != null) {
                    ImageView iv_reward = (ImageView) convertView.findViewById(R.id.iv_reward);
                    TextView tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
                    ImageView iv_reward_down = (ImageView) convertView.findViewById(R.id.iv_reward_down);
                    iv_reward.setImageResource(R.mipmap.reward);
                    tv_reward.setText(data_list.get(position));
                    money = data_list.get(position);
                    if (position != 0) {
                        iv_reward_down.setVisibility(View.INVISIBLE);
                    }
                }
                return convertView;
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty label field is reported first, then an unticked
                // rule box. Only when both pass is the spinner selection read and the request
                // started.
                if(tv_label.getText().toString().equals("")){
                    toast.show(getString(CommonUtils.getStringResId
                            (ReleaseTopicDetailActivity.this, "labelNull", language)), Toast.LENGTH_SHORT);
                }else if(!checkBox_rule.isChecked()){
                    toast.show(getString(CommonUtils.getStringResId
                            (ReleaseTopicDetailActivity.this, "ruleUnselected", language)), Toast.LENGTH_SHORT);
                }else {
                    money = (String) spinner_money.getSelectedItem(); // getView runs for every row drawn, not just the chosen one
                    releaseTopicAction();
                }
            }
        });

    }

    @Background
    public void releaseTopicAction() {
        // Each checkbox becomes 1 or 0, userId falls back to 0 when none is stored, and inviter is
        // always sent as an empty string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", sharedPreferences.getInt("userId", 0));
        jsonObject.put("title", title);
        jsonObject.put("tag", tags);
        jsonObject.put("firstTagId", firstTagId);
        jsonObject.put("describe", content);
        jsonObject.put("inviter", "");
        jsonObject.put("isUrgent", checkBox_emergency.isChecked() ? 1 : 0);
        jsonObject.put("reward", money);
        jsonObject.put("followRule", checkBox_rule.isChecked() ? 1 : 0);
        jsonObject.put("isAnonymity", checkbox_privacy.isChecked() ? 1 : 0);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("version", Version.getVersionCode(this));
        jsonObject.put("deviceType", 4);
        // Goods fields are added under the same non-empty goodsUrl condition that shows tv_goods.
        if (!TextUtils.isEmpty(goodsUrl)) {
            jsonObject.put("goodsName", goodsName);
            jsonObject.put("goodsUrl", goodsUrl);
        }
        // Passes this activity as the HttpRequestInterface, so the outcome arrives through
        // requestSuccess or requestFailed.
        new RequestService(Urls.releaseTopic(), jsonObject.toString(), this).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int requestCode) {
        // The response body and request code are not read; any success closes ReleaseTopicActivity
        // through ActivityManager, asks it to refresh the goods topic, and returns RESULT_OK to
        // whoever started this screen.
        toast.show(getString(CommonUtils.getStringResId(this, "commitSuccess", language)), Toast.LENGTH_SHORT);
        setResult(RESULT_OK);
        ActivityManager.getInstance().finishActivity(ReleaseTopicActivity.class);
        ActivityManager.getInstance().refreshGoodsTopic();
        finish();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestCode) {
        // Shows the error text as given, without localizing it; the form stays filled so the user
        // can submit again.
        toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the label picker (1012) that came back with RESULT_OK are handled;
        // cancelled picks change nothing.
        if (resultCode == RESULT_OK && requestCode == 1012) {
            // 取出从标签中传递过来的数据
            String value = data.getStringExtra("labelTitle");
            if (value == null || value.length() == 0) {
                //没有返回标签值，不做任何处理
                return;
            } else {
                // The count rises only for a non-empty title, so an empty result never decides
                // which label comes first.
                count++;
            }
            String labelId = data.getStringExtra("labelId");
            // Example: picking "A" (id 5) and then "B" gives tags "A,B" and firstTagId 5. Picking
            // the same label twice appends it again.
            if(count<=1) {
                tags = tags + value;
                firstTagId = labelId;
            }else {
                tags = tags + "," + value;
            }
            // 将标签的值显示在控件上
            tv_label.setText(tags);
            // Switches the field to a fixed orange once it holds at least one label.
            tv_label.setTextColor(Color.parseColor("#FFAF60"));
        }
    }
}
