/*
 * Wraps a Baidu LocationClient and passes each delivered position to registered GpsInfoListener
 * observers. start configures and starts the client. onReceiveLocation forwards a non-null result
 * to every observer and then calls stop, which stops the client and drops it. The client therefore
 * halts after its first non-null fix, and a later start builds a new client. getInstance shares
 * one object built from the first Context it is given.
 */
package com.milanix.epwk_lib.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;

public class GpsManager implements BDLocationListener {

    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static GpsManager mInstance;
    private LocationClient mLocationClient;
    private Context mContext = null;
    private ArrayList<GpsInfoListener> mListener = new ArrayList<>();

    public GpsManager(Context context) {
        mContext = context;
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(this);
    }

    public static GpsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GpsManager(context);
        }
        return mInstance;
    }

    private void initLocation() {
        // Options are high-accuracy mode, bd09ll coordinates, address details, and a repeat span
        // of 1000 * 20 = 20,000 ms. The repeat span matters only while results arrive null,
        // because the first non-null result stops the client.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000 * 20);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void addObserver(GpsInfoListener obs) {
        // Null and already-registered observers are ignored, so each observer is notified at most
        // once per fix.
        if (obs != null && !mListener.contains(obs)) {
            mListener.add(obs);
        }
    }

    public void onPositionChanged(BDLocation bd) {
        for (GpsInfoListener obs : mListener) {
            obs.onPositionChanged(bd);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null result shows the location_error string through WKToast and leaves the client
        // running for its next attempt.
        if (location == null) {
            WKToast.show(mContext, mContext.getString(R.string.location_error));
        } else {
            onPositionChanged(location);
            stop();
        }
    }

    public void removeObserver(GpsInfoListener obs) {
        if (obs != null && mListener.contains(obs)) {
            mListener.remove(obs);
        }
    }

    public void start() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(this);
        }

        initLocation();
    }

    public void stop() {
        // 关闭定位
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mLocationClient != null) {
            mLocationClient = null;
        }
    }

}
