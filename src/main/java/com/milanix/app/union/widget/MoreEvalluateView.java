/*
 * Builds a vertical list of rating rows, one per EvalusateData item, and writes what the user
 * enters back into those same items. bindData stores the list and the prize settings, then
 * refreshViews clears the children and setView inflates one row per item. Each row's text box,
 * radio group and three star widgets carry the item's index as a tag, and the shared listeners use
 * that index to update the matching item. getDatas hands the edited list back to the caller.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milanix.epwk_lib.model.EvalusateData;
import com.milanix.epwk_lib.util.PrizeUtil;
import com.milanix.epwk_lib.widget.EvaluateLinear;
import com.milanix.epwk_lib.widget.PinRankLinear;

import io.rong.imkit.R;

import java.util.ArrayList;

public class MoreEvalluateView extends LinearLayout implements
        RadioGroup.OnCheckedChangeListener, EvaluateLinear.OnEvaluateClickListener {

    private Context context;

    private LayoutInflater inflater;

    /**
     * List the rows are built from and that every listener writes into, indexed by row position;
     * bindData replaces it wholesale.
     */
    private ArrayList<EvalusateData> datas;

    /**
     * Passed unchanged, with each item's word status, to PrizeUtil.getPrize to pick the row's
     * image; empty key and zero flags until bindData runs.
     */
    private String prizeKey = "";

    private int prizeFlagA = 0;

    private int prizeFlagB = 0;

    public MoreEvalluateView(Context context) {
        this(context, null);
    }

    public MoreEvalluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreEvalluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts with an empty list, so getDatas returns a non-null list even before bindData.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }

    /**
     * Reads the item index from the view's tag_third tag and marks that item as touched before
     * storing the score; a star row number outside 1 to 3 only sets isDo.
     */
    @Override
    public void OnEvaluateClickListener(View view, int star_Score) {
        datas.get((Integer) view.getTag(R.id.tag_third)).isDo = true;
        // tag_second holds which star row (1..3) was clicked
        switch ((int) view.getTag(R.id.tag_second)) {
            case 1:
                datas.get((Integer) view.getTag(R.id.tag_third))
                        .setOne_star(star_Score);
                break;
            case 2:
                datas.get((Integer) view.getTag(R.id.tag_third))
                        .setTwo_star(star_Score);
                break;
            case 3:
                datas.get((Integer) view.getTag(R.id.tag_third))
                        .setThree_star(star_Score);
                break;
        }
    }

    /**
     * Clearing first makes repeated calls replace rows rather than append them, and a null list
     * leaves the view empty. The list passed should be the one held in datas, because the
     * listeners index into that field.
     */
    public void refreshViews(ArrayList<EvalusateData> datas) {
        removeAllViews();
        if (datas != null) {
            setView(datas);
        }

    }

    /**
     * The prize settings must be stored before refreshViews, since setView reads them when
     * choosing each row's image.
     */
    public void bindData(ArrayList<EvalusateData> datas, String prizeKey, int prizeFlagA, int prizeFlagB) {
        this.datas = datas;
        this.prizeKey = prizeKey;
        this.prizeFlagA = prizeFlagA;
        this.prizeFlagB = prizeFlagB;
        refreshViews(datas);
    }

    /**
     * Returns the live list, so it already holds every edit made through the rows.
     */
    public ArrayList<EvalusateData> getDatas() {
        return datas;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any change of the radio selection marks the row's isDo flag. The codes are those of the
        // rating call (EvaluateActivityGz): good "1", normal "2", bad "3".
        datas.get((Integer) group.getTag()).isDo = true;
        // An id matching none of the three buttons, such as -1 when the selection is cleared,
        // leaves the previous mark status in place.
        if (checkedId == R.id.rb_word_one) {
            datas.get((Integer) group.getTag()).setMark_status("1");
        } else if (checkedId == R.id.rb_word_two) {
            datas.get((Integer) group.getTag()).setMark_status("2");
        } else if (checkedId == R.id.rb_word_three) {
            datas.get((Integer) group.getTag()).setMark_status("3");
        }
    }

    /**
     * Rows are added in list order, and each widget is tagged with its position i, which is how
     * the shared listeners find the item to update.
     */
    public void setView(final ArrayList<EvalusateData> datas) {
        int iSize = datas.size();
        for (int i = 0; i < iSize; i++) {
            View itemView = inflater.inflate(R.layout.item_more_evaluate, null);
            TextView shopname = (TextView) itemView.findViewById(R.id.tv_item_shopname);
            EditText et_content = (EditText) itemView.findViewById(R.id.content);
            et_content.setTag(R.id.tag_three, i);
            TextView et_limit = (TextView) itemView.findViewById(R.id.item_mproduct_evaluate_et_content_num);
            // Each row gets its own watcher, bound to that row's text box and counter.
            et_content.addTextChangedListener(new CharCountWatcher(et_content, et_limit));
            PinRankLinear pinRankLinear = (PinRankLinear) itemView.findViewById(R.id.demo_area);

            RadioGroup rgs = (RadioGroup) itemView.findViewById(R.id.rg_word_group);
            rgs.setTag(i);
            rgs.setOnCheckedChangeListener(this);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            EvaluateLinear one = (EvaluateLinear) itemView.findViewById(R.id.star_one);
            EvaluateLinear two = (EvaluateLinear) itemView.findViewById(R.id.star_two);
            EvaluateLinear three = (EvaluateLinear) itemView.findViewById(R.id.star_three);

            // Five stars per row; the third argument numbers the star rows 1 to 3, the values
            // OnEvaluateClickListener switches on, and i is the item index.
            one.setData(5, context.getString(R.string.desc), 1, i);
            two.setData(5, context.getString(R.string.service_attitude), 2, i);
            three.setData(5, context.getString(R.string.shipping_speed), 3, i);

            one.setOnItemClickListener(this);
            two.setOnItemClickListener(this);
            three.setOnItemClickListener(this);

            shopname.setText(datas.get(i).getShopname());
            pinRankLinear.setData(datas.get(i).getPin_ico(), datas.get(i).getLevel_txt());
            imageView.setImageResource(PrizeUtil.getPrize(context, prizeKey, prizeFlagA, prizeFlagB, datas.get(i).getWord_status()));
            addView(itemView);
        }

    }

    /**
     * Inner, non-static class, so it writes into the enclosing view's datas field.
     */
    class CharCountWatcher implements TextWatcher {
        private EditText editText;
        private TextView maxLimit;

        public CharCountWatcher(EditText editText, TextView maxLimit) {
            this.editText = editText;
            this.maxLimit = maxLimit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows how many of the 100 characters are left
            int leftnum = 100 - s.toString().length();
            // Typing 30 characters shows 70; text longer than 100 gives a negative count, for
            // example 105 shows -5.
            maxLimit.setText(leftnum + "");
            // The whole text is copied into the item on every change, keyed by the row index
            // tagged in setView.
            datas.get((Integer) editText.getTag(R.id.tag_three)).setContent(s + "");
        }
    }
}
