/*
 * Stand-in for Baidu Map's MapPoi (map SDK, not served): a place label of the base map; the stand-in's
 * map has no base-map labels, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
