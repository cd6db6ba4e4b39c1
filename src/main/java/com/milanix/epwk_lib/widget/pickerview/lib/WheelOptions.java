/*
 * Drives three platform NumberPickers as up to three levels of list choices. setPicker stores the
 * lists and fills each wheel. With linkage, change listeners on the first two wheels refill the
 * lower wheels from the current selection, each reset to index 0. An empty or missing list hides
 * its wheel, and a hidden wheel reads as index 0, so getCurrentItems returns three indexes.
 * setVisibleItems must come before setItemHeight to affect the height it sets.
 */
package com.milanix.epwk_lib.widget.pickerview.lib;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.milanix.epwk_lib.R;

import java.util.List;

/**
 * Up to three linked wheels (e.g. province, city, district) in the optionspicker layout. With
 * linkage, the second wheel lists the entries of the first wheel's choice, and the third those of
 * the second's. An entry shows as its toString().
 */
public class WheelOptions {

    private final NumberPicker wv1, wv2, wv3;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private boolean linkage;

    public WheelOptions(View view) {
        wv1 = (NumberPicker) view.findViewById(R.id.options1);
        wv2 = (NumberPicker) view.findViewById(R.id.options2);
        wv3 = (NumberPicker) view.findViewById(R.id.options3);
        for (NumberPicker p : new NumberPicker[]{wv1, wv2, wv3}) {
            // Keeps the picker's inner edit field from taking focus, so touching a wheel does not
            // bring up text input.
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        wv1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // A new first choice resets the second wheel to its first entry, and the third
                    // wheel to the first entry under that.
                    fillSecond(newVal, 0);
                    fillThird(newVal, 0, 0);
                }
            }
        });
        wv2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // Reads wv1's current value, so the third wheel follows both upper choices.
                    fillThird(wv1.getValue(), newVal, 0);
                }
            }
        });
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        fill(wv1, items1, 0);
        if (linkage) {
            fillSecond(0, 0);
            fillThird(0, 0, 0);
        } else {
            // Without linkage, the second and third wheels show only the first sublists and do not
            // change when the first wheel moves.
            fill(wv2, items2 == null || items2.isEmpty() ? null : items2.get(0), 0);
            fill(wv3, items3 == null || items3.isEmpty() || items3.get(0).isEmpty() ? null : items3.get(0).get(0), 0);
        }
    }

    private void fillSecond(int i1, int select) {
        // A missing list or an out-of-range index hides the wheel instead of indexing.
        fill(wv2, items2 == null || i1 >= items2.size() ? null : items2.get(i1), select);
    }

    private void fillThird(int i1, int i2, int select) {
        List<?> list = null;
        // Each level is checked for null and size before indexing, so short or ragged lists hide
        // the third wheel.
        if (items3 != null && i1 < items3.size() && items3.get(i1) != null && i2 < items3.get(i1).size()) {
            list = items3.get(i1).get(i2);
        }
        fill(wv3, list, select);
    }

    private static void fill(NumberPicker picker, List<?> items, int select) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Cleared first so that the old, possibly shorter, names array is never indexed with the
        // new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamps the requested index: e.g. select 7 on a 5-entry list lands on 4, and a negative
        // select lands on 0.
        picker.setValue(Math.max(0, Math.min(select, names.length - 1)));
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        if (items1 == null) {
            return;
        }
        fill(wv1, items1, option1);
        if (linkage) {
            // Uses wv1's clamped value, so an out-of-range option1 still picks valid sublists.
            fillSecond(wv1.getValue(), option2);
            fillThird(wv1.getValue(), wv2.getValue(), option3);
        } else {
            // Only the upper end is clamped here. The lower wheels are not refilled, because
            // without linkage they do not depend on the first wheel.
            wv2.setValue(Math.min(option2, wv2.getMaxValue()));
            wv3.setValue(Math.min(option3, wv3.getMaxValue()));
        }
    }

    /** The chosen index of each wheel (0 for a wheel that is not shown). */
    public int[] getCurrentItems() {
        return new int[]{value(wv1), value(wv2), value(wv3)};
    }

    private static int value(NumberPicker p) {
        // A hidden wheel may still hold an old value, so visibility decides the result instead of
        // the value.
        return p.getVisibility() == View.VISIBLE ? p.getValue() : 0;
    }

    public void setCyclic(boolean cyclic) {
        wv1.setWrapSelectorWheel(cyclic);
        wv2.setWrapSelectorWheel(cyclic);
        wv3.setWrapSelectorWheel(cyclic);
    }

    /** Text size in sp (applies from Android 10). */
    public void setTextSize(int size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to px with the scaled density, e.g. 16 sp at scaledDensity 2 gives 32
            // px. NumberPicker.setTextSize takes pixels and exists only from Android 10, so on
            // older versions the size is left unchanged.
            float px = size * wv1.getResources().getDisplayMetrics().scaledDensity;
            wv1.setTextSize(px);
            wv2.setTextSize(px);
            wv3.setTextSize(px);
        }
    }

    /** The wheels show three rows; more than that shows as three. */
    public void setVisibleItems(int count) {
        // Clamped to the range 1 to 3 (0 becomes 1); only setItemHeight reads it, so call this
        // first.
        this.visibleItems = Math.min(3, Math.max(1, count));
    }

    private int visibleItems = 3;

    /** Height of one row in pixels: the wheels take that times the rows shown. */
    public void setItemHeight(int height) {
        for (NumberPicker p : new NumberPicker[]{wv1, wv2, wv3}) {
            ViewGroup.LayoutParams lp = p.getLayoutParams();
            if (lp != null) {
                // E.g. a height of 48 with three rows gives each wheel 144 px; wheels without
                // layout params are left unchanged.
                lp.height = height * visibleItems;
                p.setLayoutParams(lp);
            }
        }
    }
}
