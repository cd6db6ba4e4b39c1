/*
 * Shows the user's 诚信卫士 deposit status in three parallel sections, keyed in requests as carry_out,
 * original and aftermarket, and offers per-section refund, upgrade, top-up and activation actions.
 * initView binds the views and then calls loadData. loadData asks TaskRepository for the info and,
 * in one callback, sets each section's icon, price text, buttons, divider and hint before
 * switching the state layout to success. Buttons either open CxwsUpdateActivity through
 * openUpdatePage or, for refunds, go through applyRefund's confirmation dialog, whose success path
 * calls loadData again. A PAY_SUCCESS event bus message also triggers loadData, and the EventBus
 * registration and repository observer added in initData are removed in onDestroy.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milanix.app.union.dialog.TwoChoiceDialog;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.hjq.toast.ToastUtils;

/**
 * The OnClickListener this activity implements is registered on the six buttons in initView, but
 * loadData later installs section-specific listeners on the same buttons. A View keeps a single
 * click listener, so after a successful load those buttons no longer call onClick here.
 */
public class CxwsInfoActivity extends BaseAsyncActivity implements  View.OnClickListener{
    /**
     * Each view group below comes as three fields, one per section, in the same carryOut,
     * original, aftermarket order. loadData drives each trio with near-identical rules, so a
     * change to one section's behaviour usually has to be copied to the other two.
     */
    private TextView carryOut_price_txt, original_price_txt,aftermarket_price_txt;
    private TextView carryOut_hint_txt, original_hint_txt,aftermarket_hint_txt;
    private View carryOut_divider, original_divider,aftermarket_divider;
    private TextView carryOut_refund_btn, original_refund_btn,aftermarket_refund_btn;
    private TextView carryOut_action_btn, original_action_btn,aftermarket_action_btn;
    private ConstraintLayout carryOut_layout,original_layout,aftermarket_layout;
    private ImageView carryOut_Icon,original_Icon,aftermarket_Icon;
    private TextView integrityCash_txt;
    private WkRelativeLayout stateLayout;
    /**
     * One instance serves both loadData and applyRefund. It is registered as a lifecycle observer
     * in initData and removed in onDestroy.
     */
    private TaskRepository repository = new TaskRepository();
    /**
     * Set from getIntegrityCash() as text whenever loadData gets a status-true response with a
     * non-null integrity user, and stays null until then.
     */
    String integrityCash;

