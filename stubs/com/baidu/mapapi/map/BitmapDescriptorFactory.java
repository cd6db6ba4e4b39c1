/*
 * Stand-in for Baidu Map's BitmapDescriptorFactory (map SDK, not served).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
