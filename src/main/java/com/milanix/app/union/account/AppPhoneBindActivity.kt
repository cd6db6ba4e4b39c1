/*
 * Binds a phone number in one of two modes, picked by which intent extra started the screen: a
 * user object already in hand verifies a mobile number, or an OAuth token is used to log in by
 * phone. Tapping the code button validates the number, requests a code through commonRepository,
 * stores the send time and a countdown length in TimeCountManager and starts the button countdown.
 * Tapping bind validates input and calls accountRepository. On success a user-info request with id
 * 1001 is fired, and its answer arrives in onRequestSuccess or onRequestFail, which either save
 * the info and leave or clear the login state.
 */
package com.milanix.app.union.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.milanix.app.union.R
import com.milanix.app.union.api.TaskApi
import com.milanix.app.union.parser.UserInfoHelper
import com.milanix.app.union.repository.AccountRepository
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.widget.ClearEditText
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.jsonencode.JsonUtil
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.util.TimeCountManager
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean

import org.json.JSONObject

class AppPhoneBindActivity : BaseAsyncActivity(), View.OnClickListener {
    /**
     * When non-null this selects the verify mode in bindPhone, sendVerifyCode and onBackPressed;
     * otherwise oauth_token is used.
     */
    private var userLoginBean: UserLoginBean? = null
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * While true, onClick ignores taps on the code button so no second code is requested during a
     * countdown.
     */
    private var isCounting: Boolean = false
    /**
     * Set by either bind path before the user-info request; only its msg is read, as the toast
     * shown once user info is saved.
     */
    private var bindResult: BaseBean<UserLoginBean>? = null
    private var oauth_token: String? = ""
    /**
     * refreshCodeButton reads the send time and count back from here, so on initView a countdown
     * is rebuilt from whatever values it holds rather than starting blank.
     */
    private val timeCountManager by lazy { TimeCountManager.getInstance(this) }
    private var phone = ""
    private var verifyCode = ""
    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }
    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    /**
     * Each launcher puts exactly one of the two extras; initData reads both, so the other stays
     * null.
     */
    companion object Launcher {
        fun launchWithUser(context: Context, userLoginBean: UserLoginBean) {
            val intent = Intent(context, AppPhoneBindActivity::class.java)
            intent.putExtra("userLoginBean", userLoginBean)
            context.startActivity(intent)
        }

        fun launchWithToken(context: Context, oauth_token: String) {
            val intent = Intent(context, AppPhoneBindActivity::class.java)
            intent.putExtra("oauth_token", oauth_token)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Added here and removed in onDestroy, so the repositories follow this screen's lifecycle.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)

        oauth_token = intent.getStringExtra("oauth_token")
        userLoginBean = intent.getParcelableExtra("userLoginBean")
    }

    override fun initView() {
        setTitleText("手机绑定")
        findViewById<TextView>(R.id.tv_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
        refreshCodeButton()
    }

    override fun singleLogin() {
        SingleLoginHelper.logout(this, "")
    }

    private fun bindPhone() {
        // Verify mode: the user object is stored as the logged-in user before the code is checked,
        // which is why onBackPressed may later clear it.
        if (userLoginBean != null) {
            showLoadingProgressDialog("绑定中，请稍后...")
            UserInfoHelper.saveLoginUser(this, userLoginBean)
            accountRepository.verifyCode(
                phone, verifyCode,
                {
                    if (it.status) {
                        // The verifyCode response carries no user, so a success result is built
                        // from the user passed in; its message becomes the final toast.
                        bindResult = BaseBean(true, 200, "登录成功", userLoginBean!!)
                        // 1001: request id of the user info request, answered in onRequestSuccess
                        TaskApi.getUserInfo(1001, hashCode())
                    } else {
                        dissprogressDialog()
                    }
                },
                {
                    dissprogressDialog()
                    showToast(it.errorMessage)
                }
            )
        } else {
            showLoadingProgressDialog("绑定登录中，请稍后...")
            // OAuth mode: the server returns the user, and it is saved and used as bindResult only
            // when data is present.
            accountRepository.loginByPhoneWithOauth(
                phone, verifyCode, oauth_token!!,
                {
                    if (it.status) {
                        if (it.data != null) {
                            bindResult = it
                            UserInfoHelper.saveLoginUser(this, it.data)
                            TaskApi.getUserInfo(1001, hashCode())
                        } else {
                            dissprogressDialog()
                            showToast("登录信息获取失败")
                        }
                    } else {
                        dissprogressDialog()
                    }
                },
                {
                    dissprogressDialog()
                    showToast(it.errorMessage)
                }
            )
        }
    }

    private fun sendVerifyCode() {
        showLoadingProgressDialog()
        // The verification type sent to the server depends on the mode, matching the request made
        // later in bindPhone.
        val type = if (userLoginBean != null) "verify_mobile_send" else "appwap_bind_oauth"
        commonRepository.getVerifyCode(
            type, phone, "", "",
            {
                dissprogressDialog()
                if (it.status) {
                    showToast(it.msg)
                    timeCountManager.save_setBindPhoneCodeTime(System.currentTimeMillis())
                    // The limit from splashManager is multiplied by 60 before saving;
                    // refreshCodeButton subtracts the time elapsed since the saved send time from
                    // this count.
                    timeCountManager.save_setBindPhoneTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                    refreshCodeButton()
                }
            },
            {
                dissprogressDialog()
                showToast(it.errorMessage)
            }
        )
    }

    private fun clearLoginState() {
        SingleLoginHelper.logout(this, "")
        sharedManager.clean()
    }

    override fun onRequestSuccess(
        requestId: Int,
        response: String?,
        data: String?,
        loadState: HttpResult.HttpResultLoadState?,
        message: String?
    ) {
        // Status and message are parsed from the raw response before the request id is checked.
        val response_status = JsonUtil.getStatus(response)
        val response_msg = JsonUtil.getMsg(response)

        when (requestId) {
            1001 -> {
                // A status of 1 means the user info is available under the "data" key; a missing
                // key or bad JSON lands in the catch.
                if (response_status == 1) {
                    try {
                        UserInfoHelper.saveUserInfo(this, JSONObject(response).getJSONObject("data"))
                        dissprogressDialog()
                        showToast(bindResult?.msg)
                        EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.LOGIN_SUCCESS_TO_RONG))
                        // Goes through this screen's onBackPressed, so in verify mode the login is
                        // still cleared if the mobile is not marked bound.
                        onBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dissprogressDialog()
                        showToast("获取用户信息失败，请重新登录")
                        // Clearing logs out and wipes SharedManager, so a half-finished bind
                        // leaves no saved user.
                        clearLoginState()
                    }
                } else {
                    dissprogressDialog()
                    showToast(response_msg)
                    clearLoginState()
                }
            }
        }
    }

    override fun onRequestFail(
        requestId: Int,
        status: HttpResult.HttpResultStatus?,
        loadState: HttpResult.HttpResultLoadState?,
        message: String?
    ) {
        dissprogressDialog()
        // Only the user-info request gets the logout treatment; any other failed request just
        // shows its message.
        if (requestId == 1001) {
            showToast("获取用户信息失败，请重新登录")
            clearLoginState()
        } else {
            showToast(message)
        }
    }

    override fun setContentView(): Int = 2131492896

    private fun refreshCodeButton() {
        // Example: if the stored count is 60000 and 15000 has elapsed since the send time, a 45000
        // timer ticking every 1000 starts, and the first tick shows 45.
        val time_mils = timeCountManager.load_setBindPhoneCodeTime()
        val time_now = System.currentTimeMillis() - time_mils
        val time_total = timeCountManager.load_setBindPhoneTimeCount()

        // Once the elapsed time reaches the stored count, there is nothing to count down and the
        // button stays enabled.
        if (time_now >= time_total) {
            countDownTimer?.cancel()
            isCounting = false
        } else {
            // A new timer is only made when none is running, so refreshing after a send does not
            // start a second one.
            if (countDownTimer == null) {
                findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#cacaca"))
                findViewById<TextView>(R.id.tv_code).setBackgroundResource(2131231531)
                isCounting = true
                countDownTimer = MyCountDownTimer(time_total - time_now, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tv_code).text = getString(2131690308, "" + millisUntilFinished / 1000)
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.tv_code).setTextColor(Color.parseColor("#f74d4d"))
                        findViewById<TextView>(R.id.tv_code).text = "重新获取"
                        findViewById<TextView>(R.id.tv_code).setBackgroundResource(com.milanix.epwk_lib.R.drawable.selector_f74d4d_stroke_ffffff_solid_3dp_radius_bg)
                        // Cleared so the next refreshCodeButton call can create a fresh timer.
                        countDownTimer = null
                        isCounting = false
                    }
                })
                countDownTimer?.start()
            }
        }
    }

    /**
     * Nulling the field lets a later refresh build a new timer instead of reusing a cancelled one.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onBackPressed() {
        // In verify mode, leaving before the mobile is marked bound (Auth_mobile not 1) undoes the
        // login saved in bindPhone.
        if (userLoginBean != null && sharedManager.get_Auth_mobile() != 1) clearLoginState()
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_code -> {
                // Taps during a countdown are dropped before the number is read.
                if (isCounting) return

                phone = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                when {
                    TextUtils.isEmpty(phone) -> showToast("请输入手机号")
                    // Only numbers shorter than 11 characters are rejected; longer input is sent
                    // as is.
                    phone.length < 11 -> showToast("请输入正确的手机号")
                    else -> sendVerifyCode()
                }
            }
            R.id.tv_bind -> {
                phone = findViewById<ClearEditText>(R.id.cet_phone).text.toString().trim()
                when {
                    TextUtils.isEmpty(phone) -> showToast("请输入手机号")
                    phone.length < 11 -> showToast("请输入正确的手机号")
                    else -> {
                        // The code is read only after the phone passes its checks; an empty code
                        // stops before bindPhone.
                        verifyCode = findViewById<ClearEditText>(R.id.cet_code).text.toString().trim()
                        when {
                            TextUtils.isEmpty(verifyCode) -> showToast("请输入验证码")
                            else -> bindPhone()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        // Cancelling the timer here stops its ticks from touching views after the activity is
        // destroyed.
        cancelCountDown()
    }
}
