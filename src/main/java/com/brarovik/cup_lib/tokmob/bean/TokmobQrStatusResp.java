package com.brarovik.cup_lib.tokmob.bean;

/**
 * Answer to a QR status check, cancel or refund. status is the QR transaction's status (Waiting,
 * Verified, Paid, Cancelled, Refunded, AutoReversal); data holds the transaction's details.
 */
public final class TokmobQrStatusResp {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
