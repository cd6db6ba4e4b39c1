/*
 * Groups several sections into one data class; the generated copy, equals and hashCode cover every
 * constructor property, and copy keeps the same list and object references.
 */
package com.milanix.networklib.bean

/**
 * dynamic reuses the hire_list element type and findJob reuses findTalent, so each pair shares one
 * shape.
 */
data class HomePage(
    //推荐任务
    val hostTaskRecom: hostTaskRecom,
    val recommendTalent: List<recommendTalent>,
    var tool: List<Tool>,
    var enterpriseServices: List<enterpriseServices>,
    var hostIndustry: List<hostIndustry>,
    var hire_list: List<hire_list>,
    var dynamic: List<hire_list>,
    /*
    * 找活儿
    * */
    val findJob: findTalent,
    /*
    * 找人才
    * */

    val findTalent: findTalent,
    /**
     * 更多 推荐
     */

    val moreRecommend: List<moreRecommend>,

    /**
     * 活动添加显示
     */
    val activityAd: activityAd,

    //上市公司接口
    val stock_code: stock_code,

    var payitemServices: List<PayitemServices>,

    var payitemServicesWeikey: List<PayitemServices>,
    var labor: List<Labor>


)
