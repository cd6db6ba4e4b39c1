/*
 * Shows the newcomer task list and sends each task's button to the page that completes it.
 * loadTasks fetches the guide items through taskRepository and fills TaskAdapter. The state layout
 * switches between loading, success, no-data and failure, and pull-to-refresh, retry and any
 * result with request code 400 all call loadTasks again. Shop-related tasks go through
 * checkShopStatus, which chains myRepository calls and may end in checkRealName. The targetClass
 * field is written by the task buttons and read later by handleShopResponse, which runs only when
 * onRequestSuccess sees request code 10011.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.WKBaseAdapter;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PerfectUserInfoGuideBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class GuidTaskActivity extends BaseAsyncActivity {

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy, as is myRepository.
     */
    private TaskRepository taskRepository = new TaskRepository();
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TaskAdapter adapter;
    private MyRepository myRepository = new MyRepository();
    private SharedManager sharedManager;
    /**
     * Page chosen by the last task button tapped; handleShopResponse opens it when the shop is
     * authorised and its upstatus is 0 or 1. It stays null until a button of type 0, 2, 3, 4, 6, 7
     * or 8 is tapped.
     */
    private Class targetClass;

    @Override
    protected int setContentView() {
        return R.layout.activity_guid_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories observe this activity's lifecycle; they are attached here, before
        // initView issues the first request.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(myRepository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("新手任务");
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Shows the loading state until the first task response arrives.
        stateLayout.loadState();

        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.listView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });

        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadTasks();
            }
        });

        adapter = new TaskAdapter(this);
        // Footer with a link to IntegralManagementActivity; it is launched with request code 400,
        // so returning from it reloads the tasks.
        View footer = getLayoutInflater().inflate(R.layout.activity_integral_footview, null);
        footer.findViewById(R.id.mTaskManagmentTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuidTaskActivity.this, IntegralManagementActivity.class);
                startActivityForResult(intent, 400);
            }
        });
        // The footer is added before setAdapter, since older ListView versions accept footers only
        // before an adapter is set.
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        // First load; later loads come from refresh, retry and onActivityResult.
        loadTasks();
    }

    private void loadTasks() {
        // The two lambdas become Kotlin Function1 callbacks, one for a parsed response and one for
        // an ApiException.
        taskRepository.getUserInfoGuides((result) -> {
            return handleTaskResult(result);
        }, (e) -> {
            return handleTaskError(e);
        });
    }

    /**
     * Stops the refresh spinner in every case, then picks the state. Status true with at least one
     * item shows the list, status true with a null or empty list shows the no-data view, and
     * status false shows the failure view with its retry button. Returns null because the Kotlin
     * callback expects Unit.
     */
    private Unit handleTaskResult(BaseBean<? extends List<PerfectUserInfoGuideBean>> result) {
        refreshLayout.setRefreshing(false);
        if (result.getStatus()) {
            if (result.getData() != null && result.getData().size() > 0) {
                stateLayout.loadSuccess();
                adapter.setItems(result.getData());
            } else {
                stateLayout.loadNoData();
            }
        } else {
            stateLayout.loadFail();
        }
        return null;
    }

    /**
     * On a request failure, shows the failure view and a toast, so the retry button can call
     * loadTasks.
     */
    private Unit handleTaskError(ApiException e) {
        refreshLayout.setRefreshing(false);
        stateLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult here uses 400, so coming back from any task page reloads
        // the list whatever the result code; pages opened with plain startActivity do not trigger
        // it.
        if (requestCode == 400) {
            loadTasks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the repositories added in initData.
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(myRepository);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String msg) {
        // Both request callbacks stop the spinner and close any progress dialog first, so neither
        // is left showing after a request ends.
        refreshLayout.setRefreshing(false);
        dissprogressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState loadState, String msg) {
        refreshLayout.setRefreshing(false);
        dissprogressDialog();
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
        // Only request code 10011 is handled; its raw JSON body is parsed by handleShopResponse.
        if (requestCode == 10011) {
            handleShopResponse(result);
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string to SingleLoginHelper.
        SingleLoginHelper.handleSingleLogin(GuidTaskActivity.this, "");
    }

    /**
     * Binds PerfectUserInfoGuideBean items to rows, using the view holder stored as the row's tag.
     */
    class TaskAdapter extends WKBaseAdapter<PerfectUserInfoGuideBean> {

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows reuse their holder from the tag; new rows inflate the layout, and the
            // holder constructor tags itself onto the view.
            TaskItemHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_guide_task_item, null);
                holder = new TaskItemHolder(view);
            } else {
                holder = (TaskItemHolder) view.getTag();
            }
            // Reset to GONE first because a recycled row may have been the top row; only position
            // 0 shows the divider.
            holder.dividerView.setVisibility(View.GONE);
            if (position == 0) {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            PerfectUserInfoGuideBean item = (PerfectUserInfoGuideBean) getItem(position);
            holder.titleView.setText(item.getTitle());
            holder.descView.setText(item.getDesc());
            // The sub description is hidden unless it is non-empty, which again clears state left
            // by a recycled row.
            holder.subDescView.setVisibility(View.GONE);
            if (!TextUtil.isEmpty(item.getSub_desc())) {
                holder.subDescView.setVisibility(View.VISIBLE);
                holder.subDescView.setText(item.getSub_desc());
            }
            // A new listener replaces the one from the row's previous item, so the button acts on
            // the current item's type.
            bindClickAction(holder.actionButton, item.getType());
            return view;
        }

        /**
         * Maps a task type to its destination. Types 0, 2, 3 and 4 open AccountManageActivity and
         * also record it in targetClass, while 1, 5 and 9 open their pages directly. Pages
         * launched here use request code 400.
         */
        private void bindClickAction(View button, int type) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Types 6, 7 and 8 only set the target page; 6 and 8 check the shop state first
                    switch (type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            targetClass = AccountManageActivity.class;
                            intent.setClass(GuidTaskActivity.this, targetClass);
                            break;
                        case 1:
                            intent.setClass(GuidTaskActivity.this, ModifInfomationActivity.class);
                            break;
                        case 5:
                            intent.setClass(GuidTaskActivity.this, SkillLabelActivity.class);
                            break;
                        case 6:
                            targetClass = ShopManagerActivity.class;
                            checkShopStatus();
                            return;
                        case 7:
                            targetClass = ShopManagerActivity.class;
                            return;
                        case 8:
                            targetClass = ReleaseServiceActivity.class;
                            checkShopStatus();
                            return;
                        case 9:
                            intent.setClass(GuidTaskActivity.this, OpenHonestyActivity.class);
                            break;
                    }
                    startActivityForResult(intent, 400);

                }

            });
        }
    }

    /**
     * Caches the row's child views; the constructor stores the holder as the view tag so getView
     * can fetch it on reuse.
     */
    class TaskItemHolder {
        TextView titleView;
        TextView descView;
        TextView subDescView;
        Button actionButton;
        View dividerView;

        public TaskItemHolder(View view) {
            titleView = view.findViewById(io.rong.imkit.R.id.tv_title);
            descView = view.findViewById(R.id.tv_title1);
            subDescView = view.findViewById(R.id.tv_title2);
            actionButton = view.findViewById(R.id.btn_report);
            dividerView = view.findViewById(R.id.v_line);
            view.setTag(this);
        }


    }

    /**
     * Shows a loading dialog and asks for the shop state. With a shop_info, an is_ok of -1 caches
     * the shop id and opens ShopManagerActivity with shop_id and url. Otherwise an is_close of 1
     * only toasts the audit message, and any other value opens ShopAuthActivity with the shop info
     * and the identity, which is empty when auth_info is absent. Without a shop_info, a second
     * request, checkShopType, decides between opening a new shop and the account hint dialog.
     */
    public void checkShopStatus() {
        showLoadingProgressDialog();
        myRepository.getShopState((result) -> {
            if (result.getStatus()) {
                if (result.getData().getShop_info() != null) {
                    // The dialog is dismissed here only on this branch; the no-shop branch keeps
                    // it up until checkShopType answers.
                    dissprogressDialog();
                    if (result.getData().getShop_info().is_ok() == -1) {
                        Intent intent = new Intent(GuidTaskActivity.this, ShopManagerActivity.class);
                        // Stores the id as a string in SharedManager before opening the manager
                        // page.
                        sharedManager.setIs_Shop(result.getData().getShop_info().getShop_id() + "");
                        intent.putExtra("shop_id", result.getData().getShop_info().getShop_id());
                        intent.putExtra("url", result.getData().getShop_info().getUrl());
                        startActivity(intent);
                    } else {
                        if (result.getData().getShop_info().is_close() == 1) {
                            ToastUtils.show(result.getData().getShop_info().getAudit_msg());
                        } else {
                            String type = "";
                            if (result.getData().getAuth_info() != null) {
                                type = result.getData().getAuth_info().getIdentity();
                            } else {
                                type = "";
                            }
                            Intent intent = new Intent(GuidTaskActivity.this, ShopAuthActivity.class);
                            // shopType carries the is_close value, which on this branch is never
                            // 1.
                            intent.putExtra("shopType", result.getData().getShop_info().is_close());
                            intent.putExtra("type", type);
                            intent.putExtra("shopInfo", result.getData().getShop_info());
                            startActivity(intent);
                        }
                    }
                } else {
                    // Verified auth (auth_status "1") goes straight to ShopOpenNewActivity with
                    // the identity; anything else shows AccountHintDialog with the server message.
                    myRepository.checkShopType("open", (results) -> {
                        dissprogressDialog();
                        if (results.getStatus()) {
                            if (results.getData().getAuth_info() != null && results.getData().getAuth_info().getAuth_status().equals("1")) {
                                Intent intent = new Intent(GuidTaskActivity.this, ShopOpenNewActivity.class);
                                intent.putExtra("type", results.getData().getAuth_info().getIdentity());
                                startActivity(intent);
                            } else {
                                AccountHintDialog dialog = new AccountHintDialog(GuidTaskActivity.this, results.getData().getMsg_info().getMsg(), 3);
                                dialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String message) {
                                        // On confirm, a present auth_info goes to
                                        // ShopOpenNewActivity when its status is "1" and to
                                        // checkRealName otherwise, and a missing auth_info opens
                                        // RealNameActivity. In each case the dialog is dismissed.
                                        if (results.getData().getAuth_info() != null) {
                                            if (results.getData().getAuth_info().getAuth_status().equals("1")) {
                                                Intent intent = new Intent(GuidTaskActivity.this, ShopOpenNewActivity.class);
                                                intent.putExtra("type", results.getData().getAuth_info().getIdentity());
                                                startActivity(intent);
                                            } else {
                                                checkRealName();
                                            }
                                            dialog.dismiss();
                                        } else {
                                            Intent intent = new Intent(GuidTaskActivity.this, RealNameActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                        return null;
                    }, (e) -> {
                        dissprogressDialog();
                        showToast(e.getErrorMessage());
                        return null;
                    });
                }
            } else {
                // A false status only closes the dialog and shows no message.
                dissprogressDialog();
            }
            return null;
        }, (e) -> {
            // An error from either request closes the dialog and toasts the error message.
            dissprogressDialog();
            showToast(e.getErrorMessage());
            return null;
        });
    }

    /**
     * 校验是否实名认证
     */
    private void checkRealName() {
        // Any successful response opens RealNameActivity for result 400; on status false only the
        // dialog closes.
        showLoadingProgressDialog();
        myRepository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> realNameBeanBaseBean) {
                dissprogressDialog();
                if (realNameBeanBaseBean.getStatus()) {
                    RealNameBean realNameBean = realNameBeanBaseBean.getData();
                    Intent intent = new Intent();
                    intent.setClass(GuidTaskActivity.this, RealNameActivity.class);

                    // A null bean or an empty real name clears the cached real name, sets the auth
                    // flag to 0 and opens the page without data. Otherwise the bean is passed as
                    // "real".
                    if (realNameBean == null || TextUtil.isEmpty(realNameBean.getRealname())) {
                        SharedManager.getInstance(GuidTaskActivity.this).set_Realname("");
                        SharedManager.getInstance(GuidTaskActivity.this).set_Auth_realname(0);
                    } else {
                        intent.putExtra("real", realNameBean);
                    }
                    startActivityForResult(intent, 400);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                showToast(apiException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Parses the raw response of request 10011. Status -10086 only closes the dialog, status 1
     * parses the data into an AuthShop and routes by it, and any other status toasts msg. A JSON
     * error, such as a missing status or msg key, lands in the outer catch and only closes the
     * dialog.
     */
    private void handleShopResponse(String result) {
        try {
            Intent intent = new Intent();
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("status");
            String msg = obj.getString("msg");
            if (status == -10086) {
                dissprogressDialog();
                return;
            } else if (status == 1) {
                AuthShop info = null;
                // The inner try keeps a bad data object from aborting the routing; if parsing
                // fails before info is assigned, info stays null and ShopOpenActivity opens below.
                try {
                    JSONObject dataitem = obj.getJSONObject("data");
                    info = UserInfoHelper.parseAuthShop(dataitem);
                    // Caches the real name, the identity and upstatus (as a string) in
                    // SharedManager.
                    sharedManager.set_Realname(info.getRealname());
                    sharedManager.set_Realname_Type(info.getIdentity());
                    sharedManager.setShop_status(info.getUpstatus() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    // Example: auth_status 1 with upstatus 2 opens ShopOpenActivity carrying the
                    // AuthShop as "shop", while upstatus 0 or 1 opens targetClass; auth_status -1
                    // opens ShopOpenActivity without extras.
                    if (info.getAuth_status() == -1) {
                        intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
                        startActivityForResult(intent, 400);
                    } else {
                        if (info.getAuth_status() == 1) {
                            if (info.getUpstatus() == 0 || info.getUpstatus() == 1) {
                                intent.setClass(GuidTaskActivity.this, targetClass);
                                startActivityForResult(intent, 400);
                            } else {
                                intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
                                intent.putExtra("shop", info);
                                startActivityForResult(intent, 400);
                            }
                        } else {
                            // Any auth_status other than -1 or 1 checks real-name status.
                            // Returning skips the dismiss below, since checkRealName closes the
                            // dialog when its own request ends.
                            checkRealName();
                            return;
                        }
                    }
                } else {
                    intent.setClass(GuidTaskActivity.this, ShopOpenActivity.class);
                    startActivityForResult(intent, 400);
                }
                dissprogressDialog();
            } else {
                dissprogressDialog();
                WKToast.show(GuidTaskActivity.this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }
}
