/*
 * Collects a bid or a delivery for one task and submits it to the server. initData reads the
 * intent extras, derives the minimum acceptable quote from the task price text, and starts a
 * worker thread that loads the province, city and area lists; initView binds the widgets, then
 * bindViews and refreshViewState set initial values and visibility. The hide-service and
 * fee-waiver checkboxes add their prices into extraTotal, which switches the submit label between
 * plain and pay. submitBid validates the form and posts it with request code 10; onRequestSuccess
 * either finishes with result 131 or, when payment was chosen, hands the reply to handleBidResult,
 * which opens the order payment screen. Location fixes and the city picker both fill province,
 * city and area, and resolveCityIds turns those names into list indexes and ids.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.TaskBidData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.pop.RecordPopup;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.HideServiceGroupCheckView;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.location.GpsInfoListener;
import com.milanix.epwk_lib.location.GpsManager;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PopDeleteWindow;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ShowPrice;
import com.milanix.networklib.error.ApiException;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling covers every form row, the submit button and the voice button; long click offers
 * deletion of the voice attachment; GpsInfoListener delivers location fixes to onPositionChanged,
 * which is registered in initData and removed in onDestroy.
 */
public class TaskBidActivity extends BaseAsyncActivity
        implements View.OnClickListener, View.OnLongClickListener, GpsInfoListener {
    /**
     * Deleted in onDestroy and after a successful submission. The recording that is played and
     * uploaded is instead located from voiceFileName under the external storage directory.
     */
    public static final String TASK_DESCRIPTION_PATH = SDCardPaths.root
            + "norreza_document/task_description.mp3";

    /**
     * Compared with "true" and "false" by equals in bindViews and refreshViewState, so it must be
     * non-null once initData has read it from the parcel.
     */
    private String gHide;
    /**
     * Only checked when gHide is "false": "0" hides the allow-hide row and forces hideWork to "0".
     */
    private String allowWorkHide;
    private String taskId;
    /**
     * Mode read from the "task_mark" extra, default 0. Modes 0 and 3 read a TaskDeliveryData
     * parcel and start location; modes 1 and 2 read a TaskBidData parcel and refill the form from
     * it. Modes 0 and 1 ask for a quote; modes 2 and 3 hide the quote row, and mode 3 sends
     * minPrice as the quote.
     */
    private int taskMark;
    private String taskMoney;
    /**
     * submitLabel is the base text that refreshSubmitText extends; showDesc is read from the
     * parcel in bindViews, and an empty value sends setupPriceState and the submit click down the
     * not-yet-applied path.
     */
    private String submitLabel, showDesc;
    private LinearLayout hideTipLayout;
    private CheckBox hideCheckBox;
    private RelativeLayout allowHideLayout;
    private LinearLayout hideLayout;
    private HideServiceGroupCheckView hideServiceGroupCheckView;
    private RelativeLayout quoteLayout, cycleLayout;
    private LinearLayout hideTypeLayout, freeRakeLayout;
    private TextView areaTextView;
    private TextView hiddenTipTextView, priceTipTextView, freeRakeTextView, descTextView;
    private TextView hideTypeTextView, remainingCountText;
    private EditText quoteEditText, cycleEditText, descEditText;
    private ImageView voiceButton, voiceIcon;
    private Button submitButton;
    private FreeRake freeRake;
    /**
     * Month price of the fee waiver; the fee-waiver checkbox listener adds it to or removes it
     * from extraTotal.
     */
    private double freeRakeMonthPrice;
    private CheckBox freeRakeCheckBox;
    private TextView rulesTextView;
    /**
     * Lowest quote that submitBid accepts, parsed from the task price text in initData; 0 when
     * parsing throws.
     */
    private double minPrice;
    private PublicPopWindows hideTypePopup;
    /**
     * Agreement to the rules; the voice_tip click toggles it and submitBid refuses to post while
     * it is false. refreshViewState presets it to true for modes 1 and 2.
     */
    private boolean agreedTerms = false;
    private RecordPopup recordPopup;
    /**
     * Created lazily in toggleVoice through MediaPlayUtil.getInstance; stopped in submitBid,
     * onLongClick and onDestroy depending on playState.
     */
    MediaPlayUtil mediaPlayUtil;
    private OptionsPopupWindow cityPicker;
    private CityDB cityDB;
    /**
     * Parallel lists indexed as provinces[p], cities[p][c] and areas[p][c][a], filled by
     * cityLoaderThread and fed to the picker.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;

    /**
     * Built once, the first time the hide-type popup opens: each index maps to whether its name
     * equals the current hide-type label.
     */
    private HashMap<Integer, Boolean> checkedMap;
    private PopAdapter popAdapter;
    /**
     * voiceUrl and photoId hold the last entry of the parcel's image array; voiceFileName is the
     * yyyyMMdd date chosen when a recording starts.
     */
    private String voiceUrl, photoId, voiceFileName;
    // 自定义弹出框定义
    private String[] hideTypeNames;

    /**
     * playState drives toggleVoice: 0 local recording idle, 1 playing, 2 paused, 3 server
     * attachment idle. The index fields keep their last values when a name lookup finds no match.
     */
    private int provinceIndex, areaId, provinceId, cityId, cityIndex, areaIndex, playState;
    // 1：已有附件，2：原附件已删除
    private int voiceFileType = 0;
    /**
     * Recomputed on every submit click; onRequestSuccess uses it to choose between finishing and
     * opening payment.
     */
    private boolean payAfterBid;
    private String orderId;
    /**
     * Values from the parcel: controlHideWork above 0 and controlFreerakeControl equal to 1 make
     * refreshViewState check and lock the matching checkbox.
     */
    private int controlHideWork;
    private int controlFreerakeControl;
    private String province, city, area;

    private WkApplication wkApplication;

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository=new TaskRepository();

    /**
     * Runs the database reads off the main thread and posts what=1 so the picker is configured on
     * the thread that owns cityHandler. A Thread can be started only once; initData starts it once
     * per activity instance.
     */
    Thread cityLoaderThread = new Thread(new Runnable() {
        public void run() {
            cityDB.getProvince(1);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            areas = cityDB.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            cityHandler.sendMessage(msg);
        }
    });

    private SharedManager sharedManager;

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to the main
     * looper and handleMessage can touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler cityHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Closes the loading dialog that initData opened before starting the loader
                // thread.
                dissprogressDialog();
                cityPicker.setPicker(provinces, cities, areas, true);
                // Moves the picker to the province, city and area already known from the parcel or
                // a location fix before the user opens it.
                resolveCityIds();
                cityPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The three option indexes address the nested lists directly; a city with
                        // no areas makes the area lookup throw, and area becomes "".
                        province = provinces.get(options1).getName();
                        city = cities.get(options1).get(option2).getName();
                        try {
                            area = areas.get(options1).get(option2).get(options3).getName();
                        } catch (Exception e) {
                            area = "";
                        }

                        updateAreaText();
                        // Refreshes the stored ids so submitBid sends the ids of the names just
                        // picked.
                        resolveCityIds();
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * hideWork starts as "0" and quote as null; initData and submitBid overwrite them by mode.
     */
    private String cycle, hideWork = "0", quote = null, workDesc, fullArea, areaIds,
            workId;
    private boolean hasVoice = false, hasImages = false;

    /**
     * Handles a successful submission that carries extra charges. Status 1 with a non-empty
     * order_id_str shows a dialog that closes after 2 seconds and then opens the payment screen
     * for that order; an empty order id shows a toast, sets result 131 and finishes. A JSON error
     * is only logged and the activity stays open; any other status shows the server message.
     */
    private void handleBidResult(String json) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        if (status == 1) {
            try {
                String data = JsonUtil.getDataObjectJson(json);
                JSONObject jsonObject = new JSONObject(data);
                orderId = jsonObject.optString("order_id_str");
                if (!TextUtil.isEmpty(orderId)) {
                    new EpTimeDissmissDialog(this).setTitleText("交稿成功，您还有一笔增值服务")
                            .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId))
                            .setTimeDownSeconds(2)
                            .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onStop() {
                                    // Payment outcome is handled in onActivityResult, which
                                    // finishes this screen either way.
                                    PayOrderDetailActivity.startForOrder(TaskBidActivity.this, orderId);
                                }
                            })
                            .show();
                } else {
                    showToast("订单信息异常");
                    setResult(131);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(JsonUtil.getMsg(json));
        }
    }

    /**
     * Formats the area row from the three names. Example: province "A", city "B", area "" gives
     * "A-B"; with area "C" it gives "A-B-C"; all three empty gives a blank row, which submitBid
     * rejects.
     */
    private void updateAreaText() {
        if (TextUtil.isEmpty(province) && TextUtil.isEmpty(city) && TextUtil.isEmpty(area)) {
            areaTextView.setText("");
        } else if (TextUtil.isEmpty(area)) {
            areaTextView.setText(province + "-" + city);
        } else {
            areaTextView.setText(province + "-" + city + "-" + area);
        }
    }

    // 查找省市区的索引以及对应的id
    private void resolveCityIds() {
        // Matches names against the loaded lists by linear search; it needs provinces, cities and
        // areas to be loaded, which is why onPositionChanged checks areas first. The city search
        // uses the province index just found, and the area search uses both.
        if (province != null) {
            int k = provinces.size();
            for (int j = 0; j < k; j++) {
                // Stops at the first province whose name matches.
                if (province.equals(provinces.get(j).getName())) {
                    provinceIndex = j;
                    provinceId = provinces.get(j).getId();
                    break;
                }
            }
        }
        if (city != null) {
            int k = cities.get(provinceIndex).size();
            for (int j = 0; j < k; j++) {
                if (city.equals(cities.get(provinceIndex).get(j).getName())) {
                    cityIndex = j;
                    cityId = cities.get(provinceIndex).get(j).getId();
                    break;
                }
            }
        }
        if (area != null) {
            int k = areas.get(provinceIndex).get(cityIndex).size();
            // This loop has no break, so the last area with a matching name supplies the index and
            // id.
            for (int j = 0; j < k; j++) {
                if (area.equals(areas.get(provinceIndex).get(cityIndex).get(j).getName())) {
                    areaIndex = j;
                    areaId = areas.get(provinceIndex).get(cityIndex).get(j).getId();
                }
            }
        }
        // Exceptions from the picker are swallowed so an index that does not fit the picker does
        // not end the screen.
        try {
            cityPicker.setSelectOptions(provinceIndex, cityIndex, areaIndex);
        } catch (Exception e) {

        }

    }

    /**
     * Applies mode-dependent state after bindViews: hide rows by gHide and allowWorkHide, form
     * values for modes 1 and 2, focus on the first editable field, locked checkboxes and the
     * initial agreement state.
     */
    private void refreshViewState() {
        if (gHide.equals("true")) {
            hideTypeLayout.setVisibility(View.GONE);
            hiddenTipTextView.setVisibility(View.VISIBLE);
        } else if (gHide.equals("false")) {
            if (allowWorkHide.equals("0")) {
                allowHideLayout.setVisibility(View.GONE);
                hideWork = "0";
            }
        }
        if (taskMark == 1) {
            // Mode 1 also restores the quote, which initData stripped of unit text.
            bindBidData();
            quoteEditText.setText(quote);
        }
        if (taskMark == 2) {
            bindBidData();
        }
        // Modes 2 and 3 hide the quote row, so focus goes to the cycle field.
        if (taskMark == 3 || taskMark == 2) {
            quoteLayout.setVisibility(View.GONE);
            cycleEditText.requestFocus();
        } else {
            quoteEditText.requestFocus();
        }
        // 验证免佣开关
        freeRakeCheckBox.setChecked(controlFreerakeControl == 1);
        freeRakeCheckBox.setEnabled(!freeRakeCheckBox.isChecked());
        // 验证隐藏接稿开关
        hideCheckBox.setChecked(controlHideWork > 0);
        hideCheckBox.setEnabled(!hideCheckBox.isChecked());
        hideServiceGroupCheckView.setDefaultCheck(controlHideWork);

        // Editing an existing bid counts as already agreed; new submissions start unchecked.
        if (taskMark == 1 || taskMark == 2) {
            agreedTerms = true;
            voiceIcon.setImageResource(2131559181);
        } else {
            agreedTerms = false;
            voiceIcon.setImageResource(2131559254);
        }
    }

    /**
     * Fills the form from the stored bid. hideWork "0", "1" and "2" select one of three labels;
     * any other value leaves the label unchanged.
     */
    private void bindBidData() {
        switch (hideWork) {
            case "0":
                hideTypeTextView.setText(getString(com.milanix.epwk_lib.R.string.manuscript_task_byc));
                break;
            case "1":
                hideTypeTextView.setText(getString(com.milanix.epwk_lib.R.string.manuscript_task_jsgk));
                break;
            case "2":
                hideTypeTextView.setText(getString(com.milanix.epwk_lib.R.string.manuscript_task_wzbyc));
                break;
        }
        cycleEditText.setText(cycle);
        descEditText.setText(workDesc);
        updateAreaText();
        submitButton.setText(getString(2131690141));
        // An existing attachment from the parcel counts as a voice, and playState 3 makes
        // toggleVoice play voiceUrl instead of a local file.
        if (hasImages) {
            voiceButton.setImageResource(2131559724);
            hasVoice = true;
            playState = 3;
        } else {
            hasVoice = false;
        }
    }

    /**
     * Example: with itemCash 5 and the hide box checked, extraTotal is 5 and the label gains the
     * pay suffix; unchecking brings it back to 0 and the plain label.
     */
    private void refreshSubmitText() {
        if (extraTotal > 0) {
            submitButton.setText(submitLabel + "并支付");
        } else {
            submitButton.setText(submitLabel);
        }
    }

    // 需额外支付的金额合计
    private double extraTotal;
    // 隐藏服务价格
    private double itemCash;

    /**
     * Binds the hide and fee-waiver widgets, sets the waiver text, attaches the waiver listener,
     * reads showDesc from the parcel and requests the hide-service price. It runs inside initView,
     * after priceTipTextView is found and before refreshViewState.
     */
    private void bindViews() {
        hideTipLayout = (LinearLayout) findViewById(R.id.hide_tip_layout);
        hideCheckBox = (CheckBox) findViewById(R.id.hide_checkBox);
        freeRakeCheckBox = (CheckBox) findViewById(R.id.freerake_checkBox);
        freeRakeLayout = (LinearLayout) findViewById(R.id.freerake_layout);
        freeRakeTextView = (TextView) findViewById(R.id.freerake_tip);
        findViewById(R.id.freerake_help).setOnClickListener(this);
        descTextView = (TextView) findViewById(R.id.desc_tip);
        hideServiceGroupCheckView = (HideServiceGroupCheckView) findViewById(R.id.check_view);
        hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
        // With no FreeRake in the parcel the waiver text shows "--" in place of a price.
        if (freeRake != null) {
            freeRakeTextView.setText(Html.fromHtml(getString(2131689850,
                    String.valueOf(freeRake.getFreerake_price().getMonth_price()))));
            freeRakeMonthPrice = freeRake.getFreerake_price().getMonth_price();
            // 未免佣时显示勾选框
            if (freeRake.getAllow_freerake() != 1) {
                freeRakeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            freeRakeTextView.setText(Html.fromHtml(getString(2131689850, "--")));
        }
        //默认不显示
        freeRakeLayout.setVisibility(View.GONE);
        // Only counts when a FreeRake exists and its allow flag is not 1; otherwise the box
        // changes nothing in extraTotal.
        freeRakeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 未免佣时才计入费用
                if (isChecked) {
                    if (freeRake != null && freeRake.getAllow_freerake() != 1) {
                        extraTotal += freeRakeMonthPrice;
                        freeRakeTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (freeRake != null && freeRake.getAllow_freerake() != 1) {
                        extraTotal -= freeRakeMonthPrice;
                        freeRakeTextView.setVisibility(View.GONE);
                    }
                }
                refreshSubmitText();
            }
        });

        // 根据提醒信息修改提示文本
        if (gHide.equals("true")) {
            hideTipLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            hideTipLayout.setVisibility(View.VISIBLE);
            hideLayout.setVisibility(View.GONE);
        }
        // 判断是否申请过增值服务
        if (taskMark == 0 || taskMark == 3) {
            // The parcel type must match the one initData read for the same mode, or the cast
            // fails.
            TaskDeliveryData parcelableExtra = getIntent()
                    .<TaskDeliveryData>getParcelableExtra("task_datas");
            showDesc = parcelableExtra.getShow_desc();
            parcelableExtra.getHideserviceJson();
        } else {
            TaskBidData task_datas = getIntent().<TaskBidData>getParcelableExtra("task_datas");
            showDesc = task_datas.getShow_desc();
            task_datas.getHideserviceJson();
        }
        // Asynchronous request; on a true status it parses the hide-work price into itemCash and
        // then calls setupPriceState, which attaches the hide checkbox listener. On failure only a
        // toast appears and no hide listener is attached.
        taskRepository.getShowPrice(new Function1<BaseBean<ShowPrice>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShowPrice> showPriceBaseBean) {
                if (showPriceBaseBean.getStatus()) {
                    try {
                        // A parse error is logged, itemCash keeps its previous value, and
                        // setupPriceState still runs.
                        itemCash = TypeConversionUtil.stringToDouble(
                                showPriceBaseBean.getData().getRows().getWorkhide().getPrice()
                        );
                        priceTipTextView.setText(
                                Html.fromHtml(
                                        getString(
                                                2131689906,
                                                WKStringUtil.decodePriceP2(String.valueOf(itemCash))
                                        )
                                )
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setupPriceState();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                WKToast.show(TaskBidActivity.this, e.getErrorMessage());
                return null;
            }
        });
    }

    // 确定价格显示状态
    private void setupPriceState() {
        priceTipTextView.setVisibility(View.GONE);
        hideServiceGroupCheckView.setVisibility(View.GONE);
        if (taskMark == 0 || taskMark == 3) { // 交稿
            if (showDesc.equals("")) {// 没有申请
                setupPriceOption(2131690136);
            } else {
                setupDescOption(2131690136);
            }
        } else {// 接稿
            // Example: hideWork "0" with empty showDesc gives the charged path; hideWork "1" locks
            // the checkbox, shows the group view and takes the applied path.
            if (TypeConversionUtil.stringToInteger(hideWork) == 0 && showDesc.equals("")) { // 当前是公开，并且没有申请过增值服务
                setupPriceOption(2131690141);
            } else {// 申请过增值服务
                if (TypeConversionUtil.stringToInteger(hideWork) != 0) {
                    hideCheckBox.setClickable(false);
                    hideCheckBox.setFocusable(false);
                    hideCheckBox.setCompoundDrawables(null, null, null, null);
                    hideServiceGroupCheckView.setVisibility(View.VISIBLE);
                }
                hideServiceGroupCheckView
                        .setDefaultCheck(TypeConversionUtil.stringToInteger(hideWork));
                hideCheckBox.setText(getString(2131689911));
                setupDescOption(2131690141);
            }
        }
    }

    /**
     * The applied path: its listener only shows or hides the group view and never changes
     * extraTotal, so the hide service adds no charge here.
     */
    private void setupDescOption(int label) {
        submitLabel = getString(label);
        hideCheckBox.setText(getString(2131689911));
        if (!showDesc.equals("ddddddddddddddddddddd")) {
            descTextView.setText(Html.fromHtml(showDesc));
        }
        if (hideCheckBox.isChecked()) {

            // Shows the group view at once when refreshViewState already checked the box.
            hideServiceGroupCheckView.setVisibility(View.VISIBLE);
        }
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hideServiceGroupCheckView.setVisibility(View.VISIBLE);
                    hideServiceGroupCheckView
                            .setDefaultCheck(TypeConversionUtil.stringToInteger(hideWork));
                } else {
                    hideServiceGroupCheckView.setVisibility(View.GONE);
                }
                refreshSubmitText();
            }
        });
        refreshSubmitText();
    }

    /**
     * The charged path: checking adds itemCash to extraTotal and unchecking subtracts it. Example:
     * itemCash 5 and a waiver of 10, both checked, give 15 and the pay label.
     */
    private void setupPriceOption(int label) {
        submitLabel = getString(label);
        hideCheckBox.setText(getString(2131689910));
        descTextView.setText("(" + getString(2131689908) + ")");
        // The box may already be checked by refreshViewState, which ran before the price arrived,
        // so the price tip is shown without going through the listener.
        if (hideCheckBox.isChecked()) {
            priceTipTextView.setVisibility(View.VISIBLE);
        }
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    extraTotal += itemCash;
                    priceTipTextView.setVisibility(View.VISIBLE);
                    hideServiceGroupCheckView.setVisibility(View.VISIBLE);
                } else {
                    priceTipTextView.setVisibility(View.GONE);
                    extraTotal -= itemCash;
                    hideServiceGroupCheckView.setVisibility(View.GONE);
                }
                refreshSubmitText();
            }
        });
    }

    /**
     * Reads and validates the form, then posts it. Each failed check shows a toast and returns
     * before the loading dialog opens; the checks run as quote, cycle, area, description and
     * agreement.
     */
    private void submitBid() {
        // Stops playback first so a playing recording is not left running behind the submission.
        if (playState == 1) {
            mediaPlayUtil.playStop();
        }
        cycle = cycleEditText.getText().toString();
        workDesc = descEditText.getText().toString();
        fullArea = province + "," + city + "," + area;
        // Only modes 0 and 1 read the quote field; modes 2 and 3 send the quote that initData
        // stored.
        if (taskMark == 1 || taskMark == 0) {
            quote = quoteEditText.getText().toString();
            if (quote.isEmpty()) {
                WKToast.show(this, getString(2131690091));
                return;
            }
            if (quote == null) {
                WKToast.show(this, getString(2131690091));
                return;
            } else {
                // Example: with minPrice 500 a quote of "300" is rejected, while "500" passes.
                if (TypeConversionUtil.stringToDouble(quote) < minPrice) {
                    WKToast.show(this, getString(2131690090));
                    return;
                }
            }
        }
        if (TextUtil.isEmpty(cycle)) {
            WKToast.show(this, getString(2131690151));
            return;
        }

        // The cycle must convert to a whole number from 1 to 1000.
        if (TypeConversionUtil.stringToInteger(cycle) == 0
                || TypeConversionUtil.stringToInteger(cycle) > 1000) {
            WKToast.show(this, getString(2131690149));
            return;
        }
        if (TextUtil.isEmpty(areaTextView.getText().toString())) {
            WKToast.show(this, getString(2131690094));
            return;
        }
        if (TextUtil.isEmpty(workDesc)) {
            WKToast.show(this, getString(2131690112));
            return;
        }
        // Length between 5 and 500 characters, the same 500 that the remaining-count watcher
        // counts down from.
        if (workDesc.length() < 5 || workDesc.length() > 500) {
            WKToast.show(this, getString(2131690111));
            return;
        }
        // 判断 是否同意
        if (!agreedTerms) {
            showToast("请同意《云帆任务网投标/投稿规则》");
            return;
        }
        showLoadingProgressDialog();
        // The group view decides the hide type at submit time, replacing any value chosen in the
        // hide-type popup; an unchecked box sends "0".
        if (hideCheckBox.isChecked()) {
            hideWork = String.valueOf(hideServiceGroupCheckView.getHideType());
        } else
            hideWork = "0";
        // Ids in the same province, city, area order as the names in fullArea.
        areaIds = provinceId + "," + cityId + "," + areaId;
        HashMap<String, String> bidData = new HashMap<String, String>();
        bidData.put("task_id", taskId);
        bidData.put("work_desc", workDesc);
        bidData.put("hide_work", hideWork);
        // item_cash is sent whether or not the hide box is checked.
        bidData.put("item_cash", String.valueOf(itemCash));
        bidData.put("area", fullArea);
        bidData.put("area_id", areaIds);
        bidData.put("quote", quote);
        bidData.put("cycle", cycle);
        // The waiver charge is sent only when the waiver is not already held and its box is
        // checked.
        if (freeRake != null && freeRake.getAllow_freerake() != 1) {
            if (freeRakeCheckBox.isChecked()) {
                bidData.put("freerake_cash",
                        String.valueOf(freeRake.getFreerake_price().getMonth_price()));
            }
        }
        File voiceFile = new File(
                Environment.getExternalStorageDirectory() + "/norreza_document",
                voiceFileName + ".mp3");
        // The local recording is attached only when its file exists; a server attachment counted
        // by hasVoice has no local file under this name.
        if (hasVoice && voiceFile.exists()) {
            bidData.put("voice", voiceFile.getAbsolutePath());
        }
        // Edits send work_id; file_id is sent only after the original attachment was deleted
        // (voiceFileType 2).
        if (taskMark == 1 || taskMark == 2) {
            bidData.put("work_id", workId);
            if (voiceFileType == 2) {
                bidData.put("file_id", photoId);
            }
        }
        // Request code 10 is the one onRequestSuccess handles.
        TaskApi.submitWork(bidData, 10, hashCode());
    }

    /**
     * State machine for the voice button: 0 plays the local recording, 1 pauses, 2 resumes, 3
     * plays the server attachment; each step sets the matching icon.
     */
    private void toggleVoice() {
        switch (playState) {
            case 0:
                playState = 1;
                voiceButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
                File file = new File(
                        Environment.getExternalStorageDirectory() + "/norreza_document",
                        voiceFileName + ".mp3");
                // A local play always sets its own completion listener, so finishing playback
                // returns to state 0.
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(TaskBidActivity.this);
                }
                // The local-play listener is set on every play, so finishing playback returns to
                // state 0.
                mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {

                    @Override
                    public void playOver(MediaPlayer mp) {
                        playState = 0;
                        voiceButton.setImageResource(2131559490);
                    }
                });
                // playMedia返回boolean值，当播放语音文件错误时返回false
                boolean playMedia = mediaPlayUtil.playMedia(file.getAbsolutePath());
                // A failed play shows an error, while playState stays 1.
                if (!playMedia) {
                    WKToast.show(TaskBidActivity.this, getString(com.milanix.epwk_lib.R.string.view_rcord_error));
                }
                break;
            case 1:
                playState = 2;
                mediaPlayUtil.pause();
                voiceButton.setImageResource(2131559490);
                break;
            case 2:
                playState = 1;
                mediaPlayUtil.reStart();
                voiceButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
                break;
            case 3:
                playState = 1;
                voiceButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
                // The listener that returns to state 3 is registered only when the player is first
                // created here; an existing player keeps its earlier listener.
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(TaskBidActivity.this);
                    // 播放完成事件监听
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mp) {
                            playState = 3;
                            voiceButton.setImageResource(2131559490);
                        }
                    });
                }
                // playMedia返回boolean值，当播放语音文件错误时返回false
                if (!mediaPlayUtil.playMedia(voiceUrl)) {
                    WKToast.show(TaskBidActivity.this, getString(com.milanix.epwk_lib.R.string.view_rcord_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the parcel fields must be read before initView runs bindViews and
     * refreshViewState, cityPicker must exist before the loader thread posts to cityHandler, and
     * location starts only for delivery modes.
     */
    @Override
    protected void initData(Bundle state) {
        getLifecycle().addObserver(taskRepository);
        showLoadingProgressDialog();
        GpsManager.getInstance(this).addObserver(this);
        sharedManager = SharedManager.getInstance(this);
        recordPopup = new RecordPopup();
        // 自定义弹出框定义
        hideTypeNames = getResources()
                .getStringArray(com.milanix.epwk_lib.R.array.task_sfyc);
        taskId = getIntent().getStringExtra("task_id");
        taskMoney = getIntent().getStringExtra("task_money");
        taskMark = getIntent().getIntExtra("task_mark", 0);
        // Bid modes take the existing work from the parcel, including the form values that
        // bindBidData later shows.
        if (taskMark == 1 || taskMark == 2) {
            TaskBidData bidData = getIntent().
                    <TaskBidData>getParcelableExtra("task_datas");
            freeRake = bidData.getFreeRake();
            controlFreerakeControl = bidData.getControl_freerake_control();
            controlHideWork = bidData.getControl_hide_work();
            ArrayList<PhotoWallModel> imgArray = bidData.getImgArray();
            if (imgArray != null) {
                int size = imgArray.size();
                if (size > 0) {
                    hasImages = true;
                    voiceFileType = 1;
                    // When several images are present, the last one's URL and id are kept as the
                    // voice attachment.
                    for (int i = 0; i < size; i++) {
                        imgArray.get(i).getPhotoName();
                        voiceUrl = imgArray.get(i).getPhotoUrl();
                        photoId = imgArray.get(i).getPhotoId();
                    }
                }
            }
            gHide = bidData.getG_hide();
            allowWorkHide = bidData.getAllow_work_hide();
            workId = String.valueOf(bidData.getWork_id());
            cycle = bidData.getCycle();
            workDesc = bidData.getWork_desc();
            hideWork = bidData.getHide_work();
            provinceId = bidData.getWork_province_id();
            cityId = bidData.getWork_city_id();
            areaId = bidData.getWork_area_id();
            province = bidData.getWork_province();
            city = bidData.getWork_city();
            area = bidData.getWork_area();
            quote = bidData.getQuote();
            // Removes one unit string from the quote and replaces another with "0000", so a value
            // written as a digit followed by that second string becomes the digit followed by four
            // zeros.
            if (quote.contains(getString(2131690113))) {
                quote = quote.replace(getString(2131690113), "");
            }
            if (quote.contains(getString(2131690114))) {
                quote = quote.replace(getString(2131690114), "0000");
            }
        } else {
            TaskDeliveryData parcelableExtra = getIntent()
                    .<TaskDeliveryData>getParcelableExtra("task_datas");
            controlFreerakeControl = parcelableExtra.getControl_freerake_control();
            controlHideWork = parcelableExtra.getControl_hide_work();
            gHide = parcelableExtra.getG_hide();
            allowWorkHide = parcelableExtra.getAllow_work_hide();
            freeRake = parcelableExtra.getFreeRake();
        }
        String replacedTaskMoney;
        // Derives minPrice from the task price text after removing the first unit string. A range
        // "a-b" uses its lower bound, e.g. "500-1000" gives 500; the other branches replace a unit
        // string with "0000" or "" before converting.
        if (taskMoney.contains(getString(2131690113))) {
            replacedTaskMoney = taskMoney.replace(getString(2131690113), "");
        } else {
            replacedTaskMoney = taskMoney;
        }
        String priceSpan = "";
        try {
            if (replacedTaskMoney.contains("-")) {
                String[] split = replacedTaskMoney.split("-");
                if (split[0].contains(getString(2131690114))) {
                    priceSpan = split[0].replace(getString(2131690114), "0000");
                } else {
                    priceSpan = split[0];
                }
                minPrice = TypeConversionUtil.stringToDouble(priceSpan);
            } else if (replacedTaskMoney.contains(getString(2131690115))) {
                priceSpan = replacedTaskMoney.replace(getString(2131690115), "0000");
                minPrice = TypeConversionUtil.stringToDouble(priceSpan);
            } else if (replacedTaskMoney.contains(getString(2131690089))) {
                priceSpan = replacedTaskMoney.replace(getString(2131690089), "");
                minPrice = TypeConversionUtil.stringToDouble(priceSpan);
            } else if (replacedTaskMoney.contains(getString(2131690114))) {
                priceSpan = replacedTaskMoney.replace(getString(2131690114), "0000");
                minPrice = TypeConversionUtil.stringToDouble(priceSpan);
            } else {
                minPrice = TypeConversionUtil.stringToDouble(replacedTaskMoney);
            }
        } catch (Exception e) {
            e.printStackTrace();
            minPrice = 0;
        }
        // Mode 3 sends the minimum as its quote, e.g. 500.0 becomes "500.0".
        if (taskMark == 3) {
            quote = "" + minPrice;
        }
        // Created before the loader thread starts, because cityHandler calls setPicker on it.
        cityPicker = new OptionsPopupWindow(this);
        wkApplication = WkApplication.getInstance2();
        cityDB = wkApplication.getCityDB();
        cityLoaderThread.start();
        // Location is used only in delivery modes to prefill the area; onPositionChanged stops it
        // after the first fix.
        if (taskMark == 0 || taskMark == 3) {// 交稿
            WkApplication.getInstance2().initBaiduMap();
            GpsManager.getInstance(this).start();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        setTitleText(getString(2131690138));
        findViewById(R.id.rl_work_area).setOnClickListener(this);
        findViewById(R.id.desc_layout).setOnClickListener(this);
        priceTipTextView = (TextView) findViewById(R.id.good_price_help);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        quoteLayout = (RelativeLayout) findViewById(R.id.quote_layout);
        quoteLayout.setOnClickListener(this);
        cycleLayout = (RelativeLayout) findViewById(R.id.cycle_layout);
        cycleLayout.setOnClickListener(this);
        allowHideLayout = (RelativeLayout) findViewById(R.id.allow_hide_layout);
        hideTypeLayout = (LinearLayout) findViewById(R.id.hide_type_layout);
        hideTypeLayout.setOnClickListener(this);

        hiddenTipTextView = (TextView) findViewById(R.id.hidden_tip);
        areaTextView = (TextView) findViewById(R.id.area_text);
        hideTypeTextView = (TextView) findViewById(R.id.hide_type);
        remainingCountText = (TextView) findViewById(R.id.remaining_count);
        quoteEditText = (EditText) findViewById(R.id.quote_edit);
        quoteEditText.setHint(getString(2131690098, taskMoney));
        cycleEditText = (EditText) findViewById(R.id.cycle_edit);
        descEditText = (EditText) findViewById(R.id.desc_edit);
        voiceButton = (ImageView) findViewById(R.id.voice_btn);
        voiceIcon = (ImageView) findViewById(R.id.voice_tip);
        voiceIcon.setOnClickListener(this);
        rulesTextView = (TextView) findViewById(R.id.wx_publish_rules_tip);
        rulesTextView.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        voiceButton.setOnLongClickListener(this);
        descEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 120 characters show 380 remaining; beyond 500 the count stays at 0.
                String getContent = descEditText.getText().toString();
                int remainingNumber;
                if (500 >= getContent.length()) {
                    remainingNumber = 500 - getContent.length();
                } else {
                    remainingNumber = 0;
                }
                remainingCountText.setText("" + remainingNumber);
            }
        });

        descEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking the gesture while the description field is touched
                // so the field can scroll its own text; control returns to the parent on
                // ACTION_UP.
                if (v.getId() == R.id.desc_edit) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        bindViews();
        refreshViewState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 with result 111 counts as paid; every other result is reported as
        // failed. Either way the screen sets result 131 and finishes.
        if (requestCode == 11) {
            if (resultCode == 111) {
                showToast("支付成功");
            } else {
                showToast("支付失败");
            }
            setResult(131);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the three layout rows focus their field, put the cursor at the
        // end and open the soft keyboard.
        switch (v.getId()) {
            case R.id.rl_work_area:// 地区
                DeviceUtil.closeKeyBoard(this);
                cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.quote_layout:
                quoteEditText.requestFocus();
                quoteEditText.setSelection(quoteEditText.getText().length());
                // 调出软键盘
                InputMethodManager imm = (InputMethodManager) quoteEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(quoteEditText, 0);
                break;
            case R.id.cycle_layout:
                cycleEditText.requestFocus();
                cycleEditText.setSelection(cycleEditText.getText().length());
                // 调出软键盘
                InputMethodManager imm2 = (InputMethodManager) cycleEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(cycleEditText, 0);
                break;
            case R.id.desc_layout:
                descEditText.requestFocus();
                descEditText.setSelection(descEditText.getText().length());
                // 调出软键盘
                InputMethodManager imm3 = (InputMethodManager) descEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.showSoftInput(descEditText, 0);
                break;
            case R.id.hide_type_layout:
                DeviceUtil.closeKeyBoard(TaskBidActivity.this);
                // The popup and its checked map are built only on the first click; later clicks
                // reuse them.
                if (hideTypePopup == null) {
                    checkedMap = new HashMap<Integer, Boolean>();
                    for (int i = 0; i < hideTypeNames.length; i++) {
                        try {
                            if (hideTypeNames[i].equals(hideTypeTextView.getText().toString())) {
                                checkedMap.put(i, true);
                            } else {
                                checkedMap.put(i, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkedMap.put(i, false);
                        }
                    }
                    popAdapter = new PopAdapter(this);
                    popAdapter.setTextRed();
                    hideTypePopup = new PublicPopWindows();
                    hideTypePopup.setbShow(false);
                    hideTypePopup.initPopuWindow(v, TaskBidActivity.this, hideTypeNames,
                            checkedMap, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    popAdapter.cleanCheck();
                                    popAdapter.setChecke(position);
                                    hideTypeTextView.setText(hideTypeNames[position]);
                                    // Stores the index of the chosen name as hideWork, though
                                    // submitBid replaces it with the group view's value or "0".
                                    hideWork = String.valueOf(position);
                                    hideTypePopup.dismiss();
                                }
                            }, popAdapter, null);
                }
                hideTypePopup.show();
                break;
            case R.id.submit_btn:
                // && binds tighter than ||, so payment is needed when the hide service is checked
                // with empty showDesc, or when a not-yet-held waiver is checked.
                payAfterBid = false;
                DeviceUtil.closeKeyBoard(this);
                // 选择了增值服务或免佣时需要支付
                if (showDesc.equals("") && hideCheckBox.isChecked()
                        || freeRake != null && freeRake.getAllow_freerake() != 1 && freeRakeCheckBox.isChecked()) {
                    payAfterBid = true;
                }
                submitBid();
                break;
            case R.id.freerake_help:
                new EpDialog(this).setRootView(2131492972)
                        .setOntsideCanclable(true)
                        .setText(
                                R.id.txt_title,
                                "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出" +
                                        "比例由10%降为0%"
                        )
                        .setOnClickListener(R.id.txt_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.voice_tip:
                // Toggles the agreement and its icon; submitBid reads agreedTerms.
                if (agreedTerms) {
                    agreedTerms = false;
                    voiceIcon.setImageResource(2131559254);
                } else {
                    agreedTerms = true;
                    voiceIcon.setImageResource(2131559181);
                }
                break;
            case R.id.wx_publish_rules_tip:
                RuleActivity.newInstance(this, "云帆任务网投标/投稿规则", "work_rules");
                break;
            case R.id.voice_btn:
                DeviceUtil.closeKeyBoard(TaskBidActivity.this);
                // Requests audio recording and the storage group together; partial grants show a
                // toast and neither play nor record.
                XXPermissions permissionHelper = XXPermissions.with(TaskBidActivity.this);
                permissionHelper.permission(Manifest.permission.RECORD_AUDIO);
                permissionHelper.permission(Permission.Group.STORAGE);
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermission,
                                         boolean shouldShowRequestPermissionRationale) {
                        if (shouldShowRequestPermissionRationale) {
                            showToast("被永久拒绝授权，请手动授予录音存储权限");
                            XXPermissions.startPermissionActivity(
                                    TaskBidActivity.this,
                                    deniedPermission
                            );
                        } else {
                            showToast("获取录音存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantedPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            // An existing voice is played through toggleVoice; otherwise a new
                            // recording is named with today's date, so a second recording on the
                            // same day reuses the name.
                            if (hasVoice) {
                                toggleVoice();
                            } else {
                                // 获取当前时间
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
                                        Locale.getDefault());
                                Date curDate = new Date();
                                voiceFileName = format.format(curDate);
                                recordPopup.show(v, TaskBidActivity.this, voiceFileName,
                                        new RecordPopup.RecordCallback() {

                                            @Override
                                            public void stop() {
                                                // Both callbacks mark the recording present and
                                                // reset playState to 0 so the next click plays the
                                                // local file.
                                                WKToast.show(
                                                        TaskBidActivity.this,
                                                        getString(2131690145)
                                                );
                                                voiceButton.setImageResource(2131559490);
                                                hasVoice = true;
                                                playState = 0;
                                            }

                                            @Override
                                            public void onRecordFinished() {
                                                voiceButton.setImageResource(2131559490);
                                                hasVoice = true;
                                                playState = 0;
                                            }
                                        });
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The player is stopped while playing or paused (states 1 and 2).
     */
    @Override
    protected void onDestroy() {
        // Also deletes the file at TASK_DESCRIPTION_PATH before stopping playback.
        getLifecycle().removeObserver(taskRepository);
        GpsManager.getInstance(this).removeObserver(this);
        SDCardUtil.deleteFile(new File(TASK_DESCRIPTION_PATH));
        if (playState == 1 || playState == 2) {
            mediaPlayUtil.playStop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        if (hasVoice) {
            new PopDeleteWindow(v, TaskBidActivity.this, new PopDeleteWindow.HeadPopCallBack() {
                @Override
                public void check_ok() {
                    voiceButton.setImageResource(com.milanix.epwk_lib.R.mipmap.tianjiafj);
                    hasVoice = false;
                    // Marks an original attachment as deleted so submitBid sends its file_id.
                    if (voiceFileType == 1) {
                        voiceFileType = 2;
                    }
                    if (playState == 1) {
                        mediaPlayUtil.playStop();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int setContentView() {
        return 2131493420;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        if (requestCode == 10) {
            dissprogressDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    WKToast.show(this, jsonObject.getString("msg"));
                    SDCardUtil.deleteFile(new File(TASK_DESCRIPTION_PATH));
                    if (payAfterBid) {
                        // handleBidResult reads the order id from the same reply.
                        handleBidResult(result);
                    } else {
                        WKToast.show(this, jsonObject.getString("msg"));
                        setResult(131);
                        finish();
                    }
                } else {
                    WKToast.show(this, jsonObject.getString("msg"));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onPositionChanged(BDLocation location) {
        if (location == null || area != null) {
            return;
        }
        city = location.getCity();
        province = location.getProvince();
        area = location.getDistrict();
        updateAreaText();
        // Stops updates after filling the names from the first usable fix.
        GpsManager.getInstance(this).stop();
        // 交稿
        if (taskMark == 0 || taskMark == 3) {
            // 定位未取到省份时使用缓存的地区
            if ((province == null || province.equals(""))
                    && sharedManager.get_province().equals("") == false) {
                // Falls back to the cached area when the fix has no province and a cached province
                // exists.
                province = sharedManager.get_province();
                city = sharedManager.get_city();
                area = sharedManager.get_area();
                updateAreaText();
            }

        }
        // Ids can be resolved only once the lists are loaded; cityHandler resolves them when
        // loading finishes later.
        if (areas != null) {
            resolveCityIds();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void singleLogin() {
        // Delegates the single-login response to SingleLoginHelper with an empty second argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
