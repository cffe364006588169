/*
 * Lets the user report a chat target. init reads the report type and target id from the intent and
 * fetches the list of reasons on a worker thread. The comma-separated reasons fill the list.
 * Tapping a row asks for confirmation and then posts the chosen reason with the same type and
 * target. Both requests report to requestSuccess, which tells them apart by request-type code: the
 * first fills the list, and the second shows a toast and closes the screen.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_list_text)
public class ChatReportActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    /**
     * Tags passed to RequestService so that requestSuccess can tell the reason fetch (1) from the
     * report submission (2).
     */
    private static final int GETCHATREPORT = 1;
    private static final int CHATREPORT = 2;
    private String language;
    private int type;
    private String targetId;
    /**
     * Backs the list adapter, so a row position is also an index into this array.
     */
    private String[] reasons;

    @AfterViews
    public void init() {
        // Must be set before getChatReportAction runs, because both background methods call
        // language.equals.
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "report", language)));
        // 设置toolbar左键
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 获取启动intent
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the same value goes to both the reason fetch
        // and the report.
        type = intent.getIntExtra("type", 0);
        targetId = intent.getStringExtra("targetId");
        getChatReportAction(type);

        // 给列表添加点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                new SweetAlertDialog(ChatReportActivity.this)
                        .setTitleText(getString(CommonUtils.getStringResId(ChatReportActivity.this, "reportConfirm", language)))
                        .setConfirmText(getString(CommonUtils.getStringResId(ChatReportActivity.this, "confirm", language)))
                        .setCancelText(getString(CommonUtils.getStringResId(ChatReportActivity.this, "cancel", language)))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Sends the reason at the tapped row and closes the dialog without
                                // waiting for the response; the outcome arrives in requestSuccess
                                // or requestFailed.
                                chatReportAction(reasons[position]);
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 获取举报原因
     */
    @Background
    public void getChatReportAction(int type) {
        JSONObject object = new JSONObject();
        object.put("userId", sharedPreferences.getInt("userId", 0));
        object.put("type", type);
        // Language is sent as 1 for "zh" and 2 for anything else.
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        // Tagged GETCHATREPORT so that the response fills the list rather than closing the screen.
        new RequestService(Urls.getChatReport(), object.toString(), this, GETCHATREPORT).startRequest();
    }

    /**
     * 举报
     */
    @Background
    public void chatReportAction(String reason) {
        JSONObject object = new JSONObject();
        object.put("userId", sharedPreferences.getInt("userId", 0));
        object.put("type", type);
        object.put("targetId", targetId);
        object.put("reason", reason);
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        // Tagged CHATREPORT; on success the screen closes.
        new RequestService(Urls.chatReport(), object.toString(), this, CHATREPORT).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int requestType) {
        switch (requestType) {
            case GETCHATREPORT:
                JSONObject object = JSON.parseObject(data);
                // If the body does not parse to an object, the list and reasons stay unset, so
                // there is no row to tap.
                if (object != null) {
                    // Example: "a,b,c" gives three rows a, b and c. String.split drops trailing
                    // empty parts, so "a,b," gives two rows.
                    reasons = object.getString("reasons").split(",");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reasons);
                    listView.setAdapter(adapter);
                }
                break;
            case CHATREPORT:
                toast.show(getString(CommonUtils.getStringResId(this, "success", language)), Toast.LENGTH_SHORT);
                // Closes only after the server confirms the report.
                finish();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {
        // Shows the server's message for either request; after a failed fetch the list stays
        // empty.
        toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}
