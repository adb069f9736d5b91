/*
 * Holds the answer to getMerchantQr and is filled only by JSON deserialization; the caller keeps
 * transactionID and transactionCode to address the same transaction in later status, cancel,
 * select and refund calls.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** The QR transaction created: the text to show as a QR code, its id, code, status and amounts. */
public final class TokmobGetQrResponse {
    /**
     * Boxed, so it is null if the key was absent; TokmobQrStatusReq takes an int and
     * TokmobQrSelectReq a long, so it must be unboxed, and narrowed for status, before reuse.
     */
    private Long transactionID;
    private String transactionCode;
    private String transactionStatus;
    private String transactionQrString;
    private String transactionDisplay;
    private String merchantName;
    private String number;
    private String storeLabel;
    private String timeIssued;
    private String transactionCurrencyCode;
    private String transactionAmountDisplay;
    /**
     * The tip is the only numeric amount here; the base amount and the total arrive only as text.
     */
    private Double transactionTipValue;
    private String transactionTipValueDisplay;
    private String transactionTotalValue;

    public Long getTransactionID() {
        return transactionID;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionQrString() {
        return transactionQrString;
    }

    public String getTransactionDisplay() {
        return transactionDisplay;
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

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public String getTransactionAmountDisplay() {
        return transactionAmountDisplay;
    }

    public Double getTransactionTipValue() {
        return transactionTipValue;
    }

    public String getTransactionTipValueDisplay() {
        return transactionTipValueDisplay;
    }

    public String getTransactionTotalValue() {
        return transactionTotalValue;
    }
}
