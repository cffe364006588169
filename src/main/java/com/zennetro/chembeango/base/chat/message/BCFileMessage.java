/*
 * Custom Rong message content tagged "BCFile", holding a url, a file name, a size and an extra
 * string. encode writes it as a UTF-8 JSON object with the keys url, fileName, size and extra, and
 * the byte-array constructor reads it back. writeToParcel and the Parcel constructor carry the
 * same four fields in a fixed order, and CREATOR ties the Parcel constructor to Android's
 * Parcelable machinery. The extra field is what DefaultMessageFilter reads and addExtra sets.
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
 * The tag value is the object name that identifies this content type, and the flags mark it as
 * counted and persisted.
 */
@MessageTag(value = "BCFile", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BCFileMessage extends MessageContent {

    /**
     * The strings default to "" and size to 0, so any key missing from decoded JSON leaves these
     * defaults in place.
     */
    private String url = "";
    private String fileName = "";
    private long size;
    private String extra = "";

    public BCFileMessage() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (url, fileName, size,
     * extra); any other order would put values in the wrong fields.
     */
    public BCFileMessage(Parcel in) {

        url = ParcelUtils.readFromParcel(in);
        fileName = ParcelUtils.readFromParcel(in);
        size = ParcelUtils.readLongFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

    }


    public BCFileMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            // Fields are set one by one, so a failure midway keeps those already read:
            // {"url":"a","size":"x","extra":"Shop"} leaves url "a", size 0 and extra "".
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }

            if (jsonObj.has("fileName")) {
                fileName = jsonObj.optString("fileName");
            }

            if (jsonObj.has("size")) {
                // Unlike optString, getLong throws a JSONException on a non-numeric value, and
                // that ends the parse before extra is read.
                size = jsonObj.getLong("size");
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }


    }

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key, so a null extra (as addExtra sets for
        // type 0) is left out and decodes back as "".
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("url", url);
            jsonObj.put("fileName", fileName);
            jsonObj.put("size", size);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // null is returned only when the UTF-8 encoding throws.
        return null;
    }

    /**
     * Android uses CREATOR to rebuild this message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<BCFileMessage> CREATOR = new Parcelable.Creator<BCFileMessage>() {

        @Override
        public BCFileMessage createFromParcel(Parcel source) {
            return new BCFileMessage(source);
        }

        @Override
        public BCFileMessage[] newArray(int size) {
            return new BCFileMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 给消息赋值。
     *
     * @param dest 目的
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the contract the Parcel constructor reads against.
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, fileName);
        ParcelUtils.writeToParcel(dest, size);
        ParcelUtils.writeToParcel(dest, extra);

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Accepts null, and DefaultMessageFilter.addExtra passes null for any type other than 2, 3 and
     * 4.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "BCFileMessage{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", size=" + size +
                ", extra='" + extra + '\'' +
                '}';
    }
}
