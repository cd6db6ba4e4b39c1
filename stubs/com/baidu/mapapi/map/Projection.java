/*
 * Stand-in for Baidu Map's Projection (map SDK, not served): turns points into screen pixels and back,
 * in the Web Mercator projection of 256-pixel tiles at the map's zoom, centred on its target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final double worldSize;

    Projection(MapStatus status) {
        this.status = status;
        this.worldSize = 256 * Math.pow(2, status.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng point) {
        double x = status.targetScreen.x + worldX(point.longitude) - worldX(status.target.longitude);
        double y = status.targetScreen.y + worldY(point.latitude) - worldY(status.target.latitude);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(status.target.longitude) + point.x - status.targetScreen.x;
        double y = worldY(status.target.latitude) + point.y - status.targetScreen.y;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
