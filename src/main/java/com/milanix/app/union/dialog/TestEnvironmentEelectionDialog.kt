/*
 * A dialog lists test environments; tapping a row reports that row's position and closes the
 * dialog. The list can be supplied before or after the view exists. onCreateView builds the
 * adapter from whatever list is held then, an empty list by default, and later setEnvironmentList
 * calls rebuild it. Layout and view ids come from io.rong.imkit.R.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.model.TestEnvironmentSelectionData
import com.flyco.dialog.widget.base.BaseDialog
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.rong.imkit.R

/**
* 选择测试环境
 */
class TestEnvironmentEelectionDialog(context: Context) : BaseDialog<TestEnvironmentEelectionDialog>(context, true) {
    private var recyclerView: RecyclerView? = null
    private var adapter: CommonAdapter<TestEnvironmentSelectionData>? = null
    private var listener: OnEnvironmentSelectListener? = null
    /**
     * Starts empty, so showing the dialog before a list is set gives an empty list view.
     */
    private var environmentList: List<TestEnvironmentSelectionData> = ArrayList()

    interface OnEnvironmentSelectListener {
        fun onSelect(pos: Int)
    }

    fun setOnEnvironmentSelectListener(listener: OnEnvironmentSelectListener?) {
        this.listener = listener
    }

    fun setEnvironmentList(list: List<TestEnvironmentSelectionData>) {
        environmentList = list
        // Before onCreateView the RecyclerView is still null, so the list is only stored and used
        // when the view is built.
        if (recyclerView != null) setUpRecyclerView()
    }

    /**
     * Each call makes a new layout manager and adapter bound to the current environmentList.
     */
    private fun setUpRecyclerView() {
        recyclerView!!.setLayoutManager(LinearLayoutManager(mContext))
        adapter = object : CommonAdapter<TestEnvironmentSelectionData>(mContext, R.layout.item_dialog_select_environment,
                environmentList) {
            override fun convert(holder: ViewHolder, adapterBo: TestEnvironmentSelectionData, position: Int) {
                holder.getView<View>(R.id.content_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is an index into environmentList; the listener is notified
                        // before the dialog is dismissed.
                        listener?.onSelect(position)
                        dismiss()
                    }
                })
                holder.setText(R.id.env_name_tv, adapterBo.environment_name)
                // The divider is hidden only on the last row, e.g. position 2 of 3 items. The
                // explicit VISIBLE branch matters because recycled holders may still have it
                // hidden.
                if (position == environmentList.size - 1) {
                    holder.getView<View>(R.id.view_line).setVisibility(View.GONE)
                } else {
                    holder.getView<View>(R.id.view_line).setVisibility(View.VISIBLE)
                }
            }
        }
        recyclerView!!.setAdapter(adapter)
    }

    override  fun setUiBeforShow() {
    }


    override fun onCreateView(): View {
        val view: View = View.inflate(mContext, R.layout.dialog_select_environment, null)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_test)
        setUpRecyclerView()
        return view
    }

    /**
     * Neither the back key nor an outside tap closes it, so the dialog is only dismissed by
     * choosing a row.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }


}
