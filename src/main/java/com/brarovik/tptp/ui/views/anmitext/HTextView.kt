/*
 * Fades new text in: setHText hides the view, sets the text, then animates opacity to full over
 * 400 ms.
 */
package com.brarovik.tptp.ui.views.anmitext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose new text fades in (hTextViewUtils.setHText).
 */
class HTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @JvmField
    val hTextViewUtils = HTextViewUtils(this)

    class HTextViewUtils(private val view: HTextView) {
        fun setHText(text: CharSequence) {
            // Zeroing opacity before the swap keeps the new text from flashing at full strength.
            view.alpha = 0f
            view.text = text
            view.animate().alpha(1f).setDuration(400).start()
        }
    }
}
