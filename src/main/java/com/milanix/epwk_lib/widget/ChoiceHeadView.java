/*
 * A filter header of up to four toggle rows, each holding a CheckBox label and an arrow image.
 * Tapping a row flips its box, and changeImage clears the other three so at most one stays
 * checked, with its arrow switched to gj_up. The new state then goes to whichever of the two
 * listeners is set. The public setters change labels, visibility and selection from code without
 * calling any listener, and setWhatCheck adds a selection without clearing the others.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milanix.epwk_lib.R;

public class ChoiceHeadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Inflated content that holds all four rows; this view only wraps it.
     */
    private View headView;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private OnChoiceChangeListener listener;
    private OnChoiceChangeListenerUpdate listenerUpdate;
    private LinearLayout llBtn1, llBtn2, llBtn3, llBtn4;

    public ChoiceHeadView(Context context) {
        this(context, null);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets every box and arrow first, then checks the given box and raises its arrow only when
     * flag is true. With flag false all four end up unchecked, which is how a second tap on the
     * open row closes it.
     */
    private void changeImage(ImageView imageView, CheckBox checkBox, boolean flag) {
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
        imageView4.setImageResource(R.mipmap.gj_down);
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        if (flag) {
            // Needed even though the caller already checked this box, because the reset above
            // unchecked it.
            checkBox.setChecked(flag);
            imageView.setImageResource(R.mipmap.gj_up);
        }
    }

    private void init(Context context) {
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored and
        // addView gives the content default params.
        headView = LayoutInflater.from(context).inflate(R.layout.shaixuan_head, null);
        llBtn1 = (LinearLayout) headView.findViewById(R.id.head_layout1);
        checkBox1 = (CheckBox) headView.findViewById(R.id.check1);
        imageView1 = (ImageView) headView.findViewById(R.id.head_img1);
        llBtn2 = (LinearLayout) headView.findViewById(R.id.head_layout2);
        checkBox2 = (CheckBox) headView.findViewById(R.id.check2);
        imageView2 = (ImageView) headView.findViewById(R.id.head_img2);
        llBtn3 = (LinearLayout) headView.findViewById(R.id.head_layout3);
        checkBox3 = (CheckBox) headView.findViewById(R.id.check3);
        imageView3 = (ImageView) headView.findViewById(R.id.head_img3);
        llBtn4 = (LinearLayout) headView.findViewById(R.id.head_layout4);
        checkBox4 = (CheckBox) headView.findViewById(R.id.check4);
        imageView4 = (ImageView) headView.findViewById(R.id.head_img4);
        // Clicks are taken on the row layouts, not on the boxes, and all four rows share onClick.
        llBtn1.setOnClickListener(this);
        llBtn2.setOnClickListener(this);
        llBtn3.setOnClickListener(this);
        llBtn4.setOnClickListener(this);
        addView(headView);
    }

    public void setTwoText(String text) {
        checkBox2.setText(text);
    }

    public void setThreeText(String text) {
        checkBox3.setText(text);
    }

    public void setOneText(String text) {
        checkBox1.setText(text);
    }

    /**
     * 控制第一个是否可选
     * @param enabled
     */
    public void setOneCheckEnable(boolean enabled) {
        // A disabled row receives no click, so the first box can then change only through
        // setOneCheck, setWhatCheck or setDefault.
        llBtn1.setEnabled(enabled);
    }

    /**
     * 控制第一个的下拉图片是否可见
     * @param visible
     */
    public void setOneImageVisible(int visible) {
        imageView1.setVisibility(visible);
    }

    public void setFourText(String text) {
        checkBox4.setText(text);
        // Shows the fourth row, its box and its arrow along with setting the text.
        llBtn4.setVisibility(VISIBLE);
        checkBox4.setVisibility(VISIBLE);
        imageView4.setVisibility(VISIBLE);
    }

    /**
     * 1 hides rows two and three, 2 hides row three, and any other number changes nothing. Rows
     * hidden here are never shown again by this method, and row four is not touched.
     */
    public void setChoiceButtonNumber(int number) {
        if (number == 1) {
            llBtn2.setVisibility(GONE);
            llBtn3.setVisibility(GONE);
        } else if (number == 2) {
            llBtn3.setVisibility(GONE);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        headView.setBackgroundResource(resid);
    }

    public void setOnChoiceChangeListener(OnChoiceChangeListener listener) {
        this.listener = listener;
    }

    public void setOnChoiceChangeUpdateListener(OnChoiceChangeListenerUpdate listenerUpdate) {
        this.listenerUpdate = listenerUpdate;
    }

    /**
     * Same end state as changeImage with flag false, but no listener is told.
     */
    public void setDefault() {
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
        imageView4.setImageResource(R.mipmap.gj_down);
    }

    /**
     * Does not uncheck the other boxes, so call setDefault first to keep a single selection.
     * Values outside 1 to 4 are ignored.
     */
    public void setWhatCheck(int what) {
        switch (what) {
            case 1:
                checkBox1.setChecked(true);
                imageView1.setImageResource(R.mipmap.gj_up);
                break;
            case 2:
                checkBox2.setChecked(true);
                imageView2.setImageResource(R.mipmap.gj_up);
                break;
            case 3:
                checkBox3.setChecked(true);
                imageView3.setImageResource(R.mipmap.gj_up);
                break;
            case 4:
                checkBox4.setChecked(true);
                imageView4.setImageResource(R.mipmap.gj_up);
                break;
        }
    }

    /**
     * Changes only the box; the first arrow keeps its current image.
     */
    public void setOneCheck(boolean flag) {
        checkBox1.setChecked(flag);
    }

    @Override
    public void onClick(View v) {
        // Flips the box, then reads the new state back for changeImage and for the listeners, so
        // all of them see the same value.
        if (v.getId() == R.id.head_layout1) {
            checkBox1.setChecked(!checkBox1.isChecked());
            changeImage(imageView1, checkBox1, checkBox1.isChecked());
            // When both listeners are set, the three-method listener is called before the
            // four-method one.
            if (listener != null) {
                listener.changeOne(checkBox1.isChecked());
            }
            if (listenerUpdate != null) {
                listenerUpdate.changeFirst(checkBox1.isChecked());
            }
        } else if (v.getId() == R.id.head_layout2) {
            checkBox2.setChecked(!checkBox2.isChecked());
            changeImage(imageView2, checkBox2, checkBox2.isChecked());
            if (listener != null) {
                listener.chanegTwo(checkBox2.isChecked());
            }
            if (listenerUpdate != null) {
                listenerUpdate.chanegSecond(checkBox2.isChecked());
            }
        } else if (v.getId() == R.id.head_layout3) {
            checkBox3.setChecked(!checkBox3.isChecked());
            changeImage(imageView3, checkBox3, checkBox3.isChecked());
            if (listener != null) {
                listener.chanegThree(checkBox3.isChecked());
            }
            if (listenerUpdate != null) {
                listenerUpdate.chanegThird(checkBox3.isChecked());
            }
        } else if (v.getId() == R.id.head_layout4) {
            checkBox4.setChecked(!checkBox4.isChecked());
            changeImage(imageView4, checkBox4, checkBox4.isChecked());
            // The three-method listener has no callback for the fourth button.
            if (listenerUpdate != null) {
                listenerUpdate.chanegForth(checkBox4.isChecked());
            }
        }
    }

    /**
     * 选项变化的监听
     */
    public interface OnChoiceChangeListener {
        void changeOne(boolean isChoice);
        void chanegTwo(boolean isChoice);
        void chanegThree(boolean isChoice);
    }

    /**
     * Four-callback variant. It can be set together with OnChoiceChangeListener, and each set
     * listener is called on its own.
     */
    public interface OnChoiceChangeListenerUpdate {
        void changeFirst(boolean isChoice);

        void chanegSecond(boolean isChoice);

        void chanegThird(boolean isChoice);

        void chanegForth(boolean isChoice);
    }
}
