/*
 * Holds two fixed lists of home tiles, each pairing an icon, a label string and the command the
 * tile starts. nonBank is built from bank when the object is first used. It keeps the same order
 * and length and swaps only the deposit and deposit-adjust tiles for their merchandise-return
 * counterparts. Any entry that is not swapped is the very same HomeItemData object in both lists.
 */
package app.config

import app.model2.HomeItemData
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R

/**
 * The home screen's transaction tiles, per terminal type. HomeFragment shows those the terminal
 * supports.
 */
object TransactionLists {
    /**
     * The list order is the order the tiles are offered in; the label and command of a tile are
     * independent, e.g. the auth_cancel label starts PurchaseCancel.
     */
    @JvmField
    val bank: List<HomeItemData> = listOf(
        HomeItemData(R.drawable.icon_bank, R.string.purchase, EnumCommand.Purchase),
        HomeItemData(R.drawable.icon_bank, R.string.pre_auth, EnumCommand.Auth),
        HomeItemData(R.drawable.icon_bank, R.string.pre_auth_complete, EnumCommand.AuthComplete),
        HomeItemData(R.drawable.icon_user, R.string.mail_phone_order, EnumCommand.MailPhoneOrder),
        HomeItemData(R.drawable.icon_bank, R.string.deposit, EnumCommand.Deposit),
        HomeItemData(R.drawable.icon_bank, R.string.cash_advance, EnumCommand.CashAdvance),
        HomeItemData(R.drawable.icon_bank, R.string.card_verify, EnumCommand.CardVerify),
        HomeItemData(R.drawable.icon_list_enable, R.string.balance, EnumCommand.Balance),
        HomeItemData(R.drawable.icon_bank, R.string.purchase_cashback, EnumCommand.PurchaseCashBack),
        HomeItemData(R.drawable.icon_convert, R.string.purchase_adjustment, EnumCommand.PurchaseAdjust),
        HomeItemData(R.drawable.icon_convert, R.string.deposit_adjustment, EnumCommand.DepositAdjust),
        HomeItemData(R.drawable.icon_convert, R.string.cash_advance_adjustment, EnumCommand.CashAdvanceAdjust),
        HomeItemData(R.drawable.icon_bank, R.string.auth_increment, EnumCommand.AuthIncrement),
        HomeItemData(R.drawable.icon_reversal, R.string.auth_cancel, EnumCommand.PurchaseCancel),
        HomeItemData(R.drawable.icon_list_enable, R.string.menu_mini_state, EnumCommand.MiniStatement),
        HomeItemData(R.drawable.icon_reversal, R.string.menu_reversal, EnumCommand.ReversalManually),
        HomeItemData(R.drawable.icon_gems, R.string.menu_egift, EnumCommand.Egift),
        HomeItemData(R.drawable.icon_gems, R.string.purchase_tokmob, EnumCommand.PurchaseTokmob),
        HomeItemData(R.drawable.icon_gems, R.string.tokmob_coupon, EnumCommand.TokmobCouponRedeem),
        HomeItemData(R.drawable.icon_qr_code, R.string.tokmob_qr_pay, EnumCommand.TokmobQrPay),
        HomeItemData(R.drawable.icon_qr_code, R.string.tokmob_qr_refund, EnumCommand.TokmobQrRefund)
    )

    /** A merchant terminal has merchandise return where a bank terminal has deposit. */
    @JvmField
    val nonBank: List<HomeItemData> = bank.map {
        // Matching is on the command only, so a swapped tile keeps its original icon and takes
        // both the new label and the new command.
        when (it.command) {
            EnumCommand.Deposit -> HomeItemData(it.iconResId, R.string.merchandise_return, EnumCommand.MerchandiseReturn)
            EnumCommand.DepositAdjust -> HomeItemData(it.iconResId, R.string.merchandise_return_adjust, EnumCommand.MerchandiseReturnAdjust)
            else -> it
        }
    }
}
