/*
 * Lets the user pick a location. On start, a location client is asked for fixes every second. The
 * first fix with an address becomes the checked first list entry, and a reverse geocode of its
 * coordinates then appends nearby points of interest. A search screen started with request 2222
 * can return another point, which replaces the list the same way. Tapping a row copies its
 * coordinates and address into the fields that onR3BtnClick returns with result code 2, together
 * with province, city and district.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milanix.app.union.adapter.AreaAdapter;
import com.milanix.app.union.model.ModifyAreaData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;

import java.util.ArrayList;

public class ModifyAreaActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener
        , View.OnClickListener {

    /**
     * One geocoder serves every reverse lookup and is destroyed in onDestroy.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    //定位用的
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;

    private ListView areaListView;

    /**
     * Backing list for the adapter. Callers clear it and add the chosen location before
     * reverseGeocode, and the geocode listener appends points of interest after that entry.
     */
    private ArrayList<ModifyAreaData> areaList;
    private AreaAdapter areaAdapter;
    /**
     * Province, city and district come from the location fix or the latest reverse geocode; city
     * is also passed to the search screen.
     */
    private String city = "";
    private String address = "";
    private String province = "";
    private String district = "";
    private double latitude, longitude;

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // With no result or no points of interest, the list still shows the single location
            // entry added before the lookup.
            try {
                if (result == null || result.getPoiList() == null
                        || result.getPoiList().size() <= 0) {
                    areaAdapter.replaceItems(areaList);
                    return;
                }
                // Administrative names from the geocode overwrite the ones set from the location
                // fix.
                province = result.getAddressDetail().province;
                city = result.getAddressDetail().city;
                district = result.getAddressDetail().district;

                // Each point of interest is added unchecked, so the located entry stays the only
                // checked row until the user taps another.
                int size = result.getPoiList().size();
                for (int i = 0; i < size; i++) {
                    ModifyAreaData areaData = new ModifyAreaData();
                    PoiInfo poiInfo = result.getPoiList().get(i);
                    areaData.setAddress(poiInfo.address);
                    areaData.setLatitude(poiInfo.location.latitude);
                    areaData.setLongitude(poiInfo.location.longitude);
                    areaData.setName(poiInfo.name);
                    areaData.setIscheck(false);
                    areaList.add(areaData);

                }
                areaAdapter.replaceItems(areaList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a reverse-geocode request for the given coordinates; results are handled by
     * geoCoderListener.
     */
    public void reverseGeocode(double lat, double lon) {
        try {
            LatLng ll = new LatLng(lat, lon);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(ll);
            geoCoder.reverseGeoCode(option);
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        areaList = new ArrayList<ModifyAreaData>();
        // The adapter is created here so initView can attach it to the list view.
        areaAdapter = new AreaAdapter(this, 0);

        locationReceiver = new LocationReceiver();
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption locationOption = new LocationClientOption();

        // GPS is enabled, and with the options below fixes arrive every 1000 ms with address
        // details until LocationReceiver stops the client. Coordinates are requested as bd09ll, so
        // every latitude and longitude this screen keeps and returns is in that system.
        locationOption.setOpenGps(true);
        // 设置坐标类型和定位模式
        locationOption.setCoorType("bd09ll");
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位间隔1s
        locationOption.setScanSpan(1000);
        // 返回详细信息
        locationOption.setIsNeedAddress(true);
        // 设置是否监听位置更新
        locationOption.setLocationNotify(true);
        locationClient.setLocOption(locationOption);
        locationClient.start();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.my_area));
        findViewById(R.id.imgbtn_search).setOnClickListener(this);
        areaListView = (ListView) findViewById(R.id.listView);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_modifyarea;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(ModifyAreaActivity.this, "");
    }

    @Override
    public void onRequestSuccess(int what, String data, String hintMsg,
                                 HttpResult.HttpResultLoadState dataLoadState, String httpUrl) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus netStatus, HttpResult.HttpResultLoadState dataLoadState,
                              String errorMesg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result with result code 100 is used. The picked point becomes the sole
        // checked entry, and its coordinates are reverse geocoded to refill the nearby list.
        if (requestCode == 2222 && resultCode == 100) {
            ModifyAreaData modifyAreaData = data.getParcelableExtra("modifydata");
            modifyAreaData.setName(getString(R.string.area_location));
            modifyAreaData.setIscheck(true);
            areaList.clear();
            areaList.add(modifyAreaData);
            address = modifyAreaData.getAddress();
            latitude = modifyAreaData.getLatitude();
            longitude = modifyAreaData.getLongitude();
            reverseGeocode(latitude, longitude);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtn_search) {
            // 去搜索地址
            Intent intent = new Intent();
            intent.setClass(this, ModifAreaSearchActivity.class);
            intent.putExtra("city", city);
            // Request code 2222 is the one onActivityResult checks for.
            startActivityForResult(intent, 2222);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are released here; the location client may already have been stopped by
        // LocationReceiver.
        locationClient.stop();
        geoCoder.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Selecting a row only updates the fields; nothing is returned until the right-hand button
        // is pressed.
        areaAdapter.selectPosition(index);
        ModifyAreaData modifyAreaData = areaAdapter.getItem(index);
        latitude = modifyAreaData.getLatitude();
        longitude = modifyAreaData.getLongitude();
        address = modifyAreaData.getAddress();
    }

    /**
     * Handles periodic fixes; a fix without an address string is ignored and the client keeps
     * running.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            if (location.getAddrStr() != null) {
                // Stopping after the first fix with an address keeps later fixes from clearing the
                // list and re-running the reverse geocode.
                locationClient.stop();
                // The right-hand button gets its label only once an address is known.
                setR3BtnText(getString(R.string._modify));
                address = location.getAddrStr();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();

                ModifyAreaData areaData = new ModifyAreaData();
                areaData.setName(getString(R.string.area_location));
                areaData.setLatitude(latitude);
                areaData.setLongitude(longitude);
                areaData.setAddress(address);
                areaData.setIscheck(true);
                // Clearing first keeps the list to the located entry plus the points the following
                // geocode appends.
                areaList.clear();
                areaList.add(areaData);

                reverseGeocode(latitude, longitude);
            }
        }
    }

    @Override
    protected void onR3BtnClick() {
        // 把选中的地址信息返回
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", district);
        intent.putExtra("address", address);
        // Location goes out as one "latitude,longitude" string, e.g. 30.5 and 114.3 become
        // "30.5,114.3".
        intent.putExtra("location", latitude + "," + longitude);
        setResult(2, intent);
        finish();
    }
}
