/*
 * Shows the pw_time layout in a full-width, focusable popup around a platform DatePicker. Confirm
 * builds a Date from the picker's year, month and day and passes it to the listener. Both buttons
 * dismiss the popup.
 */
package com.milanix.epwk_lib.widget.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.milanix.epwk_lib.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom popup for picking a date (year, month, day); confirm reports it.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker datePicker;
    private final View btnSubmit;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        // The picker's current date is read only when confirm is tapped.
        datePicker = (DatePicker) rootView.findViewById(R.id.timepicker);
        setContentView(rootView);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            // clear() resets every field, so the time of day comes out as midnight in the default
            // time zone instead of the current time.
            c.clear();
            // DatePicker months are 0-based like Calendar's, so the month passes through
            // unchanged.
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            timeSelectListener.onTimeSelect(c.getTime());
        }
        // Dismisses after the listener runs, for either button.
        dismiss();
    }
}
