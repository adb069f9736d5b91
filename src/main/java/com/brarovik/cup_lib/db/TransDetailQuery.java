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

import k9.i_2;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import app.settlement.CloseBatchHistoryRepo;

/**
 * Query helper over TransDetailTableDao. The cursor field is shared state: queryToRecord opens it,
 * and fillFromCursor and moveToNextRecord walk it. Only one scan can be in progress per instance.
 */
public final class TransDetailQuery {
    public final TransDetailTableDao dao;
    public Cursor cursor = null;

    public TransDetailQuery(TransDetailTableDao dao) {
        this.dao = dao;
    }

    public final void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Compares the string transYear||transDate||transTime against lastMoment. The comparison is by
     * text, so it only orders correctly when every part is fixed-width digits and lastMoment has
     * the same layout, i.e. the "yyyyMMddHHmmss" pattern parsed in getAllTransByOrg.
     */
    public final void deleteBefore(String lastMoment) {
        dao.b.k("delete from trans_detail where (transYear||transDate||transTime) < ?", new String[]{lastMoment});
    }

    /**
     * Builds the summary view of one transaction. The amount comes from a different column
     * depending on the effective transaction type.
     */
    public static SimpleTransInfo toSimpleTransInfo(TransBase tr)
    {
        SimpleTransInfo st = new SimpleTransInfo();
        st.setId(tr.id);
        st.setPan(tr.pan);
        st.setTransType(tr.transType);
        st.setTransYear(tr.transYear);
        st.setTransDate(tr.transDate);
        st.setTransTime(tr.transTime);
        st.setVoidFlag(tr.voidFlag);
        int transType = tr.transType;
        // The default currency is set first. The currencyCode branch below may overwrite it.
        if (!TextUtils.isEmpty(tr.defaultCurrencyCode)) {
            st.setCurrencyCode(Integer.parseInt(tr.defaultCurrencyCode));
        }
        // For type 102 the original transaction's type decides which amount is reported.
        if (transType == 102) {
            transType = tr.originalTransType;
        }
        // For these types the amount is specialAmount, and the currency stays the default one.
        if (transType == 9
                || transType == 10
                || transType == 11
                || transType == 20
        )
        {
            st.setTransAmount(tr.specialAmount);
        }
        else if (!TextUtils.isEmpty(tr.currencyCode)) {
            st.setCurrencyCode(Integer.parseInt(tr.currencyCode));
            // Reports the net amount. For example, total 1000 with discount 150 gives 850. A zero
            // or negative discount is ignored.
            long amount = tr.totalAmount;
            if (tr.discountAmount > 0)
                amount -= tr.discountAmount;
            st.setTransAmount(amount);
        }
        else {
            st.setTransAmount(tr.baseAmount);
        }
        if (tr.invoiceNum != null)
            st.setInvoiceNum(tr.invoiceNum);
        if (tr.transId != null)
            st.setTransId(tr.transId);
        // State is true only when stateCode is exactly 0.
        st.setState(tr.stateCode == 0);
        st.setTokmobFlag(tr.tokmobFlag);
        return st;
    }

    /**
     * Returns false on an empty invoice number. A null transTypes matches any type. Otherwise the
     * conditions for each listed type are chained starting from the first. Rows are ordered by
     * invoiceNum descending, and only the first row is copied into tr.
     */
    public final boolean loadByInvoiceNum(String invoiceNum, TransDetailInfo tr, int[] transTypes)
    {
        if (TextUtils.isEmpty(invoiceNum))
            return false;
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        i_2.a_2 conditionTransType = null;
        if(transTypes == null)
            queryBuilder.a.a(TransDetailTableDao.Properties.InvoiceNum.a(invoiceNum));
        else {
            for (int j=0;j<transTypes.length;j++) {
                if (j==0)
                    conditionTransType = TransDetailTableDao.Properties.TransType.a(transTypes[j]);
                else
                    conditionTransType = queryBuilder.d(conditionTransType,TransDetailTableDao.Properties.TransType.a(transTypes[j]));
            }
            queryBuilder.a.a(TransDetailTableDao.Properties.InvoiceNum.a(invoiceNum), conditionTransType);
        }
        queryBuilder.e(" DESC", TransDetailTableDao.Properties.InvoiceNum);
        List<TransBase> list = queryBuilder.c();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }
    /**
     * Same matching rules as loadByInvoiceNum, but with no ORDER BY. When several rows match,
     * which one is copied is up to the database.
     */
    public final boolean loadByTransactionId(String transactionId, TransBase tr, int[] transTypes)
    {
        if (TextUtils.isEmpty(transactionId))
            return false;
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        i_2.a_2 conditionTransType = null;
        if(transTypes == null)
            queryBuilder.a.a(TransDetailTableDao.Properties.TransactionId.a(transactionId));
        else {
            for (int j=0;j<transTypes.length;j++) {
                if (j==0)
                    conditionTransType = TransDetailTableDao.Properties.TransType.a(transTypes[j]);
                else
                    conditionTransType = queryBuilder.d(conditionTransType,TransDetailTableDao.Properties.TransType.a(transTypes[j]));
            }
            queryBuilder.a.a(TransDetailTableDao.Properties.TransactionId.a(transactionId), conditionTransType);
        }
        List<TransBase> list = queryBuilder.c();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }

