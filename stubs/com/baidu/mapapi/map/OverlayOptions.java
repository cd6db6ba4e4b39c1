/*
 * Stand-in for Baidu Map's OverlayOptions (map SDK, not served): what to add to the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
