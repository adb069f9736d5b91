/*
 * Row holder that looks each child view up by id once and keeps it in a SparseArray, so later
 * requests for the same id skip findViewById.
 */
package app.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(ctx: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views: SparseArray<View> = SparseArray()
    fun findTextView(viewId: Int): TextView {
        return findView(viewId) as TextView
    }

    fun findImageView(viewId: Int): ImageView {
        return findView(viewId) as ImageView
    }

    fun findView(viewId: Int): View? {
        var view: View? = views[viewId]
        // An id that is not found stores null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }
}
