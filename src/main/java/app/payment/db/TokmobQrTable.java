/*
 * Mutable record for one Tokmob QR payment, registered in DaoSession against TokmobQrTableDao.
 * Several accessors reach a field other than the one their name gives, so one field can sit behind
 * several names: transId behind the expires-at, trans-id and transaction-id accessors, timestamp
 * behind the refund-amount pair, active behind the partial-refund pair, transStatus behind
 * getStatus, and refNo behind getFee. A write through any of these names therefore shows up
 * through all the others. The full constructor fills the fields up to flag, and the later fields
 * are set only through setters.
 */
package app.payment.db;

public final class TokmobQrTable implements Cloneable {

	/**
	 * The empty constructor assigns nothing, so the key and every String start null and every
	 * number starts at 0 or false.
	 */
	public Long rowId;
	public byte status;
    public String merchantRef;
    public long createTime;
    public long amount;
    public long fee;
    /**
     * Also holds the refund amount: setRefundAmount(500) followed by getTimestamp() returns 500,
     * and a later setTimestamp replaces the stored refund amount.
     */
    public long timestamp;
    /**
     * Shared with the partial-refund accessors, so setActive(false) after setPartialRefund(true)
     * also clears the partial mark.
     */
    public boolean active;
    public String qrCode;
    public String transStatus;
    public String mobile;
    public String countryPrefix;
    public String merchantId;
    public String customId;
    public String terminalId;
    public String payUrl;
    public String payCode;
    public String currency;
    public long expiresAt;
    public String orderId;
    public String orderNo;
    public String transNo;
    /**
     * getFee reads this string, not the long fee field that setFee and setTipAmount write.
     */
    public String refNo;
    public String qrPayload;
    public String description;
    public byte flag;
    /**
     * Tokmob transaction id (stored in the ExpiresAt column; getExpiresAt/setExpiresAt,
     * getTransId/setTransId and setTransactionId all address it, the field expiresAt is only set
     * by the full constructor), and the QR response's store label, issue/refund times, payment
     * method, refund amount and partial-refund mark.
     */
    public long transId;
    /**
     * Not taken by the full constructor; it is written only by setStoreLabel and read by
     * getStoreLabel and getSubStatus.
     */
    public String storeLabel;
    public String timeIssued;
    public String timeRefund;
    public String paymentMethod;
    public long refundAmount;
    public boolean partialRefund;

    public TokmobQrTable() {}

