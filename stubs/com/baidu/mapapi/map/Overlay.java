/*
 * Stand-in for Baidu Map's Overlay (map SDK, not served): something drawn on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
