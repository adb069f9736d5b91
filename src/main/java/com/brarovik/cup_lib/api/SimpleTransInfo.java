/*
 * Holds one transaction-list row as a mutable bean and defines how rows sort and match. Sorting
 * uses only the invoice number, compared as text with null read as an empty string. equals and
 * hashCode use the invoice number together with the transaction type. hasApprovedTrans scans a
 * list of rows for any row with state set.
 */
package com.brarovik.cup_lib.api;

import java.util.List;
import java.util.Objects;

/**
 * One row of a transaction list (card, gems and QR records merged). Rows are ordered by invoice
 * number and matched by invoice number and type: a gems sale and the card payment of the same sale
 * share both.
 */
public class SimpleTransInfo implements Comparable<SimpleTransInfo> {
    /**
     * Boxed, so it can stay null until a value is assigned, while every numeric field below starts
     * at zero.
     */
    private Long id;
    private String pan;
    private int transType;
    private String transYear;
    private String transDate;
    private String transTime;
    private byte voidFlag;
    private int currencyCode;
    private long transAmount;
    private long redeemAmount;
    private String invoiceNum;
    private String transId;
    /**
     * The flag hasApprovedTrans reads. It starts false, so a row counts as approved only after
     * setState(true).
     */
    private boolean state;
    private byte tokmobFlag;
    private byte tokmobPayFlag;
    private String qrTransStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getTransYear() {
        return transYear;
    }

    public void setTransYear(String transYear) {
        this.transYear = transYear;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public byte getVoidFlag() {
        return voidFlag;
    }

    public void setVoidFlag(byte voidFlag) {
        this.voidFlag = voidFlag;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(long transAmount) {
        this.transAmount = transAmount;
    }

    public long getRedeemAmount() {
        return redeemAmount;
    }

    public void setRedeemAmount(long redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public byte getTokmobFlag() {
        return tokmobFlag;
    }

    public void setTokmobFlag(byte tokmobFlag) {
        this.tokmobFlag = tokmobFlag;
    }

    public byte getTokmobPayFlag() {
        return tokmobPayFlag;
    }

    public void setTokmobPayFlag(byte tokmobPayFlag) {
        this.tokmobPayFlag = tokmobPayFlag;
    }

    public String getQrTransStatus() {
        return qrTransStatus;
    }

    public void setQrTransStatus(String qrTransStatus) {
        this.qrTransStatus = qrTransStatus;
    }

    /** True when at least one row of the list was approved. */
    public static boolean hasApprovedTrans(List<SimpleTransInfo> list) {
        // Returns at the first row with state set. An empty list gives false, and a null list
        // throws NullPointerException when the loop starts.
        for (SimpleTransInfo info : list) {
            if (info.state) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(SimpleTransInfo other) {
        // A null invoice number sorts as the empty string, ahead of every non-empty one.
        // Comparison is character by character, so "9" sorts after "10", and only numbers of equal
        // width, such as "000009" and "000010", come out in numeric order.
        String a = invoiceNum == null ? "" : invoiceNum;
        String b = other.invoiceNum == null ? "" : other.invoiceNum;
        // Rows with the same invoice but different types, such as a sale and its void, return 0
        // here even though equals tells them apart. A stable sort such as List.sort leaves such
        // rows in their prior order.
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Also makes equals(null) return false, since instanceof is false for null.
        if (!(o instanceof SimpleTransInfo)) {
            return false;
        }
        // A void or reversal keeps its original's invoice number: only the same type is the same row.
        return Objects.equals(invoiceNum, ((SimpleTransInfo) o).invoiceNum) && transType == ((SimpleTransInfo) o).transType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal rows get equal hash codes, and
        // two rows with null invoices and the same type hash alike.
        return Objects.hash(invoiceNum, transType);
    }
}
