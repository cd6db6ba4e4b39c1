package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TaskKindBean
import j.a.a.e.c

internal class TaskKindListConsumer constructor(private val callback: ((BaseBean<ArrayList<TaskKindBean>>) -> Unit)) : c<BaseBean<ArrayList<TaskKindBean>>> {

    override fun accept(bean: BaseBean<ArrayList<TaskKindBean>>) {
        // Passes the whole list response on unchanged, without checking the list inside.
        callback.invoke(bean)
    }
}
