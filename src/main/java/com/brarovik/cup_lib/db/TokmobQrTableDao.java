/*
 * Maps TokmobQrTable entities to the SQLite table tokmob_qr for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's 32 fields into an
 * insert or update statement, and readEntity fills an entity back from a cursor row. The
 * Properties constants tie each entity field to its column and are what queries name, so a field
 * and its column can carry different names. An added or moved column has to change Properties,
 * createTable, both bindValues overloads and readEntity together; a mismatch shifts values into
 * the wrong fields without any error.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.payment.db.TokmobQrTable;

/**
 * DAO mapping TokmobQrTable rows (Tokmob QR payments) to "tokmob_qr". The invoice number is field merchantRef, the
 * time stamp createTime, the status text (Waiting, Paid, ...) transStatus and the batch flag flag.
 */
public final class TokmobQrTableDao extends AbstractDao<TokmobQrTable, Long> {
    /**
     * greenDAO's DaoConfig reads this constant by its name to learn the table, so it has to stay
     * public static and match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "tokmob_qr";

    /**
     * Properties of entity TokmobQrTable. Ordinal N is the column's position in createTable and its
     * cursor index in readEntity; its bind index in bindValues is N + 1.
     */
    public static class Properties {
        /**
         * This is the only primary key (fourth argument true), and its type is a boxed Long so
         * that null can mark an entity that has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * A byte field kept in an INTEGER column is written sign-extended and read back through a
         * byte cast, so only values from -128 to 127 survive a round trip.
         */
        public final static Property Status = new Property(1, byte.class, "status", false, "status");
        /**
         * The third argument is the entity field name and the fifth is the column, so query
         * conditions built from this constant name the column invoiceNum while the value comes
         * from field merchantRef.
         */
        public final static Property InvoiceNum = new Property(2, String.class, "merchantRef", false, "invoiceNum");
        /**
         * This is field createTime, not the qrTimestamp column below; as a primitive long it is
         * declared NOT NULL and never reads back as null.
         */
        public final static Property TimeStamp = new Property(3, long.class, "createTime", false, "timeStamp");
        public final static Property Amount = new Property(4, long.class, "amount", false, "amount");
        public final static Property Fee = new Property(5, long.class, "fee", false, "fee");
        /**
         * Field timestamp lands in column qrTimestamp, a separate value from createTime in column
         * timeStamp; the two names are easy to swap when writing queries.
         */
        public final static Property QrTimestamp = new Property(6, long.class, "timestamp", false, "qrTimestamp");
        /**
         * Booleans are stored as 1 or 0 in an INTEGER column, and on reading any nonzero value
         * counts as true.
         */
        public final static Property Active = new Property(7, boolean.class, "active", false, "active");
        public final static Property QrCode = new Property(8, String.class, "qrCode", false, "qrCode");
        public final static Property TransStatus = new Property(9, String.class, "transStatus", false, "transStatus");
        public final static Property Mobile = new Property(10, String.class, "mobile", false, "mobile");
        public final static Property CountryPrefix = new Property(11, String.class, "countryPrefix", false, "countryPrefix");
        public final static Property MerchantId = new Property(12, String.class, "merchantId", false, "merchantId");
        public final static Property CustomId = new Property(13, String.class, "customId", false, "customId");
        public final static Property TerminalId = new Property(14, String.class, "terminalId", false, "terminalId");
        public final static Property PayUrl = new Property(15, String.class, "payUrl", false, "payUrl");
        public final static Property PayCode = new Property(16, String.class, "payCode", false, "payCode");
        public final static Property Currency = new Property(17, String.class, "currency", false, "currency");
        // The Tokmob QR transaction id lives in the ExpiresAt column (RequestSender reads it back
        // through getExpiresAt); TokmobQrTable keeps it in its field transId.
        public final static Property ExpiresAt = new Property(18, long.class, "transId", false, "expiresAt");
        public final static Property OrderId = new Property(19, String.class, "orderId", false, "orderId");
        public final static Property OrderNo = new Property(20, String.class, "orderNo", false, "orderNo");
        public final static Property TransNo = new Property(21, String.class, "transNo", false, "transNo");
        public final static Property RefNo = new Property(22, String.class, "refNo", false, "refNo");
        public final static Property QrPayload = new Property(23, String.class, "qrPayload", false, "qrPayload");
        public final static Property Description = new Property(24, String.class, "description", false, "description");
        /**
         * Field flag is stored in column batchFlag, so code that filters rows by the batch flag
         * has to use this constant rather than a column named flag.
         */
        public final static Property BatchFlag = new Property(25, byte.class, "flag", false, "batchFlag");
        public final static Property StoreLabel = new Property(26, String.class, "storeLabel", false, "storeLabel");
        public final static Property TimeIssued = new Property(27, String.class, "timeIssued", false, "timeIssued");
        public final static Property TimeRefund = new Property(28, String.class, "timeRefund", false, "timeRefund");
        public final static Property PaymentMethod = new Property(29, String.class, "paymentMethod", false, "paymentMethod");
        public final static Property RefundAmount = new Property(30, long.class, "refundAmount", false, "refundAmount");
        /**
         * This is the highest ordinal, 31. A new column takes ordinal 32, a matching entry at the
         * end of createTable, bind index 33 in both bindValues overloads and cursor index offset +
         * 32 in readEntity.
         */
        public final static Property PartialRefund = new Property(31, boolean.class, "partialRefund", false, "partialRefund");
    }

