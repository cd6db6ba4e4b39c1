/*
 * Runs a quick task-publishing screen. The user enters or picks a task kind and, when no access
 * token is stored, also a phone number and an SMS code, then submits it through TaskRepository.
 * initData loads the kind list that the arrow popup offers and sets loggedIn from the stored
 * token. initView wires the buttons and, when loggedIn is true, hides the code row and may lock in
 * the saved phone. Sending a code goes through CommonRepository and starts a reused countdown. A
 * successful submit may store returned login data in SharedManager, posts EventBus events and
 * shows a success panel.
 */
package com.milanix.app.union

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.milanix.app.union.pop.TaskKindPopup
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.repository.TaskRepository
import com.milanix.employer.android.widget.dlg.ChangePhoneDlg
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.cache.OtherManager
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.KeyBoardUtil
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.util.TimeCountManager
import com.milanix.epwk_lib.util.WKStringUtil
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FastTaskBean
import com.milanix.networklib.bean.TaskKindBean
import com.google.android.material.button.MaterialButton
import com.hjq.toast.ToastUtils

class QuickReleaseActivity : BaseAsyncActivity(), MyCountDownTimer.onCountDownTimerListener, TaskKindPopup.OnTaskKindSelectListener {
    private lateinit var drawableUp: Drawable
    private lateinit var drawableDown: Drawable
    private lateinit var popupWindow: TaskKindPopup
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Guards startCountdown so a timer that is still counting is not started again; set back to
     * false in both onFinish callbacks.
     */
    private var timerRunning = false

    /**
     * Empty unless an "id" extra was passed; sent as is with the quick task, so "" is what
     * submitTask sends for a plain launch.
     */
    private var taskId = ""
    /**
     * Filled from SharedManager for a verified logged-in user, otherwise read from et_phone in
     * sendVerifyCode and submitTask.
     */
    private var phone = ""
    /**
     * Decides whether submitTask asks for phone and code; set from the token in initData and
     * cleared when the user chooses to change the phone.
     */
    private var loggedIn = false
    private val otherManager by lazy { OtherManager.getInstance(this) }
    private val taskRepository by lazy { TaskRepository() }
    /**
     * Filled by the kind request in initData and handed to each new TaskKindPopup; it stays empty
     * if that request has not returned or failed.
     */
    private val taskKinds: MutableList<TaskKindBean> by lazy { ArrayList<TaskKindBean>() }
    private val commonRepository by lazy { CommonRepository() }
    private val changePhoneDlg by lazy { ChangePhoneDlg(this) }
    private val sharedManager by lazy { SharedManager.getInstance(this) }

    override fun onDismiss() {
        // Puts the arrow back to the down image that the iv_jt click swapped for the up one while
        // the popup was open.
        findViewById<ImageView>(R.id.iv_jt).setImageResource(R.mipmap.industy_third_down)
    }

    override fun onTick(time: Long) {
        // Integer division drops the remainder, so 59400 ms shows as 59.
        findViewById<TextView>(R.id.tv_sendCode).text = getString(R.string.count_second, (time / 1000).toString())
    }

