package com.milanix.app.union

import com.milanix.networklib.error.ApiException

/**
 * 请求失败时的回调函数
 * @param activity PaymentActivity 实例，用于访问其成员和方法
 * @param code 延迟回调时传回 activity 的整数参数
 */
class PaymentResultCallback(
    private val activity: PaymentActivity,
    private val code: Int
) : ((ApiException) -> Unit) {
    
    /**
     * 处理失败结果
     * @param it ApiException 异常对象，包含错误信息
     */
    fun handleResult(it: ApiException) {
        // 5 秒后再次回调 activity
        activity.handler.postDelayed({
            activity.checkOrderStatus(code)
        }, 1000 * 5)
        
        // The retry is posted before the toast and the dialog dismissal, so it is already
        // scheduled even if either of those calls throws.
        activity.showToast(it.errorMessage)
        activity.dissprogressDialog()
    }
    
    /**
     * 实现 Function1 接口的 invoke 方法
     * @param p1 ApiException 异常对象
     */
    override fun invoke(p1: ApiException) {
        handleResult(p1)
    }
}
