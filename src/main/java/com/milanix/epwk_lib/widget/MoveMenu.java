/*
 * Builds a vertical badge in code (a close mark, a 64 dp picture and a box of two text links) and
 * lets the user drag it inside whichever container showInView put it in. Dragging is split between
 * onInterceptTouchEvent, which takes the gesture from the children once the finger passes the
 * touch slop, and onTouchEvent, which moves the badge by the finger's raw screen offset and keeps
 * it inside the container less the edges. The position setters are read when the badge is placed
 * or dragged, so they should be set before showInView.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Floating activity badge over a screen: a picture (a tap opens the activity through the
 * listener), a close mark and two text links under it. It can be dragged within the container,
 * less the edges set.
 * <ul>
 * <li>moveType: 0 fixed, 1 free, 3 free and snapping to the nearer side when let go.</li>
 * <li>stopShowScale: percent of the badge's width left outside the side it snapped to.</li>
 * <li>menuLayoutPosition: 1 links beside each other, 2 links one under the other.</li>
 * <li>initPosition: tens 1 left / 2 right side, units 1 from the top margin / 2 from the bottom.</li>
 * </ul>
 */
public class MoveMenu extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public interface CloseListener {
        void close();
    }

    private final OnMenuClickListener menuClickListener;
    private final ImageView imageView;
    private final LinearLayout menuLayout;
    private final TextView text1;
    private final TextView text2;
    private CloseListener closeListener;
    /**
     * Any non-zero value allows dragging; only 3 adds the snap to a side on release.
     */
    private int moveType = 1;
    private int stopShowScale;
    private int edgeLeft, edgeTop, edgeRight, edgeBottom;
    private int initPosition = 21;
    private int topMargin;
    /**
     * Raw screen position of the finger at ACTION_DOWN, and the badge's X and Y at that moment;
     * each move is measured from these.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;
    private final int touchSlop;

    public MoveMenu(Context context, OnMenuClickListener listener) {
        super(context);
        this.menuClickListener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(16);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT;
        addView(close, closeParams);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick();
                }
            }
        });
        // The picture box is a fixed 64 dp square, converted with the screen density.
        addView(imageView, new LayoutParams((int) (64 * density), (int) (64 * density)));

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(VERTICAL);
        text1 = newLink(context);
        text2 = newLink(context);
        menuLayout.addView(text1);
        menuLayout.addView(text2);
        addView(menuLayout);
    }

    private static TextView newLink(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(11);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(4, 2, 4, 2);
        return tv;
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setStopShowScale(int stopShowScale) {
        this.stopShowScale = stopShowScale;
    }

    public void setMenuLayoutPosition(int position) {
        // 1 puts the links side by side; any other value stacks them.
        menuLayout.setOrientation(position == 1 ? HORIZONTAL : VERTICAL);
    }

    public void setMoveEdge(int left, int top, int right, int bottom) {
        this.edgeLeft = left;
        this.edgeTop = top;
        this.edgeRight = right;
        this.edgeBottom = bottom;
    }

    public void setText(String first, String second, OnClickListener firstClick, OnClickListener secondClick) {
        text1.setText(first);
        text2.setText(second);
        text1.setOnClickListener(firstClick);
        text2.setOnClickListener(secondClick);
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

    /** A picture file on the device. */
    public void setImg(String path) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void showInView(ViewGroup container) {
        // A view can have only one parent, so the badge is detached from any earlier container
        // before it is added to the new one.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Placement waits for a posted run so that the badge and the container have been laid out
        // and report real widths and heights.
        post(new Runnable() {
            @Override
            public void run() {
                placeInitially();
            }
        });
    }

    private void placeInitially() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // For 12 in a container 1920 px high, with a 300 px badge, edgeBottom 40 and topMargin
        // 100, Y is 1920 - 300 - 40 - 100 = 1480.
        boolean right = initPosition / 10 == 2;
        boolean fromBottom = initPosition % 10 == 2;
        setX(right ? parent.getWidth() - getWidth() - edgeRight : edgeLeft);
        setY(fromBottom ? parent.getHeight() - getHeight() - edgeBottom - topMargin : edgeTop + topMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A fixed badge never takes touches from its children.
        if (moveType == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger must travel more than the system touch slop on either axis before the
                // gesture counts as a drag. Until then, taps still reach the picture, the close
                // mark and the links.
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (moveType == 0) {
            return super.onTouchEvent(ev);
        }
        View parent = (View) getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = getX();
                startY = getY();
                // Claiming ACTION_DOWN, when it lands on the badge itself and not on a child, lets
                // the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (parent != null) {
                    // Raw coordinates are used because the badge moves under the finger, which
                    // would shift any coordinates measured relative to the badge.
                    float x = startX + ev.getRawX() - downX;
                    float y = startY + ev.getRawY() - downY;
                    // For example, with a container 1080 px wide, a 200 px badge and edgeRight 20,
                    // X is held between edgeLeft and 860.
                    setX(clamp(x, edgeLeft, parent.getWidth() - getWidth() - edgeRight));
                    setY(clamp(y, edgeTop, parent.getHeight() - getHeight() - edgeBottom));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveType == 3 && parent != null) {
                    // Sets how much of the badge goes past the side it snaps to: with width 200
                    // and stopShowScale 30, 60 px go past the edge. The side chosen is the one
                    // nearer the badge's centre.
                    int hidden = getWidth() * stopShowScale / 100;
                    boolean toLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    setX(toLeft ? edgeLeft - hidden : parent.getWidth() - getWidth() - edgeRight + hidden);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private static float clamp(float v, float min, float max) {
        // If the container is too small to fit the badge between the edges, max falls below min
        // and the result is pinned to min.
        return Math.max(min, Math.min(v, Math.max(min, max)));
    }
}
