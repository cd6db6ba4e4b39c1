/*
 * Shows one row per industry tag group, with the group's name and a count of its visible skills
 * formatted through a string resource. addTags appends groups and refreshes the list, and
 * getSkills hands a row's skill list back to the caller.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.networklib.bean.SkillData;
import com.milanix.epwk_lib.model.TagManagerData;

import java.util.ArrayList;

public class IndustryTagAdapter extends BaseAdapter {
    private ArrayList<TagManagerData> mDatas;
    private Activity mContext;

    public IndustryTagAdapter(Activity context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Returns the skill list of the group at position, the same list that drives that row's count.
     */
    public ArrayList<SkillData> getSkills(int position){
        return mDatas.get(position).getArrays();
    }

    /**
     * Appends to the groups already held rather than replacing them.
     */
    public void addTags(ArrayList<TagManagerData> datas){
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null?0:mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryViewHolder mViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skill,null);
            // The holder stores itself as the view's tag, so recycled views skip the findViewById
            // lookups.
            mViewHolder = new IndustryViewHolder(convertView);
        }else {
            mViewHolder = (IndustryViewHolder) convertView.getTag();
        }

        TagManagerData data = mDatas.get(position);
        mViewHolder.tv_title.setText(data.getIndus_fName());
        int frequency = countVisibleSkills(data.getArrays());
        // With no visible skills the count text is cleared, so nothing is left over from a
        // recycled row.
        if(frequency <= 0){
            mViewHolder.tv_frequency.setText("");
        }else{
            mViewHolder.tv_frequency.setText(mContext.getResources().getString(R.string.skill_frequency, frequency));
        }

        return convertView;
    }

    /**
     * Counts skills whose isShow flag is 1, so flags [1, 0, 1] give 2; a null list throws
     * NullPointerException in the loop.
     */
    private int countVisibleSkills(ArrayList<SkillData> frequency) {
        int count = 0;
        for (SkillData data :frequency){
            if(data.getIsShow() == 1){
                count++;
            }
        }
        return count;
    }

    public class IndustryViewHolder{
        private TextView tv_title;
        private TextView tv_frequency;
        public IndustryViewHolder(View convertView){
            tv_title = (TextView) convertView.findViewById(2131296391);
            tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            convertView.setTag(this);
        }
    }
}