    /**
     * Handles messages whose what is 1 by dismissing the progress dialog and showing a toast.
     * Because the callback returns false, the Handler's own handleMessage also runs for every
     * message, including ones with other what values.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    dissprogressDialog();
                    WKToast.show(CxwsInfoActivity.this,getString(2131689651));
                    break;
            }
            return false;
        }
    });

    @Override
    protected int setContentView() {
        return 2131492927;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registers for EventBusEvent delivery to onMessageEvent. onDestroy unregisters, so the
        // two calls must stay paired or events would reach a destroyed activity.
        EventBusUtils.register(this);
        // Lets TaskRepository follow this activity's lifecycle. onDestroy removes it again before
        // calling super.onDestroy.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        setTitleText("诚信卫士");
        stateLayout = findViewById(R.id.wkRelativeLayout);
        // The retry action re-runs loadData, which is how a page left in loadFail, after a
        // status-false reply or an API error, recovers without being reopened.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        integrityCash_txt = findViewById(R.id.integrityCash_txt);

        carryOut_price_txt = findViewById(R.id.carryOut_price_txt);
        original_price_txt = findViewById(R.id.original_price_txt);
        aftermarket_price_txt = findViewById(R.id.aftermarket_price_txt);

        carryOut_layout = findViewById(R.id.carryOut_layout);
        original_layout = findViewById(R.id.original_layout);
        aftermarket_layout = findViewById(R.id.aftermarket_layout);

        carryOut_hint_txt = findViewById(R.id.carryOut_hint_txt);
        original_hint_txt = findViewById(R.id.original_hint_txt);
        aftermarket_hint_txt = findViewById(R.id.aftermarket_hint_txt);

        carryOut_Icon = findViewById(R.id.carryOut_Icon);
        original_Icon = findViewById(R.id.original_Icon);
        aftermarket_Icon=findViewById(R.id.aftermarket_Icon);

        carryOut_divider = findViewById(R.id.carryOut_divider);
        original_divider = findViewById(R.id.original_divider);
        aftermarket_divider = findViewById(R.id.aftermarket_divider);

        carryOut_refund_btn = findViewById(R.id.carryOut_refund_btn);
        original_refund_btn = findViewById(R.id.original_refund_btn);
        aftermarket_refund_btn = findViewById(R.id.aftermarket_refund_btn);

        carryOut_action_btn = findViewById(R.id.carryOut_action_btn);
        original_action_btn = findViewById(R.id.original_action_btn);
        aftermarket_action_btn = findViewById(R.id.aftermarket_action_btn);

        // These registrations route clicks to onClick only until loadData replaces them with
        // per-section listeners. The action buttons registered below are handled the same way.
        carryOut_refund_btn.setOnClickListener(this);
        original_refund_btn.setOnClickListener(this);
        aftermarket_refund_btn.setOnClickListener(this);

        carryOut_action_btn.setOnClickListener(this);
        original_action_btn.setOnClickListener(this);
        aftermarket_action_btn.setOnClickListener(this);

        // Runs last in initView because loadData writes to every view looked up above and to
        // stateLayout. Calling it earlier would reach fields that are still null.
        loadData();


    }
    /**
     * Starts CxwsUpdateActivity with four extras: type is the section key, gntype the action code,
     * name the current level name and jiner the available amount as text. In this class gntype 1
     * comes from the upgrade button, 2 from the top-up button and 3 from activation, where name is
     * "" and jiner is "0". For example, upgrading a 金版 carry_out section holding 500 sends
     * carry_out, 1, 金版 and "500".
     */
    private void openUpdatePage(String orderType,int Gntype,String levelname,String jiner){
        Intent intent = new Intent(CxwsInfoActivity.this, CxwsUpdateActivity.class);
        intent.putExtra("type",orderType);
        intent.putExtra("gntype",Gntype);
        intent.putExtra("name",levelname);
        intent.putExtra("jiner",jiner);
        startActivity(intent);
    }

    /**
     * Left empty, as is onRequestFail. This screen receives its data through the repository
     * callbacks in loadData and applyRefund instead.
     */
    @Override
    public void onRequestSuccess(int requestCode, String method, String result, HttpResult.HttpResultLoadState loadState,
                                 String showMsg) {

    }

