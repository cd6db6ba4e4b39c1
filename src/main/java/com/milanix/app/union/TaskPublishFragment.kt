/*
 * Drives a form for publishing a new task or editing an existing one, under three pricing models:
 * tender, reward (single or multiple prizes) and piecework. Every input is written into the shared
 * PublishRepository.publishParams. Changes to model, industry or amount call requestPublish, which
 * fetches a TaskConfig and posts it to TaskPublishHandler; the handler then updates hints,
 * worker-restriction rows and deadline defaults. Coupons and extra services are loaded through
 * TaskRepository, and their totals feed the payment summary. Publishing validates against the
 * config, uploads new attachments, submits, and then opens either the payment page or the task
 * details. bindTaskInfo must run before the view is created, because taskInfo is lateinit and
 * onViewCreated reads it.
 */
package com.milanix.app.union

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.milanix.app.union.model.EventBusEntity
import com.milanix.app.union.myapplication.WkApplication
import com.milanix.app.union.payrelated.PayOrderDetailActivity
import com.milanix.app.union.repository.GsonHelper
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.repository.TaskRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.util.EditTextUtils
import com.milanix.app.union.util.FileUploader
import com.milanix.app.union.widget.popupwindow.CalendarViewPopupWindow
import com.milanix.app.union.widget.popupwindow.EnrollCountPopupWindow
import com.milanix.app.union.widget.popupwindow.ExtraServicePopupWindow
import com.milanix.app.union.widget.popupwindow.GuaranteePopupWindow
import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1
import com.milanix.app.union.widget.popupwindow.ProvinceCityDistrictPopupWindow
import com.milanix.app.union.widget.popupwindow.SkillRequirementsPopupWindow
import com.milanix.app.union.widget.popupwindow.TaskPaymentPopupWindow
import com.milanix.app.union.widget.popupwindow.TaskTypePopupWindow
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.fragment.BaseAsyncFragment
import com.milanix.epwk_lib.model.IndusData
import com.milanix.epwk_lib.model.database.City
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.qrcode.TextUtil
import com.milanix.epwk_lib.util.DateUtil
import com.milanix.epwk_lib.util.KeyBoardUtil
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.milanix.epwk_lib.util.Util
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.Cashcove
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.SelectCouponData
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskInfo
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.TaskResultBean
import com.milanix.networklib.bean.task.TaskCashCoverageInfo as BidPublishParams
import com.milanix.networklib.bean.task.TaskPrewardInfo as PieceworkPublishParams
import com.milanix.networklib.bean.task.TaskPrizeInfo as RewardPublishParams
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class TaskPublishFragment : BaseAsyncFragment() {
    /**
     * Each view property below is a getter that looks the view up again on every read through
     * requireView(). It therefore only works while the fragment's view exists: outside that window
     * requireView() throws IllegalStateException, and the !! throws if the layout lacks the id.
     */
    private val btnTaskBottomPublish get() = requireView().findViewById<View>(R.id.btnTaskBottomPublish)!!
    private val etBidExactlyMoney get() = requireView().findViewById<EditText>(R.id.etBidExactlyMoney)!!
    private val etPieceWorkPayment get() = requireView().findViewById<EditText>(R.id.etPieceWorkPayment)!!
    private val etPieceworkRequireNum get() = requireView().findViewById<EditText>(R.id.etPieceworkRequireNum)!!
    private val etRewardTaskPayment get() = requireView().findViewById<EditText>(R.id.etRewardTaskPayment)!!
    private val ivPieceworkDays get() = requireView().findViewById<View>(R.id.ivPieceworkDays)!!
    private val ivRule get() = requireView().findViewById<ImageView>(R.id.ivRule)!!
    private val ivWitkeyLevelDelete get() = requireView().findViewById<View>(R.id.ivWitkeyLevelDelete)!!
    private val ivWitkeyLocaleDelete get() = requireView().findViewById<View>(R.id.ivWitkeyLocaleDelete)!!
    private val llBidAvailableTime get() = requireView().findViewById<View>(R.id.llBidAvailableTime)!!
    private val llBidExactlyMoney get() = requireView().findViewById<View>(R.id.llBidExactlyMoney)!!
    private val llBidPayment get() = requireView().findViewById<View>(R.id.llBidPayment)!!
    private val llCoupon get() = requireView().findViewById<View>(R.id.llCoupon)!!
    private val llIncludeTaskTypeBid get() = requireView().findViewById<View>(R.id.llIncludeTaskTypeBid)!!
    private val llIncludeTaskTypePieceWork get() = requireView().findViewById<View>(R.id.llIncludeTaskTypePieceWork)!!
    private val llIncludeTaskTypeReward get() = requireView().findViewById<View>(R.id.llIncludeTaskTypeReward)!!
    private val llIncludeWitkey get() = requireView().findViewById<View>(R.id.llIncludeWitkey)!!
    private val llPieceworkDays get() = requireView().findViewById<View>(R.id.llPieceworkDays)!!
    private val llRewardTaskDeadline get() = requireView().findViewById<View>(R.id.llRewardTaskDeadline)!!
    private val llTaskNextExtraService get() = requireView().findViewById<View>(R.id.llTaskNextExtraService)!!
    private val llWitkeyCredit get() = requireView().findViewById<View>(R.id.llWitkeyCredit)!!
    private val llWitkeyLabel get() = requireView().findViewById<View>(R.id.llWitkeyLabel)!!
    private val llWitkeyLevel get() = requireView().findViewById<View>(R.id.llWitkeyLevel)!!
    private val llWitkeyLocale get() = requireView().findViewById<View>(R.id.llWitkeyLocale)!!
    private val rvFastTaskKind get() = requireView().findViewById<RecyclerView>(R.id.rvFastTaskKind)!!
    private val rvRewardPrizeList get() = requireView().findViewById<RecyclerView>(R.id.rvRewardPrizeList)!!
    private val tvBidAvailableTime get() = requireView().findViewById<TextView>(R.id.tvBidAvailableTime)!!
    private val tvBidPayment get() = requireView().findViewById<TextView>(R.id.tvBidPayment)!!
    private val tvClickZone get() = requireView().findViewById<View>(R.id.tvClickZone)!!
    private val tvCoupon get() = requireView().findViewById<TextView>(R.id.tvCoupon)!!
    private val tvCouponMoney get() = requireView().findViewById<TextView>(R.id.tvCouponMoney)!!
    private val tvNextTaskKind get() = requireView().findViewById<TextView>(R.id.tvNextTaskKind)!!
    private val tvNextTaskType get() = requireView().findViewById<TextView>(R.id.tvNextTaskType)!!
    private val tvPaymentAmount get() = requireView().findViewById<TextView>(R.id.tvPaymentAmount)!!
    private val tvPieceworkDays get() = requireView().findViewById<TextView>(R.id.tvPieceworkDays)!!
    private val tvPublishRule get() = requireView().findViewById<View>(R.id.tvPublishRule)!!
    private val tvRewardAddItems get() = requireView().findViewById<TextView>(R.id.tvRewardAddItems)!!
    private val tvRewardRule get() = requireView().findViewById<View>(R.id.tvRewardRule)!!
    private val tvRewardTaskDeadline get() = requireView().findViewById<TextView>(R.id.tvRewardTaskDeadline)!!
    private val tvRewardTaskEnrollCount get() = requireView().findViewById<TextView>(R.id.tvRewardTaskEnrollCount)!!
    private val tvTaskNextExtraService get() = requireView().findViewById<TextView>(R.id.tvTaskNextExtraService)!!
    private val tvWitkeyCredit get() = requireView().findViewById<TextView>(R.id.tvWitkeyCredit)!!
    private val tvWitkeyLevel get() = requireView().findViewById<TextView>(R.id.tvWitkeyLevel)!!
    private val tvWitkeyLocale get() = requireView().findViewById<TextView>(R.id.tvWitkeyLocale)!!


    /**
     * Created on first use from mContext; handleTaskResult writes the returned access token, IM
     * token, user id and account into it.
     */
    private val sharedManagerHolder by lazy {
        SharedManager.getInstance(mContext)
    }

    /**
     * Holders built with lazy from a factory object are created on first access. dismissPopups
     * reads several of them, so its first call creates those popups.
     */
    private val taskPaymentWindowHolder by lazy(BidPaymentPopupFactory(this))

    /**
     * Upper and lower ends of the chosen tender budget range, both 0 when no range applies.
     * applyCoupons turns percentage coupons into a min–max discount from them, and event 112001
     * sets both back to 0.
     */
    internal var tenderHighCash: Int = 0
    internal var tenderLowCash: Int = 0
    /**
     * Last config returned by getTaskConfig. requestPublish sets it to null before each request
     * and the success callback fills it. While a request is pending, the publish button therefore
     * takes the requestPublish(MSG_TASK_PUBLISH) path instead of validating against an old config.
     */
    private var taskConfig: TaskConfig? = null
    /**
     * Filled together with provinceList by loadProvinces on a worker thread. The outer index
     * matches provinceList, so cityList[p][c] is a city of provinceList[p].
     */
    private var cityList: ArrayList<ArrayList<City>>? = null
    private var provinceList: ArrayList<City>? = null
    private var cityId: Int = 0
    /**
     * Being lateinit, it must be set by bindTaskInfo before onViewCreated, because initTaskData
     * and initView both call isTaskEditing, which reads it.
     */
    private lateinit var taskInfo: TaskInfo
    /**
     * Number of coupons counted in the last applyCoupons pass; it selects the one-, two- or
     * three-coupon background.
     */
    private var couponCount: Int = 0
    /**
     * Snapshot of publishParams.taskFile taken before new upload ids are appended. submitTask
     * writes it back when submission fails, so the next attempt appends to the same base instead
     * of stacking ids from earlier uploads.
     */
    private var savedFileIds: String = ""
    private val paymentDetailWindowHolder by lazy(PaymentDetailPopupFactory(this))
    /**
     * Grows in applyTaskInfo and serves as serviceCash in updateAmountDisplay while editing.
     */
    private var extraServiceFee: Float = 0f
    private val skillRequirementsWindowHolder by lazy(SkillRequirementsPopupFactory(this))
    private val taskRepositoryHolder by lazy {
        TaskRepository()
    }
    /**
     * Index of the chosen task type, -1 before any choice; applyTaskInfo sets 0 for tender, 1 for
     * reward and 2 for piecework.
     */
    internal var taskTypeIndex: Int = -1
    private val enrollCountWindowHolder by lazy(EnrollCountPopupFactory(this))
    internal var lastTaskTypeIndex: Int = -1
    private val guaranteeWindowHolder by lazy(GuaranteePopupFactory(this))
    /**
     * One flag per task type, in the order used by taskTypeIndex. Tender and reward edits get
     * 1,1,0 and piecework edits get 0,0,1; as a lateinit, reading it before applyTaskInfo assigns
     * it throws.
     */
    internal lateinit var taskTypeVisibility: Array<Int>
    /**
     * Deadline string for whichever model is active, shared by all three. applyDeadlineText and
     * the calendar confirm listener write it, and bindDeadlinePicker preselects it in the
     * calendar.
     */
    private var bidAvailableTime: String = ""
    /**
     * Full extra-service list for the current model and industry, refilled by loadExtraServices.
     * The extra-service popup is handed this same list object, and resetExtraServiceSelection
     * clears its selected flags in place.
     */
    private val extraServiceListHolder by lazy {
        ArrayList<ExtraServiceBean>()
    }
    private val extraServiceChoicesHolder by lazy {
        ArrayList<ExtraServiceBean>()
    }
    /**
     * Confirming in the popup recomputes the payment summary from the popup's selected items
     * before closing it.
     */
    private val extraServiceWindowHolder: ExtraServicePopupWindow by lazy {
        ExtraServicePopupWindow(mContext).apply {
            setItems(extraServiceListHolder)
            setOnConfirmListener { _, _ ->
                updatePaymentSummary()
                extraServiceWindowHolder.dismiss()
            }
        }
    }
    /**
     * Every async result and text watcher posts here. The no-argument Handler constructor binds to
     * the creating thread's Looper, so the first access must come from the main thread.
     * loadProvinces sends from a worker thread, which only works once this already exists.
     */
    internal val handlerHolder by lazy {
        TaskPublishHandler(this)
    }
    /**
     * Whether the publishing agreement is ticked. bindViews starts it ticked only when editing,
     * and validatePublishInput refuses to publish while it is false.
     */
    private var agreementChecked = true
    /**
     * Comma-joined ids of the coupons counted in the last applyCoupons run, for example "5,9".
     * validatePublishInput splits it into publishParams.couponId; an empty value leaves couponId
     * as it was.
     */
    private var couponIds: String = ""
    private val taskTypeWindowHolder by lazy(TaskTypePopupFactory(this))
    /**
     * The province and city lists are read once, when the popup is first built.
     * showProvinceCityPicker only touches this holder after both lists are non-null, so the popup
     * is never built from null data.
     */
    private val provinceWindowHolder by lazy {
        ProvinceCityDistrictPopupWindow(mContext).apply {
            setData(provinceList, cityList, true)
            setVisibleItems(5)
        }
    }
    /**
     * Shared by the three deadline pickers. applyDeadlineText sets its minDays and maxDays limits,
     * and bindDeadlinePicker replaces its confirm listener on every open.
     */
    private val calendarWindowHolder by lazy {
        CalendarViewPopupWindow(mContext)
    }

    // 多奖项
    val prizeItems = mutableListOf(
        PrizeItem(1, 1, "", PrizeItem.PrizeAction.ADD),
        PrizeItem(2, 1, "", PrizeItem.PrizeAction.NONE)
    )

    /**
     * Renders prizeItems, which starts as first prize with ADD and second prize with NONE. Only
     * the first row can add and only the last row can delete, so rows leave only from the end and
     * ranks stay contiguous.
     */
    private val rewardAdapterHolder: CommonAdapter<PrizeItem> by lazy {
        object : CommonAdapter<PrizeItem>(mContext, R.layout.item_reward_prize, prizeItems) {
            override fun convert(holder: ViewHolder, t: PrizeItem, position: Int) {
                holder.setText(R.id.tvTitleStart, t.getRankTitle())
                holder.setText(R.id.tvTitlePrizeCount, t.getRankTitleOne())
                val etTaskPayment = holder.getView<EditText>(R.id.etTaskPayment)
                etTaskPayment.setText(t.prize)
                // Each edit goes straight into the item's prize string, which validatePublishInput
                // later sums. The field is reset from t.prize on every bind, so a recycled row
                // shows its own amount.
                EditTextUtils.bindFocusWatcher(etTaskPayment) { editable ->
                    t.prize = editable?.toString() ?: ""
                }
                when (t.action) {
                    PrizeItem.PrizeAction.ADD -> {
                        holder.setText(R.id.tvPrizeOperation, "添加")
                        holder.setVisible(R.id.tvPrizeOperation, true)
                        // Adding moves the delete button from the previous last row to the new
                        // row, numbered size + 1. Example: rows 1 ADD, 2 NONE, 3 DELETE become 1
                        // ADD, 2 NONE, 3 NONE, 4 DELETE.
                        holder.setOnClickListener(R.id.tvPrizeOperation) {
                            val last = prizeItems.last()
                            if (last.action == PrizeItem.PrizeAction.DELETE) {
                                last.action = PrizeItem.PrizeAction.NONE
                            }
                            prizeItems.add(PrizeItem(prizeItems.size + 1, 1, "", PrizeItem.PrizeAction.DELETE))
                            notifyDataSetChanged()
                        }
                    }
                    PrizeItem.PrizeAction.DELETE -> {
                        holder.setText(R.id.tvPrizeOperation, "删除")
                        holder.setVisible(R.id.tvPrizeOperation, true)
                        // Removes the row at this binding's position and gives the delete button
                        // to the new last row, unless only the two base rows remain. Example:
                        // removing row 4 of four leaves row 3 with DELETE; removing row 3 of three
                        // leaves rows 1 and 2 as ADD and NONE.
                        holder.setOnClickListener(R.id.tvPrizeOperation) {
                            prizeItems.removeAt(position)
                            if (prizeItems.size > 2) {
                                prizeItems.last().action = PrizeItem.PrizeAction.DELETE
                            }
                            notifyDataSetChanged()
                        }
                    }
                    PrizeItem.PrizeAction.NONE -> {
                        holder.setVisible(R.id.tvPrizeOperation, false)
                    }
                }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_task_publish, container, false)
    }

    /**
     * Data requests start before the listeners are bound; their answers come back later through
     * callbacks and the handler, by which time bindViews has wired the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTaskData()

        this.initView()
    }

    override fun singleLogin() {
        SingleLoginHelper.handleSingleLogin(activity, "")
    }

    /**
     * Left empty, together with onRequestSuccess: this fragment's requests report through
     * TaskRepository callbacks, not through these base-class hooks.
     */
    override fun onRequestFail(
        requestServer: Int,
        errorType: HttpResult.HttpResultStatus,
        loadState: HttpResult.HttpResultLoadState,
        apiUrl: String
    ) {}

    override fun onRequestSuccess(
        requestServer: Int,
        result: String,
        apiUrl: String,
        loadState: HttpResult.HttpResultLoadState,
        returnParams: String?
    ) {}

    override fun initData(arguments: Bundle?) {}

    override fun initView(contentView: View) {
    }

    /**
     * When editing a task whose cash is already paid, the piecework amount, required count and
     * deadline are locked. Any edit fills the form from taskInfo and disables the extra-service
     * selector.
     */
    private fun initView() {
        bindViews()
        if (isTaskEditing()) {
            if (isCashPaid()) {
                etPieceWorkPayment.isEnabled = false
                etPieceworkRequireNum.isEnabled = false
                llPieceworkDays.isEnabled = false
                tvPieceworkDays.isEnabled = false
                ivPieceworkDays.visibility = View.INVISIBLE
            }
            applyTaskInfo()
            tvTaskNextExtraService.isEnabled = false
        }
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped. Every message first closes the
     * progress dialog, including MSG_ADDRESS_LOADED, which has no branch of its own.
     */
    internal class TaskPublishHandler(fragment: TaskPublishFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get() ?: return
            fragment.dissprogressDialog()
            when (msg.what) {
                MSG_LOAD_ADDRESS_FAILED -> fragment.showToast("获取地址失败")
                MSG_SHOW_ADDRESS_PICKER -> fragment.showProvinceCityPicker()
                // Sent by the amount watchers after they store taskCash. The total is redrawn and
                // the config fetched again for the new cash, which in turn posts
                // MSG_TASK_CONFIG_LOADED.
                MSG_UPDATE_PAYMENT -> {
                    fragment.updateAmountDisplay()
                    fragment.requestPublish(what = MSG_TASK_CONFIG_LOADED)
                }
                MSG_TASK_CONFIG_LOADED -> {
                    val config = msg.obj as? TaskConfig ?: return
                    val cashcove = config.cashcove
                    // For tender tasks the config carries budget ranges. The list feeds the budget
                    // popup, and the label shows the range that matches the stored
                    // taskCashCoverage, using dis_desc when it is non-empty and cove_desc
                    // otherwise.
                    if (PublishRepository.publishParams.modelName == MODEL_TENDER && cashcove != null) {
                        fragment.updateCashcoves(cashcove)
                        val tenderParams = PublishRepository.publishParams as? BidPublishParams
                        if (tenderParams != null) {
                            val selectedCove = cashcove.firstOrNull { it.cash_rule_id == tenderParams.taskCashCoverage }
                            if (selectedCove != null) {
                                if (TextUtils.isEmpty(selectedCove.dis_desc)) {
                                    fragment.tvBidPayment.text = selectedCove.cove_desc
                                } else {
                                    fragment.tvBidPayment.text = selectedCove.dis_desc
                                }
                            }
                        }
                    }
                    // The hints show the config's min_cash, which validatePublishInput enforces,
                    // and the enroll-count hint shows notice_rate as a percentage.
                    fragment.etBidExactlyMoney.hint = "赏金不少于${config.min_cash}"
                    fragment.etRewardTaskPayment.hint = "赏金不少于${config.min_cash}"
                    fragment.etPieceWorkPayment.hint = "赏金不少于${config.min_cash}"
                    fragment.tvRewardTaskEnrollCount.hint = "入围人数将均分赏金的${config.notice_rate}%"

                    // The restriction rows and deadline limits depend on this config, so they are
                    // applied only after requestPublish has stored it.
                    fragment.applyTaskConfig(config)
                    fragment.applyDeadlineText()
                }
                // Reached when the publish button was pressed while no config was loaded;
                // validation and upload then run against the freshly fetched config.
                MSG_TASK_PUBLISH -> {
                    val config = msg.obj as? TaskConfig ?: return
                    if (fragment.validatePublishInput(config)) {
                        fragment.uploadAttachments()
                    }
                }
                // Reads the active model's amount field into taskCash, defaulting to "0"; for
                // tender only an exact budget (coverage 0) counts. The total, coupons and config
                // are then refreshed, and extra services are reloaded except while editing.
                MSG_CASH_CHANGED -> {
                    var cash = "0"
                    val params = PublishRepository.publishParams
                    if (params is BidPublishParams) {
                        if (params.taskCashCoverage == 0) {
                            if (EditTextUtils.getText(fragment.etBidExactlyMoney).isNotEmpty()) {
                                cash = EditTextUtils.getText(fragment.etBidExactlyMoney)
                            }
                        }
                    } else if (params is RewardPublishParams) {
                        if (EditTextUtils.getText(fragment.etRewardTaskPayment).isNotEmpty()) {
                            cash = EditTextUtils.getText(fragment.etRewardTaskPayment)
                        }
                    } else if (params is PieceworkPublishParams) {
                        if (EditTextUtils.getText(fragment.etPieceWorkPayment).isNotEmpty()) {
                            cash = EditTextUtils.getText(fragment.etPieceWorkPayment)
                        }
                    }
                    PublishRepository.publishParams.taskCash = cash

                    fragment.updateAmountDisplay(cash)
                    fragment.loadCoupons()
                    fragment.requestPublish(taskCash = cash, what = MSG_TASK_CONFIG_LOADED)
                    if (!fragment.isTaskEditing()) {
                        fragment.loadExtraServices()
                    }
                }
                // Reapplies the codes stored in payItem to the freshly loaded popup items before
                // recomputing the summary, so a selection survives a reload. An empty payItem
                // leaves the popup's own selection.
                MSG_EXTRA_SERVICES_LOADED -> {
                    val loadedInfo = "获取了增值服务,当前已经选中 ${PublishRepository.publishParams.payItem}"
                    val payItem = PublishRepository.publishParams.payItem.takeIf { it.isNotEmpty() }
                    if (payItem != null) {
                        val selectInfo = "设置选中$payItem"
                        fragment.extraServiceWindowHolder.applySelectionByCodes(payItem.split(','))
                    }
                    fragment.updatePaymentSummary()
                }
            }
        }
    }

    /**
     * Task kinds load on every entry. Coupons and config load up front only when editing, because
     * a new task has no model chosen yet.
     */
    private fun initTaskData() {
        loadTaskKinds()
        if (isTaskEditing()) {
            loadCoupons()
            requestPublish(what = MSG_TASK_CONFIG_LOADED)
        }
    }

    /**
     * Shows the kinds in a four-column grid; tapping one applies it through applyTaskKind.
     */
    private fun setupTaskKinds(datas: List<TaskKindBean>?) {
        rvFastTaskKind.adapter =
            object : CommonAdapter<TaskKindBean>(rvFastTaskKind.context, R.layout.item_task_kind, datas) {
                override fun convert(holder: ViewHolder, t: TaskKindBean, position: Int) {
                    holder.setText(R.id.tvTaskKind, t.label)
                    holder.itemView.setOnClickListener { applyTaskKind(t) }
                }
            }
        val gridLayoutManager = GridLayoutManager(rvFastTaskKind.context, 4)
        rvFastTaskKind.layoutManager = gridLayoutManager
    }

    private fun setupPrizeList() {
        rvRewardPrizeList.layoutManager = LinearLayoutManager(rvRewardPrizeList.context)
        rvRewardPrizeList.adapter = rewardAdapterHolder
    }

    /**
     * A null task_id counts as editing, as does any non-zero id; only an id of 0 means a new task.
     * Example: task_id 0 gives false, 57 gives true.
     */
    private fun isTaskEditing(): Boolean {
        val taskId = taskInfo.task_id
        return taskId == null || taskId.toInt() != 0
    }

    /**
     * Clears the stored coupon ids whatever the argument, so validatePublishInput attaches no
     * coupons afterwards.
     */
    private fun resetCouponIds(reset: Boolean) {
        couponIds = ""
    }

    /**
     * Each of the three show*Fields methods leaves exactly one model block visible. Tender and
     * reward also show the worker-restriction block; piecework hides it.
     */
    internal fun showBidFields() {
        llIncludeTaskTypeBid.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.VISIBLE
        llIncludeTaskTypeReward.visibility = View.GONE
        llIncludeTaskTypePieceWork.visibility = View.GONE
    }

    internal fun showPieceworkFields() {
        llIncludeTaskTypeBid.visibility = View.GONE
        llIncludeTaskTypeReward.visibility = View.GONE
        llIncludeTaskTypePieceWork.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.GONE
    }

    /**
     * Tender tasks show only the extra service cash. Reward and piecework add the task cash too,
     * so cash "100" and serviceCash "20.5" show 120.5. When editing, serviceCash defaults to extraServiceFee,
     * the sum of services still unpaid.
     */
    private fun updateAmountDisplay(
        cash: String = PublishRepository.publishParams.taskCash,
        serviceCash: String = if (isTaskEditing()) extraServiceFee.toString() else PublishRepository.publishParams.attCash,
        update: Boolean = false
    ) {
        val params = PublishRepository.publishParams
        var totalCash = 0f
        if (params is BidPublishParams) {
            totalCash = TypeConversionUtil.stringToFloat(serviceCash)
        } else if (params is RewardPublishParams) {
            totalCash = TypeConversionUtil.stringToFloat(cash) + TypeConversionUtil.stringToFloat(serviceCash)
        } else if (params is PieceworkPublishParams) {
            totalCash = TypeConversionUtil.stringToFloat(cash) + TypeConversionUtil.stringToFloat(serviceCash)
        }
        // For a task whose cash is already paid, update = true shows just serviceCash, and update =
        // false shows 0.
        if (update) {
            tvPaymentAmount.text = Util.formatMoney(if (isCashPaid()) serviceCash else totalCash.toString())
        } else {
            tvPaymentAmount.text = Util.formatMoney(if (isCashPaid()) "0" else totalCash.toString())
        }
        // The payment detail popup always gets the raw task cash and model, even when the
        // displayed total leaves the task cash out.
        paymentDetailWindowHolder.setPrizeAndModel(cash, params.modelName)
    }

    /**
     * When the server returns login data, the stored tokens and user replace the old ones and two
     * events announce it; a publish-success event is sent in every case. A positive orderId opens
     * the order payment page unless the cash is already paid; a paid task, or an orderId that is
     * missing or not above 0, opens the task details instead.
     */
    private fun handleTaskResult(bean: BaseBean<TaskResultBean>) {
        bean.data?.let {
            val loginInfo = it.loginInfo
            if (loginInfo != null) {
                sharedManagerHolder.apply {
                    setUser_Access_Token(loginInfo.accessToken)
                    setRong_Token(loginInfo.imToken)
                    setUser_Id(loginInfo.uid)
                    setUser_Account(loginInfo.userName)
                }
                EventBusUtils.sendEvent(EventBusEvent<Any>(16))
                EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.PAY_SUCCESS))
            }
        }
        EventBusUtils.sendEvent(EventBusEvent<Any>(EventBusConfig.PUBLISH_TASK_SUCCESS))

        // The !! relies on submitTask calling this only when result.data is non-null. An orderId
        // of "" or "0" fails this check and falls through to the task details.
        if (!TextUtils.isEmpty(bean.data!!.orderId) && TypeConversionUtil.stringToInteger(bean.data!!.orderId) > 0) {
            if (isCashPaid()) {
                TaskDetailsActivity.startWithTaskId(
                    mContext,
                    bean.data!!.taskId
                )
                return
            }
            PayOrderDetailActivity.startForOrder(activity, bean.data!!.orderId)
            return
        }
        TaskDetailsActivity.startWithTaskId(
            mContext,
            bean.data!!.taskId
        )
    }

    internal fun showRewardFields() {
        llIncludeTaskTypeBid.visibility = View.GONE
        llIncludeTaskTypeReward.visibility = View.VISIBLE
        llIncludeWitkey.visibility = View.VISIBLE
        llIncludeTaskTypePieceWork.visibility = View.GONE
    }

    /**
     * Items listed in taskInfo.payed_items are flagged paid first, so they count toward attCash
     * but not toward the amount still due.
     */
    internal fun updatePaymentSummary() {
        taskInfo.payed_items?.let { payedItems ->
            payedItems.forEach { itemCode ->
                extraServiceWindowHolder.getSelectedItems().forEach { item ->
                    if (item.item_code == itemCode) {
                        item.paid = true
                    }
                }
            }
        }
        this.paymentDetailWindowHolder.setServices(extraServiceWindowHolder.getSelectedItems().toMutableList())

        val serviceCodes = StringBuilder()

        val serviceNames = StringBuilder()

        var selectedServiceCash: Float = 0F
        var unpaidServiceCash: Float = 0F
        // Builds comma-joined codes and short names in selection order; items with a non-null
        // userPay add to neither sum. Example: selected items costing 30 and 25, where the 30 one
        // is paid, give attCash "55.0" and an amount due of 25.
        extraServiceWindowHolder.getSelectedItems().forEach {
            if (serviceCodes.isNotEmpty()) {
                serviceCodes.append(",")

                serviceNames.append(",")
            }

            serviceCodes.append(it.item_code)
            serviceNames.append(it.item_name_short)

            // A null or empty item_cash_app counts as "0". A non-zero item_cash_app overrides
            // item_cash, and both must parse as floats.
            val cashManual = if (it.item_cash_app.isNullOrEmpty()) "0" else it.item_cash_app

            if (it.userPay == null) {
                selectedServiceCash =
                    selectedServiceCash + if (cashManual.toFloat() != 0f) cashManual.toFloat() else it.item_cash.toFloat()

                if (!it.paid) {
                    unpaidServiceCash =
                        unpaidServiceCash + if (cashManual.toFloat() != 0f) cashManual.toFloat() else it.item_cash.toFloat()
                }
            }
        }
        // payItem and payItemFormat are what publish sends. attCash holds the full selected price,
        // while only the unpaid part goes to updateAmountDisplay with update = true.
        tvTaskNextExtraService.text = serviceNames
        PublishRepository.publishParams.payItem = serviceCodes.toString()

        val selectedInfo = "已选中增值服务Params==: $serviceCodes"
        PublishRepository.publishParams.payItemFormat = serviceNames.toString()

        PublishRepository.publishParams.attCash = selectedServiceCash.toString()

        updateAmountDisplay(PublishRepository.publishParams.taskCash, unpaidServiceCash.toString(), true)
    }

    /**
     * Entries 2 and 1 of item.value become industryId and industryPid, so value needs at least
     * three entries. The config is fetched again only once a model is chosen, and extra services
     * are loaded only for new tasks.
     */
    internal fun applyTaskKind(item: TaskKindBean) {
        tvNextTaskKind.text = item.label
        PublishRepository.publishParams.industryId = item.value[2].toInt().toString()
        PublishRepository.publishParams.industryPid = item.value[1].toInt().toString()

        loadCoupons()
        if (!isTaskEditing()) {
            loadExtraServices(indusId = PublishRepository.publishParams.industryId)
        }

        if (PublishRepository.publishParams.modelName.isNotEmpty()) {
            requestPublish(indusId = PublishRepository.publishParams.industryId, what = MSG_TASK_CONFIG_LOADED)
        }
    }

    private fun updateCashcoves(cashcoves: List<Cashcove>) {
        taskPaymentWindowHolder.setItems(cashcoves)
    }

    /**
     * Each delete icon clears both its label and the stored restriction (wLevel 0, wCityId 0). The
     * text watchers show each icon only while its label has text; the s!! requires the watcher
     * never to pass null.
     */
    private fun bindWitkeyViews() {
        llWitkeyLevel.setOnClickListener { showLevelWindow() }

        ivWitkeyLevelDelete.setOnClickListener {
            this@TaskPublishFragment.tvWitkeyLevel.text = ""
            PublishRepository.publishParams.wLevel = 0

            skillRequirementsWindowHolder.selectLastLevel()
        }

        with(EditTextUtils) { this@TaskPublishFragment.tvWitkeyLevel.addSimpleTextWatcher { s ->
            ivWitkeyLevelDelete.visibility = if (s!!.length > 0) View.VISIBLE else View.GONE
        } }
        llWitkeyCredit.setOnClickListener { showCreditWindow() }
        llWitkeyLocale.setOnClickListener { showProvinceCityPicker() }
        ivWitkeyLocaleDelete.setOnClickListener {
            this@TaskPublishFragment.tvWitkeyLocale.text = ""
            PublishRepository.publishParams.wCityId = 0
        }
        with(EditTextUtils) { this@TaskPublishFragment.tvWitkeyLocale.addSimpleTextWatcher { s ->
            ivWitkeyLocaleDelete.visibility = if (s!!.length > 0) View.VISIBLE else View.GONE
        } }
    }

    /**
     * Each restriction row is shown only when its flag in task_user_limit equals 1, and the
     * section label hides only when all three rows are hidden. Example: w_level 1, integrity 0 and
     * task_area 0 keep the label and only the level row.
     */
    private fun applyTaskConfig(config: TaskConfig) {
        this@TaskPublishFragment.llWitkeyLevel.visibility = if (config.task_user_limit.w_level == 1) View.VISIBLE else View.GONE
        this.llWitkeyCredit.visibility = if (config.task_user_limit.integrity == 1) View.VISIBLE else View.GONE
        this.llWitkeyLocale.visibility = if (config.task_user_limit.task_area == 1) View.VISIBLE else View.GONE
        this.llWitkeyLabel.visibility = if (this.llWitkeyLevel.visibility == View.GONE && this.llWitkeyCredit.visibility == View.GONE && this.llWitkeyLocale.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    /**
     * Files with file_id 0 have no server id yet, so only their urls are uploaded; the returned
     * ids are appended to taskFile after a comma. Example: taskFile "12" and uploaded "34,35" give
     * "12,34,35". If the upload fails, submitTask is never called.
     */
    private fun uploadAttachments() {
        val fileUrls = mutableListOf<String>()
        taskInfo.task_file?.forEach { taskFile ->
            if (taskFile.file_id == 0) {
                fileUrls.add(taskFile.url)
            }
        }
        savedFileIds = PublishRepository.publishParams.taskFile
        if (fileUrls.size > 0) {
            showLoadingProgressDialog("正在上传附件...")
            uploadFiles(fileUrls) { uploadedFileIds ->
                this@TaskPublishFragment.dissprogressDialog()
                if (PublishRepository.publishParams.taskFile.isNotEmpty()) {
                    PublishRepository.publishParams.taskFile = PublishRepository.publishParams.taskFile + ","
                }
                PublishRepository.publishParams.taskFile = PublishRepository.publishParams.taskFile + uploadedFileIds
                submitTask()
            }
        } else {
            submitTask()
        }
    }

    /**
     * On a failed status, missing data or an error, taskFile goes back to the snapshot taken in
     * uploadAttachments. The result!! requires the success callback always to receive a result.
     */
    private fun submitTask() {
        showLoadingProgressDialog()
        this@TaskPublishFragment.taskRepositoryHolder.submitTaskList(PublishRepository.publishParams, { result ->
            this@TaskPublishFragment.dissprogressDialog()
            this@TaskPublishFragment.showToast(result!!.msg)
            if (result.status && result.data != null) {
                this@TaskPublishFragment.handleTaskResult(result)
            } else {
                PublishRepository.publishParams.taskFile = this@TaskPublishFragment.savedFileIds
            }
        }, { exception ->
            this@TaskPublishFragment.dissprogressDialog()
            this@TaskPublishFragment.showToast(exception?.errorMessage)
            PublishRepository.publishParams.taskFile = this@TaskPublishFragment.savedFileIds
        })
    }

    /**
     * The data!! requires a response body whenever the success callback runs.
     */
    private fun loadTaskKinds() {
        taskRepositoryHolder.getTaskKinds(
            { data ->
                setupTaskKinds(data!!.data)
            },
            { error ->
                showToast(error?.errorMessage)
            }
        )
    }

    /**
     * Limits come from the config and default to 1 and 15 days. Example: with limits 1 and 15 the
     * default is 7 days; a minimum of 10 gives 10; a maximum of 5 gives 5.
     */
    private fun applyDeadlineText() {
        var minDays = 1
        var maxDays = 15
        if (taskConfig != null) {
            minDays = taskConfig?.minday ?: 1
            taskConfig?.let {
                maxDays = it.maxday
            }
        }
        calendarWindowHolder.minDays = minDays
        calendarWindowHolder.maxDays = maxDays
        // 默认截止日期：7天，限制在最短与最长天数之间
        val day = if (7 >= minDays) {
            if (7 > maxDays) maxDays else 7
        } else {
            minDays
        }
        // The stored deadline is kept when it is today or within the limits. An empty one gets the
        // default, a past date becomes today, and a future date outside minDays..maxDays gets the
        // default. Example with limits 1–15: a date 20 days out becomes 7 days out. A value that
        // does not split into at least three dash-separated parts is kept as it is.
        val params = PublishRepository.publishParams
        if (params is BidPublishParams) {
            if (TextUtils.isEmpty(params.endTimeTender)) {
                params.endTimeTender = DateUtil.getInstance().getAfterDate(day)
            } else {
                //判断截至日期是否有效
                val strs = params.endTimeTender.split("-")
                if (strs.size >= 3) {
                    val year = TypeConversionUtil.stringToInteger(strs[0])
                    val month = TypeConversionUtil.stringToInteger(strs[1])
                    val dayOfMonth = TypeConversionUtil.stringToInteger(strs[2])
                    val selectDays = calendarWindowHolder.createCalendar(year, month, dayOfMonth)

                    // The code treats result as days from today to the stored date: negative means
                    // past and 0 means today.
                    val result = selectDays.differ(calendarWindowHolder.today)
                    if (result <= 0) {
                        if (result != 0) {
                            params.endTimeTender = DateUtil.getCurrentDate()
                        }
                    } else {
                        if (result < minDays || result > maxDays) {
                            params.endTimeTender = DateUtil.getInstance().getAfterDate(day)
                        }
                    }
                }
            }
            // bidAvailableTime mirrors the deadline so the calendar opens on it.
            bidAvailableTime = params.endTimeTender
            this.tvBidAvailableTime.text = params.endTimeTender
        } else if (params is RewardPublishParams) {
            if (TextUtils.isEmpty(params.endTimeReward)) {
                params.endTimeReward = DateUtil.getInstance().getAfterDate(day)
            } else {
                //判断截至日期是否有效
                val strs = params.endTimeReward.split("-")
                if (strs.size >= 3) {
                    val year = TypeConversionUtil.stringToInteger(strs[0])
                    val month = TypeConversionUtil.stringToInteger(strs[1])
                    val dayOfMonth = TypeConversionUtil.stringToInteger(strs[2])
                    val selectDays = calendarWindowHolder.createCalendar(year, month, dayOfMonth)

                    val result = selectDays.differ(calendarWindowHolder.today)
                    if (result <= 0) {
                        if (result != 0) {
                            params.endTimeReward = DateUtil.getCurrentDate()
                        }
                    } else {
                        if (result < minDays || result > maxDays) {
                            params.endTimeReward = DateUtil.getInstance().getAfterDate(day)
                        }
                    }
                }
            }
            bidAvailableTime = params.endTimeReward
            this.tvRewardTaskDeadline.text = params.endTimeReward
        } else if (params is PieceworkPublishParams) {
            if (TextUtils.isEmpty(params.endTimePreward)) {
                params.endTimePreward = DateUtil.getInstance().getAfterDate(day)
            } else {
                //判断截至日期是否有效
                val strs = params.endTimePreward.split("-")
                if (strs.size >= 3) {
                    val year = TypeConversionUtil.stringToInteger(strs[0])
                    val month = TypeConversionUtil.stringToInteger(strs[1])
                    val dayOfMonth = TypeConversionUtil.stringToInteger(strs[2])
                    val selectDays = calendarWindowHolder.createCalendar(year, month, dayOfMonth)

                    val result = selectDays.differ(calendarWindowHolder.today)
                    if (result <= 0) {
                        if (result != 0) {
                            params.endTimePreward = DateUtil.getCurrentDate()
                        }
                    } else {
                        if (result < minDays || result > maxDays) {
                            params.endTimePreward = DateUtil.getInstance().getAfterDate(day)
                        }
                    }
                }
            }
            bidAvailableTime = params.endTimePreward
            this.tvPieceworkDays.text = params.endTimePreward
        }
    }

    /**
     * Like the other popup openers, it closes the keyboard and any open popup first, so only one
     * popup shows at a time.
     */
    private fun showCreditWindow() {
        this.dismissPopups()
        guaranteeWindowHolder.showPopupWindow()
    }

    /**
     * The budget popup is checked only for tender tasks, so for other models this call does not
     * create it. The calendar and province popups are not closed here.
     */
    private fun dismissPopups() {
        KeyBoardUtil.closeKeyBoard(activity)

        if (extraServiceWindowHolder.isShowing) {
            extraServiceWindowHolder.dismiss()
        }

        if (guaranteeWindowHolder.isShowing) {
            guaranteeWindowHolder.dismiss()
        }

        if (PublishRepository.publishParams is BidPublishParams) {
            if (taskPaymentWindowHolder.isShowing) {
                taskPaymentWindowHolder.dismiss()
            }
        }

        if (paymentDetailWindowHolder.isShowing) {
            paymentDetailWindowHolder.dismiss()
        }

        if (skillRequirementsWindowHolder.isShowing) {
            skillRequirementsWindowHolder.dismiss()
        }
    }

    /**
     * Only wires listeners and the prize list adapter; nothing is fetched here.
     */
    private fun bindViews() {

        tvNextTaskKind.setOnClickListener {
            TaskKindActivity.start(mContext)
        }
        tvNextTaskType.setOnClickListener { showTaskTypeWindow() }
        // Extra services cannot change while editing and need a model first; without one, the task
        // type popup is opened through performClick.
        llTaskNextExtraService.setOnClickListener {
            if (isTaskEditing()) {
                showToast("任务编辑无法修改增值服务")

            } else if (PublishRepository.publishParams.modelName.isEmpty()) {
                showToast("请先选择任务类型")
                tvNextTaskType.performClick()

            } else {
                resetExtraServiceSelection()

            }

        }
        llCoupon.setOnClickListener { }
        tvClickZone.setOnClickListener { showPaymentDetailWindow() }
        // With a config loaded, the press validates and uploads at once. Otherwise requestPublish
        // fetches the config, and the handler's MSG_TASK_PUBLISH branch validates against it.
        btnTaskBottomPublish.setOnClickListener {
            if (taskConfig != null) {
                if (validatePublishInput(taskConfig!!)) {
                    uploadAttachments()
                }
            } else {
                requestPublish(what = MSG_TASK_PUBLISH)
            }

        }
        // The agreement starts ticked when editing and unticked for a new task; the icon always
        // follows the flag.
        if (isTaskEditing()) {
            agreementChecked = true
            ivRule.setImageResource(R.mipmap.agreed)
        } else {
            agreementChecked = false
            ivRule.setImageResource(R.mipmap.agree)
        }
        ivRule.setOnClickListener {
            if (agreementChecked) {
                agreementChecked = false
                ivRule.setImageResource(R.mipmap.agree)
            } else {
                agreementChecked = true
                ivRule.setImageResource(R.mipmap.agreed)
            }
        }
        tvPublishRule.setOnClickListener {
            RuleActivity.newInstance(mContext, "任务发布协议", "release")
        }
        tvRewardRule.setOnClickListener {
            RuleActivity.newInstance(mContext, "赏金支付规则", "sj")
        }
        llBidPayment.setOnClickListener {
            showCreditPicker()
        }
        // Typing an exact tender budget stores taskCash and posts MSG_UPDATE_PAYMENT, so the total
        // and config follow the amount.
        EditTextUtils.bindFocusWatcher(etBidExactlyMoney) { text ->
            val params = PublishRepository.publishParams
            params.taskCash = text?.toString() ?: ""
            this.handlerHolder.sendEmptyMessage(MSG_UPDATE_PAYMENT)
        }
        llBidAvailableTime.setOnClickListener { bindDeadlinePicker() }
        // Toggling the prize list also switches the model between single and multiple reward, then
        // refetches coupons and config for that model; the icons and text flip with it.
        tvRewardAddItems.setOnClickListener {
            val expanded: Boolean = rvRewardPrizeList.visibility != View.VISIBLE
            this@TaskPublishFragment.rvRewardPrizeList.visibility = if (expanded) View.VISIBLE else View.GONE
            this@TaskPublishFragment.tvRewardAddItems.setCompoundDrawablesWithIntrinsicBounds(
                if (expanded) R.mipmap.arrowgrayup else R.mipmap.arrowgray,
                0,
                if (expanded) R.mipmap.grayeye else R.mipmap.grayeye2,
                0
            )
            this@TaskPublishFragment.tvRewardAddItems.text = if (expanded) "取消多奖项" else "添加多奖项(可选)"
            PublishRepository.publishParams.modelName = if (expanded) MODEL_MREWARD else MODEL_SREWARD
            this@TaskPublishFragment.loadCoupons()
            this@TaskPublishFragment.requestPublish(what = MSG_TASK_CONFIG_LOADED)
        }
        setupPrizeList()
        // The hard cast requires publishParams to be RewardPublishParams whenever this watcher
        // fires; otherwise it throws ClassCastException.
        EditTextUtils.bindFocusWatcher(this@TaskPublishFragment.etRewardTaskPayment) { text ->
            (PublishRepository.publishParams as RewardPublishParams).taskCash = text?.toString() ?: ""
            this@TaskPublishFragment.handlerHolder.sendEmptyMessage(MSG_UPDATE_PAYMENT)
        }
        tvRewardTaskEnrollCount.setOnClickListener {
            enrollCountWindowHolder.showPopupWindow()
        }
        llRewardTaskDeadline.setOnClickListener { bindDeadlinePicker() }

        EditTextUtils.bindFocusWatcher(this@TaskPublishFragment.etPieceWorkPayment) { text ->
            PublishRepository.publishParams.taskCash = text?.toString() ?: ""
            this@TaskPublishFragment.handlerHolder.sendEmptyMessage(MSG_UPDATE_PAYMENT)
        }
        // The safe cast lets other models ignore this field; validatePublishInput rejects a
        // workCount of 0.
        EditTextUtils.bindFocusWatcher(this@TaskPublishFragment.etPieceworkRequireNum) { text ->
            (PublishRepository.publishParams as? PieceworkPublishParams)?.workCount =
                TypeConversionUtil.stringToInteger(text?.toString() ?: "")
        }
        llPieceworkDays.setOnClickListener { bindDeadlinePicker() }
        bindWitkeyViews()
    }

    /**
     * The confirm listener writes the date into the deadline of whichever model is active at
     * confirm time and into that model's label. bidAvailableTime keeps the same value, so the next
     * open starts there.
     */
    private fun bindDeadlinePicker() {
        calendarWindowHolder.setOnConfirmListener { date ->
            bidAvailableTime = date
            val params = PublishRepository.publishParams
            if (params is BidPublishParams) {
                params.endTimeTender = bidAvailableTime
                tvBidAvailableTime.text = params.endTimeTender
            } else if (params is RewardPublishParams) {
                params.endTimeReward = bidAvailableTime
                tvRewardTaskDeadline.text = params.endTimeReward
            } else if (params is PieceworkPublishParams) {
                params.endTimePreward = bidAvailableTime
                tvPieceworkDays.text = params.endTimePreward
            }
            calendarWindowHolder.dismiss()
        }

        calendarWindowHolder.selectDate(bidAvailableTime)
    }

    /**
     * With stored codes, the popup reselects those. Without them, every service and child is
     * deselected and the list is handed over again. The adapter is refreshed before showing so the
     * popup reflects either change.
     */
    private fun resetExtraServiceSelection() {
        this@TaskPublishFragment.dismissPopups()
        if (!TextUtils.isEmpty(PublishRepository.publishParams.payItem)) {
            this@TaskPublishFragment.extraServiceWindowHolder.applySelectionByCodes(PublishRepository.publishParams.payItem.split(','))
        } else {
            this@TaskPublishFragment.extraServiceListHolder.forEach {
                it.selected = false
                it.child?.forEach { child ->
                    child.selected = false
                }
            }
            this@TaskPublishFragment.extraServiceWindowHolder.setItems(this@TaskPublishFragment.extraServiceListHolder)
        }
        this@TaskPublishFragment.extraServiceWindowHolder.refreshAdapter()
        this@TaskPublishFragment.extraServiceWindowHolder.showPopupWindow()
    }

    /**
     * With reset true every coupon in the list is counted; with false, only those whose select is
     * 1. Their ids are joined into couponIds, and only the first coupon's name is shown.
     */
    private fun applyCoupons(selectCoupons: List<SelectCouponData>, reset: Boolean) {
        couponCount = 0
        var couponMoney = 0.00
        var couponsName = ""
        couponIds = ""
        val taskCash: String = PublishRepository.publishParams.taskCash
        var useCoupon = false
        var tenderMiniAmount = 0.00
        var tenderMaxAmount = 0.00
        for (couponInfo in selectCoupons) {
            if (reset || couponInfo.select == 1) {
                couponCount++
                if (!TextUtil.isEmpty(couponIds)) {
                    couponIds += ","
                }
                couponIds += couponInfo.id
                if (TextUtil.isEmpty(couponsName)) {
                    couponsName += couponInfo.coupon_name
                }
                // Type 1 is a percentage coupon: the discount is (10 − percent) / 10 of the cash,
                // capped at max_money. Example: percent "9", cash "200" and max_money "15" give
                // 20, capped to 15. Other types add their fixed money.
                if (couponInfo.coupon_type == 1) {
                    if (PublishRepository.publishParams.modelName == MODEL_TENDER) {
                        // Without a tender range the exact taskCash is used, so the minimum and
                        // maximum move together.
                        if (tenderLowCash == 0 && tenderHighCash == 0) {
                            var money = Util.doubleSubtract(10.0, TypeConversionUtil.stringToDouble(couponInfo.percent))
                            money = Util.doubleDivide(money, 10.0)
                            money = Util.doubleMultiply(money, TypeConversionUtil.stringToDouble(taskCash))
                            if (money > TypeConversionUtil.stringToDouble(couponInfo.max_money)) {
                                money = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                            }
                            tenderMiniAmount = Util.doubleAdd(tenderMiniAmount, money)
                            tenderMaxAmount = Util.doubleAdd(tenderMaxAmount, money)
                        } else {
                            // With a range, both ends are discounted separately and then trimmed
                            // by the cap. Example: range 100–500, percent "9" and max_money "30"
                            // give 10 and 50; since 10 < 30 ≤ 50, the upper end becomes 30 and the
                            // range is 10–30. If the lower end already reaches the cap, both ends
                            // become the cap.
                            var miniMoney = Util.doubleMultiply(
                                Util.doubleDivide(Util.doubleSubtract(10.0, TypeConversionUtil.stringToDouble(couponInfo.percent)), 10.0),
                                tenderLowCash.toDouble()
                            )
                            var maxMoney = Util.doubleMultiply(
                                Util.doubleDivide(Util.doubleSubtract(10.0, TypeConversionUtil.stringToDouble(couponInfo.percent)), 10.0),
                                tenderHighCash.toDouble()
                            )
                            if (miniMoney == maxMoney) {
                                if (miniMoney > TypeConversionUtil.stringToDouble(couponInfo.max_money)) {
                                    miniMoney = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                                    maxMoney = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                                }
                            } else {
                                if (miniMoney >= TypeConversionUtil.stringToDouble(couponInfo.max_money)) {
                                    miniMoney = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                                    maxMoney = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                                } else if (miniMoney < TypeConversionUtil.stringToDouble(couponInfo.max_money) &&
                                    TypeConversionUtil.stringToDouble(couponInfo.max_money) <= maxMoney) {
                                    maxMoney = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                                }
                            }
                            tenderMiniAmount = Util.doubleAdd(tenderMiniAmount, miniMoney)
                            tenderMaxAmount = Util.doubleAdd(tenderMaxAmount, maxMoney)
                        }
                    } else {
                        var money = Util.doubleSubtract(10.0, TypeConversionUtil.stringToDouble(couponInfo.percent))
                        money = Util.doubleDivide(money, 10.0)
                        money = Util.doubleMultiply(money, TypeConversionUtil.stringToDouble(taskCash))
                        if (money > TypeConversionUtil.stringToDouble(couponInfo.max_money)) {
                            money = TypeConversionUtil.stringToDouble(couponInfo.max_money)
                        }
                        couponMoney = Util.doubleAdd(couponMoney, money)
                    }
                    useCoupon = true
                } else {
                    // Fixed-amount coupons add the same money to both tender ends.
                    if (PublishRepository.publishParams.modelName == MODEL_TENDER) {
                        tenderMiniAmount = Util.doubleAdd(tenderMiniAmount, couponInfo.money)
                        tenderMaxAmount = Util.doubleAdd(tenderMaxAmount, couponInfo.money)
                    } else {
                        couponMoney = Util.doubleAdd(couponMoney, couponInfo.money)
                    }
                }
            }
        }
        // The count picks a one-, two- or three-coupon background image, and the padding spaces
        // lengthen the text for the wider images.
        tvCoupon.visibility = View.VISIBLE
        if (couponCount > 2) {
            tvCoupon.setBackgroundResource(R.drawable.coupon3)
            tvCoupon.text = "$couponsName   "
        } else if (couponCount > 1) {
            tvCoupon.setBackgroundResource(R.drawable.coupon2)
            tvCoupon.text = "$couponsName  "
        } else {
            tvCoupon.setBackgroundResource(R.drawable.coupon)
            tvCoupon.text = couponsName
        }
        // For tender, equal ends show a single amount, with a suffix when the range bounds are
        // equal and non-zero, a budget range (coverage above 0) is chosen and a percentage coupon
        // is used; unequal ends show "min-max". The same text goes into the payment detail popup's
        // coupon note.
        if (PublishRepository.publishParams.modelName == MODEL_TENDER) {
            if (tenderMiniAmount == tenderMaxAmount) {
                if (tenderLowCash == 0 && tenderHighCash == 0) {
                    this@TaskPublishFragment.tvCouponMoney.text = Util.formatMoney(tenderMiniAmount.toString())
                } else if (tenderLowCash == tenderHighCash) {
                    if ((PublishRepository.publishParams as BidPublishParams).taskCashCoverage > 0 && useCoupon) {
                        this@TaskPublishFragment.tvCouponMoney.text = Util.formatMoney(tenderMiniAmount.toString()) + "以上"
                    } else {
                        this@TaskPublishFragment.tvCouponMoney.text = Util.formatMoney(tenderMiniAmount.toString())
                    }
                } else {
                    this@TaskPublishFragment.tvCouponMoney.text = Util.formatMoney(tenderMiniAmount.toString())
                }
            } else {
                this@TaskPublishFragment.tvCouponMoney.text = "${Util.formatMoney(tenderMiniAmount.toString())}-${Util.formatMoney(tenderMaxAmount.toString())}"
            }
            this@TaskPublishFragment.paymentDetailWindowHolder.setCouponDesc("使用优惠券${this@TaskPublishFragment.tvCouponMoney.text}将在任务完成后返现到您的账号，投标任务将根据实际成交金额计算优惠")
        } else {
            this@TaskPublishFragment.tvCouponMoney.text = Util.formatMoney(couponMoney.toString())
            this@TaskPublishFragment.paymentDetailWindowHolder.setCouponDesc("使用优惠券${this@TaskPublishFragment.tvCouponMoney.text}将在任务完成后返现到您的账号")
        }
    }

    private fun showPaymentDetailWindow() {
        dismissPopups()
        paymentDetailWindowHolder.showPopupWindow()
    }

    /**
     * Checks run in order and stop at the first failure with a toast: industry, model, the model's
     * own fields, then the agreement. Field values are copied into publishParams along the way, so
     * this changes state even when it returns false.
     */
    private fun validatePublishInput(config: TaskConfig): Boolean {
        val publishParams = PublishRepository.publishParams
        publishParams.industryId = PublishRepository.publishParams.industryId
        publishParams.industryPid = PublishRepository.publishParams.industryPid
        if (publishParams.industryId.isEmpty() || publishParams.industryPid.isEmpty()) {
            showToast("请选择任务分类")
            return false
        } else if (publishParams.modelName.isEmpty()) {
            showToast("请选择任务类型")
            return false
        } else if (publishParams is BidPublishParams) {
            // A taskCashCoverage of -1 means no budget was chosen. A value of 0 means an exact
            // amount from the field, which must be at least min_cash. Any other value is a range
            // that needs no amount. The empty-amount toast appears only while that field is
            // visible.
            if (publishParams.taskCashCoverage == -1) {
                showToast("请选择任务赏金")
                return false
            } else if (publishParams.taskCashCoverage == 0) {
                publishParams.taskCash = etBidExactlyMoney.text.toString()
                if (publishParams.taskCash.isEmpty()) {
                    if (this@TaskPublishFragment.llBidExactlyMoney.visibility == View.VISIBLE) {
                        showToast("请填写具体的金额")
                    }
                    return false
                } else if (publishParams.taskCash.isNotEmpty() && TypeConversionUtil.stringToDouble(publishParams.taskCash) < TypeConversionUtil.stringToDouble(config.min_cash)) {
                    showToast("赏金不得少于${config.min_cash}")
                    return false
                }
            }
            // Deadlines are taken from the labels, so the text set by applyDeadlineText or the
            // calendar is what gets published.
            if (TextUtils.isEmpty(tvBidAvailableTime.text.toString())) {
                showToast("请选择投标周期")
                return false
            } else {
                publishParams.endTimeTender = tvBidAvailableTime.text.toString()
            }

        } else if (publishParams is RewardPublishParams) {
            publishParams.taskCash = etRewardTaskPayment.text.toString()
            if (TextUtils.isEmpty(publishParams.taskCash)) {
                showToast("请输入任务赏金")
                return false
            } else if (TypeConversionUtil.stringToDouble(publishParams.taskCash) < TypeConversionUtil.stringToDouble(config.min_cash)) {
                showToast("赏金不得少于${config.min_cash}")
                return false
            } else {
                var modelName = MODEL_SREWARD
                // A visible prize list means multiple prizes. Each prize must be non-empty and
                // above 0, and their sum must equal taskCash as a whole number. Example: prizes
                // "60" and "40" with cash "100" pass; cash "100.5" fails because toLongOrNull
                // gives null. A return false inside forEach leaves validatePublishInput itself,
                // because forEach is inline.
                if (this@TaskPublishFragment.rvRewardPrizeList.visibility == View.VISIBLE) {
                    var remainingDraft = 0L
                    val prizeMultiple = mutableListOf<Long>()
                    prizeItems.forEach { item ->
                        val prizeCash = item.prize
                        if (TextUtils.isEmpty(prizeCash)) {
                            showToast("请设置" + item.getRankTitle() + "的金额")
                            return false
                        }
                        if (TypeConversionUtil.stringToInteger(prizeCash) <= 0) {
                            showToast(item.getRankTitle() + "需大于0")
                            return false
                        }
                        prizeMultiple.add(prizeCash.toLong())
                        remainingDraft += prizeCash.toLong()
                    }
                    publishParams.taskPrize = prizeMultiple
                    val taskCashValue = publishParams.taskCash.toLongOrNull()
                    if (taskCashValue == null || remainingDraft != taskCashValue) {
                        showToast("奖项金额总和不等于任务赏金")
                        return false
                    }
                    modelName = MODEL_MREWARD
                }
                // The model is decided here from the list's visibility and overrides whatever was
                // stored before.
                publishParams.modelName = modelName

                if (publishParams.noticeCount == 0) {
                    showToast("请选择入围人数")
                    return false
                }

                if (TextUtils.isEmpty(tvRewardTaskDeadline.text.toString())) {
                    showToast("请选择投稿周期")
                    return false
                } else {
                    publishParams.endTimeReward = tvRewardTaskDeadline.text.toString()
                }

            }
        } else if (publishParams is PieceworkPublishParams) {
            publishParams.taskCash = etPieceWorkPayment.text.toString()
            if (TextUtils.isEmpty(publishParams.taskCash)) {
                showToast("请输入任务赏金")
                return false
            } else if (TypeConversionUtil.stringToDouble(publishParams.taskCash) < TypeConversionUtil.stringToDouble(config.min_cash)) {
                showToast("赏金不得少于${config.min_cash}")
                return false
            }
            if (publishParams.workCount == 0) {
                showToast("请输入所需稿件数")
                return false
            } else if (TextUtils.isEmpty(tvPieceworkDays.text.toString())) {
                showToast("请选择投稿周期")
                return false
            } else {
                publishParams.endTimePreward = tvPieceworkDays.text.toString()
            }

        }
        if (!agreementChecked) {
            showToast("请同意协议")
            return false
        }
        // Coupon ids are attached only when some exist; otherwise couponId keeps its previous
        // value.
        if (!TextUtils.isEmpty(couponIds)) {
            publishParams.couponId = couponIds.split(",")
        }
        return true
    }

    private fun showCreditPicker() {
        dismissPopups()
        taskPaymentWindowHolder.showPopupWindow()
    }

    /**
     * Without loaded lists, this only starts loadProvinces(true), whose handler message calls back
     * here once the lists are set. The listeners are installed after every show. Confirming stores
     * the id of cityList[one][two] in wCityId and shows the province name directly followed by the
     * city name.
     */
    private fun showProvinceCityPicker() {
        if (provinceList != null && cityList != null) {
            provinceWindowHolder.show()

            provinceWindowHolder.setOnCancelListener {
                provinceWindowHolder.dismiss()
            }
            provinceWindowHolder.setOnConfirmListener { one, two, _ ->
                val name = provinceList!![one].name
                val cityName = cityList!![one][two].name
                tvWitkeyLocale.text = name + cityName
                cityId = cityList!![one][two].id
                PublishRepository.publishParams.wCityId = cityId
                provinceWindowHolder.dismiss()
            }
        } else {
            loadProvinces(true)
        }
    }

    /**
     * The model name decides which block is shown, which fields are filled and the task type
     * index; piecework edits also lock the type selector and drop its icon. The payment detail
     * popup gets the task cash, the paid state and the service list.
     */
    private fun applyTaskInfo() {
        val taskInfo = taskInfo
        tvNextTaskKind.text = taskInfo.indus_id_format
        when (taskInfo.model_name) {
            MODEL_TENDER -> {
                tvNextTaskType.text = "投标任务"
                showBidFields()
                applyBidTaskInfo(taskInfo)
                taskTypeVisibility = arrayOf(1, 1, 0)
                taskTypeIndex = 0
            }
            MODEL_PREWARD -> {
                tvNextTaskType.text = "计件任务"
                tvNextTaskType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                showPieceworkFields()
                applyPieceworkTaskInfo(taskInfo)
                taskTypeVisibility = arrayOf(0, 0, 1)
                taskTypeIndex = 2
            }
            MODEL_SREWARD, MODEL_MREWARD -> {
                tvNextTaskType.text = "悬赏任务"
                showRewardFields()
                applyRewardTaskInfo(taskInfo)
                taskTypeVisibility = arrayOf(1, 1, 0)
                taskTypeIndex = 1
            }
        }
        tvNextTaskType.isEnabled = taskInfo.model_name != MODEL_PREWARD
        paymentDetailWindowHolder.setPrizeAndModel(taskInfo.task_cash ?: "0", PublishRepository.publishParams.modelName)
        paymentDetailWindowHolder.setPaid(isCashPaid())
        if (taskInfo.pay_item_list != null) {
            paymentDetailWindowHolder.setServices(taskInfo.pay_item_list!!.toMutableList())
        }
        // For unpaid non-tender tasks, the task cash is added to the total as a whole number; a
        // value that Integer.parseInt rejects, such as "100.50", counts as 0. Tender and paid
        // tasks show only unpaid service fees. Example: cash "100" plus unpaid services of 20.5
        // passes 120.5 to formatMoney.
        var prizeCustom = 0
        if (!isCashPaid()) {
            try {
                if (taskInfo.model_name != MODEL_TENDER) {
                    prizeCustom = if (taskInfo.task_cash != null) Integer.parseInt(taskInfo.task_cash!!) else 0
                }
            } catch (exception: NumberFormatException) {
                prizeCustom = 0
            }
        }
        // Uses the same pricing rule as updatePaymentSummary: a non-zero item_cash_app replaces
        // item_cash, and items with a userPay or already paid are skipped.
        taskInfo.pay_item_list?.forEach {
            if (it.userPay == null && !it.paid) {
                val cashManual = if (it.item_cash_app.isNullOrEmpty()) "0" else it.item_cash_app
                extraServiceFee =
                    extraServiceFee + if (cashManual.toFloat() != 0f) cashManual.toFloat() else it.item_cash.toFloat()
            }
        }
        tvPaymentAmount.text = Util.formatMoney((prizeCustom + extraServiceFee).toString())
        // The existing service names appear only as a hint, and the arrow icon is removed,
        // matching the selector that initView disables while editing.
        tvTaskNextExtraService.setHint(
            if (taskInfo.pay_item_format == null) {
                ""
            } else {
                GsonHelper.join(taskInfo.pay_item_format!!)
            }
        )
        tvTaskNextExtraService.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

    }

    private fun showTaskTypeWindow() {
        taskTypeWindowHolder.showPopupWindow()
    }

    /**
     * Replaces the service list and reselects the stored codes, then rewrites payItem from the
     * popup's selected items before posting MSG_EXTRA_SERVICES_LOADED. The data!!.data!! requires
     * a body containing a list.
     */
    private fun loadExtraServices(modelName: String = PublishRepository.publishParams.modelName, indusId: String = PublishRepository.publishParams.industryId) {
        taskRepositoryHolder.getExtraServices(modelName, indusId, { data ->
            extraServiceListHolder.clear()
            extraServiceListHolder.addAll(data!!.data!!)
            this@TaskPublishFragment.extraServiceWindowHolder.setItems(extraServiceListHolder)
            if (!TextUtils.isEmpty(PublishRepository.publishParams.payItem)) {
                this@TaskPublishFragment.extraServiceWindowHolder.applySelectionByCodes(PublishRepository.publishParams.payItem.split(
                    ','))
            }
            val serviceCodes = StringBuilder()
            extraServiceWindowHolder.getSelectedItems().forEach { item ->
                if (serviceCodes.isNotEmpty()) {
                    serviceCodes.append(",")
                }
                serviceCodes.append(item.item_code)
            }

            PublishRepository.publishParams.payItem = serviceCodes.toString()
            handlerHolder.sendMessage(handlerHolder.obtainMessage(MSG_EXTRA_SERVICES_LOADED, extraServiceListHolder))
        }, {
            showToast(it?.errorMessage)
        })
    }

    private fun showLevelWindow() {
        this@TaskPublishFragment.dismissPopups()
        skillRequirementsWindowHolder.showPopupWindow()
    }

    /**
     * A coverage of 0 means an exact budget, so the label shows fixed text and the amount field is
     * shown and filled; a null or any other coverage shows the formatted range. The w_level!!
     * requires the task to carry a level.
     */
    private fun applyBidTaskInfo(taskInfo: TaskInfo) {

        val taskCashCoverage = taskInfo.task_cash_coverage
        if (taskCashCoverage == null || taskCashCoverage.toInt() != 0) {

            tvBidPayment.text = taskInfo.task_cash_coverage_format

        } else {
            tvBidPayment.text = "有具体的预算"
            llBidExactlyMoney.visibility = View.VISIBLE
            etBidExactlyMoney.setText(taskInfo.task_cash)

        }

        tvBidAvailableTime.text = (PublishRepository.publishParams as BidPublishParams).endTimeTender

        skillRequirementsWindowHolder.selectLevel(taskInfo.w_level!!)

        tvWitkeyLevel.text = GsonHelper.join(skillRequirementsWindowHolder.getSelectedItems())
        ivWitkeyLevelDelete.visibility = if (tvWitkeyLevel.text.isEmpty()) View.GONE else View.VISIBLE

        if (taskInfo.integrity_format != null) {
            guaranteeWindowHolder.selectByCodes(taskInfo.integrity_format!!)
            tvWitkeyCredit.text = GsonHelper.join(guaranteeWindowHolder.getSelectedItems())
        }
        // The locale label joins province and city without a separator, the same shape the picker
        // writes.
        tvWitkeyLocale.text = taskInfo.w_province.plus(taskInfo.w_city)
    }

    /**
     * The deadline label is read from publishParams, and the hard cast requires those to be
     * PieceworkPublishParams.
     */
    private fun applyPieceworkTaskInfo(taskInfo: TaskInfo) {
        etPieceWorkPayment.setText(taskInfo.task_cash)
        etPieceworkRequireNum.setText(taskInfo.work_count.toString())
        tvPieceworkDays.text = (PublishRepository.publishParams as PieceworkPublishParams).endTimePreward
    }

    /**
     * Prize rows are rebuilt from task_prize. Row 0 gets ADD and row 1 gets NONE; the last row
     * gets DELETE only when there are three or more rows, because the index 1 case is matched
     * first. Example: three prizes become ADD, NONE, DELETE; two become ADD, NONE.
     */
    private fun applyRewardTaskInfo(taskInfo: TaskInfo) {
        etRewardTaskPayment.setText(taskInfo.task_cash)

        taskInfo.task_prize?.let { taskPrizeList ->
            prizeItems.clear()
            taskPrizeList.forEachIndexed { index, taskPrize ->
                prizeItems.add(
                    PrizeItem(
                        taskPrize.prize,
                        taskPrize.prize_count,
                        taskPrize.prize_cash.toString(),
                        when (index) {
                            0 -> PrizeItem.PrizeAction.ADD
                            1 -> PrizeItem.PrizeAction.NONE
                            taskPrizeList.size - 1 -> PrizeItem.PrizeAction.DELETE
                            else -> PrizeItem.PrizeAction.NONE
                        }
                    )
                )
            }
        }

        // A multiple-reward task shows the prize list and puts the toggle's text and icons into
        // the expanded state, matching the tvRewardAddItems click handler.
        val isCustomPrizes = taskInfo.model_name == MODEL_MREWARD
        tvRewardAddItems.setCompoundDrawablesWithIntrinsicBounds(
            if (isCustomPrizes) R.mipmap.arrowgrayup else R.mipmap.arrowgray,
            0,
            if (isCustomPrizes) R.mipmap.grayeye else R.mipmap.grayeye2,
            0)
        tvRewardAddItems.setText(if (isCustomPrizes) "取消多奖项" else "添加多奖项(可选)")

        rvRewardPrizeList.visibility = if (isCustomPrizes) View.VISIBLE else View.GONE

        rewardAdapterHolder.notifyDataSetChanged()

        tvWitkeyLocale.text = taskInfo.w_province.plus(taskInfo.w_city)

        tvRewardTaskEnrollCount.text = (PublishRepository.publishParams as RewardPublishParams).noticeCount.toString()

        tvRewardTaskDeadline.text = (PublishRepository.publishParams as RewardPublishParams).endTimeReward

        skillRequirementsWindowHolder.selectLevel(taskInfo.w_level!!)
        tvWitkeyLevel.text =
            GsonHelper.join(skillRequirementsWindowHolder.getSelectedItems())
    }

    /**
     * Only a successful upload calls onUploaded, with the returned file ids; a failure closes the
     * dialog and shows the message.
     */
    private fun uploadFiles(fileUrls: List<String>, onUploaded: (String) -> Unit) {
        FileUploader.uploadTaskFiles(fileUrls, object : FileUploader.UploadListener {
            override fun onFailure(msg: String) {
                this@TaskPublishFragment.dissprogressDialog()
                this@TaskPublishFragment.showToast(msg)
            }

            override fun onSuccess(fileIds: String, httpPaths: List<String>) {
                onUploaded(fileIds)
            }
        })
    }

    /**
     * Any cash_status above 0 counts as paid.
     */
    private fun isCashPaid(): Boolean {
        return taskInfo.cash_status > 0
    }

    /**
     * The defaults read the current publishParams, so callers pass only what changed. An empty
     * model ends early, with a toast only for a publish request, where a missing category is
     * reported before a missing type. A coverage of "-1" (nothing chosen) is sent as "0". The
     * fetched config is stored and posted to the handler under the caller's what code.
     */
    internal fun requestPublish(
        modelName: String = PublishRepository.publishParams.modelName,
        indusId: String = PublishRepository.publishParams.industryId,
        taskCash: String = PublishRepository.publishParams.taskCash,
        cashCoverage: String = if (PublishRepository.publishParams is BidPublishParams) (PublishRepository.publishParams as BidPublishParams).taskCashCoverage.toString() else "",
        what: Int
    ) {
        if (modelName.isEmpty()) {
            if (MSG_TASK_PUBLISH == what) {
                if (PublishRepository.publishParams.industryId.isNotEmpty() && PublishRepository.publishParams.industryPid.isNotEmpty()) {
                    if (modelName.isEmpty()) {
                        showToast("请选择任务类型")
                    }
                } else {
                    showToast("请选择任务分类")
                }
            }
            return
        }
        this.taskConfig = null
        taskRepositoryHolder.getTaskConfig(modelName, indusId, taskCash, if (cashCoverage == "-1") "0" else cashCoverage, {
            this@TaskPublishFragment.taskConfig = it!!.data
            val msg = this@TaskPublishFragment.handlerHolder.obtainMessage(what, this@TaskPublishFragment.taskConfig)
            this@TaskPublishFragment.handlerHolder.sendMessage(msg)
        }, {
            showToast(it?.errorMessage)
        })
    }

    /**
     * Reads the city database off the main thread and posts the outcome; picker decides whether
     * the handler reopens the picker. The lists are assigned on the worker thread and read on the
     * main thread after the message arrives.
     */
    private fun loadProvinces(picker: Boolean) {
        showLoadingProgressDialog()
        Thread(Runnable {
            try {
                val mCityDB = WkApplication.getInstance().cityDB
                mCityDB.getProvince(1)
                provinceList = mCityDB.getAllprovince()
                cityList = mCityDB.getAllcity()

                if (picker) {
                    handlerHolder.sendEmptyMessage(MSG_SHOW_ADDRESS_PICKER)
                } else {
                    handlerHolder.sendEmptyMessage(MSG_ADDRESS_LOADED)
                }
            } catch (e: Exception) {
                handlerHolder.sendEmptyMessage(MSG_LOAD_ADDRESS_FAILED)
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Skipped when logged out. An industry, a model and, for an exact tender budget, an amount are
     * all required; if any is missing the stored ids are cleared. A successful non-empty list
     * shows the coupon row and counts every coupon. An empty, failed or erroring response clears
     * the ids but leaves the row's visibility unchanged.
     */
    private fun loadCoupons() {
        if (!isLogin()) return

        val params = PublishRepository.publishParams

        if (TextUtils.isEmpty(params.industryId)) {
            resetCouponIds(true)
            return
        }

        if (TextUtils.isEmpty(params.modelName)) {
            resetCouponIds(true)
            return
        }

        if (params is BidPublishParams && params.taskCashCoverage == 0 && TextUtils.isEmpty(params.taskCash)) {
            resetCouponIds(true)
            return
        }

        if (isLogin()) {
            taskRepositoryHolder.getCouponList(
                params.industryId,
                params.modelName,
                if (params is BidPublishParams) params.taskCashCoverage.toString() else "",
                params.taskCash,
                params.taskId,
                { result ->
                    if (result!!.status && !result.data.isNullOrEmpty()) {
                        llCoupon.visibility = View.VISIBLE
                        applyCoupons(result.data!!, true)
                    } else {
                        resetCouponIds(true)
                    }
                },
                {
                    resetCouponIds(true)
                }
            )
        }
    }

    /**
     * EventBus registration and the repository observer are set up before super.onCreate and
     * undone in onDestroy, so each registration has a matching removal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBusUtils.register(this)
        lifecycle.addObserver(taskRepositoryHolder)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        lifecycle.removeObserver(taskRepositoryHolder)
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Code 311 carries an EventBusEntity with the coupon selection, applied with reset false so
     * only selected coupons count; an empty list clears the ids. Code 112001 carries an exact
     * tender amount: the range bounds reset to 0, coverage becomes 0, both budget views show the
     * amount, and coupons and config refresh. The BidPublishParams cast requires a tender model
     * when 112001 arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventBusEvent<Any>) {
        when (event.code) {
            311 -> {
                if (event.data != null) {
                    val eventBusEntity = event.data as EventBusEntity
                    if (eventBusEntity.selectCouponDataArrayList != null) {
                        if (eventBusEntity.selectCouponDataArrayList.size > 0) {
                            applyCoupons(eventBusEntity.selectCouponDataArrayList, false)
                        } else {
                            this@TaskPublishFragment.resetCouponIds(false)
                        }
                    }
                }
            }
            112001 -> {

                tenderLowCash = 0

                tenderHighCash = 0

                val billCash = PublishRepository.publishParams as BidPublishParams
                billCash.taskCash = event.data.toString()
                tvBidPayment.setText(billCash.taskCash)
                etBidExactlyMoney.setText(billCash.taskCash)
                billCash.taskCashCoverage = 0

                loadCoupons()
                requestPublish(taskCash = billCash.taskCash, cashCoverage = "0", what = MSG_TASK_CONFIG_LOADED)
            }

        }
    }

    /**
     * Stores the chosen industry ids and refreshes coupons. With a model chosen, the config and,
     * for new tasks, the extra services are requested using event.indus_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskKindEvent(event: IndusData.Two.Three) {
        tvNextTaskKind?.text = event.indus_name
        PublishRepository.publishParams.industryId = event.id
        PublishRepository.publishParams.industryPid = event.pid

        loadCoupons()

        if (PublishRepository.publishParams.modelName.isEmpty()) {
            return
        }
        requestPublish(indusId = event.indus_id, what = MSG_TASK_CONFIG_LOADED)
        if (!isTaskEditing()) {
            loadExtraServices(indusId = event.indus_id)
        }
    }

    /**
     * Entry point for the host, which must call it before the view is created. Stores the industry
     * ids and loads coupons, loads extra services for new tasks, and fetches the config when a
     * model is already set.
     */
    fun bindTaskInfo(taskInfo: TaskInfo, jbbqId: String, jnbqPid: String) {
        this.taskInfo = taskInfo

        PublishRepository.publishParams.industryId = jbbqId
        PublishRepository.publishParams.industryPid = jnbqPid

        loadCoupons()
        val editing: Boolean = isTaskEditing()

        if (!editing) {
            loadExtraServices(indusId = PublishRepository.publishParams.industryId)
        }
        if (PublishRepository.publishParams.modelName.isNotEmpty()) {
            requestPublish(indusId = PublishRepository.publishParams.industryId, what = MSG_TASK_CONFIG_LOADED)
        }
    }

    /**
     * rank picks the title, prize is the amount text bound to the row's field, and action decides
     * the row's button.
     */
    data class PrizeItem(
        private val rank: Int,
        private var num: Int, //数量
        var prize: String, //金额
        var action: PrizeAction
    ) {
        /**
         * Titles go through rankName, which covers ranks 0 to 6; higher ranks get an empty
         * numeral, so a seventh prize's title has no number. The count shown by getRankTitleOne is
         * always one.
         */
        fun getRankTitle(): String = "${rankName(rank)}等奖"
        fun getRankTitleOne(): String = "${rankName(rank)}等奖1名"

        // 将rank转换为中文数字
        private fun rankName(rank: Int): String = when (rank) {
            0 -> "特"
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            else -> ""
        }

        enum class PrizeAction { ADD, DELETE, NONE }
    }

    /**
     * The MSG_ values are the what codes handled by TaskPublishHandler. The MODEL_ values are
     * compared with publishParams.modelName and taskInfo.model_name.
     */
    companion object {
        private const val MSG_LOAD_ADDRESS_FAILED = 0
        private const val MSG_SHOW_ADDRESS_PICKER = 1
        private const val MSG_ADDRESS_LOADED = 2
        private const val MSG_UPDATE_PAYMENT = 3
        const val MSG_TASK_CONFIG_LOADED = 6
        private const val MSG_TASK_PUBLISH = 7
        const val MSG_CASH_CHANGED = 8
        private const val MSG_EXTRA_SERVICES_LOADED = 9
        private const val MODEL_PREWARD = "preward"
        private const val MODEL_TENDER = "tender"
        private const val MODEL_SREWARD = "sreward"
        private const val MODEL_MREWARD = "mreward"
    }
}
