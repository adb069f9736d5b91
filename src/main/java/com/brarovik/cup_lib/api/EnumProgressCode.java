/*
 * Names each step a transaction can ask its caller to answer with a numeric code and an English
 * prompt, and maps a raw code back to its prompt. The getters read one constant, while the static
 * getMessage(int) scans all constants so a caller that holds only the number can still show a
 * prompt.
 */
package com.brarovik.cup_lib.api;

/**
 * The steps a transaction asks its caller to answer (CupApi.progress): code and prompt text.
 */
public enum EnumProgressCode {
    /**
     * Codes are unique but not contiguous (15, 17 to 20, 23 to 26 and 29 to 31 have no constant),
     * so they cannot be used as array indexes into values().
     */
    ConfirmAmount(1, "Please confirm the amount"),
    ConfirmCard(2, "Please confirm the card number"),
    InputSuperPass(3, "Please input supervisor password"),
    InputAuthCode(4, "Please input auth code"),
    InputExpiryDate(5, "Please input expiry date (MMYY)"),
    InputOldBatch(6, "Please input original batch number"),
    InputPin(7, "Please input PIN"),
    InputOldRrn(8, "Please input original reference number"),
    InputOldTrace(9, "Please input original trace number"),
    InputOldDate(10, "Please input original date (MMDD)"),
    InputAmount(11, "Please input amount"),
    InputCashbackAmount(12, "Please input cashback amount"),
    RequestCard(13, "Please insert, swipe or tap card"),
    ProcessOnline(14, "Processing online"),
    ConfirmTrans(16, "Please confirm the transaction"),
    SelectEmvApp(21, "Please select the application"),
    InputOfflinePin(22, "Please input offline PIN"),
    InputOldDateTime(27, "Please input original date and time (MMDDhhmmss)"),
    InputOldAmount(28, "Please input original amount"),
    CheckTrans(32, "Please check the transaction"),
    InputOldInvoice(33, "Please input original invoice number"),
    /**
     * InputOtherAmount has the same text as InputAmount (code 11), so the prompt text alone cannot
     * tell the two steps apart; go by the code.
     */
    InputOtherAmount(34, "Please input amount"),
    InputReversalAmount(35, "Please input refund amount"),
    InputNewPin(36, "Please input new PIN"),
    ConfirmNewPin(37, "Please input new PIN again"),
    SelectDcc(38, "Please select the currency"),
    InputSequenceNumber(39, "Please input sequence number"),
    InputOldTransId(40, "Please input original transaction id"),
    InputTip(41, "Please input tip amount"),
    InputManualPan(42, "Please input card number"),
    InputCouponRef(43, "Please input coupon reference"),
    TokmobAccount(44, "Please input the GEMS account"),
    TokmobQrStatus(45, "Waiting for QR payment"),
    TokmobQrRefundType(46, "Please select refund type"),
    TokmobQrRefundAmount(47, "Please input refund amount"),
    SelectBrand(48, "Please select the card brand"),
    ConfirmMdrFee(49, "Please confirm the fee");

    private final int code;
    private final String message;

    EnumProgressCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans values() in declaration order and returns the first match; an unknown code such as 15
     * returns an empty string rather than null, so the result can be shown directly.
     */
    public static String getMessage(int code) {
        for (EnumProgressCode progress : values()) {
            if (progress.code == code) {
                return progress.message;
            }
        }
        return "";
    }
}
