/*
 * Maps AidTable objects to rows of the SQLite table "aid" for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates and loads entities. createTable and dropTable manage the
 * schema. The two bindValues overloads write the 27 entity fields to statement parameters 1 to 27
 * in column order, and readEntity reads them back from cursor indices offset to offset + 26, so
 * the schema, both binders, the reader and the Properties ordinals must change together. The key
 * is the autoincrement "id" column, held in entity.rowId and filled in by updateKeyAfterInsert
 * after an insert.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.payment.db.AidTable;

/**
 * DAO mapping AidTable rows (EMV application parameters) to "aid".
 */
public final class AIDTableDao extends AbstractDao<AidTable, Long> {
    /**
     * Table name used by createTable and dropTable; the schema strings repeat it literally, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "aid";

    /**
     * Properties of entity AidTable. Ordinal N is the column's position in createTable and its
     * cursor index in readEntity; its bind index in bindValues is N + 1.
     */
    public static class Properties {
        /**
         * Primary-key property (the fourth constructor argument is true). The Java value behind it
         * is the entity's rowId field, which the binders and readers use at index 0 / parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Aid = new Property(1, String.class, "aid", false, "aid");
        public final static Property AppName = new Property(2, String.class, "appName", false, "appName");
        public final static Property Version = new Property(3, String.class, "version", false, "version");
        /**
         * Byte-typed properties are stored as SQLite INTEGER and read back through getShort
         * followed by a narrowing cast; see readEntity for how out-of-range stored values turn
         * into bytes.
         */
        public final static Property SelectFlag = new Property(4, byte.class, "selectFlag", false, "selectFlag");
        public final static Property FloorLimit = new Property(5, int.class, "floorLimit", false, "floorLimit");
        public final static Property TacDefault = new Property(6, String.class, "tacDefault", false, "tacDefault");
        public final static Property TacDenial = new Property(7, String.class, "tacDenial", false, "tacDenial");
        public final static Property TacOnline = new Property(8, String.class, "tacOnline", false, "tacOnline");
        public final static Property PartialSelect = new Property(9, byte.class, "partialSelect", false, "partialSelect");
        public final static Property TargetPercent = new Property(10, int.class, "targetPercent", false, "targetPercent");
        public final static Property RandomSelect = new Property(11, byte.class, "randomSelect", false, "randomSelect");
        public final static Property Ddol = new Property(12, String.class, "ddol", false, "ddol");
        public final static Property Tdol = new Property(13, String.class, "tdol", false, "tdol");
        public final static Property DefaultTdol = new Property(14, String.class, "defaultTdol", false, "defaultTdol");
        public final static Property CvmCapability = new Property(15, String.class, "cvmCapability", false, "cvmCapability");
        public final static Property OnlineSupport = new Property(16, byte.class, "onlineSupport", false, "onlineSupport");
        public final static Property AidVersion = new Property(17, String.class, "aidVersion", false, "aidVersion");
        public final static Property FlagNotes = new Property(18, byte.class, "flagNotes", false, "flagNotes");
        public final static Property AcquirerId = new Property(19, String.class, "acquirerId", false, "acquirerId");
        public final static Property UcLabel = new Property(20, String.class, "ucLabel", false, "ucLabel");
        public final static Property Enabled = new Property(21, byte.class, "enabled", false, "enabled");
        public final static Property Priority = new Property(22, byte.class, "priority", false, "priority");
        public final static Property ThresholdValue = new Property(23, int.class, "thresholdValue", false, "thresholdValue");
        public final static Property MaxAmount = new Property(24, int.class, "maxAmount", false, "maxAmount");
        public final static Property MinAmount = new Property(25, int.class, "minAmount", false, "minAmount");
        public final static Property SortOrder = new Property(26, int.class, "sortOrder", false, "sortOrder");
    }

