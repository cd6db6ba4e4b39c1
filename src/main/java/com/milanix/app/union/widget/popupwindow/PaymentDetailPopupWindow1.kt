/*
 * Shows a bottom payment summary popup with the bounty, the extra services and the amount still
 * due, plus a publish button and a blank zone that dismisses it. Callers first push state through
 * setCouponDesc, setServices, setPaid and setPrizeAndModel. Nothing is drawn until
 * showPopupWindow, which recomputes the totals and labels from that state and then refreshes the
 * service rows. The allPaid flag computed there is shared with ServiceAdapter, which reads it
 * through its window reference to decide the per-row paid labels.
 */
package com.milanix.app.union.widget.popupwindow

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.util.Util
import com.milanix.networklib.bean.ExtraServiceBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import razerdp.basepopup.BasePopupWindow

class PaymentDetailPopupWindow1(context: Context) : BasePopupWindow(context) {


    private lateinit var tvPaymentPopupPrice: TextView
    private lateinit var tvPaymentPopupTip: TextView
    private lateinit var tvTotalExtraServicePrice: TextView
    private lateinit var rvPurchasedServices: RecyclerView
    private lateinit var tvPopupPaymentCoupon: TextView
    private lateinit var tvPopupPaymentAmount: TextView
    private lateinit var btnPopupPaymentPublish: TextView
    private lateinit var tvClickZone: TextView // 空白处

    private lateinit var adapter: CommonAdapter<ExtraServiceBean>
    /**
     * Marks whether the bounty itself is paid: it adds the paid label to the price and keeps the
     * bounty out of the amount due.
     */
    private var hasPaid = false
    private var services: MutableList<ExtraServiceBean> = ArrayList()
    private var prize: String = "0"
    private var couponDesc = ""
    private var modelName = ""
    /**
     * Recomputed on every show; it is true only when no service with a null userPay is unpaid.
     */
    private var allPaid = true
    init {
        setPopupGravity(Gravity.BOTTOM)
        initServiceList()
        tvClickZone.setOnClickListener { dismiss() }
    }

