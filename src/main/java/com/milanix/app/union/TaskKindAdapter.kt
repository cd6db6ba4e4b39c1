/*
 * Binds each TaskKindBean label into tvTaskKindName and makes that text clickable to pick the
 * kind. A click stores the bean at the same position in list into the activity, along with
 * industry ids taken from elements 1 and 2 of its value, and shows its name in tvNextTaskKind.
 * Rows come from datas while selection reads list, so both must share one order.
 */
package com.milanix.app.union

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.networklib.bean.TaskKindBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 任务类型适配器
 * 用于显示可选的任务类型列表
 */
class TaskKindAdapter(
    recyclerView: RecyclerView,
    context: Context,
    layoutId: Int,
    datas: List<TaskKindBean>,
    private val activity: ReleaseTaskFirstActivity,
    private val list: List<TaskKindBean>
) : CommonAdapter<TaskKindBean>(context, layoutId, datas) {

    /**
     * 转换方法，处理数据绑定到视图
     * @param holder ViewHolder 持有者
     * @param item TaskKindBean 任务类型数据
     * @param position 位置索引
     */
    override fun convert(holder: ViewHolder?, item: TaskKindBean?, position: Int) {
        holder?.setText(R.id.tvTaskKindName, item?.label)

        holder?.setOnClickListener(R.id.tvTaskKindName, object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null item makes the click do nothing.
                item?.let { taskKind ->
                    activity.taskKindBean = list[position]
                    // Each element is cast to Number and truncated to Int, so 12.0 becomes "12". A
                    // value with fewer than three elements throws.
                    activity.indusIdSelected = (list[position].value[2] as Number).toInt().toString()
                    activity.indusPidSelected = (list[position].value[1] as Number).toInt().toString()
                    activity.findViewById<TextView>(R.id.tvNextTaskKind).text = activity.taskKindBean.name
                }
            }
        })
    }
}
