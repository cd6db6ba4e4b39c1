/*
 * A bottom-anchored popup shows extra services as a two-level checklist, where each parent row
 * shows a price and a choice icon and nests its own list of child rows. The popup owns one mutable
 * list of beans: setItems fills it, applySelectionByCodes presets flags from codes, and taps in
 * either adapter flip the beans' selected flags directly, so the beans themselves hold all
 * selection state. Child taps reach back through parentAdapter.window to refresh the parent rows.
 * On confirm, getSelectedItems walks the same list and hands the caller both the picks and the
 * full list. Beans whose ischecked is true stay chosen and ignore taps.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milanix.app.union.ListDividerDecoration
import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.util.Util
import com.milanix.networklib.bean.ExtraServiceBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import razerdp.basepopup.BasePopupWindow

class ExtraServicePopupWindow(context: Context) : BasePopupWindow(context) {

    /**
     * Assigned in onCreateContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvConfirm: TextView
    private lateinit var rvList: RecyclerView
    /**
     * The list shown by the parent adapter; setItems changes it in place, and it is the object
     * passed to the adapter in setupRecyclerView.
     */
    private val items: MutableList<ExtraServiceBean> = mutableListOf()
    /**
     * Height from the layout before setItems changes it, so short lists can go back to it.
     */
    private var defaultListHeight = 0
    private fun setupRecyclerView() {
        // Read before any setItems call, so it holds the layout height that setItems restores.
        defaultListHeight = rvList.layoutParams.height
        val manager = LinearLayoutManager(rvList.context,LinearLayoutManager.VERTICAL,false)
        rvList.layoutManager = manager
        // The adapter gets this popup so child rows can reach rvList and refresh the parent rows.
        rvList.adapter = ParentServiceAdapter(rvList, rvList.context, R.layout.item_plan_service,items,this)
        // Vertical divider, one dip thick, in the bg_color colour between parent rows.
        val dividerDecoration = ListDividerDecoration()
        dividerDecoration.setOrientation(LinearLayoutManager.VERTICAL)
        dividerDecoration.setDividerSize(dipToPx(1f).toInt())
        dividerDecoration.setColor(ContextCompat.getColor(rvList.context, R.color.bg_color))
        rvList.addItemDecoration(dividerDecoration)
    }

    /**
     * setupRecyclerView reads rvList, so this block relies on onCreateContentView having already
     * run by the time it executes.
     */
    init {
        setPopupGravity(Gravity.BOTTOM)
        setupRecyclerView()
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {
        // Inflated with no parent view, which is what the InflateParams suppression covers.
        val v = LayoutInflater.from(context).inflate(R.layout.popup_window_extra_service, null)
        tvConfirm = v.findViewById(R.id.tvServiceConfirm)
        rvList = v.findViewById(R.id.rvServiceList)
        return v
    }

    /**
     * Builds a new list on each call. Parents with children contribute only their selected or
     * ischecked children and never themselves, while parents without children contribute
     * themselves. For example, parent A with no children and selected, plus parent B with b1
     * selected and b2 not, gives [A, b1].
     */
    fun getSelectedItems(): List<ExtraServiceBean> {
        val selected: MutableList<ExtraServiceBean> =  mutableListOf()
        for (bean in items){
            // This is true when child is null or empty, so such a parent is returned when it is
            // selected.
            if(bean.child.isNullOrEmpty()){
                if(bean.selected || bean.ischecked){
                    selected.add(bean)
                }
            }else{
                for (childBean in bean.child!!){
                    if(childBean.selected || childBean.ischecked){
                        selected.add(childBean)
                    }
                }
            }
        }
        return selected
    }

    /**
     * Rebinds every parent row, which also rebuilds each nested child adapter.
     */
    fun refreshAdapter(){
        rvList.adapter?.notifyDataSetChanged()
    }
    /**
     * The selection is computed when the confirm view is tapped, not when the listener is set, and
     * the second argument is the live items list.
     */
    fun setOnConfirmListener(onConfirm: (selected: List<ExtraServiceBean>, items:List<ExtraServiceBean>)->Unit){
        tvConfirm.setOnClickListener {
            onConfirm(getSelectedItems(), items)
        }
    }
    fun setItems(list: List<ExtraServiceBean>){
        // Clearing and refilling keeps the same list object that was handed to the adapter.
        items.clear()
        items.addAll(list)
        // 计算高度，设置最大为500dp
        var totalItem = 0
        for (bean in items){
            totalItem++
            if(bean?.child!=null && bean.child!!.size>0){
                totalItem+= bean.child!!.size
            }
        }
        // This counts every parent plus its children as rows. For example, 3 parents with 4
        // children each give 15 rows, which is more than 10, so the list height is fixed at 500dp.
        // Otherwise the height goes back to its layout value.
        if(totalItem>10){
            rvList.layoutParams.height = DensityUtil.dp2px(context,500f)
        }else{
            rvList.layoutParams.height = defaultListHeight
        }

        // Needed because the list changed under the adapter.
        refreshAdapter()
    }
    /**
     * Each code is compared with both item_name_short and item_code. A parent ends selected when
     * it or any of its children matches some code, and a child ends selected when it matches some
     * code. For example, codes ["B1"] with parent A whose child has code B1 select both, even
     * though A's own code does not match. With an empty list the loops do nothing, and every flag
     * keeps its old value.
     */
    fun applySelectionByCodes(list: List<String>) {
        if(items.isNullOrEmpty()){
            return
        }
        for (bean in items){
            for(parent in list){
                // Overwritten on every pass over the codes, so only the pass that ends in the
                // break below decides the parent's flag.
                bean?.selected = parent==bean?.item_name_short || parent==bean?.item_code
                if(bean?.child!=null){
                    for (child in bean?.child!!){
                        for(childCode in list){
                            // Each child stops at its first matching code, so a later non-matching
                            // code cannot clear it.
                            child.selected = childCode==child.item_name_short || childCode==child.item_code
                            if(child.selected){
                                bean?.selected = true
                                break
                            }
                        }
                    }
                }
                // Once the parent is selected, later codes are not checked, so its flag is not
                // overwritten.
                if(bean?.selected!!){
                    break
                }
            }
        }
        rvList?.adapter?.notifyDataSetChanged()
    }
    /**
     * Binds one parent row per bean in items and builds a fresh child adapter for each bound row.
     */
    class ParentServiceAdapter(
        view: RecyclerView?,
        context: Context?,
        layoutId: Int,
        data: List<ExtraServiceBean>?,
        val window: ExtraServicePopupWindow
    ) :
        CommonAdapter<ExtraServiceBean>(context, layoutId, data) {
        override fun convert(holder: ViewHolder, parentItem: ExtraServiceBean, position: Int) {
            // The icon shows unchosen only when ischecked is exactly false and selected is false.
            holder.setText(R.id.tv_desc, parentItem?.item_desc)
                .setBackgroundRes(
                    R.id.iv_choice, if (parentItem?.ischecked == false && !parentItem.selected) R.mipmap.icon_choice_no else R.mipmap.icon_choice)
                .setText(R.id.tv_name, parentItem?.item_name_short)
                .setOnClickListener(R.id.rl_item) {
                    // A bean with ischecked true is fixed, and taps on it do nothing.
                    if(parentItem?.ischecked!!)
                        return@setOnClickListener
                    parentItem?.selected = !parentItem.selected
                    // Children follow the parent toggle. For choice_type "single", selecting the
                    // parent marks only the first child and leaves the others as they were, while
                    // deselecting clears all children. Other types set every child to the parent's
                    // new state.
                    parentItem?.child?.forEachIndexed { index, child ->
                        if(parentItem.choice_type.equals("single")){
                            if(parentItem?.selected!!){
                                parentItem?.child?.get(0)?.selected = true
                            }else{
                                child?.selected = parentItem.selected
                            }
                        }else{
                            child?.selected = parentItem.selected
                        }
                    }
                    // Rebinding this row also rebuilds its child list, so the child icons match.
                    notifyItemChanged(position)
                }
            val tv_price = holder.getView<TextView>(R.id.tv_price)
            // When userPay is present, the remaining quantity and unit from its first entry
            // replace the price, and the text view's selected state styles that case.
            if(parentItem?.userPay!=null){
                holder.setText(
                    R.id.tv_price,
                    "剩余" + parentItem.userPay!!.get(0).num + parentItem.userPay!!.get(0).unit_str
                )
                tv_price.isSelected = true
            } else {
                tv_price.isSelected = false
               if(!TextUtils.isEmpty(parentItem?.item_cash_app)){
                   // item_cash_app must be a number string here. A zero app price shows
                   // item_cash_format alone, and a non-zero one shows the formatted app price with
                   // item_cash_format in the old-price row. For example, "0" hides ll_cash_old and
                   // "9.9" shows it.
                   if(parentItem?.item_cash_app?.toFloat()==0f){
                       holder.setText(R.id.tv_price, parentItem?.item_cash_format.toString())
                           .setVisible(R.id.ll_cash_old,false)
                   }else{
                       holder.setText(R.id.tv_price, Util.formatMoney(parentItem?.item_cash_app.toString()))
                           .setVisible(R.id.ll_cash_old,true)
                           .setText(R.id.tv_cash_old, parentItem?.item_cash_format.toString())
                   }

                }else{
                   // Without an app price, only item_cash_format is shown.
                   holder.setText(R.id.tv_price, parentItem?.item_cash_format.toString())
                       .setVisible(R.id.ll_cash_old,false)
               }
            }

            val rvChildList: RecyclerView = holder.getView(R.id.rcv_child)
            // The child list is hidden only when child is null; an empty list still shows an empty
            // nested view.
            if(parentItem?.child?.isEmpty() == null){
                rvChildList.visibility = View.GONE
            }else{
                rvChildList.visibility = View.VISIBLE
                val manager = LinearLayoutManager(rvChildList.context,LinearLayoutManager.VERTICAL,false)
                rvChildList.layoutManager = manager
                // A new adapter on each bind ties the child rows to this bean and this position,
                // which child clicks use to refresh the parent row.
                rvChildList.adapter = ChildServiceAdapter(rvChildList, rvChildList.context, R.layout.item_plan_child_service,parentItem.child, this,parentItem,position)
            }
        }

        /**
         * Binds one child row. Its three branches differ only in how the price text is built, and
         * each sets the icon, description and click handling, with each click rewriting the
         * parent's selected flag from its children.
         */
        class ChildServiceAdapter(
            view: RecyclerView?,
            context: Context?,
            layoutId: Int,
            data: List<ExtraServiceBean>?,
            private val parentAdapter: ParentServiceAdapter,
            private val parentItem: ExtraServiceBean,
            private val parentPosition: Int
        ) :
            CommonAdapter<ExtraServiceBean>(context, layoutId, data) {
            override fun convert(holder: ViewHolder, child: ExtraServiceBean, position: Int) {
                val tv_price = holder.getView<TextView>(R.id.tv_cash)
                // The userPay branch shows the remaining quantity from the first entry and marks
                // the price view selected.
                if(child?.userPay!=null){
                    holder.setText(
                        R.id.tv_cash,
                        "剩余" + child.userPay!!.get(0).num + child.userPay!!.get(0).unit_str
                    ).setBackgroundRes(
                            R.id.iv_child_choice, if (child?.ischecked == true || child?.selected == true) R.mipmap.icon_check_yes else R.mipmap.icon_check_no)
                        .setText(R.id.tv_child_desc, child?.item_desc)
                        .setOnClickListener(R.id.rl_child_item) {
                            if(child?.ischecked!!)
                                return@setOnClickListener
                            // For single choice, the tapped child toggles and every other child is
                            // cleared, with each child row rebound. For example, children [on,
                            // off, off] become [off, on, off] after a tap on index 1, and [off,
                            // off, off] after a second tap on it.
                            if(parentItem.choice_type.equals("single")){
                                parentItem.child?.forEachIndexed { i, value ->
                                    if (i == position) {
                                        if(parentItem.child?.get(i)?.selected == true){
                                            parentItem.child?.get(i)?.selected = false
                                        }else{
                                            parentItem.child?.get(i)?.selected = true
                                        }
                                    } else {
                                        parentItem.child?.get(i)?.selected = false
                                    }
                                    notifyItemChanged(i)
                                }
                            }else{
                                child.selected = !child.selected
                                notifyItemChanged(position)
                            }
                            // After the change the parent is selected if any child is. The return
                            // leaves the click handler from inside forEach, so the check below
                            // runs only when no child is selected, and then only the parent's row
                            // is refreshed.
                            var hasSelected = false
                            parentItem.child!!.forEach{
                                if(it.selected){
                                    hasSelected = true
                                    parentItem.selected = true
                                    // Refreshing all parent rows rebinds every child list too.
                                    parentAdapter.window.rvList.adapter?.notifyDataSetChanged()
                                    return@setOnClickListener
                                }
                            }
                            if(!hasSelected){
                                parentItem.selected = false
                                parentAdapter.window.rvList.adapter?.notifyItemChanged(parentPosition)
                            }
                        }
                    tv_price.isSelected = true
                }else{
                    tv_price.isSelected = false
                    if(!TextUtils.isEmpty(child?.item_cash_app)){
                        // A non-zero item_cash_app is shown, and a zero one falls back to
                        // item_cash, both formatted with Util.formatMoney. For example,
                        // item_cash_app "0" with item_cash "50" shows the formatted item_cash.
                        holder.setText(
                            R.id.tv_cash, Util.formatMoney((if (child?.item_cash_app!!.toFloat()!=0f) child?.item_cash_app else child?.item_cash).toString())
                        )
                            .setBackgroundRes(
                                R.id.iv_child_choice,
                                if (child?.ischecked == false && !child.selected) R.mipmap.icon_check_no else R.mipmap.icon_check_yes
                            )
                            .setText(R.id.tv_child_desc, child?.item_desc)
                            .setOnClickListener(R.id.rl_child_item) {
                                // The locking, single-choice toggling and parent update here
                                // follow the same rules as the userPay branch.
                                if(child?.ischecked!!)
                                    return@setOnClickListener
                                if(parentItem.choice_type.equals("single")){
                                    parentItem.child?.forEachIndexed {index, bean ->
                                        if(index==position){
                                            if(parentItem.child?.get(position)?.selected == true){
                                                parentItem.child?.get(position)?.selected = false
                                            }else{
                                                parentItem.child?.get(position)?.selected = true
                                            }
                                        }else{
                                            parentItem.child?.get(index)?.selected = false
                                        }
                                        notifyItemChanged(index)
                                    }
                                }else{
                                    child.selected = !child.selected
                                    notifyItemChanged(position)
                                }
                                var hasSelected = false
                                parentItem.child!!.forEachIndexed {index, bean ->
                                    if(bean.selected){
                                        hasSelected = true
                                        parentItem.selected = true
                                        parentAdapter.window.rvList.adapter?.notifyDataSetChanged()
                                        return@setOnClickListener
                                    }
                                }
                                if(!hasSelected){
                                    parentItem.selected = false
                                    parentAdapter.window.rvList.adapter?.notifyItemChanged(parentPosition)
                                }
                            }
                    }else{
                        // Without an app price, the child shows its formatted item_cash.
                        holder.setText(
                            R.id.tv_cash, Util.formatMoney(child?.item_cash.toString())
                        )
                            .setBackgroundRes(
                                R.id.iv_child_choice,
                                if (child?.ischecked == false && !child.selected) R.mipmap.icon_check_no else R.mipmap.icon_check_yes
                            )
                            .setText(R.id.tv_child_desc, child?.item_desc)
                            .setOnClickListener(R.id.rl_child_item) {
                                // The click rules are repeated in all three branches, so a change
                                // to them has to be made in each one.
                                if(child?.ischecked!!)
                                    return@setOnClickListener
                                if(parentItem.choice_type.equals("single")){
                                    parentItem.child?.forEachIndexed {index, bean ->
                                        if(index==position){
                                            if(parentItem.child?.get(position)?.selected == true){
                                                parentItem.child?.get(position)?.selected = false
                                            }else{
                                                parentItem.child?.get(position)?.selected = true
                                            }
                                        }else{
                                            parentItem.child?.get(index)?.selected = false
                                        }
                                        notifyItemChanged(index)
                                    }
                                }else{
                                    child.selected = !child.selected
                                    notifyItemChanged(position)
                                }
                                // When no child is left selected, the parent is cleared and only
                                // its own row at parentPosition is rebound.
                                var hasSelected = false
                                parentItem.child!!.forEachIndexed {index, bean ->
                                    if(bean.selected){
                                        hasSelected = true
                                        parentItem.selected = true
                                        parentAdapter.window.rvList.adapter?.notifyDataSetChanged()
                                        return@setOnClickListener
                                    }
                                }
                                if(!hasSelected){
                                    parentItem.selected = false
                                    parentAdapter.window.rvList.adapter?.notifyItemChanged(parentPosition)
                                }
                            }
                    }

                }
            }
        }
    }
}
