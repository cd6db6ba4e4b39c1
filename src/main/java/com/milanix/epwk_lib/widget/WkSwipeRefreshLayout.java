/*
 * Pull-to-refresh layout that sets its progress spinner colour from a library color resource when
 * it is constructed.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.epwk_lib.R;

public class WkSwipeRefreshLayout extends SwipeRefreshLayout {


    public WkSwipeRefreshLayout(Context context) {
        // Delegates to the two-argument constructor, so both construction paths apply the colour.
        this(context, null);
    }

    public WkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.swipe_load);
    }

}
