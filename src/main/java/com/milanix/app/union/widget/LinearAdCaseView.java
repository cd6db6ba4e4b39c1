/*
 * Each row is inflated from item_qiming, filled from its AdModel, and wired so that edits write
 * straight back into that same model object; data holds the models in row order. Hints come from
 * initIndustry, which must run before rows are added, since a row reads them only once. bindData
 * replaces all rows; addItem and a row's delete button change one, and both report the new count.
 */
package com.milanix.app.union.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.listener.OnItemSelectedListener;
import com.milanix.app.union.model.AdModel;

import java.util.ArrayList;

/**
 * The extra rows under the main text of AdCaseActivity, one child per AdModel: the text and its
 * note, typed straight into the model. After each add or delete the host hears the row count
 * through OnItemSelectedListener.
 */
public class LinearAdCaseView extends LinearLayout {
    /**
     * Holds the same AdModel objects the rows edit, so getData returns the typed text without any
     * copying step.
     */
    private final ArrayList<AdModel> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private String originalHint;
    private String annotateHint;

    public LinearAdCaseView(Context context) {
        this(context, null);
    }

    public LinearAdCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Row hints as the host's main fields have them: ad lines (industry 1124) and names (parent 61).
     */
    public void initIndustry(Context context, String industryId, String industryParentId) {
        if ("1124".equals(industryId)) {
            originalHint = context.getString(R.string.my_adcase);
            annotateHint = context.getString(R.string.case_supplement);
        }
        // Checked after the 1124 case, so when both ids match these hints win; with neither,
        // originalHint stays null and rows keep the layout's own hints.
        if ("61".equals(industryParentId)) {
            originalHint = context.getString(R.string.company_add_register);
            annotateHint = context.getString(R.string.work_release_explain);
        }
    }

    /**
     * The listener is set before the rows are added, so the host hears 1, 2, …, n as they come;
     * removeAllViews reports nothing, so an empty list leaves the old count with the host.
     */
    public void bindData(OnItemSelectedListener listener, ArrayList<AdModel> models) {
        this.listener = listener;
        removeAllViews();
        data.clear();
        for (AdModel model : new ArrayList<>(models)) {
            addItem(getContext(), model);
        }
    }

    public void addItem(Context context, final AdModel model) {
        // attachToRoot false: the row is added by addView below, after its listeners are set.
        final View row = LayoutInflater.from(context).inflate(R.layout.item_qiming, this, false);
        EditText etOriginal = (EditText) row.findViewById(R.id.et_original);
        EditText etAnnotate = (EditText) row.findViewById(R.id.et_annotate);
        final TextView tvCount = (TextView) row.findViewById(R.id.tv_count);
        if (originalHint != null) {
            etOriginal.setHint(originalHint);
            etAnnotate.setHint(annotateHint);
        }
        etOriginal.setText(model.getOriginal_text());
        etAnnotate.setText(model.getAnnotate_text());
        // Characters left of a 100-character note: 30 typed gives 70.
        tvCount.setText(String.valueOf(100 - etAnnotate.length()));
        etOriginal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                model.setOriginal_text(editable.toString());
            }
        });
        etAnnotate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                model.setAnnotate_text(editable.toString());
                tvCount.setText(String.valueOf(100 - editable.length()));
            }
        });
        row.findViewById(R.id.tv_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row, model and count change together, so data keeps matching the rows.
                removeView(row);
                data.remove(model);
                notifyCount();
            }
        });
        addView(row);
        data.add(model);
        notifyCount();
    }

    public ArrayList<AdModel> getData() {
        return data;
    }

    private void notifyCount() {
        if (listener != null) {
            // The count is the number of child rows, which equals data's size as long as rows are
            // only added through addItem.
            listener.onItemSelected(getChildCount());
        }
    }
}
