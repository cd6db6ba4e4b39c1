/*
 * Stand-in for Baidu Map's BaiduMap (map SDK, not served): the state of a MapView: centre and zoom,
 * markers, the info window and the user's location, and the listeners. There are no map tiles here:
 * the view draws the markers and the location on a blank map; dragging moves it, a tap reports the
 * marker, the location or the point tapped.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER = 3;
    private static final int DOT_RADIUS = 12;

    private final MapView view;
    // the SDK's default view: central Beijing
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocation;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.target, update.zoom, REASON_DEVELOPER);
    }

    /** Moves like setMapStatus; the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.target, update.zoom, REASON_DEVELOPER);
    }

    private void moveTo(LatLng newTarget, float newZoom, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
            statusListener.onMapStatusChangeStart(getMapStatus(), reason);
        }
        target = newTarget;
        zoom = newZoom;
        changed();
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    private void changed() {
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
        view.invalidate();
        view.requestLayout();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        // Only markers are kept, drawn and hit by taps here; any other overlay is returned but
        // never shown or tapped, whereas the SDK draws every overlay added to it.
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        }
        view.invalidate();
        return overlay;
    }

    /** Removes the markers and the info window. */
    public void clear() {
        markers.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /**
     * Only a redraw follows: the centre stays put even under FOLLOWING mode, in which the SDK
     * moves the map to each new location.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    /** Called once the view is on screen (the stand-in has no tiles to wait for). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    /** The icon's bounds when drawn at point: bottom centre on the point. */
    private Rect iconBounds(Drawable icon, Point point) {
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 2 * DOT_RADIUS;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 2 * DOT_RADIUS;
        return new Rect(point.x - w / 2, point.y - h, point.x + w / 2, point.y);
    }

    private Rect markerBounds(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(view.getContext());
        return icon != null ? iconBounds(icon, point)
                : new Rect(point.x - DOT_RADIUS, point.y - 2 * DOT_RADIUS, point.x + DOT_RADIUS, point.y);
    }

    private Point myLocationPoint(Projection projection) {
        return myLocationEnabled && myLocation != null
                ? projection.toScreenLocation(new LatLng(myLocation.latitude, myLocation.longitude)) : null;
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Rect bounds = markerBounds(marker, projection);
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(view.getContext());
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), DOT_RADIUS, paint);
            }
        }
        Point me = myLocationPoint(projection);
        if (me != null) {
            BitmapDescriptor custom = myLocationConfiguration == null ? null : myLocationConfiguration.customMarker;
            Drawable icon = custom == null ? null : custom.getDrawable(view.getContext());
            if (icon != null) {
                Rect bounds = iconBounds(icon, me);
                bounds.offset(0, bounds.height() / 2);
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(me.x, me.y, DOT_RADIUS, paint);
            }
        }
    }

    /** Places the info window's view over its point. */
    void layoutInfoWindow() {
        if (infoWindow == null) {
            return;
        }
        Point point = getProjection().toScreenLocation(infoWindow.position);
        View window = infoWindow.view;
        int w = window.getMeasuredWidth();
        int h = window.getMeasuredHeight();
        int bottom = point.y + infoWindow.yOffset;
        window.layout(point.x - w / 2, bottom - h, point.x + w / 2 + w % 2, bottom);
    }

    /** Drag: moves the centre by the finger's movement in pixels. */
    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
            statusListener.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
        }
    }

    void dragBy(float dx, float dy) {
        Point centre = getMapStatus().targetScreen;
        target = getProjection().fromScreenLocation(new Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
        changed();
    }

    void dragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** Tap: the topmost marker hit, else the user's location, else the point of the map. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markerBounds(markers.get(i), projection).contains(x, y)) {
                if (markerListener != null) {
                    markerListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
        Point me = myLocationPoint(projection);
        if (me != null && Math.hypot(me.x - x, me.y - y) <= 3 * DOT_RADIUS) {
            if (myLocationClickListener != null) {
                myLocationClickListener.onMyLocationClick();
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
