package app.payment.db;

public final class CardRateTable {
	public Long rowId;
	public String cardBin;
	public int cardType;
	public int rateFlag;
	public String countryCode;
	public String currencyCode;
	/**
	 * Boxed and null from the no-arg constructor; unboxing a null into a long throws
	 * NullPointerException.
	 */
	public Long createdAt;
	public Long updatedAt;
	public String remark;

	/**
	 * Leaves every String and Long null, unlike AidTable's empty-string defaults.
	 */
	public CardRateTable() {}

    public CardRateTable(Long rowId, String cardBin, int cardType, int rateFlag, String countryCode, String currencyCode, Long createdAt, Long updatedAt, String remark) {
        this.rowId = rowId;
        this.cardBin = cardBin;
        this.cardType = cardType;
        this.rateFlag = rateFlag;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.remark = remark;
    }

    /**
     * Same as the full constructor minus rowId, which stays null.
     */
    public CardRateTable(String cardBin, int cardType, int rateFlag, String countryCode, String currencyCode, Long createdAt, Long updatedAt, String remark) {
        this.cardBin = cardBin;
        this.cardType = cardType;
        this.rateFlag = rateFlag;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.remark = remark;
    }
}
