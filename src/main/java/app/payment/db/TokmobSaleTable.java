/*
 * Mutable record for one Tokmob sale tied to an invoice. It holds a timestamp, a currency code,
 * total and redeemed amounts as longs, four byte flags (pay result, redeem, card pay, earn),
 * contact fields, a QR string, a customer id, a request id list string and a byte status. Besides
 * direct field access it has getters and setters, aliases under other names that reach the same
 * fields, markPaid for the pay result, a shallow clone, and a toString for logging.
 */
package app.payment.db;

public final class TokmobSaleTable implements Cloneable {

    public Long rowId;
    public String invoiceNum;
    public long timeStamp;
    public String currencyCode;
    public long totalAmt;
    public long redeemAmt;
    public byte payResult;
    public byte redeemFlag;
    public byte cardPayFlag;
    public byte earnFlag;
    public String mobile;
    public String countryPrefix;
    public String qr;
    public String customId;
    public String requestIdList;
    public byte status;

    @Override
    public final String toString() {
        // Prints every field except status, so two records that differ only in status print the
        // same text.
        return "TokmobSaleTable{" + "id=" + rowId + ", invoiceNum='" + invoiceNum + '\'' + ", timeStamp=" + timeStamp + ", currencyCode='" + currencyCode + '\'' + ", totalAmt=" + totalAmt + ", redeemAmt=" + redeemAmt + ", payResult=" + payResult + ", redeemFlag=" + redeemFlag + ", cardPayFlag=" + cardPayFlag + ", earnFlag=" + earnFlag + ", mobile='" + mobile + '\'' + ", countryPrefix='" + countryPrefix + '\'' + ", qr='" + qr + '\'' + ", customId='" + customId + '\'' + ", requestIdList='" + requestIdList + '\'' + '}';
    }

    /**
     * Sets the four flags to 0, the value Java already gives byte fields; the key and the strings
     * stay null and the amounts 0.
     */
    public TokmobSaleTable() {
        payResult = 0;
        redeemFlag = 0;
        cardPayFlag = 0;
        earnFlag = 0;
    }

    /**
     * Copies each argument unchanged into the field of the same name, in declaration order, with
     * status last.
     */
    public TokmobSaleTable(Long rowId, String invoiceNum, long timeStamp, String currencyCode, long totalAmt, long redeemAmt, byte payResult, byte redeemFlag, byte cardPayFlag, byte earnFlag, String mobile, String countryPrefix, String qr, String customId, String requestIdList, byte status) {
        this.rowId = rowId;
        this.invoiceNum = invoiceNum;
        this.timeStamp = timeStamp;
        this.currencyCode = currencyCode;
        this.totalAmt = totalAmt;
        this.redeemAmt = redeemAmt;
        this.payResult = payResult;
        this.redeemFlag = redeemFlag;
        this.cardPayFlag = cardPayFlag;
        this.earnFlag = earnFlag;
        this.mobile = mobile;
        this.countryPrefix = countryPrefix;
        this.qr = qr;
        this.customId = customId;
        this.requestIdList = requestIdList;
        this.status = status;
    }

    /**
     * setRedeemAmount writes the same field, and getRedeemAmt and getRedeemAmount both read it.
     */
    public final void setRedeemAmt(long redeemAmt) {
        this.redeemAmt = redeemAmt;
    }

    public final void setRedeemFlag(byte redeemFlag) {
        this.redeemFlag = redeemFlag;
    }

    public final void setRequestIdList(String requestIdList) {
        this.requestIdList = requestIdList;
    }

    /**
     * setTransAmount writes the same field, and getTotalAmt, getTransAmount and getTotalAmount all
     * read it.
     */
    public final void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    @Override
    public final TokmobSaleTable clone() {
        // Shallow copy; every field is a primitive, a Long or a String, so the copy shares no
        // mutable state with the original.
        try {return (TokmobSaleTable) super.clone();}
        catch (CloneNotSupportedException e) {throw new AssertionError();}
    }

    public final byte getCardPayFlag() {
        return cardPayFlag;
    }

    public final String getCountryPrefix() {
        return countryPrefix;
    }

    public final String getCurrencyCode() {
        return currencyCode;
    }

    public final String getCustomId() {
        return customId;
    }

    public final Long getRowId() {
        return rowId;
    }

    public final String getInvoiceNum() {
        return invoiceNum;
    }

    public final String getMobile() {
        return mobile;
    }

    /**
     * 0 by default from either constructor unless passed in; markPaid makes it 1, and
     * getResultCode returns the same byte.
     */
    public final byte getPayResult() {
        return payResult;
    }

    public final String getQr() {
        return qr;
    }

    public final long getRedeemAmt() {
        return redeemAmt;
    }

    public final byte getRedeemFlag() {
        return redeemFlag;
    }

    public final String getRequestIdList() {
        return requestIdList;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    public final long getTotalAmt() {
        return totalAmt;
    }

    public final void setCountryPrefix(String countryPrefix) {
        this.countryPrefix = countryPrefix;
    }

    public final void setCustomId(String customId) {
        this.customId = customId;
    }

    public final void setEarnFlag(byte earnFlag) {
        this.earnFlag = earnFlag;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Apart from the public field and the full constructor, this is the only write to payResult,
     * and it can only set it to 1.
     */
    public final void markPaid() {
        this.payResult = 1;
    }

    public final void setQr(String qr) {
        this.qr = qr;
    }

    // The names CupApi and PrinterService use for these fields (one-line aliases).
    public final Long getId() { return rowId; }
    /**
     * setPrefix and setPhone write countryPrefix and mobile, the same fields that setCountryPrefix
     * and setMobile write.
     */
    public final void setPrefix(String prefix) { this.countryPrefix = prefix; }
    public final void setPhone(String phone) { this.mobile = phone; }
    public final String getCustomerId() { return customId; }
    public final void setCustomerId(String customerId) { this.customId = customerId; }
    public final long getTransAmount() { return totalAmt; }
    public final void setTransAmount(long amount) { this.totalAmt = amount; }
    public final long getTotalAmount() { return totalAmt; }
    public final long getRedeemAmount() { return redeemAmt; }
    public final void setRedeemAmount(long amount) { this.redeemAmt = amount; }
    /**
     * Replaces requestIdList as a whole; it does not append to the existing string.
     */
    public final void setRedeemIds(String ids) { this.requestIdList = ids; }
    public final long getTimestamp() { return timeStamp; }
    public final String getInvoiceNumber() { return invoiceNum; }
    public final byte getResultCode() { return payResult; }
    /**
     * Returns the card-pay flag byte, not a text; with no setter for it, the value comes from the
     * full constructor or the public field.
     */
    public final byte getPaymentMethod() { return cardPayFlag; }
}
