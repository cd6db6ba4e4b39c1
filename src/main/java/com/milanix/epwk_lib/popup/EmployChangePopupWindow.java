/*
 * Shows one of two option lists, filters or sort orders, in a single PopupWindow backed by one
 * shared adapter. show loads the chosen list's names into the adapter and marks the row last
 * picked in that list. A row tap records the position, closes the window and reports the list
 * number with that option's type. setListData replaces both lists, but checked is not reset, and a
 * window already showing is not refreshed.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.listener.OnEmployItemClickListener;
import com.milanix.epwk_lib.model.EmployChangeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down under the works filter bar of a task: list 1 filters the works, list 2 sorts them. A
 * pick is reported with the list's number and the option's type, and closes the drop-down.
 */
public class EmployChangePopupWindow {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final PopAdapter adapter;
    private final List<EmployChangeData> choiceList = new ArrayList<>();
    private final List<EmployChangeData> sortList = new ArrayList<>();
    /**
     * Last picked row for list 1 at index 0 and for list 2 at index 1. Both start at the first row
     * and persist across shows, so reopening a list marks the earlier pick.
     */
    private final int[] checked = {0, 0};
    /**
     * The list the adapter currently holds, 1 or 2. show sets it and the item click reads it;
     * dismissing does not change it.
     */
    private int showing;
    private OnEmployItemClickListener listener;

    public EmployChangePopupWindow(Activity activity) {
        this.activity = activity;
        adapter = new PopAdapter(activity);
        adapter.setTextRed();
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: after show(anchor, 2), a tap on the third row sets checked[1] = 2,
                // closes the window and reports 2 with the type of sortList.get(2).
                List<EmployChangeData> list = showing == 1 ? choiceList : sortList;
                checked[showing - 1] = position;
                dismiss();
                if (listener != null) {
                    listener.onEmployItemClick(showing, list.get(position).getType());
                }
            }
        });
        // Full width with content height. The transparent background, together with
        // setOutsideTouchable, lets a touch outside the window close it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Copies the given lists, so later changes to the caller's lists do not show up here. A null
     * argument leaves that list empty.
     */
    public void setListData(List<EmployChangeData> choices, List<EmployChangeData> sorts) {
        choiceList.clear();
        sortList.clear();
        if (choices != null) {
            choiceList.addAll(choices);
        }
        if (sorts != null) {
            sortList.addAll(sorts);
        }
    }

    public void setOnEmployItemClickListener(OnEmployItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** At most half the screen high. */
    public void setWindowHeight() {
        // Sets the height to exactly half the display height, even for a short list; for example,
        // 1920 px gives 960 px.
        popupWindow.setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
    }

    /** which: 1 the filter list, 2 the sort list. */
    public void show(View anchor, int which) {
        // which must be 1 or 2. Any other value selects the sort list for the names, but
        // checked[which - 1] then falls outside the array.
        showing = which;
        List<EmployChangeData> list = which == 1 ? choiceList : sortList;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        adapter.setData(names, null);
        adapter.setChecke(checked[which - 1]);
        // An open window is closed and shown again so that it appears under the new anchor.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
