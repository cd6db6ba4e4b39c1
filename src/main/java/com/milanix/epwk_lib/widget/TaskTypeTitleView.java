package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar of task categories over a task list; a tap picks a category (highlighted) and reports it.
 * Unless all categories fit (showPop 1), one tab's width is left for the "more" button beside it.
 */
public class TaskTypeTitleView extends LinearLayout {

    public interface OnTextClick {
        void onTextClick(View view, String indus_id, String title, String type, String gid);
    }

    private OnTextClick listener;
    private String[] ids = new String[0];

    public TaskTypeTitleView(Context context) {
        this(context, null);
    }

    public TaskTypeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLinstener(OnTextClick listener) {
        this.listener = listener;
    }

    /**
     * titles/ids: the categories shown; type and gid are passed back with a pick; width: the
     * screen width; wrap: tabs as wide as their text instead of equal shares.
     */
    public void setData(final String[] titles, final String[] ids, final String type, final String gid,
                        int width, boolean wrap, int showPop) {
        removeAllViews();
        this.ids = ids;
        int slots = titles.length + (showPop == 1 ? 0 : 1);
        int tabWidth = slots == 0 ? 0 : width / slots;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClick(ids[position]);
                    if (listener != null) {
                        listener.onTextClick(v, ids[position], titles[position], type, gid);
                    }
                }
            });
            addView(tab, new LayoutParams(wrap ? LayoutParams.WRAP_CONTENT : tabWidth, LayoutParams.MATCH_PARENT));
        }
        cleanAll();
    }

    /** Highlights the category with this id. */
    public void setClick(String id) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i < ids.length && ids[i].equals(id);
            tab.setSelected(on);
            tab.setTextColor(on ? 0xFFFF4040 : 0xFF333333);
        }
    }

    public void cleanAll() {
        setClick(null);
    }
}
