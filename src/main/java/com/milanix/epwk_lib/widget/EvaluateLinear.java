/*
 * Builds a horizontal rating row of star CheckBoxes, sometimes preceded by a text label, and lets
 * the user pick a rating by tapping a star. Each setData overload stores count and the current
 * rating nowcount, then a notifyDataSetChanged variant removes every child and rebuilds the row. A
 * zero rating usually goes to the setView builders, which add empty tappable stars tagged from 1.
 * A non-zero rating goes to the setView4Show builders, which pre-fill stars, put a half-star image
 * where the rating ends in .5 and tag stars from 0. Click handlers find sibling stars through
 * findViewWithTag, fill or clear the run up to the tapped star and pass the resulting position to
 * the OnEvaluateClickListener; isEnable, and in the display builders whether a listener is set,
 * are checked while stars are built, so both must be in place before the setData call that should
 * honour them.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;

public class EvaluateLinear extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The (count, str) overloads store one more than the requested star number, because their
     * builders loop from 1 to count - 1. The numeric overloads store the requested number as is,
     * and setView() loops up to count inclusive.
     */
    private int count;// 数据数量
    /**
     * Read at click time to report the new position. The display builders also read it while
     * building and disable every star if it is still null then.
     */
    private OnEvaluateClickListener listener;
    /**
     * Rating shown in display mode. A value of 0 sends most notifyDataSetChanged variants to the
     * selectable builders instead.
     */
    private double nowcount;
    /**
     * Defaults to true and is only assigned by setData(count, nowcount, enable), so it keeps its
     * last value across later setData calls. Only setView() and setView(String) consult it.
     */
    private boolean isEnable = true;


    /**
     * Chains to the two-argument constructor with null attributes, so init still runs exactly
     * once.
     */
    public EvaluateLinear(Context context) {
        this(context, null);
    }

    /**
     * Suppresses the lint API-level check raised by the three-argument LinearLayout super
     * constructor.
     */
    @SuppressLint("NewApi")
    public EvaluateLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EvaluateLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);


    }

    /**
     * Keeps the context for creating child views later. The horizontal orientation lays the label
     * and the stars out left to right.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Position is 1-based in the setView builders (the number of stars now filled). In the
     * setView4Show builders it is the 0-based tag of a star.
     */
    public interface OnEvaluateClickListener {
        void OnEvaluateClickListener(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface Rank_Adapter {
        int getCount();

        View getView(int position, View parent);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Example: setData(5, "Quality") stores count 6 and nowcount 0, so setView(str) draws the
     * label plus five empty stars tagged 1 to 5.
     */
    public void setData(int count, String str) {
        this.count = count + 1;
        this.nowcount = 0;
        notifyDataSetChanged(str, 0);
    }

    /**
     * Registers an OnEvaluateClickListener despite the method name. In display mode it must be set
     * before setData, or the stars are built disabled.
     */
    public void setOnItemClickListener(OnEvaluateClickListener listener) {
        this.listener = listener;
    }

    /**
     * row and itemIndex end up as keyed tags on every star. A listener shared by several rows can
     * read them from the clicked view through R.id.tag_second and R.id.tag_three.
     */
    public void setData(int count, String str, int row, int itemIndex) {
        this.count = count + 1;
        this.nowcount = 0;
        notifyDataSetChanged(str, 0, row, itemIndex);
    }

    public void notifyDataSetChanged(String str, int slotCount, final int row, final int itemIndex) {
        // Clearing first makes each call replace the row instead of appending a second set of
        // stars.
        removeAllViews();
        // nowcount is a field that the (count, str) overloads reset to 0. Any non-zero value
        // selects display mode, and because slotCount is passed as 0 from those overloads, that would
        // show only the label.
        if (nowcount != 0) {
            setView4Show(str, nowcount, slotCount);
        } else {
            setView(str, row, itemIndex);
        }
    }

    /**
     * No label; count is used unchanged. For example, (5, 0) gives setView() with five clickable
     * stars tagged 1 to 5, and (5, 3.5) gives a read-only display with three full stars and a half
     * star.
     */
    public void setData(int count, double nowcount) {
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(count);
    }

    public void setData(int count, double nowcount, boolean enable) {
        // Assigned before the rebuild because setView() reads it while deciding whether to attach
        // click handlers.
        this.isEnable = enable;
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(count);
    }

    public void setData(int count, double nowcount, String str) {
        // count is not incremented here. With (5, 0, "Label") setView(str) loops 1 to 4 and draws
        // four stars; with (5, 4, "Label") the display builder draws five.
        this.count = count;
        this.nowcount = nowcount;
        notifyDataSetChanged(str, count);
    }

    public void setData(int count, double nowcount, String str, boolean e) {
        this.count = count;
        this.nowcount = nowcount;
        // Goes straight to the display builder even when nowcount is 0. In that case no slot
        // satisfies i < m and no half star appears, so n empty stars are drawn, tappable only if a
        // listener is already set.
        notifyDataSetChanged(str, count, e);
    }

    public void notifyDataSetChanged(String str, int slotCount, boolean e) {
        // No zero check here, unlike the other variants: this always builds display mode.
        removeAllViews();
        setView4Show(str, nowcount, slotCount, e);
    }

    public void notifyDataSetChanged(int slotCount) {
        removeAllViews();
        // Same zero test as the labelled variants, but it picks the label-less builders.
        if (nowcount != 0) {
            setView4Show(nowcount, slotCount);
        } else {
            setView();
        }

    }

    public void notifyDataSetChanged(String str, int slotCount) {
        removeAllViews();
        if (nowcount != 0) {
            setView4Show(str, nowcount, slotCount);
        } else {
            setView(str);
        }
    }

    /**
     * Selectable row for a zero rating: the label, then count - 1 unchecked stars tagged 1..count
     * - 1, each also carrying row and itemIndex.
     */
    private void setView(String s, final int row, final int itemIndex) {
        // Label first, so star wrappers start at child index 1 of this row.
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_l));
        textView.setText(s);
        LayoutParams paramsx = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsx.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 10), 0);
        paramsx.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, paramsx);
        // Starting at 1 makes each tag equal the star's 1-based number, which the click handler
        // reports directly.
        for (int i = 1; i < count; i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
            paramsxx.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3), 0);

            final CheckBox item = new CheckBox(context);
            item.setBackgroundResource(R.drawable.btn_star);
            // The int is boxed to Integer. findViewWithTag(i) in the handler compares tags with
            // equals, so equal numbers match across separate boxes.
            item.setTag(i);
            item.setTag(R.id.tag_second, row);
            item.setTag(R.id.tag_three, itemIndex);
            // A transparent drawable hides the default check mark, so only the btn_star background
            // shows the checked state.
            item.setButtonDrawable(new ColorDrawable(0));
            item.setChecked(false);
            paramsxx.gravity = Gravity.CENTER_VERTICAL;
            linear.addView(item, paramsxx);
            addView(linear, params);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A CheckBox toggles itself before its click listener runs, so isChecked()
                    // here already reports the state after the tap.
                    CheckBox itemx = (CheckBox) v;
                    int index = TypeConversionUtil.stringToInteger(itemx.getTag().toString());
                    // Newly checked: fill every star up to the tapped one and clear the rest. For
                    // example, with stars 1 to 2 filled, tapping star 4 fills 1 to 4 and reports
                    // 4.
                    if (itemx.isChecked()) {

                        for (int i = 1; i < count; i++) {
                            CheckBox c = (CheckBox) findViewWithTag(i);
                            if (i <= index) {
                                c.setChecked(true);
                            } else {
                                c.setChecked(false);
                            }
                        }
                        if (listener != null) {

                            listener.OnEvaluateClickListener(v, index);
                        }
                    } else {
                        //是否选中变为false
                        for (int i = index; i < count; i++) {
                            CheckBox c1 = (CheckBox) findViewWithTag(i);
                            c1.setChecked(false);
                        }
                        // Refills the stars below the tapped one. This matters when the tapped
                        // star was not the last filled one, since the earlier loop cleared
                        // everything from index onward.
                        for (int i = 1; i < index; i++) {
                            CheckBox ca = (CheckBox) findViewWithTag(i);
                            ca.setChecked(true);
                        }
                        if (listener != null) {
                            // Reports the number of stars still filled. For example, with 1 to 4
                            // filled, tapping star 3 clears 3 and 4, keeps 1 and 2, and reports 2.
                            listener.OnEvaluateClickListener(v, index - 1);
                        }
                    }

                }
            });
        }
    }

    /**
     * Display builder. With m = 3.5 and n = 5, slots 0 to 2 are filled stars, slot 3 is the half
     * image and slot 4 is an empty star. Stars stay tappable only when a listener was set before
     * the build.
     */
    private void setView4Show(String s, double m, int n) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_l));
        textView.setText(s);
        LayoutParams paramsx = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsx.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 0), 0);
        paramsx.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, paramsx);
        for (int i = 0; i < n; i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            // A rating of exactly 0.5 skips per-slot stars and takes the fixed layout in the else
            // branch.
            if (m != 0.5) {
                LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxx.setMargins(DensityUtil.dp2px(context, 0), 0, DensityUtil.dp2px(context, 6), 0);
                final CheckBox item = new CheckBox(context);
                item.setBackgroundResource(R.drawable.btn_star);
                item.setButtonDrawable(new ColorDrawable(0));
                // Any fractional rating rounds up here. For example, m = 3.2 fills slots 0 to 3
                // and slot 3 is a full star, because the half image needs the remainder to be
                // exactly 0.5.
                if (i < m) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

                // Checked only now, so a listener registered after this build does not re-enable
                // these stars.
                if (listener == null) {
                    item.setEnabled(false);
                }
                paramsxx.gravity = Gravity.CENTER_VERTICAL;
                // Example: m = 3.5 at i = 3 gives 3.5 % 3 = 0.5 and (int) m = 3, so this slot
                // becomes the half image. At i = 0 the remainder is NaN and never matches.
                if ((m % i) == 0.5 && (int) m == i) {
                    ImageView image = new ImageView(context);
                    image.setBackgroundResource(R.mipmap.half);
                    LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                    paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                    // The half image is added straight to this row without a wrapper, and this
                    // slot's CheckBox is never attached.
                    addView(image, paramsxxx);
                } else {
                    linear.addView(item, paramsxx);
                    addView(linear, params);
                }

                // The tag is set even on a CheckBox that was replaced by the half image.
                // findViewWithTag cannot find that star, which is why the handler loops skip null
                // results.
                item.setTag(i);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox itemx = (CheckBox) v;
                        int index = TypeConversionUtil.stringToInteger(itemx.getTag().toString());
                        if (itemx.isChecked()) {
                            // Tags here run from 0 to n - 1, so the loop bounds differ from the
                            // selectable builders.
                            for (int i = 0; i < n; i++) {
                                CheckBox c = (CheckBox) findViewWithTag(i);
                                if (c == null) continue;
                                if (i <= index) {
                                    c.setChecked(true);
                                } else {
                                    if (i == 0) {
                                        c.setChecked(true);
                                    } else {
                                        c.setChecked(false);
                                    }
                                }
                            }
                            if (listener != null) {
                                // Reports the 0-based tag. For example, tapping the third star
                                // reports 2, where the selectable builders would report 3.
                                listener.OnEvaluateClickListener(v, index);
                            }
                        } else {
                            //是否选中变为false
                            for (int i = index; i < n; i++) {
                                CheckBox c1 = (CheckBox) findViewWithTag(i);
                                if (c1 == null) continue;
                                // Slot 0 is always re-checked, so the first star cannot be cleared
                                // by tapping, even when it is the tapped star.
                                if (i == 0) {
                                    c1.setChecked(true);

                                } else {
                                    c1.setChecked(false);

                                }
                            }
                            // Refills everything below the tapped slot, which the loop above may
                            // have cleared.
                            for (int i = 0; i < index; i++) {
                                CheckBox ca = (CheckBox) findViewWithTag(i);
                                if (ca == null) continue;
                                ca.setChecked(true);
                            }
                            if (listener != null) {
                                // With filled tags 0 to 3, tapping tag 2 leaves tags 0 and 1
                                // filled and reports 1.
                                listener.OnEvaluateClickListener(v, index - 1);
                            }
                        }
                    }
                });
            } else {

                // 显示0.5

                ImageView image = new ImageView(context);
                // Fixed layout for a 0.5 rating: one half image followed by four gray star images,
                // none of them interactive.
                image.setBackgroundResource(R.mipmap.half);
                LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxxx.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
                paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                addView(image, paramsxxx);
                ImageView image2 = new ImageView(context);
                image2.setBackgroundResource(R.mipmap.star_gray);
                addView(image2, paramsxxx);
                ImageView image3 = new ImageView(context);
                image3.setBackgroundResource(R.mipmap.star_gray);
                addView(image3, paramsxxx);
                ImageView image4 = new ImageView(context);
                image4.setBackgroundResource(R.mipmap.star_gray);
                addView(image4, paramsxxx);
                ImageView image5 = new ImageView(context);
                image5.setBackgroundResource(R.mipmap.star_gray);
                addView(image5, paramsxxx);
                // Leaves the outer loop on its first pass, so for m = 0.5 the row always holds
                // exactly five images whatever n is, provided n is at least 1.
                break;
            }

        }
    }

    /**
     * Labelled selectable row: count - 1 empty stars tagged 1 to count - 1. They get click
     * handlers only when isEnable is true, and taps follow the same fill and clear rule as the
     * row-aware builder.
     */
    private void setView(String s) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_l));
        textView.setText(s);
        LayoutParams paramsx = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsx.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 10), 0);
        paramsx.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, paramsx);
        for (int i = 1; i < count; i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;

            LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
            paramsxx.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3), 0);

            final CheckBox item = new CheckBox(context);
            item.setBackgroundResource(R.drawable.btn_star);
            item.setTag(i);
            item.setButtonDrawable(new ColorDrawable(0));
            item.setChecked(false);
            paramsxx.gravity = Gravity.CENTER_VERTICAL;
            linear.addView(item, paramsxx);

            addView(linear, params);
            // With isEnable false no handler is attached and the star is disabled, so the row only
            // shows empty stars.
            if (isEnable) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox itemx = (CheckBox) v;
                        int index = TypeConversionUtil.stringToInteger(itemx.getTag().toString());
                        if (itemx.isChecked()) {

                            // Upper bound count - 1 matches the stars created above. A wider bound
                            // would make findViewWithTag return null and the setChecked call would
                            // fail.
                            for (int i = 1; i < count; i++) {
                                CheckBox c = (CheckBox) findViewWithTag(i);
                                if (i <= index) {
                                    c.setChecked(true);
                                } else {
                                    c.setChecked(false);
                                }
                            }
                            if (listener != null) {

                                listener.OnEvaluateClickListener(v, index);
                            }
                        } else {
                            //是否选中变为false
                            for (int i = index; i < count; i++) {
                                CheckBox c1 = (CheckBox) findViewWithTag(i);
                                c1.setChecked(false);
                            }
                            for (int i = 1; i < index; i++) {
                                CheckBox ca = (CheckBox) findViewWithTag(i);
                                ca.setChecked(true);
                            }
                            if (listener != null) {
                                // Same reporting as the row-aware builder: the number of stars
                                // left filled after clearing the tapped one.
                                listener.OnEvaluateClickListener(v, index - 1);
                            }
                        }

                    }
                });
            } else {
                item.setEnabled(false);
            }

        }
    }

    /**
     * Same layout and checked-branch behaviour as the three-argument display builder. Only the
     * unchecked branch of the click handler differs.
     */
    private void setView4Show(String s, double m, int n, boolean e) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_l));
        textView.setText(s);
        LayoutParams paramsx = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsx.setMargins(DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 0), 0);
        paramsx.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, paramsx);
        for (int i = 0; i < n; i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            if (m != 0.5) {
                LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxx.setMargins(DensityUtil.dp2px(context, 0), 0, DensityUtil.dp2px(context, 6), 0);
                final CheckBox item = new CheckBox(context);
                item.setBackgroundResource(R.drawable.btn_star);
                item.setButtonDrawable(new ColorDrawable(0));
                if (i < m) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

                if (listener == null) {
                    item.setEnabled(false);
                }
                paramsxx.gravity = Gravity.CENTER_VERTICAL;
                // Same half-star rule as the other display builders: m = 1.5 puts the half image
                // in slot 1.
                if ((m % i) == 0.5 && (int) m == i) {
                    ImageView image = new ImageView(context);
                    image.setBackgroundResource(R.mipmap.half);
                    LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                    paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                    addView(image, paramsxxx);
                } else {
                    linear.addView(item, paramsxx);
                    addView(linear, params);
                }

                item.setTag(i);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox itemx = (CheckBox) v;
                        int index = TypeConversionUtil.stringToInteger(itemx.getTag().toString());
                        if (itemx.isChecked()) {
                            for (int i = 0; i < n; i++) {
                                CheckBox c = (CheckBox) findViewWithTag(i);
                                if (c == null) continue;
                                if (i <= index) {
                                    c.setChecked(true);
                                } else {
                                    if (i == 0) {
                                        c.setChecked(true);
                                    } else {
                                        c.setChecked(false);
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.OnEvaluateClickListener(v, index);
                            }
                        } else {
                            //是否选中变为false
                            for (int i = index; i < n; i++) {
                                CheckBox c1 = (CheckBox) findViewWithTag(i);
                                if (c1 == null) continue;
                                if (i == 0) {
                                    c1.setChecked(true);

                                } else {
                                    c1.setChecked(false);

                                }
                            }
                            // Inclusive bound, unlike the three-argument builder, so the tapped
                            // star is refilled and stays checked. For example, with tags 0 to 3
                            // filled, tapping tag 1 clears tags 2 and 3, keeps 0 and 1 filled and
                            // reports 1.
                            for (int i = 0; i <= index; i++) {
                                CheckBox ca = (CheckBox) findViewWithTag(i);
                                if (ca == null) continue;
                                ca.setChecked(true);
                            }
                            if (listener != null) {
                                // Reports the tapped tag itself, matching what remains filled
                                // after the inclusive refill above.
                                listener.OnEvaluateClickListener(v, index);
                            }
                        }
                    }
                });
            } else {

                // 显示0.5

                ImageView image = new ImageView(context);
                image.setBackgroundResource(R.mipmap.half);
                LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxxx.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
                paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                addView(image, paramsxxx);
                ImageView image2 = new ImageView(context);
                image2.setBackgroundResource(R.mipmap.star_gray);
                addView(image2, paramsxxx);
                ImageView image3 = new ImageView(context);
                image3.setBackgroundResource(R.mipmap.star_gray);
                addView(image3, paramsxxx);
                ImageView image4 = new ImageView(context);
                image4.setBackgroundResource(R.mipmap.star_gray);
                addView(image4, paramsxxx);
                ImageView image5 = new ImageView(context);
                image5.setBackgroundResource(R.mipmap.star_gray);
                addView(image5, paramsxxx);
                // Ends the loop after the fixed five images, as in the other display builders.
                break;
            }

        }
    }

    /**
     * Label-less selectable row. The bound count + 1 yields exactly count stars tagged 1 to count,
     * because the numeric overloads do not add one to count.
     */
    private void setView() {
        for (int i = 1; i < (count + 1); i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;

            LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
            paramsxx.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3), 0);

            final CheckBox item = new CheckBox(context);
            item.setBackgroundResource(R.drawable.btn_star);
            item.setTag(i);
            item.setButtonDrawable(new ColorDrawable(0));
            item.setChecked(false);
            paramsxx.gravity = Gravity.CENTER_VERTICAL;
            linear.addView(item, paramsxx);

            addView(linear, params);
            if (isEnable) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox itemx = (CheckBox) v;
                        int index = TypeConversionUtil.stringToInteger(itemx.getTag().toString());
                        if (itemx.isChecked()) {

                            // Inclusive bounds here mirror the count + 1 creation loop. Copying
                            // the exclusive bounds from the labelled builders would leave the last
                            // star untouched.
                            for (int i = 1; i <= count; i++) {
                                CheckBox c = (CheckBox) findViewWithTag(i);
                                if (i <= index) {
                                    c.setChecked(true);
                                } else {
                                    c.setChecked(false);
                                }
                            }
                            if (listener != null) {

                                listener.OnEvaluateClickListener(v, index);
                            }
                        } else {
                            //是否选中变为false
                            for (int i = index; i <= count; i++) {
                                CheckBox c1 = (CheckBox) findViewWithTag(i);
                                c1.setChecked(false);
                            }
                            for (int i = 1; i < index; i++) {
                                CheckBox ca = (CheckBox) findViewWithTag(i);
                                ca.setChecked(true);
                            }
                            if (listener != null) {
                                // Example: with five stars and 1 to 5 filled, tapping star 5
                                // clears it and reports 4.
                                listener.OnEvaluateClickListener(v, index - 1);
                            }
                        }

                    }
                });
            } else {
                item.setEnabled(false);
            }

        }
    }

    /**
     * Read-only display without a label. Stars get no tags and no click handlers, and every
     * CheckBox is disabled whether or not a listener is set.
     */
    private void setView4Show(double m, int n) {
        for (int i = 0; i < n; i++) {
            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            if (m != 0.5) {
                LayoutParams paramsxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxx.setMargins(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 3), 0);
                final CheckBox item = new CheckBox(context);
                item.setBackgroundResource(R.drawable.btn_star);
                item.setButtonDrawable(new ColorDrawable(0));
                if (i < m) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

                // Unconditional here, unlike the labelled display builders, so a registered
                // listener never makes these stars tappable.
                item.setEnabled(false);

                paramsxx.gravity = Gravity.CENTER_VERTICAL;
                // Example: m = 2.5 and n = 5 give filled slots 0 and 1, the half image at slot 2
                // and empty stars at slots 3 and 4.
                if ((m % i) == 0.5 && (int) m == i) {
                    ImageView image = new ImageView(context);
                    image.setBackgroundResource(R.mipmap.half);
                    LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                    paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                    addView(image, paramsxxx);
                } else {
                    linear.addView(item, paramsxx);

                    addView(linear, params);
                }


            } else {

                // 显示0.5

                ImageView image = new ImageView(context);
                image.setBackgroundResource(R.mipmap.half);
                LayoutParams paramsxxx = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                paramsxxx.setMargins(DensityUtil.dp2px(context, 1), 0, DensityUtil.dp2px(context, 1), 0);
                paramsxxx.gravity = Gravity.CENTER_VERTICAL;
                // The 0.5 layout again: the half image first, then four gray images added with the
                // same layout params.
                addView(image, paramsxxx);
                ImageView image2 = new ImageView(context);
                image2.setBackgroundResource(R.mipmap.star_gray);
                addView(image2, paramsxxx);
                ImageView image3 = new ImageView(context);
                image3.setBackgroundResource(R.mipmap.star_gray);
                addView(image3, paramsxxx);
                ImageView image4 = new ImageView(context);
                image4.setBackgroundResource(R.mipmap.star_gray);
                addView(image4, paramsxxx);
                ImageView image5 = new ImageView(context);
                image5.setBackgroundResource(R.mipmap.star_gray);
                addView(image5, paramsxxx);
                // Stops after the first pass, so the count of five images does not depend on n.
                break;
            }

        }
    }

}
