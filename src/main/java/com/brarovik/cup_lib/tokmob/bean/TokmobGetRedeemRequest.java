package com.brarovik.cup_lib.tokmob.bean;

/** Asks for the customer's open redeem requests, by mobile number or by redeem reference. */
public final class TokmobGetRedeemRequest {
    private final long timestamp;
    private final String countryPrefix;
    private final String mobile;
    private final boolean noMobile;
    private final String redeemRef;

    public TokmobGetRedeemRequest(long timestamp, String countryPrefix, String mobile, boolean noMobile, String redeemRef) {
        this.timestamp = timestamp;
        this.countryPrefix = countryPrefix;
        this.mobile = mobile;
        this.noMobile = noMobile;
        this.redeemRef = redeemRef;
    }
}
