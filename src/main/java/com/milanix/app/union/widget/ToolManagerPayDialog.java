package com.milanix.app.union.widget;

import android.app.Dialog;
import android.content.Context;

/** Pay dialog of the tool and guarantee purchase screens; they only close it (dismiss()). */
public class ToolManagerPayDialog extends Dialog {
    public ToolManagerPayDialog(Context context) {
        super(context);
    }
}
