/*
 * On every touch this lets the parent intercept again, and returning false leaves the event
 * unconsumed.
 */
package com.milanix.app.union

import android.view.MotionEvent
import android.view.View

/**
 * 触摸时允许父布局重新拦截触摸事件，不消费事件
 */
object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(false)
        return false
    }
}
