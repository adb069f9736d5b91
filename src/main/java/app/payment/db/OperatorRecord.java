package app.payment.db;

/**
 * Operator row of the "operator" table: an operator id and its password.
 */
public final class OperatorRecord {
    public Long rowId;
    public String operId;
    public String password;

    public OperatorRecord() {}

    public OperatorRecord(Long rowId, String operId, String password) {
        this.rowId = rowId;
        this.operId = operId;
        this.password = password;
    }

    public OperatorRecord(String operId, String password) {
        this.operId = operId;
        this.password = password;
    }
}
