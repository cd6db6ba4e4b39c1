/*
 * Lets the user pick a third-level industry category in three steps: a grid of top-level
 * industries loaded through TaskRepository, then a two-pane view with the chosen industry's
 * second-level entries on the left and the selected entry's third-level items on the right.
 * Tapping a grid cell hides the grid, shows the container layout and refills levelTwoList and
 * levelThreeList, while tapping a second-level row swaps only the third-level list. Tapping a
 * third-level item sends it out through EventBus and EventBusUtils, then closes the activity.
 * Pressing back in the two-pane view returns to the grid instead of leaving.
 */
package com.milanix.app.union

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.milanix.app.union.adapter.IndusAdapter
import com.milanix.app.union.repository.TaskRepository
import com.milanix.app.union.service.SingleLoginHelper
import com.milanix.app.union.widget.GridSpacingItemDecoration
import com.milanix.epwk_lib.BaseAsyncActivity
import com.milanix.epwk_lib.model.IndusData
import com.milanix.epwk_lib.net.HttpResult
import com.milanix.epwk_lib.util.DensityUtil
import com.milanix.epwk_lib.util.eventbus.EventBusEvent
import com.milanix.epwk_lib.util.eventbus.EventBusUtils
import com.milanix.epwk_lib.widget.WKToast
import com.milanix.networklib.bean.BaseBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.EventBus

