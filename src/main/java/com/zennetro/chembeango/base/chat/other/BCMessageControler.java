/*
 * Sends an image to a private conversation in four steps: it inserts the image locally, marks it
 * SENDING, uploads the file on a background thread, then sets SENT or FAILED. Each status change
 * is first stored through RongIM; only then is the local message object updated and a progress
 * event posted on Rong's event bus for views to refresh. insertIamgeMessage is the entry point.
 * For the target in TempDatas.bcHomeTargetId it does no upload itself; it inserts the same image
 * again for each key of TempDatas.getTempBCTargetIds(), and each of those takes the upload path.
 * The upload needs a chatroom id that TempDatas maps from the message's target.
 */
package com.zennetro.chembeango.base.chat.other;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * 消息的发送控制器
 */
public class BCMessageControler {

    /**
     * Holder class: sin is built the first time Instance is touched, on the first getInstance
     * call, and the JVM runs that class initialization once.
     */
    static class Instance {
        private static BCMessageControler sin = new BCMessageControler();
    }

    public static BCMessageControler getInstance() {
        return Instance.sin;
    }


    /**
     * 上传航道图片
     *
     * @param filePath
     */
    private void upLoadBCIMage(String filePath, final Message message) {

        // Request body sent with the upload: user id, deviceType 4, app version code and the
        // file's bare name.
        final JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("deviceType", 4);
        object.put("version", DataUtils.getInstance().getVersionCode());
        File file = new File(filePath);
        object.put("fileName", file.getName());

        // With no chatroom id the method returns before any request, so no status is set and the
        // message stays SENDING.
        String chartroomId = TempDatas.getChatRoomid(message.getTargetId());

        if (TextUtils.isEmpty(chartroomId)) {
            Log.i("aaa", "没有chatroomid");
            return;
        }
        Log.i("aaa", "chartroomId : " + chartroomId);


        /*
        图片文件上传到航道的服务器，成功后把消息设为已发送
        */
        HttpRequestInterface httpRequestInterface = new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int stateCode) {
                Log.i("aaa", "上传成功 : " + Urls.getUploadBeanCartFile() + object.toString());
                //设置发送成功的状态


                RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The local message object is set to SENT before the event is posted, so
                        // subscribers reading the message see the new status.
                        Event.OnReceiveMessageProgressEvent messageEvent = new Event.OnReceiveMessageProgressEvent();
                        messageEvent.setMessage(message);
                        message.setSentStatus(Message.SentStatus.SENT);
                        RongContext.getInstance().getEventBus().post(messageEvent);


                        //更新活动页面的信息
                        ActivityManager.getInstance().updateBCMessageState(message.getMessageId(), message.getTargetId());
                    }

                    // If storing SENT fails, no event is posted and the activity update is
                    // skipped.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

            }

            @Override
            public void requestFailed(String result, int stateCode) {
                // On failure the message is marked FAILED so the view shows it and it can be resent.
                Log.i("aaa", "上传失败");
                // Mirrors the success path but with FAILED and without the ActivityManager update.
                RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Event.OnReceiveMessageProgressEvent messageEvent = new Event.OnReceiveMessageProgressEvent();
                        messageEvent.setMessage(message);
                        message.setSentStatus(Message.SentStatus.FAILED);
                        RongContext.getInstance().getEventBus().post(messageEvent);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        };
        // The URL and JSON body go to RequestService, and upLoadBCImage sends the file with the
        // user and chatroom ids; the result comes back through httpRequestInterface.
        RequestService requestService = new RequestService(Urls.getUploadBeanCartFile(), object.toString(), httpRequestInterface);
        requestService.upLoadBCImage(Constant.UserId, chartroomId, filePath, file.getName());

    }


    /**
     * 插入一条发送的图片信息,成功后再上传到航道
     *
     * @param imageMessage
     * @param targetId
     */
    public void insertIamgeMessage(final ImageMessage imageMessage, final String targetId) {

        // Stores the image only in the local conversation, with Constant.UserId as sender; the
        // network transfer is upLoadBCImage's upload.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, "" + Constant.UserId, imageMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(final Message message) {
                // Example: with temp target ids {"A","B"}, one copy is inserted for the home
                // target, then the method runs again for A and B. Each of those inserts its own
                // copy and uploads it, while the home copy is never marked SENDING or uploaded.
                if (targetId.equals(TempDatas.bcHomeTargetId)) {
                    Set<String> set = TempDatas.getTempBCTargetIds().keySet();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String targetid = iterator.next();
                        insertIamgeMessage(imageMessage, targetid);
                    }
                } else {
                    RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            //设置进度
                            TempDatas.tempMessageId = message.getMessageId();

                            Event.OnReceiveMessageProgressEvent messageEvent = new Event.OnReceiveMessageProgressEvent();
                            messageEvent.setMessage(message);
                            // Posts progress 0 with SENDING status so the view can show the upload
                            // starting.
                            messageEvent.setProgress(0);
                            message.setSentStatus(Message.SentStatus.SENDING);
                            RongContext.getInstance().getEventBus().post(messageEvent);
                            //开始上传
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The file uploaded is the one at the image's thumbnail URI
                                    // path, not its local or remote URI.
                                    upLoadBCIMage(imageMessage.getThumUri().getPath(), message);
                                }
                            }).start();

                        }

                        // If storing SENDING fails, nothing is posted and no upload starts.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed insert is only logged; no status is set and no upload runs.
                Log.i("aaa", "插入失败");
            }
        });
    }


}
