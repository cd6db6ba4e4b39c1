package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A floating activity entry laid over a screen: a picture (tap: onMenuClick), a close button and
 * up to two text links under it. It can be dragged within the edges set by setMoveEdge; it starts
 * at the right (menu position 2) topMargin px from the top.
 */
public class MoveMenu extends FrameLayout {

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public interface CloseListener {
        void close();
    }

    private final OnMenuClickListener menuClickListener;
    private CloseListener closeListener;
    private final ImageView image;
    private final LinearLayout links;
    private int moveType;
    private int stopShowScale;
    private int menuLayoutPosition;
    private int edgeLeft, edgeTop, edgeRight, edgeBottom;
    private int initPosition;
    private int topMargin;
    private float downX, downY, startX, startY;
    private boolean dragged;

    public MoveMenu(Context context, OnMenuClickListener listener) {
        super(context);
        this.menuClickListener = listener;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        image.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        column.addView(image, new LinearLayout.LayoutParams(dp(60), dp(60)));
        links = new LinearLayout(context);
        links.setOrientation(LinearLayout.VERTICAL);
        column.addView(links);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setStopShowScale(int stopShowScale) {
        this.stopShowScale = stopShowScale;
    }

    public void setMenuLayoutPosition(int menuLayoutPosition) {
        this.menuLayoutPosition = menuLayoutPosition;
    }

    public void setMoveEdge(int left, int top, int right, int bottom) {
        edgeLeft = left;
        edgeTop = top;
        edgeRight = right;
        edgeBottom = bottom;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Two text links under the picture. */
    public void setText(String first, String second, OnClickListener firstListener, OnClickListener secondListener) {
        links.removeAllViews();
        addLink(first, firstListener);
        addLink(second, secondListener);
    }

    private void addLink(String text, OnClickListener listener) {
        TextView link = new TextView(getContext());
        link.setText(text);
        link.setOnClickListener(listener);
        links.addView(link);
    }

    /** The picture, from a file. */
    public void setImg(String path) {
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** Adds the menu to the given container, at the right or left side as the position says. */
    public void showInView(ViewGroup container) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(this, params);
        post(() -> {
            setY(topMargin);
            setX(menuLayoutPosition == 2 ? container.getWidth() - getWidth() - edgeRight : edgeLeft);
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = getX();
            startY = getY();
            dragged = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            dragged = Math.abs(ev.getRawX() - downX) + Math.abs(ev.getRawY() - downY) > dp(8);
        }
        return dragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() instanceof View) {
            View parent = (View) getParent();
            float x = startX + event.getRawX() - downX;
            float y = startY + event.getRawY() - downY;
            setX(Math.max(edgeLeft, Math.min(x, parent.getWidth() - getWidth() - edgeRight)));
            setY(Math.max(edgeTop, Math.min(y, parent.getHeight() - getHeight() - edgeBottom)));
        }
        return true;
    }
}
