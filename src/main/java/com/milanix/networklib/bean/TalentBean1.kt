package com.milanix.networklib.bean

//找人才
data class TalentBean1(
        val area: String,

        val avatar: String,

        val avatar_big: String,

        val avatar_big_err: String,

        val avatar_err: String,

        val black_heart: String,

        val `case`: List<CaseInfoBean>,

        val city: String,

        val credit_score: String,

        val integrity: String,

        val integrity_ids: String,

        val integrity_info: List<IntegrityInfoList>,

        val local_url: String,

        val province: String,

        val red_heart: String,

        val service: List<Service1>,

        val shop_activity_ico: List<ShopActivityIco>,

        val shop_id: String,

        val shop_level: Int,

        var shop_level_imageurl: String,

        val shop_level_format: String,

        val shop_level_ico: ShopLevelIco,

        val shop_name: String,

        val shop_uid: String,

        var show_credit_score: String,

        val skill: List<SkillBean>,

        var task_bid_num: String,

        val tj: String,

        val uri: String,

        var uid: String,

        val user_type: String,

        val user_type_format: String,
        var w_good_rate: String,

        val w_level: String,

        val w_level_format: String,

        val w_level_ico: WLevelIco,
        val integrity_img_big: String,
        var service_num:String)
