/*
 * RxJava success consumer that hands each BaseBean wrapping an ArrayList of IndusData, unchanged,
 * to the callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.epwk_lib.model.IndusData
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class IndusDataListConsumer constructor(private val callback: ((BaseBean<ArrayList<IndusData>>) -> Unit)) : Consumer<BaseBean<ArrayList<IndusData>>> {

    override fun accept(bean: BaseBean<ArrayList<IndusData>>) {
        callback.invoke(bean)
    }
}
