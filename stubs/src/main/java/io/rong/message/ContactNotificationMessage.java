// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a contact (friend request) notice.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {
    public static final Creator<ContactNotificationMessage> CREATOR = Codec.creator(ContactNotificationMessage.class);
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    public ContactNotificationMessage() {
    }

    public ContactNotificationMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        operation = Codec.text(o, "operation");
        sourceUserId = Codec.text(o, "sourceUserId");
        targetUserId = Codec.text(o, "targetUserId");
        message = Codec.text(o, "message");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("operation", operation, "sourceUserId", sourceUserId, "targetUserId", targetUserId, "message", message, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
