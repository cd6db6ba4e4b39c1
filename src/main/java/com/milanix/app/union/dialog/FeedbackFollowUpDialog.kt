/*
 * Shows a follow-up form: a three-column grid of selectable reasons, a remarks box, and an
 * optional list of earlier records. setReasons and setRecords only swap the list fields, and
 * onCreateView hands those lists to the adapters, so both must be called before the view is
 * created. Which reason is highlighted comes from each item's select flag, while confirm reads the
 * index in selectPosition. Any click routed to onClick closes the dialog; only the confirm button
 * with an in-range index reaches the ReasonSelectListener.
 */
package com.milanix.app.union.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.model.FeedbackFollowUpData
import com.milanix.app.union.model.FollowData
import com.milanix.app.union.widget.GridSpacingItemDecoration
import com.milanix.epwk_lib.util.DensityUtil
import com.flyco.dialog.widget.base.BaseDialog
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

class FeedbackFollowUpDialog(context: Context) : BaseDialog<FeedbackFollowUpDialog>(context, true), View.OnClickListener {
    private lateinit var closeView: ImageView
    private lateinit var reasonRecycler: RecyclerView
    private lateinit var remarksEdit: EditText
    private lateinit var confirmView: TextView
    private lateinit var recordLayout: LinearLayout
    private lateinit var recordRecycler: RecyclerView
    private lateinit var reasonAdapter: CommonAdapter<FollowData>
    private lateinit var recordAdapter: CommonAdapter<FeedbackFollowUpData>
    /**
     * Both start empty, so with no setReasons or setRecords call the grid shows nothing and the
     * record section is hidden.
     */
    private var reasonList: List<FollowData> = ArrayList()
    private var recordList: List<FeedbackFollowUpData> = ArrayList()
    private var reasonListener: ReasonSelectListener? = null
    /**
     * Defaults to 0, so confirm reports the first reason unless setReasons or a tap changes it.
     */
    private var selectPosition: Int = 0

    override fun onCreateView(): View? {
        val view = View.inflate(mContext, R.layout.dialog_feedback_follow_up, null)
        closeView = view.findViewById(R.id.iv_close)
        closeView.setOnClickListener(this@FeedbackFollowUpDialog)
        reasonRecycler = view.findViewById(R.id.rv_reason)
        setupReasonList()
        remarksEdit = view.findViewById(R.id.et_remarks)
        confirmView = view.findViewById(R.id.tv_comfirm)
        confirmView.setOnClickListener(this@FeedbackFollowUpDialog)
        recordLayout = view.findViewById(R.id.ll_record)
        recordRecycler = view.findViewById(R.id.rv_record)
        // The record section appears only when setRecords supplied a non-empty list before the
        // view was built; later calls do not show or hide it.
        if (recordList.size <= 0) {
            recordLayout.visibility = View.GONE
        } else {
            recordLayout.visibility = View.VISIBLE
            setupRecordList()
        }
        return view
    }

    override fun setUiBeforShow() {

    }

    private fun setupReasonList() {
        reasonRecycler.layoutManager = GridLayoutManager(mContext, 3)
        reasonRecycler.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(mContext, 10f), true))
        reasonAdapter = object : CommonAdapter<FollowData>(mContext, R.layout.item_feedback_follow_up_reason, reasonList) {
            override fun convert(holder: ViewHolder, item: FollowData, position: Int) {
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, View.OnClickListener {
                    // Clears every flag before setting the tapped one, so at most one reason is
                    // highlighted at a time. notifyDataSetChanged then rebinds all cells so their
                    // backgrounds follow the new flags.
                    for (followData in reasonList) {
                        followData.select = 0
                    }
                    item.select = 1
                    selectPosition = position
                    notifyDataSetChanged()
                })

                // Only select == 1 counts as selected; any other value uses the plain background
                // and dark text.
                if (item.select == 1) {
                    holder.setBackgroundRes(io.rong.imkit.R.id.ll_content, R.drawable.feedback_follow_up_reason_item_select)
                    holder.setTextColor(R.id.tv_reason, Color.parseColor("#e60012"))
                } else {
                    holder.setBackgroundRes(io.rong.imkit.R.id.ll_content, R.drawable.feedback_follow_up_reason_item_bg)
                    holder.setTextColor(R.id.tv_reason, Color.parseColor("#323232"))
                }
                holder.setText(R.id.tv_reason, item.name)
            }
        }
        reasonRecycler.adapter = reasonAdapter
    }

    private fun setupRecordList() {
        recordRecycler.layoutManager = LinearLayoutManager(mContext)
        recordAdapter = object : CommonAdapter<FeedbackFollowUpData>(mContext, R.layout.item_feedback_record, recordList) {
            override fun convert(holder: ViewHolder, adapterBo: FeedbackFollowUpData, position: Int) {
                // An empty or null content shows a fixed placeholder. An empty reply hides its
                // view, so rows without a reply take no space for it.
                if (!TextUtils.isEmpty(adapterBo.content)) {
                    holder.setText(R.id.tv_content, adapterBo.content)
                } else {
                    holder.setText(R.id.tv_content, "无")
                }
                if (!TextUtils.isEmpty(adapterBo.reply)) {
                    holder.setVisible(R.id.tv_reply, true)
                    holder.setText(R.id.tv_reply, adapterBo.reply)
                } else {
                    holder.setVisible(R.id.tv_reply, false)
                }

                holder.setText(com.milanix.epwk_lib.R.id.tv_time, adapterBo.update_time)
                holder.setText(R.id.tv_record_status, adapterBo.t_type_name)
            }
        }
        recordRecycler.adapter = recordAdapter
    }

    fun setReasonListener(listener: ReasonSelectListener?): FeedbackFollowUpDialog {
        this@FeedbackFollowUpDialog.reasonListener = listener
        return this
    }

    /**
     * A null list keeps the current one, but the index is stored either way. The index is not
     * checked against the list here; onClick does the bounds check.
     */
    fun setReasons(reasons: List<FollowData>?, select: Int): FeedbackFollowUpDialog {
        if (null != reasons) {
            reasonList = reasons
        }
        selectPosition = select
        return this
    }

    fun setRecords(records: List<FeedbackFollowUpData>?): FeedbackFollowUpDialog {
        if (null != records) {
            recordList = records
        }
        return this
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_comfirm) {
            // An index outside the list, such as -1 or 3 for a three-item list, skips the
            // callback, and the dialog still closes below. Remarks are trimmed, so "  ok " is
            // reported as "ok".
            if (selectPosition >= 0 && selectPosition < reasonList.size) {
                val listener = reasonListener
                if (null != listener) {
                    val reasonID = reasonList[selectPosition].id
                    val reasonName = reasonList[selectPosition].name
                    val reasonRemarks = remarksEdit.text.toString().trim()
                    listener.onReasonSelected(reasonID, reasonName, reasonRemarks)
                }
            }
        }
        // Runs for every click handled here, including the close icon, so closing never calls the
        // listener.
        dismiss()
    }

    interface ReasonSelectListener {
        fun onReasonSelected(id: Int, name: String, remarks: String)
    }
}
