/*
 * Collects a six-character SMS code and an image code, and runs a countdown on the send button.
 * The send button passes the image code text to an ImageCodeListener. Confirm passes the SMS code
 * to a CodeConfirmListener without closing the dialog. startCountDown must run only after the view
 * exists, since its callbacks touch codeButton.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.app.union.R
import com.milanix.app.union.widget.ClearEditText
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.widget.WKToast
import com.flyco.dialog.widget.base.BaseDialog

class SmsCodeDialog(context: Context) : BaseDialog<SmsCodeDialog>(context, true) {
    private var confirmListener: CodeConfirmListener? = null
    private var imageCodeListener: ImageCodeListener? = null
    private lateinit var closeView: ImageView
    private lateinit var codeEdit: ClearEditText
    private lateinit var imageCodeView: ImageView
    private lateinit var imageCodeEdit: ClearEditText
    private lateinit var codeButton: TextView
    private lateinit var confirmView: TextView
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * Set when a countdown starts and cleared in onFinish, so a second start during a run is
     * ignored.
     */
    private var running = false
    private val splashManager by lazy {
        SplashManager.getInstance(context)
    }

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(): View? {
        widthScale(0.8f)
        val view = View.inflate(context, R.layout.dialog_message_code, null)
        closeView = view.findViewById(R.id.iv_close)
        codeEdit = view.findViewById(R.id.cet_code)
        val imageCodeLayout = view.findViewById<LinearLayout>(R.id.ll_code)
        imageCodeView = view.findViewById(R.id.iv_code)
        imageCodeEdit = view.findViewById(R.id.cet_graphics_code)
        imageCodeView.setOnClickListener {
            refreshUuid()
        }
        codeButton = view.findViewById(R.id.tv_code)
        confirmView = view.findViewById(R.id.tv_comfirm)
        return view
    }

    private fun refreshUuid() {
        DeviceUtil.getUUID()
    }

    override fun setUiBeforShow() {
        closeView.setOnClickListener { dismiss() }
        // A valid code reaches the listener, but the dialog stays open; only the close icon or
        // cancel dismisses it.
        confirmView.setOnClickListener {
            val code = codeEdit.text.toString()
            if (TextUtils.isEmpty(code)) {
                WKToast.show(context, "请输入手机验证码")
                return@setOnClickListener
            }
            // Only the length is checked, so "12345" is rejected while any six characters, such as
            // "abc123", pass.
            if (code.length != 6) {
                WKToast.show(context, "请输入6位数的验证码")
                return@setOnClickListener
            }
            if (confirmListener != null) {
                confirmListener!!.onConfirm(code)
            }
        }
        // The send button itself starts no countdown; the caller calls startCountDown, for example
        // after its request succeeds.
        codeButton.setOnClickListener {
            if (imageCodeListener != null) {
                imageCodeListener!!.onSend(imageCodeEdit.text.toString())
            }
        }
    }

    fun setConfirmListener(listener: CodeConfirmListener): SmsCodeDialog {
        confirmListener = listener
        return this
    }

    fun setImageCodeListener(listener: ImageCodeListener): SmsCodeDialog {
        imageCodeListener = listener
        return this
    }

    fun startCountDown(ms: Long) {
        // The timer is built once with the first ms value. Later calls reuse it, so a different ms
        // has no effect.
        if (countDownTimer == null) {
            countDownTimer = MyCountDownTimer(ms, 1000L, object : MyCountDownTimer.onCountDownTimerListener {
                override fun onFinish() {
                    running = false
                    codeButton.text = "获取验证码"
                    codeButton.isEnabled = true
                    codeButton.setBackgroundResource(R.drawable.ver_get_button_bg)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the remainder: 118500 ms left shows "118秒". The
                    // button stays disabled and grey until onFinish re-enables it.
                    codeButton.text = (millisUntilFinished / 1000).toString() + "秒"
                    codeButton.isEnabled = false
                    codeButton.setBackgroundResource(R.drawable.ver_get_button_gray_bg)
                }
            })
        }
        if (!running) {
            running = true
            countDownTimer?.start()
        }
    }

    fun startDefaultCountDown(): SmsCodeDialog {
        // 119 seconds, ticking once per second.
        startCountDown(119 * 1000L)
        return this
    }

    interface CodeConfirmListener {
        fun onConfirm(code: String?)
    }


    interface ImageCodeListener {
        fun onSend(code: String?)
    }
}
