/*
 * Shows one case of a shop (title, images, HTML description, and previous and next links) and lets
 * the user share it or open the editor. The shop and case ids come from the intent built by
 * newInstance. loadCaseInfo asks ShopRepository for the case; the success callback stores caseInfo
 * and runs bindCaseInfo, and the error callback shows the failed state. The repository is added as
 * a lifecycle observer and the activity is registered on the event bus in initData, and onDestroy
 * undoes both. The prev and next buttons and an EDIT_CASE_SUCCESS event reload through the same
 * path.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseFragmentActivity;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.ImageListShow;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CaseInfoBean;
import com.milanix.networklib.bean.File;
import com.milanix.networklib.error.ApiException;

import java.util.ArrayList;

import kotlin.Unit;

public class CaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    //////// 顶部导航栏 ////////

    // 返回按钮
    private ImageView backButton;
    // 分享按钮
    private ImageView shareButton;

    //////// 内容 ////////

    // 提示显示布局
    private WkRelativeLayout stateLayout;
    // 滚动布局
    private NestedScrollView scrollView;
    // 标题
    private TextView titleText;
    // 编辑按钮布局
    private LinearLayout editButtonLayout;
    // 图片显示
    private ImageListShow imageList;
    // 案例描述
    private TextView descText;
    // 上一篇按钮
    private TextView prevButton;
    // 下一篇按钮
    private TextView nextButton;

    // 所有图片列表
    private ArrayList<PhotoWallModel> photoList = new ArrayList<>();
    // 当前封面所在下标
    private int coverPosition;

    // 分享弹窗
    private SharePopup sharePopup;

    // 仓库
    private ShopRepository shopRepository = new ShopRepository();

    /**
     * The last case that loaded successfully. It stays set during a reload and after a failed
     * reload, so share, edit and prev/next still act on it.
     */
    private CaseInfoBean caseInfo;

    // 店铺id
    private String shopId;
    // 案例id
    private String caseId;

    @Override
    protected int setContentView() {
        return R.layout.activity_case_detail;
    }

    /**
     * Other screens start this screen through this method; both ids travel as string extras that
     * initData reads back.
     */
    public static void newInstance(Context context, String shopId, String caseId) {
        Intent starter = new Intent(context, CaseDetailActivity.class);
        starter.putExtra("shop_id", shopId);
        starter.putExtra("case_id", caseId);
        context.startActivity(starter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);

        // Paired with the removeObserver(...) call on the same repository in onDestroy.
        getLifecycle().addObserver(shopRepository);

        shopId = getIntent().getStringExtra("shop_id");
        caseId = getIntent().getStringExtra("case_id");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.title_share);
        shareButton.setOnClickListener(this);

        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCaseInfo();
            }
        });
        scrollView = findViewById(R.id.scroll_view);
        titleText = findViewById(R.id.case_title_txt);

        editButtonLayout = findViewById(R.id.edit_button_layout);
        editButtonLayout.setOnClickListener(this);

        imageList = findViewById(R.id.detail_images);
        imageList.setLeftRightDivider(20);
        imageList.setOnImageListListener(new ImageListShow.OnImageListListener() {
            @Override
            public void onImageClick(ImageView imageView, int pos) {
            }
        });

        descText = findViewById(R.id.detail_content);
        prevButton = findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        loadCaseInfo();
    }

    /**
     * The share button stays hidden until bindCaseInfo shows it after a successful load. The two
     * lambdas implement the repository's Kotlin function parameters, which is why the handlers
     * return Unit.
     */
    private void loadCaseInfo() {
        shareButton.setVisibility(View.GONE);
        stateLayout.loadState();
        shopRepository.getCaseInfo(shopId, caseId, bean -> handleInfoSuccess(bean), error -> handleInfoError(error));
    }

    /**
     * Rebuilds the page from caseInfo. An edit_flag of 1 shows the edit button, the files become
     * PhotoWallModel items for imageList, and a last_id or next_id above 0 enables its button with
     * the active style. photoList is cleared and coverPosition reset first, so moving to another
     * case drops the old images.
     */
    private void bindCaseInfo() {
        shareButton.setVisibility(View.VISIBLE);
        if (caseInfo.getEdit_flag() == 1) {
            editButtonLayout.setVisibility(View.VISIBLE);
        } else {
            editButtonLayout.setVisibility(View.GONE);
        }
        titleText.setText(caseInfo.getCase_name());

        photoList.clear();
        coverPosition = 0;
        if (caseInfo.getFile() != null && caseInfo.getFile().size() > 0) {
            imageList.setVisibility(View.VISIBLE);
            for (int i = 0; i < caseInfo.getFile().size(); i++) {
                File f = caseInfo.getFile().get(i);
                PhotoWallModel model = new PhotoWallModel();
                model.setPhotoId(f.getFile_id());
                model.setPhotoUrl(f.getSave_name());
                model.setWidth(f.getWidth());
                model.setHeight(f.getHeight());
                photoList.add(model);

                // 记录封面下标
                if (!TextUtil.isEmpty(caseInfo.getCase_pic()) && caseInfo.getCase_pic().equals(f.getSave_name()))
                    coverPosition = i;
            }
            imageList.setDatas(photoList);
        } else {
            imageList.setVisibility(View.GONE);
        }

        WebTextFormat.getInstance().setWebText(this, caseInfo.getCase_desc(), descText);

        // 上一篇
        if (TypeConversionUtil.stringToLong(caseInfo.getLast_id()) > 0) {
            prevButton.setBackgroundResource(R.mipmap.union_btn_corner_normal);
            prevButton.setTextColor(Color.parseColor("#fff74d4d"));
            prevButton.setEnabled(true);
        } else {
            prevButton.setBackgroundResource(R.mipmap.union_btn_corner_disable);
            prevButton.setTextColor(Color.parseColor("#cacaca"));
            prevButton.setEnabled(false);
        }

        // 下一篇
        if (TypeConversionUtil.stringToLong(caseInfo.getNext_id()) > 0) {
            nextButton.setBackgroundResource(R.mipmap.union_btn_corner_normal);
            nextButton.setTextColor(Color.parseColor("#fff74d4d"));
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.mipmap.union_btn_corner_disable);
            nextButton.setTextColor(Color.parseColor("#cacaca"));
            nextButton.setEnabled(false);
        }

        // 滚动回顶部
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String responseStr, String responseTag, HttpResult.HttpResultLoadState httpResultLoadState, String nextCursor) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_btn:
                onBackPressed();
                break;

            // 分享按钮
            case R.id.title_share:
                if (caseInfo != null) {
                    String shareDesc = caseInfo.getCase_name();
                    // 描述限制为20字以内
                    if (shareDesc != null && shareDesc.length() > 20) {
                        shareDesc = shareDesc.substring(0, 20);
                    }
                    sharePopup = new SharePopup(
                            this
                            , caseInfo.getUrl()
                            , caseInfo.getPicurl()
                            , caseInfo.getCase_name_index()
                            , shareDesc
                            , null);
                    sharePopup.show(stateLayout);
                }
                break;

            // 编辑
            case R.id.edit_button_layout:
                if (caseInfo != null) {
                    Intent intent = new Intent(this, CaseEditActivity.class);
                    intent.putExtra("cate_id", caseInfo.getCate_id());
                    intent.putExtra("cate_name", caseInfo.getCate_name());
                    intent.putExtra("case_id", caseId);
                    intent.putExtra("case_name", caseInfo.getCase_name());
                    intent.putExtra("case_desc", caseInfo.getCase_desc());
                    // isSuccess is 1 only when check_status is 2. The current images and cover
                    // index go along so the editor can prefill them.
                    intent.putExtra("isSuccess", caseInfo.getCheck_status() == 2 ? 1 : 0);
                    intent.putExtra("coverPos", coverPosition);
                    intent.putParcelableArrayListExtra("imgDatas", photoList);
                    startActivity(intent);
                }
                break;

            // 上一篇
            case R.id.prev_button:
                if (caseInfo != null) {
                    // caseId is replaced before the reload, so a retry after a failure requests
                    // the new case rather than the old one.
                    caseId = caseInfo.getLast_id();
                    loadCaseInfo();
                }
                break;

            // 下一篇
            case R.id.next_button:
                if (caseInfo != null) {
                    caseId = caseInfo.getNext_id();
                    loadCaseInfo();
                }
                break;
        }
    }

    /**
     * Only a true status with non-null data replaces caseInfo and binds it; otherwise the no-data
     * state shows and caseInfo keeps the previous case. It returns null as the Unit result that
     * the Kotlin callback type requires.
     */
    private Unit handleInfoSuccess(BaseBean<CaseInfoBean> bean) {
        if (bean.getStatus()) {
            if (bean.getData() != null) {
                stateLayout.loadSuccess();
                caseInfo = bean.getData();
                bindCaseInfo();
            } else {
                stateLayout.loadNoData();
            }
        } else {
            stateLayout.loadNoData();
        }
        return null;
    }

    /**
     * Any API error shows the failed state, whose retry listener calls loadCaseInfo again.
     */
    private Unit handleInfoError(ApiException error) {
        stateLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);

        getLifecycle().removeObserver(shopRepository);

        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        try {
            if (event.getCode() == EventBusConfig.EDIT_CASE_SUCCESS) {
                // 重新获取案例详情
                loadCaseInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
