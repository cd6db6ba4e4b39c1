/*
 * Holds one task record and turns it into an Android Parcel and back, so it can be passed between
 * components. The write method puts the fields into the Parcel one after another, and the Parcel
 * constructor reads them back in the same sequence. The companion CREATOR rebuilds an instance
 * through that constructor. When a field is added, removed or moved, both lists must change
 * together.
 */
package com.milanix.networklib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 任务api
 */
data class TaskInfo(
    var att_cash: String? = "", //最多消费现金 计算得出  （用在端）
    var cash_status: Int = 0, //支付后是否可获得现金
    var indus_id: Int? = 0, // 用在端稿
    var indus_id_format: String? = "", // 用在端稿
    var indus_pid: Int? = 0, // 用在端稿
    var indus_pid_format: String? = "", // 用在端稿
    var integrity_format: List<String>? = null, // 服务项目完整性 用在端稿
    var pay_item: String? = "", // 已配置的服务项目 用在端稿
    var pay_item_format: List<String>? = null, //服务项目文字化 用在端稿
    var pay_item_list: List<ExtraServiceBean>? = null, // 服务项目列表 用在端稿
    var payed_items: List<String>? = null, //已购买的服务项目 (用在端)
    var pub_mobile: Int? = 0, // 是否公开手机号 用在端稿
    var mobile: String, // 手机
    var model_id: Int? = 0, // 模式id  用在端稿
    var model_name: String = "", // 模式名  用在端稿
    var notice_count: Int? = 0, // 通知数 (用在端)
    var pub_wechat: Int? = 0, // 用在端稿
    var real_cash: Int? = 0, // 实得现金 (用在端)
    var single_cash: Float? = 0.0f, // 单价 单位厘
    var task_cash: String? = "", //总计发放现金 计算得出  （用在端）
    var task_cash_coverage: Int? = 0, //现金覆盖人数 用在端稿
    var task_cash_coverage_format: String? = "", // 现金高低说明 用在端稿
    var task_desc_app: String, // 任务描述  用在端稿
    var task_file: List<TaskFile>? = null, // 三论附件 用在端稿  第一个是视频，其他是图片  （用在端）
    var task_id: Int? = 0, // 任务ID
    var task_prize: List<TaskPrize>? = null, // 任务奖品 (用在端)
    val task_status: Int? = null,  // 流转状态  1 投标任务-创建/中途流标、2 后台审核、3 报名期允许投标、4 报名未截止、5 招标流标、6 中标任务招标截止，等待选标、7 任务进行中、8 任务到达验收时间、9 延期任务待审核、10 任务验收中、11 任务验收完成、12 任务结束、13 非投标任务创建、14 评论期等待开始、15 评论期开始、16 评论期成功结束、17 评论期强制结束、101 任务警告、102 任务申诉审核开始、103申诉审核结果确定(后台用)、104 申诉结束(后台用)
    var task_title: String, //  任务标题
    var w_city: String? = "", // 用在端稿
    var w_city_id: Int? = 0, // 用在端稿
    var work_count: Int? = 0, // 报名工稿人数  （用在端）
    var work_num: Int? = 0, // （用在端）
    var end_time_reward: Long? = 0, // 服务酬金发放截止时间 时间戳 时
    var end_time_tender: Long? = 0, // 用在端稿
    var end_time_preward: Long? = 0, // 预留微信发放截止时间 时间戳  时
    var w_level: Int? = 0, // 用在端稿
    var w_province: String? = "", //省级名称
    var w_province_id: Int? = 0, //省级id 用在端稿
    var wechat: String? = "", //微信号（新表）
    var work: WorkInfo? = null //投标需提交的资料 （用在端）
) : Parcelable {

    // Each read must match the write at the same position and have the same type, because a Parcel
    // stores no field names. A number that was null comes back as 0, and a null string comes back
    // as "". For example, a null w_city_id is written as 0 and returns as 0, not null.
    constructor(source: Parcel) : this(
        source.readString() ?: "", source.readInt(), source.readInt(), source.readString() ?: "", source.readInt(), source.readString() ?: "", source.createStringArrayList(), source.readString() ?: "", source.createStringArrayList(), ArrayList<ExtraServiceBean>().apply { source.readList(this, ExtraServiceBean::class.java.classLoader) }, source.createStringArrayList(), source.readInt(), source.readString() ?: "", source.readInt(), source.readString() ?: "", source.readInt(), source.readInt(), source.readInt(), source.readFloat(), source.readString() ?: "", source.readInt(), source.readString() ?: "", source.readString() ?: "", source.createTypedArrayList(TaskFile.CREATOR), source.readInt(), source.createTypedArrayList(TaskPrize.CREATOR), source.readInt(), source.readString() ?: "", source.readString() ?: "", source.readInt(), source.readInt(), source.readInt(), source.readLong(), source.readLong(), source.readLong(), source.readInt(), source.readString() ?: "", source.readInt(), source.readString() ?: "", source.readParcelable(WorkInfo::class.java.classLoader)
    )

    // null numbers are written as 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The order of these writes is the wire format, so it must stay in step with the reads in
        // the Parcel constructor.
        writeString(att_cash)
        writeInt(cash_status)
        writeInt(indus_id ?: 0)
        writeString(indus_id_format)
        writeInt(indus_pid ?: 0)
        writeString(indus_pid_format)
        // A null string list is written with a marker, so createStringArrayList on the read side
        // can hand back null again.
        writeStringList(integrity_format)
        writeString(pay_item)
        writeStringList(pay_item_format)
        // The read side always fills a new ArrayList, so a null pay_item_list comes back as an
        // empty list rather than null.
        writeList(pay_item_list)
        writeStringList(payed_items)
        writeInt(pub_mobile ?: 0)
        writeString(mobile)
        writeInt(model_id ?: 0)
        writeString(model_name)
        writeInt(notice_count ?: 0)
        writeInt(pub_wechat ?: 0)
        writeInt(real_cash ?: 0)
        writeFloat(single_cash ?: 0f)
        writeString(task_cash)
        writeInt(task_cash_coverage ?: 0)
        writeString(task_cash_coverage_format)
        writeString(task_desc_app)
        // Typed lists are written without class names, and TaskFile.CREATOR and TaskPrize.CREATOR
        // rebuild them when read.
        writeTypedList(task_file)
        writeInt(task_id ?: 0)
        writeTypedList(task_prize)
        // task_status is a val that may be null. After a round trip, a null status becomes 0,
        // which is not one of the status codes in the field's comment.
        writeInt(task_status ?: 0)
        writeString(task_title)
        writeString(w_city)
        writeInt(w_city_id ?: 0)
        writeInt(work_count ?: 0)
        writeInt(work_num ?: 0)
        writeLong(end_time_reward ?: 0L)
        writeLong(end_time_tender ?: 0L)
        writeLong(end_time_preward ?: 0L)
        writeInt(w_level ?: 0)
        writeString(w_province)
        writeInt(w_province_id ?: 0)
        writeString(wechat)
        // The class of work is written along with it, and WorkInfo's class loader is used when it
        // is read back. A null work returns as null.
        writeParcelable(work, 0)
    }

    // Returns 0, so this object reports no special contents, such as file descriptors, to the
    // Parcel framework.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskInfo> = object : Parcelable.Creator<TaskInfo> {
            override fun createFromParcel(source: Parcel): TaskInfo {
                return TaskInfo(source)
            }

            // The new array has every slot set to null, ready for the caller to fill.
            override fun newArray(size: Int): Array<TaskInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