    /**
     * transTypes is dereferenced without a check, so null throws NullPointerException. rrn is not
     * checked for empty.
     */
    public final boolean loadByRrn(String rrn,TransDetailInfo tr, int[] transTypes)
    {
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        i_2.a_2 conditionTransType = null;
        for (int j=0;j<transTypes.length;j++) {
            if (j==0)
                conditionTransType = TransDetailTableDao.Properties.TransType.a(transTypes[j]);
            else
                conditionTransType = queryBuilder.d(conditionTransType,TransDetailTableDao.Properties.TransType.a(transTypes[j]));
        }
        queryBuilder.a.a(TransDetailTableDao.Properties.Rrn.a(rrn), conditionTransType);
        List<TransBase> list = queryBuilder.c();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }

    /**
     * Returns false on an empty id. transTypes must be non-null, as in loadByRrn.
     */
    public final boolean loadByOldTransactionId(String oldTransactionId,TransBase tr, int[] transTypes)
    {
        if (TextUtils.isEmpty(oldTransactionId))
            return false;
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        i_2.a_2 conditionTransType = null;
        for (int j=0;j<transTypes.length;j++) {
            if (j==0)
                conditionTransType = TransDetailTableDao.Properties.TransType.a(transTypes[j]);
            else
                conditionTransType = queryBuilder.d(conditionTransType,TransDetailTableDao.Properties.TransType.a(transTypes[j]));
        }
        queryBuilder.a.a(TransDetailTableDao.Properties.OldTransactionId.a(oldTransactionId), conditionTransType);
        List<TransBase> list = queryBuilder.c();
        if(list.size() > 0) {
            TransBase transBase = list.get(0);
            copyFields(tr, transBase);
            return true;
        }
        return false;
    }
    public final ArrayList getAllTrans()
    {
        return getAllTransByOrg(null);
    }

