/*
 * Holds one static IWXAPI registered under APP_ID and sends web page shares through it. getWXAPI
 * creates the API on first use. shareWeb does nothing until init or getWXAPI has run at least
 * once.
 */
package com.zennetro.chembeango.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信登录和分享
 */
public class WXUtils {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static IWXAPI api;

    public static void init(Context context) {
        // The application context keeps the static api from holding on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getWXAPI(Context context) {
        if (api == null) {
            init(context);
        }
        return api;
    }

    /**
     * 分享网页；scene为SendMessageToWX.Req.WXSceneSession（好友）或WXSceneTimeline（朋友圈），thumb可为null
     */
    public static void shareWeb(String url, String title, String description, Bitmap thumb, int scene) {
        // Without a prior init the share is dropped silently.
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is optional; when given, it is sent as JPEG at quality 90.
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction tag differ between calls made in
        // different milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
