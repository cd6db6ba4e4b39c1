/*
 * App bar behavior that changes how flings from scrolling children move the bar. onNestedFling
 * picks a consumed flag by child type and raises weak flings to a magnitude of 3500 before handing
 * them to AppBarLayout.Behavior. onNestedPreScroll remembers a pre-scroll step with dy above 20,
 * and onStopNestedScroll replays it as a fling, so a drag that ends without a real fling still
 * moves the bar.
 */
package com.milanix.app.union.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    boolean hasPendingFling = false;
    float pendingFlingVelocity = 0f;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout child, View target, float velocityX, float velocityY,
                                 boolean consumed) {
        // An upward fling on a list is reported as consumed only when getChildAdapterPosition
        // returns more than 1 for the first visible child.
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 1;
        }
        // A fling with positive velocityY on a NestedScrollView is always passed on as consumed.
        if (target instanceof NestedScrollView && velocityY > 0) {
            consumed = true;
        }
        // The magnitude is raised to at least 3500 and the sign is kept: 1200 becomes 3500, -800
        // becomes -3500, 0 becomes 3500, and 5000 is unchanged.
        velocityY = Math.abs(velocityY) < 3500 ? (velocityY < 0 ? -1 : 1) * 3500.0F : velocityY;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (dy > 20) {
            hasPendingFling = true;
            pendingFlingVelocity = dy;
        } else {
            hasPendingFling = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (hasPendingFling) {
            // pendingFlingVelocity is the last dy seen, for example 40, so the clamp in
            // onNestedFling turns it into 3500.
            onNestedFling(coordinatorLayout, child, target, 0, pendingFlingVelocity, true);
        }
    }
}
