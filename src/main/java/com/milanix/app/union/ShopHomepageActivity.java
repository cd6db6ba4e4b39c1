/*
 * Shows one shop's homepage: it reads a shop id from the launching intent, asks a shared
 * ShopRepository for the shop details and, if a login token exists, for the favorite status, then
 * fills the header and builds five tab fragments that all receive the same shop data and
 * repository. Scrolling the sticky layout fades the top navigation bar from transparent to opaque,
 * using the header height chosen during binding. The favorite, contact and hire buttons need a
 * login token; without one the action is stored in pendingAction and the phone login screen opens.
 * A login-success event reloads everything, and the back press hands the favorite state back to
 * the caller as result code 100.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.fragment.ShopArchiveFragment;
import com.milanix.app.union.fragment.ShopCaseFragment;
import com.milanix.app.union.fragment.ShopEvaluationFragment2;
import com.milanix.app.union.fragment.ShopIntroFragment;
import com.milanix.app.union.fragment.ShopServiceListFragment;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.widget.PagerSlidingTabStrip;
import com.milanix.app.union.widget.stickynavlayout.StickyNavLayout2;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.database.ShopReadTable;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FavBean;
import com.milanix.networklib.bean.MainSkill;
import com.milanix.networklib.bean.SecondSkill;
import com.milanix.networklib.bean.ShopActivityIco;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.TaskIntentData;
import com.milanix.networklib.error.ApiException;
import com.gyf.immersionbar.ImmersionBar;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Every click listener in this screen points to this activity, so onClick tells the views apart by
 * their id. setShopId, setBehaviorType and recordOperation come from the behavior-tracking base
 * class.
 */
public class ShopHomepageActivity extends BehaviorTrackingActivity implements View.OnClickListener {

    // ============ Constants ============
    /** 待执行的登录后跳转动作 */
    private static final int ACTION_FAVORITE = 1;
    /**
     * Values for pendingAction, written when a guarded bottom-bar button is tapped with no login
     * token; 0 means nothing is pending.
     */
    private static final int ACTION_CONTACT = 2;
    private static final int ACTION_HIRE = 3;

    /** 最多显示的技能数量 */
    private static final int MAX_SKILLS_DISPLAY = 5;

    // ============ Views ============
    private View navDivider;
    /**
     * Switches between the loading, success, no-data and failure states. Its retry callback runs
     * loadShopData again, which re-requests both the shop info and the favorite status.
     */
    private WkRelativeLayout loadingLayout;
    private RelativeLayout headerLayout, titleBar, navLayout;
    private ImageView ivAvatar, ivUserType, ivVerified, ivIntegrity, ivShopLevel, ivClosedMask, ivClosedBadge, ivBack, ivNavBack, ivNavShare, ivFavorite, ivGuide;
    private TextView tvShopName, tvUserType, tvLocation, tvWLevel, tvIncome, tvTaskNum, tvFeedbackRate, tvDisputeNum, tvSkill, tvTitle, tvContact, tvHire;
    private RatingBar ratingBar;
    private HorizontalScrollView activityScroll;
    private LinearLayout activityContainer, layoutIntegrity, layoutSkill, bottomLayout;
    private PagerSlidingTabStrip tabStrip;
    private StickyNavLayout2 stickyNavLayout;
    private ViewPager viewPager;

    // ============ Fragments ============
    private List<BaseNotifyFragment> fragments;
    /**
     * Filled in setupTabs in the same order as the fragments, so index i of both lists describes
     * the same page.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ShopIntroFragment homeFragment;
    private ShopServiceListFragment serviceFragment;
    private ShopCaseFragment caseFragment;
    private ShopEvaluationFragment2 commentFragment;
    private ShopArchiveFragment archiveFragment;

    // ============ Data ============
    private ShopInfoBean shopInfo;
    private ShareData shareData;
    /**
     * One instance serves the whole screen: initData registers it as a lifecycle observer,
     * onDestroy removes it, and setupTabs hands it to every tab fragment.
     */
    private ShopRepository repository = new ShopRepository();
    private SharedManager sharedManager;
    private SharePopup shareDialog;
    /**
     * Read from the "shop_id" extra, and used for the info, favorite and history calls and for the
     * share and hire data.
     */
    private String shopId;
    /**
     * 1 means favorited and any other value means not. It comes from the server status, is updated
     * after add or remove succeeds, and is returned in onBackPressed.
     */
    private int favState = 0;
    /**
     * bannerHeight starts at 244dp and is replaced in bindShopInfo by the header height actually
     * used. navBarHeight is the nav height plus the status bar height. The difference between the
     * two is the scroll distance over which the nav bar fades in.
     */
    private int bannerHeight, navBarHeight;
    /**
     * inType 1 means the caller wants position and favState back. selectTab comes from the
     * "select" extra and is the page shown after each bind.
     */
    private int inType, position, selectTab = 0;
    /** 0=无 1=收藏 2=联系 3=雇佣 */
    private int pendingAction = 0;
    /**
     * bindShopInfo resets this to false and sets it to true only for close codes other than 0 and
     * -4. In that case the page shows a toast and leaves.
     */
    private boolean closed;

    // ============ Lifecycle ============

