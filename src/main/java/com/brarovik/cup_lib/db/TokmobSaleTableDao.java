/*
 * Maps TokmobSaleTable entities to the SQLite table tokmob_sale for greenDAO. createTable and
 * dropTable manage the schema, both bindValues overloads write the 16 fields as statement
 * parameters 1 to 16, and readEntity reads them back from cursor indexes offset to offset + 15.
 * Each field keeps its Properties ordinal as its position everywhere, so adding or moving a column
 * means changing Properties, createTable, both bindValues overloads and readEntity together. One
 * field name differs from its column: the entity's status is stored in column batchFlag.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.payment.db.TokmobSaleTable;

/**
 * DAO mapping TokmobSaleTable rows (Tokmob gems sales: earn/redeem state per invoice) to "tokmob_sale".
 */
public final class TokmobSaleTableDao extends AbstractDao<TokmobSaleTable, Long> {
    /**
     * greenDAO's DaoConfig reads this by name, so it must match the table name used in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "tokmob_sale";

    /**
     * Properties of entity TokmobSaleTable. Ordinal N is the column's position in createTable and its
     * cursor index in readEntity; its bind index in bindValues is N + 1.
     */
    public static class Properties {
        /**
         * This is the primary key, a boxed Long so that a new, unsaved entity can hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property InvoiceNum = new Property(1, String.class, "invoiceNum", false, "invoiceNum");
        public final static Property TimeStamp = new Property(2, long.class, "timeStamp", false, "timeStamp");
        public final static Property CurrencyCode = new Property(3, String.class, "currencyCode", false, "currencyCode");
        public final static Property TotalAmt = new Property(4, long.class, "totalAmt", false, "totalAmt");
        public final static Property RedeemAmt = new Property(5, long.class, "redeemAmt", false, "redeemAmt");
        /**
         * The four flag and result columns from here to ordinal 9 are bytes in INTEGER columns, so
         * only values from -128 to 127 round-trip.
         */
        public final static Property PayResult = new Property(6, byte.class, "payResult", false, "payResult");
        public final static Property RedeemFlag = new Property(7, byte.class, "redeemFlag", false, "redeemFlag");
        public final static Property CardPayFlag = new Property(8, byte.class, "cardPayFlag", false, "cardPayFlag");
        public final static Property EarnFlag = new Property(9, byte.class, "earnFlag", false, "earnFlag");
        public final static Property Mobile = new Property(10, String.class, "mobile", false, "mobile");
        public final static Property CountryPrefix = new Property(11, String.class, "countryPrefix", false, "countryPrefix");
        public final static Property Qr = new Property(12, String.class, "qr", false, "qr");
        public final static Property CustomId = new Property(13, String.class, "customId", false, "customId");
        /**
         * This is a single nullable TEXT column; the DAO stores the string as given and does no
         * splitting of its own.
         */
        public final static Property RequestIdList = new Property(14, String.class, "requestIdList", false, "requestIdList");
        // TokmobSaleTable keeps this column in its field "status" (TokmobSaleRepository sets it to 1).
        public final static Property BatchFlag = new Property(15, byte.class, "batchFlag", false, "batchFlag");
    }

    /**
     * Takes the table name, properties and database from the greenDAO config.
     */
    public TokmobSaleTableDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, CREATE TABLE fails if tokmob_sale exists; true makes it a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There are sixteen columns, with primitives NOT NULL and Strings nullable; with
        // AUTOINCREMENT, ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"tokmob_sale\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"invoiceNum\" TEXT," +
                "\"timeStamp\" INTEGER NOT NULL ," +
                "\"currencyCode\" TEXT," +
                "\"totalAmt\" INTEGER NOT NULL ," +
                "\"redeemAmt\" INTEGER NOT NULL ," +
                "\"payResult\" INTEGER NOT NULL ," +
                "\"redeemFlag\" INTEGER NOT NULL ," +
                "\"cardPayFlag\" INTEGER NOT NULL ," +
                "\"earnFlag\" INTEGER NOT NULL ," +
                "\"mobile\" TEXT," +
                "\"countryPrefix\" TEXT," +
                "\"qr\" TEXT," +
                "\"customId\" TEXT," +
                "\"requestIdList\" TEXT," +
                "\"batchFlag\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With false, a missing table raises an SQL error; true skips it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tokmob_sale\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TokmobSaleTable entity) {
        // Statements are reused, and a parameter keeps its value until cleared; this call stops a
        // null String field from inheriting the previous entity's value.
        stmt.clearBindings();

