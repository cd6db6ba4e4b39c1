/*
 * Holds the decoded response for one task's detail view as a tree of mutable data classes that
 * Gson fills from JSON. The root taskDetails carries the task itself, three recommendation
 * wrappers, and the about and seo blocks. Task nests bidders, hand-in and sign-up lists, limits,
 * industry data and process descriptions. Only the members generated for data classes exist, so
 * all behaviour is field mapping: each @SerializedName gives the JSON key, and every unannotated
 * property is matched by its exact Kotlin name. Every property is var, so any holder of an
 * instance can change it after parsing.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * about_label_url and about_guideline_url carry no annotation, so the JSON must use those exact
 * snake_case names, while aboutLabel and aboutGuideline are read from about_label and
 * about_guideline. Gson sets fields reflectively rather than through this constructor, so a key
 * absent from the JSON leaves its field at the JVM default instead of tripping a Kotlin null
 * check.
 */
data class taskDetails(
        @SerializedName("about_guideline")
        var aboutGuideline: AboutGuideline,
        @SerializedName("about_label")
        var aboutLabel: AboutLabel,
        var seo: Seo,
        @SerializedName("service_recommend")
        var serviceRecommend: ServiceRecommend,
        @SerializedName("talent_recommend")
        var talentRecommend: TalentRecommend,
        var task: Task,
        @SerializedName("task_recommend")
        var taskRecommend: TaskRecommend,
        var about_label_url:String,
        var about_guideline_url:String
) {
    /**
     * Pairs a list of recommended services with a link. TaskRecommend and TalentRecommend share
     * this docs-plus-url shape but differ in element type, so the three are not interchangeable.
     */
    data class ServiceRecommend(
            var docs: List<ServiceBean>,
            var url: String
    )

    /**
     * Same layout as ServiceRecommend, with TaskBean elements in docs.
     */
    data class TaskRecommend(
            var docs: List<TaskBean>,
            var url: String
    )

    /**
     * Same layout again, with TalentBean elements in docs.
     */
    data class TalentRecommend(
            var docs: List<TalentBean>,
            var url: String
    )

    /**
     * cashStr, isFav, payItemIco, signup_num, view_num, work_num and app_process_desc are
     * unannotated, so their JSON keys must match those names exactly. handWork and sign_up reuse
     * the HandWork type for two separate keys. extDesc is a read-only List, while task_file_list
     * is an ArrayList of the same TaskFiles type, so only the latter can be changed in place.
     * bidUser is the one nested object here declared nullable, so readers must check it before
     * use.
     */
    data class Task(
            @SerializedName("auth_mobile")
            var authMobile: Int,
            @SerializedName("auth_realname")
            var authRealname: Int,
            var avatar: String,
            @SerializedName("avatar_err")
            var avatarErr: String,
            @SerializedName("bid_user")
            var bidUser: BidUser?,
            @SerializedName("bounty_dist_desc")
            var bountyDistDesc: List<BountyDistDesc>,
            var cashStr: String,
            var city: String,
            @SerializedName("ext_desc")
            var extDesc: List<TaskFiles>,
            @SerializedName("task_file_list")
            var task_file_list: ArrayList<TaskFiles>,
            @SerializedName("hand_work")
            var handWork: HandWork,
            @SerializedName("sign_up")
            var sign_up: HandWork,
            var indus: YIndus,
            var isFav: Int,
            var limit: Limit,
            @SerializedName("model_id")
            var modelId: Int,
            @SerializedName("model_name")
            var modelName: String,
            var payItemIco: List<String>,
            @SerializedName("process_desc")
            var processDesc: ProcessDesc,
            var province: String,
            @SerializedName("qrcode_url")
            var qrcodeUrl: String,
            @SerializedName("shop_name")
            var shopName: String,
            @SerializedName("shop_url")
            var shopUrl: String,
            @SerializedName("task_desc")
            var taskDesc: String,
            @SerializedName("task_id")
            var taskId: Int,
            @SerializedName("task_process_desc")
            var taskProcessDesc: List<TaskProcessDesc>,
            @SerializedName("task_title")
            var taskTitle: String,
            var url: String,
            var username: String,

            var signup_num: String,
            var view_num: String,
            var work_num: String,
            var app_process_desc: String
    ) {
        // Groups three lists decoded from bid_user: bid and notice hold user cards with identical
        // fields, and service holds priced offerings.
        data class BidUser(
                var bid: List<Bid>,
                var notice: List<Notice>,
                var service: List<Service>
        ) {
            /**
             * shopUrl, uid, username, isvip, integrity, city and province map by their own names;
             * the rest use the annotated snake_case keys. Level data arrives twice, as numbers
             * (shopLevel, wLevel) and as preformatted strings plus icon objects.
             */
            data class Bid(
                    var avatar: String,
                    @SerializedName("avatar_err")
                    var avatarErr: String,
                    var city: String,
                    var integrity: String,
                    @SerializedName("integrity_img")
                    var integrityImg: String,
                    @SerializedName("integrity_img_big")
                    var integrityImgBig: String,
                    var isvip: Int,
                    var province: String,
                    @SerializedName("seller_credit")
                    var sellerCredit: Int,
                    @SerializedName("shop_id")
                    var shopId: Int,
                    @SerializedName("shop_level")
                    var shopLevel: Int,
                    @SerializedName("shop_level_format")
                    var shopLevelFormat: String,
                    @SerializedName("shop_level_ico")
                    var shopLevelIco: ShopLevelIco,
                    @SerializedName("shop_level_imageurl")
                    var shopLevelImageurl: String,
                    @SerializedName("shop_level_small_imageurl")
                    var shopLevelSmallImageurl: String,
                    @SerializedName("shop_name")
                    var shopName: String,
                    @SerializedName("shop_type_format")
                    var shopTypeFormat: String,
                    var shopUrl: String,
                    var uid: Int,
                    @SerializedName("user_type")
                    var userType: Int,
                    var username: String,
                    @SerializedName("w_level")
                    var wLevel: Int,
                    @SerializedName("w_level_format")
                    var wLevelFormat: String,
                    @SerializedName("w_level_ico")
                    var wLevelIco: WLevelIco,
                    @SerializedName("work_status")
                    var workStatus: Int,
                    @SerializedName("work_status_name")
                    var workStatusName: String
            ) {
                // Nested inside Bid, so it is a distinct type from Notice.ShopLevelIco even though
                // the fields match; code handling both must treat them separately.
                data class ShopLevelIco(
                        var ico: List<String>,
                        @SerializedName("shop_level_desc")
                        var shopLevelDesc: String,
                        var title: String,
                        var url: String
                )

                // ico is typed Any?, so Gson decodes whatever JSON appears there into its generic
                // forms: a String, a Double for any number, a List for arrays, a LinkedTreeMap for
                // objects, or null. Callers must check the runtime type before casting.
                data class WLevelIco(
                        var ico: Any?,
                        var title: String,
                        var url: String,
                        @SerializedName("w_level_desc")
                        var wLevelDesc: String
                )
            }

            /**
             * Field-for-field the same as Bid but declared separately, so a Bid cannot be passed
             * where a Notice is expected. A change to the JSON shape has to be made in both
             * classes.
             */
            data class Notice(
                    var avatar: String,
                    @SerializedName("avatar_err")
                    var avatarErr: String,
                    var city: String,
                    var integrity: String,
                    @SerializedName("integrity_img")
                    var integrityImg: String,
                    @SerializedName("integrity_img_big")
                    var integrityImgBig: String,
                    var isvip: Int,
                    var province: String,
                    @SerializedName("seller_credit")
                    var sellerCredit: Int,
                    @SerializedName("shop_id")
                    var shopId: Int,
                    @SerializedName("shop_level")
                    var shopLevel: Int,
                    @SerializedName("shop_level_format")
                    var shopLevelFormat: String,
                    @SerializedName("shop_level_ico")
                    var shopLevelIco: ShopLevelIco,
                    @SerializedName("shop_level_imageurl")
                    var shopLevelImageurl: String,
                    @SerializedName("shop_level_small_imageurl")
                    var shopLevelSmallImageurl: String,
                    @SerializedName("shop_name")
                    var shopName: String,
                    @SerializedName("shop_type_format")
                    var shopTypeFormat: String,
                    var shopUrl: String,
                    var uid: Int,
                    @SerializedName("user_type")
                    var userType: Int,
                    var username: String,
                    @SerializedName("w_level")
                    var wLevel: Int,
                    @SerializedName("w_level_format")
                    var wLevelFormat: String,
                    @SerializedName("w_level_ico")
                    var wLevelIco: WLevelIco,
                    @SerializedName("work_status")
                    var workStatus: Int,
                    @SerializedName("work_status_name")
                    var workStatusName: String
            ) {
                // Separate from Bid.ShopLevelIco despite the identical fields.
                data class ShopLevelIco(
                        var ico: List<String>,
                        @SerializedName("shop_level_desc")
                        var shopLevelDesc: String,
                        var title: String,
                        var url: String
                )

                // As in Bid.WLevelIco, ico may decode to any Gson generic type or null.
                data class WLevelIco(
                        var ico: Any?,
                        var title: String,
                        var url: String,
                        @SerializedName("w_level_desc")
                        var wLevelDesc: String
                )
            }

            /**
             * Prices come only as display strings (priceFormat, unitePrice, unitePriceChar), so
             * arithmetic needs parsing first. shopUrl maps by name, while the price keys are
             * annotated.
             */
            data class Service(
                    var pic: String,
                    @SerializedName("price_format")
                    var priceFormat: String,
                    var shopUrl: String,
                    var title: String,
                    var unit: String,
                    @SerializedName("unite_price")
                    var unitePrice: String,
                    @SerializedName("unite_price_char")
                    var unitePriceChar: String,
                    var url: String
            )
        }

        // Holds four constraint blocks; only carryOut needs an annotation, for the carry_out key.
        data class Limit(
                var aftermarket: Aftermarket,
                var area: Area,
                @SerializedName("carry_out")
                var carryOut: CarryOut,
                var original: Original
        ) {
            /**
             * Shares the desc, mark, name, nick and url shape with CarryOut and Original, yet each
             * is its own type.
             */
            data class Aftermarket(
                    var desc: String,
                    var mark: String,
                    var name: String,
                    var nick: String,
                    var url: String
            )

            /**
             * Unlike its siblings, it has no name or url and adds province and wCity, the latter
             * read from w_city.
             */
            data class Area(
                    var desc: String,
                    var mark: String,
                    var nick: String,
                    var province: String,
                    @SerializedName("w_city")
                    var wCity: String
            )

            /**
             * Same fields as Aftermarket, mapped by name.
             */
            data class CarryOut(
                    var desc: String,
                    var mark: String,
                    var name: String,
                    var nick: String,
                    var url: String
            )

            /**
             * Same fields as Aftermarket, mapped by name.
             */
            data class Original(
                    var desc: String,
                    var mark: String,
                    var name: String,
                    var nick: String,
                    var url: String
            )
        }

        // cash is kept as a String, like cashStr on Task, so amounts stay in display form.
        data class BountyDistDesc(
                var cash: String,
                var title: String
        )

        // count is read straight from JSON and is not derived from docs.size, so the two can
        // differ.
        data class HandWork(
                var count: Int,
                var docs: List<Doc>
        ) {
            /**
             * shop_id is a String here, while Bid and Notice declare shopId as Int, so ids from
             * the two sources need converting before comparison.
             */
            data class Doc(
                    var avatar: String,
                    @SerializedName("avatar_err")
                    var avatarErr: String,
                    var shopUrl: String,
                    var shop_id: String,
                    var uid: Int
            )
        }

        // Holds three MIndus values read from the exact keys indusC, indusG and indusP.
        data class YIndus(
                var indusC: MIndus,
                var indusG: MIndus,
                var indusP: MIndus
        )

        // extDesc and time have Kotlin defaults of null and 0L that apply only when this
        // constructor runs. Not every parameter has a default, so there is no no-arg constructor,
        // and Gson builds the object without calling this one. An absent key therefore leaves
        // extDesc null and time 0 through JVM defaults instead.
        data class ProcessDesc(
                var desc: String,
                var extDesc: String? = null,
                var tips: String,
                var time: Long = 0L
        )

        // class is a Kotlin keyword, so the JSON key class is bound to classX through
        // @SerializedName; renaming the property is safe as long as the annotation stays.
        data class TaskProcessDesc(
                @SerializedName("class")
                var classX: String,
                var desc: String,
                var role: String
        )
    }
}
