/*
 * Holds a task posting's fields under their JSON names for Gson and moves them into and out of a
 * Parcel. writeToParcel emits twenty-three values in a fixed order, and readFromParcel consumes
 * them in that same order. Each subclass appends its own values after these twenty-three and reads
 * them only after super(parcel) has returned. Adding, removing or reordering a field here
 * therefore shifts every subclass's reads unless writeToParcel and readFromParcel change in step.
 */
@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import android.os.Parcel
import android.os.Parcelable
import com.milanix.networklib.NetworkLib
import com.google.gson.annotations.SerializedName

open class TaskInfo2 : NetworkLib, Parcelable {
    // 类别ID
    @SerializedName("model_name")
    var modelName: String = ""

    // 任务标题
    @SerializedName("task_title")
    var taskTitle: String = ""

    // 任务描述
    @SerializedName("task_desc")
    var taskDesc: String = ""

    // 附件
    @SerializedName("task_file")
    var taskFile: String = ""

    // 行业ID
    @SerializedName("indus_id")
    var industryId: String = ""

    // 上级ID
    @SerializedName("indus_pid")
    var industryPid: String = ""

    // 联系手机号
    @SerializedName("mobile")
    var mobile: String = ""

    // 是否公开手机
    @SerializedName("pub_mobile")
    var pubMobile: Int = 1

    // 微信号
    @SerializedName("wechat")
    var wechat: String = ""

    // 是否公开微信
    @SerializedName("pub_wechat")
    var pubWechat: Int = 0

    // 预算金额
    @SerializedName("task_cash")
    var taskCash: String = ""

    // 付款项目
    @SerializedName("pay_item")
    var payItem: String = ""

    // 付款项目备注
    @SerializedName("pay_item_format")
    var payItemFormat: String = ""

    @SerializedName("att_cash")
    var attCash: String = ""

    @SerializedName("task_draft_id")
    var taskDraftId: String = ""

    /**
     * This is the only nullable field. After a Parcel round trip it is never null, because
     * readFromParcel always stores a fresh list.
     */
    @SerializedName("coupon_id")
    var couponId: List<String>? = null

    @SerializedName("w_city_id")
    var wCityId: Int = 0

    @SerializedName("w_level")
    var wLevel: Int = 0

    @SerializedName("task_id")
    var taskId: String = ""

    @SerializedName("location")
    var location: String = ""

    /**
     * These three flags are the ones that TaskCashCoverageInfo.resetBid sets back to 0.
     */
    @SerializedName("is_carry_out")
    var isCarryOut: Int = 0

    @SerializedName("is_aftermarket")
    var isAftermarket: Int = 0

    @SerializedName("is_original")
    var isOriginal: Int = 0

    constructor()

    /**
     * CREATOR and each subclass's Parcel constructor, through super(parcel), both use this path,
     * so the base values are always consumed before any subclass value.
     */
    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    /**
     * This creator builds plain TaskInfo2 only and reads just the base values. Each subclass
     * supplies its own CREATOR to get its own type back with its extra values.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfo2> = object : Parcelable.Creator<TaskInfo2> {
            override fun createFromParcel(source: Parcel): TaskInfo2 {
                return TaskInfo2(source)
            }

            override fun newArray(size: Int): Array<TaskInfo2?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A value of 0 declares no special objects such as file descriptors among the written values.
     * Subclasses that do not override this inherit it.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(modelName)
        dest.writeString(taskTitle)
        dest.writeString(taskDesc)
        dest.writeString(taskFile)
        dest.writeString(industryId)
        dest.writeString(industryPid)
        dest.writeString(mobile)
        dest.writeInt(pubMobile)
        dest.writeString(wechat)
        dest.writeInt(pubWechat)
        dest.writeString(taskCash)
        dest.writeString(payItem)
        dest.writeString(payItemFormat)
        dest.writeString(attCash)
        dest.writeString(taskDraftId)
        // writeList stores a length before the elements. For a null list, Parcel writes -1 and no
        // elements.
        dest.writeList(couponId)
        dest.writeInt(wCityId)
        dest.writeInt(wLevel)
        dest.writeString(taskId)
        dest.writeString(location)
        dest.writeInt(isCarryOut)
        dest.writeInt(isAftermarket)
        dest.writeInt(isOriginal)
    }

    protected fun readFromParcel(source: Parcel) {
        // Every string read falls back to "", so the non-null String properties stay non-null even
        // if a null was written.
        modelName = source.readString() ?: ""
        taskTitle = source.readString() ?: ""
        taskDesc = source.readString() ?: ""
        taskFile = source.readString() ?: ""
        industryId = source.readString() ?: ""
        industryPid = source.readString() ?: ""
        mobile = source.readString() ?: ""
        pubMobile = source.readInt()
        wechat = source.readString() ?: ""
        pubWechat = source.readInt()
        taskCash = source.readString() ?: ""
        payItem = source.readString() ?: ""
        payItemFormat = source.readString() ?: ""
        attCash = source.readString() ?: ""
        taskDraftId = source.readString() ?: ""
        // A new ArrayList is filled in place. When the stored length is -1, nothing is added, so a
        // null couponId comes back as an empty list rather than null.
        couponId = ArrayList<String>().also { source.readList(it, String::class.java.classLoader) }
        wCityId = source.readInt()
        wLevel = source.readInt()
        taskId = source.readString() ?: ""
        location = source.readString() ?: ""
        isCarryOut = source.readInt()
        isAftermarket = source.readInt()
        isOriginal = source.readInt()
    }
}
