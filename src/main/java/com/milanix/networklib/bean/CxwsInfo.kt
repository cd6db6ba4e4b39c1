/*
 * Describes one JSON payload that Gson reads into nested Kotlin data classes. The top object holds
 * three plain numbers, an order URL, and two bundles. One bundle holds three text values; the
 * other holds three detail records. Both bundles are keyed by the same three names: aftermarket,
 * carry_out and original. A property without @SerializedName is matched by its own Kotlin name,
 * and an annotated property is matched by the snake_case key in its annotation. So renaming a
 * property or editing an annotation changes which JSON key fills it. Every property is a mutable
 * var, so any holder of an instance can change it after parsing.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class CxwsInfo(
    var integrityCash: Int,
    var integrityJionDay: Int,
    var closeDays: Int,
    var integrityType: IntegrityType,
    var integrityUser: IntegrityUser,
    var orderUrl: String,
) {

    /**
     * Carries one String per service kind, using the same three keys as IntegrityUser. Code can
     * look up the text and the detail record for a kind side by side. Only carry_out needs an
     * annotation, because aftermarket and original already match their property names.
     */
    data class IntegrityType(
        var aftermarket: String,
        @SerializedName("carry_out")
        var carryOut: String,
        var original: String
    )

    /**
     * Groups one detail record per service kind under the keys aftermarket, carry_out and
     * original. Each key has its own nested class even though the three classes declare the same
     * fields. A record of one kind cannot be passed where another kind is expected without copying
     * its fields across.
     */
    data class IntegrityUser(
        var aftermarket: Aftermarket,
        @SerializedName("carry_out")
        var carryOut: CarryOut,
        var original: Original
    ) {

        /**
         * Gson fills the detail record for the aftermarket key. Its field list and annotations
         * match CarryOut and Original one for one, so a key added or renamed here must be changed
         * in those two as well to keep them in line. cashCost, tenderPrice and tenderTimes are
         * Strings: Gson reads a JSON number or string into them. The is/can flags must arrive as
         * JSON true or false, or as the strings "true" or "false"; a 0 or 1 fails the parse.
         */
        data class Aftermarket(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )

        /**
         * The detail record for the carry_out key has the same field set, key names and type rules
         * as Aftermarket. Its fields must be edited together with the other two records.
         */
        data class CarryOut(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )

        /**
         * The detail record for the original key has the same structure as Aftermarket and
         * CarryOut. Integer fields such as autoCloseTime and processTime need whole JSON numbers,
         * so a fractional value fails the parse of the whole CxwsInfo.
         */
        data class Original(
            @SerializedName("auto_close_time")
            var autoCloseTime: Int,
            @SerializedName("avail_cash")
            var availCash: Int,
            @SerializedName("can_upgrade")
            var canUpgrade: Boolean,
            @SerializedName("cash_cost")
            var cashCost: String,
            @SerializedName("freeze_cash")
            var freezeCash: Int,
            var id: Int,
            @SerializedName("integ_balance")
            var integBalance: Int,
            @SerializedName("integ_points")
            var integPoints: Int,
            @SerializedName("integ_status")
            var integStatus: Int,
            @SerializedName("integ_status_name")
            var integStatusName: String,
            @SerializedName("integ_type")
            var integType: String,
            @SerializedName("integrity_name")
            var integrityName: String,
            @SerializedName("is_admin")
            var isAdmin: Boolean,
            @SerializedName("is_frozen")
            var isFrozen: Boolean,
            @SerializedName("is_reapply")
            var isReapply: Boolean,
            @SerializedName("is_refund")
            var isRefund: Boolean,
            @SerializedName("is_refunding")
            var isRefunding: Boolean,
            @SerializedName("is_repair")
            var isRepair: Boolean,
            @SerializedName("is_selected")
            var isSelected: Boolean,
            @SerializedName("is_upgrade")
            var isUpgrade: Boolean,
            @SerializedName("level_id")
            var levelId: Int,
            @SerializedName("level_integ_id")
            var levelIntegId: Int,
            @SerializedName("level_name")
            var levelName: String,
            @SerializedName("on_time")
            var onTime: Int,
            @SerializedName("order_id")
            var orderId: Int,
            @SerializedName("process_time")
            var processTime: Int,
            @SerializedName("tender_price")
            var tenderPrice: String,
            @SerializedName("tender_times")
            var tenderTimes: String,
            var uid: Int,
            var username: String,
            @SerializedName("year_score")
            var yearScore: Int
        )
    }
}
