/*
 * Fills each row with one talent profile: avatar, name, monthly salary with a per-month suffix, a
 * rating line, reservation text and up to four skill tags. Tag slots that are not used are made
 * INVISIBLE rather than GONE, so the row layout keeps its space whatever the skill count.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.networklib.bean.Lhyg;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TalentListAdapter extends BaseQuickAdapter<Lhyg, BaseViewHolder> {

    public TalentListAdapter(int res, ArrayList<Lhyg> data, TalentActionListener listener) {
        super(res);
    }

    @Override
    protected void convert(BaseViewHolder holder, Lhyg talentProfile) {
        SimpleDraweeView sdv_pic = holder.getView(2131298663);
        sdv_pic.setImageURI(talentProfile.getTalentavatar());
        holder.setText(2131299465, talentProfile.getTalentname());
        // The salary value is concatenated directly, so a value of 8000 is shown as "8000元/月".
        holder.setText(2131299413, talentProfile.getMonthlySalary() + "元/月");
        holder.setText(2131299469, "能力评级：" + talentProfile.getStarName());
        holder.setText(2131299612, talentProfile.getReservation());
        TextView tv_tag_one = holder.getView(2131299144);
        TextView tv_tag_two = holder.getView(2131299146);
        TextView tv_tag_three = holder.getView(2131299148);
        TextView tv_tag_four = holder.getView(2131299150);
        // A null or empty skill list hides all four tags.
        if (talentProfile.getSkill() == null || talentProfile.getSkill().size() <= 0) {
            tv_tag_one.setVisibility(View.INVISIBLE);
            tv_tag_two.setVisibility(View.INVISIBLE);
            tv_tag_three.setVisibility(View.INVISIBLE);
            tv_tag_four.setVisibility(View.INVISIBLE);
        } else {
            int channelsize = talentProfile.getSkill().size();
            // Each branch fills the first min(n, 4) slots in order and hides the rest. With 5
            // skills, for example, the fourth branch shows skills 0 to 3 and ignores the fifth.
            if (channelsize > 0 && channelsize == 1) {
                tv_tag_one.setText(talentProfile.getSkill().get(0).getSkillName());
                tv_tag_one.setVisibility(View.VISIBLE);
                tv_tag_two.setVisibility(View.INVISIBLE);
                tv_tag_three.setVisibility(View.INVISIBLE);
                tv_tag_four.setVisibility(View.INVISIBLE);
            } else if (channelsize == 2) {
                tv_tag_one.setText(talentProfile.getSkill().get(0).getSkillName());
                tv_tag_two.setText(talentProfile.getSkill().get(1).getSkillName());
                tv_tag_one.setVisibility(View.VISIBLE);
                tv_tag_two.setVisibility(View.VISIBLE);
                tv_tag_three.setVisibility(View.INVISIBLE);
                tv_tag_four.setVisibility(View.INVISIBLE);
            } else if (channelsize == 3) {
                tv_tag_one.setText(talentProfile.getSkill().get(0).getSkillName());
                tv_tag_two.setText(talentProfile.getSkill().get(1).getSkillName());
                tv_tag_three.setText(talentProfile.getSkill().get(2).getSkillName());
                tv_tag_one.setVisibility(View.VISIBLE);
                tv_tag_two.setVisibility(View.VISIBLE);
                tv_tag_three.setVisibility(View.VISIBLE);
                tv_tag_four.setVisibility(View.INVISIBLE);
            } else if (channelsize > 3) {
                tv_tag_one.setText(talentProfile.getSkill().get(0).getSkillName());
                tv_tag_two.setText(talentProfile.getSkill().get(1).getSkillName());
                tv_tag_three.setText(talentProfile.getSkill().get(2).getSkillName());
                tv_tag_four.setText(talentProfile.getSkill().get(3).getSkillName());
                tv_tag_one.setVisibility(View.VISIBLE);
                tv_tag_two.setVisibility(View.VISIBLE);
                tv_tag_three.setVisibility(View.VISIBLE);
                tv_tag_four.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface TalentActionListener {

    }
}
