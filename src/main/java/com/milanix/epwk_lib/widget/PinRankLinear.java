/*
 * Renders a user's rank title and badge icons as one horizontal row. setData stores a rank string
 * and a Pin_Rank, then setView clears the children and rebuilds a pink-backed LinearLayout holding
 * the text followed by up to three icons. Each icon appears only when its Pin_Rank level is
 * positive, in the order tiara, tiara star, diamond, and levels 1 to 5 pick the matching drawable.
 * Nothing is drawn until setData or notifyDataSetChanged is called.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.Pin_Rank;
import com.milanix.epwk_lib.util.DensityUtil;

/**
 * Description:用户标识图标和头衔
 */
public class PinRankLinear extends LinearLayout {
    private Context context;
    private String rankstr;
    /**
     * May be null, in which case only the rank text is shown.
     */
    private Pin_Rank pin;

    public PinRankLinear(Context context) {
        this(context, null);
    }

    public PinRankLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public PinRankLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void setView() {
        removeAllViews();

        LinearLayout container = new LinearLayout(context);
        container.setBackgroundResource(R.drawable.text_pink);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams l_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView t = new TextView(context);
        t.setText(rankstr);
        t.setTextColor(context.getResources().getColor(R.color.kuang_red));
        // getDimension already returns pixels, so the size is applied in PX to avoid scaling it
        // twice.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_xs));
        container.addView(t);

        // Shared by all icons: 15dp square, 2dp left and right margins, centred vertically against
        // the text.
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 15));
        l_params.setMargins(DensityUtil.dp2px(context, 2), 0, DensityUtil.dp2px(context, 2), 0);
        l_params.gravity = Gravity.CENTER_VERTICAL;

        if (pin != null) {
            // Levels 1 to 5 choose guan_one to guan_five, so tiara 3 shows guan_three; a level
            // above 5 still adds an ImageView but sets no image.
            if (pin.getTiara() > 0) {
                ImageView i = new ImageView(context);
                switch (pin.getTiara()) {
                    case 5:
                        i.setImageResource(R.mipmap.guan_five);
                        break;
                    case 4:
                        i.setImageResource(R.mipmap.guan_four);
                        break;
                    case 3:
                        i.setImageResource(R.mipmap.guan_three);
                        break;
                    case 2:
                        i.setImageResource(R.mipmap.guan_two);
                        break;
                    case 1:
                        i.setImageResource(R.mipmap.guan_one);
                        break;
                }
                container.addView(i, l_params);
            }
            if (pin.getTiara_star() > 0) {
                ImageView i = new ImageView(context);
                // Starts as tiara_three, so a star level above 5 falls back to that image rather
                // than an empty view.
                int resourceId = R.mipmap.tiara_three;
                i.setImageResource(resourceId);
                switch (pin.getTiara_star()) {
                    case 5:
                        i.setImageResource(R.mipmap.tiara_five);
                        break;
                    case 4:
                        i.setImageResource(R.mipmap.tiara_four);
                        break;
                    case 3:
                        i.setImageResource(resourceId);
                        break;
                    case 2:
                        i.setImageResource(R.mipmap.tiara_two);
                        break;
                    case 1:
                        i.setImageResource(R.mipmap.tiara_one);
                        break;
                }
                container.addView(i, l_params);
            }
            // Diamonds use the same mapping: level 2 adds diamond_two after any tiara icons.
            if (pin.getDiamond() > 0) {
                ImageView i = new ImageView(context);
                switch (pin.getDiamond()) {
                    case 5:
                        i.setImageResource(R.mipmap.diamond_five);
                        break;
                    case 4:
                        i.setImageResource(R.mipmap.diamond_four);
                        break;
                    case 3:
                        i.setImageResource(R.mipmap.diamond_three);
                        break;
                    case 2:
                        i.setImageResource(R.mipmap.diamond_two);
                        break;
                    case 1:
                        i.setImageResource(R.mipmap.diamond_one);
                        break;
                }
                container.addView(i, l_params);
            }
        }
        // The container fills the width and wraps its height.
        addView(container, l_layout);

    }

    /**
     * Public rebuild hook that reads the stored rankstr and pin, so call setData first to change
     * them.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        setView();
    }

    /**
     * Example: a pin with tiara 0, tiara star 4 and diamond 1 yields the rank text, then
     * tiara_four, then diamond_one.
     */
    public void setData(Pin_Rank pin, String rank) {
        this.rankstr = rank;
        this.pin = pin;
        notifyDataSetChanged();
    }

}
