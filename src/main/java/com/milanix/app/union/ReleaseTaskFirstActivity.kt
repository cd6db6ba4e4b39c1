/*
 * Drives the first page for publishing a new task or editing an existing one, keeping its inputs
 * in the shared PublishRepository.publishParams object, which onCreate resets and later code
 * replaces with a model-specific subtype through the build calls. The intent data read in
 * parseIntentData decides the mode: a non-empty task id means edit mode, loaded through
 * loadTaskInfo, and isHireOrPrize selects a single-page flow with price, deadline, extra services
 * and a bottom publish bar, while other tasks move on to TaskPublishFragment through the next-step
 * button. Attachments live in taskFiles, the one list behind the picture/audio strip, the photo
 * wall, recording playback and the upload step; entries with file_id 0 are local files still to
 * upload. Publishing runs validateForm, then collectPublishParams, then an upload of local files
 * whose ids are appended to taskFile, then submitTaskList, which leads to payment or to the task
 * details.
 */
package com.milanix.app.union

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.milanix.app.union.api.TaskApi
import com.milanix.app.union.pop.MinDurationRecordPopup
import com.milanix.app.union.repository.CommonRepository
import com.milanix.app.union.repository.GsonHelper
import com.milanix.app.union.repository.MyRepository
import com.milanix.app.union.repository.PublishRepository
import com.milanix.app.union.repository.TaskRepository
import com.milanix.app.union.util.EditTextUtils
import com.milanix.app.union.util.FileUploader
import com.milanix.app.union.widget.popupwindow.ExtraServicePopupWindow
import com.milanix.app.union.widget.popupwindow.PaymentDetailPopupWindow1
import com.milanix.employer.android.widget.dlg.ChangePhoneDlg
import com.milanix.epwk_lib.AlbumGridActivity
import com.milanix.epwk_lib.BaseActivity
import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.model.IndusData
import com.milanix.epwk_lib.model.PhotoWallModel
import com.milanix.epwk_lib.popup.PhotoWallPopWindow
import com.milanix.epwk_lib.popup.PopDeleteWindow
import com.milanix.epwk_lib.qrcode.TextUtil
import com.milanix.epwk_lib.util.DateUtil
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.KeyBoardUtil
import com.milanix.epwk_lib.util.MediaPlayUtil
import com.milanix.epwk_lib.util.OpenCamera
import com.milanix.epwk_lib.util.SDCardPaths
import com.milanix.epwk_lib.util.TimeCountManager
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.milanix.epwk_lib.util.Util
import com.milanix.epwk_lib.util.WKStringUtil
import com.milanix.epwk_lib.util.eventbus.EventBusConfig
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.epwk_lib.widget.EpDialog
import com.milanix.epwk_lib.widget.Mp3AndImgView
import com.milanix.epwk_lib.widget.PhotoWallLayout
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.networklib.bean.ExtraServiceBean
import com.milanix.networklib.bean.SccS
import com.milanix.networklib.bean.TaskConfig
import com.milanix.networklib.bean.TaskFile
import com.milanix.networklib.bean.TaskInfo
import com.milanix.networklib.bean.TaskInfoBean
import com.milanix.networklib.bean.TaskIntentData
import com.milanix.networklib.bean.TaskKindBean
import com.milanix.networklib.bean.task.TaskCashCoverageInfo as BidPublishParams
import com.milanix.networklib.bean.task.TaskServiceInfo as HirePublishParams
import com.milanix.networklib.bean.task.TaskPrewardInfo as PieceworkPublishParams
import com.milanix.networklib.bean.task.TaskPrizeInfo as RewardPublishParams
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the click listener for the camera, album, voice, phone and step buttons, plus the
 * photo wall and media strip callbacks. taskFiles (held under five entries by the button handlers)
 * and photoWallModels are filled side by side but are matched by url, not by index, because
 * recordings and non-picture files loaded in edit mode get no photo wall entry.
 */
