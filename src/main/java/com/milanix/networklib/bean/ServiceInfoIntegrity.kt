/*
 * Wraps an integrity_info object and an is_deposit value typed Int, not Boolean.
 */
package com.milanix.networklib.bean

data class ServiceInfoIntegrity(
    val integrity_info: ServiceInfoIntegrityInfo,
    val is_deposit: Int
)
