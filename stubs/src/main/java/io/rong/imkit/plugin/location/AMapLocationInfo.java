// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a located place.
package io.rong.imkit.plugin.location;

public class AMapLocationInfo {
    private final double lat;
    private final double lng;
    private final String province;
    private final String city;
    private final String street;

    public AMapLocationInfo(double lat, double lng, String province, String city, String street) {
        this.lat = lat;
        this.lng = lng;
        this.province = province;
        this.city = city;
        this.street = street;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
