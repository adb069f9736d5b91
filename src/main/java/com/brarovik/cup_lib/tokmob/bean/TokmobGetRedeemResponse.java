/*
 * Answer to getRedeemRequest, filled by JSON deserialization; its customerID and the chosen
 * entries' customerRequestID values become the Integer ids of a TokmobRedeemRequest.
 */
package com.brarovik.cup_lib.tokmob.bean;

import java.util.List;

/** The customer and the redeem requests the cashier may pick from. */
public final class TokmobGetRedeemResponse {
    private String status;
    private String message;
    private String customerID;
    /**
     * Null when the answer has no such key, so check it before iterating.
     */
    private List<RedeemRequest> redeemRequestList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomerID() {
        return customerID;
    }

    public List<RedeemRequest> getRedeemRequestList() {
        return redeemRequestList;
    }

    /**
     * One redeemable entry; all its values, the amount included, are strings.
     */
    public static final class RedeemRequest {
        private String sourceMerchantName;
        private String redeemedValue;
        private String customerRequestID;

        public String getSourceMerchantName() {
            return sourceMerchantName;
        }

        public String getRedeemedValue() {
            return redeemedValue;
        }

        public String getCustomerRequestID() {
            return customerRequestID;
        }
    }
}
