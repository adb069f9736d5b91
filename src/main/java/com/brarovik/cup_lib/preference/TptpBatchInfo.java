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
    // periods whose close the host approved (1 batch, 2 shift, 4 day): applyClosed starts the next ones
    public static int closing;
    public static final BatchRecord[] records = {new BatchRecord(), new BatchRecord(), new BatchRecord()};

    public static synchronized void init(Context context) {
        store = new PrefsBatchInfoStore(context);
        batchNum = (int) read("batchNum", 1);
        shiftNum = (int) read("shiftNum", 1);
        closing = (int) read("closing", 0);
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
        store.putValue("closing", "" + closing);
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
        // a void (14) or reversal (102) takes its original out of the totals, as the host does
        boolean counted = (type == 14 || type == 102) && count(trans.oldTransType, -1, trans);
        if (type == 102) {
            for (BatchRecord r : records) {
                r.reversal.count++;
                r.reversal.amount += amount;
            }
        }
        if (counted | count(type, 1, trans) || type == 102) {
            save();
        }
    }

    // adds (sign 1) or takes out (-1) one transaction of the type; false for a type no total counts
    private static boolean count(int type, int sign, TransDetailInfo trans) {
        long amount = sign * trans.getTransAmount();
        for (BatchRecord r : records) {
            switch (type) {
                case 1: case 3: case 5: case 8: case 16: case 17: case 30:
                    r.total.debitCount += sign;
                    r.total.debitAmount += amount;
                    break;
                case 4: case 19:
                    r.total.creditCount += sign;
                    r.total.creditAmount += amount;
                    break;
                case 9: case 10: case 11: case 20:
                    r.total.adjustCount += sign;
                    // the adjusted total keyed at step 34, as the host books it (IsoPacker field 4)
                    r.total.adjustAmount += trans.otherAmount > 0 ? sign * trans.otherAmount : amount;
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Notes an approved close batch (21), shift (22) or day (23). The reports printed after it
     * still show the closed period and its number; applyClosed then starts the next period.
     */
    public static synchronized void markClosed(int transType) {
        if (transType >= 21 && transType <= 23) {
            closing |= 1 << (transType - 21);
            save();
        }
    }

    /**
     * Starts the periods noted closed: the next batch and shift number (1 after 999), empty totals
     * and reversals.
     */
    public static synchronized void applyClosed() {
        if ((closing & 1) != 0) {
            batchNum = batchNum % 999 + 1;
            records[0] = new BatchRecord();
        }
        if ((closing & 2) != 0) {
            shiftNum = shiftNum % 999 + 1;
            records[1] = new BatchRecord();
        }
        if ((closing & 4) != 0) {
            records[2] = new BatchRecord();
        }
        if (closing != 0) {
            closing = 0;
            save();
        }
    }

    /**
     * Clears the totals and reversals of the current batch; the batch number stays.
     */
    public static synchronized void resetBatchTotal() {
        records[0] = new BatchRecord();
        save();
    }
}
