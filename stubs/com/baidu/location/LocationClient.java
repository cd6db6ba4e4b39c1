/*
 * Stand-in for Baidu Location's LocationClient (location SDK, not served). There is no positioning
 * service here: the device's location is the setting "baidu.location" (a system property,
 * "lat,lng[,province,city,district[,address]]"). Once started, the client reports a fix to its
 * listeners on the main thread (null when the setting is absent), then again every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "baidu.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable locate = this::locate;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix reported; null before the first or when it failed. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void locate() {
        if (!started) {
            return;
        }
        lastLocation = BDLocation.parse(System.getProperty(SETTING), option.needAddress);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(lastLocation);
        }
        if (!started) {
            return;
        }
        if (option.scanSpan >= 1000) {
            handler.postDelayed(locate, option.scanSpan);
        } else {
            started = false;
        }
    }
}
