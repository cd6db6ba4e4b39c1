/*
 * Shows the user's albums as a paged list fetched from the server, with a header row that opens
 * the album editor and a title button that prompts for a new album name. Each TaskApi call carries
 * a request ID and this activity's hashCode, and onRequestSuccess and onRequestFail switch on that
 * ID: 1 is the list, 2 is an add, and 3 and 4 go to the delete and rename handlers. The album and
 * case events in onMessageEvent reload the list from page 0. pageIndex is the last page loaded, so
 * load-more asks for the next page and only a non-empty load-more result advances it.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.milanix.app.union.adapter.CateAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CateData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表
 */

public class CateListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener {
    private CateAdapter cateAdapter;
    private SwipeMenuListView listView;
    private WkRelativeLayout stateLayout;
    /**
     * Read by handleDeleteResult and handleRenameResult as the adapter index of the album that the
     * delete or rename result applies to.
     */
    private int deletePosition;
    private int editPosition;

    /**
     * Holds the name from the create dialog until the add request returns. handleAddResult then
     * sets its cate_id and inserts it at the top of the list.
     */
    private CateData currentCate;//新建的相册
    /**
     * Zero-based index of the last page shown. A first load resets it to 0, and each non-empty
     * load-more adds 1.
     */
    private int pageIndex = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. Without it, onMessageEvent never receives
        // the album and case events that refresh this list.
        EventBusUtils.register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.cate_activity;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.my_case_album));
        setR3BtnTextAndColor("草稿箱", getResources().getColor(R.color.dialog_red_btn_bg_hl));
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkLayout);
        stateLayout.setOnReTryListener(this);
        // Load-more stays off until a first page arrives and its row count shows that more albums
        // remain.
        listView.setLoadEnable(false);

        // The header becomes a list row, so item positions no longer match adapter indexes (see
        // onItemClick).
        addHeaderButton();
        cateAdapter = new CateAdapter(this);
        listView.setAdapter(cateAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int i, SwipeMenu menu, int index) {
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Turns the list position into an adapter index by skipping the two rows ahead of
                // the albums, one of them the header added above. For example, pos 2 maps to the
                // first album at index 0. A tap on a row ahead of the albums gives a negative
                // index, and any exception from getCate or from the launch is only logged.
                int id = pos - 2;
                try {
                    Intent intent = new Intent(CateListActivity.this, CaseListActivity.class);
                    intent.putExtra("cate", cateAdapter.getCate(id));
                    intent.putExtra("catePosition", id);
                    // onActivityResult is empty, so nothing CaseListActivity returns is handled
                    // there. This list refreshes only through the event cases in onMessageEvent.
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded. pageIndex changes only when that
                // page arrives with items, so a failed load-more can simply be retried.
                loadCates(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        loadCates(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        try {
            // Every listed album or case change throws away the current list and reloads page 0
            // with the loading state shown, rather than patching single rows.
            switch (event.getCode()) {
                case EventBusConfig.ADD_ALBUM_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.EDIT_ALBUM_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.DELETE_ALBUM_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.ADD_CASE_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.EDIT_CASE_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.DELETE_CASE_SUCCESS:
                    onReTryClick();
                    break;
                case EventBusConfig.MOVE_CASE_SUCCESS:
                    onReTryClick();
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onR2BtnClick() {
        new EpDialog(this, "", getString(R.string.create_case_tips), null, getString(R.string.please_enter_name_err_hits), new EpDialog.CommonEditDialogListener() {
            @Override
            public void ok(EpDialog dialog, String value) {
                if (value == null)
                    return;
                // Names must be 2 to 20 characters. A 1-character or 21-character name only shows
                // the hint, and the dialog stays open for another try.
                if (value.length() > 20 || value.length() < 2) WKToast.show(CateListActivity.this, getString(R.string.please_enter_name_err_hits));
                else {
                    dialog.cancel();
                    // currentCate must be set before addCate, because handleAddResult fills in the
                    // server ID on this same object.
                    currentCate = new CateData();
                    currentCate.setCate_name(value);
                    addCate(value);
                }

            }

            @Override
            public void cancel(EpDialog dialog) {
            }
        }).show();
    }

    @Override
    protected void onR3BtnClick() {
        //草稿箱
        UIHelperUtil.startActivity(this, new Intent(this, CaseDraftActivity.class));

    }

    /**
     * 添加
     *
     * @param name
     */
    private void addCate(String name) {
        showLoadingProgressDialog();
        // Request ID 2 sends the response to handleAddResult. The progress dialog shown above is
        // dismissed there, or in onRequestFail.
        TaskApi.addCate(name, 2, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //加载专辑列表
    private void loadCates(int pageIndex, HttpResult.HttpResultLoadState status) {
        // Only a first load swaps the screen to the loading state. A load-more keeps the current
        // rows visible.
        if (status == HttpResult.HttpResultLoadState.FISTLOAD)
            stateLayout.loadState();
        // Request ID 1 sends the result to the list branch of onRequestSuccess, with the load
        // state passed back so that branch can tell replacing from appending.
        TaskApi.getCateList(pageIndex, status, 1, hashCode());
    }


    //添加头部按钮
    private void addHeaderButton() {
        View addCate = LayoutInflater.from(this).inflate(R.layout.set_cate_header, null);
        LinearLayout mAddCate = (LinearLayout) addCate.findViewById(R.id.ll_cate_bg);
        mAddCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CateListActivity.this, CaseAlbumEditActivity.class);
                // Request code 11 has no handling in the empty onActivityResult. A new album
                // reaches this list only through the event-bus reload.
                UIHelperUtil.startActivityForResult(CateListActivity.this, intent, 11);
            }
        });
        listView.addHeaderView(addCate);
    }


    @Override
    public void onReTryClick() {
        // Shows the loading state and reloads from page 0. Used by the retry button on a failed
        // first load and by every refresh event.
        stateLayout.loadState();
        loadCates(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestID, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        // Every failure dismisses the progress dialog and shows the error. Only a list failure (ID
        // 1) also ends the load-more spinner, and only a failed first load switches to the fail
        // layout, whose retry calls onReTryClick.
        dissprogressDialog();
        WKToast.show(this, errorMsg);
        switch (requestID) {
            case 1:
                listView.stopLoadMore();
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestID, String result, String module, HttpResult.HttpResultLoadState loadState, String date) {
        // For the list request the msg field carries the server's total album count, not a text
        // message.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestID) {
            case 1:
                List<CateData> cates_list = GsonUtil.parseList(JsonUtil.getDataArrayJson(result), CateData.class);
                // Stays -1 when msg cannot be parsed as a number, and that value is what
                // canLoadMore then receives.
                int rowCount = -1;
                if (status == 1 && cates_list != null && cates_list.size() > 0) {
                    try {
                        rowCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // A first load replaces all rows and resets the page counter. For example,
                        // after pages 0 to 2 were shown, a refresh leaves pageIndex at 0.
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        cateAdapter.setCates(cates_list);
                    } else {
                        cateAdapter.addCates(cates_list);
                        pageIndex++;
                    }

                    listView.stopLoadMore();
                    // Load-more is re-enabled from the loaded row count and the server total. For
                    // example, with 20 rows loaded out of 35, WKStringUtil.canLoadMore decides
                    // whether another page is fetched.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(cateAdapter.getCount(), rowCount));
                } else {
                    // The server failed or sent no albums. On a first load this shows an empty
                    // list and turns load-more off. On a load-more the rows stay as they are, and
                    // the toast is the server message when status is not 1, or the no-more message
                    // otherwise.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        cateAdapter.setCates(new ArrayList<CateData>());
                        listView.stopLoadMore();
                        listView.setLoadEnable(false);
                    } else {
                        listView.stopLoadMore();
                        if (status != 1)
                            WKToast.show(this, msg);
                        else
                            WKToast.show(this, getString(R.string.no_more_people));
                    }
                }
                break;

            case 2://添加相册成功
                handleAddResult(result);
                break;
            case 3://删除
                handleDeleteResult(result);
                break;
            case 4:
                handleRenameResult(result);
                break;
        }

    }

    //添加相册处理
    private void handleAddResult(String result) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(result);
            // optInt gives 0 when status is missing, so a response without it counts as a failure
            // and shows its msg.
            int status = object.optInt("status");
            if (status == 1) {
                JSONObject info = object.optJSONObject("data");
                int cate_id = info.optInt("cate_id");
                currentCate.setCate_id(cate_id);
                currentCate.setCount_case(0);
                // The new album goes first with zero cases, and loadSuccess clears an empty or
                // failed state left from before.
                cateAdapter.addCateFirst(currentCate);
                stateLayout.loadSuccess();
            } else WKToast.show(this, object.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除相册处理
    private void handleDeleteResult(String result) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if (status == 1) {
                // Removes the row at deletePosition. If that was the last album, the no-data
                // layout replaces the list.
                cateAdapter.removeCate(deletePosition);
                if (cateAdapter.getCount() == 0)
                    stateLayout.loadNoData();
            } else WKToast.show(this, object.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //相册改名处理
    private void handleRenameResult(String result) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if (status == 1) {
                WKToast.show(this, getString(R.string.cate_rename_success));
                // The new name is taken from currentCate, so currentCate must hold the renamed
                // album's name when this result arrives.
                cateAdapter.setCateName(editPosition, currentCate.getCate_name());
            } else WKToast.show(this, object.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
