// Stands for com.jungly.gridpasswordview.GridPasswordView of Jungly's GridPasswordView, which no
// registry serves: a fixed-length code input (6 digits) that hides what is typed until
// togglePasswordVisibility and reports each change and the moment it is full.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GridPasswordView extends LinearLayout {

    /**
     * The length is fixed at six in this stub, while the library reads it from the view's XML
     * attributes, with six as the default.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final EditText mInput;
    private boolean mVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single plain EditText stands in for the library's grid of separate digit boxes, and
        // the attributes passed in are never read here.
        mInput = new EditText(context);
        mInput.setGravity(Gravity.CENTER);
        mInput.setLetterSpacing(1f);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        applyInputType();
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String psw = s.toString();
                mListener.onChanged(psw);
                if (psw.length() == PASSWORD_LENGTH) {
                    mListener.onMaxLength(psw);
                }
            }
        });
    }

    private void applyInputType() {
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | (mVisible
                ? InputType.TYPE_NUMBER_VARIATION_NORMAL : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    /** Shows the typed digits if hidden, hides them if shown. */
    public void togglePasswordVisibility() {
        mVisible = !mVisible;
        applyInputType();
    }

    public void setPassword(String password) {
        mInput.setText(password);
        mInput.setSelection(mInput.getText().length());
    }

    public void clearPassword() {
        setPassword("");
    }

    public interface OnPasswordChangedListener {

        void onChanged(String psw);

        /** Called when all digits are typed. */
        void onMaxLength(String psw);
    }
}
