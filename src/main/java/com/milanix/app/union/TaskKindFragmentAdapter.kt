/*
 * Lists task kinds by label and passes a tapped kind to fragment.applyTaskKind. A null holder
 * skips binding.
 */
package com.milanix.app.union

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.milanix.networklib.bean.TaskKindBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskKindFragmentAdapter(
    recyclerView: RecyclerView,
    context: Context,
    layoutId: Int,
    data: List<TaskKindBean>,
    private val fragment: TaskPublishFragment
) : CommonAdapter<TaskKindBean>(
    context,
    layoutId,
    data
) {
    override fun convert(holder: ViewHolder?, bean: TaskKindBean?, position: Int) {
        // A null bean binds a null label, and its row ignores clicks.
        holder?.setText(R.id.title, bean?.label)
        holder?.setOnClickListener(
            R.id.title,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (bean != null) {
                        fragment.applyTaskKind(bean)
                    }
                }
            }
        )
    }
}
