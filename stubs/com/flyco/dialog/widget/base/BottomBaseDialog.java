// Stands for com.flyco.dialog.widget.base.BottomBaseDialog of FlycoDialog
// (H07000223/FlycoDialog_Master), which no registry serves: a BaseDialog shown at the bottom of
// the screen across its full width.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        mGravity = Gravity.BOTTOM;
        mWidthScale = 1f;
    }
}
