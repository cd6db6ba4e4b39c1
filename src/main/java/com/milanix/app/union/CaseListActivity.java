/*
 * Shows the cases of one album in a two-column staggered grid, with a header and a load-more
 * footer, and offers a manage mode in which cases can be selected and then deleted or moved to
 * another album. The album arrives as the "cate" intent extra in initData, which must run before
 * initView because the header and the first load both read it. Each network call goes through
 * TaskApi with a request code: 1 loads cases, 2 deletes, 3 fetches albums and 4 moves. The
 * response comes back to onRequestSuccess or onRequestFail, which branch on that code. Selection
 * lives in each item's isSelect flag and in the selectedTotal counter, and events posted from
 * other screens trigger reloads or count updates here.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.AlbumSelectDialog;
import com.milanix.app.union.parser.CaseListParser;
import com.milanix.app.union.model.AlbumData;
import com.milanix.app.union.model.CaseItemData;
import com.milanix.app.union.model.CateData;
import com.milanix.app.union.model.EventBusEntity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen controller that also acts as the retry listener of the load-state layout and as the click
 * listener of the move and delete buttons in the select bar.
 */
public class CaseListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, View.OnClickListener {

    /**
     * Backing list handed to the CommonAdapter; it is only changed in place (clear, addAll,
     * iterator remove), so the adapter keeps seeing the same list object.
     */
    private List<CaseItemData> caseList = new ArrayList<>();
    private WkRelativeLayout loadStateLayout;
    private RecyclerView recyclerView;
    private CateData cate;
    /**
     * Zero-based index of the last page loaded. Load-more asks for page + 1, and this only
     * advances once that request succeeds, so a failed load-more is asked for again with the same
     * number.
     */
    private int page = 0;
    private View footerView;
    private LinearLayout loadingFooter;
    private LinearLayout loadMoreFooter;
    private LinearLayout noMoreFooter;
    /**
     * Set when a load-more request starts and cleared when request code 1 succeeds or fails; while
     * it is set, further load-more triggers are ignored.
     */
    private boolean loading;
    /**
     * Outermost adapter in the chain, so every notifyDataSetChanged call goes through this wrapper
     * rather than the inner adapter.
     */
    private LoadMoreWrapper loadMoreWrapper;

    private LinearLayout selectBar;
    private boolean manageMode;//是否为管理模式
    private LinearLayout emptyView;
    private TextView selectedCountView;
    private TextView moveButton;
    private TextView deleteButton;
    private TextView albumNameView;
    private TextView addCaseView;
    private TextView caseCountView;
    private LinearLayout editAlbumView;
    /**
     * Number of items currently flagged with isSelect == 1. It changes by one per tap, is kept
     * from dropping below zero, and is reset to zero after a successful delete or move.
     */
    private int selectedTotal = 0;
    /**
     * Read from the intent and handed back unchanged in onBackPressed so the caller can tell which
     * album the result belongs to.
     */
    private int catePosition;
    private int initialCaseCount;
    /**
     * Cached move targets, null until request 3 succeeds. ADD_ALBUM_SUCCESS sets it back to null
     * so the next move fetches the list again.
     */
    private List<AlbumData> albums;
    /**
     * Comma-joined case ids, for example "5,12" when cases 5 and 12 are selected. It is built just
     * before a delete or move request and read again in that request's success branch to remove
     * the same items from the list.
     */
    private String selectedIds = "";
    /**
     * Built once on first use with the albums list of that moment, then reused; it is dropped
     * together with albums when an album is added.
     */
    private AlbumSelectDialog albumMoveDialog;


