/*
 * Builds a dropdown filter panel with single-choice grids for trading pattern, task status and
 * hosting status, a multi-choice guarantee grid, a level step bar, a bounty range filled through
 * an amount dialog, and a two-level province and city picker. Each click handler writes a working
 * field (an id string, or empty for no choice), updates the isSelect flags on the shared entity
 * objects and redraws its adapter, whose convert reads those flags. Confirming checks the range,
 * copies every working field into its pending twin and passes the values to FilterListener.
 * showPopup copies the pending values back into the working fields and rebuilds all flags, so
 * edits that were never confirmed are dropped when the panel next opens. The province and city
 * lists move between VISIBLE, INVISIBLE and GONE together, so an open list keeps its partner's
 * space reserved.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.app.union.R
import com.milanix.app.union.dialog.SjInputDialog
import com.milanix.app.union.model.CommonTypeEntity
import com.milanix.app.union.util.KeyboardVisibilityListener
import com.milanix.app.union.widget.GridSpacingItemDecoration
import com.milanix.epwk_lib.model.database.City
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.milanix.epwk_lib.widget.WKToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * ll_content is used only as the root watched for keyboard changes. province_db and city_db are
 * parallel lists: city_db[i] holds the cities of province_db[i], and findCitiesByProvince relies
 * on that pairing.
 */
