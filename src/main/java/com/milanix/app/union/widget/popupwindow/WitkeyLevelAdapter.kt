/*
 * Binds each PopupItem to one row of the level list by writing its text and choosing the left icon
 * from its selected flag. The adapter keeps no state of its own, so changing selected only shows
 * after the row is rebound.
 */
package com.milanix.app.union.widget.popupwindow

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.epwk_lib.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class WitkeyLevelAdapter(
    view: RecyclerView,
    context: Context,
    layoutId: Int,
    list: List<PopupItem>,
    window: WitkeyLevelPopupWindow
) :
    CommonAdapter<PopupItem>(context, layoutId, list) {

    override fun convert(holder: ViewHolder?, item: PopupItem?, position: Int) {

        // A null holder is skipped, but a null item still binds, with null text and the unchecked
        // icon.
        holder ?: return

        holder.setText(R.id.text_witkey_level, item?.text)
        // Only the left drawable is set. A null item, or selected false, shows the unchecked
        // icon.
        holder.getView<TextView>(R.id.text_witkey_level).setCompoundDrawablesWithIntrinsicBounds(if(item?.selected==true) R.drawable.ic_checked_red else R.drawable.ic_unchecked,0,0,0)

    }
}
