/*
 * Binds each QiMing row to two editable fields, a name and its annotation, and writes every
 * keystroke straight back into the bound item, so the data itself holds the user's current input.
 * The annotation field drives a counter of characters remaining out of 100. Each row reports focus
 * and delete taps to a QiMingEditListener by adapter position. The delete control shows only while
 * the list passed to the constructor holds more than one entry. setHint swaps the placeholder
 * texts and rebinds every row.
 */
package com.milanix.app.union.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.QiMing;

import java.util.ArrayList;
import java.util.List;

public class QiMingAdapter extends BaseQuickAdapter<QiMing, BaseViewHolder> {
    /**
     * Callback through which the host reacts to focus and deletion; the adapter itself never
     * removes an item.
     */
    public interface QiMingEditListener {
        void onFocusGained(int position);

        void onDeleteClick(int position);
    }

    /**
     * Placeholder pair: getOriginal_text feeds the name field's hint and getAnnotate_text the
     * annotation field's hint.
     */
    QiMing hint = new QiMing(
            "请输入名字，例：陈淼",
            "如：淼淼(水势浩大的样子)；淼渺(水广阔无际的样子)；淼漫(水流广远的样子)；淼漭(辽阔的样子)； 淼茫（水广远的样子）");
    /**
     * The constructor gives the base class no data, so the rows shown come from whatever the host
     * hands BaseQuickAdapter; this list is read only for its size to toggle the delete control.
     */
    private List<QiMing> items = new ArrayList<QiMing>();
    private QiMingEditListener listener;

    public QiMingAdapter(int layoutResId, ArrayList<QiMing> items, QiMingEditListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final QiMing item) {
        // Keeps the holder out of recycling so its views stay tied to this row's item while the
        // text watchers write into it.
        holder.setIsRecyclable(false);
        EditText etOriginal = (EditText) holder.findView(R.id.et_original);
        EditText etAnnotate = (EditText) holder.findView(R.id.et_annotate);
        TextView tvCount = (TextView) holder.findView(R.id.tv_count);
        etOriginal.setHint(hint.getOriginal_text());
        etAnnotate.setHint(hint.getAnnotate_text());
        // The stored values are filled in before the watchers are attached, so this initial
        // setText does not echo back into the item.
        etOriginal.setText(item.getOriginal_text());
        etAnnotate.setText(item.getAnnotate_text());

        etOriginal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty input stores "" rather than null, so after any edit the item's name is a
                // string.
                if (!TextUtils.isEmpty(charSequence)) {
                    item.setOriginal_text(charSequence.toString());
                } else {
                    item.setOriginal_text("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etOriginal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The position is read when focus arrives, not captured at bind time, so it
                    // reflects the row's current index.
                    listener.onFocusGained(holder.getPosition());
                }
            }
        });
        // Initial counter is 100 minus the stored annotation length: for example, 30 stored
        // characters show 70.
        if (!TextUtils.isEmpty(etAnnotate.getText())) {
            tvCount.setText("" + (100 - etAnnotate.getText().toString().length()));
        } else {
            tvCount.setText("100");
        }
        etAnnotate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    // Same rule while typing: the 12th character makes the counter read 88.
                    int length = (100 - charSequence.length());
                    tvCount.setText("" + length);
                    item.setAnnotate_text(charSequence.toString());
                } else {
                    tvCount.setText("100");
                    item.setAnnotate_text("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final TextView tvDel = (TextView) holder.findView(R.id.tv_delete);
        // With a single row the delete control is hidden, so the last entry cannot be removed from
        // this view.
        if (items.size() > 1) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(holder.getPosition());
            }
        });

        // The view held as line, looked up by numeric id, is hidden for position 0 and shown for
        // every later row.
        final View line = (View) holder.getView(2131299875);
        if (holder.getPosition() == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The hint is read inside convert, so it needs a full rebind for every row to pick up the new
     * placeholders.
     */
    public void setHint(QiMing hint) {
        this.hint = hint;
        notifyDataSetChanged();
    }
}
