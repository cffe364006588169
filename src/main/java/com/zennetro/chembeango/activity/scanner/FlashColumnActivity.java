/*
 * Shows details for a scanned product link. init reads a "url" extra, takes the base64 text after
 * "number=", decodes it into a tag and requests the item on a background thread. When the response
 * comes back on the UI thread it is parsed into a FlashColumn, the header texts are filled in,
 * label/value rows are appended to dataList, and the inner adapter redraws the list from that
 * list. A loading dialog is shown in init and dismissed in setData or on failure, and Umeng
 * analytics is started and stopped with resume and pause.
 */
package com.zennetro.chembeango.activity.scanner;

import Decoder.BASE64Decoder;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.FlashColumn;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.ExpandListView;
import com.zennetro.chembeango.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_flashcolumns_new)
public class FlashColumnActivity extends BaseActivity implements HttpRequestInterface {
    @ViewById
    ImageView iv_back;
    @ViewById(R.id.tv_promptInfo)
    TextView tv_promptInfo;
    @ViewById
    TextView tv_tips;
    @ViewById
    ExpandListView list;
    @ViewById
    TextView tv_rule;
    @ViewById
    TextView tip;
    FlashColumnAdapter adapter;
    /**
     * Rows shown by the adapter: each map holds "title" (a localized label) and "info" (the
     * value), and the list is filled only in setData.
     */
    private List<HashMap<String, Object>> dataList;

    private LoadingDialog mLoadingDialog = null;
    /**
     * The language code is read once in init, defaulting to "en", and sets both the request's
     * language field and the language used to resolve labels.
     */
    private String language;

