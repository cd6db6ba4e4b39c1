/*
 * Drives an order-payment screen: initView reads the order id from the intent, builds the redirect
 * URL, binds views and asks the repositories for the order amount and the cashier info. The
 * acc_type in that cashier reply decides which payment rows stay visible and how balance is shown.
 * Tapping a row stores a PayChannel and marks its check view; the pay button maps that channel to
 * channelCode and payType, and submitPayment or payByBalance calls the repository and hands the
 * reply to PayHelper, WxPayManager or the UnionPay launcher. Results come back through
 * onActivityResult, onResume and EventBus events, which call checkOrderStatus to show the result
 * panel or close the screen. The repositories are lifecycle observers from initData until
 * onDestroy.
 */
package com.milanix.app.union

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.framework.ShareSDKCallback
import cn.sharesdk.wechat.friends.Wechat

import com.milanix.app.union.dialog.AccountHintDialog
import com.milanix.app.union.dialog.AmountConfirmDialog
import com.milanix.app.union.model.PayParamsEntity
import com.milanix.app.union.model.RealName
import com.milanix.app.union.myapplication.WkApplication
import com.milanix.app.union.parser.UserInfoHelper
import com.milanix.app.union.repository.AccountRepository
import com.milanix.app.union.repository.MyRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.util.PayHelper
import com.milanix.app.union.util.WxPayManager
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.qrcode.TextUtil
import com.milanix.epwk_lib.util.AppUtil
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.milanix.epwk_lib.util.YSPUtils
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.epwk_lib.widget.WkRelativeLayout
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.ZYPayBean
import com.milanix.networklib.error.ApiException

import org.json.JSONObject

/**
 * Implements View.OnClickListener so that one onClick dispatches every channel row, the pay button
 * and the balance-transfer links by view id. It implements AmountConfirmDialog.ConfirmListener so
 * that the transfer dialog reports back through onConfirm.
 */
class PaymentActivity : BaseAsyncActivity(), View.OnClickListener, AmountConfirmDialog.ConfirmListener {

    /**
     * Set to this in initView and used as the toast context in setPayAmount and onClick.
     */
    private var context: Context? = null
    private lateinit var btnBalance: View
    private lateinit var btnAlipay: View
    private lateinit var btnWechat: View
    private lateinit var btnYsfpay: View
    private lateinit var btnUnPay: View
    private lateinit var btnFZTQuick: View
    private lateinit var rlyBtnWypay: View
    private lateinit var tvBalance: TextView
    private lateinit var tvCheckStateAliPay: TextView
    private lateinit var tvCheckStateYsfPay: TextView
    private lateinit var tvCheckStateWypay: TextView
    private lateinit var tvCheckStateWxPay: TextView
    private lateinit var tvCheckStateBalance: TextView
    private lateinit var tvCheckStateFZTQuick: TextView
    private lateinit var tvPayMoney: TextView
    private lateinit var tvPayBtn: TextView
    /**
     * Holds order_amount as text, written only by setPayAmount and shown in tvPayMoney.
     */
    private var payAmount: String? = null
    private var orderId: String? = null
    /**
     * Stays null until a channel row is tapped; the pay button refuses to submit while it is null.
     */
    private var payChannel: PayChannel? = null
    private var taskId: String? = null
    /**
     * Read from the "from" extra, default 0; value 1 makes back press open HomeActivity and lets
     * the result panel replace the screen after payment.
     */
    private var fromType: Int = 0
    /**
     * Defaults to 1 until the cashier reply sets acc_type; 1 sends every submitPayment call to
     * submitZyPay, and any other value may route through payOrder instead.
     */
    private var accountType: Int = 1
    private lateinit var llChuxuXinyong: LinearLayout
    private lateinit var ivUpDown: ImageView
    /**
     * Written only by the debit and credit quick channels, and passed with every submitZyPay call.
     */
    private var cardKind: String = ""
    private lateinit var llPaymentResult: LinearLayout

