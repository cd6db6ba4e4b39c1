/*
 * Shows a drop-down that holds one tag for each category title, inside a FlowLayout. titles and
 * ids are parallel arrays: the tag at position i stands for ids[i]. click(id) stores the id in
 * clickedId and highlights the child whose id matches. It runs on each tap before the listener is
 * told, and once at the end of initPopuWindow. Because clickedId outlives a rebuild, a later
 * initPopuWindow keeps the earlier pick instead of using selected. Closing the popup is reported
 * through OnPopupWindowDismissListener.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.TaskTypeTitleView;
import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;

/**
 * Drop-down of all task categories of a group; a tap picks one (reported like the title bar's).
 * Its back button goes to the screen's click listener.
 */
public class TaskTypePop {

    public interface OnPopupWindowDismissListener {
        void onDismiss();
    }

    private PopupWindow popupWindow;
    private FlowLayout flowLayout;
    /**
     * Starts empty so that click never indexes a null array.
     */
    private String[] ids = new String[0];
    /**
     * null until a category is picked; a click made before initPopuWindow is stored and applied
     * when the popup is built.
     */
    private String clickedId;
    private OnPopupWindowDismissListener dismissListener;

    public void initPopuWindow(Activity activity, int selected, final String[] titles, final String[] ids,
                               final String type, final String gid, final TaskTypeTitleView.OnTextClick listener,
                               View.OnClickListener backListener) {
        this.ids = ids;
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_task_type_pop, null);
        // The back button is given the caller's listener, and this class does not close the popup
        // for it.
        root.findViewById(R.id.task_iv_back).setOnClickListener(backListener);
        flowLayout = (FlowLayout) root.findViewById(R.id.task_type_flow);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            // tv_item must sit inside a container in layout_tag_item, because its parent is cast
            // and used to detach it; flowLayout is passed only so its layout params are produced.
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_tag_item, flowLayout, false)
                    .findViewById(R.id.tv_item);
            ((ViewGroup) item.getParent()).removeView(item);
            item.setText(titles[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped tag is highlighted before the listener hears of it.
                    click(ids[position]);
                    if (listener != null) {
                        listener.onTextClick(v, ids[position], titles[position], type, gid);
                    }
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            flowLayout.addView(item, lp);
        }
        // Not focusable, so the screen below still receives key input; with a background set,
        // outside touch lets a tap outside close the popup.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Example: on a first build with selected 2 and five ids, ids[2] is highlighted; with
        // selected 7 the argument is null and no tag is highlighted.
        click(clickedId != null ? clickedId : (selected < ids.length ? ids[selected] : null));
    }

    public void setOnPopupWindowDismissListener(OnPopupWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Marks the category with this id as the one picked. */
    public void click(String id) {
        clickedId = id;
        if (flowLayout == null) {
            return;
        }
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView item = (TextView) flowLayout.getChildAt(i);
            // Children past the end of ids, or any id passed as null, leave the tag unhighlighted.
            boolean on = i < ids.length && ids[i].equals(id);
            item.setSelected(on);
            item.setTextColor(on ? 0xFFFF4040 : 0xFF333333);
        }
    }

    public void show(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Appears just below the anchor, and only when it is not already showing.
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
