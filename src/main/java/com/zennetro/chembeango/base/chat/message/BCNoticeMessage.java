/*
 * Rong IM message content registered as "BCNotice", counted and stored, that carries a single
 * integer notice type. encode writes it as UTF-8 JSON and the byte[] constructor reads it back; a
 * Parcel carries it as a plain int.
 */
package com.zennetro.chembeango.base.chat.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean-cart notice; noticeType 1 means the supplier withdrew its price.
 */
@MessageTag(value = "BCNotice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BCNoticeMessage extends MessageContent {

    private int noticeType;

    public BCNoticeMessage() {
    }

    public BCNoticeMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("noticeType")) {
                // optInt also accepts a numeric string, so "1" gives 1. A missing key keeps the
                // default 0, and a non-numeric value sets 0.
                noticeType = jsonObj.optInt("noticeType");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public BCNoticeMessage(Parcel in) {
        // Read as a raw int rather than through ParcelUtils, so it must stay in step with the
        // plain writeInt in writeToParcel.
        noticeType = in.readInt();
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The int is always present in the payload, so a notice that was never set encodes as
            // noticeType 0.
            jsonObj.put("noticeType", noticeType);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding fails.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noticeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator the framework uses to rebuild the notice from a Parcel.
     */
    public static final Parcelable.Creator<BCNoticeMessage> CREATOR = new Parcelable.Creator<BCNoticeMessage>() {

        @Override
        public BCNoticeMessage createFromParcel(Parcel source) {
            return new BCNoticeMessage(source);
        }

        @Override
        public BCNoticeMessage[] newArray(int size) {
            return new BCNoticeMessage[size];
        }
    };

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

}
