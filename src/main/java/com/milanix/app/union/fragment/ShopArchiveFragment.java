/*
 * Shows a shop's archive: the intro text, which can be expanded or collapsed, a skills grid, the
 * business license and certificate images, verification status icons and the deposit guarantees.
 * The host has to supply the shop and a repository through setShopInfo and setShopRepository
 * before any load can run. initView binds every view and marks the fragment prepared, and lazyLoad
 * then runs getData once, when the fragment is both prepared and visible. The repository reports
 * back through onDataLoaded or onDataFailed, and on success the result is stored in shopFile and
 * bindShopFile fills the views. License and certificate taps share one photoUrls list and one
 * lazily created photo-wall popup.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.adapter.ShopSkillGridAdapter;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ShopFileBean;
import com.milanix.networklib.bean.ShopFileCert;
import com.milanix.networklib.bean.ShopFileIntegrityListInfo;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.error.ApiException;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * 店铺档案
 */

public class ShopArchiveFragment extends BaseNotifyFragment implements View.OnClickListener {
    /**
     * Whether the intro currently shows all its lines; onClick flips it and switches the text
     * between unlimited lines and the five-line cap.
     */
    private boolean expanded = false;
    /**
     * Assigned only through setShopRepository; getData sends the shop-files request through it.
     */
    private ShopRepository shopRepository;
    /**
     * Assigned through setShopRepository's sibling setShopInfo; getData does nothing while this or
     * its base info is null, so the load view stays in its loading state.
     */
    private ShopInfoBean shopInfo;
    private WkRelativeLayout loadLayout;
    private TextView introText;
    private TextView expandButton;
    private LinearLayout introLayout;
    private LinearLayout skillsLayout;
    private LinearGrid skillsGrid;
    private LinearLayout licenseLayout;
    private ImageView licenseImage;
    private LinearLayout certLayout;
    private RecyclerView certList;
    private LinearLayout businessInfoLayout;
    private LinearLayout placeLayout;
    private TextView placeText;
    private ImageView bankStatusIcon;
    private ImageView nameStatusIcon;
    private ImageView emailStatusIcon;
    private ImageView mobileStatusIcon;
    private TextView authTitle;
    private TextView safeguardLink;
    private LinearLayout integrityLayout;
    private TextView integrityMoney;
    private LinearLayout originalLayout;
    private ImageView originalIcon;
    private TextView originalCash;
    private LinearLayout aftermarketLayout;
    private ImageView aftermarketIcon;
    private TextView aftermarketCash;
    private LinearLayout completionLayout;
    private ImageView completionIcon;
    private TextView completionCash;
    private LinearLayout noDepositLayout;
    /**
     * Null until the first successful load; bindShopFile, the certificate adapter and the license
     * click all read from it.
     */
    private ShopFileBean shopFile;
    /**
     * One list shared by the license and certificate clicks; each click clears it and refills it
     * before opening the popup, so it only ever holds the images of the last click.
     */
    private ArrayList<PhotoWallModel> photoUrls;
    /**
     * Built on the first showPhotoWall call and reused after that, so every later tap only swaps
     * its data and index.
     */
    private PhotoWallPopWindow photoWallPopup;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // framework, not here.
        View view = inflater.inflate(R.layout.fragment_shop_archive, container, false);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadLayout = view.findViewById(R.id.loadview);
        // Sets up the load view's empty state (message and icon); a retry tap calls getData
        // directly and does not pass through the lazyLoad guard.
        loadLayout.setbCenterAlign(false);
        loadLayout.setDefault_loadNoData("本商铺暂无档案");
        loadLayout.setNO_DATA(R.drawable.ic_noshop);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Puts the view into the loading state before any request is sent, so the user sees
        // progress rather than empty sections.
        loadLayout.loadState();
        introText = view.findViewById(R.id.tv_shop_content);
        expandButton = view.findViewById(R.id.tv_expand);
        expandButton.setOnClickListener(this);
        introLayout = view.findViewById(R.id.ll_shop_content);
        skillsLayout = view.findViewById(R.id.ll_shop_key);
        skillsGrid = view.findViewById(R.id.lg_shop_key);
        // Lays the skills grid out four items to a line, with no horizontal gap and a vertical gap
        // of 7.
        skillsGrid.setLine(4);
        skillsGrid.setDividerWidth(0);
        skillsGrid.setDividerHeight(7);
        //身份认证的信息
        LinearLayout identityInfoTitleLayout = view.findViewById(R.id.ll_identity_info_title);
        // 身份证和手机
        TextView personTitleText = view.findViewById(R.id.tv_identity_info_title);
        // 营业执照
        licenseLayout = view.findViewById(R.id.ll_bus_license);
        licenseImage = view.findViewById(R.id.iv_bus_license);
        licenseImage.setOnClickListener(this);
        // 证书
        certLayout = view.findViewById(R.id.ll_certs);
        certList = view.findViewById(R.id.re_certs);
        //经营信息
        businessInfoLayout = view.findViewById(R.id.ll_business_info);
        TextView placeTitleText = view.findViewById(R.id.tv_place_title);
        // 经营场所
        placeLayout = view.findViewById(R.id.ll_place);
        placeText = view.findViewById(R.id.tv_place);
        // 银行
        bankStatusIcon = view.findViewById(R.id.iv_bank_status);
        // 实名
        nameStatusIcon = view.findViewById(R.id.iv_name_status);
        // 邮箱
        emailStatusIcon = view.findViewById(R.id.iv_email_status);
        // 电话
        mobileStatusIcon = view.findViewById(R.id.iv_mobile_status);
        // 认证标题
        authTitle = view.findViewById(R.id.tv_auth_title);
        // 诚信卫士链接
        safeguardLink = view.findViewById(R.id.authenticationLink);
        safeguardLink.setOnClickListener(this);
        // 保证金金额
        integrityLayout = view.findViewById(R.id.ll_pay_deposit);
        integrityMoney = view.findViewById(R.id.tv_pay_deposit_money);
        //----------------保证金-------------//
        // 原创保证金
        originalLayout = view.findViewById(R.id.ll_original);
        originalIcon = view.findViewById(R.id.iv_original);
        originalCash = view.findViewById(R.id.tv_original_money);
        // 售后保证金
        aftermarketLayout = view.findViewById(R.id.ll_aftermarket);
        aftermarketIcon = view.findViewById(R.id.iv_aftermarket);
        aftermarketCash = view.findViewById(R.id.tv_aftermarket_money);
        //完成保证金
        completionLayout = view.findViewById(R.id.ll_completion);
        completionIcon = view.findViewById(R.id.iv_completion);
        completionCash = view.findViewById(R.id.tv_completion_money);
        //未缴纳保证金，不显示保证金
        noDepositLayout = view.findViewById(R.id.ll_no_deposit);
        // The flag is set only once every view is bound, because lazyLoad and the bind that
        // follows it use these fields; the lazyLoad call covers the case where the fragment is
        // already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads only once: the views must be prepared and the fragment visible, and mHasLoadedOnce
        // is set before the fetch so later visibility changes never send the request again.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    @Override
    public void onClick(View view) {
        // One listener serves three views, which are told apart by id: the expand toggle, the
        // integrity link and the license image.
        int i = view.getId();
        if (i == R.id.tv_expand) {
            Drawable drawable;
            // Collapsing goes back to the same five-line cap that bindShopFile uses to decide
            // whether the toggle is shown at all.
            if (expanded) {
                //收缩
                expanded = false;
                introText.setMaxLines(5);
                expandButton.setText("点击展开");
                drawable = getResources().getDrawable(R.drawable.ic_shop_jt_b);
                // setCompoundDrawables draws the drawable with its own bounds, so the bounds are
                // set first, to its minimum size; without them the arrow would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                expandButton.setCompoundDrawables(null, null, drawable, null);//画在右边
            } else {
                //展开
                expanded = true;
                // Integer.MAX_VALUE takes away the line limit, so the whole intro is shown.
                introText.setMaxLines(Integer.MAX_VALUE);
                expandButton.setText("点击收起");
                drawable = getResources().getDrawable(R.drawable.ic_shop_jt_t);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                expandButton.setCompoundDrawables(null, null, drawable, null);//画在右边
            }
        } else if (i == R.id.authenticationLink) {
            // Opens the integrity page inside RestrictionActivity, with the URL, the title and an
            // isHtml flag that is passed as the string "1" rather than a boolean.
            Intent intent = new Intent(mContext, RestrictionActivity.class);
            intent.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
            intent.putExtra("title", "诚信卫士");
            intent.putExtra("isHtml", "1");
            startActivity(intent);
        } else if (i == R.id.iv_bus_license) {
            // The license preview is a one-image list, so the popup opens at index 0.
            if (photoUrls == null) {
                photoUrls = new ArrayList<>();
            } else {
                photoUrls.clear();
            }
            PhotoWallModel photoWallModel = new PhotoWallModel();
            photoWallModel.setPhotoUrl(shopFile.getBusiness_license());
            photoUrls.add(photoWallModel);
            showPhotoWall(0);
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string as the second argument to the shared single-login handler.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    /**
     * Left empty: this fragment gets its results through the repository callbacks, not through the
     * base class's request callbacks.
     */
    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestSuccess(int whatEvent, String code, String msg, HttpResult.HttpResultLoadState loadState, String obj) {

    }

    @Override
    public void onRequestFail(int whatEvent, HttpResult.HttpResultStatus loadState, HttpResult.HttpResultLoadState actionType, String msg) {

    }

    private void getData() {
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        // Shows the loading state again, so a retry after a failure also shows progress.
        loadLayout.loadState();
        // The method references serve as callbacks that return Unit, which is why onDataLoaded and
        // onDataFailed declare Unit as their return type.
        shopRepository.getShopFiles(shopInfo.getBaseInfo().getShop_id(), this::onDataLoaded, this::onDataFailed);
    }

    /**
     * 显示证书列表
     */
    private void setupCertList() {
        // The certificates scroll in one horizontal row.
        certList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CommonAdapter<ShopFileCert> adapter = new CommonAdapter<ShopFileCert>(mContext, R.layout.item_shop_cert, shopFile.getCert_list()) {
            @Override
            protected void convert(ViewHolder holder, ShopFileCert item, int position) {
                // The spacer is visible only on the first item, which gives the row a leading gap.
                if (position == 0) {
                    holder.setVisible(R.id.tv_cert_space, true);
                } else {
                    holder.setVisible(R.id.tv_cert_space, false);
                }
                holder.setOnClickListener(R.id.iv_shop_cert, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any certificate rebuilds the list from every certificate and
                        // opens the popup at that item's position, so a tap on the third card
                        // starts the gallery at index 2.
                        if (photoUrls == null) {
                            photoUrls = new ArrayList<>();
                        } else {
                            photoUrls.clear();
                        }
                        for (ShopFileCert certInfo : shopFile.getCert_list()) {
                            PhotoWallModel photoWallModel = new PhotoWallModel();
                            photoWallModel.setPhotoUrl(certInfo.getPic_format());
                            photoUrls.add(photoWallModel);
                        }
                        showPhotoWall(position);
                    }
                });
                GlideImageLoad.loadFitCenterImage(mContext, item.getPic_format(), holder.getView(R.id.iv_shop_cert));
                holder.setText(R.id.tv_shop_cert_name, item.getName());
            }
        };

        certList.setAdapter(adapter);
    }

