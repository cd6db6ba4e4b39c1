/*
 * Wraps a list of AnliBean entries as a single value.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class TaskInfoAnli(
    var list: ArrayList<AnliBean>
)
