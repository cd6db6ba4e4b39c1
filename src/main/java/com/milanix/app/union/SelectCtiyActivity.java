/*
 * Lets the user pick a city and returns it to the caller. initData has CityListManager load the
 * full list, and onComplete builds the letter-indexed list and side bar from it. initView builds a
 * header with the GPS city from the "gps" extra, up to three recent cities from LitePal, and hot
 * cities requested with code 100. Typing filters the whole city list in a separate search list.
 * Each selection path ends in returnCityResult, which records the city in history, posts event
 * 555666, returns result 101 with name and id, and finishes; back returns 100.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.adapter.CityIndexAdapter;
import com.milanix.app.union.adapter.CitySearchAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.city.CityListManager;
import com.milanix.app.union.listener.OnCompleteListener;
import com.milanix.app.union.parser.HotCityParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.HotCityView;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.model.database.HistoryCity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.plistview.BladeView;
import com.milanix.epwk_lib.widget.plistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SelectCtiyActivity extends BaseAsyncActivity implements TextWatcher, View.OnClickListener, OnCompleteListener {

    private PinnedHeaderListView cityListView;
    private View searchContainer;
    private ListView searchListView;
    private View defaultContainer;

    /**
     * Filled from cityListManager in onComplete and null until then, which onTextChanged checks
     * before filtering.
     */
    private List<City> cities;
    private List<String> sectionLetters;
    private Map<String, List<City>> citiesByLetter;
    private List<Integer> sectionPositions;
    private Map<String, Integer> letterPositions;

    private CityIndexAdapter cityAdapter;
    private CitySearchAdapter searchAdapter;

    private EditText searchEdit;
    private ImageButton clearButton;
    private ImageButton backButton;
    private BladeView indexBar;

    private CityListManager cityListManager;
    private InputMethodManager inputMethodManager;

    private Intent intent;

    // 当前城市
    private String gpsCity;
    private TextView titleView;
    private TextView gpsCityView;
    private HotCityView hotCityView;
    private HotCityView historyCityView;
    /**
     * New history rows to save; it starts empty in initView and is separate from the list read
     * there for display.
     */
    private List<HistoryCity> historyCities;

    // 定位城市区域
    private View gpsContainer;
    // 历史城市区域
    private View historyContainer;
    // 热门城市区域
    private View hotCityContainer;

    /**
     * Shows the progress dialog; both request callbacks dismiss it, and a success with code 100
     * goes to parseHotCities.
     */
    private void requestCityList() {
        showLoadingProgressDialog();
        TaskApi.getHotCities(9, 100, hashCode());
    }

    /**
     * The hot-city area becomes visible only when the parser returns at least one city. A status
     * other than 1 shows the server's "msg" as a toast, and JSON errors are printed and otherwise
     * ignored.
     */
    private void parseHotCities(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject object = null;
            if (jsonObject.getInt("status") == 1) {//成功
                object = jsonObject.getJSONObject("data");
                if (HotCityParser.parse(jsonObject.getJSONObject("data")).size() > 0) {
                    hotCityContainer.setVisibility(View.VISIBLE);
                    hotCityView.setData(HotCityParser.parse(object));
                }
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the name ends with the city_suffix string, its last character is removed, so history
     * and the result store the shorter name.
     */
    private void returnCityResult(String cityName, int cityId) {

        if (cityName.endsWith(getString(R.string.city_suffix))) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        List<HistoryCity> existHistoryCities = DataSupport.where("name = ?", cityName).find(HistoryCity.class);
        // A city already in history is deleted and saved again, so it gets a newer id and comes
        // first under the "id desc" order that initView reads.
        if (existHistoryCities.size() == 0) {
            HistoryCity historyCity = new HistoryCity(cityId, cityName);
            historyCities.add(historyCity);
            DataSupport.saveAll(historyCities);
        } else {
            DataSupport.deleteAll(HistoryCity.class, "name = ?", cityName);
            HistoryCity historyCity2 = new HistoryCity(cityId, cityName);
            historyCities.add(historyCity2);
            DataSupport.saveAll(historyCities);
        }
        EventBusUtils.sendEvent(new EventBusEvent<String>(555666, cityName));
        Intent result = new Intent();
        result.putExtra("city_name", cityName);
        result.putExtra("city_id", cityId);
        // Result 101 carries "city_name" and "city_id"; onBackPressed uses 100 with no data.
        setResult(101, result);
        finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_city;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cityListManager = CityListManager.getInstance(this);
        cityListManager.addLoadListener(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        cityListManager.load();
    }

    @Override
    protected void initView() {
        intent = getIntent();
        historyCities = new ArrayList<>();
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        titleView = (TextView) findViewById(R.id.title);
        searchEdit.addTextChangedListener(this);

        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        defaultContainer = findViewById(R.id.default_bar_container);
        searchContainer = findViewById(R.id.search_list_container);
        cityListView = (PinnedHeaderListView) findViewById(R.id.city_list);
        indexBar = (BladeView) findViewById(R.id.quick_search_bar);
        // Hidden until onComplete has section letters to put in it.
        indexBar.setVisibility(View.GONE);
        searchListView = (ListView) findViewById(R.id.search_list);
        searchListView.setEmptyView(findViewById(R.id.empty_view));
        searchContainer.setVisibility(View.GONE);

        View headerView = View.inflate(this, R.layout.head_list_city, null);

        historyCityView = headerView.findViewById(R.id.history_city);
        historyCityView.setLinstener(new HistoryCityListener());

        hotCityView = headerView.findViewById(R.id.hot_city);
        hotCityView.setLinstener(new HotCityListener());

        gpsCityView = headerView.findViewById(R.id.gps_city);
        gpsCityView.setOnClickListener(this);

        historyContainer = headerView.findViewById(R.id.history);
        hotCityContainer = headerView.findViewById(R.id.hot_container);
        gpsContainer = headerView.findViewById(R.id.gps_container);

        // The header takes position 0, so clicks on the city list are shifted back by one.
        cityListView.addHeaderView(headerView);

        // Touching the search results hides the keyboard; returning false lets scrolling and item
        // clicks go on as usual.
        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                return false;
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) return;
                selectCity(cityAdapter.getItem(i - 1).getShort_name(), (cityAdapter.getItem(i - 1).getId()));
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCity(searchAdapter.getItem(i).getShort_name(), (searchAdapter.getItem(i).getId()));
            }
        });

        // A missing or empty "gps" extra gives a plain title and hides the GPS row; otherwise the
        // title and the row show that city.
        try {
            gpsCity = intent.getStringExtra("gps");
            if (gpsCity == null || gpsCity.isEmpty()) {
                titleView.setText("城市选择");
                gpsContainer.setVisibility(View.GONE);
            } else {
                titleView.setText(getString(R.string.de_notice_location) + "-" + getIntent().getStringExtra("gps"));
                gpsCityView.setText(getIntent().getStringExtra("gps"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the three newest history entries, newest first; with none, the history area is
        // hidden.
        List<HistoryCity> historyCities = DataSupport.limit(3).order("id desc").find(HistoryCity.class);
        if (historyCities != null && historyCities.size() > 0) {
            historyCityView.setData(historyCities);
        } else {
            historyContainer.setVisibility(View.GONE);
        }
        requestCityList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the keyboard once the box is cleared.
        if (TextUtils.isEmpty(s)) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the search adapter over the full list on every change. Empty text, or no loaded
     * cities, brings back the default list; otherwise the search list is shown and filtered by the
     * text.
     */
    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

        searchAdapter = new CitySearchAdapter(this, cities);
        searchListView.setAdapter(searchAdapter);
        searchListView.setTextFilterEnabled(true);
        if (cities == null || cities.size() < 1 || TextUtils.isEmpty(cs)) {
            defaultContainer.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            defaultContainer.setVisibility(View.INVISIBLE);
            searchContainer.setVisibility(View.VISIBLE);
            searchAdapter.getFilter().filter(cs);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Clearing only acts on non-empty text; setText("") calls onTextChanged again, which
        // restores the default list.
        if (view.getId() == R.id.clear) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.setText("");
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.gps_city) {
            // The GPS city has no id here, so 0 is returned as its id.
            returnCityResult(gpsCity, 0);
        }
    }

    @Override
    public void onComplete() {
        cities = cityListManager.getCities();
        sectionLetters = cityListManager.getLetters();
        citiesByLetter = cityListManager.getCitiesByLetter();
        sectionPositions = cityListManager.getLetterPositions();
        letterPositions = cityListManager.getLetterIndex();

        if (cities.size() == 0) {
            if (null != indexBar)
                indexBar.setVisibility(View.GONE);
        } else {
            // Puts "?" ahead of the section letters: sections [A, B] give ["?", "A", "B"].
            String[] letters = new String[sectionLetters.size() + 1];
            letters[0] = "?";
            for (int i = 1; i < letters.length; i++) {
                letters[i] = sectionLetters.get(i - 1);
            }
            indexBar = (BladeView) findViewById(R.id.quick_search_bar);
            indexBar.setOnCharItemClickListener(new BladeView.OnCharItemClickListener() {
                @Override
                public void onItemClick(String letter) {
                    // A letter with no entry in letterPositions does nothing; the + 1 skips the
                    // header row.
                    if (letterPositions.get(letter) != null) {
                        cityListView.setSelection(letterPositions.get(letter) + 1);
                    }
                }
            });
            indexBar.initQuickBarIndex(letters);
            indexBar.setVisibility(View.VISIBLE);
        }

        cityAdapter = new CityIndexAdapter(this, cities, citiesByLetter, sectionLetters, sectionPositions);
        if (null != indexBar && cities.size() > 0)
            indexBar.setVisibility(View.VISIBLE);
        cityListView.setAdapter(cityAdapter);
        // The adapter also serves as the scroll listener, which keeps the pinned section header in
        // step with the list.
        cityListView.setOnScrollListener(cityAdapter);
        cityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.list_item_city_index_header, cityListView, false));
    }

    /**
     * The single entry point that every list, hot and history click passes through.
     */
    private void selectCity(String city_name, int cityId) {
        returnCityResult(city_name, cityId);
    }

    /**
     * Forwards taps on a recent city to selectCity.
     */
    class HistoryCityListener implements HotCityView.OnCityClickListener {

        @Override
        public void onCityClick(String city_name, int cityId) {
            selectCity(city_name, cityId);
        }

    }

    /**
     * Forwards taps on a hot city to selectCity.
     */
    class HotCityListener implements HotCityView.OnCityClickListener {

        @Override
        public void onCityClick(String city_name, int cityId) {
            selectCity(city_name, cityId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the manager no longer calls onComplete on this destroyed activity.
        if (cityListManager != null) {
            cityListManager.removeLoadListener(this);
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String data, HttpResult.HttpResultLoadState loadState, String message) {

        dissprogressDialog();
        // Only request 100, the hot-city list, is handled; other codes just dismiss the dialog.
        switch (requestCode) {
            case 100://列表
                parseHotCities(response);
                break;
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        // Any failed request dismisses the dialog and shows the failure message as a toast.
        dissprogressDialog();
        WKToast.show(this, message);
    }
}
