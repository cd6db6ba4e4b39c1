/*
 * Runs a search screen whose subclasses supply the actual request (search), their setup
 * (initSearchData) and the hot-category fetch (getSearchHotClassifyData), while this class handles
 * the input box, saved history and which panel is visible. History comes from HistoryTable into
 * historyText, and hot categories come from a SharedManager cache, or from a later result, into
 * defaultSearchKey. A tag, grid item, IME search key or button all go through startSearch. In map
 * mode it returns the keyword to the caller and finishes; otherwise baseSearch requests it. Every
 * request outcome must come back through onRequestSuccess or onRequestFail, because loadSuccess
 * compares oldSearch and upSearch to decide between scrolling the results and showing the no-data
 * panel.
 */
package com.milanix.epwk_lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.epwk_lib.adapter.SearchDefaultAdapter;
import com.milanix.epwk_lib.adapter.SearchHistoryAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.HistoryTable;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.model.SearchData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;
import com.milanix.epwk_lib.widget.flowlayout.TagAdapter;
import com.milanix.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索基类
 */
public abstract class BaseSearchActivity extends BaseAsyncActivity {
    /**
     * Passes a click on to onDebouncedClick only when more than 1000 ms have passed since the last
     * accepted click. For example, clicks at 0, 600 and 1100 ms fire at 0 and 1100, and a gap of
     * exactly 1000 ms is dropped. The first click always passes because lastClickTime starts at 0.
     */
    private static abstract class DebouncedClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - lastClickTime > 1000) {
                lastClickTime = now;
                onDebouncedClick(v);
            }
        }

        /**
         * Does nothing by default, so the super call in the nav_search_btn listener has no effect.
         */
        public void onDebouncedClick(View v) {
        }
    }

    /**
     * Keeps map mode and its preset keyword across recreation, so that initData restores them from
     * the bundle instead of from the launching intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ismap", isMap);
        outState.putString("mapKey", mapKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void singleLogin() {
    }

    /**
     * Both lists are allocated before selectHistory fills historyText, and initView reads
     * historyText when choosing the history panel and the hot-category keyword. The "type" extra
     * defaults to 0 when absent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        sharedManager = SharedManager.getInstance(BaseSearchActivity.this);
        historyTable = HistoryTable.getInstance(BaseSearchActivity.this);
        historyText = new ArrayList<>();
        noDataKey = new ArrayList<>();
        selectHistory();

        // A null bundle means a fresh launch, so the values come from the intent. A missing
        // "mapKey" extra leaves mapKey null, and initView then skips the prefill.
        if (savedInstanceState == null) {
            this.isMap = getIntent().getBooleanExtra("ismap", false);
            this.mapKey = getIntent().getStringExtra("mapKey");
        } else {
            this.isMap = savedInstanceState.getBoolean("ismap");
            this.mapKey = savedInstanceState.getString("mapKey");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_lib_search;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        searchEdit = findViewById(R.id.nav_search_edit);
        searchDelBtn = findViewById(R.id.nav_search_del);
        searchOkBtn = findViewById(R.id.nav_search_ok);
        nav_search_back = findViewById(R.id.nav_search_back);
        nav_search_btn = findViewById(R.id.nav_search_btn);
        layoutMatchResult = findViewById(R.id.layout_match_result);
        sv_history_default = findViewById(R.id.sv_history_default);
        defaultView = findViewById(R.id.search_default_view);
        historyView = findViewById(R.id.search_history_view);
        nodataView = findViewById(R.id.search_nodata_view);
        loadView = findViewById(R.id.lib_search_load);
        listView = findViewById(R.id.lib_search_list);

        lib_search_grid_d = findViewById(R.id.lib_search_grid_d);
        floatLayoutHotClassfy = findViewById(R.id.float_layout);
        floatLayoutSearch = findViewById(R.id.float_search_his_layout);

        lib_search_grid_h = findViewById(R.id.lib_search_grid_h);

        lib_search_grid_d.setLine(2);

        lib_search_grid_h.setLine(1);
        // The clear button starts hidden, and only the text watcher shows it once the trimmed
        // input is non-empty.
        searchDelBtn.setVisibility(View.GONE);
        searchDelBtn.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(editListener);
        lib_search_grid_d.setDividerHeight(25);
        lib_search_grid_d.setDividerWidth(10);
        lib_search_grid_d.setOnLinearGridItemClickListener(defaultListener);
        floatLayoutHotClassfy.setOnTagClickListener(defaultHotClickListener);
        floatLayoutSearch.setOnTagClickListener(defaultHisSearchClickListener);
        lib_search_grid_h.setOnLinearGridItemClickListener(historyItemListener);

        // Long-pressing a history tag asks for confirmation and then deletes that entry by its
        // text. Returning true consumes the long press, so no tag click follows it.
        floatLayoutSearch.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, final int position, FlowLayout parent) {
                new EpDialog(BaseSearchActivity.this, "确认删除该历史记录？",
                        new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // The position is read before the reload, so it indexes the list
                                // the tags were built from. selectHistory then refills historyText
                                // in place, so the adapter is only notified, and the whole panel
                                // is hidden once no entries remain.
                                String key = historyText.get(position);
                                delHistory(key);
                                selectHistory();
                                if (historyText.size() > 0) {
                                    searchTagAdapter.notifyDataChanged();
                                } else {
                                    historyView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void cancel(@SuppressWarnings("rawtypes") EpDialog dialog) {
                            }
                        }).show();
                return true;
            }
        });
        loadView.setOnReTryListener(reTryListener);
        searchOkBtn.setOnClickListener(clickListener);
        nav_search_back.setOnClickListener(clickListener);
        // The search button is debounced so that a quick double tap does not start two searches.
        // Its click goes here rather than to clickListener.
        nav_search_btn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.onDebouncedClick(v);
                startSearch();
            }
        });
        findViewById(R.id.lib_search_clear).setOnClickListener(clickListener);
        defaultView.setOnClickListener(clickListener);
        historyView.setOnClickListener(clickListener);
        nodataView.setOnClickListener(clickListener);
        findViewById(R.id.mainlayout).setOnClickListener(clickListener);

        searchHistoryAdapter = new SearchHistoryAdapter(this, historyListener,
                lib_search_grid_h);
        lib_search_grid_h.setAdapter(searchHistoryAdapter, 0);
        // The history panel is shown only when saved entries exist. showHistoryView also builds
        // searchTagAdapter, which the long-click handler later notifies.
        if (historyText.size() > 0) {
            showHistoryView();
        } else {
            historyView.setVisibility(View.GONE);
        }

        // Runs after showHistoryView, so it has the last word on the tab strip and pager: they
        // stay INVISIBLE, keeping their space, instead of GONE.
        showDefaultView();

        // Setting the preset keyword fires the text watcher, which shows the clear button. The
        // cursor is then moved to the end.
        if (mapKey != null) {
            searchEdit.setText(mapKey);
            searchEdit.setSelection(mapKey.length());
        }

        // Only the IME search action is consumed and starts a search. Any other action returns
        // false so the default handling runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Forces capital letters and turns off suggestions for the keyword field.
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        // Subclass setup runs before the cached hot categories are drawn, so a cached result shows
        // at once, before the network reply arrives.
        initSearchData();
        if (!TextUtil.isEmpty(sharedManager.get_search_hot_classify())) {
            parseHotJson(sharedManager.get_search_hot_classify());
            showHotClassifyData();
        }

        // Hot categories are requested for the first stored history entry, or for an empty keyword
        // when there is no history.
        if (historyText != null && historyText.size() > 0) {
            getSearchHotClassifyData(historyText.get(0));
        } else {
            getSearchHotClassifyData("");
        }


    }

    /**
     * 搜索
     */
    public abstract void search(String keyword);

    public abstract void initSearchData();

    public abstract void getSearchHotClassifyData(String keyword);

    protected WkListView listView;
    protected WkRelativeLayout loadView;
    /**
     * Set to false whenever the box is filled by code (a tag, a grid item or the default keyword)
     * rather than typed. Subclasses can read it.
     */
    protected boolean isInput = true;
    /**
     * default
     */
    private List<SearchData> defaultSearchKey = new ArrayList<>();
    /**
     * Keyword searched when the box is empty, and also used as the input hint. It is filled from
     * "default_task" by parseHotJson.
     */
    private String defaultSearchKeyStr = "";
    /**
     * Last keyword passed on by baseSearch. Its "-1" start makes the first ordinary search count
     * as new.
     */
    private String oldSearch = "-1";
    /**
     * Keyword whose results were last handled by loadSuccess. When it differs from oldSearch, a
     * new search has just finished.
     */
    private String upSearch = "";
    private boolean isMap = false;
    private LinearGrid lib_search_grid_d, lib_search_grid_h;
    private SharedManager sharedManager;
    private View defaultView, historyView, nodataView;
    private ScrollView sv_history_default;
    protected EditText searchEdit;
    private ImageView searchDelBtn;
    private ImageView nav_search_back;
    private ImageButton searchOkBtn;
    private Button nav_search_btn;
    private String mapKey;
    /**
     * Row count reported by the subclass. Above zero, together with a non-empty adapter, it marks
     * the results as non-empty.
     */
    private int listSize = 0;
    private HistoryTable historyTable;
    private SearchHistoryAdapter searchHistoryAdapter;
    private TagFlowLayout floatLayoutHotClassfy;
    private HistoryTagAdapter searchTagAdapter;
    private TagFlowLayout floatLayoutSearch;
    private ArrayList<String> historyText;
    /**
     * Keywords that have already produced an empty result. loadSuccess reshows the no-data panel
     * for them on later successes.
     */
    private ArrayList<String> noDataKey;
    public int type = 0;
    public ScrollIndicatorView tabLayout;
    public ViewPager viewPager;
    protected View layoutMatchResult;

    /**
     * Positions index defaultSearchKey, so a click fills the box with that category name and
     * searches at once.
     */
    private LinearGrid.OnLinearGridItemClickListener_L defaultListener = new LinearGrid.OnLinearGridItemClickListener_L() {

        @Override
        public void onLinearGridClickListener(View v, int postion) {
            isInput = false;
            setEditText(defaultSearchKey.get(postion).getIndus_name());
        }
    };
    private TagFlowLayout.OnTagClickListener defaultHotClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            isInput = false;
            setEditText(defaultSearchKey.get(position).getIndus_name());
            return true;
        }
    };


    /**
     * Positions index historyText, so these items must match the list's current contents.
     */
    private LinearGrid.OnLinearGridItemClickListener_L historyItemListener = new LinearGrid.OnLinearGridItemClickListener_L() {

        @Override
        public void onLinearGridClickListener(View v, int postion) {
            isInput = false;
            setEditText(historyText.get(postion));
        }
    };
    private TagFlowLayout.OnTagClickListener defaultHisSearchClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            isInput = false;
            setEditText(historyText.get(position));
            return true;
        }
    };
    private BaseSearchEdittextWatcher editListener = new BaseSearchEdittextWatcher();
    /**
     * Deletes an entry by its text and reloads historyText. The adapter row is removed by position
     * only while entries remain; otherwise the whole panel is hidden.
     */
    private SearchHistoryAdapter.OnSearchHistoryListener historyListener = new SearchHistoryAdapter.OnSearchHistoryListener() {
        @Override
        public void onItemDelClick(int position, String items) {
            delHistory(items);
            selectHistory();

            if (historyText.size() > 0) {
                searchHistoryAdapter.delItem(position);
            } else {
                historyView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Dispatches on view id. Any view not matched, such as the panels or the main layout, just
     * closes the keyboard.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int R_id = v.getId();
            if (R_id == R.id.lib_search_clear) {
                new EpDialog(BaseSearchActivity.this, "确认删除所有历史记录？",
                        new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                delAllHistory();
                            }

                            @Override
                            public void cancel(@SuppressWarnings("rawtypes") EpDialog dialog) {
                            }
                        }).show();
            } else if (R_id == R.id.nav_search_del) {
                // Clearing the text already makes the watcher reload and show history when entries
                // exist. The explicit call here also refreshes both history adapters.
                searchEdit.setText("");
                showHistoryView();
            } else if (R_id == R.id.nav_search_ok) {
                startSearch();
            } else if (R_id == R.id.nav_search_back) {
                onBackPressed();
            } else if (R_id == R.id.nav_search_btn) {
                startSearch();
            } else {
                KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
            }
        }
    };
    /**
     * Blanking oldSearch makes baseSearch treat the current text as new, so the request is
     * actually sent again.
     */
    private WkRelativeLayout.OnReTryListener reTryListener = new WkRelativeLayout.OnReTryListener() {

        @Override
        public void onReTryClick() {
            oldSearch = "";
            baseSearch(searchEdit.getText().toString());
        }
    };

    /**
     * A null adapter throws NullPointerException before the list is touched.
     */
    public void setAdapter(BaseAdapter adapter) {
        Objects.requireNonNull(adapter, "adapter 是空！！");
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnWkListViewListener(WkListView.OnWkListViewListener listener) {
        listView.setOnWkListViewListener(listener);
    }

    /**
     * Every success, whatever its request code or load state, goes through loadSuccess, which
     * decides between results and the no-data panel.
     */
    @Override
    public void onRequestSuccess(final int requestCode,
                                 String result, String msg, HttpResult.HttpResultLoadState lad,
                                 String extend) {
        loadSuccess();
    }

    /**
     * A keyword equal to the last one sends no request: loadSuccess runs again and the keyword is
     * posted as event 100888. Otherwise the previous keyword moves to upSearch. For example,
     * searching "abc" first gives upSearch "-1", oldSearch "abc", then search("abc"). Searching
     * "abc" again returns early.
     */
    private void baseSearch(String input) {
        if (oldSearch.equals(input)) {
            loadSuccess();
            EventBusUtils.sendEvent(new EventBusEvent<String>(100888, input));
            return;
        } else {
            upSearch = oldSearch;
            oldSearch = input;
        }
        // An empty box is filled with the default keyword and that keyword is searched. oldSearch
        // still holds the empty input, so a later empty search counts as a repeat.
        if (!TextUtil.isEmpty(input)) {
            search(input);
        } else {
            isInput = false;
            searchEdit.setText(defaultSearchKeyStr);
            searchEdit.setSelection(defaultSearchKeyStr.length());
            search(defaultSearchKeyStr);
        }
    }

    /**
     * Called on every success and on repeated keywords. When upSearch differs from oldSearch this
     * is the first reply for a new keyword: upSearch catches up, and the list scrolls to the top
     * if it has rows and listSize is above zero; otherwise the keyword is marked as having no
     * data.
     */
    private void loadSuccess() {
        showLoadView();
        listView.stopLoadMore();
        if (!upSearch.equals(oldSearch)) {
            upSearch = oldSearch;
            if (listView.getAdapter().getCount() > 0 && listSize > 0) {
                // The scroll is posted with a 20 ms delay instead of being applied directly.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 20);
            } else {
                showNodataView(upSearch);
            }
        } else {
            // Later successes for the same keyword, such as load-more pages, leave the view alone
            // unless that keyword was already recorded as empty.
            if (noDataKey.contains(oldSearch)) {
                showNodataView(oldSearch);
            }
        }
    }

    /**
     * 重新写该方法 不用调用父类
     *
     * @param requestCode
     * @param status
     * @param loadType
     * @param msg
     */
    @Override
    public void onRequestFail(final int requestCode,
                              HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadType,
                              String msg) {
        // The load view switches to its failure state, whose retry calls reTryListener.
        loadView.loadFail();
    }

    /**
     * Subclasses should set this before the success callback for a new keyword, because
     * loadSuccess reads it to tell results from an empty list.
     */
    public void setListSize(int size) {
        this.listSize = size;

    }

    /**
     * Turns load-more on or off according to WKStringUtil.canLoadMore for the loaded count and the
     * total.
     */
    public void loadEnd(int number, int total) {
        if (!WKStringUtil.canLoadMore(number, total)) {
            listView.setLoadEnable(false);
        } else {
            listView.setLoadEnable(true);
        }

    }

    /**
     * Scrolls to the first row through a 1 ms post, and only when the adapter has rows.
     */
    public void setIsSelection() {
        if (listView.getAdapter().getCount() > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 1);
        }
    }

    /**
     * Clears the stored table and hides the panel. historyText keeps its old entries until the
     * next selectHistory.
     */
    private void delAllHistory() {
        historyTable.clearAll();
        historyView.setVisibility(View.GONE);
    }

    private void delHistory(String items) {
        historyTable.delSearch(items);
    }

    /**
     * Refills historyText in place rather than replacing it, so holders of the list reference see
     * the new contents.
     */
    private void selectHistory() {
        historyText.clear();
        historyText.addAll(historyTable.selectAllData());
    }

    /**
     * Shows the default and history scroll area and hides the load and no-data views. The tab
     * strip and pager end up INVISIBLE; the VISIBLE calls just before are overridden.
     */
    private void showDefaultView() {
        sv_history_default.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides every pre-search panel and shows the tab strip and pager. The visibility of loadView
     * itself is not changed here.
     */
    private void showLoadView() {
        sv_history_default.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
    }

    /**
     * Makes the history panel visible only when entries exist, and never hides it here. The
     * flow-layout adapter is rebuilt on each call, while the grid adapter only gets the list
     * again.
     */
    private void showHistoryView() {
        sv_history_default.setVisibility(View.VISIBLE);
        if ((historyText != null) & (historyText.size() > 0)) {
            historyView.setVisibility(View.VISIBLE);
        }
        defaultView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        searchHistoryAdapter.setDatas(historyText);
        searchTagAdapter = new HistoryTagAdapter(historyText);
        floatLayoutSearch.setAdapter(searchTagAdapter);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * The parameter is a keyword, not the type field. It is recorded once, so duplicate keywords
     * are not added again.
     */
    public void showNodataView(String type) {
        sv_history_default.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        nodataView.setVisibility(View.VISIBLE);

        if (!noDataKey.contains(type)) {
            noDataKey.add(type);
        }

    }


    /**
     * Blank keywords are not stored. In this class, only the map branch of startSearch calls it.
     */
    protected void addHistory(String items) {
        if (!TextUtil.isEmpty(items)) {
            historyTable.insertData(items);
        }
    }

    /**
     * Setting the text fires the watcher first, then the cursor moves to the end and the search
     * starts immediately.
     */
    private void setEditText(String text) {
        searchEdit.setText(text);
        Editable editable = searchEdit.getText();
        searchEdit.setSelection(editable.length());
        startSearch();
    }

    /**
     * Map mode records the trimmed keyword, returns it under "mapKey" with result code 100, posts
     * event 100888 and closes the screen. Otherwise the untrimmed text goes to baseSearch, so "
     * ab" and "ab" count as different keywords there.
     */
    protected void startSearch() {

        String searchStr = searchEdit.getText().toString().trim();
        if (isMap) {
            KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
            addHistory(searchStr);
            Intent intent = new Intent();
            intent.putExtra("mapKey", searchStr);
            setResult(100, intent);
            EventBusUtils.sendEvent(new EventBusEvent<String>(100888, searchStr));
            finish();
        } else {
            KeyBoardUtil.closeKeyBoard(BaseSearchActivity.this);
            showLoadView();
            baseSearch(searchEdit.getText().toString());
        }
    }

    /**
     * Strips spaces while typing and toggles the clear button and history panel.
     */
    public class BaseSearchEdittextWatcher implements TextWatcher {
        protected BaseSearchEdittextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only interior spaces trigger a rewrite. "a b " trims to "a b", which differs from
            // "ab", so the box becomes "ab" and the watcher runs again on the clean text. " ab"
            // trims to "ab", equal to "ab", so it is left as typed.
            String input = s.toString().trim();
            String input2 = input.replace(" ", "");
            int len = input.length();
            if (!input.equals(input2)) {
                searchEdit.setText(input2);
                searchEdit.setSelection(searchEdit.length());
            } else {
                // An empty or all-space box hides the clear button, reloads history and shows the
                // history panel if anything is stored.
                if (len <= 0) {
                    searchDelBtn.setVisibility(View.GONE);
                    selectHistory();
                    if (historyText.size() > 0) {
                        showHistoryView();
                    }
                } else {
                    searchDelBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Expects a "data" object holding "default_task" and a "service" array of objects with
     * "indus_id" and "indus_name". A parse error is printed and stops the parse.
     */
    protected void parseHotJson(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = JsonFormat.getJSONObject(json, "data");
            if (data != null) {
                defaultSearchKeyStr = JsonFormat.getJSONString(data, "default_task");
                JSONArray service = JsonFormat.getJSONArray(data, "service");
                // A missing or empty array keeps the previous category list. Only a non-empty
                // array replaces it.
                if (service != null && service.length() > 0) {
                    defaultSearchKey.clear();
                    int len = service.length();
                    for (int i = 0; i < len; i++) {
                        SearchData sd = new SearchData();
                        JSONObject jsonObject = service.getJSONObject(i);
                        sd.setIndus_id(JsonFormat.getJSONString(jsonObject,
                                "indus_id"));
                        sd.setIndus_name(JsonFormat.getJSONString(jsonObject,
                                "indus_name"));
                        defaultSearchKey.add(sd);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is always cached. It is parsed and drawn only while the list is still empty, so
     * when cached categories were already shown in initView, a fresh reply appears on the next
     * opening of the screen.
     */
    protected void showSearchHotClassify(String result) {
        if (defaultSearchKey == null || defaultSearchKey.size() > 0) {
            sharedManager.set_search_hot_classify(result);
        } else {
            sharedManager.set_search_hot_classify(result);
            parseHotJson(result);
            showHotClassifyData();
        }
    }

    /**
     * The grid and the tag layout both draw the same defaultSearchKey list, and the hint shows the
     * default keyword. Any exception is printed, not thrown.
     */
    protected void showHotClassifyData() {
        try {
            searchEdit.setHint(defaultSearchKeyStr);
            lib_search_grid_d.setAdapter(new SearchDefaultAdapter(BaseSearchActivity.this,
                    defaultSearchKey, new SearchDefaultAdapter.OnSearchHotListener() {
                @Override
                public void onItemClick(int poition, String item) {
                    isInput = false;
                    setEditText(item);
                }
            }), 0);

            floatLayoutHotClassfy.setAdapter(new HotTagAdapter(defaultSearchKey));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each category by its name in the shared tag layout. The category id is not displayed.
     */
    class HotTagAdapter extends TagAdapter<SearchData> {

        public HotTagAdapter(List<SearchData> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, SearchData s) {
            View view = getLayoutInflater().inflate(R.layout.layout_tag_item, null);
            TextView tv = view.findViewById(R.id.tv_item);
            tv.setText(s.getIndus_name());
            return view;
        }
    }

    /**
     * 标签adapter
     */
    class HistoryTagAdapter extends TagAdapter<String> {

        public HistoryTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // Shows the history text as it is. The position and parent are not used.
            View view = getLayoutInflater().inflate(R.layout.layout_tag_item, null);
            TextView tv = view.findViewById(R.id.tv_item);
            tv.setText(s);
            return view;
        }
    }
}