    private lateinit var llPaymentLayout: LinearLayout
    private lateinit var tvCheck: TextView
    private lateinit var tvHome: TextView
    private lateinit var loadingView: WkRelativeLayout
    private lateinit var llChuxu: LinearLayout
    private lateinit var tvCheckStateUnPayChuxu: TextView
    private lateinit var llXinyong: LinearLayout
    private lateinit var tvCheckStateUnPayXinyong: TextView
    private lateinit var rlyBtnYuerNoUse: android.widget.RelativeLayout
    private lateinit var tvBalanceNo: TextView
    private lateinit var llHint: ConstraintLayout
    private lateinit var sharedManager: SharedManager
    private lateinit var amountDialog: AmountConfirmDialog
    /**
     * Both are filled from the balance info only when invalid_amount_status is "1". They feed
     * AmountConfirmDialog and become the amount sent by submitRecharge in onConfirm.
     */
    private var popupMsg: String = ""
    private var invalidAmount: String = ""
    /**
     * Receives charge_id from the reply for channel codes 3, 4 and 5.
     */
    private var chargeId: String? = null
    /**
     * Starts from the "is_depost" extra and, when accountType is not 1, picks between submitZyPay
     * and payOrder in submitPayment.
     */
    private var isDeposit: Boolean = false
    /**
     * Channel name sent to the repository, set in submitSelectedPay; balance payment sets it to
     * empty.
     */
    private var payType: String = ""
    private val myRepository: MyRepository by lazy { MyRepository() }
    private val accountRepository: AccountRepository by lazy { AccountRepository() }
    private val payPwdTipProvider by lazy { SetPayPwdTipPopupProvider(this) }
    /**
     * Built in initView from the access token, app version and order id; the WeChat H5 flow opens
     * this URL instead of any URL taken from a reply.
     */
    private var redirectUrl: String = ""
    /**
     * Set true by loadOrderAndBalance when balance info exists and acc_type is not 2; payByBalance
     * then opens PayPhoneActivity instead of paying directly.
     */
    private var needPhoneVerify: Boolean = false
    private var authMobileFlag: Int = 1
    private var mobileNumber: String = ""
    /**
     * 1 balance, 2 Alipay, 3 the three quick channels, 4 WeChat, 5 YSF, 6 B2C, as set in
     * submitSelectedPay. It picks the branch in the reply handlers, is passed to PayHelper and
     * makes onResume reload when it is 2 or 4.
     */
    private var channelCode: Int = 0
    /**
     * Returned by getRealNameRequestCode, which the channel-3 branch of the payOrder reply passes
     * to PayHelper in place of channelCode.
     */
    private val realNameRequestCode = 1000
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Shows the progress dialog, then sends the order to the repository. Every handler closes that
     * dialog first; a status-false reply or an ApiException only shows its message as a toast.
     */
    private fun submitPayment(extra: String) {
        val rawExtra = ""
        showLoadingProgressDialog()
        // Branches on channelCode. For 1 nothing is opened, while 2 and 6 open retUrl as a page.
        // For 3 the reply type decides the launch, 4 uses native WeChat or the H5 redirect, and 5
        // starts UnionPay with the tn.
        val zySuccess = { resp: BaseBean<ZYPayBean> ->
            dissprogressDialog()
            if (resp.status) {
                when (channelCode) {
                    1 -> {
                    }
                    2 -> {
                        // Every branch assumes data is non-null whenever status is true; a null
                        // data throws NullPointerException here.
                        val url = resp.data!!.retUrl
                        if (!TextUtils.isEmpty(url)) {
                            PayHelper.openPayUrl(this, url, "订单支付", channelCode)
                        }
                    }
                    // Example: type 1 opens retUrl as a URL, type 2 passes retUrl to openHtmlData
                    // as HTML content, and any other type launches nothing.
                    3 -> {
                        chargeId = resp.data!!.charge_id
                        val payType = resp.data!!.type
                        if (payType == 1) {
                            PayHelper.openPayUrl(this, resp.data!!.retUrl, "订单支付", channelCode)
                        } else if (payType == 2) {
                            PayHelper.openHtmlData(this, resp.data!!.retUrl, "订单支付", channelCode)
                        }
                    }
                    // A reply without a pay block falls back to the H5 flow at redirectUrl. A pay
                    // block whose wechat part is null launches nothing.
                    4 -> {
                        if (resp.data!!.pay == null) {
                            PayHelper.openWxPayUrl(this, redirectUrl, "订单支付", channelCode)
                        } else if (resp.data!!.pay.wechat != null) {
                            // Copies each field of the wechat block one to one into
                            // PayParamsEntity; packageValue goes into packageX.
                            val params = PayParamsEntity()
                            params.appId = resp.data!!.pay.wechat.appId
                            params.nonceStr = resp.data!!.pay.wechat.nonceStr
                            params.packageX = resp.data!!.pay.wechat.packageValue
                            params.partnerId = resp.data!!.pay.wechat.partnerId
                            params.prepayId = resp.data!!.pay.wechat.prepayId
                            params.sign = resp.data!!.pay.wechat.sign
                            params.timeStamp = resp.data!!.pay.wechat.timeStamp
                            android.util.Log.i("mylog", "log" + params.appId)
                            chargeId = resp.data!!.charge_id
                            WxPayManager.getInstance().pay(this, params)
                        }
                    }
                    // Assumes both pay and union are present. An empty tn records chargeId but
                    // starts no payment.
                    5 -> {
                        val tn = resp.data!!.pay.union.tn
                        android.util.Log.i("mylog", "TN" + tn)
                        chargeId = resp.data!!.charge_id
                        if (!TextUtils.isEmpty(tn)) {
                            PayHelper.startUnionPay(this, tn, "订单支付", channelCode)
                        }
                    }
                    6 -> {
                        val url = resp.data!!.retUrl
                        if (!TextUtils.isEmpty(url)) {
                            PayHelper.openPayUrl(this, url, "订单支付", channelCode)
                        }
                    }
                }
            } else {
                showToast(resp.msg)
            }
        }
        val zyError = { e: ApiException ->
            dissprogressDialog()
            showToast(e.errorMessage)
        }
        // Handles replies from payOrder. Channel 3 gets request code 1000 rather than channelCode,
        // channel 4 always uses redirectUrl, and codes 1 and 5 open nothing.
        val fzSuccess = { resp: BaseBean<FzPayBean> ->
            dissprogressDialog()
            if (resp.status) {
                when (channelCode) {
                    2 -> PayHelper.openPayUrl(this, resp.data!!.retUrl, "快捷支付", channelCode)
                    3 -> PayHelper.openPayUrl(this, resp.data!!.retUrl, "快捷支付", getRealNameRequestCode())
                    4 -> PayHelper.openWxPayUrl(this, redirectUrl, "订单支付", channelCode)
                    6 -> {
                        val url = resp.data!!.retUrl
                        if (!TextUtils.isEmpty(url)) {
                            PayHelper.openPayUrl(this, url, "订单支付", channelCode)
                        }
                    }
                }
            } else {
                showToast(resp.msg)
            }
        }
        val fzError = { e: ApiException ->
            dissprogressDialog()
            showToast(e.errorMessage)
        }
        val currentOrderId = orderId ?: return
        // Routing: acc_type 1 always uses submitZyPay. Otherwise WeChat and Alipay also use
        // submitZyPay, other channels use it only when isDeposit came in true, and the rest go
        // through payOrder.
        if (accountType == 1) {
            myRepository.submitZyPay(currentOrderId, rawExtra, payType, cardKind, zySuccess, zyError)
        } else {
            if (payType == "WECHAT_PAY" || payType == "ALIPAY") {
                isDeposit = true
            }
            if (isDeposit) {
                if (payType == "WECHAT_PAY" || payType == "ALIPAY") {
                    isDeposit = false
                }
                myRepository.submitZyPay(currentOrderId, rawExtra, payType, cardKind, zySuccess, zyError)
            } else {
                myRepository.payOrder(currentOrderId, payType, fzSuccess, fzError)
            }
        }
    }