    /**
     * Puts the state layout into its loading state, then requests the info; the first lambda
     * handles a reply and the second a thrown API error. On a status-true reply the three sections
     * are filled in order and loadSuccess is called. Status false or an error calls loadFail, and
     * the error path also toasts the message. Each call rewrites visibility, texts and listeners,
     * so it can be rerun after a refund, a payment event or a retry. SetTextI18n is suppressed
     * because the texts are built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    public void loadData() {
        stateLayout.loadState();

        repository.getCxwsInfo(response -> {
            if (response.getStatus()) {
                // Each of the three section blocks is guarded by a null check on the integrity
                // user. When it is null only loadSuccess runs, so the views keep what the layout
                // or an earlier load left in them.
                if (response.getData().getIntegrityUser()!=null){
                    integrityCash=response.getData().getIntegrityCash()+"";
                    integrityCash_txt.setText(response.getData().getIntegrityCash()+"");
                    if (response.getData().getIntegrityUser().getCarryOut()!=null){
                        // Status name 关闭 selects the same icon as the default branch of the
                        // switch, so a closed section and an unknown level name look alike.
                        // Otherwise the level name picks one of three icons, for 铜版, 金版 and 银版.
                        if (response.getData().getIntegrityUser().getCarryOut().getIntegStatusName().equals("关闭")){
                            carryOut_Icon.setImageResource(2131558812);
                        }else {
                            switch (response.getData().getIntegrityUser().getCarryOut().getLevelName()){
                                case "铜版":
                                    carryOut_Icon.setImageResource(2131559824);
                                    break;
                                case "金版":
                                    carryOut_Icon.setImageResource(2131559826);
                                    break;
                                case "银版":
                                    carryOut_Icon.setImageResource(2131559825);
                                    break;
                                    default:
                                        carryOut_Icon.setImageResource(2131558812);
                                        break;
                            }
                        }
                        // The carry-out layout is made visible only on this path, after its data
                        // is known. When getCarryOut() is null this line is skipped.
                        carryOut_layout.setVisibility(View.VISIBLE);
                        // isSelected separates an active section from one that has not been
                        // activated. An active section shows its level and available cash and may
                        // offer refund, upgrade or top-up. An inactive one only offers activation.
                        if (response.getData().getIntegrityUser().getCarryOut().isSelected()){
                            // For level 金版 with available cash 500, this reads 金版  ￥500, with two
                            // spaces before the yuan sign.
                            carryOut_price_txt.setText(response.getData().getIntegrityUser().getCarryOut().getLevelName()+"  ￥"
                                    +response.getData().getIntegrityUser().getCarryOut().getAvailCash());
                            // Captured as text by the upgrade and top-up listeners below, so
                            // CxwsUpdateActivity receives the amount from the same response that
                            // drew the buttons.
                            String jiner=response.getData().getIntegrityUser().getCarryOut().getAvailCash()+"";
                            // While a refund is in progress or the deposit is frozen, no action is
                            // offered: both buttons and the divider are hidden. The hint block
                            // further down then shows the status name instead.
                            if (response.getData().getIntegrityUser().getCarryOut().isRefunding() || response.getData().getIntegrityUser().getCarryOut().isFrozen()){
                                carryOut_refund_btn.setVisibility(View.GONE);
                                carryOut_action_btn.setVisibility(View.GONE);
                                carryOut_divider.setVisibility(View.GONE);

                            }else{
                                // isRefund decides whether the refund button appears. Its listener
                                // captures this response, so the id sent to applyRefund comes from
                                // the load that drew the button.
                                if (response.getData().getIntegrityUser().getCarryOut().isRefund()){
                                    carryOut_divider.setVisibility(View.VISIBLE);
                                    carryOut_refund_btn.setVisibility(View.VISIBLE);
                                    carryOut_refund_btn.setText("申请退回");
                                    carryOut_refund_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The message warns that closing 保证完成 lowers employer
                                            // trust and asks whether to refund. applyRefund sends
                                            // the request only after the user confirms.
                                            applyRefund(response.getData().getIntegrityUser().getCarryOut().getId()+"","关闭【保证完成】将降低雇主信任度，您确定要退款吗？");
                                        }
                                    });
                                }else{
                                    carryOut_refund_btn.setVisibility(View.GONE);
                                }
                                // Upgrade requires !isRepair() and top-up below requires
                                // isRepair(), so at most one of the two rewrites the action
                                // button, and isAdmin() blocks both. If neither matches, the
                                // action button stays hidden.
                                carryOut_action_btn.setVisibility(View.GONE);
                                // Upgrade sends gntype 1 with the current level name and the
                                // amount held in jiner.
                                if (response.getData().getIntegrityUser().getCarryOut().getCanUpgrade()
                                        && !response.getData().getIntegrityUser().getCarryOut().isRepair()
                                        && !response.getData().getIntegrityUser().getCarryOut().isAdmin()){
                                    carryOut_divider.setVisibility(View.VISIBLE);
                                    carryOut_action_btn.setText("升级版本");
                                    //升级
                                    carryOut_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("carry_out",1,response.getData().getIntegrityUser().getCarryOut().getLevelName(),jiner);
                                        }
                                    });
                                    carryOut_action_btn.setVisibility(View.VISIBLE);
                                }
                                // Top-up sends gntype 2 with the same name and amount as upgrade,
                                // so the extras of the two actions differ only in gntype.
                                if (response.getData().getIntegrityUser().getCarryOut().isRepair()
                                        && !response.getData().getIntegrityUser().getCarryOut().isAdmin()){
                                    carryOut_divider.setVisibility(View.VISIBLE);
                                    carryOut_action_btn.setText("补缴保证金");
                                    carryOut_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("carry_out",2,response.getData().getIntegrityUser().getCarryOut().getLevelName(),jiner);
                                        }
                                    });
                                    carryOut_action_btn.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // Not activated: the refund button is hidden and the action button
                            // becomes 立即开通, sending gntype 3 with an empty level and amount "0".
                            // The price text reads 未开通.
                            carryOut_refund_btn.setVisibility(View.GONE);
                            carryOut_divider.setVisibility(View.VISIBLE);
                            carryOut_action_btn.setVisibility(View.VISIBLE);
                            carryOut_action_btn.setText("立即开通");
                            carryOut_action_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openUpdatePage("carry_out",3,"","0");
                                }
                            });
                            carryOut_price_txt.setText("未开通");
                        }
                        // The hint is decided after the buttons, in priority order. Refunding or
                        // frozen shows the server's status name. Otherwise an admin-opened section
                        // shows a contact-support note, then insufficient deposit shows its note,
                        // then refundable or closed hides the hint, and anything else shows the
                        // waiting period. For example, closeDays 30 gives 加入诚信卫士30天后才可申请退回,
                        // meaning a refund can be requested only after 30 days of membership.
                        if (response.getData().getIntegrityUser().getCarryOut().isRefunding() || response.getData().getIntegrityUser().getCarryOut().isFrozen()){
                            carryOut_hint_txt.setVisibility(View.VISIBLE);
                            carryOut_hint_txt.setText(response.getData().getIntegrityUser().getCarryOut().getIntegStatusName());
                        }else{
                            carryOut_hint_txt.setVisibility(View.VISIBLE);
                            if (response.getData().getIntegrityUser().getCarryOut().isAdmin()){
                                //后台开通的版本，如需退款请联系专属商务或客服处理
                                carryOut_hint_txt.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                            }else  if (response.getData().getIntegrityUser().getCarryOut().isRepair()){
                                //因保证金不足额，前端未点亮此图标
                                carryOut_hint_txt.setText("因保证金不足额，前端未点亮此图标");
                            }else if (response.getData().getIntegrityUser().getCarryOut().isRefund() | response.getData().getIntegrityUser().getCarryOut().getIntegStatusName().equals("关闭")){
                                carryOut_hint_txt.setVisibility(View.GONE);
                            }else{
                                carryOut_hint_txt.setText("加入诚信卫士"+response.getData().getCloseDays()+"天后才可申请退回");
                            }
                        }

                    }else{
                        // With no carry-out data, only the action button is set up for activation
                        // with gntype 3. Unlike the null branches of the other two sections, the
                        // divider and price text are not touched here.
                        carryOut_action_btn.setVisibility(View.VISIBLE);
                        carryOut_action_btn.setText("立即开通");
                        carryOut_action_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openUpdatePage("carry_out",3,"","0");
                            }
                        });
                    }
                }
                // The original section repeats the carry-out rules with its own views, the key
                // original and its own icons. Here its layout is shown before the icon is chosen.
                if (response.getData().getIntegrityUser()!=null){
                    if (response.getData().getIntegrityUser().getOriginal()!=null){
                        original_layout.setVisibility(View.VISIBLE);
                        if (response.getData().getIntegrityUser().getOriginal().getIntegStatusName().equals("关闭")){
                            original_Icon.setImageResource(2131558814);
                        }else{
                            switch (response.getData().getIntegrityUser().getOriginal().getLevelName()){
                                case "铜版":
                                    original_Icon.setImageResource(2131559901);
                                    break;
                                case "金版":
                                    original_Icon.setImageResource(2131559903);
                                    break;
                                case "银版":
                                    original_Icon.setImageResource(2131559902);
                                    break;
                                    default:
                                        original_Icon.setImageResource(2131558814);
                                        break;
                            }
                        }

                        // Same split as carry-out: an active original section shows level and
                        // cash, and an inactive one shows 未开通 and activation.
                        if (response.getData().getIntegrityUser().getOriginal().isSelected()){
                            original_price_txt.setText(response.getData().getIntegrityUser().getOriginal().getLevelName()+"  ￥"
                                    +response.getData().getIntegrityUser().getOriginal().getAvailCash());

                            String jiner=response.getData().getIntegrityUser().getOriginal().getAvailCash()+"";
                            if (response.getData().getIntegrityUser().getOriginal().isRefunding()
                                    || response.getData().getIntegrityUser().getOriginal().isFrozen()){

                                original_refund_btn.setVisibility(View.GONE);
                                original_action_btn.setVisibility(View.GONE);
                                original_divider.setVisibility(View.GONE);

                            }else{
                                if (response.getData().getIntegrityUser().getOriginal().isRefund()){
                                    original_divider.setVisibility(View.VISIBLE);
                                    original_refund_btn.setVisibility(View.VISIBLE);
                                    original_refund_btn.setText("申请退回");
                                    original_refund_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Same confirmation flow as carry-out, with a message
                                            // that names 保证原创.
                                            applyRefund(response.getData().getIntegrityUser().getOriginal().getId()+"","关闭【保证原创】将降低雇主信任度，您确定要退款吗？");
                                        }
                                    });
                                }else{
                                    original_refund_btn.setVisibility(View.GONE);
                                }
                                // Hidden first so that, if neither the upgrade nor the top-up
                                // condition below holds, no action left over from an earlier load
                                // stays visible. Here visibility is set before the text, which
                                // ends in the same state as the carry-out order.
                                original_action_btn.setVisibility(View.GONE);
                                if (response.getData().getIntegrityUser().getOriginal().getCanUpgrade()
                                        && !response.getData().getIntegrityUser().getOriginal().isRepair()
                                        && !response.getData().getIntegrityUser().getOriginal().isAdmin()){
                                    original_divider.setVisibility(View.VISIBLE);
                                    original_action_btn.setVisibility(View.VISIBLE);
                                    original_action_btn.setText("升级版本");
                                    //升级
                                    original_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("original",1,response.getData().getIntegrityUser().getOriginal().getLevelName(),jiner);
                                        }
                                    });

                                }
                                // Top-up for the original section, sending gntype 2 with the key
                                // original.
                                if (response.getData().getIntegrityUser().getOriginal().isRepair()
                                        && !response.getData().getIntegrityUser().getOriginal().isAdmin()){
                                    original_divider.setVisibility(View.VISIBLE);
                                    original_action_btn.setVisibility(View.VISIBLE);
                                    original_action_btn.setText("补缴保证金");
                                    original_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("original",2,response.getData().getIntegrityUser().getOriginal().getLevelName(),jiner);
                                        }
                                    });
                                }
                            }
                        }else{
                            // Not activated: activation with gntype 3, an empty level and "0", as
                            // in carry-out.
                            original_refund_btn.setVisibility(View.GONE);
                            original_divider.setVisibility(View.VISIBLE);
                            original_action_btn.setVisibility(View.VISIBLE);
                            original_action_btn.setText("立即开通");
                            original_action_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openUpdatePage("original",3,"","0");
                                }
                            });
                            original_price_txt.setText("未开通");
                        }
                        // Same hint priority as the carry-out section, using the same closeDays
                        // value from the response.
                        if (response.getData().getIntegrityUser().getOriginal().isRefunding()
                                || response.getData().getIntegrityUser().getOriginal().isFrozen()){
                            original_hint_txt.setVisibility(View.VISIBLE);
                            original_hint_txt.setText(response.getData().getIntegrityUser().getOriginal().getIntegStatusName());
                        }else{
                            original_hint_txt.setVisibility(View.VISIBLE);
                            if (response.getData().getIntegrityUser().getOriginal().isAdmin()){
                                //后台开通的版本，如需退款请联系专属商务或客服处理
                                original_hint_txt.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                            }else  if (response.getData().getIntegrityUser().getOriginal().isRepair()){
                                //因保证金不足额，前端未点亮此图标
                                original_hint_txt.setText("因保证金不足额，前端未点亮此图标");
                            }else if (response.getData().getIntegrityUser().getOriginal().isRefund() | response.getData().getIntegrityUser().getOriginal().getIntegStatusName().equals("关闭")){
                                original_hint_txt.setVisibility(View.GONE);
                            }else{
                                original_hint_txt.setText("加入诚信卫士"+response.getData().getCloseDays()+"天后才可申请退回");
                            }
                        }

                    }else{
                        // When original data is missing, the section still shows the divider,
                        // offers activation and reads 未开通. Its layout visibility is left unchanged
                        // on this path.
                        original_divider.setVisibility(View.VISIBLE);
                        original_action_btn.setVisibility(View.VISIBLE);
                        original_action_btn.setText("立即开通");
                        original_action_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openUpdatePage("original",3,"","0");
                            }
                        });
                        original_price_txt.setText("未开通");
                    }
                }

                // Third and last section, keyed aftermarket. Its flow matches the original section
                // step for step, including showing the layout before the icon is chosen.
                if (response.getData().getIntegrityUser()!=null){
                    if (response.getData().getIntegrityUser().getAftermarket()!=null){

                        aftermarket_layout.setVisibility(View.VISIBLE);
                        if (response.getData().getIntegrityUser().getAftermarket().getIntegStatusName().equals("关闭")){
                            aftermarket_Icon.setImageResource(2131558810);
                        }else{
                            switch (response.getData().getIntegrityUser().getAftermarket().getLevelName()){
                                case "铜版":
                                    aftermarket_Icon.setImageResource(2131559611);
                                    break;
                                case "金版":
                                    aftermarket_Icon.setImageResource(2131559613);
                                    break;
                                case "银版":
                                    aftermarket_Icon.setImageResource(2131559612);
                                    break;
                                    default:
                                        aftermarket_Icon.setImageResource(2131558810);
                                        break;
                            }
                        }

                        // An active aftermarket section shows level and cash, for example 银版  ￥200
                        // for level 银版 and cash 200.
                        if (response.getData().getIntegrityUser().getAftermarket().isSelected()){
                            aftermarket_price_txt.setText(response.getData().getIntegrityUser().getAftermarket().getLevelName()+"  ￥"
                                    +response.getData().getIntegrityUser().getAftermarket().getAvailCash());

                            // The amount passed as jiner by the aftermarket upgrade and top-up
                            // listeners.
                            String jiner=response.getData().getIntegrityUser().getAftermarket().getAvailCash()+"";
                            if (response.getData().getIntegrityUser().getAftermarket().isRefunding()
                                    || response.getData().getIntegrityUser().getAftermarket().isFrozen()){

                                aftermarket_refund_btn.setVisibility(View.GONE);
                                aftermarket_action_btn.setVisibility(View.GONE);
                                aftermarket_divider.setVisibility(View.GONE);

                            }else{
                                if (response.getData().getIntegrityUser().getAftermarket().isRefund()){
                                    aftermarket_divider.setVisibility(View.VISIBLE);
                                    aftermarket_refund_btn.setVisibility(View.VISIBLE);
                                    aftermarket_refund_btn.setText("申请退回");
                                    aftermarket_refund_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Confirmation message for the aftermarket refund,
                                            // naming 保证售后.
                                            applyRefund(response.getData().getIntegrityUser().getAftermarket().getId()+"","关闭【保证售后】将降低雇主信任度，您确定要退款吗？");
                                        }
                                    });
                                }else{
                                    aftermarket_refund_btn.setVisibility(View.GONE);
                                }
                                // Cleared before the two mutually exclusive action checks so a
                                // stale action cannot survive a reload.
                                aftermarket_action_btn.setVisibility(View.GONE);
                                if (response.getData().getIntegrityUser().getAftermarket().getCanUpgrade()
                                        && !response.getData().getIntegrityUser().getAftermarket().isRepair()
                                        && !response.getData().getIntegrityUser().getAftermarket().isAdmin()){
                                    aftermarket_divider.setVisibility(View.VISIBLE);
                                    aftermarket_action_btn.setVisibility(View.VISIBLE);
                                    aftermarket_action_btn.setText("升级版本");
                                    //升级
                                    aftermarket_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("aftermarket",1,response.getData().getIntegrityUser().getAftermarket().getLevelName(),jiner);
                                        }
                                    });

                                }
                                if (response.getData().getIntegrityUser().getAftermarket().isRepair()
                                        && !response.getData().getIntegrityUser().getAftermarket().isAdmin()){
                                    aftermarket_divider.setVisibility(View.VISIBLE);
                                    aftermarket_action_btn.setVisibility(View.VISIBLE);
                                    aftermarket_action_btn.setText("补缴保证金");
                                    aftermarket_action_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openUpdatePage("aftermarket",2,response.getData().getIntegrityUser().getAftermarket().getLevelName(),jiner);
                                        }
                                    });
                                }
                            }
                        }else{
                            // Not activated: activation with gntype 3 and the key aftermarket.
                            aftermarket_refund_btn.setVisibility(View.GONE);
                            aftermarket_divider.setVisibility(View.VISIBLE);
                            aftermarket_action_btn.setVisibility(View.VISIBLE);
                            aftermarket_action_btn.setText("立即开通");
                            aftermarket_action_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openUpdatePage("aftermarket",3,"","0");
                                }
                            });
                            aftermarket_price_txt.setText("未开通");
                        }
                        // Hint priority identical to the other two sections.
                        if (response.getData().getIntegrityUser().getAftermarket().isRefunding()
                                || response.getData().getIntegrityUser().getAftermarket().isFrozen()){
                            aftermarket_hint_txt.setVisibility(View.VISIBLE);
                            aftermarket_hint_txt.setText(response.getData().getIntegrityUser().getAftermarket().getIntegStatusName());
                        }else{
                            aftermarket_hint_txt.setVisibility(View.VISIBLE);
                            if (response.getData().getIntegrityUser().getAftermarket().isAdmin()){
                                //后台开通的版本，如需退款请联系专属商务或客服处理
                                aftermarket_hint_txt.setText("后台开通的版本，如需退款请联系专属商务或客服处理");
                            }else  if (response.getData().getIntegrityUser().getAftermarket().isRepair()){
                                //因保证金不足额，前端未点亮此图标
                                aftermarket_hint_txt.setText("因保证金不足额，前端未点亮此图标");
                            }else if (response.getData().getIntegrityUser().getAftermarket().isRefund() | response.getData().getIntegrityUser().getAftermarket().getIntegStatusName().equals("关闭")){
                                aftermarket_hint_txt.setVisibility(View.GONE);
                            }else{
                                aftermarket_hint_txt.setText("加入诚信卫士"+response.getData().getCloseDays()+"天后才可申请退回");
                            }
                        }

                    }else{
                        // A missing aftermarket entry still offers activation and shows 未开通,
                        // leaving layout visibility unchanged.
                        aftermarket_divider.setVisibility(View.VISIBLE);
                        aftermarket_action_btn.setVisibility(View.VISIBLE);
                        aftermarket_action_btn.setText("立即开通");
                        aftermarket_action_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openUpdatePage("aftermarket",3,"","0");
                            }
                        });
                        aftermarket_price_txt.setText("未开通");
                    }
                }

                // Called only after all three sections have been written for a status-true reply.
                stateLayout.loadSuccess();
            } else {
                // A status-false reply is treated as a failure with no toast. The retry listener
                // set in initView calls loadData again.
                stateLayout.loadFail();
            }
            return null;
        }, apiException -> {
            // An API error both marks the page as failed and toasts the exception's message.
            stateLayout.loadFail();
            ToastUtils.show(apiException.getErrorMessage());
            return null;
        });
    }

    /**
     * 申请退回操作
     *
     * @param id
     */
    public void applyRefund(String id,String msg) {
        // Asks for confirmation with msg before sending a refund request for id. On confirm,
        // repository.applyRefund runs. On status true the page is reloaded, the server message is
        // toasted and the dialog is dismissed. On status false, or on an error (which also
        // toasts), only the progress dialog is dismissed, leaving the confirmation dialog open so
        // the user can confirm again or cancel.
        TwoChoiceDialog dialog = new TwoChoiceDialog(this, msg);
        dialog.setListener(new TwoChoiceDialog.ChoiceListener() {
            @Override
            public void onConfirm(String str) {
                repository.applyRefund(id, response -> {
                    // Dismissed first in both callbacks so the progress indicator ends whatever
                    // the outcome.
                    dissprogressDialog();
                    if (response.getStatus()) {
                        // Reloading redraws every section from the server and replaces the
                        // listeners that captured the old response.
                        loadData();
                        ToastUtils.show(response.getMsg());
                        dialog.dismiss();
                    }
                    return null;
                }, apiException -> {
                    dissprogressDialog();
                    ToastUtils.show(apiException.getErrorMessage());
                    return null;
                });
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog, and no request is sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Left empty; failures arrive through the repository error callbacks instead.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus failStatus, HttpResult.HttpResultLoadState loadState,
                              String showMsg) {

    }

    @Override
    public void onClick(View view) {
        // Has no cases, so clicks routed here do nothing. The visible buttons act through the
        // listeners installed in loadData.
        switch (view.getId()){
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters and removes the observer before super.onDestroy, undoing what initData
        // added.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        // Logs each received event before dispatching on its code.
        Log.i("mylog","设置 bus");
        int code = event.getCode();
        switch (code) {
            // Payment success reloads all sections so the state after payment is redrawn without
            // reopening the page.
            case EventBusConfig.PAY_SUCCESS:
                loadData();
                break;
            // Download failure shows a toast, and other event codes are ignored.
            case EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL:
                showToast("下载失败");
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates single-login handling to SingleLoginHelper, passing this activity.
        SingleLoginHelper.handleSingleLogin(this, "");

    }

}
