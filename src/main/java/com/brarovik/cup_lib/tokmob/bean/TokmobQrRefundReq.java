/*
 * Filled through setters before being sent as the qrRefund body; any setter that is not called
 * leaves its default of null, 0.0 or false.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** Refunds a paid QR transaction, whole or in part (amount in major units). */
public final class TokmobQrRefundReq {
    private String terminalID;
    private String transactionCode;
    private double refundAmount;
    /**
     * Set through setIsPartialRefund; serialization reads the field's name, not the setter's.
     */
    private boolean isPartialRefund;

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setIsPartialRefund(boolean isPartialRefund) {
        this.isPartialRefund = isPartialRefund;
    }
}
