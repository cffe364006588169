/*
 * Chat message content that carries a greeting and a red packet id in two forms: a UTF-8 JSON
 * object with keys content and redPacketId for the wire, and a Parcel for passing between Android
 * components. The byte-array constructor reverses encode, and the Parcel constructor, used through
 * CREATOR, reverses writeToParcel. The annotation gives the type the tag app:redpacket.
 */
package com.zennetro.chembeango.redpacket.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息的实体类：祝福语和红包id
 */
@MessageTag(value = "app:redpacket", flag = 3)
public class RedPacketMessage extends MessageContent {

    private String content;
    private String redPacketId;

    /**
     * Empty form, used to build an outgoing message through the setters.
     */
    public RedPacketMessage() {
    }

    public RedPacketMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key leaves the field null rather than empty.
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("redPacketId")) {
                redPacketId = jsonObj.optString("redPacketId");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads in the same order that writeToParcel writes, content first; changing the order on only
     * one side would swap the two fields.
     */
    public RedPacketMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        redPacketId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
            // org.json removes a key whose value is null, so a null field is left out here and
            // decodes back to null.
            jsonObj.put("redPacketId", redPacketId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding is unavailable.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, redPacketId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RedPacketMessage> CREATOR = new Parcelable.Creator<RedPacketMessage>() {

        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

}
