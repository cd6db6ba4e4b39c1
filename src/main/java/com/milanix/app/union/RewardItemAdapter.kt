/*
 * Binds the fragment's prizeItems list to reward rows, each showing a rank title, an editable
 * prize amount and an action button. The adapter and the fragment share that same list. The click
 * handlers change fragment.prizeItems directly and then notify the adapter of the exact positions
 * that changed. The list holds at most 5 prizes.
 */
package com.milanix.app.union

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.milanix.app.union.TaskPublishFragment.PrizeItem
import com.milanix.app.union.util.EditTextUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class RewardItemAdapter(
    private val fragment: TaskPublishFragment,
    context: Context,
    layoutId: Int,
    data: MutableList<PrizeItem>
) : CommonAdapter<PrizeItem>(
    context,
    layoutId,
    data
) {
    override fun convert(holder: ViewHolder, item: PrizeItem?, position: Int) {
        if (item == null) return
        holder.setText(R.id.tvAwardName, item.getRankTitleOne())
        val prizeView = holder.getView<EditText>(R.id.etRewardMoney)
        prizeView.hint = item.getRankTitle() + "的金额"
        try {
            // The prize is a string: "200" is shown as 200, while an empty or non-integer value
            // such as "12.5" throws and leaves the field blank.
            prizeView.setText(item.prize.toInt().toString())
        } catch (e: NumberFormatException) {
            prizeView.setText("")
        }
        // Edited text is written back into item.prize through the focus watcher, so a later rebind
        // reads the latest amount.
        EditTextUtils.bindFocusWatcher(prizeView) {
            item.prize = it.toString()
        }

        val actionView = holder.getView<TextView>(R.id.tvAwardAdd)
        var drawableId = 0
        var actionText = ""
        when (item.action) {
            PrizeItem.PrizeAction.ADD -> {
                drawableId = R.drawable.ic_add
                actionText = "添加奖项"
                actionView.visibility = View.VISIBLE
            }
            PrizeItem.PrizeAction.DELETE -> {
                drawableId = R.drawable.ic_delete
                actionText = "删除"
                actionView.visibility = View.VISIBLE
            }
            PrizeItem.PrizeAction.NONE -> {
                drawableId = 0
                actionText = ""
                actionView.visibility = View.INVISIBLE
            }
        }
        actionView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
        actionView.text = actionText
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val activity = fragment.activity
                activity?.currentFocus?.clearFocus()
                val items = fragment.prizeItems
                when (item.action) {
                    PrizeItem.PrizeAction.ADD -> {
                        // The add button is refused once the list already holds 5 items.
                        if (items.size >= 5) {
                            fragment.showToast("奖项最多不超过5个")
                        } else {
                            // With 2 or more rows, the current last row loses its button, so only
                            // the newest row stays deletable.
                            if (items.size > 1) {
                                items[items.size - 1].action = PrizeItem.PrizeAction.NONE
                                notifyItemChanged(items.size - 1)
                            }
                            // Rank and action are read from the size before the add. From 1 item,
                            // the new row gets rank 2 and NONE. From 2 items, it gets rank 3 and
                            // DELETE.
                            items.add(
                                PrizeItem(
                                    items.size + 1, 1, "",
                                    if (items.size > 1) PrizeItem.PrizeAction.DELETE
                                    else PrizeItem.PrizeAction.NONE
                                )
                            )
                            notifyItemInserted(items.size - 1)
                        }
                    }
                    PrizeItem.PrizeAction.DELETE -> {
                        // When a row at index 3 or later is deleted and the row before it has no
                        // button, that row gets DELETE back, so the tail stays removable. The
                        // removal uses the position captured at bind time.
                        if (position >= 3 &&
                            items[position - 1].action == PrizeItem.PrizeAction.NONE) {
                            items[position - 1].action = PrizeItem.PrizeAction.DELETE
                            notifyItemChanged(position - 1)
                        }
                        items.removeAt(position)
                        notifyItemRemoved(position)
                    }
                    PrizeItem.PrizeAction.NONE -> Unit
                }
            }
        })
    }
}
