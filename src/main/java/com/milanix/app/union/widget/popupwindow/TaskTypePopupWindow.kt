/*
 * Popup with three rows, bid, reward and piece, that act as a radio group indexed 0, 1 and 2.
 * onCreateContentView binds the lateinit views, and it must run before the init block, which
 * attaches row listeners to them. A tap calls selectType, which first notifies the listener and
 * then checks exactly one icon. The popup is not dismissed here. setTypeVisibility lets callers
 * hide rows from an array of flags.
 */
package com.milanix.app.union.widget.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.milanix.epwk_lib.R
import razerdp.basepopup.BasePopupWindow

class TaskTypePopupWindow(context: Context) : BasePopupWindow(context){

    private lateinit var llBid:LinearLayout
    private lateinit var llReward:LinearLayout
    private lateinit var llPiece:LinearLayout

    private lateinit var ivBid:ImageView
    private lateinit var ivReward:ImageView
    private lateinit var ivPiecework:ImageView

    /**
     * Null until setListener is called. Until then a selection only updates the icons.
     */
    private var listener:TaskTypeListener?=null

    init {
        llBid.setOnClickListener(View.OnClickListener { selectType(0) })
        llReward.setOnClickListener(View.OnClickListener { selectType(1) })
        llPiece.setOnClickListener(View.OnClickListener { selectType(2) })
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(): View {

        val root = LayoutInflater.from(context).inflate(R.layout.pop_task_type_layout, null)
        llBid = root.findViewById(R.id.llTaskTypeBid)
        llReward = root.findViewById(R.id.llTaskTypeReward)
        llPiece = root.findViewById(R.id.llTaskTypePiece)

        ivBid = root.findViewById(R.id.ivTaskTypeBid)
        ivReward = root.findViewById(R.id.ivTaskTypeReward)
        ivPiecework = root.findViewById(R.id.ivTaskTypePiecework)

        return root
    }

    /**
     * The listener is notified before the icons change, and it receives the index unchecked. For
     * example, selectType(1) checks only ivReward, while an index outside 0..2 clears all three
     * icons but is still passed on.
     */
    fun selectType(index:Int) {
        listener?.onTypeSelected(index)
        ivBid.setImageResource(if(index==0) R.drawable.ic_radio_button_checked else R.drawable.ic_radio_button_unchecked)
        ivReward.setImageResource(if(index ==1) R.drawable.ic_radio_button_checked else R.drawable.ic_radio_button_unchecked)
        ivPiecework.setImageResource(if(index ==2) R.drawable.ic_radio_button_checked else R.drawable.ic_radio_button_unchecked)
    }


    fun setListener(listener:TaskTypeListener) {
        this.listener = listener
    }

    /**
     * The first three entries act as flags for the bid, reward and piece rows: a positive value
     * shows the row, and zero or a negative value hides it with GONE. For example, [1, 0, 2] hides
     * only the reward row. Entries after the third are ignored. Fewer than three entries throws
     * IllegalArgumentException with an empty message.
     */
    fun setTypeVisibility(list:Array<Int>){
        if(list.size < 3){
            throw IllegalArgumentException("")
        }

        var index = 0
        list.forEach{

            if(index ==0){
                llBid.visibility = if(it >0) View.VISIBLE else View.GONE
            }
            if(index ==1){
                llReward.visibility = if(it >0) View.VISIBLE else View.GONE
            }
            if(index ==2){
                llPiece.visibility = if(it >0) View.VISIBLE else View.GONE
            }
            index++
        }
    }



    /**
     * Receives the index that selectType was called with: 0, 1 or 2 for a tapped row, or any value
     * a caller passes directly.
     */
    interface TaskTypeListener{
        fun onTypeSelected(type:Int)
    }




}
