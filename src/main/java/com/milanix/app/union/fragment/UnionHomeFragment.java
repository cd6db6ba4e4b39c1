/*
 * Drives the union home screen: it fetches a home-page payload and a top ad group through
 * HomeRepository, then fills a carousel, a news marquee, a five-column service grid, three header
 * icons and a tabbed list that shows tasks, recommended talent or idle labor, and it routes taps
 * to detail screens. initView binds every view and adapter, shows a progress dialog and starts
 * getData and loadTopSlides. Pull-to-refresh and the city-change event start the requests again.
 * The last payload is kept in homePage and read by every click handler, while currentTab and
 * isJobMode record which list and which service set are on screen. A scanner result returned under
 * request code 110 is parsed by onActivityResult into a task, shop, service or web destination.
 */
package com.milanix.app.union.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.CallPhoneActivity;
import com.milanix.app.union.CxwsActivity;
import com.milanix.app.union.CxwsInfoActivity;
import com.milanix.app.union.FwtgActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.JfscActivity;
import com.milanix.app.union.PromotActivity;
import com.milanix.app.union.QuickReleaseActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.SearchActivity;
import com.milanix.app.union.SelectCtiyActivity;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.ToolDetailsActivity;
import com.milanix.app.union.ToolManagerBuyActivity;
import com.milanix.app.union.WitkeyActivity;
import com.milanix.app.union.adapter.ChildListAdapter;
import com.milanix.app.union.adapter.HomePageIndus1Adapter;
import com.milanix.app.union.adapter.TabTypeAdapter;
import com.milanix.app.union.adapter.TalentListAdapter;
import com.milanix.app.union.adapter.TaskAdapter;
import com.milanix.app.union.model.BidCaseModel;
import com.milanix.app.union.model.HomeBanner;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.qrcode_new.CaptureActivity;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.CenterLayoutManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.model.HomePageIndusData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.service.UpdateService;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.MoveMenu;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Child;
import com.milanix.networklib.bean.HomePage;
import com.milanix.networklib.bean.Lhyg;
import com.milanix.networklib.bean.NewsInfo;
import com.milanix.networklib.bean.TabType;
import com.milanix.networklib.bean.task;
import com.milanix.networklib.bean.taskTemp;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.util.LogUtil;

/**
 * Acts as its own click listener for the header views, as the MoveMenu callback and as the refresh
 * and load-more listener, so most overridden methods below are reached from views wired up in
 * initView.
 */
