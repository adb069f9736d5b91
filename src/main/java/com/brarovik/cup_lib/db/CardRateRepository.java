package com.brarovik.cup_lib.db;

/**
 * Holds the card-rate DAO ("card_rate" table) for the terminal state.
 */
public final class CardRateRepository {

    public final CardRateTableDao dao;

    public CardRateRepository(CardRateTableDao dao) {
        this.dao = dao;
    }
}
