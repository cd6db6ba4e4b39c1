/*
 * Backs an expandable list of industry groups for choosing sub-industries, up to a limit held by
 * the hosting ChooseIndustryThirdActivity. Each group row shows its name, an expand arrow and a
 * badge counting how many of its children are chosen. Each non-empty group has one child row, and
 * that row holds a grid of all its sub-industries. Tapping a grid cell flips that item's choose
 * flag through setChildChosen, moves the group's counter, and updates the activity's selectedCount
 * and selectedItems in the same handler. Data is loaded with addGroups or replaceGroups, and each
 * ends in a single notifyDataSetChanged.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.ChooseIndustryThirdActivity;
import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.IndustryThirdData;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 选择行业Adapter
 */
public class IndustryThirdAdapter extends BaseExpandableListAdapter {
    /**
     * Groups in display order; group positions from the list view index straight into this list,
     * and each group's getDatas list holds its sub-industries.
     */
    private ArrayList<IndustryThirdData> groups;
    private LayoutInflater inflater;
    /**
     * Kept to build the inner grid adapters and, on clicks, cast to ChooseIndustryThirdActivity,
     * so the adapter requires that activity as its context.
     */
    private Context context;

    public IndustryThirdAdapter(Context context) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<IndustryThirdData>();
    }

    /**
     * 添加数据
     */
    public void addGroups(ArrayList<IndustryThirdData> addGroups) {
        // Appends after any existing groups, and the list then redraws once through the notify
        // call.
        groups.addAll(addGroups);
        notifyDataSetChanged();
    }

    /**
     * 子行业，设置选中状态
     */
    public void setChildChosen(int groupPosition, int childPosition, boolean chooseOrNot) {
        groups.get(groupPosition).getDatas().get(childPosition).setChoose(chooseOrNot);

        // The counter moves by one on every call without checking the flag's prior value, so
        // callers must pass the opposite of the current flag, as the grid listener does; e.g. a
        // group showing 2 becomes 3 on choose and 1 on unchoose.
        int num = chooseOrNot ? groups.get(groupPosition).getNum() + 1 : groups.get(groupPosition).getNum() - 1;
        groups.get(groupPosition).setNum(num);

        notifyDataSetChanged();
    }

    /**
     * 子行业，获取数据
     */
    public IndustryThirdData getChildData(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDatas().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 子项为一个网格，展示该组下的全部子行业
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493030, null);
            holder = new ChildHolder(convertView);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }


        // A fresh grid adapter over the group's own data list is built on every bind, so after
        // notifyDataSetChanged the grid reads the updated choose flags from the same objects.
        IndustryAdapter adapter = new IndustryAdapter(context, groups.get(groupPosition).getDatas());
        holder.gridView.setAdapter(adapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position doubles as the child index into getDatas, because the grid
                // shows that whole list in order.
                if (groups.get(groupPosition).getDatas().get(position).isChoose()) {
                    setChildChosen(groupPosition, position, false);
                    ((ChooseIndustryThirdActivity) context).selectedCount--;
                    ((ChooseIndustryThirdActivity) context).selectedItems.remove(getChildData(groupPosition, position));
                } else {
                    // Choosing is refused with a toast once the activity's count reaches
                    // selectNum; e.g. with selectNum 3 and three items chosen, a fourth tap
                    // changes nothing.
                    if (((ChooseIndustryThirdActivity) context).selectedCount >= ((ChooseIndustryThirdActivity) context).selectNum) {
                        ToastUtils.show(2131689928);
                    } else {
                        ((ChooseIndustryThirdActivity) context).selectedCount++;
                        setChildChosen(groupPosition, position, true);
                        ((ChooseIndustryThirdActivity) context).selectedItems.add(getChildData(groupPosition, position));
                    }
                }
            }
        });

        return convertView;
    }

    class ChildHolder {
        GridView gridView;

        public ChildHolder(View childView) {
            gridView = (GridView) childView.findViewById(R.id.item_children_gridview);

            childView.setTag(this);
        }
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports one child for any non-empty group, since that single child row is the whole
        // grid; an empty group has no child and expands to nothing.
        if (groups.get(groupPosition).getDatas().size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493068, null);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        IndustryThirdData group = groups.get(groupPosition);
        // A zero count hides the badge entirely with GONE, so the title takes its space.
        if (group.getNum() > 0) {
            holder.numView.setVisibility(View.VISIBLE);
            // Counts of two or more digits get a different background from single-digit ones; e.g.
            // 10 picks the first resource and 9 the second.
            holder.numView.setBackgroundResource((group.getNum() > 9) ? 2131230998 : 2131230997);
            holder.numView.setText(group.getNum() + "");
        } else {
            holder.numView.setVisibility(View.GONE);
        }

        holder.titleView.setText(group.getName());
        // The arrow image follows the expanded state that the list view passes in on each bind.
        holder.arrowView.setImageResource((isExpanded) ? 2131558921 : 2131558922);
        return convertView;
    }

    class GroupHolder {
        TextView titleView;
        TextView numView;
        ImageView arrowView;

        public GroupHolder(View groupView) {
            titleView = (TextView) groupView.findViewById(R.id.industry_title);
            numView = (TextView) groupView.findViewById(R.id.industry_num);
            arrowView = (ImageView) groupView.findViewById(R.id.industry_arrow);

            groupView.setTag(this);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Both group and child ids are all 0, so the adapter has to report that its ids are not
        // stable.
        return false;
    }

    /**
     * 覆盖已有数据
     */
    public void replaceGroups(ArrayList<IndustryThirdData> newGroups) {
        // Clearing does not notify by itself; the notify comes from addGroups, so the view
        // refreshes once with the new data.
        groups.clear();
        addGroups(newGroups);
    }
}
