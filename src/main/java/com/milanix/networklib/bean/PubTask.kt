/*
 * Holds a mutable ArrayList of PubTaskBean items in a val, so the items can change but the list
 * reference cannot.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class PubTask(
    val list: ArrayList<PubTaskBean>,
)
