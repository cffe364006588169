// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a titled rich-content (picture and text) message.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    public static final Creator<RichContentMessage> CREATOR = Codec.creator(RichContentMessage.class);
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String extra;

    public RichContentMessage() {
    }

    public RichContentMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        title = Codec.text(o, "title");
        content = Codec.text(o, "content");
        imgUrl = Codec.text(o, "imageUri");
        url = Codec.text(o, "url");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("title", title, "content", content, "imageUri", imgUrl, "url", url, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
