/*
 * Builds a tool home screen: a banner carousel, a horizontal recommendation row, two tool grids, a
 * tabbed enterprise-service grid with up to two action buttons, and a grid of link cards. initView
 * wires every view and adapter, shows a loading dialog, then starts three separate loads through
 * homeRepository: banners, the tool-home payload and link cards. Each success callback clears a
 * backing list, refills it and passes it to its adapter. The tool-home payload is kept in
 * toolHome, and selectServiceTab reads it later to switch the enterprise grid between services.
 * Pull-to-refresh reruns the three loads and reselects the first tab, and item taps open detail,
 * purchase or web screens.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.GjscActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.OpenHonestyActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.ToolDetailsActivity;
import com.milanix.app.union.ToolManagerBuyActivity;
import com.milanix.app.union.WitkeyActivity;
import com.milanix.app.union.adapter.HomeRecommendAdapter;
import com.milanix.app.union.adapter.LinkItemAdapter;
import com.milanix.app.union.adapter.ToolListAdapter;
import com.milanix.app.union.model.HomeBanner;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ToolHome;
import com.milanix.networklib.bean.ToolItem;
import com.milanix.networklib.bean.gdtj;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.stx.xhb.androidx.XBanner;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.util.LogUtil;

/**
 * Acts as the click listener for the four service tabs, routed through onClick, and as the
 * pull-to-refresh listener for refreshLayout.
 */
