/*
 * Adds pull-to-refresh on top of WkListView through a header whose inner view starts at zero
 * height. onTouchEvent grows that view by half of each downward finger move while the list shows
 * its first row. On release it either locks the view at its full 56 dp height and calls onRefresh,
 * or collapses it. While refreshing, touches pass straight to WkListView until stopRefresh
 * collapses the header. Load-more is left to WkListView and forwarded to the same listener.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

/**
 * WkListView that also refreshes when pulled down at its top: the header grows with the pull, and
 * releasing it past its full height asks the listener to refresh until stopRefresh.
 */
public class RKXListView extends WkListView {

    public interface RKXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final View headerContent;
    private final TextView headerText;
    private final int headerHeight;
    private RKXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    /**
     * -1 means there is no previous Y, so the first move starts from its own position; this covers
     * gestures whose ACTION_DOWN was not seen here.
     */
    private float lastY = -1;
    private boolean isTaskDetail;

    public RKXListView(Context context) {
        this(context, null);
    }

    public RKXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerContent = LayoutInflater.from(context).inflate(R.layout.lib_rkx_header, header, false);
        headerText = (TextView) headerContent.findViewById(R.id.rkx_header_text);
        // The content starts at height 0, so the header takes no space until it is pulled.
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a header that cannot be selected and has no data object.
        addHeaderView(header, null, false);
    }

    public void setRKXListViewListener(final RKXListViewListener listener) {
        this.listener = listener;
        setOnWkListViewListener(new OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Forwards to the listener captured when this setter was called.
                listener.onLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // isTaskDetail is read at this moment, so setIsTaskDetail has to be called first for it to
        // count.
        if (isTaskDetail) {
            setLoadEnableAndHide(enable, !enable);
        } else {
            setLoadEnable(enable);
        }
    }

    /** On the task detail screen the footer is hidden while loading more is off. */
    public void setIsTaskDetail(boolean isTaskDetail) {
        this.isTaskDetail = isTaskDetail;
    }

    /**
     * The task-detail footer: the list shows only its header (the task), and pulling past it asks
     * for the works under it.
     */
    public void setFootDetail(boolean footDetail) {
        loadWithoutRows = footDetail;
        loadMoreText = footDetail ? getContext().getString(R.string.lib_pull_see_works) : null;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // A negative height from an upward pull is floored at 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
        // While refreshing, the refreshing text set on release stays in place.
        if (!refreshing) {
            // The text flips at full height: with 56 dp at density 3 (168 px), 167 px shows the
            // pull text and 168 px shows the release text.
            headerText.setText(height >= headerHeight ? R.string.lib_release_refresh : R.string.lib_pull_refresh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int current = headerContent.getLayoutParams().height;
                // Acts only while the first row is visible and the finger is either pulling down
                // or the header is already open, so an upward move shrinks an open header before
                // the list scrolls.
                if (getFirstVisiblePosition() == 0 && (dy > 0 || current > 0)) {
                    // Half of the finger distance: a 40 px pull grows the header by 20 px.
                    setHeaderHeight((int) (current + dy / 2));
                    // setSelection(0) keeps the list pinned to its top while the header grows, and
                    // returning true stops WkListView from scrolling as well.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (headerContent.getLayoutParams().height >= headerHeight) {
                    refreshing = true;
                    headerText.setText(R.string.lib_refreshing);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
                    // Fixed at exactly headerHeight however far the header was pulled. The height
                    // is set directly so that setHeaderHeight does not replace the refreshing
                    // text.
                    lp.height = headerHeight;
                    headerContent.setLayoutParams(lp);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
