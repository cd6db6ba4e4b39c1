/*
 * Drives the password login screen and the QQ, WeChat and Sina Weibo login buttons, which use
 * ShareSDK. A password login goes from onClick, which checks the inputs, to login(). A third-party
 * login starts with authorize() in onClick. The ShareSDK callbacks post Messages to handler, which
 * calls requestThirdPartyLogin to exchange the platform user id and token for an account. Both
 * paths either open the phone-binding screen when the account has no mobile, or save the user and
 * request the full profile under request code 1001. That request finishes in onRequestSuccess or
 * onRequestFail, and a successful finish posts LOGIN_SUCCESS_TO_RONG, which onMessageEvent answers
 * by closing this screen.
 */
package com.milanix.app.union.account

import android.widget.TextView
import android.widget.ImageView
import android.widget.EditText
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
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
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.milanix.app.union.R
import com.milanix.app.union.RuleActivity
import com.milanix.app.union.api.TaskApi
import com.milanix.app.union.parser.UserInfoHelper
import com.milanix.app.union.repository.AccountRepository
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.util.ClickSpanUtil
import com.milanix.app.union.util.JumpHelper
import com.milanix.app.union.util.SpannableStringUtils
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.jsonencode.JsonUtil
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.uc.UCenter
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.UserLoginBean


