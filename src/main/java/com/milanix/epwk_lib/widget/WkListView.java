package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * ListView that asks for the next page when the last row comes into view. Its footer shows
 * "loading" while a page is asked for, the end text when loading is off, or nothing when hidden.
 * An empty header stands ahead of the items, so item clicks count the items from position 1.
 */
public class WkListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnWkListViewListener {
        void onLoadMore();
    }

    public interface OnWkListViewEndTextListener {
        void onMyClick();
    }

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private OnWkListViewListener listener;
    private OnWkListViewEndTextListener endTextListener;
    private OnScrollListener userScrollListener;
    private boolean loadEnable = true;
    private boolean loading = false;
    private boolean hideFooter = false;
    private String endText;
    /** Text of the footer while more can be loaded; null for the usual one. */
    protected String loadMoreText;
    /** Whether reaching the end asks for more even with no rows (header views only). */
    protected boolean loadWithoutRows;

    public WkListView(Context context) {
        this(context, null);
    }

    public WkListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WkListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        endText = context.getString(R.string.lib_no_more_data);
        footerView = LayoutInflater.from(context).inflate(R.layout.lib_wk_listview_footer, this, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.wk_footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.wk_footer_text);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadEnable && !loading && endTextListener != null) {
                    endTextListener.onMyClick();
                }
            }
        });
        addHeaderView(new View(context), null, false);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
        updateFooter();
    }

    public void setOnWkListViewListener(OnWkListViewListener listener) {
        this.listener = listener;
    }

    public void setOnWkListViewEndTextListener(OnWkListViewEndTextListener listener) {
        this.endTextListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.userScrollListener = l;
    }

    /** Ends the page request under way; the next bottom reach asks again. */
    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    public void setLoadEnable(boolean enable) {
        this.loadEnable = enable;
        this.hideFooter = false;
        updateFooter();
    }

    public void setLoadEnable(boolean enable, String endText) {
        this.endText = endText;
        setLoadEnable(enable);
    }

    /** Like setLoadEnable, with the footer hidden while no page is being asked for. */
    public void setLoadEnableAndHide(boolean enable) {
        setLoadEnableAndHide(enable, true);
    }

    public void setLoadEnableAndHide(boolean enable, boolean hide) {
        this.loadEnable = enable;
        this.hideFooter = hide;
        updateFooter();
    }

    public void setFooterBackground(int color) {
        footerView.setBackgroundColor(color);
    }

    private void updateFooter() {
        if (loading) {
            footerView.setVisibility(VISIBLE);
            footerProgress.setVisibility(VISIBLE);
            footerText.setText(R.string.lib_loading);
        } else if (hideFooter || (!loadEnable && (endText == null || endText.length() == 0))) {
            footerView.setVisibility(GONE);
        } else {
            footerView.setVisibility(VISIBLE);
            footerProgress.setVisibility(GONE);
            footerText.setText(!loadEnable ? endText
                    : loadMoreText != null ? loadMoreText : getContext().getString(R.string.lib_pull_load_more));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (loadEnable && !loading && listener != null && (rows > 0 || loadWithoutRows)
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }
}
