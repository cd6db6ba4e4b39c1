/*
 * Success handler that TalentServiceRepository.loadTalentServices subscribes with; it hands each
 * BaseBean<TalentServiceBean> result unchanged to the onSuccess callback.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TalentServiceBean
import io.reactivex.rxjava3.functions.Consumer

internal class TalentServiceConsumer(private val onSuccess: (BaseBean<TalentServiceBean>) -> Unit) : Consumer<BaseBean<TalentServiceBean>> {
    override fun accept(bean: BaseBean<TalentServiceBean>) = onSuccess(bean)
}
