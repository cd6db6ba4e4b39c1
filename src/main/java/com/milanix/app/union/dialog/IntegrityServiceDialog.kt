/*
 * A full-width purchase sheet pinned to the bottom of the screen lets the user pick one option
 * from each of three tiers in the given Cxws: carryOut, original and aftermarket. Each tier has
 * its own three-column grid and CxwsSelectAdapter. Each adapter's selection callback stores that
 * tier's price and level id in fields, then recomputes the displayed total from all three. The buy
 * button forwards the stored ids to the BuyListener, but only once the agreement checkbox is
 * ticked; otherwise it shows a toast.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.WebLoadUrlActivity
import com.milanix.app.union.adapter.CxwsSelectAdapter
import com.milanix.app.union.util.ClickSpanUtil
import com.milanix.networklib.bean.Cxws
import com.flyco.dialog.widget.base.BaseDialog
import com.hjq.toast.ToastUtils

class IntegrityServiceDialog(context: Context, cxws: Cxws) : BaseDialog<IntegrityServiceDialog>(context, true) {
    private var contentView: TextView? = null
    private var moneyView: TextView? = null
    private var checkBox: CheckBox? = null
    private var agreementView: TextView? = null
    private var buyView: TextView? = null
    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    private var layoutManager1: GridLayoutManager? = null
    private var layoutManager2: GridLayoutManager? = null
    private var layoutManager3: GridLayoutManager? = null
    private var adapter1: CxwsSelectAdapter? = null
    private var adapter2: CxwsSelectAdapter? = null
    private var adapter3: CxwsSelectAdapter? = null
    private var listener: BuyListener? = null
    /**
     * Level ids start empty and go back to empty when a tier's selection is cleared, so onBuy can
     * receive empty strings for tiers with no pick.
     */
    private var levelId1: String? = ""
    private var levelId2: String? = ""
    private var levelId3: String? = ""
    /**
     * Each tier price is 0 until that tier has a pick; total is their plain sum, e.g. 100 + 0 + 50
     * gives 150.
     */
    private var price1 = 0
    private var price2 = 0
    private var price3 = 0
    private var total = 0
    /**
     * Assigned from the constructor argument in init and read by onCreateView to fill the text and
     * all three grids.
     */
    private val integrityInfo: Cxws

    interface BuyListener {
        fun onBuy(fxlevelId: String?, cxlevelId: String?, ysczId: String?)
    }

    /**
     * Returns this so it can be chained, e.g. IntegrityServiceDialog(ctx,
     * cxws).setListener(l).show(); without a listener, buy taps do nothing.
     */
    fun setListener(listener: BuyListener): IntegrityServiceDialog {
        this.listener = listener
        return this
    }

    override fun setUiBeforShow() {}
    override fun onCreateView(): View {
        // Full screen width; the window lookup is null-safe, so gravity is skipped if there is no
        // window.
        widthScale(1f)
        val view: View = View.inflate(getContext(), R.layout.dialog_integrity_service, null)
        val window = getWindow()
        window?.setGravity(Gravity.BOTTOM)

        //提示内容
        contentView = view.findViewById(R.id.tv_content)
        // The brief is parsed as HTML so any markup in it shows as formatted text.
        contentView!!.setText(Html.fromHtml(integrityInfo.integrityBrief))

        //价格
        moneyView = view.findViewById(R.id.tv_jiner)

        //是否同意协议
        checkBox = view.findViewById(R.id.ck)
        agreementView = view.findViewById(R.id.tv_yhxy)

        //购买
        buyView = view.findViewById(R.id.tv_bug)
        recyclerView1 = view.findViewById(R.id.rv1)
        recyclerView2 = view.findViewById(R.id.rv2)
        recyclerView3 = view.findViewById(R.id.rv3)
        layoutManager1 = GridLayoutManager(getContext(), 3)
        layoutManager1!!.setOrientation(RecyclerView.VERTICAL)
        recyclerView1!!.setLayoutManager(layoutManager1)
        // The tier list is passed both here and again through setList below.
        adapter1 = CxwsSelectAdapter(R.layout.item_cxws, integrityInfo.integrityLevel.carryOut, object : CxwsSelectAdapter.OnItemSelectListener {
            override fun onItemSelected(cxwsItem: Cxws.cxwsItem?) {
                // A null item means the tier was deselected, so it then adds 0 to the total and
                // sends an empty id.
                if (cxwsItem == null) {
                    price1 = 0
                    levelId1 = ""
                } else {
                    price1 = cxwsItem.price
                    levelId1 = cxwsItem.levelId.toString()
                }
                // Recomputing from all three fields keeps the other tiers' picks in the total when
                // only this tier changes.
                total = price1 + price2 + price3
                moneyView!!.setText(total.toString())
            }

        })
        recyclerView1!!.setAdapter(adapter1)
        adapter1!!.setList(integrityInfo.integrityLevel.carryOut)
        layoutManager2 = GridLayoutManager(getContext(), 3)
        layoutManager2!!.setOrientation(RecyclerView.VERTICAL)
        recyclerView2!!.setLayoutManager(layoutManager2)
        adapter2 = CxwsSelectAdapter(R.layout.item_cxws, integrityInfo.integrityLevel.original, object : CxwsSelectAdapter.OnItemSelectListener {
            override fun onItemSelected(cxwsItem: Cxws.cxwsItem?) {
                if (cxwsItem == null) {
                    price2 = 0
                    levelId2 = ""
                } else {
                    price2 = cxwsItem.price
                    levelId2 = cxwsItem.levelId.toString()
                }
                total = price1 + price2 + price3
                moneyView!!.setText(total.toString())
            }

        })
        recyclerView2!!.setAdapter(adapter2)
        adapter2!!.setList(integrityInfo.integrityLevel.original)
        layoutManager3 = GridLayoutManager(getContext(), 3)
        layoutManager3!!.setOrientation(RecyclerView.VERTICAL)
        recyclerView3!!.setLayoutManager(layoutManager3)
        adapter3 = CxwsSelectAdapter(R.layout.item_cxws, integrityInfo.integrityLevel.aftermarket, object : CxwsSelectAdapter.OnItemSelectListener {
            override fun onItemSelected(cxwsItem: Cxws.cxwsItem?) {
                if (cxwsItem == null) {
                    price3 = 0
                    levelId3 = ""
                } else {
                    price3 = cxwsItem.price
                    levelId3 = cxwsItem.levelId.toString()
                }
                total = price1 + price2 + price3
                moneyView!!.setText(total.toString())
            }

        })
        recyclerView3!!.setAdapter(adapter3)
        adapter3!!.setList(integrityInfo.integrityLevel.aftermarket)
        buyView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The agreement must be accepted before any purchase callback fires.
                if (!checkBox!!.isChecked) {
                    ToastUtils.show("请先同意《星河诚信卫士服务协议》")
                    return
                }
                // Ids are passed in the order carryOut, aftermarket, original.
                listener?.onBuy(levelId1, levelId3, levelId2)
            }
        })
        // The span starts where the bracketed title begins inside the full sentence and runs for
        // the title's length, so only the title is clickable; the sentence and the title must be
        // changed together.
        ClickSpanUtil.setLinkText(agreementView!!, "阅读并同意《星河诚信卫士服务协议》", "阅读并同意《星河诚信卫士服务协议》".indexOf("《星河诚信卫士服务协议》"), "《星河诚信卫士服务协议》".length, R.color.whites, object : ClickSpanUtil.OnSpanClickListener {
            override fun onClick(v: View?) {
                // Opens the agreement page in WebLoadUrlActivity, passing the address and page
                // title as the "htmlUrl" and "title" extras.
                val intent = Intent(getContext(), WebLoadUrlActivity::class.java)
                intent.putExtra("htmlUrl", "https://m.platform.example/rules/rules-view.html?rule_id=707")
                intent.putExtra("title", "星河诚信卫士服务协议")
                getContext().startActivity(intent)
            }
        })
        return view
    }

    /**
     * Both the back key and a tap outside close the sheet.
     */
    init {
        this.integrityInfo = cxws
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
