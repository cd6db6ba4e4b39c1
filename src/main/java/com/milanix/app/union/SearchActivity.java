/*
 * Runs a search screen that pairs a live hint dropdown with three tabbed result fragments and a
 * paged task list. Each keystroke in searchEdit cancels any pending hint request and schedules a
 * new one after 500 ms. The reply comes back through onRequestSuccess with request code 3, is
 * dropped if it no longer matches the box, and otherwise fills the match list. Picking a hint
 * fills the box and calls startSearch. search() stores the keyword, records history and posts it
 * on the event bus under code 100888. The task list pages through taskRepository, and tapping a
 * task opens its details for a result that updates that row.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.SearchResultAdapter;
import com.milanix.app.union.adapter.TaskListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.fragment.ServiceListFragment;
import com.milanix.app.union.fragment.TalentFragment;
import com.milanix.app.union.fragment.TaskListFragment;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.BaseSearchActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.TaskListBean;
import com.milanix.networklib.error.ApiException;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseSearchActivity implements WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {

    /**
     * Last submitted search term, set in search(); used for task queries, the no-data view and the
     * details screen.
     */
    private String keyword = "";
    /**
     * Last page loaded successfully, 0 before any; onLoadMore asks for pageIndex + 1, and only
     * onTasksLoaded advances it.
     */
    private int pageIndex = 0;
    private TaskListAdapter taskAdapter;
    /**
     * Adapter index, with list headers excluded, of the task last opened, so onActivityResult can
     * update that same row.
     */
    private int selectedPosition;
    private List<String> industryNames = new ArrayList<>();
    /**
     * Mirrors whether layoutMatchResult is visible, so show and hide only touch the view when the
     * state really changes.
     */
    private boolean matchResultShown;
    private SearchResultAdapter resultAdapter;
    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Pending hint request, kept so the next keystroke can cancel it before its 500 ms delay runs
     * out.
     */
    private Runnable searchRunnable;

    /*************************tab相关**********************************************/
    private ArrayList<Fragment> fragments = new ArrayList<>();
    MyRepository myRepository = new MyRepository();
    /**
     * Built once with the activity and reused both as pager pages and as targets of the flags that
     * search() sets again.
     */
    TaskListFragment taskFragment = new TaskListFragment(true);
    TalentFragment talentFragment = new TalentFragment(true);
    ServiceListFragment serviceFragment = new ServiceListFragment(true);

    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so the delayed hint runnables
     * run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Sends the hot-category request with request code 2; onRequestSuccess shows the reply only
     * when its status is 1.
     */
    @Override
    public void getSearchHotClassifyData(String category) {
        TaskApi.getSearchHotClassify("", 2, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers taskRepository as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(taskRepository);
    }

    /**
     * Page 1 switches loadView to its loading state; later pages keep the list on screen. Only
     * keyword and page vary between calls, and both callbacks get the same page so they can choose
     * between replacing and appending.
     */
    private void loadTasks(final int page) {
        if (page == 1) {
            loadView.loadState();
        }
        taskRepository.getTaskList("", "", "0", "0",
                "0", "0", "", "", "", "", "9", "", "", "", keyword, page, BaseActivity.PAGE_SIZE,
                bean -> {
                    return onTasksLoaded(page, bean);
                },
                error -> {
                    return onTasksFailed(page, error);
                });
    }

    @Override
    public void initSearchData() {
        taskAdapter = new TaskListAdapter(this, true);
        taskAdapter.setBeanMode(true);
        initMatchList();
        setAdapter(taskAdapter);
        setOnWkListViewListener(this);
        setOnItemClickListener(this);
        // Adds the watcher that debounces hint requests and hides the dropdown when the box is
        // cleared.
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        // Opens the soft keyboard 100 ms after setup, through the edit text's own message queue.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelperUtil.showSoftInput(searchEdit);
            }
        }, 100);



         /*********************tab***********************************/
        tabLayout = (ScrollIndicatorView) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        fragments.add(taskFragment);
        fragments.add(talentFragment);
        fragments.add(serviceFragment);

        taskFragment.setAutoRefresh(true);
        talentFragment.setActive(true);
        serviceFragment.setHideBanner(true);


        tabTitles.add("任务");
        tabTitles.add("人才");
        tabTitles.add("服务");


        // With three pages, a limit of 3 keeps every fragment alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());


        int selectTextColor = getResources().getColor(R.color.searchbar_color);
        int normalTextColor = getResources().getColor(R.color.text_color);
        com.shizhefei.view.indicator.transition.OnTransitionTextListener transitionListener = new com.shizhefei.view.indicator.transition.OnTransitionTextListener();
        transitionListener.setColor(selectTextColor, normalTextColor);
        transitionListener.setSize(18.0F, 16.0F);
        tabLayout.setOnTransitionListener(transitionListener);
        tabLayout.setSplitAuto(false);

        com.shizhefei.view.indicator.slidebar.ColorBar colorBar = new com.shizhefei.view.indicator.slidebar.ColorBar(this, getResources().getColor(R.color.scroll_bar_color), 9);
        colorBar.setWidth(48);
        tabLayout.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabLayout, viewPager);
        indicatorViewPager.setClickIndicatorAnim(false);
        // Returns false for every tab, so no tab click is consumed by this listener.
        indicatorViewPager.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                return false;
            }
        });
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int position, int positionOffsetPixels) {
                // The previous tab (position) is reset to normal weight and the new one is made
                // bold; the first tab is made bold at the end of initSearchData.
                if (position >= 0) {
                    // A negative previous index is skipped, since there is then no tab to reset.
                    TextView itemView = (TextView) tabLayout.getItemView(position);
                    itemView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                ((TextView) tabLayout.getItemView(positionOffsetPixels)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            // width of the rendered text including its left bearing
            private int getTextWidth(TextView textView) {
                if (textView == null) {
                    return 0;
                }
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
                // For example, bounds with left 2 and width 40 give 42.
                return bounds.left + bounds.width();
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                return fragments.get(position);
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                View reTxt;
                if (convertView == null) {
                    reTxt = LayoutInflater.from(SearchActivity.this).inflate(R.layout.tab_main_bottom, container, false);
                } else {
                    reTxt = convertView;
                }
                TextView txtTitle = (TextView) reTxt;
                String title = tabTitles.get(position);
                txtTitle.setText(title);
                int size = getTextWidth(txtTitle);
                int dpW = DensityUtil.dp2px(SearchActivity.this, 20);
                // Each tab gets a third of the window width minus 40 px; on a 1080 px window that
                // is 360 - 40 = 320 px.
                int width = DeviceUtil.getWindowWidth(SearchActivity.this) / 3 - 40;
                txtTitle.setWidth(width);

                return reTxt;
            }
        });

        /*************************tab相关**********************************************/
        TextView tv = (TextView) tabLayout.getItemView(0);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Hides the dropdown and re-arms isInput when the text is empty or was set while isInput was
     * false, as happens when a hint is picked. Otherwise it schedules a hint request. Typing "abc"
     * quickly sends only one request, for "abc", 500 ms after the last key.
     */
    protected class SearchTextWatcher extends BaseSearchEdittextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            super.onTextChanged(s, start, before, count);

            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
            }

            if (TextUtil.isEmpty(s.toString()) || !isInput) {
                hideMatchResult();
                isInput = true;
            } else {
                searchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Uses the text as it stood when the key was pressed, trimmed of
                        // surrounding spaces.
                        requestSearchHints(s.toString().trim());
                    }
                };
                handler.postDelayed(searchRunnable, 500);

            }

        }
    }

    private void hideMatchResult() {
        if (matchResultShown) {
            matchResultShown = false;
            layoutMatchResult.setVisibility(View.GONE);
        }
    }

    /**
     * Picking a hint clears isInput before setText, so the watcher treats that change as
     * programmatic and does not reopen the list. The cursor is then moved to the end of the text,
     * and the search starts, which also hides the list.
     */
    private void initMatchList() {
        ListView matchList = (ListView) findViewById(R.id.list_match);
        resultAdapter = new SearchResultAdapter(this);
        matchList.setAdapter(resultAdapter);
        matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                isInput = false;

                String text = resultAdapter.getItem(i);
                searchEdit.setText(text);
                searchEdit.setSelection(text.length());
                startSearch();

            }
        });
    }

    /**
     * On success, page 1 resets pageIndex to 1 and replaces the rows, while later pages append and
     * increment it. Load-more stays enabled while pageSum > pageIndex: with pageSum 3 it is still
     * on after page 2 and turns off after page 3. It returns null as the Unit result that the
     * Kotlin-typed callback expects from Java.
     */
    private Unit onTasksLoaded(int page, BaseBean<TaskListBean> bean) {
        listView.stopLoadMore();
        if (bean.getStatus()) {
            if (null == bean.getData() || null == bean.getData().getDocs() || bean.getData().getDocs().size() <= 0) {
                // An empty first page shows the no-data view, while an empty later page only
                // disables load-more and shows its end text.
                if (page == 1) {
                    showNodataView(keyword);
                    setListSize(0);
                } else {
                    listView.setLoadEnable(false, "别拉了，人家是有底线的");
                    setListSize(taskAdapter.getCount());
                }
                return null;
            }
            if (page == 1) {
                pageIndex = 1;
                loadView.loadSuccess();
                taskAdapter.setBeans(bean.getData().getDocs());
                listView.setSelection(0);
            } else {
                taskAdapter.addBeans(bean.getData().getDocs());
                pageIndex += 1;
            }
            listView.setLoadEnable(bean.getData().getPageSum() > pageIndex, "别拉了，人家是有底线的");
        } else if (page == 1) {
            showNodataView(keyword);
        }

        setListSize(taskAdapter.getCount());
        return null;
    }

    /**
     * Ends the load-more spinner and, on the first page only, switches loadView to its failed
     * state; every failure shows the toast.
     */
    private Unit onTasksFailed(int page, ApiException error) {
        listView.stopLoadMore();
        if (page == 1) {
            loadView.loadFail();
        }
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Puts the "mapKey" and "ismap" extras on the intent; the caller gets the result under
     * requstCode.
     */
    public static void start(Activity context, String mapKey, boolean isMap, int requstCode) {

        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("mapKey", mapKey);

        intent.putExtra("ismap", isMap);
        context.startActivityForResult(intent, requstCode);
    }

    /**
     * A reply whose search_key differs from the current trimmed text is stale and is dropped, as
     * is one with an empty word_arr. A parse exception is caught and falls through, so the list is
     * then shown with the names it held before.
     */
    private void parseSearchKeys(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            JSONObject data = jobj.optJSONObject("data");
            String key = searchEdit.getText().toString().trim();
            if (!data.optString("search_key").equals(key)) {
                return;
            }
            JSONArray wordArr = data.optJSONArray("word_arr");
            if (wordArr == null || wordArr.length() <= 0) {
                return;
            }
            industryNames.clear();
            for (int i = 0; i < wordArr.length(); i++) {
                JSONObject wobj = wordArr.optJSONObject(i);
                industryNames.add(wobj.optString("indus_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showMatchResult(industryNames);
    }

    private void requestSearchHints(String key) {
        TaskApi.getSearchHints(key, 3, hashCode());
    }

    /**
     * The keywords are refreshed on every call, even when the list is already visible.
     */
    private void showMatchResult(List<String> hints) {
        resultAdapter.setKeywords(hints);
        if (matchResultShown) {
            return;
        }
        matchResultShown = true;
        layoutMatchResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void startSearch() {
        super.startSearch();
        hideMatchResult();
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String data, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        JsonUtil.getMsg(response);
        switch (requestCode) {
            case 2:
                if (status != 1) {
                    return;
                }
                showSearchHotClassify(response);
                break;

            case 3:
                if (status == 1) {
                    parseSearchKeys(response);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        switch (requestCode) {
            case 2:
                WKToast.show(this, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        selectedPosition = position;
        TaskDetailsActivity.startForResult(this,
                taskAdapter.getBean(position).getTask_id(), "0", "0", keyword, 5, 160);
    }

    @Override
    public void onLoadMore() {
        loadTasks(pageIndex + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 160 && resultCode == 150 && data != null) {
            int number = data.getIntExtra("number", 0);
            taskAdapter.updateWorkNum(selectedPosition, number);
        }
    }

    /**
     * Starts the screen plainly, with no extras and no result expected.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void search(String keyword) {

        taskFragment.setAutoRefresh(true);
        talentFragment.setActive(true);
        serviceFragment.setHideBanner(true);

        this.keyword = keyword;
        addHistory(keyword);

        EventBusUtils.sendEvent(new EventBusEvent<>(100888, keyword));
    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

}
