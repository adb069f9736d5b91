package com.brarovik.cup_lib.tokmob.bean;

import java.util.ArrayList;

/** Redeems the chosen requests of a customer for an amount (in major units) on an invoice. */
public final class TokmobRedeemRequest {
    private final Integer customerID;
    private final ArrayList<Integer> customerRequestIDs;
    private final Double redeemAmount;
    private final String invoiceNumber;

    public TokmobRedeemRequest(Integer customerID, ArrayList<Integer> customerRequestIDs, Double redeemAmount, String invoiceNumber) {
        this.customerID = customerID;
        this.customerRequestIDs = customerRequestIDs;
        this.redeemAmount = redeemAmount;
        this.invoiceNumber = invoiceNumber;
    }
}
