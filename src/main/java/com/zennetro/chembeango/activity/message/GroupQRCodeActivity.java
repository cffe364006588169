/*
 * Shows a group's name and QR code image. init sets the toolbar, reads the group id and name from
 * the intent extras, fills in the name and starts getGroupQRCodeAction in the background. The
 * activity is its own request callback, and both callbacks run on the UI thread: success loads the
 * returned qrCode URL into the image view, and failure shows the message as a toast.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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

@EActivity(R.layout.activity_group_qr_code)
public class GroupQRCodeActivity extends BaseActivity implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ImageView iv_groupIcon;
    @ViewById
    TextView tv_groupName;

    @ViewById
    ImageView iv_group_qr_code;

    /**
     * Set in init before the background request reads it to choose the language code.
     */
    String language;

    private String groupId;
    private String groupName;

    @AfterViews
    public void init(){
        //init options
        language = sharedPreferences.getString("language","en");

        //init
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "groupQRCode", language)));

        //toolbar
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Extras are read by key; a missing extra gives null, which is then sent as groupId and
        // shown as the name.
        groupId = intent.getStringExtra("GROUP_ID");
        groupName = intent.getStringExtra("GROUP_NAME");


        tv_groupName.setText(groupName);
        getGroupQRCodeAction();
    }

    @Background
    public void getGroupQRCodeAction(){
        JSONObject object = new JSONObject();
        // The user id comes from preferences, with 0 when none is stored.
        object.put("userId", sharedPreferences.getInt("userId",0));
        object.put("groupId", groupId);
        // "zh" maps to 1 and any other language to 2; for example, "en" gives 2.
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        // Passing this makes requestSuccess and requestFailed the callbacks, and their UiThread
        // annotations move them onto the main thread.
        RequestService requestService = new RequestService(Urls.getGroupQRCode(), object.toString(),this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int status) {
        JSONObject object = JSON.parseObject(data);
        // Nothing is loaded when the body parses to null, or once the screen is destroyed.
        if(object != null && !isDestroyed()){
            // The QR code arrives as a URL string in the qrCode field.
            String qrCode = object.getString("qrCode");
            //加载群二维码
            Glide.with(this)
                    .load(qrCode)
                    .error(R.mipmap.appicon)
                    .into(iv_group_qr_code);
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int status) {
        // The server's error text is shown as is.
        toast.show(errMessage,Toast.LENGTH_SHORT);
    }
}
