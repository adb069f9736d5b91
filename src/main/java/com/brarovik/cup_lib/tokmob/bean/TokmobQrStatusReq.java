package com.brarovik.cup_lib.tokmob.bean;

/** Status check or cancel of a QR transaction, by id. */
public final class TokmobQrStatusReq {
    private int transactionID;

    public void setTransactionID(int transactionID) {
        this.transactionID = transactionID;
    }
}
