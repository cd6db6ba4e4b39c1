/*
 * Shows usage records in two tabs, each a ToolManagerUsedRecordFragment: tab 0 with record type
 * "1" and tab 1 with record type "2". The first fragment is added in initView; the second is
 * created on its first tap. Switching hides both fragments in one transaction, then shows or adds
 * the chosen one in another, so both instances and their state are kept.
 */
package com.milanix.app.union;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.fragment.ToolManagerUsedRecordFragment;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.RadioGroupLinear;

public class ToolManagerUsedRecordActivity extends BaseActivity implements RadioGroupLinear.OnItemClickListener {

    private RadioGroupLinear radioGroup;
    /**
     * Starts at 0, matching the fragment added in initView, so tapping tab 0 first does nothing.
     */
    private int currentIndex;

    ToolManagerUsedRecordFragment taskUsedRecordFragment;

    ToolManagerUsedRecordFragment rakeUsedRecordFragment;
    /**
     * Commits its own transaction before onItemClick starts the show or add transaction.
     */
    private void hideAllFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (taskUsedRecordFragment !=null){
            ft.hide(taskUsedRecordFragment);
        }
        if (rakeUsedRecordFragment !=null){
            ft.hide(rakeUsedRecordFragment);
        }
        ft.commit();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.use_record));
        radioGroup = findViewById(R.id.share_middle_radio_group);
        radioGroup.setTextArray(getResources().getStringArray(R.array.tool_used_record_group), 0, R.color.colorAccent, 13);
        radioGroup.setOnItemClickListener(this);
        taskUsedRecordFragment = new ToolManagerUsedRecordFragment();
        taskUsedRecordFragment.setRecordType("1");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container,taskUsedRecordFragment);
        ft.commit();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_toll_manager_used_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(int position) {
        // A tap on the tab already shown is ignored, so no transaction runs.
        if (currentIndex == position){
            return;
        }
        currentIndex = position;
        //隐藏所有fragment
        hideAllFragment();

        //显示、创建、添加
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Positions other than 0 and 1 leave both fragments hidden and commit nothing further.
        switch (position){
            case 0:
                if (taskUsedRecordFragment == null){
                    taskUsedRecordFragment = new ToolManagerUsedRecordFragment();
                    taskUsedRecordFragment.setRecordType("1");
                    taskUsedRecordFragment.setRecordType("1");
                    ft.add(R.id.container,taskUsedRecordFragment);
                }else {
                    ft.show(taskUsedRecordFragment);
                }
                ft.commit();
                break;

            case 1:
                if (rakeUsedRecordFragment == null){
                    rakeUsedRecordFragment = new ToolManagerUsedRecordFragment();
                    rakeUsedRecordFragment.setRecordType("2");
                    ft.add(R.id.container,rakeUsedRecordFragment);
                }else {
                    ft.show(rakeUsedRecordFragment);
                }
                ft.commit();
                break;
        }
    }
}