    private void bindShopFile() {

        // The intro is rendered before the empty check; when it is empty its whole section is
        // hidden.
        WebTextFormat.getInstance().setWebText(getActivity(), shopFile.getShop_intro(), introText, null);
        if (TextUtils.isEmpty(shopFile.getShop_intro())) {
            introLayout.setVisibility(View.GONE);
            introText.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }
        // The measurement is posted because getLineCount is only valid after layout. An intro that
        // wraps to 8 lines is cut to 5 and shows the toggle, while one of 3 lines hides the
        // toggle.
        introText.post(new Runnable() {
            @Override
            public void run() {
                if (introText.getLineCount() > 5) {
                    introText.setMaxLines(5);
                    expandButton.setVisibility(View.VISIBLE);
                } else {
                    expandButton.setVisibility(View.GONE);
                }
            }
        });
        // The skills section is shown only when the list is non-null and non-empty.
        if (shopFile.getSkills() != null && shopFile.getSkills().size() > 0) {
            skillsLayout.setVisibility(View.VISIBLE);
            skillsGrid.setAdapter(new ShopSkillGridAdapter(getActivity(), shopFile.getSkills()), 0);
        } else {
            skillsLayout.setVisibility(View.GONE);
        }
        // 认证样式 : 3. 企业认证; 其他. 实名认证
        String authType = SharedManager.getInstance(getActivity()).getType();
        // Only type "3" (enterprise) shows the business section and loads the license image; any
        // other type hides the place and license rows.
        if (authType.equals("3")) {
            businessInfoLayout.setVisibility(View.VISIBLE);
            // Inside the business section the place row is hidden when no address came back.
            if (!TextUtils.isEmpty(shopFile.getBusiness_place())) {
                placeText.setText(shopFile.getBusiness_place());
            } else {
                placeLayout.setVisibility(View.GONE);
            }
            GlideImageLoad.loadCenterCropImage(getActivity(), shopFile.getBusiness_license(), licenseImage);
        } else {
            placeLayout.setVisibility(View.GONE);
            licenseLayout.setVisibility(View.GONE);
        }
        // The certificate list is built only when there are certificates; otherwise its section is
        // hidden and setupCertList is never called.
        if (shopFile.getCert_list() != null && shopFile.getCert_list().size() > 0) {
            certLayout.setVisibility(View.VISIBLE);
            setupCertList();
        } else {
            certLayout.setVisibility(View.GONE);
        }
        // Each status shows the true icon only when it is exactly 1; any other value shows the
        // false icon.
        if (shopFile.getBank_status() == 1) {
            bankStatusIcon.setImageResource(R.drawable.ic_shop_true);
        } else {
            bankStatusIcon.setImageResource(R.drawable.ic_shop_false);
        }
        if (shopFile.getName_status() == 1) {
            nameStatusIcon.setImageResource(R.drawable.ic_shop_true);
        } else {
            nameStatusIcon.setImageResource(R.drawable.ic_shop_false);
        }
        // The auth title follows the same type rule as the business section above.
        if (authType.equals("3")) {
            authTitle.setText("企业认证");
        } else {
            authTitle.setText("实名认证");
        }
        if (shopFile.getEmail_status() == 1) {
            emailStatusIcon.setImageResource(R.drawable.ic_shop_true);
        } else {
            emailStatusIcon.setImageResource(R.drawable.ic_shop_false);
        }
        if (shopFile.getMobile_status() == 1) {
            mobileStatusIcon.setImageResource(R.drawable.ic_shop_true);
        } else {
            mobileStatusIcon.setImageResource(R.drawable.ic_shop_false);
        }
        // The deposit block needs is_deposit == 1 and also a non-empty integrity list; when either
        // is missing the no-deposit layout is shown in its place.
        if (shopFile.is_deposit() == 1 && shopFile.getIntegrity_info() != null && shopFile.getIntegrity_info().getList() != null && shopFile.getIntegrity_info().getList().size() > 0) {
            integrityLayout.setVisibility(View.VISIBLE);
            noDepositLayout.setVisibility(View.GONE);
            // The header shows the total deposit, formatted by Util.formatMoney with the yuan
            // suffix added.
            integrityMoney.setText(Util.formatMoney(shopFile.getIntegrity_info().getMoney()) + "元");
            // All three guarantee rows are hidden first, and the loop below shows only the ones
            // that appear in the list.
            originalLayout.setVisibility(View.GONE);
            aftermarketLayout.setVisibility(View.GONE);
            completionLayout.setVisibility(View.GONE);
            for (ShopFileIntegrityListInfo integrityListInfo : shopFile.getIntegrity_info().getList()) {
                // An entry matches by its type key or by its Chinese name, and the branches are
                // checked in order, so each entry fills at most one row. If two entries match the
                // same row, the later one wins.
                if ("original".equals(integrityListInfo.getType()) || "保证原创".equals(integrityListInfo.getName())) {
                    originalLayout.setVisibility(View.VISIBLE);
                    originalCash.setText(Util.formatMoney(integrityListInfo.getCash()) + "元");
                    // A null ico becomes "" because a switch on a null String throws
                    // NullPointerException. An unknown value leaves the icon as it was.
                    switch (integrityListInfo.getIco() == null ? "" : integrityListInfo.getIco()) {
                        case "ico_bzj":
                            originalIcon.setImageResource(R.drawable.ic_integrity_ys);
                            break;
                        case "ico_bzy":
                            originalIcon.setImageResource(R.drawable.ic_integrity_ty);
                            break;
                        case "ico_bzt":
                            originalIcon.setImageResource(R.drawable.ic_integrity_tt);
                            break;
                    }
                } else if ("aftermarket".equals(integrityListInfo.getType()) || "保证售后".equals(integrityListInfo.getName())) {
                    // Same pattern as the original row, with the aftermarket drawables.
                    aftermarketLayout.setVisibility(View.VISIBLE);
                    aftermarketCash.setText(Util.formatMoney(integrityListInfo.getCash()) + "元");
                    switch (integrityListInfo.getIco() == null ? "" : integrityListInfo.getIco()) {
                        case "ico_bzj":
                            aftermarketIcon.setImageResource(R.drawable.ic_integrity_js);
                            break;
                        case "ico_bzy":
                            aftermarketIcon.setImageResource(R.drawable.ic_integrity_jy);
                            break;
                        case "ico_bzt":
                            aftermarketIcon.setImageResource(R.drawable.ic_integrity_jt);
                            break;
                    }
                } else if ("carry_out".equals(integrityListInfo.getType()) || "保证完成".equals(integrityListInfo.getName())) {
                    // Same pattern again, for the completion row with its drawables.
                    completionLayout.setVisibility(View.VISIBLE);
                    completionCash.setText(Util.formatMoney(integrityListInfo.getCash()) + "元");
                    switch (integrityListInfo.getIco() == null ? "" : integrityListInfo.getIco()) {
                        case "ico_bzj":
                            completionIcon.setImageResource(R.drawable.ic_integrity_wc);
                            break;
                        case "ico_bzy":
                            completionIcon.setImageResource(R.drawable.ic_integrity_wy);
                            break;
                        case "ico_bzt":
                            completionIcon.setImageResource(R.drawable.ic_integrity_wt);
                            break;
                    }
                }
            }
        } else {
            integrityLayout.setVisibility(View.GONE);
            noDepositLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A false status and a null payload both end in the no-data view; only a successful response
     * with data stores shopFile and binds it.
     */
    private Unit onDataLoaded(BaseBean<ShopFileBean> shopFileBean) {
        if (shopFileBean.getStatus()) {
            if (shopFileBean.getData() != null) {
                loadLayout.loadSuccess();
                shopFile = shopFileBean.getData();
                // 绑定数据
                bindShopFile();
            } else {
                loadLayout.loadNoData();
            }

        } else {
            loadLayout.loadNoData();
        }
        // Returns null where a Unit value is expected.
        return null;
    }

    private Unit onDataFailed(ApiException e) {
        // Switches the view to its failure state, which offers the retry that calls getData, and
        // shows a toast.
        loadLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Before the call, photoUrls must already hold the images for this tap, and index picks the
     * image shown first.
     */
    private void showPhotoWall(int index) {
        if (photoWallPopup == null) {
            // The popup is built with fixed arguments 8 and 0 and kept for reuse.
            photoWallPopup = new PhotoWallPopWindow(getActivity(), 8, 0);
        }
        photoWallPopup.setDatas(photoUrls, index);

    }

    /**
     * Must be called before the fragment loads; otherwise getData returns early and the page stays
     * in the loading state.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * The repository used by getData; it must be set before the first load.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }
}
