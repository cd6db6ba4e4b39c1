/*
 * Shows one service's description, images, buyer evaluations and deposit-guarantee rows from a
 * ServiceInfoBean handed in through setServiceInfo, making no request of its own. initView binds
 * the views, builds the evaluation adapter, marks the fragment prepared and calls lazyLoad, which
 * runs getData once the fragment is prepared and visible. getData shows the loading state, then
 * calls updateView synchronously; updateView switches the load view to success or no-data and
 * fills each section. The adapter and the image list are fed from the marks and photoModels lists,
 * which updateView refills in place. Tapping the guarantee entry switches the host activity's tab,
 * and tapping either integrity link opens a web page.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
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
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DateUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.ImageListShow;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.ServiceInfoFile;
import com.milanix.networklib.bean.ServiceInfoIntegrityInfoList;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Works only from the bean given to setServiceInfo, which must be called before the fragment first
 * becomes visible; lazyLoad loads at most once, so a later bean is shown only when retry runs
 * getData again.
 */
public class ServiceDetailFragment extends BaseNotifyFragment implements
        View.OnClickListener {
    /**
     * 加载提示
     */
    private WkRelativeLayout loadView;

    private TextView contentText;
    private ImageListShow imageList;
    /**
     * Rebuilt from the service files on each updateView and then passed to imageList.setDatas.
     */
    private ArrayList<PhotoWallModel> photoModels = new ArrayList<>();

    private LinearLayout markContainer;
    private LinearLayout guaranteeEntry;
    private RecyclerView markRecycler;
    private CommonAdapter<ShopServiceEvaluationListBean> markAdapter;
    /**
     * The list the evaluation adapter was built with; it is refilled in place rather than
     * replaced, since the adapter keeps drawing whichever list it was given.
     */
    private List<ShopServiceEvaluationListBean> marks = new ArrayList<>();

    private TextView chengXinLinkOne;
    private TextView chengXinLinkTwo;
    private LinearLayout integrityContainer;
    private TextView depositPrice;
    private LinearLayout originalLayout;
    private ImageView originalIcon;
    private TextView originalCash;
    private LinearLayout aftermarketLayout;
    private ImageView aftermarketIcon;
    private TextView aftermarketCash;
    private LinearLayout carryOutLayout;
    private ImageView carryOutIcon;
    private TextView carryOutCash;
    private LinearLayout emptyIntegrityLayout;

    /**
     * Set by setServiceInfo; when it is null, updateView shows the no-data state.
     */
    private ServiceInfoBean serviceInfo;

    @Override
    public void onClick(View v) {
        // Both integrity links open the same page; the guarantee entry acts only when the host is
        // ServiceDetailActivity.
        switch (v.getId()) {
            case R.id.ll_guarantee_entry:
                // Switches the host to tab index 1; in any other host the tap does nothing.
                if (mContext instanceof ServiceDetailActivity) {
                    ((ServiceDetailActivity) mContext).setCurrentTab(1);
                }

                break;
            case R.id.tv_cheng_xin_link_one:
            case R.id.tv_cheng_xin_link_two:
                // RestrictionActivity receives the link, the page title and the isHtml flag as
                // string extras.
                Intent mIntentEvaluate = new Intent(mContext,
                        RestrictionActivity.class);
                mIntentEvaluate.putExtra("url", UIHelperUtil.CHENG_XIN_LINK);
                mIntentEvaluate.putExtra("title", "诚信卫士");
                mIntentEvaluate.putExtra("isHtml", "1");
                startActivity(mIntentEvaluate);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String requestPamar,
                                 String result, HttpResult.HttpResultLoadState loadState,
                                 String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String msg) {
    }

    /**
     * Each section is shown only when its data is present and hidden otherwise, so a second call
     * after a retry resets views left over from the previous pass.
     */
    private void updateView() {
        if (serviceInfo != null) {
            loadView.loadSuccess();

            // When getService() is null, the text and image views keep whatever visibility the
            // layout gave them.
            if (serviceInfo.getService() != null) {
                if (!TextUtils.isEmpty(serviceInfo.getService().getContent())) {
                    contentText.setVisibility(View.VISIBLE);
                    // Content is rendered through WebTextFormat instead of being set as plain
                    // text.
                    WebTextFormat.getInstance().setWebText(getActivity(),
                            serviceInfo.getService().getContent(), contentText);
                } else {
                    contentText.setVisibility(View.GONE);
                }

                if (serviceInfo.getService().getFile() != null
                        && serviceInfo.getService().getFile().size() > 0) {
                    imageList.setVisibility(View.VISIBLE);
                    // Cleared first so a repeated call, for example from retry, does not duplicate
                    // images.
                    photoModels.clear();
                    for (ServiceInfoFile item : serviceInfo.getService().getFile()) {
                        PhotoWallModel photoWallModel = new PhotoWallModel();
                        photoWallModel.setPhotoUrl(item.getSave_name());
                        photoWallModel.setWidth(item.getWidth());
                        photoWallModel.setHeight(item.getHeight());
                        photoModels.add(photoWallModel);
                    }
                    imageList.setDatas(photoModels);
                } else {
                    imageList.setVisibility(View.GONE);
                }
            }

            // The checks short-circuit, so an absent mark list and an empty one both hide the
            // evaluation section.
            if (serviceInfo.getMarkList() != null
                    && serviceInfo.getMarkList().getList() != null
                    && serviceInfo.getMarkList().getList().size() > 0) {
                markContainer.setVisibility(View.VISIBLE);
                // Refills the adapter's own list and then notifies it, so the RecyclerView redraws
                // with the new marks.
                marks.clear();
                marks.addAll(serviceInfo.getMarkList().getList());
                markAdapter.notifyDataSetChanged();
            } else {
                markContainer.setVisibility(View.GONE);
            }

            // The guarantee block needs a deposit flag of exactly 1 and at least one info item;
            // any other flag value, such as 0, shows the empty-integrity layout instead.
            if (serviceInfo.getIntegrity() != null
                    && serviceInfo.getIntegrity().is_deposit() == 1
                    && serviceInfo.getIntegrity().getIntegrity_info() != null
                    && serviceInfo.getIntegrity().getIntegrity_info().getList() != null
                    && serviceInfo.getIntegrity().getIntegrity_info().getList().size() > 0) {
                integrityContainer.setVisibility(View.VISIBLE);
                emptyIntegrityLayout.setVisibility(View.GONE);
                // The overall deposit money, formatted and suffixed with 元, goes here; the row
                // amounts are set per item below.
                depositPrice.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney())+"元");
                // All three rows are hidden before the loop so only rows with a matching item
                // appear; for example, a list holding only an aftermarket item shows just that
                // row.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                carryOutLayout.setVisibility(View.GONE);
                // Each guarantee row shows its amount and an icon for its level
                for (ServiceInfoIntegrityInfoList item : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    // An item matches a row by its type key or by its display name. The else-if
                    // chain puts each item in at most one row and skips items that match none, and
                    // a later item of the same kind overwrites the cash and icon of an earlier
                    // one.
                    if ("original".equals(item.getType()) || "保证原创".equals(item.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalCash.setText(Util.formatMoney(item.getCash())+"元");

                        // A null ico is mapped to an empty string because switching on a null
                        // String throws NullPointerException; an empty or unknown key leaves the
                        // icon unchanged.
                        switch (item.getIco() == null ? "" : item.getIco()) {
                            case "ico_bzj":
                                originalIcon.setImageResource(2131559205);
                                break;
                            case "ico_bzt":
                                originalIcon.setImageResource(2131559206);
                                break;
                            case "ico_bzy":
                                originalIcon.setImageResource(2131559207);
                                break;
                            default:
                                break;
                        }
                    } else if ("aftermarket".equals(item.getType()) || "保证售后".equals(item.getName())) {
                        aftermarketLayout.setVisibility(View.VISIBLE);
                        aftermarketCash.setText(Util.formatMoney(item.getCash())+"元");

                        switch (item.getIco() == null ? "" : item.getIco()) {
                            case "ico_bzj":
                                aftermarketIcon.setImageResource(2131559199);
                                break;
                            case "ico_bzt":
                                aftermarketIcon.setImageResource(2131559200);
                                break;
                            case "ico_bzy":
                                aftermarketIcon.setImageResource(2131559201);
                                break;
                            default:
                                break;
                        }
                    } else if ("carry_out".equals(item.getType()) || "保证完成".equals(item.getName())) {
                        carryOutLayout.setVisibility(View.VISIBLE);
                        carryOutCash.setText(Util.formatMoney(item.getCash())+"元");

                        switch (item.getIco() == null ? "" : item.getIco()) {
                            case "ico_bzj":
                                carryOutIcon.setImageResource(2131559202);
                                break;
                            case "ico_bzt":
                                carryOutIcon.setImageResource(2131559203);
                                break;
                            case "ico_bzy":
                                carryOutIcon.setImageResource(2131559204);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // A hidden container together with a visible placeholder stands for no deposit
                // guarantee.
                integrityContainer.setVisibility(View.GONE);
                emptyIntegrityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no bean at all, the load view shows the no-data text and image set in initView.
            loadView.loadNoData();
        }
    }

    /**
     * Builds the evaluation adapter once from initView; convert binds one
     * ShopServiceEvaluationListBean to each row of the layout passed as the second argument.
     */
    private void setupMarkList() {
        markRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        markAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(
                mContext, 2131493367, marks) {
            @Override
            protected void convert(ViewHolder holder,
                                   ShopServiceEvaluationListBean item, final int position) {
                // Each bind shows only the content section of the row layout and hides the three
                // others.
                holder.setVisible(R.id.ll_content, true);
                holder.setVisible(R.id.ll_zcllks_more, false);
                holder.setVisible(R.id.ll_cheng_xin_one, false);
                holder.setVisible(R.id.ll_cheng_xin_two, false);

                // The avatar is loaded as a circle, using the application instance as context.
                GlideImageLoad.loadCircleImage(WkApplication.getInstance2(),
                        item.getBy_avatar(), (ImageView) holder
                                .getView(R.id.img_head));
                holder.setText(R.id.tv_name, item.getBy_username());

                // mark_time is read as epoch seconds and multiplied by 1000L to get milliseconds,
                // so "1500" becomes 1500000; the L suffix keeps the product in long arithmetic.
                holder.setText(
                        com.milanix.epwk_lib.R.id.tv_time,
                        DateUtil.getDateToString(TypeConversionUtil
                                        .stringToLong(item.getMark_time()) * 1000L,
                                "yyyy-MM-dd HH:mm:ss"));

                holder.setText(R.id.tv_content, item.getMark_content());

                // The amount comes from the price cash when it is present and non-empty, and from
                // task_cash otherwise.
                if (item.getPrice() != null && !TextUtils.isEmpty(item.getPrice().getCash())) {
                    holder.setText(R.id.tv_money, Util.formatMoney(item.getPrice().getCash()));
                } else {
                    holder.setText(R.id.tv_money,
                            Util.formatMoney(item.getTask_cash()));
                }
                holder.setText(R.id.tv_service_title, item.getTask_title());

                // The score string is parsed to a double and formatted by Util.formatDoubleTwo,
                // between the 评分 prefix and the 分 suffix.
                holder.setText(R.id.tv_score, "评分"
                        + Util.formatDoubleTwo(TypeConversionUtil
                        .stringToDouble(item.getScore())) + "分");
            }
        };
        markRecycler.setAdapter(markAdapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters.
        return inflater.inflate(2131493369, container,
                false);
    }

    /**
     * Only stores the bean; nothing is redrawn until getData runs, either from lazyLoad on first
     * visibility or from a retry tap.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    @Override
    protected void initView(View view) {
        // The load view starts in its loading state, uses its own no-data text and image, and
        // reruns getData when retry is tapped.
        loadView = view.findViewById(com.milanix.epwk_lib.R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无详情");
        loadView.setNO_DATA(2131559240);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadView.loadState();

        contentText = (TextView) view.findViewById(R.id.tv_service_text);

        imageList = (ImageListShow) view.findViewById(R.id.imgList);
        imageList.setLeftRightDivider(20);
        imageList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView imageView, int pos) {

            }
        });

        markContainer = view.findViewById(R.id.ll_service_mark_container);
        guaranteeEntry = view.findViewById(R.id.ll_guarantee_entry);
        guaranteeEntry.setOnClickListener(this);
        markRecycler = view.findViewById(R.id.rv_mark);
        // Called after markRecycler is found, since it sets that view's layout manager and
        // adapter.
        setupMarkList();

        chengXinLinkOne = view.findViewById(R.id.tv_cheng_xin_link_one);
        chengXinLinkOne.setOnClickListener(this);
        chengXinLinkTwo = view.findViewById(R.id.tv_cheng_xin_link_two);
        chengXinLinkTwo.setOnClickListener(this);

        integrityContainer = view.findViewById(R.id.ll_service_integrity_container);
        depositPrice = view.findViewById(R.id.tv_original_price);
        originalLayout = view.findViewById(R.id.ll_service_original);
        originalIcon = view.findViewById(R.id.iv_original);
        originalCash = view.findViewById(R.id.tv_original_cash);
        aftermarketLayout = view.findViewById(R.id.ll_service_aftermarket);
        aftermarketIcon = view.findViewById(R.id.iv_aftermarket);
        aftermarketCash = view.findViewById(R.id.tv_aftermarket_cash);
        carryOutLayout = view.findViewById(R.id.ll_service_carry_out);
        carryOutIcon = view.findViewById(R.id.iv_carry_out);
        carryOutCash = view.findViewById(R.id.tv_carry_out_cash);
        emptyIntegrityLayout = view.findViewById(R.id.ll_service_integrity_unknown);

        // Must come after every findViewById above, because lazyLoad may call updateView at once,
        // and updateView uses all these views.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // The inherited flags allow only a single load, run after initView while the fragment is
        // visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before getData so that later visibility changes do not run it again.
        mHasLoadedOnce = true;
        getData();
    }

    /**
     * No request is made, so updateView at once replaces the loading state with success or
     * no-data.
     */
    private void getData() {
        loadView.loadState();
        updateView();
    }

    public void setShopRepository(ShopRepository shopRepository) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void notifyData() {

    }

    @Override
    protected void singleLogin() {
        // Passes the host activity to SingleLoginHelper.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }
}
