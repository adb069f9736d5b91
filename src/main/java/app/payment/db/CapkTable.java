/*
 * Mutable row record for one key entry: a rid string, a byte key index, two byte algorithm
 * indicators, and the modulus, exponent, checksum and expiry as strings. There are three
 * constructors: an empty one (zeros and empty strings), a short one for new entries, and a full
 * one that also takes the row key and both indicators.
 */
package app.payment.db;

public final class CapkTable {
	public Long rowId;
	public String rid;
	public byte keyIndex;
	public byte hashAlgo;
	public byte pkAlgo;
	public String modulus;
	public String exponent;
	public String checksum;
	public String expiry;

	public CapkTable() {
		this.rowId = null;
		this.rid = "";
		this.keyIndex = 0;
		this.hashAlgo = 0;
		this.pkAlgo = 0;
		this.modulus = "";
		this.exponent = "";
		this.checksum = "";
		this.expiry = "";
	}

	// hash and public key algorithm indicators default to 1
	public CapkTable(String rid, byte keyIndex, String modulus, String exponent, String checksum, String expiry) {
		// No row key is taken here, so the key stays null, as in the empty constructor.
		this.rowId = null;
		this.rid = rid;
		this.keyIndex = keyIndex;
		this.hashAlgo = 0x01;
		this.pkAlgo = 0x01;
		this.modulus = modulus;
		this.exponent = exponent;
		this.checksum = checksum;
		this.expiry = expiry;
	}

	public CapkTable(Long rowId, String rid, byte keyIndex, byte hashAlgo, byte pkAlgo, String modulus, String exponent, String checksum, String expiry) {
		this.rowId = rowId;
		this.rid = rid;
		this.keyIndex = keyIndex;
		this.hashAlgo = hashAlgo;
		this.pkAlgo = pkAlgo;
		this.modulus = modulus;
		this.exponent = exponent;
		this.checksum = checksum;
		this.expiry = expiry;
	}

}
