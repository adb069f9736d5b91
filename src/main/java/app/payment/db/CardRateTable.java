/*
 * Mutable row record for a currency conversion: int and text codes for the source and target
 * currencies, a Long amount on each side, an expiration string and free-form extra info.
 */
package app.payment.db;

public final class CardRateTable {
	public Long rowId;
	public String expiration;
	public int currencyFrom;
	public int currencyTo;
	public String currencyStrFrom;
	public String currencyStrTo;
	public Long amountFrom;
	public Long amountTo;
	public String addiInfo;

	/**
	 * Leaves every field at the Java default: null for the Long key, strings and amounts, and 0
	 * for the two int currency codes.
	 */
	public CardRateTable() {}

    public CardRateTable(Long rowId, String expiration, int currencyFrom, int currencyTo, String currencyStrFrom, String currencyStrTo, Long amountFrom, Long amountTo, String addiInfo) {
        this.rowId = rowId;
        this.expiration = expiration;
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
        this.currencyStrFrom = currencyStrFrom;
        this.currencyStrTo = currencyStrTo;
        this.amountFrom = amountFrom;
        this.amountTo = amountTo;
        this.addiInfo = addiInfo;
    }

    /**
     * Same as the full constructor minus rowId, which stays null for a record not yet stored.
     */
    public CardRateTable(String expiration, int currencyFrom, int currencyTo, String currencyStrFrom, String currencyStrTo, Long amountFrom, Long amountTo, String addiInfo) {
        this.expiration = expiration;
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
        this.currencyStrFrom = currencyStrFrom;
        this.currencyStrTo = currencyStrTo;
        this.amountFrom = amountFrom;
        this.amountTo = amountTo;
        this.addiInfo = addiInfo;
    }
}
