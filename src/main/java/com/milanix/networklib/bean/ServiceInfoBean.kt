/*
 * Combines four non-null parts: integrity, markList, service and shop.
 */
package com.milanix.networklib.bean

data class ServiceInfoBean(
    val integrity: ServiceInfoIntegrity,
    val markList: MarkList,
    val service: Service1,
    val shop: Shop
)
