/*
 * Creates a new case album or edits and deletes an existing one, chosen by the integer "cate_id"
 * extra, where 0 means a new album. initData reads that id before initView builds the views, so
 * initView can pick the title and either show the empty form at once or request the album details.
 * Each network call passes a request code (1 category list, 2 add, 3 album details, 4 edit, 5
 * delete), and onRequestSuccess and onRequestFail switch on it. The category picker popup is built
 * from the first category-list reply by parseCategories and reused after that. Saving sends
 * categoryId, the trimmed description and coverSelected.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CaseAlbumData;
import com.milanix.app.union.model.ClassifyData;
import com.milanix.app.union.model.EventBusEntity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.app.union.widget.EditTextScrollView;
import com.milanix.app.union.widget.popupwindow.OptionsPickerPopup;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseAlbumEditActivity extends BaseAsyncActivity implements View.OnClickListener {

    // 提示显示布局
    private WkRelativeLayout stateLayout;
    // 滚动布局
    private ScrollView scrollView;

    //////// 内容 ////////

    // 分类布局
    private LinearLayout categoryLayout;
    // 分类
    private TextView categoryText;
    /**
     * Joined to scrollView and descEdit through bindScrollView in initView, with a six-line limit.
     */
    private EditTextScrollView descScrollView;
    // 描述输入框
    private EditText descEdit;
    // 剩余字数
    private TextView wordCountText;
    // 封面设置
    private LinearLayout coverLayout;
    // 封面图
    private ImageView coverImage;
    // 保存按钮
    private TextView saveButton;
    // 弹窗的背景
    private View popupBackground;

    // 分类弹窗
    private OptionsPickerPopup categoryPopup;

    /**
     * Parent and child category ids of the current choice, filled from the album details (request
     * 3) or from the picker. parseCategories uses both to preselect rows, but only categoryId is
     * sent on save.
     */
    private String parentCategoryId;
    private String categoryId;

    /**
     * Id from the "cate_id" extra: 0, also the default when the extra is absent, selects create
     * mode, and any other value selects edit mode with delete.
     */
    private int albumId;
    // 是否选择封面
    private boolean coverSelected = false;

    // 一级分类列表
    private ArrayList<ClassifyData> firstLevelList;
    // 二级分类列表
    private ArrayList<ArrayList<ClassifyData>> secondLevelLists;
    // 三级分类列表
    private ArrayList<ArrayList<ArrayList<ClassifyData>>> thirdLevelLists = new ArrayList<>();

    public CaseAlbumEditActivity() {
        firstLevelList = new ArrayList<>();
        secondLevelLists = new ArrayList<>();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_case_album_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        albumId = getIntent().getIntExtra("cate_id", 0);
    }

    @Override
    protected void initView() {

        if (albumId == 0) {
            setTitleText("新建专辑");
        } else {
            setTitleText("编辑专辑");
        }

        stateLayout = findViewById(R.id.state_layout);
        scrollView = findViewById(R.id.scroll_view);

        categoryLayout = findViewById(R.id.category_layout);
        categoryLayout.setOnClickListener(this);
        categoryText = findViewById(R.id.category_text);

        // 允许描述多行滚动
        descScrollView = findViewById(R.id.describe_scroll_view);
        descEdit = findViewById(R.id.describe_edt);
        descScrollView.bindScrollView(scrollView, descEdit);
        descScrollView.setLimitLineCount(6);

        // 限制输入50个字符以内
        wordCountText = findViewById(R.id.word_count_text);
        // 50 is the remaining count for an empty description; the watcher below keeps it at 50
        // minus the current length.
        wordCountText.setText("50");

        coverLayout = findViewById(R.id.cover_layout);
        coverLayout.setOnClickListener(this);
        coverImage = findViewById(R.id.cover_img);

        saveButton = findViewById(R.id.save_txt);
        saveButton.setOnClickListener(this);

        popupBackground = findViewById(R.id.popup_bg_view);


        descEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: 12 characters shows 38. Pasting 55 characters briefly shows -5 until
                // afterTextChanged trims the text; its setText runs this watcher again and shows
                // 0.
                wordCountText.setText(String.valueOf(50 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cutting to the first 50 characters calls setText, which re-enters this watcher;
                // the second pass sees length 50 and does nothing, so it does not loop. The
                // selection is set so the cursor ends after the kept text.
                if (s.length() > 50) {
                    String content = s.subSequence(0, 50).toString();
                    descEdit.setText(content);
                    descEdit.setSelection(content.length());
                    WKToast.show(CaseAlbumEditActivity.this, "专辑简介为50字以内");
                }
            }
        });

        // 新建
        if (albumId == 0) {
            stateLayout.loadSuccess();
        }
        // 编辑
        else {
            stateLayout.loadState();
            TaskApi.getAlbumInfo(albumId, 3, hashCode());
        }
    }

    /**
     * Any failure closes the progress dialog and shows the server message. Only the album-details
     * request (3) also switches the page to the network-error state.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                WKToast.show(this, message);
                break;

            case 2:
                WKToast.show(this, message);
                break;

            case 3:
                WKToast.show(this, message);
                stateLayout.loadNetError();
                break;

            case 4:
                WKToast.show(this, message);
                break;

            case 5:
                WKToast.show(this, message);
                break;
        }
    }

    /**
     * Status and message are read from the raw JSON once for all codes, and a status of 1 counts
     * as success.
     */
    @Override
    public void onRequestSuccess(int requestCode, String response, String TAG, HttpResult.HttpResultLoadState httpResultLoadState, String cursor) {
        int code = JsonUtil.getStatus(response);
        String message = JsonUtil.getMsg(response);
        switch (requestCode) {

            // 获取分类列表
            case 1:
                if (code == 1) {
                    parseCategories(response);
                } else {
                    WKToast.show(this, message);
                }
                dissprogressDialog();
                break;

            // 获取专辑详情
            case 3:
                // The details fill the ids used by save and by the picker preselection, as well as
                // the label and the description. The cover box is reset to unticked, so a later
                // edit sends the unticked value unless the user ticks it. No progress dialog is
                // closed here because this load used stateLayout instead.
                if (code == 1) {
                    CaseAlbumData albumData = GsonUtil.parseObject(JsonUtil.getDataObjectJson(response), CaseAlbumData.class);
                    if (albumData != null) {
                        stateLayout.loadSuccess();
                        setR3BtnText("删除");
                        parentCategoryId = albumData.getArt_cat_pid();
                        categoryId = albumData.getArt_cat_id();
                        categoryText.setText(albumData.getCate_name());
                        // Setting the text runs the TextWatcher, so the remaining count updates,
                        // and a stored description longer than 50 characters is cut to 50.
                        descEdit.setText(albumData.getDesc());
                        coverSelected = false;
                        coverImage.setImageResource(R.mipmap.union_check_box_unselected2);
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadNoData();
                    WKToast.show(this, message);
                }
                break;


            // 保存
            case 2:
                dissprogressDialog();
                if (code == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_ALBUM_SUCCESS));
                    finish();
                } else {
                    WKToast.show(this, message);
                }
                break;

            // 编辑
            case 4:
                dissprogressDialog();
                if (code == 1) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    // The event carries the category label, read from categoryText when the reply
                    // arrives, as albumName.
                    eventBusEntity.albumName = categoryText.getText().toString().trim();
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.EDIT_ALBUM_SUCCESS, eventBusEntity));
                    finish();
                } else {
                    WKToast.show(this, message);
                }
                break;

            // 删除
            case 5:
                dissprogressDialog();
                if (code == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.DELETE_ALBUM_SUCCESS));
                    finish();
                } else {
                    WKToast.show(this, message);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_layout:
                // The keyboard is closed before the bottom popup opens. The first tap requests
                // categories (request 1), and parseCategories shows the popup. Later taps reuse
                // the popup, so the list is fetched only once after a popup exists.
                KeyBoardUtil.closeKeyBoard(this);
                if (categoryPopup == null) {
                    showLoadingProgressDialog();
                    TaskApi.getCategoryList(1, hashCode());
                } else {
                    popupBackground.setVisibility(View.VISIBLE);
                    categoryPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }

                break;

            case R.id.cover_layout:
                if (coverSelected) {
                    coverSelected = false;
                    coverImage.setImageResource(R.mipmap.union_check_box_unselected2);
                } else {
                    coverSelected = true;
                    coverImage.setImageResource(R.mipmap.union_check_box_selected2);
                }
                break;

            // 保存
            case R.id.save_txt:
                // A category label is required; an empty description is allowed.
                if (TextUtil.isEmpty(categoryText.getText().toString())) {
                    WKToast.show(this, "请选择名称");
                    return;
                }
                showLoadingProgressDialog();
                // 保存
                if (albumId == 0) {
                    // The cover flag is inverted for the request: a ticked box sends 0 and an
                    // unticked box sends 1. Add uses request code 2, while edit uses code 4 with
                    // the same values plus albumId.
                    TaskApi.addAlbum(categoryId, coverSelected ? 0 : 1, descEdit.getText().toString().trim(), 2, hashCode());
                }
                // 编辑
                else {
                    TaskApi.editAlbum(albumId, categoryId, coverSelected ? 0 : 1, descEdit.getText().toString().trim(), 4, hashCode());
                }
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("删除专辑将直接删除该专辑以及专辑内的所有案例，确定删除该专辑吗？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoadingProgressDialog();
                TaskApi.deleteAlbum(albumId, 5, hashCode());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    // 解析工会级联分类
    private void parseCategories(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // 一级分类数据
            ClassifyData classifyFirstItem;
            // 二级分类数据
            ClassifyData classifySecondItem;
            // Row 0 is the default when no id matches, as in create mode, where both ids are still
            // null.
            int selectedClassifyIndex1 = 0;
            int selectedClassifyIndex2 = 0;
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 初始化一级数据并添加到一级列表
                    classifyFirstItem = new ClassifyData();
                    classifyFirstItem.setId(jsonArray.getJSONObject(i).optString("art_cat_id"));
                    // Example: if the third item's art_cat_id equals parentCategoryId, the picker
                    // opens on first-level row 2.
                    if (!TextUtil.isEmpty(classifyFirstItem.getId()) && classifyFirstItem.getId().equals(parentCategoryId)) {
                        selectedClassifyIndex1 = i;
                    }
                    classifyFirstItem.setName(jsonArray.getJSONObject(i).optString("cat_name"));
                    JSONArray secondJsonArray = jsonArray.getJSONObject(i).optJSONArray("class");
                    if (secondJsonArray != null && secondJsonArray.length() > 0) {
                        // 存放二级分类的临时列表
                        ArrayList<ClassifyData> tempSecondLevelList = new ArrayList<>();
                        for (int j = 0; j < secondJsonArray.length(); j++) {
                            classifySecondItem = new ClassifyData();
                            classifySecondItem.setId(secondJsonArray.getJSONObject(j).optString("art_cat_id"));
                            // This check runs in every group, not just the parent's, so the index
                            // ends as the position of the last match in whichever group holds it.
                            if (!TextUtil.isEmpty(classifySecondItem.getId()) && classifySecondItem.getId().equals(categoryId)) {
                                selectedClassifyIndex2 = j;
                            }
                            classifySecondItem.setName(secondJsonArray.getJSONObject(j).optString("cat_name"));
                            tempSecondLevelList.add(classifySecondItem);
                        }

                        // Every first-level entry adds a list, an empty one when "class" is empty,
                        // so both lists stay in step.
                        secondLevelLists.add(tempSecondLevelList);


                    } else {
                        secondLevelLists.add(new ArrayList<ClassifyData>());
                    }
                    firstLevelList.add(classifyFirstItem);
                }
            }

            // The dim background appears with the popup, and the dismiss listener below hides it,
            // both for this first show and for reuse in onClick.
            popupBackground.setVisibility(View.VISIBLE);

            categoryPopup = new OptionsPickerPopup(this);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupBackground.setVisibility(View.GONE);
                }
            });
            categoryPopup.setPicker(firstLevelList, secondLevelLists, null, true);
            categoryPopup.setVisibleItems(5);
            categoryPopup.setOnOptionsSelectListener(new OptionsPickerPopup.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int p1, int p2, int p3) {
                    try {
                        // If the second-level lookup throws, parentCategoryId, categoryId and the
                        // label all keep their old values.
                        String newParentCategoryId = firstLevelList.get(p1).getId();
                        String newCategoryId = secondLevelLists.get(p1).get(p2).getId();
                        String parentCategoryName = firstLevelList.get(p1).getName();
                        String categoryName = secondLevelLists.get(p1).get(p2).getName();
                        parentCategoryId = newParentCategoryId;
                        categoryId = newCategoryId;
                        categoryText.setText(categoryName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the picker on the rows found while parsing, so edit mode starts on the album's
            // current category.
            categoryPopup.setSelectOptions(selectedClassifyIndex1, selectedClassifyIndex2);

            categoryPopup.showAtLocation(categoryLayout, Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
