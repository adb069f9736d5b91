/*
 * Serves two row kinds, chosen once by the type given to the constructor: key-value lines of a
 * confirmation screen, or Tokmob redeem entries with a merchant, an amount and a check box.
 */
package app.adapter

import android.content.Context
import android.widget.CheckBox

import com.brarovik.tptp.R

import app.model2.TokmobRedeemItem

class TransactionRedeemAdapter(context: Context?, list: List<Any?>?, type: Int) :
    BaseListAdapter<Any?>(context, list) {
    private val itemType: Int
    override fun getItemLayoutId(): Int {
        // Any type other than TYPE_CONFIRM gets the Tokmob layout, matching the else branch in
        // bindItem.
        when (itemType) {
            TYPE_CONFIRM -> return R.layout.act_confirm_trans_item
            TYPE_TOKMOB -> return R.layout.tokmob_redeem_item
        }
        return R.layout.tokmob_redeem_item
    }

    override fun bindItem(holder: ItemViewHolder, pos: Int, item: Any?) {
        when (itemType) {
            TYPE_CONFIRM -> {
                // Confirm items must be Pairs whose first and second are CharSequence or null; any
                // other values fail these casts.
                val data: Pair<*, *>? = item as Pair<*, *>
                holder.findTextView(R.id.confirm_trans_key).setText(data!!.first as CharSequence?)
                holder.findTextView(R.id.confirm_trans_value).setText(data.second as CharSequence?)
            }
            else -> {
                val info: TokmobRedeemItem = item as TokmobRedeemItem
                holder.findTextView(R.id.tokmob_item_merchant).setText(info.merchantName)
                holder.findTextView(R.id.tokmob_item_amount).setText(info.amount)
                val check: CheckBox = holder.findView(R.id.tokmob_item_cbox) as CheckBox
                // The check box only mirrors the item's selected flag; it is not wired back to the
                // item here.
                check.setChecked(info.selected)
            }
        }
    }

    companion object {
        const val TYPE_CONFIRM = 0
        const val TYPE_TOKMOB = 1
    }

    init {
        itemType = type
    }
}