    public static void start(Context context, String shopId) {
        // Only the shop id is passed, so position, inType and select all fall back to 0 in
        // initData.
        Intent intent = new Intent(context, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    public static void startForResult(BaseActivity activity, String shopId, int requestCode) {
        // The result arrives through onBackPressed with code 100. The extra data is attached only
        // when the caller also sets the "inType" extra to 1.
        Intent intent = new Intent(activity, ShopHomepageActivity.class);
        intent.putExtra("shop_id", shopId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        // The base activity inflates the layout resource whose id is returned here.
        return 2131493376;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy. Without it, onMessageEvent
        // would not receive the login-success event that triggers a reload.
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
        position = getIntent().getIntExtra("position", 0);
        inType = getIntent().getIntExtra("inType", 0);
        shopId = getIntent().getStringExtra("shop_id");
        setShopId(shopId);
        setBehaviorType("ShopHomePage");
        selectTab = getIntent().getIntExtra("select", 0);
        // This value only holds until the first successful bind, which overwrites it with 298dp or
        // 235dp depending on the integrity row.
        bannerHeight = DensityUtil.dp2px(this, 244);
    }

    // ============ Init ============

    @Override
    protected void initImmersionBar() {
        // Dark status-bar text is turned on and keyboard handling is enabled. After init, the
        // decor flags are set directly so the content draws under the status bar, which is why the
        // title and nav bars add the status bar height below.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(2131100086);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void initView() {
        // Title bar with status bar offset
        titleBar = findViewById(R.id.title_layout);
        FrameLayout.LayoutParams titleBarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // From KitKat on, the content is laid out under the status bar, so the bar height is nav
        // height plus status bar height. Earlier versions use the nav height alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBarLayoutParams.height = getResources().getDimensionPixelSize(com.milanix.epwk_lib.R.dimen.nav_height)
                    + ImmersionBar.getStatusBarHeight(this);
        } else {
            titleBarLayoutParams.height = getResources().getDimensionPixelSize(com.milanix.epwk_lib.R.dimen.nav_height);
        }
        titleBar.setLayoutParams(titleBarLayoutParams);
        ivBack = findViewById(R.id.title_left_offset);
        ivBack.setOnClickListener(this);

        // Nav layout with status bar offset
        navLayout = findViewById(R.id.nav_layout);
        RelativeLayout.LayoutParams navLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The same height is kept in navBarHeight, because the scroll-fade range and the
            // sticky offset both depend on it.
            navBarHeight = getResources().getDimensionPixelSize(com.milanix.epwk_lib.R.dimen.nav_height)
                    + ImmersionBar.getStatusBarHeight(this);
            navLayoutParams.height = navBarHeight;
        } else {
            navBarHeight = getResources().getDimensionPixelSize(com.milanix.epwk_lib.R.dimen.nav_height);
            navLayoutParams.height = navBarHeight;
        }
        navLayout.setLayoutParams(navLayoutParams);
        ivNavBack = findViewById(R.id.nav_back);
        ivNavBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivNavShare = findViewById(R.id.right_share);
        ivNavShare.setOnClickListener(this);
        navDivider = findViewById(R.id.nav_divider);

        // Loading layout
        loadingLayout = findViewById(R.id.wk_layout);
        // Retrying reruns the whole load, including the favorite-status request when a login token
        // exists.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadShopData();
            }
        });

        // Header views
        headerLayout = findViewById(R.id.banner_top_view_layout);
        ivAvatar = findViewById(R.id.iv_portrait);
        ivUserType = findViewById(R.id.iv_user_type);
        tvShopName = findViewById(R.id.tv_shop_name);
        ratingBar = findViewById(R.id.ratingBar);
        ivVerified = findViewById(R.id.iv_company_certified);
        ivIntegrity = findViewById(R.id.iv_shop_integrity);
        ivIntegrity.setOnClickListener(this);
        activityScroll = findViewById(R.id.activity_scroll);
        activityContainer = findViewById(R.id.activity_container);
        tvWLevel = findViewById(R.id.tv_w_level);
        ivShopLevel = findViewById(R.id.iv_shop_level);
        tvUserType = findViewById(R.id.tv_user_type);
        tvLocation = findViewById(R.id.tv_location);
        ivClosedMask = findViewById(R.id.iv_closed_mask);
        ivClosedBadge = findViewById(R.id.iv_closed_badge);

        // Integrity section
        layoutIntegrity = findViewById(R.id.layout_shop_integrity);
        tvIncome = findViewById(R.id.tv_income);
        tvTaskNum = findViewById(R.id.tv_task_num);
        tvFeedbackRate = findViewById(R.id.tv_feedback_rate);
        tvDisputeNum = findViewById(R.id.tv_dispute_num);

        // Skills
        layoutSkill = findViewById(R.id.layout_shop_skill);
        tvSkill = findViewById(R.id.tv_skill);
        layoutSkill.setOnClickListener(this);

        // Tab strip
        tabStrip = findViewById(R.id.tab_strip);

        // Sticky nav layout
        stickyNavLayout = findViewById(R.id.stickyNavLayout);
        // Of the three callbacks, only onScrollChanged does any work. It recolors the nav bar
        // according to how far the header has scrolled.
        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout2.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean isBottom) {
            }

            @Override
            public void onScrollChanged(int offset) {
                try {
                    // Example: if bannerHeight is 600px and navBarHeight is 200px, the range is
                    // 400px. An offset of 100 gives an alpha of 63 (cast from 63.75), which keeps
                    // light status text. An offset of 300 gives 191, which is above 150, so the
                    // text turns dark.
                    int range = bannerHeight - navBarHeight;
                    // At the top, or when pulled past it, the nav background and the title are
                    // fully transparent and the divider is hidden.
                    if (offset <= 0) {
                        setStatusBarDark(false);
                        navLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        ivNavBack.setImageResource(2131559036);
                        tvTitle.setTextColor(Color.argb(0, 48, 48, 48));
                        ivNavShare.setImageResource(2131559042);
                        navDivider.setVisibility(View.GONE);
                    } else if (offset > 0 && offset < range) {
                        // The ratio is computed as a float before scaling, so small offsets still
                        // give a nonzero alpha. The int cast below truncates it.
                        float alpha = ((float) offset) / ((float) range) * 255;
                        if (alpha > 150) {
                            setStatusBarDark(true);
                        } else {
                            setStatusBarDark(false);
                        }
                        navLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        ivNavBack.setImageResource(2131559036);
                        tvTitle.setTextColor(Color.argb((int) alpha, 48, 48, 48));
                        ivNavShare.setImageResource(2131559042);
                        navDivider.setVisibility(View.GONE);
                    } else {
                        // Once the offset reaches the range, the bar is fully opaque white with
                        // dark title text, and the divider appears under it.
                        setStatusBarDark(true);
                        navLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        ivNavBack.setImageResource(2131559036);
                        tvTitle.setTextColor(Color.argb(255, 48, 48, 48));
                        ivNavShare.setImageResource(2131559042);
                        navDivider.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // An exception thrown during the recolor is printed and the scroll continues.
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrollProgress(float offset) {
            }
        });
        // navBarHeight has to be computed above before this call, because it is the offset passed
        // to the sticky layout.
        stickyNavLayout.setStickyOffset(this, navBarHeight);

        viewPager = findViewById(R.id.viewpager);
        // With five pages, a limit of 4 on each side keeps every page attached once it has been
        // created, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);

        // Bottom layout
        bottomLayout = findViewById(com.milanix.epwk_lib.R.id.bottom_linear);
        findViewById(R.id.tv_was_tacit).setOnClickListener(this);
        ivFavorite = findViewById(R.id.iv_favorites);
        ivFavorite.setOnClickListener(this);
        tvContact = findViewById(R.id.tv_contact);
        tvContact.setOnClickListener(this);
        tvHire = findViewById(R.id.tv_hire);
        tvHire.setOnClickListener(this);

        // Guide overlay
        ivGuide = findViewById(R.id.iv_guide);
        ivGuide.setOnClickListener(this);
        // A stored guide value of 2 means both guide images have been seen. Any other value is set
        // to 1 and the first guide image is shown. Both branches start loading the data, so the
        // guide never blocks the request.
        if (SplashManager.getInstance(this).getGuidShop() != 2) {
            SplashManager.getInstance(this).saveGuidShop(1);
            ivGuide.setImageResource(2131558664);
            loadShopData();
        } else {
            loadShopData();
        }

        // Welfare judgment
        findViewById(R.id.tv_welfare_judgment).setOnClickListener(this);
    }

    // ============ Clicks ============

    public void setCurrentTab(int tab) {
        // Index follows the order in setupTabs: 0 首页, 1 服务, 2 案例, 3 评论, 4 档案.
        viewPager.setCurrentItem(tab);
    }

    @Override
    public void onBackPressed() {
        // When inType is 1, code 100 goes back with position and isfavorite. Otherwise code 100 is
        // set, without data, only when favState is 0. bindShopInfo also calls this method to leave
        // a shop that cannot be shown.
        if (inType == 1) {
            Intent mIntent = new Intent();
            mIntent.putExtra("position", position);
            mIntent.putExtra("isfavorite", favState);
            setResult(100, mIntent);
        } else {
            if (favState == 0) {
                setResult(100);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_offset:
            case R.id.nav_back:
                onBackPressed();
                break;
            case R.id.iv_favorites:
                // Without a login token, the favorite action is remembered and the login screen
                // opens. The early return skips the toggle below.
                if (!isLoggedIn()) {
                    pendingAction = ACTION_FAVORITE;
                    JumpHelper.startPhoneLogin(this);
                    return;
                }
                // The toggle follows the last known favState. With no server status yet, it is 0,
                // so the first tap adds the shop.
                if (favState == 1) {
                    removeFavorite(true);
                } else {
                    addFavorite(true);
                }
                break;
            case R.id.tv_contact:
                if (!isLoggedIn()) {
                    pendingAction = ACTION_CONTACT;
                    JumpHelper.startPhoneLogin(this);
                    return;
                }
                try {
                    // The contact event is recorded before the guards below, so taps on your own
                    // shop or before the data loads are counted too.
                    recordOperation("ShopHomeContactEvent");
                    // Chat opens only when the shop data has loaded and the shop owner's uid
                    // differs from the current user id. Tapping contact on your own shop does
                    // nothing.
                    if (shopInfo != null
                            && shopInfo.getBaseInfo() != null
                            && !shopInfo.getBaseInfo().getUid()
                            .equals(sharedManager.getUser_Id())) {
                        String shopName = "";
                        if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getShop_name())) {
                            shopName = shopInfo.getBaseInfo().getShop_name();
                        } else {
                            // With no shop name, the chat title falls back to the user id label
                            // followed by the uid.
                            shopName = "用户id：" + shopInfo.getBaseInfo().getUid();
                        }
                        // When XXPermissions.isGranted returns true the chat opens directly. Otherwise an explanation
                        // dialog is shown first, and the permissions are requested only after the
                        // user confirms.
                        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                            RongManager.getInstance().startPrivateChat(
                                    this, shopInfo.getBaseInfo().getUid(), shopName);
                        } else {
                            QxsmDialog qxsmDialog = new QxsmDialog(this, "相机、麦克风、媒体与文件权限权限使用说明\n" +
                                    "用于拍照，录制音频,存取音频访问照片等场景");
                            // The anonymous callbacks need an effectively final local, and
                            // shopName is reassigned above, so it is copied here.
                            String finalShopName = shopName;
                            qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                                @Override
                                public void onConfirm(String value) {
                                    // The direct path above checks only RECORD_AUDIO, while this
                                    // request asks for three permissions. Chat opens only when all
                                    // of them are granted; a partial grant just shows a toast.
                                    XXPermissions permissionHelper = XXPermissions.with(ShopHomepageActivity.this);
                                    permissionHelper.permission(Manifest.permission.RECORD_AUDIO);
                                    permissionHelper.permission(Manifest.permission.CAMERA);
                                    permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                                    permissionHelper.request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                RongManager.getInstance().startPrivateChat(
                                                        ShopHomepageActivity.this, shopInfo.getBaseInfo().getUid(), finalShopName);
                                            } else {
                                                showToast("获取权限成功，部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // When denial is permanent, the denied list is passed
                                            // to XXPermissions.startPermissionActivity after the toast.
                                            if (never) {
                                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                                XXPermissions.startPermissionActivity(ShopHomepageActivity.this, permissions);
                                            } else {
                                                showToast("获取录音存储权限失败");
                                            }
                                        }
                                    });
                                    // The dialog closes as soon as the request is issued, without
                                    // waiting for the permission result.
                                    qxsmDialog.dismiss();
                                }
                            });
                            qxsmDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in the contact flow is printed, and the click is
                    // otherwise ignored.
                    e.printStackTrace();
                }
                break;
            case R.id.right_share:
                // shareData is set only in bindShopInfo, and only when share_info is present, so a
                // tap before that does nothing.
                if (shareData != null) {
                    showShareDialog();
                }
                break;
            case R.id.iv_guide:
                // The first tap moves the guide from step 1 to step 2 and swaps the image. A later
                // tap hides the guide and loads the data again.
                if (SplashManager.getInstance(this).getGuidShop() == 1) {
                    SplashManager.getInstance(this).saveGuidShop(2);
                    ivGuide.setImageResource(2131558665);
                } else {
                    ivGuide.setVisibility(View.GONE);
                    loadShopData();
                }
                break;
            case R.id.tv_hire:
                // The same login guard as favorite, stored as ACTION_HIRE.
                if (!isLoggedIn()) {
                    pendingAction = ACTION_HIRE;
                    JumpHelper.startPhoneLogin(this);
                    return;
                }
                recordOperation("ShopHomeHireEvent");
                // Hiring is skipped for your own shop and before any shop data has loaded.
                if (shopInfo != null
                        && shopInfo.getBaseInfo() != null
                        && !shopInfo.getBaseInfo().getUid().equals(
                        sharedManager.getUser_Id())) {
                    startHire();
                }
                break;
            case R.id.layout_shop_skill:
                // Tapping the skills row jumps to the 档案 page at index 4.
                setCurrentTab(4);
                break;
            case R.id.iv_shop_integrity:
                startActivity(new Intent(this, IntegrityIntroduceActivity.class));
                break;
            case R.id.tv_welfare_judgment:
                // The qualifications page is built from the encoded shop id and opened with the
                // shop name as its title; isHtml is passed as the string "1".
                Intent intent = new Intent(this, RestrictionActivity.class);
                intent.putExtra("title", shopInfo.getBaseInfo().getShop_name());
                intent.putExtra("url", "https://m.shop-market.example/shop/" + shopInfo.getEncode_shop_id() + "/qualifications.html");
                intent.putExtra("isHtml", String.valueOf(1));
                startActivity(intent);
                break;
        }
    }

    // ============ Helpers ============

    /**
     * Load shop data (info + favorite if logged in)
     */
    private void loadShopData() {
        // The title bar is shown while loading and hidden again at the end of a successful bind.
        // Errors from the favorite-status request are dropped by the lambda that returns null.
        titleBar.setVisibility(View.VISIBLE);
        loadingLayout.loadState();
        repository.getShopInfo(shopId,
                this::onShopInfoResult,
                this::onShopInfoError);
        if (isLoggedIn()) {
            repository.getServiceFavStatus(shopId, "",
                    this::onFavStateResult,
                    e -> null);
        }
    }

    private boolean isLoggedIn() {
        // Being logged in means having a non-empty access token. TextUtils.isEmpty treats null as
        // empty as well.
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    // ============ API Callbacks ============

    private Unit onShopInfoResult(BaseBean<ShopInfoBean> baseBean) {
        // The header is bound only when the status is true and the data is non-null. Either
        // failure shows the no-data state. Like every callback here, it returns null for the
        // Kotlin Unit result.
        if (baseBean.getStatus()) {
            shopInfo = baseBean.getData();
            if (shopInfo != null) {
                loadingLayout.loadSuccess();
                bindShopInfo();
            } else {
                loadingLayout.loadNoData();
            }
        } else {
            loadingLayout.loadNoData();
        }
        return null;
    }

    private Unit onShopInfoError(ApiException e) {
        // A network error shows a toast and the failure state, whose retry calls loadShopData.
        showToast("网络不给力，请重新加载");
        loadingLayout.loadFail();
        return null;
    }

    private Unit onFavStateResult(BaseBean<FavBean> baseBean) {
        // favState and the favorite icon change only on a successful response with data. Otherwise
        // they keep their previous values.
        if (baseBean.getStatus() && baseBean.getData() != null) {
            favState = baseBean.getData().getIsfav();
            if (favState == 1) {
                ivFavorite.setImageResource(2131559046);
            } else {
                ivFavorite.setImageResource(2131559044);
            }
        }
        return null;
    }

    private void addFavorite(boolean clicked) {
        // The progress dialog opens only for user taps. Both result callbacks close it, whether
        // the call succeeds or fails.
        if (clicked) {
            showLoadingProgressDialog();
        }
        repository.addServiceFav(shopId, "",
                this::onAddFavoriteResult,
                this::onAddFavoriteError);
    }

    private Unit onAddFavoriteResult(BaseBean<FavBean> baseBean) {
        dissprogressDialog();
        // On a true status, the server message is shown and the shop is marked as favorited. On a
        // false status, only the dialog is closed and favState stays the same.
        if (baseBean.getStatus()) {
            showToast(baseBean.getMsg());
            ivFavorite.setImageResource(2131559046);
            favState = 1;
        }
        return null;
    }

    private Unit onAddFavoriteError(ApiException e) {
        dissprogressDialog();
        return null;
    }

    private void removeFavorite(boolean clicked) {
        if (clicked) {
            showLoadingProgressDialog();
        }
        repository.cancelServiceFav(shopId, "",
                this::onRemoveFavoriteResult,
                this::onRemoveFavoriteError);
    }

    private Unit onRemoveFavoriteResult(BaseBean<FavBean> baseBean) {
        dissprogressDialog();
        // This mirrors onAddFavoriteResult: success shows the message and resets favState to 0.
        if (baseBean.getStatus()) {
            showToast(baseBean.getMsg());
            ivFavorite.setImageResource(2131559044);
            favState = 0;
        }
        return null;
    }

    private Unit onRemoveFavoriteError(ApiException e) {
        dissprogressDialog();
        return null;
    }

    // ============ Display ============

    private void bindShopInfo() {
        // Both values keep these defaults when the base info is missing. taskIncome then counts as
        // 0 for the integrity-row check.
        double taskIncome = 0;
        int userTypeIconRes = 0;
        if (shopInfo.getBaseInfo() != null) {
            // Reset on every bind, so a reload does not keep the flag from an earlier response.
            closed = false;
            // Only close codes 0 and -4 lead to the display branch. Every other code goes to the
            // leave branch below.
            if (shopInfo.getBaseInfo().is_close() == 0 || shopInfo.getBaseInfo().is_close() == -4) {
                // Share data is built only from share_info. Because showShareDialog builds its
                // popup once, later reloads do not change an open share popup.
                if (shopInfo.getShare_info() != null) {
                    shareData = new ShareData();
                    shareData.setTask_title(shopInfo.getShare_info().getShop_name_index());
                    shareData.setTask_desc(shopInfo.getBaseInfo().getShop_name());
                    shareData.setPicurl(shopInfo.getShare_info().getPicurl());
                    shareData.setUrl(shopInfo.getShare_info().getUrl());
                }
                // Avatar icon mapping: user_type_format -> drawable
                switch (shopInfo.getBaseInfo().getUser_type_format()) {
                    case "企业":
                        ivUserType.setImageResource(2131559131);
                        userTypeIconRes = 3;
                        break;
                    case "个人":
                        ivUserType.setImageResource(2131559133);
                        userTypeIconRes = 1;
                        break;
                    case "工作室":
                        ivUserType.setImageResource(2131559132);
                        userTypeIconRes = 2;
                        break;
                }
                // Avatar loading: append timestamp with & or ?
                if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getAvatar())
                        && shopInfo.getBaseInfo().getAvatar().contains("?")) {
                    GlideImageLoad.loadRoundImageNew(this, shopInfo.getBaseInfo().getAvatar() + "&t=" + System.currentTimeMillis(),
                            ivAvatar, 5, userTypeIconRes);
                } else {
                    GlideImageLoad.loadRoundImageNew(this, shopInfo.getBaseInfo().getAvatar() + "?t=" + System.currentTimeMillis(),
                            ivAvatar, 5, userTypeIconRes);
                }
                // The raw user_type is stored in YSPUtils under "shop_type_".
                YSPUtils.putString("shop_type_", shopInfo.getBaseInfo().getUser_type());
                // For user_type "4" or the E创客 labels, the text label is replaced by the verified
                // icon. Every other type shows its label as text.
                if ("4".equals(shopInfo.getBaseInfo().getUser_type())
                        || "E创客".equals(shopInfo.getBaseInfo().getUser_type_format())
                        || "e创客".equals(shopInfo.getBaseInfo().getUser_type_format())) {
                    tvUserType.setVisibility(View.GONE);
                    ivVerified.setVisibility(View.VISIBLE);
                } else {
                    tvUserType.setVisibility(View.VISIBLE);
                    tvUserType.setText(shopInfo.getBaseInfo().getUser_type_format());
                    ivVerified.setVisibility(View.GONE);
                }

                // Title
                tvTitle.setText(shopInfo.getBaseInfo().getUser_type_format() + "商铺");

                // Shop name and level icon
                tvShopName.setText(shopInfo.getBaseInfo().getShop_name());
                // Shop level icon: switch on shop_level when no image URL
                if (!TextUtils.isEmpty(shopInfo.getBaseInfo().getShop_level_imageurl())) {
                    // A level image URL from the server takes priority over the built-in level
                    // icons below.
                    ivShopLevel.setVisibility(View.VISIBLE);
                    GlideImageLoad.loadImage(getBaseContext(), shopInfo.getBaseInfo().getShop_level_imageurl(), ivShopLevel);
                } else {
                    ivShopLevel.setVisibility(View.VISIBLE);
                    // Levels 2 to 10 and 25 each have an icon. Level 1 sets an icon but then hides
                    // the view, and any other level hides it too.
                    switch (shopInfo.getBaseInfo().getShop_level()) {
                        case 1:
                            ivShopLevel.setImageResource(2131559642);
                            ivShopLevel.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivShopLevel.setImageResource(2131559644);
                            break;
                        case 3:
                            ivShopLevel.setImageResource(2131559646);
                            break;
                        case 4:
                            ivShopLevel.setImageResource(2131559647);
                            break;
                        case 5:
                            ivShopLevel.setImageResource(2131559648);
                            break;
                        case 6:
                            ivShopLevel.setImageResource(2131559649);
                            break;
                        case 7:
                            ivShopLevel.setImageResource(2131559650);
                            break;
                        case 8:
                            ivShopLevel.setImageResource(2131559651);
                            break;
                        case 9:
                            ivShopLevel.setImageResource(2131559652);
                            break;
                        case 10:
                            ivShopLevel.setImageResource(2131559643);
                            break;
                        case 25:
                            ivShopLevel.setImageResource(2131559645);
                            break;
                        default:
                            ivShopLevel.setVisibility(View.GONE);
                            break;
                    }
                }

                // W level
                if (!TextUtil.isEmpty(shopInfo.getBaseInfo().getW_level_format())) {
                    // The W level label is shown only when the formatted text is non-empty.
                    tvWLevel.setVisibility(View.VISIBLE);
                    tvWLevel.setText(shopInfo.getBaseInfo().getW_level_format());
                } else {
                    tvWLevel.setVisibility(View.GONE);
                }

                // Activity icons
                if (shopInfo.getBaseInfo().getShop_activity_ico() != null
                        && shopInfo.getBaseInfo().getShop_activity_ico().size() > 0) {
                    // The container is cleared first, so binding again after a reload does not add
                    // duplicate icons.
                    activityScroll.setVisibility(View.VISIBLE);
                    activityContainer.removeAllViews();
                    for (ShopActivityIco activityIco : shopInfo.getBaseInfo().getShop_activity_ico()) {
                        // Entries with an empty mobile icon URL are skipped and add no view.
                        if (!TextUtils.isEmpty(activityIco.getMobi_ico())) {
                            ImageView mobiIco = new ImageView(this);
                            mobiIco.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Each icon is 21dp tall with a wrapped width and a 3dp right gap,
                            // centered vertically in the row.
                            int aviaDpHeight = DensityUtil.dp2px(this, 21);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, aviaDpHeight);
                            layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 3), 0);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            layoutParams.height = aviaDpHeight;
                            mobiIco.setLayoutParams(layoutParams);
                            GlideImageLoad.loadImage(this, activityIco.getMobi_ico(), mobiIco);
                            // Only icons titled 佳 and 首 respond to taps, opening the integrity
                            // introduction at tab_index 2 and 1. Other icons cannot be tapped.
                            if ("佳".equals(activityIco.getTitle())) {
                                mobiIco.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                        intent.putExtra("tab_index", 2);
                                        startActivity(intent);
                                    }
                                });
                            } else if ("首".equals(activityIco.getTitle())) {
                                mobiIco.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ShopHomepageActivity.this, IntegrityIntroduceActivity.class);
                                        intent.putExtra("tab_index", 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                            activityContainer.addView(mobiIco);
                        }
                    }
                } else {
                    activityScroll.setVisibility(View.GONE);
                }

                // Rating bar
                ratingBar
                        .setRating(TypeConversionUtil.stringToFloat(shopInfo
                                .getBaseInfo().getRed_heart()));

                // Location
                String location = "";
                // The visibility check runs before the placeholder cities are blanked.
                if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince())
                        && TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                    tvLocation.setVisibility(View.GONE);
                } else {
                    tvLocation.setVisibility(View.VISIBLE);
                    // Placeholder city values are cleared in the shop bean itself, so later
                    // readers of shopInfo also see an empty city.
                    if ("市辖区".equals(shopInfo.getBaseInfo().getCity())
                            || "市".equals(shopInfo.getBaseInfo().getCity())
                            || "县".equals(shopInfo.getBaseInfo().getCity())) {
                        shopInfo.getBaseInfo().setCity("");
                    }
                    // No province gives the city. No city gives the province. Equal names give the
                    // province once. Otherwise only the city is shown. Example: 北京 with 市辖区 shows
                    // 北京, and 广东 with 广州 shows 广州.
                    if (TextUtil.isEmpty(shopInfo.getBaseInfo().getProvince())) {
                        location = shopInfo.getBaseInfo().getCity();
                    } else {
                        if (TextUtil.isEmpty(shopInfo.getBaseInfo().getCity())) {
                            location = shopInfo.getBaseInfo().getProvince();
                        } else {
                            if (shopInfo.getBaseInfo().getProvince()
                                    .equals(shopInfo.getBaseInfo().getCity())) {
                                shopInfo.getBaseInfo().setCity("");
                                location = shopInfo.getBaseInfo().getProvince();
                            } else {
                                location = shopInfo.getBaseInfo().getCity();
                            }
                        }
                    }
                    tvLocation.setText(location);
                }

                // Income
                taskIncome = TypeConversionUtil.stringToDouble(shopInfo.getBaseInfo().getTask_income_cash());
                // Amounts over 10000 are divided by 10000, formatted by Util.formatDoubleTwo and
                // followed by a string resource; 25000 becomes 2.5 before formatting. Smaller
                // amounts show the server string unchanged.
                if (taskIncome > 10000) {
                    tvIncome.setText(Util.formatDoubleTwo(taskIncome / 10000) + getString(2131691381));
                } else {
                    tvIncome.setText(shopInfo.getBaseInfo().getTask_income_cash());
                }

                // Bottom layout visibility
                if (shopInfo.getBaseInfo().getUid().equals(sharedManager.getUser_Id()) || closed) {
                    // The bottom action bar is hidden on your own shop, so you cannot favorite,
                    // contact or hire yourself.
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                // Closed mask display
                if (closed) {
                    // The closed mask is drawn at 60% opacity together with the closed badge.
                    ivClosedMask.setVisibility(View.VISIBLE);
                    ivClosedMask.setAlpha(0.6f);
                    ivClosedBadge.setVisibility(View.VISIBLE);
                } else {
                    ivClosedMask.setVisibility(View.GONE);
                    ivClosedBadge.setVisibility(View.GONE);
                }
            } else {
                // The toast text depends on the code: 1, -1 or -2 each have a message, and any
                // other code leaves silently. The return skips tabs, history and pending-action
                // cleanup.
                closed = true;
                if (shopInfo.getBaseInfo().is_close() == 1) {
                    showToast("该商铺已关闭，无法访问！");
                } else if (shopInfo.getBaseInfo().is_close() == -1) {
                    showToast("该商铺未开通，无法访问！");
                } else if (shopInfo.getBaseInfo().is_close() == -2) {
                    showToast("该商铺审核中，无法访问！");
                }
                onBackPressed();
                return;
            }
        }

        // Integrity icon and numbers
        int taskCount = 0;
        // This section runs even when the base info is missing, as long as integrity data exists.
        if (shopInfo.getIntegrity() != null) {
            // A positive integrity value shows the large integrity image. Zero or less hides it.
            if (0l < shopInfo.getIntegrity().getIntegrity()) {
                ivIntegrity.setVisibility(View.VISIBLE);
                GlideImageLoad.loadImage(getBaseContext(), shopInfo.getIntegrity_img_big(), ivIntegrity);
            } else {
                ivIntegrity.setVisibility(View.GONE);
            }
            // Task count
            taskCount = TypeConversionUtil.stringToInteger(shopInfo.getIntegrity()
                    .getTask_num());
            // The parsed taskCount decides below whether the integrity row appears. The label
            // shows the raw string followed by 次.
            tvTaskNum.setText(shopInfo.getIntegrity().getTask_num() + "次");

            // Feedback rate
            if (!TextUtils.isEmpty(shopInfo.getIntegrity().getFeedback_rate())
                    && (shopInfo.getIntegrity().getFeedback_rate().contains("%")
                    || "暂无".equals(shopInfo.getIntegrity().getFeedback_rate()))) {
                // Values that already contain % or equal 暂无 are shown as they are. Anything else
                // gets a percent sign, so "98" becomes "98%".
                tvFeedbackRate.setText(shopInfo.getIntegrity().getFeedback_rate());
            } else {
                tvFeedbackRate.setText(shopInfo.getIntegrity().getFeedback_rate() + "%");
            }
            // Dispute number
            tvDisputeNum.setText(shopInfo.getIntegrity().getDispute_num());
        } else {
            ivIntegrity.setVisibility(View.GONE);
        }

        // Layout height calculation
        LinearLayout.LayoutParams layoutBanner = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 195));
        // Both taskCount and taskIncome stay 0 when their source is null. Then the integrity row
        // is hidden and the header is 235dp instead of 298dp. The 195dp initial height is always
        // replaced.
        if (taskCount > 3 || taskIncome > 10000) {
            // The row appears with more than 3 tasks or more than 10000 in income. For example, 3
            // tasks and 8000 in income hide it and give the 235dp header.
            layoutIntegrity.setVisibility(View.VISIBLE);
            layoutBanner.height = DensityUtil.dp2px(this, 298);
        } else {
            layoutIntegrity.setVisibility(View.GONE);
            layoutBanner.height = DensityUtil.dp2px(this, 235);
        }
        // The scroll-fade range in onScrollChanged is kept in step with the header height just
        // chosen.
        bannerHeight = layoutBanner.height;
        headerLayout.setLayoutParams(layoutBanner);

        // Skills display
        if (shopInfo.getSkill() != null) {
            // Up to five skill names are collected, main skills first, then second skills to fill
            // any gap. Empty names are skipped. Example: main A, "", B and second C, D, E, F
            // produce "A   B   C   D   E".
            String industries = "";
            List<String> list = new ArrayList<>();
            if (shopInfo.getSkill().getMain_skill() != null
                    && shopInfo.getSkill().getMain_skill().size() > 0) {
                for (MainSkill skill : shopInfo.getSkill().getMain_skill()) {
                    if (!TextUtils.isEmpty(skill.getIndus_name())) {
                        list.add(skill.getIndus_name());
                    }
                    // The limit is checked after each item, so the loop stops as soon as the fifth
                    // name is added.
                    if (list.size() >= MAX_SKILLS_DISPLAY) {
                        break;
                    }
                }
            }
            if (list.size() < MAX_SKILLS_DISPLAY) {
                if (shopInfo.getSkill().getSecond_skill() != null
                        && shopInfo.getSkill().getSecond_skill().size() > 0) {
                    for (SecondSkill secondSkill : shopInfo.getSkill()
                            .getSecond_skill()) {
                        if (!TextUtils.isEmpty(secondSkill.getIndus_name())) {
                            list.add(secondSkill.getIndus_name());
                        }
                        if (list.size() >= MAX_SKILLS_DISPLAY) {
                            break;
                        }
                    }
                }
            }
            if (list.size() > 0) {
                for (String skillName : list) {
                    // The three-space separator is added only once the string is non-empty, so
                    // there is never a leading separator.
                    if (!TextUtils.isEmpty(industries)) {
                        industries += "   ";
                    }
                    industries += skillName;
                }
            }
            if (!TextUtils.isEmpty(industries)) {
                layoutSkill.setVisibility(View.VISIBLE);
                tvSkill.setText(industries);
            } else {
                layoutSkill.setVisibility(View.GONE);
            }
        } else {
            layoutSkill.setVisibility(View.GONE);
        }

        // Fragments
        setupTabs();

        // Every bind rebuilds the tabs and then goes back to the page from the "select" extra, so
        // a reload resets the page the user was on.
        setCurrentTab(selectTab);

        // 记录历史访问
        ShopReadTable.getInstance(this).insertData(shopId);
        // The pending login action is cleared and any progress dialog is closed once the data is
        // shown.
        resetPendingAction();
        // The header now sits at the top with a transparent nav bar, so the status bar returns to
        // light text.
        setStatusBarDark(false);
        // Once the page is loaded, the nav layout takes over from the title bar, so the title bar
        // is hidden.
        titleBar.setVisibility(View.GONE);
    }

    private void setupTabs() {
        // The creation time of this adapter is captured so its item ids differ from any earlier
        // adapter's.
        long start = System.currentTimeMillis();
        // Titles are cleared and a new fragment list is made, keeping both lists at five entries
        // in matching order.
        if (tabTitles.size() > 0) {
            tabTitles.clear();
        }
        fragments = new ArrayList<>();
        // Each fragment gets the same shopInfo and repository before it is added. The setter names
        // differ between fragments: setRepository and setShopRepository.
        homeFragment = new ShopIntroFragment();
        homeFragment.setShopInfo(shopInfo);
        homeFragment.setRepository(repository);
        serviceFragment = new ShopServiceListFragment();
        serviceFragment.setShopInfo(shopInfo);
        serviceFragment.setRepository(repository);
        caseFragment = new ShopCaseFragment();
        caseFragment.setShopInfo(shopInfo);
        caseFragment.setShopRepository(repository);
        commentFragment = new ShopEvaluationFragment2();
        commentFragment.setShopInfo(shopInfo);
        commentFragment.setShopRepository(repository);
        archiveFragment = new ShopArchiveFragment();
        archiveFragment.setShopInfo(shopInfo);
        archiveFragment.setShopRepository(repository);
        tabTitles.add("首页");
        tabTitles.add("服务");
        tabTitles.add("案例");
        tabTitles.add("评论");
        tabTitles.add("档案");
        fragments.add(homeFragment);
        fragments.add(serviceFragment);
        fragments.add(caseFragment);
        fragments.add(commentFragment);
        fragments.add(archiveFragment);
        // A new adapter is created on every bind, and it reads the fragments and tabTitles fields
        // at call time.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            // Offset item ids so that a rebuilt adapter does not reuse old fragments
            @Override
            public long getItemId(int position) {
                // The base getItemId returns the position, so with start at 1000 the ids are 1000
                // to 1004.
                return start + super.getItemId(position);
            }
        });
        // The strip is attached after the adapter is set, so it reads the five titles from
        // getPageTitle.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 清除待执行的登录后动作并关闭加载框。
     */
    private void resetPendingAction() {
        pendingAction = 0;
        dissprogressDialog();
        pendingAction = 0;
    }

    // ============ Share & Other ============

    private void startHire() {
        // Type 1 together with the shop owner's uid as the target is handed to the task-release
        // screen, titled 直接雇佣.
        TaskIntentData taskIntentData = new TaskIntentData();
        taskIntentData.setType(1);
        taskIntentData.setTuId(shopInfo.getBaseInfo().getUid());
        ReleaseTaskFirstActivity.launchWithData(this, "直接雇佣", taskIntentData);
    }

    private void showShareDialog() {
        // The popup is built only once and reused afterward. Descriptions longer than 20
        // characters keep only their first 20. It is shown anchored to the avatar.
        if (shareDialog == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            shareDialog = new SharePopup(this,
                    shareData.getUrl(),
                    shareData.getPicurl(),
                    shareData.getTask_title(), desc,
                    new SharePopup.ShareListener() {

                    });
        }
        shareDialog.showPopup(ivAvatar);
    }

    // ============ Lifecycle ============

    @Override
    protected void onDestroy() {
        // This mirrors initData: the event bus and the repository observer are removed before the
        // base teardown.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Only the login-success event triggers a reload. The new token lets loadShopData also
        // fetch the favorite status.
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            loadShopData();
        }
    }

    /**
     * Left empty: this screen receives its data through the repository callbacks, not through
     * these request hooks.
     */
    @Override
    public void onRequestSuccess(int requestCode, String url, String message,
                                 HttpResult.HttpResultLoadState loadState, String data) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String message) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share popup that has been created is told that the host activity has resumed.
        if (shareDialog != null) {
            shareDialog.onHostResume();
        }
    }

    @Override
    protected void singleLogin() {
        // A single-login event is passed to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private void setStatusBarDark(boolean dark) {
        // mImmersionBar is created in initImmersionBar, so calls before that do nothing. After
        // each init, the decor flags are applied again, the same way initImmersionBar does it.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(dark, 0.2f);
            mImmersionBar.init();
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
