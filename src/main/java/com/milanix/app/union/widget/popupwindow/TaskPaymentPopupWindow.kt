/*
 * Bottom popup with two tabs, gdje and ysje, an amount input, a two-column grid of Cashcove ranges
 * and a confirm button. onCreateContentView binds every lateinit view, and it must have run before
 * the init block does, because init reads those views and would otherwise throw
 * UninitializedPropertyAccessException. Callers fill the grid with setItems and register
 * setOnCashcoveSelected. Both of these work on the adapter's own datas list, which is the shared
 * state. A tapped range goes to the callback, while the confirm button only posts the typed text
 * as an event and dismisses.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.milanix.app.union.ListDividerDecoration
import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.Cashcove
import com.hjq.toast.ToastUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import razerdp.basepopup.BasePopupWindow

class TaskPaymentPopupWindow(context: Context) : BasePopupWindow(context){

    private lateinit var recyclerList: RecyclerView

    private lateinit var gdjeLayout: LinearLayout
    private lateinit var ysjeLayout: LinearLayout

    private lateinit var gdjeText: TextView
    private lateinit var ysjeText: TextView

    private lateinit var sureText: TextView

    /**
     * Only the active tab's indicator is VISIBLE. The other is INVISIBLE rather than GONE, so it
     * still takes its space and the tab row does not shift.
     */
    private lateinit var gdjeIndicator:View
    private lateinit var ysjeIndicator:View

    private lateinit var amountInput:EditText

    /**
     * Its datas list is the single list that setItems refills and that the item click listener
     * reads and marks.
     */
    private lateinit var adapter: CommonAdapter<Cashcove>

    init {
        setPopupGravity(Gravity.BOTTOM)
        recyclerList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        val items = mutableListOf<Cashcove>()

        // The list starts empty, so no rows appear until setItems is called.
        adapter = TaskPaymentAdapter(recyclerList, recyclerList.context, R.layout.pop_payment_item, items, this)
        recyclerList.adapter = adapter

        // Two separate decorations are added, one built with the horizontal orientation constant
        // and one with the vertical, both 1 dp wide in bg_color.
        var itemDecoration = ListDividerDecoration()
        itemDecoration.setOrientation(StaggeredGridLayoutManager.HORIZONTAL)
        itemDecoration.setDividerSize(dipToPx(1f).toInt())
        itemDecoration.setColor(ContextCompat.getColor(recyclerList.context, R.color.bg_color))
        recyclerList.addItemDecoration(itemDecoration)

        itemDecoration = ListDividerDecoration()
        itemDecoration.setOrientation(RecyclerView.VERTICAL)
        itemDecoration.setDividerSize(dipToPx(1f).toInt())
        itemDecoration.setColor(ContextCompat.getColor(recyclerList.context, R.color.bg_color))
        recyclerList.addItemDecoration(itemDecoration)

        // Each tab listener sets the grid, both indicators and both labels, so after any tap
        // exactly one tab looks active. The ysje listener below is the mirror image of this one.
        gdjeLayout.setOnClickListener(View.OnClickListener {
            recyclerList.visibility = View.GONE

            gdjeIndicator.visibility =View.VISIBLE
            ysjeIndicator.visibility =View.INVISIBLE

            gdjeText.isSelected = true
            ysjeText.isSelected = false
        })

        ysjeLayout.setOnClickListener(View.OnClickListener {
            recyclerList.visibility = View.VISIBLE

            gdjeIndicator.visibility =View.INVISIBLE
            ysjeIndicator.visibility =View.VISIBLE

            gdjeText.isSelected = false
            ysjeText.isSelected = true
        })
        // At start only the ysje label's selected state is set. The grid and indicator visibility
        // come from the layout until a tab is tapped.
        ysjeText.isSelected = true

        // Confirm checks only that the input is non-empty, whichever tab is active, and ignores
        // any checked range. It then posts event code 112001 with the raw text and closes the
        // popup. An empty input shows a toast and keeps the popup open.
        sureText.setOnClickListener(View.OnClickListener {
            if(amountInput.text.toString().isEmpty()){
                ToastUtils.show("请输入固定金额")
                return@OnClickListener
            }
            //发送事件
            EventBusUtils.sendEvent(EventBusEvent(112001, amountInput.text.toString()))
            dismiss()
        })
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {

        // Inflating with a null parent means the root's layout_ attributes are not applied from a
        // parent, which is why the InflateParams lint warning is suppressed.
        val root = LayoutInflater.from(context).inflate(R.layout.pop_task_payment_layout, null)
        recyclerList = root.findViewById(R.id.rvTaskPriceRangeList)

        gdjeLayout = root.findViewById(R.id.ll_gdje)
        ysjeLayout = root.findViewById(R.id.ll_ysje)

        gdjeText = root.findViewById(R.id.tvGdje)
        ysjeText = root.findViewById(R.id.tv_ysje)

        gdjeIndicator = root.findViewById(R.id.view1)
        ysjeIndicator = root.findViewById(R.id.view2)

        sureText = root.findViewById(R.id.tv_sure)

        amountInput = root.findViewById(R.id.et_jiner)

        return root
    }

    /**
     * Refills the adapter's existing list in place rather than handing it a new one, so the click
     * listener keeps indexing the same list. The checked state shown comes from the passed
     * Cashcove objects.
     */
    fun setItems(list: List<Cashcove>) {
        adapter.datas.clear()
        adapter.datas.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * A tap clears check on every item, sets it on the tapped one, redraws all rows, then passes
     * the item to onclick. For example, with three items and a tap on position 1, the checks
     * become 0, 1, 0.
     */
    fun setOnCashcoveSelected(onclick: (Cashcove)->Unit) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                adapter.datas.forEach {
                    it.check = 0
                }
                adapter.datas.get(position).check = 1
                adapter.notifyDataSetChanged()
                onclick.invoke(adapter.datas.get(position))
            }

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }
}
