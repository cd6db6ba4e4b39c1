/*
 * Shows a paged two-column grid of services under up to two banner cards. The grid is filtered by
 * type, a three-level industry choice, a region and an optional search keyword. initView binds the
 * views and starts the banner load and the page-1 load. Pull-to-refresh, load-more, each popup
 * selection and the keyword event all go through loadServices, which reads the current filter
 * fields at request time; its result reaches onServicesLoaded, which replaces or appends the one
 * services list the adapter shows. The filter buttons appear in three bars (top, mid, bottom), and
 * highlightFilter keeps all three copies in step. The industry tree is fetched from the server
 * before its popup is first built, and provinces and cities are read from the local CityDB on a
 * background thread before the region picker opens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.adapter.ServiceListAdapter;
import com.milanix.app.union.listener.OnToggleListener;
import com.milanix.app.union.model.CommonTypeEntity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.pop.CityPickerPopup;
import com.milanix.app.union.pop.CommonTypePopupWindow;
import com.milanix.app.union.pop.IndustryPopup;
import com.milanix.app.union.repository.DemandRepository;
import com.milanix.app.union.repository.TalentServiceRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.fragment.BaseFragment;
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
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.ServiceDocsBean;
import com.milanix.networklib.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务列表主板
 */
public class ServiceListFragment extends BaseAsyncFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Hidden by hideBannerLayout in search mode and never made visible again in this class.
     */
    private ConstraintLayout bannerLayout;
    private ConstraintLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    SimpleDraweeView firstImage;
    SimpleDraweeView secondImage;
    TextView firstTitle;
    TextView secondTitle;
    TextView firstDesc;
    TextView secondDesc;
    private RecyclerView recyclerView;
    private ServiceListAdapter adapter;
    /**
     * The single list handed to the adapter. onServicesLoaded clears or appends it in place and
     * then passes the same list to adapter.setList.
     */
    private ArrayList<ServiceBean> services = new ArrayList<>();
    private DemandRepository demandRepository = new DemandRepository();
    private TaskRepository taskRepository = new TaskRepository();
    private ConstraintLayout firstEntryLayout;
    private ConstraintLayout secondEntryLayout;
    /**
     * The top and bottom filter taps pass this to scrollView.smoothScrollTo. getData sets it to 0
     * when no banner cards are shown.
     */
    int filterScrollY = 305;
    /**
     * Rebuilt by loadIndustryData with a "所有分类" entry at index 0 and "全部" entries prepended at the
     * lower levels, then passed to IndustryPopup when that popup is first built.
     */
    ArrayList<IndusData> industryList = new ArrayList<>();
    /**
     * Replaced by getData. Entries 0 and 1 fill the two banner cards and supply the url and title
     * that onClick passes on a card tap.
     */
    ArrayList<RenwuType> bannerTypes = new ArrayList<>();
    /**
     * Filled once, when the type popup is first built. onTypeSelected uses the popup's position as
     * an index into it, so its order must match the popup's order.
     */
    private List<CommonTypeEntity> typeList = new ArrayList<>();
    /**
     * Told true when a filter popup opens and false when it is dismissed.
     */
    private OnToggleListener filterListener;
    private TalentServiceRepository talentServiceRepository = new TalentServiceRepository();
    private View popupBackground;
    private LinearLayout contentLayout;
    private LinearLayout backToTopButton;
    private LinearLayout filterBar;
    private LinearLayout typeTopLayout;
    private LinearLayout typeMidLayout;
    private LinearLayout industryTopLayout;
    private LinearLayout industryMidLayout;
    private LinearLayout regionTopLayout;
    private LinearLayout regionMidLayout;

    private LinearLayout typeBottomLayout;
    private LinearLayout industryBottomLayout;
    private LinearLayout regionBottomLayout;

    private TextView typeTopText;
    private TextView typeMidText;
    private TextView typeBottomText;

    private TextView industryTopText;
    private TextView industryMidText;
    private TextView industryBottomText;

    private TextView regionTopText;
    private TextView regionMidText;
    private TextView regionBottomText;

    /**
     * "0" means no type filter. highlightFilter paints the type buttons grey with ic_switch while
     * it is "0".
     */
    private String typeId = "0";
    /**
     * provinceName and cityName are set together by the city picker. areaName equals cityName, or
     * "" when the picker is cleared, and it alone decides whether the region buttons look
     * selected.
     */
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";

    private CityPickerPopup regionPopup;
    private IndustryPopup industryPopup;
    private CommonTypePopupWindow typePopup;
    /**
     * Assigned on the executor thread. They are read only by showRegionPopup, which runs from
     * handler after the load message is sent.
     */
    private ArrayList<City> provinceList;
    private ArrayList<ArrayList<City>> cityList;
    /**
     * Single-thread executor, created on the first loadCityData call and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Built with the looper of the thread that constructs the fragment, normally the main thread,
     * so the dialog and the popup are touched there and not on the executor thread. Any message,
     * whatever its what value, dismisses the dialog and opens the region picker.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dissprogressDialog();
            showRegionPopup();
            return false;
        }
    });
    /**
     * industryId, industrySubId and industryThirdId hold the first, second and third industry
     * levels and are set together by IndustryPopup. "0" at every level means no industry filter,
     * and "0" at a lower level is the id given to the inserted "全部" entries.
     */
    private String industryId = "0";
    private String industrySubId = "0";
    private String industryThirdId = "0";
    /**
     * Repaints all nine filter texts from the current filter state. A group with a value in effect
     * gets the red colour and the up icon; otherwise it gets grey and ic_switch. When all three
     * industry ids are "0", the industry labels are also reset to "分类". After that, if isSelect is
     * true, the passed textView gets the red colour and ic_switch_select_up. When isSelect is
     * false, the call only syncs the buttons with the state, which is how the onDismiss handlers
     * use it.
     */
    private void highlightFilter(TextView textView, boolean isSelect) {
        // 根据状态设置文字颜色和图标
        if ("0".equals(typeId)) {
            typeTopText.setTextColor(Color.parseColor("#323232"));
            typeTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            typeMidText.setTextColor(Color.parseColor("#323232"));
            typeMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            typeBottomText.setTextColor(Color.parseColor("#323232"));
            typeBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);
        } else {
            typeTopText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            typeTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            typeMidText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            typeMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            typeBottomText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            typeBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标
        }
        if ("0".equals(industryId) && "0".equals(industrySubId) && "0".equals(industryThirdId)) {
            industryTopText.setText("分类");
            industryTopText.setTextColor(Color.parseColor("#323232"));
            industryTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            industryMidText.setText("分类");
            industryMidText.setTextColor(Color.parseColor("#323232"));
            industryMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            industryBottomText.setText("分类");
            industryBottomText.setTextColor(Color.parseColor("#323232"));
            industryBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);
        } else {
            industryTopText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            industryTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            industryMidText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            industryMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            industryBottomText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            industryBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标
        }
        if (TextUtils.isEmpty(areaName)) {
            regionTopText.setTextColor(Color.parseColor("#323232"));
            regionTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            regionMidText.setTextColor(Color.parseColor("#323232"));
            regionMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);

            regionBottomText.setTextColor(Color.parseColor("#323232"));
            regionBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch, 0);
        } else {
            regionTopText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            regionTopText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            regionMidText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            regionMidText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标

            regionBottomText.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            regionBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_up, 0); // 选中图标
        }
        if (isSelect) {
            textView.setTextColor(Color.parseColor("#F74D4D")); // 选中颜色
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_switch_select_up, 0); // 选中图标
        }
    }
    /**
     * dismissRegionPopup, dismissIndustryPopup and dismissTypePopup null-check because each popup
     * is built only on its first use.
     */
    private void dismissRegionPopup() {
        if (regionPopup != null && regionPopup.isShowing()) {
            regionPopup.dismiss();
        }
    }

    private void dismissIndustryPopup() {
        if (industryPopup != null && industryPopup.isShowing()) {
            industryPopup.dismiss();
        }
    }

    private void dismissTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }


    private View shadowView;


    /**
     * Shows the progress dialog, then reads every province and the city lists from the app's
     * CityDB on the executor. A message to handler then closes the dialog and opens the picker.
     * The database is read again on every call, but regionPopup is built from these lists only the
     * first time.
     */
    private void loadCityData() {
        showLoadingProgressDialog();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 执行耗时任务

                CityDB cityDB = WkApplication.getInstance2().getCityDB();
                cityDB.getProvince(1);
                provinceList = cityDB.getAllprovince();
                cityList = cityDB.getAllcity();

                // Sent after both lists are assigned, so showRegionPopup, running on the handler's
                // thread, sees both filled.
                handler.sendEmptyMessage(0);

            }
        });
    }
    /**
     * Requests one page using every current filter field plus keyword and the shared PAGE_SIZE.
     * The page number is captured by the success callback so onServicesLoaded can tell a first
     * page from a later one. isShowLoading is false for the first load, pull-to-refresh and
     * load-more, and true for filter and keyword changes.
     */
    private void loadServices(int page, boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingProgressDialog();
        }
        int PAGE_SIZE = BaseFragment.PAGE_SIZE;
        talentServiceRepository.loadServiceDocs(typeId,industryId, industrySubId,industryThirdId,
                provinceName,cityName,keyword, page,PAGE_SIZE, bean -> onServicesLoaded(page, bean), error -> onServicesError(error));
    }

    /**
     * Fetches the industry tree with the progress dialog showing, reshapes it with "全部" entries,
     * then opens the industry popup. It is called only while industryPopup is still null, so a
     * failed fetch is retried on the next tap.
     */
    private void loadIndustryData() {
        showLoadingProgressDialog();
        taskRepository.searchIndustries(new Function1<BaseBean<? extends ArrayList<IndusData>>, Unit>() {
                                      @Override
                                      public Unit invoke(BaseBean<? extends ArrayList<IndusData>> bean) {
                                          dissprogressDialog();
                                          // When the status is false, the dialog closes but the
                                          // list is left as it was and no popup is shown.
                                          if (bean.getStatus()) {
                                              industryList.clear();

                                              // Sentinel at index 0 that stands for all
                                              // industries. Its ids are "0", which match the "no
                                              // filter" defaults of the industry fields.
                                              IndusData indusData = new IndusData();
                                              indusData.setName("所有分类");
                                              indusData.setId("0");
                                              indusData.setPid("0");
                                              industryList.add(indusData);
                                              industryList.addAll(bean.getData());
                                              // Starts at 1 to skip the sentinel. For example, an
                                              // industry whose children are [A, B] ends with
                                              // children [全部, A, B], and both A and B get a "全部"
                                              // at the front of their third-level lists. An
                                              // industry with null children is left unchanged.
                                              for (int i = 1; i < industryList.size(); i++) {
                                                  if(industryList.get(i).getChildren()!=null){
                                                    for (int j = 0; j < industryList.get(i).getChildren().size(); j++) {
                                                        IndusData.Two.Three indusData1 = new IndusData.Two.Three();
                                                        indusData1.setId("0");
                                                        indusData1.setPid(industryList.get(i).getChildren().get(j).getId());
                                                        indusData1.setG_id(industryList.get(i).getId());
                                                        indusData1.setName("全部");
                                                        indusData1.setIsSelect(0);
                                                        // Runs before the second-level "全部" is inserted
                                                        // below, so that inserted entry gets no third-level
                                                        // "全部" of its own. Every inserted entry has id "0"
                                                        // and carries its parent ids, so choosing it keeps
                                                        // the higher levels and clears the lower one.
                                                        industryList.get(i).getChildren().get(j).getThreeList().add(0, indusData1);
                                                    }
                                                }



                                                  IndusData.Two indusData2 = new IndusData.Two();
                                                  indusData2.setId("0");
                                                  indusData2.setPid("0");
                                                  indusData2.setG_id(industryList.get(i).getId());
                                                  indusData2.setName("全部");
                                                  indusData2.setIsSelect(0);
                                                  if(industryList.get(i).getChildren()!=null){
                                                      industryList.get(i).getChildren().add(0, indusData2);
                                                  }


                                              }
                                              // Shown only after the list is complete, because
                                              // showIndustryPopup builds the popup from
                                              // industryList the first time.
                                              showIndustryPopup();
                                          }

                                          return null;
                                      }
                                  },
                new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException error) {
                        dissprogressDialog();
                        // Failure shows the server's message. industryPopup stays null, so the
                        // next tap fetches again.
                        com.hjq.toast.ToastUtils.show(error.getErrorMessage());
                        return null;
                    }
                });
    }

    /**
     * Stops both the refresh and the load-more animations, whichever started the request, and then
     * applies the result. When the status is false on page 1, the empty layout and filter bar are
     * shown; on a later page the list stays as it was. The page field moves forward only on a
     * non-empty later page.
     */
    private Unit onServicesLoaded(int page, BaseBean<ServiceDocsBean> bean) {
        dissprogressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (bean.getStatus()) {
            // A successful load also removes the dimmed background left by a popup.
            popupBackground.setVisibility(View.GONE);
            // Page 1 replaces the list and later pages append to it. An empty first page shows
            // emptyLayout and filterBar. An empty later page calls finishLoadMoreWithNoMoreData() and leaves the list
            // unchanged.
            if (page == 1) {
                services.clear();
            }
            if (page == 1) {
                services.clear();
                if (bean.getData() == null || bean.getData().getDocs() == null || bean.getData().getDocs().size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    filterBar.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    // Once results exist, the filter bar becomes INVISIBLE rather than GONE, so it
                    // keeps its layout space. The show*Popup methods make it visible again before
                    // using it as the popup anchor.
                    filterBar.setVisibility(View.INVISIBLE);
                    services.clear();
                    services.addAll(bean.getData().getDocs());
                    // Re-enables load-more, which an earlier empty later page had switched off
                    // with finishLoadMoreWithNoMoreData.
                    refreshLayout.setNoMoreData(false);
                }
            } else {
                if (bean.getData() == null || bean.getData().getDocs() == null || bean.getData().getDocs().size() <= 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                    services.addAll(bean.getData().getDocs());
                    // For example, a page 2 that returns docs sets page to 2, so the next
                    // onLoadMore asks for 3. An empty page 3 leaves page at 2 and shows the
                    // no-more-data footer.
                    this.page = page;
                }
            }
            // Passes the same list the adapter was built with, after it has been changed in place.
            adapter.setList(services);
            if (page == 1) {
                // Only for a first page, so results for a new filter or refresh start at the top.
                scrollView.smoothScrollTo(0, 0);
            }
            if (hideBanner) {
                hideBannerLayout();
            }
        } else {
            if (page == 1) {
                emptyLayout.setVisibility(View.VISIBLE);
                filterBar.setVisibility(View.VISIBLE);
            }
        }
        return null;
    }

    /**
     * Leaves services and page unchanged, so the next load-more asks for the same page number
     * again.
     */
    private Unit onServicesError(ApiException error) {
        dissprogressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Called from handler once the city lists are loaded. It builds the picker once and then
     * toggles it: a call while the picker is showing dismisses it. Opening it highlights the
     * region buttons, preselects the saved province and city, anchors the picker to filterBar,
     * shows the dimmed background and tells filterListener.
     */
    private void showRegionPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        // The picker is shown anchored to filterBar, which may be INVISIBLE after a load, so it is
        // made visible first.
        filterBar.setVisibility(View.VISIBLE);
        if (regionPopup == null) {
            regionPopup = new CityPickerPopup(mContext, provinceList, cityList);
            regionPopup.setListener(new CityPickerPopup.OnCitySelectListener() {
                @Override
                public void onCitySelected(String province, String city) {
                    provinceName = province;
                    cityName = city;
                    // Both values empty is the picker's cleared choice. The labels go back to "地区"
                    // and areaName becomes "", so highlightFilter paints the region buttons grey.
                    if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                        regionTopText.setText("地区");
                        regionMidText.setText("地区");
                        regionBottomText.setText("地区");
                        areaName = "";
                    } else {
                        areaName = city;
                        regionTopText.setText(city);
                        regionMidText.setText(city);
                        regionBottomText.setText(city);
                    }

                    // Any new region restarts paging at page 1 with the loading dialog.
                    page = 1;
                    loadServices(page, true);
                    emptyLayout.setVisibility(View.INVISIBLE);
                    filterBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {
                    popupBackground.setVisibility(View.GONE);
                    filterBar.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    highlightFilter(regionTopText, false);
                    highlightFilter(regionMidText, false);
                    highlightFilter(regionBottomText, false);
                    if (filterListener != null) {
                        filterListener.onToggle(false);
                    }
                }
            });
        }

        if (regionPopup.isShowing()) {
            regionPopup.dismiss();
        } else {
            highlightFilter(regionTopText, true);
            highlightFilter(regionMidText, true);
            highlightFilter(regionBottomText, true);
            // Preselects only when both names are set. After a cleared choice, the picker opens
            // without a selection.
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                regionPopup.select(provinceName, cityName);
            }
            regionPopup.show(filterBar);
            popupBackground.setVisibility(View.VISIBLE);//显示背景
            if (filterListener != null) {
                filterListener.onToggle(true);
            }
        }
    }

    /**
     * Mirrors showRegionPopup for the industry tree. The popup is built once from industryList,
     * which loadIndustryData must have filled, and a call while it is showing dismisses it.
     */
    private void showIndustryPopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        filterBar.setVisibility(View.VISIBLE);
        if (industryPopup == null) {
            industryPopup = new IndustryPopup(mContext, industryList);
            industryPopup.setListener(new IndustryPopup.SelectListener() {
                @Override
                public void onSelected(String firstId,String secondId,String threeId,String name) {
                    // The popup supplies all three levels at once. "0" at a level means all
                    // entries at that level, and name becomes the label on every copy of the
                    // button.
                    industryId = firstId;
                    industrySubId = secondId;
                    industryThirdId = threeId;
                    industryTopText.setText(name);
                    industryMidText.setText(name);
                    industryBottomText.setText(name);
                    page = 1;
                    loadServices(page, true);
                    emptyLayout.setVisibility(View.INVISIBLE);
                    filterBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {
                    popupBackground.setVisibility(View.GONE);
                    filterBar.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    highlightFilter(industryTopText, false);
                    highlightFilter(industryMidText, false);
                    highlightFilter(industryBottomText, false);
                    if (filterListener != null) {
                        filterListener.onToggle(false);
                    }
                }
            });
        }

        if (industryPopup.isShowing()) {
            industryPopup.dismiss();
        } else {
            highlightFilter(industryTopText, true);
            highlightFilter(industryMidText, true);
            highlightFilter(industryBottomText, true);
            // Restores the current three-level choice in the popup before it opens. With the "0"
            // defaults, that is the all-industries entry.
            if (!TextUtils.isEmpty( industryThirdId)) {
                industryPopup.setSelection(industryId,industrySubId,industryThirdId);
            }
            industryPopup.show(filterBar);
            popupBackground.setVisibility(View.VISIBLE);//显示背景
            if (filterListener != null) {
                filterListener.onToggle(true);
            }
        }
    }

    /**
     * Mirrors the other show methods for the service type list. The type list is built from
     * resources only when the popup is first created, and later calls just toggle it.
     */
    private void showTypePopup() {
        KeyBoardUtil.closeKeyBoard(getActivity());
        filterBar.setVisibility(View.VISIBLE);

        if (typePopup == null) {
            // 创建并配置弹出窗口
            typeList = new ArrayList<>();
            // The names and ids arrays are paired by index, so ids must have at least as many
            // entries as names, or ids[i] throws. The first entry starts marked as selected, to
            // match typeId's "0" default.
            String[] names = getContext().getResources().getStringArray(R.array.service_type_name);
            String[] ids = getContext().getResources().getStringArray(R.array.service_type_id);
            if (names != null && names.length > 0) {
                for (int i = 0; i < names.length; i++) {
                    CommonTypeEntity entity = new CommonTypeEntity();
                    if (i == 0) {
                        entity.setIsSelect(1);
                    }
                    entity.setId(ids[i]);
                    entity.setName(names[i]);
                    typeList.add(entity);
                }
            }
            typePopup = new CommonTypePopupWindow(mContext, typeList);
            typePopup.setListener(new CommonTypePopupWindow.OnCommonTypeSelectedListener() {
                @Override
                public void onTypeSelected(int position) {
                    // The position indexes typeList, so it assumes the popup shows the entries in
                    // the same order.
                    typeId = typeList.get(position).getId();
                    typeTopText.setText(typeList.get(position).getName());
                    typeMidText.setText(typeList.get(position).getName());
                    typeBottomText.setText(typeList.get(position).getName());
                    page = 1;
                    loadServices(page, true);
                    emptyLayout.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onDismiss() {
                    popupBackground.setVisibility(View.GONE);
                    filterBar.setVisibility(View.INVISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    highlightFilter(typeTopText, false);
                    highlightFilter(typeMidText, false);
                    highlightFilter(typeBottomText, false);
                    if (filterListener != null) {
                        filterListener.onToggle(false);
                    }
                }
            });
        }

        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            highlightFilter(typeTopText, true);
            highlightFilter(typeMidText, true);
            highlightFilter(typeBottomText, true);

            filterBar.setVisibility(View.VISIBLE);
            typePopup.show(filterBar);
            popupBackground.setVisibility(View.VISIBLE);//显示背景
            if (filterListener != null) {
                filterListener.onToggle(true);
            }
        }
    }


    /**
     * Lets the host close whichever filter popup is open.
     */
    public void dismissPopups() {
        dismissTypePopup();
        dismissIndustryPopup();
        dismissRegionPopup();
    }

    /**
     * The listener receives true when a popup opens and false when one closes.
     */
    public void setFilterListener(OnToggleListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; the caller adds the view.
        return inflater.inflate(R.layout.fragment_service_list, container, false);
    }

    /**
     * Search-results mode flag. It is read in onServicesLoaded and onMessageEvent, and it is saved
     * and restored across re-creation.
     */
    public boolean hideBanner = false;

    /**
     * Changes only the flag. The banner is hidden at the next load or keyword event, not right
     * away.
     */
    public void setHideBanner(boolean hideBanner) {
        this.hideBanner = hideBanner;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one initData reads back.
        outState.putBoolean("hideBanner", hideBanner);
    }

    /**
     * Hides the whole banner area, cards included, but leaves filterScrollY unchanged.
     */
    public void hideBannerLayout() {
        bannerLayout.setVisibility(View.GONE);

    }

    /**
     * Stays "" until a 100888 event arrives in search mode. It is sent with every service request
     * from then on.
     */
    String keyword = "";

    /**
     * hideBanner true gives the search-results mode. The banner is hidden after each load, and the
     * keyword event is handled. It is kept in the saved state, so an instance the system re-creates
     * keeps it.
     */
    public ServiceListFragment(boolean hideBanner) {
        this.hideBanner = hideBanner;
    }

    /**
     * The framework uses this constructor when it re-creates the fragment. hideBanner then starts
     * false and is restored from the saved state in initData.
     */
    public ServiceListFragment() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The next page number is passed to the request; page advances only when that page loads
        // with results.
        loadServices(page + 1, false);
    }

    /**
     * Loads the banner entries for the "fuwu" category and lays out the two cards. initView and
     * onRefresh call it. When the status is false, the cards and filterScrollY keep their previous
     * values; an error only shows a toast.
     */
    public void getData() {
        demandRepository.fetchRenwuTypes("fuwu", new Function1<BaseBean<? extends ArrayList<RenwuType>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<? extends ArrayList<RenwuType>> bean) {
                if (bean.getStatus()) {
                    if (bean.getData() != null) {
                        bannerTypes = bean.getData();
                        // Reset before the switch so a 0 left by an earlier empty response does
                        // not stay once cards return.
                        filterScrollY = 305;
                        // One entry shows only the first card, and the second is INVISIBLE so it
                        // keeps its space. Two entries fill both cards. Zero or more than two hide
                        // both and set filterScrollY to 0. bannerTypes is replaced in every case,
                        // and onClick checks its size before reading index 0 or 1.
                        switch (bean.getData().size()) {
                            case 1:
                                firstImage.setImageURI(bean.getData().get(0).getImg());
                                firstTitle.setText(bean.getData().get(0).getTitle());
                                firstDesc.setText(bean.getData().get(0).getDesc());
                                secondEntryLayout.setVisibility(View.INVISIBLE);
                                firstEntryLayout.setVisibility(View.VISIBLE);

                                break;
                            case 2:
                                firstImage.setImageURI(bean.getData().get(0).getImg());
                                secondImage.setImageURI(bean.getData().get(1).getImg());
                                firstTitle.setText(bean.getData().get(0).getTitle());
                                secondTitle.setText(bean.getData().get(1).getTitle());
                                firstDesc.setText(bean.getData().get(0).getDesc());
                                secondDesc.setText(bean.getData().get(1).getDesc());
                                firstEntryLayout.setVisibility(View.VISIBLE);
                                secondEntryLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                firstEntryLayout.setVisibility(View.GONE);
                                secondEntryLayout.setVisibility(View.GONE);
                                filterScrollY = 0;
                                break;
                        }

                    } else {
                        // Null data is treated like an empty list: both cards are hidden and there
                        // is no banner offset to scroll past.
                        filterScrollY = 0;
                        firstEntryLayout.setVisibility(View.GONE);
                        secondEntryLayout.setVisibility(View.GONE);
                    }
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                com.hjq.toast.ToastUtils.show(error.getErrorMessage());
                return null;
            }
        });

    }
    /**
     * Runs with the saved state. A saved hideBanner wins over the constructor value, and the
     * current value is the fallback. The repositories are added as lifecycle observers and
     * EventBus registration is made here; onDestroy undoes both.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            hideBanner = savedInstanceState.getBoolean("hideBanner", hideBanner);
        }
        getLifecycle().addObserver(demandRepository);
        getLifecycle().addObserver(taskRepository);

        EventBusUtils.register(this);
    }
    /**
     * Last page number loaded with results. Filter changes, keyword events and refreshes reset it
     * to 1 before requesting.
     */
    int page = 1;

    @Override
    protected void initView(View rootView) {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        scrollView = rootView.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The back-to-top button shows once the content has scrolled 300 or more
                    // pixels, and hides below that.
                    if (scrollY >= 300) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backToTopButton.setVisibility(View.GONE);
                    }
                Log.i("mylog", "Y:" + scrollY +
                                ":  old" + oldScrollY + "   " +
                                 contentLayout.getScrollY()+" " +contentLayout.getMeasuredHeight());
            }
        });

        firstImage = rootView.findViewById(R.id.first_image);
        secondImage = rootView.findViewById(R.id.second_image);

        firstTitle = rootView.findViewById(R.id.first_title);
        secondTitle = rootView.findViewById(R.id.second_title);

        firstDesc = rootView.findViewById(R.id.first_desc);
        secondDesc = rootView.findViewById(R.id.second_desc);
        firstEntryLayout = rootView.findViewById(R.id.first_entry_layout);
        secondEntryLayout = rootView.findViewById(R.id.second_entry_layout);
        firstEntryLayout.setOnClickListener(this);
        secondEntryLayout.setOnClickListener(this);

        shadowView = rootView.findViewById(R.id.shadow_view);
        // 初始化布局组件
        popupBackground = rootView.findViewById(com.milanix.epwk_lib.R.id.popup_window_bg);
        contentLayout = rootView.findViewById(R.id.content_layout);
        backToTopButton = rootView.findViewById(R.id.back_to_top_button);
        filterBar = rootView.findViewById(R.id.filter_bar);
        popupBackground.setVisibility(View.GONE);
        backToTopButton.setVisibility(View.GONE);
        typeTopLayout = rootView.findViewById(R.id.type_top_layout);
        regionTopLayout = rootView.findViewById(R.id.region_top_layout);
        industryTopLayout = rootView.findViewById(R.id.industry_top_layout);
        typeTopText = rootView.findViewById(R.id.type_top_text);
        industryTopText = rootView.findViewById(R.id.industry_top_text);
        regionTopText = rootView.findViewById(R.id.region_top_text);
        typeMidLayout = rootView.findViewById(R.id.type_mid_layout);
        regionMidLayout = rootView.findViewById(R.id.region_mid_layout);
        industryMidLayout = rootView.findViewById(R.id.industry_mid_layout);
        typeMidText = rootView.findViewById(R.id.type_mid_text);
        industryMidText = rootView.findViewById(R.id.industry_mid_text);
        regionMidText = rootView.findViewById(R.id.region_mid_text);
        bannerLayout = rootView.findViewById(R.id.banner_layout);
        typeBottomLayout = rootView.findViewById(R.id.type_bottom_layout);
        regionBottomLayout = rootView.findViewById(R.id.region_bottom_layout);
        industryBottomLayout = rootView.findViewById(R.id.industry_bottom_layout);

        typeBottomText = rootView.findViewById(R.id.type_bottom_text);
        industryBottomText = rootView.findViewById(R.id.industry_bottom_text);
        regionBottomText = rootView.findViewById(R.id.region_bottom_text);

        // 设置点击事件监听器
        typeBottomLayout.setOnClickListener(this);
        regionBottomLayout.setOnClickListener(this);
        industryBottomLayout.setOnClickListener(this);

        typeTopLayout.setOnClickListener(this);
        regionTopLayout.setOnClickListener(this);
        industryTopLayout.setOnClickListener(this);

        typeMidLayout.setOnClickListener(this);
        regionMidLayout.setOnClickListener(this);
        industryMidLayout.setOnClickListener(this);



        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Two staggered columns that scroll vertically, so items of different heights pack without
        // gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is given the services list itself. A tap opens the detail screen with that
        // service's id and an empty first argument.
        adapter = new ServiceListAdapter(R.layout.item_service, services, new ServiceListAdapter.OnServiceClickListener() {
            @Override
            public void onServiceClick(ServiceBean service) {
                ServiceDetailActivity.newInstance(getActivity(), "", service.getService_id());

            }
        });
        recyclerView.setAdapter(adapter);


        // Loads the banner and the first page together, without the loading dialog.
        getData();
        loadServices(1, false);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData();
        loadServices(page, false);
    }

    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) context;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.first_entry_layout:
                if (bannerTypes.size() < 1) {
                    break;
                }
                // Replaces the placeholder intent created above the switch.
                intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url",
                        bannerTypes.get(0).getUrl());
                intent.putExtra("title", bannerTypes.get(0).getTitle());
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;

            case R.id.second_entry_layout:
                if (bannerTypes.size() < 2) {
                    break;
                }
                intent = new Intent(requireActivity(), RestrictionActivity.class);
                intent.putExtra("url",
                        bannerTypes.get(1).getUrl());
                intent.putExtra("title", bannerTypes.get(1).getTitle());
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            case R.id.type_top_layout:
            case R.id.type_mid_layout:
            case R.id.type_bottom_layout:
                dismissIndustryPopup();
                dismissRegionPopup();
                showTypePopup();
                // Taps on the mid bar do not call scrollView.smoothScrollTo.
                if(view.getId() != R.id.type_mid_layout){
                    scrollView.smoothScrollTo(0, filterScrollY);
                }

                break;
            case R.id.region_top_layout:
            case R.id.region_mid_layout:
            case R.id.region_bottom_layout:
                dismissRegionPopup();
                dismissTypePopup();
                // The industry popup needs the fetched tree. The first tap fetches it and opens
                // the popup; later taps only toggle the popup that now exists.
                if (industryPopup == null) {
                    loadIndustryData();
                } else {
                    showIndustryPopup();
                }
                if(view.getId() != R.id.region_mid_layout){
                    scrollView.smoothScrollTo(0, filterScrollY);
                }
                break;
            case R.id.industry_top_layout:
            case R.id.industry_mid_layout:
            case R.id.industry_bottom_layout:
                dismissIndustryPopup();
                dismissTypePopup();
                // Reads the city database on every tap, with the loading dialog showing until
                // handler opens the picker.
                loadCityData();
                if(view.getId() != R.id.industry_mid_layout){
                    scrollView.smoothScrollTo(0, filterScrollY);
                }
                break;
        }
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
            //fragment不可见
            dismissIndustryPopup();

            dismissTypePopup();
            dismissRegionPopup();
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
                if (hideBanner) {
                    page = 1;
                    keyword = (String) event.getData();
                    loadServices(page, true);
                    hideBannerLayout();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int what, String url, String message, HttpResult.HttpResultLoadState httpResult, String bean) {

    }

    /**
     * Shows the failure text in a toast, using the fragment's context.
     */
    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus result, HttpResult.HttpResultLoadState httpResult, String error) {
        WKToast.show(this.getContext(), error);
    }

}
