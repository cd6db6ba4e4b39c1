/*
 * Binds each Cashcove to a row that has a radio icon and a label. A check value of exactly 1 marks
 * the label selected and shows the checked icon. Any other value, or a null item, shows the
 * unchecked one. The label shows dis_desc, or cove_desc when dis_desc is missing.
 */
package com.milanix.app.union.widget.popupwindow

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.epwk_lib.R
import com.milanix.networklib.bean.Cashcove
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskPaymentAdapter(
    view: RecyclerView,
    context: Context,
    layoutId: Int,
    list: List<Cashcove>,
    window: TaskPaymentPopupWindow
) :
    CommonAdapter<Cashcove>(context, layoutId, list) {

    override fun convert(holder: ViewHolder?, item: Cashcove?, position: Int) {

        // A null holder is skipped, but a null item still binds and falls through to the unchecked
        // branch.
        holder ?: return

        val contentView:TextView = holder.getView(R.id.tvTaskPriceRange)

        if(item?.check == 1) {
            contentView.isSelected = true
            holder.setImageResource(R.id.pop_check, R.drawable.ic_radio_button_checked)
        }else{
            contentView.isSelected = false
            holder.setImageResource(R.id.pop_check, R.drawable.ic_radio_button_unchecked)
        }

        // TextUtils.isEmpty is true for both null and "", so an item with a blank dis_desc shows
        // cove_desc, and a null item sets the label text to null.
        if(TextUtils.isEmpty(item?.dis_desc))
            holder.setText(R.id.tvTaskPriceRange, item?.cove_desc)
        else
            holder.setText(R.id.tvTaskPriceRange, item?.dis_desc)
    }
}
