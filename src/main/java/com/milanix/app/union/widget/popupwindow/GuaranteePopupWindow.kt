/*
 * Shows a bottom popup with three fixed guarantee options, which the user can check one at a time
 * or all at once with a select-all toggle. onCreateContentView fills the view fields, and the init
 * block then wires the list and its listeners. Every later call reads or flips the checked flags
 * in the shared items list and then notifies the adapter. selectByCodes preloads checks from
 * option codes, getSelectedItems returns the checked subset, and setOnConfirmListener hands the
 * whole list to the caller when confirm is tapped.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.ListDividerDecoration
import com.milanix.epwk_lib.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import razerdp.basepopup.BasePopupWindow

/**
 * 保证多选弹出框
 */
class GuaranteePopupWindow(context: Context) : BasePopupWindow(context) {

    /**
     * These are assigned in onCreateContentView, and the init block reads them, so they must be
     * set before it runs or the lateinit access throws.
     */
    private lateinit var tvSelectAll: TextView
    private lateinit var rvPopupList: RecyclerView
    private lateinit var tvConfirm: TextView

    /**
     * The adapter is given this same list instance, so changing checked and then notifying
     * redraws the rows. Adapter positions index straight into it.
     */
    private val items: MutableList<PriceOption> by lazy {
        ArrayList<PriceOption>().apply {
            add(PriceOption(false, "is_carry_out", "保证完成", "完"))
            add(PriceOption(false, "is_aftermarket", "保证售后", "售"))
            add(PriceOption(false, "is_original", "保证原创", "原"))
        }
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
        initRecyclerView()
        // Select-all flips its own selected state and copies that one value to every option, so a
        // tap after a single manual check still sets all three rows the same way.
        tvSelectAll.setOnClickListener {
            tvSelectAll.isSelected = !tvSelectAll.isSelected
            //全选按钮状态选择
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                if (tvSelectAll.isSelected)
                    R.mipmap.ic_xzxm_xz
                else R.mipmap.ic_xzxm_mr, 0, 0, 0
            )
            items.forEach {
                it.checked = tvSelectAll.isSelected
            }
            adapter.notifyDataSetChanged()
        }

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Only the tapped option toggles: position comes from the adapter and indexes
                // items directly, and notifyItemChanged redraws just that row.
                items[position].checked = !items[position].checked
                adapter.notifyItemChanged(position)
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }
        })
    }

    /**
     * Assigned in initRecyclerView, which the init block calls before either listener can use it.
     */
    private lateinit var adapter: CommonAdapter<PriceOption>

    private fun initRecyclerView() {
        rvPopupList.layoutManager = LinearLayoutManager(rvPopupList.context, RecyclerView.VERTICAL, false)
        adapter = ItemAdapter(rvPopupList, rvPopupList.context, R.layout.guarantee_popup_item, items, this)
        rvPopupList.adapter = adapter
        //分隔线
        val divider = ListDividerDecoration().apply {
            setOrientation(DividerItemDecoration.VERTICAL)
            // The divider is one dp thick, converted to pixels and truncated to an Int.
            setDividerSize(dipToPx(1f).toInt())
            setColor(ContextCompat.getColor(rvPopupList.context, R.color.bg_color))
        }
        rvPopupList.addItemDecoration(divider)
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {
        // Inflated with a null parent, so no parent supplies layout params for the root, and the
        // white background is set here in code.
        val root = LayoutInflater.from(context).inflate(R.layout.guarantee_popup, null).apply {
            setBackgroundColor(Color.WHITE)
        }
        rvPopupList = root.findViewById(R.id.tvPopupGuarantee)
        tvSelectAll = root.findViewById(R.id.tvPopupGuaranteeSelectAll)
        tvConfirm = root.findViewById(R.id.tvPopupGuaranteeConfirm)
        return root
    }


    fun getSelectedItems(): List<PriceOption> {
        return this.items.filter { it.checked }
    }

    fun setOnConfirmListener(onSelected: (List<PriceOption>) -> Unit) {
        tvConfirm.setOnClickListener {
            // This passes every option, checked or not, so the receiver has to read checked
            // itself.
            onSelected(items)
        }
    }

    /**
     * Matching options are only ever set to checked; options whose code is absent keep whatever
     * state they had, and codes that match no option are ignored. For example, codes
     * ["is_original"] turns on only the third row.
     */
    fun selectByCodes(codes: List<String>) {
        this.items.forEach { option ->
            for (code in codes) {
                if (option.code == code) {
                    option.checked = true
                    break
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    class ItemAdapter(
        view: RecyclerView,
        context: Context,
        layoutId: Int,
        list: List<PriceOption>,
        private val window: GuaranteePopupWindow
    ) : CommonAdapter<PriceOption>(context, layoutId, list) {

        /**
         * Draws the title and picks the checked or unchecked icon from checked; a null option gets
         * a null title and the unchecked icon.
         */
        override fun convert(holder: ViewHolder?, t: PriceOption?, position: Int) {
            if (holder == null) return
            //名称
            holder.setText(R.id.title, t?.txt)
            //勾选框
            holder.getView<TextView>(R.id.title).setCompoundDrawablesWithIntrinsicBounds(
                if (t?.checked == true)
                    R.mipmap.ic_xzxm_xz
                else R.mipmap.ic_xzxm_mr, 0, 0, 0
            )
        }
    }
}
