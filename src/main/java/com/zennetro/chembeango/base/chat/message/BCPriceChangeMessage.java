/*
 * Rong IM message content registered as "BCPriceChange", counted and stored, that carries four
 * strings: priceType, sendId, type and extra. encode writes them as a UTF-8 JSON object and the
 * byte[] constructor reads each one back only if its key is present. writeToParcel and the Parcel
 * constructor copy them in the same fixed order, so adding a field means updating all four places.
 */
package com.zennetro.chembeango.base.chat.message;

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
 * Bean-cart price change between buyer and supplier; sendId is the sender's user id.
 */
@MessageTag(value = "BCPriceChange", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BCPriceChangeMessage extends MessageContent {

    private String priceType;
    private String sendId;
    private String type;
    private String extra;

    public BCPriceChangeMessage() {
    }

    public BCPriceChangeMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java runtime must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("priceType")) {
                // optString turns non-string JSON values into text; for example, a numeric sendId
                // of 42 arrives as "42".
                priceType = jsonObj.optString("priceType");
            }
            if (jsonObj.has("sendId")) {
                sendId = jsonObj.optString("sendId");
            }
            if (jsonObj.has("type")) {
                type = jsonObj.optString("type");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public BCPriceChangeMessage(Parcel in) {
        // The read order priceType, sendId, type, extra must mirror writeToParcel; any mismatch
        // shifts every later value into the wrong field.
        priceType = ParcelUtils.readFromParcel(in);
        sendId = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json removes keys whose value is null, so unset fields are left out of the
            // payload and decode back to null.
            jsonObj.put("priceType", priceType);
            jsonObj.put("sendId", sendId);
            jsonObj.put("type", type);
            jsonObj.put("extra", extra);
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
        ParcelUtils.writeToParcel(dest, priceType);
        ParcelUtils.writeToParcel(dest, sendId);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator the framework uses to rebuild this content from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BCPriceChangeMessage> CREATOR = new Parcelable.Creator<BCPriceChangeMessage>() {

        @Override
        public BCPriceChangeMessage createFromParcel(Parcel source) {
            return new BCPriceChangeMessage(source);
        }

        @Override
        public BCPriceChangeMessage[] newArray(int size) {
            return new BCPriceChangeMessage[size];
        }
    };

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
