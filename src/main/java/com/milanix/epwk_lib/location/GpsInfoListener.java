/*
 * Observer that GpsManager calls with each BDLocation it forwards.
 */
package com.milanix.epwk_lib.location;

import com.baidu.location.BDLocation;

public interface GpsInfoListener {
    void onPositionChanged(BDLocation bd);
}
