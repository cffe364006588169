// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a location message.
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    public static final Creator<LocationMessage> CREATOR = Codec.creator(LocationMessage.class);
    private double lat;
    private double lng;
    private String poi;
    private String extra;

    public LocationMessage() {
    }

    /** A place to send: its coordinates, its name, and a map image (none here). */
    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        return m;
    }

    public LocationMessage(byte[] data) {
        JSONObject o = Codec.read(data);
        lat = o.optDouble("latitude");
        lng = o.optDouble("longitude");
        poi = Codec.text(o, "poi");
        extra = Codec.text(o, "extra");
    }

    @Override
    public byte[] encode() {
        return Codec.write("latitude", lat, "longitude", lng, "poi", poi, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPoi() {
        return poi;
    }
}
