/*
 * Keeps the fields specific to each kind of task publication while the user switches between those
 * kinds, and builds a fresh request object of the chosen kind. Each build method first stores the
 * given object and stamps its model name. syncActiveParams then saves that object's kind-specific
 * fields into the matching cache. applyParams then fills a new object with the shared fields of
 * the given object plus the cached fields for the target kind. Because this object is a singleton,
 * the caches persist until reset is called.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.task.TaskCashCoverageInfo
import com.milanix.networklib.bean.task.TaskInfo2
import com.milanix.networklib.bean.task.TaskPrewardInfo
import com.milanix.networklib.bean.task.TaskPrizeInfo
import com.milanix.networklib.bean.task.TaskServiceInfo

/**
 * 发布任务仓库
 */
object PublishRepository {
    /**
     * 发布任务参数
     */
    var publishParams = TaskInfo2()

    /**
     * Each build method sets this before syncActiveParams and applyParams read it, so calling
     * either helper before any build would throw UninitializedPropertyAccessException.
     */
    private lateinit var mPublishParams: TaskInfo2

    /**
     * These four caches are created on first use and survive builds of other kinds. For example,
     * tender values saved during one build come back in a later buildTender called with a plain
     * TaskInfo2.
     */
    private val tenderParams by lazy { TaskCashCoverageInfo() }

    private val hireParams by lazy { TaskServiceInfo() }

    private val prewardParams by lazy { TaskPrewardInfo() }

    private val rewardParams by lazy { TaskPrizeInfo() }

    /**
     * 将当前参数及对应类型的缓存参数复制到目标对象
     */
    private fun applyParams(target: TaskInfo2): TaskInfo2 {
        // The shared fields always come from the object just passed in, so the newest input wins
        // over the cached values.
        target.modelName = mPublishParams.modelName
        target.taskTitle = mPublishParams.taskTitle
        target.taskDesc = mPublishParams.taskDesc
        target.taskFile = mPublishParams.taskFile
        target.industryId = mPublishParams.industryId
        target.industryPid = mPublishParams.industryPid
        target.mobile = mPublishParams.mobile
        target.pubMobile = mPublishParams.pubMobile
        target.wechat = mPublishParams.wechat
        target.pubWechat = mPublishParams.pubWechat
        target.taskCash = mPublishParams.taskCash
        target.payItem = mPublishParams.payItem
        target.payItemFormat = mPublishParams.payItemFormat
        target.attCash = mPublishParams.attCash
        target.taskDraftId = mPublishParams.taskDraftId
        target.couponId = mPublishParams.couponId
        target.wCityId = mPublishParams.wCityId
        target.wLevel = mPublishParams.wLevel
        target.taskId = mPublishParams.taskId
        target.isCarryOut = mPublishParams.isCarryOut
        target.isAftermarket = mPublishParams.isAftermarket
        target.isOriginal = mPublishParams.isOriginal
        target.location = mPublishParams.location

        // Only the first matching type check runs, and it copies that kind's fields from its cache
        // rather than from mPublishParams. syncActiveParams has already refreshed the cache
        // whenever the input was of the same kind.
        if (target is TaskCashCoverageInfo) {
            target.taskCashCoverage = tenderParams.taskCashCoverage
            target.endTimeTender = tenderParams.endTimeTender
        } else if (target is TaskPrizeInfo) {
            target.noticeCount = rewardParams.noticeCount
            target.taskPrize = rewardParams.taskPrize
            target.endTimeReward = rewardParams.endTimeReward
        } else if (target is TaskPrewardInfo) {
            target.singleCash = prewardParams.singleCash
            target.workCount = prewardParams.workCount
            target.endTimePreward = prewardParams.endTimePreward
        } else if (target is TaskServiceInfo) {
            target.tuid = hireParams.tuid
            target.serviceId = hireParams.serviceId
            target.endTimeTender = hireParams.endTimeTender
            target.workCycle = hireParams.workCycle
        }

        return target
    }