    /**
     * Fills every field up to flag in declaration order; transId and the fields after it keep Java
     * defaults (0, null, false), so getTransId on a record built here returns 0 until setTransId,
     * setExpiresAt or setTransactionId runs.
     */
    public TokmobQrTable(Long rowId, byte status, String merchantRef, long createTime, long amount, long fee, long timestamp, boolean active, String qrCode, String transStatus, String mobile, String countryPrefix, String merchantId, String customId, String terminalId, String payUrl, String payCode, String currency, long expiresAt, String orderId, String orderNo, String transNo, String refNo, String qrPayload, String description, byte flag) {
        this.rowId = rowId;
        this.status = status;
        this.merchantRef = merchantRef;
        this.createTime = createTime;
        this.amount = amount;
        this.fee = fee;
        this.timestamp = timestamp;
        this.active = active;
        this.qrCode = qrCode;
        this.transStatus = transStatus;
        this.mobile = mobile;
        this.countryPrefix = countryPrefix;
        this.merchantId = merchantId;
        this.customId = customId;
        this.terminalId = terminalId;
        this.payUrl = payUrl;
        this.payCode = payCode;
        this.currency = currency;
        this.expiresAt = expiresAt;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.transNo = transNo;
        this.refNo = refNo;
        this.qrPayload = qrPayload;
        this.description = description;
        this.flag = flag;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setCountryPrefix(String countryPrefix) {
        this.countryPrefix = countryPrefix;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * status is a byte; values above 127 come back negative from getStatus.
     * (The byte is read back through getQrTransType now; getStatus returns the status text.)
     */
    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public final void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public final void setAmount(long amount) {
        this.amount = amount;
    }

    public final void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setExpiresAt(long expiresAt) {
        this.transId = expiresAt;
    }

    public final void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public final void setFee(long fee) {
        this.fee = fee;
    }

    public final void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    @Override
    public final TokmobQrTable clone() {
        // Shallow copy through Object.clone: primitives are copied by value, so changing the
        // copy's transId or timestamp leaves the original alone, and the String and Long fields
        // are immutable, so sharing them is harmless.
        try {return (TokmobQrTable) super.clone();}
        catch (CloneNotSupportedException e) {throw new AssertionError();}
    }

    public final String getMerchantRef() {
        return merchantRef;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * The QR status text (Waiting, Verified, Paid, Cancelled, Refunded, AutoReversal), which is
     * what every caller reads; the status byte is read through getQrTransType.
     */
    public final String getStatus() {
        return transStatus;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getQrPayload() {
        return qrPayload;
    }

    public final String getMerchantId() {
        return merchantId;
    }

    public final String getCustomId() {
        return customId;
    }

    public final String getTerminalId() {
        return terminalId;
    }

    public final String getPayUrl() {
        return payUrl;
    }

    public final String getPayCode() {
        return payCode;
    }

    public final long getAmount() {
        return amount;
    }

    public final String getTransNo() {
        return transNo;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getQrCode() {
        return qrCode;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    /**
     * The ExpiresAt column holds the Tokmob QR transaction id (transId); RequestSender reads it here.
     */
    public final long getExpiresAt() {
        return transId;
    }

    public final String getTransStatus() {
        return transStatus;
    }

    public final String getRefNo() {
        return refNo;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    /**
     * The fee as the receipt prints it (RequestSender stores the tip display text in refNo).
     */
    public final String getFee() {
        return refNo;
    }

    public final String getCountryPrefix() {
        return countryPrefix;
    }

    public final String getCurrency() {
        return currency;
    }

    public final byte getFlag() {
        return flag;
    }

    /**
     * Reads the same field as getExpiresAt.
     */
    public final long getTransId() {
        return transId;
    }

    public final void setTransId(long transId) {
        this.transId = transId;
    }

    public final String getStoreLabel() {
        return storeLabel;
    }

    public final void setStoreLabel(String storeLabel) {
        this.storeLabel = storeLabel;
    }

    public final String getTimeIssued() {
        return timeIssued;
    }

    public final void setTimeIssued(String timeIssued) {
        this.timeIssued = timeIssued;
    }

    public final String getTimeRefund() {
        return timeRefund;
    }

    public final void setTimeRefund(String timeRefund) {
        this.timeRefund = timeRefund;
    }

    public final String getPaymentMethod() {
        return paymentMethod;
    }

    public final void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    // The refund amount and the partial mark live in the Timestamp and Active columns, where
    // RequestSender's refund request reads them (getTimestamp/isActive).
    public final long getRefundAmount() {
        return timestamp;
    }

    public final void setRefundAmount(long refundAmount) {
        this.timestamp = refundAmount;
    }

    public final boolean isPartialRefund() {
        return active;
    }

    public final void setPartialRefund(boolean partialRefund) {
        this.active = partialRefund;
    }

    // The names CupApi and PrinterService use for these fields (one-line aliases). The display
    // texts follow RequestSender's comments on the QR status response.
    public final byte getQrTransType() { return status; }
    /**
     * Reads merchantRef, which has no setter here, so it is filled only by the full constructor or
     * the public field.
     */
    public final String getInvoiceNum() { return merchantRef; }
    /**
     * getTitle reads mobile, the field setMobile writes, and getQrNumber below reads
     * countryPrefix, the field setCountryPrefix writes.
     */
    public final String getTitle() { return mobile; }
    public final String getQrNumber() { return countryPrefix; }
    public final String getSubStatus() { return storeLabel; }
    public final String getTimeModified() { return timeRefund; }
    /**
     * getAuthDate, getSubtotal, getRefunded and getTotalAmount read payUrl, payCode, qrPayload and
     * description in that order, so setPayUrl, setPayCode, setQrPayload and setDescription set
     * what they return.
     */
    public final String getAuthDate() { return payUrl; }
    public final String getSubtotal() { return payCode; }
    public final String getRefunded() { return qrPayload; }
    public final String getTotalAmount() { return description; }
    /**
     * setCurrencyCode writes the same field as setCurrency.
     */
    public final void setCurrencyCode(String currencyCode) { this.currency = currencyCode; }
    /**
     * Writes qrCode, so it replaces a value set through setQrCode, and getQrCode returns it.
     */
    public final void setCurrencyNumber(String currencyNumber) { this.qrCode = currencyNumber; }
    /**
     * Writes the same long fee field as setFee.
     */
    public final void setTipAmount(long tipAmount) { this.fee = tipAmount; }
    /**
     * Writes orderId, the field setOrderId also writes and getOrderId reads.
     */
    public final void setTransactionCode(String transactionCode) { this.orderId = transactionCode; }
    /**
     * The int widens to long with its sign kept, so -1 is stored as -1L; it is read back through
     * getTransId or getExpiresAt.
     */
    public final void setTransactionId(int transactionId) { this.transId = transactionId; }
}