import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AppLoginActivity : BaseAsyncActivity(), View.OnClickListener, PlatformActionListener {
    /**
     * Each accessor calls findViewById again on every read, and the !! throws if the id is missing
     * from the inflated layout, so these can only be used once the content view exists (initView
     * and later).
     */
    private val cet_username get() = findViewById<EditText>(R.id.cet_username)!!
    private val cet_password get() = findViewById<EditText>(R.id.cet_password)!!
    private val cet_graphics_code get() = findViewById<EditText>(R.id.cet_graphics_code)!!
    private val iv_check get() = findViewById<ImageView>(R.id.iv_check)!!
    private val iv_code get() = findViewById<ImageView>(R.id.iv_code)!!
    private val iv_qq get() = findViewById<View>(R.id.iv_qq)!!
    private val iv_wechat get() = findViewById<View>(R.id.iv_wechat)!!
    private val iv_weibo get() = findViewById<View>(R.id.iv_weibo)!!
    private val ll_code get() = findViewById<View>(R.id.ll_code)!!
    private val ll_more_login get() = findViewById<View>(R.id.ll_more_login)!!
    private val tv_ffxy get() = findViewById<TextView>(R.id.tv_ffxy)!!
    private val tv_forget_password get() = findViewById<View>(R.id.tv_forget_password)!!
    private val tv_login get() = findViewById<View>(R.id.tv_login)!!
    private val tv_phone_login get() = findViewById<View>(R.id.tv_phone_login)!!


    private val splashManager by lazy { SplashManager.getInstance(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }

    /**
     * Layout resource id handed to BaseAsyncActivity, which expects the view to be built from it
     * before initView runs.
     */
    override fun setContentView(): Int = R.layout.activity_login

    /**
     * 数据仓库
     */
    private val commonRepository by lazy { CommonRepository() }
    /**
     * Both repositories are added as lifecycle observers in initData and removed in onDestroy.
     */
    private val accountRepository by lazy { AccountRepository() }

    /**
     * Filled by handler from the PlatformDb that ShareSDK passes to onComplete;
     * requestThirdPartyLogin reads userId and token from it, and both become JSON null when it is
     * null.
     */
    private var platformDb: PlatformDb? = null
    /**
     * Kept from the login response until the 1001 user-info request returns, so that
     * onRequestSuccess can show the server's login message.
     */
    private var loginResult: BaseBean<UserLoginBean>? = null

    /**
     * 是否登录中
     */
    private var loggingIn = false

    /**
     * 账号
     */
    private var account = ""

    /**
     * 密码
     */
    private var password = ""

    /**
     * 图形验证码
     */
    private var graphicsCode = ""

    /**
     * 图形验证码UUID
     */
    private var captchaUuid = ""

    /**
     * 是否勾选协议
     */
    private var agreementChecked = false

    /**
     * 读取验证码
     */
    private fun loadCaptcha() {
        // A fresh UUID is sent with each captcha request, but captchaUuid is only overwritten when
        // the image arrives, so the UUID later sent with login matches the captcha the user can
        // see.
        val uuid = DeviceUtil.getUUID()
        commonRepository.fetchCaptcha("common_channel", uuid, { response ->
            if (response.status && response.data != null) {
                //保存uuid
                this@AppLoginActivity.captchaUuid = uuid
                //解析验证码
                val basevalue = Base64.decode(response.data.base64, Base64.DEFAULT)
                // decodeByteArray returns null for bytes it cannot decode, in which case
                // setImageBitmap clears the image.
                val bitmap = BitmapFactory.decodeByteArray(basevalue, 0, basevalue.size)
                iv_code.setImageBitmap(bitmap)
            }
        }, {
            showToast(it.errorMessage)
        })
    }


    /**
     * 显示验证码
     */
    private fun updateCaptchaVisibility() {
        // This persisted flag is also set to true by login() when the server asks for a captcha
        // after a failed attempt, so the row stays visible the next time this screen opens.
        if (splashManager.loadIsShowLoginNeedGraphics()) {
            ll_code.visibility = View.VISIBLE
            //刷新验证码
            loadCaptcha()
        } else {
            ll_code.visibility = View.GONE
        }
    }

    /**
     * 更多登录方式
     */
    private fun updateMoreLoginVisibility() {
        // The whole row is hidden only when all three platform switches are off; otherwise each
        // icon is shown or hidden by its own switch.
        if (!splashManager.loadIsShowQQLogin() && !splashManager.loadIsShowWechatLogin() && !splashManager.loadIsShowWeiboLogin()) {
            ll_more_login.visibility = View.GONE
        } else {
            ll_more_login.visibility = View.VISIBLE
            if (!splashManager.loadIsShowQQLogin()) {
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
        }
    }

    /**
     * The progress dialog opened here stays up on the success path until the 1001 user-info
     * request finishes in onRequestSuccess or onRequestFail; every other branch dismisses it
     * directly.
     */
    private fun login() {
        showLoadingProgressDialog("登录中，请稍后...")
        accountRepository.loginByPassword(account, password, graphicsCode, captchaUuid, {
            if (it.status) {
                if (it.data != null) {
                    // The IM token is saved before the mobile check, so it is stored even when the
                    // user is sent to the phone-binding screen.
                    sharedManager.setRong_Token(it.data.im_token)
                    if (TextUtils.isEmpty(it.data.mobile)) {
                        dissprogressDialog()
                        //没有手机号
                        AppPhoneBindActivity.launchWithUser(this, it.data)
                    } else {
                        loginResult = it
                        UserInfoHelper.saveLoginUser(this, it.data)
                        // Request code 1001 is the value that onRequestSuccess and onRequestFail
                        // match to finish this login.
                        TaskApi.getUserInfo(1001, hashCode())
                    }
                } else {
                    dissprogressDialog()
                    showToast("登录信息获取失败")
                }
            } else {
                dissprogressDialog()
                showToast(it.msg)
                if (it.data != null) {
                    // A value of 1 means the next attempt needs a captcha: the flag is persisted,
                    // the captcha row is shown and a new image is fetched, so onClick will require
                    // and send the code.
                    if (it.data.login_fail_need_graphics == 1) {
                        splashManager.saveIsShowLoginNeedGraphics(true)
                        ll_code.visibility = View.VISIBLE
                        loadCaptcha()
                    }
                }
            }
        }, {
            dissprogressDialog()
            showToast(it.errorMessage)
        })
    }

    /**
     * 重置登录状态
     */
    private fun clearLoginState() {
        // Called when the profile cannot be fetched after saveLoginUser has already stored the
        // user, so the partly stored login is undone by logging out and wiping SharedManager.
        SingleLoginHelper.logout(this, "")
        sharedManager.clean()
    }

    override fun singleLogin() {
        SingleLoginHelper.logout(this, "")
    }

    /**
     * message.what carries platformType, which onClick sets before authorize (1 QQ, 2 WeChat, 3
     * Weibo), so handler knows which platform name to send to the server.
     */
    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
        val message = Message.obtain()
        message.what = platformType
        // 获取用户资料
        val db = platform?.db
        message.obj = db
        handler.sendMessage(message)
    }

    private var platformType = 1
    /**
     * The handler is created while the activity is constructed, so it is bound to the main looper
     * and its callback can touch views. loggingIn is reset for every message so that another login
     * attempt can start. Returning false lets Handler.handleMessage run afterwards, which has no
     * effect here.
     */
    private val handler = Handler(Handler.Callback {
        loggingIn = false
        when (it.what) {
            1 -> {
                platformDb = it.obj as PlatformDb?
                requestThirdPartyLogin("qq")
            }
            2 -> {
                platformDb = it.obj as PlatformDb?
                requestThirdPartyLogin("wx")
            }
            3 -> {
                platformDb = it.obj as PlatformDb?
                requestThirdPartyLogin("sina")
            }
            // Code 101 comes from onError and 102 from onCancel; both only close the dialog and
            // show a toast.
            101 -> {
                dissprogressDialog()
                showToast(getString(R.string.third_party_fetch_fail))
            }
            102 -> {
                dissprogressDialog()
                showToast("授权取消")
            }
            else -> dissprogressDialog()
        }
        false
    })

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        val message = Message.obtain()
        message.what = 101
        handler.sendMessage(message)

    }

    override fun onCancel(platform: Platform?, action: Int) {
        val message = Message.obtain()
        message.what = 102
        handler.sendMessage(message)
    }

    /**
     * Gets the server timestamp first, because UCenter.encode needs it to encode the JSON of
     * platform user id and access token. The encoded string is then posted with the platform name
     * ("qq", "wx" or "sina") to loginByJson.
     */
    private fun requestThirdPartyLogin(platform: String) {
        showLoadingProgressDialog("登录中，请稍后...")
        commonRepository.fetchTimeStamp({
            if (it.status && it.data != null) {
                try {
                    val Jsondata = JSONObject()
                    Jsondata.put("usid", platformDb?.userId)
                    Jsondata.put("accessToken", platformDb?.token)
                    val ucenter = UCenter.getInstance(this)
                    val json = ucenter.encode(Jsondata.toString(), 60, it.data.timestemp)
                    accountRepository.loginByJson(platform, json, { thirdResult ->
                        if (thirdResult.status) {
                            if (thirdResult.data != null) {
                                // A successful response with code 303 carries only an oauth_token,
                                // so binding starts from that token instead of from a user object.
                                if (thirdResult.code == 303) {
                                    dissprogressDialog()
                                    //没有手机号
                                    AppPhoneBindActivity.launchWithToken(this, thirdResult.data.oauth_token)
                                } else {
                                    if (TextUtils.isEmpty(thirdResult.data.mobile)) {
                                        dissprogressDialog()
                                        //没有手机号
                                        AppPhoneBindActivity.launchWithUser(this, thirdResult.data)
                                    } else {
                                        loginResult = thirdResult
                                        UserInfoHelper.saveLoginUser(this, thirdResult.data)
                                        TaskApi.getUserInfo(1001, hashCode())
                                    }
                                }


                            } else {
                                dissprogressDialog()
                                showToast("登录信息获取失败")
                            }
                        } else {
                            // A failed status only closes the dialog; no message is shown.
                            dissprogressDialog()
                        }
                    }, {
                        dissprogressDialog()
                        showToast(it.errorMessage)
                    })
                } catch (e: Exception) {
                    dissprogressDialog()
                    e.printStackTrace()
                }
            } else {
                dissprogressDialog()
                showToast(it.msg)
            }
        }, {
            dissprogressDialog()
            showToast(it.errorMessage)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registering the repositories ties them to this activity's lifecycle; onDestroy removes
        // them in the same order.
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(accountRepository)
        // Registration is needed for onMessageEvent to receive the success event that closes this
        // screen.
        EventBusUtils.register(this)
    }

    override fun initView() {
        setTitleText("账号密码登录")
        // Runs before the listeners are set, so that when the captcha is required its image
        // request has already started.
        updateCaptchaVisibility()
        iv_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        iv_qq.setOnClickListener(this)
        iv_wechat.setOnClickListener(this)
        iv_weibo.setOnClickListener(this)
        iv_check.setOnClickListener(this)
        val serviceText = getString(R.string.login_register_tip)
        val serviceProtocol = getString(R.string.service_agreement)
        ClickSpanUtil.setLinkText(
            tv_ffxy,
            serviceText,
            serviceText.indexOf(serviceProtocol),
            serviceProtocol.length,
            R.color.app_red
        ) {
            // Opens the agreement page for the "service" key when the linked part of the tip text
            // is tapped.
            RuleActivity.newInstance(this, "示例平台服务协议", "service")
        }

        // Builds the agreement line with two clickable parts, tagged "服务" and "隐私", and binds it
        // to the same tv_ffxy view.
        val spannableStringUtils = SpannableStringUtils(this)
        spannableStringUtils.append("未注册用户手机验证后自动登录，登录即代表您已同意")
        spannableStringUtils.appendClickableText("《示例平台服务协议》", "服务", R.color.app_red)
        spannableStringUtils.append(" ")
        spannableStringUtils.appendClickableText("《隐私政策》", "隐私", R.color.app_red)
        spannableStringUtils.bindTo(tv_ffxy)

        updateMoreLoginVisibility()
    }

    /**
     * For the login button the checks run in this order: account, password, captcha when required,
     * agreement. The first one that fails shows a toast and returns before login() is called.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_code -> {
                loadCaptcha()
            }
            R.id.tv_login -> {
                account = cet_username.text.toString().trim()
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入手机号/用户名/邮箱")
                    return
                }
                password = cet_password.text.toString().trim()
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码")
                    return
                }
                if (splashManager.loadIsShowLoginNeedGraphics()) {
                    graphicsCode = cet_graphics_code.text.toString().trim()
                    if (TextUtils.isEmpty(graphicsCode)) {
                        showToast("请输入图形验证码")
                        return
                    }
                } else {
                    // When no captcha is required both values are cleared, so a code or UUID left
                    // over from an earlier attempt is never sent.
                    graphicsCode = ""
                    captchaUuid = ""
                }
                if (!agreementChecked) {
                    showToast("请先同意《示例平台服务协议》《隐私协议》")
                    return
                }
                login()
            }
            R.id.tv_phone_login -> {
                JumpHelper.startPhoneLogin(this)
            }
            R.id.tv_forget_password -> {
                AppForgetPasswordActivity.start(this)
            }
            R.id.iv_qq -> {
                // The agreement must be accepted before the client check or authorization.
                if (!agreementChecked) {
                    showToast("请先同意《示例平台服务协议》《隐私协议》")
                    return
                }
                // QQ and WeChat check that their client is installed before authorizing; the Weibo
                // branch does not check.
                if (!ShareSDK.getPlatform(QQ.NAME).isClientValid) {
                    showToast("请安装QQ客户端")
                } else {
                    // loggingIn stops a second authorize while one is still pending; handler
                    // clears it whether the result is success, error or cancel.
                    if (!loggingIn) {
                        loggingIn = true
                        showLoadingProgressDialog()
                        // platformType must be set before authorize(), because onComplete reads it
                        // to tag the result.
                        platformType = 1
                        val plat = QQ()
                        plat.SSOSetting(false)
                        plat.platformActionListener = this
                        plat.authorize()
                    }
                }
            }
            R.id.iv_wechat -> {
                if (!agreementChecked) {
                    showToast("请先同意《示例平台服务协议》《隐私协议》")
                    return
                }
                if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                    showToast("请安装微信客户端")
                } else {
                    if (!loggingIn) {
                        loggingIn = true
                        showLoadingProgressDialog()
                        platformType = 2
                        val plat = Wechat()
                        plat.SSOSetting(false)
                        plat.platformActionListener = this
                        plat.authorize()
                    }
                }
            }
            R.id.iv_weibo -> {
                if (!agreementChecked) {
                    showToast("请先同意《示例平台服务协议》《隐私协议》")
                    return
                }
                if (!loggingIn) {
                    loggingIn = true
                    showLoadingProgressDialog()
                    platformType = 3
                    val plat = SinaWeibo()
                    plat.SSOSetting(false)
                    plat.removeAccount(true)
                    plat.platformActionListener = this
                    plat.authorize()
                }
            }
            R.id.iv_check -> {
                // Toggles the agreement flag and swaps the check icon to match; the login paths
                // read only the flag.
                if (agreementChecked) {
                    agreementChecked = false
                    iv_check.setImageResource(R.mipmap.ic_check_normal)
                } else {
                    agreementChecked = true
                    iv_check.setImageResource(R.mipmap.ic_check_selected)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Removing all pending messages stops ShareSDK results that arrive late from starting a login
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(accountRepository)
        EventBusUtils.unregister(this)
        handler.removeCallbacksAndMessages(null)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(objectAny: EventBusEvent<Any>) {
        // This activity posts the same event itself after a successful profile fetch, so receiving
        // it closes the login screen.
        if (objectAny.code == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            onBackPressed()
        }
    }

    /**
     * For request 1001, status 1 means the profile arrived: its "data" object is saved, the stored
     * login message is shown and the success event is posted. A body that is not valid JSON or has
     * no "data" ends in the catch, which clears the login state.
     */
    override fun onRequestSuccess(what: Int, result: String?, msg: String?, loadState: HttpResult.HttpResultLoadState, fromCache: String?) {
        val status = JsonUtil.getStatus(result)
        val message = JsonUtil.getMsg(result)
        when (what) {
            1001 -> {
                if (status == 1) {
                    try {
                        UserInfoHelper.saveUserInfo(this, JSONObject(result).getJSONObject("data"))
                        dissprogressDialog()
                        showToast(loginResult?.msg)
                        EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.LOGIN_SUCCESS_TO_RONG))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dissprogressDialog()
                        //获取失败
                        showToast("获取用户信息失败，请重新登录")
                        clearLoginState()
                    }
                } else {
                    dissprogressDialog()
                    showToast(message)
                    clearLoginState()
                }

            }
            else -> {
            }
        }
    }

    /**
     * The dialog is always dismissed. A failed 1001 request also clears the login state, because
     * the user was already saved before the profile was requested.
     */
    override fun onRequestFail(what: Int, httpResultStatus: HttpResult.HttpResultStatus?, loadState: HttpResult.HttpResultLoadState, msg: String) {
        dissprogressDialog()
        when (what) {
            1001 -> {
                //获取失败
                showToast("获取用户信息失败，请重新登录")
                clearLoginState()
            }
            else -> {
                showToast(msg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }


    companion object Launcher {

        /**
         * Starts the screen with a plain explicit Intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AppLoginActivity::class.java))
        }

    }
}
