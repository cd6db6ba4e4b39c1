/*
 * Asks the user for a phone verification code in a dialog 80% of screen width, showing the phone
 * number as returned by WKStringUtil.encryptPhoneNum. onCreateView inflates and binds the views,
 * and then setUiBeforShow attaches the click handlers. Two listeners registered through chainable
 * setters receive the results. The code button hands over the graphics-code text, and the confirm
 * button hands over a code only after it passes the length checks. A resend countdown keeps the
 * code button disabled and shows the seconds left until the timer finishes.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.milanix.app.union.R
import com.milanix.app.union.widget.ClearEditText
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.util.WKStringUtil
import com.milanix.epwk_lib.widget.WKToast
import com.flyco.dialog.widget.base.BaseDialog

class VerifyCodeDialog(context: Context, phone: String) :
    BaseDialog<VerifyCodeDialog>(context, true) {
    private lateinit var confirmButton: TextView
    private var phone = ""
    private lateinit var closeIcon: ImageView
    private var confirmListener: VerifyConfirmListener? = null
    private var codeListener: CodeRequestListener? = null
    private lateinit var codeEdit: EditText
    private lateinit var graphicsCodeEdit: ClearEditText
    private lateinit var graphicsCodeImage: ImageView
    private lateinit var codeText: TextView
    private lateinit var phoneText: TextView



    init {
        // The back key can close this dialog, but a touch outside it cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        this.phone = phone
    }

    private val splashManagerLazy by lazy {
        SplashManager.getInstance(context)
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_verify, null)
        closeIcon = inflate.findViewById(R.id.iv_close)
        codeEdit = inflate.findViewById(R.id.cet_code)
        val codeLayout: LinearLayout = inflate.findViewById(R.id.ll_code)
        graphicsCodeImage = inflate.findViewById(R.id.iv_code)
        graphicsCodeEdit = inflate.findViewById(R.id.cet_graphics_code)
        phoneText = inflate.findViewById(R.id.tv_phone)
        phoneText.setText(WKStringUtil.encryptPhoneNum(phone))
        graphicsCodeImage.setOnClickListener { fetchUuid() }
        codeText = inflate.findViewById(R.id.tv_code)
        confirmButton = inflate.findViewById(R.id.tv_comfirm)
        return inflate
    }

    override fun setUiBeforShow() {
        closeIcon.setOnClickListener { dismiss() }
        // An empty code and any code whose length is not exactly 6 each show a toast and stop, so
        // "12345" never reaches the listener. The dialog stays open after a valid code is passed
        // on.
        confirmButton.setOnClickListener {
            val code = codeEdit.getText().toString()
            if (TextUtils.isEmpty(code)) {
                WKToast.show(context, "请输入手机验证码")
                return@setOnClickListener
            }
            if (code.length != 6) {
                WKToast.show(context, "请输入6位数的验证码")
                return@setOnClickListener
            }
            confirmListener?.onConfirm(code)
        }
        codeText.setOnClickListener {
            // The graphics-code text is forwarded without any check and may be empty.
            codeListener?.onGetCode(graphicsCodeEdit.getText().toString())
        }
    }

    fun setConfirmListener(listener: VerifyConfirmListener): VerifyCodeDialog {
        this.confirmListener = listener
        return this
    }

    fun setCodeListener(listener: CodeRequestListener): VerifyCodeDialog {
        this.codeListener = listener
        return this
    }

    /**
     * Created on the first startCountDown call and then reused, so a later call with a different
     * timeInterval still runs with the first duration.
     */
    private var countDownTimer: MyCountDownTimer? = null
    /**
     * True while a countdown runs; it blocks a second start until onFinish clears it.
     */
    private var counting: Boolean = false
    /**
     * Ticks write to codeText, so the view must already be created through onCreateView before the
     * timer ticks.
     */
    fun startCountDown(timeInterval: Long) {
        if (countDownTimer == null) {
            countDownTimer = MyCountDownTimer(
                timeInterval,
                1000,
                object : MyCountDownTimer.onCountDownTimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division drops the remainder, so a tick reporting 118400 ms left
                        // shows 118 seconds.
                        val second = millisUntilFinished / 1000
                        codeText.setText("${second}秒")
                        codeText.setEnabled(false)
                        codeText.setBackgroundResource(R.drawable.shape_gray_del_bt)
                    }

                    // Clearing counting here is the only thing that lets a later startCountDown
                    // restart the timer.
                    override fun onFinish() {
                        counting = false
                        codeText.setText("获取验证码")
                        codeText.setEnabled(true)
                        codeText.setBackgroundResource(R.drawable.shape_dodger_del_bt)
                    }
                })
        }
        if (!counting) {
            // This branch runs only when counting is false, so the flip always sets it to true.
            counting = !counting
            countDownTimer?.start()
        }
    }

    fun startDefaultCountDown(): VerifyCodeDialog {
        // 119000 ms gives a countdown of about two minutes, with one tick per 1000 ms.
        startCountDown(119000)
        return this
    }

    private fun fetchUuid() {
        DeviceUtil.getUUID()
    }

}
