/*
 * Reads and updates payment records in the trans_detail table through a greenDAO DAO, and turns
 * them into SimpleTransInfo summaries. The lookup methods build an OR chain of allowed transaction
 * types, take the first matching row and copy it into the caller's record by reflection.
 * getAllTransByOrg filters unbatched rows and pre-authorizations (type 2) into a summary list.
 * queryToRecord opens a cursor that is kept in the shared cursor field; fillFromCursor and
 * moveToNextRecord then step through it, and closeCursor releases it. The short alias methods at
 * the end forward to these.
 */
package com.brarovik.cup_lib.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.cup_lib.api.SimpleTransInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import app.settlement.CloseBatchHistoryRepo;

public final class TransDetailQuery {
    /**
     * Source of query builders and of the raw database used for the SQL statements in deleteBefore
     * and markBatched.
     */
    public final TransDetailTableDao dao;
    /**
     * Only open cursor, shared by queryToRecord, fillFromCursor, moveToNextRecord and closeCursor;
     * null means no cursor is open.
     */
    public Cursor cursor = null;

    public TransDetailQuery(TransDetailTableDao dao) {
        this.dao = dao;
    }

    public final void closeCursor() {
        if (cursor != null) {
            cursor.close();
            // Clearing the field makes a second call a no-op and lets moveToNextRecord return
            // false instead of using a closed cursor.
            cursor = null;
        }
    }

    public final void deleteBefore(String lastMoment) {
        // The year, date and time columns are joined and compared with lastMoment as text. The
        // result follows time order only when lastMoment has the same fixed-width digit layout,
        // such as the yyyyMMddHHmmss form parsed in getAllTransByOrg.
        dao.getDatabase().execSQL("delete from trans_detail where (transYear||transDate||transTime) < ?", new String[]{lastMoment});
    }

    public static SimpleTransInfo toSimpleTransInfo(TransBase tr)
    {
        // Builds a summary from the record; the original transType, including 102, is copied as
        // is, and only the amount choice below looks through 102.
        SimpleTransInfo st = new SimpleTransInfo();
        st.setId(tr.id);
        st.setPan(tr.pan);
        st.setTransType(tr.transType);
        st.setTransYear(tr.transYear);
        st.setTransDate(tr.transDate);
        st.setTransTime(tr.transTime);
        st.setVoidFlag(tr.voidFlag);
        int transType = tr.transType;
        // Integer.parseInt throws NumberFormatException on a non-numeric code; this value is
        // replaced when the DCC branch below runs.
        if (!TextUtils.isEmpty(tr.currencyCode)) {
            st.setCurrencyCode(Integer.parseInt(tr.currencyCode));
        }
        if (transType == 102) {
            // For type 102 the amount rule follows the type of the transaction it refers to, so a
            // 102 on a type 10 row also reports tipAmount.
            transType = tr.oldTransType;
        }
        // For these types the amount is tipAmount, and the currency stays the default one.
        if (transType == 9
                || transType == 10
                || transType == 11
                || transType == 20
        )
        {
            st.setTransAmount(tr.tipAmount);
        }
        else if (!TextUtils.isEmpty(tr.dccCurrency)) {
            st.setCurrencyCode(Integer.parseInt(tr.dccCurrency));
            // The DCC amount is reported without the fee: dccAmount 1050 with dccFee 50 gives
            // 1000; a fee of 0 or less leaves 1050.
            long amount = tr.dccAmount;
            if (tr.dccFee > 0)
                amount -= tr.dccFee;
            st.setTransAmount(amount);
        }
        else {
            st.setTransAmount(tr.transAmount);
        }
        if (tr.invoiceNum != null)
            st.setInvoiceNum(tr.invoiceNum);
        if (tr.transactionId != null)
            st.setTransId(tr.transactionId);
        // State is true only when failedFlag is exactly 0.
        st.setState(tr.failedFlag == 0);
        st.setTokmobFlag(tr.tokmobFlag);
        return st;
    }

