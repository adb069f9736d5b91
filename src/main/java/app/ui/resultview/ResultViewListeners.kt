/*
 * Animator listeners that write animated values into a TransResultView and ask it to redraw. The
 * rotation animator must give Int values, and the scale and alpha animators must give Float
 * values, or the casts throw.
 */
package app.ui.resultview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.brarovik.tptp.ui.views.resultview.TransResultView

/** Draws the ring round as the rotation runs. */
class RotateUpdateListener(private val view: TransResultView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.rotationAngle = animation.animatedValue as Int
        view.invalidate()
    }
}

/** Grows the tick or cross in. */
class ScaleUpdateListener(private val view: TransResultView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The old fraction is kept before it is overwritten, so the view can read both the
        // previous and the current value.
        view.lastFraction = view.fraction
        view.fraction = animation.animatedValue as Float
        view.invalidate()
    }
}

/** Fades the mark in. */
class AlphaUpdateListener(private val view: TransResultView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.alpha = animation.animatedValue as Float
    }
}

/** Leaves the finished mark fully drawn. */
class AnimationEndListener(private val view: TransResultView) : AnimatorListenerAdapter() {
    /**
     * Animator also calls onAnimationEnd after a cancel, so the mark is left complete either way.
     */
    override fun onAnimationEnd(animation: Animator) {
        // 360 is a full turn, so the ring is drawn closed.
        view.rotationAngle = 360
        view.fraction = 1f
        view.alpha = 1f
        view.invalidate()
    }
}
