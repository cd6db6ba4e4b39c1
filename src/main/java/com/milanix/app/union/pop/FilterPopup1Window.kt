/*
 * Presents a right-anchored filter panel where the user picks guarantee flags, a shop type, a shop
 * version and a province/city pair, then hands all seven values to a FilterListener on confirm.
 * Each picker keeps its choice twice: as an isSelect flag on the list items, which the adapters
 * read to colour rows, and as a string field that confirm reports. Every handler therefore updates
 * both and calls notifyDataSetChanged. The province and city rows share the
 * selectedProvince/selectedCity state with the header texts, and applyLocation, resetLocation and
 * the row handlers all rewrite that state together. A GPS fix arriving through onPositionChanged
 * fills the address row, which applies the located province and city when tapped, and
 * restoreSelections lets a caller push earlier values back in.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.milanix.app.union.R
import com.milanix.app.union.model.CommonTypeEntity
import com.milanix.app.union.myapplication.WkApplication
import com.milanix.app.union.widget.GridSpacingItemDecoration
import com.milanix.epwk_lib.location.GpsInfoListener
import com.milanix.epwk_lib.location.GpsManager
import com.milanix.epwk_lib.model.database.City
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.widget.WKToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import razerdp.basepopup.BasePopupWindow

/**
 * Implements GpsInfoListener so GpsManager can deliver fixes to onPositionChanged; the constructor
 * data feeds the province and city pickers.
 */
