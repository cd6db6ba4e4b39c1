/*
 * Shows a service provider's shop hub: each resume fetches the user profile and the shop state,
 * then toggles which menu entries, VIP badges and certification and level icons are visible, and
 * fills in the shop name. Every tappable entry goes through one click handler that opens the
 * matching screen, sometimes only after another network call. The profile load fills shopType and
 * the shop-state load fills shopInfo; the store-certification flow reads both later, so before
 * those loads succeed it passes 0 and null. The two repositories are added as lifecycle observers
 * when data is initialised and removed on destroy.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.weike.android.dialog.CancelConfirmDialog;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.NewUserInfo;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.bean.ShopInfo;
import com.milanix.networklib.bean.ShopStateBean;
import com.milanix.networklib.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FwszxActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Both repositories take callbacks for success and ApiException failure; they are tied to this
     * activity's lifecycle in initData and onDestroy.
     */
    private ShopRepository shopRepository = new ShopRepository();
    private MyRepository myRepository = new MyRepository();
    private SimpleDraweeView avatarView;
    private TextView shopAuthView, shopNameText, bidTaskCountView, matchTaskCountView, favoriteTaskCountView, vipTimeText, vipOpenText,shuPeiText;
    private LinearLayoutCompat shopSettingsLayout;
    private ConstraintLayout vipInfoLayout;
    private ImageView vipOpenIcon, vipImageView, shopLevelImage,userTypeImage;
    private TextView creditText, integrityHintText,integrityHintTextTwo, serviceListText, decorationText,cateListText,myServiceText;
    /**
     * Read from the "shop_id" extra in initView and passed on unchanged to the shop homepage and
     * the decoration screen.
     */
    String shopId = "";
    /**
     * Set only by a successful shop-state response in loadUserData; stays null until then and is
     * sent as the "shopInfo" extra to ShopAuthActivity.
     */
    ShopInfo shopInfo = null;
    /**
     * Holds the profile's isClose() value once the profile load succeeds, otherwise 0; sent as the
     * "shopType" extra to ShopAuthActivity.
     */
    int shopType = 0;
    SharedManager sharedManager;
    /**
     * Shared by most click branches; some branches replace it with a fresh Intent, while the
     * numeric-training branch only changes its target class on the existing object.
     */
    Intent intent = new Intent();

    @Override
    protected int setContentView() {
        return R.layout.activity_fwszx;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here and removing in onDestroy keeps the repositories' observer registration
        // matched to this activity's lifetime.
        getLifecycle().addObserver(shopRepository);
        getLifecycle().addObserver(myRepository);
    }

    @Override
    protected void initView() {
        sharedManager = SharedManager.getInstance(FwszxActivity.this);
        // May be null if the caller supplied no "shop_id" extra; nothing here checks it.
        shopId = getIntent().getStringExtra("shop_id");
        avatarView = findViewById(R.id.iv_avatar);
        shopLevelImage = findViewById(R.id.iv_shop_level);
        shopAuthView = findViewById(R.id.tv_shop_auth);
        shopNameText = findViewById(R.id.tv_shop_name);
        bidTaskCountView = findViewById(R.id.tv_bid_task);
        matchTaskCountView = findViewById(R.id.tv_match_task);
        favoriteTaskCountView = findViewById(R.id.tv_favorite_task);
        vipTimeText = findViewById(R.id.tv_time);
        vipOpenIcon = findViewById(R.id.iv_open_vip);
        vipImageView = findViewById(R.id.iv_vip);
        userTypeImage=findViewById(R.id.iv_renzheng);
        vipInfoLayout = findViewById(R.id.cl_vip_renewal);
        // Looked up but never stored or used.
        TextView mVipText = findViewById(R.id.tv_vip_sub);
        creditText = findViewById(R.id.tv_credit);
        serviceListText = findViewById(R.id.tv_service_list);
        integrityHintText = findViewById(R.id.tv_integrity_hint);
        integrityHintTextTwo = findViewById(R.id.tv_integrity_hint_two);
        creditText.setOnClickListener(this);
        serviceListText.setOnClickListener(this);
        shopSettingsLayout = findViewById(R.id.ll_store_set);
        shopAuthView.setOnClickListener(this);
        vipImageView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_skill).setOnClickListener(this);
        findViewById(R.id.tv_store_auth).setOnClickListener(this);
        myServiceText=findViewById(R.id.tv_service);
        myServiceText.setOnClickListener(this);
        decorationText=findViewById(R.id.tv_decoration);
        decorationText.setOnClickListener(this);
        shuPeiText=findViewById(R.id.tv_shu_pei);//数培认证
        findViewById(R.id.tv_integrity_z).setOnClickListener(this);
        cateListText=findViewById(R.id.tv_cate_list);
        cateListText.setOnClickListener(this);//分类管理
        findViewById(R.id.tv_flow_manage).setOnClickListener(this);
        findViewById(R.id.tv_member).setOnClickListener(this);
        findViewById(R.id.tv_question_model).setOnClickListener(this);
        vipOpenText = findViewById(R.id.tv_vip_open);
        vipOpenText.setOnClickListener(this);
        shuPeiText.setOnClickListener(this);
        bidTaskCountView.setOnClickListener(this);
        matchTaskCountView.setOnClickListener(this);
        favoriteTaskCountView.setOnClickListener(this);
        findViewById(R.id.iv_bid_task).setOnClickListener(this);
        findViewById(R.id.iv_match_task).setOnClickListener(this);
        findViewById(R.id.iv_favorite_task).setOnClickListener(this);
        findViewById(R.id.tv_homepage).setOnClickListener(this);
        // The three task counters start from cached values so the header isn't blank; an empty
        // cached value is shown as "0". Nothing in this class refreshes them from the network.
        bidTaskCountView.setText(!TextUtil.isEmpty(sharedManager.getMyBidTaskNum()) ? sharedManager.getMyBidTaskNum() : "0");
        matchTaskCountView.setText(!TextUtil.isEmpty(sharedManager.getMyMatchTaskNum()) ? sharedManager.getMyMatchTaskNum() : "0");
        favoriteTaskCountView.setText(!TextUtil.isEmpty(sharedManager.getMyFavoriteTaskNum()) ? sharedManager.getMyFavoriteTaskNum() : "0");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //用户基本数据
    public void loadUserData() {
        showLoadingProgressDialog();
        myRepository.getNewUserInfo(new Function1<BaseBean<NewUserInfo>, Unit>() {
            @Override
            public Unit invoke(BaseBean<NewUserInfo> newUserInfoBaseBean) {
                dissprogressDialog();
                // A response whose status is false leaves every view as it was and still dismisses
                // the dialog above.
                if (newUserInfoBaseBean.getStatus()) {
                    // Saved for the store-certification click, which forwards it to
                    // ShopAuthActivity.
                    shopType=newUserInfoBaseBean.getData().isClose();
                    avatarView.setImageURI(newUserInfoBaseBean.getData().getUserpic().getUp());

                    //区分tab
                    if ((newUserInfoBaseBean.getData().getIsvip()==1)) {
                        //vip、
                        if((newUserInfoBaseBean.getData().getDecorateShop()!=1)){
                            //没有装修权限
                            decorationText.setVisibility(View.GONE);
                            serviceListText.setVisibility(View.VISIBLE);
                            integrityHintText.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        //没有vip
                        if((newUserInfoBaseBean.getData().getDecorateShop()!=1)){
                        //没有店铺装修权限
                        decorationText.setVisibility(View.GONE);
                        shuPeiText.setVisibility(View.GONE);
                        creditText.setVisibility(View.VISIBLE);
                        serviceListText.setVisibility(View.VISIBLE);
                        myServiceText.setVisibility(View.GONE);
                        integrityHintText.setVisibility(View.INVISIBLE);
                        integrityHintTextTwo.setVisibility(View.INVISIBLE);
                        //隐藏店铺设置
                        shopSettingsLayout.setVisibility(View.GONE);}
                        //不是VIP，有店铺装修权限
                        else {
                            shuPeiText.setVisibility(View.GONE);
                            serviceListText.setVisibility(View.VISIBLE);
                            myServiceText.setVisibility(View.GONE);
                            integrityHintText.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (newUserInfoBaseBean.getData().getIsvip()==1) {
                        vipOpenText.setVisibility(View.INVISIBLE);//续费
                        vipOpenIcon.setVisibility(View.INVISIBLE);//图标
                        vipInfoLayout.setVisibility(View.VISIBLE);//vip到期时间
                        // The expiry text comes from the cached VIP time, not from this response,
                        // and has the expiry suffix appended.
                        vipTimeText.setText(sharedManager.getVipTime() + "到期");
                    } else {
                        vipOpenText.setVisibility(View.VISIBLE);
                        vipOpenIcon.setVisibility(View.VISIBLE);
                        vipInfoLayout.setVisibility(View.GONE);
                    }
                    // User types 1 and 2 keep the shop-open entry visible, type 3 hides it; any
                    // other type leaves both the icon and the entry unchanged.
                    switch (newUserInfoBaseBean.getData().getUserType()) {
                        case 1:
                            userTypeImage.setImageResource(R.mipmap.icon_personal_certified);
                            shopAuthView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            userTypeImage.setImageResource(R.mipmap.icon_personal_certified_you);
                            shopAuthView.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            userTypeImage.setImageResource(R.mipmap.icon_authenticatio);
                            shopAuthView.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // A server-supplied level image URL takes priority; only when it is empty does
                    // the numeric shop level pick a bundled icon.
                    if (!TextUtils.isEmpty(newUserInfoBaseBean.getData().getShopLevelImageurl())) {
                        shopLevelImage.setVisibility(View.VISIBLE);
                        GlideImageLoad.loadDefault(getBaseContext(), newUserInfoBaseBean.getData().getShopLevelImageurl(), shopLevelImage);
                    } else {
                        // Made visible first so that the cases below only need to hide it: level 1
                        // sets its icon and then hides it, and any level not listed (for example
                        // 11) hides it too, while level 25 shows its own icon.
                        shopLevelImage.setVisibility(View.VISIBLE);
                        switch (newUserInfoBaseBean.getData().getShopLevel()) {
                            case 1:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_new);
                                shopLevelImage.setVisibility(View.GONE);
                                break;
                            case 2:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_skilled);
                                break;
                            case 3:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_mature);
                                break;
                            case 4:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_division);
                                break;
                            case 5:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_captain);
                                break;
                            case 6:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_scout);
                                break;
                            case 7:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_major);
                                break;
                            case 8:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_marshal);
                                break;
                            case 9:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_commander);
                                break;
                            case 10:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_cadet);
                                break;
                            case 25:
                                shopLevelImage.setImageResource(R.mipmap.icon_server_fourth);
                                break;
                            default:
                                shopLevelImage.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
                return null;
            }

        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                // Like the other error callbacks, this one passes getErrorMessage() to the toast.
                ToastUtils.show(throwable.getErrorMessage());
                dissprogressDialog();
                return null;
            }
        });

        //店铺数据
        myRepository.getShopState(new Function1<BaseBean<ShopStateBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShopStateBean> shopStateBaseBean) {
                if (shopStateBaseBean.getStatus()) {
                    // Cached for the store-certification flow; the name check below dereferences
                    // it again, so a response with status true must carry shop info.
                    shopInfo = shopStateBaseBean.getData().getShop_info();
                    if (!TextUtil.isEmpty(shopStateBaseBean.getData().getShop_info().getShop_name())) {
                        shopNameText.setVisibility(View.VISIBLE);
                        shopNameText.setText(shopStateBaseBean.getData().getShop_info().getShop_name());
                    } else {
                        // An empty name hides the label instead of showing blank space.
                        shopNameText.setVisibility(View.GONE);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                // Unlike the profile failure path, this one does not dismiss the loading dialog;
                // the profile callbacks do that.
                ToastUtils.show(throwable.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made on screens opened from here (VIP purchase,
        // shop opening, certification) show up when the user returns.
        loadUserData();
    }

    @Override
    public void onClick(View v) {
        // Each case maps one view id, or a text and icon pair sharing an id group, to its
        // destination; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // No break here: the service-list entry falls through to the My Service case and opens
            // the same list screen.
            case R.id.tv_service_list:
                //服务列表
            case R.id.tv_service:
                //我的服务：
                intent = new Intent(FwszxActivity.this, MyServiceListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_vip:
            case R.id.tv_vip_open:
                //开通vip
                intent = new Intent(FwszxActivity.this, RestrictionActivity.class);
                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                intent.putExtra("title", "V客优享");
                // The "isHtml" flag is passed as the string "1", not as a number.
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            case R.id.tv_question_model:
                intent = new Intent(FwszxActivity.this, RestrictionActivity.class);
                intent.putExtra("url", "https://topic.example/1910chengxin/");
                intent.putExtra("title", "诚信卫士专题页");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                break;
            case R.id.tv_integrity_z:
            case R.id.tv_credit:
                //点击信誉
                intent = new Intent();
                // An integrity id of "0" counts as having no integrity record and opens the
                // introduction screen; any other value opens the details screen.
                if (SharedManager.getInstance(FwszxActivity.this).getIntegrity_ids().equals("0")) {
                    //没有信誉的情况
                    intent.setClass(FwszxActivity.this, CxwsActivity.class);
                }
                else {
                    //有信誉的情况
                    intent.setClass(FwszxActivity.this, CxwsInfoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_shop_auth:
                //店铺开通
                showLoadingProgressDialog();
                // Fetches the shop state fresh instead of reusing shopInfo, and opens the
                // shop-opening screen with the whole state object as "authShop" only when the
                // status is true.
                myRepository.getShopState(new Function1<BaseBean<ShopStateBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<ShopStateBean> shopStateBaseBean) {
                        dissprogressDialog();
                        if (shopStateBaseBean.getStatus()) {
                            Intent mIntent=new Intent(FwszxActivity.this, StoreUpActivity.class);
                            mIntent.putExtra("authShop",shopStateBaseBean.getData());
                            startActivity(mIntent);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException throwable) {
                        dissprogressDialog();
                        ToastUtils.show(throwable.getErrorMessage());
                        return null;
                    }
                });

                break;
            case R.id.tv_homepage:
                //店铺页面
                ShopHomepageActivity.start(this, shopId);
                break;
            case R.id.iv_skill:
                //技能标签
                intent = new Intent(FwszxActivity.this, SkillLabelActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cate_list:
                //分类管理
                intent=new Intent(FwszxActivity.this,CateListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_shu_pei:
                // 数培认证
                if(sharedManager.getIs_Vip()==1){
                    intent.setClass(FwszxActivity.this,ShuPeiSettingActivity.class);
                    startActivity(intent);
                }
                else {
                    // 不是vip ，弹框，跳转开通vip页面
                    CancelConfirmDialog confirm_codeDialog = new CancelConfirmDialog(FwszxActivity.this, "");
                    confirm_codeDialog.setListener(new CancelConfirmDialog.OnActionListener() {
                        @Override
                        public void onConfirm(String phoneOrEmail) {
                            Intent mIntent = new Intent(FwszxActivity.this, RestrictionActivity.class);
                            mIntent.putExtra("title", getString(R.string.renewal_detail));
                            mIntent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                            mIntent.putExtra("isHtml", String.valueOf(1));
                            startActivity(mIntent);
                        }
                    });
                    confirm_codeDialog.show();
                }
                break;
            case R.id.iv_bid_task:
            case R.id.tv_bid_task:
                //我参与的任务
                intent = new Intent(this, MyJoinTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_match_task:
            case R.id.tv_match_task:
                //速配任务
                SpeedDatingTaskNewActivity.newInstance(this);

                break;
            case R.id.iv_favorite_task:
            case R.id.tv_favorite_task:
                intent = new Intent(this, MyFavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_store_auth:
                //店铺认证
                myRepository.checkShopType("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<ShopCheck1> shopCheckBaseBean) {
                        dissprogressDialog();
                        if (shopCheckBaseBean.getStatus()) {
                            // A null address from the server becomes an empty string before it
                            // goes into MyShopInfo.
                            String address = "";
                            if (shopCheckBaseBean.getData().getAddress() != null) {
                                address = shopCheckBaseBean.getData().getAddress();
                            }
                            // The numeric province, city and area ids become strings by
                            // concatenation with "", and the region label joins the three names
                            // with no separator, so "A", "B" and "C" give "ABC".
                            MyShopInfo myShopInfo = new MyShopInfo(
                                    shopCheckBaseBean.getData().getShopInfo().getUrl(),
                                    shopCheckBaseBean.getData().getShopInfo().getShopName(),
                                    "" + shopCheckBaseBean.getData().getProvinceId(),
                                    "" + shopCheckBaseBean.getData().getCityId(),
                                    "" + shopCheckBaseBean.getData().getAreaId(),
                                    shopCheckBaseBean.getData().getProvince() + shopCheckBaseBean.getData().getCity() + shopCheckBaseBean.getData().getArea(),
                                    shopCheckBaseBean.getData().getShopInfo().getShopDesc(),
                                    shopCheckBaseBean.getData().getShopInfo().getShopType() + "",
                                    address
                            );
                            Intent mIntent = new Intent(FwszxActivity.this, ShopAuthActivity.class);
                            // shopType and shopInfo come from the last loadUserData; if those
                            // requests have not succeeded yet, 0 and null are sent.
                            mIntent.putExtra("shopType", shopType);
                            mIntent.putExtra("shopInfo", shopInfo);
                            mIntent.putExtra("data", myShopInfo);
                            startActivity(mIntent);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException apiException) {
                        dissprogressDialog();
                        ToastUtils.show(apiException.getErrorMessage());
                        return null;
                    }
                });
                break;
            case R.id.tv_decoration:
                //装修
                intent = new Intent(FwszxActivity.this, StoreHomepageDecorationActivity.class);
                intent.putExtra("shop_id", shopId);
                startActivity(intent);
                break;
            case R.id.tv_flow_manage:
                intent = new Intent(this, GjscActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addObserver calls in initData so the repositories stop following this
        // lifecycle.
        getLifecycle().removeObserver(shopRepository);
        getLifecycle().removeObserver(myRepository);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Event code 1 finishes this screen through the base back handling; other codes only reach
        // the superclass handler.
        switch (event.getCode()) {
            case 1:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String msg, HttpResult.HttpResultLoadState loadState, String requestTag) {
    }

    /**
     * Failures reported on this path close any open loading dialog and show the message as a
     * toast.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus errorCode, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
