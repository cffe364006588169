// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the message that starts a location share.
package io.rong.imlib.location.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RLStart", flag = MessageTag.ISPERSISTED)
public class RealTimeLocationStartMessage extends MessageContent {
    private String content = "";

    public RealTimeLocationStartMessage(String content) {
        this.content = content;
    }

    public RealTimeLocationStartMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, "UTF-8")).optString("content");
        } catch (Exception e) {
            io.rong.common.RLog.e("RealTimeLocationStartMessage", String.valueOf(e));
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes("UTF-8");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
