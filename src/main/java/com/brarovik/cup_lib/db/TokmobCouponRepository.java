package com.brarovik.cup_lib.db;

import org.greenrobot.greendao.database.Database;

import app.payment.db.TokmobCouponTable;

/**
 * Data access for {@link TokmobCouponTable} rows through {@link TokmobCouponTableDao}.
 */
public final class TokmobCouponRepository {

    public final TokmobCouponTableDao dao;

    public TokmobCouponRepository(TokmobCouponTableDao dao) {
        this.dao = dao;
    }

    /** Insert a fresh row by clearing the PK so SQLite assigns a new one. */
    public void insertAsNew(TokmobCouponTable coupon) {
        coupon.rowId = null;
        dao.insert(coupon);
    }

    public void deleteOlderThan(long expireMillis) {
        Database db = dao.getDatabase();
        db.execSQL("delete from tokmob_coupon where timeStamp < ?",
                new String[]{String.valueOf(expireMillis)});
    }
}
