/*
 * Built from a coupon lookup, whose String customerCouponID must be parsed to Integer for this
 * class, and sent as the couponRedeem body.
 */
package com.brarovik.cup_lib.tokmob.bean;

/** Redeems a coupon. */
public final class TokmobCouponRedeemRequest {
    private final Integer customerCouponID;
    private final String couponRef;

    public TokmobCouponRedeemRequest(Integer customerCouponID, String couponRef) {
        this.customerCouponID = customerCouponID;
        this.couponRef = couponRef;
    }
}