    /**
     * Empty input shows a toast and leaves payAmount unchanged. Any other string is stored before
     * the numeric check, so a non-numeric amount is still stored and displayed, with only an added
     * toast.
     */
    private fun setPayAmount(amount: String?) {
        if (TextUtil.isEmpty(amount)) {
            WKToast.show(context, "支付金额不能为空")
            return
        } else {
            payAmount = amount
            try {
                TypeConversionUtil.stringToDouble(amount)
            } catch (e: NumberFormatException) {
                WKToast.show(context, "支付金额参数异常")
            }
        }
    }

    /**
     * Copies the person and company real-name modes from the login config into SharedManager; a
     * failed request only shows a toast.
     */
    private fun loadLoginConfig() {
        accountRepository.loadLoginConfig({ resp ->
            if (resp.status && resp.data != null) {
                val config = resp.data!!
                SharedManager.getInstance(this).setRealname_person_mode(config.realname_person_mode)
                SharedManager.getInstance(this).setRealname_company_mode(config.realname_company_mode)
            }
        }, { e ->
            showToast(e.errorMessage)
        })
    }

    /**
     * Clears all eight check views. Each selecting branch of onClick calls this before marking its
     * own view, so at most one channel appears selected.
     */
    private fun resetCheckStates() {
        tvCheckStateAliPay.isSelected = false
        tvCheckStateYsfPay.isSelected = false
        tvCheckStateWxPay.isSelected = false
        tvCheckStateUnPayChuxu.isSelected = false
        tvCheckStateUnPayXinyong.isSelected = false
        tvCheckStateBalance.isSelected = false
        tvCheckStateFZTQuick.isSelected = false
        tvCheckStateWypay.isSelected = false
    }

