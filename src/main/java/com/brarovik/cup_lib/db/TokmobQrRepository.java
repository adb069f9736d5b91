/*
 * Reads and writes QR payment rows through the greenDAO DAO held in qrDao. Rows are found by
 * invoice number, inserted under a new key, and listed as SimpleTransInfo summaries of rows whose
 * batchFlag is not 1, newest invoice first. Pending rows are picked by transStatus, old rows are
 * deleted by timeStamp, and rows are flagged batched by id through raw SQL on the DAO's database.
 */
package com.brarovik.cup_lib.db;

import android.text.TextUtils;

import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.cup_lib.db.TokmobQrTableDao.Properties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.payment.db.TokmobQrTable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data access for {@link TokmobQrTable} rows through {@link TokmobQrTableDao}.
 */
public final class TokmobQrRepository {

    public final TokmobQrTableDao qrDao;

    public TokmobQrRepository(TokmobQrTableDao qrDao) {
        this.qrDao = qrDao;
    }

    public TokmobQrTable findByInvoiceNum(String invoiceNum) {
        QueryBuilder<TokmobQrTable> qb = qrDao.queryBuilder();
        qb.where(Properties.InvoiceNum.eq(invoiceNum));
        // unique() returns null when no row matches, and greenDAO throws if several rows share the
        // invoice number.
        return qb.unique();
    }

    /** Insert a fresh row by clearing the PK so SQLite assigns a new one. */
    public void insertAsNew(TokmobQrTable qrTable) {
        // Without the null key, inserting an object that was loaded earlier would collide with its
        // existing primary key.
        qrTable.rowId = null;
        qrDao.insert(qrTable);
    }

    public ArrayList<SimpleTransInfo> getTransInfoList() {
        ArrayList<SimpleTransInfo> transInfoList = new ArrayList<>();
        QueryBuilder<TokmobQrTable> qb = qrDao.queryBuilder();
        qb.where(Properties.BatchFlag.notEq(1));

        qb.orderDesc(Properties.InvoiceNum);
        for (TokmobQrTable qr : qb.list()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            // The pattern always gives 14 digits in the default time zone, so the fixed slices
            // below yield year, month plus day, and a six-digit time.
            String dateStr = dateFormat.format(new Date(qr.createTime));
            SimpleTransInfo transInfo = new SimpleTransInfo();
            transInfo.setId(qr.rowId);
            // Map the record status to its transaction type code
            transInfo.setTransType(qr.status == 1 ? 39
                    : qr.status == 2 ? 44
                    : 38);

            transInfo.setInvoiceNum(qr.merchantRef);
            transInfo.setTransId(qr.transId + "");
            // A qrCode that is not numeric throws NumberFormatException and aborts the whole list.
            transInfo.setCurrencyCode(Integer.parseInt(qr.qrCode));
            // The reported amount includes the fee.
            transInfo.setTransAmount(qr.amount + qr.fee);
            transInfo.setTransYear(dateStr.substring(0, 4));
            transInfo.setTransDate(dateStr.substring(4, 8));
            transInfo.setTransTime(dateStr.substring(8));
            // Only status 2 with "Refunded" or status 0 with "Paid" counts as success, so status 1
            // is always false.
            boolean success = (qr.status == 2 && qr.transStatus.equals("Refunded"))
                    || (qr.status == 0 && qr.transStatus.equals("Paid"));

            transInfo.setState(success);
            transInfo.setQrTransStatus(qr.transStatus);

            transInfoList.add(transInfo);
        }

        return transInfoList;
    }

    public ArrayList<TokmobQrTable> findUncompleted() {
        return findPendingTrans();
    }

    public ArrayList<TokmobQrTable> findPendingTrans() {
        QueryBuilder<TokmobQrTable> qb = qrDao.queryBuilder();
        // Matches any of the three statuses, with no batchFlag filter and no ordering.
        qb.where(qb.or(
                Properties.TransStatus.eq("Waiting"),
                Properties.TransStatus.eq("Verified"),
                Properties.TransStatus.eq("AutoReversal")));
        return (ArrayList<TokmobQrTable>) qb.list();
    }

    public void deleteOlderThan(long expireMillis) {
        Database db = qrDao.getDatabase();
        // Compares the timeStamp column, not the createTime used when listing.
        db.execSQL("delete from tokmob_qr where timeStamp < ?",
                new String[]{String.valueOf(expireMillis)});
    }

    public void markBatched(ArrayList<?> ids) {
        if (ids.size() == 0) return;
        Database db = qrDao.getDatabase();
        // Ids [3, 7] become "3,7" inside the IN clause, and the early return keeps an empty "in
        // ()" out of the SQL.
        String idString = TextUtils.join(",", ids);
        String sql = "update tokmob_qr set batchFlag = 1 where id in (" + idString + ")";
        db.execSQL(sql);
    }

    // The names CupApi and PrinterService use for these methods (one-line aliases). Settled rows
    // are marked batched (batchFlag 1), which leaves them out of every list.
    public TokmobQrTable findByInvoice(String invoiceNum) { return findByInvoiceNum(invoiceNum); }
    public ArrayList<SimpleTransInfo> listAll() { return getTransInfoList(); }
    public ArrayList<SimpleTransInfo> getRecords() { return getTransInfoList(); }
    /**
     * Copies the list into an ArrayList so it fits markBatched's parameter type.
     */
    public void deleteByIds(List<Long> ids) { markBatched(new ArrayList<>(ids)); }
}
