/*
 * Searches places by keyword within a city and returns the picked place to the caller. The city
 * comes from the "city" intent extra and is replaced by the city of the first GPS fix that has
 * one. The keyboard search action resets paging and runs a new search, while load-more asks for
 * the next page. Results arrive in poiListener, which converts them to ModifyAreaData and replaces
 * or extends the adapter. Tapping a row sets result 100 with that item under "modifydata" and
 * finishes. onDestroy releases the POI search and removes the GPS observer.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.milanix.app.union.adapter.AreaAdapter;
import com.milanix.app.union.model.ModifyAreaData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.location.GpsInfoListener;
import com.milanix.epwk_lib.location.GpsManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class ModifAreaSearchActivity extends BaseAsyncActivity implements GpsInfoListener, WkListView.OnWkListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText keywordInput;
    private Button searchButton;
    private WkListView resultList;
    private WkRelativeLayout stateLayout;
    private String city, keyword = "";
    private AreaAdapter adapter;

    /**
     * True while fetching a further page, so results are appended instead of replacing the list.
     */
    private boolean loadingMore;
    private PoiSearch poiSearch = PoiSearch.newInstance();
    /**
     * The next page to request: reset to 0 for a new keyword and increased after each non-empty
     * result.
     */
    private int pageNum = 0;
    /**
     * Makes pressing search again with the same keyword do nothing.
     */
    private String lastKeyword = "";

    public void searchPoi() {
        KeyBoardUtil.closeKeyBoard(this);
        // With no city or keyword no request is sent, so no result callback follows.
        if (!TextUtil.isEmpty(city) && !TextUtil.isEmpty(keyword)) {
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(keyword)
                    .pageNum(pageNum));
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            stateLayout.loadSuccess();
            // An empty or missing result turns off load-more; a new search also clears the list,
            // while a failed load-more keeps the items already shown.
            if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {
                resultList.setLoadEnable(false);
                if (!loadingMore)
                    adapter.clear();
                return;
            }
            ArrayList<ModifyAreaData> addItems = new ArrayList<>();
            int count = poiResult.getAllPoi().size();
            for (int i = 0; i < count; i++) {
                ModifyAreaData data = new ModifyAreaData();
                data.setAddress(poiResult.getAllPoi().get(i).address);
                data.setLatitude(poiResult.getAllPoi().get(i).location.latitude);
                data.setLongitude(poiResult.getAllPoi().get(i).location.longitude);
                data.setName(poiResult.getAllPoi().get(i).name);
                data.setIscheck(true);
                addItems.add(data);
            }
            pageNum++;
            resultList.stopLoadMore();
            // A page with fewer than 10 places is taken as the last one, for example 7 results
            // turns load-more off and 10 leaves it on.
            resultList.setLoadEnable(count < 10 ? false : true);
            if (loadingMore)
                adapter.addItems(addItems);
            else {
                // A new search scrolls back to the top before its items replace the old ones.
                resultList.setSelection(0);
                adapter.replaceItems(addItems);
            }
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
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_area_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The map SDK is initialised before GPS starts, and the listener is bound before any
        // search can run.
        WkApplication.getInstance2().initBaiduMap();
        GpsManager.getInstance(this).addObserver(this);
        GpsManager.getInstance(this).start();

        city = getIntent().getStringExtra("city");
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        // The adapter is created here because initView attaches it to the list.
        adapter = new AreaAdapter(this, 1);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.lib_search));
        keywordInput = (EditText) findViewById(R.id.input_keyword);
        searchButton = (Button) findViewById(R.id.button_search);
        searchButton.setOnClickListener(this);
        resultList = (WkListView) findViewById(R.id.list_result);
        stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
        stateLayout.loadSuccess();
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a query; returning false lets the default editor
                // handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = keywordInput.getText().toString().trim();
                    if (!keyword.equals(lastKeyword) && !TextUtil.isEmpty(city)) {
                        lastKeyword = keyword;
                        // A new keyword starts again from page 0 and shows the loading state until
                        // poiListener reports back.
                        pageNum = 0;
                        stateLayout.loadState();
                        loadingMore = false;
                        searchPoi();
                    }
                }
                return false;
            }
        });
        resultList.setAdapter(adapter);
        resultList.setLoadEnable(false);
        resultList.setOnWkListViewListener(this);
        resultList.setOnItemClickListener(this);
        // The keyboard is opened after a 100 ms delay, once the view is laid out.
        keywordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.openKeyBoard(keywordInput);
            }
        }, 100);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
        GpsManager.getInstance(this).removeObserver(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is shifted by one to find the adapter item, so row 1 returns item 0.
        intent.putExtra("modifydata", adapter.getItem(position - 1));
        setResult(100, intent);
        finish();
    }

    @Override
    public void onLoadMore() {
        // Uses the current keyword and pageNum, which the last result already moved to the next
        // page.
        loadingMore = true;
        searchPoi();
    }

    @Override
    public void onPositionChanged(BDLocation location) {
        // Stops GPS on the first fix that has a city. Its city is used from the next search on.
        if (location != null && !TextUtil.isEmpty(location.getCity())) {
            GpsManager.getInstance(this).stop();
            city = location.getCity();
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String url, HttpResult.HttpResultLoadState loadState, String md5key) {

    }
}
