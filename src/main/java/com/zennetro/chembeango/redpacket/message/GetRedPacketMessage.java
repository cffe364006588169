/*
 * Message content for the Rong IM type "app:getredpacket", carrying seven string fields about a
 * claimed red packet. encode writes them as a UTF-8 JSON object and the byte[] constructor reads
 * them back by the same keys. The Parcel path writes and reads the fields in one fixed order, and
 * CREATOR rebuilds an instance through the Parcel constructor. GetRedPacketMessageItemProvider
 * reads these fields to build the chat line.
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
 * 领取红包消息的实体类，决定了该消息的属性
 */
@MessageTag(value = "app:getredpacket", flag = 3)
public class GetRedPacketMessage extends MessageContent {
    private String content; // 消息内容
    /**
     * Id of the user who claimed the packet, compared by the item provider against the current
     * user's id.
     */
    private String getUserId;
    /**
     * Id of the packet's owner, also compared against the current user's id.
     */
    private String masterId;
    private String id;
    private String getUserName;
    private String masterUserName;
    /**
     * Kept as a string; the item provider treats only the value "1" as meaning the packet is used
     * up.
     */
    private String isEnd;

    /**
     * Leaves every field null.
     */
    public GetRedPacketMessage() {
    }

    /**
     * Decodes the payload produced by encode, so both sides must use UTF-8 and the same keys.
     */
    public GetRedPacketMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each has check leaves a missing key as null instead of optString's "" default, so
            // absent and empty values stay distinct.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("getUserId")) {
                setGetUserId(jsonObj.optString("getUserId"));
            }
            if (jsonObj.has("masterId")) {
                setMasterId(jsonObj.optString("masterId"));
            }
            if (jsonObj.has("id")) {
                setId(jsonObj.optString("id"));
            }
            if (jsonObj.has("getUserName")) {
                setGetUserName(jsonObj.optString("getUserName"));
            }
            if (jsonObj.has("masterUserName")) {
                setMasterUserName(jsonObj.optString("masterUserName"));
            }
            if (jsonObj.has("isEnd")) {
                setIsEnd(jsonObj.optString("isEnd"));
            }
        } catch (JSONException e) {
            // A malformed payload fails while the JSONObject is built, before any setter runs, so
            // every field stays null.
            RLog.e("JSONException", e.getMessage());
        }
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json's put with a null value stores nothing for that key, so null fields are
            // left out and decode to null again.
            jsonObj.put("content", content);
            jsonObj.put("getUserId", getUserId);
            jsonObj.put("masterId", masterId);
            jsonObj.put("id", id);
            jsonObj.put("getUserName", getUserName);
            jsonObj.put("masterUserName", masterUserName);
            jsonObj.put("isEnd", isEnd);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Encodes with UTF-8 to match the byte[] constructor.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 encoding step throws.
        return null;
    }

    // 将消息属性写入 Parcel。
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, because Parcel
        // fields have no names.
        ParcelUtils.writeToParcel(dest, content);//该类为工具类，消息属性
        ParcelUtils.writeToParcel(dest, getUserId);
        ParcelUtils.writeToParcel(dest, masterId);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, getUserName);
        ParcelUtils.writeToParcel(dest, masterUserName);
        ParcelUtils.writeToParcel(dest, isEnd);
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
     */
    public static final Parcelable.Creator<GetRedPacketMessage> CREATOR = new Parcelable.Creator<GetRedPacketMessage>() {

        @Override
        public GetRedPacketMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new GetRedPacketMessage(source);
        }

        @Override
        public GetRedPacketMessage[] newArray(int size) {
            return new GetRedPacketMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    // 构造方法，实现序列化。将消息内容赋值到实体类中。
    public GetRedPacketMessage(Parcel in) {
        // Reads back content, getUserId, masterId, id, getUserName, masterUserName and isEnd, the
        // order writeToParcel used; reordering either side swaps values between fields.
        setContent(ParcelUtils.readFromParcel(in));
        setGetUserId(ParcelUtils.readFromParcel(in));
        setMasterId(ParcelUtils.readFromParcel(in));
        setId(ParcelUtils.readFromParcel(in));
        setGetUserName(ParcelUtils.readFromParcel(in));
        setMasterUserName(ParcelUtils.readFromParcel(in));
        setIsEnd(ParcelUtils.readFromParcel(in));
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGetUserId() {
        return getUserId;
    }

    public void setGetUserId(String getUserId) {
        this.getUserId = getUserId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGetUserName() {
        return getUserName;
    }

    public void setGetUserName(String getUserName) {
        this.getUserName = getUserName;
    }

    public String getMasterUserName() {
        return masterUserName;
    }

    public void setMasterUserName(String masterUserName) {
        this.masterUserName = masterUserName;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }
}
