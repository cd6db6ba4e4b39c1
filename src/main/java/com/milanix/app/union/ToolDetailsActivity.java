/*
 * Shows one product, fetched by the id in the launching intent, and lets the user share it or buy
 * it. initView binds the views, builds a horizontal recommendation list and calls loadData.
 * loadData picks a signed-in or an anonymous fetch depending on whether an access token is stored.
 * Its callback fills the texts, price, cover and rich content, and stores toolInfo and shareData
 * for the click handlers. An "svc" product switches isOrderPay and pageMode. The consult button
 * opens a purchase dialog whose confirmation calls pay, and a pay-success event closes the dialog
 * and the screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.weike.android.dialog.VipUpgradeDialog;
import com.milanix.app.union.adapter.ToolItemAdapter;
import com.milanix.app.union.dialog.ToolPurchaseDialog;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.ToolInfo;
import com.milanix.networklib.bean.ToolItem;
import com.milanix.networklib.bean.witkey_tool_recommend;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class ToolDetailsActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ConstraintLayout vipLayout;
    private ImageView vipCloseButton;
    private ImageView coverImage;
    private TextView typeText;
    private TextView titleText;
    private TextView descText;
    private TextView priceText;
    private TextView contentText;
    private TextView consultButton;
    private WkRelativeLayout stateLayout;
    /**
     * 1 by default and set to 2 by loadData when the product's object type is "svc"; it is handed
     * to the recommendation adapter when the adapter is built.
     */
    int pageMode = 1;
    String productId = "";
    ToolItemAdapter recommendAdapter;
    /**
     * Filled in step with recommendItems, so an adapter position also indexes the matching bean
     * here.
     */
    ArrayList<witkey_tool_recommend> recommendBeans = new ArrayList<>();
    ArrayList<ToolItem> recommendItems = new ArrayList<>();
    private SharePopup sharePopup;
    private ShareData shareData;
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    String sectionTitle = "";
    private TextView vipTipText;
    private ConstraintLayout countdownContainer;
    private LinearLayoutCompat countdownLayout;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    /**
     * Created once by startCountdown and reused afterwards; counting is true while it runs and
     * reset by onFinish.
     */
    private MyCountDownTimer countDownTimer = null;
    private boolean counting = false;
    private RecyclerView recommendList;
    /**
     * Kept so that pay and the pay-success event can dismiss the open purchase dialog.
     */
    ToolPurchaseDialog payDialog = null;
    ToolInfo toolInfo = null;
    /**
     * true sends pay through order creation; loadData sets it to false for "svc" products, which
     * are bought directly.
     */
    boolean isOrderPay = true;

    /**
     * The user counts as signed in only when the shared preferences hold a non-empty access token.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    /**
     * The popup is built once from shareData and reused, so data from a later reload does not
     * reach it; a description longer than 20 characters is cut to its first 20.
     */
    private void share() {
        if (sharePopup == null) {
            String desc = shareData.getTask_desc();
            if (desc != null && desc.length() > 20) {
                desc = desc.substring(0, 20);
            }
            sharePopup = new SharePopup(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), desc, new SharePopup.ShareListener() {

            });
        }
        // The popup is anchored to the content text view.
        sharePopup.show(contentText);
    }

    /**
     * Called from the purchase dialog's confirm callback with the user's choices. A signed-out
     * user is sent to phone login and nothing is requested.
     */
    public void pay(String name, String node, int day, String productId) {
        if (!isLoggedIn()) {
            JumpHelper.startPhoneLogin(this);
            return;
        }
        if (isOrderPay) {
            showLoadingProgressDialog();
            // day is sent as a string; a response with a false status only closes the progress
            // dialog, and a true one opens the order detail screen for the returned order id.
            myRepository.createOrder(name, node, day + "", productId, bean -> {
                dissprogressDialog();
                if (bean.getStatus()) {
                    PayOrderDetailActivity.startForOrder(this, bean.getData().getOrder_id());
                }
                return null;
            }, apiException -> {
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            });
        } else {
            showLoadingProgressDialog();
            // Direct purchase uses only productId. On success the purchase dialog is closed and
            // the server message shown; completion of an order payment is handled separately in
            // onMessageEvent.
            taskRepository.buyProduct(productId, bean -> {
                dissprogressDialog();
                if (bean.getStatus()) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    ToastUtils.show(bean.getMsg());
                }
                return null;
            }, apiException -> {
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            });
        }
    }

    /**
     * Relies on productId having been read from the intent. The signed-in branch also handles VIP,
     * countdown, type selection and recommendations; the anonymous branch fills only the basic
     * fields from the first product entry.
     */
    public void loadData() {
        if (isLoggedIn()) {
            stateLayout.loadState();
            taskRepository.fetchToolInfo(productId, bean -> {
                if (bean.getStatus()) {
                    stateLayout.loadSuccess();
                    shareData = new ShareData();
                    // Share data always comes from the first product entry, whichever entry is
                    // selected further down.
                    shareData.setUrl(bean.getData().getProductInfo().get(0).getSite_url());
                    shareData.setPicurl(bean.getData().getProductInfo().get(0).getCover());
                    shareData.setTask_title(bean.getData().getProductInfo().get(0).getTitle());
                    shareData.setTask_desc(bean.getData().getProductInfo().get(0).getDesc());
                    toolInfo = bean.getData();
                    // The VIP banner replaces the countdown when the user's VIP flag is 1 and the
                    // first entry is VIP-free or its first type has a VIP price above 0. The tip
                    // text says which of the two applies.
                    if (SharedManager.getInstance(this).getIs_Vip() == 1 && (toolInfo.getProductInfo().get(0).getVipfree() == 1 || toolInfo.getProductInfo().get(0).getType_info().get(0).getVipPrice() > 0)) {
                        vipLayout.setVisibility(View.VISIBLE);
                        if (toolInfo.getProductInfo().get(0).getVipfree() == 1) {
                            vipTipText.setText("有效期内专享免费权益");
                        } else if (toolInfo.getProductInfo().get(0).getType_info().get(0).getVipPrice() > 0) {
                            vipTipText.setText("有效期内专享优惠价");
                        }
                        vipCloseButton.setOnClickListener(view -> {
                            vipLayout.setVisibility(View.GONE);
                        });
                    } else {

                        // These times are in seconds, so the current time is converted from
                        // milliseconds to seconds before comparing.
                        long activeStartTime = bean.getData().getProductInfo().get(0).getActive_start_time();
                        long activeEndTime = bean.getData().getProductInfo().get(0).getActive_end_time();
                        long currentTime = System.currentTimeMillis() / 1000;

                        // 1 when any type has an activity price
                        int hasActivePrice = 0;

                        // Every type of the first entry is scanned; one type with an activity
                        // price above 0 is enough to show the countdown.
                        for (int i1 = 0; i1 < toolInfo.getProductInfo().get(0).getType_info().size(); i1++) {
                            if (toolInfo.getProductInfo().get(0).getType_info().get(i1).getActivePrice() > 0) {
                                hasActivePrice = 1;
                            }
                        }
                        // The countdown shows once the activity has started and some type has an
                        // activity price. For example, an end time 1000 seconds after now gives
                        // totalSeconds 1000 and a timer of 1,000,000 ms. If either time is 0, the
                        // digit row is hidden, but the container is shown and the timer still
                        // started.
                        if ((currentTime >= activeStartTime) & (hasActivePrice > 0)) {
                            countdownContainer.setVisibility(View.VISIBLE);
                            if (activeStartTime == 0 || activeEndTime == 0) {
                                countdownLayout.setVisibility(View.GONE);
                            }
                            long endTime = bean.getData().getProductInfo().get(0).getActive_end_time();
                            long totalSeconds = endTime - currentTime;

                            startCountdown(totalSeconds * 1000);
                        }
                    }
                    // selected ends as the last entry whose product id equals productId, and stays
                    // 0 when none matches.
                    int selected = 0;
                    // An "svc" product is bought directly rather than through an order, uses page
                    // mode 2 and shows the consult label on the button.
                    if (bean.getData().getProductInfo().get(0).getObj_type().equals("svc")) {
                        isOrderPay = false;
                        pageMode = 2;
                        sectionTitle = "热门企业服务";
                        consultButton.setText("立即咨询");
                        for (int i = 0; i < toolInfo.getProductInfo().size(); i++) {
                            if (productId.equals(toolInfo.getProductInfo().get(i).getProduct_id())) {
                                selected = i;
                            }
                        }
                    } else {
                        sectionTitle = "热门常用工具";
                        for (int i = 0; i < toolInfo.getProductInfo().size(); i++) {
                            if (productId.equals(toolInfo.getProductInfo().get(i).getProduct_id())) {
                                selected = i;
                            }
                        }
                    }
                    typeText.setText(sectionTitle);
                    setTitleText(toolInfo.getProductInfo().get(selected).getTitle());
                    titleText.setText(toolInfo.getProductInfo().get(selected).getTitle());
                    descText.setText(toolInfo.getProductInfo().get(selected).getDesc());
                    // An empty minimum price is written back into toolInfo as "0", so the check
                    // below and the purchase dialog see "0".
                    if (TextUtils.isEmpty(toolInfo.getProductInfo().get(selected).getMin_price())) {
                        toolInfo.getProductInfo().get(selected).setMin_price("0");
                    }
                    // For a price of "99", text is "￥99" and text1 is "￥99/起". The span from index
                    // 1 to text.length() enlarges only "99", leaving the currency sign and suffix
                    // at normal size.
                    String text = "￥" + toolInfo.getProductInfo().get(selected).getMin_price();
                    String text1 = text + "/起";
                    // A price of "0" shows the two-character negotiable label, enlarged as a
                    // whole, and switches the button to consult.
                    if (toolInfo.getProductInfo().get(selected).getMin_price().equals("0")) {


                        consultButton.setText("立即咨询");
                        SpannableString spannableString = new SpannableString("面议");
                        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceText.setText(spannableString);
                    } else {
                        SpannableString spannableString = new SpannableString(text1);
                        spannableString.setSpan(new RelativeSizeSpan(1.5f), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceText.setText(spannableString);
                    }
                    // The cover corners are rounded with a radius of 5 for "svc" products and 15
                    // otherwise.
                    if (!isOrderPay) {
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfo.getProductInfo().get(0).getCover(), coverImage, 5);
                    } else {
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfo.getProductInfo().get(0).getCover(), coverImage, 15);
                    }
                    // The rich content of the first entry is rendered into contentText.
                    WebTextFormat.getInstance().setWebText(this, toolInfo.getProductInfo().get(0).getContent(), contentText);
                    // Both lists are cleared and rebuilt together, so the click handler's position
                    // lookup in recommendBeans matches the adapter's items.
                    if (bean.getData().getRecommends() != null) {
                        recommendItems.clear();
                        recommendBeans.clear();
                        recommendBeans.addAll(bean.getData().getRecommends());
                        for (int i = 0; i < bean.getData().getRecommends().size(); i++) {
                            // The minimum price is passed both as a string and as its raw value.
                            ToolItem toolItem = new ToolItem(bean.getData().getRecommends().get(i).getTitle(), bean.getData().getRecommends().get(i).getDesc(), bean.getData().getRecommends().get(i).getCover(), bean.getData().getRecommends().get(i).getMinPrice() + "", bean.getData().getRecommends().get(i).getSiteUrl(), bean.getData().getRecommends().get(i).getProductId() + "", bean.getData().getRecommends().get(i).getMinPrice());
                            recommendItems.add(toolItem);
                        }
                        recommendAdapter.setList(recommendItems);
                    }

                } else {
                    // A false status shows the no-data state here, while the anonymous branch
                    // shows the failure state instead.
                    stateLayout.loadNoData();
                }
                return null;
            }, apiException -> {
                stateLayout.loadFail();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            });
        } else {
            stateLayout.loadState();
            // Anonymous fetch: the first entry only, with no VIP banner, countdown, type selection
            // or recommendations, and the price shown without the currency sign.
            taskRepository.loadToolInfo(productId, bean -> {
                if (bean.getStatus()) {
                    stateLayout.loadSuccess();
                    shareData = new ShareData();
                    shareData.setUrl(bean.getData().getProductInfo().get(0).getSite_url());
                    shareData.setPicurl(bean.getData().getProductInfo().get(0).getCover());
                    shareData.setTask_title(bean.getData().getProductInfo().get(0).getTitle());
                    shareData.setTask_desc(bean.getData().getProductInfo().get(0).getDesc());
                    toolInfo = bean.getData();
                    if (bean.getData().getProductInfo().get(0).getObj_type().equals("svc")) {
                        isOrderPay = false;
                        pageMode = 2;
                    }
                    setTitleText(toolInfo.getProductInfo().get(0).getTitle());
                    titleText.setText(toolInfo.getProductInfo().get(0).getTitle());
                    descText.setText(toolInfo.getProductInfo().get(0).getDesc());
                    priceText.setText(toolInfo.getProductInfo().get(0).getMin_price() + "/起");
                    if (!isOrderPay) {
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfo.getProductInfo().get(0).getCover(), coverImage, 5);
                    } else {
                        GlideImageLoad.loadRoundFitCenterImage(this, toolInfo.getProductInfo().get(0).getCover(), coverImage, 15);
                    }
                    WebTextFormat.getInstance().setWebText(this, toolInfo.getProductInfo().get(0).getContent(), contentText);

                } else {
                    stateLayout.loadFail();
                }
                return null;
            }, apiException -> {
                stateLayout.loadFail();
                ToastUtils.show(apiException.getErrorMessage());
                // Also closes any progress dialog left open, unlike the signed-in failure
                // callback.
                dissprogressDialog();
                return null;
            });
        }
    }

    // Shows the remaining seconds as zero-padded days, hours, minutes and seconds.
    public void updateCountdownText(long remainingSeconds) {
        // Example: 90061 seconds gives day 1, hours 3661/3600 = 1, minutes 61/60 = 1 and seconds
        // 1, shown as "01" four times. Values of 10 or more are shown unpadded, so 100 days shows
        // three digits.
        int second = (int) remainingSeconds;
        int day = second / (24 * 3600);
        int hours = (int) (remainingSeconds % (24 * 3600)) / 3600;
        int minutes = (int) (remainingSeconds % 3600) / 60;
        int seconds = (int) (second % 60);
        String day2 = "";
        String hours2 = "";
        String minutes2 = "";
        String seconds2 = "";
        if (day < 10) {
            day2 = "0" + day;
        } else {
            day2 = day + "";
        }
        if (hours < 10) {
            hours2 = "0" + hours;
        } else {
            hours2 = hours + "";
        }
        if (minutes < 10) {
            minutes2 = "0" + minutes;
        } else {
            minutes2 = minutes + "";
        }
        if (seconds < 10) {
            seconds2 = "0" + seconds;
        } else {
            seconds2 = seconds + "";
        }
        dayText.setText(day2);
        hourText.setText(hours2);
        minuteText.setText(minutes2);
        secondText.setText(seconds2);

    }

    /**
     * Only the first call creates the timer, so later calls reuse its original duration. The
     * counting flag keeps a running timer from being started twice, and onFinish clears it so that
     * a later call can start the timer again.
     */
    public void startCountdown(Long time) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(time, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    counting = false;
                }

                @Override
                public void onTick(long l) {
                    // The timer reports milliseconds; the text is updated in whole seconds.
                    updateCountdownText(l / 1000);
                }
            });
        }
        if (!counting) {
            counting = !counting;
            countDownTimer.start();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        // productId feeds loadData, the purchase dialog and the selected-entry lookup.
        productId = getIntent().getStringExtra("id");
        // Both repositories follow this activity's lifecycle and are removed again in onDestroy.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(taskRepository);
    }

    @Override
    protected void initView() {
        stateLayout = findViewById(R.id.wkRelativeLayout);
        countdownLayout = findViewById(R.id.countDownLayout);
        titleText = findViewById(io.rong.imkit.R.id.tv_title);
        vipLayout = findViewById(R.id.vipLayout);
        ImageView vipIcon = findViewById(2131297319);
        vipCloseButton = findViewById(R.id.vipClose);
        coverImage = findViewById(R.id.coverImage);
        vipTipText = findViewById(R.id.vipText);
        typeText = findViewById(R.id.typeText);
        descText = findViewById(R.id.descText);
        priceText = findViewById(R.id.priceText);
        TextView sectionTitle = findViewById(R.id.sectionText);
        TextView sectionTitle2 = findViewById(R.id.contentTitle);
        contentText = findViewById(R.id.contentText);
        countdownContainer = findViewById(R.id.countDownContainer);
        dayText = findViewById(R.id.dayText);
        hourText = findViewById(R.id.hourText);
        minuteText = findViewById(R.id.minuteText);
        secondText = findViewById(R.id.secondText);
        findViewById(R.id.share).setOnClickListener(this);
        consultButton = findViewById(R.id.consultButton);
        consultButton.setOnClickListener(this);
        recommendList = findViewById(R.id.recommendList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(linearLayoutManager);
        // The adapter shares the recommendItems list that loadData refills. pageMode is read here,
        // before loadData runs, so the adapter receives its initial value of 1.
        recommendAdapter = new ToolItemAdapter(R.layout.layout_tool_details_item, recommendItems, new ToolItemAdapter.OnToolClickListener() {
            @Override
            public void onToolClick(ToolItem item, int pos) {
                // A tap opens another instance of this screen for the tapped recommendation,
                // passing its product id as "id" plus the bean and a type-1 ToolManagerData as
                // extras.
                witkey_tool_recommend bean = recommendBeans.get(pos);
                ToolManagerData  data=new ToolManagerData();
                data.setType(1);
                Intent intent = new Intent(ToolDetailsActivity.this, ToolDetailsActivity.class);
                intent.putExtra("toolManagerDataBo",data );
                intent.putExtra("data", bean);
                intent.putExtra("id", bean.getProductId());

                startActivity(intent);
            }
        }, pageMode);
        recommendList.setAdapter(recommendAdapter);
        // Runs last, because its callbacks write into the views and the adapter bound above.
        loadData();
    }

    /**
     * Left empty; this screen gets its results through the repository callbacks instead.
     */
    @Override
    public void onRequestFail(int code, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String errorMessage) {
    }

    /**
     * Left empty for the same reason as onRequestFail.
     */
    @Override
    public void onRequestSuccess(int code, String url, String result,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String type) {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tool_details;
    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Both actions depend on a successful load: sharing is skipped until shareData exists, and the
     * consult path reads toolInfo.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share) {
            if (shareData != null) {
                share();
            }
        } else if (id == R.id.consultButton) {
            // A VIP user whose product's first entry is VIP-free sees the upgrade dialog first;
            // confirming it leads to the same purchase dialog as the plain path, and both end in
            // pay.
            if (SharedManager.getInstance(this).getIs_Vip() == 1 && (toolInfo.getProductInfo().get(0).getVipfree() == 1 ) && (toolInfo.getProductInfo().get(0).getVipfree() == 1 || toolInfo.getProductInfo().get(0).getType_info().get(0).getVipPrice() > 0)) {
                VipUpgradeDialog vipDialog = new VipUpgradeDialog(this, toolInfo.getProductInfo().get(0).getTitle());
                vipDialog.setListener(new VipUpgradeDialog.OnVipActionListener() {
                    @Override
                    public void close() {
                        vipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String data) {
                        vipDialog.dismiss();
                        // The dialog receives the full toolInfo and the screen's productId; the
                        // productId handed back in onConfirm is the one passed on to pay.
                        payDialog = new ToolPurchaseDialog(ToolDetailsActivity.this, toolInfo, productId);
                        payDialog.setOnPurchaseListener(new ToolPurchaseDialog.PurchaseListener() {
                            @Override
                            public void onConfirm(String name, String node, int day, String productId) {
                                pay(name, node, day, productId);
                            }
                        });
                        payDialog.show();
                    }
                });
                vipDialog.show();
            } else {
                payDialog = new ToolPurchaseDialog(this, toolInfo, productId);
                payDialog.setOnPurchaseListener(new ToolPurchaseDialog.PurchaseListener() {
                    @Override
                    public void onConfirm(String name, String node, int day, String productId) {
                        pay(name, node, day, productId);

                    }
                });
                payDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers that were added in initData.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(taskRepository);

    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // A pay-success event, for example after the order detail screen completes a payment,
        // closes any purchase dialog and this screen.
        if (event.getCode() == EventBusConfig.PAY_SUCCESS) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the share popup once it has been created.
        if (sharePopup != null) {
            sharePopup.onResume();
        }
    }
}
