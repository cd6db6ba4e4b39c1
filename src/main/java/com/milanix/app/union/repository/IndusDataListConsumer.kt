package com.milanix.app.union.repository

import com.milanix.epwk_lib.model.IndusData
import com.milanix.networklib.bean.BaseBean
import j.a.a.e.c

internal class IndusDataListConsumer constructor(private val callback: ((BaseBean<ArrayList<IndusData>>) -> Unit)) : c<BaseBean<ArrayList<IndusData>>> {

    override fun accept(bean: BaseBean<ArrayList<IndusData>>) {
        // Passes the whole list response on unchanged, without checking the list inside.
        callback.invoke(bean)
    }
}
