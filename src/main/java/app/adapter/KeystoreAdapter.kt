/*
 * Lists keystore names, each with a check box that is ticked when the name is in checkedNames.
 */
package app.adapter

import android.content.Context
import android.widget.CheckBox

import com.brarovik.tptp.R

import java.util.ArrayList

class KeystoreAdapter(context: Context?, items: List<String>?,
Keystores: ArrayList<String>
) : BaseListAdapter<String>(context, items) {
    @JvmField
    val checkedNames: ArrayList<String>

    override fun getItemLayoutId(): Int {
        return R.layout.keystores_item
    }

    override fun bindItem(holder: ItemViewHolder, pos: Int, item: String?) {
        val name = item as String
        holder.findTextView(R.id.ks_item_name)
            .setText(name)
        val check: CheckBox = holder.findView(R.id.ks_item_check) as CheckBox
        check.setChecked(checkedNames.contains(name))
    }

    init {
        // The caller's list object itself is kept, so names the caller adds or removes show on the
        // next bind.
        checkedNames = Keystores
    }
}
