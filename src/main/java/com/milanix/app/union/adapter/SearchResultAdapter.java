/*
 * Lists keyword strings, one text row each, refreshed by replacing the whole keyword list. Rows
 * are reused through a holder that its constructor stores as the view's tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.epwk_lib.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<String> keywords;

    public SearchResultAdapter(Context context) {
        this.context = context;
        keywords = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (keywords == null) {
            return 0;
        }
        return keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    /**
     * Clears the adapter's own list, copies in the new keywords, then redraws; an empty list
     * leaves no rows.
     */
    public void setKeywords(List<String> keys) {
        keywords.clear();
        keywords.addAll(keys);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item_layout, null);
            holder = new SearchResultViewHolder(convertView);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        holder.keywordView.setText(getItem(position));
        return convertView;
    }

    /**
     * Holds the one text view a row needs; the else branch in getView reads it back from the tag.
     */
    class SearchResultViewHolder {
        TextView keywordView;

        public SearchResultViewHolder(View view) {
            keywordView = (TextView) view.findViewById(R.id.keyword_txv);
            view.setTag(this);
        }
    }
}
