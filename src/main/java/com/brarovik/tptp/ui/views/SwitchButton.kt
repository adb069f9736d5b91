package com.brarovik.tptp.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * An on/off switch: a rounded track with a round thumb, green and to the right when on, grey and
 * to the left when off. A tap toggles it and tells the listener.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), Checkable {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /** Sets the state shown; only a tap (toggle) tells the listener. */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    override fun isChecked() = checked

    override fun toggle() {
        setChecked(!checked)
        listener?.onCheckedChanged(checked)
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()
        rect.set(0f, 0f, w, h)
        paint.color = if (!isEnabled) Color.LTGRAY else if (checked) Color.rgb(0x2E, 0xA0, 0x43) else Color.GRAY
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        val radius = h / 2 - h / 10
        canvas.drawCircle(if (checked) w - h / 2 else h / 2, h / 2, radius, paint)
    }
}
