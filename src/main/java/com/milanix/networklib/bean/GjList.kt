/*
 * Wraps a mutable ArrayList of GjListBean items in a data class.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class GjList(
    var list :  ArrayList<GjListBean>
)