        Long rowId = entity.rowId;
        // An unbound id is NULL, so SQLite picks the next id on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String invoiceNum = entity.invoiceNum;
        // Null Strings are skipped and stored as NULL, and the same holds for every String field
        // here.
        if (invoiceNum != null) {
            stmt.bindString(2, invoiceNum);
        }
        stmt.bindLong(3, entity.timeStamp);

        String currencyCode = entity.currencyCode;
        if (currencyCode != null) {
            stmt.bindString(4, currencyCode);
        }
        stmt.bindLong(5, entity.totalAmt);
        stmt.bindLong(6, entity.redeemAmt);
        // Bytes are widened with their sign, so -1 is stored as -1.
        stmt.bindLong(7, entity.payResult);
        stmt.bindLong(8, entity.redeemFlag);
        stmt.bindLong(9, entity.cardPayFlag);
        stmt.bindLong(10, entity.earnFlag);

        String mobile = entity.mobile;
        if (mobile != null) {
            stmt.bindString(11, mobile);
        }

        String countryPrefix = entity.countryPrefix;
        if (countryPrefix != null) {
            stmt.bindString(12, countryPrefix);
        }

        String qr = entity.qr;
        if (qr != null) {
            stmt.bindString(13, qr);
        }

        String customId = entity.customId;
        if (customId != null) {
            stmt.bindString(14, customId);
        }

        String requestIdList = entity.requestIdList;
        if (requestIdList != null) {
            stmt.bindString(15, requestIdList);
        }
        // Parameter 16, the batchFlag column, takes field status; it is the last parameter and
        // equals the column count.
        stmt.bindLong(16, entity.status);
    }

    /** Must bind the same parameter numbers as the SQLiteStatement overload. */
    @Override
    public final void bindValues(DatabaseStatement stmt, TokmobSaleTable entity) {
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

        String currencyCode = entity.currencyCode;
        if (currencyCode != null) {
            stmt.bindString(4, currencyCode);
        }
        stmt.bindLong(5, entity.totalAmt);
        stmt.bindLong(6, entity.redeemAmt);
        stmt.bindLong(7, entity.payResult);
        stmt.bindLong(8, entity.redeemFlag);
        stmt.bindLong(9, entity.cardPayFlag);
        stmt.bindLong(10, entity.earnFlag);

        String mobile = entity.mobile;
        if (mobile != null) {
            stmt.bindString(11, mobile);
        }

        String countryPrefix = entity.countryPrefix;
        if (countryPrefix != null) {
            stmt.bindString(12, countryPrefix);
        }

        String qr = entity.qr;
        if (qr != null) {
            stmt.bindString(13, qr);
        }

        String customId = entity.customId;
        if (customId != null) {
            stmt.bindString(14, customId);
        }

        String requestIdList = entity.requestIdList;
        if (requestIdList != null) {
            stmt.bindString(15, requestIdList);
        }
        // Same mapping as the other overload: field status goes into the batchFlag column.
        stmt.bindLong(16, entity.status);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and a NULL id returns
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final TokmobSaleTable readEntity(Cursor cursor, int offset) {
        TokmobSaleTable entity = new TokmobSaleTable();
        // Builds a fresh entity and fills it through the three-argument readEntity.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, TokmobSaleTable entity, int offset) {
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.invoiceNum = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.timeStamp = cursor.getLong(offset + 2);
        entity.currencyCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.totalAmt = cursor.getLong(offset + 4);
        entity.redeemAmt = cursor.getLong(offset + 5);
        // The value is read as a short and then cast, so a column value of 200 reads back as -56
        // (200 - 256).
        entity.payResult = (byte) cursor.getShort(offset + 6);
        entity.redeemFlag = (byte) cursor.getShort(offset + 7);
        entity.cardPayFlag = (byte) cursor.getShort(offset + 8);
        entity.earnFlag = (byte) cursor.getShort(offset + 9);
        entity.mobile = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.countryPrefix = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.qr = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.customId = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.requestIdList = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        // Column batchFlag at offset + 15 goes back into field status, mirroring parameter 16 in
        // bindValues.
        entity.status = (byte) cursor.getShort(offset + 15);
    }

    @Override
    public final Long updateKeyAfterInsert(TokmobSaleTable entity, long rowId) {
        // Stores the id SQLite assigned on insert, so the entity holds its key afterwards.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(TokmobSaleTable entity) {
        // A null entity gives a null key without an exception.
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(TokmobSaleTable entity) {
        // entity must not be null. greenDAO's save inserts when rowId is null and updates
        // otherwise.
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the generated key back into the entity after an
        // insert.
        return true;
    }
}
