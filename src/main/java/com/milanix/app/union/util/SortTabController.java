/*
 * Drives a row of up to three sort tabs, each a LinearLayout holding a CheckBox label and an arrow
 * ImageView, looked up by fixed ids in the activity. onClick tracks the last tapped tab in
 * selectedId. A new tab gets its checkbox checked and its arrow set up in arrowStyle, followed by
 * onCheckedItem, while a second tap on the same tab sends onTabReselected instead. The other
 * public methods set titles and per-position arrow images and return this so calls can be chained.
 * Clicking never restores the other tabs, so callers reset them with resetArrow or
 * setArrowDefault.
 */
package com.milanix.app.union.util;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milanix.app.union.R;

public class SortTabController implements View.OnClickListener {
    /**
     * Each name gives the up arrow color, then the down arrow color. Invisiable hides the arrow
     * with GONE, and nothing in this class makes it visible again.
     */
    public enum ArrowStyle {
        Up_Red_Dowm_Gray, Up_Gray_Dowm_Red, Up_Red_Dowm_Red, Up_Gray_Dowm_Gray, Invisiable
    }

    /**
     * Applied only when a tab is selected by a click; the position setters use their own fixed
     * styles.
     */
    ArrowStyle arrowStyle = ArrowStyle.Up_Red_Dowm_Gray;
    LinearLayout tabLayout1;
    LinearLayout tabLayout2;
    LinearLayout tabLayout3;
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    ImageView arrowImage1;
    ImageView arrowImage2;
    ImageView arrowImage3;
    /**
     * Holds a view id (R.id.tab_layoutN), not an index; 0 means no tab is selected.
     */
    private int selectedId;
    /**
     * When set, the matching tab's style is replaced by Invisiable in every method here.
     */
    boolean hideArrowFirst;
    boolean hideArrowSecond;
    boolean hideArrowThird;
    /**
     * Optional; every callback is guarded by a null check.
     */
    private TabSelectListener listener;

    public SortTabController(Activity activity) {
        // A missing tab layout id fails at setOnClickListener below, and a missing checkbox or
        // arrow id fails on first use.
        tabLayout1 = (LinearLayout) activity.findViewById(R.id.tab_layout1);
        tabLayout2 = (LinearLayout) activity.findViewById(R.id.tab_layout2);
        tabLayout3 = (LinearLayout) activity.findViewById(R.id.tab_layout3);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);

