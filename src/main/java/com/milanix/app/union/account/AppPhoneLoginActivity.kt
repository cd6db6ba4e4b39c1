/*
 * Runs the login screen, offering a one-click carrier-number login, an SMS-code login with an
 * optional image captcha, and QQ, WeChat or Weibo authorization. At start, initView calls
 * loadLoginConfig, which stores the server's feature flags in SplashManager and picks loginMode
 * 10001 (one-click) or 10002 (SMS); updateLoginView then swaps the two panels. Third-party
 * callbacks are posted to the handler, which turns the platform's PlatformDb into a
 * loginByPlatform request. Every login branch that gets user data saves it and calls
 * TaskApi.requestUserInfo with request code 1001. That code's result arrives in onRequestSuccess,
 * which broadcasts LOGIN_SUCCESS_TO_RONG, or in onRequestFail, which rolls the login back through
 * clearLoginState. The progress dialog opened at the start of a login is closed on each exit
 * branch that ends in a toast, a failure or the final user-info result.
 */
package com.milanix.app.union.account

import android.widget.TextView
import android.widget.ImageView
import android.widget.EditText
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.framework.ShareSDKCallback
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.SPUtils
import com.milanix.app.union.R
import com.milanix.app.union.api.TaskApi
import com.milanix.app.union.parser.UserInfoHelper
import com.milanix.app.union.repository.AccountRepository
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.util.ChannelStatistics
import com.milanix.app.union.util.SpannableStringUtils
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.jsonencode.JsonUtil
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.uc.UCenter
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.util.TimeCountManager
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.epwk_lib.widget.WkRelativeLayout
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.YJYZResult
import com.out.proxy.yjyz.callback.LoginResultCallback
import com.out.proxy.yjyz.callback.ResultCallback
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback
import com.out.proxy.yjyz.callback.resultcallback.Callback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.entity.UiConfigBuilder


import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 手机验证码登录
 */
class AppPhoneLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {
    /**
     * Each of these getters calls findViewById again on every access, and the !! throws if the id
     * is missing from the current layout, so they are only usable after the content view is set.
     */
    private val cet_phone get() = findViewById<EditText>(R.id.cet_phone)!!
    private val cet_code get() = findViewById<EditText>(R.id.cet_code)!!
    private val cet_graphics_code get() = findViewById<EditText>(R.id.cet_graphics_code)!!
    private val iv_akey_login_check get() = findViewById<ImageView>(R.id.iv_akey_login_check)!!
    private val iv_check get() = findViewById<ImageView>(R.id.iv_check)!!
    private val iv_code get() = findViewById<ImageView>(R.id.iv_code)!!
    private val iv_qq get() = findViewById<View>(R.id.iv_qq)!!
    private val iv_wechat get() = findViewById<View>(R.id.iv_wechat)!!
    private val iv_weibo get() = findViewById<View>(R.id.iv_weibo)!!
    private val ll_akey_to_login get() = findViewById<View>(R.id.ll_akey_to_login)!!
    private val ll_code get() = findViewById<View>(R.id.ll_code)!!
    private val ll_more_login get() = findViewById<View>(R.id.ll_more_login)!!
    private val ll_phone_login get() = findViewById<View>(R.id.ll_phone_login)!!
    private val tv_akey_login get() = findViewById<View>(R.id.tv_akey_login)!!
    private val tv_akey_login_ffxy get() = findViewById<TextView>(R.id.tv_akey_login_ffxy)!!
    private val tv_change_phone get() = findViewById<View>(R.id.tv_change_phone)!!
    private val tv_code get() = findViewById<TextView>(R.id.tv_code)!!
    private val tv_ffxy get() = findViewById<TextView>(R.id.tv_ffxy)!!
    private val tv_login get() = findViewById<View>(R.id.tv_login)!!
    private val tv_username_login get() = findViewById<View>(R.id.tv_username_login)!!
    private val wk_relative_layout get() = findViewById<WkRelativeLayout>(R.id.wk_relative_layout)!!


    /**
     * Layout id handed to BaseAsyncActivity through this override; every view getter above looks
     * up ids inside this layout.
     */
    override fun setContentView(): Int {
        return R.layout.app_activty_phone_login
    }

