// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a voice message.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    public static final Creator<VoiceMessage> CREATOR = Codec.creator(VoiceMessage.class);
    private Uri uri;
    private int duration;
    private String extra;

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        uri = ImageMessage.uri(Codec.text(o, "uri"));
        duration = o.optInt("duration");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("uri", ImageMessage.str(uri), "duration", duration, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Uri getUri() {
        return uri;
    }
}
