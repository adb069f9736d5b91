package com.brarovik.cup_lib.tokmob.bean;

/** Looks a QR transaction up by its id and code. */
public final class TokmobQrSelectReq {
    private String terminalID;
    private long transactionID;
    private String transactionCode;

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTransactionID(long transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }
}
