package com.milanix.epwk_lib.model

/**
 * 通过接单资格验证返回码说明
 */
object TaskDetailTenderState {

    /**
     * 正常，允许接单
     */
    const val OK = "OK"


    /**
     * warning来路不明，本次请求方式不正确
     */
    const val ENJOY_DISSATISFY = "ENJOY_DISSATISFY"

    /**
     * 200来路不明,未找到任务或者任务未公开
     */
    const val BASIC_UNSATISFIED_INTEGRITY = "BASIC_UNSATISFIED_INTEGRITY"

    /**
     * 201看来威客不在这里,您没有接单资格
     */
    const val BASIC_UNSATISFIED_SKILL = "BASIC_UNSATISFIED_SKILL"

    /**
     * 202系统故障,等级不足
     */
    const val BASIC_UNSATISFIED_W_LEVEL = "BASIC_UNSATISFIED_W_LEVEL"

    /**
     * 203嗯,您这副样子很可疑,地区不支持,公众号中已发送接单链接，快快领取吧
     */
    const val BASIC_UNSATISFIED_AREA = "BASIC_UNSATISFIED_AREA"

    /**
     * 204资质不足,没有邮箱认证通过，所以没有资质
     */
    const val BASIC_UNSATISFIED_EMAIL_AUTH = "BASIC_UNSATISFIED_EMAIL_AUTH"

    /**
     * 205资质不足,没有电话认证通过，所以没有资质,本地已缓存
     */
    const val BASIC_UNSATISFIED_MOBILE_AUTH = "BASIC_UNSATISFIED_MOBILE_AUTH"

    /**
     * 206系统故障
     */
    const val BASIC_UNSATISFIED_OTHERS = "BASIC_UNSATISFIED_OTHERS"

    /**
     * 207投标寸草不生,任务投标已结束
     */
    const val TENDER_IN_NUM_REMAIN_EMPTY = "TENDER_IN_NUM_REMAIN_EMPTY"

    /**
     * 208限时投标,报价超过上限
     */
    const val TENDER_PRICE_ULTRALIMIT = "TENDER_PRICE_ULTRALIMIT"

    /**
     * 209放榜啦.投稿已结束
     */
    const val REWARD_IN_NUM_REMAIN_EMPTY = "REWARD_IN_NUM_REMAIN_EMPTY"

    /**
     * 210完事,任务发布结束了
     */
    const val TENDER_NUM_REMAIN_EMPTY = "TENDER_NUM_REMAIN_EMPTY"


}
