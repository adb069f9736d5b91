/*
 * Maps CardRateTable objects to rows of the card_rate SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's fields into a prepared
 * statement, and the readEntity and readKey methods build or refill entities from cursor rows. All
 * of them share one column layout: cursor column i and statement parameter i + 1 hold the field
 * whose Property ordinal is i. The CREATE TABLE order, the Properties ordinals, the bind indices
 * and the read indices must therefore change together. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, where getKey and hasKey later read it.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import app.payment.db.CardRateTable;

public final class CardRateTableDao extends AbstractDao {
    public static final String TABLENAME = "card_rate";

    /**
     * Column metadata used to build queries. The first constructor argument is the column's
     * position (0 to 8), not its place in this list, and the last argument is the SQL column name.
     * For example, Expiration has ordinal 1 and maps to column expiration_date.
     */
    public static class Properties {
        public static final Property CurrencyFrom = new Property(2, Integer.TYPE, "currencyFrom", false, "currency_from");
        public static final Property CurrencyStrFrom = new Property(4, String.class, "currencyStrFrom", false, "currency_str_from");
        public static final Property CurrencyStrTo = new Property(5, String.class, "currencyStrTo", false, "currency_str_to");
        public static final Property CurrencyTo = new Property(3, Integer.TYPE, "currencyTo", false, "currency_to");
        public static final Property AmountFrom = new Property(6, Long.class, "amountFrom", false, "amount_from");
        public static final Property AmountTo = new Property(7, Long.class, "amountTo", false, "amount_to");
        public static final Property AddiInfo = new Property(8, String.class, "addiInfo", false, "addi_info");
        public static final Property Expiration = new Property(1, String.class, "expiration", false, "expiration_date");
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it maps to
         * the entity's rowId field at cursor column 0.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
    }

    public CardRateTableDao(DaoConfig config) {
        super(config);
    }


    /**
     * The same constraint text goes into both the table and the index statements, so passing true
     * lets the call run on a database that already has both without either statement failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"card_rate\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + 
                "\"expiration_date\" TEXT," + 
                "\"currency_from\" INTEGER NOT NULL ," + 
                "\"currency_to\" INTEGER NOT NULL ," + 
                "\"currency_str_from\" TEXT," + 
                "\"currency_str_to\" TEXT," + 
                "\"amount_from\" INTEGER," + 
                "\"amount_to\" INTEGER," + 
                "\"addi_info\" TEXT);");
        // The index is unique over the triple (id, currency_from, currency_to), so an insert that
        // repeats an existing triple fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_card_rate_id_currency_from_currency_to_DESC ON \"card_rate\"" +
                " (\"id\" ASC,\"currency_from\" ASC,\"currency_to\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"card_rate\"";
        db.execSQL(sql);
    }

    /**
     * Column 0 is the id; the isNull check keeps a NULL id as null instead of reading it as a
     * number.
     */
    public final Long readKey(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Builds a new entity in constructor order. Nullable columns are checked with isNull so they
     * stay null, while currency_from and currency_to are NOT NULL in the schema and are read
     * directly as int.
     */
    public final Object readEntity(Cursor cursor) {
        CardRateTable entity = new CardRateTable(
            cursor.isNull(0) ? null : cursor.getLong(0), // rowId
            cursor.isNull(1) ? null : cursor.getString(1), // expiration
            cursor.getInt(2), // currencyFrom
            cursor.getInt(3), // currencyTo
            cursor.isNull(4) ? null : cursor.getString(4), // currencyStrFrom
            cursor.isNull(5) ? null : cursor.getString(5), // currencyStrTo
            cursor.isNull(6) ? null : cursor.getLong(6), // amountFrom
            cursor.isNull(7) ? null : cursor.getLong(7), // amountTo
            cursor.isNull(8) ? null : cursor.getString(8) // addiInfo
        );
        return entity;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object obj) {
        CardRateTable entity = (CardRateTable) obj;
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then stored as NULL, instead of keeping the value bound for the previous entity on
        // this reused statement.
        stmt.clearBindings();
 
        Long rowId = entity.rowId;
        // When rowId is null, the id parameter stays NULL and SQLite assigns the next
        // AUTOINCREMENT value on insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String expiration = entity.expiration;
        if (expiration != null) {
            stmt.bindString(2, expiration);
        }
        // The two currency fields are primitive ints and never null, so they are always bound,
        // which matches their NOT NULL columns. bindLong widens them, so 5 is stored as the
        // integer 5.
        stmt.bindLong(3, entity.currencyFrom);
        stmt.bindLong(4, entity.currencyTo);
 
        String currencyStrFrom = entity.currencyStrFrom;
        if (currencyStrFrom != null) {
            stmt.bindString(5, currencyStrFrom);
        }
 
        String currencyStrTo = entity.currencyStrTo;
        if (currencyStrTo != null) {
            stmt.bindString(6, currencyStrTo);
        }
 
        // The amounts are nullable Longs, unlike the currency codes, so a missing amount is stored
        // as NULL and read back as null.
        Long amountFrom = entity.amountFrom;
        if (amountFrom != null) {
            stmt.bindLong(7, amountFrom);
        }
 
        Long amountTo = entity.amountTo;
        if (amountTo != null) {
            stmt.bindLong(8, amountTo);
        }
 
        String addiInfo = entity.addiInfo;
        if (addiInfo != null) {
            stmt.bindString(9, addiInfo);
        }
    }

    /**
     * Uses the same parameter layout as the SQLiteStatement overload above, but for greenDAO's
     * Database statement wrapper; a column change must be made in both.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object obj) {
        CardRateTable entity = (CardRateTable) obj;
        stmt.clearBindings();
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String expiration = entity.expiration;
        if (expiration != null) {
            stmt.bindString(2, expiration);
        }
        stmt.bindLong(3, entity.currencyFrom);
        stmt.bindLong(4, entity.currencyTo);
 
        String currencyStrFrom = entity.currencyStrFrom;
        if (currencyStrFrom != null) {
            stmt.bindString(5, currencyStrFrom);
        }
 
        String currencyStrTo = entity.currencyStrTo;
        if (currencyStrTo != null) {
            stmt.bindString(6, currencyStrTo);
        }
 
        Long amountFrom = entity.amountFrom;
        if (amountFrom != null) {
            stmt.bindLong(7, amountFrom);
        }
 
        Long amountTo = entity.amountTo;
        if (amountTo != null) {
            stmt.bindLong(8, amountTo);
        }
 
        String addiInfo = entity.addiInfo;
        if (addiInfo != null) {
            stmt.bindString(9, addiInfo);
        }
    }
     
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public final Long getKey(Object obj) {
        CardRateTable entity = (CardRateTable) obj;
        if(entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences obj, so obj must not be null. It returns true when the
     * entity already carries a row id.
     */
    @Override
    public final boolean hasKey(Object obj) {
        CardRateTable entity = (CardRateTable) obj;
        return entity.rowId != null;
    }

    /**
     * Stores the row id in the entity and returns it boxed, so the caller gets back the value it
     * passed in.
     */
    public final Long updateKey(long rowId, Object obj) {
        CardRateTable entity = (CardRateTable) obj;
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
     * Refills an existing entity in place from the given offset, field by field, in the same
     * column order that readEntity(Cursor) uses.
     */
    @Override
    public final void readEntity(Cursor cursor, Object obj, int offset) {
        CardRateTable entity = (CardRateTable) obj;
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.expiration = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.currencyFrom = cursor.getInt(offset + 2);
        entity.currencyTo = cursor.getInt(offset + 3);
        entity.currencyStrFrom = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.currencyStrTo = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.amountFrom = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.amountTo = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.addiInfo = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    /**
     * The argument order is swapped relative to updateKey; this is where the generated row id is
     * copied into the entity after an insert.
     */
    @Override
    public final Long updateKeyAfterInsert(Object obj, long rowId) {
        return updateKey(rowId, obj);
    }

    /**
     * Returning true tells AbstractDao that entities of this type can be updated after they are
     * stored.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