    /**
     * The DaoConfig is passed straight to AbstractDao, which keeps the database handle and
     * statements this class binds into.
     */
    public AIDTableDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS "aid" (...)" and
        // does nothing on an existing table; with false it fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every String field maps to a nullable TEXT column and every byte or int field to an
        // INTEGER NOT NULL column. That split is why the binders test only the strings for null
        // and why readEntity skips isNull for the numeric columns.
        db.execSQL("CREATE TABLE " + constraint + "\"aid\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"aid\" TEXT," +
                "\"appName\" TEXT," +
                "\"version\" TEXT," +
                "\"selectFlag\" INTEGER NOT NULL ," +
                "\"floorLimit\" INTEGER NOT NULL ," +
                "\"tacDefault\" TEXT," +
                "\"tacDenial\" TEXT," +
                "\"tacOnline\" TEXT," +
                "\"partialSelect\" INTEGER NOT NULL ," +
                "\"targetPercent\" INTEGER NOT NULL ," +
                "\"randomSelect\" INTEGER NOT NULL ," +
                "\"ddol\" TEXT," +
                "\"tdol\" TEXT," +
                "\"defaultTdol\" TEXT," +
                "\"cvmCapability\" TEXT," +
                "\"onlineSupport\" INTEGER NOT NULL ," +
                "\"aidVersion\" TEXT," +
                "\"flagNotes\" INTEGER NOT NULL ," +
                "\"acquirerId\" TEXT," +
                "\"ucLabel\" TEXT," +
                "\"enabled\" INTEGER NOT NULL ," +
                "\"priority\" INTEGER NOT NULL ," +
                "\"thresholdValue\" INTEGER NOT NULL ," +
                "\"maxAmount\" INTEGER NOT NULL ," +
                "\"minAmount\" INTEGER NOT NULL ," +
                "\"sortOrder\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true
        // the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"aid\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared INSERT or UPDATE statement. Parameter number = Properties
     * ordinal + 1, because SQLite parameters count from 1 and cursor columns from 0.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AidTable entity) {
        // Clearing first matters because null fields are skipped rather than bound. A reused
        // statement would otherwise keep the previous entity's value for that parameter; after
        // clearing, every unbound parameter is NULL.
        stmt.clearBindings();

        // A null rowId stays unbound, so the id parameter is NULL. SQLite then assigns the next
        // autoincrement id on insert, which updateKeyAfterInsert writes back into the entity.
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        // Null strings are left as NULL, matching the nullable TEXT column; an empty string is
        // bound as an empty string, not as NULL.
        String aid = entity.aid;
        if (aid != null) {
            stmt.bindString(2, aid);
        }

        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String version = entity.version;
        if (version != null) {
            stmt.bindString(4, version);
        }
        // Primitive fields are bound unconditionally, because they cannot be null and their
        // columns are NOT NULL. Bytes and ints widen to long without change, for example
        // selectFlag -1 is stored as -1.
        stmt.bindLong(5, entity.selectFlag);
        stmt.bindLong(6, entity.floorLimit);

        String tacDefault = entity.tacDefault;
        if (tacDefault != null) {
            stmt.bindString(7, tacDefault);
        }

        String tacDenial = entity.tacDenial;
        if (tacDenial != null) {
            stmt.bindString(8, tacDenial);
        }

        String tacOnline = entity.tacOnline;
        if (tacOnline != null) {
            stmt.bindString(9, tacOnline);
        }
        stmt.bindLong(10, entity.partialSelect);
        stmt.bindLong(11, entity.targetPercent);
        stmt.bindLong(12, entity.randomSelect);

        String ddol = entity.ddol;
        if (ddol != null) {
            stmt.bindString(13, ddol);
        }

        String tdol = entity.tdol;
        if (tdol != null) {
            stmt.bindString(14, tdol);
        }

        String defaultTdol = entity.defaultTdol;
        if (defaultTdol != null) {
            stmt.bindString(15, defaultTdol);
        }

        String cvmCapability = entity.cvmCapability;
        if (cvmCapability != null) {
            stmt.bindString(16, cvmCapability);
        }
        stmt.bindLong(17, entity.onlineSupport);

        String aidVersion = entity.aidVersion;
        if (aidVersion != null) {
            stmt.bindString(18, aidVersion);
        }
        stmt.bindLong(19, entity.flagNotes);

        String acquirerId = entity.acquirerId;
        if (acquirerId != null) {
            stmt.bindString(20, acquirerId);
        }

        String ucLabel = entity.ucLabel;
        if (ucLabel != null) {
            stmt.bindString(21, ucLabel);
        }
        stmt.bindLong(22, entity.enabled);
        stmt.bindLong(23, entity.priority);
        stmt.bindLong(24, entity.thresholdValue);
        stmt.bindLong(25, entity.maxAmount);
        stmt.bindLong(26, entity.minAmount);
        // Parameter 27 is the last one and matches the 27 columns of createTable; a new column
        // needs a new parameter here and in the other overload.
        stmt.bindLong(27, entity.sortOrder);
    }

