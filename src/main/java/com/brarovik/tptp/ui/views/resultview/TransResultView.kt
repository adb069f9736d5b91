/*
 * Draws a result ring and mark from public fields that outside animators change: rotationAngle is
 * the ring's sweep in degrees from the top, fraction the mark's size. Only setState redraws by
 * itself, so whoever changes those fields must call invalidate.
 */
package com.brarovik.tptp.ui.views.resultview

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.resultview.ResultState

/**
 * The result mark: a ring drawn round (rotationAngle), then a tick (success, green) or a cross
 * (failure, red) that grows in (fraction). The animators are set up by the screen that shows it.
 */
class TransResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var state: ResultState = ResultState.SUCCESS
        private set
    val animatorSet: AnimatorSet? = AnimatorSet()
    var rotationAngle = 0
    var fraction = 0f
    var lastFraction = 0f
    lateinit var rotateAnimator: ValueAnimator
    lateinit var scaleAnimator: ValueAnimator
    lateinit var alphaAnimator: ValueAnimator

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    fun setState(state: ResultState) {
        this.state = state
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The mark fits a square of the shorter side; an unmeasured view draws nothing.
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val stroke = size / 16
        paint.strokeWidth = stroke
        paint.color = if (state == ResultState.SUCCESS) Color.rgb(0x2E, 0xA0, 0x43) else Color.rgb(0xD3, 0x2F, 0x2F)
        // Insetting by one stroke keeps the thick ring inside the square: a 160 px view gets a 10
        // px stroke and a ring from 10 to 150.
        oval.set(stroke, stroke, size - stroke, size - stroke)
        canvas.drawArc(oval, -90f, rotationAngle.toFloat(), false, paint)
        if (fraction <= 0f) return
        val c = size / 2
        // At fraction 1 a 160 px view gets r = 40, so the mark spans 80 px round the centre.
        val r = size / 4 * fraction
        if (state == ResultState.SUCCESS) {
            canvas.drawLine(c - r, c, c - r / 3, c + r * 2 / 3, paint)
            canvas.drawLine(c - r / 3, c + r * 2 / 3, c + r, c - r * 2 / 3, paint)
        } else {
            canvas.drawLine(c - r, c - r, c + r, c + r, paint)
            canvas.drawLine(c + r, c - r, c - r, c + r, paint)
        }
    }
}
