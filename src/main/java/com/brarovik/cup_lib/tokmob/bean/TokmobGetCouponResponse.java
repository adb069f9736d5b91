package com.brarovik.cup_lib.tokmob.bean;

/** The coupon found: its customer coupon id (used to redeem it) and its image, Base64 encoded. */
public final class TokmobGetCouponResponse {
    private String status;
    private String message;
    private String customerCouponID;
    private String couponImage;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomerCouponID() {
        return customerCouponID;
    }

    public String getCouponImage() {
        return couponImage;
    }
}
