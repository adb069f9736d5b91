package com.brarovik.tptp.service;

/**
 * The JSON request a cashier app sends through the CloudPay AIDL service (parsed with Gson).
 * Flags are on only when exactly 1; a currencyCode of 0 means the terminal's own currency.
 */
public final class AidlPayRequest {
    public int transType;
    public String transAmount;
    public String otherAmount;
    public int currencyCode;
    public int oriBatch;
    public int oriTrace;
    public String oriTransId;
    public String callerName;
    public String transIndexCode;
    public int noPrintReceipt;
    public int noConfirmProcedure;
    public int noEmptySettleReport;
    public int noCancelOperation;
    public int returnAfterReceipt;
}
