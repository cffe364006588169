// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a discussion change notice.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:DizNtf", flag = MessageTag.ISPERSISTED)
public class DiscussionNotificationMessage extends MessageContent {
    public static final Creator<DiscussionNotificationMessage> CREATOR = Codec.creator(DiscussionNotificationMessage.class);
    private int type;
    private String extension;
    private String operator;
    private String extra;

    public DiscussionNotificationMessage() {
    }

    public DiscussionNotificationMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        type = o.optInt("type");
        extension = Codec.text(o, "extension");
        operator = Codec.text(o, "operator");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("type", type, "extension", extension, "operator", operator, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
