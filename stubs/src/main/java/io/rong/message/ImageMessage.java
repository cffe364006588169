// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): an image message (thumbnail and image uris).
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    public static final Creator<ImageMessage> CREATOR = Codec.creator(ImageMessage.class);
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        thumUri = uri(Codec.text(o, "thumUri"));
        localUri = uri(Codec.text(o, "localUri"));
        remoteUri = uri(Codec.text(o, "imageUri"));
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("thumUri", str(thumUri), "localUri", str(localUri), "imageUri", str(remoteUri), "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    static Uri uri(String s) {
        return s == null ? null : Uri.parse(s);
    }

    static String str(Uri u) {
        return u == null ? null : u.toString();
    }

    public Uri getThumUri() {
        return thumUri;
    }

    /** Where the image is served; in this process the local file (nothing is uploaded). */
    public Uri getRemoteUri() {
        return remoteUri != null ? remoteUri : localUri;
    }
}