    /**
     * Must run before setListeners and loadOrderAndBalance, because the lateinit fields read there
     * throw UninitializedPropertyAccessException until assigned here.
     */
    private fun bindViews() {
        loadingView = findViewById(R.id.load_layout)
        btnBalance = findViewById(R.id.rly_btn_balance)
        btnAlipay = findViewById(R.id.rly_btn_alipay)
        btnWechat = findViewById(R.id.rly_btn_wxpay)
        btnYsfpay = findViewById(R.id.rly_btn_ysfpay)
        btnUnPay = findViewById(R.id.rly_btn_un_pay)
        tvCheckStateWypay = findViewById(R.id.tv_check_state_wypay)
        btnFZTQuick = findViewById(R.id.rly_btn_fzt_quick)
        rlyBtnWypay = findViewById(R.id.rly_btn_wypay)
        tvBalance = findViewById(R.id.tv_balance)
        val tvNoBalance = findViewById<TextView>(R.id.tv_no_balance)
        tvCheckStateAliPay = findViewById(R.id.tv_check_state_alipay)
        tvCheckStateWxPay = findViewById(R.id.tv_check_state_wxpay)
        tvCheckStateYsfPay = findViewById(R.id.tv_check_state_ysfpay)
        tvCheckStateFZTQuick = findViewById(R.id.tv_check_state_fztQuick)
        llChuxuXinyong = findViewById(R.id.ll_chuxu_xinyong)
        ivUpDown = findViewById(R.id.iv_up_down)
        llChuxu = findViewById(R.id.ll_chuxu)
        tvCheckStateUnPayChuxu = findViewById(R.id.tv_check_state_un_pay_chuxu)
        llXinyong = findViewById(R.id.ll_xinyong)
        tvCheckStateUnPayXinyong = findViewById(R.id.tv_check_state_un_pay_xinyong)
        tvCheckStateBalance = findViewById(R.id.tv_check_state_balance)
        tvPayMoney = findViewById(R.id.tv_pay_money)
        tvPayBtn = findViewById(R.id.tv_btn_pay)
        llPaymentResult = findViewById(R.id.llPayResultLayout)
        llPaymentLayout = findViewById(R.id.llPayLayout)
        tvCheck = findViewById(R.id.tvCheckTask)
        tvHome = findViewById(R.id.tvHome)
        val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
        rlyBtnYuerNoUse = findViewById(R.id.rly_btn_yuer_no_use)
        tvBalanceNo = findViewById(R.id.tv_balance_no)
        llHint = findViewById(R.id.ll_hint)
        val ivYuerNoUse = findViewById<ImageView>(R.id.iv_yuer_no_use)
        // CLOSE_TASK_DETAIL is sent before the task detail opens and this screen finishes.
        tvCheck.setOnClickListener {
            EventBusUtils.sendEvent(EventBusEvent<Any?>(EventBusConfig.CLOSE_TASK_DETAIL))
            TaskDetailActivity.launch(this, taskId)
            finish()
        }
        tvHome.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    /**
     * Issues two requests for the same order: one fills the amount and the other shapes the
     * channel list and balance blocks. A null orderId leaves the loading state showing.
     */
    private fun loadOrderAndBalance() {
        // Only the cashier-info reply moves the loading view on, to success, no data or fail; the
        // order-info reply never changes it.
        loadingView.loadState()
        val currentOrderId = orderId ?: return
        myRepository.getOrderInfo(currentOrderId, { resp ->
            if (resp.status) {
                if (resp.data != null) {
                    val order = resp.data!!
                    setPayAmount(order.order_amount)
                    tvPayMoney.text = getPayAmount()
                } else {
                    showToast(resp.msg)
                }
            } else {
                // A status-false order reply closes the screen, but a status-true reply with null
                // data only shows its message.
                showToast(resp.msg)
                finish()
            }
        }, { e -> WKToast.show(this, e.errorMessage) })

        myRepository.getSytInfo(currentOrderId, { resp ->
            if (resp.status) {
                val info = resp.data!!
                accountType = info.acc_type
                // Only acc_type 1 and 2 have branches; any other value leaves every row as laid
                // out.
                when (info.acc_type) {
                    // Type 2 always hides the union quick and YSF rows and keeps the rest per
                    // channel flags. The debit and credit list starts expanded only when both card
                    // kinds are allowed.
                    2 -> {
                        btnUnPay.visibility = View.GONE
                        if (!info.pay_channel.SELF_SUPPORT_ALIPAY) {
                            btnAlipay.visibility = View.GONE
                        }
                        if (!info.pay_channel.SELF_SUPPORT_WECHAT_PAY) {
                            btnWechat.visibility = View.GONE
                        }
                        btnYsfpay.visibility = View.GONE
                        if (!info.pay_channel.SUPERVISE_QUICK) {
                            btnFZTQuick.visibility = View.GONE
                        }
                        if (!info.pay_channel.SUPERVISE_QUICK_CREDIT) {
                            llXinyong.visibility = View.GONE
                        }
                        if (!info.pay_channel.SUPERVISE_QUICK_DEBIT) {
                            llChuxu.visibility = View.GONE
                        }
                        if (info.pay_channel.SUPERVISE_QUICK_CREDIT && info.pay_channel.SUPERVISE_QUICK_DEBIT) {
                            llChuxuXinyong.visibility = View.VISIBLE
                            ivUpDown.setImageResource(2131559473)
                        }
                        if (!info.pay_channel.SUPERVISE_BANKS_B2C) {
                            rlyBtnWypay.visibility = View.GONE
                        }
                    }
                    // Type 1 hides the no-balance and hint blocks and the FZT quick row. When
                    // SELF_SUPPORT_QUICK is set it shows the union quick row with both card rows
                    // expanded.
                    1 -> {
                        val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
                        layout.visibility = View.GONE
                        val group = findViewById<ConstraintLayout>(R.id.ll_hint2)
                        group.visibility = View.GONE
                        if (!info.pay_channel.SELF_SUPPORT_B2C) {
                            rlyBtnWypay.visibility = View.GONE
                        }
                        btnFZTQuick.visibility = View.GONE
                        if (!info.pay_channel.SELF_SUPPORT_ALIPAY) {
                            btnAlipay.visibility = View.GONE
                        }
                        if (!info.pay_channel.SELF_SUPPORT_WECHAT_PAY) {
                            btnWechat.visibility = View.GONE
                        }
                        if (!info.pay_channel.SELF_SUPPORT_YUNSHANGFU_OFFICIAL) {
                            btnYsfpay.visibility = View.GONE
                        }
                        if (!info.pay_channel.SELF_SUPPORT_QUICK) {
                            btnUnPay.visibility = View.GONE
                        } else {
                            btnUnPay.visibility = View.VISIBLE
                        }
                        if (info.pay_channel.SELF_SUPPORT_QUICK) {
                            llChuxu.visibility = View.VISIBLE
                            llXinyong.visibility = View.VISIBLE
                            llChuxuXinyong.visibility = View.VISIBLE
                            ivUpDown.setImageResource(2131559473)
                        }
                    }
                }
                val balanceInfo = info.balance_pay_info
                if (balanceInfo != null) {
                    if (info.acc_type == 2) {
                        if (balanceInfo.usable) {
                            btnBalance.visibility = View.VISIBLE
                            tvBalance.text = "可用余额：¥" + balanceInfo.effective_amount
                            val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
                            layout.visibility = View.GONE
                            // toFloat throws NumberFormatException for non-numeric text. Example:
                            // invalid "0.00" and transfer "0" both give 0f, so the second hint
                            // block stays hidden.
                            if (balanceInfo.invalid_amount.toFloat() == 0f && balanceInfo.transfer_amount.toFloat() == 0f) {
                                val group = findViewById<ConstraintLayout>(R.id.ll_hint2)
                                group.visibility = View.GONE
                            } else {
                                val group = findViewById<ConstraintLayout>(R.id.ll_hint2)
                                group.visibility = View.VISIBLE
                                val view = findViewById<TextView>(R.id.tv_balance_no_hint2)
                                view.text = "不可用余额：¥" + balanceInfo.invalid_amount
                                val view1 = findViewById<TextView>(R.id.tv_no_hint2)
                                view1.text = balanceInfo.msg
                                // Status "1" turns the status text into a transfer link handled by
                                // onClick and stores the popup text and amount. Any other status
                                // shows a review message, and the amount label then shows
                                // transfer_amount instead of invalid_amount.
                                if (balanceInfo.invalid_amount_status == "1") {
                                    val view2 = findViewById<TextView>(R.id.tv_stauts2)
                                    view2.text = "转入可用余额"
                                    findViewById<TextView>(R.id.tv_stauts2).setOnClickListener(this)
                                    popupMsg = balanceInfo.msgPop
                                    invalidAmount = balanceInfo.invalid_amount
                                } else {
                                    val view2 = findViewById<TextView>(R.id.tv_stauts2)
                                    view2.text = "正在审核中"
                                    val view3 = findViewById<TextView>(R.id.tv_balance_no_hint2)
                                    view3.text = "不可用余额：¥" + balanceInfo.transfer_amount
                                }
                            }
                        } else {
                            btnBalance.visibility = View.GONE
                            val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
                            layout.visibility = View.VISIBLE
                            tvBalanceNo.text = "可用余额：¥" + balanceInfo.effective_amount
                            val view = findViewById<TextView>(R.id.tv_balance_no_hint)
                            view.text = "不可用余额：¥" + balanceInfo.invalid_amount
                            val view1 = findViewById<TextView>(R.id.tv_no_hint)
                            view1.text = balanceInfo.msg
                            if (balanceInfo.invalid_amount_status == "1") {
                                val view2 = findViewById<TextView>(R.id.tv_stauts)
                                view2.text = "转入可用余额"
                                findViewById<TextView>(R.id.tv_stauts).setOnClickListener(this)
                                popupMsg = balanceInfo.msgPop
                                invalidAmount = balanceInfo.invalid_amount
                            } else {
                                val view2 = findViewById<TextView>(R.id.tv_stauts)
                                view2.text = "正在审核中"
                                val view3 = findViewById<TextView>(R.id.tv_balance_no_hint)
                                view3.text = "不可用余额：¥" + balanceInfo.transfer_amount
                            }
                        }
                    } else {
                        // For accounts other than type 2, balance payment requires phone
                        // verification; the visibility of the balance row itself is not touched
                        // here.
                        setNeedPhoneVerify(true)
                        tvBalance.text = "可用余额：¥" + balanceInfo.effective_amount
                        val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
                        layout.visibility = View.GONE
                        val group = findViewById<ConstraintLayout>(R.id.ll_hint2)
                        group.visibility = View.GONE
                    }
                } else {
                    // Without balance info, every balance-related row and hint is hidden.
                    val group = findViewById<ConstraintLayout>(R.id.ll_hint2)
                    group.visibility = View.GONE
                    btnBalance.visibility = View.GONE
                    val layout = findViewById<LinearLayout>(R.id.ll_no_yuer)
                    layout.visibility = View.GONE
                }
                loadingView.loadSuccess()
            } else {
                loadingView.loadNoData()
                showToast(resp.msg)
                finish()
            }
        }, { e ->
            WKToast.show(this, e.errorMessage)
            loadingView.loadFail()
        })
    }

    /**
     * The type comes from card.bank_card in onClick. Type 1 opens BankListActivity; any other
     * value clears the MRK flag and opens BankRZSubmitActivity. The dialog is dismissed after the
     * launch.
     */
    private fun showAccountHint(type: Int, msg: String) {
        val hintDialog = AccountHintDialog(this, msg, 0)
        hintDialog.setConfirmListener(AccountHintDialog.ConfirmListener {
            if (type == 1) {
                startActivity(Intent(this, BankListActivity::class.java))
            } else {
                YSPUtils.putBoolean("MRK", false)
                startActivity(Intent(this, BankRZSubmitActivity::class.java))
            }
            hintDialog.dismiss()
        })
        hintDialog.show()
    }

    private fun setListeners() {
        // Retry re-runs both requests of loadOrderAndBalance. The two balance-transfer links are
        // registered later, in that method, only when their status is "1".
        loadingView.setOnReTryListener {
            loadOrderAndBalance()
        }
        btnBalance.setOnClickListener(this)
        btnAlipay.setOnClickListener(this)
        btnWechat.setOnClickListener(this)
        btnYsfpay.setOnClickListener(this)
        btnUnPay.setOnClickListener(this)
        btnFZTQuick.setOnClickListener(this)
        tvPayBtn.setOnClickListener(this)
        llChuxu.setOnClickListener(this)
        llXinyong.setOnClickListener(this)
        rlyBtnYuerNoUse.setOnClickListener(this)
        rlyBtnWypay.setOnClickListener(this)
        tvHome.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    /**
     * Example: the debit row gives channelCode 3, payType QUICK_DEBIT and cardKind DEBIT. Balance
     * clears payType and goes through payByBalance, not submitPayment.
     */
    private fun submitSelectedPay() {
        val channel = payChannel ?: return
        when (channel) {
            PayChannel.AliPay -> {
                channelCode = 2
                payType = "ALIPAY"
                payByAlipay()
            }
            PayChannel.UnPayChuxu -> {
                channelCode = 3
                payType = "QUICK_DEBIT"
                cardKind = "DEBIT"
                payUnPay()
            }
            PayChannel.UnPayXinyong -> {
                channelCode = 3
                payType = "QUICK_CREDIT"
                cardKind = "CREDIT"
                payUnPay()
            }
            PayChannel.WXPay -> {
                channelCode = 4
                payType = "WECHAT_PAY"
                payByWechat()
            }
            PayChannel.YSFPay -> {
                channelCode = 5
                payType = "YUNSHANGFU_OFFICIAL"
                payByYsf()
            }
            PayChannel.Balance -> {
                channelCode = 1
                payType = ""
                payByBalance()
            }
            PayChannel.QUICK -> {
                channelCode = 3
                payType = "QUICK"
                payByQuick()
            }
            PayChannel.WYZF -> {
                channelCode = 6
                payType = "B2C"
                payByWyzf()
            }
        }
    }

    private fun payByWechat() {
        // Submits only after ShareSDK reports a valid WeChat client; otherwise it shows a toast
        // asking to install WeChat.
        ShareSDK.getPlatform(Wechat.NAME).isClientValid(object : ShareSDKCallback<Boolean>() {
            override fun onCallback(valid: Boolean) {
                if (valid) {
                    submitPayment("")
                } else {
                    WKToast.show(this@PaymentActivity, "请安装微信客户端")
                }
            }
        })
    }

    /**
     * Reached from onRequestSuccess for request code 2. A status other than 1 shows msg and stops,
     * and malformed JSON stops without a toast.
     */
    private fun handleRealNameResponse(json: String) {
        var obj: JSONObject
        try {
            obj = JSONObject(json)
            val status = obj.getInt("status")
            if (status != 1) {
                dissprogressDialog()
                WKToast.show(this, obj.getString("msg"))
                return
            }
        } catch (e: Exception) {
            dissprogressDialog()
            e.printStackTrace()
            return
        }
        try {
            // A failure while parsing data leaves res null, yet RealNameActivity still opens,
            // through the branch that clears the stored real name and auth flag.
            var res: RealName? = null
            try {
                res = UserInfoHelper.parseRealName(obj.getJSONObject("data"))
                sharedManager.set_Is_new_auth(res.auth_new)
            } catch (e: Exception) {
                dissprogressDialog()
                e.printStackTrace()
            }
            val intent = Intent()
            dissprogressDialog()
            intent.setClass(this, RealNameActivity::class.java)
            if (res != null && res.realname != null && res.realname.isNotEmpty()) {
                intent.putExtra("real", res)
                startActivity(intent)
                WKToast.show(this, getString(2131690863))
            } else {
                SharedManager.getInstance(this).set_Realname("")
                SharedManager.getInstance(this).set_Auth_realname(0)
                startActivity(intent)
                WKToast.show(this, getString(2131690863))
            }
        } catch (e: Exception) {
            dissprogressDialog()
            e.printStackTrace()
        }
    }

    private fun payByAlipay() {
        submitPayment("")
    }

    private fun payByBalance() {
        // With verification required, this hands the order id, the stored phone and the auth flag
        // to PayPhoneActivity and never calls the server here.
        if (needPhoneVerify) {
            if (authMobileFlag == 0) {
                mobileNumber = ""
            }
            mobileNumber = sharedManager.get_phone()
            val intent = Intent(this, PayPhoneActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("mobile", mobileNumber)
            intent.putExtra("is_auth_mobile", authMobileFlag)
            startActivity(intent)
            return
        } else {
            showLoadingProgressDialog()
            val currentOrderId = orderId ?: return
            // Only reply type 1 opens a page. A status-false reply closes the dialog without any
            // message.
            myRepository.createBalancePay("", currentOrderId, "", { resp ->
                dissprogressDialog()
                if (resp.status) {
                    if (resp.data!!.type == 1) {
                        PayHelper.openPayUrl(this, resp.data!!.retUrl, "余额支付", 1)
                    }
                }
            }, { e ->
                dissprogressDialog()
                showToast(e.errorMessage)
            })
        }
    }

    /**
     * Quick, union card, YSF and B2C payment, like Alipay, all use submitPayment unchanged;
     * channelCode and payType, set just before, carry the difference.
     */
    private fun payByQuick() {
        submitPayment("")
    }

    private fun payUnPay() {
        submitPayment("")
    }

    private fun payByYsf() {
        submitPayment("")
    }

    private fun payByWyzf() {
        submitPayment("")
    }

    fun setNeedPhoneVerify(value: Boolean) {
        needPhoneVerify = value
    }

    /**
     * Registering both repositories as lifecycle observers ties them to this screen's lifecycle
     * until onDestroy removes them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(myRepository)
        lifecycle.addObserver(accountRepository)
    }

    override fun initView() {
        context = this
        sharedManager = SharedManager.getInstance(this)
        orderId = intent.getStringExtra("order_id")
        val uri = intent.data
        // The back toast is suppressed only when the intent data URI has exactly the scheme
        // "epweikejd"; the comparison is case-sensitive, and a null URI keeps the toast.
        var needBackToast = uri == null || !uri.scheme.equals("epweikejd", ignoreCase = false)
        // A missing or empty order id closes the screen before any view is bound.
        if (TextUtil.isEmpty(orderId)) {
            if (needBackToast) {
                showToast("订单信息异常")
            }
            finish()
            return
        } else {
            redirectUrl = "https://m.payhub.example/payment/appRedirect?os=android&app_type=w&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this) + "&order_id=" + orderId
            taskId = intent.getStringExtra("task_id")
            fromType = intent.getIntExtra("from", 0)
            isDeposit = intent.getBooleanExtra("is_depost", false)
            setTitleText("订单支付")
            setBackBtnVisibility(View.VISIBLE)
            // This order is required: views are bound before listeners reference them, and both
            // requests run only after that.
            bindViews()
            setListeners()
            loadOrderAndBalance()
            loadLoginConfig()
        }
    }

    /**
     * Status true shows success, broadcasts event 203, and shows the result panel when fromType is
     * 1 or a task id exists; otherwise the screen closes. Status false only closes the progress
     * dialog.
     */
    fun checkOrderStatus(type: Int) {
        showLoadingProgressDialog()
        val currentOrderId = orderId ?: return
        myRepository.getOrderStatus(currentOrderId, { resp ->
            dissprogressDialog()
            if (resp.status) {
                showToast("支付成功")
                EventBusUtils.sendEvent(EventBusEvent<Any?>(203))
                if (fromType == 1 || !TextUtils.isEmpty(taskId)) {
                    llPaymentResult.visibility = View.VISIBLE
                    llPaymentLayout.visibility = View.GONE
                } else {
                    finish()
                }
            }
        }, { e: ApiException ->
            dissprogressDialog()
            showToast(e.errorMessage)
        })
    }

    fun getRealNameRequestCode(): Int {
        return realNameRequestCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        android.util.Log.i("mylog", "req:" + requestCode + ":result:" + resultCode)
        // Only request code 10 with a data intent is handled, and data.extras!! throws when that
        // intent has no extras. Both "success" and "fail" re-check the order, "cancel" only
        // toasts, other non-empty values are ignored and an empty value re-checks.
        if (requestCode == 10 && data != null) {
            val extras = data.extras!!
            val payResult = extras.getString("Pay_result")
            if (!TextUtil.isEmpty(payResult)) {
                if (payResult.equals("success", ignoreCase = true)) {
                    checkOrderStatus(channelCode)
                } else if (payResult.equals("fail", ignoreCase = true)) {
                    checkOrderStatus(channelCode)
                } else if (payResult.equals("cancel", ignoreCase = true)) {
                    WKToast.show(this, "取消支付")
                }
            } else {
                checkOrderStatus(channelCode)
            }
        }
    }

    override fun onBackPressed() {
        val from = fromType
        // From type 1, HomeActivity opens on tab 3 before the default back handling finishes this
        // screen.
        if (from == 1) {
            WkApplication.currentTab = 3
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.rly_btn_balance) {
            resetCheckStates()
            payChannel = PayChannel.Balance
            tvCheckStateBalance.isSelected = true
        } else if (id == R.id.rly_btn_alipay) {
            resetCheckStates()
            tvCheckStateAliPay.isSelected = true
            payChannel = PayChannel.AliPay
        } else if (id == R.id.rly_btn_wxpay) {
            resetCheckStates()
            tvCheckStateWxPay.isSelected = true
            payChannel = PayChannel.WXPay
        } else if (id == R.id.rly_btn_ysfpay) {
            resetCheckStates()
            tvCheckStateYsfPay.isSelected = true
            payChannel = PayChannel.YSFPay
        } else if (id == R.id.rly_btn_wypay) {
            resetCheckStates()
            tvCheckStateWypay.isSelected = true
            payChannel = PayChannel.WYZF
        } else if (id == R.id.rly_btn_un_pay) {
            if (llChuxuXinyong.visibility == View.VISIBLE) {
                llChuxuXinyong.visibility = View.GONE
                ivUpDown.setImageResource(2131559472)
            } else {
                llChuxuXinyong.visibility = View.VISIBLE
                ivUpDown.setImageResource(2131559473)
            }
        } else if (id == R.id.rly_btn_yuer_no_use) {
            if (llHint.visibility == View.VISIBLE) {
                llHint.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_yuer_no_use).setImageResource(2131559472)
            } else {
                llHint.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_yuer_no_use).setImageResource(2131559473)
            }
        } else if (id == R.id.rly_btn_fzt_quick) {
            resetCheckStates()
            val view1 = findViewById<TextView>(R.id.tv_check_state_fztQuick)
            view1.isSelected = true
            payChannel = PayChannel.QUICK
        } else if (id == R.id.tv_btn_pay) {
            if (payChannel == null) {
                WKToast.show(context, "请选择支付方式")
                return
            } else {
                submitSelectedPay()
            }
        } else if (id == R.id.ll_chuxu) {
            resetCheckStates()
            tvCheckStateUnPayChuxu.isSelected = true
            payChannel = PayChannel.UnPayChuxu
        } else if (id == R.id.ll_xinyong) {
            resetCheckStates()
            val view1 = findViewById<TextView>(R.id.tv_check_state_un_pay_xinyong)
            view1.isSelected = true
            payChannel = PayChannel.UnPayXinyong
        } else if (id == 2131299614 || id == 2131299615) {
            showLoadingProgressDialog()
            // The reply is destructured by position: the first component is the card-ok flag, the
            // third the message and the fourth the card.
            myRepository.getCardInfo({ (cardOk, _, cardMsg, card) ->
                myRepository.getRealNameStatus("", { authResp ->
                    dissprogressDialog()
                    if (authResp.status) {
                        val authInfo = authResp.data
                        val authStatus = if (authInfo != null) authInfo.auth_status else -1
                        if (cardOk) {
                            if (card!!.default_card == 1) {
                                amountDialog = AmountConfirmDialog(this, popupMsg, invalidAmount)
                                amountDialog.setListener(this)
                                amountDialog.show()
                            } else {
                                when (authStatus) {
                                    0, 2 -> openRealNameAuth()
                                    1 -> {
                                        if (authInfo != null && authInfo.identity == "personal") {
                                            sharedManager.set_Realname_Type("personal")
                                            sharedManager.set_Realname(authInfo.realname)
                                        } else {
                                            sharedManager.set_Realname_Type("company")
                                            sharedManager.setLeader(authInfo!!.leader)
                                            sharedManager.setCompanyName(authInfo.realname)
                                        }
                                        // A realname_new_review of 2 sends the user to real-name
                                        // auth instead of the bank hint.
                                        if (authInfo!!.realname_new_review != 2) {
                                            showAccountHint(card.bank_card, cardMsg)
                                        } else {
                                            showToast("实名认证复核中,请先进行复核操作")
                                            openRealNameAuth()
                                        }
                                    }
                                    -1 -> {
                                        val hint = AccountHintDialog(this, "尊敬的用户：\n应主管部门要求，平台资金体系已升级。请完成{实名认证、银行卡认证}再提交资金转入申请，感谢您的支持与配合。\n", 1)
                                        hint.setConfirmListener(AccountHintDialog.ConfirmListener {
                                            val intent = Intent()
                                            intent.setClass(this, RealNameActivity::class.java)
                                            startActivityForResult(intent, 1000)
                                            hint.dismiss()
                                        })
                                        hint.show()
                                    }
                                }
                            }
                        }
                    }
                }, { e ->
                    dissprogressDialog()
                    showToast(e.errorMessage)
                })
            }, { e ->
                dissprogressDialog()
                showToast(e.errorMessage)
            })
        } else {
            finish()
        }
    }

    /**
     * Sends the stored invalidAmount for transfer. On success the dialog closes and both requests
     * reload; a status-false reply leaves the dialog open without a message.
     */
    override fun onConfirm(code: String) {
        showLoadingProgressDialog()
        myRepository.submitRecharge(invalidAmount, "", { resp ->
            dissprogressDialog()
            if (resp.status) {
                showToast(resp.msg)
                amountDialog.dismiss()
                loadOrderAndBalance()
            }
        }, { e ->
            dissprogressDialog()
            showToast(e.errorMessage)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(myRepository)
        lifecycle.removeObserver(accountRepository)
    }

    override fun onMessageEvent(event: EventBusEvent<*>?) {
        super.onMessageEvent(event)
        // Event 203 shows the result panel only when fromType is 1 and a task id exists, otherwise
        // the screen closes. Events 111 and 112 re-check the order status.
        if (event != null && event.code == 203) {
            android.util.Log.i("mylog", fromType.toString())
            if (fromType == 1 && !TextUtils.isEmpty(taskId)) {
                llPaymentResult.visibility = View.VISIBLE
                llPaymentLayout.visibility = View.GONE
            } else {
                finish()
            }
        } else if (event != null && event.code == 112 || event != null && event.code == 111) {
            checkOrderStatus(4)
        }
    }

    override fun onRequestFail(requestCode: Int, status: HttpResult.HttpResultStatus?, state: HttpResult.HttpResultLoadState?, source: String?) {
        dissprogressDialog()
        showToast(source)
    }

    /**
     * Only request code 2 is handled, and its data is assumed non-null.
     */
    override fun onRequestSuccess(requestCode: Int, data: String?, extra: String?, state: HttpResult.HttpResultLoadState?, source: String?) {
        if (requestCode == 2) {
            handleRealNameResponse(data!!)
        }
    }

    /**
     * Lets onResume skip the status check on the first resume after creation.
     */
    private var hasResumed = false

    /**
     * Every resume after the first re-checks the order status. Codes 2 (Alipay) and 4 (WeChat)
     * also reload the amount and the balance blocks.
     */
    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
        } else {
            checkOrderStatus(channelCode)
        }
        if (channelCode == 4 || channelCode == 2) {
            loadOrderAndBalance()
        }
    }

    fun getPayAmount(): String? {
        return payAmount
    }

    /**
     * Fetches real-name status and opens RealNameActivity for result 10000. A non-empty realname
     * is passed as the "real" extra; otherwise the stored real name and auth flag are cleared
     * first.
     */
    fun openRealNameAuth() {
        showLoadingProgressDialog()
        myRepository.getRealNameStatus("", { resp ->
            dissprogressDialog()
            if (resp.status) {
                val authInfo = resp.data
                val intent = Intent()
                intent.setClass(this, RealNameActivity::class.java)
                if (authInfo != null && !TextUtil.isEmpty(authInfo.realname)) {
                    intent.putExtra("real", authInfo)
                } else {
                    SharedManager.getInstance(this).set_Realname("")
                    SharedManager.getInstance(this).set_Auth_realname(0)
                }
                startActivityForResult(intent, 10000)
            }
        }, { e ->
            dissprogressDialog()
            WKToast.show(this, e.errorMessage)
        })
    }

    fun getRedirectUrl(): String {
        return redirectUrl
    }

    override fun singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "")
    }

    override fun setContentView(): Int {
        return 2131492929
    }

    /**
     * Each constant is turned into channelCode and payType by submitSelectedPay; UnPayChuxu,
     * UnPayXinyong and QUICK all share code 3.
     */
    enum class PayChannel {
        Balance,
        AliPay,
        UnPayChuxu,
        UnPayXinyong,
        WXPay,
        YSFPay,
        QUICK,
        WYZF
    }

    companion object {
        /**
         * The extra keys here must match those read in initView, including the "is_depost"
         * spelling.
         */
        fun start(context: android.content.Context, orderId: String, taskId: String, from: Int, isDeposit: Boolean) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("task_id", taskId)
            intent.putExtra("from", from)
            intent.putExtra("is_depost", isDeposit)
            context.startActivity(intent)
        }

        /**
         * Leaves out task id and "from", so fromType is 0 and taskId null; a confirmed payment
         * then closes the screen instead of showing the result panel.
         */
        fun startDeposit(context: android.content.Context, orderId: String, isDeposit: Boolean) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("is_depost", isDeposit)
            context.startActivity(intent)
        }
    }
}