    /**
     * Lists rows whose batchFlag is not 1 together with the transType 2 condition, newest invoice
     * first. A null org keeps every row. A non-null org is matched in memory after the query,
     * against CupApi's org for each row.
     */
    public final ArrayList getAllTransByOrg(String org)
    {
        Log.i("CUP","GetAllTrans in");
        ArrayList arrlList = new ArrayList();
        CloseBatchHistoryRepo.getInstance();
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        i_2.b_2 conditionTransType = new i_2.b_2(TransDetailTableDao.Properties.BatchFlag, "<>?", 1);{
            queryBuilder.a.a(queryBuilder.d(conditionTransType,TransDetailTableDao.Properties.TransType.a(2)));
        }
        queryBuilder.e(" DESC", TransDetailTableDao.Properties.InvoiceNum);
        List<TransBase> ts = queryBuilder.c();
        for (TransBase tms:
                ts) {
            if(org != null && !org.equals(CupApi.getInstance().getTransOrg(tms)))
                continue;
            boolean isPreAuthNotTimeout = false;
            // A type 2 record is dropped if it is voided, or if any type 3 record names its
            // transId as oldTransactionId. Each check runs one extra query per row.
            if(tms.transType == 2) {
                if(tms.voidFlag == 1){
                    continue;
                }
                if(loadByOldTransactionId(tms.transId,new TransBase(),new int[]{3})){
                    continue;
                }
                // Any failure here, such as an unparsable date, leaves isPreAuthNotTimeout false,
                // so the record is dropped.
                try {
                    if(!SetSingleParam.isEnableKeepPreAuth()){
                        isPreAuthNotTimeout = false;
                    }else {
                        // Days to milliseconds. For example, 7 days gives 7*24*3600*1000 =
                        // 604,800,000. The product is computed in int until the final 1000l
                        // factor.
                        long durationDayStamp = SetSingleParam.getPreAuthKeepDay()*24*3600*1000l;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
                        Date transDate = sdf.parse(tms.transYear + tms.transDate +tms.transTime);
                        isPreAuthNotTimeout = System.currentTimeMillis() -  transDate.getTime() <= durationDayStamp ;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
                    // A type 2 record is listed only when keeping is enabled and its age is within
                    // the window. Every other type is always listed.
                    if(tms.transType == 2 && !isPreAuthNotTimeout)
                        continue;
                    arrlList.add(toSimpleTransInfo(tms));
        }
        Log.i("CUP","GetAllTrans out");
        return arrlList;
    }

    /**
     * Copies only the fields declared directly on TransBase, read through reflection. A null value
     * does not overwrite, so the target keeps its previous value for that field. Primitive fields
     * are boxed and never null, so they are always copied.
     */
    public static void copyFields(TransBase transDetail, TransBase transBase) {
        transDetail.transType = transBase.transType;
        Field[] fields = TransBase.class.getDeclaredFields();
        for (Field field : fields) {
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

    /**
     * The low 4 bits of flags pick the move: 0 first, 1 next, 2 previous, 3 position 0, 4 last.
     * Any other value moves nowhere and counts as a failed move. Bit 65536 asks for the cursor to
     * be closed after the read.
     */
    public final boolean fillFromCursor(TransDetailInfo tr, int flags)
    {
        boolean closeWanted = false;
        // A null cursor counts as -1, so a null or empty cursor goes straight to closeCursor and
        // returns false.
        if ((cursor == null ? - 1 : cursor.getCount()) > 0) {
            if ((flags & 65536) == 65536)
                closeWanted = true;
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
            // Each index here must match the column order of the query that opened the cursor.
            // Inserting or reordering a column shifts every later read.
            if (canRet) {
                // read the current row into the record, column by column
                tr.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
                tr.column1 = cursor.getInt(1);
                tr.column2 = cursor.getInt(2);
                tr.column3 = cursor.getInt(3);
                tr.pan = cursor.isNull(4) ? null : cursor.getString(4);
                tr.column5 = (byte) cursor.getShort(5);
                tr.column6 = (byte) cursor.getShort(6);
                tr.column7 = cursor.isNull(7) ? null : cursor.getString(7);
                tr.column8 = (byte) cursor.getShort(8);
                tr.transType = cursor.getInt(9);
                tr.transYear = cursor.isNull(10) ? null : cursor.getString(10);
                tr.transDate = cursor.isNull(11) ? null : cursor.getString(11);
                tr.transTime = cursor.isNull(12) ? null : cursor.getString(12);
                tr.column13 = cursor.isNull(13) ? null : cursor.getString(13);
                tr.column14 = cursor.isNull(14) ? null : cursor.getString(14);
                tr.column15 = cursor.isNull(15) ? null : cursor.getString(15);
                tr.column16 = cursor.isNull(16) ? null : cursor.getString(16);
                tr.column17 = cursor.isNull(17) ? null : cursor.getString(17);
                tr.baseAmount = cursor.getLong(18);
                tr.column19 = cursor.getLong(19);
                tr.column20 = cursor.getLong(20);
                tr.specialAmount = cursor.getInt(21);
                tr.column22 = cursor.getLong(22);
                tr.totalAmount = cursor.getLong(23);
                tr.currencyCode = cursor.isNull(24) ? null : cursor.getString(24);
                tr.discountAmount = cursor.getLong(25);
                tr.column26 = cursor.isNull(26) ? null : cursor.getString(26);
                tr.column27 = cursor.isNull(27) ? null : cursor.getString(27);
                tr.column28 = cursor.isNull(28) ? null : cursor.getString(28);
                tr.column29 = cursor.getLong(29);
                tr.column30 = cursor.getLong(30);
                tr.column31 = cursor.isNull(31) ? null : cursor.getString(31);
                tr.column32 = cursor.getLong(32);
                tr.column33 = cursor.isNull(33) ? null : cursor.getString(33);
                tr.column34 = cursor.isNull(34) ? null : cursor.getString(34);
                tr.column35 = cursor.isNull(35) ? null : cursor.getString(35);
                tr.column36 = cursor.isNull(36) ? null : cursor.getString(36);
                tr.column37 = cursor.isNull(37) ? null : cursor.getString(37);
                tr.column38 = cursor.isNull(38) ? null : cursor.getString(38);
                tr.column39 = cursor.isNull(39) ? null : cursor.getString(39);
                tr.invoiceNum = cursor.isNull(40) ? null : cursor.getString(40);
                tr.column41 = cursor.isNull(41) ? null : cursor.getString(41);
                tr.column42 = cursor.isNull(42) ? null : cursor.getString(42);
                tr.column43 = cursor.isNull(43) ? null : cursor.getString(43);
                tr.column44 = cursor.getInt(44);
                tr.column45 = cursor.isNull(45) ? null : cursor.getString(45);
                tr.column46 = cursor.isNull(46) ? null : cursor.getString(46);
                tr.column47 = cursor.isNull(47) ? null : cursor.getString(47);
                tr.column48 = cursor.isNull(48) ? null : cursor.getString(48);
                tr.transId = cursor.isNull(49) ? null : cursor.getString(49);
                tr.column50 = cursor.isNull(50) ? null : cursor.getString(50);
                tr.column51 = cursor.isNull(51) ? null : cursor.getString(51);
                tr.column52 = (byte) cursor.getShort(52);
                tr.column53 = cursor.isNull(53) ? null : cursor.getString(53);
                tr.column54 = cursor.isNull(54) ? null : cursor.getString(54);
                tr.column55 = cursor.isNull(55) ? null : cursor.getString(55);
                tr.column56 = cursor.isNull(56) ? null : cursor.getString(56);
                tr.column57 = cursor.isNull(57) ? null : cursor.getString(57);
                tr.column58 = cursor.isNull(58) ? null : cursor.getString(58);
                tr.column59 = cursor.isNull(59) ? null : cursor.getString(59);
                tr.column60 = cursor.isNull(60) ? null : cursor.getString(60);
                tr.column61 = cursor.isNull(61) ? null : cursor.getString(61);
                tr.column62 = cursor.isNull(62) ? null : cursor.getString(62);
                tr.column63 = cursor.isNull(63) ? null : cursor.getString(63);
                tr.column64 = cursor.isNull(64) ? null : cursor.getString(64);
                tr.column65 = cursor.getLong(65);
                tr.column66 = cursor.isNull(66) ? null : cursor.getString(66);
                tr.column67 = cursor.isNull(67) ? null : cursor.getString(67);
                tr.column68 = cursor.isNull(68) ? null : cursor.getString(68);
                tr.column69 = cursor.isNull(69) ? null : cursor.getString(69);
                tr.column70 = cursor.isNull(70) ? null : cursor.getString(70);
                tr.column71 = cursor.isNull(71) ? null : cursor.getString(71);
                tr.defaultCurrencyCode = cursor.isNull(72) ? null : cursor.getString(72);
                tr.column73 = cursor.getInt(73);
                tr.column74 = cursor.getInt(74);
                tr.column75 = cursor.getInt(75);
                tr.column76 = cursor.isNull(76) ? null : cursor.getString(76);
                tr.column77 = cursor.isNull(77) ? null : cursor.getString(77);
                tr.column78 = cursor.isNull(78) ? null : cursor.getString(78);
                tr.column79 = cursor.isNull(79) ? null : cursor.getString(79);
                tr.originalTransType = cursor.getInt(80);
                tr.column81 = cursor.isNull(81) ? null : cursor.getString(81);
                tr.column82 = cursor.isNull(82) ? null : cursor.getString(82);
                tr.column83 = cursor.isNull(83) ? null : cursor.getString(83);
                tr.column84 = (byte) cursor.getShort(84);
                tr.column85 = (byte) cursor.getShort(85);
                tr.voidFlag = (byte) cursor.getShort(86);
                tr.status = (byte) cursor.getShort(87);
                tr.column88 = (byte) cursor.getShort(88);
                tr.column89 = (byte) cursor.getShort(89);
                tr.column90 = (byte) cursor.getShort(90);
                tr.column91 = (byte) cursor.getShort(91);
                tr.column92 = (byte) cursor.getShort(92);
                tr.column93 = (byte) cursor.getShort(93);
                tr.column94 = (byte) cursor.getShort(94);
                tr.column95 = (byte) cursor.getShort(95);
                tr.stateCode = cursor.getInt(96);
                tr.column97 = cursor.isNull(97) ? null : cursor.getString(97);
                tr.tokmobFlag = (byte) cursor.getShort(98);
                tr.column99 = cursor.isNull(99) ? null : cursor.getString(99);
                tr.column100 = cursor.isNull(100) ? null : cursor.getString(100);
                if (closeWanted)
                    cursor.close();
                return true;
            } else if (!closeWanted)
                return false;
        }
        // Reached on a null or empty cursor, or on a failed move with the close bit set. The field
        // is reset to null.
        closeCursor();
        return false;
    }

    /**
     * The caller's id is discarded before the record is handed to the dao.
     */
    public final void insertRecord(TransDetailInfo tr)
    {
        tr.id = null;// ID
        dao.q(tr);
    }

    /**
     * Steps forward with flags 1, which has no close bit. At the end it returns false and the
     * cursor stays open until closeCursor.
     */
    public final boolean moveToNextRecord(TransDetailInfo tr)
    {
        if (cursor == null)
            return false;
        return fillFromCursor(tr,1);
    }

    /**
     * The entries are matched against the id column and joined directly into the SQL text, so each
     * entry must be a numeric value. An empty list skips the update.
     */
    public final void markBatched(ArrayList invoiceNumList)
    {
        if (invoiceNumList.size() == 0)
            return;
        dao.b.d("update trans_detail set batchFlag = 1 where id in (" + TextUtils.join(",",invoiceNumList) + ")");
    }

    /**
     * No-op on an empty id or when nothing matches. Exceptions are logged and swallowed. status is
     * cut to a byte, so for example 300 is stored as 44.
     */
    public final void updateStatusByTransactionId(int status,String transactionId){
        if (TextUtils.isEmpty(transactionId))
            return;
        try {
            k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
            queryBuilder.a.a(TransDetailTableDao.Properties.TransactionId.a(transactionId));
            TransBase base = queryBuilder.f();
            if (base == null) {
                return;
            }
            base.status = (byte)status;
            dao.r(base);
        }catch (Exception e){
            Log.e("TransDetail","find original trans exception");
            e.printStackTrace();
        }
    }
    /**
     * Sets voidFlag to 1 on the first match. getAllTransByOrg skips type 2 records carrying this
     * flag.
     */
    public final void voidTrans(String transactionId){
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);
        queryBuilder.a.a(TransDetailTableDao.Properties.TransactionId.a(transactionId));
        TransBase transBase = queryBuilder.f();
        transBase.voidFlag = 1;
        dao.r(transBase);
    }
    

    /**
     * With bAll true, only rows whose batchFlag is not 1 are read. Rows are ordered by invoiceNum
     * ascending. The first row is filled into tr, and the cursor stays in the field for
     * moveToNextRecord.
     */
    public final boolean queryToRecord(TransDetailInfo tr,boolean bAll)
    {
        k9.g_2<TransBase> queryBuilder = new k9.g_2<>(dao);

        if (bAll) {
            queryBuilder.a.a(new i_2.b_2(TransDetailTableDao.Properties.BatchFlag, "<>?", 1));
        }

        queryBuilder.e(" ASC", TransDetailTableDao.Properties.InvoiceNum);

        String sql = queryBuilder.b().toString();
        Object[] params = queryBuilder.c.toArray();
        int paramsCount = params.length;
        String statement = sql;
        String[] arguments = new String[paramsCount];

        // Bound values are passed as strings. A null value stays null.
        for(int i=0; i<paramsCount; i++) {
            if (params[i] != null) arguments[i] = params[i].toString(); else arguments[i] = null;
        }

        k9.a_2 rawQuery = (k9.d) new k9.d.a_2<>(dao, statement, arguments).b();
        rawQuery.a();
        h9.a_2 database = rawQuery.a.b;
        // The new cursor replaces the field.
        cursor = database.f(rawQuery.d, rawQuery.c);
        return fillFromCursor(tr,0);
    }
}
