/*
 * Mutable row record for a coupon tied to an invoice: invoice number, long timestamp, coupon
 * reference, customer coupon id and a byte batch flag. Besides direct field access it has getters,
 * one setter for the customer id, aliases under other names that reach the same fields, a shallow
 * clone, and a toString for logging.
 */
package app.payment.db;

public final class TokmobCouponTable implements Cloneable {
	
	public Long rowId;
    public String invoiceNum;
    public long timeStamp;
    public String couponRef;
    public String customerCouponId;
    public byte batchFlag;

    @Override
    public final String toString() {
        // Leaves out timeStamp and batchFlag.
        return "TokmobCouponTable{" +
                "id=" + rowId +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", couponRef='" + couponRef + '\'' +
                ", customerCouponId='" + customerCouponId + '\'' +
                '}';
    }

	public TokmobCouponTable() {}

    /**
     * The last argument is named status, but its value goes into batchFlag.
     */
    public TokmobCouponTable(Long rowId, String invoiceNum, long timeStamp, String couponRef, String customerCouponId, byte status) {
        this.rowId = rowId;
        this.invoiceNum = invoiceNum;
        this.timeStamp = timeStamp;
        this.couponRef = couponRef;
        this.customerCouponId = customerCouponId;
        this.batchFlag = status;
    }

    @Override
    public final TokmobCouponTable clone() {
        // Object.clone copies the fields one by one; the Long and String values are immutable, so
        // the copy shares nothing mutable with the original. Because the class implements
        // Cloneable, the catch cannot be reached.
        try {return (TokmobCouponTable) super.clone();}
        catch (CloneNotSupportedException e) {throw new AssertionError();}
    }

    public final String getCouponRef() {
        return couponRef;
    }

    public final String getCustomerCouponId() {
        return customerCouponId;
    }

    public final String getInvoiceNum() {
        return invoiceNum;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final void setCustomerCouponId(String customerCouponId) {
        this.customerCouponId = customerCouponId;
    }

    public final Long getRowId() {
        return rowId;
    }

    // The names CupApi and PrinterService use for these fields (one-line aliases).
    public final String getCustomerId() { return customerCouponId; }
    /**
     * Writes the same field as setCustomerCouponId, so the later of the two calls wins.
     */
    public final void setCustomerId(String customerId) { this.customerCouponId = customerId; }
    public final String getRefNumber() { return couponRef; }
    public final long getTimestamp() { return timeStamp; }
    public final String getInvoiceNumber() { return invoiceNum; }
}
