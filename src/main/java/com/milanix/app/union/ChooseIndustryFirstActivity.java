/*
 * Lets the user pick first-level industries from a grid built from the requirement.txt asset.
 * Industries passed in "skill_select" are pre-checked and counted toward the "select_num" limit.
 * The confirm button returns the checked items under "arrayList" with result code 101, and Back
 * asks before leaving without a result. No network requests are made, so the request callbacks are
 * empty.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.milanix.app.union.adapter.IndustryFirstAdapter;
import com.milanix.app.union.model.IndustryFirstData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AssetManagerUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择行业（第一级）
 */

public class ChooseIndustryFirstActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private IndustryFirstAdapter industryAdapter;
    /**
     * Maximum number of checked items, from "select_num" with a default of 0. At 0 nothing new can
     * be checked, though pre-checked items can still be cleared.
     */
    private int selectLimit;
    private ArrayList<IndustryFirstData> industries;
    /**
     * Seven backgrounds, given in file order to JSON entries 1 to 7. Entry i uses index i-1, so
     * the file can hold at most eight entries with the first one skipped.
     */
    private int[] industryIcons = new int[]{R.drawable.industry_first_bg,R.drawable.industry_second_bg
            ,R.drawable.industry_third_bg,R.drawable.industry_forth_bg,R.drawable.industry_fifth_bg,R.drawable.industry_sixth_bg
            ,R.drawable.industry_seventh_bg};
    /**
     * Number of checked items, kept in step by initData and onItemClick so the limit check does
     * not need to scan the adapter.
     */
    private int selectedCount = 0;
    @Override
    protected void initData(Bundle savedInstanceState) {
        industries = new ArrayList<>();
        industryAdapter = new IndustryFirstAdapter(this);
        selectLimit = getIntent().getIntExtra("select_num",0);
        ArrayList<IndustryFirstData> selected = getIntent().getParcelableArrayListExtra("skill_select");
        IndustryFirstData data;
        String rawJsonData = AssetManagerUtil.getInstance(this).openFile("requirement.txt");
        try {
            JSONArray rawJsonArray = new JSONArray(rawJsonData);
            int count = rawJsonArray.length();
            for(int i=0;i<count;i++){
                // Entry 0 is skipped. For example, an array of eight objects yields seven
                // industries with icons 0 to 6.
                if(i!=0){
                    JSONObject rawJsonObject = rawJsonArray.getJSONObject(i);
                    data = new IndustryFirstData();
                    data.setId(rawJsonObject.getString("g_id"));
                    data.setName(rawJsonObject.getString("g_name"));
                    data.setDrawble(industryIcons[i-1]);
                    industries.add(data);
                }
            }
            // Pre-checks items by matching g_id, adding one to the count for each match. Ids not
            // in the file are ignored.
            if(selected != null && selected.size() > 0){
                for(IndustryFirstData temp : selected){
                    for(IndustryFirstData firstLevel : industries){
                        if(temp.getId().equals(firstLevel.getId())){
                            firstLevel.setChoose(true);
                            selectedCount++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the list keeps whatever entries were added before the error and
            // opens without pre-checks.
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_industry_first_level_chose;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.choose_industry));
        setR2BtnImage(R.drawable.sure_pic);
        gridView = (GridView) findViewById(R.id.gv);
        gridView.setAdapter(industryAdapter);
        industryAdapter.setItems(industries);
        gridView.setOnItemClickListener(this);
    }
    @Override
    public void onBackPressed() {
        new EpDialog(this, getString(R.string.give_up_edit_tip), getString(R.string.give_up_edit_btn), getString(R.string.create_case_tips), true, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                finish();
            }

            @Override
            public void cancel(EpDialog dialog) {
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Unchecking is always allowed. Checking works only below the limit; for example, with a
        // limit of 3 and 3 already checked, a fourth tap only shows the limit toast.
        if(industryAdapter.getItem(pos).isChoose()){
            industryAdapter.setItemChosen(pos,false);
            selectedCount--;
        }else {
            if(selectedCount<selectLimit){
                selectedCount++;
                industryAdapter.setItemChosen(pos,true);
            }else {
                WKToast.show(this,getString(R.string.most_num_line));
            }
        }
    }

    @Override
    protected void onR2BtnClick() {
        ArrayList<IndustryFirstData> selected = new ArrayList<>();
        // Collects checked items in grid order, so an empty adapter returns an empty list rather
        // than nothing.
        if(industryAdapter.getCount()>0){
            for (IndustryFirstData data : industryAdapter.getItems()){
                if(data.isChoose()){
                    selected.add(data);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("arrayList",selected);
        // Callers must check for result code 101. Leaving with Back sets no result.
        setResult(101,intent);
        finish();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {

    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {

    }
}
