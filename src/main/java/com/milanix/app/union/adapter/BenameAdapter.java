/*
 * Shows the name entries of one task row as a nested list that can be collapsed to its first entry
 * and expanded again. The parent adapter passes in the full list and a visible list whose first
 * element is the full list's first element, and both button handlers keep it that way. The display
 * state lives in that shared first item's show flag: 0 means all rows are shown, 1 collapsed, 2
 * expanded. Each bind reads the flag to choose buttons and dividers, and the buttons rewrite the
 * visible list and rebind.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.networklib.bean.work_desc_bename;

import java.util.ArrayList;

/**
 * 名字释义列表，条目较多时只显示第一条，可展开收起
 */
public class BenameAdapter extends BaseQuickAdapter<work_desc_bename, BaseViewHolder> {
    public interface ItemClickListener {
        void onItemClick(work_desc_bename data);
    }

    private BenameAdapter.ItemClickListener listener;
    /**
     * Both lists are replaced by the caller's lists in the constructor, so edits made here change
     * the caller's list objects.
     */
    private ArrayList<work_desc_bename> allItems = new ArrayList<>();//所有的条目
    private ArrayList<work_desc_bename> visibleItems = new ArrayList<>();//需要显示的条目

    public BenameAdapter(int layoutResId, boolean isExpand, ArrayList<work_desc_bename> mList, ArrayList<work_desc_bename> visibleItems, ItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.visibleItems = visibleItems;
        this.allItems = mList;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final work_desc_bename item) {
        holder.setText(R.id.tv_name, "名字：" + item.getAnnotate_text());
        holder.setText(R.id.tv_desc, "释义：" + item.getOriginal_text());

        TextView expand = holder.getView(R.id.tv_expand);
        TextView collapse = holder.getView(R.id.tv_collapse);
        switch (visibleItems.get(0).isShow()) {//只根据第一条的展开状态来确定显示的是展开按钮还是收起按钮
            case 0://全部显示
                expand.setVisibility(View.GONE);
                collapse.setVisibility(View.GONE);
                // With all rows shown, a lone row has no divider beneath it.
                if (visibleItems.size() == 1) {
                    holder.setGone(R.id.v_line, true);
                }
                break;
            case 1://收起状态，只显示第一条
                // Collapsed: only row 0 carries the expand button, and the divider is hidden since
                // just one row is visible.
                if (holder.getPosition() == 0) {
                    expand.setVisibility(View.VISIBLE);
                } else {
                    expand.setVisibility(View.GONE);
                }
                holder.setGone(R.id.v_line, true);
                collapse.setVisibility(View.GONE);
                break;
            case 2://已点击过一键展开
                expand.setVisibility(View.GONE);
                // Expanded: the collapse button sits on the fifth row (position 4); the parent
                // sets state 1 only for five or more entries, so that row exists after expanding.
                if (holder.getPosition() == 4) {
                    collapse.setVisibility(View.VISIBLE);
                    holder.setGone(R.id.v_line, true);
                } else {
                    collapse.setVisibility(View.GONE);
                    // Other rows get a divider unless they are the last one.
                    if (getData().size() - 1 == holder.getPosition()) {
                        holder.setGone(R.id.v_line, true);
                    } else {
                        holder.setVisible(R.id.v_line, true);
                    }
                }
                break;
        }
        // Whatever the state, the last row never shows a divider.
        if (getData().size() - 1 == holder.getPosition()) {
            holder.setGone(R.id.v_line, true);
        }

        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the first full-list item, which is also the visible list's
                // first item, so the next bind reads state 2. notifyDataSetChanged rebinds every
                // row so each picks up the new buttons.
                allItems.get(0).setShow(2);
                expand.setVisibility(View.GONE);
                collapse.setVisibility(View.VISIBLE);
                visibleItems.clear();
                visibleItems.addAll(allItems);

                BenameAdapter.this.setList(visibleItems);
                notifyDataSetChanged();
            }
        });

        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing keeps only the first entry, so the next bind reads state 1 and puts
                // the expand button on row 0.
                allItems.get(0).setShow(1);
                expand.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.GONE);
                visibleItems.clear();
                visibleItems.add(allItems.get(0));
                BenameAdapter.this.setList(visibleItems);
                holder.setGone(R.id.v_line, true);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped entry; the parent's listener ignores it and reports the whole
                // task.
                listener.onItemClick(item);
            }
        });
    }
}
