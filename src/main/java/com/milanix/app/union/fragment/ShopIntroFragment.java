/*
 * Builds a shop's introduction tab from two sources: a repository request that supplies slides and
 * custom images, and the ShopInfoBean set by the host, which supplies the recommended services,
 * the recommended cases and the about text. The host must call setShopInfo and setRepository
 * before the fragment first becomes visible. initView binds the views and then calls lazyLoad,
 * which runs getData once, and getData reads both objects. getData shows the loading state. The
 * repository then calls back onIntroLoaded or onIntroFailed, which switch the state layout and, on
 * success, fill every section through showIntroduction. The two "more" links and the about link
 * ask a ShopHomepageActivity host to switch tabs.
 */
package com.milanix.app.union.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milanix.app.union.CaseDetailActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.GridSpacingItemDecoration;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.FileUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopIntroductionBean;
import com.milanix.networklib.bean.ShopSlideCustomBean;
import com.milanix.networklib.error.ApiException;
import com.stx.xhb.androidx.XBanner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 店铺首页
 */
public class ShopIntroFragment extends BaseNotifyFragment implements View.OnClickListener {

    /**
     * Wraps the content with loading, success and failure states; its retry button calls getData
     * again.
     */
    private WkRelativeLayout stateLayout;
    private XBanner banner;
    private LinearLayout customContainer;
    private LinearLayout serviceSection;
    private LinearLayout serviceMoreLayout;
    private RecyclerView serviceRecycler;
    private LinearLayout caseSection;
    private LinearLayout caseMoreLayout;
    private RecyclerView caseRecycler;
    private TextView moreText;
    private TextView aboutText;
    private LinearLayout aboutLayout;
    /**
     * Each adapter holds a reference to serviceList or caseList, so those lists are cleared and
     * refilled in place, never replaced, and each refill is followed by notifyDataSetChanged.
     */
    private CommonAdapter<RecommendServiceList> serviceAdapter;
    private CommonAdapter<RecommendCaseList> caseAdapter;
    private List<RecommendServiceList> serviceList = new ArrayList<>();
    private List<RecommendCaseList> caseList = new ArrayList<>();
    /**
     * Set from outside by setShopInfo. It supplies the shop id for the request and the detail
     * screens, plus the data for the service, case and about sections.
     */
    private ShopInfoBean shopInfo;
    private ShopRepository repository;