public class GjscFragment extends BaseAsyncFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Its refresh animation is ended only in the two getData callbacks. The banner and link-card
     * loads leave it running.
     */
    private SmartRefreshLayout refreshLayout;
    private XBanner bannerView;
    /**
     * Uses a horizontal LinearLayoutManager and is fed from homeRecommendList.
     */
    private RecyclerView homeRecommendRecycler;

    private RecyclerView witkeyToolRecycler;
    private RecyclerView taskToolRecycler;
    private RecyclerView enterpriseToolRecycler;
    private RecyclerView gdtjRecycler;
    /**
     * Hidden by getData when the payload has no enterprise service list at all. An empty list
     * leaves it visible.
     */
    private LinearLayoutCompat serviceTabBar;
    /**
     * The four tabs map in order to enterpriseServices positions 0..3, and their labels come from
     * each service's product text.
     */
    TextView tabFirst;
    TextView tabSecond;
    TextView tabThird;
    TextView tabFourth;
    /**
     * Both buttons show the titles of children 4 and 5 of the selected service and open the
     * purchase page for those children. They are hidden when the service has fewer than five
     * children.
     */
    TextView actionButtonFirst;
    TextView actionButtonSecond;
    /**
     * Hidden in initView when the host is a GjscActivity, and again whenever hidePromo is called.
     */
    ConstraintLayout promoLayout;

    /**
     * Holds the last payload that arrived with a true status. It stays null until then, and
     * selectServiceTab returns early while it is null. A failed or false-status load leaves the
     * earlier payload in place.
     */
    private ToolHome toolHome;
    /**
     * Each adapter is built around one of the ArrayList fields below and gets the same list back
     * from setList. The load callbacks clear and refill that list in place instead of replacing
     * it.
     */
    private HomeRecommendAdapter homeRecommendAdapter;
    /**
     * Rebuilt on each successful banner load and handed to bannerView as its page data.
     */
    private ArrayList<HomeBanner> banners = new ArrayList<>();
    private ArrayList<ToolHome.HomeRecommend> homeRecommendList = new ArrayList<>();
    private ToolListAdapter witkeyToolAdapter;
    private ToolListAdapter taskToolAdapter;
    private ToolListAdapter enterpriseToolAdapter;
    private LinkItemAdapter gdtjAdapter;
    /**
     * These three lists back the witkey, task and enterprise tool grids. enterpriseToolList is
     * refilled per selected tab.
     */
    private ArrayList<ToolItem> witkeyToolList = new ArrayList<>();
    private ArrayList<ToolItem> taskToolList = new ArrayList<>();
    private ArrayList<ToolItem> enterpriseToolList = new ArrayList<>();
    /**
     * Backs the link-card grid. loadAppCards replaces its contents wholesale.
     */
    private ArrayList<gdtj> gdtjList = new ArrayList<>();
    /**
     * Each load here reports through two callbacks, one for the BaseBean result and one for an
     * ApiException. initData registers the repository as a lifecycle observer, and onDestroy
     * removes it.
     */
    private HomeRepository homeRepository = new HomeRepository();


    //加载轮播图
    public void loadBanners() {
        // Requests the ad group keyed "APP_TOOL_SLIDE". A false status changes nothing, so the
        // banners from the last good load stay on screen.
        homeRepository.loadAd("APP_TOOL_SLIDE", new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> adBeanBaseBean) {
                if (adBeanBaseBean.getStatus()) {
                    // banners is cleared before the ad group is checked. With a null group the
                    // method returns without calling setBannerData, so the carousel keeps whatever
                    // data it was last given.
                    banners.clear();
                    if (adBeanBaseBean.getData().getAdgroup()==null){
                        return null;
                    }
                    // Copies five fields of each ad into a HomeBanner. status picks the in-app
                    // target, and is_other decides between in-app routing and an external VIEW
                    // intent.
                    for (int i = 0; i < adBeanBaseBean.getData().getAdgroup().size(); i++) {
                        HomeBanner bean = new HomeBanner();
                        bean.setUrl(adBeanBaseBean.getData().getAdgroup().get(i).getAd_url());
                        bean.setImgUrl(adBeanBaseBean.getData().getAdgroup().get(i).getAd_file());
                        bean.setAd_name(adBeanBaseBean.getData().getAdgroup().get(i).getAd_name());
                        bean.setStatus(adBeanBaseBean.getData().getAdgroup().get(i).getStatus());
                        bean.setIs_other(adBeanBaseBean.getData().getAdgroup().get(i).is_other());
                        banners.add(bean);
                    }
                    // Pages are inflated from item_home_banner. The image loader set next fills
                    // each page's view with id image from that banner's image URL.
                    bannerView.setBannerData(R.layout.item_home_banner, banners);
                    bannerView.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            HomeBanner banner1 = (HomeBanner) model;
                            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
                            image.setImageURI(banner1.getImgUrl());
                        }
                    });
                    // The listener is set again on each successful load, replacing the previous
                    // one, so the routing always matches the current banner list.
                    bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner banner1 = (HomeBanner) model;
                            // An is_other of 0 routes inside the app by status. Any other value
                            // treats the URL as a link for the system to open.
                            if (banner1.getIs_other() == 0) {
                                // Statuses 0, 1, 2, 3, 4, 5 and 9 are handled, and any other
                                // status does nothing on tap. Example: status 3 with a non-empty
                                // URL opens RestrictionActivity with that URL and the ad name as
                                // title.
                                switch (banner1.getStatus()) {
                                    case 0://悬赏任务详情页
                                        // Statuses 0 and 1 need a stored access token. Without
                                        // one, requireLogin opens phone login and the break skips
                                        // the navigation, so the user must tap again after logging
                                        // in.
                                        if (!isLogin()) {
                                            requireLogin();
                                            break;
                                        }
                                        Intent taskIntent = new Intent(getActivity(), TaskDetailsActivity.class);
                                        // For status 0 the banner URL field carries the task id,
                                        // passed under "taskid".
                                        taskIntent.putExtra("taskid", banner1.getUrl());
                                        startActivity(taskIntent);
                                        break;
                                    case 1://威客详情页
                                        if (!isLogin()) {
                                            requireLogin();
                                            break;
                                        }
                                        ShopHomepageActivity.start(getActivity(), banner1.getUrl());
                                        break;
                                    case 2://服务详情页

                                        // Service detail gets an empty first argument and the
                                        // banner URL as the second. No login check is made for
                                        // this status.
                                        ServiceDetailActivity.newInstance(getActivity(), "", banner1.getUrl());
                                        break;
                                    case 9:
                                        Intent intent3 = new Intent(getActivity(), WitkeyActivity.class);
                                        startActivity(intent3);
                                        break;

                                    case 5://工具购买页

                                        // Opens the purchase page with a ToolManagerData of type 1
                                        // and no "id" extra, unlike the enterprise action buttons,
                                        // which add the child's product id.
                                        ToolManagerData bo = new ToolManagerData();
                                        bo.setType(1);
                                        Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                                        toolManagerIntent.putExtra("toolManagerDataBo", bo);
                                        startActivity(toolManagerIntent);

                                        break;

                                    case 3://跳转
                                    case 4:
                                        // Statuses 3 and 4 share this path. An empty URL returns
                                        // from the listener, so nothing opens.
                                        if (TextUtil.isEmpty(banner1.getUrl()))
                                            return;
                                        Intent i = new Intent(getActivity(), RestrictionActivity.class);
                                        i.putExtra("url", banner1.getUrl());
                                        // isHtml is passed as the string "1", the same form the
                                        // link-card tap uses.
                                        i.putExtra("isHtml", String.valueOf(1));
                                        i.putExtra("title", banner1.getAd_name());
                                        i.putExtra("share_data_flag", "sharescratch");
                                        startActivity(i);
                                        break;
                                }
                            } else {
                                // Builds an ACTION_VIEW intent from the banner URL so any
                                // installed app that handles the link can open it.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(banner1.getUrl());
                                intent.setData(content_url);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // No app can open this link; the tap is ignored.
                                }
                            }

                        }
                    });
                    bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            public Unit invoke(ApiException e) {
                // A failed banner request shows the error message and leaves the current banners
                // untouched.
                showToast(e.getErrorMessage());
                return null;
            }
        });
    }

    public void loadAppCards() {
        // On a true status the link-card list is fully replaced by the payload and handed to
        // gdtjAdapter. A false status keeps the old cards.
        homeRepository.loadGdtjList(new Function1<BaseBean<? extends ArrayList<gdtj>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<? extends ArrayList<gdtj>> arrayListBaseBean) {
                if (arrayListBaseBean.getStatus()) {
                    gdtjList.clear();
                    gdtjList.addAll(arrayListBaseBean.getData());
                    gdtjAdapter.setList(gdtjList);

                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Errors here are shown through ToastUtils, unlike the banner load, which uses
                // showToast.
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Checks the stored token again before opening phone login from the host activity, so a
     * logged-in user triggers nothing.
     */
    public void requireLogin() {
        if (!isLogin()) {
            JumpHelper.startPhoneLogin(getActivity());
        }
    }

    /**
     * Maps tab index 1..4 to enterpriseServices position 0..3. It highlights that tab and shows
     * that service's children in the enterprise list. An index outside 1..4 changes nothing. It
     * returns early, leaving the UI untouched, when toolHome, the service list or that service's
     * child list is null, or the list has no such service.
     */
    public void selectServiceTab(int index) {
        // The four cases share one shape. Case n guards on service n-1, highlights tab n, refills
        // the enterprise grid from that service's children and then sets up the action buttons
        // from its child count.
        switch (index) {
            case 1:
                if (toolHome == null) {
                    return;
                }
                if (toolHome.getEnterpriseServices() == null) {
                    return;
                }
                // The isEmpty test runs before get(0), so an empty service list returns instead of
                // throwing. Cases 2 to 4 use size < n for the same guard.
                if (toolHome.getEnterpriseServices().isEmpty() || toolHome.getEnterpriseServices().get(0).getChild() == null) {
                    return;
                }

                // Only the chosen tab gets a background. The other three are cleared, and the
                // selected state and bold typeface follow the same tab so the highlight stays
                // exclusive.
                tabFirst.setBackgroundResource(2131558781);
                tabSecond.setBackground(null);
                tabThird.setBackground(null);
                tabFourth.setBackground(null);
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFourth.setSelected(false);
                tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Cleared and refilled in place because enterpriseToolAdapter holds this very list
                // instance.
                enterpriseToolList.clear();
                enterpriseToolList.addAll(toolHome.getEnterpriseServices().get(0).getChild());
                // Tabs 1 and 3 set adapter style 3, and tab 2 sets style 4.
                enterpriseToolAdapter.setStyle(3);
                enterpriseToolAdapter.setList(enterpriseToolList);
                // The child count picks the buttons. Exactly 5 shows only the first button, for
                // child 4. More than 5 shows both, for children 4 and 5. Fewer than 5 hides both.
                // Example: 6 children give buttons titled child[4] and child[5], and all six also
                // appear in the grid.
                if (toolHome.getEnterpriseServices().get(0).getChild().size() == 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.GONE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(0).getChild().get(4).getTitle());

                    // The listener reads toolHome when it is clicked, not when the tab is chosen.
                    // If a refresh has replaced toolHome since then, the id comes from the newer
                    // payload at the same positions.
                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            // The purchase page gets a type-1 ToolManagerData plus the product id
                            // of child 4 under "id".
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                } else if (toolHome.getEnterpriseServices().get(0).getChild().size() > 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.VISIBLE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(0).getChild().get(4).getTitle());
                    actionButtonSecond.setText(toolHome.getEnterpriseServices().get(0).getChild().get(5).getTitle());
                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                    // The second button opens the purchase page for child 5 in the same way.
                    actionButtonSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(0).getChild().get(5).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });
                } else {
                    // Fewer than five children means no child at index 4, so both buttons are
                    // hidden.
                    actionButtonFirst.setVisibility(View.GONE);
                    actionButtonSecond.setVisibility(View.GONE);
                }


                break;
            // Same steps as tab 1, for service index 1 with adapter style 4.
            case 2:
                if (toolHome == null) {
                    return;
                }
                if (toolHome.getEnterpriseServices() == null) {
                    return;
                }
                // Needs at least two services before get(1) is reached.
                if (toolHome.getEnterpriseServices().size() < 2 || toolHome.getEnterpriseServices().get(1).getChild() == null) {
                    return;
                }
                tabFirst.setBackground(null);
                tabSecond.setBackgroundResource(2131558784);
                tabThird.setBackground(null);
                tabFourth.setBackground(null);
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                tabFourth.setSelected(false);
                tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                enterpriseToolList.clear();
                enterpriseToolList.addAll(toolHome.getEnterpriseServices().get(1).getChild());
                enterpriseToolAdapter.setStyle(4);
                enterpriseToolAdapter.setList(enterpriseToolList);

                // Same 5 / more-than-5 / fewer rule, applied to the second service's children.
                if (toolHome.getEnterpriseServices().get(1).getChild().size() == 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.GONE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(1).getChild().get(4).getTitle());

                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                } else if (toolHome.getEnterpriseServices().get(1).getChild().size() > 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.VISIBLE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(1).getChild().get(4).getTitle());
                    actionButtonSecond.setText(toolHome.getEnterpriseServices().get(1).getChild().get(5).getTitle());
                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });

                    actionButtonSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(1).getChild().get(5).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });

                } else {
                    actionButtonFirst.setVisibility(View.GONE);
                    actionButtonSecond.setVisibility(View.GONE);
                }


                break;
            // Same steps as tab 1, for service index 2 with adapter style 3.
            case 3:
                if (toolHome == null) {
                    return;
                }
                if (toolHome.getEnterpriseServices() == null) {
                    return;
                }
                // Needs at least three services before get(2) is reached.
                if (toolHome.getEnterpriseServices().size() < 3 || toolHome.getEnterpriseServices().get(2).getChild() == null) {
                    return;
                }
                tabFirst.setBackground(null);
                tabSecond.setBackground(null);
                tabThird.setBackgroundResource(2131558787);
                tabFourth.setBackground(null);
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                tabFourth.setSelected(false);
                tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabThird.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                enterpriseToolList.clear();
                enterpriseToolList.addAll(toolHome.getEnterpriseServices().get(2).getChild());
                enterpriseToolAdapter.setStyle(3);
                enterpriseToolAdapter.setList(enterpriseToolList);

                // Button rule for the third service's children, with ids taken from positions 4
                // and 5.
                if (toolHome.getEnterpriseServices().get(2).getChild().size() == 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.GONE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(2).getChild().get(4).getTitle());

                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                } else if (toolHome.getEnterpriseServices().get(2).getChild().size() > 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.VISIBLE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(2).getChild().get(4).getTitle());
                    actionButtonSecond.setText(toolHome.getEnterpriseServices().get(2).getChild().get(5).getTitle());
                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });

                    actionButtonSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(2).getChild().get(5).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });

                } else {
                    actionButtonFirst.setVisibility(View.GONE);
                    actionButtonSecond.setVisibility(View.GONE);
                }


                break;
            // Same steps for service index 3. This case makes no setStyle call before refilling
            // the list.
            case 4:
                if (toolHome == null) {
                    return;
                }
                if (toolHome.getEnterpriseServices() == null) {
                    return;
                }
                // Needs at least four services before get(3) is reached.
                if (toolHome.getEnterpriseServices().size() < 4 || toolHome.getEnterpriseServices().get(3).getChild() == null) {
                    return;
                }
                tabFirst.setBackground(null);
                tabSecond.setBackground(null);
                tabThird.setBackground(null);
                tabFourth.setBackgroundResource(2131558788);
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                tabFourth.setSelected(true);
                tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabThird.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabFourth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                enterpriseToolList.clear();
                enterpriseToolList.addAll(toolHome.getEnterpriseServices().get(3).getChild());
                enterpriseToolAdapter.setList(enterpriseToolList);
                // Button rule for the fourth service's children.
                if (toolHome.getEnterpriseServices().get(3).getChild().size() == 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.GONE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(3).getChild().get(4).getTitle());

                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                } else if (toolHome.getEnterpriseServices().get(3).getChild().size() > 5) {
                    actionButtonFirst.setVisibility(View.VISIBLE);
                    actionButtonSecond.setVisibility(View.VISIBLE);
                    actionButtonFirst.setText(toolHome.getEnterpriseServices().get(3).getChild().get(4).getTitle());
                    actionButtonSecond.setText(toolHome.getEnterpriseServices().get(3).getChild().get(5).getTitle());
                    actionButtonFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(4).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });


                    actionButtonSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolManagerBuyActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", toolHome.getEnterpriseServices().get(3).getChild().get(5).getProduct_id());
                            startActivity(toolManagerIntent);
                        }
                    });
                } else {
                    actionButtonFirst.setVisibility(View.GONE);
                    actionButtonSecond.setVisibility(View.GONE);
                }


                break;
        }

    }

    /**
     * Hides the promo section. initView does the same when the host is a GjscActivity.
     */
    public void hidePromo() {
        promoLayout.setVisibility(View.GONE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates fragment_home_gjsc with attachToRoot set to false, so inflate returns the view
        // without adding it to container.
        return inflater.inflate(R.layout.fragment_home_gjsc, container, false);
    }

    /**
     * Set only by the link-card tap, to the last RestrictionActivity intent it started.
     */
    Intent lastIntent;

    /**
     * Loads the tool-home payload. Both callbacks first run refreshLayout.finishRefresh() and
     * dissprogressDialog(), so the loading dialog shown in initView is dismissed on success and on
     * error alike. The banner and link-card loads do not dismiss it.
     */
    public void getData() {
        homeRepository.loadToolHome(new Function1<BaseBean<ToolHome>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ToolHome> toolHomeBaseBean) {
                // Both steps run before the status check, so even a false status stops the spinner
                // and dismisses the dialog.
                refreshLayout.finishRefresh();
                dissprogressDialog();
                if (toolHomeBaseBean.getStatus()) {
                    // toolHome is stored first so that any later tab switch reads this payload.
                    toolHome = toolHomeBaseBean.getData();
                    homeRecommendList.clear();
                    // The recommendation, task and witkey lists are each cleared and refilled from
                    // the payload, then handed back to their adapters.
                    homeRecommendList.addAll(toolHomeBaseBean.getData().getHomeRecommend());
                    homeRecommendAdapter.setList(homeRecommendList);
                    taskToolList.clear();
                    taskToolList.addAll(toolHomeBaseBean.getData().getTaskToolRecommend());
                    taskToolAdapter.setList(taskToolList);
                    witkeyToolList.clear();
                    witkeyToolList.addAll(toolHomeBaseBean.getData().getWitkeyToolRecommend());
                    witkeyToolAdapter.setList(witkeyToolList);
                    // A null service list hides the whole tab bar. Any non-null list, even an
                    // empty one, leaves the bar in its current state.
                    if (toolHomeBaseBean.getData().getEnterpriseServices() == null) {
                        serviceTabBar.setVisibility(View.GONE);
                    } else {
                        // With two or more services, the first two tabs are labelled and tabs 3
                        // and 4 are hidden, then shown again as the count allows. Example: 3
                        // services label tabs 1 to 3 and leave tab 4 gone. With one service the
                        // labels are not touched.
                        if (toolHomeBaseBean.getData().getEnterpriseServices().size() >= 2) {
                            tabFirst.setText(toolHomeBaseBean.getData().getEnterpriseServices().get(0).getProduct());
                            tabSecond.setText(toolHomeBaseBean.getData().getEnterpriseServices().get(1).getProduct());
                            tabThird.setVisibility(View.GONE);
                            tabFourth.setVisibility(View.GONE);
                            if (toolHomeBaseBean.getData().getEnterpriseServices().size() >= 3) {
                                tabThird.setText(toolHomeBaseBean.getData().getEnterpriseServices().get(2).getProduct());
                                tabThird.setVisibility(View.VISIBLE);
                            }
                            if (toolHomeBaseBean.getData().getEnterpriseServices().size() >= 4) {
                                tabFourth.setText(toolHomeBaseBean.getData().getEnterpriseServices().get(3).getProduct());
                                tabFourth.setVisibility(View.VISIBLE);
                            }
                        }

                        // Loads the first service's children straight into the enterprise grid.
                        // This skips selectServiceTab, so the tab highlight, adapter style and
                        // action buttons are not updated here.
                        if (!toolHomeBaseBean.getData().getEnterpriseServices().isEmpty() && toolHomeBaseBean.getData().getEnterpriseServices().get(0).getChild() != null) {
                            enterpriseToolList.clear();
                            enterpriseToolList.addAll(toolHomeBaseBean.getData().getEnterpriseServices().get(0).getChild());
                            enterpriseToolAdapter.setList(enterpriseToolList);
                        }
                    }
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // A failed load also ends the refresh and dismisses the dialog, then shows the
                // message. toolHome and all lists keep their previous contents.
                refreshLayout.finishRefresh();
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with getLifecycle().removeObserver(homeRepository) in onDestroy; keep the two calls together.
        getLifecycle().addObserver(homeRepository);
        // Needed for onMessageEvent to receive events. onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View createView) {
        // All views and adapters are set up before the loads at the end of this method, because
        // the load callbacks call setList on these adapters.
        promoLayout = createView.findViewById(R.id.promoWrapper);
        refreshLayout = createView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        bannerView = createView.findViewById(R.id.banner_view);
        SimpleDraweeView gdtj = createView.findViewById(R.id.gdtj);
        // The promo section is hidden when the host activity is a GjscActivity.
        if (getActivity() instanceof GjscActivity) {
            promoLayout.setVisibility(View.GONE);
        }
        homeRecommendRecycler = createView.findViewById(R.id.home_recommend);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeRecommendRecycler.setLayoutManager(mLayoutManager);
        // A tap on a recommendation either opens the honesty screen or, for any other title, asks
        // for storage permission and then opens tool details.
        homeRecommendAdapter = new HomeRecommendAdapter(R.layout.item_tool_home_recommend, homeRecommendList, new HomeRecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(ToolHome.HomeRecommend item, int position) {
                // A title equal to "诚信卫士" opens OpenHonestyActivity with "from" set to 1 and asks
                // for no permission.
                if (item.getTitle().equals("诚信卫士")) {
                    Intent intent4 = new Intent();
                    intent4.setClass(getActivity(), OpenHonestyActivity.class);
                    intent4.putExtra("from", 1);
                    startActivity(intent4);
                } else {
                    // Requests MANAGE_EXTERNAL_STORAGE through XXPermissions with a
                    // PermissionInterceptor. Navigation happens only in the callback.
                    XXPermissions permissionHelper = XXPermissions.with(getActivity());
                    permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                    permissionHelper.interceptor(new PermissionInterceptor());
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permission, boolean all) {
                            // Tool details open only when every requested permission is granted,
                            // with a type-1 ToolManagerData, the item's product id and type
                            // "witkey_tool". A partial grant shows a toast instead.
                            if (all) {
                                ToolManagerData bo = new ToolManagerData();
                                bo.setType(1);
                                Intent toolManagerIntent = new Intent(getActivity(), ToolDetailsActivity.class);
                                toolManagerIntent.putExtra("toolManagerDataBo", bo);
                                // Recommendation items expose their id through getProductId, while
                                // ToolItem uses getProduct_id.
                                toolManagerIntent.putExtra("id", item.getProductId());
                                toolManagerIntent.putExtra("type", "witkey_tool");
                                LogUtil.d("dev:id", item.getProductId() + "");
                                startActivity(toolManagerIntent);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }


                        @Override
                        public void onDenied(List<String> permission, boolean never) {
                            // A permanent denial shows a toast and opens the app's permission
                            // settings. An ordinary denial shows a toast only.
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity(), permission);
                            } else {
                                showToast("获取存储权限失败");
                            }
                        }
                    });
                }

            }
        });
        homeRecommendRecycler.setAdapter(homeRecommendAdapter);
        witkeyToolRecycler = createView.findViewById(R.id.witkey_tool_list);
        // Two-column staggered grid for the witkey tools.
        witkeyToolRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        // The last constructor argument is 1 here, 2 for task tools and 3 for enterprise tools.
        // The enterprise adapter's style is later changed through setStyle.
        witkeyToolAdapter = new ToolListAdapter(R.layout.item_home_toolwitkey, witkeyToolList, new ToolListAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(ToolItem item, int position) {
                // Same routing as the recommendation row: the fixed title goes to the honesty
                // screen, and any other title goes through the permission request to tool details.
                if (item.getTitle().equals("诚信卫士")) {
                    Intent intent4 = new Intent();
                    intent4.setClass(getActivity(), OpenHonestyActivity.class);
                    intent4.putExtra("from", 1);
                    startActivity(intent4);
                } else {
                    XXPermissions permissionHelper = XXPermissions.with(getActivity());
                    permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                    permissionHelper.interceptor(new PermissionInterceptor());
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permission, boolean all) {
                            if (all) {
                                ToolManagerData bo = new ToolManagerData();
                                bo.setType(1);
                                Intent toolManagerIntent = new Intent(getActivity(), ToolDetailsActivity.class);
                                toolManagerIntent.putExtra("toolManagerDataBo", bo);
                                toolManagerIntent.putExtra("id", item.getProduct_id());
                                toolManagerIntent.putExtra("type", "witkey_tool");
                                LogUtil.d("dev:id", item.getProduct_id() + "");
                                startActivity(toolManagerIntent);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }


                        @Override
                        public void onDenied(List<String> permission, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity(), permission);
                            } else {
                                showToast("获取存储权限失败");
                            }
                        }
                    });
                }
            }
        }, 1);
        witkeyToolRecycler.setAdapter(witkeyToolAdapter);
        taskToolRecycler = createView.findViewById(R.id.task_tool_list);
        // Task tools use a regular two-column grid, not the staggered layout used by the other
        // tool lists.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        taskToolRecycler.setLayoutManager(gm);
        taskToolAdapter = new ToolListAdapter(R.layout.item_home_toolwitkey, taskToolList, new ToolListAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(ToolItem item, int position) {
                // Same title check and permission flow as the witkey list.
                if (item.getTitle().equals("诚信卫士")) {
                    Intent intent4 = new Intent();
                    intent4.setClass(getActivity(), OpenHonestyActivity.class);
                    intent4.putExtra("from", 1);
                    startActivity(intent4);
                } else {
                    XXPermissions permissionHelper = XXPermissions.with(getActivity());
                    permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                    permissionHelper.interceptor(new PermissionInterceptor());
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permission, boolean all) {
                            if (all) {
                                ToolManagerData bo = new ToolManagerData();
                                bo.setType(1);
                                Intent toolManagerIntent = new Intent(getActivity(), ToolDetailsActivity.class);
                                toolManagerIntent.putExtra("toolManagerDataBo", bo);
                                toolManagerIntent.putExtra("id", item.getProduct_id());
                                toolManagerIntent.putExtra("type", "witkey_tool");
                                LogUtil.d("dev:id", item.getProduct_id() + "");
                                startActivity(toolManagerIntent);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }


                        @Override
                        public void onDenied(List<String> permission, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getActivity(), permission);
                            } else {
                                showToast("获取存储权限失败");
                            }
                        }
                    });
                }
            }
        }, 2);
        taskToolRecycler.setAdapter(taskToolAdapter);
        // The tab views are found here, and their clicks all go to this fragment's onClick.
        serviceTabBar = createView.findViewById(R.id.tabGroup);
        tabFirst = createView.findViewById(R.id.tab_first_bar);
        tabSecond = createView.findViewById(R.id.tab_second_bar);
        tabThird = createView.findViewById(R.id.tab_third_bar);
        tabFourth = createView.findViewById(R.id.tab_fourth_bar);
        actionButtonFirst = createView.findViewById(R.id.actionHonestyWatch);
        actionButtonSecond = createView.findViewById(R.id.actionAccountSubject);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabFourth.setOnClickListener(this);
        // Marks the first tab selected before any data arrives. Its background and bold typeface
        // are applied only when selectServiceTab(1) succeeds.
        tabFirst.setSelected(true);
        enterpriseToolRecycler = createView.findViewById(R.id.enterprise_tool_list);
        enterpriseToolRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        // Enterprise tool taps make no title check. Every tap goes through the storage permission
        // request before tool details open.
        enterpriseToolAdapter = new ToolListAdapter(R.layout.item_home_toolenterprise, enterpriseToolList, new ToolListAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(ToolItem item, int position) {
                XXPermissions permissionHelper = XXPermissions.with(getActivity());
                permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.interceptor(new PermissionInterceptor());
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean all) {
                        if (all) {
                            ToolManagerData bo = new ToolManagerData();
                            bo.setType(1);
                            Intent toolManagerIntent = new Intent(getActivity(), ToolDetailsActivity.class);
                            toolManagerIntent.putExtra("toolManagerDataBo", bo);
                            toolManagerIntent.putExtra("id", item.getProduct_id());
                            toolManagerIntent.putExtra("type", "witkey_tool");
                            LogUtil.d("dev:id", item.getProduct_id() + "");
                            startActivity(toolManagerIntent);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }


                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permission);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }
                });
            }
        }, 3);
        enterpriseToolRecycler.setAdapter(enterpriseToolAdapter);
        // Two-column staggered grid for the link cards.
        gdtjRecycler = createView.findViewById(R.id.gdtj_recycler);
        gdtjRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        gdtjAdapter = new LinkItemAdapter(R.layout.item_linkcard, gdtjList, new LinkItemAdapter.OnLinkItemClickListener() {
            @Override
            public void onLinkItemClick(gdtj item, int position) {

                // A link-card tap opens RestrictionActivity with the card's app URL, title and
                // isHtml "1", and asks for no permission. requireActivity throws if the fragment
                // is not attached.
                lastIntent = new Intent(requireActivity(), RestrictionActivity.class);
                lastIntent.putExtra("url", item.getApp_url());
                lastIntent.putExtra("title", item.getTitle());
                lastIntent.putExtra("isHtml", "1");
                startActivity(lastIntent);
            }
        });
        gdtjRecycler.setAdapter(gdtjAdapter);
        // The dialog shown here is dismissed only by the getData callbacks.
        showLoadingProgressDialog();
        // The three loads are started one after another and do not depend on each other. Each
        // callback updates only its own list.
        loadBanners();
        getData();
        loadAppCards();
    }

    @Override
    public boolean isLogin() {
        // TextUtils.isEmpty treats a null token and an empty token alike, so both count as logged
        // out.
        if (TextUtils.isEmpty(SharedManager.getInstance(getActivity()).getUser_Access_Token())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Starts the same three loads as initView. The refresh animation stops when getData's
        // callback runs.
        loadBanners();
        getData();
        loadAppCards();
        // Reselects the first tab using whatever toolHome currently holds, which may be the
        // previous payload. It returns early if none has arrived yet.
        selectServiceTab(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Maps each tab view id to tab numbers 1 to 4. Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.tab_first_bar:
                selectServiceTab(1);
                break;
            case R.id.tab_second_bar:
                selectServiceTab(2);
                break;
            case R.id.tab_third_bar:
                selectServiceTab(3);
                break;
            case R.id.tab_fourth_bar:
                selectServiceTab(4);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initData.
        getLifecycle().removeObserver(homeRepository);
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent msg) {
        // Runs on the main thread and only logs. A code equal to EventBusConfig.WXTS adds a second
        // log line and triggers nothing else.
        Log.i("mylog", "BaseActivity Bus");
        if (msg.getCode() == EventBusConfig.WXTS) {
            Log.i("mylog", "BaseActivity Bus 极光");

        }
    }


    /**
     * Left empty. Every load shown in this fragment reports through homeRepository callbacks.
     */
    @Override
    public void onRequestSuccess(int tag, String tip, String json, HttpResult.HttpResultLoadState state, String method) {

    }

    @Override
    public void onRequestFail(int dlgType, HttpResult.HttpResultStatus errorCode, HttpResult.HttpResultLoadState loadState, String reason) {
        // Shows the failure reason as a toast through WKToast.
        WKToast.show(getContext(), reason);
    }


    @Override
    public void onResume() {
        // Logs a message, then runs the base onResume.
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    protected void singleLogin() {
        // Hands single-login handling to SingleLoginHelper with the host activity and an empty
        // string.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }
}
