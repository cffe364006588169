// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a located place.
package io.rong.imkit.plugin.location;

public class AMapLocationInfo {
    private final String province;
    private final String city;

    public AMapLocationInfo(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
