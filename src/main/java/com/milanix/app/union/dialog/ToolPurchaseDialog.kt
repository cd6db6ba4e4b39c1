/*
 * Builds a bottom-anchored purchase sheet for one ToolInfo. The first product's obj_type picks one
 * of two modes. With "svc", every product becomes a selectable card with a fixed price and a
 * consult-style button. Otherwise, the price types of the preselected product become cards, and a
 * quantity stepper is shown. onCreateView fills cardList from item.productInfo and wires the card
 * adapter, the stepper and the buy button, which all share quantity, minLimit,
 * selectedProductIndex and selectedTypeIndex. The buy button needs the agreement checkbox ticked
 * and then reports the selection to the PurchaseListener, so that listener must be set before the
 * tap or nothing is sent.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.RuleActivity
import com.milanix.app.union.adapter.ToolSelectAdapter
import com.milanix.app.union.model.ToolManagerData
import com.milanix.app.union.util.ClickSpanUtil
import com.milanix.epwk_lib.util.GlideImageLoad
import com.milanix.epwk_lib.util.Util
import com.milanix.epwk_lib.widget.ExpandGridView
import com.milanix.networklib.bean.ToolInfo
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * selectedId is matched against each product_id to choose the starting product; if nothing
 * matches, index 0 stays selected.
 */
