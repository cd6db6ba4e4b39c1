/*
 * Drives the screen where a user picks industries and then main and other skill tags, and saves
 * them to the server. loadSkillData fills the industry grid and both skill grids from the
 * repository and reads the allowed counts. Industry clicks toggle the choice within
 * maxIndustryNum. Clicking slot 0 of a skill grid opens ChooseIndustryThirdActivity, and
 * onActivityResult writes the picked skills back into that grid. Each skill list keeps a
 * placeholder item at index 0, so the counts shown and the size checks all subtract it. The
 * confirm button checks the selection and sends the chosen industry ids and a skill JSON array
 * through repository.updateSkills.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.IndustryGridAdapter;
import com.milanix.app.union.adapter.IndustryRecyclerAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.IndustryFirstData;
import com.milanix.app.union.model.IndustryThirdData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能标签
 */
public class SkillLabelActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener, IndustryGridAdapter.OnItemClickListener {

    private ImageButton addButton;
    private LinearGrid mainSkillGrid;
    private LinearGrid otherSkillGrid;
    private WkRelativeLayout stateLayout;
    private IndustryGridAdapter mainSkillAdapter;
    private IndustryGridAdapter otherSkillAdapter;
    /**
     * Both lists start with their placeholder item, added in initData, so an adapter count of 1
     * means no real skill has been chosen yet.
     */
    ArrayList<IndustryThirdData> mainItems = new ArrayList<>();
    ArrayList<IndustryThirdData> otherItems = new ArrayList<>();

    //被选中的
    ArrayList<String> selectedGids;

    private TextView tipText;
    private TextView summaryText;
    private TextView confirmButton;

    private RecyclerView industryList;
    private IndustryRecyclerAdapter industryAdapter;
    private HeaderAndFooterWrapper headerWrapper;
    private View headerView;

    private ArrayList<IndustryFirstData> industries = new ArrayList<>();

    /**
     * Counts chosen industries so industry clicks can be checked against maxIndustryNum;
     * loadSkillData raises it for each industry the server marks as settled.
     */
    private int selectedCount = 0;    // 已被选中的个数
    private MyRepository repository = new MyRepository();
    /**
     * Both limits stay 0 until loadSkillData succeeds, so before that any industry click is
     * refused because selectedCount >= 0.
     */
    int maxIndustryNum = 0;
    int maxSkillNum = 0;

    /**
     * Placeholder items shown at slot 0 of each skill grid; clicking slot 0 opens the chooser
     * instead of removing an item.
     */
    IndustryThirdData defaultMainItem = new IndustryThirdData();
    IndustryThirdData defaultOtherItem = new IndustryThirdData();
    //主营技能实例
    private IndustryThirdData lastMainItem;
    //其他技能实例
    private IndustryThirdData lastOtherItem;

