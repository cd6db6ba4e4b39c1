/*
 * Shows one service's deposit-guarantee block from a ServiceInfoBean handed in through
 * setServiceInfo, making no request of its own. initView binds the views, marks the fragment
 * prepared and calls lazyLoad, which runs getData once the fragment is prepared and visible.
 * getData shows the loading state, then calls updateView synchronously to show the guarantee rows,
 * the empty-guarantee layout or the no-data state. Tapping either integrity link opens a web page
 * in RestrictionActivity.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ServiceInfoBean;
import com.milanix.networklib.bean.ServiceInfoIntegrityInfoList;

/**
 * setServiceInfo must be called before the first visible load; after that, a new bean is shown
 * only when retry runs getData.
 */
public class ServiceGuaranteeFragment extends BaseNotifyFragment implements View.OnClickListener {
    /**
     * 加载提示
     */
    private WkRelativeLayout loadView;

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
     * When this is null, updateView shows the no-data state.
     */
    private ServiceInfoBean serviceInfo;

    @Override
    public void onClick(View v) {
        // Both links share one case and open the same page, passing url, title and isHtml extras.
        switch (v.getId()) {
            case R.id.tv_cheng_xin_link_one:
            case R.id.tv_cheng_xin_link_two:
                Intent mIntentEvaluate = new Intent(mContext, RestrictionActivity.class);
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
     * Calling this again hides all rows before refilling them, so nothing from an earlier bean
     * stays visible.
     */
    private void updateView() {
        if (serviceInfo != null) {
            loadView.loadSuccess();

            // Needs is_deposit() equal to 1 and a non-empty info list; otherwise the
            // empty-integrity layout replaces the container.
            if (serviceInfo.getIntegrity() != null
                    && serviceInfo.getIntegrity().is_deposit() == 1
                    && serviceInfo.getIntegrity().getIntegrity_info() != null
                    && serviceInfo.getIntegrity().getIntegrity_info().getList() != null
                    && serviceInfo.getIntegrity().getIntegrity_info().getList().size() > 0) {
                integrityContainer.setVisibility(View.VISIBLE);
                emptyIntegrityLayout.setVisibility(View.GONE);
                depositPrice.setText(Util.formatMoney(serviceInfo.getIntegrity().getIntegrity_info().getMoney())+"元");
                // Rows start hidden and are revealed per matching item; with items of type
                // original and carry_out, only those two rows show.
                originalLayout.setVisibility(View.GONE);
                aftermarketLayout.setVisibility(View.GONE);
                carryOutLayout.setVisibility(View.GONE);
                // Each guarantee row shows its amount and an icon for its level
                for (ServiceInfoIntegrityInfoList item : serviceInfo.getIntegrity().getIntegrity_info().getList()) {
                    // The type key or display name selects the row. Each item fills at most one
                    // row, unmatched items are skipped, and a repeated kind overwrites the earlier
                    // cash and icon.
                    if ("original".equals(item.getType()) || "保证原创".equals(item.getName())) {
                        originalLayout.setVisibility(View.VISIBLE);
                        originalCash.setText(Util.formatMoney(item.getCash())+"元");

                        // A null ico becomes an empty string because switching on a null String
                        // throws NullPointerException; unknown keys leave the icon unchanged.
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
                        // Same handling as the original row, with its own views and image
                        // resources.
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
                        // Same handling as the original row, with its own views and image
                        // resources.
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
                // A hidden container plus a visible placeholder means no deposit guarantee.
                integrityContainer.setVisibility(View.GONE);
                emptyIntegrityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing bean shows the no-data text and image set in initView.
            loadView.loadNoData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters.
        return inflater.inflate(2131493370, container,
                false);
    }

    /**
     * Only stores the bean; it is displayed when getData next runs.
     */
    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    @Override
    protected void initView(View view) {
        // The load view starts loading, uses its own no-data text and image, and reruns getData on
        // retry.
        loadView = view.findViewById(R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本服务暂无保障");
        loadView.setNO_DATA(2131559240);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        loadView.loadState();

        chengXinLinkOne = view.findViewById(R.id.tv_cheng_xin_link_one);
        chengXinLinkOne.setOnClickListener(this);
        chengXinLinkTwo = view.findViewById(R.id.tv_cheng_xin_link_two);
        chengXinLinkTwo.setOnClickListener(this);

        integrityContainer = view.findViewById(R.id.ll_service_integrity_container);
        // depositPrice is bound to tv_original_price, as in ServiceDetailFragment. It shows the
        // overall money, not a row amount.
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

        // Set only after every view is bound, because lazyLoad may call updateView at once.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // The inherited flags limit loading to once, after initView, while the fragment is
        // visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Marked before getData so later visibility changes skip it.
        mHasLoadedOnce = true;
        getData();
    }

    private void getData() {
        // No request is made, so updateView replaces the loading state at once.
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