    @AfterViews
    public void init() {
        language = sharedPreferences.getString("language", "en");
        // The dialog is created once and reused if init runs again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        dataList = new ArrayList<>();
        adapter = new FlashColumnAdapter();
        list.setAdapter(adapter);

        String url = getIntent().getStringExtra("url");
        // If the url has no "number=", no request is made and the list stays empty.
        if (url.contains("number=")) {
            // split keeps only the text between the first "number=" and any second one, e.g.
            // "a?number=XYZ" gives "XYZ".
            url = url.split("number=")[1];//number=后截取
            String outPutStr = null;
            BASE64Decoder base64Decoder = new BASE64Decoder();
            try {
                // If decoding throws, outPutStr stays null and the request below is skipped.
                outPutStr = new String(base64Decoder.decodeBuffer(url), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The last three characters of the decoded text are dropped to form the tag, e.g.
            // decoded "ABC123xyz" becomes tag "ABC123"; the length check keeps the substring end
            // from going negative.
            if (outPutStr != null && outPutStr.length() >= 3) {
                scantoGetCBGAction(outPutStr.substring(0, outPutStr.length() - 3));
            }
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Background
    public void scantoGetCBGAction(String tag) {
        JSONObject json = new JSONObject();
        // A user who is not logged in is sent as userId -1; a logged-in user with no stored id is
        // sent as 0.
        if (!sharedPreferences.getBoolean("isLogined", false)) {
            json.put("userId", -1);
        } else {
            json.put("userId", sharedPreferences.getInt("userId", 0));// -1未登录
        }
        // Any language other than "zh", such as "en" or "fr", is sent as 2.
        json.put("language", language.equals("zh")? 1 : 2);// 1中文，2英文
        json.put("tag", tag);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(this));

        RequestService request = new RequestService(Urls.scantoGetCBGUrl(), json.toString(), this);
        request.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        // A null payload returns before parsing and leaves the loading dialog as it was.
        if (data == null) return;
        FlashColumn flashColumn = JSON.parseObject(data, FlashColumn.class);
        setData(flashColumn);
        // setData has already appended the rows, so the adapter recounts dataList here.
        adapter.notifyDataSetChanged();
        if (flashColumn.getTotalBean() != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The total is stored as an int under key "A", so the string has to parse as a whole
            // number.
            editor.putInt("A", Integer.parseInt(flashColumn.getTotalBean()));
            editor.apply();
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    private void setData(FlashColumn flashColumn) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Labels are resolved by resource name and the stored language through
        // CommonUtils.getStringResId.
        tv_rule.setText(getString(CommonUtils.getStringResId(this, "beanCashRule", language)));
        tip.setText(getString(CommonUtils.getStringResId(this, "tips", language)) + ":");
        tv_promptInfo.setText(flashColumn.getPromptInfo());
        // Semicolons in the tips text become line breaks, e.g. "a;b" shows as two lines.
        tv_tips.setText(flashColumn.getTips().replace(";", "\n"));

        // Five rows are always added, in this order. A non-null filler adds four more and a
        // non-null component adds one more, so the list has 5, 6, 9 or 10 rows.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(CommonUtils.getStringResId(this, "productName", language)));
        map.put("info", flashColumn.getName());
        dataList.add(map);
        HashMap<String, Object> map_ = new HashMap<>();
        map_.put("title", getString(CommonUtils.getStringResId(this, "projectNo", language)));
        map_.put("info", flashColumn.getProjectNo());
        dataList.add(map_);
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("title", getString(CommonUtils.getStringResId(this, "description", language)));
        map1.put("info", flashColumn.getDescription());
        dataList.add(map1);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("title", getString(CommonUtils.getStringResId(this, "packageSize", language)));
        map2.put("info", flashColumn.getPackageSize());
        dataList.add(map2);
        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("title", getString(CommonUtils.getStringResId(this, "pressure", language)));
        map3.put("info", flashColumn.getPressure());
        dataList.add(map3);
        // The recommended load, flow rate and CV rows depend on the filler check, not on their own
        // values.
        if (flashColumn.getFiller() != null) {
            HashMap<String, Object> map4 = new HashMap<>();
            map4.put("title", getString(CommonUtils.getStringResId(this, "filler", language)));
            map4.put("info", flashColumn.getFiller());
            dataList.add(map4);
            HashMap<String, Object> map6 = new HashMap<>();
            map6.put("title", getString(CommonUtils.getStringResId(this, "recommendloadamount", language)));
            map6.put("info", flashColumn.getRecommendloadamount());
            dataList.add(map6);
            HashMap<String, Object> map7 = new HashMap<>();
            map7.put("title", getString(CommonUtils.getStringResId(this, "flowRate", language)));
            map7.put("info", flashColumn.getFlowRate());
            dataList.add(map7);
            HashMap<String, Object> map8 = new HashMap<>();
            map8.put("title", getString(CommonUtils.getStringResId(this, "cv", language)));
            map8.put("info", flashColumn.getCv());
            dataList.add(map8);
        }
        if (flashColumn.getComponent() != null) {
            HashMap<String, Object> map5 = new HashMap<>();
            map5.put("title", getString(CommonUtils.getStringResId(this, "component", language)));
            map5.put("info", flashColumn.getComponent());
            dataList.add(map5);
        }
    }

    /**
     * The adapter reads dataList directly, so after notifyDataSetChanged it shows whatever setData
     * has appended.
     */
    public class FlashColumnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            ViewHolder holder;
            // A recycled view is reused only if its tag is a ViewHolder; otherwise a new row is
            // inflated and its two TextViews are cached in a new holder.
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                v = inflater.inflate(R.layout.listitem_flashcolumn_new, viewGroup, false);
                holder.titleText = (TextView) v.findViewById(R.id.textKey);
                holder.infoText = (TextView) v.findViewById(R.id.textValue);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            HashMap<String, Object> item = getItem(i);
            // Both map values are cast to String when shown.
            holder.titleText.setText((String) item.get("title"));
            holder.infoText.setText((String) item.get("info"));

            return v;
        }

        public class ViewHolder {
            TextView titleText;
            TextView infoText;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so Umeng analytics records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Any toast still showing is cancelled when the activity pauses.
        if (toast != null) {
            toast.cancel();
        }
    }
}
