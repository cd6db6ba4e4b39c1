/*
 * Stand-in for Baidu Map's PoiInfo (search SDK, not served): a place: name, address, position.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
