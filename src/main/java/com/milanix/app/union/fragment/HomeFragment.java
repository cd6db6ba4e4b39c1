/*
 * Shows a home screen of five lists filled from a MyRepository. Four of the lists (anli, cgnl,
 * witkey, case) come from one getAnLiCenter call and are replaced as a whole on each load. The
 * cover list is paged through getYxfwsList and grows as the horizontal list is scrolled to its
 * end. initView builds every adapter over the field lists and then starts both loads;
 * pull-to-refresh repeats them. The repository is a lifecycle observer added in initData and
 * removed in onDestroy, together with the EventBus registration. Taps on items or header labels
 * open detail or list activities, passing ids as strings.
 */
package com.milanix.app.union.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.GznlActivity;
import com.milanix.app.union.GznlXqActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.epwk_lib.R;
import com.milanix.app.union.SpnlActivity;
import com.milanix.app.union.SpnlXqActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.YzfwsActivity;
import com.milanix.app.union.YzfwsXqActivity;
import com.milanix.app.union.ZpnlActivity;
import com.milanix.app.union.ZpnlXqActivity;
import com.milanix.app.union.adapter.ArtworkAdapter;
import com.milanix.app.union.adapter.CaseAdapter;
import com.milanix.app.union.adapter.CgnlAdapter;
import com.milanix.app.union.adapter.CoverstoryAdapter;
import com.milanix.app.union.adapter.WitkeyAdapter2;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.AnLiCenterBean;
import com.milanix.networklib.bean.AnliXzItem;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CaseItem;
import com.milanix.networklib.bean.CgnlItem;
import com.milanix.networklib.bean.CoverstoryItem;
import com.milanix.networklib.bean.WitkeyItem;
import com.milanix.networklib.bean.YxfwsFmBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the four header labels that initView registers; item
 * taps go through adapter callbacks instead.
 */
public class HomeFragment extends BaseAsyncFragment implements View.OnClickListener {

    private RecyclerView anliList;
    private RecyclerView cgnlList;
    private RecyclerView witkeyList;
    private RecyclerView caseList;
    private  RecyclerView coverList;

    /**
     * Each list is the same object that is handed to its adapter at construction and again through
     * setList. The lists are cleared and refilled in place and never reassigned.
     */
    private ArrayList<AnliXzItem> anliItems = new ArrayList<>();
    private ArrayList<CgnlItem> cgnlItems = new ArrayList<>();
    private ArrayList<CoverstoryItem> coverItems = new ArrayList<>();
    private ArrayList<WitkeyItem> witkeyItems = new ArrayList<>();
    private ArrayList<CaseItem> caseItems = new ArrayList<>();

    private ArtworkAdapter anliAdapter;
    private CgnlAdapter cgnlAdapter;
    private CoverstoryAdapter coverAdapter;
    private WitkeyAdapter2 witkeyAdapter;
    private CaseAdapter caseAdapter;

    SmartRefreshLayout refreshLayout;
    private ConstraintLayout emptyLayout;

    /**
     * Created with the fragment and reused for every request; the repository callbacks call back
     * into this fragment's adapters.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository is added as a lifecycle observer so it gets the fragment's lifecycle
        // callbacks; onDestroy removes it and unregisters the EventBus subscription.
        getLifecycle().addObserver(repository);
        EventBusUtils.register(this);
    }

    /**
     * 1-based page number for the cover list only; the other four lists are not paged. It is reset
     * to 1 on pull-to-refresh and incremented each time the horizontal list comes to rest on its
     * last item while no page is loading and the last page was not empty; a failed page steps it
     * back.
     */
    int pageIndex = 1;

    // True while a cover-page request is pending; only the newest request's reply is applied.
    private boolean coverLoading = false;
    /**
     * Cleared when a successful page comes back with null or empty docs, which stops the scroll
     * listener from asking for more. Only pull-to-refresh sets it back to true.
     */
    private boolean coverHasMore = true;
    /**
     * Each cover request bumps this value and keeps its own copy. For example, if page 3 is
     * pending as id 5 and the user refreshes (id 6), the reply for id 5 is ignored when it
     * arrives.
     */
    private int coverRequestId = 0;

