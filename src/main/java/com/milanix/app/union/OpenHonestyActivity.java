/*
 * Shows which tier, if any, the user holds for each of three guarantee types, lets them pick a
 * type and a tier to open or upgrade, works out the amount due and places an order. initView
 * requests the data, and onRequestSuccess case 1 parses it into honestyData and calls
 * updateLevels. updateLevels derives the level, refund and upgrade fields for each type, fills the
 * status texts, then builds the type popup and after it the level popup. Picking a type rebuilds
 * the level popup, and picking a level recomputes the shared price, payAmount, levelId and
 * integType fields before updatePayState redraws the totals. The pay button sends those fields to
 * createHonestyOrder, whose reply opens the order detail screen, and a payment-success result or
 * event reloads everything.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.OpenHonestyData;
import com.milanix.app.union.model.PublicPopModel;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.PayHelper;
import com.milanix.app.union.widget.TextViewScrollView;
import com.milanix.app.union.widget.ToolManagerPayDialog;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each TaskApi request carries a request type and this activity's hashCode, and its reply comes
 * back through onRequestSuccess or onRequestFail, where the switch on that type picks the
 * handling.
 */
public class OpenHonestyActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Container that switches between the loading, success, no-data and fail states; its retry
     * listener shows loading again and re-requests the data.
     */
    private WkRelativeLayout loadView;

    private ToolManagerPayDialog payDialog;
    private PublicPopWindows typePopWindow;
    private ArrayList<PublicPopModel> typeModels;
    private PopAdapter typeAdapter;
    /**
     * Maps a type popup position to its checked flag; it is rebuilt on each initTypePopup with
     * position 0 checked.
     */
    private HashMap<Integer, Boolean> selectedMap;

    /**
     * Per guarantee type: level is 0 when no tier is open, otherwise 1 to 3 for list positions 0
     * to 2; refund is 2 when any tier is pending refund, else 0; upgrade is 0 or the tier 1 to 3
     * flagged as upgradable.
     */
    private int originalLevel, originalRefund, originalUpgrade, afterSaleLevel, afterSaleRefund,
            afterSaleUpgrade, completeLevel, completeRefund, completeUpgrade;
    /**
     * Keyed by level popup position; only entry 0 of upgradeMap is ever set true, and only when
     * the selected type has an upgrade.
     */
    private HashMap<Integer, Boolean> levelCheckMap;
    private HashMap<Integer, Boolean> upgradeMap;
    private PublicPopWindows levelPopWindow;
    private ArrayList<PublicPopModel> levelModels;
    private PopAdapter levelAdapter;

    private TextView typeText, levelText, priceText, descText, completeText, originalText, afterSaleText, totalText, payHintText, balanceText;
    private LinearLayout bottomLayout;
    private RelativeLayout typeLayout, levelLayout, walletLayout;
    private TextViewScrollView descScroll;
    private ImageView expandIcon, payMethodOneCheck, payMethodTwoCheck, payMethodThreeCheck;
    private RelativeLayout payMethodTwoLayout, payMethodThreeLayout;
    private TextView payButton;
    private ScrollView finishedScroll, contentScroll;
    /**
     * Parsed reply holding the carry_out, aftermarket and original tier lists, each expected to
     * have three entries ordered copper, silver, gold.
     */
    private OpenHonestyData honestyData;
    /**
     * Level id and integ type of the tier currently chosen; both are sent with the order request.
     */
    private String levelId, integType;
    /**
     * True while descText is shown at full height rather than the collapsed 91dp.
     */
    boolean expanded;
    private SharedManager sharedManager;
    /**
     * payMethod 1 to 3 decides which pay mark is highlighted; securityCodeStatus other than 1
     * shows the pay_notpwd hint; fromSource comes from the "from" intent extra and defaults to 0.
     */
    private int payMethod = 1, securityCodeStatus, fromSource;
    private String orderId;

    /**
     * price is the list price of the chosen tier, while payAmount is what is charged after
     * subtracting the price or origin price of a tier already held.
     */
    private double price, payAmount;
    /**
     * Rebuilds the per-type state from honestyData and updates the screen; called after each
     * successful info reply, so it must run with all views already bound by initView.
     */
    private void updateLevels() {
        try {
            // Every field is reset first so a reload after payment does not keep values from the
            // previous reply.
            completeLevel = 0;
            completeRefund = 0;
            completeUpgrade = 0;
            afterSaleLevel = 0;
            afterSaleRefund = 0;
            afterSaleUpgrade = 0;
            originalLevel = 0;
            originalRefund = 0;
            originalUpgrade = 0;
            // A list missing or without exactly three entries is skipped, so that type stays at
            // level 0 and shows as not opened.
            if (honestyData.getCarry_out() != null && honestyData.getCarry_out().size() == 3)
                for (int i = 0; i < honestyData.getCarry_out().size(); i++) {
                    OpenHonestyData data = honestyData.getCarry_out().get(i);
                    if ("1".equals(data.getIs_open())) {
                        // Later positions overwrite earlier ones, so the highest open tier wins;
                        // for example is_open "1" at positions 0 and 1 gives level 2.
                        completeLevel = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        // Any entry marked "-1" sets the refund flag, which below replaces the
                        // tier text with the pending-refund text.
                        completeRefund = 2;
                    }
                    if (data.getIs_upgrade() == 1) {
                        completeUpgrade = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                }
            if (honestyData.getAftermarket() != null && honestyData.getAftermarket().size() == 3)
                for (int i = 0; i < honestyData.getAftermarket().size(); i++) {
                    OpenHonestyData data = honestyData.getAftermarket().get(i);
                    if ("1".equals(data.getIs_open())) {
                        afterSaleLevel = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        afterSaleRefund = 2;
                    }
                    if (data.getIs_upgrade() == 1) {
                        afterSaleUpgrade = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                }
            if (honestyData.getOriginal() != null && honestyData.getOriginal().size() == 3)
                for (int i = 0; i < honestyData.getOriginal().size(); i++) {
                    OpenHonestyData data = honestyData.getOriginal().get(i);
                    if ("1".equals(data.getIs_open())) {
                        originalLevel = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                    if ("-1".equals(data.getIs_open())) {
                        originalRefund = 2;
                    }
                    if (data.getIs_upgrade() == 1) {
                        originalUpgrade = i == 0 ? 1 : i == 1 ? 2 : 3;
                    }
                }
            // All three types at gold with nothing upgradable means nothing is left to buy, so the
            // finished view replaces the form and the bottom bar. The else branch therefore has at
            // least one type to offer, which initTypePopup depends on when it reads temp.get(0).
            if (originalLevel == 3 && afterSaleLevel == 3 && completeLevel == 3 && completeUpgrade == 0 && afterSaleUpgrade == 0 && originalUpgrade == 0) {
                contentScroll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                finishedScroll.setVisibility(View.VISIBLE);
            } else {
                contentScroll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                finishedScroll.setVisibility(View.GONE);
                switch (completeLevel) {
                    case 0:
                        //未开通
                        completeText.setTextColor(Color.parseColor("#888888"));
                        completeText.setText("未开通");
                        break;
                    case 1:
                        completeText.setTextColor(Color.parseColor("#b6955e"));
                        completeText.setText("铜币版");
                        break;
                    case 2:
                        completeText.setTextColor(Color.parseColor("#b6955e"));
                        completeText.setText("银币版");
                        break;
                    case 3:
                        completeText.setTextColor(Color.parseColor("#b6955e"));
                        completeText.setText("金币版");
                        break;
                }
                // Checked after the switch so the pending-refund text overrides whatever tier text
                // was just set.
                if (completeRefund == 2) {
                    completeText.setTextColor(Color.parseColor("#888888"));
                    completeText.setText("退款待审核");
                }
                switch (afterSaleLevel) {
                    case 0:
                        //未开通
                        afterSaleText.setTextColor(Color.parseColor("#888888"));
                        afterSaleText.setText("未开通");
                        break;
                    case 1:
                        afterSaleText.setTextColor(Color.parseColor("#b6955e"));
                        afterSaleText.setText("铜币版");
                        break;
                    case 2:
                        afterSaleText.setTextColor(Color.parseColor("#b6955e"));
                        afterSaleText.setText("银币版");
                        break;
                    case 3:
                        afterSaleText.setTextColor(Color.parseColor("#b6955e"));
                        afterSaleText.setText("金币版");
                        break;
                }
                if (afterSaleRefund == 2) {
                    afterSaleText.setTextColor(Color.parseColor("#888888"));
                    afterSaleText.setText("退款待审核");
                }
                switch (originalLevel) {
                    case 0:
                        //未开通
                        originalText.setTextColor(Color.parseColor("#888888"));
                        originalText.setText("未开通");
                        break;
                    case 1:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("铜币版");
                        break;
                    case 2:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("银币版");
                        break;
                    case 3:
                        originalText.setTextColor(Color.parseColor("#b6955e"));
                        originalText.setText("金币版");
                        break;
                }
                if (originalRefund == 2) {
                    originalText.setTextColor(Color.parseColor("#888888"));
                    originalText.setText("退款待审核");
                }
                // The type popup must be built first because initLevelPopup decides its type from
                // typeText, which initTypePopup fills in.
                initTypePopup();
                initLevelPopup(true);
                // Balance is read from SharedManager, not from this reply.
                balanceText.setText(getString(R.string.balance) + "  " + sharedManager.getBalance() + getString(R.string.yuan));
            }
        }catch (Exception e){
            // Any exception while deriving levels or building popups leaves the screen in the fail
            // state, whose retry re-requests the data.
            e.printStackTrace();
            loadView.loadFail();
        }
    }

    /**
     * Builds the type chooser from the types that still have something to buy and shows the first
     * of them in typeText.
     */
    private void initTypePopup() {
        List<String> temp = new ArrayList<>();
        // A type is offered unless it is at gold with no upgrade; for example completion at gold,
        // after-sale at 1 and original at 0 gives only 保证售后 and 保证原创.
        if (completeLevel != 3 || completeUpgrade > 0) {
            temp.add("保证完成");
        }
        if (afterSaleLevel != 3 || afterSaleUpgrade > 0) {
            temp.add("保证售后");
        }
        if (originalLevel != 3 || originalUpgrade > 0) {
            temp.add("保证原创");
        }
        String[] str = (String[]) temp.toArray(new String[temp.size()]);

        // One flag per offered type, with only the first checked to match the default shown in
        // typeText.
        selectedMap = new HashMap<>();
        selectedMap.put(0, true);
        if (temp.size() == 2) {
            selectedMap.put(1, false);
        } else if (temp.size() == 3) {
            selectedMap.put(1, false);
            selectedMap.put(2, false);
        }
        typeText.setText(temp.get(0));

        typeAdapter = new PopAdapter(this);
        typeAdapter.setTextRed();
        typePopWindow = new PublicPopWindows();
        typePopWindow.setbShow(false);
        // On a pick, the type text and description are updated and the level popup is rebuilt with
        // isInit false, so the chosen pay method is kept unless updatePayState has to force method
        // 3.
        typePopWindow.initPopuWindow(loadView, this, str, selectedMap, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeText.setText(typeModels.get(position).getName());
                if ("保证完成".equals(typeModels.get(position).getName())) {
                    descText.setText(getString(R.string.wkhnsdk_promise_con_hint_info));
                } else if ("保证售后".equals(typeModels.get(position).getName())) {
                    descText.setText(getString(R.string.wkhnsdk_promise_ths_hint_info));
                } else if ("保证原创".equals(typeModels.get(position).getName())) {
                    descText.setText(getString(R.string.wkhnsdk_promise_ori_hint_info));
                }
                //滚动到顶部
                descScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        descScroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                typeAdapter.cleanCheck();
                typeAdapter.setChecke(position);
                typePopWindow.dismiss();
                initLevelPopup(false);
            }
        }, typeAdapter, null);
        // Names are in the same order as str, so the listener can resolve the clicked position to
        // its type name.
        typeModels = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            PublicPopModel tempModel = new PublicPopModel();
            tempModel.setName(str[i]);
            typeModels.add(tempModel);
        }
    }

    /**
     * Builds the tier chooser for the type shown in typeText, selects the first offered tier and
     * sets price, payAmount, levelId and integType for it.
     */
    private void initLevelPopup(boolean isInit) {
        // Fresh maps on each call so checks and upgrade marks from another type do not carry over.
        levelCheckMap = new HashMap<>();
        upgradeMap = new HashMap<>();
        levelCheckMap.put(0, true);
        upgradeMap.put(0, false);

        String[] str = null;
        List<OpenHonestyData> list = null;
        List<String> temp = new ArrayList<>();
        int tempUpgrade = 0;
        int tempLevel = 0;
        if ("保证完成".equals(typeText.getText().toString())) {
            list = honestyData.getCarry_out();
            tempUpgrade = completeUpgrade;
            tempLevel = completeLevel;
        } else if ("保证售后".equals(typeText.getText().toString())) {
            list = honestyData.getAftermarket();
            tempUpgrade = afterSaleUpgrade;
            tempLevel = afterSaleLevel;
        } else if ("保证原创".equals(typeText.getText().toString())) {
            list = honestyData.getOriginal();
            tempUpgrade = originalUpgrade;
            tempLevel = originalLevel;
        }
        if (list != null && list.size() == 3) {
            // 只列出当前等级之上可开通或可升级的版本
            if (tempLevel == 0 || tempUpgrade == 1)
            {
                temp.add("铜币版");
            }

            if (tempLevel == 0 || tempLevel == 1 || tempUpgrade == 2)
            {
                temp.add("银币版");
            }

            if (tempLevel == 0 || tempLevel == 1 || tempLevel == 2 || tempUpgrade == 3)
            {
                temp.add("金币版");
            }

            str = (String[]) temp.toArray(new String[temp.size()]);
            // Flags are sized to the number of offered tiers, with entry 0 checked from the start.
            if (temp.size() == 2) {
                levelCheckMap.put(1, false);
                upgradeMap.put(1, false);
            } else if (temp.size() == 3) {
                levelCheckMap.put(1, false);
                levelCheckMap.put(2, false);
                upgradeMap.put(1, false);
                upgradeMap.put(2, false);
            }
            levelText.setText(temp.get(0));
            // The upgrade mark goes on entry 0, which is the upgradable tier whenever an upgrade
            // exists.
            if (tempUpgrade > 0) {
                upgradeMap.put(0, true);
            }

            // The first offered entry is the list position of the tier named by temp.get(0). For
            // example, level 1 with no upgrade offers silver first, giving index 1.
            int index = "铜币版".equals(temp.get(0)) ? 0 : "银币版".equals(temp.get(0)) ? 1 : 2;
            // With an upgrade the charge is the tier's price minus its own origin price; with a
            // tier held it is the price minus the next lower tier's price, e.g. level 1 with
            // prices 100, 300, 600 gives silver at 300 - 100 = 200; with nothing held it is the
            // full price. index - 1 stays in range because a held level without upgrade leaves
            // copper out, so index is at least 1.
            price = list.get(index).getPrice();
            if (tempUpgrade > 0) {
                payAmount = list.get(index).getPrice() - list.get(index).getOrigin_price();
            } else {
                if (tempLevel > 0) {
                    payAmount = list.get(index).getPrice() - list.get(index - 1).getPrice();
                } else {
                    payAmount = list.get(index).getPrice();
                }
            }
            levelId = list.get(index).getLevel_id();
            integType = list.get(index).getInteg_type();
        }

        // The popup is built even when the list was missing; str is then null and levelModels
        // stays empty.
        levelAdapter = new PopAdapter(this);
        levelAdapter.setTextRed();
        levelPopWindow = new PublicPopWindows();
        levelPopWindow.setbShow(false);
        // The click handler re-reads the type and its fields rather than using the outer values,
        // then recomputes the charge for the clicked tier.
        levelPopWindow.initPopuWindow(loadView, this, str, levelCheckMap, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelText.setText(levelModels.get(position).getName());
                levelAdapter.cleanCheck();
                levelAdapter.setChecke(position);
                levelPopWindow.dismiss();
                List<OpenHonestyData> list = null;
                int tempUpgrade = 0;
                int tempLevel = 0;
                if ("保证完成".equals(typeText.getText().toString())) {
                    list = honestyData.getCarry_out();
                    tempUpgrade = completeUpgrade;
                    tempLevel = completeLevel;
                } else if ("保证售后".equals(typeText.getText().toString())) {
                    list = honestyData.getAftermarket();
                    tempUpgrade = afterSaleUpgrade;
                    tempLevel = afterSaleLevel;
                } else if ("保证原创".equals(typeText.getText().toString())) {
                    list = honestyData.getOriginal();
                    tempUpgrade = originalUpgrade;
                    tempLevel = originalLevel;
                }
                if (list != null && list.size() == 3) {
                    // Copper is charged in full, or less its own origin price when an upgrade
                    // exists.
                    if ("铜币版".equals(levelText.getText().toString())) {
                        price = list.get(0).getPrice();
                        if (tempUpgrade > 0) {
                            payAmount = list.get(0).getPrice() - list.get(0).getOrigin_price();
                        } else {
                            payAmount = list.get(0).getPrice();
                        }
                        levelId = list.get(0).getLevel_id();
                        integType = list.get(0).getInteg_type();
                    } else if ("银币版".equals(levelText.getText().toString())) {
                        price = list.get(1).getPrice();
                        if (tempLevel == 1) {
                            if (tempUpgrade > 0) {
                                payAmount = list.get(1).getPrice() - list.get(0).getOrigin_price();
                            } else {
                                payAmount = list.get(1).getPrice() - list.get(0).getPrice();
                            }
                        } else {
                            if (tempUpgrade > 0) {
                                payAmount = list.get(1).getPrice() - list.get(1).getOrigin_price();
                            } else {
                                payAmount = list.get(1).getPrice();
                            }
                        }
                        levelId = list.get(1).getLevel_id();
                        integType = list.get(1).getInteg_type();
                    } else if ("金币版".equals(levelText.getText().toString())) {
                        price = list.get(2).getPrice();
                        if (tempLevel == 1) {
                            if (tempUpgrade > 0) {
                                payAmount = list.get(2).getPrice() - list.get(0).getOrigin_price();
                            } else {
                                payAmount = list.get(2).getPrice() - list.get(0).getPrice();
                            }
                        } else if (tempLevel == 2) {
                            if (tempUpgrade > 0) {
                                payAmount = list.get(2).getPrice() - list.get(1).getOrigin_price();
                            } else {
                                payAmount = list.get(2).getPrice() - list.get(1).getPrice();
                            }
                        } else {
                            if (tempUpgrade > 0) {
                                payAmount = list.get(2).getPrice() - list.get(2).getOrigin_price();
                            } else {
                                payAmount = list.get(2).getPrice();
                            }
                        }
                        levelId = list.get(2).getLevel_id();
                        integType = list.get(2).getInteg_type();
                    }
                }
                // isInit false keeps a pay method the user has already chosen unless the checks
                // force method 3.
                updatePayState(false);
            }
        }, levelAdapter, null);
        // The adapter gets the upgrade marks after the popup is initialised with it, so entry 0
        // can be drawn as an upgrade.
        levelAdapter.setUpgradeMap(upgradeMap);
        levelModels = new ArrayList<>();
        for (int i = 0; str != null && i < str.length; i++) {
            PublicPopModel tempModel = new PublicPopModel();
            tempModel.setName(str[i]);
            levelModels.add(tempModel);
        }
        // isInit is true only on the call from updateLevels, which resets the pay method to 1
        // before the balance and security-code checks.
        updatePayState(isInit);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Request type 1 is the one that onRequestSuccess parses into honestyData.
        TaskApi.getHonestyInfo(1, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        fromSource = getIntent().getIntExtra("from", 0);  //来源
        // Stored as a string in SharedManager; only the value 1 lets updatePayState skip the
        // pay_notpwd hint.
        securityCodeStatus = TypeConversionUtil.stringToInteger(sharedManager.getIs_security_code());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_open_honesty;
    }

    @Override
    protected void initView() {
        setTitleText("开通诚信卫士");
        loadView = (WkRelativeLayout) findViewById(com.milanix.epwk_lib.R.id.loadview);
        // Retry shows loading again and repeats the info request.
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

            @Override
            public void onReTryClick() {
                loadView.loadState();
                requestData();
            }
        });
        contentScroll = (ScrollView) findViewById(R.id.contentScroll);
        originalText = (TextView) findViewById(R.id.originalText);
        afterSaleText = (TextView) findViewById(R.id.afterSaleText);
        completeText = (TextView) findViewById(R.id.completeText);
        typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.typeText);
        levelLayout = (RelativeLayout) findViewById(R.id.levelLayout);
        levelLayout.setOnClickListener(this);
        levelText = (TextView) findViewById(R.id.levelText);
        descScroll = (TextViewScrollView) findViewById(R.id.descScroll);
        descText = (TextView) findViewById(R.id.descText);
        // Links the description scroller with the outer content scroller and the text it holds.
        descScroll.bindViews(contentScroll,descText);
        priceText = (TextView) findViewById(R.id.priceText);
        walletLayout = (RelativeLayout) findViewById(R.id.walletLayout);
        findViewById(R.id.expandLayout).setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.balanceText);
        expandIcon = (ImageView) findViewById(R.id.expandIcon);
        payHintText = (TextView) findViewById(R.id.payHintText);
        payMethodOneCheck = (ImageView) findViewById(R.id.payMethodOneCheck);
        payMethodTwoLayout = (RelativeLayout) findViewById(R.id.payMethodTwoLayout);
        payMethodTwoLayout.setOnClickListener(this);
        payMethodTwoCheck = (ImageView) findViewById(R.id.payMethodTwoCheck);
        payMethodThreeLayout = (RelativeLayout) findViewById(R.id.payMethodThreeLayout);
        payMethodThreeLayout.setOnClickListener(this);
        payMethodThreeCheck = (ImageView) findViewById(R.id.payMethodThreeCheck);
        bottomLayout = (LinearLayout) findViewById(com.milanix.epwk_lib.R.id.bottom_layout);
        totalText = (TextView) findViewById(R.id.totalText);
        payButton = (TextView) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        finishedScroll = (ScrollView) findViewById(R.id.finishedScroll);
        // The first load starts here, once every view field used by updateLevels is bound.
        loadView.loadState();
        requestData();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(OpenHonestyActivity.this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with result 111 is treated as a successful payment; the info is
        // then reloaded to show the new tiers.
        if (requestCode == 11 && resultCode == 111) {
            //支付成功
            WKToast.show(this, "开通成功");
            loadView.loadState();
            requestData();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // A payment-success event reloads the info the same way as the activity result above.
        if (event.getCode() == EventBusConfig.PAY_SUCCESS) {
            //支付成功
            WKToast.show(this, "开通成功");
            loadView.loadState();
            requestData();
        }
    }

    @Override
    public void onRequestSuccess(int requestType, String json, String name, HttpResult.HttpResultLoadState state, String other) {
        // The progress dialog is dismissed before any reply is handled, whatever its type.
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        switch (requestType) {
            // A non-1 status or an unparsable reply shows the no-data state; only parsed data
            // reaches updateLevels.
            case 1:
                if (status != 1) {
                    loadView.loadNoData();
                    WKToast.show(OpenHonestyActivity.this, msg);
                } else {
                    honestyData = ListDataParser.parseOpenHonestyData(json);
                    if (honestyData != null) {
                        loadView.loadSuccess();
                        updateLevels();
                    } else {
                        loadView.loadNoData();
                    }
                }
                break;
            // Both fromSource branches finish the activity on success; the pay dialog is dismissed
            // whether or not the call succeeded.
            case 2:

                if (status == 1) {
                    WKToast.show(OpenHonestyActivity.this, "开通成功");
                    if (fromSource == 1) {
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    WKToast.show(OpenHonestyActivity.this, msg);
                }
                if(payDialog!=null){
                    payDialog.dismiss();
                }
                break;
            // Order replies with pay info go to handleOrderResponse, and pay result replies to
            // handlePayResult.
            case 3:
                if (status == 1) {
                    handleOrderResponse(json);
                } else {
                    WKToast.show(OpenHonestyActivity.this, msg);
                }
                break;
            case 4:
                if (status == 1) {
                    handlePayResult(json);
                } else {
                    WKToast.show(OpenHonestyActivity.this, msg);
                }
                break;
            case 5:
                if (status == 1) {
                    WKToast.show(this, "开通成功");
                    if (fromSource == 1) {
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 6:
                if (status == 1) {
                    WKToast.show(this, "开通成功");
                    if (fromSource == 1) {
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    WKToast.show(this, msg);
                }
                break;
            // Reply to the createHonestyOrder request sent by the pay button; a success opens the
            // order detail screen.
            case 7:
                if (status == 1) {
                    openPayOrder(json);
                } else {
                    showToast(msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState retry, String other) {
        dissprogressDialog();
        // Only the info request shows the fail state with its retry; other failures just show the
        // message, and any open pay dialog is closed.
        if (requestType == 1) {
            loadView.loadFail();
            WKToast.show(this, other);
        } else {
            WKToast.show(this, other);
        }
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.typeLayout:
                typePopWindow.show();
                break;
            case R.id.levelLayout:
                levelPopWindow.show();
                break;
            // Toggles the description between wrap-content height and a collapsed 91dp, swapping
            // the arrow icon to match.
            case R.id.expandLayout:
                expanded = !expanded;
                ViewGroup.LayoutParams layoutParams = descText.getLayoutParams();
                if (expanded) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    expandIcon.setImageResource(R.mipmap.arrow_up);
                } else {
                    layoutParams.height = DensityUtil.dp2px(this, 91);
                    expandIcon.setImageResource(R.mipmap.arrow_down);
                }
                descText.setLayoutParams(layoutParams);
                break;
            case R.id.payButton:
                // Completion has no prerequisite, while after-sale and original both require
                // completeLevel above 0 before an order is placed.
                if ("保证完成".equals(typeText.getText().toString())) {

                } else if ("保证售后".equals(typeText.getText().toString())) {
                    if (completeLevel == 0) {
                        WKToast.show(OpenHonestyActivity.this, "您必须购买保证完成才可以购买保证售后、保证原创");
                        return;
                    }
                } else if ("保证原创".equals(typeText.getText().toString())) {
                    if (completeLevel == 0) {
                        WKToast.show(OpenHonestyActivity.this, "您必须购买保证完成才可以购买保证售后、保证原创");
                        return;
                    }
                }
                //需要开始进行支付
                showLoadingProgressDialog();
                // Sends the fields set by the last tier pick or init; payAmount is sent via string
                // concatenation, so 200.0 goes as "200.0".
                TaskApi.createHonestyOrder(integType, levelId, payAmount + "", 7, hashCode());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the price and total and picks the pay method: a missing security code or a payAmount
     * above the stored balance shows a hint and moves method 1 to 3. For example a balance of "50"
     * with payAmount 200 shows pay_notmoney and selects method 3.
     */
    private void updatePayState(boolean isInit) {
        if (isInit) {
            payMethod = 1;
        }
        // The hint starts hidden and is shown only when one of the checks below applies.
        payHintText.setVisibility(View.GONE);
        if (securityCodeStatus != 1) {
            payHintText.setVisibility(View.VISIBLE);
            payHintText.setText(com.milanix.epwk_lib.R.string.pay_notpwd);
            // Outside init, a method other than 1 that the user already holds is left as it is.
            if (isInit || payMethod == 1) {
                payMethod = 3;
            }


        } else if (payAmount > TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
            payHintText.setVisibility(View.VISIBLE);
            payHintText.setText(com.milanix.epwk_lib.R.string.pay_notmoney);
            if (isInit || payMethod == 1) {
                payMethod = 3;
            }
        }
        updatePayMethodCheck();
        priceText.setText(Util.formatMoney("" + price));
        totalText.setText(Util.formatMoney("" + payAmount));
    }

    /**
     * Highlights exactly one mark for methods 1 to 3; any other value leaves the marks as they
     * were.
     */
    private void updatePayMethodCheck() {
        if (payMethod == 1) {
            payMethodOneCheck.setBackgroundResource(R.mipmap.pay_selected);
            payMethodTwoCheck.setBackgroundResource(R.mipmap.pay_normal);
            payMethodThreeCheck.setBackgroundResource(R.mipmap.pay_normal);
        } else if (payMethod == 2) {
            payMethodTwoCheck.setBackgroundResource(R.mipmap.pay_selected);
            payMethodOneCheck.setBackgroundResource(R.mipmap.pay_normal);
            payMethodThreeCheck.setBackgroundResource(R.mipmap.pay_normal);
        } else if (payMethod == 3) {
            payMethodThreeCheck.setBackgroundResource(R.mipmap.pay_selected);
            payMethodOneCheck.setBackgroundResource(R.mipmap.pay_normal);
            payMethodTwoCheck.setBackgroundResource(R.mipmap.pay_normal);
        }
    }

    /**
     * 解析下单返回的支付信息并发起支付
     */
    private void handleOrderResponse(String json) {
        // Reads the pay channel and pay info from an order reply and hands them to PayHelper with
        // request code 3.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("status") == 1) {
                // orderNo is read in its own try so a missing field does not stop the payment from
                // opening.
                try {
                    orderId = jsonObject.getJSONObject("data").getString("orderNo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayHelper.openPayByChannel(OpenHonestyActivity.this, jsonObject.getJSONObject("data").getString("pay_mode"),
                        jsonObject.getJSONObject("data").getString("info"), "订单支付", 3);
            } else {
                WKToast.show(OpenHonestyActivity.this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }
    /**
     * Opens the returned data string as a payment page with request code 4 when it is not empty;
     * an error status shows its message instead.
     */
    private void handlePayResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("status") == 1) {
                String coinNum = jsonObject.getString("data");
                if (!TextUtils.isEmpty(coinNum)) {
                    PayHelper.openHtmlData(OpenHonestyActivity.this, coinNum, "订单支付", 4);

                }
            } else {
                WKToast.show(OpenHonestyActivity.this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Opens the order detail screen for the order created by the pay button.
     */
    private void openPayOrder(String json){
        dissprogressDialog();
        if (JsonUtil.getStatus(json)==1){

            try {
                JSONObject jsonObject=new JSONObject(JsonUtil.getDataObjectJson(json));
                // optString returns an empty string when order_id is absent, so the detail screen
                // still opens, with that empty id.
                orderId=jsonObject.optString("order_id");
                PayOrderDetailActivity.startForOrder(this,orderId);
            } catch (JSONException e) {
                // A malformed data object is only logged, leaving the user on this screen.
                e.printStackTrace();
            }

        }else{
            showToast(JsonUtil.getMsg(json));
        }


    }
}
