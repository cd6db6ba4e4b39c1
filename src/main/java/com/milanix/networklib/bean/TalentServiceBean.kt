package com.milanix.networklib.bean

/**
 * @描述 人才模型列表
 */
data class TalentServiceBean(
    val pageSum: Int,
    val docs: MutableList<TalentBean>
)
