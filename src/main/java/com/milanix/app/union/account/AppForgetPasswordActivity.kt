/*
 * Lets a user reset their password with their phone number. Tapping the code button checks the
 * phone number and asks for an SMS code. On success it saves the send time and limit in
 * TimeCountManager and starts a countdown that blocks resending. Submit checks all fields, calls
 * resetPassword and leaves the screen on success. Because the countdown state is stored in
 * TimeCountManager, refreshCountDown can resume it when the screen opens again, and onDestroy
 * removes the repository observers and stops the timer.
 */
package com.milanix.app.union.account

import android.widget.TextView
import android.widget.EditText
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.milanix.app.union.R
import com.milanix.app.union.repository.AccountRepository
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.util.TimeCountManager

class AppForgetPasswordActivity : BaseAsyncActivity(), View.OnClickListener {
    /**
     * Each view property is a getter, so every access calls findViewById again, and the !! throws
     * if the layout lacks that id.
     */
    private val cet_phone get() = findViewById<EditText>(R.id.cet_phone)!!
    private val cet_code get() = findViewById<EditText>(R.id.cet_code)!!
    private val cet_password get() = findViewById<EditText>(R.id.cet_password)!!
    private val cet_password_again get() = findViewById<EditText>(R.id.cet_password_again)!!
    private val tv_code get() = findViewById<TextView>(R.id.tv_code)!!
    private val tv_summit get() = findViewById<View>(R.id.tv_summit)!!

    /**
     * These hold the trimmed inputs from the last onClick; submitPasswordReset sends phone,
     * verifyCode and newPassword, and confirmPassword is only compared.
     */
    private var phone = ""
    private var verifyCode = ""
    private var newPassword = ""
    private var confirmPassword = ""
    /**
     * True while a countdown timer runs; onClick uses it to ignore taps on the code button until
     * onFinish or refreshCountDown clears it.
     */
    private var countingDown = false

    private val timeCountManager: TimeCountManager by lazy { TimeCountManager.getInstance(this) }
    private val splashManager: SplashManager by lazy { SplashManager.getInstance(this) }

    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AppForgetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun requestVerifyCode() {
        showLoadingProgressDialog()
        // The success branch acts only when status is true, so a false status just closes the
        // dialog. It saves the send time before the limit because refreshCountDown reads both back
        // to start the timer.
        commonRepository.sendSmsCode("get_password", phone,
            {
                dissprogressDialog()
                if (it.status) {
                    showToast(it.msg)
                    timeCountManager.save_resetCodeTime(System.currentTimeMillis())
                    // the send limit is stored in minutes
                    timeCountManager.save_resetTimeCount(splashManager.loadSendCodeTimeLimit() * 60)
                    refreshCountDown()
                }
            },
            {
                dissprogressDialog()
                showToast(it.errorMessage)
            })
    }

    private fun submitPasswordReset() {
        showLoadingProgressDialog()
        accountRepository.resetPassword(phone, verifyCode, newPassword,
            {
                dissprogressDialog()
                // A false status closes the dialog and leaves the user on this screen with no
                // toast.
                if (it.status) {
                    showToast(it.msg)
                    onBackPressed()
                }
            },
            {
                dissprogressDialog()
                showToast(it.errorMessage)
            })
    }

    private var countDownTimer: MyCountDownTimer? = null

    // Resumes the resend countdown if the last code was sent recently enough
    private fun refreshCountDown() {
        // The remaining time is the stored count minus the time elapsed since the last send. For
        // example, a stored 60000 with 15000 elapsed leaves 45000, which is passed as the timer
        // length with 1000 as the second argument.
        var resetCodeTime = timeCountManager.load_resetCodeTime()
        var currentTimeCount = System.currentTimeMillis() - resetCodeTime
        var resetTimeCount = timeCountManager.load_resetTimeCount().toLong()
        if (currentTimeCount < resetTimeCount) {
            resetTimeCount -= currentTimeCount
            // At most one timer is built; if one already exists, the call changes nothing.
            if (countDownTimer == null) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(2131231531)
                countingDown = true
                countDownTimer = MyCountDownTimer(resetTimeCount, 1000, object :
                    MyCountDownTimer.onCountDownTimerListener {
                    override fun onFinish() {
                        tv_code.setTextColor(Color.parseColor("#f74d4d"))
                        tv_code.text = "重新获取"
                        tv_code.setBackgroundResource(com.milanix.epwk_lib.R.drawable.selector_f74d4d_stroke_ffffff_solid_3dp_radius_bg)
                        // Clearing the reference lets a later refreshCountDown create a fresh
                        // timer.
                        countDownTimer = null
                        countingDown = false
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // The label shows whole seconds, so 45999 remaining gives 45.
                        tv_code.text = this@AppForgetPasswordActivity.getString(
                            2131690308,
                            "${millisUntilFinished / 1000}"
                        )
                    }
                })
                countDownTimer?.start()
            }
        } else {
            // Once the window has passed, any running timer is cancelled and the flag cleared so
            // the code button accepts taps again.
            countDownTimer?.cancel()
            countingDown = false
        }
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registering the repositories as lifecycle observers ties them to this activity, and
        // onDestroy removes them again.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
    }

    override fun initView() {
        setTitleText("找回密码")
        tv_code.setOnClickListener(this)
        tv_summit.setOnClickListener(this)
        // Called during setup so a countdown started before the screen was closed carries on while
        // saved time remains.
        refreshCountDown()
    }

    override fun setContentView(): Int {
        return 2131492894
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_code -> {
                if (countingDown) return
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Only a lower bound is checked, so input longer than 11 characters passes.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                requestVerifyCode()
            }
            R.id.tv_summit -> {
                // Submit checks the fields in order and stops at the first empty one with a toast.
                // The two passwords must match exactly after trimming.
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                verifyCode = cet_code.text.toString().trim()
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("请输入验证码")
                    return
                }
                newPassword = cet_password.text.toString().trim()
                if (TextUtils.isEmpty(newPassword)) {
                    showToast("请输入新密码")
                    return
                }
                confirmPassword = cet_password_again.text.toString().trim()
                if (TextUtils.isEmpty(confirmPassword)) {
                    showToast("请再次输入新密码")
                    return
                }
                if (newPassword != confirmPassword) {
                    showToast("新密码两次输入不一致，请重新输入")
                    return
                }
                submitPasswordReset()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        // Cancelling here keeps the timer's callbacks from touching views after destruction.
        cancelCountDown()
    }

    override fun onRequestFail(
        requestCode: Int,
        resultStatus: HttpResult.HttpResultStatus?,
        state: HttpResult.HttpResultLoadState?,
        errorMsg: String?
    ) {
        // Both request callbacks close the progress dialog, and only the failure one shows a
        // message.
        dissprogressDialog()
        showToast(errorMsg)
    }

    override fun onRequestSuccess(
        requestCode: Int,
        result: String?,
        extra: String?,
        state: HttpResult.HttpResultLoadState?,
        message: String?
    ) {
        dissprogressDialog()
    }

    override fun singleLogin() {
        // Hands this activity and an empty string to SingleLoginHelper.
        SingleLoginHelper.handleSingleLogin(this, "")
    }
}