    /**
     * Collects the ids of flagged items into selectedIds and asks for confirmation before
     * deleting; nothing is sent until the positive button is pressed. With no selection it shows a
     * toast and returns.
     */
    private void confirmDeleteCases() {
        if (caseList == null || cate == null)
            return;
        if (selectedTotal <= 0) {
            showToast("请选择案例");
            return;
        }
        selectedIds = "";
        for (CaseItemData caseItemData : caseList) {
            if (caseItemData.isSelect == 1) {
                if (!TextUtils.isEmpty(selectedIds)) {
                    selectedIds += ",";
                }
                selectedIds += caseItemData.getCase_id();
            }
        }
        // Guards the case where the counter is positive but the scan finds no flagged item, so no
        // request is ever sent with an empty id string.
        if (TextUtils.isEmpty(selectedIds)) {
            showToast("请选择案例");
            return;
        }
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("删除后案例数据将不存在，确定删除这" + selectedTotal + "篇案例吗？");
        // Confirming sends the delete with the ids captured above and the current album id.
        builder.setPositiveButton(2131690361, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCases(selectedIds, cate.getCate_id());
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Custom1Dialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Request code 2 sends the reply to the delete branch of onRequestSuccess; hashCode() tags the
     * request with this activity instance.
     */
    private void deleteCases(String ids, int cateId) {
        showLoadingProgressDialog();
        TaskApi.deleteCases(ids, cateId, 2, hashCode());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only a first load switches the state layout to its loading view; a load-more keeps the list
     * visible and relies on the footer instead.
     */
    private void loadCases(int cateId, int p, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadStateLayout.loadState();
        }
        TaskApi.loadCases(cateId, p, state, 1, hashCode());
    }

    /**
     * Builds the header row that sits above the grid: album name, case count, an add-case link and
     * an edit-album link. It reads cate, so it must run after initData has set it.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.head_case_list, null);
        albumNameView = view.findViewById(R.id.tv_album_name);
        caseCountView = view.findViewById(R.id.tv_case_count);
        addCaseView = view.findViewById(R.id.tv_add_case);
        addCaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the case editor with empty name and description, so a new case is created
                // in this album.
                Intent intent = new Intent(CaseListActivity.this, CaseEditActivity.class);
                intent.putExtra("cate_id", String.valueOf(cate.getCate_id()));
                intent.putExtra("cate_name", cate.getCate_name());
                intent.putExtra("case_name", "");
                intent.putExtra("case_desc", "");
                startActivity(intent);
            }
        });
        editAlbumView = view.findViewById(R.id.ll_album_edit);
        emptyView = view.findViewById(R.id.ll_empty);
        editAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CaseListActivity.this, CaseAlbumEditActivity.class);
                intent.putExtra("cate_id", cate.getCate_id());
                UIHelperUtil.startActivity(CaseListActivity.this, intent);
            }
        });

        albumNameView.setText(cate.getCate_name());
        caseCountView.setText(cate.getCount_case() + "篇案例");
        // An album with id 0 offers neither adding nor editing, so both links stay hidden; later
        // code only toggles them when the id is non-zero.
        if (cate.getCate_id() == 0) {
            addCaseView.setVisibility(View.GONE);
            editAlbumView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Chains the adapters: CommonAdapter over caseList, wrapped by HeaderAndFooterWrapper to add
     * the header, wrapped by LoadMoreWrapper to add the footer. The header shifts outer positions
     * by one, which is why notifications go to the outer wrapper.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Two spans; orientation 1 is RecyclerView's vertical constant, so the columns scroll
        // vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        CommonAdapter commonAdapter = new CommonAdapter<CaseItemData>(this, R.layout.adapter_homepage_demo, caseList) {
            @Override
            protected void convert(ViewHolder holder, CaseItemData item, int position) {
                // Outside manage mode a tap opens the case detail. Inside it, the tap flips the
                // item's flag and moves the counter by one: selecting two items and then
                // unselecting one leaves 1.
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //非管理模式 点击查看详情
                        if (!manageMode) {
                            CaseDetailActivity.newInstance(CaseListActivity.this, "", String.valueOf(item.getCase_id()));
                        } else {
                            if (item.isSelect == 1) {
                                item.isSelect = 0;
                                selectedTotal--;
                            } else {
                                item.isSelect = 1;
                                selectedTotal++;
                            }
                            if (selectedTotal < 0) {
                                selectedTotal = 0;
                            }
                            selectedCountView.setText("" + selectedTotal);
                            // Rebinds all rows so the tapped item's select icon redraws from its
                            // new flag.
                            loadMoreWrapper.notifyDataSetChanged();
                        }
                    }
                });
                ImageView iv_content = holder.getView(R.id.iv_content);
                GlideImageLoad.loadFitCenterImage(mContext, item.getCase_pic(), iv_content);
                if (item.getCheck_status() == 2) {
                    holder.getView(R.id.iv_statu).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_statu).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_title, item.getCase_name());
                holder.setText(R.id.tv_content, item.getCase_desc());
                // Keeps the first ten characters of the date string. If the value is shorter or
                // null, the exception is caught and the raw value is shown instead.
                try {
                    holder.setText(R.id.tv_time, item.getCate_date().substring(0, 10));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.tv_time, item.getCate_date());
                }

                holder.setText(R.id.tv_read, "88");

                // The select indicator is only visible in manage mode and shows the on or off
                // image from the item's flag.
                if (manageMode) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    if (item.isSelect == 1) {

                        ((ImageView) (holder.getView(R.id.iv_select))).setImageResource(R.drawable.ic_case_list_select_on);
                    } else {
                        ((ImageView) (holder.getView(R.id.iv_select))).setImageResource(R.drawable.ic_case_list_select_off);

                    }
                } else {
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };


        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);
        View headerView = createHeaderView();
        headerAndFooterWrapper.addHeaderView(headerView);

        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);

        // One footer layout holds three sections: loading, more available and no more. The first
        // comes from the library's resources and is toggled separately from the other two.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_load_list, null);
        loadingFooter = (LinearLayout) footerView.findViewById(com.milanix.epwk_lib.R.id.ll_footer_content);
        loadMoreFooter = (LinearLayout) footerView.findViewById(R.id.ll_footer_more);
        noMoreFooter = (LinearLayout) footerView.findViewById(R.id.ll_footer_nomore);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page is only requested when the last reply indicated more items, which is what
                // makes the "more" footer visible, and no load is already in flight.
                if (loadMoreFooter.getVisibility() == View.VISIBLE && !loading) {
                    loading = true;
                    loadCases(cate.getCate_id(), (page + 1), HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_case_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to an empty CateData so later cate calls do not hit null when the extra is
        // missing.
        cate = getIntent().getParcelableExtra("cate");
        if (cate == null) {
            cate = new CateData();
        }
        // The starting count is kept here. onBackPressed returns the current count held in cate,
        // which reflects deletes, moves and additions.
        initialCaseCount = cate.getCount_case();
        catePosition = getIntent().getIntExtra("catePosition", 0);
        // Registration is paired with the unregister call in onDestroy; it lets onMessageEvent
        // receive events from the add, edit and delete screens.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.case_content));
        loadStateLayout = findViewById(R.id.loadstate_layout);
        loadStateLayout.setOnReTryListener(this);
        initRecyclerView();
        selectBar = findViewById(R.id.ll_select_bar);
        selectedCountView = findViewById(R.id.tv_select_count);
        moveButton = findViewById(R.id.tv_move_case);
        moveButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.tv_delete_case);
        deleteButton.setOnClickListener(this);
        loadCases(cate.getCate_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("catePosition", catePosition);
        intent.putExtra("length", cate.getCount_case());
        setResult(4, intent);
        finish();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
        if (requestCode == 1) {//请求作品列表的回调
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                loadStateLayout.loadFail();
            }
            loading = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_move_case:
                if (caseList == null || cate == null)
                    return;
                if (selectedTotal <= 0) {
                    showToast("请选择案例");
                    return;
                }
                // Builds selectedIds the same way as confirmDeleteCases, for use by the move
                // request and its success branch.
                selectedIds = "";
                for (CaseItemData caseItemData : caseList) {
                    if (caseItemData.isSelect == 1) {
                        if (!TextUtils.isEmpty(selectedIds)) {
                            selectedIds += ",";
                        }
                        selectedIds += caseItemData.getCase_id();
                    }
                }
                if (TextUtils.isEmpty(selectedIds)) {
                    showToast("请选择案例");
                    return;
                }
                // The first move fetches albums with request code 3, and that branch opens the
                // dialog itself; later moves reuse the cached list.
                if (albums == null) {
                    showLoadingProgressDialog();
                    TaskApi.loadAlbums(3, hashCode());
                } else {
                    showMoveAlbumDialog();
                }
                break;
            case R.id.tv_delete_case:
                confirmDeleteCases();
                break;
        }
    }

    private void showMoveAlbumDialog() {
        // Creates the dialog and its listener only once. Picking an album asks for confirmation,
        // and confirming sends request code 4 with the chosen album id and selectedIds.
        if (albumMoveDialog == null) {
            albumMoveDialog = new AlbumSelectDialog(this, albums);
            albumMoveDialog.setListener(new AlbumSelectDialog.AlbumSelectListener() {
                @Override
                public void onAlbumSelected(final int position) {
                    try {
                        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(CaseListActivity.this);
                        builder.setTitle("提示");
                        // position indexes the filtered albums list, which excludes id 0 and the
                        // current album, so it matches what the dialog was built from.
                        builder.setMessage("确定将这" + selectedTotal + "篇案例转移到" + albums.get(position).getCate_name() + "专辑下吗？");
                        builder.setPositiveButton(2131690361, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingProgressDialog();
                                TaskApi.moveCases(albums.get(position).getCate_id(), selectedIds, 4, CaseListActivity.this.hashCode());
                            }
                        });

                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        Custom1Dialog customDialog = builder.create();
                        customDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent(CaseListActivity.this, CaseAlbumEditActivity.class);
                    UIHelperUtil.startActivity(CaseListActivity.this, intent);
                }
            });
        }
        albumMoveDialog.show();
    }

    @Override
    public void onRequestSuccess(final int requestCode, String res, String param, HttpResult.HttpResultLoadState loadState, String msg) {
        int status = JsonUtil.getStatus(res);
        String message = JsonUtil.getMsg(res);
        switch (requestCode) {
            case 1:
                // A successful first load always leaves manage mode and restores the header to
                // show add-case rather than edit for non-zero album ids.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    setR3BtnText("管理");
                    manageMode = false;
                    if (cate.getCate_id() != 0) {
                        editAlbumView.setVisibility(View.GONE);
                        addCaseView.setVisibility(View.VISIBLE);
                    }
                }
                // Shows the loading footer and hides the empty view up front; the empty branch
                // below reverses this when the list turns out empty.
                loadingFooter.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                List<CaseItemData> myCaseList = CaseListParser.parseCaseList(res);
                if (status == 1 && myCaseList != null && myCaseList.size() > 0) {
                    // Stays -1 when the message is not a number; the value is passed with the list
                    // size to WKStringUtil.canLoadMore to decide which footer to show.
                    int length = -1;
                    try {
                        length = TypeConversionUtil.stringToInteger(message);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load replaces the list and resets page to 0. A load-more appends and
                    // advances page, so after the first and one extra page, page is 1.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        page = 0;
                        loadStateLayout.loadSuccess();
                        caseList.clear();
                        caseList.addAll(myCaseList);
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        page++;
                        caseList.addAll(myCaseList);
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                    if (WKStringUtil.canLoadMore(caseList.size(), length)) {
                        loadMoreFooter.setVisibility(View.VISIBLE);
                        noMoreFooter.setVisibility(View.GONE);
                    } else {
                        loadMoreFooter.setVisibility(View.GONE);
                        noMoreFooter.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                } else {
                    // No items or a failed status: a first load clears the list, while a load-more
                    // either shows the server message on failure or switches to "no more" when it
                    // succeeded but was empty.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadStateLayout.loadSuccess();
                        caseList.clear();
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        if (status != 1) {
                            WKToast.show(this, message);
                        } else {
                            loadMoreFooter.setVisibility(View.GONE);
                            noMoreFooter.setVisibility(View.VISIBLE);
                        }
                    }
                    // The empty view is in the header, so it stays visible even with no rows, and
                    // the footer is hidden so no further load-more starts.
                    if (caseList.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        loadingFooter.setVisibility(View.GONE);
                    }
                    loading = false;
                }
                break;
            case 2:
                dissprogressDialog();
                showToast(message);
                // On success the counter is reset, other screens are told via DELETE_CASE_SUCCESS,
                // and items whose id appears in selectedIds are removed. The album count drops by
                // the number removed without going below zero: 10 cases with 3 removed gives 7.
                if (status == 1) {
                    selectedTotal = 0;
                    selectedCountView.setText("" + selectedTotal);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.DELETE_CASE_SUCCESS));
                    if (caseList != null && cate != null) {
                        int count = 0;
                        Iterator<CaseItemData> it = caseList.iterator();
                        while (it.hasNext()) {
                            CaseItemData item = it.next();
                            // match whole ids only, so that e.g. id 1 is not found inside "12"
                            if (("," + selectedIds + ",").contains("," + item.getCase_id() + ",")) {
                                it.remove();
                                count++;
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                        if (caseList.size() <= 0) {
                            // When the list becomes empty, a fresh first load replaces the local
                            // view with the server's view.
                            onReTryClick();
                        }
                        count = cate.getCount_case() - count;
                        cate.setCount_case(count >= 0 ? count : 0);
                        caseCountView.setText(cate.getCount_case() + "篇案例");
                    }
                }
                break;
            case 3:
                //专辑列表
                dissprogressDialog();
                if (status == 1) {
                    // Entries with album id 0 and the current album are removed so a case cannot
                    // be moved to either; null entries are skipped and left in place. With ids 0,
                    // 3 and 7 while viewing 3, only 7 remains.
                    String dataJson = JsonUtil.getDataArrayJson(res);
                    albums = GsonUtil.parseList(dataJson, AlbumData.class);
                    if (albums != null && albums.size() > 0) {
                        Iterator<AlbumData> it = albums.iterator();
                        while (it.hasNext()) {
                            AlbumData data = it.next();
                            if (data == null) {
                                continue;
                            }
                            if (data.getCate_id() == 0 || data.getCate_id() == cate.getCate_id()) {
                                it.remove();
                            }
                        }
                        if (albums.size() <= 0) {
                            showToast("没有可移动的专辑");
                        } else {
                            showMoveAlbumDialog();
                        }
                    } else {
                        showToast("没有可移动的专辑");
                    }
                } else {
                    showToast("没有可移动的专辑");
                }
                break;
            case 4:
                dissprogressDialog();
                showToast(message);
                // Same as the delete branch, except that other screens are told via
                // MOVE_CASE_SUCCESS; moved cases leave this album, so they are removed and the
                // count drops in the same way.
                if (status == 1) {
                    selectedTotal = 0;
                    selectedCountView.setText("" + selectedTotal);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.MOVE_CASE_SUCCESS));
                    if (caseList != null && cate != null) {
                        int count = 0;
                        Iterator<CaseItemData> it = caseList.iterator();
                        while (it.hasNext()) {
                            CaseItemData item = it.next();
                            // match whole ids only, so that e.g. id 1 is not found inside "12"
                            if (("," + selectedIds + ",").contains("," + item.getCase_id() + ",")) {
                                it.remove();
                                count++;
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                        if (caseList.size() <= 0) {
                            onReTryClick();
                        }
                        count = cate.getCount_case() - count;
                        cate.setCount_case(count >= 0 ? count : 0);
                        caseCountView.setText(cate.getCount_case() + "篇案例");
                    }
                }
                break;
        }
    }

    @Override
    public void onReTryClick() {
        setR3BtnText("");
        selectBar.setVisibility(View.GONE);
        loadStateLayout.loadState();
        loadCases(cate.getCate_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        try {
            switch (event.getCode()) {
                case EventBusConfig.ADD_ALBUM_SUCCESS:
                    albums = null;
                    albumMoveDialog = null;
                    break;
                case EventBusConfig.EDIT_ALBUM_SUCCESS:
                    if (event.getData() != null) {
                        EventBusEntity entity = (EventBusEntity) event.getData();
                        if (!TextUtil.isEmpty(entity.albumName)) {
                            this.cate.setCate_name(entity.albumName);
                            albumNameView.setText(this.cate.getCate_name());
                        }
                    }
                    onReTryClick();
                    break;
                case EventBusConfig.DELETE_ALBUM_SUCCESS:
                    finish();
                    break;
                case EventBusConfig.ADD_CASE_SUCCESS:
                    cate.setCount_case(cate.getCount_case() + 1);
                    caseCountView.setText(cate.getCount_case() + "篇案例");
                    onReTryClick();
                    break;
                case EventBusConfig.EDIT_CASE_SUCCESS:
                    onReTryClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onR1BtnClick() {
        Intent intent = new Intent(this, CaseEditActivity.class);
        intent.putExtra("cate_id", String.valueOf(cate.getCate_id()));
        intent.putExtra("cate_name", cate.getCate_name());
        intent.putExtra("case_name", "");
        intent.putExtra("case_desc", "");
        startActivity(intent);
    }

    @Override
    protected void onR3BtnClick() {
        if (manageMode) {
            setR3BtnText("管理");
            manageMode = false;
            if (caseList != null && caseList.size() > 0) {
                selectBar.setVisibility(View.GONE);
            }

            if (cate.getCate_id() != 0) {
                editAlbumView.setVisibility(View.GONE);
                addCaseView.setVisibility(View.VISIBLE);
            }
        } else {

            recyclerView.scrollToPosition(0);

            setR3BtnText("完成");
            manageMode = true;
            if (caseList != null && caseList.size() > 0) {
                selectBar.setVisibility(View.VISIBLE);
            }
            if (cate.getCate_id() != 0) {
                editAlbumView.setVisibility(View.VISIBLE);
                addCaseView.setVisibility(View.GONE);
            }
        }
        loadMoreWrapper.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the listener registered in initData.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


}
