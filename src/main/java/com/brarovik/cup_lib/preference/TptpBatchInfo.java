package com.brarovik.cup_lib.preference;

import android.content.Context;
import android.util.Log;

import app.payment.db.TransDetailInfo;
import app.settlement.PrefsBatchInfoStore;
import storage.KeyValueStore;

/**
 * Batch and shift numbers and the running totals of the current batch, shift and day: debit,
 * credit and adjustment counts and amounts, and the reversals. Every change is written through
 * PrefsBatchInfoStore (prefs "TptpPBatchInfo"), so the values survive a restart.
 */
public final class TptpBatchInfo {

    /**
     * Counts and amounts (minor units) of one period. CupApi names the type BatchTotal,
     * PrinterService and IsoPacker TotalInfo (below): the totals are TotalInfo objects.
     */
    public static class BatchTotal {
        public int debitCount;
        public long debitAmount;
        public int creditCount;
        public long creditAmount;
        public int adjustCount;
        public long adjustAmount;

        public int getDebitCount() {
            return debitCount;
        }

        public long getDebitAmount() {
            return debitAmount;
        }

        public int getCreditCount() {
            return creditCount;
        }

        public long getCreditAmount() {
            return creditAmount;
        }

        public int getAdjustCount() {
            return adjustCount;
        }

        public long getAdjustAmount() {
            return adjustAmount;
        }
    }

    public static class TotalInfo extends BatchTotal {
    }

    /**
     * Count and amount of the reversals of one period.
     */
    public static class ReversalInfo {
        public int count;
        public long amount;

        public int getCount() {
            return count;
        }

        public long getAmount() {
            return amount;
        }
    }

    /**
     * The totals and reversals of one period (batch, shift or day).
     */
    public static final class BatchRecord {
        public final TotalInfo total = new TotalInfo();
        public final ReversalInfo reversal = new ReversalInfo();
    }

    private static final String[] PERIODS = {"batch", "shift", "day"};

    public static KeyValueStore store;
    public static int batchNum = 1;
    public static int shiftNum = 1;
    public static final BatchRecord[] records = {new BatchRecord(), new BatchRecord(), new BatchRecord()};

    public static synchronized void init(Context context) {
        store = new PrefsBatchInfoStore(context);
        batchNum = (int) read("batchNum", 1);
        shiftNum = (int) read("shiftNum", 1);
        for (int i = 0; i < PERIODS.length; i++) {
            String p = PERIODS[i];
            BatchRecord r = records[i];
            r.total.debitCount = (int) read(p + "DebitCount", 0);
            r.total.debitAmount = read(p + "DebitAmount", 0);
            r.total.creditCount = (int) read(p + "CreditCount", 0);
            r.total.creditAmount = read(p + "CreditAmount", 0);
            r.total.adjustCount = (int) read(p + "AdjustCount", 0);
            r.total.adjustAmount = read(p + "AdjustAmount", 0);
            r.reversal.count = (int) read(p + "ReversalCount", 0);
            r.reversal.amount = read(p + "ReversalAmount", 0);
        }
    }

    private static long read(String key, long def) {
        String value = store.getValue(key);
        return value == null ? def : Long.parseLong(value);
    }

    private static void save() {
        store.putValue("batchNum", "" + batchNum);
        store.putValue("shiftNum", "" + shiftNum);
        for (int i = 0; i < PERIODS.length; i++) {
            String p = PERIODS[i];
            BatchRecord r = records[i];
            store.putValue(p + "DebitCount", "" + r.total.debitCount);
            store.putValue(p + "DebitAmount", "" + r.total.debitAmount);
            store.putValue(p + "CreditCount", "" + r.total.creditCount);
            store.putValue(p + "CreditAmount", "" + r.total.creditAmount);
            store.putValue(p + "AdjustCount", "" + r.total.adjustCount);
            store.putValue(p + "AdjustAmount", "" + r.total.adjustAmount);
            store.putValue(p + "ReversalCount", "" + r.reversal.count);
            store.putValue(p + "ReversalAmount", "" + r.reversal.amount);
        }
    }

    public static int getBatchNum() {
        return batchNum;
    }

    public static int getShiftNum() {
        return shiftNum;
    }

    public static TotalInfo getBatchTotal() {
        return records[0].total;
    }

    public static TotalInfo getShiftTotal() {
        return records[1].total;
    }

    public static TotalInfo getDayTotal() {
        return records[2].total;
    }

    public static ReversalInfo getBatchReversal() {
        return records[0].reversal;
    }

    public static ReversalInfo getShiftReversal() {
        return records[1].reversal;
    }

    public static ReversalInfo getDayReversal() {
        return records[2].reversal;
    }

    /**
     * Adds an approved transaction to the batch, shift and day totals: sales, completions, cash
     * and payments are debits, deposits and returns credits, the adjustment types adjustments, and
     * type 102 a reversal. Other types leave the totals unchanged.
     */
    public static synchronized void calcTrans(TransDetailInfo trans) {
        int type = trans.getTransType();
        long amount = trans.getTransAmount();
        Log.i("TptpBatchInfo", "calcTrans type:" + type + ", amount:" + amount);
        for (BatchRecord r : records) {
            switch (type) {
                case 1: case 3: case 5: case 8: case 16: case 17: case 30:
                    r.total.debitCount++;
                    r.total.debitAmount += amount;
                    break;
                case 4: case 19:
                    r.total.creditCount++;
                    r.total.creditAmount += amount;
                    break;
                case 9: case 10: case 11: case 20:
                    r.total.adjustCount++;
                    // the adjusted total keyed at step 34, as the host books it (IsoPacker field 4)
                    r.total.adjustAmount += trans.otherAmount > 0 ? trans.otherAmount : amount;
                    break;
                case 102:
                    r.reversal.count++;
                    r.reversal.amount += amount;
                    break;
                default:
                    return;
            }
        }
        save();
    }

    /**
     * Clears the totals and reversals of the current batch; the batch number stays.
     */
    public static synchronized void resetBatchTotal() {
        records[0] = new BatchRecord();
        save();
    }
}
