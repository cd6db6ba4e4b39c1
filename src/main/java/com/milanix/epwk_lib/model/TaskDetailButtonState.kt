package com.milanix.epwk_lib.model

/**
 * 任务详情-界面按钮状态
 */
object TaskDetailButtonState {

    /**
     * 支付定金 -3003待支付
     */
    const val BUTTON_STATE_PAY_ITEMS = "PAY_ITEMS"

    /**
     * 确认支付 -3003待支付检查交易状态
     */
    const val BUTTON_STATE_CHECK_PAY = "CHECK_PAY"

    /**
     * 认领任务 -3004待接单
     */
    const val BUTTON_STATE_ACCEPT_TASK = "ACCEPT_TASK"

    /**
     * 选择稿件 -4004 投稿完成(随机式私有五星/随机式私有四星/随机式定向五星/随机式定向四星)
     */
    const val BUTTON_STATE_PIECE_CHOOSE_WORK = "PIECE_CHOOSE_WORK"

    /**
     * 编辑投标 -4003投标中、-4004投标完成(一键承接式)
     */
    const val BUTTON_STATE_EDIT_TENDER_BID = "EDIT_TENDER_BID"

    /**
     * 放弃承接 -3004选择承接，检查交易状态
     */
    const val BUTTON_STATE_GIVE_UP_HIRE = "GIVE_UP_HIRE"

    /**
     * 编辑承接 -3003选择承接(一键承接式)
     */
    const val BUTTON_STATE_EDIT_TENDER_HIRE = "EDIT_TENDER_HIRE"

    /**
     * 提交作品 -3004选择承接(一键承接式)
     */
    const val BUTTON_STATE_SUBMIT_WORK = "SUBMIT_WORK"

    /**
     * 提交投标(一键可用) -3003投标中(一键承接式)
     */
    const val BUTTON_STATE_SUBMIT_TENDER_BID = "SUBMIT_TENDER_BID"

    /**
     * 提交承接 -3003投稿完成(一键承接式)
     */
    const val BUTTON_STATE_SUBMIT_TENDER_HIRE = "SUBMIT_TENDER_HIRE"

    /**
     * 完成任务 -3004流转任务(一键不支持半选择)
     */
    const val BUTTON_STATE_FINISH_WORK = "FINISH_WORK"

    /**
     * 去评论雇主 -3003流转转赏(非匿名状态)
     */
    const val BUTTON_STATE_COMMENT_EMPLOYER = "COMMENT_EMPLOYER"

    /**
     * 去评论威客 -4004流转任务(一键不支持半选择)
     */
    const val BUTTON_STATE_COMMENT_WITKEY = "COMMENT_WITKEY"

    /**
     * 转赏取消 -3003流转向导成功(非匿名)
     */
    const val BUTTON_STATE_HOSTING_BOUNTY = "HOSTING_BOUNTY"

    /**
     * 编辑威客作品 -4001（接受邀请）或 -3005(放弃)或者-3004(验收失败）(一键托管非匿名)
     */
    const val BUTTON_STATE_EDIT_WORK = "EDIT_WORK"

    /**
     * 默认状态
     */
    const val BUTTON_STATE_DEFAUTL = "DEFAULT"

    /**
     * 禁用按钮
     */
    const val BUTTON_STATE_DISABLED = "DISABLED"

}
