/*
 * Shows the pw_options layout in a full-width, focusable popup and leaves all wheel work to a
 * WheelOptions built on its optionspicker view. The setPicker overloads pass one, two or three
 * levels of lists and set the unused levels to null, so those wheels are hidden. Both buttons
 * dismiss the popup; only confirm first reads the wheel indexes and sends them to the listener.
 */
package com.milanix.epwk_lib.widget.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.pickerview.lib.WheelOptions;

import java.util.List;

/**
 * Bottom popup with up to three linked wheels and cancel/confirm; confirm reports the chosen
 * index of each wheel.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelOptions wheelOptions;
    private final View btnSubmit;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelOptions = new WheelOptions(rootView.findViewById(R.id.optionspicker));
        setContentView(rootView);
    }

    public void setPicker(List<?> optionsItems) {
        // A single level with no linkage, so the other two wheels are hidden.
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, boolean linkage) {
        // Two levels; with linkage the second wheel follows the first wheel's choice.
        wheelOptions.setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // Call this after setPicker; before any items are set, WheelOptions ignores it.
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && optionsSelectListener != null) {
            // A hidden wheel reports 0, so all three indexes are available to pass on.
            int[] items = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
        }
        // Runs for both cancel and confirm, after the listener returns.
        dismiss();
    }
}