public class UnionHomeFragment extends BaseAsyncFragment implements View.OnClickListener, MoveMenu.OnMenuClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Task adapter for currentTab 1; it starts bound to taskList and is the adapter taskRecycler
     * gets first.
     */
    TaskAdapter myAdapter;
    /**
     * Talent adapter for currentTab 2; it is built over talentList, but the recommend_talent tab
     * hands it talentChildList through setList.
     */
    ChildListAdapter talentAdapter;
    /**
     * Labor adapter for currentTab 3, backed by laborChildList and shown in a two-column staggered
     * grid.
     */
    TalentListAdapter laborAdapter;
    /**
     * The three layout managers are kept as fields so that switching tabs reattaches the same
     * instance to taskRecycler together with the matching adapter.
     */
    LinearLayoutManager myLayoutManager;
    LinearLayoutManager talentLayoutManager;
    StaggeredGridLayoutManager laborLayoutManager;

    /**
     * 动态轮播
     */
    XBanner dynamicBanner;

    /**
     * Parent view that the floating MoveMenu is added to at the end of initView.
     */
    ConstraintLayout menuContainer;
    /**
     * Floating activity-ad menu; getData shows it only when the payload carries an activity ad,
     * its taps reach onMenuClick, and its close button hides it.
     */
    private MoveMenu moveMenu;

    /**
     * 活动广告标题与链接
     */
    private String activityAdTitle;
    /**
     * Title and link are set in getData from the payload's activity ad and read by onMenuClick;
     * both stay null until a payload with an activity ad arrives.
     */
    private String activityAdUrl;

    /**
     * Null until the first successful getData and replaced on each later success; the header and
     * tab click handlers return early while it is null.
     */
    private HomePage homePage;

    /**
     * Ends its refresh and load-more states from both getData callbacks, and load-more is always
     * closed with no-more-data.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Carousel for the top ad group; loadTopSlides rebuilds its data from bannerList on each
     * successful load.
     */
    private XBanner topBanner;

    /**
     * Fallback image shown when the ad group comes back null and hidden once a real ad group is
     * bound.
     */
    private SimpleDraweeView topAdImage;

    /**
     * Single list whose layout manager and adapter are swapped by the three list tabs.
     */
    private RecyclerView taskRecycler;

    /**
     * Empty-state layout shown when the first group of the current tab has no item list.
     */
    private ConstraintLayout taskEmptyLayout;

    /**
     * Its background is swapped between two drawables to mark talent mode or job mode.
     */
    private ConstraintLayout tabBackgroundLayout;

    /**
     * Tab and label share one click case, so tapping either one switches to talent mode.
     */
    private TextView findTalentTab;

    private TextView findTalentTabLabel;

    /**
     * Tab and label share one click case, so tapping either one switches to job mode.
     */
    private TextView findJobTab;

    private TextView findJobTabLabel;

    /**
     * The three list tabs; a tap sets currentTab to 1, 2 or 3 and rebuilds the sub-tab strip.
     */
    private TextView hostTaskTab;

    private TextView recommendTalentTab;

    private TextView laborTab;

    /**
     * The three icons show the logos of children 0, 1 and 2 of findTalent or findJob, so those
     * lists are read as having at least three entries.
     */
    private SimpleDraweeView topIconOne;

    private SimpleDraweeView topIconTwo;

    private SimpleDraweeView topIconThree;

    /**
     * Shows the chosen city; it is updated by event 555666 in onMessageEvent.
     */
    TextView cityText;

    /**
     * Service grid with five columns, fed by indusAdapter.
     */
    private RecyclerView indusRecycler;

    /**
     * Shows indusDataList in talent mode and indusDataWeikeyList in job mode through replaceData.
     */
    private HomePageIndus1Adapter indusAdapter;

    /**
     * Horizontal sub-tab strip whose labels come from tabTypes.
     */
    private RecyclerView tabRecycler;

    /**
     * Shares the tabTypes list, and onTabSelected uses the tapped index to pick the matching group
     * of the current tab's data.
     */
    TabTypeAdapter tabAdapter;

    /**
     * Initial backing list of talentAdapter before the recommend_talent tab supplies
     * talentChildList.
     */
    private ArrayList<Child> talentList = new ArrayList<>();

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy; both network
     * requests go through it.
     */
    private HomeRepository homeRepository=new HomeRepository();

    /**
     * Registered and removed as a lifecycle observer together with homeRepository.
     */
    private MyRepository myRepository =new MyRepository();

    /**
     * Service grid items for talent mode, cleared and rebuilt from payitemServices on each
     * successful getData.
     */
    private ArrayList<HomePageIndusData> indusDataList = new ArrayList<>();
    /**
     * Service grid items for job mode, cleared and rebuilt from payitemServicesWeikey on each
     * successful getData.
     */
    private ArrayList<HomePageIndusData> indusDataWeikeyList = new ArrayList<>();
    /**
     * One label per group of the current tab; index i matches group i of the data, and the rebuild
     * loops mark only index 0 as selected.
     */
    private ArrayList<TabType> tabTypes = new ArrayList<>();
    /**
     * Task items of the first host-task group, filled by getData and the host_task tab.
     */
    private ArrayList<task> taskList = new ArrayList<>();
    /**
     * Filled from the first recommended-talent group when the recommend_talent tab is tapped.
     */
    private ArrayList<Child> talentChildList = new ArrayList<>();
    /**
     * Filled from the first labor group when the labor tab is tapped; it is cleared first, so
     * missing data leaves an empty grid.
     */
    private ArrayList<Lhyg> laborChildList = new ArrayList<>();
    /**
     * Holds one NewsInfo wrapping the whole dynamic feed, so dynamicBanner has a single page whose
     * marquee cycles through the feed items.
     */
    ArrayList<NewsInfo> newsList = new ArrayList<>();
    /**
     * Read by onTabSelected to decide which adapter and which payload list a sub-tab tap loads.
     */
    int currentTab = 1;//1为任务大厅,2是推荐人才,3是闲置人力
    /**
     * False until the first getData response arrives; every later response also puts load-more
     * into the no-more-data state.
     */
    boolean dataLoaded = false;
    /**
     * Empty until a city is chosen; event 555666 sets it, and getData passes it to loadHomePage.
     */
    String cityUrl = "";
    /**
     * Rebuilt by loadTopSlides from the ad group and given to topBanner as its data.
     */
    private ArrayList<HomeBanner> bannerList = new ArrayList<>();
    /**
     * Reused for each news-marquee tap that opens the news page.
     */
    Intent newsIntent;
    /**
     * False means talent mode and true means job mode; the top icons read it to decide whether
     * findJob or findTalent supplies the link.
     */
    boolean isJobMode = false;
    /**
     * Filled from the payload's stock_code and used by the img_shareholder tap; while the url
     * stays empty that tap does nothing.
     */
    String stockCodeTitle = "";
    String stockCodeUrl = "";


    /**
     * Requests the ad group for the top slide slot. On success with a non-null ad group it hides
     * the fallback image, rebuilds bannerList from each ad and binds topBanner with an image
     * loader and a click router. With a null ad group it only shows the fallback image, and with a
     * false status it changes nothing.
     */
    public void loadTopSlides() {
        homeRepository.loadAd("NEW_APP_ZONGHE_HOME_TOP_SLIDE", new Function1<BaseBean<AD>, Unit>() {

            @Override
            public Unit invoke(BaseBean<AD> bean) {
                // A false status skips every view change and leaves the previous banner data in
                // place.
                if (bean.getStatus()) {
                    // With no ad group the fallback image is shown and topBanner keeps whatever it
                    // showed before.
                    if (bean.getData().getAdgroup() == null) {
                        topAdImage.setVisibility(View.VISIBLE);
                        return null;
                    }
                    topAdImage.setVisibility(View.GONE);
                    // Cleared before the rebuild so that a refresh replaces the slides instead of
                    // appending duplicates.
                    bannerList.clear();
                    if (bean.getData().getAdgroup() == null) {
                        return null;
                    }
                    // Copies the url, file, name, status and is_other flag of each ad; the
                    // loop-local HomeBanner named topBanner hides the field only inside the loop
                    // body, and after the loop the name again means the XBanner.
                    for (int i = 0; i < bean.getData().getAdgroup().size(); i++) {
                        HomeBanner topBanner = new HomeBanner();
                        topBanner.setUrl(bean.getData().getAdgroup().get(i).getAd_url());
                        topBanner.setImgUrl(bean.getData().getAdgroup().get(i).getAd_file());
                        topBanner.setAd_name(bean.getData().getAdgroup().get(i).getAd_name());
                        topBanner.setStatus(bean.getData().getAdgroup().get(i).getStatus());
                        topBanner.setIs_other(bean.getData().getAdgroup().get(i).is_other());
                        bannerList.add(topBanner);
                    }
                    // Binds the slide layout together with the rebuilt list; loadImage below then
                    // fills each page.
                    topBanner.setBannerData(2131493470, bannerList);
                    topBanner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            // The model is the HomeBanner that sits at the same position in
                            // bannerList.
                            HomeBanner item = (HomeBanner) model;
                            SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.banner_image);
                            img.setImageURI(item.getImgUrl());
                        }
                    });
                    // Routes a slide tap: is_other 0 stays in the app and is dispatched by status,
                    // and any other value opens the url in an external viewer.
                    topBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner item = (HomeBanner) model;
                            //判断是否是跳转到外部链接了
                            if (item.getIs_other() == 0) {
                                Intent intent;
                                //按广告状态跳转到对应页面
                                switch (item.getStatus()) {
                                    case 0:
                                        //任务详情
                                        intent = new Intent(getActivity(), TaskDetailsActivity.class);
                                        intent.putExtra("taskid", item.getUrl());
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        //店铺首页
                                        ShopHomepageActivity.start(getActivity(), item.getUrl());
                                        break;
                                    case 2:
                                        ServiceDetailActivity.newInstance(getActivity(), "", item.getUrl());
                                        break;
                                    case 3:
                                    case 4:
                                        // Statuses 3 and 4 share one web-page path, and an empty
                                        // url aborts it.
                                        if (TextUtil.isEmpty(item.getUrl())) {
                                            return;
                                        }
                                        intent = new Intent(getActivity(), RestrictionActivity.class);
                                        intent.putExtra("url", item.getUrl());
                                        // The web screen takes isHtml as the string "1", not as an
                                        // int.
                                        intent.putExtra("isHtml", String.valueOf(1));
                                        intent.putExtra("title", item.getAd_name());
                                        intent.putExtra("share_data_flag", "sharescratch");
                                        startActivity(intent);
                                        break;
                                    case 5:
                                        //工具包
                                        ToolManagerData toolManagerData = new ToolManagerData();
                                        toolManagerData.setType(1);
                                        intent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                                        intent.putExtra("toolManagerDataBo", toolManagerData);
                                        startActivity(intent);
                                        break;
                                    // Status 9 opens WitkeyActivity and reads no ad fields.
                                    case 9:
                                        intent = new Intent(getActivity(), WitkeyActivity.class);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Hands the url to any app that accepts ACTION_VIEW for it; if no
                                // app can handle it, the catch below drops the tap.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(item.getUrl());
                                intent.setData(content_url);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // No app can open this link; the tap is ignored.
                                }
                            }
                        }
                    });
                    // Page changes need no handling; all three callbacks are left empty.
                    topBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                // On a request error only a toast is shown, and the banner keeps its previous
                // slides.
                showToast(exception.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Routes a tap on a service or icon entry. A productType of 0 dispatches on url keywords to
     * in-app screens or a web page, and any other productType treats the entry as a tool product
     * and opens its detail screen once storage permission is granted. The whole call is ignored
     * when findTalent exists but has a null child list, and homePage must already be loaded.
     */
    public void handleHomeItemClick(int type, String url, String title, int productType, String product_id) {
        if (homePage.getFindTalent() != null && homePage.getFindTalent().getChild() == null) {
            return;
        }
        if (productType == 0) {
            Intent intent;
            // url must be non-null, because a switch on a null String throws NullPointerException;
            // the keywords are matched exactly.
            switch (url) {
                // Both task keywords open the host activity's task list with empty filters and
                // then post an event, 16811 or 16812, so that subscribers can tell them apart; the
                // host must be a HomeActivity or the cast throws.
                case "rcfw":
                    (((HomeActivity) getActivity())).openTaskList("", "", "", "");
                    EventBusUtils.sendEvent(new EventBusEvent<>(16811));
                    break;
                case "rwdt":
                    //任务大厅
                    (((HomeActivity) getActivity())).openTaskList("", "", "", "");
                    EventBusUtils.sendEvent(new EventBusEvent<>(16812));
                    break;
                case "bdfwtg":
                    FwtgActivity.newInstance(getActivity());
                    break;
                case "bdrwtg":
                    PromotActivity.newInstance(getActivity());
                    break;
                case "fbxq":
                    QuickReleaseActivity.newInstance(getActivity());
                    break;
                case "cxws":
                    //诚信无忧
                    intent = new Intent();
                    // An integrity id of "0" opens CxwsActivity, and any other value opens
                    // CxwsInfoActivity.
                    if (SharedManager.getInstance(getActivity()).getIntegrity_ids().equals("0")) {
                        intent.setClass(getActivity(), CxwsActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), CxwsInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "gjsc":
                    (((HomeActivity) getActivity())).showToolTab();
                    break;
                default:
                    // Urls containing newmember/integral open JfscActivity with only the url; any
                    // other unmatched url opens in the web screen with the entry title as its
                    // heading.
                    if (url.contains("newmember/integral")) {
                        intent = new Intent(requireActivity(), JfscActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return;
                    }
                    intent = new Intent(requireActivity(), RestrictionActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("isHtml", "1");
                    startActivity(intent);
                    break;
            }
        } else {
            //工具包
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                toastHint("存储权限使用说明\n用于缓存数据信息");
            }
            XXPermissions permissionHelper = XXPermissions.with(getActivity());
            permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Only a full grant opens the tool detail screen, with a type 5
                    // ToolManagerData, the product id and the witkey_tool type.
                    if (all) {
                        ToolManagerData toolManagerData = new ToolManagerData();
                        toolManagerData.setType(5);
                        Intent intent = new Intent(getActivity(), ToolDetailsActivity.class);
                        intent.putExtra("toolManagerDataBo", toolManagerData);
                        intent.putExtra("id", product_id);
                        intent.putExtra("type", "witkey_tool");
                        LogUtil.d("dev:id", product_id + "");
                        startActivity(intent);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A permanent denial shows a toast and opens the system permission settings,
                    // while an ordinary denial only shows a toast.
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予存储权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                    } else {
                        showToast("获取存储权限失败");
                    }
                }
            });
        }
    }


    /**
     * Configures the floating menu's movement, scale, layout position, edges and start position,
     * gives both of its text buttons a listener that opens the limit explanation page, and makes
     * its close button hide it; getData can show it again when a later payload carries an activity
     * ad.
     */
    public void initMoveMenu(View view) {
        moveMenu.setMoveType(3);
        moveMenu.setStopShowScale(0);
        moveMenu.setMenuLayoutPosition(2);
        // Only the bottom edge is non-zero: 75 dp converted to pixels for the screen density keeps
        // the menu clear of that strip.
        moveMenu.setMoveEdge(0, 0, 0, DensityUtil.dp2px(getActivity(), 75));
        moveMenu.setText("商标注册", "版权登记", new UnionHomeFragment.LimitExplainClickListener(), new UnionHomeFragment.LimitExplainOnClickListener());
        /**
         * 顶边距为255
         */
        moveMenu.setInitPosition(21);
        moveMenu.setTopMargin(255);
        moveMenu.setCloseListener(new MoveMenu.CloseListener() {
            @Override
            public void close() {
                moveMenu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment after a
     * configuration change or process restart.
     */
    public UnionHomeFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493041, container, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Loads the home payload for cityUrl. Both callbacks dismiss the progress dialog and end the
     * refresh and load-more states. On success the stock code is saved first; then, only when the
     * status is true, homePage is replaced and the header icons, both service lists, the news
     * marquee, the sub-tabs, the task list and the activity menu are rebuilt in that order.
     */
    public void getData() {
        homeRepository.loadHomePage(this.cityUrl, new Function1<BaseBean<HomePage>, Unit>() {

            @Override
            public Unit invoke(BaseBean<HomePage> bean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The first response only sets the flag; each later one also leaves load-more in
                // the no-more-data state.
                if (!dataLoaded) {
                    dataLoaded = true;
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                // The stock code is read before the status check, so it is kept whenever data and
                // stock_code are present, even with a false status.
                if (null != bean.getData() && null != bean.getData().getStock_code()) {
                    stockCodeTitle = bean.getData().getStock_code().getTitle();
                    stockCodeUrl = bean.getData().getStock_code().getUrl();
                }

                if (bean.getStatus()) {
                    homePage = bean.getData();
                    //添加头像logo
                    if (null != bean.getData().getFindTalent()) {
                        topIconOne.setImageURI(bean.getData().getFindTalent().getChild().get(0).getLogo());
                        topIconTwo.setImageURI(bean.getData().getFindTalent().getChild().get(1).getLogo());
                        topIconThree.setImageURI(bean.getData().getFindTalent().getChild().get(2).getLogo());
                    }
                    //添加首页导航数据
                    indusDataList.clear();
                    for (int i = 0; i < bean.getData().getPayitemServices().size(); i++) {
                        HomePageIndusData data = new HomePageIndusData();
                        data.setC_name(bean.getData().getPayitemServices().get(i).getName());
                        data.setC_pic(bean.getData().getPayitemServices().get(i).getImg());
                        data.setUrl(bean.getData().getPayitemServices().get(i).getUrl());
                        data.setKey(bean.getData().getPayitemServices().get(i).getKey());
                        data.setProduct_id(bean.getData().getPayitemServices().get(i).getProduct_id());
                        indusDataList.add(data);
                    }

                    // Resets the header to talent mode on every successful load so that it matches
                    // indusDataList, which replaceData shows below.
                    findTalentTab.setTypeface(Typeface.DEFAULT_BOLD);
                    findJobTab.setTypeface(Typeface.DEFAULT);
                    tabBackgroundLayout.setBackgroundResource(2131559517);
                    isJobMode = false;

                    indusDataWeikeyList.clear();
                    for (int i = 0; i < bean.getData().getPayitemServicesWeikey().size(); i++) {
                        HomePageIndusData data = new HomePageIndusData();
                        data.setC_name(bean.getData().getPayitemServicesWeikey().get(i).getName());
                        data.setC_pic(bean.getData().getPayitemServicesWeikey().get(i).getImg());
                        data.setUrl(bean.getData().getPayitemServicesWeikey().get(i).getUrl());
                        data.setKey(bean.getData().getPayitemServicesWeikey().get(i).getKey());
                        data.setProduct_id(bean.getData().getPayitemServicesWeikey().get(i).getProduct_id());
                        indusDataWeikeyList.add(data);
                    }

                    indusAdapter.replaceData(indusDataList);
                    newsList.clear();
                    // The whole dynamic feed becomes one banner page, and its marquee cycles
                    // through the items.
                    NewsInfo newsInfo = new NewsInfo(bean.getData().getDynamic());
                    newsList.add(newsInfo);

                    dynamicBanner.setBannerData(2131493709, newsList);
                    dynamicBanner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            TextView type = (TextView) view.findViewById(R.id.marqueue_type);
                            MarqueeView marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
                            //1 雇佣动态， 2 其他动态
                            int size = newsList.get(position).getData().size();
                            List<BidCaseModel> dataSet1 = new ArrayList<BidCaseModel>();
                            for (int i = 0; i < size; i++) {
                                // Items tagged hire get a line with user, shop, amount and title,
                                // and every other tag gets only the title. A leading currency sign
                                // is removed first, so "￥500" becomes "500" and is shown once as
                                // "￥500".
                                if (newsList.get(position).getData().get(i).getTag().equals("hire")) {
                                    BidCaseModel model1 = new BidCaseModel();
                                    String money = newsList.get(position).getData().get(i).getTaskCash();
                                    if (!TextUtil.isEmpty(money)) {
                                        if (money.startsWith("￥") || money.startsWith("¥")) {
                                            money = money.substring(1);
                                        }
                                    }
                                    model1.setContentOne("<div style=\"font-size:20px\" color=\"#F5F6FA\">" +
                                            " <font color=\"#999999\">" + newsList.get(position).getData().get(i).getUsername() + " </font>" +
                                            "<font color=\"#000000\">雇佣了</font><font color=\"#999999\"> " + newsList.get(position).getData().get(i).getShopName() + "</font>" +
                                            "<font color=\"#FF3333\"> ￥" + money +
                                            " </font>" +
                                            "<font  color=\"#000000\">" + newsList.get(position).getData().get(i).getTitle() + "</font></div>");
                                    // Type 1 or 2 tells the marquee factory which of its two
                                    // labels to show for the item.
                                    model1.setType(1);
                                    dataSet1.add(model1);

                                } else {
                                    BidCaseModel model1 = new BidCaseModel();
                                    String money = newsList.get(position).getData().get(i).getTaskCash();
                                    if (!TextUtil.isEmpty(money)) {
                                        if (money.startsWith("￥") || money.startsWith("¥")) {
                                            money = money.substring(1);
                                        }
                                    }
                                    model1.setContentOne("<div style=\"font-size:20px\" color=\"#F5F6FA\">" +
                                            " <font  color=\"#000000\">" + newsList.get(position).getData().get(i).getTitle() + "</font></div>");
                                    model1.setType(2);
                                    dataSet1.add(model1);
                                }
                            }

                            // A new factory is built on each bind and given the freshly built item
                            // list, so the marquee always reflects the current newsList.
                            BidCaseMarqueeFactory bidCaseMarqueeFactory = new BidCaseMarqueeFactory(getActivity());
                            bidCaseMarqueeFactory.setData(dataSet1);
                            marqueeView.setMarqueeFactory(bidCaseMarqueeFactory);
                            //启动循环
                            marqueeView.startFlipping();
                            //item点击事件
                            marqueeView.setOnItemClickListener(new com.gongwen.marqueen.util.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(View smartView, Object data, int position1) {
                                    //跳转到新闻中心详情
                                    if (newsList.get(position).getData().get(position1).getTag().equals("meiti")) {
                                        newsIntent = new Intent(requireActivity(), RestrictionActivity.class);
                                        newsIntent.putExtra("url", newsList.get(0).getData().get(position1).getUrl() + "?os=android");
                                        newsIntent.putExtra("title", "新闻中心");
                                        newsIntent.putExtra("isHtml", "1");
                                        startActivity(newsIntent);
                                    }
                                }
                            });
                        }
                    });
                    // The indicator dots are hidden because the news banner has a single page.
                    dynamicBanner.setPointsIsVisible(false);

                    // Runs only when at least one host-task group exists: the first group's
                    // industry is marked selected, the tab labels are rebuilt with index 0
                    // selected, and the first group's tasks fill the list.
                    if (bean.getData().getHostTaskRecom().getTaskTemp().size() > 0) {
                        homePage.getHostTaskRecom().getTaskTemp().get(0).getIndus().setSelect(true);
                        tabTypes.clear();
                        for (int i = 0; i < bean.getData().getHostTaskRecom().getTaskTemp().size(); i++) {
                            boolean selected = (i == 0 ? true : false);
                            TabType tabType = new TabType(bean.getData().getHostTaskRecom().getTaskTemp().get(i).getIndus().getIndusName(), selected);
                            tabTypes.add(tabType);
                        }
                        tabAdapter.setList(tabTypes);
                        tabAdapter.notifyDataSetChanged();
                        // When the first group has no task list, the empty layout is shown and
                        // taskList keeps its previous items.
                        if (bean.getData().getHostTaskRecom().getTaskTemp().get(0).getTask() != null) {
                            taskEmptyLayout.setVisibility(View.GONE);
                            taskList.clear();
                            taskList.addAll(bean.getData().getHostTaskRecom().getTaskTemp().get(0).getTask());
                        } else {
                            taskEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        myAdapter.setList(taskList);
                        myAdapter.notifyDataSetChanged();

                        // The activity-ad step sits inside the task-group branch, so without any
                        // task group the menu visibility is left as it was.
                        if (bean.getData().getActivityAd() != null) {
                            moveMenu.setVisibility(View.VISIBLE);
                            activityAdTitle = bean.getData().getActivityAd().getTitle();
                            activityAdUrl = bean.getData().getActivityAd().getLinkUrl();
                            String imgUrl = bean.getData().getActivityAd().getImg();
                            //开始加载图片
                            GlideImageLoad.getSDcardPath(getActivity(), imgUrl, new GlideImageLoad.OnImageDownListener() {
                                @Override
                                public void onDownEnd(File file) {
                                    if (file != null) {
                                        try {
                                            moveMenu.setImg(file.getAbsolutePath());
                                            moveMenu.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            moveMenu.setVisibility(View.GONE);
                        }
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                // On failure homePage and all lists keep their previous contents, and only the
                // error message is toasted.
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.show(exception.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        getLifecycle().addObserver(homeRepository);
        getLifecycle().addObserver(myRepository);
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        // Asks for dark status-bar icons and lets the content draw under the status bar.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        cityText = (TextView) view.findViewById(R.id.city);
        view.findViewById(R.id.city_icon).setOnClickListener(this);
        cityText.setOnClickListener(this);
        view.findViewById(com.milanix.epwk_lib.R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.shaosao).setOnClickListener(this);
        view.findViewById(R.id.img_shareholder).setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.task_refreshlayout);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        topBanner = (XBanner) view.findViewById(R.id.top_banner);
        LinearLayoutCompat bannerAdLayout = (LinearLayoutCompat) view.findViewById(R.id.banner_ad_layout);
        topAdImage = (SimpleDraweeView) view.findViewById(R.id.top_ad_image);
        dynamicBanner = (XBanner) view.findViewById(R.id.dynamic_banner);
        tabBackgroundLayout = (ConstraintLayout) view.findViewById(R.id.tab_background_layout);
        findTalentTab = (TextView) view.findViewById(R.id.find_talent);
        findTalentTabLabel = (TextView) view.findViewById(R.id.find_talent_label);
        findJobTab = (TextView) view.findViewById(R.id.find_job);
        findJobTabLabel = (TextView) view.findViewById(R.id.find_job_label);

        topIconOne = (SimpleDraweeView) view.findViewById(R.id.top_icon1);
        topIconTwo = (SimpleDraweeView) view.findViewById(R.id.top_icon2);
        topIconThree = (SimpleDraweeView) view.findViewById(R.id.top_icon3);

        taskEmptyLayout = (ConstraintLayout) view.findViewById(R.id.emptyTab);

        findTalentTab.setOnClickListener(this);
        findTalentTabLabel.setOnClickListener(this);
        findJobTab.setOnClickListener(this);
        findJobTabLabel.setOnClickListener(this);
        topIconOne.setOnClickListener(this);
        topIconTwo.setOnClickListener(this);
        topIconThree.setOnClickListener(this);

        hostTaskTab = (TextView) view.findViewById(R.id.host_task);
        recommendTalentTab = (TextView) view.findViewById(R.id.recommend_talent);
        laborTab = (TextView) view.findViewById(R.id.labor);

        hostTaskTab.setOnClickListener(this);
        recommendTalentTab.setOnClickListener(this);
        laborTab.setOnClickListener(this);

        indusRecycler = (RecyclerView) view.findViewById(R.id.indus_recycler);
        indusRecycler.setHasFixedSize(true);
        indusRecycler.setNestedScrollingEnabled(false);
        // Five columns in a vertical staggered grid.
        indusRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        indusAdapter = new HomePageIndus1Adapter(mContext);
        indusRecycler.setAdapter(indusAdapter);
        indusAdapter.setItemClickListener(new HomePageIndus1Adapter.OnIndus1ItemClickListener() {
            @Override
            public void onItemClick(int position, HomePageIndusData data) {
                // The entry key is passed as productType, so key 0 routes by url keyword and any
                // other key opens a tool product.
                handleHomeItemClick(0, data.getUrl(), data.getC_name(), data.getKey(), data.getProduct_id());
            }
        });

        tabRecycler = (RecyclerView) view.findViewById(R.id.tab_recycler);
        RecyclerView taskRecyclerView = (RecyclerView) view.findViewById(R.id.task_recycler);
        CenterLayoutManager layoutManager1 = new CenterLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager1);
        // Handles a sub-tab tap at position: it marks only that tab selected, loads group position
        // of the current tab's data into its adapter and scrolls the strip. Example with four
        // tabs: tapping index 1 scrolls to index 2 so the next tab comes into view, and tapping
        // index 3, the last, scrolls to 3 itself.
        tabAdapter = new TabTypeAdapter(2131493666, tabTypes, new TabTypeAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(taskTemp task, int position) {
                for (int i = 0; i < tabTypes.size(); i++) {
                    if (i == position) {
                        tabTypes.get(i).setSelect(true);
                    } else {
                        tabTypes.get(i).setSelect(false);
                    }
                }
                tabAdapter.setList(tabTypes);
                tabAdapter.notifyDataSetChanged();

                switch (currentTab) {
                    case 1:
                        // Gives the adapter the group's list directly instead of copying it into
                        // taskList.
                        myAdapter.setList(homePage.getHostTaskRecom().getTaskTemp().get(position).getTask());
                        myAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        talentAdapter.setList(homePage.getRecommendTalent().get(position).getChild());
                        talentAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        laborAdapter.setList(homePage.getLabor().get(position).getChild());
                        break;
                }

                layoutManager1.smoothScrollToPosition(taskRecycler, new RecyclerView.State(), position);
                tabAdapter.notifyItemChanged(position);

                int next = position + 1;
                if (next < tabTypes.size()) {
                    tabRecycler.smoothScrollToPosition(next);
                } else {
                    tabRecycler.smoothScrollToPosition(position);
                }
            }
        });
        tabRecycler.setAdapter(tabAdapter);


        this.taskRecycler = (RecyclerView) view.findViewById(R.id.task_recycler);
        myLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        myLayoutManager.setOrientation((int) 1);
        this.taskRecycler.setLayoutManager(myLayoutManager);
        // A task tap opens its detail screen with the task id and a flag of 0.
        myAdapter = new TaskAdapter(2131493694, this.taskList, new TaskAdapter.TaskClickListener() {
            @Override
            public void onTaskClick(task model) {
                Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                intent.putExtra("taskid", model.getTaskId());
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }
        });
        this.taskRecycler.setAdapter(myAdapter);

        talentLayoutManager = new LinearLayoutManager(getActivity());
        talentLayoutManager.setOrientation((int) 1);
        // A talent tap opens the shop home page for the child's shop id.
        talentAdapter = new ChildListAdapter(2131493695, talentList, new ChildListAdapter.OnChildClickListener() {
            @Override
            public void onItemClick(Child child) {
                Intent intent = new Intent(mContext, ShopHomepageActivity.class);
                intent.putExtra("shop_id", child.getShopId());
                startActivity(intent);
            }
        });

        // Two-column vertical grid used by the labor tab.
        laborLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        laborAdapter = new TalentListAdapter(2131493672, laborChildList, new TalentListAdapter.TalentActionListener() {
        });

        // The dialog is dismissed by either getData callback.
        showLoadingProgressDialog();
        getData();
        loadTopSlides();

        menuContainer = (ConstraintLayout) view.findViewById(R.id.menu_container);
        // The fragment itself is the menu click listener, so taps on the menu image reach
        // onMenuClick.
        moveMenu = new MoveMenu(getActivity(), this);
        initMoveMenu(view);
        moveMenu.showInView(menuContainer);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        getData();
        loadTopSlides();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code used when the scan tap starts CaptureActivity.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            try {
                String result = data.getStringExtra("result");

                Log.i("mylog", "result" + result);
                if (!TextUtil.isEmpty(result) && (TextUtil.isUrl(result))) {
                    if (result.startsWith(getString(2131689813))
                            || result.startsWith(getString(2131689812))
                            || result.startsWith(getString(2131689814))
                            || result.startsWith(getString(2131689811))
                            || result.startsWith(getString(2131689810))
                            || result.startsWith(getString(2131689809))
                            || result.startsWith(getString(2131689807))
                            || result.startsWith(getString(2131689806))
                            || result.startsWith(getString(2131689808))
                            || result.startsWith(getString(2131689805))
                            || result.startsWith(getString(2131689804))
                            || result.startsWith(getString(2131689803))
                    ) {
                        //(任务、店铺、服务文件URL)处理
                        if (result.contains("/task/")) {
                            //任务
                            Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
                            // Strips every prefix plus "/task/" and then removes all slashes, so
                            // "<prefix>/task/123/" becomes "123".
                            String taskId = result.replace(getString(2131689812) + "/task/", "")
                                    .replace(getString(2131689813) + "/task/", "")
                                    .replace(getString(2131689814) + "/task/", "")
                                    .replace(getString(2131689811) + "/task/", "")
                                    .replace(getString(2131689810) + "/task/", "")
                                    .replace(getString(2131689809) + "/task/", "")
                                    .replace(getString(2131689806) + "/task/", "")
                                    .replace(getString(2131689807) + "/task/", "")
                                    .replace(getString(2131689808) + "/task/", "")
                                    .replace(getString(2131689805) + "/task/", "")
                                    .replace(getString(2131689804) + "/task/", "")
                                    .replace(getString(2131689803) + "/task/", "")
                                    .replace("/", "");
                            intent.putExtra("taskid", taskId);
                            intent.putExtra("flag", 0);
                            intent.putExtra("scan_code", 1);
                            startActivity(intent);
                        } else if (result.contains("/shop/")) {
                            //店铺
                            String shopId = result.replace(getString(2131689812) + "/shop/", "")
                                    .replace(getString(2131689813) + "/shop/", "")
                                    .replace(getString(2131689814) + "/shop/", "")
                                    .replace(getString(2131689811) + "/shop/", "")
                                    .replace(getString(2131689810) + "/shop/", "")
                                    .replace(getString(2131689809) + "/shop/", "")
                                    .replace(getString(2131689806) + "/shop/", "")
                                    .replace(getString(2131689807) + "/shop/", "")
                                    .replace(getString(2131689808) + "/shop/", "")
                                    .replace(getString(2131689805) + "/shop/", "")
                                    .replace(getString(2131689804) + "/shop/", "")
                                    .replace(getString(2131689803) + "/shop/", "");
                            // Shop ids are extracted the same way, and the slash removal happens
                            // in the call itself.
                            ShopHomepageActivity.start(getActivity(), shopId.replace("/", ""));
                        } else if (result.contains("/task_call/")) {
                            try {
                                //任务
                                String cameraCode = result.substring(0, result.lastIndexOf("/"));
                                String token = cameraCode.substring(cameraCode.lastIndexOf("/") + 1);
                                cameraCode = cameraCode.substring(0, cameraCode.lastIndexOf("/"));
                                String taskId = cameraCode.substring(cameraCode.lastIndexOf("/") + 1);
                                Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                                intent.putExtra("taskid", taskId);
                                intent.putExtra("task_token", token);
                                intent.putExtra("scan_code", 1);
                                startActivity(intent);
                            } catch (Exception ex) {
                                WKToast.show(getContext(), "数据解析异常");
                            }
                        } else {
                            //服务
                            String serviceId = result.replace(getString(2131689812), "")
                                    .replace(getString(2131689813), "")
                                    .replace(getString(2131689814), "")
                                    .replace(getString(2131689811), "")
                                    .replace(getString(2131689810), "")
                                    .replace(getString(2131689809), "")
                                    .replace(getString(2131689806), "")
                                    .replace(getString(2131689807), "")
                                    .replace(getString(2131689808), "")
                                    .replace(getString(2131689805), "")
                                    .replace(getString(2131689804), "")
                                    .replace(getString(2131689803), "");
                            String[] temp = serviceId.split("/");
                            serviceId = temp[3].replace("idea_", "").replace(".html", "");
                            ServiceDetailActivity.newInstance(getActivity(), "", serviceId);
                        }

                    } else if (result.startsWith("http://www.alpha.example/index.php?")
                            || result.startsWith("http://www.beta.example/index.php?")
                            || result.startsWith("http://www.gamma.example/index.php?")
                            || result.startsWith("http://www.delta.example/index.php?")
                            || result.startsWith("http://www.epsilon.example/index.php?")
                            || result.startsWith("http://www.zeta.example/index.php?")
                            || result.startsWith("https://www.alpha.example/index.php?")
                            || result.startsWith("https://www.beta.example/index.php?")
                            || result.startsWith("https://www.gamma.example/index.php?")
                            || result.startsWith("https://www.delta.example/index.php?")
                            || result.startsWith("https://www.epsilon.example/index.php?")
                            || result.startsWith("https://www.zeta.example/index.php?")
                    ) {
                        //任务链接处理
                        if (result.contains("do=task&task_id=")) {
                            //任务
                            Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
                            // Removes the full prefix, so ".../index.php?do=task&task_id=77"
                            // yields "77".
                            String taskId = result.replace("http://www.alpha.example/index.php?do=task&task_id=", "")
                                    .replace("http://www.beta.example/index.php?do=task&task_id=", "")
                                    .replace("http://www.gamma.example/index.php?do=task&task_id=", "")
                                    .replace("http://www.delta.example/index.php?do=task&task_id=", "")
                                    .replace("http://www.epsilon.example/index.php?do=task&task_id=", "")
                                    .replace("http://www.zeta.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.alpha.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.beta.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.gamma.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.delta.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.epsilon.example/index.php?do=task&task_id=", "")
                                    .replace("https://www.zeta.example/index.php?do=task&task_id=", "");
                            intent.putExtra("taskid", taskId);
                            intent.putExtra("flag", 0);
                            intent.putExtra("scan_code", 1);
                            startActivity(intent);
                        }
                    } else if (result.equals(getString(2131691543)) || result.equals(getString(2131689919))) {
                        //无需处理
                    } else if ((result.startsWith(getString(2131689761)) || result.startsWith(getString(2131689917))
                            || result.startsWith(getString(2131689802)) || result.startsWith(getString(2131689918)))
                            && result.contains("employer")) {
                        if (AppUtil.isDownLoadGuzhuApp) {
                            showToast("应用已经在下载中");
                        } else {
                            // The "&source=sm" suffix is added to the download url before the
                            // download service starts.
                            result = result + "&source=sm";
                            //下载雇主端应用
                            WKToast.show(getActivity(), getString(2131689892));
                            AppUtil.isDownLoadGuzhuApp = true;
                            UpdateService.newInstanceService(getActivity(), getString(2131689893),
                                    result, getString(com.milanix.epwk_lib.R.string.employer_apk), 2131558677, 0);
                        }
                    } else if (!(result.startsWith(getString(2131689761)) || result.startsWith(getString(2131689917))
                            || result.startsWith(getString(2131689802)) || result.startsWith(getString(2131689918)))
                            || (!result.contains("android_weike") && !result.endsWith("weike"))) {
                        // The host is allowed when it equals a listed entry or ends with "." plus
                        // that entry: for entry "a.b", "m.a.b" matches but "xa.b" does not, and a
                        // url without a host never matches.
                        String[] allstring = this.getResources().getStringArray(2130903050);
                        String host = Uri.parse(result).getHost();
                        boolean isAll = false;
                        for (String key1 : allstring) {
                            if (host != null && (host.equals(key1) || host.endsWith("." + key1))) {
                                isAll = true;
                                break;
                            }
                        }
                        if (isAll) {
                            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
                            intent.putExtra("url", result);
                            intent.putExtra("title", getString(2131691279));
                            intent.putExtra("isHtml", "1");
                            startActivity(intent);
                        } else {
                            // A disallowed host only shows a dialog; both of its callbacks do
                            // nothing.
                            EpDialog dialog = new EpDialog(getActivity(), getString(2131690268), getString(2131690137),
                                    5, new EpDialog.CommonOneImageDialogListener() {
                                @Override
                                public void mark_click() {

                                }

                                @Override
                                public void ok() {
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // The last case, a download-prefix url marked as the weike app, shows a
                        // different message in the same kind of dialog.
                        EpDialog dialog = new EpDialog(getActivity(), getString(2131689959), getString(2131690137),
                                5, new EpDialog.CommonOneImageDialogListener() {
                            @Override
                            public void mark_click() {

                            }

                            @Override
                            public void ok() {
                            }
                        });
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity activity1 = (HomeActivity) context;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //选择地区
            case R.id.city_icon:
            case R.id.city:
                intent = new Intent(getActivity(), SelectCtiyActivity.class);
                startActivity(intent);
                break;
            // The three icon cases differ only in the child index, 0, 1 or 2. Each passes that
            // child's app_url and modul as url and title with productType 0, taken from findJob in
            // job mode and from findTalent otherwise.
            case R.id.top_icon1:
                if (homePage == null) {
                    return;
                }
                if (isJobMode) {
                    if (homePage.getFindJob() != null) {
                        handleHomeItemClick(0, homePage.getFindJob().getChild().get(0).getApp_url(),
                                homePage.getFindJob().getChild().get(0).getModul(), 0, "");
                    }
                } else if (homePage.getFindTalent() != null) {
                    handleHomeItemClick(0, homePage.getFindTalent().getChild().get(0).getApp_url(),
                            homePage.getFindTalent().getChild().get(0).getModul(), 0, "");
                }
                break;
            case R.id.top_icon2:
                if (homePage == null) {
                    return;
                }
                if (isJobMode) {
                    if (homePage.getFindJob() != null) {
                        handleHomeItemClick(0, homePage.getFindJob().getChild().get(1).getApp_url(),
                                homePage.getFindJob().getChild().get(1).getModul(), 0, "");
                    }
                } else if (homePage.getFindTalent() != null) {
                    handleHomeItemClick(0, homePage.getFindTalent().getChild().get(1).getApp_url(),
                            homePage.getFindTalent().getChild().get(1).getModul(), 0, "");
                }
                break;
            case R.id.top_icon3:
                if (homePage == null) {
                    return;
                }
                if (isJobMode) {
                    if (homePage.getFindJob() != null) {
                        handleHomeItemClick(0, homePage.getFindJob().getChild().get(2).getApp_url(),
                                homePage.getFindJob().getChild().get(2).getModul(), 0, "");
                    }
                } else if (homePage.getFindTalent() != null) {
                    handleHomeItemClick(0, homePage.getFindTalent().getChild().get(2).getApp_url(),
                            homePage.getFindTalent().getChild().get(2).getModul(), 0, "");
                }
                break;
            case com.milanix.epwk_lib.R.id.tv_search:
                //搜索页
                SearchActivity.newInstance(getActivity());
                break;
            case R.id.shaosao:
                //扫一扫
                try {
                    int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
                } catch (NumberFormatException exception) {
                }
                // The hint toast shows only when the camera is not yet granted. Camera and storage
                // access are requested through the shared interceptor, and only a full grant
                // starts the scanner for result 110.
                if (!XXPermissions.isGranted(getActivity(), Manifest.permission.CAMERA)) {
                    toastHint("媒体、相机、文件存储权限使用说明\n用于拍照,录制视频,存取图片视频场景,存取数据");
                }
                XXPermissions permissionHelper = XXPermissions.with(getActivity());
                permissionHelper.permission(Manifest.permission.CAMERA);
                permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                permissionHelper.interceptor(new PermissionInterceptor());
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            showToast("获取权限成功，部分权限未正常授予");
                            return;
                        }
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 110);
                    }
                });
                break;
            case R.id.img_shareholder:
                //股票码跳转
                if (!TextUtil.isEmpty(stockCodeUrl)) {
                    intent = new Intent(getActivity(), RestrictionActivity.class);
                    intent.putExtra("title", stockCodeTitle);
                    intent.putExtra("url", stockCodeUrl);
                    intent.putExtra("isHtml", String.valueOf(1));
                    intent.putExtra("share_data_flag", "sharescratch");
                    startActivity(intent);
                }
                break;
            case R.id.find_talent:
            case R.id.find_talent_label:
                if (homePage == null) {
                    return;
                }
                // Switches to talent mode, the same state getData sets after each successful load.
                findTalentTab.setTypeface(Typeface.DEFAULT_BOLD);
                findJobTab.setTypeface(Typeface.DEFAULT);
                tabBackgroundLayout.setBackgroundResource(2131559517);
                isJobMode = false;
                if (null != homePage.getFindTalent()) {
                    topIconOne.setImageURI(homePage.getFindTalent().getChild().get(0).getLogo());
                    topIconTwo.setImageURI(homePage.getFindTalent().getChild().get(1).getLogo());
                    topIconThree.setImageURI(homePage.getFindTalent().getChild().get(2).getLogo());
                }
                indusAdapter.replaceData(indusDataList);
                break;
            case R.id.find_job:
            case R.id.find_job_label:
                if (homePage == null) {
                    return;
                }
                // Switches to job mode: it bolds the job tab, swaps the background, loads
                // findJob's first three logos and shows the weikey service list.
                findTalentTab.setTypeface(Typeface.DEFAULT);
                findJobTab.setTypeface(Typeface.DEFAULT_BOLD);
                tabBackgroundLayout.setBackgroundResource(2131559507);
                isJobMode = true;
                if (null != homePage.getFindJob()) {
                    topIconOne.setImageURI(homePage.getFindJob().getChild().get(0).getLogo());
                    topIconTwo.setImageURI(homePage.getFindJob().getChild().get(1).getLogo());
                    topIconThree.setImageURI(homePage.getFindJob().getChild().get(2).getLogo());
                }
                indusAdapter.replaceData(indusDataWeikeyList);
                break;
            case R.id.host_task:
                if (homePage == null) {
                    return;
                }
                // Highlights the task tab and restores the task list: labels come from the task
                // groups with index 0 selected, and the task layout manager and adapter return to
                // taskRecycler.
                hostTaskTab.setBackgroundResource(2131558982);
                recommendTalentTab.setBackground(null);
                laborTab.setBackground(null);
                hostTaskTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                recommendTalentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                recommendTalentTab.setTypeface(Typeface.DEFAULT);
                hostTaskTab.setTypeface(Typeface.DEFAULT_BOLD);
                currentTab = 1;
                if (homePage.getHostTaskRecom() != null) {
                    tabTypes.clear();
                    for (int i = 0; i < homePage.getHostTaskRecom().getTaskTemp().size(); i++) {
                        boolean selected = (i == 0 ? true : false);
                        TabType tabType = new TabType(homePage.getHostTaskRecom().getTaskTemp().get(i).getIndus().getIndusName(), selected);
                        tabTypes.add(tabType);
                    }
                    tabAdapter.setList(tabTypes);
                    tabAdapter.notifyDataSetChanged();
                    taskRecycler.setLayoutManager(myLayoutManager);
                    taskRecycler.setAdapter(myAdapter);
                    // Both the group count and the first group's list are checked before taskList
                    // is refilled; otherwise the empty layout is shown.
                    if (homePage.getHostTaskRecom().getTaskTemp().size() > 0 && homePage.getHostTaskRecom().getTaskTemp().get(0).getTask() != null) {
                        taskList.clear();
                        taskList.addAll(homePage.getHostTaskRecom().getTaskTemp().get(0).getTask());
                        myAdapter.setList(taskList);
                        myAdapter.notifyDataSetChanged();
                        taskEmptyLayout.setVisibility(View.GONE);
                    } else {
                        taskEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.recommend_talent:
                if (homePage == null) {
                    return;
                }
                // Highlights the talent tab and shows the first recommended-talent group in a
                // vertical list.
                hostTaskTab.setBackground(null);
                recommendTalentTab.setBackgroundResource(2131558982);
                laborTab.setBackground(null);
                hostTaskTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                recommendTalentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                recommendTalentTab.setTypeface(Typeface.DEFAULT_BOLD);
                hostTaskTab.setTypeface(Typeface.DEFAULT);
                currentTab = 2;
                if (homePage.getRecommendTalent() != null) {
                    tabTypes.clear();
                    for (int i = 0; i < homePage.getRecommendTalent().size(); i++) {
                        boolean selected = (i == 0 ? true : false);
                        // Talent labels are padded with one space on each side.
                        TabType tabType = new TabType(" " + homePage.getRecommendTalent().get(i).getTitle() + " ", selected);
                        tabTypes.add(tabType);
                    }
                    tabAdapter.setList(tabTypes);
                    tabAdapter.notifyDataSetChanged();
                    taskRecycler.setLayoutManager(talentLayoutManager);
                    taskRecycler.setAdapter(talentAdapter);
                    if (homePage.getRecommendTalent().size() > 0 && homePage.getRecommendTalent().get(0).getChild() != null) {
                        talentChildList.clear();
                        talentChildList.addAll(homePage.getRecommendTalent().get(0).getChild());
                        talentAdapter.setList(talentChildList);
                        talentAdapter.notifyDataSetChanged();
                        taskEmptyLayout.setVisibility(View.GONE);
                    } else {
                        taskEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.labor:
                if (homePage == null) {
                    return;
                }
                // Highlights the labor tab and shows the first labor group in the two-column grid;
                // the list is cleared before the check, so missing data shows an empty grid.
                hostTaskTab.setBackground(null);
                recommendTalentTab.setBackground(null);
                laborTab.setBackgroundResource(2131558714);
                currentTab = 3;
                if (homePage.getLabor() != null) {
                    tabTypes.clear();
                    for (int i = 0; i < homePage.getLabor().size(); i++) {
                        boolean selected = (i == 0 ? true : false);
                        TabType tabType = new TabType(homePage.getLabor().get(i).getTitle(), selected);
                        tabTypes.add(tabType);
                    }

                    tabAdapter.setList(tabTypes);
                    tabAdapter.notifyDataSetChanged();

                    taskRecycler.setLayoutManager(laborLayoutManager);
                    taskRecycler.setAdapter(laborAdapter);
                    laborChildList.clear();
                    if (homePage.getLabor().size() > 0 && homePage.getLabor().get(0).getChild() != null) {
                        laborChildList.addAll(homePage.getLabor().get(0).getChild());
                    }
                    laborAdapter.setList(laborChildList);
                    laborAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMenuClick() {
        //跳转至H5
        Intent intent = new Intent(getActivity(), RestrictionActivity.class);
        intent.putExtra("title", activityAdTitle);
        intent.putExtra("url", activityAdUrl);
        intent.putExtra("isHtml", String.valueOf(1));
        intent.putExtra("share_data_flag", "sharescratch");
        startActivity(intent);
    }

    /**
     * Opens the limit explanation page; the url is relative and isHtml is "0", unlike the "1" used
     * for full web urls elsewhere.
     */
    class LimitExplainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
            intent.putExtra("title", getString(2131690130));
            intent.putExtra("url", "m.php?do=limit_explain");
            intent.putExtra("isHtml", String.valueOf(0));
            startActivity(intent);
        }
    }

    /**
     * The menu's second text button, opening the same limit explanation page with the same extras.
     */
    class LimitExplainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RestrictionActivity.class);
            intent.putExtra("title", getString(2131690130));
            intent.putExtra("url", "m.php?do=limit_explain");
            intent.putExtra("isHtml", String.valueOf(0));
            startActivity(intent);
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
            case 555666:
                //选择地址
                String city = (String) event.getData();
                cityText.setText(city);//城市栏
                cityUrl = "/index-city-" + city + "市.html";
                getData();
                break;
        }
    }


    /**
     * Builds one marquee row per BidCaseModel: the type picks one of two labels, and the HTML
     * content is rendered through Html.fromHtml.
     */
    private class BidCaseMarqueeFactory extends MarqueeFactory<LinearLayout, BidCaseModel> {
        private LayoutInflater mInflater;

        public BidCaseMarqueeFactory(Context mContext) {
            super(mContext);
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public LinearLayout generateMarqueeItemView(BidCaseModel data) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            LinearLayout mView = (LinearLayout) mInflater.inflate(2131493314, null);
            TextView type = (TextView) mView.findViewById(R.id.marqueue_type);
            if (data.getType() == 1) {
                type.setText("交易看板");
            } else {
                type.setText("新闻动态");
            }
            TextView mTextContentOne = (TextView) mView.findViewById(R.id.marqueue_include_text);
            mTextContentOne.setText(Html.fromHtml(data.getContentOne()));
            return mView;
        }
    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState loadState, String message) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        WKToast.show(getContext(),message);
    }

    @Override
    public void onResume() {
        // Logs the resume and then defers to the base class.
        L.e("MessageFragment onResume");
        super.onResume();
    }

}
