/*
 * Shows a bottom popup for picking skill tags, backed by a list of picked tags that starts as a
 * copy of the given skills. show(skills) replaces the flow layout's tags with one TextView per
 * skill and colours each tag by whether its indus_id is in the list. A tap adds or removes the
 * tag, recolours it, and calls onTagAddClick with no arguments, so the listener must read the
 * picked tags through getCheckSkillDatas. The list is kept between show calls, so tags picked
 * under one industry stay picked when another industry is shown. The ok button only closes the
 * popup.
 */
package com.milanix.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;
import com.milanix.networklib.bean.SkillData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup to pick skill tags of one industry. A tap checks or unchecks a tag in the picked
 * set (which starts as a copy of the given one) and tells the listener.
 */
public class TagAddPopupWindow {

    public interface OnTagAddClickListener {
        void onTagAddClick();
    }

    private final Activity activity;
    /**
     * Tags are matched by getIndus_id rather than by object, and they stay in the order they were
     * added.
     */
    private final ArrayList<SkillData> checked = new ArrayList<>();
    private final PopupWindow popupWindow;
    private final FlowLayout flowLayout;
    private OnTagAddClickListener listener;

    public TagAddPopupWindow(Activity activity, List<SkillData> checkedSkills) {
        this.activity = activity;
        if (checkedSkills != null) {
            // The tags are copied into this list, so later changes to the caller's list do not
            // affect it; a null argument starts an empty list.
            checked.addAll(checkedSkills);
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.lib_tag_add_pop, null);
        flowLayout = (FlowLayout) root.findViewById(R.id.tag_add_flow);
        root.findViewById(R.id.tag_add_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok only closes the popup; the listener is not called.
                popupWindow.dismiss();
            }
        });
        // The popup takes the full width but only the height of its content, and it sits at the
        // bottom of the screen.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setOnTagAddClickListener(OnTagAddClickListener listener) {
        this.listener = listener;
    }

    /** The picked tags, in the order they were picked. */
    public ArrayList<SkillData> getCheckSkillDatas() {
        // Returns a new list, so changes made by the caller do not alter the picked set; the
        // SkillData objects themselves are shared.
        return new ArrayList<>(checked);
    }

    /** Shows the tags of one industry. */
    public void show(List<SkillData> skills) {
        // Tags left from the previous show call are removed first.
        flowLayout.removeAllViews();
        for (final SkillData skill : skills) {
            final TextView tag = new TextView(activity);
            tag.setText(skill.getIndus_name());
            tag.setPadding(24, 12, 24, 12);
            tag.setBackgroundColor(0xFFF5F5F5);
            // Each tag starts red if its id is already picked and dark grey otherwise.
            paint(tag, indexOf(skill) >= 0);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is looked up again at tap time, because other taps or the starting
                    // list may have changed the list since the tag was built.
                    int index = indexOf(skill);
                    if (index >= 0) {
                        checked.remove(index);
                    } else {
                        checked.add(skill);
                    }
                    // Example: for an unpicked tag, index is -1, so the skill is added and index <
                    // 0 paints it red; a second tap finds it, removes it and paints it grey.
                    paint(tag, index < 0);
                    if (listener != null) {
                        listener.onTagAddClick();
                    }
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            flowLayout.addView(tag, lp);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private int indexOf(SkillData skill) {
        for (int i = 0; i < checked.size(); i++) {
            String id = checked.get(i).getIndus_id();
            // A picked entry whose id is null never matches any skill.
            if (id != null && id.equals(skill.getIndus_id())) {
                return i;
            }
        }
        return -1;
    }

    private static void paint(TextView tag, boolean on) {
        tag.setTextColor(on ? 0xFFFF4040 : 0xFF333333);
    }
}
