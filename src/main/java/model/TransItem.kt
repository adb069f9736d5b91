package model

import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * One row of the query-transactions list (QueryTransFragment), built from a SimpleTransInfo.
 * state is true for a successful transaction.
 */
data class TransItem(
    val id: Long?,
    val state: Boolean,
    val transType: Int,
    val transAmount: Long,
    val currencyCode: Int,
    val transTime: String?,
    val pan: String?,
    val qrTransStatus: String?,
    val invoiceNum: String?,
    val transId: String?,
    val tokmobFlag: Byte,
    val voidFlag: Byte
) : QMUISection.Model<TransItem> {

    override fun cloneForDiff(): TransItem = copy()

    override fun isSameItem(other: TransItem): Boolean = id == other.id

    override fun isSameContent(other: TransItem): Boolean = this == other
}