    /**
     * The config carries the table name, the properties and the database, which AbstractDao uses
     * for every statement it builds.
     */
    public TokmobQrTableDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails when tokmob_qr already exists; true turns
        // that case into no action.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive entity fields get NOT NULL INTEGER columns and String fields get nullable TEXT
        // columns. AUTOINCREMENT makes SQLite never reuse the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"tokmob_qr\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"status\" INTEGER NOT NULL ," +
                "\"invoiceNum\" TEXT," +
                "\"timeStamp\" INTEGER NOT NULL ," +
                "\"amount\" INTEGER NOT NULL ," +
                "\"fee\" INTEGER NOT NULL ," +
                "\"qrTimestamp\" INTEGER NOT NULL ," +
                "\"active\" INTEGER NOT NULL ," +
                "\"qrCode\" TEXT," +
                "\"transStatus\" TEXT," +
                "\"mobile\" TEXT," +
                "\"countryPrefix\" TEXT," +
                "\"merchantId\" TEXT," +
                "\"customId\" TEXT," +
                "\"terminalId\" TEXT," +
                "\"payUrl\" TEXT," +
                "\"payCode\" TEXT," +
                "\"currency\" TEXT," +
                "\"expiresAt\" INTEGER NOT NULL ," +
                "\"orderId\" TEXT," +
                "\"orderNo\" TEXT," +
                "\"transNo\" TEXT," +
                "\"refNo\" TEXT," +
                "\"qrPayload\" TEXT," +
                "\"description\" TEXT," +
                "\"batchFlag\" INTEGER NOT NULL ," +
                "\"storeLabel\" TEXT," +
                "\"timeIssued\" TEXT," +
                "\"timeRefund\" TEXT," +
                "\"paymentMethod\" TEXT," +
                "\"refundAmount\" INTEGER NOT NULL ," +
                "\"partialRefund\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; true makes
        // that a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tokmob_qr\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TokmobQrTable entity) {
        // Insert and update statements are reused between entities, and a parameter keeps its old
        // value until cleared. Without this call a null String field would store the previous
        // entity's value instead of NULL.
        stmt.clearBindings();

        Long rowId = entity.rowId;
        // A null key is left unbound, so the id parameter is NULL and SQLite assigns the next
        // AUTOINCREMENT value on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        // The byte is widened to long with its sign, so a status of -1 is stored as -1, not 255.
        stmt.bindLong(2, entity.status);

        String merchantRef = entity.merchantRef;
        // Each null String is skipped rather than bound, so its TEXT column receives NULL; the
        // same pattern repeats for every String field below.
        if (merchantRef != null) {
            stmt.bindString(3, merchantRef);
        }
        stmt.bindLong(4, entity.createTime);
        stmt.bindLong(5, entity.amount);
        stmt.bindLong(6, entity.fee);
        stmt.bindLong(7, entity.timestamp);
        stmt.bindLong(8, entity.active ? 1L : 0L);