    public final boolean loadByInvoiceNum(String invoiceNum, TransDetailInfo tr, int[] transTypes)
    {
        // An empty or null invoice number returns false without querying, and tr is left
        // untouched.
        if (TextUtils.isEmpty(invoiceNum))
            return false;
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        WhereCondition conditionTransType = null;
        if(transTypes == null)
            queryBuilder.where(TransDetailTableDao.Properties.InvoiceNum.eq(invoiceNum));
        else {
            // Chains the allowed types into one condition: {1, 2, 3} gives ((transType=1 OR
            // transType=2) OR transType=3), which is then ANDed with the invoice match.
            for (int j=0;j<transTypes.length;j++) {
                if (j==0)
                    conditionTransType = TransDetailTableDao.Properties.TransType.eq(transTypes[j]);
                else
                    conditionTransType = queryBuilder.or(conditionTransType,TransDetailTableDao.Properties.TransType.eq(transTypes[j]));
            }
            queryBuilder.where(TransDetailTableDao.Properties.InvoiceNum.eq(invoiceNum), conditionTransType);
        }
        // the rows of one invoice (a sale and the reversal that keeps its invoice): the latest first
        queryBuilder.orderDesc(TransDetailTableDao.Properties.InvoiceNum, TransDetailTableDao.Properties.Id);
        List<TransBase> list = queryBuilder.list();
        if(list.size() > 0) {
            // Because of the descending order, the first row is the one with the highest id among
            // the matches.
            TransBase transBase = list.get(0);
            // The match overwrites tr's fields; on false tr keeps whatever it held before.
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }
    public final boolean loadByTransactionId(String transactionId, TransBase tr, int[] transTypes)
    {
        if (TextUtils.isEmpty(transactionId))
            return false;
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        WhereCondition conditionTransType = null;
        if(transTypes == null)
            queryBuilder.where(TransDetailTableDao.Properties.TransactionId.eq(transactionId));
        else {
            for (int j=0;j<transTypes.length;j++) {
                if (j==0)
                    conditionTransType = TransDetailTableDao.Properties.TransType.eq(transTypes[j]);
                else
                    conditionTransType = queryBuilder.or(conditionTransType,TransDetailTableDao.Properties.TransType.eq(transTypes[j]));
            }
            queryBuilder.where(TransDetailTableDao.Properties.TransactionId.eq(transactionId), conditionTransType);
        }
        List<TransBase> list = queryBuilder.list();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }

    public final boolean loadByRrn(String rrn,TransDetailInfo tr, int[] transTypes)
    {
        // Unlike the invoice and transaction-id lookups, this one has no empty check and expects a
        // non-null transTypes array, since the loop reads its length.
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        WhereCondition conditionTransType = null;
        for (int j=0;j<transTypes.length;j++) {
            if (j==0)
                conditionTransType = TransDetailTableDao.Properties.TransType.eq(transTypes[j]);
            else
                conditionTransType = queryBuilder.or(conditionTransType,TransDetailTableDao.Properties.TransType.eq(transTypes[j]));
        }
        queryBuilder.where(TransDetailTableDao.Properties.Rrn.eq(rrn), conditionTransType);
        List<TransBase> list = queryBuilder.list();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }

    public final boolean loadByOldTransactionId(String oldTransactionId,TransBase tr, int[] transTypes)
    {
        // Finds a later record that points back to the given id through oldTransactionId, such as
        // the type 3 record that getAllTransByOrg looks for.
        if (TextUtils.isEmpty(oldTransactionId))
            return false;
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        WhereCondition conditionTransType = null;
        for (int j=0;j<transTypes.length;j++) {
            if (j==0)
                conditionTransType = TransDetailTableDao.Properties.TransType.eq(transTypes[j]);
            else
                conditionTransType = queryBuilder.or(conditionTransType,TransDetailTableDao.Properties.TransType.eq(transTypes[j]));
        }
        queryBuilder.where(TransDetailTableDao.Properties.OldTransactionId.eq(oldTransactionId), conditionTransType);
        List<TransBase> list = queryBuilder.list();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }
    public final ArrayList getAllTrans()
    {
        // null means no organization filter.
        return getAllTransByOrg(null);
    }

    public final ArrayList getAllTransByOrg(String org)
    {
        Log.i("CUP","GetAllTrans in");
        ArrayList arrlList = new ArrayList();
        CloseBatchHistoryRepo.getInstance();
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        // Selects rows with batchFlag other than 1 plus every type 2 row whatever its batchFlag;
        // the loop below decides which type 2 rows are kept.
        WhereCondition conditionTransType = new WhereCondition.PropertyCondition(TransDetailTableDao.Properties.BatchFlag, "<>?", 1);{
            queryBuilder.where(queryBuilder.or(conditionTransType,TransDetailTableDao.Properties.TransType.eq(2)));
        }
        queryBuilder.orderDesc(TransDetailTableDao.Properties.InvoiceNum);
        List<TransBase> ts = queryBuilder.list();
        for (TransBase tms:
                ts) {
            // When org is given, each row's organization is worked out by CupApi and rows of other
            // organizations are skipped.
            if(org != null && !org.equals(CupApi.getInstance().getTransOrg(tms)))
                continue;
            boolean isPreAuthNotTimeout = false;
            // A type 2 row is kept only if it is not voided, has no type 3 record referencing its
            // transactionId, and is still inside the keep period.
            if(tms.transType == 2) {
                if(tms.voidFlag == 1){
                    continue;
                }
                // The TransBase passed in is a throwaway; only whether a match exists matters
                // here.
                if(loadByOldTransactionId(tms.transactionId,new TransBase(),new int[]{3})){
                    continue;
                }
                try {
                    if(!SetSingleParam.isEnableKeepPreAuth()){
                        isPreAuthNotTimeout = false;
                    }else {
                        // Keep period in milliseconds: 7 days gives 7*24*3600*1000 = 604,800,000.
                        long durationDayStamp = SetSingleParam.getPreAuthKeepDay()*24*3600*1000l;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
                        // The three text columns must join into yyyyMMddHHmmss; a parse failure is
                        // caught below, leaves isPreAuthNotTimeout false and so drops the row.
                        Date transDate = sdf.parse(tms.transYear + tms.transDate +tms.transTime);
                        isPreAuthNotTimeout = System.currentTimeMillis() -  transDate.getTime() <= durationDayStamp ;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
                    if(tms.transType == 2 && !isPreAuthNotTimeout)
                        continue;
                    // Rows that are not type 2 reach this line once they pass the org filter.
                    arrlList.add(toSimpleTransInfo(tms));
        }
        Log.i("CUP","GetAllTrans out");
        return arrlList;
    }

    /**
     * Copies every field declared directly on TransBase from transBase onto transDetail, with
     * transType set first. Null values are skipped, so the target keeps its own value for those
     * fields; primitive fields are always copied. Fields declared only on subclasses such as
     * TransDetailInfo are not touched.
     */
    public static void copyFields(TransBase transDetail, TransBase transBase) {
        transDetail.transType = transBase.transType;
        Field[] fields = TransBase.class.getDeclaredFields();
        for (Field field : fields) {
            // Needed so private fields can be read and written; access failures are printed and
            // the loop goes on with the next field.
            field.setAccessible(true);
            try {
                Object value = field.get(transBase);
                if (value != null) {
                    field.set(transDetail, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean fillFromCursor(TransDetailInfo tr, int flags)
    {
        boolean closeWanted = false;
        // A null cursor counts as -1 rows, so a missing or empty cursor skips to closeCursor below
        // and returns false.
        if ((cursor == null ? - 1 : cursor.getCount()) > 0) {
            // Bit 65536 asks for the cursor to be closed after this read: flags 65537 means move
            // to the next row, read it, then close.
            if ((flags & 65536) == 65536)
                closeWanted = true;
            // The low four bits choose the move: 0 first, 1 next, 2 previous, 3 position 0, 4
            // last. Values 5 to 15 move nothing and count as a failed move.
            int command = flags & 15;
            boolean canRet = false;
            if (command == 0)
                canRet = cursor.moveToFirst();
            else if (command == 1)
                canRet = cursor.moveToNext();
            else if (command == 2)
                canRet = cursor.moveToPrevious();
            else if (command == 3)
                canRet = cursor.moveToPosition(0);
            else if (command == 4)
                canRet = cursor.moveToLast();
            // When the move fails, the cursor stays open unless the close bit was set, in which
            // case it falls through to closeCursor.
            if (canRet) {
                // read the current row into the record, column by column
                tr.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
                tr.trace = cursor.getInt(1);
                tr.batchNum = cursor.getInt(2);
                tr.shiftNum = cursor.getInt(3);
                tr.pan = cursor.isNull(4) ? null : cursor.getString(4);
                // Short columns are cast to byte, so only the low eight bits are kept.
                tr.entryMode = (byte) cursor.getShort(5);
                tr.pinMode = (byte) cursor.getShort(6);
                tr.cardType = cursor.isNull(7) ? null : cursor.getString(7);
                tr.pinVerified = (byte) cursor.getShort(8);
                tr.transType = cursor.getInt(9);
                tr.transYear = cursor.isNull(10) ? null : cursor.getString(10);
                tr.transDate = cursor.isNull(11) ? null : cursor.getString(11);
                tr.transTime = cursor.isNull(12) ? null : cursor.getString(12);
                tr.authCode = cursor.isNull(13) ? null : cursor.getString(13);
                tr.rrn = cursor.isNull(14) ? null : cursor.getString(14);
                tr.cardOrganization = cursor.isNull(15) ? null : cursor.getString(15);
                tr.acquirerID = cursor.isNull(16) ? null : cursor.getString(16);
                tr.issuerID = cursor.isNull(17) ? null : cursor.getString(17);
                tr.transAmount = cursor.getLong(18);
                tr.otherAmount = cursor.getLong(19);
                tr.reversalAmount = cursor.getLong(20);
                tr.tipAmount = cursor.getInt(21);
                tr.balance = cursor.getLong(22);
                tr.dccAmount = cursor.getLong(23);
                tr.dccCurrency = cursor.isNull(24) ? null : cursor.getString(24);
                tr.dccFee = cursor.getLong(25);
                tr.dccRate = cursor.isNull(26) ? null : cursor.getString(26);
                tr.dccFeePercent = cursor.isNull(27) ? null : cursor.getString(27);
                tr.dccInfo = cursor.isNull(28) ? null : cursor.getString(28);
                tr.acquireFee = cursor.getLong(29);
                tr.issuerFee = cursor.getLong(30);
                tr.issuerFeeCurrency = cursor.isNull(31) ? null : cursor.getString(31);
                tr.mdrFee = cursor.getLong(32);
                tr.mid = cursor.isNull(33) ? null : cursor.getString(33);
                tr.amexMid = cursor.isNull(34) ? null : cursor.getString(34);
                tr.tid = cursor.isNull(35) ? null : cursor.getString(35);
                tr.merchantName = cursor.isNull(36) ? null : cursor.getString(36);
                tr.merchantAddress = cursor.isNull(37) ? null : cursor.getString(37);
                tr.accountType = cursor.isNull(38) ? null : cursor.getString(38);
                tr.approvalCode = cursor.isNull(39) ? null : cursor.getString(39);
                tr.invoiceNum = cursor.isNull(40) ? null : cursor.getString(40);
                tr.hostText1 = cursor.isNull(41) ? null : cursor.getString(41);
                tr.hostText2 = cursor.isNull(42) ? null : cursor.getString(42);
                tr.hostText3 = cursor.isNull(43) ? null : cursor.getString(43);
                tr.IDType = cursor.getInt(44);
                tr.IDNumber = cursor.isNull(45) ? null : cursor.getString(45);
                tr.track1Data = cursor.isNull(46) ? null : cursor.getString(46);
                tr.track2Data = cursor.isNull(47) ? null : cursor.getString(47);
                tr.track3Data = cursor.isNull(48) ? null : cursor.getString(48);
                tr.transactionId = cursor.isNull(49) ? null : cursor.getString(49);
                tr.tranNumber = cursor.isNull(50) ? null : cursor.getString(50);
                tr.feeTranNumber = cursor.isNull(51) ? null : cursor.getString(51);
                tr.csn = (byte) cursor.getShort(52);
                tr.expiry = cursor.isNull(53) ? null : cursor.getString(53);
                tr.unpredictableNumber = cursor.isNull(54) ? null : cursor.getString(54);
                tr.tc = cursor.isNull(55) ? null : cursor.getString(55);
                tr.arqc = cursor.isNull(56) ? null : cursor.getString(56);
                tr.tvr = cursor.isNull(57) ? null : cursor.getString(57);
                tr.aid = cursor.isNull(58) ? null : cursor.getString(58);
                tr.tsi = cursor.isNull(59) ? null : cursor.getString(59);
                tr.appLabel = cursor.isNull(60) ? null : cursor.getString(60);
                tr.aip = cursor.isNull(61) ? null : cursor.getString(61);
                tr.iad = cursor.isNull(62) ? null : cursor.getString(62);
                tr.appName = cursor.isNull(63) ? null : cursor.getString(63);
                tr.cardHolderName = cursor.isNull(64) ? null : cursor.getString(64);
                tr.availableOfflineSpendingAmount = cursor.getLong(65);
                tr.scriptResult = cursor.isNull(66) ? null : cursor.getString(66);
                tr.atc = cursor.isNull(67) ? null : cursor.getString(67);
                tr.iccData = cursor.isNull(68) ? null : cursor.getString(68);
                tr.terminalCapabilities = cursor.isNull(69) ? null : cursor.getString(69);
                tr.productIdentity = cursor.isNull(70) ? null : cursor.getString(70);
                tr.arpc = cursor.isNull(71) ? null : cursor.getString(71);
                tr.currencyCode = cursor.isNull(72) ? null : cursor.getString(72);
                tr.oldTrace = cursor.getInt(73);
                tr.oldBatch = cursor.getInt(74);
                tr.oldShift = cursor.getInt(75);
                tr.oldTransDate = cursor.isNull(76) ? null : cursor.getString(76);
                tr.oldRrn = cursor.isNull(77) ? null : cursor.getString(77);
                tr.oldAuthCode = cursor.isNull(78) ? null : cursor.getString(78);
                tr.oldTID = cursor.isNull(79) ? null : cursor.getString(79);
                tr.oldTransType = cursor.getInt(80);
                tr.oldInvoiceNum = cursor.isNull(81) ? null : cursor.getString(81);
                tr.oldTransactionId = cursor.isNull(82) ? null : cursor.getString(82);
                tr.scriptIccData = cursor.isNull(83) ? null : cursor.getString(83);
                tr.uploadScriptResultFlag = (byte) cursor.getShort(84);
                tr.uploadScriptResultTimes = (byte) cursor.getShort(85);
                tr.voidFlag = (byte) cursor.getShort(86);
                tr.adjustFlag = (byte) cursor.getShort(87);
                tr.offlineFlag = (byte) cursor.getShort(88);
                tr.batchFlag = (byte) cursor.getShort(89);
                tr.uploadTransFlag = (byte) cursor.getShort(90);
                tr.uploadSignFlag = (byte) cursor.getShort(91);
                tr.uploadTransTimes = (byte) cursor.getShort(92);
                tr.uploadSignTimes = (byte) cursor.getShort(93);
                tr.uploadRiskFlag = (byte) cursor.getShort(94);
                tr.uploadBatchFlag = (byte) cursor.getShort(95);
                tr.failedFlag = cursor.getInt(96);
                tr.failedReason = cursor.isNull(97) ? null : cursor.getString(97);
                tr.tokmobFlag = (byte) cursor.getShort(98);
                tr.aidlTransIdx = cursor.isNull(99) ? null : cursor.getString(99);
                tr.aidlCallerName = cursor.isNull(100) ? null : cursor.getString(100);
                // On this path the field keeps its reference to the closed cursor; only
                // closeCursor sets it back to null.
                if (closeWanted)
                    cursor.close();
                return true;
            } else if (!closeWanted)
                return false;
        }
        closeCursor();
        return false;
    }

    public final void insertRecord(TransDetailInfo tr)
    {
        // A null id makes the database assign a new key instead of writing over an existing row
        // with the same id.
        tr.id = null;// ID
        dao.insert(tr);
    }

    public final boolean moveToNextRecord(TransDetailInfo tr)
    {
        // Works only after queryToRecord has opened a cursor; each call reads the next row into
        // tr, and at the end the move fails and false is returned.
        if (cursor == null)
            return false;
        // Command 1 without the close bit, so the cursor stays open for further calls.
        return fillFromCursor(tr,1);
    }

    public final void markBatched(List invoiceNumList)
    {
        // An empty list returns at once without touching the database.
        if (invoiceNumList.size() == 0)
            return;
        // The items, despite the parameter name, are matched against id; [5, 7] becomes "id in
        // (5,7)", and their toString text is placed straight into the SQL.
        dao.getDatabase().execSQL("update trans_detail set batchFlag = 1 where id in (" + TextUtils.join(",",invoiceNumList) + ")");
    }

    /**
     * Writes the adjust flag (column 87).
     * No-op on an empty id or when nothing matches. Exceptions are logged and swallowed. status is
     * cut to a byte, so for example 300 is stored as 44.
     */
    public final void updateStatusByTransactionId(int status,String transactionId){
        if (TextUtils.isEmpty(transactionId))
            return;
        try {
            QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
            queryBuilder.where(TransDetailTableDao.Properties.TransactionId.eq(transactionId));
            // limit(1) keeps unique() from failing when several rows share the id; with no match
            // unique() returns null.
            TransBase base = queryBuilder.limit(1).unique();
            if (base == null) {
                return;
            }
            base.adjustFlag = (byte)status;
            dao.update(base);
        }catch (Exception e){
            Log.e("TransDetail","find original trans exception");
            e.printStackTrace();
        }
    }
    public final void voidTrans(String transactionId){
        // No empty check here: whatever id is given is queried, and no match leaves the table
        // unchanged.
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();
        queryBuilder.where(TransDetailTableDao.Properties.TransactionId.eq(transactionId));
        TransBase transBase = queryBuilder.limit(1).unique();
        if (transBase == null)
            return;
        // Only the first matching row is flagged and written back through the DAO.
        transBase.voidFlag = 1;
        dao.update(transBase);
    }
    

    public final boolean queryToRecord(TransDetailInfo tr,boolean bAll)
    {
        QueryBuilder<TransBase> queryBuilder = dao.queryBuilder();

        // bAll true restricts the cursor to rows with batchFlag other than 1; false takes every
        // row. Either way rows come in ascending invoice order.
        if (bAll) {
            queryBuilder.where(new WhereCondition.PropertyCondition(TransDetailTableDao.Properties.BatchFlag, "<>?", 1));
        }

        queryBuilder.orderAsc(TransDetailTableDao.Properties.InvoiceNum);

        // Any earlier cursor is closed before the field is replaced.
        closeCursor();
        cursor = queryBuilder.buildCursor().query();
        // Reads the first row with command 0 and no close bit, so the cursor stays open for
        // moveToNextRecord and must later be released with closeCursor.
        return fillFromCursor(tr,0);
    }

    // The names CupApi ("transStore"), PrinterService ("transQuery") and TerminalApp use for these
    // methods (one-line aliases). findDetailByTransId/queryByTransId look for the record whose
    // original transaction id is the given one (the completion of a pre-authorization).
    public final boolean findByRrn(String rrn, TransDetailInfo tr, int[] transTypes) { return loadByRrn(rrn, tr, transTypes); }
    public final boolean findByTransId(String transactionId, TransBase tr, int[] transTypes) { return loadByTransactionId(transactionId, tr, transTypes); }
    public final boolean findByInvoice(String invoiceNum, TransDetailInfo tr, int[] transTypes) { return loadByInvoiceNum(invoiceNum, tr, transTypes); }
    public final boolean findDetailByTransId(String transactionId, TransBase tr, int[] transTypes) { return loadByOldTransactionId(transactionId, tr, transTypes); }
    public final boolean queryByTransId(String transactionId, TransBase tr, int[] transTypes) { return loadByOldTransactionId(transactionId, tr, transTypes); }
    /**
     * getAllTransByOrg returns a raw ArrayList whose items all come from toSimpleTransInfo, so the
     * cast matches its content.
     */
    public final ArrayList<SimpleTransInfo> listByBrand(String org) { return (ArrayList<SimpleTransInfo>) getAllTransByOrg(org); }
    public final ArrayList<SimpleTransInfo> listAll() { return (ArrayList<SimpleTransInfo>) getAllTrans(); }
    /**
     * Forwards to markBatched, which sets batchFlag to 1 on the listed ids; no rows are removed.
     */
    public final void deleteByIds(List<Long> ids) { markBatched(ids); }
    /**
     * Forwards to insertRecord, so tr is written as a new row with a fresh id.
     */
    public final void clearRecord(TransDetailInfo tr) { insertRecord(tr); }
}