class FilterPopup1Window(
    context: Context,
    province_db: ArrayList<City>,
    city_db: ArrayList<ArrayList<City>>,
) : BasePopupWindow(context),
    GpsInfoListener {
    /**
     * Parallel to cityData: the cities of provinceData[i] are cityData[i], which
     * findCitiesByProvince relies on.
     */
    private var provinceData: ArrayList<City>
    private var cityData: ArrayList<ArrayList<City>>

    private lateinit var allLayout: LinearLayout

    private lateinit var nestedScrollView: NestedScrollView

    private lateinit var guaranteeRecycler: RecyclerView
    /**
     * Each guarantee field holds its entity id when that flag is on and an empty string when off;
     * the three are independent, so any combination can be reported.
     */
    private var guaranteeCarryOut: String = ""
    private var guaranteeAftermarket: String = ""
    private var guaranteeOriginal: String = ""

    private lateinit var shoptypeRecycler: RecyclerView
    /**
     * An empty string is the id of the unrestricted entry, so it means no shop type filter;
     * shopversionId follows the same rule.
     */
    private var shoptypeId: String = ""

    private lateinit var shopversionRecycler: RecyclerView
    private var shopversionId: String = ""

    private lateinit var addressLayout: LinearLayout

    private lateinit var addressText: TextView

    private lateinit var provinceLayout: LinearLayout

    private lateinit var provinceText: TextView

    private lateinit var provinceArrow: ImageView

    private lateinit var cityLayout: LinearLayout

    private lateinit var cityText: TextView

    private lateinit var cityArrow: ImageView

    private lateinit var provinceRecycler: RecyclerView
    /**
     * Province and city from the most recent GPS fix, empty until one arrives or when the fix
     * lacks them.
     */
    private var locationProvince: String = ""
    private var locationCity: String = ""
    /**
     * The current pick reported on confirm; an empty selectedProvince means the nationwide row,
     * and city taps are refused while it stays empty.
     */
    private var selectedProvince: String = ""
    private var selectedCity: String = ""
    /**
     * Index 0 is the nationwide row added in init, so a province's index here is one more than its
     * index in provinceData.
     */
    private val provinceList: MutableList<City> by lazy { mutableListOf<City>() }
    private lateinit var provinceAdapter: CommonAdapter<City>

    private lateinit var cityRecycler: RecyclerView
    /**
     * Holds the cities of the selected province only; it is cleared and refilled on each province
     * change and emptied on reset.
     */
    private val cityList: MutableList<City> by lazy { mutableListOf<City>() }
    private lateinit var cityAdapter: CommonAdapter<City>

    private lateinit var resetText: TextView

    private lateinit var confirmText: TextView
    private lateinit var guaranteeEntities: java.util.ArrayList<CommonTypeEntity>
    private lateinit var guaranteeAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var shoptypeEntities: java.util.ArrayList<CommonTypeEntity>
    private lateinit var shoptypeAdapter: CommonAdapter<CommonTypeEntity>
    private lateinit var shopversionEntities: java.util.ArrayList<CommonTypeEntity>
    private lateinit var shopversionAdapter: CommonAdapter<CommonTypeEntity>
    private var listener: FilterListener? = null

    /**
     * Reads views bound in onCreateContentView, so that method must already have run when this
     * block starts; reading a lateinit view before assignment throws.
     */
    init {
        setPopupGravity(Gravity.RIGHT)
        provinceData = province_db
        cityData = city_db
        provinceList.clear()
        // The nationwide row starts marked, matching the empty default of selectedProvince.
        val allCountry = City(0, "全国", "", 0, "", "", "")
        allCountry.isSelect = 1
        provinceList.add(allCountry)
        province_db.forEach {
            provinceList.add(it)
        }
        guaranteeEntities = ArrayList()
        guaranteeEntities.add(CommonTypeEntity("carry_out", "保证完成"))
        guaranteeEntities.add(CommonTypeEntity("aftermarket", "保证售后"))
        guaranteeEntities.add(CommonTypeEntity("original", "保证原创"))
        shoptypeEntities = ArrayList()
        shoptypeEntities.add(CommonTypeEntity("", "不限"))
        shoptypeEntities.add(CommonTypeEntity("1", "个人"))
        shoptypeEntities.add(CommonTypeEntity("2", "工作室"))
        shoptypeEntities.add(CommonTypeEntity("3", "公司"))

        shopversionEntities = ArrayList()
        shopversionEntities.add(CommonTypeEntity("", "不限"))
        shopversionEntities.add(CommonTypeEntity("1", "基础商铺"))
        shopversionEntities.add(CommonTypeEntity("2", "V客优享商铺"))

        // Any touch reaching the root layout closes the panel and consumes the event.
        allLayout.setOnTouchListener { _, _ ->
            dismiss()
            true
        }
        setupGuaranteeList()
        setupShoptypeList()
        setupShopversionList()
        setupProvinceList()
        setupCityList()
        addressLayout.setOnClickListener {
            // Ignores taps until a fix has filled the text; for example, a fix with a province but
            // an empty city leaves the text empty, so the tap does nothing.
            if (!TextUtils.isEmpty(addressText.text.toString()) && "定位失败" != addressText.text.toString()) {
                applyLocation(locationProvince, locationCity)
            }
        }
        provinceLayout.setOnClickListener {
            // A closed province list may be GONE or INVISIBLE depending on whether the city list
            // is open, so both count as closed here.
            if (provinceRecycler.visibility == View.GONE || provinceRecycler.visibility == View.INVISIBLE) {
                provinceRecycler.visibility = View.VISIBLE
                provinceArrow.setImageResource(R.mipmap.arrow_above)
                // The scroll is posted so it runs after this handler returns, once the list has
                // been made visible.
                Handler().post { nestedScrollView.fullScroll(View.FOCUS_DOWN) }
            } else {
                provinceArrow.setImageResource(R.mipmap.arrow_more)
                // Keeps the rule that the province list is INVISIBLE, never GONE, whenever the
                // city list is visible.
                if (cityRecycler.visibility == View.VISIBLE) {
                    provinceRecycler.visibility = View.INVISIBLE
                } else {
                    provinceRecycler.visibility = View.GONE
                }
            }
        }
        cityLayout.setOnClickListener {
            // The city list only has content after a province fills cityList, so the nationwide
            // state blocks it.
            if (TextUtils.isEmpty(selectedProvince)) {
                WKToast.show(context, "请先选择省份")
            } else {
                // Only GONE counts as closed for the city list, because every path that hides it
                // sets GONE.
                if (cityRecycler.visibility == View.GONE) {
                    // the hidden province list keeps its space while the city list is open
                    if (provinceRecycler.visibility == View.GONE) {
                        provinceRecycler.visibility = View.INVISIBLE
                    }
                    cityRecycler.visibility = View.VISIBLE
                    cityArrow.setImageResource(R.mipmap.arrow_above)
                    Handler().post { nestedScrollView.fullScroll(View.FOCUS_DOWN) }
                } else {
                    cityArrow.setImageResource(R.mipmap.arrow_more)
                    cityRecycler.visibility = View.GONE
                    // Undoes the INVISIBLE placeholder that was set when the city list opened.
                    if (provinceRecycler.visibility == View.INVISIBLE) {
                        provinceRecycler.visibility = View.GONE
                    }
                }
            }
        }
        resetText.setOnClickListener {
            reset()
        }
        confirmText.setOnClickListener {
            // without a city the province is not applied either
            if (TextUtils.isEmpty(selectedCity)) {
                selectedProvince = ""
            }
            // With no listener set, the choices are dropped but the panel still closes.
            if (listener != null) {
                listener!!.onFilterSelected(guaranteeCarryOut, guaranteeAftermarket, guaranteeOriginal, shoptypeId, shopversionId, selectedProvince, selectedCity)
            }
            dismiss()
        }
        // Registers this popup as a GPS observer and starts updates; onPositionChanged stops the
        // manager after the first non-null fix.
        WkApplication.getInstance2().initBaiduMap()
        GpsManager.getInstance(context).addObserver(this)
        GpsManager.getInstance(context).start()
    }

    private fun setupCityList() {
        cityRecycler.layoutManager = (LinearLayoutManager(getContext()))
        // The tap handler captures data and position from this bind; notifyDataSetChanged rebinds
        // every row, so handlers and colours stay in step with isSelect.
        cityAdapter = object : CommonAdapter<City>(getContext(), R.layout.item_filter_popup_text, cityList) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    if (TextUtils.isEmpty(selectedProvince)) {
                        WKToast.show(getContext(), "请先选择省份")
                    } else {
                        // Re-tapping the current city skips the update but still closes both
                        // lists.
                        if (selectedCity != data.name) {
                            // clear isSelect
                            for (item in cityList) {
                                item.isSelect = 0
                            }
                            // reset isSelect
                            data.isSelect = 1
                            notifyDataSetChanged()
                            selectedCity = data.name
                            // selected city address
                            cityText.text = selectedCity
                        }
                        cityArrow.setImageResource(R.mipmap.arrow_more)
                        cityRecycler.visibility = View.GONE
                        // Both lists close as GONE because the city list is no longer open and
                        // needs no placeholder.
                        provinceRecycler.visibility = View.GONE
                    }
                }
                holder.setText(R.id.name_tv, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#F74D4D"))
                } else {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#323232"))
                }
                // The last row drops its divider line; for example, with 5 cities only position 4
                // hides view_line.
                if (position == cityList.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        cityRecycler.adapter = cityAdapter
    }

    /**
     * find city list by province name
     */
    private fun findCitiesByProvince(provinceName: String): ArrayList<City> {
        // Walks provinceData with counter j and returns the list at the same index in cityData;
        // for example, a match on the third province returns cityData[2]. The returned list is the
        // one held in cityData, and cityList.addAll copies its references, so isSelect flags set
        // later stay on those City objects. No match, or empty data, gives a new empty list.
        if (provinceData.size > 0) {
            var j = 0
            for (province in provinceData) {
                if (province.name == provinceName) {
                    return cityData[j]
                }
                j++
            }
        }
        return ArrayList()
    }

    private fun applyLocation(province: String, city: String) {
        // When both values are empty there is no location to apply, so the panel falls back to the
        // nationwide state.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            resetLocation()
        } else {
            provinceText.text = province
            cityText.text = city
            selectedProvince = province
            selectedCity = city
            // provinces
            // reset selection
            var provincePos = 0
            // Marks the row whose name matches and unmarks the rest; if no name matches, every row
            // including nationwide ends unmarked and the list scrolls to 0.
            for ((index, item) in provinceList.withIndex()) {
                if (item.name == selectedProvince) {
                    item.isSelect = 1
                    provincePos = index
                } else {
                    item.isSelect = 0
                }
            }
            provinceAdapter.notifyDataSetChanged()
            // The position counts the nationwide row as 0, so it lines up with the row that was
            // marked.
            provinceRecycler.scrollToPosition(provincePos)
            // city
            cityList.clear()
            // The cities are rebuilt for the applied province before the city is marked, so a city
            // name from another province marks nothing.
            cityList.addAll(findCitiesByProvince(selectedProvince))
            var cityPos = 0
            for ((index, item) in cityList.withIndex()) {
                if (item.name == selectedCity) {
                    item.isSelect = 1
                    cityPos = index
                } else {
                    item.isSelect = 0
                }
            }
            cityAdapter.notifyDataSetChanged()
            cityRecycler.scrollToPosition(cityPos)
        }
    }

    /**
     * Clears only the location part; the guarantee, type and version picks are left to
     * resetFilters.
     */
    private fun resetLocation() {
        selectedProvince = ""
        selectedCity = ""
        // provinces
        for ((index, item) in provinceList.withIndex()) {
            // Index 0 is the nationwide row, so it becomes the marked one.
            if (index == 0) {
                item.isSelect = 1
            } else {
                item.isSelect = 0
            }
        }
        provinceAdapter.notifyDataSetChanged()
        provinceRecycler.scrollToPosition(0)
        // clear
        cityList.clear()
        cityAdapter.notifyDataSetChanged()
        provinceText.text = ""
        cityText.text = ""
        // close both lists
        provinceRecycler.visibility = View.GONE
        cityRecycler.visibility = View.GONE
        provinceArrow.setImageResource(R.mipmap.arrow_more)
        cityArrow.setImageResource(R.mipmap.arrow_more)
    }

    private fun setupGuaranteeList() {
        guaranteeRecycler.layoutManager = GridLayoutManager(getContext(), 3)
        guaranteeRecycler.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 11f), false))
        // Unlike shop type and version, these entries are toggles: each tap flips one entity and
        // leaves the others alone.
        guaranteeAdapter = object : CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup, guaranteeEntities) {
            override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                holder.getView<View>(R.id.name_tv).setOnClickListener {
                    if (data.isSelect == 1) {
                        data.isSelect = 0
                        // The position picks the field: 0 is carry_out, 1 is aftermarket and 2 is
                        // original, matching the order in which init added the entities.
                        when (position) {
                            0 -> guaranteeCarryOut = ""
                            1 -> guaranteeAftermarket = ""
                            2 -> guaranteeOriginal = ""
                        }
                    } else {
                        data.isSelect = 1
                        when (position) {
                            // Stores the entity id rather than a flag, so confirm reports, for
                            // example, "aftermarket" for position 1 when it is on and an empty
                            // string when it is off.
                            0 -> guaranteeCarryOut = data.id
                            1 -> guaranteeAftermarket = data.id
                            2 -> guaranteeOriginal = data.id
                        }
                    }
                    notifyDataSetChanged()
                }
                holder.setText(R.id.name_tv, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#F74D4D"))
                    holder.setBackgroundRes(R.id.name_tv, R.mipmap.text_item4_bg)
                } else {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#323232"))
                    holder.setBackgroundRes(R.id.name_tv, R.drawable.text_item_bg)
                }
            }
        }
        guaranteeRecycler.adapter = guaranteeAdapter
    }

    private fun setupProvinceList() {
        provinceRecycler.layoutManager = LinearLayoutManager(getContext())
        provinceAdapter = object : CommonAdapter<City>(getContext(), R.layout.item_filter_popup_text, provinceList) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener {
                    // default 全国
                    if (position == 0) {
                        for (item in provinceList) {
                            item.isSelect = 0
                        }
                        // reset isSelect
                        data.isSelect = 1
                        notifyDataSetChanged()
                        cityList.clear()
                        cityAdapter.notifyDataSetChanged()
                        selectedProvince = ""
                        selectedCity = ""
                        provinceText.text = ""
                        cityText.text = ""
                        // close both lists
                        provinceRecycler.visibility = View.GONE
                        cityRecycler.visibility = View.GONE
                        provinceArrow.setImageResource(R.mipmap.arrow_more)
                        cityArrow.setImageResource(R.mipmap.arrow_more)
                    } else {
                        // Tapping the province that is already selected does nothing and leaves
                        // the list open.
                        if (selectedProvince != data.name) {
                            // clear isSelect
                            for (item in provinceList) {
                                item.isSelect = 0
                            }
                            // reset isSelect
                            data.isSelect = 1
                            notifyDataSetChanged()
                            selectedProvince = data.name
                            // A new province always clears the old city, so the loop below finds
                            // no match, every city is unmarked and the list scrolls to 0.
                            selectedCity = ""
                            // selected province address
                            provinceText.text = selectedProvince
                            cityText.text = ""
                            // reset cities data by selected province
                            cityList.clear()
                            cityList.addAll(findCitiesByProvince(selectedProvince))
                            // reset selection
                            var citySelectPos = 0
                            for ((index, item) in cityList.withIndex()) {
                                if (item.name == selectedCity) {
                                    item.isSelect = 1
                                    citySelectPos = index
                                } else {
                                    item.isSelect = 0
                                }
                            }
                            cityAdapter.notifyDataSetChanged()
                            cityRecycler.scrollToPosition(citySelectPos)
                            // close province list
                            provinceArrow.setImageResource(R.mipmap.arrow_more)
                            // Keeps the city list's layout when it is open by hiding the province
                            // list as INVISIBLE instead of GONE.
                            if (cityRecycler.visibility == View.VISIBLE) {
                                provinceRecycler.visibility = View.INVISIBLE
                            } else {
                                provinceRecycler.visibility = View.GONE
                            }
                        }
                    }
                }
                holder.setText(R.id.name_tv, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#F74D4D"))
                } else {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#323232"))
                }
                if (position == provinceList.size - 1) {
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }
            }
        }
        provinceRecycler.adapter = provinceAdapter
    }

    private fun setupShoptypeList() {
        // A single-choice grid of three columns, with 11dp spacing converted to pixels for the
        // device.
        shoptypeRecycler.layoutManager = GridLayoutManager(getContext(), 3)
        shoptypeRecycler.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 11f), false))
        shoptypeAdapter = object : CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup, shoptypeEntities) {
            override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                holder.getView<View>(R.id.name_tv).setOnClickListener {
                    // Clears all flags before marking the tapped entry, so exactly one entry is
                    // marked after any tap; tapping the marked one keeps it marked.
                    for (item in shoptypeEntities) {
                        item.isSelect = 0
                    }
                    data.isSelect = 1
                    notifyDataSetChanged()
                    shoptypeId = data.id
                }
                holder.setText(R.id.name_tv, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#F74D4D"))
                    holder.setBackgroundRes(R.id.name_tv, R.mipmap.text_item4_bg)
                } else {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#323232"))
                    holder.setBackgroundRes(R.id.name_tv, R.drawable.text_item_bg)
                }
            }
        }
        shoptypeRecycler.adapter = shoptypeAdapter
    }

    private fun setupShopversionList() {
        shopversionRecycler.layoutManager = GridLayoutManager(getContext(), 3)
        shopversionRecycler.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 11f), false))
        shopversionAdapter = object : CommonAdapter<CommonTypeEntity>(getContext(), R.layout.item_filter_popup, shopversionEntities) {
            override fun convert(holder: ViewHolder, data: CommonTypeEntity, position: Int) {
                holder.getView<View>(R.id.name_tv).setOnClickListener {
                    // Same single-choice rule as shop type; the unrestricted entry carries the
                    // empty id, so picking it clears the version filter.
                    for (item in shopversionEntities) {
                        item.isSelect = 0
                    }
                    data.isSelect = 1
                    notifyDataSetChanged()
                    shopversionId = data.id
                }
                holder.setText(R.id.name_tv, data.name)
                if (data.isSelect == 1) {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#F74D4D"))
                    holder.setBackgroundRes(R.id.name_tv, R.mipmap.text_item4_bg)
                } else {
                    holder.setTextColor(R.id.name_tv, Color.parseColor("#323232"))
                    holder.setBackgroundRes(R.id.name_tv, R.drawable.text_item_bg)
                }
            }
        }
        shopversionRecycler.adapter = shopversionAdapter
    }

    override fun onCreateContentView(): View {
        // Binds every lateinit view read by init and the setup methods, which depend on this
        // running first.
        val view = createPopupById(R.layout.popup_filter_sub)
        allLayout = view.findViewById(R.id.ll_allview)
        nestedScrollView = view.findViewById(R.id.nestedScrollView)
        guaranteeRecycler = view.findViewById(R.id.recyclerview_guarantee)
        shoptypeRecycler = view.findViewById(R.id.recyclerview_shoptype)
        shopversionRecycler = view.findViewById(R.id.recyclerview_shopversion)
        addressLayout = view.findViewById(R.id.ll_address)
        addressText = view.findViewById(R.id.tv_address)
        provinceLayout = view.findViewById(R.id.ll_province)
        provinceText = view.findViewById(R.id.tv_province)
        provinceArrow = view.findViewById(R.id.iv_province)
        cityLayout = view.findViewById(R.id.ll_city)
        cityText = view.findViewById(R.id.tv_city)
        cityArrow = view.findViewById(R.id.iv_city)
        provinceRecycler = view.findViewById(R.id.recyclerview_province)
        cityRecycler = view.findViewById(R.id.recyclerview_city)
        resetText = view.findViewById(R.id.tv_reset)
        confirmText = view.findViewById(R.id.tv_comfirm)
        return view
    }

    override fun showPopupWindow() {
        super.showPopupWindow()
    }

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    /**
     * 重置
     */
    fun reset() {
        // Clears the filter fields and flags, then the location state; the two halves touch
        // separate fields, so their order does not change the result.
        resetFilters()
        resetLocation()
    }

    private fun resetFilters() {
        // Each string goes back to empty, matching the unrestricted entries marked below.
        guaranteeCarryOut = ""
        guaranteeAftermarket = ""
        guaranteeOriginal = ""
        shoptypeId = ""
        shopversionId = ""
        guaranteeEntities.forEach { it.isSelect = 0 }
        guaranteeAdapter.notifyDataSetChanged()
        // Index 0 is the unrestricted entry with the empty id, so marking it agrees with an empty
        // shoptypeId; the version list gets the same treatment.
        shoptypeEntities.forEachIndexed { index, item ->
            if (index == 0) {
                item.isSelect = 1
            } else {
                item.isSelect = 0
            }
        }
        shoptypeAdapter.notifyDataSetChanged()
        shopversionEntities.forEachIndexed { index, item ->
            if (index == 0) {
                item.isSelect = 1
            } else {
                item.isSelect = 0
            }
        }
        shopversionAdapter.notifyDataSetChanged()
    }

    fun restoreSelections(
        guaranteed_carry_out: String,
        guaranteed_aftermarket: String,
        guaranteed_original: String,
        shoptype_id: String,
        shopversion_id: String,
        select_province: String,
        select_city: String,
    ) {
        // The values are stored as given before matching entities are marked, so a value that
        // matches no id is still reported on confirm, with no entry highlighted.
        guaranteeCarryOut = guaranteed_carry_out
        guaranteeAftermarket = guaranteed_aftermarket
        guaranteeOriginal = guaranteed_original
        guaranteeEntities.forEach {
            // An entity is marked when its id equals any of the three passed values; for example,
            // passing "carry_out", "", "original" marks the first and third entries.
            when (it.id) {
                guaranteed_carry_out -> it.isSelect = 1
                guaranteed_aftermarket -> it.isSelect = 1
                guaranteed_original -> it.isSelect = 1
                else -> it.isSelect = 0
            }
        }
        guaranteeAdapter.notifyDataSetChanged()
        shoptypeId = shoptype_id
        shoptypeEntities.forEach {
            when (it.id) {
                // Passing an empty id marks the unrestricted entry, since its id is empty too.
                shoptype_id -> it.isSelect = 1
                else -> it.isSelect = 0
            }
        }
        shoptypeAdapter.notifyDataSetChanged()
        shopversionId = shopversion_id
        shopversionEntities.forEach {
            when (it.id) {
                shopversion_id -> it.isSelect = 1
                else -> it.isSelect = 0
            }
        }
        shopversionAdapter.notifyDataSetChanged()
        // Location goes through applyLocation, so two empty strings reset to nationwide and any
        // other pair rebuilds the city list.
        applyLocation(select_province, select_city)
    }

    /**
     * 定位
     */
    override fun onPositionChanged(location: BDLocation?) {
        // A null location shows the failure text and leaves GPS running; a non-null one stops it,
        // so only the first fix fills the address row.
        if (location != null) {
            GpsManager.getInstance(getContext()).stop()
            // A missing province or city becomes an empty string, which the address tap and
            // applyLocation treat as unset.
            locationProvince = location.province ?: ""
            locationCity = location.city ?: ""
            // 纬度、经度
            val longitude = location.longitude.toString()
            val latitude = location.latitude.toString()
            addressText.text = locationCity
        } else {
            addressText.text = "定位失败"
        }
    }

    /**
     * Receives the seven filter values in this order: guarantee carry_out, aftermarket, original,
     * shop type, shop version, province, city. Unset values arrive as empty strings.
     */
    interface FilterListener {
        fun onFilterSelected(
            guaranteeCarryOut: String,
            guaranteeAftermarket: String,
            guaranteeOriginal: String,
            shoptypeId: String,
            shopversionId: String,
            selectedProvince: String,
            selectedCity: String,
        )
    }
}
