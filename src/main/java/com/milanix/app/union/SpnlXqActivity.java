/*
 * Shows one shop case in detail: it fetches the case named by caseId through MyRepository and
 * fills the title, view count, time, shop name, level badge, HTML description and a two-column
 * list of related cases. initView wires the views and starts the first load. Every later load
 * comes from pull-to-refresh or a prev/next click and reuses loadCaseDetail with whatever caseId
 * holds at that moment. The success callback overwrites caseDetail, prevId and nextId, which
 * onClick reads afterwards. Hire and contact need a stored access token, and they do nothing when
 * the case belongs to the current user.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milanix.app.union.adapter.CaseAdapter;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CaseItem;
import com.milanix.networklib.bean.CaseXqBean;
import com.milanix.networklib.bean.TaskIntentData;
import com.milanix.networklib.error.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SpnlXqActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to the adapter; loadCaseDetail clears and refills this same instance and
     * then passes it to setList again.
     */
    private ArrayList<CaseItem> caseList = new ArrayList<>();
    CaseAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private MyRepository repository = new MyRepository();
    private SharedManager sharedManager;
    int page = 1;
    private NestedScrollView scrollView;
    /**
     * Ids of the neighbouring cases from the last successful load, kept as strings; while one is
     * empty, its button click is ignored.
     */
    String prevId = "";
    String nextId = "";
    /**
     * Id of the case on screen: read from the "id" extra in initView and replaced by prevId or
     * nextId before each navigation reload.
     */
    String caseId = "";
    private TextView prevView;
    private TextView nextView;

    private TextView titleText;
    private TextView viewCountText;
    private TextView timeText;
    private TextView shopNameText;
    private TextView levelText;
    private ImageView shopLevelImage;
    private RecyclerView recyclerView;
    private TextView descText;
    private TextView hireBtn;
    private TextView contactBtn;

    /**
     * Login is judged only by a non-empty stored access token; sharedManager is assigned in
     * initView, so this must not run earlier.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Builds a type 1 TaskIntentData aimed at the case owner's uid and opens the task release
     * screen titled for direct hiring; it dereferences caseDetail.getInfo(), so callers check both
     * for null first, as onClick does.
     */
    private void startDirectHire() {
        TaskIntentData taskData = new TaskIntentData();
        taskData.setType(1);
        taskData.setTuId(caseDetail.getInfo().getUid());
        ReleaseTaskFirstActivity.launchWithData(SpnlXqActivity.this, "直接雇佣", taskData);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository follows this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(repository);
    }


    @Override
    protected void initView() {
        setTitleText("商铺案例详情");
        sharedManager = SharedManager.getInstance(this);
        scrollView = findViewById(R.id.scrollView);
        // Same extra that the related-case click below sets when it opens another instance of this
        // screen.
        caseId = getIntent().getStringExtra("id");
        prevView = findViewById(R.id.btn_prev);
        nextView = findViewById(R.id.btn_next);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        viewCountText = findViewById(R.id.tv_views);
        timeText = findViewById(R.id.tv_time);
        shopNameText = findViewById(R.id.tv_shop_name);
        levelText = findViewById(R.id.tv_level);
        shopLevelImage = findViewById(R.id.iv_shop_level);
        hireBtn = findViewById(R.id.btn_hire);
        contactBtn = findViewById(R.id.btn_contact);
        hireBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the current caseId; both loadCaseDetail callbacks call
                // finishRefresh so the header animation stops.
                page = 1;
                loadCaseDetail();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ++page;
                loadCaseDetail();
            }
        });
        refreshLayout.setNoMoreData(false);
        // Load more is switched off, so reloads come only from pull-to-refresh and the prev/next
        // buttons.
        refreshLayout.setEnableLoadMore(false);


        descText = findViewById(R.id.tv_desc);
        // 瀑布流布局
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CaseAdapter(R.layout.item_case, caseList, new CaseAdapter.CaseClickListener() {
            @Override
            public void onCaseClick(CaseItem caseItem) {

                // A tapped related case opens a new instance of this activity on top, passing its
                // id as a string, instead of reloading this screen.
                Intent intent = new Intent(SpnlXqActivity.this, SpnlXqActivity.class);
                intent.putExtra("id", "" + caseItem.getCaseId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setList(caseList);
        // The dialog shown here is dismissed in both the success and the failure callback.
        showLoadingProgressDialog();
        loadCaseDetail();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_spnl_xq;
    }


    CaseXqBean caseDetail;
    /**
     * Fetches the detail for the current caseId. A response with status false changes no field or
     * view apart from stopping the dialog and refresh and scrolling up, and it shows no message;
     * an ApiException shows its message as a toast.
     */
    public void loadCaseDetail() {
        repository.getCaseDetail(caseId, new Function1<BaseBean<CaseXqBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<CaseXqBean> dataBaseBean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                // Runs before the status check, so after every successful response the page is
                // back at the top, which matters when prev/next swaps the case in place.
                scrollView.smoothScrollTo(0, 0);
                if (dataBaseBean.getStatus()) {
                    caseDetail = dataBaseBean.getData();
                    // When a neighbour exists, its id is stored and its name shown after the
                    // label; INVISIBLE rather than GONE keeps the button's space in the layout.
                    if (dataBaseBean.getData().getPrev() != null) {
                        prevId = dataBaseBean.getData().getPrev().getCaseId() + "";
                        prevView.setText("上一篇："+dataBaseBean.getData().getPrev().getCaseName());
                        prevView.setVisibility(View.VISIBLE);
                    } else {
                        prevView.setVisibility(View.INVISIBLE);
                    }
                    if (dataBaseBean.getData().getNext() != null) {
                        nextId = dataBaseBean.getData().getNext().getCaseId() + "";
                        nextView.setText(("下一篇："+dataBaseBean.getData().getNext().getCaseName()));
                        nextView.setVisibility(View.VISIBLE);
                    } else {
                        nextView.setVisibility(View.INVISIBLE);
                    }

                    // The case description arrives as web-formatted text and is rendered into
                    // descText by WebTextFormat.
                    WebTextFormat.getInstance().setWebText(SpnlXqActivity.this, dataBaseBean.getData().getInfo().getCaseDesc(), descText);
                    titleText.setText(dataBaseBean.getData().getInfo().getCaseName());
                    viewCountText.setText("阅读数：" + dataBaseBean.getData().getInfo().getViews());
                    // A null time clears the text, so no earlier case's time stays on screen.
                    if (dataBaseBean.getData().getInfo().getOnTime() != null) {
                        timeText.setText(dataBaseBean.getData().getInfo().getOnTime());
                    } else {
                        timeText.setText("");
                    }
                    shopNameText.setText(dataBaseBean.getData().getUser().getShopName());
                    levelText.setText(dataBaseBean.getData().getUser().getWLevelFormat());

                    // A non-empty level image URL is loaded with Glide and takes priority;
                    // otherwise the badge comes from a local mipmap chosen by the numeric
                    // shop_level.
                    if (!TextUtils.isEmpty(dataBaseBean.getData().getUser().getShopLevelBigImageurl())) {
                        shopLevelImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(SpnlXqActivity.this)
                                .load(dataBaseBean.getData().getUser().getShopLevelBigImageurl());
                        builder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {

                                // Returning false lets Glide go on with its normal failure
                                // handling for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                                if (shopLevelImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    shopLevelImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                ViewGroup.LayoutParams params = shopLevelImage.getLayoutParams();
                                // Keeps the aspect ratio at a fixed height of 54 pixels, with
                                // integer division: a 120×40 drawable gives 120*54/40 = 162 wide.
                                int dx = drawable.getIntrinsicWidth() * 54 / drawable.getIntrinsicHeight();
                                params.width = dx;
                                params.height = 54;
                                shopLevelImage.setLayoutParams(params);
                                // False here means Glide still sets the drawable into
                                // shopLevelImage itself.
                                return false;
                            }
                        });
                        builder.into(shopLevelImage);
                    } else {
                        // 商铺等级
                        shopLevelImage.setVisibility(View.VISIBLE);
                        // Levels 2 to 10 and 25 each select a mipmap and stay visible; 0, 1 and
                        // any unlisted value end GONE, with level 1 setting an image before hiding
                        // it.
                        switch (dataBaseBean.getData().getUser().getShop_level()) {
                            case 0:
                                shopLevelImage.setVisibility(View.GONE);
                                break;
                            case 1:
                                shopLevelImage.setImageResource(R.mipmap.wdj_0);
                                shopLevelImage.setVisibility(View.GONE);
                                break;
                            case 2:
                                shopLevelImage.setImageResource(R.mipmap.wdj_d1);
                                break;
                            case 3:
                                shopLevelImage.setImageResource(R.mipmap.wdj_d2);
                                break;
                            case 4:
                                shopLevelImage.setImageResource(R.mipmap.wdj_c1);
                                break;
                            case 5:
                                shopLevelImage.setImageResource(R.mipmap.wdj_c2);
                                break;
                            case 6:
                                shopLevelImage.setImageResource(R.mipmap.wdj_b1);
                                break;
                            case 7:
                                shopLevelImage.setImageResource(R.mipmap.wdj_b2);
                                break;
                            case 8:
                                shopLevelImage.setImageResource(R.mipmap.wdj_a1);
                                break;
                            case 9:
                                shopLevelImage.setImageResource(R.mipmap.wdj_a2);
                                break;
                            case 10:
                                shopLevelImage.setImageResource(R.mipmap.wdj_d0);
                                break;
                            case 25:
                                shopLevelImage.setImageResource(R.mipmap.wdj_v);
                                break;
                            default: {
                                shopLevelImage.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // Related cases replace the old ones rather than being appended.
                    caseList.clear();
                    caseList.addAll(dataBaseBean.getData().getAbout().getDocs());
                    adapter.setList(caseList);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // On failure caseDetail, prevId and nextId keep their values from the previous
                // load.
                dissprogressDialog();
                refreshLayout.finishRefresh();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });


    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_prev:
                // Navigation swaps caseId and reloads this same screen in place with the progress
                // dialog.
                if (TextUtils.isEmpty(prevId)) {
                    return;
                }
                caseId = prevId;
                showLoadingProgressDialog();
                loadCaseDetail();
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(nextId)) {
                    return;
                }
                caseId = nextId;
                showLoadingProgressDialog();
                loadCaseDetail();
                break;
            case R.id.btn_hire:
                // Without a token the user is sent to phone login; hiring proceeds only once a
                // detail has loaded and its owner uid differs from the stored user id, otherwise
                // the click silently does nothing.
                if (!isLoggedIn()) {
                    JumpHelper.startPhoneLogin(this);
                    return;
                }
                if (caseDetail != null
                        && caseDetail.getInfo() != null
                        && !caseDetail.getInfo().getUid().equals(sharedManager.getUser_Id())) {
                    startDirectHire();
                }
                break;
            case R.id.btn_contact:
                if (!isLoggedIn()) {
                    JumpHelper.startPhoneLogin(this);
                    return;
                }

                // Any exception in the contact flow is printed and the click ends without
                // feedback.
                try {
                    if (caseDetail != null
                            && caseDetail.getInfo() != null
                            && !caseDetail.getInfo().getUid().equals(sharedManager.getUser_Id())) {

                        // The chat title is the shop name when present, otherwise the label
                        // followed by the owner's uid.
                        String name;
                        if (!TextUtil.isEmpty(caseDetail.getInfo().getShopName())) {
                            name = caseDetail.getInfo().getShopName();
                        } else {
                            name = "用户id：" + caseDetail.getInfo().getUid();
                        }

                        // Only RECORD_AUDIO is checked here; if it is missing, an explanation
                        // dialog appears first and the chat opens from the permission callback, so
                        // the return stops it opening twice.
                        if (!XXPermissions.isGranted(SpnlXqActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            QxsmDialog qxsmDialog = new QxsmDialog(SpnlXqActivity.this, "相机、麦克风、媒体与文件权限权限使用说明\n用于拍照，录制音频,存取音频访问照片等场景");
                            String finalName = name;
                            qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                                @Override
                                public void onConfirm(String content) {
                                    // Camera and MANAGE_EXTERNAL_STORAGE are requested together
                                    // with audio, and the chat starts only when every one is
                                    // granted.
                                    XXPermissions permissionHelper = XXPermissions.with(SpnlXqActivity.this);
                                    permissionHelper.permission(Manifest.permission.RECORD_AUDIO);
                                    permissionHelper.permission(Manifest.permission.CAMERA);
                                    permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                                    permissionHelper.request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> allGranted, boolean isAllGranted) {
                                            if (isAllGranted) {

                                                // Reads caseDetail when the grant arrives, so it
                                                // uses whatever case is loaded at that moment.
                                                RongManager.getInstance().startChat(SpnlXqActivity.this, caseDetail.getInfo().getUid(), finalName);
                                            } else {
                                                showToast("获取权限成功，部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissionName, boolean isPermanent) {
                                            // After a permanent denial the app's permission
                                            // settings page is opened for the denied permissions.
                                            if (isPermanent) {
                                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                                XXPermissions.startPermissionActivity(SpnlXqActivity.this, permissionName);
                                            } else {
                                                showToast("获取录音存储权限失败");
                                            }
                                        }
                                    });
                                    // The dialog is closed as soon as the request is sent,
                                    // whatever its outcome.
                                    qxsmDialog.dismiss();

                                }
                            });

                            qxsmDialog.show();
                            return;
                        }

                        // With RECORD_AUDIO already held, the chat opens directly without checking
                        // camera or storage.
                        RongManager.getInstance().startChat(SpnlXqActivity.this, caseDetail.getInfo().getUid(), name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }
}