    /**
     * 将当前参数中的类型专属字段保存到对应的缓存参数
     */
    private fun syncActiveParams() {
        // Does nothing when the input is a plain TaskInfo2. In that case the cached values from
        // earlier builds stay unchanged.
        if (mPublishParams is TaskCashCoverageInfo) {
            val source = mPublishParams as TaskCashCoverageInfo
            tenderParams.taskCashCoverage = source.taskCashCoverage
            tenderParams.endTimeTender = source.endTimeTender
            tenderParams.isCarryOut = mPublishParams.isCarryOut
            tenderParams.isAftermarket = mPublishParams.isAftermarket
            tenderParams.isOriginal = mPublishParams.isOriginal
        } else if (mPublishParams is TaskServiceInfo) {
            val source = mPublishParams as TaskServiceInfo
            hireParams.tuid = source.tuid
            hireParams.serviceId = source.serviceId
            hireParams.endTimeTender = source.endTimeTender
            hireParams.workCycle = source.workCycle
        } else if (mPublishParams is TaskPrewardInfo) {
            val source = mPublishParams as TaskPrewardInfo
            prewardParams.singleCash = source.singleCash
            prewardParams.workCount = source.workCount
            prewardParams.endTimePreward = source.endTimePreward
        } else if (mPublishParams is TaskPrizeInfo) {
            val source = mPublishParams as TaskPrizeInfo
            rewardParams.noticeCount = source.noticeCount
            rewardParams.taskPrize = source.taskPrize
            rewardParams.endTimeReward = source.endTimeReward
        }
    }

    fun buildTender(publishParams: TaskInfo2): TaskCashCoverageInfo {
        // The given object is changed in place, because its modelName is overwritten before the
        // copy is made.
        mPublishParams = publishParams
        mPublishParams.modelName = "tender"
        syncActiveParams()
        // The cast holds because applyParams returns the same instance it was given.
        return applyParams(TaskCashCoverageInfo()) as TaskCashCoverageInfo
    }

    fun buildHire(publishParams: TaskInfo2): TaskServiceInfo {
        mPublishParams = publishParams
        mPublishParams.modelName = "hire"
        syncActiveParams()
        return applyParams(TaskServiceInfo()) as TaskServiceInfo
    }

    fun buildPreward(publishParams: TaskInfo2): TaskPrewardInfo {
        mPublishParams = publishParams
        mPublishParams.modelName = "preward"
        syncActiveParams()
        return applyParams(TaskPrewardInfo()) as TaskPrewardInfo
    }

    fun buildReward(publishParams: TaskInfo2, isSreward: Boolean = true): TaskPrizeInfo {
        mPublishParams = publishParams
        // The single flag selects between the two reward model names. Both names still produce a
        // TaskPrizeInfo and share one reward cache.
        mPublishParams.modelName = if (isSreward) "sreward" else "mreward"
        syncActiveParams()
        return applyParams(TaskPrizeInfo()) as TaskPrizeInfo
    }

    fun reset() {
        // This replaces the public publishParams and returns every cache field to its starting
        // value. mPublishParams keeps the last object that was built.
        publishParams = TaskInfo2()
        // The tender coverage starts at -1, unlike the other numeric fields, which start at zero.
        tenderParams.taskCashCoverage = -1
        tenderParams.endTimeTender = ""
        tenderParams.isCarryOut = 0
        tenderParams.isAftermarket = 0
        tenderParams.isOriginal = 0
        rewardParams.noticeCount = 0
        rewardParams.taskPrize = null
        rewardParams.endTimeReward = ""
        prewardParams.singleCash = 0f
        prewardParams.workCount = 0
        prewardParams.endTimePreward = ""
        hireParams.tuid = ""
        hireParams.serviceId = ""
        hireParams.endTimeTender = ""
        hireParams.workCycle = 0
    }
}
