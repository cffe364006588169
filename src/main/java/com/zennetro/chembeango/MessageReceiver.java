/*
 * Handles broadcasts from the JPush SDK. It logs each broadcast's action and extras, then
 * dispatches on the action. When a notification arrives, the JSON in EXTRA_EXTRA is parsed by
 * fastjson into JpushRes, and its beanCart and type fields decide which ActivityManager lists and
 * counts are refreshed. When the user opens a notification, the same payload goes to jump, which
 * picks a target screen. If ActivityManager reports no running activity, jump starts MainActivity_
 * with a "jump" extra naming the target; otherwise it starts the target directly. Any exception
 * while parsing or routing an opened notification falls back to startApp.
 */
package com.zennetro.chembeango;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.activity.MainActivity_;
import com.zennetro.chembeango.activity.beancart.BCDeatailActivity;
import com.zennetro.chembeango.activity.beancart.BCNoticeHomeActivity;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.activity.notice.NoticeFramentActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderDetailActivity;

public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Each action constant is compared against the intent's action, with the constant on the
        // left, so a null action matches no branch and ends in the final else.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt yields 0 when the notification id extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            Log.i("aaa", String.valueOf(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)));
            Log.i("aaa", String.valueOf(bundle.getString(JPushInterface.EXTRA_ALERT)));
            Log.i("aaa", String.valueOf(bundle.getString(JPushInterface.EXTRA_EXTRA)));
            try {
                // Any exception from parsing the payload or from the refresh calls is caught
                // below, so a bad payload only skips the refreshes.
                final JpushRes resj = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushRes.class);
                // Any non-empty beanCart value triggers the home list refresh, whatever the value
                // is.
                if (!TextUtils.isEmpty(resj.beanCart))
                    ActivityManager.getInstance().refreshHomeList();
                // Every non-empty type refetches the notice count. Type "8" also refreshes the
                // system notice list, "201" also refreshes the shop notice, and any other value
                // such as "5" updates only the count.
                if (!TextUtils.isEmpty(resj.type)) {
                    ActivityManager.getInstance().regetNoticeNum();
                    if (resj.type.equals("8")) {
                        ActivityManager.getInstance().refreshSysetemNoticeList();
                    }else if(resj.type.equals("201")){
                        ActivityManager.getInstance().refreshShopNotice();
                    }
                }
            } catch (Exception e) {
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            try {
                JpushRes resj = null;
                // If EXTRA_EXTRA cannot be parsed, or jump throws, the catch below still brings
                // the app up through startApp.
                resj = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushRes.class);
                jump(resj, context);
            } catch (Exception e) {
                startApp(context);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the connection-change extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }


    /**
     * fastjson fills these public fields from the matching JSON keys. The string fields start as
     * "" so absent keys read as empty, except url and onlineStore, which stay null. The int fields
     * default to 0.
     */
    public static class JpushRes {
        public String cas = "";
        public String beanCart = "";
        public String chemical_name = "";
        public int chatroomid;
        public int beanCartId;
        public String type = "";
        public String url;
        public int orderId;
        public String onlineStore;
    }

    /**
     * Routing precedence is onlineStore, then beanCart, then type. For example, a payload with
     * onlineStore "1" and beanCart "quote" opens the order screen. A payload with all three empty
     * starts nothing.
     */
    private void jump(JpushRes resj, Context context) {
        String t = resj.beanCart;
        String type = resj.type;
        if (!TextUtils.isEmpty(resj.onlineStore)) {//商城订单
            if (!ActivityManager.getInstance().hasActivityRunning()) {
                Intent ii = new Intent(context, MainActivity_.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // On a cold start, MainActivity_ receives the target's simple class name under
                // "jump" and the order under "orderId". The direct launch below passes the same
                // value under "id" instead.
                ii.putExtra("jump", ShopOrderDetailActivity.class.getSimpleName());
                ii.putExtra("orderId", resj.orderId);
                context.startActivity(ii);
            } else {
                Intent ii = new Intent(context, ShopOrderDetailActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ii.putExtra("id", resj.orderId);
                context.startActivity(ii);
            }
        } else if (!TextUtils.isEmpty(t)) {
            if (t.equals("invite")) {
                if (!ActivityManager.getInstance().hasActivityRunning()) {
                    Intent ii = new Intent(context, MainActivity_.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ii.putExtra("jump", BCNoticeHomeActivity.class.getSimpleName());
                    context.startActivity(ii);
                } else {
                    // While the app runs, the target is started only if ActivityManager finds no
                    // instance of it; otherwise nothing is launched.
                    if (ActivityManager.getInstance().findActivity(BCNoticeHomeActivity.class) == null) {
                        Intent ii = new Intent(context, BCNoticeHomeActivity.class);
                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(ii);
                    }
                }
            } else if (t.equals("requirement")) {
                if (!ActivityManager.getInstance().hasActivityRunning()) {
                    Intent ii = new Intent(context, MainActivity_.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ii.putExtra("jump", SupplyConversationActivity.class.getSimpleName());
                    ii.putExtra("title", resj.chemical_name);
                    ii.putExtra("cas", resj.cas);
                    // chatroomid is sent as a String by concatenation, so 42 becomes "42", while
                    // beanCartId stays an int.
                    ii.putExtra("chatroomid", resj.chatroomid + "");
                    ii.putExtra("beanCartId", resj.beanCartId);
                    context.startActivity(ii);
                } else {
                    if (ActivityManager.getInstance().findActivity(SupplyConversationActivity.class) == null) {
                        Intent ii = new Intent(context, SupplyConversationActivity.class);
                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ii.putExtra("title", resj.chemical_name);
                        ii.putExtra("cas", resj.cas);
                        ii.putExtra("chatroomid", resj.chatroomid + "");
                        ii.putExtra("beanCartId", resj.beanCartId);
                        context.startActivity(ii);
                    }
                }
            } else if (t.equals("quote")) {
                if (!ActivityManager.getInstance().hasActivityRunning()) {
                    Intent ii = new Intent(context, MainActivity_.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ii.putExtra("jump", BCDeatailActivity.class.getSimpleName());
                    ii.putExtra("title", resj.chemical_name);
                    ii.putExtra("cas", resj.cas);
                    ii.putExtra("beanCartId", resj.beanCartId);
                    context.startActivity(ii);
                } else {
                    if (ActivityManager.getInstance().findActivity(BCDeatailActivity.class) == null) {
                        Intent ii = new Intent(context, BCDeatailActivity.class);
                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ii.putExtra("title", resj.chemical_name);
                        ii.putExtra("cas", resj.cas);
                        ii.putExtra("beanCartId", resj.beanCartId);
                        context.startActivity(ii);
                    }
                }
            } else if (t.equals("enquire")) {
                // "enquire", "join", "refuse" and any unrecognised beanCart value only bring the
                // app up through startApp.
                startApp(context);
            } else if (t.equals("accept")) {
                if (!ActivityManager.getInstance().hasActivityRunning()) {
                    Intent ii = new Intent(context, MainActivity_.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ii.putExtra("jump", BCDeatailActivity.class.getSimpleName());
                    ii.putExtra("title", resj.chemical_name);
                    ii.putExtra("cas", resj.cas);
                    ii.putExtra("beanCartId", resj.beanCartId);
                    context.startActivity(ii);
                } else {
                    if (ActivityManager.getInstance().findActivity(BCDeatailActivity.class) == null) {
                        Intent ii = new Intent(context, BCDeatailActivity.class);
                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ii.putExtra("title", resj.chemical_name);
                        ii.putExtra("cas", resj.cas);
                        ii.putExtra("beanCartId", resj.beanCartId);
                        context.startActivity(ii);
                    }
                }
            } else if (t.equals("join")) {
                startApp(context);
            } else if (t.equals("refuse")) {
                startApp(context);
            } else {
                startApp(context);
            }
        } else if (!TextUtils.isEmpty(type)) {
            if (!ActivityManager.getInstance().hasActivityRunning()) {
                Intent ii = new Intent(context, MainActivity_.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ii.putExtra("jump", "newsNotice");
                ii.putExtra("newNoticeType", type);
                ii.putExtra("url", resj.url);
                context.startActivity(ii);
            } else {
                Intent ii = new Intent(context, NoticeFramentActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The running path needs a numeric type: "8" becomes 8. A non-numeric value throws
                // NumberFormatException, which the caller catches before falling back to startApp.
                ii.putExtra("type", Integer.parseInt(type));
                ii.putExtra("url", resj.url);
                context.startActivity(ii);
            }
        }
    }

    /**
     * Launches MainActivity_ only when ActivityManager reports no running activity. If the app is
     * already up, this does nothing and the current screen stays.
     */
    private void startApp(Context context) {
        if (!ActivityManager.getInstance().hasActivityRunning()) {
            Intent ii = new Intent(context, MainActivity_.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(ii);
        }
    }
}
