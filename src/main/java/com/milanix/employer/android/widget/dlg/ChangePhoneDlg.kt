/*
 * Dialog for entering a phone number and a six-digit verification code, with a button that
 * requests a code and then shows a countdown. onCreateView inflates the layout and binds the
 * views. setUiBeforShow then wires the click handlers, so it relies on those views already being
 * set. Both buttons check the phone number before calling the listener the caller set.
 * startCountDown, which the caller invokes, disables the code button until the timer ends.
 */
package com.milanix.employer.android.widget.dlg

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.qrcode.TextUtil
import com.milanix.epwk_lib.util.MyCountDownTimer
import com.milanix.epwk_lib.widget.WKToast
import com.flyco.dialog.widget.base.BaseDialog

class ChangePhoneDlg(context: Context) : BaseDialog<ChangePhoneDlg>(context) {

    private var getCodeListener: OnGetCodeListener? = null
    private var confirmListener: OnConfirmListener? = null

    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var btnGetCode: Button
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    /**
     * True while the timer runs. It stops startCountDown from restarting the timer and is cleared
     * only in onFinish.
     */
    private var counting = false
    private var countDownTimer: MyCountDownTimer? = null

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    fun setConfirmListener(listener: OnConfirmListener) {
        this.confirmListener = listener
    }

    fun setGetCodeListener(listener: OnGetCodeListener) {
        this.getCodeListener = listener
    }

    /**
     * The timer is built on the first call with a one-second tick and reused after that, so the
     * duration given on later calls is not applied.
     */
    fun startCountDown(countDownTime: Long) {
        if (countDownTimer == null) {
            countDownTimer =
                MyCountDownTimer(countDownTime, 1000, object :
                    MyCountDownTimer.onCountDownTimerListener {
                    override fun onFinish() {
                        counting = false
                        btnGetCode.text = "获取验证码"
                        btnGetCode.isEnabled = true
                        btnGetCode.setBackgroundResource(R.drawable.login_bt_bg)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division truncates. Example: a tick with 59500 ms left gives t =
                        // 59, shown as 59 followed by the seconds suffix.
                        val t = millisUntilFinished / 1000
                        btnGetCode.text = "$t" + "秒"
                        btnGetCode.isEnabled = false
                        btnGetCode.setBackgroundResource(R.drawable.config_btn_bg)
                    }
                })
        }
        // A call while counting is ignored, so repeated taps cannot start the timer twice.
        if (!counting) {
            counting = !counting
            countDownTimer!!.start()
        }
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val rootView = View.inflate(getContext(), R.layout.custom_dialog_change_phone, null)
        etPhone = rootView.findViewById(R.id.et_dlg_change_phone_num)
        etCode = rootView.findViewById(R.id.et_dlg_change_phone_code)
        btnGetCode = rootView.findViewById(R.id.btn_dlg_change_phone_get_code)
        tvCancel = rootView.findViewById(R.id.tv_dlg_change_phone_cancel)
        tvConfirm = rootView.findViewById(R.id.tv_dlg_change_phone_confirm)

        return rootView
    }

    override fun setUiBeforShow() {
        tvConfirm.setOnClickListener {
            val phone = etPhone.text.toString()
            // Only the length is checked: it must be exactly 11 characters, with no digit check
            // here. An empty field also fails.
            if (TextUtil.isEmpty(phone) || phone.length != 11) {
                WKToast.show(context, "请输入11位数的手机号")
                return@setOnClickListener
            }
            val code = etCode.text.toString()
            if (TextUtil.isEmpty(code) || code.length != 6) {
                WKToast.show(context, "请输入6位数的验证码")
                return@setOnClickListener
            }
            // This handler never dismisses the dialog, and with no listener set a valid confirm
            // does nothing.
            if (confirmListener != null) {
                confirmListener!!.onConfirm(phone, code)
            }

        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        btnGetCode.setOnClickListener {
            // With no listener set, the tap is ignored and even the phone check is skipped.
            if (getCodeListener != null) {
                val phone = etPhone.text.toString()
                if (TextUtil.isEmpty(phone) || phone.length != 11) {
                    WKToast.show(context, "请输入11位数的手机号")
                    return@setOnClickListener
                }
                getCodeListener!!.onGetCode(etPhone.text.toString())
            }

        }
    }

    interface OnGetCodeListener {
        fun onGetCode(phone: String)
    }

    /**
     * Receives the phone and code only after both pass their length checks.
     */
    interface OnConfirmListener {
        /**
         * @phone 手机号
         * @code 验证码
         */
        fun onConfirm(phone: String, code: String)
    }
}