    override fun onFinish() {
        findViewById<TextView>(R.id.tv_sendCode).text = getString(R.string.sendCode)
        findViewById<TextView>(R.id.tv_sendCode).setBackgroundResource(R.drawable.shape_timer_status)
        timerRunning = false
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context) {
            val intent = Intent(context, QuickReleaseActivity::class.java)
            context.startActivity(intent)
        }
    }



    override fun setContentView(): Int {
        return R.layout.activity_quick_release
    }

    override fun initView() {
        setTitleText("快捷发布")
        drawableUp =resources.getDrawable(R.mipmap.industy_third_down)
        drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        drawableDown =resources.getDrawable(R.mipmap.industy_third_down)
        drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        val title = intent.getStringExtra("type")
        var id = intent.getStringExtra("id")
        if (!TextUtils.isEmpty(id)) {
            taskId = id!!
        }
        // A passed "type" prefills the kind field, disables the change-phone link and hides the
        // switch to the full release flow.
        if (!TextUtils.isEmpty(title)) {
            findViewById<EditText>(R.id.tv_type).setText(title)
            findViewById<EditText>(R.id.tv_type).setSelection(title!!.length - 1)
            findViewById<TextView>(R.id.tv_alterPhone).isEnabled = false
            findViewById<MaterialButton>(R.id.mb_qh).visibility = View.GONE
        }
        //判断是否登录 已登录后隐藏验证码输入框并锁定手机号
        if (loggedIn) {
            findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.GONE
            // The phone is locked only when the mobile is marked authenticated (value 1) and a
            // saved number exists; the field shows the masked form while phone keeps the real
            // number for submitTask.
            if(sharedManager.get_Auth_mobile() == 1&&!TextUtils.isEmpty(sharedManager.get_phone())){
                phone = sharedManager.get_phone()
                findViewById<EditText>(R.id.et_phone).setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()))
                findViewById<EditText>(R.id.et_phone).isFocusable = false
                findViewById<EditText>(R.id.et_phone).isFocusableInTouchMode = false
            }

        } else {
            findViewById<TextView>(R.id.tv_alterPhone).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_jt).setOnClickListener {
            //点击时隐藏软键盘
            DeviceUtil.closeKeyBoard(this)
            findViewById<ImageView>(R.id.iv_jt).setImageResource(R.mipmap.industy_third_up)
            // A fresh popup is built on each click over the shared taskKinds list; its show is
            // posted 400 ms after the keyboard close call.
            popupWindow = TaskKindPopup(this, taskKinds)
            popupWindow.setListener(this)
            findViewById<ImageView>(R.id.iv_jt).postDelayed(Runnable {
                popupWindow.show(findViewById<LinearLayout>(R.id.ll_wxy))
            }, 400)
        }
        findViewById<TextView>(R.id.tv_alterPhone).setOnClickListener {
            findViewById<EditText>(R.id.et_phone).setText("")
            findViewById<EditText>(R.id.et_phone).isFocusable = true
            findViewById<EditText>(R.id.et_phone).isFocusableInTouchMode = true
            findViewById<TextView>(R.id.tv_alterPhone).visibility = View.GONE
            // Clearing loggedIn makes submitTask require and send a typed phone and code, even
            // though the stored token is left as it is.
            loggedIn = false
            findViewById<LinearLayout>(R.id.ll_yzm).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_sendCode).setOnClickListener {
            //点击时隐藏软键盘
            KeyBoardUtil.closeKeyBoard(this)
            sendVerifyCode()
        }
        findViewById<MaterialButton>(R.id.mb_tj).setOnClickListener {
            submitTask()
        }
        findViewById<MaterialButton>(R.id.mb_qh).setOnClickListener {
            ReleaseTaskFirstActivity.launch(this, getString(R.string.task_release))
            // Leaves this screen for the full release flow, so back navigation does not return
            // here.
            finish()
        }
        //发布规则
        findViewById<TextView>(R.id.tvPublishRule).setOnClickListener {
            RuleActivity.newInstance(this, "任务发布协议", "release")
        }
        //赏金支付规则
        findViewById<TextView>(R.id.tvRewardRule).setOnClickListener {
            RuleActivity.newInstance(this, "赏金支付规则", "sj")
        }
        //成功弹窗去我的任务
        findViewById<MaterialButton>(R.id.mb_hint).setOnClickListener {
            // This listener is replaced by the one set in handleSubmitResult after a successful
            // submit, since a view keeps a single click listener.
            otherManager.setQuick_releasetask_json("")
            MyTaskActivity.launch(this,0)
            finish()
        }
        //成功弹窗去我的任务
        findViewById<TextView>(R.id.tv_hint1).setOnClickListener {
            MyTaskActivity.launch(this,0)
            finish()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(taskRepository)
        lifecycle.addObserver(commonRepository)
        TimeCountManager.getInstance(this)
        // Only a non-empty stored access token counts as logged in.
        loggedIn = hasUserToken()
        showLoadingProgressDialog()
        taskRepository.getTaskKinds({
            dissprogressDialog()
            // Clearing first makes a repeated load replace the list rather than append duplicates.
            taskKinds.clear()
            taskKinds.addAll(it!!.data)
        }, {
            dissprogressDialog()
            ToastUtils.show(it?.errorMessage)
        })
    }

    private fun hasUserToken(): Boolean {
        return !TextUtils.isEmpty(sharedManager.user_Access_Token)
    }

    private fun sendVerifyCode() {
        hasUserToken()
        phone = findViewById<EditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
            return
        }
        showLoadingProgressDialog()
        commonRepository.getVerifyCode(
            "verify_mobile_send",
            phone,
            "",
            "", { result ->
                dissprogressDialog()
                showToast(result.msg)
                // The countdown starts only when the server reports success; 60*1000L gives a
                // 60000 ms run.
                if (result.status) startCountdown(60*1000L) }, { exception ->
                dissprogressDialog()
                showToast(exception.errorMessage)
            }
        )
    }

    private fun startCountdown(millis: Long) {
        // The timer is built once, with the duration of the first call; later calls reuse it
        // whatever millis they pass.
        if (countDownTimer == null) {
            countDownTimer = MyCountDownTimer(millis,1000,object :MyCountDownTimer.onCountDownTimerListener{
                override fun onFinish() {
                    timerRunning = false
                    findViewById<TextView>(R.id.tv_sendCode).text="获取验证码"
                    findViewById<TextView>(R.id.tv_sendCode).isSelected = false
                }

                override fun onTick(time: Long) {
                    // With 45000 ms left this shows "45s"; selected state marks the button while
                    // counting.
                    findViewById<TextView>(R.id.tv_sendCode).text = (time / 1000).toString()+"s"
                    findViewById<TextView>(R.id.tv_sendCode).isSelected = true

                }

            })
        }
        // A second tap while counting does nothing, because timerRunning is still true.
        if (!timerRunning) {
            timerRunning = true
            countDownTimer!!.start()
        }
    }

    private fun submitTask() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.tv_type).text)) {
            ToastUtils.show("输入或选择需要类型")
            return
        }

        var code = ""
        // When loggedIn, code stays "" and phone keeps whatever it already holds, which is "" if
        // initView did not lock in a saved number.
        if(!loggedIn){
        phone = findViewById<EditText>(R.id.et_phone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("请输入手机号码")
                return
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text)) {
                ToastUtils.show("请输入验证码")
                return
            }
            code = findViewById<EditText>(R.id.et_code).text.toString()
        }


        showLoadingProgressDialog()
        taskRepository.submitFastTask(
            taskId,
            phone,
            code,
            "",
            "",
            findViewById<EditText>(R.id.tv_type).text.toString(),
            { result ->
                dissprogressDialog()
                // Only a true status reaches handleSubmitResult; any other response just shows the
                // server message.
                if (result!!.status) {
                    handleSubmitResult(result)
                } else {
                    showToast(result.msg)
                }

            }, { exception ->
                dissprogressDialog()
                showToast(exception?.errorMessage)
            }
        )
    }

    private fun handleSubmitResult(response: BaseBean<FastTaskBean>) {
        dissprogressDialog()
        if (response.status) {
            // Login data in the response is saved as the new session, so the token check in the
            // success button below can then route to MyTaskActivity.
            response.data.loginInfo?.let {
                sharedManager.user_Access_Token = it.accessToken
                sharedManager.rong_Token = it.imToken
                sharedManager.user_Id = it.uid
                sharedManager.user_Account = it.userName
                EventBusUtils.sendEvent(EventBusEvent<Any>(16))
            }
            // PUBLISH_QUICK_TASK_SUCCESS is sent on every successful submission, with or without login data.
            EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.PUBLISH_QUICK_TASK_SUCCESS))
            // Shows the success panel; its button now clears the saved quick-task JSON and opens
            // MyTaskActivity when a token exists, else HomeActivity, finishing this screen either
            // way.
            findViewById<ConstraintLayout>(R.id.cl_pub_success).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.mb_hint).setOnClickListener {
                otherManager.setQuick_releasetask_json("")
                if(!TextUtils.isEmpty(sharedManager.user_Access_Token)) {
                    MyTaskActivity.launch(this,0)
                    finish()
                }else {
                    val intent = Intent(this,HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }

        } else {
            WKToast.show(this, response.msg)
        }
    }

    override fun singleLogin() {
    }

    override fun onRequestSuccess(
        requestCode: Int,
        data: String,
        msg: String,
        status: HttpResult.HttpResultLoadState,
        allmsg: String
    ) {

    }

    override fun onRequestFail(
        requestCode: Int,
        message: HttpResult.HttpResultStatus,
        errorCode: HttpResult.HttpResultLoadState,
        errorMsg: String
    ) {
    }

    /**
     * Fills the kind field with the chosen popup entry; the user can still edit it before
     * submitting.
     */
    override fun onKindSelected(item: String) {
        findViewById<EditText>(R.id.tv_type).setText(item)
    }

    override fun onDestroy() {
        // Cancelling before teardown stops further ticks from writing to the views of a destroyed
        // activity.
        countDownTimer?.cancel()
        super.onDestroy()
        // Removes the repository observers that initData added.
        lifecycle.removeObserver(taskRepository)
        lifecycle.removeObserver(commonRepository)
    }

}