    /**
     * Sets up a 3-column grid with 8dp spacing and an adapter bound to serviceList. It runs once
     * from initView; a second call would add another spacing decoration on top of the first.
     */
    private void setupServiceList() {
        serviceRecycler.setLayoutManager(new GridLayoutManager(this.mContext, 3));
        serviceRecycler.addItemDecoration(
                new GridSpacingItemDecoration(3, DensityUtil.dp2px(this.mContext, 8.0F), true));
        this.serviceAdapter =
                new CommonAdapter<RecommendServiceList>(
                        this.mContext, 2131493377, this.serviceList) {
                    protected void convert(
                            ViewHolder holder, final RecommendServiceList bean, int position) {
                        // Tapping an item opens the service detail for this shop's id and the
                        // item's service id. The tap does nothing while shopInfo or its base info
                        // is missing.
                        holder.getView(io.rong.imkit.R.id.ll_content)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                if (ShopIntroFragment.this.shopInfo != null
                                                        && ShopIntroFragment.this.shopInfo
                                                                        .getBaseInfo()
                                                                != null) {
                                                    ServiceDetailActivity.newInstance(
                                                            ShopIntroFragment.this.getActivity(),
                                                            ShopIntroFragment.this
                                                                    .shopInfo
                                                                    .getBaseInfo()
                                                                    .getShop_id(),
                                                            bean.getService_id());
                                                }
                                            }
                                        });
                        GlideImageLoad.loadCenterCropImage(
                                this.mContext, bean.getPic(), (ImageView) holder.getView(2131297408));
                        holder.setText(2131299465, bean.getTitle());
                        // With a unit, the unit view shows "/" plus the unit, so a unit of "hour"
                        // gives "/hour" after the price. Without a unit, both unit views are
                        // hidden and only the formatted price shows.
                        if (!TextUtils.isEmpty(bean.getUnit())) {
                            holder.setVisible(2131299693, true);
                            holder.setText(2131299518, bean.getPrice_format());
                            holder.setVisible(2131299694, true);
                            holder.setText(2131299694, "/" + bean.getUnit());
                        } else {
                            holder.setVisible(2131299693, false);
                            holder.setText(2131299518, bean.getPrice_format());
                            holder.setVisible(2131299694, false);
                        }
                    }
                };
        this.serviceRecycler.setAdapter(this.serviceAdapter);
    }

    /**
     * Uses the same grid setup as setupServiceList but is bound to caseList, and each item shows
     * only the case picture and name.
     */
    private void setupCaseList() {
        caseRecycler.setLayoutManager(new GridLayoutManager(this.mContext, 3));
        caseRecycler.addItemDecoration(
                new GridSpacingItemDecoration(3, DensityUtil.dp2px(this.mContext, 8.0F), true));
        caseAdapter =
                new CommonAdapter<RecommendCaseList>(
                        this.mContext, 2131493373, caseList) {
                    protected void convert(
                            ViewHolder holder, final RecommendCaseList bean, int position) {
                        // Opens the case detail screen for this shop and the tapped case id, with
                        // the same shopInfo guard as the service items.
                        holder.getView(io.rong.imkit.R.id.ll_content)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                if (ShopIntroFragment.this.shopInfo != null
                                                        && ShopIntroFragment.this.shopInfo
                                                                        .getBaseInfo()
                                                                != null) {
                                                    CaseDetailActivity.newInstance(
                                                            ShopIntroFragment.this.getActivity(),
                                                            ShopIntroFragment.this
                                                                    .shopInfo
                                                                    .getBaseInfo()
                                                                    .getShop_id(),
                                                            bean.getCase_id());
                                                }
                                            }
                                        });
                        GlideImageLoad.loadCenterCropImage(
                                this.mContext, bean.getCase_pic(), (ImageView) holder.getView(2131297408));
                        holder.setText(2131299465, bean.getCase_name());
                    }
                };
        caseRecycler.setAdapter(caseAdapter);
    }

    /**
     * Keeps the banner at a 355:165 ratio to the window width minus 20dp. If 20dp is 60px on a
     * 1080px-wide window, w = 1020 and h = 1020 * 165 / 355 = 474 after integer division.
     * Multiplying before dividing keeps the integer result from losing precision.
     */
    private int getBannerHeight() {
        int w = DeviceUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(mContext, 20);
        int h = w * 165 / 355;
        return h;
    }

    /**
     * Returns without sending a request while shopInfo or its base info is missing, which leaves
     * the loading state that initView set.
     */
    private void getData() {
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        stateLayout.loadState();
        repository.getShopIntroduction(shopInfo.getBaseInfo().getShop_id(), this::onIntroLoaded, this::onIntroFailed);
    }

    /**
     * Success handler: clears the loading state and fills every section. Returning null satisfies
     * the Unit return type.
     */
    private Unit onIntroLoaded(BaseBean<ShopIntroductionBean> result) {
        stateLayout.loadSuccess();
        showIntroduction(result);
        return null;
    }

    /**
     * Failure handler: shows a toast and the failed state, whose retry button reruns getData.
     */
    private Unit onIntroFailed(ApiException error) {
        stateLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * The banner and custom images come from the request result and are hidden when it has no
     * data. The service, case and about sections come from shopInfo whatever the result holds.
     * shopInfo is non-null here because getData checked it before sending the request.
     */
    private void showIntroduction(BaseBean<ShopIntroductionBean> result) {

        if (result.getData() != null) {
            // The banner shows only for a non-empty slide list; its items are drawn by the loader
            // set in initView.
            if (result.getData().getSlide() != null && result.getData().getSlide().size() > 0) {
                banner.setVisibility(View.VISIBLE);
                banner.setBannerData(result.getData().getSlide());
            } else {
                banner.setVisibility(View.GONE);
            }

            if (result.getData().getCustom() != null && result.getData().getCustom().size() > 0) {
                customContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps a retry or repeat load from stacking a second copy of the
                // images.
                customContainer.removeAllViews();
                for (final ShopSlideCustomBean bean : result.getData().getCustom()) {
                    final ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // When the bean lacks a width or height, the image is first decoded as a
                    // bitmap to learn its real size. Otherwise the bean's size is used and the
                    // image loads straight into the view.
                    if (bean.getWidth() == 0 || bean.getHeight() == 0) {
                        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
                        builder.load(bean.getS_pic_format());
                        builder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Scales the decoded size to the screen width minus 20dp, keeping
                                // the aspect ratio, and adds a 10dp gap below the image.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                int screenWidth = DeviceUtil
                                        .getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                                // Multiplies before dividing so the ratio survives integer math. A
                                // 750x300 image with screenWidth 1020 gets height 300 * 1020 / 750
                                // = 408.
                                height = height * screenWidth / width;
                                width = screenWidth;
                                params.width = width;
                                params.height = height;
                                imageView.setLayoutParams(params);
                                // GIF URLs are loaded again through GlideImageLoad rather than
                                // shown as the single decoded bitmap; other images reuse the
                                // bitmap already fetched.
                                if (FileUtil.INSTANCE.isGif(bean.getS_pic_format())) {
                                    GlideImageLoad.loadFitCenterImage(mContext, bean.getS_pic_format(), imageView);
                                } else {
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
                    } else {
                        // Uses the same sizing as the callback branch but takes width and height
                        // from the bean, so the layout is fixed before the image arrives.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        int width = bean.getWidth();
                        int height = bean.getHeight();
                        int screenWidth = DeviceUtil
                                .getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 20);
                        height = height * screenWidth / width;
                        width = screenWidth;
                        params.width = width;
                        params.height = height;
                        imageView.setLayoutParams(params);
                        GlideImageLoad.loadFitCenterImage(mContext, bean.getS_pic_format(), imageView);
                    }
                    // Each view is added at once, so the images keep list order even when their
                    // size arrives later in the async branch.
                    customContainer.addView(imageView);
                }
            } else {
                customContainer.setVisibility(View.GONE);
            }
        } else {
            banner.setVisibility(View.GONE);
            customContainer.setVisibility(View.GONE);
        }

        // The section shows only when the shop has at least one recommended service; the list is
        // then refilled in place for the adapter.
        if (shopInfo.getRecommend_service() != null
                && shopInfo.getRecommend_service().getList() != null
                && shopInfo.getRecommend_service().getList().size() > 0) {
            serviceSection.setVisibility(View.VISIBLE);
            serviceList.clear();
            serviceList.addAll(shopInfo.getRecommend_service().getList());
            serviceAdapter.notifyDataSetChanged();
        } else {
            serviceSection.setVisibility(View.GONE);
        }

        // Follows the same rule for recommended cases: the section is hidden for a null or empty
        // list.
        if (shopInfo.getRecommend_case() != null
                && shopInfo.getRecommend_case().getList() != null
                && shopInfo.getRecommend_case().getList().size() > 0) {
            caseSection.setVisibility(View.VISIBLE);
            caseList.clear();
            caseList.addAll(shopInfo.getRecommend_case().getList());
            caseAdapter.notifyDataSetChanged();
        } else {
            caseSection.setVisibility(View.GONE);
        }

        // The about text is always passed to WebTextFormat. This method only hides the about
        // layout for empty text; for non-empty text the layout keeps the visibility it had.
        WebTextFormat.getInstance().setWebText(getActivity(), shopInfo.getAbout(), aboutText, null);
        if (TextUtils.isEmpty(shopInfo.getAbout())) {
            aboutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before the first getData, which calls the repository directly.
     */
    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(2131493207, parent, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        // Binds the views and wires retry and clicks, then sets isPrepared and tries lazyLoad.
        // Every view that showIntroduction uses is bound before lazyLoad can run getData.
        stateLayout = rootView.findViewById(com.milanix.epwk_lib.R.id.loadview);
        stateLayout.setbCenterAlign(false);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Starts in the loading state, which stays until one of the request handlers changes it.
        stateLayout.loadState();

        banner = rootView.findViewById(R.id.shop_intro_banner);
        // The cast requires the banner's parent to be a LinearLayout. The height is written into
        // the existing params object before the first layout.
        LinearLayout.LayoutParams playParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        playParams.height = getBannerHeight();
        // Each banner model is a ShopSlideCustomBean from the slide list. It is drawn
        // center-cropped, with a gray color resource passed as the extra argument.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ShopSlideCustomBean bean = (ShopSlideCustomBean) model;
                GlideImageLoad.loadCenterCropImage(mContext, bean.getS_pic_format(), (ImageView) view, com.milanix.epwk_lib.R.color.gray_select);
            }
        });

        customContainer = rootView.findViewById(R.id.ll_custom_pic_group);
        serviceSection = rootView.findViewById(R.id.ll_service);
        serviceMoreLayout = rootView.findViewById(R.id.ll_service_more);
        serviceMoreLayout.setOnClickListener(this);
        serviceRecycler = rootView.findViewById(R.id.rv_service);
        setupServiceList();
        caseSection = rootView.findViewById(R.id.ll_case);
        caseMoreLayout = rootView.findViewById(R.id.ll_case_more);
        caseMoreLayout.setOnClickListener(this);
        caseRecycler = rootView.findViewById(R.id.rv_case);
        setupCaseList();
        moreText = rootView.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        aboutText = rootView.findViewById(R.id.tv_about);
        isPrepared = true;
        aboutLayout = rootView.findViewById(R.id.ll_about);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Runs getData only after initView has set isPrepared and while isVisible holds.
        // mHasLoadedOnce is set first, so later visibility changes do not reload.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            getData();
        }
    }

    /**
     * Sends the two "more" views and the about view to tabs of a ShopHomepageActivity host; when
     * the host is any other context, the clicks do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297738:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).setCurrentTab(2);// 设置选中案例列表
                }
                break;
            case 2131297816:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).setCurrentTab(1);// 设置选中服务列表
                }
                break;
            case 2131299154:
                if (mContext instanceof ShopHomepageActivity) {
                    ((ShopHomepageActivity) mContext).setCurrentTab(4);// 设置选中关于我们
                }
                break;
        }
    }

    protected void singleLogin() {
        // 在此写单点登录事件
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    /**
     * Must be called before the fragment first becomes visible. Setting it later does not start a
     * load by itself.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * notifyData and the two request callbacks are empty because this fragment loads its data
     * through the repository.
     */
    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestSuccess(
            int requestCode,
            String message,
            String url,
            HttpResult.HttpResultLoadState httpResultLoadState,
            String json) {
    }

    @Override
    public void onRequestFail(
            int requestCode,
            HttpResult.HttpResultStatus httpResultStatus,
            HttpResult.HttpResultLoadState httpResultLoadState,
            String message) {
    }
}
