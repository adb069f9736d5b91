/*
 * Pairs each API error with a numeric code and an English message, and turns a raw code back into
 * a message. Each constant holds its own code and text, and getMessage(int) scans all constants
 * for the code, falling back to the UnknownError text when none matches.
 */
package com.brarovik.cup_lib.api;

/**
 * Errors of the API. The API's own errors are negative and NoError is 0; codes of 0 and above
 * reported through onTransFailed are host response codes.
 */
public enum EnumTransErrCode {
    /**
     * NoError is the only constant with a code of 0 or above, so of the host response codes only 0
     * finds a match in this enum.
     */
    NoError(0, "Success"),
    UnknownError(-1, "Unknown error"),
    UserCancelled(-2, "Cancelled by user"),
    Busy(-3, "Terminal busy"),
    NotSupport(-4, "Transaction not supported"),
    SettleFirst(-5, "Please settle first"),
    TransUncompleted(-6, "Last transaction not completed"),
    NotAccepted(-7, "Transaction not accepted"),
    DataMissing(-8, "Data missing"),
    ConnectFailed(-9, "Connect to host failed"),
    CommReadTimeout(-10, "Host response timeout"),
    Pack8583Error(-11, "Pack message error"),
    Unpack8583Error(-12, "Unpack message error"),
    MacCheckError(-13, "MAC check error"),
    KeyCheckError(-14, "Key check error"),
    TransDeclined(-15, "Transaction declined"),
    EndFailed(-16, "Transaction end failed"),
    PanMisMatch(-17, "Card number mismatch"),
    UseICCard(-18, "Please use IC card"),
    ICPowerOnError(-19, "IC card power on error"),
    ReadIcError(-20, "Read card error"),
    SmartCardCMDError(-21, "Card command error"),
    CardNotSupported(-22, "Card not supported"),
    CardBlocked(-23, "Card blocked"),
    AppBlocked(-24, "Application blocked"),
    ExpiryCard(-25, "Card expired"),
    MoreCard(-26, "More than one card, present one card"),
    TryOtherCard(-27, "Please try another card"),
    TryOtherInterface(-28, "Please try another interface"),
    GenAcError(-29, "Card authentication error"),
    InsufficientBalance(-30, "Insufficient balance"),
    PinpadError(-31, "PIN pad error"),
    PinTimeout(-32, "PIN entry timeout"),
    NewPinMismatch(-33, "New PINs do not match"),
    CanFindOriginalTrans(-34, "Original transaction not found"),
    TransNotFound(-35, "Transaction not found"),
    NoTransInTerminal(-36, "No transaction in terminal"),
    TransAlreadyReversed(-37, "Transaction already voided"),
    ReversalAdjustFirst(-38, "Please void the adjustment first"),
    TransAdjusted(-39, "Transaction already adjusted"),
    TipAlreadyPaid(-40, "Tip already adjusted"),
    AlreadyComplete(-41, "Pre-auth already completed"),
    AlreadySettled(-42, "Transaction already settled"),
    UnableRefundAmex(-43, "Unable to refund AMEX transaction"),
    AidlFormatErr(-44, "Request format error"),
    AidlAmtFormatErr(-45, "Amount format error"),
    TokmobQrHttpErr(-46, "QR host request failed"),
    TokmobQrManualCancel(-47, "QR payment cancelled"),
    RedeemFailedAfterTrans(-48, "Redeem failed after transaction");

    /**
     * Codes must stay unique: getMessage(int) returns the first declared constant with a matching
     * code, so a repeated code would hide the later constant's message.
     */
    private final int code;
    private final String message;

    EnumTransErrCode(int code, String message) {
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
     * Unlike EnumProgressCode.getMessage(int), an unmatched code yields the UnknownError text
     * instead of an empty string, so the result is never empty. Example: a host response code of 5
     * matches no constant and returns "Unknown error", while 0 returns "Success"; callers that
     * want the host's own meaning for such codes have to map them themselves.
     */
    public static String getMessage(int code) {
        for (EnumTransErrCode err : values()) {
            if (err.code == code) {
                return err.message;
            }
        }
        return UnknownError.message;
    }
}
