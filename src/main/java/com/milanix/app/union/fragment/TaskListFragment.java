/*
 * Shows a pageable, pull-to-refresh list of tasks below a header of promotional entries and an
 * industry grid, with sort, industry and area tabs that each open a popup. Each filter choice is
 * stored in fields, and loadTasks sends all of them together. A filter change resets to page 1,
 * and the result goes to onTaskListLoaded or onTaskListFailed, which replace, append or roll back
 * according to pageNo. The data behind the popups is fetched on first use: industries through
 * TaskRepository, and cities from CityDB on a single background thread whose result comes back
 * through uiHandler. A scroll listener shows a sticky copy of the tabs past scrollThreshold, and
 * an EventBus event carrying a keyword starts a search when autoRefresh is set.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.adapter.HomePageIndusAdapter;
import com.milanix.app.union.adapter.TaskListAdapter3;
import com.milanix.app.union.listener.OnToggleListener;
import com.milanix.app.union.model.TaskListSortEntity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.pop.FilterPopup;
import com.milanix.app.union.pop.IndustryPopup;
import com.milanix.app.union.pop.TaskListSortPopup;
import com.milanix.app.union.repository.DemandRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.fragment.BaseFragment;
import com.milanix.epwk_lib.model.HomePageIndusData;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RenwuType;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskListBean;
import com.milanix.networklib.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseAsyncFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * The tabs exist in three copies (plain, Mid and End). Every selection writes the same label
     * to all three, and highlightFilter recolours all three, so the copies always show the same
     * state.
     */
    private LinearLayout sortTab;
    private LinearLayout industryTab;
    private LinearLayout areaTab;
    private TextView sortText;
    private TextView industryText;
    private TextView areaText;

    private LinearLayout sortTabMid;
    private LinearLayout industryTabMid;
    private LinearLayout areaTabMid;
    private TextView sortTextMid;
    private TextView industryTextMid;
    private TextView areaTextMid;

    private LinearLayout sortTabEnd;
    private LinearLayout industryTabEnd;
    private LinearLayout areaTabEnd;
    private TextView sortTextEnd;
    private TextView industryTextEnd;
    private TextView areaTextEnd;

    /**
     * scrollView wraps the header and the task list, and refreshLayout wraps scrollView. The
     * sticky bar is toggled from scrollView's offset, and popups scroll scrollView to
     * scrollThreshold.
     */
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private RecyclerView industryRecycler;
    private HomePageIndusAdapter industryAdapter;
    /**
     * Refilled by the demands request in getData and handed to industryAdapter through
     * replaceData.
     */
    private ArrayList<HomePageIndusData> industryItems = new ArrayList<>();
    SimpleDraweeView banner1;
    SimpleDraweeView banner2;
    TextView bannerTitle1;
    TextView bannerTitle2;
    TextView bannerDesc1;
    TextView bannerDesc2;
    ImageView topButton;
    private RecyclerView taskRecycler;
    private TaskListAdapter3 taskAdapter;
    /**
     * The same list instance is given to TaskListAdapter3 at construction and to setList after
     * each load, so items are added and cleared in place.
     */
    ArrayList<TaskBean> taskItems = new ArrayList<>();
    private IndustryPopup industryPopup;
    private TaskListSortPopup sortPopup;
    private FilterPopup areaPopup;
    private LinearLayout filterBar;
    private LinearLayout stickyBar;
    private LinearLayout maskLayout;
    private View dividerView;
    private View overlayBg;
    /**
     * Built once when the sort popup is first created. Its positions match the string array and
     * the popup's positions.
     */
    private List<TaskListSortEntity> sortEntities;
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    /**
     * Created on the first city load and shut down and cleared in onDestroy. Being
     * single-threaded, it runs repeated loads one after another.
     */
    private ExecutorService executor = null;


    /**
     * "0" is the default sort. Any other value turns the sort tabs red.
     */
    private String sortId = "0";
    /**
     * These three ids default to "0", and highlightFilter treats all three being "0" as no
     * industry filter. They are set together by the industry popup or the industry grid.
     */
    private String groupId = "0";
    private String parentId = "0";
    private String childId = "0";
    private String selectedIndusName;
    private String sortFallback = "0";

    /**
     * The filter fields hold the eleven values of FilterPopup.onFilterConfirm. An empty string
     * means the filter is unset.
     */
    private String filterTradingPattern = "";
    private String filterTaskStatus = "";
    private String filterHostingStatus = "";
    private String filterMinPrice = "";
    private String filterMaxPrice = "";
    private String filterGuaranteeFirst = "";
    private String filterGuaranteeThird = "";
    private String filterGuaranteeSecond = "";
    private String filterLevel = "";
    private String filterProvince = "";
    private String filterCity = "";

    /**
     * Empty until an EventBus event with code 100888 supplies a search term. It is then sent with
     * every later request, including refreshes and paging.
     */
    private String keyword = "";
    /**
     * One-based page of the most recent request. Both result handlers read this field rather than
     * the page argument, so callers set it before calling loadTasks.
     */
    private int pageNo = 1;

    ConstraintLayout bannerLayout;
    ConstraintLayout entryLayout1;
    ConstraintLayout entryLayout2;
    ConstraintLayout emptyLayout;

    private TaskRepository taskRepository = new TaskRepository();
    private DemandRepository demandRepository = new DemandRepository();
    /**
     * Filled by getData. onClick checks its size before opening entry 1 or 2, so taps made before
     * the response arrives do nothing.
     */
    ArrayList<RenwuType> renwuTypes = new ArrayList<>();
    // Opens the area popup on the main thread once loadCities() has read the city tables
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Clears the dialog shown by loadCities, then opens the popup with the provinces and
            // cities the background task just assigned.
            dissprogressDialog();
            showAreaPopup();
            return false;
        }
    });
    /**
     * Built by loadIndustries and given to IndustryPopup once, when the popup is created.
     */
    ArrayList<IndusData> industryList = new ArrayList<>();
    private OnToggleListener filterListener;
    /**
     * Recomputes the colour and arrow of all nine tabs from the current filter fields, then marks
     * target as open. target may be null only when isActive is false, because it is used only in
     * the isActive branch. For example, with sortId "7" and all other filters unset, the three
     * sort tabs turn red and the rest stay grey.
     */
    private void highlightFilter(TextView target, boolean isActive) {
        // Colour every tab by whether its filter is set
        String defaultColor = "#323232";
        String activeColor = "#F74D4D";

        // Sort
        if ("0".equals(sortId)) {
            sortText.setTextColor(Color.parseColor(defaultColor));
            sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            sortTextMid.setTextColor(Color.parseColor(defaultColor));
            sortTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            sortTextEnd.setTextColor(Color.parseColor(defaultColor));
            sortTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
        } else {
            sortText.setTextColor(Color.parseColor(activeColor));
            sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            sortTextMid.setTextColor(Color.parseColor(activeColor));
            sortTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            sortTextEnd.setTextColor(Color.parseColor(activeColor));
            sortTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
        }

        // Industry
        if ("0".equals(groupId) && "0".equals(parentId) && "0".equals(childId)) {
            // Resetting the label here restores the default text once the industry selection is
            // back to all "0" ids.
            industryText.setText("行业分类");
            industryText.setTextColor(Color.parseColor(defaultColor));
            industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            industryTextMid.setText("行业分类");
            industryTextMid.setTextColor(Color.parseColor(defaultColor));
            industryTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            industryTextEnd.setText("行业分类");
            industryTextEnd.setTextColor(Color.parseColor(defaultColor));
            industryTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
        } else {
            industryText.setTextColor(Color.parseColor(activeColor));
            industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            industryTextMid.setTextColor(Color.parseColor(activeColor));
            industryTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            industryTextEnd.setTextColor(Color.parseColor(activeColor));
            industryTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
        }

        // Area
        if (TextUtils.isEmpty(filterTradingPattern) && TextUtils.isEmpty(filterTaskStatus) && TextUtils.isEmpty(filterHostingStatus) &&
                TextUtils.isEmpty(filterMinPrice) && TextUtils.isEmpty(filterMaxPrice) && TextUtils.isEmpty(filterGuaranteeFirst) &&
                TextUtils.isEmpty(filterGuaranteeThird) && TextUtils.isEmpty(filterGuaranteeSecond) && ("9".equals(filterLevel) || "".equals(filterLevel)) && TextUtils.isEmpty(filterProvince) && TextUtils.isEmpty(filterCity)) {
            // This branch is taken only when every filter string is empty and filterLevel is "9"
            // or empty, so a level of "9" counts as unset. For example, filterLevel "9" with all
            // other values empty leaves the area tabs grey, while filterMinPrice "100" turns them
            // red.
            areaText.setTextColor(Color.parseColor(defaultColor));
            areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            areaTextMid.setTextColor(Color.parseColor(defaultColor));
            areaTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
            areaTextEnd.setTextColor(Color.parseColor(defaultColor));
            areaTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_grey, 0);
        } else {
            areaText.setTextColor(Color.parseColor(activeColor));
            areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            areaTextMid.setTextColor(Color.parseColor(activeColor));
            areaTextMid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
            areaTextEnd.setTextColor(Color.parseColor(activeColor));
            areaTextEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red, 0);
        }

        // Mark the target tab as the open one
        if (isActive) {
            // Runs after the three state checks so that the open tab's red up-arrow overrides
            // whatever colour its state gave it.
            target.setTextColor(Color.parseColor(activeColor));
            target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_industry_red_up, 0);
        }
    }
    /**
     * Hides the mask only if a popup was actually showing, so calling this when the popup does not
     * exist or is closed changes nothing.
     */
    private void dismissIndustryPopup() {
        if (industryPopup != null && industryPopup.isShowing()) {
            industryPopup.dismiss();
            maskLayout.setVisibility(View.INVISIBLE);

        }
    }

    private void dismissAreaPopup() {
        if (areaPopup != null && areaPopup.isPopupShowing()) {
            areaPopup.dismissPopup();
            maskLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            maskLayout.setVisibility(View.INVISIBLE);
        }
    }
    private void loadCities() {
        // The dialog stays up until uiHandler handles the message posted at the end of the
        // background task.
        showLoadingProgressDialog();
        if (executor == null){
            executor = Executors.newSingleThreadExecutor();
        }
        // The database reads run off the main thread. The popup can only be built on the main
        // thread, which is why the result goes through uiHandler instead of calling showAreaPopup
        // directly.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CityDB db = WkApplication.getInstance2().getCityDB();
                db.getProvince(1);
                provinces = db.getAllprovince();
                cities = db.getAllcity();
                // onDestroy sets uiHandler to null, so a load that finishes after destruction
                // posts nothing and no popup opens.
                if (uiHandler != null){
                    uiHandler.sendEmptyMessage(0);
                }
            }
        });
    }
    private void loadIndustries() {
        showLoadingProgressDialog();
        // Both callbacks return null because the callback type returns Unit. On a false status the
        // dialog closes and no popup opens.
        taskRepository.searchIndustries(baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus()) {
                // The list is cleared first, so a repeated success does not duplicate groups. A
                // synthetic group with id and pid "0" is then placed at index 0, ahead of the
                // server data.
                industryList.clear();
                IndusData all = new IndusData();
                all.setName("所有分类");
                all.setId("0");
                all.setPid("0");
                industryList.add(all);
                industryList.addAll(baseBean.getData());
                // The loop starts at 1 to skip the synthetic group. For each real group, every
                // second-level child gets a synthetic third-level entry with id "0" at index 0,
                // whose pid is that child's id and whose g_id is the group id.
                for (int i = 1; i < industryList.size(); i++) {
                    if (industryList.get(i).getChildren() != null) {
                        for (int j = 0; j < industryList.get(i).getChildren().size(); j++) {
                            IndusData.Two.Three three = new IndusData.Two.Three();
                            three.setId("0");
                            three.setPid(industryList.get(i).getChildren().get(j).getId());
                            three.setG_id(industryList.get(i).getId());
                            three.setName("全部");
                            three.setIsSelect(0);
                            industryList.get(i).getChildren().get(j).getThreeList().add(0, three);
                        }
                    }
                    // The synthetic second-level entry is inserted at index 0 only after the inner
                    // loop, so the loop never visits it. A group without children gets no
                    // synthetic child.
                    IndusData.Two two = new IndusData.Two();
                    two.setId("0");
                    two.setPid("0");
                    two.setG_id(industryList.get(i).getId());
                    two.setName("全部");
                    two.setIsSelect(0);
                    if (industryList.get(i).getChildren() != null){
                        industryList.get(i).getChildren().add(0, two);
                    }
                }
                // The popup is opened only after the list is fully built, because it is created
                // with industryList.
                showIndustryPopup();

            }
            return null;
        }, e -> {
            dissprogressDialog();
            ToastUtils.show(e.getErrorMessage());
            return null;
        });

    }

    /**
     * On page 1 this replaces taskItems and shows emptyLayout and maskLayout when there are no
     * docs. On later pages it appends, and an empty page calls finishLoadMoreWithNoMoreData() instead. A false status leaves
     * the list as it was. It returns null because the callback type returns Unit.
     */
    private Unit onTaskListLoaded(BaseBean<TaskListBean> result) {
        dissprogressDialog();
        // Both spinners are stopped because the request may have come from either a
        // pull-to-refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        Log.i("mylog", "错："+result.getCode() + ":" + result.getMsg());
        if (result.getStatus()) {
            if (pageNo == 1) {
                taskItems.clear();
                // A null data object, null docs or an empty docs list all count as an empty first
                // page.
                if (result.getData() != null && result.getData().getDocs() != null && result.getData().getDocs().size() > 0){
                    emptyLayout.setVisibility(View.GONE);
                    maskLayout.setVisibility(View.GONE);
                    taskItems.clear();
                    taskItems.addAll(result.getData().getDocs());
                    // Re-enables load-more, which an earlier empty later page may have disabled
                    // through finishLoadMoreWithNoMoreData.
                    refreshLayout.setNoMoreData(false);
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    maskLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (result.getData() != null && result.getData().getDocs() != null && result.getData().getDocs().size() > 0) {
                    refreshLayout.setNoMoreData(false);
                    taskItems.addAll(result.getData().getDocs());
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // The whole list is handed over again after every successful load, whether the page
            // replaced it or appended to it.
            taskAdapter.setList(taskItems);
            if (pageNo == 1) {
                // Only a first page scrolls back to the top. Appended pages keep the user's
                // position.
                scrollView.smoothScrollTo(0, 0);
            }
            // When autoRefresh is set, the banner, industry grid and top button are hidden after
            // each successful load.
            if (autoRefresh){
                hideTopViews();
            }
        } else if (pageNo > 1) {
            // Rolls back the increment made by onLoadMore. For example, if page 3 fails, pageNo
            // returns to 2 and the next load-more asks for page 3 again.
            pageNo--;
        }
        return null;
    }

    /**
     * Unlike a false status, this also shows the error message. The pageNo rollback is the same as
     * in onTaskListLoaded.
     */
    private Unit onTaskListFailed(ApiException e) {
        dissprogressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageNo > 1) {
            pageNo--;
        }
        showToast(e.getErrorMessage());
        return null;
    }

    /**
     * Offset at which stickyBar appears, also passed to scrollView.smoothScrollTo on tab taps. getData
     * lowers it to 600 when there is no data or the type count is not 1 or 2, else sets it to 905.
     */
    int scrollThreshold = 905;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it, so the base class decides where it is added.
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    private void showIndustryPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        maskLayout.setVisibility(View.VISIBLE);
        // The popup and its listener are created only once. Later calls reuse it, so changes to
        // industryList after creation reach the popup only through the shared list instance.
        if (industryPopup == null) {
            industryPopup = new IndustryPopup(mContext, industryList);
            industryPopup.setListener(new IndustryPopup.SelectListener() {
                @Override
                public void onSelected(String groupId, String parentId, String childId, String name) {
                    // The fields are qualified with TaskListFragment.this because the callback's
                    // parameters shadow them.
                    TaskListFragment.this.groupId = groupId;
                    TaskListFragment.this.parentId = parentId;
                    TaskListFragment.this.childId = childId;
                    industryText.setText(name);
                    industryTextMid.setText(name);
                    industryTextEnd.setText(name);
                    // Any new choice restarts at page 1 with a loading dialog.
                    pageNo = 1;
                    loadTasks(pageNo, true);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {
                    // Closing the popup undoes what show set up: the overlay, the mask and the tab
                    // highlight. It also tells filterListener the popup is closed.
                    overlayBg.setVisibility(View.GONE);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    highlightFilter(industryText, false);
                    highlightFilter(industryTextMid, false);
                    highlightFilter(industryTextEnd, false);
                    if (filterListener != null) filterListener.onToggle(false);
                }
            });
        }
        // Each call toggles the popup: it closes if open, and otherwise opens with the tabs
        // highlighted.
        if (industryPopup.isShowing()) {
            industryPopup.dismiss();
        } else {
            highlightFilter(industryText, true);  // Make this tab red
            highlightFilter(industryTextMid, true);
            highlightFilter(industryTextEnd, true);
            // Restores the previous selection in the popup. With the default ids every value is
            // "0", so this still runs.
            if (!TextUtils.isEmpty(childId)){
                industryPopup.setSelection(groupId, parentId, childId);
            }
            industryPopup.show(maskLayout);
            overlayBg.setVisibility(View.VISIBLE);
            if (filterListener != null) filterListener.onToggle(true);
        }
    }
    private void showAreaPopup() {
        // Called either directly from onClick or through uiHandler after loadCities. In both cases
        // provinces and cities are already set before the popup is first built.
        maskLayout.setVisibility(View.VISIBLE);
        if (areaPopup == null) {
            areaPopup = new FilterPopup(mContext, stickyBar, provinces, cities);
            areaPopup.setListener(new FilterPopup.FilterListener() {
                @Override
                public void onFilterConfirm(String tradingPatternId, String taskStatusId, String hostingStatusId, String minPrice, String maxPrice, String guaranteeFirst, String guaranteeThird, String guaranteeSecond, String levelRequireId, String provinceName, String cityName) {
                    // The eleven values replace the previous ones in order. A value the popup
                    // leaves empty clears that filter.
                    filterTradingPattern = tradingPatternId;
                    filterTaskStatus = taskStatusId;
                    filterHostingStatus = hostingStatusId;
                    filterMinPrice = minPrice;
                    filterMaxPrice = maxPrice;
                    filterGuaranteeFirst = guaranteeFirst;
                    filterGuaranteeThird = guaranteeThird;
                    filterGuaranteeSecond = guaranteeSecond;
                    filterLevel = levelRequireId;
                    filterProvince = provinceName;
                    filterCity = cityName;
                    pageNo = 1;
                    loadTasks(pageNo, true);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                }

                @Override
                public void onDismiss() {
                    highlightFilter(areaText, false);
                    highlightFilter(areaTextMid, false);
                    highlightFilter(areaTextEnd, false);
                    overlayBg.setVisibility(View.GONE);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (filterListener != null) filterListener.onToggle(false);
                }
            });
        }
        // Works as a toggle, like the other two popups.
        if (areaPopup.isPopupShowing()) {
            areaPopup.dismissPopup();
        } else {
            highlightFilter(areaText, true);
            highlightFilter(areaTextMid, true);
            highlightFilter(areaTextEnd, true);
            areaPopup.showPopup(maskLayout);
            overlayBg.setVisibility(View.VISIBLE);
            if (filterListener != null) filterListener.onToggle(true);
        }
    }
    private void showSortPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        maskLayout.setVisibility(View.VISIBLE);
        if (sortPopup == null) {
            sortEntities = new ArrayList<>();
            // Position i of the string array maps to request ids: 0 gives "0" (selected by
            // default), 1 gives "7", and 2, 3 and 4 each carry a descending and an ascending id
            // ("3"/"4", "1"/"2", "5"/"6").
            String[] sorts = getContext().getResources().getStringArray(R.array.task_sort);
            if (sorts != null && sorts.length > 0){
                for (int i = 0; i < sorts.length; i++) {
                    TaskListSortEntity entity = new TaskListSortEntity();
                    if (i == 0){
                        entity.setIsSelect(1);
                        entity.setId("0");
                    }else if (i == 1){
                        entity.setId("7");
                    }else if (i == 2){
                        entity.setIdDesc("3");
                        entity.setIdAsc("4");
                    }else if (i == 3){
                        entity.setIdDesc("1");
                        entity.setIdAsc("2");
                    }else if (i == 4){
                        entity.setIdDesc("5");
                        entity.setIdAsc("6");
                    }
                    entity.setName(sorts[i]);
                    sortEntities.add(entity);
                }
            }
            sortPopup = new TaskListSortPopup(mContext, sortEntities);
            sortPopup.setListener(new TaskListSortPopup.SortListener() {
                @Override
                public void onSortSelected(int position) {
                    // An entry with a single id uses it directly. A paired entry picks its id by
                    // direction: for example, position 3 with getDescAscSort() == 1 gives sortId
                    // "1", and any other direction gives "2".
                    if (!TextUtils.isEmpty(sortEntities.get(position).getId())){
                        sortId = sortEntities.get(position).getId();
                    }else{
                        if (sortEntities.get(position).getDescAscSort() == 1){
                            sortId =sortEntities.get(position).getIdDesc();
                        }else{
                            sortId =sortEntities.get(position).getIdAsc();
                        }
                    }
                    // All three sort tabs show the chosen entry's name.
                    sortText.setText(sortEntities.get(position).getName());
                    sortTextMid.setText(sortEntities.get(position).getName());
                    sortTextEnd.setText(sortEntities.get(position).getName());
                    pageNo = 1;
                    loadTasks(pageNo, true);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                @Override
                public void onDismiss() {
                    highlightFilter(sortText, false);
                    highlightFilter(sortTextMid, false);
                    highlightFilter(sortTextEnd, false);
                    overlayBg.setVisibility(View.GONE);
                    maskLayout.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (filterListener != null) filterListener.onToggle(false);
                }
            });
        }
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        }else{
            highlightFilter(sortText, true);
            highlightFilter(sortTextMid, true);
            highlightFilter(sortTextEnd, true);
            sortPopup.show(maskLayout);
            overlayBg.setVisibility(View.VISIBLE);
            if (filterListener != null) filterListener.onToggle(true);
        }
    }

    // Load more
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is incremented before the request, so pageNo already holds the page being
        // fetched when the result handler reads it.
        loadTasks(++pageNo, false);
    }

    /**
     * Closes any open popup, for example when the host needs the screen cleared.
     */
    public void dismissAllPopups() {
        dismissSortPopup();
        dismissIndustryPopup();
        dismissAreaPopup();
    }
    public void getData(){
        // Sends the promotional entries request and the industry grid request independently.
        // Either may finish first, and a failure in one does not affect the other.
        demandRepository.fetchRenwuTypes("task", baseBeanBaseBean -> {
            Log.i("mylog", "错误33："+baseBeanBaseBean.getCode() + ":" + baseBeanBaseBean.getMsg());
            if (baseBeanBaseBean.getStatus()){
                if (baseBeanBaseBean.getData() != null){
                    renwuTypes = baseBeanBaseBean.getData();
                    // The threshold is reset to 905 on each successful response and lowered to 600
                    // when no entry row is shown. For example, 2 entries show both rows with
                    // threshold 905, while 0 or 3 entries hide both rows and give 600. A false
                    // status leaves the threshold and the rows as they were.
                    scrollThreshold = 905;
                    switch (baseBeanBaseBean.getData().size()){
                        case 1:
                            banner1.setImageURI(baseBeanBaseBean.getData().get(0).getImg());
                            bannerTitle1.setText(baseBeanBaseBean.getData().get(0).getTitle());
                            bannerDesc1.setText(baseBeanBaseBean.getData().get(0).getDesc());
                            // With one entry, the second row stays INVISIBLE rather than GONE, so
                            // it keeps its space.
                            entryLayout2.setVisibility(View.INVISIBLE);
                            entryLayout1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            banner1.setImageURI(baseBeanBaseBean.getData().get(0).getImg());
                            banner2.setImageURI(baseBeanBaseBean.getData().get(1).getImg());

                            bannerTitle1.setText(baseBeanBaseBean.getData().get(0).getTitle());
                            bannerTitle2.setText(baseBeanBaseBean.getData().get(1).getTitle());
                            bannerDesc1.setText(baseBeanBaseBean.getData().get(0).getDesc());
                            bannerDesc2.setText(baseBeanBaseBean.getData().get(1).getDesc());

                            entryLayout1.setVisibility(View.VISIBLE);
                            entryLayout2.setVisibility(View.VISIBLE);
                            break;
                        default:
                            scrollThreshold = 600;
                            entryLayout1.setVisibility(View.GONE);
                            entryLayout2.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    scrollThreshold = 600;
                    entryLayout1.setVisibility(View.GONE);
                    entryLayout2.setVisibility(View.GONE);
                }

            }
            return null;
        }, exception -> {
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
        demandRepository.fetchDemands(baseBeanBaseBean -> {
            if (baseBeanBaseBean.getStatus()){
                // Each demand is copied into a grid item: indus_pid becomes P_id, g_id becomes
                // G_id, and indus_id becomes C_id. Those three become the industry ids when the
                // item is tapped.
                industryItems.clear();
                for (int i = 0; i < baseBeanBaseBean.getData().size(); i++){
                    HomePageIndusData data = new HomePageIndusData();
                    data.setP_id(baseBeanBaseBean.getData().get(i).getIndus_pid());
                    data.setG_id(baseBeanBaseBean.getData().get(i).getG_id());
                    data.setC_id(baseBeanBaseBean.getData().get(i).getIndus_id());
                    data.setC_name(baseBeanBaseBean.getData().get(i).getIndus_name());
                    data.setC_pic(baseBeanBaseBean.getData().get(i).getImage_url());
                    data.setUrl(baseBeanBaseBean.getData().get(i).getUrl());
                    industryItems.add(data);
                }
                industryAdapter.replaceData(industryItems);
            }
            return null;
        }, exception -> {
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the flag set by the constructor or setAutoRefresh, which the system does not
        // pass when it re-creates the fragment.
        if (savedInstanceState != null) {
            autoRefresh = savedInstanceState.getBoolean("autoRefresh", autoRefresh);
        }
        // Paired with getLifecycle().removeObserver(...) and EventBusUtils.unregister in onDestroy.
        getLifecycle().addObserver(demandRepository);
        // Registration is needed for onMessageEvent to receive search events.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        emptyLayout = view.findViewById(R.id.empty_wrapper);
        scrollView = view.findViewById(R.id.scrollview);
        topButton = view.findViewById(R.id.filter_top_button);
        // The listener fires on every scroll step. The threshold comparison shows stickyBar at or
        // beyond scrollThreshold and hides it below.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Show the sticky filter bar once the inline one has scrolled away
                if (scrollY >= scrollThreshold){
                    stickyBar.setVisibility(View.VISIBLE);
                }else {
                    stickyBar.setVisibility(View.GONE);
                }
                Log.i("mylog", "Y:"+scrollY + ":  old"+ oldScrollX +  "   "+ filterBar.getTop() + " " + filterBar.getMeasuredHeight());
            }
        });
        refreshLayout = view.findViewById(R.id.srlList);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        dividerView = view.findViewById(R.id.divider);
        // The overlay id comes from the library's resources, not from this app's R.
        overlayBg = view.findViewById(com.milanix.epwk_lib.R.id.popup_window_bg);

        filterBar = view.findViewById(R.id.filter_bar);
        stickyBar = view.findViewById(R.id.sticky_bar);
        maskLayout = view.findViewById(R.id.mask_layout);

        sortTab = view.findViewById(R.id.filter_sort);
        industryTab = view.findViewById(R.id.filter_industry);
        areaTab = view.findViewById(R.id.filter_area);
        sortText = view.findViewById(R.id.sort_name);
        industryText = view.findViewById(R.id.industry_name);
        areaText = view.findViewById(R.id.area_name);

        sortTabMid = view.findViewById(R.id.filter_sort_mid);
        industryTabMid = view.findViewById(R.id.filter_industry_mid);
        areaTabMid = view.findViewById(R.id.filter_area_mid);
        sortTextMid = view.findViewById(R.id.sort_name_mid);
        industryTextMid = view.findViewById(R.id.industry_name_mid);
        areaTextMid = view.findViewById(R.id.area_name_mid);

        sortTabEnd = view.findViewById(R.id.filter_sort_end);
        industryTabEnd = view.findViewById(R.id.filter_industry_end);
        areaTabEnd = view.findViewById(R.id.filter_area_end);
        sortTextEnd = view.findViewById(R.id.sort_name_end);
        industryTextEnd = view.findViewById(R.id.industry_name_end);
        areaTextEnd = view.findViewById(R.id.area_name_end);

        // All nine tabs share one click handler, and onClick tells them apart by view id.
        sortTabEnd.setOnClickListener(this);
        industryTabEnd.setOnClickListener(this);
        areaTabEnd.setOnClickListener(this);

        sortTab.setOnClickListener(this);
        industryTab.setOnClickListener(this);
        areaTab.setOnClickListener(this);

        sortTabMid.setOnClickListener(this);
        industryTabMid.setOnClickListener(this);
        areaTabMid.setOnClickListener(this);



        banner1 = view.findViewById(R.id.entry1_image);
        banner2 = view.findViewById(R.id.entry2_image);
        bannerTitle1 = view.findViewById(R.id.entry1_title);
        bannerTitle2 = view.findViewById(R.id.entry2_title);
        bannerDesc1 = view.findViewById(R.id.entry1_desc);
        bannerDesc2 = view.findViewById(R.id.entry2_desc);
        entryLayout1 = view.findViewById(R.id.entry_layout1);
        entryLayout2 = view.findViewById(R.id.entry_layout2);
        // Entry taps are also handled by onClick, which opens the URL of the matching element of
        // renwuTypes.
        entryLayout1.setOnClickListener(this);
        entryLayout2.setOnClickListener(this);


        industryRecycler = view.findViewById(R.id.industry_recycler);
        industryRecycler.setHasFixedSize(true);
        industryRecycler.setNestedScrollingEnabled(false);
        // The grid has five columns. Nested scrolling is disabled so scrollView scrolls the grid
        // along with the rest of the page.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL);
        industryRecycler.setLayoutManager(layoutManager);
        industryAdapter = new HomePageIndusAdapter(mContext);
        industryRecycler.setAdapter(industryAdapter);
        industryAdapter.setItemClickListener(new HomePageIndusAdapter.OnIndusItemClickListener() {
            @Override
            public void onItemClick(int position, HomePageIndusData item) {
                // A grid tap sets the same three ids the industry popup would. highlightFilter is
                // called with null and false, so it only recolours the tabs and opens none.
                groupId = item.getG_id();
                parentId = item.getP_id();
                childId = item.getC_id();
                selectedIndusName = item.getC_name();
                industryText.setText(item.getC_name());
                industryTextMid.setText(item.getC_name());
                industryTextEnd.setText(item.getC_name());
                highlightFilter(null, false);
                pageNo = 1;
                loadTasks(pageNo, true);
            }
        });
        taskRecycler = view.findViewById(R.id.task_recycler);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecycler.setLayoutManager(layoutManager2);
        // A tapped task opens its details screen, passing its id and flag 0.
        taskAdapter = new TaskListAdapter3(R.layout.item_task_list3, taskItems, info -> {
            Intent intent = new Intent(mContext, TaskDetailsActivity.class);
            intent.putExtra("taskid", info.getTask_id());
            intent.putExtra("flag", 0);
            mContext.startActivity(intent);

        });
        taskRecycler.setAdapter(taskAdapter);
        bannerLayout = view.findViewById(R.id.banner_layout);
        // The first load uses page 1, which matches pageNo's initial value. No dialog is shown;
        // the refresh and load-more spinners are finished when the result arrives.
        getData();
        loadTasks(1, false);
    }

    // Pull to refresh
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh reloads the header data as well as the first page, while keeping all
        // current filters and the keyword.
        pageNo = 1;
        getData();
        loadTasks(pageNo, false);
    }

    /**
     * Arguments follow getTaskList's parameter order: filterHostingStatus is passed second and
     * filterTaskStatus fourteenth. showDialog is true for user filter changes and false
     * for refresh, paging and the first load.
     */
    public void loadTasks(int page, boolean showDialog) {
        // The dialog, when shown, is dismissed by either result handler.
        if (showDialog){
            showLoadingProgressDialog();
        }
        // A non-"0" sortFallback takes precedence over the chosen sort
        taskRepository.getTaskList(
                filterTradingPattern, filterHostingStatus, "0".equals(sortFallback) ? sortId : sortFallback,
                groupId, parentId, childId,
                filterProvince, filterGuaranteeFirst, filterGuaranteeThird, filterGuaranteeSecond, filterLevel,
                filterMinPrice, filterMaxPrice, filterTaskStatus,
                keyword,
                page, BaseFragment.PAGE_SIZE,
                result -> onTaskListLoaded(result),
                e -> onTaskListFailed(e));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity activity= (HomeActivity) context;
        }
    }
    /**
     * A no-argument constructor lets the system re-create the fragment. autoRefresh then comes
     * back from the saved state.
     */
    public TaskListFragment(){
    }
    public TaskListFragment(boolean autoRefresh){
        this.autoRefresh = autoRefresh;
    }
    @Override
    public void onClick(View v) {
        // Each group first closes the other two popups, so at most one popup is open at a time.
        // Tapping the open popup's own tab closes it again.
        Intent intent = new Intent();
        int id = v.getId();

        switch (id) {
            case R.id.filter_sort:
            case R.id.filter_sort_mid:
            case R.id.filter_sort_end:
                dismissIndustryPopup();
                dismissAreaPopup();
                showSortPopup();
                // Mid tabs do not scroll. Plain and End tabs scroll to scrollThreshold so the
                // popup lines up with the sticky bar.
                if (id != R.id.filter_sort_mid) scrollView.smoothScrollTo(0, scrollThreshold);
                break;

            case R.id.filter_industry:
            case R.id.filter_industry_mid:
            case R.id.filter_industry_end:
                dismissSortPopup();
                dismissAreaPopup();
                // Industries are fetched only until the popup exists. loadIndustries opens the
                // popup itself once the data is ready.
                if (industryPopup == null) {
                    loadIndustries();
                } else {
                    showIndustryPopup();
                }
                if (id != R.id.filter_industry_mid) scrollView.smoothScrollTo(0, scrollThreshold);
                break;

            case R.id.filter_area:
            case R.id.filter_area_mid:
            case R.id.filter_area_end:
                dismissSortPopup();
                dismissIndustryPopup();

                // The explanation appears only when location permission is not yet granted. The
                // request follows in every case.
                if (!XXPermissions.isGranted(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    toastHint("定位权限使用说明\n用于获取地理位置用户获取附近服务");
                }
                XXPermissions helper = XXPermissions.with(getActivity());
                helper.permission(android.Manifest.permission.ACCESS_FINE_LOCATION);
                helper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            // City data is read from the database only until both lists are
                            // non-empty. Later taps reuse them and open the popup directly.
                            if (provinces != null && provinces.size() > 0 &&
                                    cities != null && cities.size() > 0) {
                                showAreaPopup();
                            } else {
                                loadCities();
                            }
                            // Uses the tapped view's id, so the scroll happens only after
                            // permission is granted.
                            if (v.getId() != R.id.filter_area_mid){
                                scrollView.smoothScrollTo(0, scrollThreshold);
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean permanent) {
                        // A permanent denial sends the user to the permission settings screen. Any
                        // other denial only shows a message.
                        if (permanent) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
                break;

            case R.id.entry_layout1:
                // Entry 1 needs at least one element and entry 2 at least two. Otherwise the tap
                // returns without opening anything.
                if (renwuTypes.size() < 1){
                    return;
                }

                intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url", renwuTypes.get(0).getUrl());
                intent.putExtra("title", renwuTypes.get(0).getTitle());
                // "1" is passed as a string, not as a boolean.
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;

            case R.id.entry_layout2:
                if (renwuTypes.size() < 2){
                    return;
                }

                intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url", renwuTypes.get(1).getUrl());
                intent.putExtra("title", renwuTypes.get(1).getTitle());
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registration made in initData.
        getLifecycle().removeObserver(demandRepository);
        EventBusUtils.unregister(this);
        // Removing queued messages and clearing the handler stops a city load that finishes later
        // from opening a popup on a destroyed view.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (executor != null) {
            // shutdown lets a running city load finish but accepts no new tasks.
            executor.shutdown();
            executor = null;
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)                    // 指定执行的 UI 线程
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        // Code 200 is only logged. Code 100888 carries the search keyword in its data as a String,
        // and it is acted on only when autoRefresh is set. Other codes are ignored.
        switch (event.getCode()) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case 100888:
                if (autoRefresh){
                    // A new keyword restarts at page 1 with a dialog and hides the header views
                    // straight away.
                    pageNo = 1;
                    keyword = (String) event.getData();
                    loadTasks(pageNo, true);
                    hideTopViews();
                }
        }
    }
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Failures from the base class's request path are reported with the message as given.
        WKToast.show(getContext(), msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState loadState, String msg) {

    }
    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }
    /**
     * The listener is told true when any of the three popups opens and false when it is dismissed.
     */
    public void setFilterListener(OnToggleListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Field initialisers run before the constructor body, so the constructor's value wins: new
     * TaskListFragment(true) leaves autoRefresh true even though this line reads false. It is kept
     * in the saved state, so an instance the system re-creates keeps it.
     */
    public boolean autoRefresh = false;

    /**
     * Takes effect on the next load or event and is saved with the instance state.
     */
    public void setAutoRefresh(boolean autoRefresh){
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that initData reads back.
        outState.putBoolean("autoRefresh", autoRefresh);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Popups are closed when the fragment stops being visible, so none stays over another
        // page.
        if(!isVisibleToUser) {
            dismissIndustryPopup();
            dismissSortPopup();
            dismissAreaPopup();
        }
    }
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }
    public void hideTopViews(){
        // Removes the header content above the tab bar, leaving only the tabs and the task list.
        bannerLayout.setVisibility(View.GONE);
        industryRecycler.setVisibility(View.GONE);
        topButton.setVisibility(View.GONE);
    }
}