    /** Must bind the same parameter numbers as the SQLiteStatement overload. */
    @Override
    public final void bindValues(DatabaseStatement stmt, AidTable entity) {
        stmt.clearBindings();

        // Same null handling as the SQLiteStatement overload: a null rowId leaves the id NULL for
        // SQLite to assign.
        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        String aid = entity.aid;
        if (aid != null) {
            stmt.bindString(2, aid);
        }

        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String version = entity.version;
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindLong(5, entity.selectFlag);
        stmt.bindLong(6, entity.floorLimit);

        String tacDefault = entity.tacDefault;
        if (tacDefault != null) {
            stmt.bindString(7, tacDefault);
        }

        String tacDenial = entity.tacDenial;
        if (tacDenial != null) {
            stmt.bindString(8, tacDenial);
        }

        String tacOnline = entity.tacOnline;
        if (tacOnline != null) {
            stmt.bindString(9, tacOnline);
        }
        stmt.bindLong(10, entity.partialSelect);
        stmt.bindLong(11, entity.targetPercent);
        stmt.bindLong(12, entity.randomSelect);

        String ddol = entity.ddol;
        if (ddol != null) {
            stmt.bindString(13, ddol);
        }

        String tdol = entity.tdol;
        if (tdol != null) {
            stmt.bindString(14, tdol);
        }

        String defaultTdol = entity.defaultTdol;
        if (defaultTdol != null) {
            stmt.bindString(15, defaultTdol);
        }

        String cvmCapability = entity.cvmCapability;
        if (cvmCapability != null) {
            stmt.bindString(16, cvmCapability);
        }
        stmt.bindLong(17, entity.onlineSupport);

        String aidVersion = entity.aidVersion;
        if (aidVersion != null) {
            stmt.bindString(18, aidVersion);
        }
        stmt.bindLong(19, entity.flagNotes);

        String acquirerId = entity.acquirerId;
        if (acquirerId != null) {
            stmt.bindString(20, acquirerId);
        }

        String ucLabel = entity.ucLabel;
        if (ucLabel != null) {
            stmt.bindString(21, ucLabel);
        }
        stmt.bindLong(22, entity.enabled);
        stmt.bindLong(23, entity.priority);
        stmt.bindLong(24, entity.thresholdValue);
        stmt.bindLong(25, entity.maxAmount);
        stmt.bindLong(26, entity.minAmount);
        stmt.bindLong(27, entity.sortOrder);
    }

    /**
     * The key is read from the first column of the entity's slice of the cursor. offset is where
     * that slice starts, which is 0 unless the query puts other columns before it.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity and delegates to the three-argument readEntity, so the column-to-field
     * mapping exists in one place.
     */
    @Override
    public final AidTable readEntity(Cursor cursor, int offset) {
        AidTable entity = new AidTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, AidTable entity, int offset) {
        // Nullable columns go through isNull first because getString or getLong on a NULL would
        // not give back null. Text and key fields therefore come back null exactly when they were
        // unbound.
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.aid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.appName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.version = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // No null check here, since the column is NOT NULL. getShort followed by a narrowing cast
        // returns stored bytes unchanged (-1 reads back as -1). A value written outside the byte
        // range by another writer wraps: 300 becomes 44 (300 - 256).
        entity.selectFlag = (byte) cursor.getShort(offset + 4);
        // Int columns are read with getInt, with no cast and no null check, matching the int
        // binding in bindValues.
        entity.floorLimit = cursor.getInt(offset + 5);
        entity.tacDefault = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.tacDenial = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.tacOnline = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.partialSelect = (byte) cursor.getShort(offset + 9);
        entity.targetPercent = cursor.getInt(offset + 10);
        entity.randomSelect = (byte) cursor.getShort(offset + 11);
        entity.ddol = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.tdol = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.defaultTdol = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.cvmCapability = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.onlineSupport = (byte) cursor.getShort(offset + 16);
        entity.aidVersion = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.flagNotes = (byte) cursor.getShort(offset + 18);
        entity.acquirerId = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.ucLabel = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.enabled = (byte) cursor.getShort(offset + 21);
        entity.priority = (byte) cursor.getShort(offset + 22);
        entity.thresholdValue = cursor.getInt(offset + 23);
        entity.maxAmount = cursor.getInt(offset + 24);
        entity.minAmount = cursor.getInt(offset + 25);
        entity.sortOrder = cursor.getInt(offset + 26);
    }

    /**
     * After an insert the database-assigned id is stored in the entity. Later updates and deletes
     * then address this row, and hasKey reports true.
     */
    @Override
    public final Long updateKeyAfterInsert(AidTable entity, long rowId) {
        entity.rowId = rowId;
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public final Long getKey(AidTable entity) {
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity without a check, so the entity must be non-null.
     * A null rowId means the row has no id yet.
     */
    @Override
    public final boolean hasKey(AidTable entity) {
        return entity.rowId != null;
    }

    /**
     * Returning true tells the base class that these entities can be updated in place, so
     * update-style operations on AidTable are allowed.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
