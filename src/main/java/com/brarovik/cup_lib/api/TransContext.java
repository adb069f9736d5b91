/*
 * Bundles one transaction's records under a numeric id in an immutable holder, and
 * TransContextCache keys its map by getId. Each field is final and set only in the constructor,
 * which stores the references as given without null checks, so later changes made to those record
 * objects elsewhere show through the getters.
 */
package com.brarovik.cup_lib.api;

import app.payment.db.TokmobCouponTable;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;
import app.payment.db.TransDetailInfo;

/**
 * A snapshot of a transaction's working records, kept under an id so that a background request
 * (QR status polling) can run on it later.
 */
public class TransContext {
    /**
     * The key TransContextCache stores this context under. Adding a second context with the same
     * id replaces this one there.
     */
    private final long id;
    private final TransDetailInfo trans;
    private final TransInfo transInfo;
    private final TokmobSaleTable tokmobSale;
    private final TokmobCouponTable tokmobCoupon;
    private final TokmobQrTable tokmobQr;

    public TransContext(long id, TransDetailInfo trans, TransInfo transInfo, TokmobSaleTable tokmobSale,
                        TokmobCouponTable tokmobCoupon, TokmobQrTable tokmobQr) {
        this.id = id;
        this.trans = trans;
        this.transInfo = transInfo;
        this.tokmobSale = tokmobSale;
        this.tokmobCoupon = tokmobCoupon;
        this.tokmobQr = tokmobQr;
    }

    public long getId() {
        return id;
    }

    public TransDetailInfo getTrans() {
        return trans;
    }

    public TransInfo getTransInfo() {
        return transInfo;
    }

    public TokmobSaleTable getTokmobSale() {
        return tokmobSale;
    }

    public TokmobCouponTable getTokmobCoupon() {
        return tokmobCoupon;
    }

    public TokmobQrTable getTokmobQr() {
        return tokmobQr;
    }
}
