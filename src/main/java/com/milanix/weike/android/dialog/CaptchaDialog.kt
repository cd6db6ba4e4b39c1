/*
 * Shows an image captcha fetched from CommonRepository and passes the typed code to a
 * CaptchaListener. A new image is requested when the view is created and on each tap of the image.
 * Each request uses a fresh UUID, and requestId records the UUID of the last image that loaded
 * successfully, so the listener gets a code paired with the request it answers. Confirming only
 * checks the length and calls the listener. The dialog does not dismiss itself on confirm, so the
 * listener decides when it closes.
 */
package com.milanix.weike.android.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.widget.ClearEditText
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

class CaptchaDialog(context: Context, private val repository: CommonRepository) :
    BaseDialog<CaptchaDialog>(context, true) {
    private lateinit var ivClose: ImageView
    private lateinit var captchaInput: ClearEditText
    private lateinit var confirmView: TextView
    private lateinit var captchaImage: ImageView
    private var listener: CaptchaListener? = null
    /**
     * This is replaced only when a fetch succeeds. A failed reload keeps the previous image and
     * its id together.
     */
    private var requestId = ""
    private val splashManager: SplashManager by lazy {
        SplashManager.getInstance(context)
    }

    init {
        setCancelable(true)
        // Tapping outside does not close the dialog; back or the close icon does.
        setCanceledOnTouchOutside(false)
    }

    fun setListener(listener: CaptchaListener): CaptchaDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_sendtongdian, null)
        ivClose = inflate.findViewById(R.id.iv_close)
        val ll_code = inflate.findViewById<LinearLayout>(R.id.ll_code)
        captchaImage = inflate.findViewById(R.id.iv_code)
        captchaInput = inflate.findViewById(R.id.cet_graphics_code)
        captchaImage.setOnClickListener {
            loadCaptcha()
        }
        loadCaptcha()
        confirmView = inflate.findViewById(R.id.tv_comfirm)
        return inflate
    }

    override fun setUiBeforShow() {
        ivClose.setOnClickListener {
            dismiss()
        }
        confirmView.setOnClickListener {
            val code = captchaInput.text.toString()
            //validate captcha length
            if (code.length != 4) {
                WKToast.show(context, "请输入4位数的验证码")
                return@setOnClickListener
            }
            // With no listener set, the tap does nothing and the dialog stays open.
            listener?.onCaptchaEntered(code, requestId)

        }
    }

    private fun loadCaptcha() {
        // A new UUID is made per load, so tapping the image asks for a fresh captcha rather than
        // reloading the old one.
        val uuidTemp = DeviceUtil.getUUID()
        repository.fetchCaptcha("common_channel", uuidTemp, onSuccess = {
            if (it.status && it.data != null) {
                requestId = uuidTemp
                // The response carries the image as Base64. It is decoded to bytes, then to a
                // Bitmap.
                val decode = Base64.decode(it.data!!.base64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                captchaImage.setImageBitmap(bitmap)
            }
        }, onError = {
            ToastUtils.show(it.getErrorMessage())
        })
    }

    interface CaptchaListener {
        fun onCaptchaEntered(code: String, requestId: String)
    }
}