    /*
    分页获取列表数据，第一页时先清空
     */
    private void loadCoverStories() {
        // pageIndex is sent as a string, e.g. 2 becomes "2". The page-1 check uses the page
        // that was requested, not the field's value when the response arrives.
        final int requestPage = pageIndex;
        // The id is incremented before it is captured, so every request gets a distinct id and the
        // newest one always matches the field.
        final int requestId = ++coverRequestId;
        coverLoading = true;
        repository.getYxfwsList( requestPage+"", new Function1<BaseBean<YxfwsFmBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<YxfwsFmBean> coverstoryPageBeanBaseBean) {
                // A stale reply returns before touching coverLoading, so the flag stays true until
                // the newest request answers.
                if (requestId != coverRequestId) {
                    return null;
                }
                coverLoading = false;
                // A false status on a page above 1 steps pageIndex back, the same as a failure. On
                // page 1 it leaves the existing list as it is.
                if (coverstoryPageBeanBaseBean.getStatus()){
                    // The list is cleared and the adapter notified before anything is added, so a
                    // refresh replaces the items instead of appending to them.
                    if(requestPage==1) {
                        coverItems.clear();
                        coverAdapter.notifyDataSetChanged();
                    }
                    List<CoverstoryItem> docs = coverstoryPageBeanBaseBean.getData().getList().getDocs();
                    // For example, if page 4 returns no docs, pageIndex stays at 4 and no further
                    // page is requested until a refresh resets both fields.
                    if (docs == null || docs.isEmpty()) {
                        coverHasMore = false;
                    }
                    // Only the docs list is checked for null; null docs add nothing. The adapter gets
                    // the whole accumulated list, not just the new page.
                    if (coverstoryPageBeanBaseBean.getData().getList().getDocs()!=null){
                        coverItems.addAll(coverstoryPageBeanBaseBean.getData().getList().getDocs());
                        coverAdapter.setList(coverItems);
                    }
                } else if (requestPage > 1) {
                    pageIndex = requestPage - 1;
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException errorResult) {
                // On failure coverItems is untouched and pageIndex goes back so the failed page
                // is requested again.
                if (requestId != coverRequestId) {
                    return null;
                }
                coverLoading = false;
                if (requestPage > 1) {
                    pageIndex = requestPage - 1;
                }
                ToastUtils.show(errorResult.getErrorMessage());
                return null;
            }
        });
    }


    /**
     * Fills four lists from one response. Each list is cleared and then refilled from its own
     * section, so a section with null data leaves that list empty. A false status leaves all four
     * lists as they were.
     */
    public void getData() {

        repository.getAnLiCenter(new Function1<BaseBean<AnLiCenterBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AnLiCenterBean> anLiCenterBeanBaseBean) {
                // The refresh indicator is stopped first, whatever the status. Only this call
                // stops it; the cover load started by the same refresh never touches it.
                refreshLayout.finishRefresh();

                if (anLiCenterBeanBaseBean.getStatus()){
                    anliItems.clear();
                    if (anLiCenterBeanBaseBean.getData().getAnli_choice().getData()!=null){
                        anliItems.addAll(anLiCenterBeanBaseBean.getData().getAnli_choice().getData());
                    }
                    anliAdapter.setList(anliItems);

                    cgnlItems.clear();
                    if (anLiCenterBeanBaseBean.getData().getSuccess_employer().getData()!=null){
                        cgnlItems.addAll(anLiCenterBeanBaseBean.getData().getSuccess_employer().getData());
                    }
                    cgnlAdapter.setList(cgnlItems);

                    witkeyItems.clear();
                    if (anLiCenterBeanBaseBean.getData().getWitkey().getData()!=null){
                        witkeyItems.addAll(anLiCenterBeanBaseBean.getData().getWitkey().getData());
                    }
                    witkeyAdapter.setList(witkeyItems);

                    caseItems.clear();
                    if (anLiCenterBeanBaseBean.getData().getCase().getData()!=null){
                        caseItems.addAll(anLiCenterBeanBaseBean.getData().getCase().getData());
                    }
                    caseAdapter.setList(caseItems);

                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException errorResult) {
                // Only the error path dismisses the base-class progress dialog. It then stops the
                // refresh and shows the exception's message.
                dissprogressDialog();
                refreshLayout.finishRefresh();
                ToastUtils.show(errorResult.getErrorMessage());
                return null;
            }
        });
    }



    @Override
    protected void initView(View contentView) {

        refreshLayout = contentView.findViewById(R.id.third_srl);
        // getData and loadCoverStories run side by side. pageIndex and coverHasMore must be reset
        // before loadCoverStories, because it captures pageIndex at the moment it is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
                pageIndex =1;
                coverHasMore = true;
                loadCoverStories();
            }
        });
        // The layout's load-more is switched off; cover paging is driven by the scroll listener
        // further down.
        refreshLayout.setEnableLoadMore(false);

        anliList = contentView.findViewById(R.id.rv_anli);
        cgnlList = contentView.findViewById(R.id.rv_cgal);
        coverList = contentView.findViewById(R.id.rv_cover);
        witkeyList = contentView.findViewById(R.id.rv_witkey);
        caseList = contentView.findViewById(R.id.rv_cage);

        // The four header labels share this fragment as their listener; onClick tells them apart
        // by view id.
        contentView.findViewById(R.id.tv_jinru_anli).setOnClickListener(this);
        contentView.findViewById(R.id.tv_jinru_cgal).setOnClickListener(this);
        contentView.findViewById(R.id.tv_jinru_cover).setOnClickListener(this);
        contentView.findViewById(R.id.tv_jinru_cage).setOnClickListener(this);

        //瀑布流
        StaggeredGridLayoutManager staggeredLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        anliList.setLayoutManager(staggeredLayoutManager1);
        // Each card opens ZpnlXqActivity with the item's art id converted to a string under "id".
        anliAdapter = new ArtworkAdapter(R.layout.item_anli_list, anliItems, new ArtworkAdapter.OnArtClickListener() {
            @Override
            public void onArtClick(AnliXzItem artworkItem) {
                Intent intent = new Intent(getActivity(), ZpnlXqActivity.class);
                intent.putExtra("id", artworkItem.getArtId() + "");
                startActivity(intent);
            }
        });
        anliList.setAdapter(anliAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cgnlList.setLayoutManager(layoutManager);
        cgnlAdapter = new CgnlAdapter(R.layout.item_cgnl_list, cgnlItems, new CgnlAdapter.OnCgnlClickListener() {
            @Override
            public void onCgnlTitleClick(CgnlItem rankItem) {
                // Title taps start TaskDetailsActivity through the base-class mContext, passing
                // the task id as a string and an int flag of 0. Taps on the rest of the item open
                // GznlXqActivity instead.
                Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                intent.putExtra("taskid", rankItem.getTaskId() + "");
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }

            @Override
            public void onCgnlItemClick(CgnlItem rankItem) {
                Intent intent = new Intent(getActivity(), GznlXqActivity.class);
                intent.putExtra("id", rankItem.getArtId() + "");
                startActivity(intent);
            }
        });
        cgnlList.setAdapter(cgnlAdapter);

        // The cover list scrolls horizontally, so "end of list" means the right edge; the scroll
        // listener checks for that.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverList.setLayoutManager(layoutManager1);

        coverAdapter = new CoverstoryAdapter(R.layout.item_coverstory_list, coverItems, new CoverstoryAdapter.OnCoverstoryClickListener() {
            @Override
            public void onCoverstoryClick(CoverstoryItem coverstoryItem) {
                Intent intent = new Intent(getActivity(), YzfwsXqActivity.class);
                intent.putExtra("id", coverstoryItem.getArtId() + "");
                startActivity(intent);
            }
        });
        coverList.setAdapter(coverAdapter);

        // 横向滑动到最后一项时加载下一页
        coverList.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops. The cast holds because coverList was
                // given layoutManager1. For example, with 10 items loaded and item 9 the last one
                // visible, the next page is requested if none is pending and more pages may exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPosition = manager.findLastVisibleItemPosition();
                    int itemCount = manager.getItemCount();
                    if (lastItemPosition == (itemCount-1) && !coverLoading && coverHasMore) {
                        // pageIndex is advanced before the call because loadCoverStories reads it.
                        // A failed or false-status reply steps it back.
                        pageIndex ++;
                        loadCoverStories();
                    }
                }

            }
        });


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        witkeyList.setLayoutManager(layoutManager2);
        // Witkey items open the same YzfwsXqActivity as cover items, also with the art id as the
        // "id" extra.
        witkeyAdapter = new WitkeyAdapter2(getContext(),R.layout.item_witkey_list, witkeyItems, new WitkeyAdapter2.OnWitkeyClickListener() {
            @Override
            public void onWitkeyClick(WitkeyItem witkeyItem) {
                Intent intent = new Intent(getActivity(), YzfwsXqActivity.class);
                intent.putExtra("id", witkeyItem.getArtId() + "");
                startActivity(intent);
            }
        });
        witkeyList.setAdapter(witkeyAdapter);



        //瀑布流
        StaggeredGridLayoutManager staggeredLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        caseList.setLayoutManager(staggeredLayoutManager2);
        caseAdapter = new CaseAdapter(R.layout.item_anli_case_list, caseItems, new CaseAdapter.CaseClickListener() {
            @Override
            public void onCaseClick(CaseItem items) {
                Intent intent = new Intent(getActivity(), SpnlXqActivity.class);
                intent.putExtra("id", items.getCaseId() + "");
                startActivity(intent);
            }
        });
        caseList.setAdapter(caseAdapter);

        emptyLayout = contentView.findViewById(R.id.constrain_empty);

        // The first loads start only after every adapter exists, because both callbacks call
        // setList or notifyDataSetChanged on them.
        getData();
        loadCoverStories();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) context;
        }
    }


    @Override
    protected void singleLogin() {
        // A single-login event is handed to SingleLoginHelper with the host activity and an empty
        // string.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }


    @Override
    public void onRequestSuccess(int requestCode, String model, String msg, HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String msg) {
        // Failures reported through the base-class request path only show their message as a
        // toast; the repository calls handle their own errors.
        WKToast.show(getContext(), msg);
    }

    /**
     * emptyLayout is assigned in initView, so this must not run before the view is created.
     */
    public void hideEmptyView(){
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {

            case R.id.tv_jinru_anli:
                startActivity(new Intent(getContext(), ZpnlActivity.class));
                break;
            case R.id.tv_jinru_cgal:
                startActivity(new Intent(getContext(), GznlActivity.class));
                break;
            case R.id.tv_jinru_cover:
                startActivity(new Intent(getActivity(), YzfwsActivity.class));
                break;
            case R.id.tv_jinru_cage:
                startActivity(new Intent(getActivity(), SpnlActivity.class));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread. Code 200 only logs. Code 100888 hides the empty view, but only
     * while needHideEmpty is true; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        int code = event.getCode();
        switch (code) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case 100888:
                if (needHideEmpty){
                    String msgSum = (String) event.getData();
                    hideEmptyView();
                }
                break;
        }
    }

    /**
     * Public and false by default. Within this class it is read only by onMessageEvent, which
     * decides from it whether event 100888 hides the empty view.
     */
    public boolean needHideEmpty = false;

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible, a hint toast is shown if MANAGE_EXTERNAL_STORAGE
        // is not yet granted, and the permission is then requested again.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                toastHint("存储权限使用说明\n用于缓存数据信息");
            }
            XXPermissions mHelper = XXPermissions.with(getActivity());
            mHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            mHelper.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> deniedPermissions, boolean b) {
                    // In XXPermissions the flag is true when the denial is permanent. In that case
                    // the user is sent to the permission settings screen for the denied
                    // permissions; otherwise only a toast is shown.
                    if (b) {
                        showToast("被永久拒绝授权，请手动授予存储权限");
                        XXPermissions.startPermissionActivity(getActivity(), deniedPermissions);
                    } else {
                        showToast("获取存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> grantedPermissions, boolean b) {
                    // The flag is XXPermissions' all-granted flag; a toast appears only when some
                    // requested permissions were not granted.
                    if (!b) {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
        }
    }
}
