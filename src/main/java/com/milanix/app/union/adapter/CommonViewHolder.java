/*
 * Wraps a row's root view for id-based lookups, click listeners and text, and stores itself as
 * that view's tag so an adapter can fetch it back when the row is reused.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

public class CommonViewHolder {
    View rootView;

    public CommonViewHolder(View rootView) {
        rootView.setTag(this);
        this.rootView = rootView;
    }

    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public <O extends View> O findChildView(int childId) {
        return rootView.findViewById(childId);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        rootView.findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in this row.
     */
    public void setText(int textViewId, String text) {
        ((TextView) rootView.findViewById(textViewId)).setText(text);
    }
}
