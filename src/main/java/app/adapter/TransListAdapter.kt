/*
 * Binds query-transactions data into sticky sections using the section library's adapter. Each
 * header shows its SectionItem title. Each row turns a TransItem into display text: the
 * transaction name, the amount with its currency, the time, the status and the masked PAN. The two
 * image clicks go through section click listeners that carry the section, the row index and this
 * adapter, so the fragment's listeners receive the tapped item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.business.TransactionTable
import app.card.util.Currencies
import app.card.util.FormatUtils
import app.model2.SectionItem
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter
import model.TransItem

/**
 * The query-transactions list: one sticky header per date, one row per transaction. A row's print
 * image reports to imageClickListener (reprint) and its reversal image, shown only when the
 * setting asks for it, to reversalClickListener. The row's bottom part (PAN, invoice, trans id)
 * starts hidden; QueryTransFragment opens it on a tap.
 */
class TransListAdapter :
    QMUIStickySectionAdapter<SectionItem, TransItem, QMUIStickySectionAdapter.ViewHolder>() {
    /**
     * Both listeners start null and are assigned by the screen that owns the list.
     */
    @JvmField
    var imageClickListener: ItemClickListener? = null
    @JvmField
    var reversalClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onClick(item: TransItem)
    }

    override fun onCreateSectionHeaderViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.query_trans_section_header, viewGroup, false))

    override fun onCreateSectionItemViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.query_trans_item, viewGroup, false))

    // The list never loads more and has no custom rows.
    override fun onCreateSectionLoadingViewHolder(viewGroup: ViewGroup): ViewHolder = ViewHolder(View(viewGroup.context))

    override fun onCreateCustomItemViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder = ViewHolder(View(viewGroup.context))

    /**
     * Only the header's title text is set; the header view is inflated from its own layout.
     */
    override fun onBindSectionHeader(holder: ViewHolder, position: Int, section: QMUISection<SectionItem, TransItem>) {
        holder.itemView.findViewById<TextView>(R.id.query_trans_section_title).text = section.header.title
    }

    override fun onBindSectionItem(
        holder: ViewHolder, position: Int, section: QMUISection<SectionItem, TransItem>, itemIndex: Int
    ) {
        val item = section.getItemAt(itemIndex)
        val view = holder.itemView
        // An unknown numeric code gives null, so the amount has no currency prefix and falls back
        // to 2 fraction digits.
        val currency = Currencies.getCurrencyByNumericCode(item.currencyCode)
        // A type missing from TransactionTable is shown as its number, e.g. "12".
        var name = TransactionTable.findByCode(item.transType)?.name ?: item.transType.toString()
        if (item.voidFlag.toInt() != 0) name += " (VOID)"
        view.findViewById<TextView>(R.id.query_trans_item_type).text = name
        // OR-ing Int.MIN_VALUE sets the top bit, which asks formatScaled for digit grouping; the
        // low bits carry the fraction digit count taken from the currency.
        view.findViewById<TextView>(R.id.query_trans_item_amount).text =
            (currency?.alphaCode ?: "") + " " + FormatUtils.formatScaled((currency?.minorUnits ?: 2) or Int.MIN_VALUE, item.transAmount)
        // transTime is "HHmmss".
        val time = item.transTime
        // "093015" becomes "09:30:15"; a null time or one of any other length is shown unchanged.
        view.findViewById<TextView>(R.id.query_trans_item_time).text =
            if (time != null && time.length == 6) time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4) else time
        // A QR status text, when present, takes precedence over the success flag.
        view.findViewById<TextView>(R.id.query_trans_item_state).text =
            item.qrTransStatus ?: if (item.state) "Success" else "Failed"
        view.findViewById<TextView>(R.id.query_trans_item_pan).text = FormatUtils.maskSensitive(item.pan)
        view.findViewById<TextView>(R.id.query_trans_item_invoice).text = item.invoiceNum
        view.findViewById<TextView>(R.id.query_trans_item_transid).text = item.transId
        // Holders are recycled, so the bottom part is hidden again on every bind; otherwise a row
        // opened earlier would stay open for another item.
        view.findViewById<View>(R.id.query_trans_item_bottom).visibility = View.GONE
        // A new listener is made on each bind so that it points at this section and index, not at
        // the item the holder showed before.
        view.findViewById<View>(R.id.query_trans_item_print)
            .setOnClickListener(SectionPrimaryClickListener(section, itemIndex, this, 0))
        val reversal = view.findViewById<View>(R.id.query_trans_item_reversal)
        // The setting is read again on every bind, so a change shows once rows are rebound.
        reversal.visibility = if (SetSingleParam.isShownReversalIconQuery()) View.VISIBLE else View.GONE
        reversal.setOnClickListener(SectionSecondaryClickListener(section, itemIndex, this, 0))
    }
}
