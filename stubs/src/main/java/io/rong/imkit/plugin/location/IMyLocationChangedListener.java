// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): receives the user's location.
package io.rong.imkit.plugin.location;

public interface IMyLocationChangedListener {
    void onMyLocationChanged(AMapLocationInfo locationInfo);
}
