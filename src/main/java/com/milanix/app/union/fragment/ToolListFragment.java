/*
 * Shows one of three lists chosen by a type of 1, 2 or 3, which initView turns into the key sent
 * to MyRepository.getWdgjList and into an item layout. Types 1 and 2 share WdgjListAdapter2, whose
 * actions open the home screen or, after a storage permission request, the tool details screen;
 * type 3 uses WdgjListAdapter. Both adapters are built over the same dataList, and getData
 * replaces its contents on every successful reply. The repository follows the fragment lifecycle
 * from initData to onDestroy, and scrollToItemCode lets a caller jump to an item in the type 1
 * list.
 */
package com.milanix.app.union.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.ToolDetailsActivity;
import com.milanix.app.union.adapter.WdgjListAdapter;
import com.milanix.app.union.adapter.WdgjListAdapter2;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.WdgjListBean;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class ToolListFragment extends BaseAsyncFragment implements View.OnClickListener {

    private WkRelativeLayout stateLayout;

    private RecyclerView recyclerView;

    private WdgjListAdapter2 productAdapter;

    private WdgjListAdapter toolAdapter;

    /**
     * One list shared by whichever adapter is built; getData clears and refills it, then passes it
     * back through setList.
     */
    private ArrayList<WdgjListBean> dataList = new ArrayList<>();

    private MyRepository repository = new MyRepository();

    /**
     * Kept as a field so that scrollToItemCode can scroll with an offset.
     */
    LinearLayoutManager layoutManager;
    /**
     * Set in initView from listType and sent with each getWdgjList call; it stays empty until
     * initView runs.
     */
    String typeKey = "";
    //类型：1=witkey，2=employer，3=tool_group
    int listType = 1 ;
    /**
     * The type must be 1, 2 or 3. Any other value leaves typeKey empty and layoutId at 0. It is
     * also kept in the arguments, which the system hands back when it re-creates the fragment.
     */
    public ToolListFragment(int type) {
        this.listType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * With this constructor listType keeps its default of 1 unless initView finds a type in the
     * arguments.
     */
    public ToolListFragment() {
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wdgjlist_layout, container, false);
    }

    @Override
    protected void initView(@NonNull View view) {

        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        stateLayout.loadSuccess();
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);

        layoutManager=new

                LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The argument takes priority over the field, so a re-created fragment gets back the type
        // it was built with; the field is only the fallback when the key is absent.
        if (getArguments() != null) {
            listType = getArguments().getInt("type", listType);
        }
        // Maps the type to its key and item layout: 1 gives witkey, 2 employer and 3 tool_group.
        int layoutId = 0;
        if(listType==1){
            typeKey = "witkey";
            layoutId = R.layout.item_top_app_product_layout;
        }else if(listType==2){
            typeKey = "employer";
            layoutId = 2131493687;
        }else if(listType==3){
            typeKey = "tool_group";
            layoutId =R.layout.item_tool_content;
        }
        // Types 1 and 2 get the product adapter with item actions; every other value uses the tool
        // adapter, which gets an empty listener.
        if(listType==1||listType==2){
            productAdapter = new WdgjListAdapter2(
                    layoutId, dataList, new WdgjListAdapter2.ItemActionListener() {
                @Override
                public void onToggleHidden(WdgjListBean wdgjListBean) {
                    // Goes to HomeActivity on tab index 1 and finishes the current activity.
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("tabIndex", 1);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onOpenDetail(WdgjListBean item) {
                    // Requests MANAGE_EXTERNAL_STORAGE through the interceptor first; the details
                    // screen opens only when the callback reports that all requested permissions
                    // were granted.
                    XXPermissions permissionHelper = XXPermissions.with(getActivity());
                    permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    permissionHelper.interceptor(new PermissionInterceptor());
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                // The details screen receives a ToolManagerData of type 1, the
                                // type "svc" and the item's product id.
                                ToolManagerData toolManagerData = new ToolManagerData();
                                toolManagerData.setType(1);
                                Intent intent = new Intent(getActivity(), ToolDetailsActivity.class);
                                intent.putExtra("toolManagerDataBo",toolManagerData);
                                intent.putExtra("type", "svc");
                                intent.putExtra("id", item.getProduct_id());
                                startActivity(intent);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // When the permission is refused for good, the user is sent to the
                            // permission settings screen; otherwise only a toast is shown.
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予存储权限");
                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                showToast("获取存储权限失败");
                            }
                        }
                    });
                }
            });

            recyclerView.setAdapter(productAdapter);
        }else{
            toolAdapter = new WdgjListAdapter(
                    layoutId, dataList, new WdgjListAdapter.OnWdgjItemListener() {
            });
            recyclerView.setAdapter(toolAdapter);
        }

        getData();

    }

    public void getData(){

        // Shows the loading view on every call, retry included; a false status shows the no-data
        // view, while an exception shows the failure view, whose retry calls getData again.
        stateLayout.loadState();
        repository.getWdgjList(typeKey, "",
                baseBean -> {
                    if(baseBean.getStatus()){
                        dataList.clear();
                        dataList.addAll(baseBean.getData());
                        if(dataList.size()<1){
                            stateLayout.loadNoData();
                        }else {
                            stateLayout.loadSuccess();
                        }
                        // Hands the refilled list to whichever adapter initView created for this
                        // type.
                        if(listType==1||listType==2){
                            productAdapter.setList(dataList);
                        }else{
                            toolAdapter.setList(dataList);
                        }

                    }else {
                        stateLayout.loadNoData();
                    }
                    return null;
                },
                apiException -> {
                    ToastUtils.show(apiException.getErrorMessage());
                    stateLayout.loadFail();
                    return null;
                }
        );
    }


    public void scrollToItemCode(String itemCode){
        // Only the type 1 list is searched, and a matching item is scrolled to the top with offset
        // 0; itemCode must not be null because equals is called on it, and before the first reply
        // the list is empty, so nothing moves.
        if(listType==1) {
            for (int i = 0; i < dataList.size(); i++) {
                if (itemCode.equals(dataList.get(i).getItemCode())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    @Override
    protected void initData(@NonNull Bundle savedInstanceState) {
        // Ties the repository to this fragment's lifecycle; onDestroy removes it.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");

    }

    @Override
    public void onAttach(@NonNull Context context) {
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
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onRequestFail(int i, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {
        // Shows the message for any failed request; onRequestSuccess ignores all replies.
        WKToast.show(getContext(), s);
    }

    @Override
    public void onRequestSuccess(int i, String s, String s1, HttpResult.HttpResultLoadState httpResultLoadState, String s2) {
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }
}
