package com.brarovik.cup_lib.tokmob.bean;

/** Looks a coupon up by its reference. */
public final class TokmobGetCouponRequest {
    private final String couponRef;

    public TokmobGetCouponRequest(String couponRef) {
        this.couponRef = couponRef;
    }
}
