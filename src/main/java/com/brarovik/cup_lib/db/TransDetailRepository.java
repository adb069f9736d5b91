package com.brarovik.cup_lib.db;

import com.brarovik.cup_lib.api.SimpleTransInfo;

import app.payment.db.TransBase;

/**
 * The transaction-detail table as the API reaches it: its DAO, and the list-row conversion of
 * TransDetailQuery.
 */
public final class TransDetailRepository {
    public final TransDetailTableDao dao;

    public TransDetailRepository(TransDetailTableDao dao) {
        this.dao = dao;
    }

    public static SimpleTransInfo toSimpleTransInfo(TransBase tr) {
        return TransDetailQuery.toSimpleTransInfo(tr);
    }
}
