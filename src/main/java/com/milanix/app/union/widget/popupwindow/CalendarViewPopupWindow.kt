/*
 * Shows a calendar popup anchored at the bottom, where the user picks a day and gets it back as a
 * zero-padded yyyy-MM-dd string. onCreateContentView inflates the layout and binds the views. The
 * init block needs those views to attach the select, month-change and intercept listeners.
 * selectDate presets the selection and header texts from a string and then opens the popup. A
 * later tap on a day overwrites both selectedDate and the header texts, and setOnConfirmListener
 * hands whatever selectedDate holds to the caller when the confirm text is tapped.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.util.TypeConversionUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.LunarCalendar

import razerdp.basepopup.BasePopupWindow

class CalendarViewPopupWindow(context: Context) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.BOTTOM)
        // initCalendarListeners reads mCalendarView, so onCreateContentView must already have
        // assigned it when this block runs, or the lateinit access throws.
        initCalendarListeners()
    }

    private lateinit var mCalendarView: CalendarView
    private lateinit var mTextYearMonth: TextView
    private lateinit var mTextMonthDay: TextView
    private lateinit var mTextYear: TextView
    private lateinit var mTextLunar: TextView
    private lateinit var tv_comfirm: TextView

    /**
     * Set by a day tap, and read by selectDate to decide whether the calendar's earlier single
     * selection must be cleared first.
     */
    private var userSelected = false
    /**
     * Holds the last picked or preset date. It stays empty until either happens, and it is what
     * the confirm callback receives.
     */
    private var selectedDate = ""

    /**
     * 可设置最小开始的天数
     */
    var minDays: Int = 1

    /**
     * 可设置最大开始的天数
     */
    var maxDays: Int = 15
    /**
     * Built from the calendar's current day on first access and then kept, so the allowed range is
     * measured from the day it was first read, not from each new day.
     */
    val today: Calendar by lazy {
        val calendar = Calendar()
        calendar.year = mCalendarView.curYear
        calendar.month = mCalendarView.curMonth
        calendar.day = mCalendarView.curDay
        calendar
    }

    /**
     * 初始化监听
     */
    private fun initCalendarListeners() {
        //监听日历选择
        mCalendarView.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {}
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                userSelected = true
                // Removes the marker that selectDate placed, so only the user's own pick stays
                // highlighted.
                mCalendarView.clearSchemeDate()
                mTextMonthDay.text =
                    "${calendar.month}" + "月" + calendar.day + "日"
                mTextYear.text = "" + calendar.year
                mTextLunar.text = calendar.lunar
                // Pads single-digit parts, so month 3 and day 7 become 03 and 07 in selectedDate.
                var month = calendar.month.toString()
                if (calendar.month < 10) {
                    month = "0${calendar.month}"
                }
                var day = calendar.day.toString()
                if (calendar.day < 10) {
                    day = "0${calendar.day}"
                }
                selectedDate = "${calendar.year}-$month-$day"
            }
        })

        //监听日历月份
        mCalendarView.setOnMonthChangeListener(object :
            CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // Only the header follows paging through months; selectedDate is left as it was.
                mTextYearMonth.text = "${year}年${month}月"
            }
        })

        //日历拦截器
        mCalendarView.setOnCalendarInterceptListener(object :
            CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                // A day is blocked when its differ result against today lies outside
                // minDays..maxDays; with the defaults 1 and 15, today itself gives 0 and is
                // blocked.
                val days = calendar.differ(today)
                return days < minDays || days > maxDays
            }

            override fun onCalendarInterceptClick(
                calendar: Calendar,
                isClick: Boolean
            ) {

            }
        })
    }

    /**
     * 创建日历
     */
    fun createCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    /**
     * 初始化界面
     */
    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null)
        contentView.setBackgroundColor(Color.WHITE)
        tv_comfirm = contentView.findViewById(R.id.tv_comfirm)
        mTextYearMonth = contentView.findViewById(R.id.tv_year_month)
        mTextMonthDay = contentView.findViewById(R.id.tv_month_day)
        mTextYear = contentView.findViewById(R.id.tv_year)
        mTextLunar = contentView.findViewById(R.id.tv_lunar)
        mCalendarView = contentView.findViewById(R.id.calendarView)
        return contentView
    }

    /**
     * Needs the content view bound first. The callback gets selectedDate, which is still empty if
     * no day was picked or preset.
     */
    fun setOnConfirmListener(onclick: (String) -> Unit) {
        tv_comfirm.setOnClickListener {
            onclick(selectedDate)
        }
    }

    /**
     * 选择日期
     * @param selectYearMonthDay 选中日期（yyyy-MM-dd）
     */
    fun selectDate(selectYearMonthDay: String) {
        // After a user tap the calendar keeps its own single selection, which is cleared so it
        // does not compete with the preset mark placed below.
        if (userSelected) {
            mCalendarView.clearSingleSelect()
        }
        // An empty string, or one with fewer than three dash-separated parts, skips the preset,
        // yet the popup still opens at the end.
        if (!TextUtils.isEmpty(selectYearMonthDay)) {
            //拆分日期
            val dateParts: List<String> = selectYearMonthDay.split("-")
            if (dateParts.size >= 3) {
                val year: Int = TypeConversionUtil.stringToInteger(dateParts[0])
                val month: Int = TypeConversionUtil.stringToInteger(dateParts[1])
                val day: Int = TypeConversionUtil.stringToInteger(dateParts[2])
                val selectCalendar: Calendar = createCalendar(year, month, day)

                //设置初始值（防止用户未重新触发日期点击事件就更新了日期）
                var selectedMonth: String = selectCalendar.month.toString()
                if (selectCalendar.month < 10) {
                    selectedMonth = "0" + selectCalendar.month
                }
                var selectedDay: String = selectCalendar.day.toString()
                if (selectCalendar.day < 10) {
                    selectedDay = "0" + selectCalendar.day
                }
                // Filled here so that confirming without tapping a day returns the preset date,
                // padded the same way as in onCalendarSelect.
                selectedDate = "" + selectCalendar.year + "-" + selectedMonth + "-" + selectedDay

                //更新ui
                mTextYearMonth.text = "${selectCalendar.year}年${selectCalendar.month}月"
                mTextMonthDay.text = "${selectCalendar.month}月${selectCalendar.day}日"
                mTextYear.text = "" + selectCalendar.year
                mTextLunar.text = LunarCalendar.getLunarText(year, month, day)

                //更新日历
                val map: MutableMap<String, Calendar> =
                    HashMap()
                // The date is shown as a scheme mark rather than a selection, keyed by the
                // calendar's string form; the map replaces any earlier marks.
                map[selectCalendar.toString()] = selectCalendar
                mCalendarView.setSchemeDate(map)
                mCalendarView.scrollToCalendar(year, month, day, true)
            }
        }
        //弹出窗口
        super.showPopupWindow()
    }

}
