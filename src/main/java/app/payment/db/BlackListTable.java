/*
 * Row record pairing a card number with an int reason code; the empty constructor gives an empty
 * number, code 0 and a null key.
 */
package app.payment.db;

public final class BlackListTable {
	public Long rowId;
	public String cardNo;
	public int reasonCode;

	public BlackListTable() {
		this.rowId = null;
		this.cardNo = "";
		this.reasonCode = 0;
	}

    public BlackListTable(Long rowId, String cardNo, int reasonCode) {
        this.rowId = rowId;
        this.cardNo = cardNo;
        this.reasonCode = reasonCode;
    }
}
