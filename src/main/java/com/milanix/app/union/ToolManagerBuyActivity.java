/*
 * Shows one purchasable tool product, lets the user pick one of its type options from a grid, set
 * a quantity no lower than that option's minimum, and then place an order. initData reads a
 * ToolManagerData parcel from the intent and seeds a product code and card value from its type.
 * Each onResume, retry, matching activity result or pay-success event calls loadProductData, which
 * fetches the product through TaskRepository and rebuilds typeInfos and cardList in parallel from
 * the first product's type list. Grid taps, the plus and minus buttons and the count field all
 * update buyCount and call refreshPrice for selectedIndex. The buy button checks login and the
 * agreement checkbox, then either creates an order and opens the pay detail screen, or buys
 * productId directly.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.ToolSelectAdapter;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.ClickSpanUtil;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ToolInfo;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择金额页面 支持下单
 * ToolManagerBuyActivity(使用自定义列表)
 */
public class ToolManagerBuyActivity extends BaseAsyncActivity implements View.OnClickListener, ToolSelectAdapter.OnItemSelectListener {
    /**
     * Shows loading, success or failure; its retry listener in initView reloads the product.
     */
    private WkRelativeLayout loadView;
    /**
     * Parcel read from the intent under "toolManagerDataBo"; initData finishes the activity when
     * it is absent, so later code can assume it is set. Its product id is a fallback for itemId.
     */
    private ToolManagerData toolData;

    /**
     * One card per type entry of the loaded product, in the same order as typeInfos, so one index
     * addresses both lists. It is the adapter's backing list, and is_select 1 marks the chosen
     * card.
     */
    private List<ToolManagerData> cardList;
    /**
     * Seeded from the tool type in initData, then replaced by the response's item code; sent to
     * createOrder and used as the last fallback for itemId.
     */
    private String productCode = "";
    /**
     * Item standard of the selected type, sent to createOrder as the card value.
     */
    private String cardValue = "";

    /**
     * Payable total: the activity price times buyCount when that price is nonzero, else the list
     * price times buyCount.
     */
    private double activeTotal;
    /**
     * List price times buyCount, shown struck through only while an activity price applies.
     */
    private double originalTotal;
    private int loadedFlag;
    /**
     * Set only by grid selection when card mode is off, and passed to buyProduct.
     */
    private String productId = "";

    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Raw type entries of the loaded product; refreshPrice reads prices from them by index.
     */
    ArrayList<ToolInfo.TypeInfo> typeInfos;
    /**
     * Product id sent to both fetch calls and to createOrder.
     */
    String itemId = "";
    /**
     * Chooses between the card order path and the direct product buy path in onItemSelected and
     * onClick.
     */
    boolean useCardMode = true;
    /**
     * Unit of the last type entry walked by the load loop.
     */
    String unit = "";
    /**
     * Current quantity; it starts at the selected type's item limit and is changed by the buttons
     * and the count field.
     */
    private int buyCount;
    /**
     * Item limit of the selected type. The minus button stops here, and buying below it shows
     * tipText instead.
     */
    private int minBuyCount;
    /**
     * Message shown when the user tries to buy fewer than minBuyCount items.
     */
    private String tipText;
    /**
     * Index into cardList and typeInfos that refreshPrice uses; each load with types resets it to
     * 0.
     */
    int selectedIndex = 0;

    /**
     * The lists are created before initView hands cardList to the adapter, and loading only clears
     * and refills them, so the adapter keeps seeing the same list.
     */
    public ToolManagerBuyActivity() {
        cardList = new ArrayList<>();
        typeInfos = new ArrayList<>();
    }