class FilterPopup(
    context: Context,
    ll_content: LinearLayout,
    province_db: ArrayList<City>,
    city_db: ArrayList<ArrayList<City>>
) {
    private var context: Context
    private var contentLayout: LinearLayout
    /**
     * Built by PopupWindowUtil around popupView; its focusability is switched on and off by the
     * keyboard listener in initInputs.
     */
    private var popupWindow: PopupWindow
    private var popupView: View
    /**
     * Stays null until setListener is called; both callbacks are invoked with ?. so the panel also
     * works with no listener.
     */
    private var listener: FilterListener? = null
    private lateinit var backgroundView: View
    private lateinit var scrollView: NestedScrollView

    private lateinit var minPriceEdit: EditText
    private lateinit var maxPriceEdit: EditText
    private lateinit var spaceView: View
    private var focusView: View? = null

    /**
     * One dialog instance serves both price fields; whichever field was tapped last owns its
     * confirm listener.
     */
    private lateinit var inputDialog: SjInputDialog
    private lateinit var keyboardHelper: KeyboardVisibilityListener

    // 交易模式
    private lateinit var tradingPatternRecycler: RecyclerView
    private lateinit var tradingPatternAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var tradingPatternList: MutableList<CommonTypeEntity>
    /**
     * Empty means no trading pattern is chosen; otherwise it holds the id of the one selected
     * item, taken from trading_pattern_id_array.
     */
    private var tradingPatternId: String = ""

    // 任务状态
    private lateinit var taskStatusRecycler: RecyclerView
    private lateinit var taskStatusAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var taskStatusList: MutableList<CommonTypeEntity>
    private var taskStatusId: String = ""

    // 托管状态
    private lateinit var hostingStatusRecycler: RecyclerView
    private lateinit var hostingStatusAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var hostingStatusList: MutableList<CommonTypeEntity>
    private var hostingStatusId: String = ""

    // 赏金区间
    private var minPrice: String = ""
    private var maxPrice: String = ""

    // 保证金
    private lateinit var guaranteeRecycler: RecyclerView
    private lateinit var guaranteeAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var guaranteeList: MutableList<CommonTypeEntity>
    /**
     * The three values are set independently from guarantee items 0, 1 and 2, which allows several
     * to be chosen at once; all three are empty while the last item is selected.
     */
    private var guaranteeFirst: String = ""
    private var guaranteeSecond: String = ""
    private var guaranteeThird: String = ""

    // 接单等级要求
    private lateinit var levelRequireRecycler: RecyclerView
    private lateinit var levelRequireList: MutableList<CommonTypeEntity>
    private lateinit var levelRequireAdapter: CommonAdapter<CommonTypeEntity>
    /**
     * Starts empty and gets a value on the first showPopup, which copies pendingLevelRequireId in.
     * The level adapter colours its rows by comparing item ids against this string, not by reading
     * the isSelect flags.
     */
    private var levelRequireId: String = ""

    // 其它任务要求
    private lateinit var otherTaskRequireText: TextView
    private lateinit var otherTaskRequireLayout: LinearLayout

    // 省份选择
    private lateinit var provinceLayout: LinearLayout
    private lateinit var provinceText: TextView
    private lateinit var provinceArrow: ImageView
    private lateinit var provinceRecycler: RecyclerView
    private lateinit var provinceAdapter: CommonAdapter<City>
    private var provinceName: String = ""
    /**
     * Index 0 holds the placeholder entry added in init, so provinceItems[i + 1] is the same City
     * object as provinceDb[i].
     */
    private val provinceItems: MutableList<City> by lazy { mutableListOf() }

    // 地市选择
    private lateinit var cityLayout: LinearLayout
    private lateinit var cityText: TextView
    private lateinit var cityArrow: ImageView
    private lateinit var cityRecycler: RecyclerView
    private lateinit var cityAdapter: CommonAdapter<City>
    private var cityName: String = ""
    /**
     * Refilled from cityDb whenever the province changes; it holds the same City objects as
     * cityDb, so isSelect flags set here stay on those objects between openings.
     */
    private val cityItems: MutableList<City> by lazy { mutableListOf() }

    private lateinit var resetText: TextView
    private lateinit var confirmText: TextView

    private var provinceDb: ArrayList<City>
    private var cityDb: ArrayList<ArrayList<City>>

    // 缓存确定后的筛选状态，用于重新打开时恢复
    private var pendingTradingPatternId: String = ""
    private var pendingTaskStatusId: String = ""
    private var pendingHostingStatusId: String = ""
    private var pendingMinPrice: String = ""
    private var pendingMaxPrice: String = ""
    private var pendingGuaranteeFirst: String = ""
    private var pendingGuaranteeThird: String = ""
    private var pendingGuaranteeSecond: String = ""
    /**
     * Starts at "9", the value clearFilters also assigns, so the first opening and a reset show
     * the same level state.
     */
    private var pendingLevelRequireId: String = "9"
    private var pendingProvinceName: String = ""
    private var pendingCityName: String = ""

    /**
     * The order here matters: provinceItems must be filled before initViews builds the province
     * adapter over it, and popupView must be inflated before initViews looks up any view.
     */
    init {
        this.context = context
        contentLayout = ll_content
        provinceDb = province_db
        cityDb = city_db
        provinceItems.clear()
        // Adds a leading placeholder entry at position 0, selected by default. Clicking it clears
        // the province and city choices instead of selecting a province.
        provinceItems.add(City(0, "全国", "", 0, "", "", "").apply {
            setIsSelect(1)
        })
        // addAll stores references, so the isSelect flags set later live on the caller's City
        // objects.
        provinceItems.addAll(province_db)

        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_filter, null)
        popupWindow = PopupWindowUtil.getPopupWindow(context, popupView)
        // The window starts non-focusable, and the keyboard listener makes it focusable only while
        // the soft keyboard is shown.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        // Fires on every dismissal: a background tap, dismissPopup, and the dismissal that follows
        // a successful confirm.
        popupWindow.setOnDismissListener {
            listener?.onDismiss()
        }

        initViews()
    }

    /**
     * Listeners set in initInputs and bindCityViews refer to lateinit views that are assigned
     * later in this sequence. This works only because those listeners run after construction has
     * finished.
     */
    private fun initViews() {
        backgroundView = popupView.findViewById(R.id.view_bg)
        // A tap on the dimmed background closes the panel without confirming, so the working state
        // is thrown away on the next showPopup.
        backgroundView.setOnClickListener { dismissPopup() }
        scrollView = popupView.findViewById(R.id.nestedScrollView)
        initTradingPatternRecycler()
        initTaskStatusRecycler()
        initHostingStatusRecycler()
        initInputs()
        initOtherTaskRequire()
        initGuaranteeRecycler()
        initLevelRequireRecycler()
        bindCityViews()
        initButtons()
    }

    private fun initTradingPatternRecycler() {
        tradingPatternRecycler = popupView.findViewById(R.id.recyclerview_trading_pattern)
        // A three-column grid with 10dp item spacing; the same layout is repeated for task status
        // and hosting status.
        tradingPatternRecycler.layoutManager = GridLayoutManager(context, 3)
        tradingPatternRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10F),
                false
            )
        )
        tradingPatternList = mutableListOf()
        val titles = context.resources.getStringArray(R.array.trading_pattern_array)
        val ids = context.resources.getStringArray(R.array.trading_pattern_id_array)
        // Titles and ids are paired by index, so the id array must be at least as long as the
        // title array, or ids[index] throws.
        for ((index, title) in titles.withIndex()) {
            tradingPatternList.add(CommonTypeEntity(ids[index], title))
        }
        tradingPatternAdapter = object : CommonAdapter<CommonTypeEntity>(
            context,
            R.layout.item_filter_grid,
            tradingPatternList
        ) {
            // convert runs on every bind, so the click listener is attached again each time and
            // captures this row's data and position.
            override fun convert(
                holder: ViewHolder,
                data: CommonTypeEntity,
                position: Int
            ) {
                holder.getView<View>(R.id.fl_content).setOnClickListener {
                    // Single choice with toggling: tapping the selected item clears the choice to
                    // empty, and tapping any other item clears every flag before selecting it.
                    if (data.getIsSelect() == 1) {
                        data.setIsSelect(0)
                        tradingPatternId = ""
                    } else {
                        tradingPatternList.forEach { it.setIsSelect(0) }
                        data.setIsSelect(1)
                        tradingPatternId = data.id
                    }
                    notifyDataSetChanged()
                    // 第三项与托管状态 "n" 互斥
                    if (position == 2 && "n" == hostingStatusId) {
                        hostingStatusId = ""
                        hostingStatusList.forEach { it.setIsSelect(0) }
                        hostingStatusAdapter.notifyDataSetChanged()
                    }
                }
                holder.setText(R.id.tv_content, data.name)
                // Drawing depends only on the isSelect flag, so every handler that changes a
                // selection must also update the flags.
                if (data.getIsSelect() == 1) {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_select)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                    holder.setVisible(R.id.img_select, true)
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_nor)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                    holder.setVisible(R.id.img_select, false)
                }
            }
        }
        tradingPatternRecycler.adapter = tradingPatternAdapter
    }

    /**
     * Same single-choice toggling as trading pattern, with no rule that ties it to another group.
     */
    private fun initTaskStatusRecycler() {
        taskStatusRecycler = popupView.findViewById(R.id.recyclerview_task_status)
        taskStatusRecycler.layoutManager = GridLayoutManager(context, 3)
        taskStatusRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10F),
                false
            )
        )
        taskStatusList = mutableListOf()
        val titles = context.resources.getStringArray(R.array.task_status_array)
        val ids = context.resources.getStringArray(R.array.task_status_id_array)
        for ((index, title) in titles.withIndex()) {
            taskStatusList.add(CommonTypeEntity(ids[index], title))
        }
        taskStatusAdapter = object : CommonAdapter<CommonTypeEntity>(
            context,
            R.layout.item_filter_grid,
            taskStatusList
        ) {
            override fun convert(
                holder: ViewHolder,
                data: CommonTypeEntity,
                position: Int
            ) {
                holder.getView<View>(R.id.fl_content).setOnClickListener {
                    if (data.getIsSelect() == 1) {
                        data.setIsSelect(0)
                        taskStatusId = ""
                    } else {
                        taskStatusList.forEach { it.setIsSelect(0) }
                        data.setIsSelect(1)
                        taskStatusId = data.id
                    }
                    notifyDataSetChanged()
                }
                holder.setText(R.id.tv_content, data.name)
                if (data.getIsSelect() == 1) {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_select)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                    holder.setVisible(R.id.img_select, true)
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_nor)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                    holder.setVisible(R.id.img_select, false)
                }
            }
        }
        taskStatusRecycler.adapter = taskStatusAdapter
    }

    /**
     * Same single-choice toggling, plus the mirror of the trading-pattern exclusion rule.
     */
    private fun initHostingStatusRecycler() {
        hostingStatusRecycler = popupView.findViewById(R.id.recyclerview_hosting_status)
        hostingStatusRecycler.layoutManager = GridLayoutManager(context, 3)
        hostingStatusRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 10F),
                false
            )
        )
        hostingStatusList = mutableListOf()
        val titles = context.resources.getStringArray(R.array.hosting_status_array)
        val ids = context.resources.getStringArray(R.array.hosting_status_id_array)
        for ((index, title) in titles.withIndex()) {
            hostingStatusList.add(CommonTypeEntity(ids[index], title))
        }
        hostingStatusAdapter = object : CommonAdapter<CommonTypeEntity>(
            context,
            R.layout.item_filter_grid,
            hostingStatusList
        ) {
            override fun convert(
                holder: ViewHolder,
                data: CommonTypeEntity,
                position: Int
            ) {
                holder.getView<View>(R.id.fl_content).setOnClickListener {
                    if (data.getIsSelect() == 1) {
                        data.setIsSelect(0)
                        hostingStatusId = ""
                    } else {
                        hostingStatusList.forEach { it.setIsSelect(0) }
                        data.setIsSelect(1)
                        hostingStatusId = data.id
                    }
                    notifyDataSetChanged()
                    // 第三项与交易模式 "6" 互斥
                    if (position == 2 && "6" == tradingPatternId) {
                        tradingPatternId = ""
                        tradingPatternList.forEach { it.setIsSelect(0) }
                        tradingPatternAdapter.notifyDataSetChanged()
                    }
                }
                holder.setText(R.id.tv_content, data.name)
                if (data.getIsSelect() == 1) {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_select)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                    holder.setVisible(R.id.img_select, true)
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_nor)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                    holder.setVisible(R.id.img_select, false)
                }
            }
        }
        hostingStatusRecycler.adapter = hostingStatusAdapter
    }

    /**
     * Wires the two price fields to the shared amount dialog and reacts to the soft keyboard
     * appearing and disappearing.
     */
    fun initInputs() {
        minPriceEdit = popupView.findViewById(R.id.et_min)
        maxPriceEdit = popupView.findViewById(R.id.et_max)
        spaceView = popupView.findViewById(R.id.view_space)

        inputDialog = SjInputDialog(context)
        // The confirm listener is replaced on every tap, so the amount confirmed in the shared
        // dialog lands in the field that opened it.
        minPriceEdit.setOnClickListener {
            inputDialog.setConfirmListener(object : SjInputDialog.AmountConfirmListener {
                override fun onConfirm(amount: String) {
                    minPriceEdit.setText(amount)
                }
            })
            // show is called before clearAmount, so the dialog's amount is cleared each time it
            // opens.
            inputDialog.show()
            inputDialog.clearAmount()
        }
        maxPriceEdit.setOnClickListener {
            inputDialog.setConfirmListener(object : SjInputDialog.AmountConfirmListener {
                override fun onConfirm(amount: String) {
                    maxPriceEdit.setText(amount)
                }
            })
            inputDialog.show()
            inputDialog.clearAmount()
        }

        // Watches contentLayout, the layout passed to the constructor, for keyboard changes.
        keyboardHelper = KeyboardVisibilityListener(contentLayout)
        keyboardHelper.addListener(object : KeyboardVisibilityListener.KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                // Turns focusability on only while the keyboard is up, so the popup can take key
                // input then; onKeyboardHidden turns it off again.
                popupWindow.isFocusable = true
                // Shows a spacer view inside the popup while the keyboard is visible and hides it
                // in onKeyboardHidden.
                spaceView.visibility = View.VISIBLE
                // The scroll happens only while the other-requirements section is collapsed.
                if (otherTaskRequireLayout.visibility == View.GONE) {
                    // Posted, so the full scroll runs after the spacer's visibility change has
                    // been laid out and the new scroll range is known.
                    Handler().post {
                        scrollView.fullScroll(130)
                        focusView?.requestFocus()
                    }
                }
            }

            override fun onKeyboardHidden() {
                popupWindow.isFocusable = false
                spaceView.visibility = View.GONE
            }
        })
    }

    /**
     * Toggles the other-requirements section and swaps the down or up arrow drawn at the end of
     * its title.
     */
    private fun initOtherTaskRequire() {
        otherTaskRequireText = popupView.findViewById(R.id.tv_other_task_require)
        otherTaskRequireLayout = popupView.findViewById(R.id.ll_other_task_require)
        otherTaskRequireText.setOnClickListener {
            if (otherTaskRequireLayout.visibility == View.VISIBLE) {
                otherTaskRequireText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_down_red,
                    0
                )
                otherTaskRequireLayout.visibility = View.GONE
            } else {
                otherTaskRequireText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_up_red,
                    0
                )
                otherTaskRequireLayout.visibility = View.VISIBLE
                // Posted, so the full scroll runs after the expanded section has been measured and
                // is included in the scroll range.
                Handler().post {
                    scrollView.fullScroll(130)
                }
            }
        }
    }

    /**
     * Same three-column grid with 11dp spacing. Here the last item means no guarantee filter and
     * is selected at start.
     */
    private fun initGuaranteeRecycler() {
        guaranteeRecycler = popupView.findViewById(R.id.recyclerview_guarantee)
        guaranteeRecycler.layoutManager = GridLayoutManager(context, 3)
        guaranteeRecycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dp2px(context, 11F),
                false
            )
        )
        guaranteeList = mutableListOf()
        val titles = context.resources.getStringArray(R.array.guarantee_array)
        val ids = context.resources.getStringArray(R.array.guarantee_id_array)
        for ((index, title) in titles.withIndex()) {
            guaranteeList.add(CommonTypeEntity(ids[index], title))
        }
        // Preselects the last item; this throws if guarantee_array is empty.
        guaranteeList[guaranteeList.size - 1].setIsSelect(1)
        guaranteeAdapter = object : CommonAdapter<CommonTypeEntity>(
            context,
            R.layout.item_filter_grid,
            guaranteeList
        ) {
            override fun convert(
                holder: ViewHolder,
                data: CommonTypeEntity,
                position: Int
            ) {
                // The listener is attached to tv_content rather than fl_content as in the other
                // grids, so only taps on the text area count.
                holder.getView<View>(R.id.tv_content).setOnClickListener {
                    // The last item is exclusive: selecting it clears items 0 to 2 and their
                    // values, and tapping it again leaves it selected. Items 0 to 2 toggle
                    // independently, and each tap on one of them unselects the last item. Example:
                    // tap item 0, then item 2, and guaranteeFirst and guaranteeThird hold their
                    // ids while guaranteeSecond stays empty.
                    if (position == guaranteeList.size - 1) {
                        for (entity in guaranteeList)
                            entity.setIsSelect(0)
                        data.setIsSelect(1)
                        guaranteeFirst = ""
                        guaranteeSecond = ""
                        guaranteeThird = ""
                    } else {
                        guaranteeList[guaranteeList.size - 1].setIsSelect(0)
                        if (data.getIsSelect() == 1) {
                            data.setIsSelect(0)
                            // Any position that is neither 0 to 2 nor the last one changes only
                            // its flag, since this when has no branch for it.
                            when (position) {
                                0 -> {
                                    guaranteeFirst = ""
                                }

                                1 -> {
                                    guaranteeSecond = ""
                                }

                                2 -> {
                                    guaranteeThird = ""
                                }
                            }
                        } else {
                            data.setIsSelect(1)
                            when (position) {
                                0 -> {
                                    guaranteeFirst = data.id
                                }

                                1 -> {
                                    guaranteeSecond = data.id
                                }

                                2 -> {
                                    guaranteeThird = data.id
                                }
                            }
                        }
                    }
                    notifyDataSetChanged()
                }
                holder.setText(R.id.tv_content, data.name)
                if (data.getIsSelect() == 1) {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_select)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                    holder.setVisible(R.id.img_select, true)
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.drawable.ic_filter_item_nor)
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                    holder.setVisible(R.id.img_select, false)
                }
            }
        }
        guaranteeRecycler.adapter = guaranteeAdapter
    }

    /**
     * Nine columns, so up to nine levels fit on one row as a step bar; this grid adds no spacing
     * decoration.
     */
    private fun initLevelRequireRecycler() {
        levelRequireRecycler = popupView.findViewById(R.id.recyclerview_level_require)
        levelRequireRecycler.layoutManager = GridLayoutManager(context, 9)
        levelRequireList = mutableListOf()
        val titles = context.resources.getStringArray(R.array.level_require_array)
        val ids = context.resources.getStringArray(R.array.level_require_id_array)
        for ((index, title) in titles.withIndex()) {
            levelRequireList.add(CommonTypeEntity(ids[index], title))
        }
        levelRequireAdapter = object : CommonAdapter<CommonTypeEntity>(
            context,
            R.layout.item_filter_level_require,
            levelRequireList
        ) {
            override fun convert(
                holder: ViewHolder,
                data: CommonTypeEntity,
                position: Int
            ) {
                // The first row hides its left connector and the last row (checked below) hides
                // its right one, so the bar has open ends.
                if (position == 0) {
                    holder.getView<View>(R.id.view_left).visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.view_left).visibility = View.VISIBLE
                }
                // String compareTo orders the ids character by character. Example: with
                // levelRequireId "3", item "2" is all red, item "3" is red with a grey right
                // connector, and item "4" is all grey, so the bar fills up to the chosen level.
                if (data.id.compareTo(levelRequireId) < 0) {
                    holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                    holder.setBackgroundRes(R.id.view_circle, R.drawable.bg_solid_red_circle)
                    holder.setBackgroundColor(R.id.view_right, Color.parseColor("#E60012"))
                } else if (data.id == levelRequireId) {
                    holder.setBackgroundColor(R.id.view_left, Color.parseColor("#E60012"))
                    holder.setBackgroundRes(R.id.view_circle, R.drawable.bg_solid_red_circle)
                    holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EDEDED"))
                } else {
                    holder.setBackgroundColor(R.id.view_left, Color.parseColor("#EDEDED"))
                    holder.setBackgroundRes(R.id.view_circle, R.drawable.bg_solid_grey_circle)
                    holder.setBackgroundColor(R.id.view_right, Color.parseColor("#EDEDED"))
                }
                if (position == levelRequireList.size - 1) {
                    holder.getView<View>(R.id.view_right).visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.view_right).visibility = View.VISIBLE
                }
                holder.setText(R.id.tv_title, data.name)
            }

        }
        // Uses the adapter's item click instead of a listener per view. It sets the flags and the
        // id, then redraws; tapping the current level keeps it selected.
        levelRequireAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                for (entity in levelRequireList) {
                    entity.setIsSelect(0)
                }
                levelRequireList[position].setIsSelect(1)
                levelRequireId = levelRequireList[position].getId()
                levelRequireAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false means long presses are not consumed.
                return false
            }
        })
        levelRequireRecycler.adapter = levelRequireAdapter
    }

    /**
     * Binds the province and city headers. Each header toggles its own list and keeps the other
     * list at least INVISIBLE while either one is open.
     */
    private fun bindCityViews() {
        provinceLayout = popupView.findViewById(R.id.ll_province)
        provinceText = popupView.findViewById(R.id.tv_province)
        provinceArrow = popupView.findViewById(R.id.iv_province)
        cityLayout = popupView.findViewById(R.id.ll_city)
        cityText = popupView.findViewById(R.id.tv_city)
        cityArrow = popupView.findViewById(R.id.iv_city)

        // Opening the list also turns a GONE city list into INVISIBLE, keeping its space. Closing
        // makes the province list INVISIBLE if the city list is still open; otherwise both lists
        // become GONE.
        provinceLayout.setOnClickListener {
            if (provinceRecycler.visibility == View.GONE || provinceRecycler.visibility == View.INVISIBLE) {
                provinceRecycler.visibility = View.VISIBLE
                if (cityRecycler.visibility == View.GONE) {
                    cityRecycler.visibility = View.INVISIBLE
                }
                provinceArrow.setImageResource(R.drawable.arrow_up_1)
                Handler().post {
                    scrollView.fullScroll(130)
                }
            } else {
                provinceArrow.setImageResource(R.drawable.arrow_down_1)
                if (cityRecycler.visibility == View.VISIBLE) {
                    provinceRecycler.visibility = View.INVISIBLE
                } else {
                    provinceRecycler.visibility = View.GONE
                    if (cityRecycler.visibility == View.INVISIBLE) {
                        cityRecycler.visibility = View.GONE
                    }
                }
            }
        }

        // The city list cannot open until a province is chosen; a toast is shown and nothing else
        // changes.
        cityLayout.setOnClickListener {
            if (TextUtils.isEmpty(provinceName)) {
                WKToast.show(context, "请先选择省份")
                return@setOnClickListener
            }
            // Mirrors the province header: opening reserves space for a GONE province list, and
            // closing either hides this list or collapses both.
            if (cityRecycler.visibility == View.GONE || cityRecycler.visibility == View.INVISIBLE) {
                if (provinceRecycler.visibility == View.GONE) {
                    provinceRecycler.visibility = View.INVISIBLE
                }
                cityRecycler.visibility = View.VISIBLE
                cityArrow.setImageResource(R.drawable.arrow_up_1)
                Handler().post {
                    scrollView.fullScroll(130)
                }
            } else {
                cityArrow.setImageResource(R.drawable.arrow_down_1)
                if (provinceRecycler.visibility == View.VISIBLE) {
                    cityRecycler.visibility = View.INVISIBLE
                } else {
                    cityRecycler.visibility = View.GONE
                    if (provinceRecycler.visibility == View.INVISIBLE) {
                        provinceRecycler.visibility = View.GONE
                    }
                }
            }
        }

        initProvinceRecycler()
        initCityRecycler()
    }

    /**
     * A vertical list of the current province's cities, drawn from cityItems.
     */
    private fun initCityRecycler() {
        cityRecycler = popupView.findViewById(R.id.recyclerview_city)
        cityRecycler.layoutManager = LinearLayoutManager(context)
        cityAdapter = object : CommonAdapter<City>(
            context,
            R.layout.item_place,
            cityItems
        ) {
            override fun convert(
                holder: ViewHolder,
                data: City,
                position: Int
            ) {
                holder.getView<View>(R.id.ll_content).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The same province check is repeated here for rows that are tapped while
                        // no province is set.
                        if (TextUtils.isEmpty(provinceName)) {
                            WKToast.show(context, "请先选择省份")
                            return
                        }
                        // Tapping the city that is already chosen skips reselection, but the code
                        // below still closes both lists.
                        if (cityName != data.getName()) {
                            for (entity in cityItems) {
                                entity.setIsSelect(0)
                            }
                            data.setIsSelect(1)
                            notifyDataSetChanged()
                            cityName = data.getName()
                            cityText.text = cityName
                        }
                        cityArrow.setImageResource(R.drawable.arrow_down_1)
                        // Picking a city closes both lists to GONE, collapsing the whole picker.
                        cityRecycler.visibility = View.GONE
                        provinceRecycler.visibility = View.GONE
                    }
                })
                holder.setText(R.id.tv_content, data.getName())
                if (data.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                } else {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                }
                // Hides the divider on the last row.
                if (position == cityItems.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }

        }
        cityRecycler.adapter = cityAdapter
    }

    private fun initProvinceRecycler() {
        provinceRecycler = popupView.findViewById(R.id.recyclerview_province)
        provinceRecycler.layoutManager = LinearLayoutManager(context)
        provinceAdapter = object : CommonAdapter<City>(
            context,
            R.layout.item_place,
            provinceItems
        ) {
            override fun convert(
                holder: ViewHolder,
                data: City,
                position: Int
            ) {
                holder.getView<View>(R.id.ll_content).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The placeholder at position 0 clears the province, the city and the city
                        // list, then collapses both lists whatever state they were in.
                        if (position == 0) {
                            for (entity in provinceItems) {
                                entity.setIsSelect(0)
                            }
                            data.setIsSelect(1)
                            notifyDataSetChanged()
                            cityItems.clear()
                            cityAdapter.notifyDataSetChanged()
                            provinceName = ""
                            cityName = ""
                            provinceText.text = ""
                            cityText.text = ""
                            provinceRecycler.visibility = View.GONE

                            cityRecycler.visibility = View.GONE
                            provinceArrow.setImageResource(R.drawable.arrow_down_1)
                            cityArrow.setImageResource(R.drawable.arrow_down_1)
                        } else if (provinceName != data.getName()) {
                            for (entity in provinceItems) {
                                entity.setIsSelect(0)
                            }
                            data.setIsSelect(1)
                            notifyDataSetChanged()

                            provinceName = data.getName()
                            cityName = ""
                            provinceText.text = provinceName
                            cityText.text = ""
                            cityItems.clear()
                            // Cities are found by province name in provinceDb, not by the row
                            // position in provinceItems.
                            cityItems.addAll(findCitiesByProvince(provinceName))
                            // Marks the city whose name matches cityName and remembers its index
                            // for scrolling. cityName was cleared just above, so normally no city
                            // matches and the list scrolls to position 0.
                            var itemIndex = 0
                            var indexQ = 0
                            for (city in cityItems) {
                                if (city.getName() == cityName) {
                                    city.setIsSelect(1)
                                    itemIndex = indexQ
                                } else {
                                    city.setIsSelect(0)
                                }
                                indexQ++
                            }
                            cityAdapter.notifyDataSetChanged()
                            cityRecycler.scrollToPosition(itemIndex)

                            provinceArrow.setImageResource(R.drawable.arrow_down_1)
                            // Same closing rule as the province header: stay INVISIBLE if the city
                            // list is open, otherwise collapse both.
                            if (cityRecycler.visibility == View.VISIBLE) {
                                provinceRecycler.visibility = View.INVISIBLE
                            } else {
                                provinceRecycler.visibility = View.GONE
                                if (cityRecycler.visibility == View.INVISIBLE) {
                                    cityRecycler.visibility = View.GONE
                                }
                            }
                        }
                    }
                })
                holder.setText(R.id.tv_content, data.getName())
                if (data.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F64343"))
                } else {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#323232"))
                }
                if (position == provinceItems.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }

        }
        provinceRecycler.adapter = provinceAdapter
    }

    /**
     * Reset clears only the working state and does not call the listener. Confirm checks the
     * input, stores the state, reports it and closes the panel.
     */
    private fun initButtons() {
        resetText = popupView.findViewById(R.id.tv_reset)
        confirmText = popupView.findViewById(R.id.tv_comfirm)
        resetText.setOnClickListener {
            resetFilters()
        }
        confirmText.setOnClickListener {
            // The range is read from the text fields, which the amount dialog writes into, not
            // from the minPrice and maxPrice fields.
            minPrice = minPriceEdit.text.toString().trim()
            maxPrice = maxPriceEdit.text.toString().trim()
            // The check runs only when both bounds are filled. Example: min "500" and max "100"
            // show a toast and return early, so the panel stays open and the pending fields keep
            // their old values. If either field is empty, the check passes.
            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)
                && TypeConversionUtil.stringToInteger(minPrice) > TypeConversionUtil.stringToInteger(
                    maxPrice
                )
            ) {
                WKToast.show(context, "赏金区间最小金额不能大于最大金额")
                return@setOnClickListener
            }
            // Collapses the location picker so the panel is already closed up the next time it
            // opens.
            provinceRecycler.visibility = View.GONE
            cityRecycler.visibility = View.GONE
            provinceArrow.setImageResource(R.drawable.arrow_down_1)
            cityArrow.setImageResource(R.drawable.arrow_down_1)

            // 缓存当前选中状态
            pendingTradingPatternId = tradingPatternId
            pendingTaskStatusId = taskStatusId
            pendingHostingStatusId = hostingStatusId
            pendingMinPrice = minPrice
            pendingMaxPrice = maxPrice
            pendingGuaranteeFirst = guaranteeFirst
            pendingGuaranteeThird = guaranteeThird
            pendingGuaranteeSecond = guaranteeSecond
            pendingLevelRequireId = levelRequireId
            pendingProvinceName = provinceName
            pendingCityName = cityName

            // The guarantee arguments go in the order First, Third, Second, which matches the
            // parameter order of FilterListener.onFilterConfirm.
            listener?.onFilterConfirm(
                tradingPatternId,
                taskStatusId,
                hostingStatusId,
                minPrice,
                maxPrice,
                guaranteeFirst,
                guaranteeThird,
                guaranteeSecond,
                levelRequireId,
                provinceName,
                cityName
            )
            // The dismissal triggers onDismiss, so the listener gets onFilterConfirm followed by
            // onDismiss.
            dismissPopup()
        }
    }

    /**
     * Returns the location picker to its starting state: the placeholder selected, the city list
     * emptied, both labels blank and both lists collapsed.
     */
    private fun resetProvinceSelection() {
        provinceName = ""
        cityName = ""
        provinceItems.forEachIndexed { index, city ->
            city.setIsSelect(if (index == 0) 1 else 0)
        }
        provinceAdapter.notifyDataSetChanged()
        provinceRecycler.scrollToPosition(0)
        cityItems.clear()
        cityAdapter.notifyDataSetChanged()
        provinceText.text = ""
        cityText.text = ""
        provinceRecycler.visibility = View.GONE
        cityRecycler.visibility = View.GONE
        provinceArrow.setImageResource(R.drawable.arrow_down_1)
        cityArrow.setImageResource(R.drawable.arrow_down_1)
    }

    /**
     * Scans provinceDb by name and returns the cityDb entry at the matching index; this is the
     * inner list itself, not a copy. An empty province name, or a name with no match, gives a new
     * empty list. If cityDb is shorter than the matching index, this throws.
     */
    private fun findCitiesByProvince(province: String): ArrayList<City> {
        if (provinceDb.size > 0) {
            for ((index, prv) in provinceDb.withIndex()) {
                if (prv.getName() == province) {
                    return cityDb[index]
                }
            }
        }
        return ArrayList()
    }

    /**
     * Does nothing while the panel is showing. Otherwise it first rebuilds all working fields,
     * flags and text from the pending values and then shows the window below the anchor view.
     */
    fun showPopup(view: View) {
        if (popupWindow != null && !popupWindow.isShowing) {
            // 恢复上次确认的筛选状态
            tradingPatternId = pendingTradingPatternId
            taskStatusId = pendingTaskStatusId
            hostingStatusId = pendingHostingStatusId
            minPrice = pendingMinPrice
            maxPrice = pendingMaxPrice
            guaranteeFirst = pendingGuaranteeFirst
            guaranteeThird = pendingGuaranteeThird
            guaranteeSecond = pendingGuaranteeSecond
            levelRequireId = pendingLevelRequireId
            provinceName = pendingProvinceName
            cityName = pendingCityName

            // Flags are rebuilt by matching ids against the pending id; an empty pending id
            // matches no item unless an item's id is empty too.
            tradingPatternList.forEach {
                if (it.id == pendingTradingPatternId) {
                    it.setIsSelect(1)
                } else {
                    it.setIsSelect(0)
                }
            }
            tradingPatternAdapter.notifyDataSetChanged()

            taskStatusList.forEach {
                if (it.id == pendingTaskStatusId) {
                    it.setIsSelect(1)
                } else {
                    it.setIsSelect(0)
                }
            }
            taskStatusAdapter.notifyDataSetChanged()

            hostingStatusList.forEach {
                if (it.id == pendingHostingStatusId) {
                    it.setIsSelect(1)
                } else {
                    it.setIsSelect(0)
                }
            }
            hostingStatusAdapter.notifyDataSetChanged()

            minPriceEdit.setText(pendingMinPrice)
            maxPriceEdit.setText(pendingMaxPrice)

            // guaranteeThird was assigned from pendingGuaranteeThird above, so it holds the same
            // value here. If all three values are empty, only the last item is marked; otherwise
            // items 0 to 2 are marked one by one.
            if (pendingGuaranteeFirst == "" && pendingGuaranteeSecond == "" && guaranteeThird == "") {
                guaranteeList.forEachIndexed { index, entity ->
                    entity.setIsSelect(if (index == guaranteeList.size - 1) 1 else 0)
                }
            } else {
                guaranteeList.forEach { entity ->
                    entity.setIsSelect(0)
                }
                if (pendingGuaranteeFirst != "") {
                    guaranteeList[0].setIsSelect(1)
                }
                if (pendingGuaranteeSecond != "") {
                    guaranteeList[1].setIsSelect(1)
                }
                if (guaranteeThird != "") {
                    guaranteeList[2].setIsSelect(1)
                }
            }
            guaranteeAdapter.notifyDataSetChanged()

            // The flags are restored here, but the bar's colours come from levelRequireId, which
            // was already set from the pending value above.
            levelRequireList.forEach {
                if (it.id == pendingLevelRequireId) {
                    it.setIsSelect(1)
                } else {
                    it.setIsSelect(0)
                }
            }
            levelRequireAdapter.notifyDataSetChanged()

            // Matches provinces by name; an empty pending name selects the placeholder at index 0.
            provinceItems.forEach { city ->
                if (pendingProvinceName == city.getName() || (pendingProvinceName.isEmpty() && city === provinceItems[0])) {
                    city.setIsSelect(1)
                } else {
                    city.setIsSelect(0)
                }
            }
            provinceText.text = pendingProvinceName
            provinceAdapter.notifyDataSetChanged()

            cityText.text = pendingCityName
            cityItems.clear()
            // An empty pending province gives an empty city list, so the city picker shows no rows
            // until a province is chosen.
            cityItems.addAll(findCitiesByProvince(pendingProvinceName))
            var itemIndex = 0
            var indexQ = 0
            for (city in cityItems) {
                if (city.getName() == pendingCityName) {
                    city.setIsSelect(1)
                    itemIndex = indexQ
                } else {
                    city.setIsSelect(0)
                }
                indexQ++
            }
            cityAdapter.notifyDataSetChanged()
            // Scrolls to the restored city, or to position 0 if no city matched.
            cityRecycler.scrollToPosition(itemIndex)

            // Before Android N, the window keeps the height PopupWindowUtil gave it. From N on, it
            // is sized to the space below the anchor. Example: a screen height of 1920 and an
            // anchor whose visible bottom is at 300 give a popup height of 1620.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(view)
            } else {
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val winHeight = DeviceUtil.getScreenHeight(view.context)
                val popupHeight = winHeight - rect.bottom
                popupWindow.height = popupHeight
                popupWindow.showAsDropDown(view)
            }
        }
    }

    /**
     * Safe to call when the panel is already closed; when it is showing, the dismissal triggers
     * onDismiss.
     */
    fun dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun isPopupShowing(): Boolean {
        return popupWindow != null && popupWindow.isShowing
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    /**
     * Clears the working state and the location picker but leaves the pending state as it was, so
     * the cleared state reaches the listener only through a later confirm.
     */
    fun resetFilters() {
        clearFilters()
        resetProvinceSelection()
    }

    /**
     * Resets every grid and both price fields to their starting state. The guarantee grid goes
     * back to the last item, and the level goes back to "9".
     */
    private fun clearFilters() {
        // 清空交易模式
        tradingPatternId = ""
        tradingPatternList.forEach { it.setIsSelect(0) }
        tradingPatternAdapter.notifyDataSetChanged()

        // 清空任务状态
        taskStatusId = ""
        taskStatusList.forEach { it.setIsSelect(0) }
        taskStatusAdapter.notifyDataSetChanged()

        // 清空托管状态
        hostingStatusId = ""
        hostingStatusList.forEach { it.setIsSelect(0) }
        hostingStatusAdapter.notifyDataSetChanged()

        // 清空赏金区间
        minPrice = ""
        maxPrice = ""
        minPriceEdit.setText("")
        maxPriceEdit.setText("")

        // 清空保证金
        guaranteeFirst = ""
        guaranteeSecond = ""
        guaranteeThird = ""
        guaranteeList.forEachIndexed { index, entity ->
            entity.setIsSelect(if (index == guaranteeList.size - 1) 1 else 0)
        }
        guaranteeAdapter.notifyDataSetChanged()

        // 清空接单等级要求
        levelRequireId = "9"
        levelRequireList.forEachIndexed { index, entity ->
            entity.setIsSelect(if (index == 0) 1 else 0)
        }
        levelRequireAdapter.notifyDataSetChanged()
    }

    /**
     * Receives the confirmed filter. Each single-choice id is empty when nothing is chosen; the
     * guarantee values come in the order First, Third, Second; and province and city are names,
     * both empty when the placeholder is selected.
     */
    interface FilterListener {
        fun onFilterConfirm(
            tradingPatternId: String,
            taskStatusId: String,
            hostingStatusId: String,
            minPrice: String,
            maxPrice: String,
            guaranteeFirst: String,
            guaranteeThird: String,
            guaranteeSecond: String,
            levelRequireId: String,
            provinceName: String,
            cityName: String
        )

        /**
         * Called on every dismissal of the window, including the one that follows onFilterConfirm.
         */
        fun onDismiss()
    }
}
