/*
 * Holds bidding, contact and matching flags for one task's detail view.
 */
package com.milanix.networklib.bean

data class TaskDetailContackBean(
    val can_bid_info: CanBidInfo,
    val contact_info: ContactInfo,
    val is_man_match: Boolean,
    val is_quick_match: Boolean,
    val im: Boolean,
    val can_bid:Boolean
)
