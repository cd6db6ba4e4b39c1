package com.milanix.app.union.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milanix.app.union.R;

/**
 * The choice of how a hidden work is hidden, under the bid and delivery screens' "hide the work"
 * box: type 1 or 2, named by the entries 1 and 2 of R.array.task_sfyc (entry 0 is "not hidden",
 * which the box itself stands for). Type 1 is chosen until setDefaultCheck says otherwise.
 */
public class HideServiceGroupCheckView extends RadioGroup {

    public HideServiceGroupCheckView(Context context) {
        this(context, null);
    }

    public HideServiceGroupCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = context.getResources().getStringArray(R.array.task_sfyc);
        for (int type = 1; type < names.length; type++) {
            RadioButton button = new RadioButton(context);
            button.setId(type);
            button.setText(names[type]);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        check(1);
    }

    /** Chooses a type the work already has; other values keep the current choice. */
    public void setDefaultCheck(int type) {
        if (findViewById(type) != null) {
            check(type);
        }
    }

    public int getHideType() {
        return getCheckedRadioButtonId();
    }
}
