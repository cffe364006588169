/*
 * Rong IM message content registered as "BCImage", counted toward unread totals and stored, that
 * carries an image URL and an extra string. encode writes both fields as a UTF-8 JSON object and
 * the byte[] constructor reads them back. writeToParcel and the Parcel constructor copy them in a
 * fixed order, imageUrl then extra, so both pairs must change together when a field is added.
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
 * Picture sent from the bean-cart picture selector: the uploaded image url plus the bean-cart extra.
 */
@MessageTag(value = "BCImage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BCImageMessage extends MessageContent {

    private String imageUrl;
    private String extra;

    public BCImageMessage() {
    }

    public BCImageMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java runtime must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key leaves its field null; malformed JSON is logged and both fields stay
            // null.
            if (jsonObj.has("imageUrl")) {
                imageUrl = jsonObj.optString("imageUrl");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public BCImageMessage(Parcel in) {
        // The read order must match writeToParcel exactly; swapping the two reads would put the
        // URL into extra.
        imageUrl = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field is left out of the payload
            // and decodes back to null.
            jsonObj.put("imageUrl", imageUrl);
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
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework rebuilds the message from a Parcel through this creator, which delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<BCImageMessage> CREATOR = new Parcelable.Creator<BCImageMessage>() {

        @Override
        public BCImageMessage createFromParcel(Parcel source) {
            return new BCImageMessage(source);
        }

        @Override
        public BCImageMessage[] newArray(int size) {
            return new BCImageMessage[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
