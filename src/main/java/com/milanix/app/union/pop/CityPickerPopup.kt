/*
 * Shows a two-column province and city picker in a PopupWindow dropped below an anchor view, and
 * reports the chosen pair through OnCitySelectListener. The province column is a synthetic first
 * entry followed by province_db. city_db is read as parallel to province_db, so the cities of
 * province_db[i] are city_db[i]. Selection is kept in two places that must stay in step: the
 * selectedProvince and selectedCity strings, and the isSelect flag on each City, which the
 * adapters read to style rows. A province tap only refills the city column, a city tap or the
 * first entry reports and dismisses, and select() and reset() set state from outside without
 * calling the listener.
 */
package com.milanix.app.union.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.epwk_lib.model.database.City
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.PopupWindowUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import io.rong.imkit.R

class CityPickerPopup(
    private val context: Context,
    private val province_db: ArrayList<City>,
    private val city_db: ArrayList<ArrayList<City>>
) {
    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * Backing lists handed to the adapters; both are mutated in place and followed by
     * notifyDataSetChanged, because the adapters keep these same list objects.
     */
    private val provinceItems by lazy { ArrayList<City>() }
    private val cityItems by lazy { ArrayList<City>() }

    private val popupView: View
    private val popupWindow: PopupWindow

    private lateinit var bgView: View
    private lateinit var provinceRecyclerView: RecyclerView
    private lateinit var cityRecyclerView: RecyclerView

    private lateinit var provinceAdapter: CommonAdapter<City>
    private lateinit var cityAdapter: CommonAdapter<City>

    private var listener: OnCitySelectListener? = null

    /**
     * The empty string means no province is chosen; it is what the first entry reports and what
     * reset() restores.
     */
    private var selectedProvince = ""
    private var selectedCity = ""

    init {
        // provinceItems is filled before initViews binds the adapter to it, and the first entry
        // starts flagged so an untouched picker highlights that row.
        provinceItems.clear()
        val quanGuo = City(0,"全国","",0,"","","")
        quanGuo.setIsSelect(1)
        provinceItems.add(quanGuo)
        provinceItems.addAll(province_db)
        popupView = inflater.inflate(2131493530, null)
        popupWindow = PopupWindowUtil.getPopupWindow(context, popupView)
        // Outside touches do not close the window; the background view set up in initViews calls
        // dismiss() instead.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        // Runs on every dismissal, including the one made after a row click, so onDismiss arrives
        // after onCitySelected.
        popupWindow.setOnDismissListener {
            listener?.onDismiss()
        }
        initViews()
    }

    /**
     * Finds the province by exact name in province_db and returns the list at the same index in
     * city_db; for example, a match at province_db[2] returns city_db[2]. An unknown or empty
     * name, or an empty province_db, yields a new empty list. Callers copy the result into
     * cityItems.
     */
    private fun findCities(province: String) : ArrayList<City> {
        if (province_db.size > 0) {
            var i = 0
            for (p in province_db) {
                if (p.getName() == province) {
                    return city_db[i]
                }
                i++
            }
        }
        return arrayListOf()
    }

    private fun setupCityList() {
        cityRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built over cityItems, so that list is cleared and refilled in place
        // rather than replaced.
        cityAdapter = object : CommonAdapter<City>(context, R.layout.item_city, cityItems) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping the city that is already selected skips the reflagging but still
                        // reports the pair and closes.
                        if (selectedCity != data.getName()) {
                            for (item in cityItems) {
                                item.setIsSelect(0)
                            }
                            data.setIsSelect(1)
                            cityAdapter.notifyDataSetChanged()
                            selectedCity = data.getName()
                        }
                        listener?.onCitySelected(selectedProvince, selectedCity)
                        dismiss()
                    }
                })
                holder.setText(R.id.tv_city_name, data.getName())
                if (data.getIsSelect() == 1) {
                    holder.setTextColor( R.id.tv_city_name, Color.parseColor("#F74D4D"))
                } else {
                    holder.setTextColor( R.id.tv_city_name, Color.parseColor("#323232"))
                }

                // Both branches are set because ViewHolders are recycled and would otherwise keep
                // the last row's hidden line.
                if (position == cityItems.size-1){
                    holder.getView<View>(R.id.view_line).visibility = View.GONE
                }else{
                    holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                }

            }
        }
        cityRecyclerView.adapter = cityAdapter
    }

    private fun setupProvinceList() {
        provinceRecyclerView.layoutManager = LinearLayoutManager(context)
        provinceAdapter = object : CommonAdapter<City>(context, R.layout.item_province, provinceItems) {
            override fun convert(holder: ViewHolder, data: City, position: Int) {
                holder.getView<View>(R.id.ll_content).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        // 第一项为“全国”：清空省市选择并直接回调
                        if (position == 0) {
                            for (item in provinceItems) {
                                item.setIsSelect(0)
                            }
                            data.setIsSelect(1)

                            provinceAdapter.notifyDataSetChanged()

                            // The first entry has no cities, so the right column is emptied.
                            cityItems.clear()
                            cityAdapter.notifyDataSetChanged()

                            selectedProvince = ""
                            selectedCity = ""
                            listener?.onCitySelected(selectedProvince, selectedCity)
                            dismiss()
                            return
                        }

                        // Tapping the province that is already selected does nothing, so the city
                        // column and its scroll position stay as they are.
                        if (selectedProvince != data.getName()) {
                            for (item in provinceItems) {
                                item.setIsSelect(0)
                            }
                            data.setIsSelect(1)
                            provinceAdapter.notifyDataSetChanged()
                            selectedProvince = data.getName()

                            cityItems.clear()
                            cityItems.addAll(findCities(selectedProvince))

                            // selectedCity is not cleared when the province changes, so a
                            // same-named city in the new list stays highlighted. For example, with
                            // selectedCity B and new cities [A, B, C], B is flagged and offset
                            // becomes 1. With no match, nothing is flagged and the list scrolls to
                            // 0.
                            var offset = 0 ;
                            var index = 0 ;
                            for(item in cityItems){
                                if (item.getName() == selectedCity) {
                                    item.setIsSelect(1)
                                    offset = index
                                }else{
                                    item.setIsSelect(0)
                                }
                                index++;
                            }
                            cityAdapter.notifyDataSetChanged()
                            cityRecyclerView.scrollToPosition(offset)
                        }
                    }
                })
                holder.setText(R.id.tv_city_name, data.getName())
                // The selected row gets a different background, text colour and a visible marker;
                // the else branch restores all three for recycled holders.
                if (data.getIsSelect() == 1) {
                    holder.setBackgroundColor( R.id.ll_content, Color.parseColor("#ffffff"))
                    holder.setTextColor( R.id.tv_city_name, Color.parseColor("#F74D4D"))
                    holder.getView<View>(R.id.view_select).visibility = View.VISIBLE
                } else {
                    holder.setBackgroundColor( R.id.ll_content, Color.parseColor("#F7F7F7"))
                    holder.setTextColor( R.id.tv_city_name, Color.parseColor("#323232"))
                    holder.getView<View>(R.id.view_select).visibility = View.INVISIBLE
                }
            }
        }
        provinceRecyclerView.adapter = provinceAdapter
    }

    /**
     * Province clicks use cityAdapter, which setupCityList creates here during init, before any
     * click can arrive.
     */
    private fun initViews() {
        bgView = popupView.findViewById(R.id.view_bg)
        bgView.setOnClickListener (object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        provinceRecyclerView = popupView.findViewById(R.id.recyclerview_province)
        cityRecyclerView = popupView.findViewById(R.id.recyclerview_city)

        setupProvinceList()
        setupCityList()
    }

    /**
     * Only acts while the window is showing; the row clicks call it right after the listener.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
    fun isShowing() = popupWindow.isShowing
    /**
     * Returns to the first-entry state without calling the listener: only index 0 is flagged, the
     * province list scrolls to the top and the city column is emptied.
     */
    fun reset() {
        selectedProvince = ""
        selectedCity = ""
        var i = 0
        for (item in provinceItems) {
            if (i == 0) {
                item.setIsSelect(1)
            } else {
                item.setIsSelect(0)
            }
            i++
        }
        provinceAdapter.notifyDataSetChanged()
        provinceRecyclerView.scrollToPosition(0)

        cityItems.clear()
        cityAdapter.notifyDataSetChanged()
    }
    fun setListener(listener: OnCitySelectListener) {
        this.listener = listener
    }
    fun select(provinceName: String, cityName: String) {
        // Both names empty is treated as the first entry and falls back to reset().
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
            reset()
            return
        }

        selectedProvince = provinceName
        selectedCity = cityName

        var i = 0
        var offset = 0
        // Names are matched exactly. An unmatched province leaves no row flagged, scrolls to 0 and
        // gives an empty city column through findCities.
        for (item in provinceItems) {
            if (item.getName() == selectedProvince) {
                item.setIsSelect(1)
                offset = i
            } else {
                item.setIsSelect(0)
            }
            i++
        }
        provinceAdapter.notifyDataSetChanged()
        provinceRecyclerView.scrollToPosition(offset)

        cityItems.clear()
        cityItems.addAll(findCities(selectedProvince))

        i = 0
        offset = 0
        for (item in cityItems) {
            if (item.getName() == selectedCity) {
                item.setIsSelect(1)
                offset = i
            } else {
                item.setIsSelect(0)
            }
            i++
        }
        cityAdapter.notifyDataSetChanged()
        cityRecyclerView.scrollToPosition(offset)
    }

    /**
     * Does nothing if the window is already showing. On API 24 and above, the height is set to the
     * distance from the anchor's bottom to the screen bottom; for example, screen height 1920 and
     * anchor bottom 400 give 1520. On earlier versions, the height set by PopupWindowUtil is kept.
     */
    fun show(view: View) {
        if (!popupWindow.isShowing) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(view)
            } else {
                // 解决安卓7.0显示PopupWindow问题
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                val h = DeviceUtil.getScreenHeight(view.context) - rect.bottom // 获得PopupWindow需要显示的高度
                popupWindow.height = h

                popupWindow.showAsDropDown(view)
            }
        }
    }

    /**
     * onCitySelected receives two empty strings when the first entry is tapped.
     */
    interface OnCitySelectListener {
        fun onCitySelected (province: String, city: String)
        fun onDismiss()
    }
}
