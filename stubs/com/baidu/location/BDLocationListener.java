/*
 * Stand-in for Baidu Location's BDLocationListener (location SDK, not served): gets each fix; null
 * when no location could be had.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
