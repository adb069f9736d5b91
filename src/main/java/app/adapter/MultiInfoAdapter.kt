/*
 * Shows DCC currency offers as selectable rows. Each DccCurrency row shows its amount, rate,
 * markup, markup percentage, flags for both currencies, and the amount passed to the constructor
 * as scale. Numeric currency codes are resolved through Currencies to alpha codes and minor units,
 * and the minor units set how FormatUtils.formatScaled prints each amount. The list starts empty;
 * selectedPosition, read through selectedPair, marks the chosen offer.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox

import com.brarovik.tptp.R

import app.card.util.Currencies
import app.card.util.FlagResIds
import app.payment.db.TransDetailInfo.DccCurrency
import app.card.util.FormatUtils

class MultiInfoAdapter(context: Context?, scale: Long) :
    BaseListAdapter<DccCurrency?>(context, null) {
    /**
     * Index into items of the ticked row; selectedPair returns the entry at this index.
     */
    var selectedPosition = 0
    private val scale: Long
    override fun getItemLayoutId(): Int {
        return R.layout.act_select_multiinfo_item
    }

    /** The DCC currency that is ticked. */
    val selectedPair: DccCurrency?
        get() = items[selectedPosition]

    override fun bindItem(holder: ItemViewHolder, pos: Int, item: DccCurrency?) {
        val info: DccCurrency = item as DccCurrency
        // Both codes are parsed as decimal integers, so a non-numeric code throws
        // NumberFormatException here.
        val sourceCurrency: Currencies.CurrencyInfo =
            Currencies.findByNumericCode(Integer.parseInt(info.currencyCode))
        val toCurrency: Currencies.CurrencyInfo =
            Currencies.findByNumericCode(Integer.parseInt(info.oriCurrencyCode))
        // Each amount is formatted with its currency's minor units, OR-ed with the top bit in the
        // first argument, and every amount in the row follows this same pattern.
        var text: String = sourceCurrency.alphaCode.toString() + " " + FormatUtils.formatScaled(
            0x80000000.toInt() or sourceCurrency.minorUnits, info.amount.toLong()
        )
        holder.findTextView(R.id.multiinfo_item_amount)
            .setText(text)
        // Reads as one unit of the oriCurrencyCode currency equalling rate units of the
        // currencyCode currency.
        text = "Rate: 1 " + toCurrency.alphaCode
            .toString() + " = " + info.rate + " " + sourceCurrency.alphaCode
        holder.findTextView(R.id.multiinfo_item_rate)
            .setText(text)
        text = "Markup: " + toCurrency.alphaCode.toString() + " " + FormatUtils.formatScaled(
            0x80000000.toInt() or toCurrency.minorUnits, info.fee.toLong()
        )
        holder.findTextView(R.id.multiinfo_item_fee)
            .setText(text)
        text = "Markup percentage: " + info.feePercent
        holder.findTextView(R.id.multiinfo_item_fee_percent).setText(text)
        if (info.addInfo != null) {
            text = info.addInfo as String
            holder.findTextView(R.id.multiinfo_item_info).setText(text)
        }
        val flagMap: Map<Int, Int> = FlagResIds.flagResIds
        // A code with no entry in the flag map falls back to the unknown-currency drawable.
        var flagResId = flagMap[sourceCurrency.numericCode]
        flagResId = flagResId ?: R.drawable.vector_drawable_unknown
        // Visibility is reset to VISIBLE first, because a recycled row may have been hidden by the
        // check below while showing another item.
        holder.findImageView(R.id.multiinfo_item_image_left).setVisibility(View.VISIBLE)
        if (sourceCurrency.numericCode == 0x178) {
            holder.findImageView(R.id.multiinfo_item_image_left)
                .setVisibility(View.INVISIBLE)
        } else if (flagResId != 0) {
            holder.findImageView(R.id.multiinfo_item_image_left)
                .setImageResource(flagResId)
        }
        text = sourceCurrency.alphaCode.toString() + " " + FormatUtils.formatScaled(
            0x80000000.toInt() or sourceCurrency.minorUnits, info.amount.toLong()
        )
        holder.findTextView(R.id.multiinfo_item_amount_left)
            .setText(text)
        flagResId = flagMap[toCurrency.numericCode]
        flagResId = flagResId ?: R.drawable.vector_drawable_unknown
        holder.findImageView(R.id.multiinfo_item_image_right).setVisibility(View.VISIBLE)
        if (toCurrency.numericCode == 0x178) {
            holder.findImageView(R.id.multiinfo_item_image_right)
                .setVisibility(View.INVISIBLE)
        } else if (flagResId != 0) {
            holder.findImageView(R.id.multiinfo_item_image_right)
                .setImageResource(flagResId)
        }
        // The right side shows the constructor's scale in the oriCurrencyCode currency, so every
        // row shows the same figure.
        text =
            toCurrency.alphaCode.toString() + " " + FormatUtils.formatScaled(0x80000000.toInt() or toCurrency.minorUnits, scale)
        holder.findTextView(R.id.multiinfo_item_amount_right)
            .setText(text)
        val check: CheckBox = holder.findView(R.id.multiinfo_item_check) as CheckBox
        val list = items
        if (list != null) {
            check.setChecked(pos == selectedPosition)
            // With a single offer the check box is hidden.
            check.setVisibility(if (list.size <= 1) View.GONE else View.VISIBLE)
        }
    }

    init {
        this.scale = scale
    }
}
