/*
 * Maps OperatorRecord objects to the operator SQLite table through greenDAO. createTable and
 * dropTable handle the schema, the bindValues pair writes rowId, operId and password into
 * statement parameters 1 to 3, and the read methods turn cursor columns 0 to 2 back into entities.
 * Inserting fills in the generated id through updateKeyAfterInsert, and getKey and hasKey then
 * report it.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import app.payment.db.OperatorRecord;

public final class OperatorTableDao extends AbstractDao {
    public static final String TABLENAME = "operator";

    /**
     * The first Property argument is the column position, so Id, OperId and Password sit at cursor
     * columns 0, 1 and 2, whatever order they are listed in here.
     */
    public static class Properties {
        public static final Property OperId = new Property(1, String.class, "operId", false, "operId");
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Password = new Property(2, String.class, "password", false, "password");
    }

    public OperatorTableDao(DaoConfig config) {
        super(config);
    }


    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All three columns accept NULL, and the id is assigned by AUTOINCREMENT when it is
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"operator\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + 
                "\"operId\" TEXT," + 
                "\"password\" TEXT);");
        // Unique index on id ascending with operId descending, created with the same IF NOT EXISTS
        // choice as the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_operator_id_operId_DESC ON \"operator\"" +
                " (\"id\" ASC,\"operId\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"operator\"";
        db.execSQL(sql);
    }

    public final Long readKey(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * All three columns are nullable, so each is checked with isNull before it is read.
     */
    public final Object readEntity(Cursor cursor) {
        OperatorRecord entity = new OperatorRecord(
            cursor.isNull(0) ? null : cursor.getLong(0), // rowId
            cursor.isNull(1) ? null : cursor.getString(1), // operId
            cursor.isNull(2) ? null : cursor.getString(2) // password
        );
        return entity;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object obj) {
        OperatorRecord entity = (OperatorRecord) obj;
        // Every parameter is reset to NULL first, so a null operId or password is written as NULL
        // rather than as the previous entity's value on this reused statement.
        stmt.clearBindings();
 
        Long rowId = entity.rowId;
        // A null rowId leaves parameter 1 NULL, which lets SQLite assign the AUTOINCREMENT id on
        // insert.
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String operId = entity.operId;
        if (operId != null) {
            stmt.bindString(2, operId);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's statement wrapper; the two must stay in
     * step.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object obj) {
        OperatorRecord entity = (OperatorRecord) obj;
        stmt.clearBindings();
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String operId = entity.operId;
        if (operId != null) {
            stmt.bindString(2, operId);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(3, password);
        }
    }
     
    @Override
    public final Long getKey(Object obj) {
        OperatorRecord entity = (OperatorRecord) obj;
        if(entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(Object obj) {
        // obj must not be null here, unlike in getKey.
        OperatorRecord entity = (OperatorRecord) obj;
        return entity.rowId != null;
    }

    /**
     * Sets the entity's id in place and returns the same value, which updateKeyAfterInsert passes
     * on to greenDAO.
     */
    public final Long updateKey(long rowId, Object obj) {
        OperatorRecord entity = (OperatorRecord) obj;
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

    @Override
    public final void readEntity(Cursor cursor, Object obj, int offset) {
        // Overwrites all three fields of an existing entity, reading columns from offset onward.
        OperatorRecord entity = (OperatorRecord) obj;
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.operId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.password = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public final Long updateKeyAfterInsert(Object obj, long rowId) {
        return updateKey(rowId, obj);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
