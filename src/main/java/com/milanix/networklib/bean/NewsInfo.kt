/*
 * A banner item whose getXBannerUrl returns the whole hire_list list.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class NewsInfo(
        var data: List<hire_list>
) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any = data

}
