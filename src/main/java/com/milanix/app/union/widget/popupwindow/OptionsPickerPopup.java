/*
 * Shows a bottom popup of up to three single-choice lists side by side, where each list depends on
 * the choices to its left. The chosen positions live in selected. setSelectOptions and item taps
 * update it, and refreshBelow then rebuilds the later columns from options2 and options3, indexed
 * by those positions. show hides a column that gets no list; otherwise it fills the column, checks
 * the chosen row and sizes it. Confirm hands the three positions to the listener, if any, and
 * dismisses.
 */
package com.milanix.app.union.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup picking linked options in up to three columns (the second column lists the
 * options under the first column's choice, the third those under the second's); each option
 * shows as its toString(). The confirm button reports the chosen positions and closes it.
 */
public class OptionsPickerPopup<T> extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final ListView[] columns = new ListView[3];
    /**
     * Chosen position per column; a hidden column still reports its entry, which is 0 after a
     * reset.
     */
    private final int[] selected = new int[3];
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private OnOptionsSelectListener listener;
    private int visibleItems = 5;

    public OptionsPickerPopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(context);
        confirm.setText("确定");
        // The popup is dismissed on confirm even when no listener is set.
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(selected[0], selected[1], selected[2]);
            }
            dismiss();
        });
        root.addView(confirm);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener((parent, view, position, id) -> choose(column, position));
            // Equal weights share the width among the visible columns, since GONE lists take no
            // space.
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touches and a tap outside or back can close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        // Every new data set starts with the first entry of each column chosen.
        setSelectOptions(0, 0, 0);
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        // The first column always shows options1; the later ones follow from the positions just
        // set.
        show(0, options1);
        refreshBelow(0);
    }

    private void choose(int column, int position) {
        selected[column] = position;
        // Later choices are reset to 0, since the lists under the new choice differ.
        for (int i = column + 1; i < selected.length; i++) {
            selected[i] = 0;
        }
        refreshBelow(column);
    }

    /** Fills the columns right of the given one with the options under the current choices. */
    private void refreshBelow(int column) {
        if (column < 1) {
            // The second column is rebuilt only when the first one changed; an out-of-range choice
            // hides it.
            show(1, options2 != null && selected[0] < options2.size() ? options2.get(selected[0]) : null);
        }
        List<List<T>> third = options3 != null && selected[0] < options3.size() ? options3.get(selected[0]) : null;
        // The third column reads options3[first][second] and is hidden when either index is out of
        // range.
        show(2, third != null && selected[1] < third.size() ? third.get(selected[1]) : null);
    }

    private void show(int column, List<T> items) {
        ListView list = columns[column];
        list.setVisibility(items == null ? ListView.GONE : ListView.VISIBLE);
        if (items == null) {
            return;
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, items));
        // A stored position past this list's end leaves nothing checked.
        if (selected[column] < items.size()) {
            list.setItemChecked(selected[column], true);
        }
        // Each row is taken as 48dp: with 10 items and visibleItems 5 the list is 5 rows tall, and
        // an empty list still gets 1 row.
        int row = (int) (48 * list.getResources().getDisplayMetrics().density);
        list.getLayoutParams().height = row * Math.min(visibleItems, Math.max(1, items.size()));
    }
}
