/*
 * Maps TransBase objects to and from rows of the SQLite table "trans_detail" through greenDAO's
 * AbstractDao, keyed by a Long id that SQLite assigns on insert. The Properties ordinals, the
 * column list in createTable, the 1-based bind positions in both bindValues methods and the
 * 0-based cursor indexes in the readEntity methods all follow one 101-column order, so adding,
 * removing or moving a column means changing every one of them together. On insert an entity is
 * bound to a statement, and the new row id is handed to updateKeyAfterInsert, which stores it in
 * the entity. On load, key and entity are rebuilt from a cursor row. Nullable String fields map to
 * TEXT columns, while primitive fields map to INTEGER NOT NULL columns and are always bound.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import app.payment.db.TransBase;

/**
 * DAO for table "trans_detail".
 */
public final class TransDetailTableDao extends AbstractDao<TransBase, Long> {

    /**
     * Table name used in every SQL string below. greenDAO's DaoConfig reads this constant and the
     * Properties class by reflection, so both must stay public and static under these names.
     */
    public static final String TABLENAME = "trans_detail";

    /**
     * Properties of entity TransBase.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, the primary-key
         * flag and the SQL column name, in that order. The ordinal must equal the column's
         * position in createTable and the cursor index used in readEntity, and be one less than
         * its bind position. Id is the only entry flagged as primary key, and its type is the
         * boxed Long so that an unsaved entity can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Trace = new Property(1, int.class, "trace", false, "trace");
        public final static Property BatchNum = new Property(2, int.class, "batchNum", false, "batchNum");
        public final static Property ShiftNum = new Property(3, int.class, "shiftNum", false, "shiftNum");
        public final static Property Pan = new Property(4, String.class, "pan", false, "pan");
        /**
         * The byte-typed properties are stored as INTEGER and read back through getShort with a
         * cast to byte. Values outside -128..127 found in the table therefore wrap on load: a
         * stored 200 comes back as -56.
         */
        public final static Property EntryMode = new Property(5, byte.class, "entryMode", false, "entryMode");
        public final static Property PinMode = new Property(6, byte.class, "pinMode", false, "pinMode");
        public final static Property CardType = new Property(7, String.class, "cardType", false, "cardType");
        public final static Property PinVerified = new Property(8, byte.class, "pinVerified", false, "pinVerified");
        public final static Property TransType = new Property(9, int.class, "transType", false, "transType");
        public final static Property TransYear = new Property(10, String.class, "transYear", false, "transYear");
        public final static Property TransDate = new Property(11, String.class, "transDate", false, "transDate");
        public final static Property TransTime = new Property(12, String.class, "transTime", false, "transTime");
        public final static Property AuthCode = new Property(13, String.class, "authCode", false, "authCode");
        public final static Property Rrn = new Property(14, String.class, "rrn", false, "rrn");
        public final static Property CardOrganization = new Property(15, String.class, "cardOrganization", false, "cardOrganization");
        public final static Property AcquirerID = new Property(16, String.class, "acquirerID", false, "acquirerID");
        public final static Property IssuerID = new Property(17, String.class, "issuerID", false, "issuerID");
        public final static Property TransAmount = new Property(18, long.class, "transAmount", false, "transAmount");
        public final static Property OtherAmount = new Property(19, long.class, "otherAmount", false, "otherAmount");
        public final static Property ReversalAmount = new Property(20, long.class, "reversalAmount", false, "reversalAmount");
        /**
         * TipAmount is an int, unlike the other amount properties, which are long. It is widened
         * with bindLong on write and read back with getInt.
         */
        public final static Property TipAmount = new Property(21, int.class, "tipAmount", false, "tipAmount");
        public final static Property Balance = new Property(22, long.class, "balance", false, "balance");
        public final static Property DccAmount = new Property(23, long.class, "dccAmount", false, "dccAmount");
        public final static Property DccCurrency = new Property(24, String.class, "dccCurrency", false, "dccCurrency");
        public final static Property DccFee = new Property(25, long.class, "dccFee", false, "dccFee");
        public final static Property DccRate = new Property(26, String.class, "dccRate", false, "dccRate");
        public final static Property DccFeePercent = new Property(27, String.class, "dccFeePercent", false, "dccFeePercent");
        public final static Property DccInfo = new Property(28, String.class, "dccInfo", false, "dccInfo");
        public final static Property AcquireFee = new Property(29, long.class, "acquireFee", false, "acquireFee");
        public final static Property IssuerFee = new Property(30, long.class, "issuerFee", false, "issuerFee");
        public final static Property IssuerFeeCurrency = new Property(31, String.class, "issuerFeeCurrency", false, "issuerFeeCurrency");
        /**
         * The Java name and the column name differ here: the field mdrFee is stored in column
         * "MDRFee". Queries built from this Property use the column name, so renaming either side
         * alone breaks the mapping.
         */
        public final static Property MdrFee = new Property(32, long.class, "mdrFee", false, "MDRFee");
        public final static Property Mid = new Property(33, String.class, "mid", false, "mid");
        public final static Property AmexMid = new Property(34, String.class, "amexMid", false, "amexMid");
        public final static Property Tid = new Property(35, String.class, "tid", false, "tid");
        public final static Property MerchantName = new Property(36, String.class, "merchantName", false, "merchantName");
        public final static Property MerchantAddress = new Property(37, String.class, "merchantAddress", false, "merchantAddress");
        public final static Property AccountType = new Property(38, String.class, "accountType", false, "accountType");
        public final static Property ApprovalCode = new Property(39, String.class, "approvalCode", false, "approvalCode");
        public final static Property InvoiceNum = new Property(40, String.class, "invoiceNum", false, "invoiceNum");
        public final static Property HostText1 = new Property(41, String.class, "hostText1", false, "hostText1");
        public final static Property HostText2 = new Property(42, String.class, "hostText2", false, "hostText2");
        public final static Property HostText3 = new Property(43, String.class, "hostText3", false, "hostText3");
        /**
         * Both the field and the column are named "IDType", with a leading capital, and are used
         * as they stand in the SQL and in the entity access below.
         */
        public final static Property IDType = new Property(44, int.class, "IDType", false, "IDType");
        public final static Property IDNumber = new Property(45, String.class, "IDNumber", false, "IDNumber");
        public final static Property Track1Data = new Property(46, String.class, "track1Data", false, "track1Data");
        public final static Property Track2Data = new Property(47, String.class, "track2Data", false, "track2Data");
        public final static Property Track3Data = new Property(48, String.class, "track3Data", false, "track3Data");
        public final static Property TransactionId = new Property(49, String.class, "transactionId", false, "transactionId");
        public final static Property TranNumber = new Property(50, String.class, "tranNumber", false, "tranNumber");
        /**
         * The field feeTranNumber is stored in the column "feeTransNumber", whose spelling differs
         * from the field's. The column name is what createTable declares, so it is what must match
         * here.
         */
        public final static Property FeeTranNumber = new Property(51, String.class, "feeTranNumber", false, "feeTransNumber");
        public final static Property Csn = new Property(52, byte.class, "csn", false, "csn");
        public final static Property Expiry = new Property(53, String.class, "expiry", false, "expiry");
        public final static Property UnpredictableNumber = new Property(54, String.class, "unpredictableNumber", false, "unpredictableNumber");
        public final static Property Tc = new Property(55, String.class, "tc", false, "tc");
        public final static Property Arqc = new Property(56, String.class, "arqc", false, "arqc");
        public final static Property Tvr = new Property(57, String.class, "tvr", false, "tvr");
        public final static Property Aid = new Property(58, String.class, "aid", false, "aid");
        public final static Property Tsi = new Property(59, String.class, "tsi", false, "tsi");
        public final static Property AppLabel = new Property(60, String.class, "appLabel", false, "appLabel");
        public final static Property Aip = new Property(61, String.class, "aip", false, "aip");
        public final static Property Iad = new Property(62, String.class, "iad", false, "iad");
        public final static Property AppName = new Property(63, String.class, "appName", false, "appName");
        public final static Property CardHolderName = new Property(64, String.class, "cardHolderName", false, "cardHolderName");
        /**
         * The field availableOfflineSpendingAmount lives in the column "ecBalance". Anything
         * querying the table with raw SQL must use the column name, not the field name.
         */
        public final static Property AvailableOfflineSpendingAmount = new Property(65, long.class, "availableOfflineSpendingAmount", false, "ecBalance");
        public final static Property ScriptResult = new Property(66, String.class, "scriptResult", false, "scriptResult");
        public final static Property Atc = new Property(67, String.class, "atc", false, "atc");
        public final static Property IccData = new Property(68, String.class, "iccData", false, "iccData");
        /**
         * The field terminalCapabilities is stored in the column "termCap".
         */
        public final static Property TerminalCapabilities = new Property(69, String.class, "terminalCapabilities", false, "termCap");
        public final static Property ProductIdentity = new Property(70, String.class, "productIdentity", false, "productIdentity");
        public final static Property Arpc = new Property(71, String.class, "arpc", false, "arpc");
        public final static Property CurrencyCode = new Property(72, String.class, "currencyCode", false, "currencyCode");
        public final static Property OldTrace = new Property(73, int.class, "oldTrace", false, "oldTrace");
        public final static Property OldBatch = new Property(74, int.class, "oldBatch", false, "oldBatch");
        public final static Property OldShift = new Property(75, int.class, "oldShift", false, "oldShift");
        public final static Property OldTransDate = new Property(76, String.class, "oldTransDate", false, "oldTransDate");
        public final static Property OldRrn = new Property(77, String.class, "oldRrn", false, "oldRrn");
        public final static Property OldAuthCode = new Property(78, String.class, "oldAuthCode", false, "oldAuthCode");
        public final static Property OldTID = new Property(79, String.class, "oldTID", false, "oldTID");
        public final static Property OldTransType = new Property(80, int.class, "oldTransType", false, "oldTransType");
        public final static Property OldInvoiceNum = new Property(81, String.class, "oldInvoiceNum", false, "oldInvoiceNum");
        public final static Property OldTransactionId = new Property(82, String.class, "oldTransactionId", false, "oldTransactionId");
        public final static Property ScriptIccData = new Property(83, String.class, "scriptIccData", false, "scriptIccData");
        public final static Property UploadScriptResultFlag = new Property(84, byte.class, "uploadScriptResultFlag", false, "uploadScriptResultFlag");
        public final static Property UploadScriptResultTimes = new Property(85, byte.class, "uploadScriptResultTimes", false, "uploadScriptResultTimes");
        public final static Property VoidFlag = new Property(86, byte.class, "voidFlag", false, "voidFlag");
        public final static Property AdjustFlag = new Property(87, byte.class, "adjustFlag", false, "adjustFlag");
        public final static Property OfflineFlag = new Property(88, byte.class, "offlineFlag", false, "offlineFlag");
        public final static Property BatchFlag = new Property(89, byte.class, "batchFlag", false, "batchFlag");
        public final static Property UploadTransFlag = new Property(90, byte.class, "uploadTransFlag", false, "uploadTransFlag");
        public final static Property UploadSignFlag = new Property(91, byte.class, "uploadSignFlag", false, "uploadSignFlag");
        public final static Property UploadTransTimes = new Property(92, byte.class, "uploadTransTimes", false, "uploadTransTimes");
        public final static Property UploadSignTimes = new Property(93, byte.class, "uploadSignTimes", false, "uploadSignTimes");
        public final static Property UploadRiskFlag = new Property(94, byte.class, "uploadRiskFlag", false, "uploadRiskFlag");
        public final static Property UploadBatchFlag = new Property(95, byte.class, "uploadBatchFlag", false, "uploadBatchFlag");
        /**
         * FailedFlag is an int, not a byte like the other flag properties, so it keeps its full
         * 32-bit value through a write and a read.
         */
        public final static Property FailedFlag = new Property(96, int.class, "failedFlag", false, "failedFlag");
        public final static Property FailedReason = new Property(97, String.class, "failedReason", false, "failedReason");
        public final static Property TokmobFlag = new Property(98, byte.class, "tokmobFlag", false, "tokmobFlag");
        public final static Property AidlTransIdx = new Property(99, String.class, "aidlTransIdx", false, "aidlTransIdx");
        /**
         * Ordinal 100 is the last one, giving 101 columns (0 through 100). The highest bind
         * position in bindValues is therefore 101, and the highest cursor index in readEntity is
         * 100.
         */
        public final static Property AidlCallerName = new Property(100, String.class, "aidlCallerName", false, "aidlCallerName");
    }


    /**
     * AbstractDao takes the database handle, table name, properties and statement cache from the
     * given config. Every read and write below goes through that inherited state.
     */
    public TransDetailTableDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement below. As a result, createTable(db,
        // true) on a database that already has both the table and the index runs without error
        // instead of failing on either CREATE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are declared NOT NULL, and bindValues always binds them, so
        // inserts satisfy the constraint. TEXT columns allow NULL because null Strings are left
        // unbound. "id" is INTEGER PRIMARY KEY, which makes it SQLite's rowid; AUTOINCREMENT keeps
        // SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"trans_detail\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"trace\" INTEGER NOT NULL ," + // 1: trace
                "\"batchNum\" INTEGER NOT NULL ," + // 2: batchNum
                "\"shiftNum\" INTEGER NOT NULL ," + // 3: shiftNum
                "\"pan\" TEXT," + // 4: pan
                "\"entryMode\" INTEGER NOT NULL ," + // 5: entryMode
                "\"pinMode\" INTEGER NOT NULL ," + // 6: pinMode
                "\"cardType\" TEXT," + // 7: cardType
                "\"pinVerified\" INTEGER NOT NULL ," + // 8: pinVerified
                "\"transType\" INTEGER NOT NULL ," + // 9: transType
                "\"transYear\" TEXT," + // 10: transYear
                "\"transDate\" TEXT," + // 11: transDate
                "\"transTime\" TEXT," + // 12: transTime
                "\"authCode\" TEXT," + // 13: authCode
                "\"rrn\" TEXT," + // 14: rrn
                "\"cardOrganization\" TEXT," + // 15: cardOrganization
                "\"acquirerID\" TEXT," + // 16: acquirerID
                "\"issuerID\" TEXT," + // 17: issuerID
                "\"transAmount\" INTEGER NOT NULL ," + // 18: transAmount
                "\"otherAmount\" INTEGER NOT NULL ," + // 19: otherAmount
                "\"reversalAmount\" INTEGER NOT NULL ," + // 20: reversalAmount
                "\"tipAmount\" INTEGER NOT NULL ," + // 21: tipAmount
                "\"balance\" INTEGER NOT NULL ," + // 22: balance
                "\"dccAmount\" INTEGER NOT NULL ," + // 23: dccAmount
                "\"dccCurrency\" TEXT," + // 24: dccCurrency
                "\"dccFee\" INTEGER NOT NULL ," + // 25: dccFee
                "\"dccRate\" TEXT," + // 26: dccRate
                "\"dccFeePercent\" TEXT," + // 27: dccFeePercent
                "\"dccInfo\" TEXT," + // 28: dccInfo
                "\"acquireFee\" INTEGER NOT NULL ," + // 29: acquireFee
                "\"issuerFee\" INTEGER NOT NULL ," + // 30: issuerFee
                "\"issuerFeeCurrency\" TEXT," + // 31: issuerFeeCurrency
                "\"MDRFee\" INTEGER NOT NULL ," + // 32: MDRFee
                "\"mid\" TEXT," + // 33: mid
                "\"amexMid\" TEXT," + // 34: amexMid
                "\"tid\" TEXT," + // 35: tid
                "\"merchantName\" TEXT," + // 36: merchantName
                "\"merchantAddress\" TEXT," + // 37: merchantAddress
                "\"accountType\" TEXT," + // 38: accountType
                "\"approvalCode\" TEXT," + // 39: approvalCode
                "\"invoiceNum\" TEXT," + // 40: invoiceNum
                "\"hostText1\" TEXT," + // 41: hostText1
                "\"hostText2\" TEXT," + // 42: hostText2
                "\"hostText3\" TEXT," + // 43: hostText3
                "\"IDType\" INTEGER NOT NULL ," + // 44: IDType
                "\"IDNumber\" TEXT," + // 45: IDNumber
                "\"track1Data\" TEXT," + // 46: track1Data
                "\"track2Data\" TEXT," + // 47: track2Data
                "\"track3Data\" TEXT," + // 48: track3Data
                "\"transactionId\" TEXT," + // 49: transactionId
                "\"tranNumber\" TEXT," + // 50: tranNumber
                "\"feeTransNumber\" TEXT," + // 51: feeTranNumber
                "\"csn\" INTEGER NOT NULL ," + // 52: csn
                "\"expiry\" TEXT," + // 53: expiry
                "\"unpredictableNumber\" TEXT," + // 54: unpredictableNumber
                "\"tc\" TEXT," + // 55: tc
                "\"arqc\" TEXT," + // 56: arqc
                "\"tvr\" TEXT," + // 57: tvr
                "\"aid\" TEXT," + // 58: aid
                "\"tsi\" TEXT," + // 59: tsi
                "\"appLabel\" TEXT," + // 60: appLabel
                "\"aip\" TEXT," + // 61: aip
                "\"iad\" TEXT," + // 62: iad
                "\"appName\" TEXT," + // 63: appName
                "\"cardHolderName\" TEXT," + // 64: cardHolderName
                "\"ecBalance\" INTEGER NOT NULL ," + // 65: availableOfflineSpendingAmount
                "\"scriptResult\" TEXT," + // 66: scriptResult
                "\"atc\" TEXT," + // 67: atc
                "\"iccData\" TEXT," + // 68: iccData
                "\"termCap\" TEXT," + // 69: terminalCapabilities
                "\"productIdentity\" TEXT," + // 70: productIdentity
                "\"arpc\" TEXT," + // 71: arpc
                "\"currencyCode\" TEXT," + // 72: currencyCode
                "\"oldTrace\" INTEGER NOT NULL ," + // 73: oldTrace
                "\"oldBatch\" INTEGER NOT NULL ," + // 74: oldBatch
                "\"oldShift\" INTEGER NOT NULL ," + // 75: oldShift
                "\"oldTransDate\" TEXT," + // 76: oldTransDate
                "\"oldRrn\" TEXT," + // 77: oldRrn
                "\"oldAuthCode\" TEXT," + // 78: oldAuthCode
                "\"oldTID\" TEXT," + // 79: oldTID
                "\"oldTransType\" INTEGER NOT NULL ," + // 80: oldTransType
                "\"oldInvoiceNum\" TEXT," + // 81: oldInvoiceNum
                "\"oldTransactionId\" TEXT," + // 82: oldTransactionId
                "\"scriptIccData\" TEXT," + // 83: scriptIccData
                "\"uploadScriptResultFlag\" INTEGER NOT NULL ," + // 84: uploadScriptResultFlag
                "\"uploadScriptResultTimes\" INTEGER NOT NULL ," + // 85: uploadScriptResultTimes
                "\"voidFlag\" INTEGER NOT NULL ," + // 86: voidFlag
                "\"adjustFlag\" INTEGER NOT NULL ," + // 87: adjustFlag
                "\"offlineFlag\" INTEGER NOT NULL ," + // 88: offlineFlag
                "\"batchFlag\" INTEGER NOT NULL ," + // 89: batchFlag
                "\"uploadTransFlag\" INTEGER NOT NULL ," + // 90: uploadTransFlag
                "\"uploadSignFlag\" INTEGER NOT NULL ," + // 91: uploadSignFlag
                "\"uploadTransTimes\" INTEGER NOT NULL ," + // 92: uploadTransTimes
                "\"uploadSignTimes\" INTEGER NOT NULL ," + // 93: uploadSignTimes
                "\"uploadRiskFlag\" INTEGER NOT NULL ," + // 94: uploadRiskFlag
                "\"uploadBatchFlag\" INTEGER NOT NULL ," + // 95: uploadBatchFlag
                "\"failedFlag\" INTEGER NOT NULL ," + // 96: failedFlag
                "\"failedReason\" TEXT," + // 97: failedReason
                "\"tokmobFlag\" INTEGER NOT NULL ," + // 98: tokmobFlag
                "\"aidlTransIdx\" TEXT," + // 99: aidlTransIdx
                "\"aidlCallerName\" TEXT);"); // 100: aidlCallerName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_trans_detail_id_trace_DESC" +
                " ON \"trans_detail\"" +
                " (\"id\" ASC,\"trace\" DESC);");
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so no separate DROP INDEX is needed.
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"trans_detail\"";
        db.execSQL(sql);
    }
    
    /**
     * Fills an insert or update statement from the entity, one bind position per column, numbered
     * as the column's ordinal plus one. Primitive fields are bound unconditionally. String fields
     * and the id are bound only when non-null, so their parameters keep the NULL left by
     * clearBindings.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TransBase entity) {
        // Statements are cached and reused across entities. Without clearing, a String that is
        // null on this entity would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // When the id is null, position 1 stays NULL, and SQLite assigns the next id for the
        // INTEGER PRIMARY KEY column on insert. When set, the given id is written as is.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions are 1-based while ordinals are 0-based: trace has ordinal 1 and binds at 2,
        // batchNum has ordinal 2 and binds at 3.
        stmt.bindLong(2, entity.trace);
        stmt.bindLong(3, entity.batchNum);
        stmt.bindLong(4, entity.shiftNum);
 
        // pan has ordinal 4 and so binds at position 5. Every String field follows the same
        // read-check-bind pattern, so an empty String is stored as empty text, while only null is
        // stored as NULL.
        String pan = entity.pan;
        if (pan != null) {
            stmt.bindString(5, pan);
        }
        // The byte fields are widened to long with their sign kept, so a byte of -1 is stored as
        // -1 and reads back as -1 through getShort and the cast.
        stmt.bindLong(6, entity.entryMode);
        stmt.bindLong(7, entity.pinMode);
 
        String cardType = entity.cardType;
        if (cardType != null) {
            stmt.bindString(8, cardType);
        }
        stmt.bindLong(9, entity.pinVerified);
        stmt.bindLong(10, entity.transType);
 
        String transYear = entity.transYear;
        if (transYear != null) {
            stmt.bindString(11, transYear);
        }
 
        String transDate = entity.transDate;
        if (transDate != null) {
            stmt.bindString(12, transDate);
        }
 
        String transTime = entity.transTime;
        if (transTime != null) {
            stmt.bindString(13, transTime);
        }
 
        String authCode = entity.authCode;
        if (authCode != null) {
            stmt.bindString(14, authCode);
        }
 
        String rrn = entity.rrn;
        if (rrn != null) {
            stmt.bindString(15, rrn);
        }
 
        String cardOrganization = entity.cardOrganization;
        if (cardOrganization != null) {
            stmt.bindString(16, cardOrganization);
        }
 
        String acquirerID = entity.acquirerID;
        if (acquirerID != null) {
            stmt.bindString(17, acquirerID);
        }
 
        String issuerID = entity.issuerID;
        if (issuerID != null) {
            stmt.bindString(18, issuerID);
        }
        // The amount fields are longs and are bound without conversion, so any long value
        // round-trips exactly through readEntity's getLong.
        stmt.bindLong(19, entity.transAmount);
        stmt.bindLong(20, entity.otherAmount);
        stmt.bindLong(21, entity.reversalAmount);
        // tipAmount is an int, widened to long for binding. readEntity reads it back with getInt.
        stmt.bindLong(22, entity.tipAmount);
        stmt.bindLong(23, entity.balance);
        stmt.bindLong(24, entity.dccAmount);
 
        String dccCurrency = entity.dccCurrency;
        if (dccCurrency != null) {
            stmt.bindString(25, dccCurrency);
        }
        stmt.bindLong(26, entity.dccFee);
 
        String dccRate = entity.dccRate;
        if (dccRate != null) {
            stmt.bindString(27, dccRate);
        }
 
        String dccFeePercent = entity.dccFeePercent;
        if (dccFeePercent != null) {
            stmt.bindString(28, dccFeePercent);
        }
 
        String dccInfo = entity.dccInfo;
        if (dccInfo != null) {
            stmt.bindString(29, dccInfo);
        }
        stmt.bindLong(30, entity.acquireFee);
        stmt.bindLong(31, entity.issuerFee);
 
        String issuerFeeCurrency = entity.issuerFeeCurrency;
        if (issuerFeeCurrency != null) {
            stmt.bindString(32, issuerFeeCurrency);
        }
        // Position 33 corresponds to ordinal 32, the column "MDRFee", even though the field is
        // named mdrFee.
        stmt.bindLong(33, entity.mdrFee);
 
        String mid = entity.mid;
        if (mid != null) {
            stmt.bindString(34, mid);
        }
 
        String amexMid = entity.amexMid;
        if (amexMid != null) {
            stmt.bindString(35, amexMid);
        }
 
        String tid = entity.tid;
        if (tid != null) {
            stmt.bindString(36, tid);
        }
 
        String merchantName = entity.merchantName;
        if (merchantName != null) {
            stmt.bindString(37, merchantName);
        }
 
        String merchantAddress = entity.merchantAddress;
        if (merchantAddress != null) {
            stmt.bindString(38, merchantAddress);
        }
 
        String accountType = entity.accountType;
        if (accountType != null) {
            stmt.bindString(39, accountType);
        }
 
        String approvalCode = entity.approvalCode;
        if (approvalCode != null) {
            stmt.bindString(40, approvalCode);
        }
 
        String invoiceNum = entity.invoiceNum;
        if (invoiceNum != null) {
            stmt.bindString(41, invoiceNum);
        }
 
        String hostText1 = entity.hostText1;
        if (hostText1 != null) {
            stmt.bindString(42, hostText1);
        }
 
        String hostText2 = entity.hostText2;
        if (hostText2 != null) {
            stmt.bindString(43, hostText2);
        }
 
        String hostText3 = entity.hostText3;
        if (hostText3 != null) {
            stmt.bindString(44, hostText3);
        }
        stmt.bindLong(45, entity.IDType);
 
        String IDNumber = entity.IDNumber;
        if (IDNumber != null) {
            stmt.bindString(46, IDNumber);
        }
 
        String track1Data = entity.track1Data;
        if (track1Data != null) {
            stmt.bindString(47, track1Data);
        }
 
        String track2Data = entity.track2Data;
        if (track2Data != null) {
            stmt.bindString(48, track2Data);
        }
 
        String track3Data = entity.track3Data;
        if (track3Data != null) {
            stmt.bindString(49, track3Data);
        }
 
        String transactionId = entity.transactionId;
        if (transactionId != null) {
            stmt.bindString(50, transactionId);
        }
 
        String tranNumber = entity.tranNumber;
        if (tranNumber != null) {
            stmt.bindString(51, tranNumber);
        }
 
        String feeTranNumber = entity.feeTranNumber;
        if (feeTranNumber != null) {
            // Bound at position 52 into the column "feeTransNumber". The field name and the column
            // name differ in spelling.
            stmt.bindString(52, feeTranNumber);
        }
        stmt.bindLong(53, entity.csn);
 
        String expiry = entity.expiry;
        if (expiry != null) {
            stmt.bindString(54, expiry);
        }
 
        String unpredictableNumber = entity.unpredictableNumber;
        if (unpredictableNumber != null) {
            stmt.bindString(55, unpredictableNumber);
        }
 
        String tc = entity.tc;
        if (tc != null) {
            stmt.bindString(56, tc);
        }
 
        String arqc = entity.arqc;
        if (arqc != null) {
            stmt.bindString(57, arqc);
        }
 
        String tvr = entity.tvr;
        if (tvr != null) {
            stmt.bindString(58, tvr);
        }
 
        String aid = entity.aid;
        if (aid != null) {
            stmt.bindString(59, aid);
        }
 
        String tsi = entity.tsi;
        if (tsi != null) {
            stmt.bindString(60, tsi);
        }
 
        String appLabel = entity.appLabel;
        if (appLabel != null) {
            stmt.bindString(61, appLabel);
        }
 
        String aip = entity.aip;
        if (aip != null) {
            stmt.bindString(62, aip);
        }
 
        String iad = entity.iad;
        if (iad != null) {
            stmt.bindString(63, iad);
        }
 
        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(64, appName);
        }
 
        String cardHolderName = entity.cardHolderName;
        if (cardHolderName != null) {
            stmt.bindString(65, cardHolderName);
        }
        // Position 66 is the column "ecBalance" (ordinal 65). It is a NOT NULL long, so it is
        // bound even when zero.
        stmt.bindLong(66, entity.availableOfflineSpendingAmount);
 
        String scriptResult = entity.scriptResult;
        if (scriptResult != null) {
            stmt.bindString(67, scriptResult);
        }
 
        String atc = entity.atc;
        if (atc != null) {
            stmt.bindString(68, atc);
        }
 
        String iccData = entity.iccData;
        if (iccData != null) {
            stmt.bindString(69, iccData);
        }
 
        String terminalCapabilities = entity.terminalCapabilities;
        if (terminalCapabilities != null) {
            // Position 70 is the column "termCap".
            stmt.bindString(70, terminalCapabilities);
        }
 
        String productIdentity = entity.productIdentity;
        if (productIdentity != null) {
            stmt.bindString(71, productIdentity);
        }
 
        String arpc = entity.arpc;
        if (arpc != null) {
            stmt.bindString(72, arpc);
        }
 
        String currencyCode = entity.currencyCode;
        if (currencyCode != null) {
            stmt.bindString(73, currencyCode);
        }
        stmt.bindLong(74, entity.oldTrace);
        stmt.bindLong(75, entity.oldBatch);
        stmt.bindLong(76, entity.oldShift);
 
        String oldTransDate = entity.oldTransDate;
        if (oldTransDate != null) {
            stmt.bindString(77, oldTransDate);
        }
 
        String oldRrn = entity.oldRrn;
        if (oldRrn != null) {
            stmt.bindString(78, oldRrn);
        }
 
        String oldAuthCode = entity.oldAuthCode;
        if (oldAuthCode != null) {
            stmt.bindString(79, oldAuthCode);
        }
 
        String oldTID = entity.oldTID;
        if (oldTID != null) {
            stmt.bindString(80, oldTID);
        }
        stmt.bindLong(81, entity.oldTransType);
 
        String oldInvoiceNum = entity.oldInvoiceNum;
        if (oldInvoiceNum != null) {
            stmt.bindString(82, oldInvoiceNum);
        }
 
        String oldTransactionId = entity.oldTransactionId;
        if (oldTransactionId != null) {
            stmt.bindString(83, oldTransactionId);
        }
 
        String scriptIccData = entity.scriptIccData;
        if (scriptIccData != null) {
            stmt.bindString(84, scriptIccData);
        }
        stmt.bindLong(85, entity.uploadScriptResultFlag);
        stmt.bindLong(86, entity.uploadScriptResultTimes);
        stmt.bindLong(87, entity.voidFlag);
        stmt.bindLong(88, entity.adjustFlag);
        stmt.bindLong(89, entity.offlineFlag);
        stmt.bindLong(90, entity.batchFlag);
        stmt.bindLong(91, entity.uploadTransFlag);
        stmt.bindLong(92, entity.uploadSignFlag);
        stmt.bindLong(93, entity.uploadTransTimes);
        stmt.bindLong(94, entity.uploadSignTimes);
        stmt.bindLong(95, entity.uploadRiskFlag);
        stmt.bindLong(96, entity.uploadBatchFlag);
        // failedFlag is an int and is bound like the other integers.
        stmt.bindLong(97, entity.failedFlag);
 
        String failedReason = entity.failedReason;
        if (failedReason != null) {
            stmt.bindString(98, failedReason);
        }
        stmt.bindLong(99, entity.tokmobFlag);
 
        String aidlTransIdx = entity.aidlTransIdx;
        if (aidlTransIdx != null) {
            stmt.bindString(100, aidlTransIdx);
        }
 
        String aidlCallerName = entity.aidlCallerName;
        if (aidlCallerName != null) {
            // Position 101 is the last parameter, matching ordinal 100, the final column in
            // createTable.
            stmt.bindString(101, aidlCallerName);
        }
    }
    /**
     * Same mapping as the SQLiteStatement version above, written against greenDAO's
     * DatabaseStatement wrapper. The two must list identical positions and null checks, or a row
     * would be written differently depending on which statement type performs the write.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TransBase entity) {
        // Clears the previous entity's values for the same reason as in the other bindValues:
        // unbound null Strings must become NULL, not leftovers.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so SQLite picks the id on insert.
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.trace);
        stmt.bindLong(3, entity.batchNum);
        stmt.bindLong(4, entity.shiftNum);
 
        String pan = entity.pan;
        if (pan != null) {
            stmt.bindString(5, pan);
        }
        stmt.bindLong(6, entity.entryMode);
        stmt.bindLong(7, entity.pinMode);
 
        String cardType = entity.cardType;
        if (cardType != null) {
            stmt.bindString(8, cardType);
        }
        stmt.bindLong(9, entity.pinVerified);
        stmt.bindLong(10, entity.transType);
 
        String transYear = entity.transYear;
        if (transYear != null) {
            stmt.bindString(11, transYear);
        }
 
        String transDate = entity.transDate;
        if (transDate != null) {
            stmt.bindString(12, transDate);
        }
 
        String transTime = entity.transTime;
        if (transTime != null) {
            stmt.bindString(13, transTime);
        }
 
        String authCode = entity.authCode;
        if (authCode != null) {
            stmt.bindString(14, authCode);
        }
 
        String rrn = entity.rrn;
        if (rrn != null) {
            stmt.bindString(15, rrn);
        }
 
        String cardOrganization = entity.cardOrganization;
        if (cardOrganization != null) {
            stmt.bindString(16, cardOrganization);
        }
 
        String acquirerID = entity.acquirerID;
        if (acquirerID != null) {
            stmt.bindString(17, acquirerID);
        }
 
        String issuerID = entity.issuerID;
        if (issuerID != null) {
            stmt.bindString(18, issuerID);
        }
        // Long amounts are bound directly at positions 19 through 24, except tipAmount at 22,
        // which is an int widened to long.
        stmt.bindLong(19, entity.transAmount);
        stmt.bindLong(20, entity.otherAmount);
        stmt.bindLong(21, entity.reversalAmount);
        stmt.bindLong(22, entity.tipAmount);
        stmt.bindLong(23, entity.balance);
        stmt.bindLong(24, entity.dccAmount);
 
        String dccCurrency = entity.dccCurrency;
        if (dccCurrency != null) {
            stmt.bindString(25, dccCurrency);
        }
        stmt.bindLong(26, entity.dccFee);
 
        String dccRate = entity.dccRate;
        if (dccRate != null) {
            stmt.bindString(27, dccRate);
        }
 
        String dccFeePercent = entity.dccFeePercent;
        if (dccFeePercent != null) {
            stmt.bindString(28, dccFeePercent);
        }
 
        String dccInfo = entity.dccInfo;
        if (dccInfo != null) {
            stmt.bindString(29, dccInfo);
        }
        stmt.bindLong(30, entity.acquireFee);
        stmt.bindLong(31, entity.issuerFee);
 
        String issuerFeeCurrency = entity.issuerFeeCurrency;
        if (issuerFeeCurrency != null) {
            stmt.bindString(32, issuerFeeCurrency);
        }
        // mdrFee goes to position 33, which is the column "MDRFee".
        stmt.bindLong(33, entity.mdrFee);
 
        String mid = entity.mid;
        if (mid != null) {
            stmt.bindString(34, mid);
        }
 
        String amexMid = entity.amexMid;
        if (amexMid != null) {
            stmt.bindString(35, amexMid);
        }
 
        String tid = entity.tid;
        if (tid != null) {
            stmt.bindString(36, tid);
        }
 
        String merchantName = entity.merchantName;
        if (merchantName != null) {
            stmt.bindString(37, merchantName);
        }
 
        String merchantAddress = entity.merchantAddress;
        if (merchantAddress != null) {
            stmt.bindString(38, merchantAddress);
        }
 
        String accountType = entity.accountType;
        if (accountType != null) {
            stmt.bindString(39, accountType);
        }
 
        String approvalCode = entity.approvalCode;
        if (approvalCode != null) {
            stmt.bindString(40, approvalCode);
        }
 
        String invoiceNum = entity.invoiceNum;
        if (invoiceNum != null) {
            stmt.bindString(41, invoiceNum);
        }
 
        String hostText1 = entity.hostText1;
        if (hostText1 != null) {
            stmt.bindString(42, hostText1);
        }
 
        String hostText2 = entity.hostText2;
        if (hostText2 != null) {
            stmt.bindString(43, hostText2);
        }
 
        String hostText3 = entity.hostText3;
        if (hostText3 != null) {
            stmt.bindString(44, hostText3);
        }
        stmt.bindLong(45, entity.IDType);
 
        String IDNumber = entity.IDNumber;
        if (IDNumber != null) {
            stmt.bindString(46, IDNumber);
        }
 
        String track1Data = entity.track1Data;
        if (track1Data != null) {
            stmt.bindString(47, track1Data);
        }
 
        String track2Data = entity.track2Data;
        if (track2Data != null) {
            stmt.bindString(48, track2Data);
        }
 
        String track3Data = entity.track3Data;
        if (track3Data != null) {
            stmt.bindString(49, track3Data);
        }
 
        String transactionId = entity.transactionId;
        if (transactionId != null) {
            stmt.bindString(50, transactionId);
        }
 
        String tranNumber = entity.tranNumber;
        if (tranNumber != null) {
            stmt.bindString(51, tranNumber);
        }
 
        String feeTranNumber = entity.feeTranNumber;
        if (feeTranNumber != null) {
            stmt.bindString(52, feeTranNumber);
        }
        // csn is a byte widened to long at position 53. Reading it back applies the byte cast
        // again.
        stmt.bindLong(53, entity.csn);
 
        String expiry = entity.expiry;
        if (expiry != null) {
            stmt.bindString(54, expiry);
        }
 
        String unpredictableNumber = entity.unpredictableNumber;
        if (unpredictableNumber != null) {
            stmt.bindString(55, unpredictableNumber);
        }
 
        String tc = entity.tc;
        if (tc != null) {
            stmt.bindString(56, tc);
        }
 
        String arqc = entity.arqc;
        if (arqc != null) {
            stmt.bindString(57, arqc);
        }
 
        String tvr = entity.tvr;
        if (tvr != null) {
            stmt.bindString(58, tvr);
        }
 
        String aid = entity.aid;
        if (aid != null) {
            stmt.bindString(59, aid);
        }
 
        String tsi = entity.tsi;
        if (tsi != null) {
            stmt.bindString(60, tsi);
        }
 
        String appLabel = entity.appLabel;
        if (appLabel != null) {
            stmt.bindString(61, appLabel);
        }
 
        String aip = entity.aip;
        if (aip != null) {
            stmt.bindString(62, aip);
        }
 
        String iad = entity.iad;
        if (iad != null) {
            stmt.bindString(63, iad);
        }
 
        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(64, appName);
        }
 
        String cardHolderName = entity.cardHolderName;
        if (cardHolderName != null) {
            stmt.bindString(65, cardHolderName);
        }
        // The offline spending amount goes to position 66, the column "ecBalance".
        stmt.bindLong(66, entity.availableOfflineSpendingAmount);
 
        String scriptResult = entity.scriptResult;
        if (scriptResult != null) {
            stmt.bindString(67, scriptResult);
        }
 
        String atc = entity.atc;
        if (atc != null) {
            stmt.bindString(68, atc);
        }
 
        String iccData = entity.iccData;
        if (iccData != null) {
            stmt.bindString(69, iccData);
        }
 
        String terminalCapabilities = entity.terminalCapabilities;
        if (terminalCapabilities != null) {
            stmt.bindString(70, terminalCapabilities);
        }
 
        String productIdentity = entity.productIdentity;
        if (productIdentity != null) {
            stmt.bindString(71, productIdentity);
        }
 
        String arpc = entity.arpc;
        if (arpc != null) {
            stmt.bindString(72, arpc);
        }
 
        String currencyCode = entity.currencyCode;
        if (currencyCode != null) {
            stmt.bindString(73, currencyCode);
        }
        stmt.bindLong(74, entity.oldTrace);
        stmt.bindLong(75, entity.oldBatch);
        stmt.bindLong(76, entity.oldShift);
 
        String oldTransDate = entity.oldTransDate;
        if (oldTransDate != null) {
            stmt.bindString(77, oldTransDate);
        }
 
        String oldRrn = entity.oldRrn;
        if (oldRrn != null) {
            stmt.bindString(78, oldRrn);
        }
 
        String oldAuthCode = entity.oldAuthCode;
        if (oldAuthCode != null) {
            stmt.bindString(79, oldAuthCode);
        }
 
        String oldTID = entity.oldTID;
        if (oldTID != null) {
            stmt.bindString(80, oldTID);
        }
        stmt.bindLong(81, entity.oldTransType);
 
        String oldInvoiceNum = entity.oldInvoiceNum;
        if (oldInvoiceNum != null) {
            stmt.bindString(82, oldInvoiceNum);
        }
 
        String oldTransactionId = entity.oldTransactionId;
        if (oldTransactionId != null) {
            stmt.bindString(83, oldTransactionId);
        }
 
        String scriptIccData = entity.scriptIccData;
        if (scriptIccData != null) {
            stmt.bindString(84, scriptIccData);
        }
        stmt.bindLong(85, entity.uploadScriptResultFlag);
        stmt.bindLong(86, entity.uploadScriptResultTimes);
        stmt.bindLong(87, entity.voidFlag);
        stmt.bindLong(88, entity.adjustFlag);
        stmt.bindLong(89, entity.offlineFlag);
        stmt.bindLong(90, entity.batchFlag);
        stmt.bindLong(91, entity.uploadTransFlag);
        stmt.bindLong(92, entity.uploadSignFlag);
        stmt.bindLong(93, entity.uploadTransTimes);
        stmt.bindLong(94, entity.uploadSignTimes);
        stmt.bindLong(95, entity.uploadRiskFlag);
        stmt.bindLong(96, entity.uploadBatchFlag);
        // failedFlag at position 97 is an int, so values beyond the byte range survive, unlike the
        // flag columns bound just above it.
        stmt.bindLong(97, entity.failedFlag);
 
        String failedReason = entity.failedReason;
        if (failedReason != null) {
            stmt.bindString(98, failedReason);
        }
        stmt.bindLong(99, entity.tokmobFlag);
 
        String aidlTransIdx = entity.aidlTransIdx;
        if (aidlTransIdx != null) {
            stmt.bindString(100, aidlTransIdx);
        }
 
        String aidlCallerName = entity.aidlCallerName;
        if (aidlCallerName != null) {
            // The final bind, position 101, pairs with cursor index 100 in readEntity.
            stmt.bindString(101, aidlCallerName);
        }
    }

    /**
     * Reads the id from cursor column 0 and returns null only when that column is NULL in the
     * cursor.
     */
    public final Long readKey(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * greenDAO's form. The offset is 0 for every query of this DAO (it loads no joined
     * entities), so the row is read by the method above.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Delegates to the one-argument form, which reads column 0.
        return readKey(cursor);
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public final Long getKey(TransBase entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean hasKey(TransBase entity) {
        // Dereferences entity directly, so a null argument throws a NullPointerException, unlike
        // getKey. An entity whose id is still null counts as having no key.
        return entity.id != null;
    }

    /**
     * Stores the new row id in the entity and returns it boxed. Because "id" is an INTEGER PRIMARY
     * KEY, the rowid returned by the insert is the id value itself, so no extra query is needed to
     * learn the key.
     */
    public final Long updateKeyAfterInsert(long rowId, TransBase entity) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long updateKeyAfterInsert(TransBase entity, long rowId) {
        // greenDAO's argument order is entity then rowId. This call forwards to the rowId-first
        // method above, which does the work.
        return updateKeyAfterInsert(rowId, entity);
    }

    /**
     * Builds a new TransBase from the current cursor row using fixed column indexes 0 through 100.
     * The values are passed positionally, so this argument order must match the TransBase
     * constructor's parameter order field for field.
     */
    public final TransBase readEntity(Cursor cursor) {
        // Nullable columns go through isNull first, so NULL becomes a Java null rather than an
        // empty or zero value. The NOT NULL primitive columns are read directly. Byte fields use
        // getShort and a cast, so a stored 300 loads as 44.
        TransBase entity = new TransBase(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getInt(1), // trace
            cursor.getInt(2), // batchNum
            cursor.getInt(3), // shiftNum
            cursor.isNull(4) ? null : cursor.getString(4), // pan
            (byte) cursor.getShort(5), // entryMode
            (byte) cursor.getShort(6), // pinMode
            cursor.isNull(7) ? null : cursor.getString(7), // cardType
            (byte) cursor.getShort(8), // pinVerified
            cursor.getInt(9), // transType
            cursor.isNull(10) ? null : cursor.getString(10), // transYear
            cursor.isNull(11) ? null : cursor.getString(11), // transDate
            cursor.isNull(12) ? null : cursor.getString(12), // transTime
            cursor.isNull(13) ? null : cursor.getString(13), // authCode
            cursor.isNull(14) ? null : cursor.getString(14), // rrn
            cursor.isNull(15) ? null : cursor.getString(15), // cardOrganization
            cursor.isNull(16) ? null : cursor.getString(16), // acquirerID
            cursor.isNull(17) ? null : cursor.getString(17), // issuerID
            cursor.getLong(18), // transAmount
            cursor.getLong(19), // otherAmount
            cursor.getLong(20), // reversalAmount
            cursor.getInt(21), // tipAmount
            cursor.getLong(22), // balance
            cursor.getLong(23), // dccAmount
            cursor.isNull(24) ? null : cursor.getString(24), // dccCurrency
            cursor.getLong(25), // dccFee
            cursor.isNull(26) ? null : cursor.getString(26), // dccRate
            cursor.isNull(27) ? null : cursor.getString(27), // dccFeePercent
            cursor.isNull(28) ? null : cursor.getString(28), // dccInfo
            cursor.getLong(29), // acquireFee
            cursor.getLong(30), // issuerFee
            cursor.isNull(31) ? null : cursor.getString(31), // issuerFeeCurrency
            cursor.getLong(32), // mdrFee
            cursor.isNull(33) ? null : cursor.getString(33), // mid
            cursor.isNull(34) ? null : cursor.getString(34), // amexMid
            cursor.isNull(35) ? null : cursor.getString(35), // tid
            cursor.isNull(36) ? null : cursor.getString(36), // merchantName
            cursor.isNull(37) ? null : cursor.getString(37), // merchantAddress
            cursor.isNull(38) ? null : cursor.getString(38), // accountType
            cursor.isNull(39) ? null : cursor.getString(39), // approvalCode
            cursor.isNull(40) ? null : cursor.getString(40), // invoiceNum
            cursor.isNull(41) ? null : cursor.getString(41), // hostText1
            cursor.isNull(42) ? null : cursor.getString(42), // hostText2
            cursor.isNull(43) ? null : cursor.getString(43), // hostText3
            cursor.getInt(44), // IDType
            cursor.isNull(45) ? null : cursor.getString(45), // IDNumber
            cursor.isNull(46) ? null : cursor.getString(46), // track1Data
            cursor.isNull(47) ? null : cursor.getString(47), // track2Data
            cursor.isNull(48) ? null : cursor.getString(48), // track3Data
            cursor.isNull(49) ? null : cursor.getString(49), // transactionId
            cursor.isNull(50) ? null : cursor.getString(50), // tranNumber
            cursor.isNull(51) ? null : cursor.getString(51), // feeTranNumber
            (byte) cursor.getShort(52), // csn
            cursor.isNull(53) ? null : cursor.getString(53), // expiry
            cursor.isNull(54) ? null : cursor.getString(54), // unpredictableNumber
            cursor.isNull(55) ? null : cursor.getString(55), // tc
            cursor.isNull(56) ? null : cursor.getString(56), // arqc
            cursor.isNull(57) ? null : cursor.getString(57), // tvr
            cursor.isNull(58) ? null : cursor.getString(58), // aid
            cursor.isNull(59) ? null : cursor.getString(59), // tsi
            cursor.isNull(60) ? null : cursor.getString(60), // appLabel
            cursor.isNull(61) ? null : cursor.getString(61), // aip
            cursor.isNull(62) ? null : cursor.getString(62), // iad
            cursor.isNull(63) ? null : cursor.getString(63), // appName
            cursor.isNull(64) ? null : cursor.getString(64), // cardHolderName
            cursor.getLong(65), // availableOfflineSpendingAmount
            cursor.isNull(66) ? null : cursor.getString(66), // scriptResult
            cursor.isNull(67) ? null : cursor.getString(67), // atc
            cursor.isNull(68) ? null : cursor.getString(68), // iccData
            cursor.isNull(69) ? null : cursor.getString(69), // terminalCapabilities
            cursor.isNull(70) ? null : cursor.getString(70), // productIdentity
            cursor.isNull(71) ? null : cursor.getString(71), // arpc
            cursor.isNull(72) ? null : cursor.getString(72), // currencyCode
            cursor.getInt(73), // oldTrace
            cursor.getInt(74), // oldBatch
            cursor.getInt(75), // oldShift
            cursor.isNull(76) ? null : cursor.getString(76), // oldTransDate
            cursor.isNull(77) ? null : cursor.getString(77), // oldRrn
            cursor.isNull(78) ? null : cursor.getString(78), // oldAuthCode
            cursor.isNull(79) ? null : cursor.getString(79), // oldTID
            cursor.getInt(80), // oldTransType
            cursor.isNull(81) ? null : cursor.getString(81), // oldInvoiceNum
            cursor.isNull(82) ? null : cursor.getString(82), // oldTransactionId
            cursor.isNull(83) ? null : cursor.getString(83), // scriptIccData
            (byte) cursor.getShort(84), // uploadScriptResultFlag
            (byte) cursor.getShort(85), // uploadScriptResultTimes
            (byte) cursor.getShort(86), // voidFlag
            (byte) cursor.getShort(87), // adjustFlag
            (byte) cursor.getShort(88), // offlineFlag
            (byte) cursor.getShort(89), // batchFlag
            (byte) cursor.getShort(90), // uploadTransFlag
            (byte) cursor.getShort(91), // uploadSignFlag
            (byte) cursor.getShort(92), // uploadTransTimes
            (byte) cursor.getShort(93), // uploadSignTimes
            (byte) cursor.getShort(94), // uploadRiskFlag
            (byte) cursor.getShort(95), // uploadBatchFlag
            cursor.getInt(96), // failedFlag
            cursor.isNull(97) ? null : cursor.getString(97), // failedReason
            (byte) cursor.getShort(98), // tokmobFlag
            cursor.isNull(99) ? null : cursor.getString(99), // aidlTransIdx
            cursor.isNull(100) ? null : cursor.getString(100) // aidlCallerName
        );
        // The entity is returned detached. Attaching it to an identity scope is left to the
        // calling AbstractDao code.
        return entity;
    }

    /** greenDAO's form; the offset is 0 here as for readKey. */
    @Override
    public final TransBase readEntity(Cursor cursor, int offset) {
        // Delegates to the one-argument readEntity, which reads from column 0 onward.
        return readEntity(cursor);
    }

    /**
     * Overwrites every field of an existing entity from the cursor row, starting at offset. Unlike
     * the forms above, this one adds offset to each index, so with offset 5 the id is read from
     * column 5 and aidlCallerName from column 105.
     */
    @Override
    public final void readEntity(Cursor cursor, TransBase entity, int offset) {
        // A NULL id column yields a null id, which makes hasKey false for the refreshed entity.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.trace = cursor.getInt(offset + 1);
        entity.batchNum = cursor.getInt(offset + 2);
        entity.shiftNum = cursor.getInt(offset + 3);
        entity.pan = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Same wrap rule as readEntity: a stored 200 becomes -56 in the byte field.
        entity.entryMode = (byte) cursor.getShort(offset + 5);
        entity.pinMode = (byte) cursor.getShort(offset + 6);
        entity.cardType = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.pinVerified = (byte) cursor.getShort(offset + 8);
        entity.transType = cursor.getInt(offset + 9);
        entity.transYear = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.transDate = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.transTime = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.authCode = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.rrn = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.cardOrganization = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.acquirerID = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.issuerID = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.transAmount = cursor.getLong(offset + 18);
        entity.otherAmount = cursor.getLong(offset + 19);
        entity.reversalAmount = cursor.getLong(offset + 20);
        // tipAmount is read with getInt because its field is an int, matching how it was widened
        // on write.
        entity.tipAmount = cursor.getInt(offset + 21);
        entity.balance = cursor.getLong(offset + 22);
        entity.dccAmount = cursor.getLong(offset + 23);
        entity.dccCurrency = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.dccFee = cursor.getLong(offset + 25);
        entity.dccRate = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.dccFeePercent = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.dccInfo = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.acquireFee = cursor.getLong(offset + 29);
        entity.issuerFee = cursor.getLong(offset + 30);
        entity.issuerFeeCurrency = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.mdrFee = cursor.getLong(offset + 32);
        entity.mid = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.amexMid = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.tid = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.merchantName = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.merchantAddress = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        entity.accountType = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.approvalCode = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.invoiceNum = cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40);
        entity.hostText1 = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.hostText2 = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.hostText3 = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        entity.IDType = cursor.getInt(offset + 44);
        entity.IDNumber = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.track1Data = cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46);
        entity.track2Data = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity.track3Data = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.transactionId = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        entity.tranNumber = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        entity.feeTranNumber = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
        entity.csn = (byte) cursor.getShort(offset + 52);
        entity.expiry = cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53);
        entity.unpredictableNumber = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.tc = cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55);
        entity.arqc = cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56);
        entity.tvr = cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57);
        entity.aid = cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58);
        entity.tsi = cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59);
        entity.appLabel = cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60);
        entity.aip = cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61);
        entity.iad = cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62);
        entity.appName = cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63);
        entity.cardHolderName = cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64);
        // Reads column "ecBalance" into availableOfflineSpendingAmount.
        entity.availableOfflineSpendingAmount = cursor.getLong(offset + 65);
        entity.scriptResult = cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66);
        entity.atc = cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67);
        entity.iccData = cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68);
        entity.terminalCapabilities = cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69);
        entity.productIdentity = cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70);
        entity.arpc = cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71);
        entity.currencyCode = cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72);
        entity.oldTrace = cursor.getInt(offset + 73);
        entity.oldBatch = cursor.getInt(offset + 74);
        entity.oldShift = cursor.getInt(offset + 75);
        entity.oldTransDate = cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76);
        entity.oldRrn = cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77);
        entity.oldAuthCode = cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78);
        entity.oldTID = cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79);
        entity.oldTransType = cursor.getInt(offset + 80);
        entity.oldInvoiceNum = cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81);
        entity.oldTransactionId = cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82);
        entity.scriptIccData = cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83);
        entity.uploadScriptResultFlag = (byte) cursor.getShort(offset + 84);
        entity.uploadScriptResultTimes = (byte) cursor.getShort(offset + 85);
        entity.voidFlag = (byte) cursor.getShort(offset + 86);
        entity.adjustFlag = (byte) cursor.getShort(offset + 87);
        entity.offlineFlag = (byte) cursor.getShort(offset + 88);
        entity.batchFlag = (byte) cursor.getShort(offset + 89);
        entity.uploadTransFlag = (byte) cursor.getShort(offset + 90);
        entity.uploadSignFlag = (byte) cursor.getShort(offset + 91);
        entity.uploadTransTimes = (byte) cursor.getShort(offset + 92);
        entity.uploadSignTimes = (byte) cursor.getShort(offset + 93);
        entity.uploadRiskFlag = (byte) cursor.getShort(offset + 94);
        entity.uploadBatchFlag = (byte) cursor.getShort(offset + 95);
        // failedFlag is read as a full int, so it keeps values that the byte flag fields could not
        // hold.
        entity.failedFlag = cursor.getInt(offset + 96);
        entity.failedReason = cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97);
        entity.tokmobFlag = (byte) cursor.getShort(offset + 98);
        entity.aidlTransIdx = cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99);
        // The last column, offset + 100. The cursor must therefore have at least offset + 101
        // columns, or this read fails.
        entity.aidlCallerName = cursor.isNull(offset + 100) ? null : cursor.getString(offset + 100);
    }

    /**
     * Tells the AbstractDao base class that TransBase entities can be updated in place, which the
     * base class checks when handling these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
