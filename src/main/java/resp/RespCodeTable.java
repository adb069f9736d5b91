package resp;

import java.nio.charset.StandardCharsets;

/**
 * The host response codes (ISO 8583 field 39, three-digit action codes) with their texts.
 */
public final class RespCodeTable {
    private static final RespCode[] CODES = {
            new RespCode("000", "Approved"),
            new RespCode("001", "Approved, honour with identification"),
            new RespCode("002", "Approved for partial amount"),
            new RespCode("003", "Approved (VIP)"),
            new RespCode("004", "Approved, update track 3"),
            new RespCode("007", "Approved, update ICC"),
            new RespCode("010", "Approved"),
            new RespCode("100", "Do not honour"),
            new RespCode("101", "Expired card"),
            new RespCode("102", "Suspected fraud"),
            new RespCode("103", "Card acceptor contact acquirer"),
            new RespCode("104", "Restricted card"),
            new RespCode("105", "Card acceptor call acquirer security"),
            new RespCode("106", "Allowable PIN tries exceeded"),
            new RespCode("107", "Refer to card issuer"),
            new RespCode("108", "Refer to card issuer, special conditions"),
            new RespCode("109", "Invalid merchant"),
            new RespCode("110", "Invalid amount"),
            new RespCode("111", "Invalid card number"),
            new RespCode("112", "PIN data required"),
            new RespCode("114", "No account of type requested"),
            new RespCode("115", "Requested function not supported"),
            new RespCode("116", "Not sufficient funds"),
            new RespCode("117", "Incorrect PIN"),
            new RespCode("118", "No card record"),
            new RespCode("119", "Transaction not permitted to cardholder"),
            new RespCode("120", "Transaction not permitted to terminal"),
            new RespCode("121", "Exceeds withdrawal amount limit"),
            new RespCode("122", "Security violation"),
            new RespCode("123", "Exceeds withdrawal frequency limit"),
            new RespCode("125", "Card not effective"),
            new RespCode("126", "Invalid PIN block"),
            new RespCode("129", "Suspected counterfeit card"),
            new RespCode("200", "Do not honour, pick up card"),
            new RespCode("201", "Expired card, pick up"),
            new RespCode("202", "Suspected fraud, pick up"),
            new RespCode("206", "PIN tries exceeded, pick up"),
            new RespCode("208", "Lost card, pick up"),
            new RespCode("209", "Stolen card, pick up"),
            new RespCode("400", "Reversal accepted"),
            new RespCode("880", "Approved"),
            new RespCode("902", "Invalid transaction"),
            new RespCode("903", "Re-enter transaction"),
            new RespCode("904", "Format error"),
            new RespCode("906", "Cutover in process"),
            new RespCode("907", "Card issuer or switch inoperative"),
            new RespCode("908", "Transaction destination cannot be found"),
            new RespCode("909", "System malfunction"),
            new RespCode("911", "Card issuer timed out"),
            new RespCode("912", "Card issuer unavailable"),
            new RespCode("913", "Duplicate transmission"),
            new RespCode("914", "Original transaction not found"),
            new RespCode("915", "Reconciliation cutover or checkpoint error"),
            new RespCode("916", "MAC incorrect"),
            new RespCode("923", "Request in progress"),
    };

    private RespCodeTable() {
    }

    /** The entry of a response code, or null when the table has none. */
    public static RespCode find(String code) {
        if (code == null) {
            return null;
        }
        for (RespCode respCode : CODES) {
            if (respCode.code.equals(code)) {
                return respCode;
            }
        }
        return null;
    }

    /** The same lookup for a response code received as bytes. */
    public static RespCode find(byte[] code) {
        return code == null ? null : find(new String(code, StandardCharsets.US_ASCII));
    }

    /**
     * The message a host sends as text (AMEX host text, field 55 message) as a response entry
     * without a code of its own; null for an empty text.
     */
    public static RespCode findByHostText(String text) {
        return text == null || text.isEmpty() ? null : new RespCode(null, text);
    }
}
