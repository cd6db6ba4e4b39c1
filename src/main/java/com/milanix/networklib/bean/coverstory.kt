/*
 * Wraps a list of CoverstoryItem entries under one data property.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class coverstory(
    val data:ArrayList<CoverstoryItem>
)
