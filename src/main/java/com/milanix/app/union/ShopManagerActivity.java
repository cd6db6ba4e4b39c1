/*
 * Shop management hub: a set of icons, each routed through onClick to a further screen. Some
 * entries open their screen at once; others first fetch data (checkShopType for review,
 * getShopState for upgrade, getShopInfo for the QR code) and pass the result as an intent extra.
 * The action field records which entry started a request, so that openShopInfo and
 * onRequestSuccess, which handle TaskApi responses by requestCode, know which activity to open.
 * Both repositories are lifecycle observers between initData and onDestroy, and an EventBus event
 * with code 111111 closes the screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.model.Shop_info;
import com.milanix.app.union.parser.EvaluationParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopStateBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class ShopManagerActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ImageView reviewIcon;
    private ImageView decorationIcon;
    private ImageView cateIcon;
    private ImageView qrcodeIcon;
    private ImageView serviceOrderIcon;
    private LinearLayout vipLayout;
    private ImageView upgradeIcon;
    private ImageView decoratehomepageIcon;
    /**
     * Comes from the "shop_id" extra, a String as its callers put it (0 when absent), and is used only by openShopInfo. The homepage
     * entries use sharedManager.getIs_Shop() instead.
     */
    private int shopId = 0;
    /**
     * Read from the "url" extra and forwarded only to StoreErweimaActivity by openShopInfo.
     */
    private String url = "";
    private SharedManager sharedManager;
    private ShopRepository shopRepository = new ShopRepository();


    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(shopRepository);
        getLifecycle().addObserver(myRepository);
        sharedManager = SharedManager.getInstance(this);
        shopId = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("shop_id"));
        url = getIntent().getStringExtra("url");
        ShopStateBean bean=getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.shop_info));
        homepageIcon = findViewById(R.id.homepage_iv);
        homepageIcon.setOnClickListener(this);
        reviewIcon = findViewById(R.id.review_iv);
        reviewIcon.setOnClickListener(this);
        upgradeIcon = findViewById(R.id.upgrade_iv);
        upgradeIcon.setOnClickListener(this);
        decorationIcon = findViewById(R.id.decoration_iv);
        decorationIcon.setOnClickListener(this);
        cateIcon = findViewById(R.id.cate_iv);
        cateIcon.setOnClickListener(this);
        qrcodeIcon = findViewById(R.id.qrcode_iv);
        qrcodeIcon.setOnClickListener(this);
        serviceOrderIcon = findViewById(R.id.serviceorder_iv);
        serviceOrderIcon.setOnClickListener(this);
        vipLayout = findViewById(R.id.vip_layout);
        decoratehomepageIcon = findViewById(R.id.decoratehomepage_iv);
        decoratehomepageIcon.setOnClickListener(this);
        // The VIP block is shown only when getIs_Vip() returns exactly 1; any other value hides
        // it.
        if (sharedManager.getIs_Vip() == 1) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the target screen in the shared response handlers: 0 and 1 pick StoreUpActivity or
     * StoreDecorationActivity for requestCode 2; 2 and 3 pick StoreInfoActivity or
     * StoreErweimaActivity for requestCode 1 and in openShopInfo.
     */
    private int action;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homepage_iv:
                // The homepage entry and the homepage decoration entry identify the shop by
                // sharedManager.getIs_Shop(), not by shopId.
                ShopHomepageActivity.start(this, sharedManager.getIs_Shop());
                break;
            case R.id.review_iv:
                // StoreInfoActivity edits the shop it reads under "data", built as FwszxActivity builds it.
                showLoadingProgressDialog();
                myRepository.checkShopType("open", (check) -> {
                    dissprogressDialog();
                    // A false status only dismisses the dialog; nothing opens and no message is
                    // shown.
                    if (check.getStatus()) {
                        ShopCheck1 d = check.getData();
                        // Ids become strings, e.g. 310 becomes "310"; the region text joins
                        // province, city and area with no separator, and a null address becomes
                        // "".
                        startActivity(new Intent(this, StoreInfoActivity.class).putExtra("data", new MyShopInfo(d.getShopInfo().getUrl(),
                                d.getShopInfo().getShopName(), "" + d.getProvinceId(), "" + d.getCityId(), "" + d.getAreaId(),
                                d.getProvince() + d.getCity() + d.getArea(), d.getShopInfo().getShopDesc(),
                                d.getShopInfo().getShopType() + "", d.getAddress() == null ? "" : d.getAddress())));
                    }
                    return null;
                }, (e) -> {
                    dissprogressDialog();
                    ToastUtils.show(e.getErrorMessage());
                    return null;
                });
                break;
            case R.id.upgrade_iv:
                showLoadingProgressDialog();
                myRepository.getShopState(new Function1<BaseBean<ShopStateBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<ShopStateBean> baseBean) {
                        dissprogressDialog();
                        // On success action is reset to 0 and the ShopStateBean goes to
                        // StoreUpActivity as "authShop"; a false status only dismisses the dialog.
                        if(baseBean.getStatus()){
                            action=0;
                            Intent intent = new Intent(ShopManagerActivity.this, StoreUpActivity.class);
                            intent.putExtra("authShop", baseBean.getData());
                            startActivity(intent);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        ToastUtils.show(e.getErrorMessage());
                        return null;
                    }
                });


                break;
            case R.id.decoration_iv:
                // action 1 is what makes case 2 of onRequestSuccess open StoreDecorationActivity.
                action = 1;
                showLoadingProgressDialog();
                TaskApi.requestAuthShop( 2, hashCode());
                break;
            case R.id.decoratehomepage_iv:
                StoreHomepageDecorationActivity.Companion.start(ShopManagerActivity.this, sharedManager.getIs_Shop());
                break;
            case R.id.cate_iv:
                startActivity(new Intent(this, CateListActivity.class));
                break;
            case R.id.qrcode_iv:
                // Setting action to 3 before openShopInfo makes its callback open
                // StoreErweimaActivity with the url extra.
                action = 3;
                openShopInfo();
                break;
            case R.id.serviceorder_iv:
                startActivity(new Intent(this, MyServiceListActivity.class));
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestResultCode, HttpResult.HttpResultLoadState httpResultLoadState, String errorMessage) {
        // Applies to every request code: the dialog is dismissed and the error text shown.
        dissprogressDialog();
        WKToast.show(this, errorMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResult.HttpResultLoadState httpResultLoadState, String dataTag) {
        int status = JsonUtil.getStatus(json);
        String text = JsonUtil.getMsg(json);
        // 1: shop info, 2: shop auth data, 3: shop status check
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                // A parse failure is only logged, so shop_info may be null and is still passed as
                // the extra.
                if (status == 1) {
                    Shop_info shop_info = null;
                    try {
                        shop_info = EvaluationParser.parseShopInfo(new JSONObject(json).getJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = null;
                    switch (action) {
                        case 2:
                            intent = new Intent(this, StoreInfoActivity.class);
                            break;

                        case 3:
                            intent = new Intent(this, StoreErweimaActivity.class);
                            break;
                    }
                    intent.putExtra("shop_info", shop_info);
                    startActivity(intent);
                } else {
                    WKToast.show(this, text);
                }
                break;
            case 2:
                dissprogressDialog();
                // Same pattern as case 1: a failed parse is logged and the AuthShop extra may be
                // null.
                if (status == 1) {
                    AuthShop shop = null;
                    try {
                        shop = UserInfoHelper.parseAuthShop(new JSONObject(json).getJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = null;
                    switch (action) {
                        case 0:
                            intent = new Intent(this, StoreUpActivity.class);
                            break;
                        case 1:
                            intent = new Intent(this, StoreDecorationActivity.class);
                            break;
                    }

                    intent.putExtra("authShop", shop);
                    startActivity(intent);

                } else {
                    WKToast.show(this, text);
                }
                break;
            case 3:

                handleStatusResponse(json);

                break;

        }
    }

    /**
     * On status 1 the AuthShop is parsed and its realname, identity and upstatus are cached in
     * SharedManager. is_close -2 or -3 sends the user to ShopAuthActivity with no extras; any
     * other value chains a shop info request. If parsing left shop null, the screen finishes; any
     * JSON error in the outer block dismisses the dialog and is only logged.
     */
    private void handleStatusResponse(String json) {
        try {
            Intent intent = new Intent();
            JSONObject requestObject = new JSONObject(json);
            int status = requestObject.getInt("status");
            String text = requestObject.getString("msg");
            if (status == 1) {
                AuthShop shop = null;
                try {
                    shop = UserInfoHelper.parseAuthShop(requestObject.getJSONObject("data"));
                    sharedManager.set_Realname(shop.getRealname());
                    sharedManager.set_Realname_Type(shop.getIdentity());
                    // upstatus is stored as text, e.g. 2 becomes "2".
                    sharedManager.setShop_status(shop.getUpstatus() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shop != null) {
                    int isclose = shop.getIs_close();
                    if (isclose == -2 || isclose == -3) {
                        dissprogressDialog();
                        intent.setClass(this, ShopAuthActivity.class);
                        startActivity(intent);
                    } else {
                        // The dialog stays up here; case 1 of onRequestSuccess dismisses it when
                        // this chained request returns.
                        TaskApi.requestShopInfo(sharedManager.getIs_Shop(), 1, hashCode());
                    }
                } else {
                    dissprogressDialog();
                    finish();
                }

            } else {
                dissprogressDialog();
                WKToast.show(this, text);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both removals pair with the registrations in initData.
        getLifecycle().removeObserver(shopRepository);
        getLifecycle().removeObserver(myRepository);

    }

    @Override
    protected int setContentView() {
        return R.layout.wk_activity_shop_manager;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        Log.i("mylog", "商铺管理 bus");
        // Only code 111111 closes the screen; every event is passed to super first.
        if (event.getCode() == 111111) {
            finish();
        }
    }

    private ImageView homepageIcon;
    private MyRepository myRepository=new MyRepository();

    /**
     * shopId is sent as text, e.g. "0" when the extra was absent. action decides the target: 2
     * opens StoreInfoActivity, 3 opens StoreErweimaActivity with the url. The base info goes along
     * as "shop_info".
     */
    public void openShopInfo() {
        showLoadingProgressDialog();
        shopRepository.getShopInfo(shopId + "", new Function1<BaseBean<ShopInfoBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShopInfoBean> baseBean) {
                dissprogressDialog();
                // A false status only dismisses the dialog and opens nothing.
                if(baseBean.getStatus()){
                    Intent intent = null;
                    if (action == 2) {
                        intent = new Intent(ShopManagerActivity.this, StoreInfoActivity.class);
                    } else if (action == 3) {
                        intent = new Intent(ShopManagerActivity.this, StoreErweimaActivity.class);
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("shop_info", baseBean.getData().getBaseInfo());
                    startActivity(intent);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                ToastUtils.show(e.getErrorMessage());
                dissprogressDialog();
                return null;
            }
        });
    }
}
