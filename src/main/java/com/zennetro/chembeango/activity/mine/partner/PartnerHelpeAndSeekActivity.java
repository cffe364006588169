/*
 * Help-and-contact screen: its public methods that take a View lead to the rules screen, a web
 * page, a RongIM private chat or a direct phone call. initData sets the shared TempDatas.msgType
 * before initView adds the layout. Calling needs the CALL_PHONE permission: _phone requests it
 * with code 1024 when it is missing, and onRequestPermissionsResult retries _phone once it is
 * granted.
 */
package com.zennetro.chembeango.activity.mine.partner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.util.Urls;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class PartnerHelpeAndSeekActivity extends BaseActivity2 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // Static shared state, set before the layout is added, so it is already in place when the
        // chat is opened from this screen.
        TempDatas.msgType = 4;
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_partner_help_ask);
        setTitleText("帮助与咨询");
        setSimpleFinish();
    }

    public void guize(View view) {
        startActivity(PartnerCompletionRuleActivity.class);
    }

    public void fujian(View view) {
        Intent intent = new Intent(THIS, WebViewActivity.class);
        // Opens Urls.cbgPartner() in WebViewActivity, with the "share" extra turned off.
        intent.putExtra(
                "url", Urls.cbgPartner());
        intent.putExtra("share", false);
        startActivity(intent);
    }

    private String kefuId = "6598";

    public void kefu(View view) {
        // Opens a private RongIM conversation whose target id is kefuId, with the given title.
        RongIM.getInstance().startConversation(THIS, Conversation.ConversationType.PRIVATE, kefuId,
                "CBG在线客服");
    }

    private String kefuPhone = "13800000000";

    public void phone(View view) {
        _phone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only for the same request code 1024 that _phone uses, and only when exactly one
        // result came back as granted. A denial does nothing.
        if (requestCode == 1024 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _phone();
                }
            });
        }
    }

    /**
     * ACTION_CALL starts the call without the dialer's confirmation step, which is why the
     * CALL_PHONE runtime permission is checked first.
     */
    private void _phone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1024);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(
                    "tel:" + kefuPhone)));
        }
    }
}
