/*
 * Shows a paged, pull-to-refresh list of talent services under up to two banner entries, filtered
 * by category, a three-level industry tree, location and further codes, and by a search keyword.
 * Filter state lives in string fields; each popup's selection callback writes into them and calls
 * loadTalents for page 1, and the repository's callbacks route to onTalentsLoaded or
 * onTalentsLoadFailed, which update the shared talents list, the refresh layout and pageNumber.
 * Three copies of the category, industry and location tabs share one click handler and are
 * recoloured together. Industry data is fetched over the network on first use, and city data is
 * read from the local database on a background thread and handed back through the handler. Keyword
 * changes arrive as event bus messages and are acted on only when isActive is true.
 */
package com.milanix.app.union.fragment;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.adapter.TalentAdapter;
import com.milanix.app.union.listener.OnToggleListener;
import com.milanix.app.union.model.CommonTypeEntity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.pop.CommonTypePopupWindow;
import com.milanix.app.union.pop.FilterPopup1Window;
import com.milanix.app.union.pop.IndustryPopup;
import com.milanix.app.union.repository.DemandRepository;
import com.milanix.app.union.repository.TalentServiceRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.fragment.BaseFragment;
import com.milanix.epwk_lib.location.GpsManager;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RenwuType;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TalentServiceBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalentFragment extends BaseAsyncFragment
        implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Shown when a first page comes back empty or without data; hidden again when a selection
     * starts a new search.
     */
    ConstraintLayout emptyLayout;
    private NestedScrollView scrollView;
    /**
     * This fragment is both its refresh and its load-more listener, so both load callbacks call
     * finishRefresh and finishLoadMore whichever gesture started the request.
     */
    private SmartRefreshLayout refreshLayout;
    private View maskView;

    /**
     * Visible once the scroll view is at 300 pixels or lower, hidden above that.
     */
    private LinearLayout btnBackToTop;

    private LinearLayout headerLayout;

    /**
     * Anchor for the category and industry popups; made visible before either is shown and hidden
     * on their dismiss or when a first page loads.
     */
    private LinearLayout tabContainer;
    /**
     * The three popups are built lazily on first use and then reused; null means that popup has
     * never been opened.
     */
    private CommonTypePopupWindow categoryPopup;
    private IndustryPopup industryPopupHolder;
    private FilterPopup1Window filterPopup;
    /**
     * Background shown behind the category and industry popups while they are open.
     */
    private View popupWindowBg;


    /**
     * Created by the first loadCityData call and shut down in onDestroy.
     */
    private ExecutorService executor;


    /**
     * Rows 1, 2 and 3 hold the same three tabs; the suffix tells them apart in onClick, where row
     * 2 behaves differently for scrolling.
     */
    private LinearLayout categoryTab1, industryTab1, locationTab1;
    private LinearLayout categoryTab2, industryTab2, locationTab2;
    private LinearLayout categoryTab3, industryTab3, locationTab3;


    private TextView categoryText1, categoryText2, categoryText3;
    private TextView industryText1, industryText2, industryText3;
    private TextView filterText;

    /**
     * Built from two parallel string arrays in showCategoryPopup; the index the popup reports is
     * looked up in this list.
     */
    private List<CommonTypeEntity> categoryList;


    private RecyclerView recyclerView;
    private TalentAdapter talentAdapter;
    /**
     * The single list given to the adapter: a first-page result clears it, later pages append to
     * it.
     */
    private ArrayList<TalentBean> talents = new ArrayList<>();
    /**
     * One-based page counter; onLoadMore increments it before loading, and a failed or rejected
     * later page steps it back.
     */
    int pageNumber = 1;
    private DemandRepository demandRepository = new DemandRepository();
    private TaskRepository taskRepository = new TaskRepository();
    OnToggleListener tabListener;
    /**
     * Filled with cityGroupList on the executor thread and read by showFilterPopup once the
     * handler message arrives.
     */
    private ArrayList<City> cityList;
    /**
     * Vertical offset the scroll view moves to when a filter tab is tapped. It starts at 305 and
     * is set to 0 while the banner layouts are hidden, and back to 305 when banner entries arrive.
     */
    int filterScrollY = 305;
    /**
     * categoryId of "0" means no category filter. The remaining values come from the filter
     * popup's seven outputs, stored in the order its listener receives them.
     */
    private String categoryId = "0", provinceCode = "", cityCode = "", districtCode = "", industryCode = "", skillCode = "",
            experienceCode = "", salaryCode = "";


    SimpleDraweeView bannerImage1, bannerImage2;
    /**
     * Banner entries from getData; entry 0 backs the first banner click and entry 1 the second.
     */
    ArrayList<RenwuType> renwuTypes = new ArrayList<>();
    TextView bannerTitle1, bannerTitle2;
    TextView bannerDesc1, bannerDesc2;
    ConstraintLayout banner1Layout, banner2Layout;
    ConstraintLayout bannerLayout;

    private ArrayList<ArrayList<City>> cityGroupList;
    /**
     * Industry tree for the industry popup; after loadIndustries its entry 0 is the added "all"
     * item with id "0".
     */
    ArrayList<IndusData> industries = new ArrayList<>();
    private TalentServiceRepository talentServiceRepository = new TalentServiceRepository();

    /**
     * Three-level industry selection; when all three are "0" the industry tabs show the default
     * label and plain styling.
     */
    private String industryId = "0", industrySubId = "0", industryThirdId = "0";
    /**
     * Bound to the looper of the thread that constructs the fragment; loadCityData's worker posts
     * message 0 here so the dialog is dismissed and the filter popup shown on that thread rather
     * than on the executor. The message contents are not read.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            dissprogressDialog();
            showFilterPopup();
            return false;
        }
    });
    /**
     * Search text sent with every load; starts empty and is replaced by keyword events.
     */
    String keyword = "";
    public boolean isActive = false;

    /**
     * isActive decides whether this instance reacts to keyword events and hides the banner after
     * loading. It is kept in the saved state, so an instance the system re-creates keeps it.
     */
    public TalentFragment(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * No-argument constructor for the system to re-create the fragment; isActive then starts false
     * until initData reads it back from the saved state.
     */
    public TalentFragment() {
    }

    /**
     * Recolours every copy of the category and industry tabs from the current filter state, then,
     * while a popup is open, highlights one view with the up arrow. Each show and dismiss calls
     * it once per tab row, so the last call's highlight is the only one that is not overwritten.
     */
    private void updateTabStyles(TextView selectedView, boolean popupOpen) {

        // Category tabs go red with the selected arrow for any id other than "0", and grey with
        // the plain arrow for "0".
        if ("0".equals(categoryId)) {
            categoryText1.setTextColor(Color.parseColor("#323232"));
            categoryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            categoryText2.setTextColor(Color.parseColor("#323232"));
            categoryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            categoryText3.setTextColor(Color.parseColor("#323232"));
            categoryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            categoryText1.setTextColor(Color.parseColor("#F74D4D"));
            categoryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            categoryText2.setTextColor(Color.parseColor("#F74D4D"));
            categoryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            categoryText3.setTextColor(Color.parseColor("#F74D4D"));
            categoryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
        }


        // The label is reset only here, when no industry is chosen; otherwise the name set by the
        // industry selection stays on the tab.
        if ("0".equals(industryId) && "0".equals(industrySubId) && "0".equals(industryThirdId)) {
            industryText1.setText("分类");
            industryText1.setTextColor(Color.parseColor("#323232"));
            industryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            industryText2.setText("分类");
            industryText2.setTextColor(Color.parseColor("#323232"));
            industryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            industryText3.setText("分类");
            industryText3.setTextColor(Color.parseColor("#323232"));
            industryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            industryText1.setTextColor(Color.parseColor("#F74D4D"));
            industryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            industryText2.setTextColor(Color.parseColor("#F74D4D"));
            industryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            industryText3.setTextColor(Color.parseColor("#F74D4D"));
            industryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
        }

        // Applied after the blanket restyle above, so the chosen view wins over the colours just
        // set.
        if (popupOpen) {
            selectedView.setTextColor(Color.parseColor("#F74D4D"));// 选中项字体颜色
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }

    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab_content_talent, container, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        pageNumber++;
        loadTalents(pageNumber, false);
    }

    /**
     * Fetches banner entries for "talent". One entry fills the first banner and leaves the second
     * invisible; two fill both; zero or three and more hide both and set filterScrollY to 0. When
     * the status is false nothing changes, and an error shows its message as a toast.
     */
    public void getData() {

        demandRepository.fetchRenwuTypes("talent", baseBean -> {

            if (baseBean.getStatus()) {

                if (baseBean.getData() != null) {
                    renwuTypes = baseBean.getData();
                    filterScrollY = 305;
                    int count = baseBean.getData().size();
                    switch (count) {
                        case 1:
                            bannerImage1.setImageURI(baseBean.getData().get(0).getImg());

                            bannerTitle1.setText(baseBean.getData().get(0).getTitle());
                            bannerDesc1.setText(baseBean.getData().get(0).getDesc());
                            banner1Layout.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the second banner's space in the layout, unlike GONE
                            // used in the other branches.
                            banner2Layout.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            bannerImage1.setImageURI(baseBean.getData().get(0).getImg());
                            bannerImage2.setImageURI(baseBean.getData().get(1).getImg());

                            bannerTitle1.setText(baseBean.getData().get(0).getTitle());
                            bannerTitle2.setText(baseBean.getData().get(1).getTitle());
                            bannerDesc1.setText(baseBean.getData().get(0).getDesc());
                            bannerDesc2.setText(baseBean.getData().get(1).getDesc());
                            banner1Layout.setVisibility(View.VISIBLE);
                            banner2Layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            banner1Layout.setVisibility(View.GONE);
                            banner2Layout.setVisibility(View.GONE);
                            filterScrollY = 0;
                            break;
                    }
                } else {
                    filterScrollY = 0;
                    banner1Layout.setVisibility(View.GONE);
                    banner2Layout.setVisibility(View.GONE);
                }


            }
            return null;
        }, apiException -> {
            ToastUtils.show(apiException.getErrorMessage());
            return null;
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isActive = savedInstanceState.getBoolean("isActive", isActive);
        }
        getLifecycle().addObserver(demandRepository);
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);
    }

    @Override
    protected void initView(View rootView) {


        emptyLayout = rootView.findViewById(R.id.layout_empty);

        scrollView = rootView.findViewById(R.id.nested_scroll_view);
        // Only drives the back-to-top button from the scroll position; the log line reads header
        // values and has no effect on the layout.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= 300) {
                    btnBackToTop.setVisibility(View.VISIBLE);
                } else {
                    btnBackToTop.setVisibility(View.GONE);
                }
                Log.i("mylog", "Y:" + scrollY + ":  old" + oldScrollX + "   " + headerLayout.getScrollY() + " " + headerLayout.getMeasuredHeight());

            }
        });

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        maskView = rootView.findViewById(R.id.mask_view);
        popupWindowBg = rootView.findViewById(com.milanix.epwk_lib.R.id.popup_window_bg);

        headerLayout = rootView.findViewById(R.id.layout_header);
        btnBackToTop = rootView.findViewById(R.id.btn_back_to_top);
        tabContainer = rootView.findViewById(R.id.tab_container);

        categoryTab1 = rootView.findViewById(R.id.layout_category1);
        industryTab1 = rootView.findViewById(R.id.layout_industry1);
        locationTab1 = rootView.findViewById(R.id.layout_location1);
        categoryText1 = rootView.findViewById(R.id.text_category1);
        industryText1 = rootView.findViewById(R.id.text_industry1);
        // The first row's location label is the one filter selections recolour; the other two
        // rows' labels are looked up but left unchanged.
        filterText = rootView.findViewById(R.id.text_location1);


        categoryTab2 = rootView.findViewById(R.id.layout_category2);
        industryTab2 = rootView.findViewById(R.id.layout_industry2);
        locationTab2 = rootView.findViewById(R.id.layout_location2);
        categoryText2 = rootView.findViewById(R.id.text_category2);
        industryText2 = rootView.findViewById(R.id.text_industry2);
        TextView locationText1 = rootView.findViewById(R.id.text_location2);


        categoryTab3 = rootView.findViewById(R.id.layout_category3);
        industryTab3 = rootView.findViewById(R.id.layout_industry3);
        locationTab3 = rootView.findViewById(R.id.layout_location3);
        categoryText3 = rootView.findViewById(R.id.text_category3);
        industryText3 = rootView.findViewById(R.id.text_industry3);
        TextView locationText2 = rootView.findViewById(R.id.text_location3);


        categoryTab3.setOnClickListener(this);
        industryTab3.setOnClickListener(this);
        locationTab3.setOnClickListener(this);

        categoryTab1.setOnClickListener(this);
        industryTab1.setOnClickListener(this);
        locationTab1.setOnClickListener(this);

        categoryTab2.setOnClickListener(this);
        industryTab2.setOnClickListener(this);
        locationTab2.setOnClickListener(this);

        bannerImage1 = rootView.findViewById(R.id.banner_image);
        bannerImage2 = rootView.findViewById(R.id.banner_image2);

        bannerTitle1 = rootView.findViewById(R.id.banner_title);
        bannerTitle2 = rootView.findViewById(R.id.banner_title2);

        bannerDesc1 = rootView.findViewById(R.id.banner_desc);
        bannerDesc2 = rootView.findViewById(R.id.banner_desc2);

        banner1Layout = rootView.findViewById(R.id.layout_banner1);
        banner2Layout = rootView.findViewById(R.id.layout_banner2);
        banner1Layout.setOnClickListener(this);
        banner2Layout.setOnClickListener(this);

        bannerLayout = rootView.findViewById(R.id.layout_banner);
        recyclerView = rootView.findViewById(R.id.rv_talent_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Tapping a talent opens that talent's shop homepage by its shop id.
        talentAdapter = new TalentAdapter(R.layout.item_talent, talents, new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(TalentBean item) {
                ShopHomepageActivity.start(mContext, item.getShop_id());
            }
        });
        recyclerView.setAdapter(talentAdapter);
        // The adapter is handed the same talents list it was built with, so later setList calls
        // keep using this one list.
        talentAdapter.setList(talents);
        getData();
        loadTalents(pageNumber, false);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNumber = 1;
        getData();
        loadTalents(pageNumber, false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.layout_industry1 || id == R.id.layout_industry2 || id == R.id.layout_industry3) {
            dismissFilterPopup();
            dismissCategoryPopup();

            // The first industry tap has no popup yet: loadIndustries fetches the tree and opens
            // the popup on success, and a failed fetch leaves it null so the next tap retries.
            if (industryPopupHolder == null) {
                loadIndustries();
            } else {
                showIndustryPopup();
            }
            // Taps on the second tab row do not scroll. Taps on rows 1 and 3 move the scroll view
            // to filterScrollY.
            if (view.getId() != R.id.layout_industry2) {
                scrollView.smoothScrollTo(0, filterScrollY);
            }

        } else if (id == R.id.layout_category1 || id == R.id.layout_category2 || id == R.id.layout_category3) {
            dismissIndustryPopup();
            dismissFilterPopup();
            // Toggles: a tap while the category popup is open closes it instead.
            showCategoryPopup();
            if (view.getId() != R.id.layout_category2) {
                scrollView.smoothScrollTo(0, filterScrollY);
            }

        } else if (id == R.id.layout_location1 || id == R.id.layout_location2 || id == R.id.layout_location3) {

            dismissCategoryPopup();
            dismissIndustryPopup();
            // Resets tab colours and closes the category and industry popups before asking for
            // location permission.
            refreshFilterTabs();
            // The usage hint is shown only when fine location is not granted yet, ahead of the
            // request.
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                toastHint("定位权限使用说明\n用于获取地理位置用户获取附近服务");
            }
            XXPermissions permissionRequest = XXPermissions.with(getActivity());
            permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionRequest.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> deniedList, boolean isPermanentDenied) {
                    if (isPermanentDenied) {
                        showToast("被永久拒绝授权，请手动授予位置权限");
                        // A permanent denial sends the user to the settings screen for the denied
                        // permissions, since the request dialog can no longer appear.
                        XXPermissions.startPermissionActivity(getActivity(), deniedList);
                    } else {
                        showToast("获取位置权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> grantedList, boolean allGranted) {
                    if (allGranted) {
                        // With cities already loaded the popup opens at once; otherwise
                        // loadCityData reads them and the handler opens it afterwards.
                        if (cityList != null && cityList.size() > 0 && cityGroupList != null && cityGroupList.size() > 0) {
                            tabContainer.setVisibility(View.VISIBLE);
                            showFilterPopup();
                        } else {
                            loadCityData();
                        }
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

            });


            // Location taps scroll from all three rows, unlike category and industry taps, which
            // skip row 2.
            scrollView.smoothScrollTo(0, filterScrollY);
        } else if (id == R.id.layout_banner1) {
            // Each banner needs its entry to exist: the first needs at least one, the second at
            // least two, so a stale click cannot index past the list.
            if (renwuTypes.size() < 1) {
                return;
            }

            intent = new Intent(requireActivity(), RestrictionActivity.class);
            intent.putExtra("url", renwuTypes.get(0).getUrl());
            intent.putExtra("title", renwuTypes.get(0).getTitle());
            // The flag is passed as the string "1", not as a boolean.
            intent.putExtra("isHtml", "1");
            startActivity(intent);


        } else if (id == R.id.layout_banner2) {
            if (renwuTypes.size() < 2) {
                return;
            }

            intent = new Intent(requireActivity(), RestrictionActivity.class);
            intent.putExtra("url", renwuTypes.get(1).getUrl());
            intent.putExtra("title", renwuTypes.get(1).getTitle());
            intent.putExtra("isHtml", "1");
            startActivity(intent);

        }
    }

    private void showCategoryPopup() {
        // Builds the category list once from the RenCaiFlowWithAll names and RenCaiFlowWithAllId
        // ids, which are paired by index, so the ids array must be at least as long as the names
        // array; the first entry starts selected. A selection stores its id, writes its name into
        // all three tab rows and reloads page 1 with a progress dialog.
        KeyBoardUtil.closeKeyBoard(getActivity());
        tabContainer.setVisibility(View.VISIBLE);
        if (categoryPopup == null) {

            categoryList = new ArrayList<>();
            String[] source = getContext().getResources().getStringArray(R.array.RenCaiFlowWithAll);
            String[] ids = getContext().getResources().getStringArray(R.array.RenCaiFlowWithAllId);
            if (source != null && source.length > 0) {
                for (int i = 0; i < source.length; i++) {
                    CommonTypeEntity categoryEntity = new CommonTypeEntity();
                    if (i == 0) {
                        categoryEntity.setIsSelect(1);
                    }
                    categoryEntity.setId(ids[i]);
                    categoryEntity.setName(source[i]);
                    categoryList.add(categoryEntity);
                }
            }

            categoryPopup = new CommonTypePopupWindow(mContext, categoryList);
            categoryPopup.setListener(new CommonTypePopupWindow.OnCommonTypeSelectedListener() {
                @Override
                public void onTypeSelected(int index) {
                    categoryId = categoryList.get(index).getId();
                    categoryText1.setText(categoryList.get(index).getName());
                    categoryText2.setText(categoryList.get(index).getName());
                    categoryText3.setText(categoryList.get(index).getName());
                    pageNumber = 1;
                    loadTalents(pageNumber, true);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {
                    popupWindowBg.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    updateTabStyles(categoryText1, false);
                    updateTabStyles(categoryText2, false);
                    updateTabStyles(categoryText3, false);

                    if (tabListener != null) {
                        tabListener.onToggle(false);
                    }

                }
            });
        }

        if (categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            updateTabStyles(categoryText1, true);
            updateTabStyles(categoryText2, true);
            updateTabStyles(categoryText3, true);
            tabContainer.setVisibility(View.VISIBLE);
            // The popup hangs from tabContainer, which is why the container is made visible just
            // before.
            categoryPopup.show(tabContainer);

            popupWindowBg.setVisibility(View.VISIBLE);
            if (tabListener != null) {
                // Paired with onToggle(false) in onDismiss, so the host sees each open followed by
                // a close.
                tabListener.onToggle(true);
            }
        }
    }

    private void showIndustryPopup() {
        // Same toggle pattern as the category popup, built over the industries list that
        // loadIndustries has filled before the first call. A selection stores all three ids, puts
        // the given name on all three industry tabs and reloads page 1.
        KeyBoardUtil.closeKeyBoard(getActivity());
        tabContainer.setVisibility(View.VISIBLE);
        if (industryPopupHolder == null) {

            industryPopupHolder = new IndustryPopup(mContext, industries);
            industryPopupHolder.setListener(new IndustryPopup.SelectListener() {
                @Override
                public void onSelected(String parentId, String childId, String thirdId, String name) {
                    industryId = parentId;
                    industrySubId = childId;
                    industryThirdId = thirdId;
                    industryText1.setText(name);
                    industryText2.setText(name);
                    industryText3.setText(name);
                    pageNumber = 1;
                    loadTalents(pageNumber, true);
                    emptyLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {

                    popupWindowBg.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    updateTabStyles(industryText1, false);
                    updateTabStyles(industryText2, false);
                    updateTabStyles(industryText3, false);

                    if (tabListener != null) {
                        tabListener.onToggle(false);
                    }

                }
            });
        }

        if (industryPopupHolder.isShowing()) {
            tabContainer.setVisibility(View.GONE);
            industryPopupHolder.dismiss();
        } else {
            updateTabStyles(industryText1, true);
            updateTabStyles(industryText2, true);
            updateTabStyles(industryText3, true);

            // 恢复之前的选中状态
            if (!TextUtils.isEmpty(industryThirdId)) {
                industryPopupHolder.setSelection(industryId, industrySubId, industryThirdId);
            }
            industryPopupHolder.show(tabContainer);
            popupWindowBg.setVisibility(View.VISIBLE);
            if (tabListener != null) {
                tabListener.onToggle(true);
            }
        }
    }

    private void showFilterPopup() {
        // Built once with the city lists as they are on first show. A selection copies all seven
        // values, colours the first location label and reloads page 1; before each show
        // restoreSelections passes the stored codes back so the popup reopens with the last
        // choice.
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (filterPopup == null) {


            filterPopup = new FilterPopup1Window(getActivity(), cityList, cityGroupList);
            filterPopup.setListener(new FilterPopup1Window.FilterListener() {
                @Override
                public void onFilterSelected(String provinceCode, String cityCode, String areaCode, String xueli, String num,
                                             String gongzi, String exp) {
                    TalentFragment.this.provinceCode = provinceCode;
                    TalentFragment.this.cityCode = cityCode;
                    TalentFragment.this.districtCode = areaCode;
                    TalentFragment.this.industryCode = xueli;
                    TalentFragment.this.skillCode = num;
                    TalentFragment.this.experienceCode = gongzi;
                    TalentFragment.this.salaryCode = exp;
                    // A single non-empty value out of the seven is enough to turn the label red;
                    // for example choosing only a province code gives red.
                    if (TextUtils.isEmpty(TalentFragment.this.provinceCode) && TextUtils.isEmpty(TalentFragment.this.cityCode)
                            && TextUtils.isEmpty(TalentFragment.this.districtCode) && TextUtils.isEmpty(TalentFragment.this.industryCode)
                            && TextUtils.isEmpty(TalentFragment.this.skillCode)
                            && TextUtils.isEmpty(TalentFragment.this.experienceCode)
                            && TextUtils.isEmpty(TalentFragment.this.salaryCode))

                    {
                        filterText.setTextColor(Color.parseColor("#323232"));
                    } else {
                        filterText.setTextColor(Color.parseColor("#f74d4d"));
                    }
                    // 重新搜索
                    pageNumber = 1;
                    loadTalents(pageNumber, true);
                }

            });

        }
        if (filterPopup.isShowing()) {
            tabContainer.setVisibility(View.GONE);
            filterPopup.dismiss();
        } else {
            filterPopup.restoreSelections(provinceCode, cityCode, districtCode, industryCode, skillCode, experienceCode, salaryCode);
            filterPopup.showPopupWindow();
        }

    }

    private void loadCityData() {

        showLoadingProgressDialog();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // 城市数据从本地数据库读取，读取完成后回到主线程弹出筛选框
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CityDB mCityDB = WkApplication.getInstance2().getCityDB();
                mCityDB.getProvince(1);

                cityList = mCityDB.getAllprovince();
                cityGroupList = mCityDB.getAllcity();
                handler.sendEmptyMessage(0);
            }
        });

    }

    /**
     * The show flag controls the progress dialog: filter and keyword changes pass true, the first
     * load, pull to refresh and load more pass false. The requested page is captured in the
     * success lambda, so onTalentsLoaded judges the result by the page asked for rather than by
     * the current field.
     */
    private void loadTalents(int page, boolean show) {
        if (show) {
            showLoadingProgressDialog();
        }
        talentServiceRepository.loadTalentServices(
                categoryId, industryId, industrySubId, industryThirdId,
                provinceCode, cityCode, districtCode, industryCode, experienceCode, salaryCode,
                keyword, page, BaseFragment.PAGE_SIZE,
                (BaseBean<TalentServiceBean> bean) -> onTalentsLoaded(page, bean),
                apiException -> onTalentsLoadFailed(apiException));
    }

    /**
     * Ends the dialog and both refresh animations first. On success a first page clears the list,
     * docs are appended, a first page scrolls to the top and hides the tab container, and an empty
     * page ends paging with setNoMoreData(true). A false status on a later page steps pageNumber
     * back so the next pull retries that page; for example page 3 rejected leaves pageNumber at 2.
     */
    private Unit onTalentsLoaded(int page, BaseBean<TalentServiceBean> baseBean) {
        dissprogressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (baseBean.getStatus()) {
            if (page == 1) {
                talents.clear();
            }
            if (baseBean.getData() != null) {
                emptyLayout.setVisibility(View.GONE);
                // Data present but docs null adds nothing and shows the empty layout.
                if (baseBean.getData().getDocs() != null) {
                    talents.addAll(baseBean.getData().getDocs());
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                talentAdapter.setList(talents);
                if (page == 1) {
                    tabContainer.setVisibility(View.GONE);
                    scrollView.smoothScrollTo(0, 0);
                    if (baseBean.getData() != null && baseBean.getData().getDocs() != null && baseBean.getData().getDocs().size() > 0) {
                        refreshLayout.setNoMoreData(false);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    if (baseBean.getData() != null && baseBean.getData().getDocs() != null && baseBean.getData().getDocs().size() > 0) {
                        refreshLayout.setNoMoreData(false);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    }
                }
            } else {
                // With no data at all only a first page shows the empty layout; a later page
                // leaves the list as it was.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // An active instance hides the banner after every successful load, whatever the page.
            if (isActive) {
                hideBanner();
            }

        } else if (pageNumber > 1) {
            pageNumber--;
        }
        // Returns null because the repository takes Kotlin lambdas that return Unit.
        return null;
    }

    private Unit onTalentsLoadFailed(ApiException apiException) {
        // Same cleanup as the success path, then pageNumber is stepped back when above 1 and a
        // network hint is shown.
        dissprogressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageNumber > 1) {
            pageNumber--;
        }
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Lets the host close all three popups at once.
     */
    public void dismissAllPopups() {
        dismissCategoryPopup();
        dismissIndustryPopup();
        dismissFilterPopup();
    }

    private void loadIndustries() {
        // Prepends an "all" level-one entry with id "0", then, for each fetched entry from index
        // 1, inserts an "all" item with id "0" at the front of each second-level child's
        // third-level list and an "all" second-level item at the front of its children. The
        // third-level loop runs before the second-level insert, so the added second-level item
        // gets no third-level list of its own, and entries with null children get neither. On
        // success the popup is opened; a false status only dismisses the dialog.
        showLoadingProgressDialog();
        taskRepository.searchIndustries(baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus()) {
                // Cleared first so a repeated fetch does not duplicate entries.
                industries.clear();

                //处理一级分类
                IndusData indusData = new IndusData();
                indusData.setName("所有分类");
                indusData.setId("0");
                indusData.setPid("0");
                industries.add(indusData);

                industries.addAll(baseBean.getData());

                for (int i = 1; i < industries.size(); i++) {
                    if (industries.get(i).getChildren() != null) {
                        for (int j = 0; j < industries.get(i).getChildren().size(); j++) {
                            //添加三级分类
                            IndusData.Two.Three three = new IndusData.Two.Three();
                            three.setId("0");
                            three.setPid(industries.get(i).getChildren().get(j).getId());
                            three.setG_id(industries.get(i).getId());
                            three.setName("全部");
                            three.setIsSelect(0);
                            industries.get(i).getChildren().get(j).getThreeList().add(0, three);
                        }
                    }

                    //添加二级分类
                    IndusData.Two two = new IndusData.Two();
                    two.setId("0");
                    two.setPid("0");
                    two.setG_id(industries.get(i).getId());
                    two.setName("全部");
                    two.setIsSelect(0);
                    if (industries.get(i).getChildren() != null) {
                        industries.get(i).getChildren().add(0, two);
                    }
                }

                showIndustryPopup();
            }
            return null;
        }, apiException -> {
            dissprogressDialog();
            ToastUtils.show(apiException.getErrorMessage());
            return null;
        });
    }

    private void dismissCategoryPopup() {
        // Acts only when the popup exists and is open; the container is set INVISIBLE here but
        // GONE for the industry popup.
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            tabContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissIndustryPopup() {
        if (industryPopupHolder != null && industryPopupHolder.isShowing()) {
            industryPopupHolder.dismiss();
            tabContainer.setVisibility(View.GONE);
        }
    }

    private void dismissFilterPopup() {
        // Leaves tabContainer alone, as the filter popup is not shown from it.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    public void refreshFilterTabs() {
        // Applies the same colour rules as updateTabStyles but leaves the industry label text
        // alone and sets no up arrow, then closes the category and industry popups.
        if ("0".equals(categoryId)) {
            categoryText1.setTextColor(Color.parseColor("#323232"));
            categoryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            categoryText2.setTextColor(Color.parseColor("#323232"));
            categoryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            categoryText3.setTextColor(Color.parseColor("#323232"));
            categoryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            categoryText1.setTextColor(Color.parseColor("#F74D4D"));
            categoryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            categoryText2.setTextColor(Color.parseColor("#F74D4D"));
            categoryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            categoryText3.setTextColor(Color.parseColor("#F74D4D"));
            categoryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
        }

        if ("0".equals(industryId) && "0".equals(industrySubId) && "0".equals(industryThirdId)) {
            industryText1.setTextColor(Color.parseColor("#323232"));
            industryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            industryText2.setTextColor(Color.parseColor("#323232"));
            industryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            industryText3.setTextColor(Color.parseColor("#323232"));
            industryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            industryText1.setTextColor(Color.parseColor("#F74D4D"));
            industryText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            industryText2.setTextColor(Color.parseColor("#F74D4D"));
            industryText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
            industryText3.setTextColor(Color.parseColor("#F74D4D"));
            industryText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_selected, 0);
        }

        // 同时收起已展开的筛选面板
        dismissCategoryPopup();
        dismissIndustryPopup();
        //filter 没设置关闭
    }

    /**
     * The listener gets onToggle(true) when the category or industry popup opens and
     * onToggle(false) when it is dismissed.
     */
    public void setTabListener(OnToggleListener listener) {
        this.tabListener = listener;
    }

    /**
     * Takes effect at once for keyword events and banner hiding, and is written to the saved state
     * on the next save.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "isActive", the key initData reads back.
        outState.putBoolean("isActive", isActive);
    }


    /**
     * Hides the whole banner block; nothing in this class shows it again.
     */
    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(demandRepository);
        getLifecycle().removeObserver(taskRepository);
        EventBusUtils.unregister(this);
        if (executor != null) {
            executor.shutdown();
        }
        // The filter popup observes location for its address row; it goes with this page.
        if (filterPopup != null) {
            GpsManager.getInstance(getActivity()).removeObserver(filterPopup);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        switch (event.getCode()) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case 100888:
                // 搜索关键字变化
                if (isActive) {
                    pageNumber = 1;
                    // The event's data must be a String, or this cast throws.
                    keyword = (String) event.getData();
                    loadTalents(pageNumber, true);
                    hideBanner();
                }

                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String requestMark, String loadStateText, HttpResult.HttpResultLoadState loadState, String successMsg) {

    }

    /**
     * Shows the error message of a failed request made through the base class as a toast.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        WKToast.show(getContext(), errorMsg);
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            dismissIndustryPopup();
            dismissCategoryPopup();
            dismissFilterPopup();
        }
    }


}
