// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a text message.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    public static final Creator<TextMessage> CREATOR = Codec.creator(TextMessage.class);
    private String content;
    private String extra;

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        content = Codec.text(o, "content");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("content", content, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }
}
