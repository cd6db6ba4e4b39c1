/*
 * Shows one shop service: it loads the service record, fills a banner, price and shop header, and
 * builds three tabs for details, comments and guarantee. initData reads the shop and service ids
 * from the launching intent, and loadData, called from initView and again on retry or event code
 * 10, asks ShopRepository for the service record and, when logged in, its favourite status.
 * Repository results come back through the Unit-returning callbacks, and a successful record
 * reaches bindServiceInfo, which builds the pager. Favouriting, contacting, hiring, sharing and
 * editing are driven from onClick. The edit and share-report requests use the older TaskApi path,
 * whose replies arrive in onRequestSuccess keyed by a numeric code.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.fragment.ServiceDetailFragment;
import com.milanix.app.union.fragment.ServiceGuaranteeFragment;
import com.milanix.app.union.fragment.ShopEvaluationFragment;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.model.XBannerData;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.rongim.messagemodel.TaskCardMessage;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.util.ServiceSendChecker;
import com.milanix.app.union.widget.PagerSlidingTabStrip;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.ServiceReadTable;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.jsonencode.ServiceDetailDataJson;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.ServiceDetailData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FavBean;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.TaskIntentData;
import com.stx.xhb.androidx.XBanner;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each header view and bottom-bar button registers this activity as its click listener, so every
 * tap is routed through the single onClick switch on view id.
 */
