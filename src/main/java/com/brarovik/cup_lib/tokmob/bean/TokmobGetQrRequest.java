package com.brarovik.cup_lib.tokmob.bean;

/** Asks for a merchant QR code for an amount (in major units) in a numeric currency. */
public final class TokmobGetQrRequest {
    private String QRTerminalID;
    private int transactionCurrency;
    private double transactionAmount;

    public void setQRTerminalID(String QRTerminalID) {
        this.QRTerminalID = QRTerminalID;
    }

    public void setTransactionCurrency(int transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
