/*
 * Asks for one line of text. The title and hint read as a phone number when inputType is 1 and as
 * an email address otherwise. Confirm refuses empty input with a toast and keeps the dialog open;
 * otherwise it dismisses the dialog and passes the typed text to an optional listener. Cancel only
 * dismisses.
 */
package com.norreza.weike.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils
import io.rong.imkit.R

class InputDialog(context: Context,private var inputType:Int) :BaseDialog<InputDialog>(context,true){

    private lateinit var cancelView:TextView
    private lateinit var confirmView:TextView
    private lateinit var titleView:TextView
    private lateinit var editText:EditText


    init {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
    /**
     * This listener is optional; without it, a valid confirm just closes the dialog.
     */
    private  var listener: OnInputListener? = null

    /**
     * editText is assigned in onCreateView, so this must run after it or the lateinit access
     * throws.
     */
    fun setText(text:String):InputDialog{
        editText.setText(text)
        return this
    }

    fun setListener(listener: OnInputListener):InputDialog{
        this.listener=listener
        return this
    }


    override fun onCreateView(): View {
        widthScale(0.8f)
        val inflate = View.inflate(context, R.layout.dialog_input, null)
        editText=inflate.findViewById(R.id.et)
        titleView=inflate.findViewById(R.id.tv_title)
        cancelView=inflate.findViewById(R.id.tv_qx)
        confirmView=inflate.findViewById(R.id.tv_qd)
        //1:手机号码,其他:电子邮箱
        if (inputType==1){
            titleView.text="手机号码"
            editText.hint="请输入手机号码"
        }else{
            titleView.text="电子邮箱"
            editText.hint="请输入电子邮箱"
        }
        cancelView.setOnClickListener {
            dismiss()
        }
        confirmView.setOnClickListener {
            // TextUtils.isEmpty only checks for zero length, so input made only of spaces counts
            // as filled and is accepted.
            if (TextUtils.isEmpty(editText.text.toString())){
                ToastUtils.show("请先输入")
                return@setOnClickListener
            }
            dismiss()
            listener?.onConfirm(editText.text.toString())
        }
        return inflate
    }

    override fun setUiBeforShow() {
    }

    interface OnInputListener{
        fun onConfirm(result: String)
    }
}