public class ServiceDetailActivity extends BehaviorTrackingActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private WkRelativeLayout loadingLayout;
    private XBanner banner;
    private TextView titleText;
    private TextView categoryText;
    private TextView saleNumText;
    private TextView currencyText;
    private TextView priceText;
    private TextView unitText;
    private LinearLayout shopLayout;
    private ImageView shopAvatar;
    private TextView shopNameText;
    private ImageView shopLevelImage;
    private TextView workLevelText;
    private RatingBar shopRatingBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Rebuilt on every setupViewPager call and indexed in step with tabTitles, so position N of
     * the pager maps to the same entry in both lists.
     */
    private List<BaseNotifyFragment> fragments;
    /**
     * Cleared and refilled in setupViewPager; getPageTitle reads it by position, so it must hold
     * exactly as many entries as fragments.
     */
    private List<String> tabTitles = new ArrayList<String>();
    private LinearLayout bottomBarLayout;
    private LinearLayout favLayout;
    private ImageView favIcon;
    private TextView contactText;
    private TextView hireText;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy; the same instance
     * is handed to all three tab fragments so they issue their requests through it.
     */
    private ShopRepository shopRepository = new ShopRepository();

    private ServiceDetailFragment detailFragment;
    private ShopEvaluationFragment commentFragment;
    private ServiceGuaranteeFragment guaranteeFragment;

    private ShareData shareData;
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Recreated on each bind that has slide pictures, in banner order, so a banner position can be
     * passed straight to the photo wall as its start index.
     */
    private ArrayList<PhotoWallModel> photoWallModels;
    /**
     * Built lazily on the first share tap from the shareData of that moment and then reused for
     * later taps.
     */
    private SharePopup shareDialog;//分享弹窗

    /**
     * Starts as the intent extra but is replaced by the shop id from the loaded record when that
     * is non-empty; favourites, the shop page and comments use the current value.
     */
    private String shopId;
    private String serviceId;
    private SharedManager sharedManager;

    /**
     * Null until a successful service-info reply; click handlers check it and its shop and service
     * parts before use.
     */
    private ServiceInfoBean serviceInfo;

    /**
     * Any server value other than 1 is treated as not favourited, so tapping the favourite button
     * then sends an add request.
     */
    private int favState = 0;//0 未收藏 1已收藏

    private LinearLayout editLayout;

    /**
     * Banner is square-ish: full window width minus 30dp of margin, e.g. a 1080px-wide screen at
     * density 3 gives 1080 - 90 = 990px.
     */
    private int getBannerHeight() {
        return DeviceUtil.getWindowWidth(this) - DensityUtil.dp2px(this, 30.0F);
    }

    /**
     * Appends a photo-wall entry for a single URL with empty id and name and type 1;
     * photoWallModels must already be created by the caller.
     */
    private void addPhotoUrl(String url) {
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(url);
        photoWallModel.setPhotoName("");
        photoWallModels.add(photoWallModel);
    }

    /**
     * Key names must match the ones initData reads back.
     */
    public static void newInstance(Context context, String shopId,
                                   String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    /**
     * Sends an add-favourite request; the progress dialog shown here is dismissed by either the
     * result or the error callback.
     */
    private void collectService(boolean showProgress) {
        if (showProgress) {
            showLoadingProgressDialog();
        }
        shopRepository.addServiceFav(
                shopId, serviceId,
                this::onCollectResult,
                this::onCollectError
        );
    }

    /**
     * Share stays hidden until bindServiceInfo shows it again, so share data is never taken from a
     * half-loaded page. The loading layout enters its loading state and later moves to success, no
     * data or fail from the callbacks.
     */
    private void loadData() {

        shareButton.setVisibility(View.GONE);
        loadingLayout.loadState();
        shopRepository.getServiceInfo(
                shopId, serviceId,
                this::onServiceInfoResult,
                this::onServiceInfoError
        );
        // Favourite status needs a token, so guests skip it; its failures are ignored and the icon
        // keeps whatever it last showed.
        if (isLoggedIn()) {
            shopRepository.getServiceFavStatus(
                    shopId, serviceId,
                    this::onFavStatusResult,
                    e -> null
            );
        }
    }

    /**
     * Creates fresh fragments each time it runs, which happens after every successful load, so
     * reloading replaces the whole tab set.
     */
    private void setupViewPager() {
        // Captured once per adapter so all its item ids share the same offset.
        final long timeStamp = System.currentTimeMillis();
        tabTitles.clear();
        fragments = new ArrayList<>();
        detailFragment = new ServiceDetailFragment();
        detailFragment.setServiceInfo(serviceInfo);
        detailFragment.setShopRepository(shopRepository);
        commentFragment = new ShopEvaluationFragment();
        commentFragment.setShopIds(shopId, serviceId);
        commentFragment.setShopRepository(shopRepository);
        guaranteeFragment = new ServiceGuaranteeFragment();
        guaranteeFragment.setServiceInfo(serviceInfo);
        guaranteeFragment.setShopRepository(shopRepository);
        tabTitles.add("服务详情");
        // The comment tab shows its count only when the total parses above zero, e.g. total "12"
        // gives a title with (12); "0", unparsable text or a missing mark list give the plain
        // title.
        if (serviceInfo != null && serviceInfo.getMarkList() != null && TypeConversionUtil.stringToInteger(serviceInfo.getMarkList().getTotal()) > 0) {
            tabTitles.add("评论(" + serviceInfo.getMarkList().getTotal() + ")");
        } else {
            tabTitles.add("评论");
        }
        tabTitles.add("服务保障");
        fragments.add(detailFragment);
        fragments.add(commentFragment);
        fragments.add(guaranteeFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // the timestamp keeps item ids unique across rebuilt adapters
            @Override
            public long getItemId(int position) {
                // Position 1 with a timestamp T gives id T + 1, so ids from a rebuilt adapter
                // differ from those of the previous one.
                return super.getItemId(position) + timeStamp;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Must run after setAdapter, since the tab strip reads titles and count from the pager's
        // adapter.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Fills the page from serviceInfo, which must already be set. Returns early and leaves when
     * the shop is not open, in which case the pager is not built and the service is not recorded
     * as read.
     */
    private void bindServiceInfo() {
        shareButton.setVisibility(View.VISIBLE);
        if (serviceInfo.getService() != null) {
            // Edit flag 1 swaps the favourite, contact and hire bar for the edit bar; any other
            // value shows the normal bar.
            if (serviceInfo.getService().getEdit_flag() == 1) {
                editLayout.setVisibility(View.VISIBLE);
                bottomBarLayout.setVisibility(View.GONE);
            } else {
                editLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

            shareData = new ShareData();
            shareData.setTask_title(serviceInfo.getService().getTitle());
            shareData.setTask_desc(serviceInfo.getService().getContent());
            shareData.setPicurl(serviceInfo.getService().getPic());
            shareData.setUrl(serviceInfo.getService().getQrcode_url());
            // An empty or missing picture list hides the banner and leaves photoWallModels as it
            // was.
            if (serviceInfo.getService().getSlide_pic_list() != null
                    && serviceInfo.getService().getSlide_pic_list().size() > 0) {
                banner.setVisibility(View.VISIBLE);
                photoWallModels = new ArrayList<>();
                List<XBannerData> banners = new ArrayList<>();
                for (String url : serviceInfo.getService().getSlide_pic_list()) {
                    addPhotoUrl(url);//保存所有图片
                    XBannerData bannerData = new XBannerData();
                    bannerData.setImgUrl(url);
                    banners.add(bannerData);
                }
                banner.setBannerData(banners);
                // Tapping a banner image opens the photo wall at the same index, which works
                // because photoWallModels was filled in the same loop order.
                banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        showPhotoWall(position);
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }

            titleText.setText(serviceInfo.getService().getTitle());
            categoryText.setText(serviceInfo.getService().getP_indusName()
                    + " > " + serviceInfo.getService().getIndusName());
            saleNumText.setText("（已售" + serviceInfo.getService().getSale_num() + "笔）");
            // With a unit the price reads currency, amount and per-unit text; without one only the
            // formatted amount is shown.
            if (!TextUtils.isEmpty(serviceInfo.getService().getUnit())) {
                currencyText.setVisibility(View.VISIBLE);
                priceText.setText(serviceInfo.getService().getPrice_format());
                unitText.setVisibility(View.VISIBLE);
                unitText.setText("元/" + serviceInfo.getService().getUnit());
            } else {
                currencyText.setVisibility(View.GONE);
                priceText.setText(serviceInfo.getService().getPrice_format());
                unitText.setVisibility(View.GONE);
            }
        }
        if (serviceInfo.getShop() != null) {
            // 0 means the shop is open. Values 1, -1 and -2 each show their own toast, and any
            // non-zero value leaves the page.
            if (serviceInfo.getShop().is_close() != 0) {
                if (serviceInfo.getShop().is_close() == 1) {
                    showToast("该商铺已关闭，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -1) {
                    showToast("该商铺未开通，无法访问！");
                } else if (serviceInfo.getShop().is_close() == -2) {
                    showToast("该商铺审核中，无法访问！");
                }
                onBackPressed();
                return;
            } else {
                // The server's shop id overrides the intent value so later actions target the shop
                // the service really belongs to.
                if (!TextUtils.isEmpty(serviceInfo.getShop().getShop_id())) {
                    shopId = serviceInfo.getShop().getShop_id();
                }
            }
            shopLayout.setVisibility(View.VISIBLE);
            // A timestamp query parameter makes each load a distinct URL; an avatar already
            // holding a query gets &t=..., e.g. a.png?x=1&t=1700000000000, otherwise ?t=... is
            // appended.
            if (!TextUtil.isEmpty(serviceInfo.getShop().getAvatar()) && serviceInfo.getShop().getAvatar().contains("?")) {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() + "&t=" + System.currentTimeMillis(), shopAvatar);
            } else {
                GlideImageLoad.loadCenterCropImage(this, serviceInfo.getShop().getAvatar() + "?t=" + System.currentTimeMillis(), shopAvatar);
            }

            // A server image URL takes precedence; otherwise the numeric level picks a bundled
            // drawable.
            if (!TextUtils.isEmpty(serviceInfo.getShop().getShop_level_imageurl())) {
                shopLevelImage.setVisibility(View.VISIBLE);
                GlideImageLoad.loadDefault(getBaseContext(), serviceInfo.getShop().getShop_level_imageurl(), shopLevelImage);
            } else {
                shopLevelImage.setVisibility(View.VISIBLE);
                // Levels 2 to 10 and 25 each set a drawable and stay visible; level 1 and any
                // level not listed end hidden.
                switch (serviceInfo.getShop().getShop_level()) {
                    case 1:
                        shopLevelImage.setImageResource(R.drawable.lib_level_one);
                        shopLevelImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        shopLevelImage.setImageResource(R.drawable.lib_level_two);
                        break;
                    case 3:
                        shopLevelImage.setImageResource(R.drawable.lib_level_three);
                        break;
                    case 4:
                        shopLevelImage.setImageResource(R.drawable.lib_level_four);
                        break;
                    case 5:
                        shopLevelImage.setImageResource(R.drawable.lib_level_five);
                        break;
                    case 6:
                        shopLevelImage.setImageResource(R.drawable.lib_level_six);
                        break;
                    case 7:
                        shopLevelImage.setImageResource(R.drawable.lib_level_seven);
                        break;
                    case 8:
                        shopLevelImage.setImageResource(R.drawable.lib_level_eight);
                        break;
                    case 9:
                        shopLevelImage.setImageResource(R.drawable.lib_level_nine);
                        break;
                    case 10:
                        shopLevelImage.setImageResource(R.drawable.lib_level_ten);
                        break;
                    case 25:
                        shopLevelImage.setImageResource(R.drawable.user_vip_icon);
                        break;
                    default:
                        shopLevelImage.setVisibility(View.GONE);
                        break;
                }
            }
            shopNameText.setText(serviceInfo.getShop().getShop_name());
            if (!TextUtil.isEmpty(serviceInfo.getShop().getW_level_format())) {
                workLevelText.setVisibility(View.VISIBLE);
                workLevelText.setText(serviceInfo.getShop().getW_level_format());
            } else {
                workLevelText.setVisibility(View.GONE);
            }
            // Red heart count is a string, converted to a float for the rating bar.
            shopRatingBar.setRating(TypeConversionUtil.stringToFloat(serviceInfo.getShop().getRed_heart()));
        } else {
            shopLayout.setVisibility(View.GONE);
        }

        // Runs only after a successful bind so the detail and guarantee tabs receive the loaded
        // serviceInfo.
        setupViewPager();
        // Records this service id in the local read table once the page has been shown.
        ServiceReadTable.getInstance(ServiceDetailActivity.this).insertData(serviceId);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is undone in onDestroy; the bus delivers reload requests to
        // onMessageEvent.
        EventBusUtils.register(this);
        getLifecycle().addObserver(shopRepository);
        sharedManager = SharedManager.getInstance(this);
        // loadData, called from initView, reads these ids and sharedManager, so they must be set
        // first.
        shopId = getIntent().getStringExtra("shop_id");
        serviceId = getIntent().getStringExtra("service_id");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.ivShare);
        shareButton.setOnClickListener(this);
        loadingLayout = findViewById(R.id.loadingLayout);
        // Retry from the fail or no-data state repeats the full load, including the favourite
        // status.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        banner = findViewById(R.id.banner);
        // Banner height is set on its layout params so it follows screen width rather than a fixed
        // layout size.
        LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params01.height = getBannerHeight();
        // Each page loads its XBannerData URL fit-centered on a light grey background, using a
        // default image while loading or on failure.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                XBannerData bannerData = (XBannerData) model;
                GlideImageLoad.loadFitCenterImage(ServiceDetailActivity.this, bannerData.getImgUrl(), imageView, R.drawable.lib_default_bg);
            }
        });
        titleText = findViewById(R.id.tvTitle);
        categoryText = findViewById(R.id.tvCategory);
        saleNumText = findViewById(R.id.tvSale);
        currencyText = findViewById(R.id.tvCurrency);
        priceText = findViewById(R.id.tvPrice);
        unitText = findViewById(R.id.tvUnit);
        shopLayout = findViewById(R.id.shopLayout);
        findViewById(R.id.goShop).setOnClickListener(this);
        shopAvatar = findViewById(R.id.ivAvatar);
        shopNameText = findViewById(R.id.tvShopName);
        shopLevelImage = findViewById(R.id.ivShopLevel);
        workLevelText = findViewById(R.id.tvWorkLevel);
        shopRatingBar = findViewById(R.id.ratingBar);
        tabStrip = findViewById(R.id.tabStrip);
        viewPager = findViewById(R.id.viewPager);
        // With three tabs a limit of 2 keeps every fragment alive while paging, so none reloads
        // when revisited.
        viewPager.setOffscreenPageLimit(2);
        editLayout = findViewById(R.id.llEditLayout);
        findViewById(R.id.tvEdit).setOnClickListener(this);
        // Requests start here; the bottom-bar views below are assigned later in this same method,
        // before the asynchronous replies that use favIcon can arrive.
        loadData();
        bottomBarLayout = findViewById(R.id.bottomBar);
        favLayout = findViewById(R.id.llFav);
        contactText = findViewById(R.id.tvContact);
        hireText = findViewById(R.id.tvHire);
        favIcon = findViewById(R.id.ivFav);
        favLayout.setOnClickListener(this);
        contactText.setOnClickListener(this);
        hireText.setOnClickListener(this);
    }

    /**
     * Switches the pager to the given tab index.
     */
    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Opens the phone-login screen; the hire, favourite and contact taps call it when no access
     * token is stored.
     */
    public void OnLogin() {
        JumpHelper.startPhoneLogin(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.goShop:
                ShopHomepageActivity.start(this, shopId);
                break;
            case R.id.ivShare:
                if (shareData != null) {
                    showShareDialog();
                }
                break;
            // Hire passes the shop owner's uid, the service's industry ids and this service id to
            // the task-release screen, with type 1.
            case R.id.tvHire:
                if (!isLoggedIn()) {
                    OnLogin();
                    return;
                }
                if (serviceInfo != null && serviceInfo.getShop() != null && serviceInfo.getService() != null) {
                    recordOperation("ServiceDatilHireEvent");

                    TaskIntentData taskIntentData = new TaskIntentData();
                    taskIntentData.setType(1);
                    taskIntentData.setTuId(serviceInfo.getShop().getUid());
                    taskIntentData.setIndus_pid(serviceInfo.getService().getIndus_pid());
                    taskIntentData.setIndus_id(serviceInfo.getService().getIndus_id());
                    taskIntentData.setService_id(serviceId);
                    ReleaseTaskFirstActivity.launchWithData(ServiceDetailActivity.this, getString(R.string.service_detail_item_title), taskIntentData);
                }
                break;
            case R.id.llFav:
                if (!isLoggedIn()) {
                    OnLogin();
                    return;
                }
                // Toggles by the last known favourite state: 1 cancels, anything else adds.
                if (favState == 1) {
                    cancelCollect(true);
                } else {
                    collectService(true);
                }
                break;
            case R.id.tvContact:
                if (!isLoggedIn()) {
                    OnLogin();
                    return;
                }
                if (serviceInfo != null && serviceInfo.getShop() != null && serviceInfo.getService() != null) {

                    recordOperation("ServiceDetailContactEvent");

                    // Price text used in the chat card, e.g. a unit of hour gives the formatted
                    // amount followed by /hour; no unit gives only the amount.
                    String price = !TextUtils.isEmpty(serviceInfo.getService().getUnit()) ? Util.formatMoney(serviceInfo.getService().getPrice_format())
                            + "/" + serviceInfo.getService().getUnit() : Util.formatMoney(serviceInfo.getService().getPrice_format());
                    String name;
                    // Chat title falls back to the shop owner's uid text when the shop has no
                    // name.
                    if (!TextUtil.isEmpty(serviceInfo.getShop().getShop_name())) {
                        name = serviceInfo.getShop().getShop_name();
                    } else {
                        name = "用户id：" + serviceInfo.getShop().getUid();
                    }

                    // A service card is pushed into the private chat only when ServiceSendChecker
                    // says the last send for this service has expired; setServiceSend then stores
                    // that it was sent.
                    if (ServiceSendChecker.isServiceSendExpired(serviceId)) {
                        JSONObject jsonObject = new JSONObject();
                        MessageContent taskCardMessage = null;
                        try {
                            jsonObject.put("extra", "服务消息");
                            jsonObject.put("type", "2");
                            jsonObject.put("taskServiceId", serviceId);
                            jsonObject.put("taskServiceTitle", serviceInfo.getService().getTitle());
                            jsonObject.put("taskServiceDetail", price);
                            jsonObject.put("shopId", serviceInfo.getShop().getShop_id());
                            // Card payload is the JSON text encoded as UTF-8 bytes; if either step
                            // throws, the card stays null and no message is sent.
                            taskCardMessage = new TaskCardMessage(jsonObject.toString().getBytes("utf-8"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (taskCardMessage != null) {
                            // Sender name falls back from the stored shop name to the account
                            // name.
                            String shopname = sharedManager.getShopname();
                            if (TextUtil.isEmpty(shopname)) {
                                shopname = sharedManager.getUser_Account();
                            }
                            taskCardMessage.setUserInfo(new UserInfo(sharedManager.getUser_Id(), shopname, Uri.parse(sharedManager.getUser_Icon())));
                            Message mMessage = Message.obtain(serviceInfo.getShop().getUid(), Conversation.ConversationType.PRIVATE, taskCardMessage);
                            RongManager.getInstance().sendMessage(mMessage, "新的服务信息", "新的服务信息");
                            sharedManager.setServiceSend(serviceId);
                        }
                    }

                    // Only the microphone grant is checked, but the confirm button requests
                    // camera, microphone and storage together, and chat opens only when all of
                    // them are granted.
                    if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                        QxsmDialog qxsmDialog = new QxsmDialog(this, "麦克风，相机，媒体与文件权限权限使用说明\n用于拍照,录制音频,存取音频访问照片等场景");
                        qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                            @Override
                            public void onConfirm(String id) {

                                XXPermissions mPermissionHelper = XXPermissions.with(ServiceDetailActivity.this);
                                mPermissionHelper.permission(Manifest.permission.CAMERA);
                                mPermissionHelper.permission(Manifest.permission.RECORD_AUDIO);
                                mPermissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                                mPermissionHelper.request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
                                        // A permanent denial sends the user to the system settings
                                        // page for the denied permissions; a normal denial only
                                        // shows a toast.
                                        if (alwaysDenied) {
                                            showToast("被永久拒绝授权，请手动授予录音存储权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(ServiceDetailActivity.this, deniedPermissions);
                                        } else {
                                            showToast("获取录音存储权限失败");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                                        if (allGranted) {
                                            RongManager.getInstance().startPrivateChat(ServiceDetailActivity.this, serviceInfo.getShop().getUid(), name);
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }
                                    }
                                });

                                qxsmDialog.dismiss();
                            }
                        });
                        qxsmDialog.show();
                    } else {
                        // Microphone already granted: chat opens directly with no dialog.
                        RongManager.getInstance().startPrivateChat(this, serviceInfo.getShop().getUid(), name);
                    }
                }
                break;
            case R.id.tvEdit:
                // The progress dialog shown here is dismissed in onRequestSuccess case 1 or in
                // onRequestFail.
                showLoadingProgressDialog();
                TaskApi.getServiceEditData(serviceId, 1, hashCode());
                break;
            default:
                break;
        }
    }

    /**
     * Logged in means a non-empty access token is stored; an empty or missing token counts as a
     * guest.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Repository callbacks return Unit to fit the repository's callback type and always return
     * null. The icon and state change only when the reply status is true; a false status just
     * closes the progress dialog.
     */
    private Unit onCollectResult(BaseBean result) {
        dissprogressDialog();
        if (result.getStatus()) {
            showToast(result.getMsg());
            favIcon.setImageResource(R.drawable.loop_collect_selected);
            favState = 1;
        }
        return null;
    }

    private Unit onCollectError(com.milanix.networklib.error.ApiException e) {
        dissprogressDialog();
        return null;
    }

    /**
     * A true status with data marks the load as successful and binds the page; a true status
     * without data and a false status both show the no-data state.
     */
    private Unit onServiceInfoResult(BaseBean result) {
        if (result.getStatus()) {
            if (result.getData() != null) {
                loadingLayout.loadSuccess();
                serviceInfo = (ServiceInfoBean) result.getData();
                bindServiceInfo();
            } else {
                loadingLayout.loadNoData();
            }
        } else {
            loadingLayout.loadNoData();
        }
        return null;
    }

    /**
     * Network or API failure shows the fail state, whose retry button calls loadData again.
     */
    private Unit onServiceInfoError(com.milanix.networklib.error.ApiException e) {
        loadingLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Sets favState from the server's isfav value and picks the matching icon; a failed or empty
     * reply leaves both unchanged.
     */
    private Unit onFavStatusResult(BaseBean result) {
        if (result.getStatus() && result.getData() != null) {
            FavBean favBean = (FavBean) result.getData();
            this.favState = favBean.getIsfav();
            if (favState == 1) {
                favIcon.setImageResource(R.drawable.loop_collect_selected);
            } else {
                favIcon.setImageResource(R.drawable.loop_collect);
            }
        }
        return null;
    }

    /**
     * Mirrors onCollectResult: only a true status resets the icon and favState to not favourited.
     */
    private Unit onCancelCollectResult(BaseBean result) {
        dissprogressDialog();
        if (result.getStatus()) {
            showToast(result.getMsg());
            favIcon.setImageResource(R.drawable.loop_collect);
            favState = 0;
        }
        return null;
    }

    private Unit onCancelCollectError(com.milanix.networklib.error.ApiException e) {
        dissprogressDialog();
        return null;
    }

    private void cancelCollect(boolean showProgress) {
        if (showProgress) {
            showLoadingProgressDialog();
        }
        shopRepository.cancelServiceFav(
                shopId, serviceId,
                this::onCancelCollectResult,
                this::onCancelCollectError
        );
    }

    /**
     * The description is cut to its first 20 characters, e.g. a 25-character text keeps characters
     * 0 to 19; null or shorter text passes unchanged.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            shareDialog = new SharePopup(this,
                    shareData.getUrl(),
                    shareData.getPicurl(),
                    shareData.getTask_title(),
                    desc,
                    new SharePopup.ShareListener() {
                    },
                    new SharePopup.ShareSpeakListener() {
                        @Override
                        public void shareSuccess(String type) {
                            // Logged-in users report the share to the server, whose reply comes
                            // back through onRequestSuccess case 2; guests just get the success
                            // toast.
                            if (isLoggedIn()) {
                                showLoadingProgressDialog();
                                TaskApi.reportShare(2, ServiceDetailActivity.this.hashCode());
                            } else {
                                showToast(getString(R.string.lib_share_success));
                            }
                        }

                        @Override
                        public void shareError() {
                            showToast(getString(R.string.lib_share_false));
                        }
                    });
        }
        // The popup is anchored to the loading layout.
        shareDialog.show(loadingLayout);
    }

    /**
     * Does nothing until a bind has filled at least one photo; the popup is created once and
     * reused, receiving the full list and the tapped index each time.
     */
    private void showPhotoWall(int index) {
        if (photoWallModels != null && photoWallModels.size() > 0) {
            if (photoWallPopWindow == null) {
                photoWallPopWindow = new PhotoWallPopWindow(this);
            }
            photoWallPopWindow.setDatas(photoWallModels, index);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initData.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(shopRepository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Any event with code 10 reloads the page; other codes are passed only to the parent handler,
     * and exceptions while handling are caught and printed.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        Log.i("mylog", "服务详情 bus");
        try {
            switch (event.getCode()) {
                case 10:
                    loadData();
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_service_detail;
    }

    /**
     * Shared by both TaskApi requests, so any failure closes the progress dialog and shows the
     * server message.
     */
    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        showToast(message);
    }

    @Override
    public void onRequestSuccess(int what, String json, String type, HttpResult.HttpResultLoadState loadState, String extras) {
        // Status and message are read before the switch because both cases use them.
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        switch (what) {
            // Case 1 handles the edit-data reply; the code matches the 1 given to
            // TaskApi.getServiceEditData in onClick.
            case 1:
                dissprogressDialog();
                if (status == 1) {
                    // Parsed edit data opens the release screen in change mode with request code
                    // 66; if parsing yields null nothing opens.
                    ServiceDetailData data = ServiceDetailDataJson.editServiceDetailData(json);
                    if (data != null) {
                        Intent intent = new Intent();
                        intent.putExtra("is_change", 1);
                        intent.putExtra("serviceDetailData", data);
                        intent.putExtra("service_id", serviceId);
                        intent.setClass(this, ReleaseServiceActivity.class);
                        startActivityForResult(intent, 66);
                    }
                } else {
                    showToast(msg);
                }
                break;
            // Case 2 handles the share report; the code matches the 2 given to
            // TaskApi.reportShare. Status 1 shows the server message, any other status shows the
            // local share-success text.
            case 2:
                dissprogressDialog();
                if (status == 1) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.lib_share_success));
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume to the share popup only if it has been created, i.e. after at least one
        // share tap.
        if (shareDialog != null) {
            shareDialog.onResume();
        }
    }

}