    //相关文案显示
    private void refreshPrice(int position) {
        // A nonzero activity price means the original total is shown crossed out and the activity
        // total is payable. For example, price 10, activity price 8 and buyCount 3 give 30 struck
        // through and 24 payable. Otherwise the original is hidden and the list price times
        // buyCount is payable. The position must be a valid index into typeInfos.
        if (typeInfos.get(position).getActivePrice() != 0.0) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalTotal = Util.doubleMultiply(typeInfos.get(position).getPrice(), buyCount);
            originalPriceText.setText(Util.formatMoney(originalTotal + ""));
            // The strike-through paint flag marks the original total as the crossed-out price.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.getPaint().setAntiAlias(true);
            activeTotal = Util.doubleMultiply(typeInfos.get(position).getActivePrice(), buyCount);
            priceText.setText(Util.formatMoney(activeTotal + ""));
        } else {
            originalPriceText.setVisibility(View.GONE);
            activeTotal = Util.doubleMultiply(typeInfos.get(position).getPrice(), buyCount);
            priceText.setText(Util.formatMoney(activeTotal + ""));
        }
    }

    //是否登录
    private boolean isLoggedIn() {
        // A nonempty stored access token counts as logged in. It chooses the fetch variant and
        // gates the buy button.
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    //设置购买数量和提示消息
    private void applyBuyLimit(ToolManagerData cardData) {
        // Switching type resets both the quantity and its minimum to that type's limit.
        buyCount = minBuyCount = cardData.getBuy_limit();
        tipText = cardData.getTip();
        // Setting the text fires the count watcher, which parses it back into buyCount and
        // refreshes the price for the old selectedIndex. selectCard then calls refreshPrice for
        // the new position, so the final display matches the new type.
        countEdit.setText(String.valueOf(buyCount));
        // Keeps the caret after the last digit.
        countEdit.setSelection(countEdit.length());
    }

    /**
     * Clears every card's flag and then sets the tapped one, so exactly one card is selected. It
     * then updates the description, card value, limits and price for that position. onItemSelected
     * calls it before it stores selectedIndex.
     */
    public void selectCard(int pos) {
        for (ToolManagerData card : cardList) {
            card.setIs_select(0);
        }
        cardList.get(pos).setIs_select(1);
        cardAdapter.notifyDataSetChanged();
        cardDescText.setText(cardList.get(pos).getCard_desc());
        cardList.get(pos).getCard_type();
        cardList.get(pos).getCard_type();
        cardList.get(pos).getCard_type();
        cardValue = cardList.get(pos).getCard_value();
        applyBuyLimit(cardList.get(pos));
        refreshPrice(pos);
    }

    //加载数据
    public void loadProductData() {
        // Without an "id" (a row of the tool list, the tool link) the tool data's product, or else
        // the item code of its type, names the product.
        itemId = getIntent().hasExtra("id") ? getIntent().getStringExtra("id")
                : (toolData.getProduct_id() != null ? toolData.getProduct_id() : productCode);
        Log.i("mylog","getData"+itemId);
        // Logged-in users go through fetchToolInfo and others through loadToolInfo; both handlers
        // treat the response the same way and read only the first product entry.
        if (isLoggedIn()) {
            taskRepository.fetchToolInfo(itemId, response -> {
                if (response.getStatus()) {
                    // Clearing first keeps repeated loads, which run on every resume, from piling
                    // up duplicate cards.
                    typeInfos.clear();
                    cardList.clear();
                    loadView.loadSuccess();
                    if (response.getData().getProductInfo().get(0).getType_info() != null) {
                        // typeInfos takes the entries whenever the list is non-null, but the cards
                        // and price defaults below are only built when it is nonempty.
                        typeInfos.addAll(response.getData().getProductInfo().get(0).getType_info());
                    }
                    if (response.getData().getProductInfo().get(0).getType_info() != null && response.getData().getProductInfo().get(0).getType_info().size() > 0) {
                        // Defaults come from the first type. For example, item limit 5 sets both
                        // buyCount and minBuyCount to 5, and the tip joins the title, 5 and that
                        // type's unit.
                        productCode = response.getData().getProductInfo().get(0).getItem_code();
                        cardValue = response.getData().getProductInfo().get(0).getType_info().get(0).getItemStandard();
                        buyCount = response.getData().getProductInfo().get(0).getType_info().get(0).getItemLimit();
                        minBuyCount = response.getData().getProductInfo().get(0).getType_info().get(0).getItemLimit();
                        tipText = response.getData().getProductInfo().get(0).getTitle() + "至少购买" + minBuyCount + response.getData().getProductInfo().get(0).getType_info().get(0).getUnit() + "，请重新填写数据";
                        loadedFlag = 1;
                        // The first card is marked selected below, so the price index goes back to
                        // it.
                        selectedIndex = 0;
                        // Builds one card per type, copying its name, item standard, limit text,
                        // item limit and a tip built from that type's own limit. The card type is
                        // fixed at 1.
                        for (int i = 0; i < response.getData().getProductInfo().get(0).getType_info().size(); i++) {
                            ToolManagerData data = new ToolManagerData();
                            if (i == 0) {
                                data.setIs_select(1);
                            }
                            // Overwritten on each pass, so after the loop it holds the last type's
                            // unit. Each tip, though, uses the unit current at its own pass.
                            unit = response.getData().getProductInfo().get(0).getType_info().get(i).getUnit();
                            data.setCard_name(response.getData().getProductInfo().get(0).getType_info().get(i).getTypeName());
                            data.setCard_type(1);
                            data.setCard_value(response.getData().getProductInfo().get(0).getType_info().get(i).getItemStandard());
                            data.setCard_desc(response.getData().getProductInfo().get(0).getType_info().get(i).getLimitDesc());
                            data.setBuy_limit(response.getData().getProductInfo().get(0).getType_info().get(i).getItemLimit());
                            data.setTip(response.getData().getProductInfo().get(0).getTitle() + "至少购买" + response.getData().getProductInfo().get(0).getType_info().get(i).getItemLimit() + unit + "，请重新填写数据");
                            cardList.add(data);
                        }
                        cardAdapter.notifyDataSetChanged();
                        response.getData().getProductInfo().get(0).getType_info().get(0).getUnit();
                        cardDescText.setText(response.getData().getProductInfo().get(0).getType_info().get(0).getLimitDesc());
                        // Applies the same pricing rule as refreshPrice to the first type, using
                        // minBuyCount, which equals buyCount at this point.
                        if (response.getData().getProductInfo().get(0).getType_info().get(0).getActivePrice() != 0.0) {
                            originalPriceText.setVisibility(View.VISIBLE);
                            originalTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getPrice(), minBuyCount);
                            originalPriceText.setText(Util.formatMoney(originalTotal + ""));
                            activeTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getActivePrice(), minBuyCount);
                            priceText.setText(Util.formatMoney(activeTotal + ""));
                        } else {
                            originalPriceText.setVisibility(View.GONE);
                            activeTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getPrice(), minBuyCount);
                            priceText.setText(Util.formatMoney(activeTotal + ""));
                        }
                        GlideImageLoad.loadFitCenterImage(ToolManagerBuyActivity.this, response.getData().getProductInfo().get(0).getCover(), coverImage);
                        if (response.getData().getProductInfo().get(0).getVipfree() == 1) {
                            vipFreeTag.setVisibility(View.VISIBLE);
                        }
                        String productTitle = response.getData().getProductInfo().get(0).getTitle();
                        String productDesc = response.getData().getProductInfo().get(0).getDesc();
                        titleText.setText(productTitle);
                        // The description is HTML and is rendered as styled text.
                        descText.setText(Html.fromHtml(productDesc));
                        // This setText fires the count watcher, which reparses the count and
                        // refreshes the price for index 0.
                        countEdit.setText(buyCount + "");
                        countEdit.setSelection(countEdit.length());
                    }
                    // Joins the text of each user_buy_left entry, with a newline after each one.
                    // An empty list leaves the label blank, and a null list clears it.
                    String userBuySb = "";
                    if (response.getData().getProductInfo().get(0).getUser_buy_left() != null) {
                        if (response.getData().getProductInfo().get(0).getUser_buy_left().size() > 0) {
                            for (int i = 0; i < response.getData().getProductInfo().get(0).getUser_buy_left().size(); i++) {
                                userBuySb = userBuySb + response.getData().getProductInfo().get(0).getUser_buy_left().get(i).getText() + "\n";
                            }
                        }
                        buyLeftText.setText(userBuySb);
                    } else {
                        buyLeftText.setText("");
                    }
                    // The VIP price tag is shown only when the flag is 1 and hidden otherwise.
                    if (response.getData().getProductInfo().get(0).getCurrent_vip_price() == 1) {
                        vipPriceTag.setVisibility(View.VISIBLE);
                    } else {
                        vipPriceTag.setVisibility(View.GONE);
                    }
                } else {
                    // A false status shows the failure view, from which the user can retry.
                    loadView.loadFail();
                }
                return null;
            }, exception -> {
                // On a request exception the server's error message is toasted and the failure
                // view shown.
                ToastUtils.show(exception.getErrorMessage());
                loadView.loadFail();
                return null;
            });
        } else {
            // Mirrors the logged-in handler step for step, so any change to one handler has to be
            // made in both.
            taskRepository.loadToolInfo(itemId, response -> {
                if (response.getStatus()) {
                    typeInfos.clear();
                    cardList.clear();
                    loadView.loadSuccess();
                    if (response.getData().getProductInfo().get(0).getType_info() != null) {
                        typeInfos.addAll(response.getData().getProductInfo().get(0).getType_info());
                    }
                    if (response.getData().getProductInfo().get(0).getType_info() != null && response.getData().getProductInfo().get(0).getType_info().size() > 0) {
                        productCode = response.getData().getProductInfo().get(0).getItem_code();
                        cardValue = response.getData().getProductInfo().get(0).getType_info().get(0).getItemStandard();
                        buyCount = response.getData().getProductInfo().get(0).getType_info().get(0).getItemLimit();
                        minBuyCount = response.getData().getProductInfo().get(0).getType_info().get(0).getItemLimit();
                        tipText = response.getData().getProductInfo().get(0).getTitle() + "至少购买" + minBuyCount + response.getData().getProductInfo().get(0).getType_info().get(0).getUnit() + "，请重新填写数据";
                        loadedFlag = 1;
                        selectedIndex = 0;
                        for (int i = 0; i < response.getData().getProductInfo().get(0).getType_info().size(); i++) {
                            ToolManagerData data = new ToolManagerData();
                            if (i == 0) {
                                data.setIs_select(1);
                            }
                            unit = response.getData().getProductInfo().get(0).getType_info().get(i).getUnit();
                            data.setCard_name(response.getData().getProductInfo().get(0).getType_info().get(i).getTypeName());
                            data.setCard_type(1);
                            data.setCard_value(response.getData().getProductInfo().get(0).getType_info().get(i).getItemStandard());
                            data.setCard_desc(response.getData().getProductInfo().get(0).getType_info().get(i).getLimitDesc());
                            data.setBuy_limit(response.getData().getProductInfo().get(0).getType_info().get(i).getItemLimit());
                            data.setTip(response.getData().getProductInfo().get(0).getTitle() + "至少购买" + response.getData().getProductInfo().get(0).getType_info().get(i).getItemLimit() + unit + "，请重新填写数据");
                            cardList.add(data);
                        }
                        cardAdapter.notifyDataSetChanged();
                        response.getData().getProductInfo().get(0).getType_info().get(0).getUnit();
                        cardDescText.setText(response.getData().getProductInfo().get(0).getType_info().get(0).getLimitDesc());
                        if (response.getData().getProductInfo().get(0).getType_info().get(0).getActivePrice() != 0.0) {
                            originalPriceText.setVisibility(View.VISIBLE);
                            originalTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getPrice(), minBuyCount);
                            originalPriceText.setText(Util.formatMoney(originalTotal + ""));
                            activeTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getActivePrice(), minBuyCount);
                            priceText.setText(Util.formatMoney(activeTotal + ""));
                        } else {
                            originalPriceText.setVisibility(View.GONE);
                            activeTotal = Util.doubleMultiply(response.getData().getProductInfo().get(0).getType_info().get(0).getPrice(), minBuyCount);
                            priceText.setText(Util.formatMoney(activeTotal + ""));
                        }
                        GlideImageLoad.loadFitCenterImage(ToolManagerBuyActivity.this, response.getData().getProductInfo().get(0).getCover(), coverImage);
                        if (response.getData().getProductInfo().get(0).getVipfree() == 1) {
                            vipFreeTag.setVisibility(View.VISIBLE);
                        }
                        String productTitle = response.getData().getProductInfo().get(0).getTitle();
                        String productDesc = response.getData().getProductInfo().get(0).getDesc();
                        titleText.setText(productTitle);
                        descText.setText(Html.fromHtml(productDesc));
                        countEdit.setText(buyCount + "");
                        countEdit.setSelection(countEdit.length());
                    }
                    String userBuySb = "";
                    if (response.getData().getProductInfo().get(0).getUser_buy_left() != null) {
                        if (response.getData().getProductInfo().get(0).getUser_buy_left().size() > 0) {
                            for (int i = 0; i < response.getData().getProductInfo().get(0).getUser_buy_left().size(); i++) {
                                userBuySb = userBuySb + response.getData().getProductInfo().get(0).getUser_buy_left().get(i).getText() + "\n";
                            }
                        }
                        buyLeftText.setText(userBuySb);
                    } else {
                        buyLeftText.setText("");
                    }
                    if (response.getData().getProductInfo().get(0).getCurrent_vip_price() == 1) {
                        vipPriceTag.setVisibility(View.VISIBLE);
                    } else {
                        vipPriceTag.setVisibility(View.GONE);
                    }
                } else {
                    loadView.loadFail();
                }
                return null;
            }, exception -> {
                ToastUtils.show(exception.getErrorMessage());
                loadView.loadFail();
                return null;
            });
        }
    }

    @Override
    protected void initData(Bundle b) {
        // Registers the repository with the activity lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(taskRepository);
        toolData = getIntent().getParcelableExtra("toolManagerDataBo");
        // The toast is still shown after finish, and returning stops any use of the missing
        // parcel.
        if (toolData == null) {
            finish();
            showToast("数据异常");
            return;
        }
        if (toolData == null || toolData.getType() != 3) {
            getString(2131689647);
        }
        // Seeds the product code and card value from the tool type. Types 1, 2 and 5 use
        // "times_1", type 3 uses "month_1", and any other type leaves both empty. These values
        // only matter until a load replaces them, or as the itemId fallback.
        switch (toolData.getType()) {
            case 1:
                productCode = "workhide";
                cardValue = "times_1";
                break;
            case 2:
                productCode = "work_cunnar";
                cardValue = "times_1";
                break;
            case 3:
                productCode = "msg";
                cardValue = "month_1";
                break;
            case 5:
                productCode = "tenderopp";
                cardValue = "times_1";
                break;
        }
    }

    private ImageView coverImage;
    private TextView titleText;
    private TextView vipFreeTag;
    private TextView descText;
    private TextView buyLeftText;
    private ExpandGridView cardGrid;
    private ToolSelectAdapter cardAdapter;
    private TextView cardDescText;
    private TextView minusButton;
    private EditText countEdit;
    private TextView plusButton;
    private TextView priceText;
    private TextView vipPriceTag;
    private TextView originalPriceText;
    private TextView buyButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;

    @Override
    protected void initView() {
        setTitleText(getString(2131689881));
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        // Retrying switches back to the loading state and repeats the product load.
        loadView.setOnReTryListener(() -> {
            loadView.loadState();
            loadProductData();
        });
        // Starts in the loading state; the first load itself comes from onResume.
        loadView.loadState();
        agreementText = (TextView) findViewById(R.id.tv_agreement_buy);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_buy_tools);
        // Makes characters 5 to 16 of the agreement sentence a clickable link that opens the
        // agreement page through RuleActivity.
        ClickSpanUtil.setLinkText(agreementText, "阅读并同意《星辰乐享附加增值服务电子协议》", 5, 16, 2131099691, new ClickSpanUtil.OnSpanClickListener() {
            @Override
            public void onClick(View v) {
                RuleActivity.newInstance(ToolManagerBuyActivity.this, "星辰乐享附加增值服务电子协议", "fujiazzfw");
            }
        });
        coverImage = (ImageView) findViewById(R.id.ic_tool_manager);
        titleText = (TextView) findViewById(R.id.tool_title_manager_auto);
        vipFreeTag = (TextView) findViewById(R.id.tv_tag_vip_free);
        descText = (TextView) findViewById(R.id.tool_desc_manager_auto);
        buyLeftText = (TextView) findViewById(R.id.tv_buy_left_desc);
        cardGrid = (ExpandGridView) findViewById(R.id.gv_card_tool_manager);
        // The adapter shares cardList and reports taps to onItemSelected.
        cardAdapter = new ToolSelectAdapter(this, cardList);
        cardGrid.setAdapter(cardAdapter);
        cardAdapter.setOnItemSelectListener(this);
        cardDescText = (TextView) findViewById(R.id.tv_card_desc_tool_manager);
        TextView onceMoneyText = (TextView) findViewById(R.id.tv_once_money_tool_manager);
        LinearLayout countLayout = (LinearLayout) findViewById(R.id.ll_order_count);
        minusButton = (TextView) findViewById(R.id.tv_minus_tool_manager);
        minusButton.setOnClickListener(this);
        countEdit = (EditText) findViewById(R.id.et_buy_count_tool_manager);
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so buyCount keeps its last value until digits are entered
                // again. Values below the minimum are accepted here; only the buy button checks
                // them.
                String input = s.toString();
                if (!TextUtil.isEmpty(input)) {
                    //数量不能为0，改为1
                    if ("0".equals(input)) {
                        s.delete(input.length() - 1, input.length());
                        countEdit.setText("1");
                        countEdit.setSelection(countEdit.length());
                        return;
                    }
                    // Every accepted edit recomputes the totals for the selected type.
                    buyCount = TypeConversionUtil.stringToInteger(input);
                    refreshPrice(selectedIndex);
                }
            }
        });
        plusButton = (TextView) findViewById(R.id.tv_plus_tool_manager);
        plusButton.setOnClickListener(this);
        TextView initialPriceText = (TextView) findViewById(R.id.tv_payed_tool_manager);
        priceText = (TextView) findViewById(R.id.tv_payed_count_tool_manager);
        vipPriceTag = (TextView) findViewById(R.id.tv_tag_vip);
        originalPriceText = (TextView) findViewById(R.id.tv_vip_el_money_tool_manager);
        buyButton = (TextView) findViewById(R.id.tv_buy_manager);
        buyButton.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return 2131492950;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 11 and result code 111 puts the view back in the loading
        // state and reloads the product.
        if (requestCode == 11 && resultCode == 111) {
            loadView.loadState();
            loadProductData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus_tool_manager:
                // The minus button never takes the count below minBuyCount. The plus button below
                // has no upper bound.
                if (buyCount > minBuyCount) {
                    buyCount--;
                    // This setText also fires the count watcher, so the price is refreshed twice
                    // with the same result.
                    countEdit.setText(buyCount + "");
                    countEdit.setSelection(countEdit.length());
                    refreshPrice(selectedIndex);
                }
                break;
            case R.id.tv_plus_tool_manager:
                buyCount++;
                countEdit.setText(buyCount + "");
                countEdit.setSelection(countEdit.length());
                refreshPrice(selectedIndex);
                break;
            case R.id.tv_buy_manager:
                // A user without a token is sent to phone login instead of buying.
                if (!isLoggedIn()) {
                    JumpHelper.startPhoneLogin(this);
                } else {
                    // Nothing is bought until the agreement box is ticked.
                    if (agreeCheckBox.isChecked()) {
                        if (useCardMode) {
                            if (toolData != null) {
                                // An empty count field shows a toast, and a count below the
                                // minimum shows tipText.
                                if (!TextUtil.isEmpty(countEdit.getText().toString())) {
                                    if (buyCount >= minBuyCount) {
                                        showLoadingProgressDialog();
                                        // Orders productCode and cardValue in buyCount units for
                                        // itemId. A successful status opens the pay detail screen
                                        // with the new order id, while a false status only
                                        // dismisses the dialog.
                                        taskRepository.createOrder(productCode, cardValue, buyCount + "", itemId, response -> {
                                            dissprogressDialog();
                                            if (response.getStatus()) {
                                                PayOrderDetailActivity.startForOrder(this, response.getData().getOrder_id());
                                            }
                                            return null;
                                        }, exception -> {
                                            dissprogressDialog();
                                            ToastUtils.show(exception.getErrorMessage());
                                            return null;
                                        });
                                    } else {
                                        showToast(tipText);
                                    }
                                } else {
                                    WKToast.show(this, getString(2131690354));
                                }
                            }
                        } else {
                            showLoadingProgressDialog();
                            // Buys the product picked in the grid and toasts the server's message
                            // on success.
                            taskRepository.buyProduct(productId, response -> {
                                dissprogressDialog();
                                if (response.getStatus()) {
                                    ToastUtils.show(response.getMsg());
                                }
                                return null;
                            }, exception -> {
                                dissprogressDialog();
                                ToastUtils.show(exception.getErrorMessage());
                                return null;
                            });
                        }
                    } else {
                        ToastUtils.show("请先同意《星辰乐享附加增值服务电子协议》在购买");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy, matching the registration in initData.
        getLifecycle().removeObserver(taskRepository);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // After a successful payment the product is reloaded so the remaining purchases and tags
        // are current.
        if (event.getCode() == EventBusConfig.PAY_SUCCESS) {
            loadProductData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after initData and initView, which
        // makes this the first load.
        loadProductData();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onItemSelected(int pos) {
        // In card mode selection goes through selectCard. Otherwise the card's name, description,
        // picture and price are shown, and its product id is kept for buyProduct.
        if (useCardMode) {
            selectCard(pos);
        } else {
            titleText.setText(cardList.get(pos).getCard_name());
            descText.setText(cardList.get(pos).getCard_desc());
            GlideImageLoad.loadFitCenterImage(ToolManagerBuyActivity.this, cardList.get(pos).getPic(), coverImage);
            // type_str is parsed as a number; a value of 0 shows "面议", and anything else is shown
            // with a ￥ prefix.
            if (Double.parseDouble(cardList.get(pos).getType_str()) == 0) {
                priceText.setText("面议");
            } else {
                priceText.setText("￥" + cardList.get(pos).getType_str());
            }
            productId = cardList.get(pos).getProduct_id();
        }
        // Stored after selectCard, which is why selectCard passes the position to refreshPrice
        // directly.
        selectedIndex = pos;
    }

    @Override
    public void onRequestSuccess(int requestId, String path, String method, HttpResult.HttpResultLoadState httpResultLoadState, String result) {

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState taskState, String errMsg) {

    }
}
