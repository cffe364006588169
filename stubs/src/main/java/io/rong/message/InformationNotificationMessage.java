// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a grey-bar notice in a conversation.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    public static final Creator<InformationNotificationMessage> CREATOR = Codec.creator(InformationNotificationMessage.class);
    private String message;
    private String extra;

    public InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        message = Codec.text(o, "message");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("message", message, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    public String getMessage() {
        return message;
    }
}
