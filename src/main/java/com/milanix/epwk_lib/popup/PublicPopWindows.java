/*
 * Shows a bottom popup that dims the screen and holds a ListView filled by a PopAdapter.
 * initPopuWindow inflates lib_pop_list, passes the items and the optional check map to the
 * adapter, and sends row taps to the caller's listener. A row tap does not close the popup. The
 * cancel view or a tap on the dimmed area does. The anchor is saved so that show() can display the
 * popup later when automatic showing was turned off.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.adapter.PopAdapter;

import java.util.HashMap;

/**
 * Bottom popup listing choices. It shows on initPopuWindow unless setbShow(false) was called; then
 * show() shows it.
 */
public class PublicPopWindows {

    private PopupWindow popupWindow;
    private View anchor;
    /**
     * Read at the end of initPopuWindow, so setbShow only takes effect when it is called before
     * that.
     */
    private boolean bShow = true;

    public void setbShow(boolean bShow) {
        this.bShow = bShow;
    }

    public void initPopuWindow(View view, Activity activity, String[] items, AdapterView.OnItemClickListener listener) {
        PopAdapter adapter = new PopAdapter(activity);
        // Uses no check map and no dismiss listener.
        initPopuWindow(view, activity, items, null, listener, adapter, null);
    }

    public void initPopuWindow(View view, Activity activity, String[] items, HashMap<Integer, Boolean> checkMap,
                               AdapterView.OnItemClickListener listener, PopAdapter adapter,
                               PopupWindow.OnDismissListener dismissListener) {
        this.anchor = view;
        // The check map is passed to the adapter as given; how rows use it is decided in
        // PopAdapter.
        adapter.setData(items, checkMap);
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_pop_list, null);
        ListView listView = (ListView) root.findViewById(R.id.pop_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Each call makes a new window and overwrites the field, and a window from an earlier call
        // is not closed here.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.findViewById(R.id.pop_cancel).setOnClickListener(close);
        // Taps on the root, meaning the dimmed area around the list, close the popup; taps on rows
        // are handled by the list.
        root.setOnClickListener(close);
        if (bShow) {
            show();
        }
    }

    public void show() {
        // popupWindow is null until initPopuWindow has run, so before that show and dismiss do
        // nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
