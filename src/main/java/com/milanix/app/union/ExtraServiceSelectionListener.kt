package com.milanix.app.union

import android.widget.TextView
import com.milanix.app.union.R
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.widget.popupwindow.ExtraServicePopupWindow
import com.milanix.epwk_lib.util.Util
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.TaskFile

/**
 * 额外服务选择监听器
 * 处理额外服务选择变化
 */
class ExtraServiceSelectionListener(
    private val window: ExtraServicePopupWindow,
    private val activity: ReleaseTaskFirstActivity,
    attachedFiles: List<TaskFile>
) : ((List<ExtraServiceBean>, List<ExtraServiceBean>) -> Unit) {

    /**
     * 更新服务选择
     * @param selected 选中的服务列表
     * @param allItems 另一个服务列表（未使用的第二个参数）
     */
    fun updateServiceSelection(selected: List<ExtraServiceBean>, allItems: List<ExtraServiceBean>) {
        window.dismiss()

        // 拼接选中服务的编码与名称，并累计金额
        var itemCodes = StringBuilder()
        var itemNames = StringBuilder()

        var totalSelectedAmount = 0f
        var totalNonPaidAmount = 0f
        selected.forEach { service ->
            if (itemCodes.isNotEmpty()) {
                itemCodes.append(",")
                itemNames.append(",")
            }
            itemCodes.append(service.item_code)
            itemNames.append(service.item_name_short)

            // item_cash_app is used unless it is null, empty or zero, in which case item_cash is
            // used. For example, app "0" and cash "30" gives 30.
            val cashValue = if (service.item_cash_app.isNullOrEmpty()) "0" else service.item_cash_app
            val actualAmount = if (cashValue.toFloat() == 0f) {
                service.item_cash?.toFloat()
            } else {
                cashValue.toFloat()
            }
            // This throws when item_cash_app is null, empty or zero and item_cash is null. A
            // non-numeric string throws NumberFormatException.
            totalSelectedAmount += actualAmount!!

            // Paid services count toward attCash but not the shown amount. For example, 10 paid
            // plus 20 unpaid gives attCash "30.0" and a displayed 20.
            if (!service.paid) {
                val nonPaidAmount = if (cashValue.toFloat() == 0f) {
                    service.item_cash?.toFloat()
                } else {
                    cashValue.toFloat()
                }
                totalNonPaidAmount += nonPaidAmount!!
            }
        }

        // An empty selection writes empty strings for both items and "0.0" for attCash.
        PublishRepository.publishParams.payItem = itemCodes.toString()
        PublishRepository.publishParams.payItemFormat = itemNames.toString()
        PublishRepository.publishParams.attCash = totalSelectedAmount.toString()

        activity.extraServiceText.text = itemNames.toString()

        activity.paymentPopup.setServices(selected.toMutableList())
        val tvPaymentAmount = activity.findViewById<TextView>(R.id.tvPaymentAmount)
        tvPaymentAmount.text = Util.formatMoney(totalNonPaidAmount.toString())
    }

    /**
     * 实现 Function2 接口的 invoke 方法
     * @param p1 选中的服务列表
     * @param p2 另一个服务列表
     */
    override fun invoke(p1: List<ExtraServiceBean>, p2: List<ExtraServiceBean>) {
        updateServiceSelection(p1, p2)
    }
}
