/*
 * Persists TokmobCouponTable objects in the tokmob_coupon SQLite table for greenDAO. The schema
 * from createTable, the parameter indices in both bindValues overloads and the cursor indices in
 * the read methods all follow one column order, with id first and batchFlag sixth, so a column
 * change must be made in each. A unique index on invoiceNum rejects a second row with the same
 * invoice number. After an insert, updateKeyAfterInsert copies the generated id into the entity.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import app.payment.db.TokmobCouponTable;

public final class TokmobCouponTableDao extends AbstractDao {
    public static final String TABLENAME = "tokmob_coupon";

    /**
     * Positions come from the first argument: Id 0, InvoiceNum 1, TimeStamp 2, CouponRef 3,
     * CustomerCouponId 4 and BatchFlag 5. TimeStamp and BatchFlag use primitive types, matching
     * their NOT NULL columns.
     */
    public static class Properties {
        public static final Property InvoiceNum = new Property(1, String.class, "invoiceNum", false, "invoiceNum");
        public static final Property TimeStamp = new Property(2, long.class, "timeStamp", false, "timeStamp");
        public static final Property CouponRef = new Property(3, String.class, "couponRef", false, "couponRef");
        public static final Property CustomerCouponId = new Property(4, String.class, "customerCouponId", false, "customerCouponId");
        public static final Property BatchFlag = new Property(5, byte.class, "batchFlag", false, "batchFlag");
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
    }

    public TokmobCouponTableDao(DaoConfig config) {
        super(config);
    }


    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // timeStamp and batchFlag are NOT NULL, which matches the primitive long and byte fields
        // that bindValues always binds; the three text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tokmob_coupon\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"invoiceNum\" TEXT,\"timeStamp\" INTEGER NOT NULL ,\"couponRef\" TEXT,\"customerCouponId\" TEXT,\"batchFlag\" INTEGER NOT NULL );");
        // The index is unique over invoiceNum alone, so inserting a row whose invoiceNum equals an
        // existing one fails. SQLite still allows several rows whose invoiceNum is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tokmob_coupon_invoiceNum_DESC ON \"tokmob_coupon\"" +
                " (\"invoiceNum\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tokmob_coupon\"";
        db.execSQL(sql);
    }

    public final Long readKey(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * batchFlag is read as a short and narrowed to byte. A value written by bindValues survives
     * the round trip: -1 is stored as -1 and read back as (byte) -1. A stored 200, however, would
     * come back as -56.
     */
    public final Object readEntity(Cursor cursor) {
        TokmobCouponTable entity = new TokmobCouponTable(
            cursor.isNull(0) ? null : cursor.getLong(0), // rowId
            cursor.isNull(1) ? null : cursor.getString(1), // invoiceNum
            cursor.getLong(2), // timeStamp
            cursor.isNull(3) ? null : cursor.getString(3), // couponRef
            cursor.isNull(4) ? null : cursor.getString(4), // customerCouponId
            (byte) cursor.getShort(5) // batchFlag
        );
        return entity;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object obj) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        // Clearing resets all six parameters to NULL, so a null text field skipped below is
        // written as NULL and not left over from the previous entity.
        stmt.clearBindings();
 
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String invoiceNum = entity.invoiceNum;
        if (invoiceNum != null) {
            stmt.bindString(2, invoiceNum);
        }
        // timeStamp is a primitive long and is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(3, entity.timeStamp);
 
        String couponRef = entity.couponRef;
        if (couponRef != null) {
            stmt.bindString(4, couponRef);
        }
 
        String customerCouponId = entity.customerCouponId;
        if (customerCouponId != null) {
            stmt.bindString(5, customerCouponId);
        }
        // The byte is widened to long for binding, so a negative flag such as -1 is stored as the
        // integer -1.
        stmt.bindLong(6, entity.batchFlag);
    }

    /**
     * Same six-parameter layout as the SQLiteStatement overload, for greenDAO's statement wrapper;
     * keep both in step.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object obj) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        stmt.clearBindings();
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String invoiceNum = entity.invoiceNum;
        if (invoiceNum != null) {
            stmt.bindString(2, invoiceNum);
        }
        stmt.bindLong(3, entity.timeStamp);
 
        String couponRef = entity.couponRef;
        if (couponRef != null) {
            stmt.bindString(4, couponRef);
        }
 
        String customerCouponId = entity.customerCouponId;
        if (customerCouponId != null) {
            stmt.bindString(5, customerCouponId);
        }
        stmt.bindLong(6, entity.batchFlag);
    }
     
    @Override
    public final Long getKey(Object obj) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        if(entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    /**
     * obj must not be null here, unlike in getKey. True means the coupon already has a row id.
     */
    @Override
    public final boolean hasKey(Object obj) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        return entity.rowId != null;
    }

    /**
     * Writes the row id into the entity and returns it unchanged.
     */
    public final Long updateKey(long rowId, Object obj) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        entity.rowId = rowId;
        return rowId;
    }

    /**
     * greenDAO's forms. The offset is 0 for every query of this DAO (it loads no joined
     * entities), so the methods above read the row.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return readKey(cursor);
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        return readEntity(cursor);
    }

    /**
     * Refills an existing entity from columns offset to offset + 5, in the same order as the
     * constructor call in readEntity(Cursor).
     */
    @Override
    public final void readEntity(Cursor cursor, Object obj, int offset) {
        TokmobCouponTable entity = (TokmobCouponTable) obj;
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.invoiceNum = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.timeStamp = cursor.getLong(offset + 2);
        entity.couponRef = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.customerCouponId = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Same narrowing as in readEntity(Cursor): only the low 8 bits of the short survive the
        // cast.
        entity.batchFlag = (byte) cursor.getShort(offset + 5);
    }

    @Override
    public final Long updateKeyAfterInsert(Object obj, long rowId) {
        return updateKey(rowId, obj);
    }

    /**
     * Returning true lets AbstractDao update coupons after they are stored.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