    private fun initServiceList() {
        rvPurchasedServices.layoutManager =
            LinearLayoutManager(
                rvPurchasedServices.context,
                RecyclerView.VERTICAL,
                false
            )
        adapter = ServiceAdapter(
            rvPurchasedServices,
            rvPurchasedServices.context,
            R.layout.payment_detail_service_item,
            services,
            this@PaymentDetailPopupWindow1
        )
        rvPurchasedServices.adapter = adapter
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.payment_detail_popup1)
        tvPaymentPopupPrice = view.findViewById(R.id.tvPaymentPopupPrice)
        tvPaymentPopupTip = view.findViewById(R.id.tvPaymentPopupTip)
        tvTotalExtraServicePrice = view.findViewById(R.id.tvTotalExtraServicePrice)
        rvPurchasedServices = view.findViewById(R.id.rvPurchasedServices)
        tvPopupPaymentCoupon = view.findViewById(R.id.tvPopupPaymentCoupon)
        tvPopupPaymentAmount = view.findViewById(R.id.tvPaymentAmount)
        val intro =
            view.findViewById<TextView>(R.id.tvPaymentDetail)
        btnPopupPaymentPublish = view.findViewById(R.id.btnTaskBottomPublish)
        tvClickZone = view.findViewById(R.id.tvClickZone)
        return view
    }

    override fun showPopupWindow() {
        if (!TextUtils.isEmpty(couponDesc)) {
            tvPopupPaymentCoupon.visibility = View.VISIBLE
            tvPopupPaymentCoupon.text = couponDesc
        } else {
            tvPopupPaymentCoupon.visibility = View.GONE
        }

        //计算总额
        var total = 0f
        //服务总额
        var totalExtra = 0f
        allPaid = true
        // Totals count only services whose userPay is null, each priced at item_cash_app when that
        // parses to non-zero and at item_cash otherwise. Example: A is unpaid with an empty
        // item_cash_app and item_cash 50, B is paid with item_cash_app "30", and C has userPay
        // set. A adds 50 to both total and totalExtra and clears allPaid, B adds 30 to totalExtra
        // only, and C is skipped. That gives totalExtra 80 and a due amount of 50 plus the shown
        // prize. A non-numeric item_cash_app makes toFloat throw.
        services.forEach {
            var appCash = it.item_cash_app
            if (appCash.isNullOrEmpty()) appCash = "0"

            if (it.userPay == null) {
                if (!it.paid) {
                    total += if (appCash.toFloat() != 0f) appCash.toFloat() else it.item_cash.toFloat()
                    allPaid = false
                }
                totalExtra += if (appCash.toFloat() != 0f) appCash.toFloat() else it.item_cash.toFloat()
            }

        }

        // 投标和直接雇佣的赏金稍后支付, 此处按0显示
        val showPrize = when(modelName){
            "tender"->{
                tvPaymentPopupTip.visibility =View.VISIBLE
                tvPaymentPopupTip.text="投标任务赏金在选中标威客后支付"
                "0"
            }
            "hire"->{
                tvPaymentPopupTip.visibility =View.VISIBLE
                tvPaymentPopupTip.text="直接雇佣任务赏金在威客承接任务后支付"
                "0"
            }
            else ->{
                tvPaymentPopupTip.visibility = View.GONE
                prize
            }
        }
        tvPaymentPopupPrice.text = "${Util.formatMoney(showPrize)}${if(hasPaid) "(已支付)" else ""}"
        // The paid label on the service total needs both a non-zero sum and no unpaid service, so
        // an empty service list shows no label.
        tvTotalExtraServicePrice.text = "${Util.formatMoney(totalExtra.toString())}${
            if(totalExtra>0 && allPaid) "(已支付)" else ""}"
        // The bounty joins the amount due only while it is unpaid, and toFloatOrNull turns an
        // unparsable prize into 0 instead of throwing.
        if (!hasPaid) {
            total += showPrize.toFloatOrNull() ?: 0f
        }
        tvPopupPaymentAmount.text = Util.formatMoney(total.toString())
        // The rows refresh only after allPaid is updated, because the adapter reads that flag
        // while binding.
        adapter.notifyDataSetChanged()
        super.showPopupWindow()
    }

    /**
     * The button is assigned in onCreateContentView, so this works only once the content view
     * exists.
     */
    fun setPublishClickListener(onClickListener: View.OnClickListener) {
        btnPopupPaymentPublish.setOnClickListener(onClickListener)
    }


    fun setCouponDesc(couponDesc: String) {
        this.couponDesc =couponDesc
    }

    /**
     * This copies into the existing list because the adapter holds this instance. Rows refresh on
     * the next showPopupWindow.
     */
    fun setServices(list:MutableList<ExtraServiceBean>) {
        services.clear()
        services.addAll(list)
    }

    fun setPaid(paid: Boolean) {
        hasPaid = paid
    }

    fun setPrizeAndModel(prize: String, modelName: String) {
        // An empty prize becomes "0" so that formatMoney and the total still get a number.
        this.prize = if(prize.isEmpty()) "0" else prize
        this.modelName = modelName
    }

    class ServiceAdapter(
        view: RecyclerView,
        context: Context,
        layoutId: Int,
        list: List<ExtraServiceBean>,
        private val window: PaymentDetailPopupWindow1
    ) : CommonAdapter<ExtraServiceBean>(context, layoutId, list) {

        /**
         * Rows use the same price rule as the totals. A row's paid label appears only while some
         * service is still unpaid; once all are paid, the label sits on the total instead. Rows
         * with userPay set show "0".
         */
        override fun convert(holder: ViewHolder, t: ExtraServiceBean, position: Int) {
            var appCash = t.item_cash_app
            if (appCash.isNullOrEmpty()){
                appCash = "0"
            }
            holder.setText(R.id.service_name, t.item_name)
            if (t.userPay==null){
                holder.setText(R.id.service_price,
                    "${Util.formatMoney((if(appCash.toFloat()!=0f) appCash.toFloat() else t.item_cash).toString())}${
                        if (!window.allPaid && t.paid) "(已支付)" else ""
                    }"
                )
            }else{
                holder.setText(R.id.service_price, "0")
            }
        }
    }
}
