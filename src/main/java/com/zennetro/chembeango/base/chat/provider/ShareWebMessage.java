/*
 * Rong IM message content registered as "app:shareweb", counted and stored, that carries a shared
 * link's title, url, imgUrl, type and response text. encode writes the five strings as a UTF-8
 * JSON object and the byte[] constructor restores each one only when its key is present.
 * writeToParcel and the Parcel constructor copy them in the same fixed order, so all four places
 * must change together when a field is added.
 */
package com.zennetro.chembeango.base.chat.provider;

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
 * 分享链接消息；type "1"-"3" 为资讯/招聘/话题，response 是详情的json
 */
@MessageTag(value = "app:shareweb", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareWebMessage extends MessageContent {

    private String title;
    private String url;
    private String imgUrl;
    private String type;
    private String response;

    public ShareWebMessage() {
    }

    public ShareWebMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java runtime must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key leaves its field null; malformed JSON is logged, and any fields not
            // yet read stay null.
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }
            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }
            if (jsonObj.has("imgUrl")) {
                imgUrl = jsonObj.optString("imgUrl");
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optString("type");
            }
            if (jsonObj.has("response")) {
                // If the sender put response in as a nested JSON object instead of a string,
                // optString returns that object's JSON text, so the field always holds text.
                response = jsonObj.optString("response");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public ShareWebMessage(Parcel in) {
        // The read order title, url, imgUrl, type, response must mirror writeToParcel; one swapped
        // line would shift every later value into the wrong field.
        title = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        response = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json removes a key whose value is null, so unset fields are left out of the
            // payload and come back as null when decoded.
            jsonObj.put("title", title);
            jsonObj.put("url", url);
            jsonObj.put("imgUrl", imgUrl);
            jsonObj.put("type", type);
            jsonObj.put("response", response);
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
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, response);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator the framework uses to rebuild the message from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ShareWebMessage> CREATOR = new Parcelable.Creator<ShareWebMessage>() {

        @Override
        public ShareWebMessage createFromParcel(Parcel source) {
            return new ShareWebMessage(source);
        }

        @Override
        public ShareWebMessage[] newArray(int size) {
            return new ShareWebMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
