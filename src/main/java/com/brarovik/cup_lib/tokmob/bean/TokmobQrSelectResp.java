/*
 * Answer to qrSelect, filled only by JSON deserialization; unlike the status answer, it carries
 * the terminal id and numeric amounts that a refund request can take directly.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** A QR transaction as found by select (for a refund): who, when, status and amounts. */
public final class TokmobQrSelectResp {
    /**
     * Boxed fields are null when the answer lacks that key, so unbox them only after a null check.
     */
    private Long transactionID;
    private String transactionCode;
    private String transactionStatus;
    private String merchantName;
    private String storeLabel;
    /**
     * Returned here as well as sent in the request, so it can be copied into TokmobQrRefundReq
     * alongside transactionCode.
     */
    private String terminalID;
    private String timeIssued;
    private String timePaid;
    private String paymentMethod;
    private String transactionCurrencyCode;
    /**
     * The numeric amount and tip sit beside their text forms below; read these when a value must
     * be computed.
     */
    private Double transactionAmount;
    private Double transactionTipValue;
    private String transactionAmountDisplay;
    private String transactionTipValueDisplay;
    /**
     * Text only; there is no numeric refunded or net amount here.
     */
    private String refundAmountDisplay;
    private String netAmountDisplay;

    public Long getTransactionID() {
        return transactionID;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStoreLabel() {
        return storeLabel;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTimeIssued() {
        return timeIssued;
    }

    public String getTimePaid() {
        return timePaid;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public Double getTransactionAmount() {
        return transactionAmount;
    }

    public Double getTransactionTipValue() {
        return transactionTipValue;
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
