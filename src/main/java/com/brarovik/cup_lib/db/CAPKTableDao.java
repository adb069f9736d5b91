/*
 * Maps CapkTable objects to rows of the SQLite table "capk" for greenDAO's AbstractDao. Each row
 * has an id, a rid string, three byte fields (keyIndex, hashAlgo, pkAlgo) and four text fields
 * (modulus, exponent, checksum, expiry). createTable, both bindValues overloads and readEntity
 * share one nine-column order, so they must change together with the Properties ordinals. The key
 * is the autoincrement id held in entity.rowId: it stays unbound while null and is set by
 * updateKeyAfterInsert after an insert.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.payment.db.CapkTable;

/**
 * DAO mapping CapkTable rows (certification authority public keys) to "capk".
 */
public final class CAPKTableDao extends AbstractDao<CapkTable, Long> {
    public static final String TABLENAME = "capk";

    /**
     * Properties of entity CapkTable. Ordinal N is the column's position in createTable and its
     * cursor index in readEntity; its bind index in bindValues is N + 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Rid = new Property(1, String.class, "rid", false, "rid");
        /**
         * The byte properties are stored as INTEGER NOT NULL and read back through getShort with a
         * narrowing cast.
         */
        public final static Property KeyIndex = new Property(2, byte.class, "keyIndex", false, "keyIndex");
        public final static Property HashAlgo = new Property(3, byte.class, "hashAlgo", false, "hashAlgo");
        public final static Property PkAlgo = new Property(4, byte.class, "pkAlgo", false, "pkAlgo");
        public final static Property Modulus = new Property(5, String.class, "modulus", false, "modulus");
        public final static Property Exponent = new Property(6, String.class, "exponent", false, "exponent");
        public final static Property Checksum = new Property(7, String.class, "checksum", false, "checksum");
        public final static Property Expiry = new Property(8, String.class, "expiry", false, "expiry");
    }

    public CAPKTableDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The byte fields get NOT NULL INTEGER columns and the string fields nullable TEXT, so the
        // binders null-check only rid, modulus, exponent, checksum, expiry and the id.
        db.execSQL("CREATE TABLE " + constraint + "\"capk\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"rid\" TEXT," +
                "\"keyIndex\" INTEGER NOT NULL ," +
                "\"hashAlgo\" INTEGER NOT NULL ," +
                "\"pkAlgo\" INTEGER NOT NULL ," +
                "\"modulus\" TEXT," +
                "\"exponent\" TEXT," +
                "\"checksum\" TEXT," +
                "\"expiry\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"capk\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CapkTable entity) {
        // Clearing first makes every skipped null string bind as NULL rather than keep the
        // previous entity's value; a NULL id makes SQLite assign a new one on insert.
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String rid = entity.rid;
        if (rid != null) {
            stmt.bindString(2, rid);
        }
        // Bytes widen to long unchanged, so a keyIndex of -1 is stored as -1, and the NOT NULL
        // columns always receive a value.
        stmt.bindLong(3, entity.keyIndex);
        stmt.bindLong(4, entity.hashAlgo);
        stmt.bindLong(5, entity.pkAlgo);

        String modulus = entity.modulus;
        if (modulus != null) {
            stmt.bindString(6, modulus);
        }

        String exponent = entity.exponent;
        if (exponent != null) {
            stmt.bindString(7, exponent);
        }

        String checksum = entity.checksum;
        if (checksum != null) {
            stmt.bindString(8, checksum);
        }

        // expiry is bound at parameter 9, the last of the nine columns; a new column needs a new
        // parameter here, in the other overload and in readEntity.
        String expiry = entity.expiry;
        if (expiry != null) {
            stmt.bindString(9, expiry);
        }
    }

    /** Must bind the same parameter numbers as the SQLiteStatement overload. */
    @Override
    public final void bindValues(DatabaseStatement stmt, CapkTable entity) {
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String rid = entity.rid;
        if (rid != null) {
            stmt.bindString(2, rid);
        }
        stmt.bindLong(3, entity.keyIndex);
        stmt.bindLong(4, entity.hashAlgo);
        stmt.bindLong(5, entity.pkAlgo);

        String modulus = entity.modulus;
        if (modulus != null) {
            stmt.bindString(6, modulus);
        }

        String exponent = entity.exponent;
        if (exponent != null) {
            stmt.bindString(7, exponent);
        }

        String checksum = entity.checksum;
        if (checksum != null) {
            stmt.bindString(8, checksum);
        }

        String expiry = entity.expiry;
        if (expiry != null) {
            stmt.bindString(9, expiry);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The id is read from the first column of the entity's slice; offset shifts every index
        // when other columns come first in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final CapkTable readEntity(Cursor cursor, int offset) {
        CapkTable entity = new CapkTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, CapkTable entity, int offset) {
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.rid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // A stored 5 reads back as 5. A value outside the byte range written by another writer
        // wraps, for example 200 becomes -56 (200 - 256).
        entity.keyIndex = (byte) cursor.getShort(offset + 2);
        entity.hashAlgo = (byte) cursor.getShort(offset + 3);
        entity.pkAlgo = (byte) cursor.getShort(offset + 4);
        entity.modulus = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.exponent = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.checksum = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.expiry = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    public final Long updateKeyAfterInsert(CapkTable entity, long rowId) {
        // The inserted row's id is written back so the entity can be updated or deleted by key
        // afterwards.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(CapkTable entity) {
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(CapkTable entity) {
        // Dereferences the entity directly, so callers must not pass null.
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run update-style operations on CapkTable entities.
        return true;
    }
}
