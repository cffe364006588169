/*
 * Shows a flash column's details and its usage history, fetched from the server by a tag that is
 * either a default or is decoded from the "number=" part of the launching "url" extra. onCreate
 * runs initData, initView and getData in that order, because initView works out the tag that
 * getData posts. The reply fills bean and list. showList builds the visible rows from list and
 * isOpen, and setData fills the detail rows and two HTML WebViews. The record button works only
 * when the reply enables it. Tapping a history row or the record button opens a follow-up screen,
 * passing either the row as JSON or the tag and scan id.
 */
package com.zennetro.chembeango.activity.scanner;

import Decoder.BASE64Decoder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.adapter.FlashColumnAdapter2;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.ColumnBean;
import com.zennetro.chembeango.dto.FlashColumnListBean;
import com.zennetro.chembeango.fragment.home.device.DeviceIntroductionFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FlashColumnActivity2 extends BaseActivity2 implements View.OnClickListener {
    private LinearLayout infoLy;
    private MyListView listView;
    private LinearLayout openLy;
    private Button recordBt;
    private TextView promptInfoTv;
    private TextView nameTv;
    private TextView projectNoTv;
    private TextView descriptionTv;
    private TextView packageSizeTv;
    private TextView pressureTv;
    private TextView componentTv;
    private TextView fillerTv;
    private TextView recommendloadamountTv;
    private TextView flowRateTv;
    private TextView cvTv;
    private TextView tipsTv;
    private ImageView openIv;
    private TextView deviceIntroductionTv;
    private WebView webView;
    private WebView promptInfoWb;

    private String url;

    private FlashColumnAdapter2 adapter;
    /**
     * Default tag that getData sends when the launching url has no "number=" part or that part
     * fails to decode.
     */
    private String tag = "d00000011";
    /**
     * Server reply; it stays null until the first successful getData, and the record button gets
     * its listener only then, so onClick can read it.
     */
    private ColumnBean bean;
    /**
     * Full history from the server; each successful reply replaces it rather than merging into it.
     */
    private List<FlashColumnListBean> list = new ArrayList<FlashColumnListBean>();
    /**
     * Rows handed to the adapter; showList clears and refills this same instance, so the adapter
     * keeps a valid reference.
     */
    private List<FlashColumnListBean> showList = new ArrayList<FlashColumnListBean>();
    /**
     * Whether all history rows are shown; it only matters when list holds two or more entries.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        // May be null, in which case initView keeps the default tag.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_flash_column2);
        setTitleText(getString("flashColumn"));
        setSimpleFinish();

        infoLy = (LinearLayout) findViewById(R.id.column_infoLy);
        listView = (MyListView) findViewById(R.id.flash_column_listViwe);
        openLy = (LinearLayout) findViewById(R.id.flash_column_openLy);
        recordBt = (Button) findViewById(R.id.column_recordBt);
        promptInfoTv = (TextView) findViewById(R.id.column_promptInfoTv);
        nameTv = (TextView) findViewById(R.id.column_nameTv);
        projectNoTv = (TextView) findViewById(R.id.column_projectNoTv);
        descriptionTv = (TextView) findViewById(R.id.column_descriptionTv);
        packageSizeTv = (TextView) findViewById(R.id.column_packageSizeTv);
        pressureTv = (TextView) findViewById(R.id.column_pressureTv);
        componentTv = (TextView) findViewById(R.id.column_componentTv);
        fillerTv = (TextView) findViewById(R.id.column_fillerTv);
        recommendloadamountTv = (TextView) findViewById(R.id.column_recommendloadamountTv);
        flowRateTv = (TextView) findViewById(R.id.column_flowRateTv);
        cvTv = (TextView) findViewById(R.id.column_cvTv);
        tipsTv = (TextView) findViewById(R.id.column_tipsTv);
        openIv = (ImageView) findViewById(R.id.flash_column_openIv);
        deviceIntroductionTv = (TextView) findViewById(R.id.column_deviceIntroductionTv);
        webView = (WebView) findViewById(R.id.column_webview);
        promptInfoWb = (WebView) findViewById(R.id.column_promptInfoWb);

        setTextViewText(R.id.column_name_mTv,getString("productName"));
        setTextViewText(R.id.column_projectNo_mTv,getString("projectNo"));
        setTextViewText(R.id.column_description_mTv,getString("description"));
        setTextViewText(R.id.column_packageSize_mTv,getString("packageSize"));
        setTextViewText(R.id.column_pressure_mTv,getString("pressure"));
        setTextViewText(R.id.column_component_mTv,getString("component"));
        setTextViewText(R.id.column_filler_mTv,getString("filler"));
        setTextViewText(R.id.column_recommendloadamount_mTv,getString("recommendloadamount"));
        setTextViewText(R.id.column_flowRate_mTv,getString("flowRate"));
        setTextViewText(R.id.column_cv_mTv,getString("cv"));
        setTextViewText(R.id.column_time_mTv,getString("column_time"));
        setTextViewText(R.id.column_projectTv,getString("project_name"));
        setTextViewText(R.id.column_reactantTv,getString("reactant"));
        setTextViewText(R.id.column_deviceIntroduction_mTv,getString("column_column_deviceIntroduction_m"));

        deviceIntroductionTv.setText(getString("column_deviceIntroduction"));
        recordBt.setText(getString("immediate_record"));


        // Underlines the text through the paint flag so it reads as a link.
        deviceIntroductionTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openLy.setOnClickListener(this);

        deviceIntroductionTv.setOnClickListener(this);

        // The adapter must exist before the showList call below, which calls notifyDataSetChanged
        // on it.
        adapter = new FlashColumnAdapter2(showList,THIS);
        listView.setAdapter(adapter);
        // With list still empty, this shows one placeholder row and hides the expand toggle until
        // data arrives.
        showList();
        if (url!=null&&url.contains("number=")) {
            // the tag is Base64 encoded after "number=", with a 3-character suffix
            String str = url.split("number=")[1];
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                // If decoding throws, the exception is only printed and tag keeps its previous
                // value. The three-character trim applies only to a decoded value.
                tag = new String(decoder.decodeBuffer(str), "utf-8");
                // Example: a decoded "ABC123xyz" becomes "ABC123". If the decoded text is shorter
                // than three characters, substring throws after tag was already assigned, so tag
                // keeps the untrimmed decoded text.
                tag = tag.substring(0, tag.length() - 3);
            } catch (Exception e) {
            e.printStackTrace();

            }
        }
        // Details stay hidden until setData shows them after a reply with hasCode 1.
        infoLy.setVisibility(View.GONE);
    }

    /**
     * Rebuilds showList from list. With no history it shows one placeholder row and item clicks
     * are off. With one entry it shows that entry and no toggle. With two or more it shows only
     * the first entry with a down arrow, or all entries with an up arrow when isOpen. Example:
     * three entries show one row, and one tap on openLy shows three.
     */
    private void showList() {
        showList.clear();
        if (list.size()==0) {
            // The placeholder keeps the list from rendering empty. Item clicks are removed below
            // because list has no index 0 to look up.
            FlashColumnListBean bean = new FlashColumnListBean();
            bean.setShowArrow(false);
            showList.add(bean);

            adapter.notifyDataSetChanged();
            openLy.setVisibility(View.GONE);
            listView.setOnItemClickListener(null);
        }else if (list.size()==1) {
            showList.addAll(list);

            adapter.notifyDataSetChanged();

            openLy.setVisibility(View.GONE);
            listView.setOnItemClickListener(new MyItemClickListener());
        }else {
            if (isOpen) {
                showList.addAll(list);
                openIv.setBackgroundResource(R.mipmap.arrow_up_white);
            }else {
                showList.add(list.get(0));
                openIv.setBackgroundResource(R.mipmap.arrow_down_white);
            }

            adapter.notifyDataSetChanged();

            openLy.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new MyItemClickListener());
        }
    }
    /**
     * Positions index list directly; this matches showList because the collapsed view shows only
     * list.get(0) and the expanded view shows list in the same order.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows masked in requestSuccess have showArrow false, so tapping another user's hidden
            // entry opens nothing.
            if (list.get(position).isShowArrow()) {
                Intent intent = new Intent(THIS,FlashColumnItemActivity.class);
                // The row is passed to the item screen serialized as a JSON string.
                intent.putExtra("bean",JSON.toJSONString(list.get(position)));
                startActivity(intent);

            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_column_openLy:
                // Flipping the flag and rebuilding switches between the first entry alone and the
                // full history.
                isOpen = !isOpen;

                showList();
                break;
            // This case is reachable only after requestSuccess attached the listener, so bean is
            // already set when getScanId is read.
            case R.id.column_recordBt:
                Intent intent = new Intent(THIS,FlashColumnRecordActivity.class);
                intent.putExtra("tag",tag);
                intent.putExtra("scanId",bean.getScanId());
                startActivity(intent);
                break;
            case R.id.column_deviceIntroductionTv:
                CommonFragmentActivity.startCommonFragmentActivity(DeviceIntroductionFragment_.class,THIS,null);
                break;

        default:
            break;
        }
    }

    /**
     * Posts the tag together with the user id, language, app version code, host IP and a fixed
     * deviceType of 4. Success is handled below and failure shows a toast. It runs at creation and
     * again from refresh.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        object.put("tag", tag);
        object.put("userId", Constant.UserId);
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        object.put("ip", getHostIP());
        doPost(Urls.getColumnInfo(), object.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String data, int msgWhat) {
                bean = JSON.parseObject(data,ColumnBean.class);
                // Replaces the previous history, so the next showList call uses only the new
                // entries.
                list = bean.getColumnHistory();
                for(FlashColumnListBean fc : list){
                    //如果不是自己的数据将不显示
                    if(fc.getUserId()!= Constant.UserId&&fc.getIsShow()!=1){
                        fc.setShowArrow(false);
                        fc.setProjectNum("-");
                        fc.setTargetName("-");
                    }

                }
                // A hasCode of 1 shows the history and details; any other value shows only the
                // prompt text filling the screen.
                if (bean.getHasCode()==1) {
                    showList();
                    setData();
                }else {
                    showNoData();
                }

                // The enable flag sets the clickable state, the listener and the background
                // together. When disabled, the listener is removed and the background turns gray,
                // so the button takes no clicks.
                if (bean.isEnable()) {
                    recordBt.setEnabled(true);
                    recordBt.setOnClickListener(FlashColumnActivity2.this);
                    recordBt.setBackgroundResource(R.drawable.bg_white_radius);
                }else {
                    recordBt.setEnabled(false);
                    recordBt.setOnClickListener(null);
                    recordBt.setBackgroundResource(R.drawable.bg_gray_radius);
                }
            }

            @Override
            public void requestFailed(String errMessage, int msgWhat) {
                showToast(errMessage);

            }
        });
    }

    private void showNoData() {
        infoLy.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The height is the screen height minus 45 dp converted by ScreenUtils.dp2px; for example,
        // a 1920-pixel screen where 45 dp converts to 135 pixels gives 1785.
        params.height = ScreenUtils.getScreenHeight(THIS)-ScreenUtils.dp2px(THIS,45);
        promptInfoTv.setLayoutParams(params);
        promptInfoTv.setGravity(Gravity.CENTER);
        promptInfoTv.setText(bean.getPromptInfo());
    }

    /**
     * Each value row's container is hidden through setVisiable when its text is null or empty. The
     * plain prompt and tips text views are filled but hidden, and their HTML versions are shown in
     * the two WebViews instead.
     */
    private void setData() {
        infoLy.setVisibility(View.VISIBLE);
        promptInfoTv.setText(bean.getPromptInfo());
        promptInfoTv.setVisibility(View.GONE);
        nameTv.setText(bean.getName());
        setVisiable(bean.getName(),R.id.column_nameLy);
        projectNoTv.setText(bean.getProjectNo());
        setVisiable(bean.getProjectNo(),R.id.column_projectNoLy);
        descriptionTv.setText(bean.getDescription());
        setVisiable(bean.getDescription(),R.id.column_descriptionLy);
        packageSizeTv.setText(bean.getPackageSize());
        setVisiable(bean.getPackageSize(),R.id.column_packageSizeLy);
        pressureTv.setText(bean.getPressure());
        setVisiable(bean.getPressure(),R.id.column_pressureLy);
        componentTv.setText(bean.getComponent());
        setVisiable(bean.getComponent(),R.id.column_componentLy);
        fillerTv.setText(bean.getFiller());
        setVisiable(bean.getFiller(),R.id.column_fillerLy);
        recommendloadamountTv.setText(bean.getRecommendloadamount());
        setVisiable(bean.getRecommendloadamount(),R.id.column_recommendloadamountLy);
        flowRateTv.setText(bean.getFlowRate());
        setVisiable(bean.getFlowRate(),R.id.column_flowRateLy);
        cvTv.setText(bean.getCv());

        setVisiable(bean.getCv(),R.id.column_cvLy);
        tipsTv.setText(bean.getTips());
        tipsTv.setVisibility(View.GONE);
        setPromptInfoWb();
        setWebViewTip();
    }
    /**
     * Renders the promptInfo2 HTML with JavaScript enabled on a fully transparent background, so
     * the layout behind it shows through.
     */
    private void setPromptInfoWb() {
        WebSettings webSt = promptInfoWb.getSettings();
        webSt.setDefaultTextEncodingName("UTF-8");
        webSt.setJavaScriptEnabled(true);
        promptInfoWb.setBackgroundColor(Color.parseColor("#00000000"));
        promptInfoWb.loadDataWithBaseURL("about:blank", bean.getPromptInfo2(), "text/html", "utf-8", null);
        // A tapped link opens in WebViewActivity. Returning true stops this WebView from leaving
        // its inline HTML.
        promptInfoWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(THIS, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
    }

    /**
     * Same setup as setPromptInfoWb, applied to the tips2 HTML in webView.
     */
    private void setWebViewTip() {
        WebSettings webSt = webView.getSettings();
        webSt.setDefaultTextEncodingName("UTF-8");
        webSt.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.loadDataWithBaseURL("about:blank", bean.getTips2(), "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(THIS, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
    }
    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either one hides the row.
     */
    private void setVisiable(String str, int id) {
        if(TextUtils.isEmpty(str)){
            findViewById(id).setVisibility(View.GONE);
        }else{
            findViewById(id).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches again; a successful reply rebuilds the rows while keeping the current isOpen state.
     */
    public void refresh() {
        getData();
    }
}
