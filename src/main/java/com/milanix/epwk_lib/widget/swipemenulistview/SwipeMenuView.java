/*
 * Builds one button per item of its SwipeMenu, in order, inside a horizontal row. Each button's
 * view id is its item's index, which onClick reports; a click counts only while the owning
 * SwipeMenuLayout is scrolled open. getMenuWidth sums the item widths, which SwipeMenuLayout uses
 * as the menu's measured width and the swipe limit.
 */
package com.milanix.epwk_lib.widget.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of buttons of a SwipeMenu. Each button is a vertical LinearLayout holding its icon (if
 * any) and then its title.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu mMenu;
    private SwipeMenuLayout mLayout;
    private OnSwipeItemClickListener onItemClickListener;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, id++);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        LinearLayout parent = new LinearLayout(getContext());
        // Ids restart at 0 in every menu view and double as the click index.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        parent.setBackground(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        // Icon is added before title, so in the vertical button it sits above; an item with
        // neither is an empty button with its background.
        if (item.getIcon() != null) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(item.getIcon());
            parent.addView(iv);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            // Zero or less keeps the TextView's default size.
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
        }
    }

    public int getMenuWidth() {
        int w = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    @Override
    public void onClick(View v) {
        // Clicks while the row is closed are ignored, as is any click before setLayout has run.
        if (onItemClickListener != null && mLayout != null && mLayout.isOpen()) {
            onItemClickListener.onItemClick(this, mMenu, v.getId());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    void setLayout(SwipeMenuLayout layout) {
        this.mLayout = layout;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }
}