        checkBox1 = (CheckBox) activity.findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) activity.findViewById(R.id.checkbox2);
        checkBox3 = (CheckBox) activity.findViewById(R.id.checkbox3);
        arrowImage1 = (ImageView) activity.findViewById(R.id.arrow_iv1);
        arrowImage2 = (ImageView) activity.findViewById(R.id.arrow_iv2);
        arrowImage3 = (ImageView) activity.findViewById(R.id.arrow_iv3);


    }

    private void setArrowChecked(boolean isUp, CheckBox checkbox, ImageView arrowImage, ArrowStyle style) {
        // The checkbox's checked state follows isUp. The arrow shows the up image for true and the
        // down image for false, in the style's colors.
        checkbox.setChecked(isUp);
        switch (style) {
            case Up_Red_Dowm_Gray:
                if (isUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (isUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (isUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (isUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Invisiable:
                // GONE means the hidden arrow also takes no space in the tab.
                arrowImage.setVisibility(View.GONE);
                break;
        }

    }

    private void setArrowUnchecked(boolean isDefaultUp, CheckBox checkbox, ImageView arrowImage, ArrowStyle style) {
        // The checkbox state is the inverse of isDefaultUp while the arrow follows it, so false
        // checks the box and shows the down arrow.
        checkbox.setChecked(!isDefaultUp);
        switch (style) {
            case Up_Red_Dowm_Gray:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Invisiable:
                arrowImage.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * Sets only the arrow image and leaves the checkbox as it is.
     */
    private void setArrowState(boolean isDefaultUp, CheckBox checkbox, ImageView arrowImage, ArrowStyle style) {
        switch (style) {
            case Up_Red_Dowm_Gray:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Up_Gray_Dowm_Red:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Red_Dowm_Red:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_red);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_red);
                }
                break;
            case Up_Gray_Dowm_Gray:
                if (isDefaultUp) {
                    arrowImage.setImageResource(R.mipmap.sanjiao_up_gray);
                } else {
                    arrowImage.setImageResource(R.mipmap.sanjiao_down_gray);
                }
                break;
            case Invisiable:
                arrowImage.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * For positions 0 to 2 this checks the box and shows the gray down arrow; any other position
     * does nothing.
     */
    public SortTabController resetArrow(int position) {
        if (position == 0) {
            setArrowUnchecked(false, checkBox1, arrowImage1, hideArrowFirst ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        } else if (position == 1) {
            setArrowUnchecked(false, checkBox2, arrowImage2, hideArrowSecond ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        } else if (position == 2) {
            setArrowUnchecked(false, checkBox3, arrowImage3, hideArrowThird ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        }
        return this;
    }

    /**
     * Same as resetArrow, but the down arrow is red.
     */
    public SortTabController setRedArrow(int position) {
        if (position == 0) {
            setArrowUnchecked(false, checkBox1, arrowImage1, hideArrowFirst ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        } else if (position == 1) {
            setArrowUnchecked(false, checkBox2, arrowImage2, hideArrowSecond ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        } else if (position == 2) {
            setArrowUnchecked(false, checkBox3, arrowImage3, hideArrowThird ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        }
        return this;
    }


    /**
     * Affects only later click selections, not any arrow already drawn.
     */
    public SortTabController setArrowStyle(ArrowStyle style) {
        this.arrowStyle = style;
        return this;
    }

    /**
     * Only tabs with a title are made visible. For example, two titles show tabs 1 and 2 and leave
     * tab 3 as the layout set it, and titles past the third are ignored.
     */
    public SortTabController setTitles(String... titles) {
        int len = titles.length;
        if (len == 0) {
            throw new IllegalArgumentException("标题列表不能为空");
        }

        if (len >= 3) {
            tabLayout3.setVisibility(View.VISIBLE);
            checkBox3.setText(titles[2]);
        }
        if (len >= 2) {
            tabLayout2.setVisibility(View.VISIBLE);
            checkBox2.setText(titles[1]);
        }
        if (len >= 1) {
            tabLayout1.setVisibility(View.VISIBLE);
            checkBox1.setText(titles[0]);
        }
        return this;
    }


    public SortTabController setCheckedListener(TabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes a tab's view id, so passing R.id.tab_layout2 makes the next tap on tab 2 a reselect
     * when a listener is set.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
    }


    /**
     * Changes only the arrow image: true shows the red up arrow and false the gray down arrow.
     */
    public SortTabController setArrowDefault(int position, boolean isDefaultUp) {
        if (position == 0) {
            setArrowState(isDefaultUp, checkBox1, arrowImage1, hideArrowFirst ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        } else if (position == 1) {
            setArrowState(isDefaultUp, checkBox2, arrowImage2, hideArrowSecond ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        } else if (position == 2) {
            setArrowState(isDefaultUp, checkBox3, arrowImage3, hideArrowThird ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Gray);
        }
        return this;
    }

    /**
     * Like setArrowDefault, but false shows the red down arrow.
     */
    public SortTabController setArrowRed(int position, boolean isDefaultUp) {
        if (position == 0) {
            setArrowState(isDefaultUp, checkBox1, arrowImage1, hideArrowFirst ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        } else if (position == 1) {
            setArrowState(isDefaultUp, checkBox2, arrowImage2, hideArrowSecond ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        } else if (position == 2) {
            setArrowState(isDefaultUp, checkBox3, arrowImage3, hideArrowThird ? ArrowStyle.Invisiable : ArrowStyle.Up_Red_Dowm_Red);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        // The view id decides the tab, so only the three tab layouts registered in the constructor
        // cause any change.
        int id = view.getId();
        // A reselect needs a listener. Without one, a repeat tap is handled as a new selection and
        // reapplies the checked state.
        if (id == selectedId && listener != null) {
            switch (id) {
                case R.id.tab_layout1:
                    listener.onTabReselected(0);
                    break;
                case R.id.tab_layout2:
                    listener.onTabReselected(1);
                    break;
                case R.id.tab_layout3:
                    listener.onTabReselected(2);
                    break;
                default:
                    break;

            }
            // Clearing selectedId makes a third tap a fresh selection: tapping tab 2 gives
            // onCheckedItem(1, true), tapping again gives onTabReselected(1), and tapping once
            // more gives onCheckedItem(1, true).
            selectedId = 0;
            return;
        }
        selectedId = id;
        if (id == R.id.tab_layout1) {
            // Only the tapped tab changes, and desc is always true here.
            setArrowChecked(true, checkBox1, arrowImage1, hideArrowFirst ? ArrowStyle.Invisiable : arrowStyle);
            if (listener != null) {
                listener.onCheckedItem(0, true);
            }
        } else if (id == R.id.tab_layout2) {
            setArrowChecked(true, checkBox2, arrowImage2, hideArrowSecond ? ArrowStyle.Invisiable : arrowStyle);
            if (listener != null) {
                listener.onCheckedItem(1, true);
            }
        } else if (id == R.id.tab_layout3) {
            setArrowChecked(true, checkBox3, arrowImage3, hideArrowThird ? ArrowStyle.Invisiable : arrowStyle);
            if (listener != null) {
                listener.onCheckedItem(2, true);
            }
        }
    }


    /**
     * 排序选择回调
     */
    public interface TabSelectListener {
        /**
         * 选中某项
         *
         * @param index 0表示tab1 1表示tab2
         * @param desc
         */
        void onCheckedItem(int index, boolean desc);

        /**
         * 对已选中某项再次点击的回调
         *
         * @param index 0表示tab1 1表示tab2
         */
        void onTabReselected(int index);
    }
}
