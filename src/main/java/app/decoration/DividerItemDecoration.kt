/*
 * Draws a divider, taken from the theme's listDivider drawable, between RecyclerView items and
 * reserves room for it. getItemOffsets pushes each item's bottom out by the divider size, or its
 * right side in the horizontal case. onDraw then paints the divider into that gap for every
 * attached child.
 */
package app.decoration

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(ctx: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable?
    private var orientation = 0
    /**
     * Picks the drawing pass from orientation, which init sets to VERTICAL_LIST.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // The divider spans the list's width inside its padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider sits just below the child's bottom margin, shifted by translationY so it
            // moves with item animations. For example, bottom 200, margin 4, translation 0 and a
            // divider 2 high give bounds from 204 to 206.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val bottom = top + divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin + Math.round(child.translationX)
            val right = left + divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (orientation == VERTICAL_LIST) {
            // Leaves intrinsicHeight of empty space below every item, the last one included, and
            // this is the gap that drawVertical paints.
            outRect[0, 0, 0] = divider!!.intrinsicHeight
        } else {
            outRect[0, 0, divider!!.intrinsicWidth] = 0
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
        const val HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL
        const val VERTICAL_LIST = LinearLayoutManager.VERTICAL
    }

    init {
        val ta: TypedArray = ctx.obtainStyledAttributes(ATTRS)
        divider = ta.getDrawable(0)
        // A TypedArray must be recycled once its value has been read.
        ta.recycle()
        orientation = VERTICAL_LIST
    }
}
