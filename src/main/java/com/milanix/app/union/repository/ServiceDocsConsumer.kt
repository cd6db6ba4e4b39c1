/*
 * Success handler that TalentServiceRepository.loadServiceDocs subscribes with; it hands each
 * BaseBean<ServiceDocsBean> result unchanged to the onSuccess callback.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceDocsBean
import io.reactivex.rxjava3.functions.Consumer

internal class ServiceDocsConsumer(private val onSuccess: (BaseBean<ServiceDocsBean>) -> Unit) : Consumer<BaseBean<ServiceDocsBean>> {
    override fun accept(bean: BaseBean<ServiceDocsBean>) = onSuccess(bean)
}
