package com.brarovik.cup_lib.db;

import java.util.ArrayList;
import java.util.List;

import app.payment.db.OperatorRecord;

/**
 * Operator repository over the "operator" table.
 */
public final class DbManager {

    public final OperatorTableDao dao;

    public DbManager(OperatorTableDao dao) {
        this.dao = dao;
    }

    /**
     * All operator rows in id order. The flag of the start-up call (true) and of the reload after
     * a change (false) reads the table the same way.
     */
    public ArrayList<OperatorRecord> loadAll(boolean atStart) {
        return new ArrayList<>(dao.loadAll());
    }

    public ArrayList<OperatorRecord> getOperators(boolean atStart) {
        return loadAll(atStart);
    }

    /** Deletes every row with this operator id. */
    public void delete(String operId) {
        List<OperatorRecord> records = dao.queryBuilder()
                .where(OperatorTableDao.Properties.OperId.eq(operId)).list();
        dao.deleteInTx(records);
    }
}