    /**
     * Hold the lists returned by the chooser screen; onActivityResult reassigns them and then
     * hands them to the adapters.
     */
    ArrayList<IndustryThirdData> returnedMainItems = new ArrayList<>();
    ArrayList<IndustryThirdData> returnedOtherItems = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fresh items have null ids, so the flag restore in onActivityResult is skipped until a
        // real selected item is captured before the chooser opens.
        lastMainItem = new IndustryThirdData();
        lastOtherItem = new IndustryThirdData();
        // The repository observes this activity's lifecycle; onDestroy removes the observer again.
        getLifecycle().addObserver(repository);
        defaultMainItem.setName("主营技能");
        defaultMainItem.setFlag("1");
        // A g_id of "-1" marks the placeholder; onR2BtnClick skips such items when it builds the
        // skill JSON.
        defaultMainItem.setG_id("-1");
        mainItems.add(defaultMainItem);
        defaultOtherItem.setName("其他技能");
        defaultOtherItem.setFlag("1");
        defaultOtherItem.setG_id("-1");
        otherItems.add(defaultOtherItem);

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.str_skill_label));

        // Inflated with no parent because HeaderAndFooterWrapper adds it later as position 0 of
        // the industry list.
        headerView = getLayoutInflater().inflate(R.layout.item_indus_header, null);
        industryList = findViewById(R.id.industryList);
        industryAdapter = new IndustryRecyclerAdapter(this);
        stateLayout = (WkRelativeLayout) findViewById(R.id.sta_view);
        addButton = (ImageButton) findViewById(R.id.addButton);
        mainSkillGrid = (LinearGrid) findViewById(R.id.mainSkillGrid);
        otherSkillGrid = (LinearGrid) findViewById(R.id.otherSkillGrid);
        tipText = (TextView) findViewById(R.id.tipText);
        summaryText = (TextView) findViewById(R.id.summaryText);
        addButton.setOnClickListener(this);
        stateLayout.setOnReTryListener(this);
        mainSkillGrid.setLine(3);
        mainSkillGrid.setDividerWidth(DensityUtil.dp2px(this, 1));
        mainSkillGrid.setDividerHeight(DensityUtil.dp2px(this, 3));
        mainSkillAdapter = new IndustryGridAdapter(this, mainSkillGrid);
        mainSkillGrid.setAdapter(mainSkillAdapter, 0);
        mainSkillAdapter.setItemClickListener(this);


        otherSkillGrid.setLine(3);
        otherSkillGrid.setDividerWidth(DensityUtil.dp2px(this, 1));
        otherSkillGrid.setDividerHeight(DensityUtil.dp2px(this, 3));
        otherSkillAdapter = new IndustryGridAdapter(this, otherSkillGrid);
        otherSkillGrid.setAdapter(otherSkillAdapter, 0);
        // The other-skill grid gets its own listener because its rules differ from the main grid,
        // which uses this activity's onItemClick.
        otherSkillAdapter.setItemClickListener(new IndustryGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // A count of 1 is only the placeholder, so at least one real main skill must exist
                // before other skills can be edited.
                if (mainSkillAdapter.getCount() <= 1) {
                    ToastUtils.show("请先选择主营技能");
                    return;
                }
                // Any slot other than 0 is a real skill, and a click removes it; slot 0 opens the
                // chooser for request 202.
                if (position != 0) {
                    otherSkillAdapter.removeItem(position);
                    updateSummaryText();
                } else {
                    if (otherSkillAdapter.getCount() > 0) {
                        // Remembers the currently selected item so its flag can be restored when
                        // the chooser returns its list.
                        lastOtherItem = otherSkillAdapter.getSelectedItem();
                    }
                    selectedGids = new ArrayList<String>();
                    for (int i = 0; i < industryAdapter.getChosenItems().size(); i++) {
                        selectedGids.add(industryAdapter.getChosenItems().get(i).getId());
                    }
                    Intent intent = new Intent();
                    intent.setClass(SkillLabelActivity.this, ChooseIndustryThirdActivity.class);
                    intent.putExtra("skill_select", industryAdapter.getChosenItems());
                    intent.putExtra("skill", otherSkillAdapter.getItems());
                    // Index 1 is the first real main skill; the count check above makes sure it
                    // exists.
                    intent.putExtra("zyjn", mainSkillAdapter.getItems().get(1).getName());
                    // One tag is reserved for the main skill; for example, with maxSkillNum 5 the
                    // chooser may pick up to 4 other skills.
                    intent.putExtra("select_num", maxSkillNum - 1);
                    intent.putExtra("gids", selectedGids);
                    startActivityForResult(intent, 202);
                }
            }
        });
        // Puts the state layout into its loading state until loadSkillData reports success or
        // failure.
        stateLayout.loadState();
        industryAdapter.setItemClickListener(new IndustryRecyclerAdapter.OnIndustryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The wrapper puts the header at adapter position 0, so a click at position 3
                // refers to industry index 2.
                int origPosition = position - 1;
                if (industryAdapter.getItem(origPosition).isChoose()) {
                    industryAdapter.setItemChosen(origPosition, false);
                    selectedCount--;
                    headerWrapper.notifyDataSetChanged();
                    // Deselecting an industry drops the skill items tied to that industry id from
                    // both grids.
                    mainSkillAdapter.removeById(industryAdapter.getItem(origPosition).getId());
                    otherSkillAdapter.removeById(industryAdapter.getItem(origPosition).getId());

                } else {
                    // Selecting is refused once the limit is reached; deselecting is never
                    // limited.
                    if (selectedCount >= maxIndustryNum) {
                        showToast(getString(R.string.str_skill_label_max));
                        return;
                    } else {
                        selectedCount++;
                        industryAdapter.setItemChosen(origPosition, true);
                        headerWrapper.notifyDataSetChanged();
                    }
                }


                // Refresh the add button and summary after both branches, since either one can
                // change the chosen-industry count.
                updateAddButtonState();
                updateSummaryText();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        loadSkillData();
        confirmButton = findViewById(R.id.confirmBtn);
        // The confirm button starts active; loadSkillData disables it if the server refuses edits.
        confirmButton.setSelected(true);
        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onR2BtnClick();
            }
        });


    }

    public void loadSkillData() {
        showLoadingProgressDialog();
        // The success callback runs only after the request finishes, so every view update below
        // waits for the server data.
        repository.getSkillBase(skill -> {
            dissprogressDialog();
            if (skill.getStatus()) {
                stateLayout.loadSuccess();
                // When the server reports that edits are not allowed, the confirm button is greyed
                // and disabled.
                if (skill.getData().getEditres().isCan() == false){
                    confirmButton.setSelected(false);
                    confirmButton.setText("确认修改");
                    confirmButton.setEnabled(false);
                }
                // Server limits: how many industries may be chosen and how many skill tags in
                // total.
                maxIndustryNum = skill.getData().getMax().getSkillGNum();
                maxSkillNum = skill.getData().getMax().getSkillNum();
                tipText.setText(Html.fromHtml("您可设置<font color=\"#F74D4D\">" +
                        maxIndustryNum + "</font>个行业、<font color=\"#F74D4D\">" +
                        maxSkillNum + "</font>个技能标签"));
                // Converts each server industry group into a grid item; the same picture serves as
                // both normal and selected image.
                for (int i = 0; i < skill.getData().getIndustryGroup().size(); i++) {
                    IndustryFirstData industryData = new IndustryFirstData();
                    industryData.setId("" + skill.getData().getIndustryGroup().get(i).getGId());
                    industryData.setName(skill.getData().getIndustryGroup().get(i).getGName());
                    industryData.setImg(skill.getData().getIndustryGroup().get(i).getIndusPic());
                    industryData.setImg_select(skill.getData().getIndustryGroup().get(i).getIndusPic());
                    industries.add(industryData);
                }

                // Marks each industry whose id matches a settled group and counts it, so
                // selectedCount starts at the number already saved.
                if (skill.getData().getSkillList() != null && skill.getData().getSkillList().getSkillSettle() != null) {
                    for (int i = 0; i < industries.size(); i++) {
                        for (int j = 0; j < skill.getData().getSkillList().getSkillSettle().size(); j++) {
                            if (industries.get(i).getId().equals(skill.getData().getSkillList().getSkillSettle().get(j).getGId() + "")) {
                                industries.get(i).setChoose(true);
                                selectedCount++;
                            }
                        }
                    }

                }


                industryAdapter.addItems(industries);
                // Four industries per row; the wrapper below adds the header above the grid.
                industryList.setLayoutManager(new GridLayoutManager(this, 4));
                headerWrapper = new HeaderAndFooterWrapper(industryAdapter);
                headerWrapper.addHeaderView(headerView);
                industryList.setAdapter(headerWrapper);
                headerWrapper.notifyDataSetChanged();

                updateAddButtonState();

                //已添加的主营技能

                if (skill.getData().getSkillList() == null) {
                    mainSkillGrid.setVisibility(View.GONE);
                } else if (skill.getData().getSkillList().getSkills() == null || skill.getData().getSkillList().getSkills().size() == 0) {
                    mainSkillGrid.setVisibility(View.GONE);
                } else {
                    mainSkillGrid.setVisibility(View.VISIBLE);
                    for (int i = 0; i < skill.getData().getSkillList().getSkills().size(); i++) {
                        IndustryThirdData industryThirdData = new IndustryThirdData();
                        industryThirdData.setId("" + skill.getData().getSkillList().getSkills().get(i).getIndusId());
                        industryThirdData.setG_id("" + skill.getData().getSkillList().getSkills().get(i).getGId());
                        industryThirdData.setIndus_pid("" + skill.getData().getSkillList().getSkills().get(i).getIndusPid());
                        industryThirdData.setFlag("" + skill.getData().getSkillList().getSkills().get(i).getFlag());
                        industryThirdData.setName(skill.getData().getSkillList().getSkills().get(i).getIndusName());
                        // Saved skills are split by flag: flag 1 goes to the main list and any
                        // other value to the other list, each after its placeholder.
                        if (skill.getData().getSkillList().getSkills().get(i).getFlag() == 1) {
                            mainItems.add(industryThirdData);
                        } else {
                            otherItems.add(industryThirdData);
                        }
                    }
                }
                // Replacing with the prepared lists keeps the placeholders at index 0, which the
                // click handlers and count maths depend on.
                mainSkillAdapter.replaceItems(mainItems);
                otherSkillAdapter.replaceItems(otherItems);
                updateSummaryText();

            }

            // The callbacks return null because the repository callback type expects a return
            // value.
            return null;
        }, exception -> {
            dissprogressDialog();
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
    }

    public void updateAddButtonState() {
        // The add button is usable only when at least one industry is chosen, since the chooser
        // needs industry ids.
        if (industryAdapter.getChosenItems().size() > 0) {
            addButton.setImageResource(R.mipmap.jn_jn_bt_tj);
            addButton.setEnabled(true);
        } else {
            addButton.setImageResource(R.mipmap.jn_bt_tj_hui);
            addButton.setEnabled(false);
        }
    }


    /**
     * 更新提示文字和添加按钮状态
     */
    public void updateSummaryText() {
        // Counts subtract the two placeholders. Example: main count 2, other count 3, maxSkillNum
        // 5 gives added 3, main left 2-2=0, other left 5-2-3+2=2.
        summaryText.setText(Html.fromHtml("已添加<font color=\"#F74D4D\">" +
                (mainSkillAdapter.getCount() + otherSkillAdapter.getCount() - 2) +
                "</font>个,还可添加<font color=\"#F74D4D\">" +
                (2 - mainSkillAdapter.getCount()) +
                "</font>个主营、<font color=\"#F74D4D\">" +
                (maxSkillNum - mainSkillAdapter.getCount() - otherSkillAdapter.getCount() + 2) +
                "</font>个其他技能"));
        try {
            if (mainSkillAdapter.getCount() > 0) {
                // Equal counts disable the add button; otherwise it is enabled while main items
                // exist.
                if (mainSkillAdapter.getCount() == maxSkillNum) {
                    addButton.setImageResource(R.mipmap.jn_bt_tj_hui);
                    addButton.setEnabled(false);
                } else {
                    addButton.setImageResource(R.mipmap.jn_jn_bt_tj);
                    addButton.setEnabled(true);
                }
                mainSkillGrid.setVisibility(View.VISIBLE);
                boolean chooseStatus = false;
                // If no main item carries flag 1, slot 0 is marked selected through selectItem.
                for (IndustryThirdData data : mainSkillAdapter.getItems()) {
                    if (data.getFlag().equals("1")) {
                        chooseStatus = true;
                    }
                }
                if (!chooseStatus) {
                    mainSkillAdapter.selectItem(0);
                }
            } else {
                // With no main items at all, the button is disabled only when no industry is
                // chosen either.
                if (industryAdapter.getChosenItems().size() == 0) {
                    addButton.setImageResource(R.mipmap.jn_bt_tj_hui);
                    addButton.setEnabled(false);
                }
                mainSkillGrid.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected int setContentView() {
        return R.layout.activity_skill_label;
    }

    public void requestIndustryData() {
        // Uses request id 1, which onRequestFail maps to the network error state.
        TaskApi.requestSkillLabel(1, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 is the main-skill chooser; only result code 101 carries a list under
        // "arrayList".
        if (requestCode == 201) {
            if (resultCode == 101) {
                //主营技能
                Bundle b = data.getExtras(); //data为B中回传的Intent
                returnedMainItems = b.getParcelableArrayList("arrayList");
                if (returnedMainItems != null) {
                    // Re-flags the returned item whose group, parent and id all match the item
                    // that was selected before the chooser opened.
                    if (returnedMainItems.size() > 0 && lastMainItem.getG_id() != null &&
                            lastMainItem.getIndus_pid() != null && lastMainItem.getId() != null) {
                        for (IndustryThirdData data1 : returnedMainItems) {
                            if (lastMainItem.getG_id().equals(data1.getG_id()) && lastMainItem.getIndus_pid().equals(data1.getIndus_pid()) &&
                                    lastMainItem.getId().equals(data1.getId()))
                                data1.setFlag("1");
                        }
                    }
                    // Every returned main skill then gets flag 1, so all of them are sent as main
                    // skills.
                    for (int i = 0; i < returnedMainItems.size(); i++) {
                        returnedMainItems.get(i).setFlag("1");
                    }
                if (returnedMainItems.size() > 0) {
                    mainSkillGrid.setVisibility(View.VISIBLE);
                } else {
                    mainSkillGrid.setVisibility(View.GONE);
                }
                //选中的其他主营技能删除
                returnedOtherItems.clear();
                returnedOtherItems.addAll(otherSkillAdapter.getItems());
                for (int i=0;i<returnedOtherItems.size();i++){
                    IndustryThirdData item2 = returnedOtherItems.get(i);
                    if (returnedMainItems.size() > 0 && returnedMainItems.get(0).getName().equals(item2.getName())){
                        returnedOtherItems.remove(i);
                    }
                }
                otherSkillAdapter.replaceItems(returnedOtherItems);
                otherSkillAdapter.notifyChanged();
                }

                //更新数据
                returnedMainItems.add(0,defaultMainItem);
                mainSkillAdapter.replaceItems(returnedMainItems);
                mainSkillAdapter.notifyChanged();
                updateSummaryText();
            }
        } else if (requestCode == 202) {
            if (resultCode == 101) {
                //其他技能
                Bundle b = data.getExtras(); //data为B中回传的Intent
                // Request 202 returns the other skills; a returned item matching lastOtherItem on
                // all three ids gets flag 1 again.
                returnedOtherItems = b.getParcelableArrayList("arrayList");
                if (returnedOtherItems != null) {
                    if (returnedOtherItems.size() > 0 && lastOtherItem.getG_id() != null &&
                            lastOtherItem.getIndus_pid() != null && lastOtherItem.getId() != null) {
                        for (IndustryThirdData data1 : returnedOtherItems) {
                            if (lastOtherItem.getG_id().equals(data1.getG_id()) && lastOtherItem.getIndus_pid().equals(data1.getIndus_pid()) &&
                                    lastOtherItem.getId().equals(data1.getId()))
                                data1.setFlag("1");
                        }
                    }
                    if (returnedOtherItems.size() > 0) {
                        mainSkillGrid.setVisibility(View.VISIBLE);
                    } else {
                        mainSkillGrid.setVisibility(View.GONE);
                    }
                }

                //更新数据
                returnedOtherItems.add(0,defaultOtherItem);
                otherSkillAdapter.replaceItems(returnedOtherItems);
                otherSkillAdapter.notifyChanged();
                updateSummaryText();
            }


        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.addButton) {
            // Captures the selected main item before the chooser opens so its flag can be restored
            // on return.
            if (mainSkillAdapter.getCount() > 0) {
                lastMainItem = mainSkillAdapter.getSelectedItem();
            }
            selectedGids = new ArrayList<String>();
            for (int i = 0; i < industryAdapter.getChosenItems().size(); i++) {
                selectedGids.add(industryAdapter.getChosenItems().get(i).getId());
            }
            intent.setClass(this, ChooseIndustryThirdActivity.class);
            intent.putExtra("skill_select", industryAdapter.getChosenItems());
            intent.putExtra("skill", mainSkillAdapter.getItems());
            // Only one main skill may be picked, and the result comes back as request 201.
            intent.putExtra("select_num", 1);
            intent.putExtra("gids", selectedGids);
            startActivityForResult(intent, 201);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the observer registration made in initData.
        getLifecycle().removeObserver(repository);
    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private String selectedIndusId;
    private String selectedIndusName;

    @Override
    protected void onR2BtnClick() {
        //点击确认

        if (industryAdapter.getChosenItems().size() <= 0) {
            // Confirm needs at least one chosen industry and a main list with more than the
            // placeholder.
            showToast(getString(R.string.str_skill_input));
            return;
        }
        if (mainSkillAdapter.getCount() <= 1) {
            showToast(getString(R.string.str_skill_main));
            return;
        }
        JSONArray industryArr = new JSONArray();
        // Chosen industry ids go to updateSkills as gids.
        selectedGids = new ArrayList<String>();
        for (IndustryFirstData data : industryAdapter.getChosenItems()) {
            selectedGids.add(data.getId());
            JSONObject obj = new JSONObject();
            try {
                obj.put("g_id", data.getId());
                industryArr.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray skillArr = new JSONArray();

        // Placeholders are skipped. Each real skill becomes an object with group, parent, id and
        // flag fields.
        for (IndustryThirdData data : mainSkillAdapter.getItems()) {
            if (!data.getG_id().equals("-1")) {
                // The last flag-1 item wins, and the other-skill loop runs after this one, so a
                // flagged other skill overrides the main one.
                if (data.getFlag().equals("1")) {
                    selectedIndusId = data.getId();
                    selectedIndusName = data.getName();
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("g_id", data.getG_id());
                    obj.put("indus_pid", data.getIndus_pid());
                    obj.put("indus_id", data.getId());
                    obj.put("flag", data.getFlag());
                    skillArr.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        for (IndustryThirdData data : otherSkillAdapter.getItems()) {
            if (!data.getG_id().equals("-1")) {
                if (data.getFlag().equals("1")) {
                    selectedIndusId = data.getId();
                    selectedIndusName = data.getName();
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("g_id", data.getG_id());
                    obj.put("indus_pid", data.getIndus_pid());
                    obj.put("indus_id", data.getId());
                    obj.put("flag", data.getFlag());
                    skillArr.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // On success the server message is shown and the screen closes; on failure the dialog
        // closes and the error is shown.
        showLoadingProgressDialog();
        repository.updateSkills(selectedGids, skillArr.toString(), baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus()) {
                ToastUtils.show(baseBean.getMsg());
                finish();
            }

            return null;
        }, exception -> {
            dissprogressDialog();
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        // A retry goes back to the loading state before loading the skill data again.
        loadSkillData();
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String otherCode) {
        dissprogressDialog();
        // Request id 1 is the one sent by requestIndustryData; a failure switches the state layout
        // to its network error view.
        switch (requestId) {
            case 1:
                stateLayout.loadNetError();
                break;
            default:
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String json, String otherCode, HttpResult.HttpResultLoadState loadState, String serveTime) {
        dissprogressDialog();
        // Status and message are read from the raw JSON before the request id decides what to do.
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        switch (requestId) {
            case 2:
                showToast(msg);
                if (status == 1) {
                    // A successful request 2 saves the last flagged skill id and name to shared
                    // storage and returns result 122 to the caller.
                    SharedManager.getInstance(this).setIndusId(selectedIndusId);
                    SharedManager.getInstance(this).setIndusIdName(selectedIndusName);
                    setResult(122);
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onItemClick(int position) {
        //移除选中主营
        if (position != 0) {
            // A click on a real main skill removes it and refreshes the counts; slot 0 opens the
            // chooser.
            mainSkillAdapter.removeItem(position);
            updateSummaryText();
        } else {
            if (mainSkillAdapter.getCount() > 0) {
                lastMainItem = mainSkillAdapter.getSelectedItem();
            }
            selectedGids = new ArrayList<String>();
            for (int i = 0; i < industryAdapter.getChosenItems().size(); i++) {
                selectedGids.add(industryAdapter.getChosenItems().get(i).getId());
            }
            // The chooser needs at least one chosen industry, so without one a toast is shown
            // instead.
            if (selectedGids.size() < 1) {
                ToastUtils.show("请先选择入驻行业");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, ChooseIndustryThirdActivity.class);
            intent.putExtra("skill_select", industryAdapter.getChosenItems());
            intent.putExtra("skill", mainSkillAdapter.getItems());
            intent.putExtra("select_num", 1);
            intent.putExtra("gids", selectedGids);
            // Unlike the add button, this path also passes type 1 to the chooser; both paths
            // return as request 201.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 201);
        }
    }
}
