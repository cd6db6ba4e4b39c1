/*
 * Shows the given Payjg list in a full-width dialog anchored to the bottom of the screen. Each
 * entry is rendered by PayjgAdapter with item_paychannel in a vertical RecyclerView. The dialog
 * closes from the close icon or from a tap outside. No selection callback is wired here, so any
 * reaction to a chosen channel must come from the adapter.
 */
package com.milanix.weike.android.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.adapter.PayjgAdapter
import com.milanix.networklib.bean.Payjg
import com.milanix.weike.android.R
import com.flyco.dialog.widget.base.BaseDialog

/**
 * The caller's list is handed to the adapter directly, so it should not be changed while the
 * dialog is showing.
 */
class PayChannelDialog(context: Context, private val payChannels: ArrayList<Payjg>) :
    BaseDialog<PayChannelDialog>(context, true) {

    private lateinit var closeView: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PayjgAdapter

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(): View {
        widthScale(1.0f)
        val inflate = View.inflate(context, R.layout.dialog_pay_channels, null)
        // Full width plus bottom gravity makes the dialog sit along the lower edge of the screen.
        window?.setGravity(Gravity.BOTTOM)
        closeView = inflate.findViewById(R.id.iv_close)
        closeView.setOnClickListener {
            dismiss()
        }
        recyclerView = inflate.findViewById(R.id.recyclerview)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        adapter = PayjgAdapter(R.layout.item_paychannel, payChannels)
        recyclerView.adapter = adapter
        adapter.setList(payChannels)
        return inflate
    }

    override fun setUiBeforShow() {
        // This does the same as the listener set in onCreateView; whichever runs later replaces
        // the other.
        closeView.setOnClickListener {
            dismiss()
        }
    }

}
