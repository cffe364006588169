/*
 * Receives the WeChat SDK's callback intents and hands them to handleIntent, which calls back
 * onReq or onResp. The activity then finishes right away. Only a successful login authorization is
 * passed on, as its code, to ActivityManager.
 */
package com.zennetro.chembeango.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennetro.chembeango.ActivityManager;

/**
 * 微信回调：微信把登录授权的结果交给 <包名>.wxapi.WXEntryActivity，授权码交给登录页（ActivityManager.onWXResp）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXUtils.getWXAPI(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this callback and not the first
        // one.
        setIntent(intent);
        WXUtils.getWXAPI(this).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or refused logins are ignored, and so are responses of any other type, such as
        // those to shares.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ActivityManager.getInstance().onWXResp(((SendAuth.Resp) resp).code);
        }
    }
}