    /**
     * Non-null only while a countdown is running. onFinish and cancelCountDown reset it to null,
     * and refreshCodeButton starts a new timer only when it is null.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * While true, a tap on the send-code button returns at once, so no second SMS request is sent
     * during the countdown.
     */
    private var isCounting: Boolean = false
    /**
     * True only when the last config load enabled quick login. onBackPressed reads it to decide
     * whether back returns to the one-click panel or closes the screen.
     */
    private var akeyAvailable: Boolean = false
    /**
     * Set just before a third-party authorize call and cleared at the top of the handler, which
     * every ShareSDK callback reaches, so it guards only the time between tap and callback.
     */
    private var loggingIn: Boolean = false // loggingIn 用于标记正在登录中，避免重复操作登录
    //第三方登录参数
    private var platformDb: PlatformDb? = null
    /**
     * Kept from the login response until the follow-up user-info request succeeds, where its msg
     * becomes the success toast.
     */
    private var loginResult: BaseBean<UserLoginBean>? = null
    /**
     * Agreement checkbox of the SMS panel (iv_check); the tv_login tap and the third-party taps
     * made in mode 10002 require it to be true.
     */
    private var agreementChecked: Boolean = false
    /**
     * Agreement checkbox of the one-click panel (iv_akey_login_check); the one-click button and
     * the third-party taps made in mode 10001 require it to be true.
     */
    private var akeyAgreed: Boolean = false

    /**
     * Holds the last send time and the countdown length that sendVerifyCode writes and
     * refreshCodeButton reads back.
     */
    private val timeCountManager: TimeCountManager by lazy { TimeCountManager.getInstance(this) }
    /**
     * Phone, code and captcha answer are re-read from the inputs on each tap, so these fields hold
     * the values of the latest validated tap.
     */
    private var phone: String = ""
    private var code: String = ""
    private var graphicsCode: String = ""
    /**
     * Updated only after a captcha image decodes successfully, so it always pairs with the picture
     * on screen; cleared when no captcha is required.
     */
    private var captchaUuid: String = ""
    /**
     * Makes the first switch to the SMS panel set up the countdown and captcha once; later
     * switches only change the panel.
     */
    private var firstSwitch: Boolean = true
    /**
     * Only 10001 and 10002 change the view; updateLoginView ignores any other value.
     */
    private var loginMode: Int = 10001    // 手机一键登录 10001   手机验证码登录 10002
    /**
     * Copied into Message.what by onComplete, so each value must match a handler case: 1 sends
     * "qq", 2 sends "wx", 3 sends "sina" to loginByPlatform.
     */
    private var platformType: Int = 1  // 登录的平台类型 1-qq 2-wechat 3-weibo

