/*
 * Shows a Baidu map centred on the device, fetches nearby tasks for the visible area, and draws
 * one marker per task. A LocationReceiver fix centres the map once. After a one-second delay,
 * updateCenterCoords turns the screen centre and the left-edge point at the same height into
 * "lng,lat" strings, and reportLocation sends them with tag 1. onRequestSuccess parses the reply,
 * splits it into low (up to 1000) and high price lists, and refreshMarkers draws the selected list
 * or its keyword matches. The markers array shares indexes with whichever list was drawn last,
 * which is how onMarkerClick maps a tapped marker back to its task.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.NearTaskParser;
import com.milanix.app.union.model.NearTask;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.net.NetUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.TaskServiceView;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens to its own map load, map status, marker, map click, check box, click, geocoder and POI
 * callbacks; the POI callbacks, loadResult and two map callbacks have empty bodies.
 */
public class MapActivity extends BaseAsyncActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener {
    private TextView distanceView;
    private TextView moneyView;
    private TextView titleView;
    private TextView joinView;
    private TaskServiceView serviceView;
    /**
     * Set by showTaskInfo and sent as the "taskid" extra when the detail panel is tapped.
     */
    private String selectedTaskId;
    /**
     * Null until the search screen first returns a keyword; the clear actions set it to "", and
     * refreshMarkers reads it only while noKeyword is false.
     */
    private String searchKey;

    private ImageView centerIcon;
    private TextView lowPriceCount;
    private TextView highPriceCount;
    private ImageView lowPriceIcon;
    private ImageView highPriceIcon;
    /**
     * Match totals that refreshMarkers adds to without resetting, so each caller zeroes both
     * fields before calling it, or the old totals would carry over.
     */
    private int lowMatchCount;
    private int highMatchCount;
    private Button cityButton;
    private CheckBox highPriceCheck;
    private CheckBox lowPriceCheck;
    private MapView mapView;
    private BaiduMap baiduMap;
    private FrameLayout mapContainer;
    private LocationClient locationClient;
    /**
     * Registered on the location client in initMap and unregistered in onDestroy.
     */
    public MapActivity.LocationReceiver locationListener = new MapActivity.LocationReceiver();
    private BitmapDescriptor locationIcon;
    private InfoWindow infoWindow;
    private View detailPanel;
    private View cityArea;
    /**
     * "lng,lat" of the screen centre and of the left-edge point at the same height, sent as
     * "coordinates" and "distance"; while either is null, reportLocation sends nothing.
     */
    private String centerCoords;
    private String cornerCoords;
    private LatLng centerPoint;
    private LatLng cornerPoint;
    /**
     * While true, the next location fix recentres the map at zoom 14; the relocate button sets it
     * back to true.
     */
    boolean firstLocate = true;
    private String currentCity;
    /**
     * City chosen in the city picker; while null, the picker gets currentCity as its "gps" extra.
     */
    private String selectedCity = null;
    private GeoCoder geoCoder = null;
    private Button relocateButton;
    /**
     * Allocated with the size of the last non-empty result; slot i holds the marker drawn for
     * element i of the list drawn most recently, so every redraw restarts its index at 0.
     */
    private Marker[] markers;
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(2131559406);
    /**
     * False means the high price bucket is the one drawn, which is the starting state.
     */
    private boolean lowPriceSelected = false;
    private ArrayList<NearTask> highPriceTasks = new ArrayList<>();
    private ArrayList<NearTask> lowPriceTasks = new ArrayList<>();
    private TextView keywordView;
    private ImageButton clearSearchButton;
    /**
     * Last parsed result; stays null until a response arrives, and every redraw path is skipped
     * while it is null.
     */
    private ArrayList<NearTask> allTasks;
    /**
     * Keyword matches from the selected bucket only; when it is non-empty, onMarkerClick looks up
     * tasks here instead of in the price lists.
     */
    private ArrayList<NearTask> filteredTasks = new ArrayList<>();
    public boolean noKeyword = true;
    /**
     * Blocks a second search screen from opening until request 999 returns.
     */
    private boolean canSearch = true;
    /**
     * Makes the network failure toast appear at most once per activity; it is never reset.
     */
    private boolean loadFailToasted = false;
    /**
     * Set only on the first fix after firstLocate; the my-location info window is anchored here.
     */
    private LatLng currentLocation;

