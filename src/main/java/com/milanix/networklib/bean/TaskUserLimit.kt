/*
 * Holds integer counterparts of TaskUserBean's requirement fields, plus witkey_num_send.
 */
package com.milanix.networklib.bean

data class TaskUserLimit(val integrity: Int, val integrity_select: Int, val task_area: Int, val w_level: Int, val witkey_num: Int, val witkey_num_send: Int)
