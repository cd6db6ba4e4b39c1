/*
 * Shows a bottom dialog with wheel pickers for province, city and district, driven by
 * WheelOptions. Data and display settings are stored in fields and read only when onCreateView
 * builds the wheels, so setData and setVisibleItems must be called before that. The cancel and
 * confirm setters touch views created there, so they must be called after it. Confirm reports the
 * three current wheel indices.
 */
package com.milanix.app.union.widget.popupwindow

import android.content.Context
import android.view.View
import android.widget.TextView
import com.milanix.epwk_lib.R
import com.milanix.epwk_lib.model.database.City
import com.milanix.epwk_lib.widget.pickerview.lib.WheelOptions
import com.flyco.dialog.widget.base.BottomBaseDialog

/**
 * 省市区选择框
 */
class ProvinceCityDistrictPopupWindow(context: Context) : BottomBaseDialog<ProvinceCityDistrictPopupWindow>(context) {

    private lateinit var tvCancel: TextView
    private lateinit var tvComfirm: TextView
    private lateinit var optionspicker: View
    private var cities: ArrayList<City>? = null
    private var districtsByCity: ArrayList<ArrayList<City>>? = null
    //二级联动, 第三级为空
    private var areaGroups: ArrayList<ArrayList<ArrayList<City>>>? = null
    private var linked: Boolean = false
    /**
     * Initial wheel positions; nothing in this class changes them, so the wheels open at the first
     * entry.
     */
    private var provinceIndex: Int = 0
    private var cityIndex: Int = 0
    private var districtIndex: Int = 0
    private var cyclic: Boolean = true
    private var visibleItemCount = 9
    private lateinit var wheelOptions: WheelOptions

    fun setOnCancelListener(onClickListener: () -> Unit) {
        tvCancel.setOnClickListener { onClickListener() }
    }

    fun setOnConfirmListener(onClickListener: (Int, Int, Int) -> Unit) {
        tvComfirm.setOnClickListener {
            // The wheel positions are read at the moment of the tap, not taken from values saved
            // earlier.
            onClickListener(wheelOptions.currentItems[0], wheelOptions.currentItems[1], wheelOptions.currentItems[2])
        }
    }

    /**
     * Replaces both lists and clears the third level, so the picker gets only two levels of data.
     */
    fun setData(datas: ArrayList<City>?, districts: ArrayList<ArrayList<City>>?, linked: Boolean) {
        this.cities = datas
        this.districtsByCity = districts
        this.areaGroups = null
        this.linked = linked
    }

    fun setVisibleItems(num: Int) {
        this.visibleItemCount = num
    }

    override fun onCreateView(): View {
        val view = View.inflate(context, R.layout.pw_bottom_province_city_district, null)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvComfirm = view.findViewById(R.id.tvComfirm)
        optionspicker = view.findViewById(R.id.optionspicker)
        wheelOptions = WheelOptions(optionspicker).apply {
            setTextSize(20)
            setPicker(cities, districtsByCity, areaGroups, linked)
            setCurrentItems(provinceIndex, cityIndex, districtIndex)
            setCyclic(cyclic)
            setVisibleItems(visibleItemCount)
            setItemHeight(180)
        }
        return view
    }

    override fun setUiBeforShow() {

    }
}