        String qrCode = entity.qrCode;
        if (qrCode != null) {
            stmt.bindString(9, qrCode);
        }

        String transStatus = entity.transStatus;
        if (transStatus != null) {
            stmt.bindString(10, transStatus);
        }

        String mobile = entity.mobile;
        if (mobile != null) {
            stmt.bindString(11, mobile);
        }

        String countryPrefix = entity.countryPrefix;
        if (countryPrefix != null) {
            stmt.bindString(12, countryPrefix);
        }

        String merchantId = entity.merchantId;
        if (merchantId != null) {
            stmt.bindString(13, merchantId);
        }

        String customId = entity.customId;
        if (customId != null) {
            stmt.bindString(14, customId);
        }

        String terminalId = entity.terminalId;
        if (terminalId != null) {
            stmt.bindString(15, terminalId);
        }

        String payUrl = entity.payUrl;
        if (payUrl != null) {
            stmt.bindString(16, payUrl);
        }

        String payCode = entity.payCode;
        if (payCode != null) {
            stmt.bindString(17, payCode);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(18, currency);
        }
        // Parameter 19 belongs to column expiresAt and takes field transId. As a primitive it is
        // always bound, so the column's NOT NULL constraint cannot fail here.
        stmt.bindLong(19, entity.transId);

        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(20, orderId);
        }

        String orderNo = entity.orderNo;
        if (orderNo != null) {
            stmt.bindString(21, orderNo);
        }

        String transNo = entity.transNo;
        if (transNo != null) {
            stmt.bindString(22, transNo);
        }

        String refNo = entity.refNo;
        if (refNo != null) {
            stmt.bindString(23, refNo);
        }

        String qrPayload = entity.qrPayload;
        if (qrPayload != null) {
            stmt.bindString(24, qrPayload);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(25, description);
        }
        // Field flag fills parameter 26, which is column batchFlag.
        stmt.bindLong(26, entity.flag);

        String storeLabel = entity.storeLabel;
        if (storeLabel != null) {
            stmt.bindString(27, storeLabel);
        }

        String timeIssued = entity.timeIssued;
        if (timeIssued != null) {
            stmt.bindString(28, timeIssued);
        }

        String timeRefund = entity.timeRefund;
        if (timeRefund != null) {
            stmt.bindString(29, timeRefund);
        }

        String paymentMethod = entity.paymentMethod;
        if (paymentMethod != null) {
            stmt.bindString(30, paymentMethod);
        }
        stmt.bindLong(31, entity.refundAmount);
        // Parameter 32 is the last one, and its index must equal the column count of 32 in
        // createTable.
        stmt.bindLong(32, entity.partialRefund ? 1L : 0L);
    }

    /** Must bind the same parameter numbers as the SQLiteStatement overload. */
    @Override
    public final void bindValues(DatabaseStatement stmt, TokmobQrTable entity) {
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        stmt.bindLong(2, entity.status);

        String merchantRef = entity.merchantRef;
        if (merchantRef != null) {
            stmt.bindString(3, merchantRef);
        }
        stmt.bindLong(4, entity.createTime);
        stmt.bindLong(5, entity.amount);
        stmt.bindLong(6, entity.fee);
        stmt.bindLong(7, entity.timestamp);
        stmt.bindLong(8, entity.active ? 1L : 0L);

        String qrCode = entity.qrCode;
        if (qrCode != null) {
            stmt.bindString(9, qrCode);
        }

        String transStatus = entity.transStatus;
        if (transStatus != null) {
            stmt.bindString(10, transStatus);
        }

        String mobile = entity.mobile;
        if (mobile != null) {
            stmt.bindString(11, mobile);
        }

        String countryPrefix = entity.countryPrefix;
        if (countryPrefix != null) {
            stmt.bindString(12, countryPrefix);
        }

        String merchantId = entity.merchantId;
        if (merchantId != null) {
            stmt.bindString(13, merchantId);
        }

        String customId = entity.customId;
        if (customId != null) {
            stmt.bindString(14, customId);
        }

        String terminalId = entity.terminalId;
        if (terminalId != null) {
            stmt.bindString(15, terminalId);
        }

        String payUrl = entity.payUrl;
        if (payUrl != null) {
            stmt.bindString(16, payUrl);
        }

        String payCode = entity.payCode;
        if (payCode != null) {
            stmt.bindString(17, payCode);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(18, currency);
        }
        // As in the SQLiteStatement overload, parameter 19 takes transId and parameter 26 below
        // takes flag.
        stmt.bindLong(19, entity.transId);

        String orderId = entity.orderId;
        if (orderId != null) {
            stmt.bindString(20, orderId);
        }

        String orderNo = entity.orderNo;
        if (orderNo != null) {
            stmt.bindString(21, orderNo);
        }

        String transNo = entity.transNo;
        if (transNo != null) {
            stmt.bindString(22, transNo);
        }

        String refNo = entity.refNo;
        if (refNo != null) {
            stmt.bindString(23, refNo);
        }

        String qrPayload = entity.qrPayload;
        if (qrPayload != null) {
            stmt.bindString(24, qrPayload);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(25, description);
        }
        stmt.bindLong(26, entity.flag);

        String storeLabel = entity.storeLabel;
        if (storeLabel != null) {
            stmt.bindString(27, storeLabel);
        }

        String timeIssued = entity.timeIssued;
        if (timeIssued != null) {
            stmt.bindString(28, timeIssued);
        }

        String timeRefund = entity.timeRefund;
        if (timeRefund != null) {
            stmt.bindString(29, timeRefund);
        }

        String paymentMethod = entity.paymentMethod;
        if (paymentMethod != null) {
            stmt.bindString(30, paymentMethod);
        }
        stmt.bindLong(31, entity.refundAmount);
        stmt.bindLong(32, entity.partialRefund ? 1L : 0L);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is past zero when
        // other columns come first. A NULL id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final TokmobQrTable readEntity(Cursor cursor, int offset) {
        TokmobQrTable entity = new TokmobQrTable();
        // Delegates to the three-argument readEntity so that the column-to-field mapping lives in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, TokmobQrTable entity, int offset) {
        // The id is the only numeric column checked for NULL because it is the only boxed field;
        // the other numeric columns are NOT NULL and are read straight into primitives.
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // The value is read as a short and then cast, so a column value of 300 would come back as
        // 44 (300 - 256); values outside the byte range do not survive.
        entity.status = (byte) cursor.getShort(offset + 1);
        entity.merchantRef = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.createTime = cursor.getLong(offset + 3);
        entity.amount = cursor.getLong(offset + 4);
        entity.fee = cursor.getLong(offset + 5);
        entity.timestamp = cursor.getLong(offset + 6);
        entity.active = cursor.getShort(offset + 7) != 0;
        entity.qrCode = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.transStatus = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.mobile = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.countryPrefix = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.merchantId = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.customId = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.terminalId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.payUrl = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.payCode = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.currency = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        // Column expiresAt at cursor index offset + 18 is read into transId, mirroring parameter
        // 19 in bindValues.
        entity.transId = cursor.getLong(offset + 18);
        entity.orderId = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.orderNo = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.transNo = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.refNo = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.qrPayload = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.description = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        // Column batchFlag goes back into field flag with the same byte cast as status.
        entity.flag = (byte) cursor.getShort(offset + 25);
        entity.storeLabel = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.timeIssued = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.timeRefund = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.paymentMethod = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.refundAmount = cursor.getLong(offset + 30);
        // This is the last cursor index, offset + 31, matching ordinal 31 and bind index 32.
        entity.partialRefund = cursor.getShort(offset + 31) != 0;
    }

    @Override
    public final Long updateKeyAfterInsert(TokmobQrTable entity, long rowId) {
        // greenDAO calls this after an insert with the row id SQLite assigned, so an entity
        // inserted with a null rowId comes back holding its new key.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(TokmobQrTable entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(TokmobQrTable entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null. A null rowId
        // makes greenDAO's save insert the entity, and a set one makes it update.
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO set the new key on the entity after an insert through
        // updateKeyAfterInsert.
        return true;
    }
}
