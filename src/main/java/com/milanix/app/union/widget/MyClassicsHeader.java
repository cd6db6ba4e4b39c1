/*
 * Pull-to-refresh header for the SmartRefreshLayout library that inflates the classic arrow,
 * progress, title and update-time layout. The constructor reads sizes, colours, spinner style and
 * the texts from the ClassicsHeader styleable attributes, with each text resolved from the XML
 * attribute, then the matching static default, then a string resource. As the refresh layout
 * reports state changes, onStateChanged swaps the title and turns or hides the arrow, and onFinish
 * shows the finish or failed text. The last update time is shown through a formatter built once
 * from updateFormat and saved in SharedPreferences under a per-host key, except in hosts already
 * holding fragments, where it starts from now and is not saved.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.milanix.epwk_lib.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.classics.ClassicsAbstract;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyClassicsHeader extends ClassicsAbstract<MyClassicsHeader> implements RefreshHeader {

    /**
     * Process-wide fallback texts read only in the constructor, so they must be set before a
     * header is created; null means the string resource is used.
     */
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultReleaseText;
    public static String defaultPullingText;
    public static String defaultLoadingText;
    public static String defaultUpdateFormat;
    public static String defaultSecondaryText;
    protected TextView lastUpdateText;
    /**
     * Stays null when the constructor returns early for a host with fragments, which keeps
     * setLastUpdateTime from writing.
     */
    protected SharedPreferences preferences;
    protected Date lastUpdateTime;
    protected DateFormat dateFormat;
    /**
     * The constructor appends the host's class name, so each host class keeps its own stored time.
     */
    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    protected boolean showLastUpdate = true;
    protected String failedText;
    protected String pullingText;
    protected String finishText;
    protected String releaseText;
    protected String loadingText;
    /**
     * Pattern the formatter is built from; setmTextUpdate changes only this string, not the
     * formatter already built.
     */
    protected String updateFormat;
    protected String secondaryText;
    protected String refreshingText;

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.srl_classics_header, this);
        mArrowView = findViewById(R.id.srl_classics_arrow);
        lastUpdateText = findViewById(R.id.srl_classics_update);
        mProgressView = findViewById(R.id.srl_classics_progress);
        mTitleText = findViewById(R.id.srl_classics_title);

        // Attributes are read by raw position in the ClassicsHeader styleable array. Index 7 is
        // read after 3 and 6, so when present it overrides both the arrow and progress sizes.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        LinearLayout.LayoutParams lpUpdate = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lpUpdate.topMargin = ta.getDimensionPixelSize(20, SmartUtil.dp2px(0));

        // The chained assignment gives the arrow and the progress view the same right margin, 20dp
        // unless set.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(4, SmartUtil.dp2px(20));

        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);

        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);

        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);

        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);
        this.mFinishDuration = ta.getInt(9, this.mFinishDuration);
        this.showLastUpdate = ta.getBoolean(8, showLastUpdate);
        // The spinner style is picked by ordinal, keeping the current style when the attribute is
        // absent.
        this.mSpinnerStyle = SpinnerStyle.values[ta.getInt(1, this.mSpinnerStyle.ordinal)];
        // An XML drawable wins; otherwise a grey ArrowDrawable is made only when the layout
        // supplied none, and the progress drawable below follows the same rule.
        if (ta.hasValue(2)) {
            mArrowView.setImageDrawable(ta.getDrawable(2));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(5)) {
            mProgressView.setImageDrawable(ta.getDrawable(5));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        if (ta.hasValue(19)) {
            // Applied in pixels because getDimensionPixelSize has already converted the dimension.
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(19, SmartUtil.dp2px(16)));
        }
        if (ta.hasValue(18)) {
            lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(18, SmartUtil.dp2px(12)));
        }

        if (ta.hasValue(10)) {
            super.setPrimaryColor(ta.getColor(10, 0));
        }
        if (ta.hasValue(0)) {
            // Goes through this class's setAccentColor, so the update-time text is tinted as well.
            setAccentColor(ta.getColor(0, 0));
        }

        if (ta.hasValue(14)) {
            pullingText = ta.getString(14);
        } else if (defaultPullingText != null) {
            pullingText = defaultPullingText;
        } else {
            pullingText = context.getString(R.string.srl_header_pulling);
        }

        if (ta.hasValue(13)) {
            loadingText = ta.getString(13);
        } else if (defaultLoadingText != null) {
            loadingText = defaultLoadingText;
        } else {
            loadingText = context.getString(R.string.srl_header_loading);
        }

        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else if (defaultReleaseText != null) {
            releaseText = defaultReleaseText;
        } else {
            releaseText = context.getString(R.string.srl_header_release);
        }

        if (ta.hasValue(12)) {
            finishText = ta.getString(12);
        } else if (defaultFinishText != null) {
            finishText = defaultFinishText;
        } else {
            finishText = context.getString(R.string.srl_header_finish);
        }

        if (ta.hasValue(11)) {
            failedText = ta.getString(11);
        } else if (defaultFailedText != null) {
            failedText = defaultFailedText;
        } else {
            failedText = context.getString(R.string.srl_header_failed);
        }

        if (ta.hasValue(17)) {
            secondaryText = ta.getString(17);
        } else if (defaultSecondaryText != null) {
            secondaryText = defaultSecondaryText;
        } else {
            secondaryText = context.getString(R.string.srl_header_secondary);
        }

        if (ta.hasValue(15)) {
            refreshingText = ta.getString(15);
        } else if (defaultRefreshingText != null) {
            refreshingText = defaultRefreshingText;
        } else {
            refreshingText = context.getString(R.string.srl_header_refreshing);
        }

        if (ta.hasValue(21)) {
            updateFormat = ta.getString(21);
        } else if (defaultUpdateFormat != null) {
            updateFormat = defaultUpdateFormat;
        } else {
            updateFormat = context.getString(R.string.srl_header_update);
        }
        // Built once here, so a later setmTextUpdate changes only what getmTextUpdate returns, not
        // the displayed format.
        dateFormat = new SimpleDateFormat(updateFormat, Locale.getDefault());

        // Recycled before the early return below, so the array is released on both paths.
        ta.recycle();

        // A linear interpolator keeps any rotation of the progress view at constant speed.
        mProgressView.animate().setInterpolator(new LinearInterpolator());
        lastUpdateText.setVisibility(showLastUpdate ? VISIBLE : GONE);
        // In the layout editor the title shows refreshingText and the progress view stays visible. At runtime the arrow view
        // stays visible and the progress view is hidden.
        mTitleText.setText(isInEditMode() ? refreshingText : pullingText);

        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
        // Hosts that already hold fragments start from the current time instead of a stored one
        try {
            // Any failure while looking up fragments is caught and falls through to the stored
            // time.
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null) {
                    List<Fragment> mFragmentList = manager.getFragments();
                    if (mFragmentList != null && mFragmentList.size() > 0) {
                        // In this branch preferences stays null and lastUpdateKey keeps no class
                        // suffix, so later times are shown but never saved.
                        setLastUpdateTime(new Date());
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The stored time is kept per host class
        lastUpdateKey = lastUpdateKey + context.getClass().getName();
        preferences = context.getSharedPreferences("MyClassicsHeader", Context.MODE_PRIVATE);
        // A missing key falls back to now, so the first run for a host shows the current time.
        setLastUpdateTime(new Date(preferences.getLong(lastUpdateKey, System.currentTimeMillis())));
    }


    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        View arrowView = this.mArrowView;
        TextView updateText = this.lastUpdateText;
        switch (newState) {
            // None has no break and falls into PullDownToRefresh, so it restores the update-time
            // visibility and also resets the title, arrow visibility and rotation.
            case None:
                updateText.setVisibility(showLastUpdate ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(releaseText);
                // Turns the arrow 180 degrees; pull, None and the two-level release turn it back
                // to 0. States not listed leave the views unchanged.
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(secondaryText);
                arrowView.animate().rotation(0);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                // INVISIBLE rather than GONE keeps the update line's space while loading when it
                // is enabled.
                updateText.setVisibility(showLastUpdate ? INVISIBLE : GONE);
                mTitleText.setText(loadingText);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The time is refreshed only on success; the constructor always sets one, so
        // lastUpdateTime is non-null after construction.
        if (success) {
            mTitleText.setText(finishText);
            if (lastUpdateTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(failedText);
        }
        return super.onFinish(layout, success);
    }

    /**
     * These getters and setters only read or replace the text fields; a new text shows at the next
     * state change or finish that uses it.
     */
    public String getmTextFailed() {
        return failedText;
    }

    public String getmTextFinish() {
        return finishText;
    }

    public String getmTextLoading() {
        return loadingText;
    }

    public String getmTextPulling() {
        return pullingText;
    }

    public String getmTextRefreshing() {
        return refreshingText;
    }

    public String getmTextRelease() {
        return releaseText;
    }

    public String getmTextSecondary() {
        return secondaryText;
    }

    public String getmTextUpdate() {
        return updateFormat;
    }

    @Override
    public MyClassicsHeader setAccentColor(int accentColor) {
        // Keeps the accent's RGB and forces alpha to 0xcc, about 80 percent opaque: 0xff336699
        // becomes 0xcc336699.
        lastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
        super.setAccentColor(accentColor);
        return this;
    }

    /**
     * Shows the formatted time and saves its milliseconds only when preferences exist and the view
     * is not in the layout editor; time must be non-null because it is formatted.
     */
    public MyClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        lastUpdateText.setText(dateFormat.format(time));
        if (preferences != null && !isInEditMode()) {
            preferences.edit().putLong(lastUpdateKey, time.getTime()).apply();
        }
        return this;
    }

    public void setmTextFailed(String textFailed) {
        this.failedText = textFailed;
    }

    public void setmTextFinish(String textFinish) {
        this.finishText = textFinish;
    }

    public void setmTextLoading(String textLoading) {
        this.loadingText = textLoading;
    }

    public void setmTextPulling(String textPulling) {
        this.pullingText = textPulling;
    }

    public void setmTextRefreshing(String textRefreshing) {
        this.refreshingText = textRefreshing;
    }

    public void setmTextRelease(String textRelease) {
        this.releaseText = textRelease;
    }

    public void setmTextSecondary(String textSecondary) {
        this.secondaryText = textSecondary;
    }

    public void setmTextUpdate(String textUpdate) {
        this.updateFormat = textUpdate;
    }
}
