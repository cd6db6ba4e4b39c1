/*
 * Wraps one picture string so a SimpleBannerInfo-based banner uses it as its image source.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class InvitationPosterBanner(
    val s_pic_format: String
) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any {
        return s_pic_format
    }
}
