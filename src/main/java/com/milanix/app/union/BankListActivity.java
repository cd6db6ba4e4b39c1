/*
 * Lists the user's bank cards and opens, for each card, the bank-verification screen that matches
 * its state. initData adds the repository as a lifecycle observer and starts three separate
 * requests: the card list, the real-name status and a footer notice. Their callbacks depend on
 * loadLayout, bankAdapter and footerText, which initData and initRecyclerView set up. Taps on a
 * card's view, verify or delete controls go through routeByBankStatus or a delete request, and an
 * RZCG event, which the routing itself can send, reloads the list after a delay. The list load
 * rewrites the "MRK" and "SHFZT" preference flags each time it succeeds.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.BankCardAdapter;
import com.milanix.app.union.dialog.BankDeleteHintDialog;
import com.milanix.app.union.dialog.BankOpenHintDialog;
import com.milanix.app.union.listener.OnSelectionListener;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.util.PayHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BankBean;
import com.hjq.toast.ToastUtils;

import io.rong.imkit.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the footer toggle icon and the tvLBKBAMine_mine view, both
 * handled in onClick.
 */
public class BankListActivity extends BaseAsyncActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    /**
     * Only loadRealName sets this, and only to true when the real-name zone is 2; no code here
     * sets it back to false.
     */
    boolean isHongKong;
    private WkRelativeLayout loadLayout;


    /**
     * Built in initRecyclerView over the same bankList instance, so it must exist before any
     * loadBankList or delete callback runs.
     */
    BankCardAdapter bankAdapter;
    /**
     * One field reused by every routing branch; each branch overwrites it before calling
     * startActivity.
     */
    Intent intent;
    View footerView;
    /**
     * Receives the notice text and also supplies the view whose postDelayed schedules the delayed
     * reload in onMessageEvent.
     */
    TextView footerText;
    /**
     * The list the adapter shows; loadBankList clears and refills this same instance instead of
     * replacing it.
     */
    private ArrayList<BankBean> bankList = new ArrayList<>();

    /**
     * Added as a lifecycle observer in initData and removed in onDestroy; all network calls in
     * this activity go through it.
     */
    MyRepository repository = new MyRepository();

    /**
     * Only an RZCG event does anything here: it waits 2000 ms and then reloads the list. Other
     * event codes are left to the superclass.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == EventBusConfig.RZCG) {
            footerText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBankList();
                }
            }, 2000);
        }
    }

    /**
     * Any successful response with data stores "identity". Only zone 2 also sets "isHK" to true,
     * stores "yname" and sets isHongKong, so other zones leave earlier values in place. The error
     * handler returns null and does nothing.
     */
    private void loadRealName() {
        repository.getRealNameStatus("", bean -> {
            if (bean.getStatus() && bean.getData() != null) {
                YSPUtils.putString("identity", bean.getData().getIdentity());
                if (bean.getData().getZone() == 2) {
                    YSPUtils.putBoolean("isHK", true);
                    YSPUtils.putString("yname", bean.getData().getRealname());
                    isHongKong = true;
                }
            }
            return null;
        }, exception -> null);
    }

    /**
     * Shows the loading state, then replaces the list on a successful response. A null data list
     * leaves it empty. If status is false, the list and flags are left as they were, but the
     * layout still switches to success. Only a failed request calls loadFail.
     */
    private void loadBankList() {
        loadLayout.loadState();
        repository.getBankList("", bean -> {
            if (bean.getStatus()) {
                bankList.clear();
                if (bean.getData() != null) {
                    bankList.clear();
                    bankList.addAll(bean.getData());
                }
                bankAdapter.setList(bankList);
                bankAdapter.notifyDataSetChanged();
                // Both flags go back to false before the scan and the loop only sets them true, so
                // they describe just this list. Example: one card with default_card 0, auth_plat
                // 2, xmgh_added_status 0, auth_status 0 and scene "exam" gives MRK true and SHFZT
                // true. A lone card with default_card 1 and auth_plat 1 gives MRK true and SHFZT
                // false.
                YSPUtils.putBoolean("MRK", false);
                YSPUtils.putBoolean("SHFZT", false);
                for (int i = 0; i < bankList.size(); i++) {
                    if (bankList.get(i).getDefault_card() == 1) {
                        YSPUtils.putBoolean("MRK", true);
                    }
                    if (bankList.get(i).getAuth_plat() == 2) {
                        if (bankList.get(i).getXmgh_added_status() == 0 && bankList.get(i).getAuth_status() == 0) {
                            YSPUtils.putBoolean("MRK", true);
                        }
                    }
                    // SHFZT only considers cards with auth_plat 2, and only when their scene is
                    // exactly "exam".
                    if (bankList.get(i).getAuth_plat() == 2) {
                        if (bankList.get(i).getSceneinfo().getScene().equals("exam")) {
                            YSPUtils.putBoolean("SHFZT", true);
                        }
                    }
                }
            }
            loadLayout.loadSuccess();
            return null;
        }, e -> {
            loadLayout.loadFail();
            return null;
        });
    }

    /**
     * Fetches the notice under the "auth_bank" key for the footer. Literal backslash-n pairs in
     * the server text become real line breaks, so "a\nb" as sent shows as two lines. Empty or null
     * data keeps the current footer text, and errors are only toasted.
     */
    private void loadAuthNotice() {
        repository.getNoticeMessage("auth_bank", bean -> {
            if (bean.getStatus()) {
                String result = bean.getData();
                if (!TextUtils.isEmpty(result)) {
                    result = result.replace("\\n", "\n");
                    footerText.setText(result);
                }
            }
            return null;
        }, e -> {
            ToastUtils.show(e.getErrorMessage());
            return null;
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_bank_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with getLifecycle().removeObserver(repository) in onDestroy, and both take the same repository
        // instance.
        getLifecycle().addObserver(repository);
        // Must be assigned before loadBankList, which calls loadState on it at once.
        loadLayout = findViewById(R.id.layout);
        loadBankList();
        loadRealName();

        loadAuthNotice();
    }


    @Override
    protected void initView() {
        setTitleText("\u94f6\u884c\u5361\u8ba4\u8bc1");
        initRecyclerView();
        findViewById(R.id.tvLBKBAMine_mine).setOnClickListener(this);
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.rvBank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The three callbacks cover a card's view tap, which routes directly, its verify tap,
        // which may show a hint first, and its delete tap.
        bankAdapter = new BankCardAdapter(R.layout.rvitem_bank, bankList, new BankCardAdapter.BankCardActionListener() {
            @Override
            public void onViewClick(BankBean bankBean) {
                routeByBankStatus(bankBean);
            }

            // Shows progress while fetching the open hint. Only a successful response whose close
            // field equals "1" shows the hint dialog, and routing then waits for its confirm
            // button. Every other outcome routes at once, including status false, any other close
            // value and a failed request, which also toasts the error.
            @Override
            public void onVerifyClick(BankBean bankBean) {
                showLoadingProgressDialog();
                repository.getOpenHint(localBean -> {
                    dissprogressDialog();
                    if (localBean.getStatus()) {
                        if (localBean.getData().getClose().equals("1")) {
                            BankOpenHintDialog dialog = new BankOpenHintDialog(BankListActivity.this, localBean.getData().getTips(), 1);
                            dialog.setListener(new BankOpenHintDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String phone) {
                                    dialog.dismiss();
                                    routeByBankStatus(bankBean);
                                }
                            });
                            dialog.show();
                        } else {
                            routeByBankStatus(bankBean);
                        }
                    } else {
                        routeByBankStatus(bankBean);
                    }
                    return null;
                }, e -> {
                    dissprogressDialog();
                    routeByBankStatus(bankBean);
                    ToastUtils.show(e.getErrorMessage());
                    return null;
                });
            }

            // Nothing is deleted until the user confirms in the dialog; the position passed to
            // onSelected is not used.
            @Override
            public void onDeleteClick(BankBean bankBean) {
                BankDeleteHintDialog dialogDelete = new BankDeleteHintDialog(BankListActivity.this);
                dialogDelete.setDeleteListener(new OnSelectionListener() {
                    @Override
                    public void onSelected(int position) {
                        showLoadingProgressDialog();
                        // The card id is turned into a String for the request. The card leaves the
                        // adapter only when status is true, but the server message is toasted
                        // either way.
                        repository.deleteBankAuth("" + bankBean.getBank_a_id(), bean -> {
                            dissprogressDialog();
                            if (bean.getStatus()) {
                                bankAdapter.remove(bankBean);
                            }
                            showToast(bean.getMsg());
                            return null;
                        }, e -> {
                            dissprogressDialog();
                            showToast(e.getErrorMessage());
                            return null;
                        });
                    }
                });
                dialogDelete.show();
            }
        });
        recyclerView.setAdapter(bankAdapter);
        // Inflated without a parent and added as the adapter's footer; its toggle icon is wired to
        // this activity's onClick.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_note_bank_rz, null);
        footerView.findViewById(R.id.ivRWYuKuaiBioSuo_change).setOnClickListener(this);
        footerText = ((TextView) footerView.findViewById(R.id.footerText));
        bankAdapter.addFooterView(footerView);
    }

    /**
     * Fetches fresh details for the card rather than using the list item, then picks the target
     * screen. It branches on auth_plat first: platform 2 uses default_card, xmgh_added_status and
     * new_zone, and other platforms use auth_status and pay_to_user_cash_status. The progress
     * dialog closes on both outcomes, and a response with status false opens nothing.
     */
    public void routeByBankStatus(BankBean bankBean) {
        showLoadingProgressDialog();
        repository.getBankInfo(bankBean.getBank_a_id(), response -> {
            dissprogressDialog();
            if (response.getStatus()) {
                BankBean bankInfo = response.getData();
                if (bankInfo.getAuth_plat() == 2) {
                    String authBankId = response.getData().getBank_a_id();
                    String phone = response.getData().getMobile();
                    // True for every scene except "reg".
                    boolean isScene = !bankInfo.getSceneinfo().getScene().equals("reg");
                    // A default_card of 1 opens BankInfoActivity with isJSK true, and 0 goes on to
                    // the nested checks. Any other value opens nothing.
                    switch (bankInfo.getDefault_card()) {
                        case 0:
                            // An xmgh_added_status of 1 goes straight to BankInfoActivity whatever
                            // the new_zone is, and the break leaves the outer switch.
                            if (bankInfo.getXmgh_added_status() == 1) {
                                intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                intent.putExtra("isJSK", false);
                                intent.putExtra("data", bankInfo);
                                startActivity(intent);
                                break;
                            }
                            // A new_zone of 1 ignores the scene, while 2 and 3 check isScene
                            // first. Other zones open nothing.
                            switch (bankInfo.getSceneinfo().getNew_zone()) {
                                case 1:
                                    // Three-way split: -1 opens the submit screen marked as
                                    // failed, 0 opens the verification form, and 2 opens the info
                                    // screen. Any other status opens nothing.
                                    switch (bankInfo.getXmgh_added_status()) {
                                        case -1:
                                            intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                                            intent.putExtra("isJsk", true);
                                            intent.putExtra("isFail", true);
                                            intent.putExtra("data", bankInfo);
                                            startActivity(intent);
                                            break;
                                        case 0:
                                            // False only for account_type 3; for example type 1
                                            // gives true and type 3 gives false.
                                            boolean personalFlag = bankInfo.getAccount_type() == 3 ? false : true;
                                            intent = new Intent(BankListActivity.this, BankRZActivity.class);
                                            intent.putExtra("type", personalFlag);
                                            intent.putExtra("name", bankInfo.getReal_name());
                                            intent.putExtra("bank_num", bankInfo.getBank_account());
                                            intent.putExtra("authBankId", bankInfo.getBank_a_id());
                                            intent.putExtra("phone", bankInfo.getMobile());
                                            intent.putExtra("isScene", isScene);
                                            intent.putExtra("data", bankInfo);
                                            startActivity(intent);
                                            break;
                                        case 2:
                                            intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                            intent.putExtra("isJSK", false);
                                            intent.putExtra("data", bankInfo);
                                            startActivity(intent);
                                            break;
                                    }
                                    break;
                                case 2:
                                case 3:
                                    // This path has no progress dialog. A failed request or status
                                    // false does nothing. A reply scene of "reged" toasts and
                                    // sends RZCG, which makes onMessageEvent reload the list after
                                    // 2 s. Any other successful reply opens retUrl in a web page.
                                    if (!isScene) {
                                        // the account still has to be registered on the bank's page
                                        repository.sendBankSmsCode(authBankId, phone, sendResult -> {
                                            if (sendResult.getStatus()) {
                                                if (sendResult.getData().getScene().equals("reged")) {
                                                    WKToast.show(BankListActivity.this, "\u8d26\u53f7\u5df2\u5b58\u5728");
                                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RZCG));
                                                    return null;
                                                }
                                                PayHelper.openWebUrl(BankListActivity.this, sendResult.getData().getRetUrl(), "\u6ce8\u518c", 0);
                                            }
                                            return null;
                                        }, error -> null);
                                    } else {
                                        // Same three-way split on xmgh_added_status as the
                                        // new_zone 1 branch, reached only when the scene is not
                                        // "reg".
                                        switch (bankInfo.getXmgh_added_status()) {
                                            case -1:
                                                intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                                                intent.putExtra("isJsk", true);
                                                intent.putExtra("isFail", true);
                                                intent.putExtra("data", bankInfo);
                                                startActivity(intent);
                                                break;
                                            case 0:
                                                boolean personalFlag = bankInfo.getAccount_type() == 3 ? false : true;
                                                intent = new Intent(BankListActivity.this, BankRZActivity.class);
                                                intent.putExtra("type", personalFlag);
                                                intent.putExtra("name", bankInfo.getReal_name());
                                                intent.putExtra("bank_num", bankInfo.getBank_account());
                                                intent.putExtra("authBankId", bankInfo.getBank_a_id());
                                                intent.putExtra("phone", bankInfo.getMobile());
                                                intent.putExtra("isScene", isScene);
                                                intent.putExtra("data", bankInfo);
                                                startActivity(intent);
                                                break;
                                            case 2:
                                                intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                                intent.putExtra("isJSK", false);
                                                intent.putExtra("data", bankInfo);
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                    break;
                            }
                            break;
                        case 1:
                            intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                            intent.putExtra("isJSK", true);
                            intent.putExtra("data", bankInfo);
                            startActivity(intent);
                            break;
                    }
                } else {
                    // An auth_status of 0 depends on pay_to_user_cash_status: 0 or 3 opens
                    // BankInfoActivity, 1 opens BankInfoPtActivity, and other values such as 2
                    // open nothing. Status 1 shows the info screen and 2 shows the failed submit
                    // screen.
                    switch (bankInfo.getAuth_status()) {
                        case 0:
                            if (bankInfo.getPay_to_user_cash_status() == 0 || bankInfo.getPay_to_user_cash_status() == 3) {
                                intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                intent.putExtra("isJSK", false);
                                intent.putExtra("data", bankInfo);
                                startActivity(intent);
                            } else if (bankInfo.getPay_to_user_cash_status() == 1) {
                                intent = new Intent(BankListActivity.this, BankInfoPtActivity.class);
                                intent.putExtra("isJSK", false);
                                intent.putExtra("data", bankInfo);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                            intent.putExtra("isJSK", false);
                            intent.putExtra("data", bankInfo);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                            // The submit screen reads the key "isJsk" while the info screens use
                            // "isJSK", so each key's case must match its target.
                            intent.putExtra("isJsk", false);
                            intent.putExtra("isFail", true);
                            intent.putExtra("data", bankInfo);
                            startActivity(intent);
                            break;
                    }
                }
            }
            return null;
        }, e -> {
            // A failed request only closes the progress dialog; no screen opens and no message is
            // shown.
            dissprogressDialog();
            return null;
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The footer icon shows or hides the notice footer through the adapter. The other view opens
     * the submit screen with no extras, unlike the routed entries, which pass data, isJsk and
     * isFail.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRWYuKuaiBioSuo_change:
                bankAdapter.toggleFooterView(footerView);
                break;
            case R.id.tvLBKBAMine_mine:
                startActivity(new Intent(BankListActivity.this, BankRZSubmitActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {

    }


    @Override
    public void onRequestSuccess(int code, String action, String data, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String string) {
    }
}
