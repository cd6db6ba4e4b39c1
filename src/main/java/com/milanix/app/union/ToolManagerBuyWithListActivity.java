/*
 * Lets the user buy a card for one of two tool products (type 5 or type 6) and lists their usage
 * records under the purchase form. initData reads the ToolManagerData passed in the intent.
 * initView builds the list with a header and footer and asks for card info (request id 1). When
 * that succeeds, the response is parsed into toolData and buildCards fills cardList and the
 * header. Only then is page 0 of the records requested (id 3). Card selection, the plus and minus
 * buttons and the count field change buyCount and minCount, and updateTotal reprices after each
 * change. The buy button checks the count and creates an order through taskRepository, then opens
 * the payment detail screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.ToolManagerUsedRecordAdapter;
import com.milanix.app.union.adapter.ToolSelectAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.model.ToolManagerUsedRecordData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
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
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ToolManagerBuyWithListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, SwipeRefreshLayout.OnRefreshListener, ToolSelectAdapter.OnItemSelectListener, StickyListHeadersListView.OnLoadingMoreLinstener, View.OnClickListener {

    /**
     * Holds only the page most recently parsed in the id 3 branch; the adapter keeps the full
     * accumulated list.
     */
    private ArrayList<ToolManagerUsedRecordData> recordList;
    /**
     * Lower bound on buyCount, enforced by the minus button and again by the buy button; set from
     * the selected card's buy limit.
     */
    private int minCount = 1;
    /**
     * Zero-based record page: pre-incremented for load-more, rolled back when a load-more fails,
     * and reset to 0 on refresh and after card info loads.
     */
    private int pageIndex = 0;
    ToolManagerUsedRecordAdapter recordAdapter;
    private WkRelativeLayout stateLayout;
    private SwipeRefreshLayout refreshLayout;
    private StickyListHeadersListView recordListView;
    /**
     * Record category sent with every record request: "4" for type 5, "3" for type 6, and "1" for
     * any other type.
     */
    private String loadType = "1";

    //底部上拉加载
    private RelativeLayout footerLayout;
    private View footerProgress;
    private TextView footerText;

    ImageView coverImage;
    TextView titleText;
    TextView contentText;
    TextView descText; //显示说明
    TextView minusButton;
    TextView plusButton;
    TextView totalText;
    private double totalPrice;
    TextView buyButton;
    TextView cardDescText;
    TextView hintText;
    TextView extraTextOne;
    TextView extraTextTwo;
    TextView extraTextThree;
    EditText countEdit;
    View sectionView;
    ExpandGridView cardGrid;
    private ToolManagerData toolData;
    private ToolSelectAdapter cardAdapter;
    private List<ToolManagerData> cardList;
    /**
     * Toast text shown when the buy button finds buyCount below minCount; replaced by the selected
     * card's tip on each selection.
     */
    private String purchaseTip;
    /**
     * Identifier of the selected card, sent to createOrder as the item being bought.
     */
    private String cardValue = "";
    /**
     * "tenderopp" or "freerake", set only in buildCards, so it stays empty until card info has
     * loaded.
     */
    private String productType = "";
    /**
     * Units to buy, kept in step with countEdit: the text watcher parses typed text into it, and
     * the buttons and card selection write it back to the field.
     */
    private int buyCount;
    private double unitPrice;

    /**
     * Recomputes totalPrice from unitPrice and buyCount; every change to either value must be
     * followed by a call so the price label stays current.
     */
    private void updateTotal() {
        totalPrice = Util.doubleMultiply(unitPrice, buyCount);

        totalText.setText(Util.formatMoney(totalPrice + ""));
    }

    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Rebuilds the selectable cards from toolData after it has been filled by the card-info
     * parser, makes the first card the default, and fills the header. With type 5 and no positive
     * price, cardList.get(0) throws, and onRequestSuccess catches this and shows the network-error
     * state.
     */
    private void buildCards() throws Exception {
        // Cleared first because retry, payment success and activity results call this again, and
        // cards would otherwise pile up.
        cardList.clear();
        // Type 5 adds a card for each price above zero, in the order per-use, month, season,
        // half-year, year; so the default is the cheapest period that has a price.
        if (toolData.getType() == 5) {
            extraTextThree.setVisibility(View.GONE);
            extraTextOne.setVisibility(View.GONE);
            extraTextTwo.setVisibility(View.GONE);

            productType = "tenderopp";
            if (toolData.getTimes_price() > 0) {
                ToolManagerData data = new ToolManagerData();
                data.setCard_name("次卡");
                data.setCard_type(1);
                data.setCard_value("times_1");
                data.setIs_select(1);
                // Limits below 1 are raised to 1, e.g. a times limit of 0 gives 1 and a limit of 5
                // stays 5.
                int buylimit1 = toolData.getTimes_limit() < 1 ? 1 : toolData.getTimes_limit();
                data.setBuy_limit(buylimit1);
                data.setPrice(toolData.getTimes_price());
                data.setCard_desc(String.format("按次收费 %s元/次", Util.formatMoneyNotUnit(toolData.getTimes_price() + "")));
                data.setContent(toolData.getContent());
                data.setTip("增加投标次数至少购买" + buylimit1 + "次，请重新填写数据");
                cardList.add(data);
            }
            if (toolData.getMonth_price() > 0) {
                ToolManagerData data = new ToolManagerData();
                data.setCard_type(2);
                data.setCard_value("month_1");
                data.setCard_name("月卡");
                int buylimit1 = toolData.getMonth_limit() < 1 ? 1 : toolData.getMonth_limit();
                data.setBuy_limit(buylimit1);
                data.setPrice(toolData.getMonth_price());
                data.setCard_desc(String.format("%s元/月", Util.formatMoneyNotUnit(toolData.getMonth_price() + "")));
                data.setContent(toolData.getMonth_description());
                data.setTip("增加投标次数至少购买" + buylimit1 + "个月，请重新填写数据");
                cardList.add(data);
            }
            if (toolData.getSeason_price() > 0) {
                ToolManagerData data = new ToolManagerData();
                data.setCard_type(3);
                data.setCard_name("季卡");
                data.setCard_value("month_3");
                data.setBuy_limit(toolData.getSeason_limit() < 1 ? 1 : toolData.getSeason_limit());
                data.setPrice(toolData.getSeason_price());
                data.setCard_desc(String.format("%s元/季", Util.formatMoneyNotUnit(toolData.getSeason_price() + "")));
                data.setContent(toolData.getSeason_description());
                data.setTip("增加投标次数至少购买" + data.getBuy_limit() + "个季度，请重新填写数据");
                cardList.add(data);
            }
            if (toolData.getHalf_year_price() > 0) {
                ToolManagerData data = new ToolManagerData();
                data.setCard_type(5);
                data.setCard_name("半年卡");
                data.setCard_value("month_6");
                data.setBuy_limit(toolData.getHalf_year_limit() < 1 ? 1 : toolData.getHalf_year_limit());
                data.setPrice(toolData.getHalf_year_price());
                data.setCard_desc(String.format("%s元/半年", Util.formatMoneyNotUnit(toolData.getHalf_year_price() + "")));
                data.setContent(toolData.getHalf_year_description());
                data.setTip("增加投标次数至少购买" + data.getBuy_limit() + "个半年，请重新填写数据");
                cardList.add(data);
            }
            if (toolData.getYear_price() > 0) {
                ToolManagerData data = new ToolManagerData();
                data.setCard_type(4);
                data.setCard_name("年卡");
                data.setCard_value("year_1");
                data.setBuy_limit(toolData.getYear_limit() < 1 ? 1 : toolData.getYear_limit());
                data.setPrice(toolData.getYear_price());
                data.setCard_desc(String.format("%s元/年", Util.formatMoneyNotUnit(toolData.getYear_price() + "")));
                data.setContent(toolData.getYear_description());
                data.setTip("增加投标次数至少购买" + data.getBuy_limit() + "年，请重新填写数据");
                cardList.add(data);
            }

            // The first card becomes the default. Its content replaces toolData's content so that
            // contentText, set further down, shows the default card's text.
            toolData.setContent(cardList.get(0).getContent());
            cardValue = cardList.get(0).getCard_value();
            buyCount = cardList.get(0).getBuy_limit();
            minCount = cardList.get(0).getBuy_limit();
            purchaseTip = "增加投标次数至少购买" + minCount + "次，请重新填写数据";
            String key = cardList.get(0).getCard_name().substring(0, 1);
            unitPrice = cardList.get(0).getPrice();
            cardDescText.setText(cardList.get(0).getCard_desc());
            int cardType = cardList.get(0).getCard_type();
            // Runs only after unitPrice and buyCount are both set from the default card.
            updateTotal();

        } else if (toolData.getType() == 6) {
            // Type 6 always adds all three cards whatever their prices, and takes each limit as
            // returned without raising it to 1. The count starts at the month limit, or at 1 when
            // that limit is lower.
            productType = "freerake";

            //默认选择月卡
            int limit = toolData.getMonth_limit();
            buyCount = Math.max(1, limit);
            minCount = buyCount;
            purchaseTip = "免技术服务费至少购买" + minCount + "次，请重新填写数据";

            extraTextThree.setVisibility(View.GONE);
            extraTextOne.setVisibility(View.GONE);
            extraTextTwo.setVisibility(View.GONE);

            ToolManagerData data = new ToolManagerData();
            data.setCard_name("月卡");
            data.setCard_value("month_1");
            data.setCard_type(2);
            data.setIs_select(1);
            data.setBuy_limit(limit);
            data.setPrice(toolData.getMonth_price());
            data.setCard_desc(String.format("免抽佣按月收费,每月 %s 元，单次最少购买 " + "%d 月", Util.formatMoneyNotUnit(toolData.getMonth_price() + ""), limit));
            data.setTip("免技术服务费至少购买" + minCount + "个月，请重新填写数据");
            cardList.add(data);
            // The month card is the default, so price, card value and description are taken from
            // it before the season and year cards are added.
            unitPrice = data.getPrice();
            cardValue = data.getCard_value();
            cardDescText.setText(data.getCard_desc());
            int cardType = data.getCard_type();

            ToolManagerData data1 = new ToolManagerData();
            data1.setCard_type(3);
            data1.setCard_name("季卡");
            data1.setCard_value("month_3");
            data1.setBuy_limit(toolData.getSeason_limit());
            data1.setPrice(toolData.getSeason_price());
            data1.setCard_desc(String.format("免抽佣按季收费,每季 %s 元，单次最少购买 " + "%d 季", Util.formatMoneyNotUnit(toolData.getSeason_price() + ""), toolData.getSeason_limit()));
            data1.setTip("免技术服务费至少购买" + toolData.getSeason_limit() + "个季度，请重新填写数据");
            cardList.add(data1);

            ToolManagerData data2 = new ToolManagerData();
            data2.setCard_type(4);
            data2.setCard_name("年卡");
            data2.setCard_value("year_1");
            data2.setBuy_limit(toolData.getYear_limit());
            data2.setPrice(toolData.getYear_price());
            data2.setCard_desc(String.format("免抽佣按年收费,每年 %s 元，单次最少购买 " + "%d 年", Util.formatMoneyNotUnit(toolData.getYear_price() + ""), toolData.getYear_limit()));
            data2.setTip("免技术服务费至少购买" + toolData.getYear_limit() + "年，请重新填写数据");
            cardList.add(data2);

            updateTotal();
        }

        // Shared header setup; for a type other than 5 or 6, it runs with an empty card list and
        // whatever counts initData left.
        GlideImageLoad.loadFitCenterImage(this, toolData.getPic(), coverImage);
        titleText.setText(toolData.getTitle());
        contentText.setText(toolData.getContent());
        descText.setText(toolData.getShow_desc());
        // setText fires the count watcher, which parses the text back into buyCount and reprices.
        countEdit.setText(buyCount + "");
        countEdit.setSelection(countEdit.length());

        // A new adapter is created on every rebuild so the grid reflects the freshly built
        // cardList.
        cardAdapter = new ToolSelectAdapter(ToolManagerBuyWithListActivity.this, cardList);

        cardAdapter.setOnItemSelectListener(ToolManagerBuyWithListActivity.this);
        cardGrid.setAdapter(cardAdapter);
    }

    /**
     * Finds header views in headerContent and footer-bar views (price, buy button, tip texts) in
     * the activity layout. Reads toolData, so it must run after initData.
     */
    private void bindViews(View headerContent) {

        coverImage = headerContent.findViewById(R.id.cover_image);
        TextView buyTipView = headerContent.findViewById(2131296620);
        titleText = headerContent.findViewById(R.id.title_text);
        contentText = headerContent.findViewById(R.id.content_text);
        descText = headerContent.findViewById(R.id.desc_text);
        cardGrid = headerContent.findViewById(R.id.card_grid);
        cardDescText = headerContent.findViewById(R.id.card_desc_text);
        minusButton = headerContent.findViewById(R.id.minus_button);
        plusButton = headerContent.findViewById(R.id.plus_button);
        countEdit = headerContent.findViewById(R.id.count_edit);
        hintText = headerContent.findViewById(R.id.hint);
        sectionView = headerContent.findViewById(R.id.section_view);
        totalText = findViewById(R.id.price_text);
        buyButton = findViewById(R.id.buy_button);
        buyButton.setOnClickListener(this);
        // For a VIP user, the type 6 product cannot be bought: its buy button is disabled and
        // greyed.
        if (SharedManager.getInstance(ToolManagerBuyWithListActivity.this).getIs_Vip() == 1) {
            if (toolData.getType() == 6) {
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(getResources().getColor(R.color.btn_enable_false));
            }
        }
        extraTextOne = findViewById(R.id.choice_tip_one);
        extraTextTwo = findViewById(R.id.choice_tip_two);
        extraTextThree = findViewById(R.id.choice_tip_three);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored and buyCount keeps its last value, which is why the buy
                // button checks the field itself.
                String s = editable.toString();
                if (!TextUtil.isEmpty(s)) {
                    // Only the exact text "0" is replaced. setText("1") re-enters this watcher,
                    // and that pass sets buyCount to 1 and reprices, hence the early return.
                    if ("0".equals(s)) {
                        editable.delete(s.length() - 1, s.length());
                        countEdit.setText("1");
                        countEdit.setSelection(countEdit.length());
                        return;
                    }

                    // Typed values are not clamped to minCount here; a count below the minimum is
                    // refused only when buying.
                    buyCount = TypeConversionUtil.stringToInteger(s);
                    updateTotal();
                }
            }
        });

    }

    /**
     * Passes id 3, which the success and failure callbacks handle as the record list.
     */
    private void requestRecords(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        TaskApi.requestUsedRecords(pageIndex, loadType, 3, loadState, hashCode());
    }

    /**
     * Asks for card info under id 1. For a type other than 5 or 6 no request is sent and the state
     * layout keeps its current state.
     */
    private void requestCardInfo() {
        if (toolData != null) {
            if (toolData.getType() == 5) {
                TaskApi.requestTenderOppInfo(1, hashCode());
            } else if (toolData.getType() == 6) { //免技术服务费
                TaskApi.requestFreeRakeInfo(1, hashCode());
            }
        } else {
            stateLayout.loadNoData();
        }
    }

    private void setFooterVisible(boolean isVisible) {
        footerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the count to the card's buy limit and makes it the new minimum. setText fires the
     * watcher, which updates buyCount from the text.
     */
    private void applyCard(ToolManagerData card) {
        buyCount = card.getBuy_limit();
        minCount = buyCount;
        purchaseTip = card.getTip();
        countEdit.setText(String.valueOf(buyCount));
        countEdit.setSelection(countEdit.length());
    }

    @Override
    public void OnLoadingMore() {
        // Pre-increments so the next page is requested; onRequestFail undoes this when a load-more
        // fails.
        requestRecords(++pageIndex, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the repository with the lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(taskRepository);
        // Without the extra "toolManagerDataBo" nothing can be shown, so the screen closes at
        // once.
        toolData = getIntent().getParcelableExtra("toolManagerDataBo");
        if (toolData == null) {
            finish();
            showToast("数据异常");
            return;
        }

        // Per-type record category and default card value; buildCards later overwrites cardValue
        // with its default card.
        if (toolData.getType() == 5) {
            loadType = "4";
            cardValue = "times_1";
        } else if (toolData.getType() == 6) {
            loadType = "3";
            cardValue = "month_1";
        }

        cardList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setTitleText("购买工具");
        recordListView = findViewById(R.id.used_record_list);
        refreshLayout = findViewById(R.id.fresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recordListView.setLoadingMoreListener(this);
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setOnReTryListener(this);
        recordAdapter = new ToolManagerUsedRecordAdapter(this);
        View headerContent = this.getLayoutInflater().inflate(R.layout.activity_tool_buy_with_list_header, null);
        footerLayout = (RelativeLayout) LayoutInflater.from(ToolManagerBuyWithListActivity.this).inflate(R.layout.layout_common_listview_footer, null);
        footerProgress = footerLayout.findViewById(R.id.progress_bar);
        footerText = footerLayout.findViewById(R.id.tip);
        footerText.setText(getString(R.string.msg_load_more));
        recordListView.addFooterView(footerLayout);
        // Views are bound before the header is attached, and card info is requested last, so every
        // view exists when the response arrives.
        bindViews(headerContent);
        recordListView.addHeaderView(headerContent);
        recordListView.setAdapter(recordAdapter);
        // Shows the loading state until card info succeeds or fails.
        stateLayout.loadState();
        requestCardInfo();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tool_buy_with_list;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(ToolManagerBuyWithListActivity.this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with result code 111 reloads; other results are ignored.
        if (requestCode == 11 && resultCode == 111) {
            stateLayout.loadState();
            requestCardInfo();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Switches the selection: card value, content, description and price come from the card;
        // applyCard resets the count to its limit and updateTotal reprices.
        ToolManagerData card = cardList.get(position);
        cardValue = card.getCard_value();
        contentText.setText(card.getContent());
        cardDescText.setText(card.getCard_desc());
        unitPrice = card.getPrice();
        int cardType = card.getCard_type();
        String key = null;
        // Guards substring against an empty card name.
        try {
            key = card.getCard_name().substring(0, 1);
        } catch (Exception e) {

        }

        applyCard(card);
        updateTotal();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus_button: //加号
                // No upper bound. setText fires the count watcher, which updates buyCount from the
                // text and reprices.
                buyCount++;
                countEdit.setText(String.valueOf(buyCount));
                countEdit.setSelection(countEdit.getText().toString().length());
                break;
            case R.id.buy_button:

                if (toolData == null) {
                    return;
                }

                // Needed because the watcher leaves buyCount unchanged while the field is empty.
                if (TextUtil.isEmpty(countEdit.getText().toString())) {
                    WKToast.show(ToolManagerBuyWithListActivity.this, getString(R.string.err_input_number));
                    return;

                }
                // For example, with a minimum of 3 and 2 typed in, the selected card's tip is
                // shown and no order is made.
                if (buyCount < minCount) {
                    showToast(purchaseTip);
                    return;
                }
                showLoadingProgressDialog();
                // Sends product type, card value and count as a string. On a true status the
                // payment screen opens with the order id; on a false status only the dialog
                // closes. An ApiException closes the dialog and shows its message.
                taskRepository.createOrder(productType, cardValue, buyCount + "", "", new Function1<BaseBean<OrderBean>,
                                Unit>() {
                            @Override
                            public Unit invoke(BaseBean<OrderBean> bean) {
                                dissprogressDialog();
                                if (bean.getStatus()) {
                                    PayOrderDetailActivity.startForOrder(ToolManagerBuyWithListActivity.this,
                                            bean.getData().getOrder_id());
                                }
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException apiException) {
                                dissprogressDialog();
                                ToastUtils.show(apiException.getErrorMessage());
                                return null;
                            }
                        });
                break;

            case R.id.minus_button: //减号
                // Refuses to go below the minimum, e.g. a count of 3 with a minimum of 3 shows a
                // toast and stays at 3.
                if (buyCount <= minCount) {
                    showToast(String.format("最少购买数量为%d", minCount));
                    return;
                }

                buyCount--;
                countEdit.setText(String.valueOf(buyCount));
                countEdit.setSelection(countEdit.getText().toString().length());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(taskRepository);
    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        // A completed payment reloads card info, which rebuilds the cards and then reloads the
        // records.
        if (eventBusEvent.getCode() == EventBusConfig.PAY_SUCCESS) {
            stateLayout.loadState();
            requestCardInfo();
        }
    }

    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        requestCardInfo();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the first record page, not the card info.
        pageIndex = 0;
        requestRecords(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int id, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState loadState, String msg) {

        // Ids match the requests: 1 is card info, 2 is order creation, 3 is records.
        switch (id) {
            case 1:
                stateLayout.loadNetError();
                WKToast.show(ToolManagerBuyWithListActivity.this, msg);
                break;

            case 2:
                dissprogressDialog();
                WKToast.show(ToolManagerBuyWithListActivity.this, msg);
                break;

            case 3:
                // Only a failed load-more rolls pageIndex back, so the same page is asked for
                // again next time.
                refreshLayout.setRefreshing(false);
                if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    pageIndex--;
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int id, String path, String msg, HttpResult.HttpResultLoadState urlState, String response) {

        // Stops the refresh spinner whatever the request id.
        refreshLayout.setRefreshing(false);
        // Status and message are parsed from the path parameter, which carries the response body
        // here.
        int responseCode = JsonUtil.getStatus(path);
        String statusMsg = JsonUtil.getMsg(path);

        switch (id) {
            //获取卡信息
            case 1:
                if (responseCode == 1) {

                    if (toolData.getType() == 5) {
                        ListDataParser.parseTenderOppInfo(path, toolData);
                    } else if (toolData.getType() == 6) { //免技术服务费
                        ListDataParser.parseFreeRakeInfo(path, toolData);
                    }

                    try {
                        buildCards();
                        // Records are loaded only after the cards are built, so a failed build
                        // leaves the list empty.
                        pageIndex = 0;
                        requestRecords(0, HttpResult.HttpResultLoadState.FISTLOAD);

                    } catch (Exception e) {
                        e.printStackTrace();
                        stateLayout.loadNetError();
                    }
                } else {
                    stateLayout.loadNoData();
                    WKToast.show(ToolManagerBuyWithListActivity.this, statusMsg);
                }

                break;
            //购买工具订单生成
            case 2:
                dissprogressDialog();
                if (responseCode != 1) {
                    WKToast.show(ToolManagerBuyWithListActivity.this, statusMsg);
                } else {
                    // This branch opens the payment screen with the parsed order number, unlike
                    // the repository path, which passes order_id.
                    PayOrderDetailActivity.startForOrder(ToolManagerBuyWithListActivity.this,
                            ListDataParser.parseOrder(path).getOrder_no());
                }
                break;

            case 3:

                recordList = ListDataParser.parseUsedRecords(path);

                // No records ends paging. On a first load the hint view is also hidden and the
                // shown records are cleared.
                if (responseCode != 1 || recordList == null || recordList.size() <= 0) {
                    if (urlState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        hintText.setVisibility(View.GONE);
                        recordAdapter.setRecords(new ArrayList<ToolManagerUsedRecordData>());
                    }
                    recordListView.setLoadable(false);
                    setFooterVisible(false);
                    return;
                }

                // Resets the footer text, since each page with records re-enables loading more.
                footerText.setText(getString(R.string.msg_load_more));
                recordListView.setLoadable(true);

                if (urlState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    hintText.setVisibility(View.VISIBLE);
                    stateLayout.loadSuccess();
                    recordAdapter.setRecords(recordList);
                    recordListView.setSelection(0);
                } else {
                    recordAdapter.addRecords(recordList);
                }
                // Fewer than 10 records are treated as the last page: 7 hides the footer, 10 shows
                // it.
                if (recordList.size() < 10) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                break;
        }

    }
}
