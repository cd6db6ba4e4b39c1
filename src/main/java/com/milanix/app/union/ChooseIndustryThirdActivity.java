/*
 * Lets the user pick child items grouped under expandable industry headings, up to a limit passed
 * in, and hands the picks back to the caller. initData reads the intent extras, and initView binds
 * the adapter, wires the save button and starts loadIndustries. The success callback builds the
 * group and child lists, drops any child named like excludeName, and pre-marks the children that
 * match the incoming skill list. onChildClick toggles a child while keeping selectedCount and
 * selectedItems in step. onGroupClick keeps at most one group expanded through expandedGroupIndex.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.milanix.app.union.adapter.IndustryThirdAdapter;
import com.milanix.app.union.model.IndustryThirdData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ClassSkillBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChooseIndustryThirdActivity extends BaseAsyncActivity implements       ExpandableListView.OnGroupClickListener,
    ExpandableListView.OnChildClickListener{
  /**
   * Groups shown by the adapter; each group's getDatas() holds its choosable children, and it is
   * filled only by loadIndustries.
   */
  private ArrayList<IndustryThirdData> industryDataList;
  private IndustryThirdAdapter industryAdapter;
  private ExpandableListView expandableListView;
  /**
   * Position of the one expanded group, or -1 when no group has been opened by a tap.
   */
  private int expandedGroupIndex = -1;
  /**
   * Changed together with selectedItems in each place that updates either, so it counts the chosen
   * children.
   */
  public int selectedCount = 0;
  private final MyRepository repository = new MyRepository();
  /**
   * Upper bound on chosen children, from "select_num"; it defaults to 0, so without that extra
   * every new pick is refused.
   */
  public int selectNum;
  private ArrayList<String> selectedGids = new ArrayList<>();
  /**
   * Previously chosen items from the "skill" extra; a group is matched by its indus_pid and a
   * child by its id.
   */
  ArrayList<IndustryThirdData> skillItems;
  public ArrayList<IndustryThirdData> selectedItems;
  int selectType = 1;
  /**
   * When non-empty, a child whose name equals this exactly is left out of its group.
   */
  String excludeName = "";

  @Override
  protected int setContentView() {
    return R.layout.activity_industry_choose_third;
  }

  @Override
  protected void initData(Bundle mSavedInstanceState) {
    // The repository observes this lifecycle until onDestroy removes it.
    getLifecycle().addObserver(repository);
    industryDataList = new ArrayList();
    Map<String, Integer> industryNums = new HashMap<>();
    selectedItems = new ArrayList<>();
    industryAdapter = new IndustryThirdAdapter(this);
    selectNum = getIntent().getIntExtra("select_num", 0);
    skillItems = getIntent().getParcelableArrayListExtra("skill");
    selectedGids = getIntent().getStringArrayListExtra("gids");
    selectType = getIntent().getIntExtra("type", 2);
    excludeName = getIntent().getStringExtra("zyjn");
  }

  @Override
  protected void initView() {
    setTitleText(getString(R.string.industry_attribute));
    expandableListView = (ExpandableListView) findViewById(R.id.expand_list);
    expandableListView.setAdapter(industryAdapter);
    // The list is still empty here; the same list object is filled and pushed again when
    // loadIndustries succeeds.
    industryAdapter.replaceGroups(industryDataList);
    expandableListView.setOnGroupClickListener(this);
    expandableListView.setOnChildClickListener(this);
    findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        // The caller receives the current selectedItems under "arrayList" with result code 101.
        intent.putExtra("arrayList", ChooseIndustryThirdActivity.this.selectedItems);
        if (selectType == 2) {
          setResult(101, intent);
        } else
        setResult(101, intent);
        finish();
      }
    });
    // Called last, because its callback uses industryAdapter, which must already be bound to the
    // list view.
    loadIndustries();
  }

  @Override
  protected void singleLogin() {
    SingleLoginHelper.handleSingleLogin(this, "");
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    getLifecycle().removeObserver(repository);
  }

  @Override
  protected void onR2BtnClick() {

  }

  /**
   * Asks the repository for the groups of selectedGids; both callbacks dismiss the progress
   * dialog, and only the success one changes the lists.
   */
  public void loadIndustries() {
    repository.getClassSkills(selectedGids, new Function1<BaseBean<? extends ClassSkillBean>, Unit>() {
      @Override
      public Unit invoke(BaseBean<? extends ClassSkillBean> appVersionBaseBean) {
        dissprogressDialog();
        // A false status or a null industry list leaves the lists as they were.
        if (appVersionBaseBean.getStatus() && appVersionBaseBean.getData().getIndustryX() != null) {
          for (int i = 0; i < appVersionBaseBean.getData().getIndustryX().size(); i++) {
            IndustryThirdData industryThirdData = new IndustryThirdData();
            // Ids are turned into strings with "" + so that the equals checks below compare
            // strings.
            industryThirdData.setId("" + appVersionBaseBean.getData().getIndustryX().get(i).getIndusId());
            industryThirdData.setIndus_pid("" + appVersionBaseBean.getData().getIndustryX().get(i).getIndusPid());
            industryThirdData.setG_id("" + appVersionBaseBean.getData().getIndustryX().get(i).getGid());
            industryThirdData.setName(appVersionBaseBean.getData().getIndustryX().get(i).getName());
            industryThirdData.setChoose(false);
            industryThirdData.setFlag("2");
            ArrayList<IndustryThirdData> industrySecondDataListUni = new ArrayList<>();
            for (int part = 0; part < appVersionBaseBean.getData().getIndustryX().get(i).getChild().size(); part++) {
              IndustryThirdData industryThirdDataUni = new IndustryThirdData();
              industryThirdDataUni.setName(appVersionBaseBean.getData().getIndustryX().get(i).getChild().get(part).getName());
              industryThirdDataUni.setG_id("" + appVersionBaseBean.getData().getIndustryX().get(i).getChild().get(part).getGid());
              industryThirdDataUni.setIndus_pid("" + appVersionBaseBean.getData().getIndustryX().get(i).getChild().get(part).getIndusPid());
              industryThirdDataUni.setId("" + appVersionBaseBean.getData().getIndustryX().get(i).getChild().get(part).getIndusId());
              industryThirdDataUni.setFlag("2");
              // Example: with excludeName "A" and children "A" and "B", only "B" is kept; an empty
              // excludeName keeps both.
              if (!TextUtils.isEmpty(excludeName)) {
                if (!excludeName.equals(industryThirdDataUni.getName())) {
                  industrySecondDataListUni.add(industryThirdDataUni);
                }
              } else {
                industrySecondDataListUni.add(industryThirdDataUni);
              }
            }
            industryThirdData.setDatas(industrySecondDataListUni);
            industryDataList.add(industryThirdData);
          }

          //标记传入的已选技能
          if (skillItems != null && skillItems.size() > 0) {
            // For skill {id "12", indus_pid "3"}, group "3" has its num go from 0 to 1, its child
            // "12" is chosen, and selectedCount goes from 0 to 1.
            for (IndustryThirdData skillItem : skillItems) {
              for (IndustryThirdData industryData : industryDataList) {
                if (industryData.getId().equals(skillItem.getIndus_pid())) {
                  industryData.setNum(industryData.getNum() + 1);
                  for (IndustryThirdData childData:industryData.getDatas()){
                    if (childData.getId().equals(skillItem.getId())){
                      childData.setChoose(true);
                      selectedCount++;
                      selectedItems.add(childData);
                    }
                  }
                }
              }
            }
          }
          industryAdapter.replaceGroups(industryDataList);
        }
        return null;
      }
    }, new Function1<ApiException, Unit>() {
      @Override
      public Unit invoke(ApiException e) {
        dissprogressDialog();
        // The list stays as it was; only the error message is shown.
        ToastUtils.show(e.getErrorMessage());
        return null;
      }
    });
  }

  @Override
  public void onRequestSuccess(int type, String taskId, String Action, HttpResult.HttpResultLoadState resultLoadState, String result) {

  }

  @Override
  public void onRequestFail(int type, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState resultLoadState, String message) {

  }

  @Override
  public void onBackPressed() {
    // Back asks for confirmation first; ok finishes with no result set, and cancel keeps the
    // screen open.
    new EpDialog(ChooseIndustryThirdActivity.this, getString(R.string.hint), getString(R.string.modify_unsave),
        getString(R.string.exit), true, new EpDialog.CommonDialogListener() {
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
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // A chosen child is always released. A new pick is refused once selectedCount reaches
    // selectNum: with selectNum 3 and three chosen, a fourth tap only shows the hint.
    if (industryDataList.get(groupPosition).getDatas().get(childPosition).isChoose()) {
      industryAdapter.setChildChosen(groupPosition, childPosition, false);
      selectedCount--;
      selectedItems.remove(industryAdapter.getChildData(groupPosition, childPosition));
    } else {
      if (selectedCount >= selectNum) {
        showToast(getString(R.string.hint_max_choose));
      } else {
        selectedCount++;
        industryAdapter.setChildChosen(groupPosition, childPosition, true);
        selectedItems.add(industryAdapter.getChildData(groupPosition, childPosition));
      }
    }
    // False leaves the click unconsumed.
    return false;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    // Example: with group 1 open, a tap on group 4 closes 1 and opens 4; a second tap on 4 closes
    // it and resets the index to -1.
    if (expandedGroupIndex == groupPosition) {
      //如果点击的group已展开，则合上并设置expandedGroupIndex为-1
      expandedGroupIndex = -1;
      expandableListView.collapseGroup(groupPosition);


      // True consumes the click, so the list does not also toggle the group on its own.
      return true;
    }

    //关闭已展开的group
    expandableListView.collapseGroup(expandedGroupIndex);

    //展开所点击的group
    expandableListView.expandGroup(groupPosition);
    // Brings the newly expanded group into view.
    expandableListView.setSelectedGroup(groupPosition);

    //将当前group的下标标记为已展开状态
    expandedGroupIndex = groupPosition;
    return true;
  }


}
