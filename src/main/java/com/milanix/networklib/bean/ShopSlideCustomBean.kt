/*
 * Shop slide data for an XBanner carousel; getXBannerUrl hands the banner s_pic_format as the
 * image to load.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class ShopSlideCustomBean(
    val s_pic_format: String,
    val s_id: String,
    val s_type: String,
    val is_add: Int,
    val width: Int,
    val height: Int
):SimpleBannerInfo(){
    override fun getXBannerUrl(): Any? {
        return s_pic_format
    }
}
