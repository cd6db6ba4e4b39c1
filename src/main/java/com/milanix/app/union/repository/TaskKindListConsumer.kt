/*
 * RxJava success consumer that hands each BaseBean wrapping an ArrayList of TaskKindBean,
 * unchanged, to the callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TaskKindBean
import io.reactivex.rxjava3.functions.Consumer

internal class TaskKindListConsumer constructor(private val callback: ((BaseBean<ArrayList<TaskKindBean>>) -> Unit)) : Consumer<BaseBean<ArrayList<TaskKindBean>>> {

    override fun accept(bean: BaseBean<ArrayList<TaskKindBean>>) {
        callback.invoke(bean)
    }
}
