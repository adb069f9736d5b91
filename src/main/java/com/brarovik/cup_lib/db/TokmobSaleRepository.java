package com.brarovik.cup_lib.db;

import android.text.TextUtils;

import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.cup_lib.db.TokmobSaleTableDao.Properties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.payment.db.TokmobSaleTable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Data access for {@link TokmobSaleTable} rows through {@link TokmobSaleTableDao}.
 */
public final class TokmobSaleRepository {

    public final TokmobSaleTableDao saleDao;
    /** The same DAO, under the name CupApi reads. */
    public final TokmobSaleTableDao dao;

    public TokmobSaleRepository(TokmobSaleTableDao saleDao) {
        this.saleDao = saleDao;
        this.dao = saleDao;
    }

    /**
     * Returns null when no row has this invoice number; unique() throws if more than one row
     * matches.
     */
    public TokmobSaleTable findByInvoiceNum(String invoiceNum) {
        QueryBuilder<TokmobSaleTable> qb = saleDao.queryBuilder();
        qb.where(Properties.InvoiceNum.eq(invoiceNum));
        return qb.unique();
    }

    /** Insert a fresh row by clearing the PK so SQLite assigns a new one. */
    public void insertAsNew(TokmobSaleTable sale) {
        // The caller's object is changed, so its previous row id is lost.
        sale.rowId = null;
        saleDao.insert(sale);
    }

    /**
     * Set the redeem / earn flags of the row for the given invoice. Non-null arguments
     * override the stored values; null values are left unchanged. Nothing happens if the
     * invoice number is empty or both flags are null.
     */
    public void updatePayFlags(String invoiceNum, Byte cardPayFlag, Byte redeemFlag) {
        if(TextUtils.isEmpty(invoiceNum)){
            return;
        }
        if (cardPayFlag == null && redeemFlag == null) {
            return;
        }

        QueryBuilder<TokmobSaleTable> qb = saleDao.queryBuilder();
        qb.where(Properties.InvoiceNum.eq(invoiceNum));
        // unique() throws if several rows share this invoice number.
        TokmobSaleTable sale = qb.unique();
        if (sale == null) {
            return;
        }

        if (cardPayFlag != null) sale.redeemFlag = cardPayFlag;
        if (redeemFlag != null) sale.earnFlag = redeemFlag;
        saleDao.update(sale);
    }

    public ArrayList<TokmobSaleTable> findUncompleted() {
        return getRedeemOrEarnList();
    }

    public ArrayList<TokmobSaleTable> getRedeemOrEarnList() {
        // Select all the records with redeem or earn flag
        QueryBuilder<TokmobSaleTable> qb = saleDao.queryBuilder();
        qb.where(qb.or(
                Properties.RedeemFlag.eq((byte)1),
                Properties.EarnFlag.eq((byte)1)));
        // Highest invoice number first.
        qb.orderDesc(Properties.InvoiceNum);
        // The cast requires list() to return an ArrayList, otherwise it throws ClassCastException.
        return (ArrayList<TokmobSaleTable>) qb.list();
    }

    public ArrayList<SimpleTransInfo> getUnbatchedTransInfoList() {
        ArrayList<SimpleTransInfo> transInfoList = new ArrayList<>();
        QueryBuilder<TokmobSaleTable> qb = saleDao.queryBuilder();
        // Successive where() calls are ANDed, so a row must be unbatched and have payResult other
        // than 1; a NULL in either column also fails its test.
        qb.where(Properties.BatchFlag.notEq(1));

        qb.where(Properties.PayResult.notEq((byte) 1));
        qb.orderDesc(Properties.InvoiceNum);
        for (TokmobSaleTable sale : qb.list()) {
            // Formats in the default time zone; the 14 digits split below as yyyy, MMdd and
            // HHmmss.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            String dateStr = dateFormat.format(new Date(sale.timeStamp));
            SimpleTransInfo transInfo = new SimpleTransInfo();
            transInfo.setId(sale.rowId);
            // Every row is reported with type 1, tokmob flag 1 and state true, whatever its stored
            // status.
            transInfo.setTransType(1);
            transInfo.setTransAmount(sale.totalAmt);
            transInfo.setRedeemAmount(sale.redeemAmt);
            transInfo.setInvoiceNum(sale.invoiceNum);
            // currencyCode must hold a decimal integer, or parseInt throws NumberFormatException.
            transInfo.setCurrencyCode(Integer.parseInt(sale.currencyCode));
            transInfo.setTransYear(dateStr.substring(0, 4));
            transInfo.setTransDate(dateStr.substring(4, 8));
            transInfo.setTransTime(dateStr.substring(8));
            transInfo.setTokmobFlag((byte)1);
            transInfo.setTokmobPayFlag(sale.cardPayFlag);
            transInfo.setState(true);

            transInfoList.add(transInfo);
        }
        return transInfoList;
    }

    public void deleteOlderThan(long expireMillis) {
        Database db = saleDao.getDatabase();
        // expireMillis is an absolute cutoff in milliseconds, not an age; rows stamped exactly at
        // it are kept.
        db.execSQL("delete from tokmob_sale where timeStamp < ?",
                new String[]{String.valueOf(expireMillis)});
    }

    public void markBatched(ArrayList<?> ids) {
        // Returning early avoids building "in ()", which SQLite rejects.
        if (ids.size() == 0) return;
        Database db = saleDao.getDatabase();
        // Each element is joined through its toString, so ids must print as plain numbers for the
        // IN list.
        String idString = TextUtils.join(",", ids);
        String sql = "update tokmob_sale set batchFlag = 1 where id in (" + idString +")";
        db.execSQL(sql);
    }

    // The names CupApi and PrinterService use for these methods (one-line aliases). Settled rows
    // are marked batched (batchFlag 1), which leaves them out of every list.
    public TokmobSaleTable findByInvoice(String invoiceNum) { return findByInvoiceNum(invoiceNum); }
    public ArrayList<SimpleTransInfo> listAll() { return getUnbatchedTransInfoList(); }
    public ArrayList<SimpleTransInfo> getRecords() { return getUnbatchedTransInfoList(); }
    public void deleteByIds(List<Long> ids) { markBatched(new ArrayList<>(ids)); }
}