class ReleaseTaskFirstActivity : BaseActivity(), View.OnClickListener,
    PhotoWallLayout.OnPhotoWallListener, Mp3AndImgView.OnImageViewClick {

    /**
     * 1 selects the hire flow: isHireOrPrize returns true and parseIntentData also reads the tuId,
     * industry ids and service id. It stays 0 when no intent_data extra is passed.
     */
    private var taskType: Int = 0
    /**
     * Model id from the intent; 6 also counts as hire-or-prize in isHireOrPrize even when taskType
     * is not 1.
     */
    private var taskModelId: Int = 0
    /**
     * Second-level industry id, set from the loaded task in edit mode or from the IndusData event
     * received in onTaskKindEvent, and handed to TaskPublishFragment.bindTaskInfo on the next
     * step.
     */
    var indusIdSelected: String = ""
    /**
     * First-level counterpart of indusIdSelected, set in the same two places and passed alongside
     * it.
     */
    var indusPidSelected: String = ""
    /**
     * A non-empty value is what isEditMode checks, so every edit-mode branch in this class depends
     * on the task_id from the intent.
     */
    private var taskId: String = ""
    /**
     * Request code for AlbumGridActivity; onActivityResult only accepts its result when the result
     * code is AlbumGridActivity.RESULT_PHOTO.
     */
    private val requestCodeAlbum: Int = 15
    /**
     * Handled in onActivityResult: result code 101 with a task_id extra opens TaskDetailsActivity
     * and finishes this activity with result 110.
     */
    private val requestCodeRelease: Int = 199
    /**
     * 0 可播放 1 正在播放 2 暂停
     */
    private var playState: Int = 0
    /**
     * Limits attachments to one recording, because the voice button refuses another while this is
     * true. Set by addRecordedFile and by fillTaskDetails when a loaded file is audio; cleared
     * after a long-press deletion.
     */
    private var hasAudio: Boolean = false
    /**
     * The image view last clicked in the media strip; togglePlayback gives it the stop icon and
     * the play-over listener resets it to the play icon.
     */
    private var currentPlayView: ImageView? = null
    /**
     * Created on the first picture click and then reused, with this activity registered as its
     * listener.
     */
    private var photoWallPopWindow: PhotoWallPopWindow? = null
    /**
     * Phone number copied from the display when the submit view is clicked, then sent by
     * requestPhoneCode.
     */
    private var phoneNumber: String = ""
    private var submitting: Boolean = false
    /**
     * Snapshot of publishParams.taskFile taken before uploaded ids are appended; publishTask
     * writes it back when submission fails or returns no data, dropping the appended ids.
     */
    private var originalFileIds: String = ""
    /**
     * Rebuilt each time extra services arrive; the extra-service text opens it only in new-task
     * mode and only once it exists.
     */
    private var extraServiceWindow: ExtraServicePopupWindow? = null
    /**
     * Server copy of the task in edit mode. Its info is updated in place and passed to
     * TaskPublishFragment on the next step, and its payed_items decide whether the payment amount
     * shows 0.
     */
    private var taskInfoBean: TaskInfoBean? = null
    /**
     * Holds min_cash and minday for the hire checks in validateForm. It is null until
     * getTaskConfig answers, and validateForm refuses to pass until then.
     */
    private var taskConfig: TaskConfig? = null
    /**
     * Set when the loaded task already has payed_items; loadPaymentAmount then leaves the amount
     * text alone.
     */
    var paymentFlag: Boolean = false
    /**
     * Set only by the change-phone dialog's confirm; validateForm needs it when no access token is
     * stored.
     */
    private var phoneVerified: Boolean = false
    /**
     * JSON of the loaded task's pay items, each as SccS(item_code, "1"), sent to getPrepaidAmount.
     */
    var serviceJson: String = ""

    /**
     * 文件汇总
     */
    private val taskFiles: MutableList<TaskFile> by lazy { ArrayList() }
    /**
     * 文件预览
     */
    private var photoWallModels: ArrayList<PhotoWallModel> = ArrayList()

    /**
     * Each audio view that is clicked gets appended and is never removed; togglePlayback repaints
     * all of them so only currentPlayView shows the stop icon.
     */
    private var imageViews: ArrayList<ImageView> = ArrayList()
    /** 是否同意协议  */
    private var agreeRule = true
    /**
     * Recording name, today's date in yyyyMMdd form; addRecordedFile appends .mp3 and prefixes
     * documentDir to locate the file.
     */
    private var pageFileName = ""

    lateinit var taskKindBean: TaskKindBean

    private lateinit var scrollView: ScrollView
    private lateinit var line1View: View
    private lateinit var line2View: View
    private lateinit var rwfl1Layout: LinearLayout
    private lateinit var rwfl2Layout: LinearLayout
    private lateinit var cameraButton: Button
    private lateinit var photoButton: Button
    private lateinit var voiceButton: Button
    private lateinit var changePhoneButton: Button
    private lateinit var nextButton: Button
    private lateinit var proButton: Button
    private lateinit var hireLayout: View
    lateinit var extraServiceText: TextView
    private lateinit var taskKindLayout: LinearLayout
    private lateinit var taskKindText: TextView
    private lateinit var priceEdit: EditText
    private lateinit var deadlineEdit: EditText
    private lateinit var taskTitleEdit: EditText
    private lateinit var taskDescEdit: EditText
    private lateinit var taskPhoneText: TextView
    private lateinit var taskEditNumText: TextView
    private lateinit var openPhoneCheck: CheckBox
    private lateinit var wechatEdit: EditText
    private lateinit var mp3ImgView: Mp3AndImgView

    /**
     * Created on first use. The play-over listener sets playState back to 0 and restores the play
     * icon, so the next click in togglePlayback starts playback from state 0 again.
     */
    private val mediaPlayUtil: MediaPlayUtil by lazy {
        MediaPlayUtil.getInstance(this).apply {
            setOnPlayOverListener(object : MediaPlayUtil.onPlayOverListener {
                override fun playOver(mPlayer: MediaPlayer) {
                    playState = 0
                    currentPlayView?.setImageResource(R.mipmap.record_play)
                }
            })
        }
    }

    /**
     * Source of the access token, the saved phone, the get_weixin value and the hide-phone setting
     * used by initView and isLoggedIn.
     */
    private val sharedManager: SharedManager by lazy { SharedManager.getInstance(this) }
    /**
     * Each repository is registered as a lifecycle observer in onCreate and removed in onDestroy;
     * this one serves the task user, config, task info, extra services and submission.
     */
    private val taskRepository: TaskRepository by lazy { TaskRepository() }
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    private val myRepository: MyRepository by lazy { MyRepository() }
    private val handler: ActivityHandler by lazy { ActivityHandler(this) }
    /**
     * One fragment instance, added to fl_next on the first next-step click and only rebound with
     * new task info on later clicks.
     */
    private val taskPublishFragment: TaskPublishFragment by lazy { TaskPublishFragment() }
    /**
     * Second TaskRepository instance used for the prepaid amount and the task kind list, observed
     * like the others.
     */
    private val taskRepository2: TaskRepository by lazy { TaskRepository() }
    /**
     * Payment detail popup opened from tvClickZone; price edits and service selections feed it
     * through setPrizeAndModel and setServices.
     */
    val paymentPopup: PaymentDetailPopupWindow1 by lazy(PaymentDetailPopupWindowFactory(this))

    /**
     * 是否是编辑模式
     */
    private fun isEditMode(): Boolean = !TextUtils.isEmpty(taskId)

    /**
     * 是否是定向悬赏
     */
    private fun isHireOrPrize(): Boolean {
        // Example: intent type 1 with model id 0 gives true, type 0 with model id 6 gives true,
        // type 0 with model 3 gives false. This one check chooses between the hire flow
        // (setupViews, price and deadline validation) and the two-page flow with
        // TaskPublishFragment.
        return taskType == 1 || taskModelId == 6
    }

    private fun isLoggedIn(): Boolean {
        // Any non-empty access token counts as logged in; validateForm uses this to drop the phone
        // verification requirement.
        return sharedManager.user_Access_Token.isNotEmpty()
    }

    /**
     * Confirm puts the new phone into taskPhoneText and marks phoneVerified; asking for a code
     * goes to sendVerifyCode, whose success starts this dialog's countdown.
     */
    private val changePhoneDlg: ChangePhoneDlg by lazy {
        ChangePhoneDlg(this).apply {
            setConfirmListener(object : ChangePhoneDlg.OnConfirmListener {
                override fun onConfirm(phone: String, verifyCode: String) {
                    taskPhoneText.text = phone
                    phoneVerified = true
                }
            })
            setGetCodeListener(object : ChangePhoneDlg.OnGetCodeListener {
                override fun onGetCode(phone: String) {
                    this@ReleaseTaskFirstActivity.sendVerifyCode(phone)
                }
            })
        }
    }

    /**
     * Requests a code for the verify_mobile_send action. The response message is shown either way,
     * and only a true status starts the 1000 * 60 = 60000 ms countdown; an error closes the dialog
     * and shows its message.
     */
    private fun sendVerifyCode(phone: String) {
        showLoadingProgressDialog()
        isLoggedIn()
        commonRepository.getVerifyCode("verify_mobile_send", phone, "", "",
            { response ->
                dissprogressDialog()
                showToast(response.msg)
                if (response.status) {
                    changePhoneDlg.startCountDown(1000 * 60L)
                }
            },
            { ex -> dissprogressDialog(); showToast(ex.errorMessage) }
        )
    }

    /**
     * Hire-or-prize setup: fillHireParams first turns the shared params into hire params. A new
     * task without an industry id (empty or "0") fetches the task user's industry before loading
     * config, extra services and views, so setupViews waits for that response, and a failure
     * finishes the activity. Otherwise setupViews runs at once, and config and services load here
     * only for new tasks because loadTaskInfo loads them in edit mode.
     */
    private fun initTaskState() {
        fillHireParams()
        if (!isEditMode() && (TextUtils.isEmpty(indusIdForHire) || indusIdForHire == "0")) {
            taskRepository.getTaskUser(
                serviceId,
                tuId,
                { response ->
                    val params = PublishRepository.publishParams
                    params.industryPid = response!!.data?.indus_pid ?: ""
                    params.industryId = response!!.data?.indus_id ?: ""
                    loadTaskConfig()
                    loadExtraServices()
                    setupViews()
                },
                { ex -> showToast(ex?.errorMessage); finish() }
            )
        } else {
            if (!isEditMode()) {
                loadTaskConfig()
                loadExtraServices()
            }
            setupViews()
        }
    }

    /**
     * Requests the task config with the current model, industry id and cash; the cash coverage is
     * sent only when the params are bid params, otherwise an empty string. Success stores
     * taskConfig and closes the progress dialog that validateForm may have opened, and failure
     * finishes the activity. It runs again on each price edit and service confirm, so taskConfig
     * follows the latest inputs.
     */
    private fun loadTaskConfig() {
        val params = PublishRepository.publishParams
        val modelName = params.modelName
        val indusId = params.industryId
        val taskCash = params.taskCash
        val cashCoverage = if (params is BidPublishParams) params.taskCashCoverage.toString() else ""
        taskRepository.getTaskConfig(
            modelName,
            indusId,
            taskCash,
            cashCoverage,
            { response -> dissprogressDialog(); taskConfig = response!!.data },
            { ex -> dissprogressDialog(); showToast(ex?.errorMessage); finish() }
        )
    }

    /**
     * Edit-mode load, where order matters: fillPublishParams writes the model, industry and cash
     * into the shared params before loadTaskConfig and loadExtraServices read them, and
     * serviceJson and paymentFlag are set before loadPaymentAmount uses them. A response without
     * info shows a toast and finishes.
     */
    private fun loadTaskInfo() {
        showLoadingProgressDialog("正在获取任务信息")
        taskRepository.getTaskInfo(
            taskId,
            onSuccess = { response ->
                dissprogressDialog()
                taskInfoBean = response!!.data
                if (response!!.data?.info == null) {
                    showToast("任务数据为空")
                    finish()
                    return@getTaskInfo
                }
                findViewById<TextView>(R.id.tvNextTaskKind).text =
                    response!!.data?.info?.indus_id_format
                indusIdSelected = taskInfoBean?.info?.indus_id.toString()
                indusPidSelected = taskInfoBean?.info?.indus_pid.toString()
                fillPublishParams(response!!.data!!)
                loadTaskConfig()
                // 判断是否已托管
                if (response!!.data?.info?.payed_items != null) {
                    // Any non-null payed_items list, even an empty one, counts as paid.
                    paymentFlag = true
                }
                //保存托管
                val payItems = ArrayList<SccS>()
                if (response!!.data?.info?.pay_item_list != null) {
                    // Each listed pay item is sent as its code paired with "1"; for example, codes
                    // A and B give two SccS entries, A with "1" and B with "1".
                    for (pay_item in response!!.data?.info?.pay_item_list!!) {
                        payItems.add(SccS(pay_item.item_code, "1"))
                    }
                }
                serviceJson = GsonUtils.toJson(payItems)
                loadPaymentAmount()
                loadExtraServices()
                response!!.data?.info?.let { info ->
                    fillTaskDetails(info)
                    // Marks each pay_item_list entry whose item_code appears in payed_items as
                    // paid; this runs after fillTaskDetails.
                    info.payed_items?.forEach { code ->
                        info.pay_item_list?.forEach { item ->
                            if (item.item_code == code) {
                                item.paid = true
                            }
                        }
                    }
                }
            },
            onError = { ex ->
                dissprogressDialog()
                showToast(ex?.errorMessage)
            }
        )
    }

    /**
     * Replaces the shared params with hire params and copies in the hire fields parsed from the
     * intent, which stay empty strings unless taskType was 1. It must run before
     * collectPublishParams, which casts the params to HirePublishParams for hire-or-prize tasks.
     */
    private fun fillHireParams() {
        PublishRepository.publishParams = PublishRepository.buildHire(PublishRepository.publishParams)
        (PublishRepository.publishParams as HirePublishParams).tuid = tuId
        PublishRepository.publishParams.industryPid = indusPidForHire
        PublishRepository.publishParams.industryId = indusIdForHire
        (PublishRepository.publishParams as HirePublishParams).serviceId = serviceId
    }

    /**
     * Shows the prepaid sum for serviceJson only on a true status and only while nothing is paid
     * yet; errors show a toast.
     */
    private fun loadPaymentAmount() {
        taskRepository2.getPrepaidAmount(
            serviceJson,
            { response ->
                if (response!!.status && !paymentFlag) {
                    findViewById<TextView>(R.id.tvPaymentAmount).text =
                        response!!.data.sum.toString()
                }
            },
            { ex ->
                dissprogressDialog()
                showToast(ex?.errorMessage)
            }
        )
    }

    /**
     * Filled by parseIntentData only when taskType is 1, then copied into the params by
     * fillHireParams.
     */
    private var indusPidForHire: String = ""
    private var indusIdForHire: String = ""
    private var tuId: String = ""
    private var serviceId: String = ""

    /**
     * Loads the task kind grid; initView calls it in every mode.
     */
    private fun loadTaskKinds() {
        taskRepository2.getTaskKinds(
            { response ->
                showTaskKinds(response!!.data)
            },
            { ex ->
                showToast(ex?.errorMessage)
            }
        )
    }

    private fun showTaskKinds(taskKinds: List<TaskKindBean>?) {
        findViewById<RecyclerView>(R.id.rvFastTaskKind1).apply {
            // The adapter receives the returned list, which is laid out in a grid four columns
            // wide.
            adapter = TaskKindAdapter(this, this.context, R.layout.item_task_kind_all, taskKinds!!, this@ReleaseTaskFirstActivity, taskKinds)
            layoutManager = GridLayoutManager(this.context, 4)
        }
    }

    /**
     * Copies the loaded task into the shared params. The common fields come first, then the model
     * name picks a build call that turns the params into the matching subtype and fills its own
     * fields. A model name not listed keeps the common params.
     */
    private fun fillPublishParams(taskInfoBean: TaskInfoBean) {
        taskInfoBean.info?.let { info ->
            PublishRepository.publishParams.apply {
                modelName = info.model_name
                taskTitle = info.task_title
                taskDesc = info.task_desc_app
                industryPid = info.indus_pid.toString()
                industryId = info.indus_id.toString()
                mobile = info.mobile ?: ""
                pubMobile = info.pub_mobile!!
                wechat = info.wechat!!
                pubWechat = info.pub_wechat!!
                taskCash = info.task_cash!!
                payItem = info.pay_item ?: ""
                info.pay_item_format?.let { payItemFormat = GsonHelper.join(it) }
                // attCash is the sum of the pay item prices, using item_cash_app unless it is
                // empty or zero and item_cash otherwise. For example, items (app "0", cash "5")
                // and (app "3", cash "8") give 5 + 3 = 8.0, stored as "8.0"; a zero sum falls back
                // to att_cash.
                if (info.pay_item_list != null) {
                    var itemCashSum = 0f
                    if (info.pay_item_list != null) {
                        for (payListItem in info.pay_item_list!!) {
                            var appCash = if (payListItem.item_cash_app.isNullOrEmpty()) "0" else payListItem.item_cash_app
                            itemCashSum += if (appCash != null && appCash.toFloat() == 0f) {
                                payListItem.item_cash.toFloat()
                            } else {
                                appCash.toFloat()
                            }
                        }
                    }
                    if (itemCashSum > 0) {
                        attCash = itemCashSum.toString()
                    } else {
                        attCash = info.att_cash ?: ""
                    }
                } else {
                    attCash = info.att_cash ?: ""
                }
                // A missing city id or level becomes 0.
                wCityId = info.w_city_id?.toInt() ?: 0
                wLevel = info.w_level?.toInt() ?: 0
                info.task_file?.let { taskFile = GsonHelper.join(it) }
                taskId = info.task_id.toString()
                // Matched in lower case, so "Hire" and "hire" take the same branch.
                when (info.model_name.lowercase(Locale.ROOT)) {
                    "hire" -> {
                        PublishRepository.publishParams = PublishRepository.buildHire(PublishRepository.publishParams)
                        (PublishRepository.publishParams as HirePublishParams).let { params ->
                            params.tuid = taskInfoBean.tuid.toString()
                            params.serviceId = taskInfoBean.service_id ?: ""
                            // Server times are in seconds: they are multiplied by 1000 into
                            // milliseconds for DateUtil.getDateTo3String, and a missing time
                            // becomes 0. The other branches convert their end times the same way.
                            params.endTimeTender = (
                                DateUtil.getDateTo3String(
                                    (info.end_time_tender?.toLong() ?: 0L) * 1000
                                )
                            )
                        }
                    }

                    "tender" -> {
                        PublishRepository.publishParams = (
                            PublishRepository.buildTender(PublishRepository.publishParams)
                        )
                        (PublishRepository.publishParams as BidPublishParams).let { params ->
                            params.taskCashCoverage = info.task_cash_coverage!!
                            params.endTimeTender = (
                                DateUtil.getDateTo3String(
                                    (info.end_time_tender?.toLong() ?: 0L) * 1000
                                )
                            ) // 时间
                            // Each flag is 1 when its key is in integrity_format and 0 otherwise;
                            // a null list leaves the flags untouched.
                            info.integrity_format?.let { formats ->
                                params.isCarryOut = if (formats.contains("is_carry_out")) 1 else 0
                                params.isAftermarket = if (formats.contains("is_aftermarket")) 1 else 0
                                params.isOriginal = if (formats.contains("is_original")) 1 else 0
                            }
                        }
                    }
                    "mreward" -> {
                        // mreward and sreward differ only in the boolean passed to buildReward.
                        PublishRepository.publishParams = PublishRepository.buildReward(PublishRepository.publishParams, false)
                        (PublishRepository.publishParams as RewardPublishParams).let { params ->
                            if (!info.task_prize.isNullOrEmpty()) {
                                // Prize amounts keep the order the task lists them in; a null or
                                // empty task_prize keeps the params' existing list.
                                val list = ArrayList<Long>()
                                for (pass in info.task_prize!!) {
                                    list.add(pass.prize_cash)
                                }
                                params.taskPrize = list
                            }
                            params.noticeCount = info.notice_count!!
                            params.endTimeReward = (
                                DateUtil.getDateTo3String(
                                    (info.end_time_reward?.toLong() ?: 0L) * 1000
                                )
                            )
                        }
                    }

                    "sreward" -> {
                        PublishRepository.publishParams = PublishRepository.buildReward(PublishRepository.publishParams, true)
                        (PublishRepository.publishParams as RewardPublishParams).let { params ->
                            if (!info.task_prize.isNullOrEmpty()) {
                                val list = ArrayList<Long>()
                                for (pass in info.task_prize!!) {
                                    list.add(pass.prize_cash)
                                }
                                params.taskPrize = list
                            }
                            params.noticeCount = info.notice_count!!
                            params.endTimeReward = (
                                DateUtil.getDateTo3String(
                                    (info.end_time_reward?.toLong() ?: 0L) * 1000
                                )
                            )
                        }
                    }

                    "preward" -> {
                        // Piecework branch: per-item cash, item count and end time.
                        PublishRepository.publishParams = PublishRepository.buildPreward(PublishRepository.publishParams)
                        (PublishRepository.publishParams as PieceworkPublishParams).let { params ->
                            params.singleCash = info.single_cash!!
                            params.workCount = info.work_count!!
                            params.endTimePreward = (
                                DateUtil.getDateTo3String(
                                    (info.end_time_preward?.toLong() ?: 0L) * 1000
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定文本监听
     */
    private fun bindTextWatchers() {
        // In each watcher the first callback checks the length and the second reacts to edits. The
        // description counter shows 1500 minus the length, so for example 1200 characters give
        // 300字.
        EditTextUtils.apply {
            //绑定标题监听
            bindFocusEndWatcher(
                taskTitleEdit,
                { text -> if (text.length < 2) showToast("任务标题字数不符,建议2-28个字") },
                { }
            )
            //绑定任务描述监听
            bindFocusEndWatcher(
                taskDescEdit,
                { text -> if (text.length < 5) showToast("需求内容不得少于5个字") },
                { editable ->
                    val text = editable?.toString() ?: ""
                    val limit = 1500 - text.length
                    taskEditNumText.text = "${limit}字"
                }
            )
        }
    }

    /**
     * Copies the form into the shared params before publishing or before the next page. Only
     * attachments with a server file_id (not 0) go into taskFile here; the publish button uploads
     * local files later and appends their ids.
     */
    private fun collectPublishParams() {
        val params = PublishRepository.publishParams
        EditTextUtils.apply {
            params.taskTitle = getText(taskTitleEdit)
            params.taskDesc = getText(taskDescEdit)
            params.mobile = taskPhoneText.text.toString()
            params.wechat = getText(wechatEdit)
            params.pubMobile = if (openPhoneCheck.isChecked) 1 else 0
        }
        var fileIds = ""
        if (taskFiles.isNotEmpty()) {
            val ids = ArrayList<Int>()
            taskFiles.forEach { if (it.file_id != 0) ids.add(it.file_id) }
            fileIds = GsonHelper.join(ids)
        }
        params.taskFile = fileIds
        // For hire-or-prize tasks only, the deadline text becomes a day count, with non-numbers
        // counting as 0, and endTimeTender is set that many days after today. For example, "7"
        // gives a workCycle of 7.
        if (isHireOrPrize()) {
            EditTextUtils.apply {
                params.taskCash = getText(priceEdit)
                val day = try {
                    getText(deadlineEdit).toInt()
                } catch (e: NumberFormatException) {
                    0
                }
                (params as HirePublishParams).endTimeTender = DateUtil.getInstance().getAfterDate(day)
                params.workCycle = day
            }
        }
    }

    /**
     * 构建任务信息
     */
    private fun buildTaskInfo(): TaskInfo {
        // Builds the info handed to TaskPublishFragment for a new task from the current form, with
        // taskFiles as its file list.
        val info = TaskInfo(mobile = "", task_desc_app = "", task_title = "").apply {
            EditTextUtils.apply {
                task_title = getText(taskTitleEdit)
                task_desc_app = getText(taskDescEdit)
                mobile = taskPhoneText.text.toString()
            }
            task_file = taskFiles
            pub_mobile = if (openPhoneCheck.isChecked) 1 else 0
        }
        return info
    }

    /**
     * Lays out the hire-or-prize page: it hides the category rows and step buttons, shows the hire
     * section, and wires the bottom payment bar, agreement toggle and publish button. It runs
     * after any task-user lookup in initTaskState.
     */
    private fun setupViews() {
        rwfl1Layout = findViewById(R.id.ll_rwfl1)
        rwfl2Layout = findViewById(R.id.ll_rwfl2)
        line1View = findViewById(R.id.line1)
        line2View = findViewById(R.id.line2)
        rwfl1Layout.visibility = View.GONE
        rwfl2Layout.visibility = View.GONE
        line1View.visibility = View.GONE
        line2View.visibility = View.GONE

        nextButton.visibility = View.GONE //下一步
        proButton.visibility = View.GONE
        hireLayout.visibility = View.VISIBLE
        // Extra services can be chosen only for new tasks; in edit mode fillTaskDetails shows them
        // greyed out.
        if (!isEditMode()) {
            extraServiceText.setOnClickListener { view ->
                if (extraServiceWindow != null) {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view)
                    extraServiceWindow!!.showPopupWindow()
                }
            }
        }
        // The category picker appears only for a new task whose params hold no industry id (empty
        // or "0").
        taskKindLayout.visibility =
            if (!isEditMode() && (TextUtils.isEmpty(PublishRepository.publishParams.industryId) || PublishRepository.publishParams.industryId == "0")) View.VISIBLE else View.GONE
        if (taskKindLayout.visibility == View.VISIBLE) {
            taskKindText.setOnClickListener { launch(this, "") }
        }
        // Each price edit writes the cash into the params and reloads the config, so min_cash and
        // minday follow the new price. The amount shown is 0 when the loaded task has payed_items,
        // otherwise attCash, with an empty value shown as 0.
        EditTextUtils.bindFocusWatcher(priceEdit) { editable ->
            PublishRepository.publishParams.taskCash = editable.toString()
            loadTaskConfig()
            paymentPopup.setPrizeAndModel(
                editable.toString(),
                PublishRepository.publishParams.modelName
            )
            if (taskInfoBean?.info?.payed_items != null) {
                findViewById<TextView>(R.id.tvPaymentAmount).text =
                    Util.formatMoney("0")
            } else {
                val payment =
                    if (PublishRepository.publishParams
                            .attCash.isEmpty()
                    ) "0" else PublishRepository.publishParams.attCash
                findViewById<TextView>(R.id.tvPaymentAmount).text =
                    Util.formatMoney(payment)
            }

        }

        // Leaves 52dp under the scroll view for firstTaskBottom, which becomes visible here;
        // initView sets this margin to 0 and hides the bar for other tasks.
        val layoutParams = scrollView.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = SizeUtils.dp2px(52f)
        scrollView.layoutParams = layoutParams
        findViewById<View>(R.id.firstTaskBottom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPaymentAmount).text = Util.formatMoney("0")

        findViewById<TextView>(R.id.tvClickZone).setOnClickListener {
            paymentPopup.showPopupWindow()
        }

        // 同意协议
        if (isEditMode()) {
            // Edit mode starts with the agreement accepted; new tasks must tick it, because
            // validateForm refuses hire-or-prize tasks without it.
            agreeRule = true
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.select_yes)
        } else {
            agreeRule = false
            findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.un_select)
        }
        // Toggles agreeRule and its icon together.
        findViewById<ImageView>(R.id.ivRule).setOnClickListener {
            if (agreeRule) {
                agreeRule = false
                findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.un_select)
            } else {
                agreeRule = true
                findViewById<ImageView>(R.id.ivRule).setImageResource(R.mipmap.select_yes)
            }
        }
        // 查看规则
        findViewById<TextView>(R.id.tvPublishRule).setOnClickListener {
            RuleActivity.newInstance(this, "任务发布协议", "release")
        }
        // 查看打赏规则
        findViewById<TextView>(R.id.tvRewardRule).setOnClickListener {
            RuleActivity.newInstance(this, "赏金支付规则", "sj")
        }
        // 底部发布
        findViewById<Button>(R.id.btnTaskBottomPublish).setOnClickListener {
            // Publish: validate, copy the form into the params, then collect local attachments
            // (file_id 0). taskFile is saved in originalFileIds before the upload; on success the
            // returned ids are appended after a comma, so "12" plus "34" gives "12,34", and
            // publishTask runs. An upload failure stops here.
            if (!validateForm()) return@setOnClickListener
            collectPublishParams()
            val paths = ArrayList<String>()
            for (file in taskFiles) {
                if (file.file_id != 0) continue
                paths.add(file.url)
            }
            originalFileIds = PublishRepository.publishParams.taskFile
            if (paths.isNotEmpty()) {
                showLoadingProgressDialog("上传文件中...")
                uploadFiles(
                    paths,
                    { fileIds ->
                        val params = PublishRepository.publishParams
                        if (params.taskFile.isNotEmpty()) params.taskFile = params.taskFile + ","
                        params.taskFile = params.taskFile + fileIds
                        publishTask()
                    }
                )
            } else {
                publishTask()
            }
        }

    }

    /**
     * Fetches extra services for the current model and industry; each success rebuilds the popup.
     */
    private fun loadExtraServices() {
        taskRepository.getExtraServices(
            PublishRepository.publishParams.modelName,
            PublishRepository.publishParams.industryId,
            { response -> showExtraServices(response!!.data) },
            { ex -> showToast(ex?.errorMessage) }
        )
    }

    /**
     * Builds a bottom popup with the returned items. In hire-or-prize edit mode the task's
     * pay_item_format codes are preselected; a missing bean, info or list throws, is only printed,
     * and leaves nothing preselected.
     */
    private fun showExtraServices(services: List<ExtraServiceBean>?) {
        val window = ExtraServicePopupWindow(this)
        window.setPopupGravity(Gravity.BOTTOM)
        window.setItems(services!!)

        if (isHireOrPrize() && isEditMode()) {
            try {
                val selectedCodes = taskInfoBean!!.info!!.pay_item_format!!
                window.applySelectionByCodes(selectedCodes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On confirm the selected codes are joined with commas into payItem, so "a" and "b" give
        // "a,b". The label becomes 未设置 for no selection and 已设置 otherwise, the payment popup gets
        // the selection, and the config reloads.
        window.setOnConfirmListener(fun(selected: List<ExtraServiceBean>, _: List<ExtraServiceBean>) {
            run {
                val codes = StringBuilder()
                for (item in selected) {
                    if (codes.isNotEmpty()) codes.append(',')
                    codes.append(item.item_code)
                }
                PublishRepository.publishParams.payItem = codes.toString()
                extraServiceText.text = if (selected.isEmpty()) "未设置" else "已设置"
                paymentPopup.setServices(selected.toMutableList())
                loadTaskConfig()
            }
        })
        extraServiceWindow = window
    }

    /**
     * Sends phoneNumber together with 21 and this activity's hash code through TaskApi; this
     * method handles no result.
     */
    private fun requestPhoneCode() {
        showLoadingProgressDialog()
        TaskApi.sendPhoneCode(phoneNumber, 21, hashCode())
    }

    /**
     * Submits the shared params. No data shows the message and restores taskFile; an empty order
     * id goes to the task details; an order id above 0 goes to PaymentActivity; any other value
     * goes to the task details. Each success path leaves through callSuperBackPressed, while an
     * error only closes the dialog and restores taskFile.
     */
    private fun publishTask() {
        showLoadingProgressDialog()
        taskRepository.submitTaskList(
            PublishRepository.publishParams,
            { response ->
                dissprogressDialog()
                if (response!!.data == null) {
                    showToast(response!!.msg)
                    PublishRepository.publishParams.taskFile = originalFileIds
                    return@submitTaskList
                }
                if (TextUtils.isEmpty(response!!.data!!.orderId)) {
                    TaskDetailsActivity.startWithTaskId(this, response!!.data!!.taskId)
                    callSuperBackPressed()
                    return@submitTaskList
                }
                if (TypeConversionUtil.stringToInteger(response!!.data!!.orderId) > 0) {
                    PaymentActivity.start(
                        this,
                        response!!.data!!.orderId,
                        response!!.data!!.taskId,
                        1,
                        false
                    )
                    callSuperBackPressed()
                } else {
                    TaskDetailsActivity.startWithTaskId(this, response!!.data!!.taskId)
                    callSuperBackPressed()
                }
            },
            { _ ->
                dissprogressDialog()
                PublishRepository.publishParams.taskFile = originalFileIds
            }
        )
    }

    /**
     * Calls the base onBackPressed directly, skipping this activity's override with its page
     * switch and edit-cancel dialog.
     */
    fun callSuperBackPressed() {
        super.onBackPressed()
    }

    /**
     * Checks in order and stops at the first failure, focusing the field: title present and at
     * least 2 characters, description at least 5, a phone passing checkPhone (then stored into
     * params.mobile), and login or a verified phone. Hire-or-prize tasks also need the config (a
     * missing one starts a load and fails this attempt), a category when the picker shows, price
     * and deadline, price at least min_cash, days at least minday, and the agreement. Other tasks
     * pass without the agreement check.
     */
    private fun validateForm(): Boolean {
        val title = EditTextUtils.getText(taskTitleEdit)
        val desc = EditTextUtils.getText(taskDescEdit)
        val clientText = taskPhoneText.text.toString()
        val wechatText = wechatEdit.text.toString()
        if (TextUtils.isEmpty(title)) {
            WKToast.show(this, this.getString(R.string.err_titile_wk))
            taskTitleEdit.requestFocus()
            return false
        }
        if (title.length < 2) {
            showToast("任务标题字数不符，建议2-28个字")
            taskTitleEdit.requestFocus()
            return false
        } else if (TextUtil.isEmpty(desc) || desc.length < 5) {
            showToast("请输入大于5个字的需求描述")
            taskDescEdit.requestFocus()
            return false
        } else if (TextUtil.isEmpty(clientText) || !WKStringUtil.checkPhone(clientText)) {
            showToast("请输入手机号")
            return false
        } else {
            PublishRepository.publishParams.mobile = clientText
            if (!isLoggedIn() && !phoneVerified) {
                showToast("验证码错误")
                return false
            } else {
                if (isHireOrPrize()) {
                    if (taskConfig == null) {
                        showLoadingProgressDialog()
                        loadTaskConfig()
                        return false
                    } else {
                        val category = taskKindText.text
                        val price = priceEdit.text.toString()
                        val deadline = deadlineEdit.text.toString()
                        if (taskKindLayout.visibility == View.VISIBLE && category.isEmpty()) {
                            showToast(getString(R.string.empty_taskcate_al, "任务分类"))
                            taskKindText.performClick()
                            return false
                        } else if (price.isEmpty()) {
                            showToast(getString(R.string.empty_taskcate_al, "任务赏金"))
                            priceEdit.requestFocus()
                            return false
                        } else if (deadline.isEmpty()) {
                            showToast(getString(R.string.empty_taskcate_al, "完成周期"))
                            deadlineEdit.requestFocus()
                            return false
                        } else {
                            try {
                                val amount = price.toFloat()
                                val minPrice = taskConfig!!.min_cash.toFloat()
                                val minText = taskConfig!!.min_cash
                                // For example, min_cash "50" with price "30" fails and price "50"
                                // passes. A price or deadline that does not parse lands in the
                                // catch and fails with no toast.
                                if (!TextUtils.isEmpty(minText) && amount < minPrice) {
                                    showToast("任务赏金不能小于$minText")
                                    priceEdit.requestFocus()
                                    return false
                                } else {
                                    val cycle = Integer.parseInt(deadline)
                                    if (cycle < taskConfig!!.minday) {
                                        showToast("任务周期不能少于${taskConfig!!.minday}天")
                                        deadlineEdit.requestFocus()
                                        return false
                                    } else {
                                        if (agreeRule) {
                                            return true
                                        } else {
                                            showToast("请同意协议")
                                            return false
                                        }
                                    }
                                }
                            } catch (e: NumberFormatException) {
                                return false
                            }
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Puts the loaded task into the form. Hire-or-prize tasks also get the price, the cycle and a
     * greyed, unclickable extra-service label listing the pay item codes joined by commas.
     * Attachments are copied into taskFiles, pictures go to the photo wall, and the first audio
     * file sets hasAudio.
     */
    private fun fillTaskDetails(info: TaskInfo) {
        taskTitleEdit.setText(info.task_title)
        taskDescEdit.setText(info.task_desc_app)
        taskEditNumText.text =
            "${1500 - (info.task_desc_app?.length ?: 0)}字"
        taskPhoneText.text = info.mobile
        changePhoneButton.text = if (info.mobile.isEmpty()) "填写" else "更改"
        openPhoneCheck.isChecked = (info.pub_mobile ?: 0) == 1
        if (!openPhoneCheck.isChecked) onPhoneCheckChanged(openPhoneCheck.isChecked)
        wechatEdit.setText(if (TextUtils.isEmpty(info.wechat)) "" else info.wechat)
        if (isHireOrPrize()) {
            priceEdit.setText(info.task_cash)
            deadlineEdit.setText(info.work?.cycle.toString())
            val formals = info.pay_item_format
            val builder = StringBuilder()
            formals?.let {
                for (item in it) {
                    if (builder.isNotEmpty()) builder.append(',')
                    builder.append(item)
                }
            }
            extraServiceText.text = builder.toString()
            extraServiceText.isClickable = false
            extraServiceText.setTextColor(Color.parseColor("#9e9e9e"))
            extraServiceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        info.task_file?.let { files ->
            for (file in files) {
                val url = file.url.replace("https://", "http://")
                taskFiles.add(file.copy(url = url))
                if (url.isNotEmpty() && WKStringUtil.isPic(url)) addPhotoWallModel(
                    url
                )
                if (!hasAudio) hasAudio = WKStringUtil.isAudioFile(url)
            }
            refreshMp3AndImgView(taskFiles)
        }

        // An already paid task shows 0 as the amount to pay.
        if (null != info.payed_items) {
            findViewById<TextView>(R.id.tvPaymentAmount).text = Util.formatMoney("0")
        }

        // The payment popup gets the loaded price (0 when missing) and the listed pay items.
        if (isHireOrPrize()) {
            paymentPopup.setPrizeAndModel(info.task_cash ?: "0", PublishRepository.publishParams.modelName)
            if (info.pay_item_list != null) {
                paymentPopup.setServices(info.pay_item_list!!.toMutableList())
            }
        }
    }

    /**
     * Passes urls and names in taskFiles order, so the pos the strip reports in its callbacks
     * indexes taskFiles.
     */
    private fun refreshMp3AndImgView(files: List<TaskFile>) {
        val urls = ArrayList<String>()
        val names = ArrayList<String>()
        for (file in files) {
            urls.add(file.url)
            names.add(file.file_name)
        }
        mp3ImgView.setData(urls, names)
    }

    /**
     * 上传文件
     */
    private fun uploadFiles(paths: List<String>, onUploaded: (String) -> Unit) {
        // Only a success calls onUploaded with the returned ids; a failure closes the dialog and
        // shows the message, so nothing is published.
        FileUploader.uploadTaskFiles(
            paths,
            object : FileUploader.UploadListener {
                override fun onSuccess(fileIds: String, urls: List<String>) {
                    onUploaded(fileIds)
                }

                override fun onFailure(msg: String) {
                    dissprogressDialog()
                    showToast(msg)
                }
            }
        )
    }

    /**
     * 处理手机号勾选状态变化
     */
    private fun onPhoneCheckChanged(isChecked: Boolean) {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeAlbum) {
            if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                // An extra that is not a list gives null and is ignored.
                val paths = data!!.getSerializableExtra("photo") as? List<String>
                if (paths != null) {
                    for (path in paths) addTaskFile(path)
                }
            }
        } else if (requestCode == OpenCamera.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                addTaskFile("file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data))
            }
        } else if (requestCode == requestCodeRelease) {
            taskTitleEdit.requestFocus()
            if (resultCode == 101) {
                val id = data!!.getStringExtra("task_id")
                val intent = Intent()
                intent.putExtra("taskid", id)
                intent.putExtra("release", "1")
                intent.setClass(this, TaskDetailsActivity::class.java)
                startActivity(intent)
                setResult(110)
                finish()
            }
        }
    }

    /**
     * When the fragment page is showing, back returns to the first page and keeps the fragment
     * attached. Otherwise the keyboard closes; edit mode asks for confirmation before finishing,
     * and a new task finishes at once.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val nextLayout = findViewById<FrameLayout>(R.id.fl_next)
        if (nextLayout.visibility == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.fl_first).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_next).visibility = View.GONE
        } else {
            KeyBoardUtil.closeKeyBoard(this)
            if (isEditMode()) {
                EpDialog(
                    this,
                    "是否取消修改任务",
                    getString(R.string.ci_cancle),
                    false,
                    object : EpDialog.CommonDialogListener {
                        override fun cancel(dialog: EpDialog) {}
                        override fun ok() {
                            finish()
                        }
                    }
                ).show()
            } else {
                finish()
            }
        }
    }

    /**
     * Closes the keyboard before handling any click.
     */
    override fun onClick(v: View) {
        DeviceUtil.closeKeyBoard(this)
        when (v.id) {
            // Camera, allowed under five attachments. The hint shows when camera permission is
            // missing. Once the camera and media permissions are all granted,
            // MANAGE_EXTERNAL_STORAGE is requested next, and the camera opens only when that is
            // granted too; a permanent denial opens the permission settings.
            R.id.btn_camera -> {
                if (taskFiles.size < 5) {
                    if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景")
                    }
                    val request = XXPermissions.with(this)
                    request.permission(Manifest.permission.CAMERA)
                    request.permission(Manifest.permission.READ_MEDIA_IMAGES)
                    request.permission(Manifest.permission.READ_MEDIA_VIDEO)
                    request.permission(Manifest.permission.READ_MEDIA_AUDIO)
                    request.request(object : OnPermissionCallback {
                        override fun onDenied(
                            perms: List<String>,
                            never: Boolean
                        ) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, perms)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }

                        override fun onGranted(
                            permission: List<String>,
                            all: Boolean
                        ) {
                            if (all) {
                                val storageRequest = XXPermissions.with(this@ReleaseTaskFirstActivity)
                                storageRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                storageRequest.request(object : OnPermissionCallback {
                                    override fun onDenied(
                                        perms: List<String>,
                                        never: Boolean
                                    ) {
                                        if (never) {
                                            showToast("被永久拒绝授权，请手动授予所有文件存储权限")
                                            XXPermissions.startPermissionActivity(
                                                this@ReleaseTaskFirstActivity,
                                                perms
                                            )
                                        } else {
                                            showToast("获取所有文件存储权限失败")
                                        }
                                    }

                                    override fun onGranted(
                                        permission: List<String>,
                                        all: Boolean
                                    ) {
                                        if (all) {
                                            OpenCamera.getInstance()
                                                .openCamera(this@ReleaseTaskFirstActivity)
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予")
                                        }
                                    }
                                })
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }
                    })

                } else {
                    WKToast.show(this, getString(R.string.taskpic_maxacc))
                }
            }

            // Album: same permission request, and the picker may return 5 minus the current count,
            // so 3 attachments allow 2 more.
            R.id.btn_photo -> {
                if (taskFiles.size < 5) {
                    if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景")
                    }
                    val request = XXPermissions.with(this)
                    request.permission(Manifest.permission.CAMERA)
                    request.permission(Manifest.permission.READ_MEDIA_IMAGES)
                    request.permission(Manifest.permission.READ_MEDIA_VIDEO)
                    request.permission(Manifest.permission.READ_MEDIA_AUDIO)
                    request.request(object : OnPermissionCallback {
                        override fun onDenied(
                            perms: List<String>,
                            never: Boolean
                        ) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限")
                                XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, perms)
                            } else {
                                showToast("获取拍照存储权限失败")
                            }
                        }

                        override fun onGranted(
                            permission: List<String>,
                            all: Boolean
                        ) {
                            if (all) {
                                val intent = Intent()
                                intent.setClass(this@ReleaseTaskFirstActivity, AlbumGridActivity::class.java)
                                intent.putExtra("size", 5 - taskFiles.size)
                                startActivityForResult(intent, requestCodeAlbum)
                            } else {
                                showToast("获取权限成功，部分权限未正常授予")
                            }
                        }
                    })
                } else {
                    WKToast.show(this, getString(R.string.taskpic_maxacc))
                }
            }

            // Shows the dialog built in changePhoneDlg, whose confirm sets the phone and
            // phoneVerified.
            R.id.btn_change_phone -> changePhoneDlg.show()

            // Only one recording is allowed: with one present the error shows whatever the count.
            // Otherwise, under five files the record permission is requested, and at five the
            // limit message shows.
            R.id.btn_voice -> {
                if (taskFiles.size < 5) {
                    if (hasAudio) {
                        WKToast.show(this, getString(R.string.err_upload2_wk))
                    } else {
                        requestRecordPermission()
                    }
                } else if (hasAudio) {
                    WKToast.show(this, getString(R.string.err_upload2_wk))
                } else {
                    WKToast.show(this, getString(R.string.taskpic_maxacc))
                }
            }

            // Checks that the phone is present and well formed before requesting a code, and
            // returns at once while submitting is set.
            R.id.tv_submit -> {
                KeyBoardUtil.closeKeyBoard(this)
                if (submitting) return
                phoneNumber = taskPhoneText.text.toString()
                if (TextUtil.isEmpty(phoneNumber)) {
                    WKToast.show(this, getString(R.string.lg_telcanot_wk))
                    return
                }
                if (!WKStringUtil.checkPhone(phoneNumber)) {
                    WKToast.show(this, getString(R.string.lg_telformat_wk))
                    return
                }
                requestPhoneCode()
            }

            // Next step for non-hire tasks: validate, copy the form, then swap fl_first for
            // fl_next. In edit mode the loaded info is updated in place and its file list replaced
            // by the contents of taskFiles, while a new task gets a fresh TaskInfo. The fragment
            // is added only once.
            R.id.btn_next_step -> {
                if (!validateForm()) return
                collectPublishParams()
                findViewById<FrameLayout>(R.id.fl_first).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_next).visibility = View.VISIBLE
                if (isEditMode()) {
                    val bean = taskInfoBean
                    if (bean != null) {
                        val info = bean.info
                        if (info != null) {
                            info.task_title = EditTextUtils.getText(taskTitleEdit)
                            info.task_desc_app = EditTextUtils.getText(taskDescEdit)
                            info.mobile = taskPhoneText.text.toString()
                            info.pub_mobile = if (openPhoneCheck.isChecked) 1 else 0
                            // A null list gets a new one; otherwise the existing list is cast to
                            // mutable and cleared before the copy.
                            if (info.task_file == null) info.task_file = ArrayList<TaskFile>()
                            else (info.task_file as MutableList<TaskFile>).clear()
                            (info.task_file as MutableList<TaskFile>).addAll(taskFiles)
                            val fragment = taskPublishFragment
                            fragment.bindTaskInfo(info, indusIdSelected, indusPidSelected)
                        }
                    }
                } else {
                    val fragment = taskPublishFragment
                    fragment.bindTaskInfo(buildTaskInfo(), indusIdSelected, indusPidSelected)
                }
                if (!taskPublishFragment.isAdded) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fl_next, taskPublishFragment)
                    transaction.show(taskPublishFragment)
                    // Added at once: bindTaskInfo has already asked for the extra services, whose
                    // answer needs the attached fragment's context.
                    transaction.commitNowAllowingStateLoss()
                }
            }

            // Leaves for QuickReleaseActivity and finishes this one.
            R.id.btn_pro_step -> {
                val intent = Intent(this, QuickReleaseActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Requests the record and all-file storage permissions. On a full grant it names the file by
     * today's date and opens the recorder; both finish and stop add the file, and stop also shows
     * the minimum-length notice.
     */
    private fun requestRecordPermission() {
        val request = XXPermissions.with(this)
        request.permission(Manifest.permission.RECORD_AUDIO)
        request.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        request.request(object : OnPermissionCallback {
            override fun onDenied(
                perms: List<String>,
                never: Boolean
            ) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予录音存储权限")
                    XXPermissions.startPermissionActivity(this@ReleaseTaskFirstActivity, perms)
                } else {
                    showToast("获取录音存储权限失败")
                }
            }

            override fun onGranted(permission: List<String>, all: Boolean) {
                if (all) {
                    // yyyyMMdd gives eight digits, so two recordings on the same day get the same
                    // name.
                    pageFileName = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(
                        Date()
                    )
                    val dialog = MinDurationRecordPopup()
                    // 录音完成回调
                    dialog.show(null, this@ReleaseTaskFirstActivity, pageFileName,
                        object : MinDurationRecordPopup.MinDurationRecordCallback {
                            override fun onRecordFinished() {
                                addRecordedFile()
                            }
                            override fun stop() {
                                WKToast.show(
                                    this@ReleaseTaskFirstActivity,
                                    getString(R.string.record_minUse_wk)
                                )
                                addRecordedFile()
                            }
                        })
                } else {
                    showToast("获取权限成功，部分权限未正常授予")
                }
            }
        })
    }

    private fun addRecordedFile() {
        // file_id 0 marks the file for upload at publish; the path is documentDir + name + .mp3.
        val file = TaskFile(0, pageFileName + ".mp3", "", "", documentDir + pageFileName + ".mp3")
        // Recordings go to the front of the list, so the strip shows them before pictures and
        // later indexes shift by one.
        taskFiles.add(0, file)
        hasAudio = true
        refreshMp3AndImgView(taskFiles)
        // Resets playback state so the next click starts from state 0.
        playState = 0
    }

    private fun addTaskFile(path: String) {
        val segments = path.split("/")
        if (segments.isNotEmpty()) {
            // file_id 0 means the file is not uploaded yet.
            val file = TaskFile(0, segments[segments.size - 1], "", "", path)
            taskFiles.add(file)
            refreshMp3AndImgView(taskFiles)
            // Every path added here gets a photo wall model, matched later by url.
            addPhotoWallModel(path)
        }
    }

    override fun onDownClick(v: View, pos: Int) {}
    /**
     * pos indexes photoWallModels. The first taskFiles entry with the same url is removed, then
     * the model at pos, and the strip is redrawn.
     */
    override fun onDelClick(v: View, pos: Int) {
        for (file in taskFiles) {
            if (photoWallModels[pos].photoUrl == file.url) {
                taskFiles.remove(file)
                break
            }
        }
        photoWallModels.removeAt(pos)
        refreshMp3AndImgView(taskFiles)
    }

    override fun onOkClick(v: View, models: ArrayList<PhotoWallModel>) {}
    private fun addPhotoWallModel(path: String) {
        val model = PhotoWallModel()
        model.setPhotoId("")
        model.setType(1)
        model.setPhotoUrl(path)
        model.setPhotoName("")
        photoWallModels.add(model)
    }

    /**
     * pos indexes taskFiles; confirming the delete popup removes that entry, clears hasAudio and
     * stops playback if it is playing.
     */
    override fun onImageViewLongClick(view: View, resId: Int, pos: Int) {
        val imageView = view as ImageView
        PopDeleteWindow(
            imageView,
            this@ReleaseTaskFirstActivity,
            object : PopDeleteWindow.HeadPopCallBack {
                override fun check_ok() {
                    taskFiles.removeAt(pos)
                    refreshMp3AndImgView(taskFiles)
                    hasAudio = false
                    if (playState == 1) mediaPlayUtil.playStop()
                }
            }
        )
    }

    /**
     * Records the clicked view as currentPlayView. resId 101 goes to playback; any other value
     * opens the photo wall at the picture whose url equals taskFiles[pos].url, with the last match
     * winning.
     */
    override fun onImageViewClick(view: View, resId: Int, pos: Int) {
        DeviceUtil.closeKeyBoard(this)
        currentPlayView = view as ImageView
        if (resId != 101) {
            var window = photoWallPopWindow
            if (window == null) {
                window = PhotoWallPopWindow(this, 0, 0)
                photoWallPopWindow = window
                window.setOnPhotoWallListener(this)
            }
            val count = photoWallModels.size
            for (i in 0 until count) {
                val model = photoWallModels[i]
                if (model.photoUrl == taskFiles[pos].url) {
                    window.setDatas(photoWallModels, i)
                }
            }
        } else {
            imageViews.add(view)
            togglePlayback(pos)
        }
    }

    /**
     * Three-state playback driven by playState: each branch sets the next state, then updates the
     * player and repaints the icons of every clicked audio view.
     */
    private fun togglePlayback(pos: Int) {
        when (playState) {
            // From idle, play taskFiles[pos]; only currentPlayView gets the stop icon. A false
            // return from playMedia shows an error toast.
            0 -> {
                playState = 1
                for (view in imageViews) {
                    if (currentPlayView === view) {
                        view.setImageResource(R.mipmap.stop_btn)
                    } else {
                        view.setImageResource(R.mipmap.record_play)
                    }
                }
                if (!mediaPlayUtil.playMedia(taskFiles[pos].url)) {
                    WKToast.show(this, getString(R.string.view_rcord_error))
                }
            }
            // From playing, pause and show play icons everywhere.
            1 -> {
                playState = 2
                mediaPlayUtil.pause()
                currentPlayView?.setImageResource(R.mipmap.record_play)
                for (view in imageViews) {
                    view.setImageResource(R.mipmap.record_play)
                }
            }
            // From paused, resume the paused media and give currentPlayView the stop icon again.
            2 -> {
                playState = 1
                mediaPlayUtil.reStart()
                for (view in imageViews) {
                    if (currentPlayView === view) {
                        view.setImageResource(R.mipmap.stop_btn)
                    } else {
                        view.setImageResource(R.mipmap.record_play)
                    }
                }
            }
        }
    }

    /**
     * The repositories are observed, EventBus is registered and PublishRepository.reset() clears
     * the shared params before super.onCreate, so no leftovers from an earlier publish remain when
     * the base class runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycle.addObserver(taskRepository)
        lifecycle.addObserver(commonRepository)
        lifecycle.addObserver(myRepository)
        lifecycle.addObserver(taskRepository2)
        EventBusUtils.register(this)
        PublishRepository.reset()
        super.onCreate(savedInstanceState)
    }

    /**
     * Undoes each registration made in onCreate.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(taskRepository)
        lifecycle.removeObserver(commonRepository)
        lifecycle.removeObserver(myRepository)
        lifecycle.removeObserver(taskRepository2)
        EventBusUtils.unregister(this)
        // The player is stopped while playing or paused (states 1 and 2).
        if (playState == 1 || playState == 2) {
            mediaPlayUtil.playStop()
        }
        super.onDestroy()
    }

    override fun setContentView(): Int {
        return R.layout.activity_task_release_rp
    }

    /**
     * parseIntentData sets taskType, taskId, taskModelId and the hire fields, which isEditMode and
     * isHireOrPrize read from then on.
     */
    override fun initData(savedInstanceState: Bundle?) {
        parseIntentData()
        TimeCountManager.getInstance(this)
    }

    /**
     * Binds the views and prefills the contact fields from SharedManager, then branches: edit mode
     * loads the task, a new hire-or-prize task forces the phone to show, and others follow the
     * hide-phone setting. Hire-or-prize tasks continue in initTaskState, while the rest drop the
     * bottom bar and its margin. The task kind list loads last in every case.
     */
    override fun initView() {
        // 从intent获取标题
        setTitleText(intent.getStringExtra("title"))
        // The quick-release switch appears only for new, non-hire tasks.
        if (!isEditMode() && !isHireOrPrize()) {
            setR3BtnTextSize(14)
            setR3BtnText("切换快捷发布")
            Log.i("mylog", "设置切换快捷发布")
        }
        bindViews()
        // Saved values prefill the form; the button reads 填写 with no saved phone and 更改 otherwise.
        wechatEdit.setText(sharedManager.get_weixin())
        changePhoneButton.text = if (sharedManager.get_phone().isEmpty()) "填写" else "更改"
        taskPhoneText.text = sharedManager.get_phone()

        openPhoneCheck.setOnCheckedChangeListener { _, checked ->
            onPhoneCheckChanged(checked)
        }
        // 让描述输入框自行处理滑动
        taskDescEdit.setOnTouchListener { view, _ ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false lets the edit text handle the touch after the parent scroll view has
            // been told not to intercept it.
            false
        }
        mp3ImgView.setLinstener(this, 100)

        bindTextWatchers()
        if (isEditMode()) {
            loadTaskInfo()
        } else {
            if (isHireOrPrize()) {
                openPhoneCheck.isChecked = true
            } else {
                // The phone is shown unless the saved hide setting equals 1.
                openPhoneCheck.isChecked = sharedManager.getIs_hide_phone() != 1
                if (!openPhoneCheck.isChecked) {
                    onPhoneCheckChanged(openPhoneCheck.isChecked)
                }
            }
        }
        if (isHireOrPrize()) {
            initTaskState()
        } else {
            val layoutParams = scrollView.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = 0
            scrollView.layoutParams = layoutParams
            findViewById<View>(R.id.firstTaskBottom).visibility = View.GONE
        }
        // 任务分类
        findViewById<TextView>(R.id.tvNextTaskKind).setOnClickListener {
            TaskKindActivity.start(this)
        }

        loadTaskKinds()
    }


    /**
     * Must run before any lateinit view field is read; setupViews binds the category rows and
     * lines later.
     */
    private fun bindViews() {
        scrollView = findViewById(R.id.scrollv)
        val wxLayout = findViewById<LinearLayout>(R.id.rly_wx)
        nextButton = findViewById(R.id.btn_next_step)
        nextButton.setOnClickListener(this)
        proButton = findViewById(R.id.btn_pro_step)
        proButton.setOnClickListener(this)
        wechatEdit = findViewById(R.id.et_type_wx)
        taskPhoneText = findViewById(R.id.et_task_phone)
        taskEditNumText = findViewById(R.id.task_edit_num)
        openPhoneCheck = findViewById(R.id.yincang_img)
        cameraButton = findViewById(R.id.btn_camera)
        changePhoneButton = findViewById(R.id.btn_change_phone)
        photoButton = findViewById(R.id.btn_photo)
        voiceButton = findViewById(R.id.btn_voice)
        cameraButton.setOnClickListener(this)
        changePhoneButton.setOnClickListener(this)
        photoButton.setOnClickListener(this)
        voiceButton.setOnClickListener(this)

        hireLayout = findViewById(R.id.llHireLayout)
        taskTitleEdit = findViewById(R.id.task_title)
        taskDescEdit = findViewById(R.id.task_content_edit)
        mp3ImgView = findViewById(R.id.delivery_imgmp3)
        taskKindLayout = findViewById(R.id.llFirstTaskKind)
        taskKindText = findViewById(R.id.tvFirstTaskKind)
        priceEdit = findViewById(R.id.money_ed)
        deadlineEdit = findViewById(R.id.day_ed)
        extraServiceText = findViewById(R.id.task_service_tx)
    }

    /**
     * The title bar back acts like the system back, with the same page switch and confirmation.
     */
    override fun onR1BtnClick() {
        onBackPressed()
    }

    /**
     * Switches to quick release and finishes this page.
     */
    override fun onR3BtnClick() {
        //切换快捷发布
        QuickReleaseActivity.newInstance(this)
        finish()
    }

    /**
     * 任务分类选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskKindEvent(bean: IndusData.Two.Three){
        // Receives the chosen category through EventBus on the main thread, updates the next-page
        // label, and stores its id and parent id for the fragment.
        Log.i("mylog","${bean.id}:${bean.pid}")
        findViewById<TextView>(R.id.tvNextTaskKind)?.text = bean.indus_name
        indusIdSelected = bean.id //2级分类id
        indusPidSelected = bean.pid //1级分类id
        taskKindBean.name = bean.indus_name
    }


    /**
     * Finishes when a PUBLISH_TASK_SUCCESS event arrives, after the base handling.
     */
    public override fun onMessageEvent(event: EventBusEvent<*>) {
        super.onMessageEvent(event)
        if (event.code == EventBusConfig.PUBLISH_TASK_SUCCESS) {
            finish()
        }
    }


    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity alive; each message only closes the progress dialog, and only while the activity is
     * still reachable.
     */
    private class ActivityHandler(activity: ReleaseTaskFirstActivity) : Handler() {
        private val activityRef: WeakReference<ReleaseTaskFirstActivity> = WeakReference(activity)

        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val host = activityRef.get()
            if (host != null) {
                host.dissprogressDialog()
                val what = message.what
            }
        }
    }

    /**
     * Both entries start this activity with a title extra; only launchWithData adds intent_data,
     * so launch opens a new, non-hire task.
     */
    companion object {
        /**
         * 公共入口
         *
         * @param activity 当前 Activity
         * @param title 页面标题
         */
        @JvmStatic
        fun launch(activity: Activity, title: String) {
            val intent = Intent()
            intent.setClass(activity, ReleaseTaskFirstActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        /**
         * 公共入口2，支持传递 TaskIntentData 参数
         *
         * @param activity 当前 Activity
         * @param title 页面标题
         * @param intentData 传递给页面的参数数据
         */
        @JvmStatic
        fun launchWithData(activity: Activity, title: String, intentData: TaskIntentData) {
            val intent = Intent()
            intent.setClass(activity, ReleaseTaskFirstActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("intent_data", intentData)
            activity.startActivity(intent)
        }

        /** 文件保存目录 */
        private val documentDir: String = SDCardPaths.root + "norreza_document/"
    }

    /**
     * 解析传入的 TaskIntentData 参数，填充 taskType、taskId 和任务模板 id 等字段
     */
    private fun parseIntentData() {
        // Without an intent_data extra, all fields keep their defaults: a new task with taskType
        // 0.
        val taskIntentData = intent.getParcelableExtra<TaskIntentData>("intent_data")
        if (taskIntentData != null) {
            this.taskType = taskIntentData.type
            this.taskId = taskIntentData.task_id
            this.taskModelId = taskIntentData.task_model_id
            // Hire fields are read only for type 1; model id 6 alone leaves them empty.
            if (this.taskType == 1) {
                this.tuId = taskIntentData.tuId
                this.indusPidForHire = taskIntentData.indus_pid
                this.indusIdForHire = taskIntentData.indus_id
                this.serviceId = taskIntentData.service_id
            }
        }
    }

}
