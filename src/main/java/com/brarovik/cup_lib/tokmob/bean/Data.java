/*
 * Carries the transaction details that TokmobQrStatusResp holds under data; it has no constructor
 * or setters, so only JSON deserialization fills it, and each getter returns the field as
 * received, null when the answer lacked that key.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** Details of a QR transaction in a status, cancel or refund answer. */
public final class Data {
    /**
     * The status arrives as plain text; compare it as a string, since there is no enum.
     */
    private String transactionStatus;
    private String merchantName;
    private String number;
    private String storeLabel;
    private String timeIssued;
    private String timePaid;
    private String timeRefund;
    private String paymentMethod;
    /**
     * Every amount here is a String with no numeric counterpart, unlike TokmobQrSelectResp, so any
     * arithmetic needs parsing.
     */
    private String transactionAmountDisplay;
    private String transactionTipValueDisplay;
    private String refundAmountDisplay;
    private String netAmountDisplay;

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getNumber() {
        return number;
    }

    public String getStoreLabel() {
        return storeLabel;
    }

    public String getTimeIssued() {
        return timeIssued;
    }

    public String getTimePaid() {
        return timePaid;
    }

    public String getTimeRefund() {
        return timeRefund;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTransactionAmountDisplay() {
        return transactionAmountDisplay;
    }

    public String getTransactionTipValueDisplay() {
        return transactionTipValueDisplay;
    }

    public String getRefundAmountDisplay() {
        return refundAmountDisplay;
    }

    public String getNetAmountDisplay() {
        return netAmountDisplay;
    }
}
