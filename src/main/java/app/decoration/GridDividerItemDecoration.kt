/*
 * Grid divider decoration: each item gets a horizontal divider below it and, unless it ends its
 * row, a vertical divider along its right edge. Both use the theme's listDivider drawable.
 * getItemOffsets reserves the space and onDraw paints into it, and both work out the column from
 * the layout position and spanCount.
 */
package app.decoration

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridDividerItemDecoration(ctx: Context, spanCount: Int) : RecyclerView.ItemDecoration() {
    private val spanCount: Int
    private val divider: Drawable?
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            // Made one-based so the modulo yields columns 1 to spanCount; with spanCount 3, layout
            // positions 0, 1 and 2 give columns 1, 2 and 3.
            val position: Int = parent.getChildLayoutPosition(child) + 1
            val column = if (position % spanCount == 0) spanCount else position % spanCount
            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            val top: Int =
                child.bottom + params.bottomMargin + Math.round(child.translationY)
            var bottom = top + divider!!.intrinsicHeight
            val left: Int = child.left
            // The horizontal divider runs past the right margin by the divider size, so it also
            // covers the corner where the vertical divider meets it.
            var right =
                child.right + params.rightMargin + Math.round(child.translationX) + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
            // Only columns before the last get a vertical divider, running from the child's top
            // down to the bottom of its horizontal divider.
            if (column < spanCount) {
                bottom = child.top
                divider.setBounds(
                    child.right + params.rightMargin + Math.round(child.translationX),
                    bottom,
                    right,
                    top + divider.intrinsicHeight
                )
                divider.draw(c)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Here the last column yields 0 rather than spanCount. With spanCount 3, layout position 2
        // gives 0, so that item gets bottom space only and no right gap.
        val column = (parent.getChildLayoutPosition(view) + 1) % spanCount
        if (column > 0) {
            outRect[0, 0, divider!!.intrinsicWidth] = divider.intrinsicHeight
        } else {
            outRect[0, 0, 0] = divider!!.intrinsicHeight
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    init {
        val ta: TypedArray = ctx.obtainStyledAttributes(ATTRS)
        divider = ta.getDrawable(0)
        ta.recycle()
        this.spanCount = spanCount
    }
}
