/*
 * Hooks into the RongIM send pipeline. onSend hands back every outgoing message as it is given,
 * and onSent logs each sent message's object name and extra, then one detail picked by content
 * class. For text that detail is the content, for images the remote URI, for voice the URI and for
 * rich content its content. For a failed send the code compares the error code against four
 * values, but none of the branches does anything.
 */
package com.zennetro.chembeango.base.chat.interfaces;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 发送消息的情况的回调
 */
public class MyOnSendMessageListener implements RongIM.OnSendMessageListener {

    private static final String TAG = "MyOnSendMessageListener";

    @Override
    public Message onSend(Message message) {

        // Every outgoing message is sent as it is passed in.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("aaa","onSent:"+message.getObjectName()+", extra="+message.getExtra());
        // The error-code comparisons are reached only when the message's sent status is FAILED.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {// 不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {// 不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {// 不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {// 你在他人的黑名单中
            }
        }
        MessageContent messageContent = message.getContent();
        // The log line depends on the content's concrete class; every class other than the four
        // listed falls to the generic line.
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }

        // Returns false for every message, whatever its status or content class.
        return false;
    }
}
