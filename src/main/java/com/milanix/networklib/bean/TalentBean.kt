/*
 * Holds one shop and user profile record as a Kotlin data class, grouping plain string and numeric
 * fields with nested objects and lists of other bean types for cases, services, skills, activity
 * icons and level icons.
 */
package com.milanix.networklib.bean

/**
 * Every property has a non-null type, so each value must be supplied at construction; the
 * generated equals, hashCode and copy cover all of them, and the five var fields
 * (shop_level_imageurl, show_credit_score, task_bid_num, w_good_rate, service_num) can be
 * reassigned afterwards, which changes equality and hash results.
 */
data class TalentBean(
        val area: String,
        val avatar: String,
        val avatar_big: String,
        val avatar_big_err: String,
        val avatar_err: String,
        val black_heart: String, // 差评
        val case: List<CaseInfoBean>,
        val city: String,
        val credit_score: String, // 信用分数
        val integrity: String,// 诚信值
        val integrity_ids: String, // 诚信 介绍标签
        val integrity_info: IntegrityInfo,  // 诚信值参数
        val local_url: String,
        val province: String,
        val red_heart: String, // 好评
        val service: List<Service1>,// 需求与服务
        val shop_activity_ico: List<ShopActivityIco>,  // 各种活动图标
        val shop_id: String,
        val shop_level: Int,
        var shop_level_imageurl: String,
        val shop_level_format: String,
        val shop_level_ico: ShopLevelIco,// 店铺等级
        val shop_name: String,
        val shop_uid: String,
        var show_credit_score: String,
        val skill: List<SkillBean>,
        var task_bid_num: String,
        val tj: String,
        val uri: String,
        val user_type: String,
        val user_type_format: String,
        var w_good_rate: String, //好评
        val w_level: String,
        val w_level_format: String,
        val w_level_ico: WLevelIco,
        val integrity_img_big: String,
        var service_num: String

)
