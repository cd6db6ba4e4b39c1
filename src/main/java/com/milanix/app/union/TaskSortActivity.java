/*
 * Lets the user pick a three-level category and returns it to the caller. The category JSON is
 * loaded and the first entry at each level is dropped. The remaining top-level groups fill a grid,
 * paired with icons from the myservice category items. Tapping a group swaps the grid for an
 * expandable list of its second-level groups, and tapping a third-level child returns its ids,
 * name and prices with result code 100. When the intent carries a previous selection,
 * showChildSelection opens the list directly on that child, and back from the list returns to the
 * grid.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.milanix.app.union.adapter.TaskSortAdapter;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.app.union.parser.IndusDataLoader;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.SDCardUtil;

import com.milanix.app.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSortActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ExpandableListView expandableListView;
    private TaskSortAdapter sortAdapter;
    private SimpleAdapter gridAdapter;
    private List<Map<String, Object>> gridData;
    private List<IndusData> indusList;

    private String gId;
    private String indusPid;
    private String indusId;
    private boolean hasTwoList = false;
    private int expandedGroup;

    /**
     * Category data arrives through a file callback; on failure only a toast is shown and the
     * screen stays open.
     */
    private void loadIndusData() {
        IndusDataLoader.loadIndusJson(this, new SDCardUtil.FileCallback() {
            @Override
            public void onFail() {
                showToast("数据异常，请退出重试");
            }

            @Override
            public void onSuccess(String indusData) {
                parseIndusData(indusData);

            }
        });
    }

    /**
     * Shared by the file callback and onRequestSuccess. It dismisses the dialog shown in initData
     * and builds the grid data, finishing the screen when no categories remain.
     */
    private void parseIndusData(String indusData) {
        dissprogressDialog();
        try {
            List<IndusDataLoader.CategoryItem> filters =
                    IndusDataLoader.parseCategoryItems(IndusDataLoader.PageType.myservice, indusData);

            //解析数据
            indusList = IndusDataLoader.parseIndusList(indusData);

            // The first entry is removed at every level, top, second and third. As a result, grid
            // item i corresponds to filter entry i + 1, so grid item 0 uses filters.get(1).
            if (indusList.size() > 0) {
                indusList.remove(0);
                for (IndusData item : indusList) {
                    item.getTwoList().remove(0);
                    List<IndusData.Two> two = item.getTwoList();
                    for (int i = 0; i < two.size(); i++) {
                        two.get(i).getThreeList().remove(0);
                    }
                }
                //展开已选
                if (!TextUtil.isEmpty(gId) && !TextUtil.isEmpty(indusPid) && !TextUtil.isEmpty(indusId) && !gId.equals("0")) {
                    showChildSelection(indusList);
                }
                for (int i = 0; i < indusList.size(); i++) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("image", filters.get(i + 1).getImage());
                    // Every grid label except the last gets the tv_category suffix.
                    if (i < indusList.size() - 1) {
                        item.put("text", indusList.get(i).getG_name() + getString(R.string.tv_category));
                    } else {
                        item.put("text", indusList.get(i).getG_name());
                    }
                    gridData.add(item);
                }
                gridAdapter.notifyDataSetChanged();
            } else {
                showToast(getString(R.string.task_load_fail));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据异常，请退出重试");
        }
    }


    /**
     * Finds the top-level group whose id equals gId and loads its second-level list into the
     * adapter. 999 is the adapter's not-found result. If the group, second-level entry or
     * third-level entry is missing, the grid is shown instead. Otherwise the matching group is
     * expanded, the child is marked selected, and the list replaces the grid.
     */
    private void showChildSelection(List<IndusData> indusData) {
        for (int i = 0; i < indusData.size(); i++) {
            if (indusData.get(i).getG_id().equals(gId)) {
                sortAdapter.setGroups(indusData.get(i).getTwoList());
                hasTwoList = true;
                break;
            }
        }

        if (!hasTwoList) {
            gridView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            return;
        }
        //999表示未找到
        int twoIndex = sortAdapter.findTwoIndex(indusPid);
        if (twoIndex == 999) {
            gridView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            return;
        }
        // Expanding also fires the expand listener, which records twoIndex in expandedGroup.
        expandableListView.expandGroup(twoIndex);

        int threeIndex = sortAdapter.findThreeIndex(indusPid, indusId);
        if (threeIndex == 999) {
            gridView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            return;
        }

        sortAdapter.selectThree(twoIndex, threeIndex);
        expandableListView.setSelectedChild(twoIndex, threeIndex, true);
        expandableListView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * The adapters are created here so that initView can attach them. The progress dialog shown
     * here stays up until parseIndusData runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        gId = getIntent().getStringExtra("g_id");
        indusPid = getIntent().getStringExtra("indus_pid");
        indusId = getIntent().getStringExtra("indus_id");

        gridData = new ArrayList<>();
        indusList = new ArrayList<>();

        String[] from = new String[]{"image", "text"};
        int[] to = new int[]{R.id.image, R.id.text};

        gridAdapter = new SimpleAdapter(this, gridData, R.layout.item_grid, from, to);
        sortAdapter = new TaskSortAdapter(this);
        showLoadingProgressDialog();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.tv_release_catogery));

        gridView = findViewById(R.id.task_sort_gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        expandableListView = findViewById(R.id.task_sort_listview);
        expandableListView.setAdapter(sortAdapter);

        // Only one group stays open: expanding group 3 while group 1 is open collapses group 1.
        // expandedGroup starts at 0.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (expandedGroup != groupPosition) {
                    expandableListView.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;
            }
        });
        // The returned recommended_price comes from the second-level group, while price comes from
        // the child's own recommended price. Result code 100 is set before the screen finishes.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                IndusData.Two.Three child =
                        (IndusData.Two.Three) sortAdapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent();
                intent.putExtra("g_id", child.getG_id());
                intent.putExtra("indus_pid", child.getIndus_pid());
                intent.putExtra("indus_id", child.getIndus_id());
                intent.putExtra("indus_name", child.getIndus_name());
                IndusData.Two group =
                        (IndusData.Two) sortAdapter.getGroup(groupPosition);
                intent.putExtra("recommended_price", group.getRecommended_price());
                intent.putExtra("price", child.getRecommended_price());
                setResult(100, intent);
                finish();
                return false;
            }
        });

        loadIndusData();
        FrameLayout leftIcon = findViewById(R.id.left_icon);
    }

    /**
     * Back from the list collapses the open group and returns to the grid; only back from the grid
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (expandableListView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.VISIBLE);
            expandableListView.collapseGroup(expandedGroup);
            expandableListView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * The grid position indexes indusList directly, because the grid data was built in the same
     * order. Groups without second-level entries ignore the tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (indusList.get(position).getTwoList() != null && indusList.get(position).getTwoList().size() > 0) {
            sortAdapter.setGroups(indusList.get(position).getTwoList());
            expandableListView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Any failed request closes the screen after showing its message.
     */
    @Override
    public void onRequestFail(int requestId, HttpResultStatus failStatus,
                              HttpResultLoadState loadState, String failMessage) {
        dissprogressDialog();
        showToast(failMessage);
        this.finish();
    }

    /**
     * Only request id 1 is handled, and its result is parsed the same way as the file data.
     */
    @Override
    public void onRequestSuccess(int requestId, String result, String data, HttpResultLoadState loadState, String message) {
        if (requestId == 1) {
            parseIndusData(result);
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.task_sort;
    }
}
