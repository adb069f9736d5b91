/*
 * Declares the Tokmob HTTP calls for Retrofit; each is a POST whose body is one request bean
 * serialized to JSON, and each returns a Call that the caller must execute or enqueue. login must
 * run first, because its token is what the auth argument of every other method carries. Later
 * calls reuse ids from earlier answers: getCoupon feeds couponRedeem, getRedeemRequest feeds
 * redeem, and getMerchantQr's transaction id and code feed the status, cancel, select and refund
 * calls.
 */
package com.brarovik.cup_lib.tokmob;

import com.brarovik.cup_lib.tokmob.bean.TokmobCouponRedeemRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobEarnRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetCouponRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetCouponResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetRedeemRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetRedeemResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobLoginRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobLoginResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrRefundReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobRedeemRequest;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The Tokmob loyalty (gems, coupons) and QR pay service, relative to the base URL in the settings
 * (78 for loyalty, 84 for QR). Every call but login carries "Bearer <token>" from the login.
 */
public interface TokmobService {
    /**
     * The only call with no Authorization header, so it can run before any token exists.
     */
    @POST("login")
    Call<TokmobLoginResponse> login(@Body TokmobLoginRequest request);

    /**
     * earn, redeem and couponRedeem return a raw JsonObject, so their answers are read by key
     * rather than through a bean.
     */
    @POST("earn")
    Call<JsonObject> earn(@Header("Authorization") String auth, @Body TokmobEarnRequest request);

    @POST("redeem/request")
    Call<TokmobGetRedeemResponse> getRedeemRequest(@Header("Authorization") String auth, @Body TokmobGetRedeemRequest request);

    @POST("redeem")
    Call<JsonObject> redeem(@Header("Authorization") String auth, @Body TokmobRedeemRequest request);

    @POST("coupon")
    Call<TokmobGetCouponResponse> getCoupon(@Header("Authorization") String auth, @Body TokmobGetCouponRequest request);

    @POST("coupon/redeem")
    Call<JsonObject> couponRedeem(@Header("Authorization") String auth, @Body TokmobCouponRedeemRequest request);

    /**
     * Starts a QR transaction; the id and code it returns are the keys that the later qr calls
     * need.
     */
    @POST("qr/merchant")
    Call<TokmobGetQrResponse> getMerchantQr(@Header("Authorization") String auth, @Body TokmobGetQrRequest request);

    @POST("qr/select")
    Call<TokmobQrSelectResp> qrSelect(@Header("Authorization") String auth, @Body TokmobQrSelectReq request);

    @POST("qr/status")
    Call<TokmobQrStatusResp> qrStatusCheck(@Header("Authorization") String auth, @Body TokmobQrStatusReq request);

    /**
     * cancel and refund reuse TokmobQrStatusResp, so their result is read the same way as a status
     * check.
     */
    @POST("qr/cancel")
    Call<TokmobQrStatusResp> qrCancel(@Header("Authorization") String auth, @Body TokmobQrStatusReq request);

    @POST("qr/refund")
    Call<TokmobQrStatusResp> qrRefund(@Header("Authorization") String auth, @Body TokmobQrRefundReq request);
}
