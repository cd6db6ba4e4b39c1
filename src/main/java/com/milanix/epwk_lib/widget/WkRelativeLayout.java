/*
 * Overlays a content container with a status panel that shows a loading, network-error or no-data
 * view, and reveals the container's own children once loading succeeds. Construction inflates the
 * panel, adds it as an extra child that fills the layout, and starts Glide loading an animated GIF
 * into the loading image. Setters only store icon resource ids, texts, alignment and margin. They
 * take effect at the next loadState, loadNetError, loadFail or loadNoData call, which copy them
 * into the views before switching state. Each state change first hides all children and all
 * sections, then shows the one wanted, and in error states a click on the panel calls the retry
 * listener.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.milanix.epwk_lib.R;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class WkRelativeLayout extends RelativeLayout implements View.OnClickListener {


    /**
     * The inflated status panel, which is also one of this layout's children, so the show and hide
     * loops touch it as well.
     */
    private View rootView;
    private RelativeLayout allview;
    private LinearLayout wkload_loading, wkload_net_error, wkload_no_data;

    private ImageView iv_loading, iv_net_error, iv_no_data;

    private TextView tv_loading, tv_net_error, tv_net_error_retry, tv_no_data;

    private Context mContext;

    private OnReTryListener listener;

    public interface OnReTryListener {
        void onReTryClick();

    }

    public enum LoadState {
        UNCONNECT, LOADING, LOAD_FAIL,
        NODATA, SUCCESS
    }

    /**
     * Drawable resource ids for the three state icons, filled by initData and replaceable through
     * the setters; each is applied only when its matching load method runs.
     */
    private int LOADING_IMG = 0;

    private int NET_ERROR = 0;

    private int NO_DATA = 0;

    /**
     * Texts shown for each state, read from string resources in initData and replaceable through
     * the setters.
     */
    private String default_loadMsg = "";
    private String default_loadNetError = "";
    private String default_loadNetErrorRetry = "";
    private String default_loadNoData = "";

    /**
     * When true each state section is centred with a fixed top margin; when false topBottomMargin
     * is used instead.
     */
    private boolean bCenterAlign = true;


    //距离上或者下边距
    private int topBottomMargin;

    public WkRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Expects a color resource id, not a color value, because it is resolved through
     * getResources().getColor.
     */
    public void setAllviewColor(int color) {
        allview.setBackgroundColor(mContext.getResources().getColor(color));
    }
    public void setAllviewColor() {
        allview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }
    public WkRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // initData reads resources through the view itself, so it does not depend on mContext,
        // which is assigned just after.
        initData();
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the panel's root layout params are not applied; the
        // addView below gives it MATCH_PARENT in both directions.
        rootView = inflater.inflate(R.layout.layout_wkload1, null);
        allview = (RelativeLayout) rootView.findViewById(R.id.allview);
        wkload_loading = (LinearLayout) rootView.findViewById(R.id.wkload_loading);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        tv_loading = (TextView) rootView.findViewById(R.id.tv_loading);
        wkload_net_error = (LinearLayout) rootView.findViewById(R.id.wkload_net_error);
        iv_net_error = (ImageView) rootView.findViewById(R.id.iv_net_error);
        tv_net_error = (TextView) rootView.findViewById(R.id.tv_net_error);
        tv_net_error_retry = (TextView) rootView.findViewById(R.id.tv_net_error_retry);
        wkload_no_data = (LinearLayout) rootView.findViewById(R.id.wkload_no_data);
        iv_no_data = (ImageView) rootView.findViewById(R.id.iv_no_data);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        // Adding the panel makes it a child of this layout, which is why showAllChildViews and
        // hideAllChildViews must handle it separately after their loops.
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The GIF bypasses the memory cache but keeps both source and transformed data in the disk
        // cache.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<GifDrawable> thumbnailRequest = Glide.with(mContext).asGif()
                .load(R.drawable.load).apply(options);
        thumbnailRequest.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's default handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Stops the animation after 20 loops; returning false still lets Glide put the
                // drawable into iv_loading.
                resource.setLoopCount(20);
                return false;
            }
        });
        thumbnailRequest.into(iv_loading);
    }


    private void initData() {
        LOADING_IMG = R.mipmap.ic_load_bg_gif;
        NET_ERROR = R.mipmap.ic_net_error;
        NO_DATA = R.mipmap.ic_load_no_data;
        default_loadMsg = getResources().getString(R.string.lib_loading);
        default_loadNetError = getResources().getString(R.string.lib_net_error);
        default_loadNetErrorRetry = getResources().getString(R.string.lib_click_reload);
        default_loadNoData = getResources().getString(R.string.lib_load_no_data);
    }

    //设置各个状态View的对齐位置
    private void setChildViewLayoutParams() {
        // Centred mode adds CENTER_IN_PARENT and a top margin of 120 dp, converted to pixels by
        // SmartUtil.dp2px, to each of the three sections.
        if(bCenterAlign) {
            LayoutParams layoutParams
                    = (LayoutParams) wkload_loading.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.topMargin = SmartUtil.dp2px(120);

            LayoutParams layoutParams2
                    = (LayoutParams) wkload_net_error.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams2.topMargin = SmartUtil.dp2px(120);

            LayoutParams layoutParams3
                    = (LayoutParams) wkload_no_data.getLayoutParams();
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams3.topMargin = SmartUtil.dp2px(120);
        }else{
            //距离顶部
            if(topBottomMargin > 0) {
                // A margin of zero or less leaves the sections' layout params as they were; a
                // positive value is used directly as pixels, with no dp conversion.
                LayoutParams layoutParams
                        = (LayoutParams) wkload_loading.getLayoutParams();
                layoutParams.topMargin = topBottomMargin;

                LayoutParams layoutParams2
                        = (LayoutParams) wkload_net_error.getLayoutParams();
                layoutParams2.topMargin = topBottomMargin;

                LayoutParams layoutParams3
                        = (LayoutParams) wkload_no_data.getLayoutParams();
                layoutParams3.topMargin = topBottomMargin;
            }
        }
    }

    /**
     * Everything is hidden first, so afterwards exactly one section is visible or, for SUCCESS,
     * only the container's own children.
     */
    private void setState(LoadState state) {
        hideAllChildViews();
        if (state == LoadState.LOADING) {
            wkload_loading.setVisibility(VISIBLE);
        } else if (state == LoadState.UNCONNECT
                || state == LoadState.LOAD_FAIL) {
            wkload_net_error.setVisibility(VISIBLE);
            // This is the only place the listener is set, and hideAllChildViews clears it, so taps
            // reach onClick only while the error section is showing.
            this.rootView.setOnClickListener(this);
        } else if (state == LoadState.NODATA) {
            wkload_no_data.setVisibility(VISIBLE);
        } else if (state == LoadState.SUCCESS) {
            showAllChildViews();
        }
    }

    public void setLOADING_IMG(int LOADING_IMG) {
        this.LOADING_IMG = LOADING_IMG;
    }

    public void setNET_ERROR(int NET_ERROR) {
        this.NET_ERROR = NET_ERROR;
    }

    public void setNO_DATA(int NO_DATA) {
        this.NO_DATA = NO_DATA;
    }

    public void setOnReTryListener(OnReTryListener listener) {
        this.listener = listener;
    }


    public void setDefault_loadMsg(String default_loadMsg) {
        this.default_loadMsg = default_loadMsg;
    }

    public void setDefault_loadNetError(String default_loadNetError) {
        this.default_loadNetError = default_loadNetError;
    }

    public void setDefault_loadNetErrorRetry(String default_loadNetErrorRetry) {
        this.default_loadNetErrorRetry = default_loadNetErrorRetry;
    }

    public void setDefault_loadNoData(String default_loadNoData) {
        this.default_loadNoData = default_loadNoData;
    }

    public void setbCenterAlign(boolean bCenterAlign) {
        this.bCenterAlign = bCenterAlign;
    }

    public void setTopBottomMargin(int topBottomMargin) {
        this.topBottomMargin = topBottomMargin;
    }

    //状态切换
    public void loadState() {
        //设置各个状态View的对齐位置
        setChildViewLayoutParams();
        // The image is left alone only when the default GIF id is still set and the view already
        // holds Glide's GifDrawable, so the animation started in init is not replaced by the
        // static mipmap; a custom LOADING_IMG always replaces it.
        if (LOADING_IMG != R.mipmap.ic_load_bg_gif
                || !(iv_loading.getDrawable() instanceof GifDrawable)) {
            iv_loading.setImageResource(LOADING_IMG);
        }
        tv_loading.setText(default_loadMsg);
        setState(LoadState.LOADING);
    }

    public void loadSuccess() {
        setState(LoadState.SUCCESS);
    }

    public void loadNetError() {
        // loadNetError and loadFail fill the same section with the same icon and texts and differ
        // only in the state value passed on.
        iv_net_error.setImageResource(NET_ERROR);
        tv_net_error.setText(default_loadNetError);
        tv_net_error_retry.setText(default_loadNetErrorRetry);
        setState(LoadState.UNCONNECT);
    }

    public void loadFail() {
        iv_net_error.setImageResource(NET_ERROR);
        tv_net_error.setText(default_loadNetError);
        tv_net_error_retry.setText(default_loadNetErrorRetry);
        setState(LoadState.LOAD_FAIL);
    }

    public void loadNoData() {
        iv_no_data.setImageResource(NO_DATA);
        tv_no_data.setText(default_loadNoData);
        setState(LoadState.NODATA);
    }

    @Override
    public void onClick(View v) {
        // Only the panel is ever given this listener, so a matching hash code means a tap on the
        // panel while an error is shown; a null listener makes the tap do nothing.
        if (rootView.hashCode() == v.hashCode()) {
            if (listener != null) {
                listener.onReTryClick();
            }
        }
    }

    private void showAllChildViews() {
        // The loop also reaches the panel, making it visible, so it is hidden again right after.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        rootView.setVisibility(GONE);
    }

    private void hideAllChildViews() {
        int count = getChildCount();
        // The loop hides the panel too, so it is shown again next, leaving it the only visible
        // child with all three sections collapsed until setState picks one.
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        rootView.setVisibility(VISIBLE);
        rootView.setOnClickListener(null);
        wkload_loading.setVisibility(GONE);
        wkload_net_error.setVisibility(GONE);
        wkload_no_data.setVisibility(GONE);
    }
}
