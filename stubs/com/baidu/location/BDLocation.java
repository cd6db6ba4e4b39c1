/*
 * Stand-in for Baidu Location's BDLocation (location SDK, not served): a fix: coordinates and, when
 * asked for, the address (province, city, district, address line).
 */
package com.baidu.location;

import android.text.TextUtils;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String province, String city, String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    /**
     * Reads "lat,lng[,province,city,district[,address]]"; null when the setting is absent or its
     * coordinates are not numbers. Without the address the address line joins province, city, district.
     */
    static BDLocation parse(String setting, boolean withAddress) {
        if (TextUtils.isEmpty(setting)) {
            return null;
        }
        String[] parts = setting.split(",", 6);
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (!withAddress) {
                return new BDLocation(lat, lng, null, null, null, null);
            }
            String province = parts.length > 2 ? parts[2].trim() : null;
            String city = parts.length > 3 ? parts[3].trim() : null;
            String district = parts.length > 4 ? parts[4].trim() : null;
            String address = parts.length > 5 ? parts[5].trim()
                    : province == null ? null : province + (city == null ? "" : city) + (district == null ? "" : district);
            return new BDLocation(lat, lng, province, city, district, address);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
