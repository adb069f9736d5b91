/*
 * Immutable body for the earn call; its fields have no getters and are read only when the object
 * is serialized.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** Earns gems for a paid amount (in major units) against the customer's mobile number. */
public final class TokmobEarnRequest {
    private final Double amount;
    private final String invoiceNumber;
    private final long timestamp;
    private final String countryPrefix;
    private final String mobile;
    /**
     * Sent together with countryPrefix and mobile rather than in place of them, the same trio
     * TokmobGetRedeemRequest carries.
     */
    private final boolean noMobile;
    private final String currency;

    public TokmobEarnRequest(Double amount, String invoiceNumber, long timestamp, String countryPrefix, String mobile, boolean noMobile, String currency) {
        this.amount = amount;
        this.invoiceNumber = invoiceNumber;
        this.timestamp = timestamp;
        this.countryPrefix = countryPrefix;
        this.mobile = mobile;
        this.noMobile = noMobile;
        this.currency = currency;
    }
}
