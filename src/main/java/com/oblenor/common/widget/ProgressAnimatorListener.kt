/*
 * Pushes each animation frame's value into a progress view. Type 0 casts the view to
 * CircleProgressBar, sets a Float and redraws it; any other type sets an Int on a ProgressBar.
 */
package com.oblenor.common.widget

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar

class ProgressAnimatorListener(private var view : View,var type : Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(type){
            0 -> {
                var progressBar = view as CircleProgressBar?
                progressBar!!.setProgress(animation.animatedValue as Float)
                progressBar.invalidateSafely()
            }
            else ->{
                // An animated value that is not an Int sets progress to 0 instead of throwing.
                var progressBar = view as ProgressBar?
                progressBar!!.progress = animation.animatedValue as? Int ?: 0
            }
        }
    }

}
