/*
 * Fades a view in by animating its alpha linearly from startAlpha up to fully opaque, and returns
 * that one animator in an array.
 */
package com.chad.library.adapter.base.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class AlphaInAnimation @JvmOverloads constructor(private val startAlpha: Float = 0f) : BaseAnimation {

    override fun animators(view: View): Array<Animator> {
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        // The duration is in milliseconds, so the fade lasts 0.3 s.
        alphaAnim.duration = 300
        alphaAnim.interpolator = LinearInterpolator()
        return arrayOf(alphaAnim)
    }
}