    @Override
    protected int setContentView() {
        return 2131493268;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Results of both forward and reverse geocoding come back to this activity's two geocoder
        // callbacks.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initView() {
        cityArea = findViewById(R.id.city_area);
        cityArea.setOnClickListener(this);
        highPriceCheck = (CheckBox) findViewById(R.id.map_high_price_check);
        lowPriceCheck = (CheckBox) findViewById(R.id.map_low_price_check);
        highPriceCheck.setOnCheckedChangeListener(this);
        lowPriceCheck.setOnCheckedChangeListener(this);
        lowPriceIcon = (ImageView) findViewById(R.id.map_low_price_arrow);
        highPriceIcon = (ImageView) findViewById(R.id.map_high_price_arrow);
        mapView = (MapView) findViewById(R.id.mapview);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        cityButton = (Button) findViewById(R.id.map_city_button);
        distanceView = (TextView) findViewById(R.id.task_item_distance);
        moneyView = (TextView) findViewById(R.id.task_item_money);
        joinView = (TextView) findViewById(R.id.task_item_join);
        titleView = (TextView) findViewById(R.id.task_item_title);
        serviceView = (TaskServiceView) findViewById(R.id.task_item_servicetag);
        detailPanel = findViewById(R.id.mark_detail);
        detailPanel.setOnClickListener(this);
        relocateButton = (Button) findViewById(R.id.map_relocate_button);
        View searchButton = findViewById(R.id.map_research_button);
        searchButton.setOnClickListener(this);
        relocateButton.setOnClickListener(this);
        keywordView = (TextView) findViewById(R.id.map_key_word);
        keywordView.setOnClickListener(this);
        clearSearchButton = (ImageButton) findViewById(R.id.map_clear_search);
        clearSearchButton.setOnClickListener(this);
        // These ids are the same as the two check boxes, so updateCounts writes the counts into
        // the check box labels.
        lowPriceCount = (TextView) findViewById(R.id.map_low_price_check);
        highPriceCount = (TextView) findViewById(R.id.map_high_price_check);
        // Must run after mapView and mapContainer are found, because initMap and the later
        // onMapLoaded use them.
        initMap();
    }


    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        locationClient = new LocationClient(this);
        baiduMap.setOnMapClickListener(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll");
        // A 1000 ms scan span makes the client keep delivering fixes every second while started;
        // LocationReceiver stops it once a city name is known.
        int r = 1000;
        int span = r;
        option.setScanSpan(span);
        locationClient.setLocOption(option);
        option.setIsNeedAddress(true);
        locationIcon = BitmapDescriptorFactory.fromResource(2131559452);
        // A null mode with direction enabled, using the custom location icon for the blue dot.
        MyLocationConfiguration configuration = new MyLocationConfiguration(null, true, locationIcon);
        baiduMap.setMyLocationConfigeration(configuration);
        // Tapping the location dot shows the last known address as an InfoWindow at
        // currentLocation; if there is no last known location, getAddrStr throws and the catch
        // just logs it.
        baiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                try {
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(2131231016);
                    button.setText(getString(2131690202) + ":" + locationClient.getLastKnownLocation().getAddrStr());
                    button.setTextColor(getResources().getColor(com.milanix.epwk_lib.R.color.black));
                    button.setTextColor(getResources().getColor(2131099819));
                    Point p = null;
                    if (baiduMap != null) {
                        Projection projection = baiduMap.getProjection();
                        p = projection.toScreenLocation(currentLocation);
                    }
                    int allpha = 0;
                    infoWindow = new InfoWindow(button, currentLocation, allpha);

                    if (baiduMap != null) {
                        baiduMap.showInfoWindow(infoWindow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the tap for the SDK's default handling as well.
                return false;
            }
        });
        // Starting the client is what eventually triggers LocationReceiver and, through it, the
        // first task fetch.
        locationClient.start();
        //隐藏缩放控件
        int childCount = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                zoom.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(int tag, String result, String data, HttpResult.HttpResultLoadState mHttpResultLoadState, String message) {
        // Only tag 1, the nearby task request made by reportLocation, is handled.
        switch (tag) {

            case 1:
                // 获取附近任务
                lowMatchCount = 0;
                highMatchCount = 0;
                allTasks = NearTaskParser.parseList(result);
                // Empty result: both buckets and the filter are emptied and the map cleared;
                // resetting the two bucket flags lets their toasts show again after this general
                // empty toast.
                if (allTasks == null || allTasks.size() == 0) {
                    // 清空marker，清除筛选任务按钮信息
                    highPriceTasks.clear();
                    lowPriceTasks.clear();
                    filteredTasks = new ArrayList<>();
                    if (baiduMap != null) {
                        baiduMap.clear();
                    }
                    if (!emptyToastShown) {
                        emptyToastShown = true;
                        lowEmptyShown = false;
                        highEmptyShown = false;
                        WKToast.show(this, getString(2131690244));
                    }
                    updateCounts(lowPriceTasks.size(), highPriceTasks.size());
                } else {
                    if (baiduMap != null) {
                        baiduMap.clear();
                    }
                    // Sizing markers to the whole result guarantees room for either bucket or any
                    // filtered subset.
                    int length = allTasks.size();
                    markers = new Marker[length];
                    String money;
                    double aDouble;
                    // 根据价格将任务放入对应ArrayList集合中
                    highPriceTasks = new ArrayList<>();
                    lowPriceTasks = new ArrayList<>();
                    for (NearTask task : allTasks) {
                        money = task.getMoney();
                        // A bare "¥" gets "0" appended, so the task shows as ¥0 and falls into the
                        // low bucket.
                        if (money.equals("¥")) {
                            money = money + "0";
                            task.setMoney(money);
                        }
                        // Price split: strip "¥", parse, and multiply by 10000 when "万" is present. For example,
                        // "¥2万" becomes 20000 and goes to the high list, while "¥800" becomes 800
                        // and goes to the low list. Exactly 1000 counts as low, because the test
                        // is strictly greater than 1000.0.
                        String amount = money.replace("¥", "");
                        aDouble = amount.contains("万")
                                ? TypeConversionUtil.stringToDouble(amount.replace("万", "")) * 10000
                                : TypeConversionUtil.stringToDouble(amount);
                        if (aDouble > 1000.0) {
                            highPriceTasks.add(task);
                        } else {
                            lowPriceTasks.add(task);
                        }
                    }
                    OverlayOptions[] overlays = new OverlayOptions[length];
                    // The freshly built bucket fields are passed in, and refreshMarkers applies
                    // the keyword filter if one is active.
                    refreshMarkers(lowPriceTasks, highPriceTasks, overlays);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState mHttpResultLoadState, String message) {
        // On failure the markers are cleared and both labels show zero counts; allTasks and the
        // buckets keep their old contents, so a later check box change redraws them.
        if (!loadFailToasted) {
            loadFailToasted = true;
            WKToast.show(this, getString(2131690219));
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        updateCounts(0, 0);
    }

    @Override
    public void loadResult(HttpResult httpResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Request 100 is the city picker; result code 101 carries the city name, which is
                // geocoded as both city and address so onGetGeoCodeResult can move the map there.
                if (resultCode == 101) {
                    selectedCity = data.getStringExtra("city_name");
                    geoCoder.geocode(new GeoCodeOption().city(selectedCity).address(selectedCity));
                    cityButton.setText(selectedCity);
                }
                break;
            case 999:
                // Request 999 is the search screen; searching is re-enabled and the detail panel
                // hidden on every return, and null data, such as after backing out, leaves the
                // markers as they are.
                canSearch = true;
                detailPanel.setVisibility(View.GONE);
                if (data == null)
                    break;
                searchKey = data.getStringExtra("mapKey");
                int lowCount = 0;
                int heightCount = 0;
                // An empty keyword behaves like the clear button: the whole selected bucket is
                // drawn again, in bucket order, matching onMarkerClick's fallback lookup.
                if (TextUtils.isEmpty(searchKey)) {
                    filteredTasks = new ArrayList<>();
                    noKeyword = true;
                    searchKey = "";
                    keywordView.setText("");
                    clearSearchButton.setVisibility(View.INVISIBLE);
                    if (allTasks != null) {
                        int allCount = allTasks.size();
                        OverlayOptions[] overlays = new OverlayOptions[allCount];
                        int index = 0;
                        if (baiduMap != null) {
                            baiduMap.clear();
                        }
                        for (NearTask task : lowPriceSelected ? lowPriceTasks : highPriceTasks) {
                            LatLng p = new LatLng(task.getTaskLat(), task.getTaskLng());
                            overlays[index] = new MarkerOptions().position(p).icon(markerIcon);
                            if (baiduMap != null) {
                                markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
                            }
                            index++;
                        }
                    }
                    // This break skips the shared filtered redraw below, which only applies to a
                    // real keyword.
                    updateCounts(lowPriceTasks.size(), highPriceTasks.size());
                    break;
                } else {
                    // Matching is a case-sensitive substring test on title followed by skill name,
                    // so a key can span both; for example, title "ab" and skill "cd" match "bc".
                    // Both buckets are counted, but only the selected one is kept in
                    // filteredTasks; with low selected, 3 low and 1 high match give a 3-item
                    // filter and labels showing 3 and 1.
                    noKeyword = false;
                    keywordView.setText(searchKey);
                    if (allTasks != null) {
                        filteredTasks = new ArrayList<>();
                        if (lowPriceTasks != null) {
                            for (NearTask task : lowPriceTasks) {
                                String key = task.getTitle() + task.getSkill_name();
                                if (key.contains(searchKey)) {
                                    if (lowPriceSelected)
                                        filteredTasks.add(task);
                                    lowCount++;
                                }
                            }
                        }
                        if (highPriceTasks != null) {
                            for (NearTask task : highPriceTasks) {
                                String key = task.getTitle() + task.getSkill_name();
                                if (key.contains(searchKey)) {
                                    if (!lowPriceSelected)
                                        filteredTasks.add(task);
                                    heightCount++;
                                }
                            }
                        }
                    }
                }
                // Redraws only the filtered tasks and shows the no-match toast, formatted with the
                // keyword, when none match; with no result loaded yet, the map is untouched and
                // both counts show zero.
                if (allTasks != null) {
                    OverlayOptions[] overlays = new OverlayOptions[allTasks.size()];
                    if (baiduMap != null) {
                        baiduMap.clear();
                    }
                    int index = 0;
                    for (NearTask task : filteredTasks) {
                        LatLng p = new LatLng(task.getTaskLat(), task.getTaskLng());
                        overlays[index] = new MarkerOptions().position(p).icon(markerIcon);
                        if (baiduMap != null) {
                            markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
                        }
                        index++;
                    }
                    if (filteredTasks == null || filteredTasks.size() == 0) {
                        WKToast.show(this, getString(2131690245, searchKey));
                    }
                }
                updateCounts(lowCount, heightCount);
                clearSearchButton.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.map_high_price_check:
                if (highPriceCheck.isChecked()) {
                    lowPriceSelected = false;
                    highPriceIcon.setImageResource(2131558556);
                    lowPriceCheck.setChecked(false);
                    lowPriceIcon.setImageResource(2131558557);
                }
                break;
            case R.id.map_low_price_check:
                if (lowPriceCheck.isChecked()) {
                    lowPriceSelected = true;
                    lowPriceIcon.setImageResource(2131558556);
                    highPriceCheck.setChecked(false);
                    highPriceIcon.setImageResource(2131558557);
                }
                break;
        }
        // Counts are zeroed before refreshMarkers, which reapplies any active keyword to the newly
        // selected bucket.
        if (allTasks != null && allTasks.size() > 0) {
            int length = allTasks.size();
            OverlayOptions[] overlays = new OverlayOptions[length];
            if (baiduMap != null) {
                baiduMap.clear();
            }
            lowMatchCount = 0;
            highMatchCount = 0;
            refreshMarkers(lowPriceTasks, highPriceTasks, overlays);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that start another screen.
        Intent intent = new Intent();
        int index = 0;
        String key;
        switch (v.getId()) {
            // This id belongs to the centre icon added in onMapLoaded; tapping it reverse-geocodes
            // the current centre, and onGetReverseGeoCodeResult shows the address there.
            case R.id.map_location_button:
                updateCenterCoords();
                Button b = new Button(getApplicationContext());
                b.setBackgroundResource(2131231016);
                ReverseGeoCodeOption code = new ReverseGeoCodeOption().location(centerPoint);
                geoCoder.reverseGeoCode(code);
                break;
            // Opens the search screen with the current key and request code 999.
            case R.id.map_key_word:
                if (canSearch) {
                    canSearch = false;
                    SearchActivity.start(this, searchKey, true, 999);
                }
                break;
            // The picker needs network; if the city button still shows the text LocationReceiver
            // sets when offline, the known city is put back before the picker opens.
            case R.id.city_area:
                if (!NetUtil.networkState(this)) {
                    WKToast.show(this, getString(2131690237));
                    return;
                }
                if (cityButton.getText().toString().equals(getString(2131690236))) {
                    cityButton.setText(currentCity);
                }
                detailPanel.setVisibility(View.GONE);
                intent.setClass(this, SelectCtiyActivity.class);
                if (selectedCity != null) {
                    intent.putExtra("gps", selectedCity);
                } else {
                    intent.putExtra("gps", currentCity);
                }
                startActivityForResult(intent, 100);
                break;
            // noKeyword is left as it is; if it is false, later refreshMarkers calls filter with
            // the empty key, which every title contains, so they yield the full selected bucket,
            // but held in filteredTasks.
            case R.id.map_clear_search:
                clearSearchButton.setVisibility(View.INVISIBLE);
                keywordView.setText("");
                searchKey = "";
                filteredTasks = new ArrayList<>();
                if (allTasks != null) {
                    OverlayOptions[] overlays = new OverlayOptions[allTasks.size()];
                    if (baiduMap != null) {
                        baiduMap.clear();
                    }
                    if (lowPriceSelected) {
                        if (lowPriceTasks != null) {
                            for (NearTask task : lowPriceTasks) {
                                LatLng point = new LatLng(task.getTaskLat(), task.getTaskLng());
                                overlays[index] = new MarkerOptions().position(point).icon(markerIcon);
                                if (baiduMap != null) {
                                    markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
                                }
                                index++;
                            }
                        }
                    } else {
                        if (highPriceTasks != null) {
                            for (NearTask task : highPriceTasks) {
                                LatLng point = new LatLng(task.getTaskLat(), task.getTaskLng());
                                overlays[index] = new MarkerOptions().position(point).icon(markerIcon);
                                if (baiduMap != null) {
                                    markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
                                }
                                index++;
                            }
                        }
                    }
                }
                updateCounts(lowPriceTasks.size(), highPriceTasks.size());
                break;
            // Opens the detail screen for the task last shown by showTaskInfo.
            case R.id.mark_detail:
                intent.setClass(this, TaskDetailsActivity.class);
                intent.putExtra("taskid", selectedTaskId);
                startActivity(intent);
                break;
            // Redraws the current filtered tasks without a new fetch; with no key it only toasts,
            // and an empty filter clears the map.
            case R.id.map_research_button:
                key = searchKey;
                if (key == null || key.isEmpty()) {
                    WKToast.show(this, getString(2131690234));
                    return;
                } else if (filteredTasks == null) {
                } else {
                    int length = filteredTasks.size();
                    if (length > 0) {
                        if (baiduMap != null) {
                            baiduMap.clear();
                        }
                        OverlayOptions[] overlays = new OverlayOptions[length];
                        for (NearTask task : filteredTasks) {
                            LatLng point = new LatLng(task.getTaskLat(), task.getTaskLng());
                            overlays[index] = new MarkerOptions().position(point).icon(markerIcon);
                            if (baiduMap != null) {
                                markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
                            }
                            index++;
                        }
                    } else {
                        if (baiduMap != null) {
                            baiduMap.clear();
                        }
                    }
                }
                break;
            // Drops the picked city so the next fix recentres the map on the device and sets the
            // city button again.
            case R.id.map_relocate_button:
                firstLocate = true;
                selectedCity = null;
                locationClient.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (baiduMap != null && mapView != null) {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            baiduMap = null;
            mapView = null;
        }
    }

    /**
     * Handles every fix. It clears overlays, moves the location dot, and on the first fix centres
     * at zoom 14. Once a city name is present it stops the client; otherwise it restarts it. With
     * network, a fetch for the new centre follows after one second; without network, the city
     * button shows the offline text and the failure toast appears once.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation BDLocation) {
            try {
                if (BDLocation != null && mapView != null && baiduMap != null) {
                    // This also removes the task markers; they return when the fetch scheduled
                    // below completes.
                    baiduMap.clear();
                    // Accuracy and direction are fixed values; only latitude and longitude come
                    // from the fix.
                    MyLocationData data = new MyLocationData.Builder().accuracy(0)
                            .direction(100).latitude(BDLocation.getLatitude())
                            .longitude(BDLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(data);
                    currentCity = BDLocation.getCity();
                    if (firstLocate) {
                        firstLocate = false;
                        currentLocation = new LatLng(BDLocation.getLatitude(), BDLocation.getLongitude());
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 14.0f);
                        baiduMap.setMapStatus(update);
                    }
                    if (currentCity != null && !currentCity.isEmpty()) {
                        locationClient.stop();
                        cityButton.setText(currentCity);
                    } else {
                        if (!locationClient.isStarted()) {
                            locationClient.start();
                        }
                    }
                    if (NetUtil.networkState(MapActivity.this)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateCenterCoords();
                                // The fetch is skipped until a city name is known, so fixes
                                // without a city never query tasks.
                                if (currentCity != null && !currentCity.isEmpty()) {
                                    reportLocation();
                                }
                            }
                        }, 1000);
                    } else {
                        locationClient.stop();
                        cityButton.setText(getString(2131690236));
                        if (!loadFailToasted) {
                            loadFailToasted = true;
                            WKToast.show(MapActivity.this, getString(2131690219));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
           showToast(getString(2131690240));
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(geoCodeResult.getLocation(), 15.0f);
        if (geoCodeResult.getAddress().contains(getString(2131691414))) {
            update = MapStatusUpdateFactory.newLatLngZoom(geoCodeResult.getLocation(), 18.0f);
        }
        if (baiduMap != null) {
            baiduMap.animateMapStatus(update);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast(getString(2131690240));
            return;
        }
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(2131231016);
        button.setText(reverseGeoCodeResult.getAddress());
        button.setTextColor(getResources().getColor(2131099819));
        int y = -47;
        infoWindow = new InfoWindow(button, centerPoint, y);
        if (baiduMap != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        detailPanel.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
    }
    /**
     * Shared by both delayed fetch paths so that onDestroy can cancel every pending one at once.
     */
    private Handler handler = new Handler();

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (cityButton.getText().equals(getString(2131690236))) {
            if (currentCity != null && !currentCity.isEmpty()) {
                cityButton.setText(currentCity);
            } else {
                locationClient.start();
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCenterCoords();
                reportLocation();
            }
        }, 1000);
    }

    @Override
    public void onMapLoaded() {
        centerIcon = new ImageView(this);
        centerIcon.setId(R.id.map_location_button);
        centerIcon.setOnClickListener(this);
        centerIcon.setImageResource(2131558487);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mapContainer.addView(centerIcon, params);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int length;
        int index;
        if (filteredTasks != null && filteredTasks.size() != 0) {
            length = filteredTasks.size();
            for (index = 0; index < length; index++) {
                if (marker == markers[index]) {
                    showTaskInfo(filteredTasks.get(index));
                    return false;
                }
            }
        } else {
            length = lowPriceSelected ? lowPriceTasks.size() : highPriceTasks.size();
            for (int i = 0; i < length; i++) {
                if (marker == markers[i]) {
                    if (lowPriceSelected) {
                        showTaskInfo(lowPriceTasks.get(i));
                    } else {
                        showTaskInfo(highPriceTasks.get(i));
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Each flag keeps its toast from repeating; showing one of the other two empty toasts clears
     * the others, so the messages appear again only after the situation changes.
     */
    private boolean highEmptyShown = false;
    private boolean lowEmptyShown = false;
    private boolean emptyToastShown = false;

    /**
     * The parameters shadow the fields of the same names. With a keyword active, the selected
     * bucket's matches go to filteredTasks and both match totals to the labels; otherwise the
     * whole selected bucket is drawn. The empty-bucket toasts look at the price lists, not the
     * filter. For example, low selected with 0 low and 4 high tasks gives the toast pointing to
     * the other bucket, while 0 and 0 gives the general empty toast.
     */
    private void refreshMarkers(ArrayList<NearTask> lowPriceTasks,
                                ArrayList<NearTask> highPriceTasks, OverlayOptions[] overlays) {
        if (!noKeyword) {
            if (lowPriceTasks != null) {
                filteredTasks = new ArrayList<>();
                for (NearTask task : lowPriceTasks) {
                    String key = task.getTitle() + task.getSkill_name();
                    if (key.contains(searchKey)) {
                        if (lowPriceSelected)
                            filteredTasks.add(task);
                        lowMatchCount++;
                    }
                }
                if (highPriceTasks != null) {
                    for (NearTask task : highPriceTasks) {
                        String key = task.getTitle() + task.getSkill_name();
                        if (key.contains(searchKey)) {
                            if (!lowPriceSelected)
                                filteredTasks.add(task);
                            highMatchCount++;
                        }
                    }
                }
            }
            addMarkers(overlays, filteredTasks);
            updateCounts(lowMatchCount, highMatchCount);
        } else {
            if (lowPriceSelected) {
                addMarkers(overlays, lowPriceTasks);
            } else {
                addMarkers(overlays, highPriceTasks);
            }
            updateCounts(lowPriceTasks.size(), highPriceTasks.size());
        }
        if (lowPriceSelected) {
            if (lowPriceTasks == null || lowPriceTasks.size() == 0) {
                if (highPriceTasks != null && highPriceTasks.size() > 0) {
                    if (!highEmptyShown) {
                        highEmptyShown = true;
                        lowEmptyShown = false;
                        emptyToastShown = false;
                        WKToast.show(this, getString(2131690242));
                    }
                } else {
                    if (!emptyToastShown) {
                        emptyToastShown = true;
                        WKToast.show(this, getString(2131690244));
                    }
                }
            }
        } else {
            if (highPriceTasks == null || highPriceTasks.size() == 0) {
                if (lowPriceTasks != null && lowPriceTasks.size() > 0) {
                    if (!lowEmptyShown) {
                        lowEmptyShown = true;
                        highEmptyShown = false;
                        emptyToastShown = false;
                        WKToast.show(this, getString(2131690235));
                    }
                } else {
                    if (!emptyToastShown) {
                        emptyToastShown = true;
                        WKToast.show(this, getString(2131690244));
                    }
                }
            }
        }
    }

    /**
     * Nonzero counts are formatted into the label resources. For zero, the label is formatted with
     * 0 and any "()" in the result becomes "(0)"; for example, high = 5 formats the high label
     * with 5.
     */
    private void updateCounts(int low, int high) {
        if (high > 0) {
            highPriceCount.setText(getString(2131689576, high));
        } else {
            highPriceCount.setText(getString(2131689576, 0).replace("()", "(0)"));
        }
        if (low > 0) {
            lowPriceCount.setText(getString(2131690988, low));
        } else {
            lowPriceCount.setText(getString(2131690988, 0).replace("()", "(0)"));
        }
    }

    /**
     * Fills the bottom panel from the task and remembers its id for the panel's click.
     */
    private void showTaskInfo(NearTask task) {
        selectedTaskId = task.getTaskID();
        titleView.setText(task.getTitle());
        moneyView.setText(task.getMoney());
        distanceView.setText(task.getDistance());
        joinView.setText(task.getJoin());
        serviceView.setData(task.getServicetag());
        detailPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the map's target screen point and the point at x = 0 on the same row into
     * coordinates, stored as "lng,lat". For example, a target at (540, 960) pairs with (0, 960).
     * Any exception, including a null map after onDestroy, is logged and the previous values stay.
     */
    private void updateCenterCoords() {
        try {
            Point point = baiduMap.getMapStatus().targetScreen;
            Point point2 = new Point(0, point.y);
            centerPoint = baiduMap.getProjection().fromScreenLocation(point);
            cornerPoint = baiduMap.getProjection().fromScreenLocation(point2);
            centerCoords = centerPoint.longitude + "," + centerPoint.latitude;
            cornerCoords = cornerPoint.longitude + "," + cornerPoint.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the two coordinate strings with request tag 1 and this activity's hashCode; the reply
     * arrives in onRequestSuccess or onRequestFail.
     */
    private void reportLocation() {
        HashMap<String, String> paramMap = new HashMap<>();
        if (centerCoords != null && cornerCoords != null) {
            paramMap.put("coordinates", centerCoords);
            paramMap.put("distance", cornerCoords);
            TaskApi.getNearTask(paramMap,1,hashCode());
        }
    }
    /**
     * Draws whatever list is passed, whatever the parameter's name. It starts at index 0 so
     * markers[i] pairs with list element i, and needs markers and overlays at least as long as the
     * list. In keyword mode the labels briefly show full bucket sizes before refreshMarkers
     * overwrites them with match counts.
     */
    private void addMarkers(OverlayOptions[] overlays, ArrayList<NearTask> highPriceTasks) {
        int index = 0;
        for (NearTask task : highPriceTasks) {
            LatLng point = new LatLng(task.getTaskLat(), task.getTaskLng());
            overlays[index] = new MarkerOptions().position(point).icon(markerIcon);
            if (baiduMap != null) {
                markers[index] = (Marker) baiduMap.addOverlay(overlays[index]);
            }
            index++;
        }
        updateCounts(lowPriceTasks.size(), this.highPriceTasks.size());
    }
}
