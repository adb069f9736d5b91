package app.ui.fragment

/**
 * The screen for each progress code CupApi asks the caller to answer (codes of ItemCodeTable's
 * step lists), plus RESULT, the result screen the transaction opens when it ends. Code 3
 * (supervisor password) is answered by a dialog and has no screen.
 */
object FragmentRoutes {
    const val RESULT = 0

    @JvmField
    val map: Map<Int, Class<out BaseFragment>> = mapOf(
        RESULT to ShowResultFragment::class.java,
        1 to ConfirmAmountFragment::class.java,
        2 to ConfirmCardFragment::class.java,
        4 to InputTextFragment::class.java,       // auth code
        5 to InputTextFragment::class.java,       // expiry date
        6 to InputTextFragment::class.java,       // original batch
        7 to InputPinFragment::class.java,        // online PIN
        8 to InputTextFragment::class.java,       // original RRN
        9 to InputTextFragment::class.java,       // original trace
        10 to InputTextFragment::class.java,      // original date
        11 to AmountInputFragment::class.java,    // amount
        12 to AmountInputFragment::class.java,    // other (cash-back) amount
        13 to ReqCardFragment::class.java,        // request card
        14 to OnlineFragment::class.java,         // processing online
        16 to ConfirmTransFragment::class.java,   // confirm the original transaction
        21 to AccountTypeSelectFragment::class.java, // EMV application
        22 to InputPinFragment::class.java,       // offline PIN
        27 to InputTextFragment::class.java,      // original date and time
        28 to AmountInputFragment::class.java,    // original amount
        32 to CheckTransFragment::class.java,     // check the transaction: card verify, fee check
        33 to InputTextFragment::class.java,      // original invoice
        34 to AmountInputFragment::class.java,    // adjusted amount
        35 to AmountInputFragment::class.java,    // reversal amount
        36 to InputPinFragment::class.java,       // new PIN (PIN change)
        37 to InputPinFragment::class.java,       // new PIN again
        38 to SelectDccFragment::class.java,
        39 to InputTextFragment::class.java,      // sequence number
        40 to InputTextFragment::class.java,      // original transaction id
        41 to AmountInputFragment::class.java,    // tip
        42 to InputTextFragment::class.java,      // manual PAN
        43 to CouponRefFragment::class.java,
        44 to TokmobAmountFragment::class.java,   // Tokmob redeem
        45 to ShowQrFragment::class.java,         // QR payment status
        46 to QrSelectFragment::class.java,       // QR refund: find the order
        47 to QrRefundTypeFragment::class.java,   // QR refund: full or partial
        48 to BrandSelectFragment::class.java,
        49 to MdrFeeFragment::class.java
    )
}
