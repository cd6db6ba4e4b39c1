/*
 * Returns a fresh, empty, mutable list of extra services on every call.
 */
package com.milanix.app.union

import com.milanix.networklib.bean.ExtraServiceBean

object SecondaryExtraServiceListFactory : () -> MutableList<ExtraServiceBean> {
    override fun invoke(): MutableList<ExtraServiceBean> = ArrayList()
}
