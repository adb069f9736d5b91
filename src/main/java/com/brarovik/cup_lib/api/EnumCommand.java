package com.brarovik.cup_lib.api;

/**
 * The commands of the API. The command code is the transaction type of
 * app.business.TransactionTable / ItemCodeTable (print commands use the codes 147-166 of
 * CupApi.printTransSync, the queries and EndTrans have codes of their own).
 */
public enum EnumCommand {
    EndTrans(0),
    Purchase(1),
    Auth(2),
    AuthComplete(3),
    Deposit(4),
    CashAdvance(5),
    CardVerify(6),
    Balance(7),
    PurchaseCashBack(8),
    PurchaseAdjust(9),
    DepositAdjust(10),
    CashAdvanceAdjust(11),
    AuthIncrement(12),
    FeeCalculate(13),
    PurchaseCancel(14),
    PreCheck(15),
    Payment(16),
    CashPayment(17),
    MiniStatement(18),
    MerchandiseReturn(19),
    MerchandiseReturnAdjust(20),
    CLoseBatch(21),
    CloseShift(22),
    CloseDay(23),
    BatchTotals(24),
    ShiftTotals(25),
    DayTotals(26),
    PinChange(27),
    DCC(28),
    DownloadCardRates(29),
    MailPhoneOrder(30),
    Egift(103),
    TokmobLogin(32),
    TokmobEarn(33),
    TokmobRedeemInfo(34),
    TokmobRedeem(35),
    TokmobGetCoupon(36),
    TokmobCouponRedeem(37),
    TokmobQrPay(38),
    TokmobQrCancel(39),
    TokmobQrGet(40),
    TokmobQrStatusCheck(41),
    TokmobQrAutoCancel(42),
    TokmobQrSelect(43),
    TokmobQrRefund(44),
    Logon(56),
    Logout(57),
    HandShake(58),
    DownloadTMK(61),
    DownloadParam(69),
    DownloadCAPK(72),
    DownloadAID(73),
    ReversalManually(102),
    AutoReversal(104),
    UploadOffline(142),
    PrintLast(147),
    PrintAny(152),
    PrintDetail(153),
    PrintSummary(154),
    PrintSettle(155),
    PrintParam(156),
    PrintCurrentTrans(157),
    PrintAmexSummary(158),
    PrintAmexDetail(159),
    PrintAuditSettle(160),
    PrintAuditSettleHistory(161),
    PrintTokmobQrDetail(162),
    PrintTokmobQrReport(163),
    PrintTokmobGemsDetail(164),
    PrintTokmobGemsReport(165),
    PrintPreAuthReport(166),
    BatchTotalsPreAuth(167),
    QueryAllTrans(200),
    QueryAllFailedTrans(201),
    /** A gems (Tokmob) purchase: a purchase with the Tokmob sale flag set. */
    PurchaseTokmob(1);

    private final int cmdCode;

    EnumCommand(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getCmdCode() {
        return cmdCode;
    }
}
