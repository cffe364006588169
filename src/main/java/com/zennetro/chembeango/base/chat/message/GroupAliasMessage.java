/*
 * Rong IM message content registered as "app:groupalias" with only the persisted flag, so it is
 * stored but not counted as unread. It carries a user id and the new name as UTF-8 JSON through
 * encode and the byte[] constructor, and through a Parcel in the fixed order userId then userName.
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
 * 群昵称修改消息：userId 的群昵称改成 userName（不显示，只刷新缓存）
 */
@MessageTag(value = "app:groupalias", flag = MessageTag.ISPERSISTED)
public class GroupAliasMessage extends MessageContent {

    private String userId;
    private String userName;

    public GroupAliasMessage() {
    }

    public GroupAliasMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java runtime must support UTF-8, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key leaves its field null; malformed JSON is logged and the fields stay
            // null.
            if (jsonObj.has("userId")) {
                userId = jsonObj.optString("userId");
            }
            if (jsonObj.has("userName")) {
                userName = jsonObj.optString("userName");
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public GroupAliasMessage(Parcel in) {
        // The read order must match writeToParcel, userId first and then userName.
        userId = ParcelUtils.readFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops null values, so an unset field is left out of the payload and decodes
            // back to null.
            jsonObj.put("userId", userId);
            jsonObj.put("userName", userName);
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
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator the framework uses to rebuild this content from a Parcel.
     */
    public static final Parcelable.Creator<GroupAliasMessage> CREATOR = new Parcelable.Creator<GroupAliasMessage>() {

        @Override
        public GroupAliasMessage createFromParcel(Parcel source) {
            return new GroupAliasMessage(source);
        }

        @Override
        public GroupAliasMessage[] newArray(int size) {
            return new GroupAliasMessage[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
