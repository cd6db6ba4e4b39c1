/*
 * Bottom popup showing the fixed level entries from WitkeyLevelSupplier in a vertical list with 1
 * dp dividers in bg_color. onCreateContentView inflates a white root and binds recyclerView. The
 * init block then calls setupList, which depends on that binding, and sets the gravity. The levels
 * list is built on first access inside setupList and passed straight to the adapter. No click
 * handling is attached here, so rows show only the selected flags the items already carry.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.ListDividerDecoration
import com.milanix.epwk_lib.R
import com.zhy.adapter.recyclerview.CommonAdapter
import razerdp.basepopup.BasePopupWindow

class WitkeyLevelPopupWindow constructor(context: Context) : BasePopupWindow(context){

    private lateinit var recyclerView:RecyclerView
    /**
     * lazy takes the supplier object itself as its initializer, so invoke runs once and the same
     * list is reused afterwards.
     */
    private val levels:List<PopupItem> by lazy (WitkeyLevelSupplier)

    private lateinit var adapter: CommonAdapter<PopupItem>

    init {
        setupList()
        setPopupGravity(Gravity.BOTTOM)
    }

    private fun setupList() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        adapter = WitkeyLevelAdapter(recyclerView, recyclerView.context, R.layout.filter_task_witkey_level, levels, this)
        recyclerView.adapter = adapter

        val decoration = ListDividerDecoration()
        decoration.setOrientation(RecyclerView.VERTICAL)
        decoration.setDividerSize(dipToPx(1f).toInt())
        decoration.setColor(ContextCompat.getColor(recyclerView.context, R.color.bg_color))
        recyclerView.addItemDecoration(decoration)
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {

        val root = LayoutInflater.from(context).inflate(R.layout.pop_task_witkey_level, null)
        root.setBackgroundColor(Color.WHITE)
        recyclerView = root.findViewById(R.id.rvWitkeyList)

        return root
    }

}
