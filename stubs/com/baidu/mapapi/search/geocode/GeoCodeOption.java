/*
 * Stand-in for Baidu Map's GeoCodeOption (search SDK, not served): an address to find, in a city.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
