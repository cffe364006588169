// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a file message.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent {
    public static final Creator<FileMessage> CREATOR = Codec.creator(FileMessage.class);
    private String name;
    private long size;
    private Uri fileUrl;
    private String extra;

    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        name = Codec.text(o, "name");
        size = o.optLong("size");
        fileUrl = ImageMessage.uri(Codec.text(o, "fileUrl"));
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("name", name, "size", size, "fileUrl", ImageMessage.str(fileUrl), "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static FileMessage obtain(String name, long size, Uri fileUrl) {
        FileMessage m = new FileMessage();
        m.name = name;
        m.size = size;
        m.fileUrl = fileUrl;
        return m;
    }

    public String getName() {
        return name;
    }
}
