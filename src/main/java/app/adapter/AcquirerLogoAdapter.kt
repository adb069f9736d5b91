/*
 * Shows acquirer logo rows on top of BaseListAdapter. Each row gets its item's image resource
 * decoded to a bitmap and a check box, and the check box marks the row at selectedIndex, which the
 * constructor seeds from index.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.CheckBox

import com.brarovik.tptp.R

import app.TerminalApp
import app.model2.AcquirerLogoItemData

import java.util.ArrayList

class AcquirerLogoAdapter(
    context: Context?,
    list: List<AcquirerLogoItemData?>?,
    index: Int
) : BaseListAdapter<AcquirerLogoItemData?>(context, list) {
    /**
     * Position of the ticked row. It is read during binding, so a new value only shows on rows
     * that are bound again after the change.
     */
    @JvmField
    var selectedIndex = 0
    override fun getItemLayoutId(): Int {
        return R.layout.acquirer_logo_item
    }

    /**
     * Only the row whose pos equals selectedIndex is checked. When resId is 0, decoding is skipped
     * and the ImageView is cleared.
     */
    override fun bindItem(holder: ItemViewHolder, pos: Int, item: AcquirerLogoItemData?) {
        // A null item fails this cast and throws.
        val data: AcquirerLogoItemData = item as AcquirerLogoItemData
        val resId: Int = data.itemImageRes
        if (resId != 0) {
            // The bitmap is decoded again from the application context's resources on every bind,
            // with nothing cached.
            val bitmap: Bitmap? = BitmapFactory.decodeResource(TerminalApp.appContext.getResources(), resId)
            holder.findImageView(R.id.acquire_image).setImageBitmap(bitmap)
        } else {
            holder.findImageView(R.id.acquire_image).setImageBitmap(null)
        }
        val check: CheckBox = holder.findView(R.id.acquire_check) as CheckBox
        check.setChecked(selectedIndex == pos)
    }

    init {
        selectedIndex = index
    }
}