class ToolPurchaseDialog(
    context: Context,
    private val item: ToolInfo,
    private val selectedId: String
) : BaseDialog<ToolPurchaseDialog>(context, true) {

    /**
     * cardList is handed to cardAdapter and changed in place, so each change is followed by
     * notifyDataSetChanged to redraw the grid.
     */
    private lateinit var cardAdapter: ToolSelectAdapter
    private lateinit var cardGridView: ExpandGridView
    private lateinit var cardList: MutableList<ToolManagerData>

    private lateinit var rvList: RecyclerView
    private lateinit var tvMoney: TextView
    private lateinit var tvBuy: TextView
    private lateinit var tvHint: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvOriginPrice: TextView
    private lateinit var viewStrikeLine: View

    private lateinit var viewPlus: View
    private lateinit var viewMinus: View
    private lateinit var etNum: EditText
    private lateinit var ivPic: ImageView
    private lateinit var gridLayoutManager: GridLayoutManager
    private var listener: PurchaseListener? = null
    private lateinit var clNum: ConstraintLayout

    private var unit: String = ""
    /**
     * Quantity shown in etNum. The stepper moves it in steps of minLimit, so a limit of 5 gives 5,
     * 10, 15.
     */
    private var quantity: Int = 1
    private var totalPrice: Double = 0.0
    /**
     * Smallest purchasable quantity and also the stepper increment, taken from the selected type's
     * limit.
     */
    private var minLimit: Int = 1
    private var tipText: String = ""
    /**
     * False for "svc" products; decides whether a card tap changes the price type and quantity or
     * the whole product.
     */
    private var isCountable = true
    private var selectedProductIndex = 0
    private var selectedTypeIndex = 0
    private var totalOrigin: Double = 0.0
    private var selectedProductId: String? = null


    private lateinit var ckAgree: CheckBox
    private lateinit var tvRule: TextView

    /**
     * Lets the back key and a touch outside the sheet dismiss the dialog.
     */
    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(): View {
        // Full screen width; together with BOTTOM gravity below, this shows the dialog as a bottom
        // sheet.
        widthScale(1.0f)

        val view = View.inflate(context, R.layout.dialog_tool_purchase, null).also {
            window?.setGravity(Gravity.BOTTOM)

            cardList = mutableListOf()

            ivPic = it.findViewById(R.id.sdv)
            tvHint = it.findViewById(R.id.tv_hint)
            tvContent = it.findViewById(R.id.tv_content)
            tvOriginPrice = it.findViewById(R.id.tv_yj)
            viewStrikeLine = it.findViewById(R.id.view_yj)

            tvMoney = it.findViewById(R.id.tv_jiner)
            tvBuy = it.findViewById(R.id.tv_bug)

            rvList = it.findViewById(R.id.rv1)

            viewPlus = it.findViewById(R.id.view_jia)
            viewMinus = it.findViewById(R.id.view_jian)

            etNum = it.findViewById(R.id.et_num)
            clNum = it.findViewById(R.id.cl_num)

            ckAgree = it.findViewById(R.id.ck)
            tvRule = it.findViewById(R.id.tv_yhxy)

            // Only the bracketed agreement title becomes a link. Its start comes from indexOf (5,
            // after the prefix), and 16 is the title's length including both brackets, so the span
            // runs to the end of the 21-character text.
            ClickSpanUtil.setLinkText(
                tvRule,
                "阅读并同意《星河平台附加增值服务电子协议》",
                "阅读并同意《星河平台附加增值服务电子协议》".indexOf("《星河平台附加增值服务电子协议》"),
                16,
                R.color.blue,
                object : ClickSpanUtil.OnSpanClickListener {
                    override fun onClick(view: View?) {
                        RuleActivity.newInstance(context, "星河平台附加增值服务电子协议", "fujiazzfw")
                    }
                }
            )

            cardGridView = it.findViewById(R.id.card_gridview)
            cardAdapter = ToolSelectAdapter(context, cardList)
            cardAdapter.setOnItemSelectListener(object : ToolSelectAdapter.OnItemSelectListener {
                // In countable mode a tap switches the price type: quantity and minLimit reset to
                // that type's buy_limit, the cursor moves to the end of the field, and selectCard
                // reprices. In the other mode the tap switches the product and shows its stored
                // price text.
                override fun onItemSelected(position: Int) {
                    if (isCountable) {
                        selectedProductIndex = 0
                        selectedTypeIndex = position
                        quantity = cardList[position].buy_limit
                        minLimit = quantity
                        etNum.setText(quantity.toString())
                        etNum.setSelection(etNum.text.length)
                        selectCard(position)
                    } else {
                        selectedProductIndex = position
                        tvHint.text = cardList[position].card_name
                        tvContent.text = cardList[position].card_desc
                        if (cardList[position].type_str.toDouble() == 0.0) {
                            tvMoney.text = "面议"

                        } else {
                            tvMoney.text = "" + cardList[position].type_str
                        }
                        selectedProductId = cardList[position].product_id
                    }
                }
            })
            cardGridView.adapter = cardAdapter
            // The first product's obj_type alone decides the mode for the whole list.
            if (item.productInfo[0].obj_type == "svc") {
                isCountable = false
                val size = item.productInfo.size
                for (i in 0 until size) {
                    val toolManagerData = ToolManagerData()
                    // Marks the card whose product_id equals selectedId; if several match, the
                    // last match sets selectedProductIndex.
                    if (item.productInfo[i].product_id.equals(selectedId)) {
                        toolManagerData.is_select = 1
                        selectedProductIndex = i
                    }
                    toolManagerData.card_name = item.productInfo[i].title
                    toolManagerData.card_desc = item.productInfo[i].desc
                    toolManagerData.product_id = item.productInfo[i].product_id
                    // Each product needs at least one image and one type_info entry for these
                    // index-0 reads.
                    toolManagerData.pic = item.productInfo[i].imgs[0].url
                    toolManagerData.type_str = "" +
                            item.productInfo[i].type_info[0].price.toString()
                    cardList.add(toolManagerData)
                }
                cardAdapter.notifyDataSetChanged()
                item.productInfo[selectedProductIndex].product_id
                val url = item.productInfo[selectedProductIndex].imgs[0].url
                GlideImageLoad.loadRoundFitCenterImage(context, url, ivPic, 5)
                tvHint.text = item.productInfo[selectedProductIndex].title
                tvContent.text = Html.fromHtml(item.productInfo[selectedProductIndex].desc)
                // This mode hides the quantity controls and the original price, and its buy action
                // always sends a quantity of 1.
                etNum.visibility = View.GONE
                clNum.visibility = View.GONE
                tvOriginPrice.visibility = View.GONE

                // A zero first-type price shows the fixed label. Any other price is shown as the
                // raw double, for example 199.0.
                if (item.productInfo[selectedProductIndex].type_info[0].price != 0.toDouble()) {
                    if (item.productInfo[selectedProductIndex].type_info[0].price != 0.toDouble()) {
                        tvMoney.text = "" + item.productInfo[selectedProductIndex].type_info[0].price
                    } else {
                        tvMoney.text = "面议"
                    }
                } else {
                    tvMoney.text = "面议"
                }
                tvBuy.text = "立即咨询"
                etNum.setText("1")

            } else {
                // This loop only finds selectedProductIndex from selectedId. The cards shown below
                // come from that product's type_info, not from the product list.
                val size = item.productInfo.size
                for (i in 0 until size) {
                    val toolManagerData = ToolManagerData()
                    if (item.productInfo[i].product_id.equals(selectedId)) {
                        toolManagerData.is_select = 1
                        selectedProductIndex = i
                    }

                }
                val typeCount = item.productInfo[selectedProductIndex].type_info.size


                for (i in 0 until typeCount) {
                    val toolManagerData = ToolManagerData()
                    // The first type starts selected, and its itemLimit becomes both the starting
                    // quantity and minLimit.
                    if (i == 0) {
                        toolManagerData.is_select = 1
                        quantity = item.productInfo[selectedProductIndex].type_info[i].itemLimit
                        minLimit = quantity
                    }
                    // After the loop, unit holds the last type's unit.
                    unit = item.productInfo[selectedProductIndex].type_info[i].unit
                    toolManagerData.card_name = item.productInfo[selectedProductIndex].type_info[i].typeName
                    toolManagerData.card_type = 1
                    toolManagerData.card_value = item.productInfo[selectedProductIndex].type_info[i].itemStandard
                    toolManagerData.card_desc = item.productInfo[selectedProductIndex].type_info[i].limitDesc
                    toolManagerData.buy_limit = item.productInfo[selectedProductIndex].type_info[i].itemLimit
                    // Builds each card's tip from the product title, the current minLimit and
                    // unit.
                    toolManagerData.tip = item.productInfo[selectedProductIndex].title + "至少购买" + this@ToolPurchaseDialog.minLimit + unit + "，请重新填写数据"
                    cardList.add(toolManagerData)
                }
                cardAdapter.notifyDataSetChanged()
                item.productInfo[selectedProductIndex].type_info[0].unit
                tvContent.text = item.productInfo[selectedProductIndex].type_info[0].limitDesc
                // With an original price, the shown totals are origin_prices × minLimit and
                // min_price × minLimit. For example, 20.0, 15.0 and a limit of 3 give 60.0 and
                // 45.0. Without an original price, price × minLimit is shown.
                if (item.productInfo[selectedProductIndex].type_info[0].origin_prices != 0.toDouble()) {
                    tvOriginPrice.visibility = View.VISIBLE
                    totalOrigin = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[0].origin_prices,this@ToolPurchaseDialog.minLimit.toDouble())
                    tvOriginPrice.text =  Util.formatMoney(totalOrigin.toString() + "")
                    totalPrice = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[0].min_price,this@ToolPurchaseDialog.minLimit.toDouble())
                    tvMoney.text = "" + totalPrice
                } else {
                    tvOriginPrice.visibility = View.GONE
                    totalPrice = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[0].price,this@ToolPurchaseDialog.minLimit.toDouble())
                    tvMoney.text = "" + totalPrice
                }

                val url = item.productInfo[selectedProductIndex].imgs[0].url
                GlideImageLoad.loadRoundFitCenterImage(context, url, ivPic, 15)
                tvHint.text = item.productInfo[selectedProductIndex].title
                // This replaces the limitDesc set above with the product description, rendered
                // from HTML.
                tvContent.text = Html.fromHtml(item.productInfo[selectedProductIndex].desc)
                etNum.setText("" + quantity)
                etNum.setSelection(etNum.length())

            }
            viewPlus.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // Plus adds one minLimit step with no upper bound, then reprices the currently
                    // selected type.
                    quantity = quantity + minLimit
                    etNum.setText("" + quantity)
                    etNum.setSelection(etNum.length())
                    updatePriceForType(selectedTypeIndex)
                }

            })
            viewMinus.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // Minus stops at minLimit, so this button never takes quantity below the
                    // selected type's limit.
                    if (quantity > minLimit) {
                        quantity = quantity - minLimit
                        etNum.setText("" + quantity)
                        etNum.setSelection(etNum.length())
                        updatePriceForType(selectedTypeIndex)
                    }
                }

            })
            // Gives rvList a three-column vertical grid layout.
            gridLayoutManager = GridLayoutManager(context, 3)
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            rvList.setLayoutManager(gridLayoutManager)
            tvBuy.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    // The agreement checkbox gates both modes; if it is unticked, a toast appears
                    // and onConfirm is not called.
                    if (!ckAgree.isChecked) {
                        ToastUtils.show("请先同意《星河平台附加增值服务电子协议》")
                        return
                    }
                    if (isCountable) {
                        // quantity changes only through card taps and the stepper, not through
                        // typing in etNum, so the value checked and sent is the one those paths
                        // set.
                        if (quantity < minLimit) {
                            ToastUtils.show(tipText)
                            return
                        } else {
                            // Sends the product's item_code, the selected type's itemStandard, the
                            // quantity and the product id.
                            listener?.onConfirm(item.productInfo[selectedProductIndex].item_code,
                                item.productInfo[selectedProductIndex].type_info[selectedTypeIndex].itemStandard,
                                quantity,item.productInfo[selectedProductIndex].product_id)
                        }
                    }else{
                        // Non-countable mode sends empty codes and a quantity of 1 with only the
                        // product id.
                        listener?.onConfirm("","",1,item.productInfo[selectedProductIndex].product_id)
                    }

                }
            })
        }

        return view
    }

    /**
     * Reprices the selected product's type at index for the current quantity. With an original
     * price, it shows origin_prices × quantity struck through and min_price × quantity as the
     * total. Without one, it hides the original price and still uses min_price × quantity.
     * setFlags replaces every other paint flag with strike-through, so anti-aliasing is turned
     * back on right after.
     */
    private fun updatePriceForType(index: Int) {
        if (item.productInfo[selectedProductIndex].type_info[index].origin_prices != 0.toDouble()) {
            tvOriginPrice.visibility = View.VISIBLE
            totalOrigin = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[index].origin_prices,quantity.toDouble())
            tvOriginPrice.text =  Util.formatMoney(totalOrigin.toString() + "")
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG) //中划线
            tvOriginPrice.getPaint().setAntiAlias(true);//抗锯齿
            totalPrice = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[index].min_price,quantity.toDouble())

            tvMoney.text = totalPrice.toString()
        } else {
            tvOriginPrice.visibility = View.GONE
            totalPrice = Util.doubleMultiply(item.productInfo[selectedProductIndex].type_info[index].min_price,quantity.toDouble())
            tvMoney.text = totalPrice.toString()
        }
    }

    /**
     * Clears every card's selection, marks the card at index, refreshes the grid, then reprices
     * for that type. index must lie within cardList.
     */
    fun selectCard(index: Int) {
        for (card in cardList) {
            card.is_select = 0
        }
        cardList[index].is_select = 1
        cardAdapter.notifyDataSetChanged()
        updatePriceForType(index)

    }

    /**
     * Returns the dialog so the call can be chained after construction; a later call replaces the
     * earlier listener.
     */
    fun setOnPurchaseListener(listener: PurchaseListener): ToolPurchaseDialog {
        this.listener = listener
        return this
    }


    /**
     * Receives the confirmed purchase. Countable mode passes real codes and quantity, while "svc"
     * mode passes empty codes and 1.
     */
    interface PurchaseListener {
        fun onConfirm(itemCode: String, standardCode: String, quantity: Int, productId: String)
    }

    /**
     * Required by BaseDialog; all setup happens in onCreateView, so nothing runs here before the
     * dialog shows.
     */
    override fun setUiBeforShow() {

    }
}