    private val splashManager: SplashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(this) }
    /**
     * Both repositories are added as lifecycle observers in initData and removed again in
     * onDestroy.
     */
    private val commonRepository by lazy { CommonRepository() }
    private val accountRepository by lazy { AccountRepository() }

    /**
     * Built with a callback and no Looper, so it posts to the Looper of the thread that creates
     * the activity, and the ShareSDK results run there. It clears loggingIn first, whatever the
     * message code.
     */
    private val handler = Handler { msg ->
        loggingIn = false
        when (msg.what) {
            1 -> {
                // Stores the authorized platform's data before loginByPlatform reads its userId
                // and token from it.
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("qq")
            }
            2 -> {
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("wx")
            }
            3 -> {
                platformDb = msg.obj as PlatformDb?
                loginByPlatform("sina")
            }
            // Code 101 comes from onError and code 102 from onCancel; both only close the dialog
            // and show a toast.
            101 -> {
                dissprogressDialog()
                showToast(getString(R.string.app_network_error))
            }
            102 -> {
                dissprogressDialog()
                showToast("授权取消")
            }
            else -> {
                dissprogressDialog()
            }
        }
        // Returning false lets Handler.handleMessage run too, which does nothing here.
        false
    }
    /**
     * A new device UUID is made for each request. captchaUuid takes it only on success, so a
     * failed fetch leaves the previous pair in place. The base64 image is decoded into a bitmap
     * for iv_code.
     */
    private fun loadCaptcha() {
        val uuidTemp = DeviceUtil.getUUID()
        commonRepository.fetchCaptcha("common_channel", uuidTemp,
            { result ->
                if (result.status && result.data != null) {
                    captchaUuid = uuidTemp
                    val buffer = Base64.decode(result.data.base64, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
                    iv_code.setImageBitmap(bitmap)
                }
            },
            { exception ->
                showToast(exception.errorMessage)
            })
    }

    /**
     * Requests an SMS code with the phone, captcha answer and captcha UUID; the dialog is closed
     * in every branch.
     */
    private fun sendVerifyCode() {
        showLoadingProgressDialog()
        commonRepository.getVerifyCode("login_mobile", phone, graphicsCode, captchaUuid,
            { result ->
                dissprogressDialog()
                if (result.status) {
                    showToast(result.msg)
                    // The send time and the countdown length are stored first, because
                    // refreshCodeButton computes the remaining time from these two stored values.
                    timeCountManager.save_phonePasswordCodeTime(System.currentTimeMillis())
                    // The configured limit is multiplied by 60; a limit of 2 stores 120.
                    timeCountManager.save_phonePasswordTimeCount((splashManager.loadSendCodeTimeLimit()) * 60)
                    refreshCodeButton()
                } else {
                    // A rejected send fetches a new captcha image, so the user answers a fresh one
                    // on the next try.
                    loadCaptcha()
                }
            },
            { exception ->
                dissprogressDialog()
                showToast(exception.errorMessage)
            })
    }

    /**
     * The captcha is fetched only when the config requires it, so no request is made while the row
     * is hidden.
     */
    private fun updateCaptchaVisibility() {
        if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
            ll_code.visibility = View.VISIBLE
            loadCaptcha()
        } else {
            ll_code.visibility = View.GONE
        }
    }

    /**
     * The whole row is hidden when all three platforms are off; otherwise each icon follows its
     * own flag.
     */
    private fun updateMoreLoginVisibility() {

        if (splashManager.loadIsShowQQLogin() || splashManager.loadIsShowWechatLogin() || splashManager.loadIsShowWeiboLogin()) {
            ll_more_login.visibility = View.VISIBLE
            if (splashManager.loadIsShowQQLogin()) {
                iv_qq.visibility = View.VISIBLE
            } else {
                iv_qq.visibility = View.GONE
            }
            if (splashManager.loadIsShowWechatLogin()) {
                iv_wechat.visibility = View.VISIBLE
            } else {
                iv_wechat.visibility = View.GONE
            }
            if (splashManager.loadIsShowWeiboLogin()) {
                iv_weibo.visibility = View.VISIBLE
            } else {
                iv_weibo.visibility = View.GONE
            }
        } else {
            ll_more_login.visibility = View.GONE
        }
    }

    /**
     * The dialog stays open on success, because the login only ends when the 1001 user-info
     * request reports back in onRequestSuccess or onRequestFail.
     */
    private fun loginWithPhone() {
        showLoadingProgressDialog("登录中，请稍后...")
        accountRepository.loginByPhone(phone, code,
            { result ->
                if (result.status) {
                    if (result.data != null) {
                        loginResult = result
                        // Only a response that reports a new registration ("YES") triggers the
                        // channel report.
                        if (result.data.if_reg.equals("YES")) {
                            ChannelStatistics.reportChannelEvent()
                        }
                        UserInfoHelper.saveLoginUser(this, result.data)
                        TaskApi.requestUserInfo(1001, hashCode())
                    } else {
                        dissprogressDialog()
                        showToast("登录信息获取失败")
                        loadCaptcha()
                    }
                } else {
                    // A false status closes the dialog and reloads the captcha with no toast of
                    // its own.
                    dissprogressDialog()
                    loadCaptcha()
                }
            },
            { exception ->
                dissprogressDialog()
                showToast(exception.errorMessage)
            })
    }

    /**
     * Undoes a login whose user-info step failed: fetches a new captcha, sends SingleLoginHelper
     * an empty value and clears SharedManager.
     */
    private fun clearLoginState() {
        loadCaptcha()
        SingleLoginHelper.notifyLogin(this, "")
        sharedManager.clean()
    }

    /**
     * timestamp	提交登录的时间戳
     * accessToken	第三方接口返回的参数
     * usid	第三方接口返回的参数
     */
    private fun loginByPlatform(type: String) {
        // Fetches a server timestamp first, then encodes the platform's usid and accessToken with
        // it through UCenter, and posts the result to loginByJson under the platform key "qq",
        // "wx" or "sina".
        showLoadingProgressDialog("登录中，请稍后...")
        commonRepository.fetchTimeStamp(
            { result ->
                if (result.status && result.data != null) {
                    try {
                        val userJson = JSONObject()
                        userJson.put("usid", platformDb?.userId)
                        userJson.put("accessToken", platformDb?.token)
                        // The timestamp used for encoding is the server's value from
                        // fetchTimeStamp, not the device clock.
                        var timestamp = result.data.timestemp

                        val param = UCenter.getInstance(this).encode(userJson.toString(), 60, timestamp)
                        accountRepository.loginByJson(type, param,
                            { resultInner ->
                                if (resultInner.status) {
                                    if (resultInner.data != null) {
                                        // An account with no bound phone leaves this screen for
                                        // the bind page, carrying only the oauth_token, so the
                                        // dialog is closed first.
                                        if (resultInner.code == 303) {  //该帐号未绑定手机号
                                            dissprogressDialog()
                                            AppPhoneBindActivity.launchWithToken(this, resultInner.data.oauth_token)
                                        } else {
                                            //判断是否绑定了手机号码
                                            if (TextUtils.isEmpty(resultInner.data.mobile)) {
                                                // The account exists but its mobile is empty, so the
                                                // full user object goes to the bind page instead of
                                                // a token.
                                                dissprogressDialog()
                                                AppPhoneBindActivity.launchWithUser(this, resultInner.data)
                                            } else {
                                                // Same finish as the SMS path: save the user, then
                                                // wait for the 1001 user-info result.
                                                loginResult = resultInner
                                                UserInfoHelper.saveLoginUser(this, resultInner.data)
                                                TaskApi.requestUserInfo(1001, hashCode())
                                            }
                                        }
                                    } else {
                                        dissprogressDialog()
                                        showToast("登录信息获取失败")
                                    }
                                } else {
                                    dissprogressDialog()
                                }
                            },
                            { exception ->
                                dissprogressDialog()
                                showToast(exception.errorMessage)
                            })

                    } catch (e: Exception) {
                        // An exception while building or encoding the JSON closes the dialog
                        // without a toast.
                        dissprogressDialog()
                        e.printStackTrace()
                    }
                } else {
                    dissprogressDialog()
                    showToast(result.msg)
                }
            },
            { exception ->
                dissprogressDialog()
                showToast(exception.errorMessage)
            })
    }

    /**
     * Elapsed time is now minus the stored send time, compared with the stored count. With a count
     * of 60000 and 15000 elapsed, a 45000 timer starts, ticking every 1000 and showing about 45
     * seconds first. When no time is left, the else branch cancels any timer and unlocks the
     * button.
     */
    private fun refreshCodeButton() {
        val sendTime = timeCountManager.load_phonePasswordCodeTime()
        val leaveTime = System.currentTimeMillis() - sendTime //已经过去的时间
        val maxCount = timeCountManager.load_phonePasswordTimeCount()
        if (leaveTime < maxCount) {
            // A timer that is already running is left alone, so calling this method again does not
            // stack timers.
            if (countDownTimer == null) {
                tv_code.setTextColor(Color.parseColor("#cacaca"))
                tv_code.setBackgroundResource(R.drawable.app_divider_e6e6e6_radius_bg)
                isCounting = true
                countDownTimer = MyCountDownTimer(maxCount - leaveTime, 1000, object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division turns the remaining milliseconds into whole seconds for
                        // the label.
                        tv_code.text = getString(R.string.app_getCodeForRepeatTime, "" + millisUntilFinished / 1000)
                    }

                    override fun onFinish() {
                        tv_code.setTextColor(Color.parseColor("#f74d4d"))
                        tv_code.text = "重新获取"
                        tv_code.setBackgroundResource(com.milanix.epwk_lib.R.drawable.selector_f74d4d_stroke_ffffff_solid_3dp_radius_bg)
                        // Clearing the reference lets the next successful send start a fresh
                        // timer.
                        countDownTimer = null
                        isCounting = false
                    }
                })
                countDownTimer?.start()
            }
        } else {
            countDownTimer?.cancel()
            isCounting = false
        }
    }

    /**
     * Called from onDestroy so that no tick touches views after the activity is gone.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Shows exactly one of the two login panels and sets the matching title.
     */
    private fun updateLoginView() {
        when (loginMode) {
            10001 -> {
                setTitleText("登录")
                ll_akey_to_login.visibility = View.VISIBLE
                ll_phone_login.visibility = View.GONE
            }
            10002 -> {
                setTitleText("手机验证码登录")
                ll_akey_to_login.visibility = View.GONE
                ll_phone_login.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * 手机一键登录
     */
    private fun loginByOneClick(loginBean: YJYZResult?) {
        // A null result or a null tag returns at once without sending a request.
        if (null != loginBean) {
            val tag = loginBean.tag ?: return
            val seqId = loginBean.seqId
            val operator = loginBean.operator
            // On success it follows the SMS path: report a new registration, save the user,
            // request user info with code 1001.
            accountRepository.loginByOneClick(tag, seqId, operator,
                { resultInner ->
                    if (resultInner.status) {
                        if (resultInner.data != null) {
                            loginResult = resultInner
                            if (resultInner.data.if_reg.equals("YES")) {
                                ChannelStatistics.reportChannelEvent()
                            }
                            UserInfoHelper.saveLoginUser(this, resultInner.data)
                            TaskApi.requestUserInfo(1001, hashCode())
                        } else {
                            dissprogressDialog()
                            showToast("登录信息获取失败")
                        }
                    } else {
                        dissprogressDialog()
                    }
                },
                { exception ->
                    dissprogressDialog()
                    showToast(exception.errorMessage)
                })
        }
    }

    /**
     * Shows the layout's loading state, then stores each flag from the response in SplashManager
     * and puts the two realname modes into SPUtils. If the status is false or the data is null,
     * ifQuickLogin stays false, so the screen falls back to SMS mode and uses whatever flags were
     * stored earlier.
     */
    private fun loadLoginConfig() {
        wk_relative_layout.loadState()
        accountRepository.loadLoginConfig(
            { result ->
                wk_relative_layout.loadSuccess()
                var ifQuickLogin = false
                if (result.status && result.data != null) {
                    // The field name is spelled if_quick_loign in the response model and is read
                    // as is.
                    ifQuickLogin = (result.data.if_quick_loign == 1)
                    splashManager.saveIsShowQQLogin(result.data.if_qq_login == 1)
                    splashManager.saveIsShowWechatLogin(result.data.if_wx_login == 1)
                    splashManager.saveIsShowWeiboLogin(result.data.if_sina_login == 1)
                    splashManager.saveIsShowLoginNeedGraphics(result.data.login_fail_need_graphics == 1)
                    splashManager.saveIsShowPhoneLoginNeedGraphics(result.data.vericode_need_graphics == 1)
                    splashManager.saveSendCodeTimeLimit(result.data.send_code_time_limit)
                    SPUtils.getInstance().put("realname_person_mode", result.data.realname_person_mode)
                    SPUtils.getInstance().put("realname_company_mode", result.data.realname_company_mode)
                }
                // In one-click mode the pre-login is started at once, while SMS mode prepares the
                // countdown and captcha straight away; both modes then refresh the panels and the
                // third-party icons.
                if (ifQuickLogin) {
                    loginMode = 10001
                    akeyAvailable = true
                    startPreLogin()
                } else {
                    loginMode = 10002
                    akeyAvailable = false
                    refreshCodeButton()
                    updateCaptchaVisibility()
                }
                updateLoginView()
                updateMoreLoginVisibility()

            }, { exception ->
                wk_relative_layout.loadFail()
                showToast(exception.errorMessage)
            }
        )
    }

    /**
     * The hint is shown only when READ_PHONE_STATE is not yet granted. Both permissions are then
     * requested together, and the auth page opens only when all of them are granted.
     */
    fun startOneClickLogin() {
        if (!XXPermissions.isGranted(this, (Manifest.permission.READ_PHONE_STATE))) {
            toastHint("读取电话状态、存储权限使用说明\n用于获取唯一设备号和存储登录后的用户信息")
        }
        XXPermissions.with(this).apply {
            permission(
                //电话状态权限
                Manifest.permission.READ_PHONE_STATE
            )
            permission(
                //存储权限
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
            request(object : OnPermissionCallback {
                // With never true the user has chosen never to be asked again, so the app's
                // permission settings page is opened with the denied list.
                override fun onDenied(denied: MutableList<String>, never: Boolean) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予设备信息权限")
                        XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                    } else {
                        showToast("获取设备信息权限失败")
                    }
                }

                // A partial grant only shows a toast; no login is started.
                override fun onGranted(granted: MutableList<String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        //开始一键登录，默认实现
                        showLoadingProgressDialog("登录中，请稍后...")
                        // The dialog opens before the auth page. The error, cancel and other-login
                        // callbacks close it, and a completed result goes to loginByOneClick,
                        // which keeps it open for the user-info step.
                        YJYZ.login().defaultImpl().setUiConfig(buildUiConfig(), null)
                            .openAuth(object : LoginResultCallback {
                                override fun register(yjyzLoginResultCallBack: LoginCallCallback?) {
                                    //授权登录结果回调
                                    yjyzLoginResultCallBack?.onComplete(CompleteCallback { bean: YJYZResult? -> loginByOneClick(bean) })
                                    //异常回调
                                    yjyzLoginResultCallBack?.onError( ErrorCallback { yjyzException -> showToast(yjyzException?.message)
                                            dissprogressDialog()
                                        })
                                    //授权页其他事件回调，不做处理
                                    yjyzLoginResultCallBack?.authActivityOtherCallback(AuthActivityOtherCallback { })
                                    /**
                                     * 取消按钮事件回调
                                     */
                                    yjyzLoginResultCallBack?.onCancel( CancelCallback { dissprogressDialog() })
                                    /**
                                     * 其他方式登录按钮事件回调
                                     */
                                    yjyzLoginResultCallBack?.onOtherLogin(OtherLoginCallback { dissprogressDialog() })
                                }
                            })
                    } else {
                        showToast("获取权限成功，部分权限未正常授予")
                    }
                }
            })
        }
    }

    /**
     * 授权页UI相关
     */
    fun buildUiConfig(): UiConfig {
        // Builds the style of the one-click auth page. 0xFFFFFFFF and 0xFF000000 are Long literals
        // in Kotlin and need toInt(), while 0x66666666 already fits in an Int.
        return UiConfigBuilder()
            .setNavTransparent(false) //导航条是否透明
            .setNavColor(0xFFFFFFFF.toInt()) //导航条颜色
            .setNavReturnImgDrawable(YJYZ.getContext().getResources().getDrawable(
                    com.milanix.epwk_lib.R.drawable.nav_back_selector)) //导航条返回按钮图片
            .setNavText("本机号码一键登录") //设置导航条文字
            .setNavTextSize(18) //设置导航条文字大小
            .setNavTextColor(0x66666666) //设置导航条文字颜色
            .setPhoneColor(0xFF000000.toInt()) //手机号码字体颜色
            .setPhoneSize(24) //手机号码字体大小
            .setPhoneBold(true) //手机号码是否加粗
            .setSwitchAccHidden(true) //设置是否隐藏”切换按钮“
            .setLoginBtnImgDrawable(YJYZ.getContext().getResources().getDrawable(R.drawable.app_shape_fe5f1f_radius_bg)) //登录按钮背景图片
            .setLoginBtnTextSize(15) //登录按钮文字大小
            .setLoginBtnLeftMargin(35) //登录按钮左右边距
            .setLoginBtnRightMargin(35)
            .setLoginBtnHeight(45) //登录按钮高度
            .setStartActivityAnim(com.milanix.epwk_lib.R.anim.activity_none, com.milanix.epwk_lib.R.anim.activity_none)
            .setFinishActivityAnim(com.milanix.epwk_lib.R.anim.activity_none, com.milanix.epwk_lib.R.anim.activity_none)
            .build()
    }

    /**
     * Registers both repositories with the lifecycle and this activity with EventBus; onDestroy
     * reverses each step.
     */
    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        EventBusUtils.register(this)
    }

    /**
     * Wires the clicks, builds the agreement text, then calls loadLoginConfig last, which decides
     * the mode.
     */
    override fun initView() {
        setTitleText("登录")
        // Retry on the error layout repeats only the config load.
        wk_relative_layout.setOnReTryListener(object : WkRelativeLayout.OnReTryListener {
            override fun onReTryClick() {
                loadLoginConfig()
            }
        })
        //授权
        tv_akey_login.setOnClickListener(this) // 手机一键登录
        tv_change_phone.setOnClickListener(this)   // 切换手机
        iv_akey_login_check.setOnClickListener(this)

        tv_code.setOnClickListener(this)
        iv_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_username_login.setOnClickListener(this)
        iv_qq.setOnClickListener(this)
        iv_wechat.setOnClickListener(this)
        iv_weibo.setOnClickListener(this)
        iv_check.setOnClickListener(this)

        //协议的显示
        val ssu = SpannableStringUtils(this)
        ssu.append("未注册用户手机验证后自动登录，登录即代表您已同意")
        ssu.appendClickableText("《一品威客网服务协议》", "服务", R.color.app_text_link)
        ssu.append(" ")
        ssu.appendClickableText("《隐私政策》", "隐私", R.color.app_text_link)
        // The same clickable agreement text is bound to the SMS panel and the one-click panel.
        ssu.bindTo(tv_ffxy)
        ssu.bindTo(tv_akey_login_ffxy)
        loadLoginConfig()
    }

    /**
     * Uses the same permission flow as startOneClickLogin but fetches a number in advance through
     * YJYZ.preLogin. A successful fetch is ignored; only an error shows a toast. It runs when the
     * config enables quick login.
     */
    fun startPreLogin() {
        if (!XXPermissions.isGranted(this, (Manifest.permission.READ_PHONE_STATE))) {
            toastHint("读取电话状态、存储权限使用说明\n用于获取唯一设备号和存储登录后的用户信息")
        }
        XXPermissions.with(this).apply {
            permission(
                //电话状态权限
                Manifest.permission.READ_PHONE_STATE
            )
            permission(
                //存储权限
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
            request(object : OnPermissionCallback {
                override fun onDenied(denied: MutableList<String>, never: Boolean) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予设备信息权限")
                        XXPermissions.startPermissionActivity(this@AppPhoneLoginActivity, denied)
                    } else {
                        showToast("获取设备信息权限失败")
                    }
                }

                override fun onGranted(granted: MutableList<String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        // Debug mode is switched on here, and disableOperator gets three false
                        // values.
                        YJYZ.preLogin()
                            //使用默认实现
                            .defaultImpl()
                            //开启调试模式
                            .setDebug(true)
                            .disableOperator(false, false, false)
                            //预取号
                            .getToken(object : ResultCallback<Void?> {
                                override fun register(preLoginResultCallBack: Callback<Void?>?) {
                                    //取号成功回调
                                    preLoginResultCallBack?.onComplete(object : CompleteCallback<Void?> {
                                        override fun handle(bean: Void?) {}
                                    })
                                    //取号失败异常回调
                                    preLoginResultCallBack?.onError( ErrorCallback { yjyzException ->
                                            showToast(
                                                yjyzException?.message)
                                        })
                                }
                            })
                    } else {
                        showToast("获取权限成功，部分权限未正常授予")
                    }
                }
            })
        }
    }

    /**
     * From the SMS panel, back returns to the one-click panel only when one-click is available;
     * otherwise the activity handles back as usual.
     */
    override fun onBackPressed() {
        val loginAccreditNew = (akeyAvailable && loginMode == 10002)
        if (loginAccreditNew) {
            loginMode = 10001
            updateLoginView()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * ShareSDK cancel callback: posts code 102, so the handler clears loggingIn and closes the
     * dialog.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        val msg = Message.obtain()
        msg.what = 102
        handler.sendMessage(msg)
    }

    /**
     * Routes all clicks registered in initView by view id; the ids not listed fall through to an
     * empty branch.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.iv_akey_login_check -> {
                //一键登录的协议
                if (akeyAgreed) {
                    akeyAgreed = false
                    iv_akey_login_check.setImageResource(R.mipmap.app_icon_select_no)
                } else {
                    akeyAgreed = true
                    iv_akey_login_check.setImageResource(R.mipmap.app_icon_selected)
                }
            }

            //换一张
            R.id.iv_code -> {
                // A tap on the captcha image loads a new one.
                loadCaptcha()
            }
            //获取验证码
            R.id.tv_code -> {

                // The button does nothing while a countdown runs.
                if (isCounting) {
                    return
                }

                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                // Only a minimum length of 11 is checked; longer input or input that is not a
                // number is passed on.
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                // The captcha answer is required only when the config asks for it; otherwise both
                // captcha fields are sent empty.
                if (splashManager.loadIsShowPhoneLoginNeedGraphics()) {
                    graphicsCode = cet_graphics_code.text.toString().trim()
                    if (TextUtils.isEmpty(graphicsCode)) {
                        showToast("请输入图形验证码")
                        return
                    }
                } else {
                    graphicsCode = ""
                    captchaUuid = ""
                }
                sendVerifyCode()
            }

            R.id.tv_akey_login -> {
                //一键登录
                if (!akeyAgreed) {
                    showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                } else {
                    startOneClickLogin()
                }
            }

            //切换手机
            R.id.tv_change_phone -> {
                // The countdown and captcha are set up on the first switch only, since one-click
                // mode skipped them in loadLoginConfig.
                if (firstSwitch) {
                    firstSwitch = false
                    refreshCodeButton()
                    updateCaptchaVisibility()
                }
                loginMode = 10002
                updateLoginView()
            }

            //登录
            R.id.tv_login -> {
                // Checks run in order: phone present, phone length, code present, then agreement;
                // the first failure shows a toast and stops.
                phone = cet_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }
                if (phone.length < 11) {
                    showToast("请输入正确的手机号")
                    return
                }
                code = cet_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }
                if (!agreementChecked) {
                    showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                    return
                }
                loginWithPhone()
            }

            //账号登录，调转到密码登录页
            R.id.tv_username_login -> {
                //密码或者手机登录
                AppLoginActivity.start(this)
            }
            // The agreement box that is checked depends on the panel on screen; with any other
            // mode value no check is made.
            R.id.iv_qq -> {
                if (loginMode == 10002) {
                    if (!agreementChecked) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                } else if (loginMode == 10001) {

                    if (!akeyAgreed) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                }
                // Authorization starts only when the QQ client check passes; otherwise the user is
                // asked to install it.
                ShareSDK.getPlatform(QQ.NAME).isClientValid(object : ShareSDKCallback<Boolean>() {
                    override fun onCallback(isAvailable: Boolean?) {
                        if (!isAvailable!!) {
                            showToast("请安装QQ客户端")
                        } else {
                            // The loggingIn guard drops repeat taps until the handler clears it.
                            if (!loggingIn) {
                                loggingIn = true
                                showLoadingProgressDialog()
                                // Set before authorize, because onComplete copies platformType
                                // into the message that picks the platform key.
                                platformType = 1
                                val plat = QQ()
                                plat.SSOSetting(false)
                                plat.setPlatformActionListener(this@AppPhoneLoginActivity)
                                plat.authorize()
                            }
                        }
                    }
                })

            }
            R.id.iv_wechat -> {
                if (loginMode == 10002) {
                    if (!agreementChecked) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                } else if (loginMode == 10001) {

                    if (!akeyAgreed) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                }
                // Both branches of this check run the same authorization, so WeChat login starts
                // whether or not the client check passes.
                ShareSDK.getPlatform(Wechat.NAME).isClientValid(object : ShareSDKCallback<Boolean>() {
                    override fun onCallback(isAvailable: Boolean) {
                        if (isAvailable) {
                            if (!loggingIn) {
                                loggingIn = true
                                showLoadingProgressDialog()
                                platformType = 2
                                val platform = Wechat()
                                platform.SSOSetting(false)
                                platform.setPlatformActionListener(this@AppPhoneLoginActivity)
                                platform.authorize()
                            }
                        } else {
                            if (!loggingIn) {
                                loggingIn = true
                                showLoadingProgressDialog()
                                platformType = 2
                                val platform = Wechat()
                                platform.SSOSetting(false)
                                platform.setPlatformActionListener(this@AppPhoneLoginActivity)
                                platform.authorize()
                            }
                        }
                    }
                })
            }

            // Unlike QQ and WeChat, no client check runs before Weibo authorization.
            R.id.iv_weibo -> {
                if (loginMode == 10002) {
                    if (!agreementChecked) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                } else if (loginMode == 10001) {

                    if (!akeyAgreed) {
                        showToast("请先同意《一品威客网服务协议》 《隐私政策》")
                        return
                    }
                }
                if (!loggingIn) {
                    loggingIn = true
                    showLoadingProgressDialog()
                    platformType = 3
                    val platform = SinaWeibo()
                    platform.SSOSetting(false)//设置为客户端登录还是服务器端登录,false为客户端,true为服务器端
                    platform.removeAccount(true)//移除授权缓存
                    platform.setPlatformActionListener(this)
                    platform.authorize()
                }
            }

            // Flips the SMS panel agreement flag and swaps the checkbox icon to match.
            R.id.iv_check -> {
                if (agreementChecked) {
                    agreementChecked = false
                    iv_check.setImageResource(R.mipmap.app_icon_select_no)
                } else {
                    agreementChecked = true
                    iv_check.setImageResource(R.mipmap.app_icon_selected)
                }
            }
            else -> {
            }
        }
    }

    /**
     * ShareSDK success callback: the platform's db goes through the handler, where platformType
     * decides which platform key loginByPlatform sends.
     */
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        val msg = Message.obtain()
        msg.what = platformType
        msg.obj = platform?.db
        handler.sendMessage(msg)
    }

    /**
     * Removing all handler messages stops queued platform results from starting a login after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        handler.removeCallbacksAndMessages(null)
        cancelCountDown()
    }

    /**
     * ShareSDK error callback: posts code 101, and the handler shows the network error toast.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        val msg = Message.obtain()
        msg.what = 101
        handler.sendMessage(msg)
    }

    /**
     * An event with code 1 closes this screen; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(objectAny: EventBusEvent<Any>) {
        when (objectAny.code) {
            1 -> finish()
            else -> {
            }
        }
    }

    /**
     * A failed 1001 user-info request rolls back the saved login through clearLoginState; other
     * request codes only show the message.
     */
    override fun onRequestFail(requestCode: Int, status: HttpResult.HttpResultStatus?, state: HttpResult.HttpResultLoadState?, message: String?) {
        dissprogressDialog()
        when (requestCode) {
            1001 -> {
                showToast("获取用户信息失败，请重新登录")
                clearLoginState()
            }
            else -> {
                showToast(message)
            }
        }
    }

    /**
     * For code 1001, a status of 1 saves the "data" object as user info, shows the msg kept in
     * loginResult and posts LOGIN_SUCCESS_TO_RONG. A missing or invalid "data" object throws into
     * the catch, and any other status shows the server msg; both roll back with clearLoginState.
     */
    override fun onRequestSuccess(requestCode: Int, json: String?, extra1: String?, state: HttpResult.HttpResultLoadState?, extra2: String?) {
        val status = JsonUtil.getStatus(json)
        val msg = JsonUtil.getMsg(json)
        when (requestCode) {
            1001 -> {
                if (status == 1) {
                    try {
                        UserInfoHelper.saveUserInfo(this, JSONObject(json).getJSONObject("data"))
                        dissprogressDialog()
                        showToast(loginResult?.msg)
                        EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.LOGIN_SUCCESS_TO_RONG))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dissprogressDialog()
                        showToast("获取用户信息失败，请重新登录")
                        clearLoginState()
                    }
                } else {
                    dissprogressDialog()
                    showToast(msg)
                    clearLoginState()
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends SingleLoginHelper the same empty value that clearLoginState uses.
     */
    override fun singleLogin() {
        SingleLoginHelper.notifyLogin(this, "")
    }

    companion object {

        /**
         * 打开该界面
         */
        fun start(context: Context) {
            // Starts the screen with no extras; all its state comes from loadLoginConfig.
            val intent = Intent(context, AppPhoneLoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