class TaskKindActivity : BaseAsyncActivity() {
    private lateinit var gridView: GridView
    private val requestCode = 1
    /**
     * Rebuilt on each successful load with one map per industry, keyed "image" to indus_pic and
     * "text" to g_name.
     */
    private val mapList by lazy { ArrayList<MutableMap<String, Any>>() }
    private lateinit var simAdapter: IndusAdapter
    /**
     * Shared by the grid adapter and the grid click handler, so a grid position is used directly
     * as an index into this list.
     */
    private val indusDataList = ArrayList<IndusData>()
    private lateinit var containerLayout: LinearLayout
    /**
     * This list and levelThreeList are handed to their adapters by reference, so they are cleared
     * and refilled in place and then followed by notifyDataSetChanged, never reassigned.
     */
    private val levelTwoList = ArrayList<IndusData.Two>()
    private val levelThreeList by lazy { ArrayList<IndusData.Two.Three>() }
    private val repository = TaskRepository()
    private val levelTwoAdapter: CommonAdapter<IndusData.Two> by lazy {
        object : CommonAdapter<IndusData.Two>(this, R.layout.item_kind_one, levelTwoList) {
            override fun convert(holder: ViewHolder, t: IndusData.Two?, position: Int) {
                // A checked row gets red text, a visible selection marker and a white background.
                // An unchecked row gets dark text and bg_color, so the checked entry stands out
                // against the pane.
                holder.setText(R.id.item_txt, t?.indus_name)
                        .setTextColor(R.id.item_txt, Color.parseColor(if (t?.check == true) "#F84E4E" else "#343436"))
                        .setVisible(R.id.item_sel, t?.check ?: false)
                        .setBackgroundRes(R.id.item_lay, if (t?.check == true) R.color.white else R.color.bg_color)
            }
        }.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Clears every flag before marking the tapped row, so at most one second-level
                    // row is checked at a time.
                    for (two in levelTwoList) {
                        two.check = false
                    }
                    // If position is out of range, every row ends up unchecked and the third-level
                    // list keeps its old contents.
                    if (levelTwoList.size > position) {
                        levelTwoList[position].check = true
                        levelThreeList.clear()
                        levelThreeList.addAll(levelTwoList[position].threeList)
                        levelThreeAdapter.notifyDataSetChanged()
                    }
                    levelTwoAdapter.notifyDataSetChanged()
                }

                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

            })
        }
    }
    private val levelThreeAdapter: CommonAdapter<IndusData.Two.Three> by lazy {
        object : CommonAdapter<IndusData.Two.Three>(this, R.layout.item_kind_two, levelThreeList) {
            override fun convert(holder: ViewHolder, item: IndusData.Two.Three, position: Int) {
                holder.setText(R.id.item_text, item.indus_name)
            }
        }.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // The same item goes out twice: once as a plain object on the default EventBus
                    // and once wrapped with code 1001106. Listeners on either route receive it
                    // before the activity finishes.
                    EventBus.getDefault().post(levelThreeList[position])
                    EventBusUtils.sendEvent(EventBusEvent(1001106, levelThreeList[position]))
                    finish()
                }

                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

            })
        }
    }

    companion object {
        fun start(context: Context) {
            // Builds an explicit intent with no extras, because the activity loads all its data
            // itself.
            val intent = Intent().apply {
                setClass(context, TaskKindActivity::class.java)
            }
            context.startActivity(intent)
        }

    }

    override fun setContentView(): Int {
        return R.layout.activity_task_kind
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The repository observes this lifecycle from here until onDestroy removes it.
        lifecycle.addObserver(repository)
        // initGridView reads this lateinit adapter, so this method has to run before initView.
        simAdapter = IndusAdapter(this, indusDataList)
        loadIndusData()
    }

    private fun loadIndusData() {
        // The dialog is dismissed in both the success and the error callback.
        showLoadingProgressDialog()
        repository.searchIndustries({ bean: BaseBean<ArrayList<IndusData>>? ->
            val response = bean!!
            dissprogressDialog()
            val status = response.status
            // When status is false, the dialog closes but nothing is shown and the lists stay
            // unchanged.
            if (status) {
                // Appends rather than replaces; loadIndusData is only called from initData here.
                indusDataList.addAll(response.data)
                mapList.clear()
                for (data in response.data) {
                    val map = HashMap<String, Any>()
                    map["image"] = data.indus_pic
                    map["text"] = data.g_name
                    mapList.add(map)
                }

                simAdapter.replaceData(indusDataList)
                simAdapter.notifyDataSetChanged()
            }

        }, {
            dissprogressDialog()
            ToastUtils.showLong(it?.errorMessage)
        })
    }

    override fun initView() {
        setTitleText(getString(R.string.task_random_kind))
        initGridView()
        initRecyclerViews()

    }

    private fun initRecyclerViews() {
        containerLayout = findViewById(R.id.llContainer)
        findViewById<RecyclerView>(R.id.containerRecycler).run {
            // The left pane is a vertical list with white dividers 0.5dp thick.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val listDividerDecoration = ListDividerDecoration()
            listDividerDecoration.setColor(Color.WHITE)
            listDividerDecoration.setDividerSize(DensityUtil.dp2px(this@TaskKindActivity, 0.5f))
            addItemDecoration(listDividerDecoration)
            adapter = levelTwoAdapter
        }

        findViewById<RecyclerView>(R.id.rightRecycler).run {
            // The right pane shows third-level items in two columns with 12dp spacing.
            layoutManager = GridLayoutManager(context, 2)
            adapter = levelThreeAdapter
            addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dp2px(context, 12.0f), true))
        }
    }

    private fun initGridView() {
        gridView = findViewById(R.id.grid)
        gridView.adapter = simAdapter
        gridView.setHorizontalSpacing(DensityUtil.dp2px(this, 15.0f))
        gridView.setVerticalSpacing(DensityUtil.dp2px(this, 15.0f))
        gridView.setOnItemClickListener { _, _, position, _ ->
            for (indusData in indusDataList) {
                // isSelect is an Int flag: every industry is reset to 0, then only the tapped one
                // is set to 1.
                indusData.isSelect = 0
            }
            indusDataList[position].isSelect = 1
            // Switching from the grid to the two-pane view is what onBackPressed later reverses.
            gridView.visibility = View.GONE
            containerLayout.visibility = View.VISIBLE
            levelTwoList.clear()
            val twoList = indusDataList[position].twoList
            // Preselects the first second-level entry and shows its third-level items, so a
            // category opens with a selection already made when twoList has at least
            // one entry; an empty list opens with both panes empty.
            if (twoList.isNotEmpty()) {
                twoList[0].check = true
            }
            levelTwoList.addAll(twoList)
            levelTwoAdapter.notifyDataSetChanged()
            // Filled from the first second-level entry, which matches the entry preselected above.
            // For example, if twoList holds three entries, the first is checked and its threeList
            // fills the right pane.
            levelThreeList.clear()
            if (levelTwoList.isNotEmpty()) {
                levelThreeList.addAll(levelTwoList[0].threeList)
            }
            levelThreeAdapter.notifyDataSetChanged()

        }
    }

    override fun onRequestFail(requestCode: Int, loadStatus: HttpResult.HttpResultStatus?, errStatus: HttpResult.HttpResultLoadState?, errDesc: String?) {
        // On a failed request, the dialog closes, errDesc is shown and the activity finishes.
        dissprogressDialog()
        WKToast.show(this, errDesc)
        finish()
    }

    override fun onBackPressed() {
        // The container's visibility tells which step is on screen. Back from the two-pane view
        // restores the grid but keeps the loaded data and the last selections.
        if (containerLayout.visibility == View.VISIBLE) {
            gridView.visibility = View.VISIBLE
            containerLayout.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestSuccess(actionCode: Int, result: String?, rawResult: String?, loadStatus: HttpResult.HttpResultLoadState?, errDesc: String?) {
        // Only results whose actionCode equals requestCode, which is 1, are forwarded to
        // handleResponse.
        if (actionCode == this.requestCode) {
            handleResponse(result!!)
        }
    }

    private fun handleResponse(result: String) {

    }

    override fun singleLogin() {
        // Hands single-login handling to SingleLoginHelper with this activity.
        SingleLoginHelper.handleSingleLogin(this, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and undoes the addObserver call made in initData.
        lifecycle.removeObserver(repository)
    }
}
