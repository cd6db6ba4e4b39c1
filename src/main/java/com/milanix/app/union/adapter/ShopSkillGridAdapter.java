/*
 * Supplies views for a LinearGrid of shop skills, one cell per ShopFileSkill showing its industry
 * name. The badge is visible only on the first cell. Cells are reused through a SkillViewHolder
 * that is stored as the view's tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.networklib.bean.ShopFileSkill;

import java.util.List;

public class ShopSkillGridAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    private List<ShopFileSkill> skills;

    public ShopSkillGridAdapter(Context context, List<ShopFileSkill> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.skills = arrayList;
    }

    public int getCount() {
        // A null list counts as zero cells, so getView is not asked for any position.
        return skills == null ? 0 : this.skills.size();
    }

    public View getView(int position, View convertView) {
        SkillViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(2131493383, null);
            holder = new SkillViewHolder(convertView);
        } else {
            // A reused view always carries the holder that its constructor stored as the tag.
            holder = (SkillViewHolder) convertView.getTag();
        }
        holder.title.setText(this.skills.get(position).getIndus_name());
        // Visibility is set both ways because a reused cell may last have been drawn at position
        // 0.
        if (position == 0) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class SkillViewHolder {
        private ImageView badge;
        private TextView title;

        public SkillViewHolder(View view) {
            this.title = view.findViewById(2131298788);
            this.badge = view.findViewById(2131297427);
            view.setTag(this);
        }
    }
}
