/*
 * Shows a paged, pull-to-refresh list fetched as list type "service" with filter "ALL". Each row
 * can open a chat or start an upload. pageIndex is the shared paging state. Refresh resets it to 1
 * and load-more raises it before getData runs. getData's callbacks step it back when a later page
 * fails, so it keeps pointing at the last page that loaded. Page 1 replaces the list and later
 * pages append to it. Uploads go through TaskApi with request type 101, and their result comes
 * back in onRequestSuccess or onRequestFail, which both close the loading dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.ServiceAdapter2;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.Myservice;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseAsyncFragment implements View.OnClickListener {

    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ServiceAdapter2 adapter;
    /**
     * This is the same list object handed to the adapter in initView. getData changes it in place
     * and passes it to setList again.
     */
    private ArrayList<Myservice> services = new ArrayList<>();
    private MyRepository repository = new MyRepository();
    /**
     * A 1-based page number for the next or current request.
     */
    int pageIndex = 1;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493033, container, false);
    }

    public void getData() {
        // The page number goes out as a decimal string, so page 3 is sent as "3". Both callbacks
        // call finishRefresh() and finishLoadMore() on the refresh layout before anything else, so those calls run whatever
        // the outcome.
        repository.getScDataList("service", "ALL", pageIndex + "", (baseBean) -> {
            // The success state is shown before the status check, so a reply with a false status
            // still leaves the content state showing rather than the failure state.
            stateLayout.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (baseBean.getStatus()) {
                // Only page 1 clears the list. A refresh therefore replaces the rows, while page 2
                // and later pages append to them.
                if (pageIndex == 1) {

                    services.clear();
                }
                // A null service list is taken as the end of the data. In that case setNoMoreData(true) and
                // finishLoadMoreWithNoMoreData() run and nothing is appended.
                if (baseBean.getData().getService()
                        != null) {

                    services.addAll(baseBean.getData().getService());
                    refreshLayout
                            .setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();

                }
                adapter.
                        setList(services);

            } else if (pageIndex > 1) {
                // A false status on a later page rolls the counter back, so the next load-more
                // asks for the same page again. For example, a failure on page 3 leaves pageIndex
                // at 2, and the next onLoadMore raises it back to 3. On page 1 it stays at 1.
                pageIndex--;
            }
            return null;
        }, (apiException) -> {
            Log.i("mylog", apiException.getErrorMessage());
            // The same rollback rule applies on a network or API error, and the state layout
            // switches to its failure view.
            if (pageIndex > 1) {
                pageIndex--;
            }
            stateLayout.loadFail();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return null;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with getLifecycle().removeObserver(repository) in onDestroy.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A pull-to-refresh always restarts at page 1, so the success callback clears the
                // old rows.
                pageIndex = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the fetch, so getData requests the next page. The
                // callbacks undo this if that page fails.
                pageIndex++;


                getData();

            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before getData runs, because the success callback passes the list
        // to adapter.setList.
        adapter = new ServiceAdapter2(2131493673, services, new ServiceAdapter2.ServiceActionListener() {
            @Override
            public void onContact(String userid, String username) {
                // A chat only opens directly when XXPermissions.isGranted returns true for RECORD_AUDIO. Otherwise
                // the explanation dialog comes first, and the chat starts only from onGranted.
                if (!XXPermissions.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    QxsmDialog dialog = new QxsmDialog(getActivity(), "麦克风，相机，媒体与文件权限权限使用说明\n用于拍照,录制音频,存取音频访问照片等场景");
                    dialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String input) {
                            // The dialog is shown when only RECORD_AUDIO is missing, but the
                            // request asks for CAMERA, RECORD_AUDIO and MANAGE_EXTERNAL_STORAGE
                            // together.
                            XXPermissions permissionHelper = XXPermissions.with(getActivity());
                            permissionHelper.permission(Manifest.permission.CAMERA);
                            permissionHelper.permission(Manifest.permission.RECORD_AUDIO);
                            permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                            permissionHelper.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean neverAskAgain) {
                                    // 处理权限被拒绝的情况
                                    if (neverAskAgain) {
                                        // 引导用户到设置页面开启权限
                                        showToast("被永久拒绝授权，请手动授予录音存储权限");
                                        // When the user has chosen never to be asked again, the
                                        // app opens the system settings page for the denied
                                        // permissions.
                                        XXPermissions.startPermissionActivity(getActivity(), deniedPermissions);
                                    } else {
                                        // 权限被拒绝系统能再次请求权限
                                        showToast("获取录音存储权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                                    // The chat opens only when all three requested permissions are
                                    // granted. A partial grant just shows a message.
                                    if (allGranted) {
                                        // 所有权限被授予
                                        RongManager.getInstance().startPrivateChat(getActivity(), userid, username);
                                    } else {
                                        // 未全部授权也是失败的
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }
                            });
                            // The dialog closes as soon as the request is started, without waiting
                            // for the permission result.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    RongManager.getInstance().startPrivateChat(getActivity(), userid, username);
                }
            }

            @Override
            public void onServiceAction(String id) {
                upload(id);
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading state is shown first, then the first fetch runs with pageIndex at its
        // initial value of 1.
        stateLayout.loadState();
        getData();
    }


    /**
     * Shows the loading dialog and passes id to TaskApi.uploadFile with request type 101 and this
     * fragment's hashCode. The dialog is dismissed in onRequestSuccess or onRequestFail.
     */
    final void upload(String id) {
        showLoadingProgressDialog();
        TaskApi.uploadFile(id, 101, hashCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

    }
}


    @Override
    public void onDestroy() {
            super.onDestroy();
            // This undoes the addObserver call in initData.
            getLifecycle().removeObserver(repository);
        }

    @Override
    public void onRequestSuccess(int requestType, String json, String msg, HttpResult.HttpResultLoadState httpResultLoadState, String resultArgs) {
        JsonUtil.getStatus(json);
        // The toast text is read from the response JSON, not from the msg parameter. Types 101 and
        // 102 show it, and any other type only closes the dialog.
        String message = JsonUtil.getMsg(json);
        dissprogressDialog();
        switch (requestType) {
            case 101:
                WKToast.show(getActivity(), message);
                break;
            case 102:


                WKToast.show(getActivity(), message);
                break;

        }
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        // A failed upload closes the loading dialog before showing the error, so the dialog never
        // stays open.
        dissprogressDialog();
        WKToast.show(getContext(), errorMsg);
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    protected void singleLogin() {
        // Session handling is delegated to SingleLoginHelper, with an empty string as the second
        // argument.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");

    }

}
