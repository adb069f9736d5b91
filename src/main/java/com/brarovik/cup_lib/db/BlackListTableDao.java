/*
 * Maps BlackListTable objects, each a card number with an int reason code, to the SQLite table
 * "black_list" for greenDAO's AbstractDao. The schema, both bindValues overloads and readEntity
 * share one column order: id, cardNo, reasonCode. The key is the autoincrement id kept in
 * entity.rowId. A null rowId leaves the id unbound on insert, and updateKeyAfterInsert stores the
 * assigned id back.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.payment.db.BlackListTable;

/**
 * DAO mapping BlackListTable rows (blocked card numbers) to "black_list".
 */
public final class BlackListTableDao extends AbstractDao<BlackListTable, Long> {
    public static final String TABLENAME = "black_list";

    /**
     * Properties of entity BlackListTable. Ordinal N is the column's position in createTable and its
     * cursor index in readEntity; its bind index in bindValues is N + 1.
     */
    public static class Properties {
        /**
         * The key property; its value lives in the entity field rowId at cursor index 0 and
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CardNo = new Property(1, String.class, "cardNo", false, "cardNo");
        public final static Property ReasonCode = new Property(2, int.class, "reasonCode", false, "reasonCode");
    }

    public BlackListTableDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // cardNo is nullable TEXT and reasonCode is INTEGER NOT NULL, which is why only cardNo and
        // the id are tested for null when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"black_list\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"cardNo\" TEXT," +
                "\"reasonCode\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"black_list\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BlackListTable entity) {
        // Clearing makes skipped null fields bind as NULL instead of keeping the previous entity's
        // values on a reused statement. A NULL id on insert makes SQLite assign the next id.
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String cardNo = entity.cardNo;
        if (cardNo != null) {
            stmt.bindString(2, cardNo);
        }
        // reasonCode is a primitive, so it is always bound; the column's NOT NULL rule is always
        // satisfied.
        stmt.bindLong(3, entity.reasonCode);
    }

    /** Must bind the same parameter numbers as the SQLiteStatement overload. */
    @Override
    public final void bindValues(DatabaseStatement stmt, BlackListTable entity) {
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String cardNo = entity.cardNo;
        if (cardNo != null) {
            stmt.bindString(2, cardNo);
        }
        stmt.bindLong(3, entity.reasonCode);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final BlackListTable readEntity(Cursor cursor, int offset) {
        BlackListTable entity = new BlackListTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, BlackListTable entity, int offset) {
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cardNo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // No isNull check is needed for the NOT NULL reasonCode column; getInt returns the stored
        // value.
        entity.reasonCode = cursor.getInt(offset + 2);
    }

    @Override
    public final Long updateKeyAfterInsert(BlackListTable entity, long rowId) {
        // The id SQLite assigned on insert becomes the entity's key for later updates and deletes.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(BlackListTable entity) {
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(BlackListTable entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
