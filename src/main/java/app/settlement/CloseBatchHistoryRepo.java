/*
 * Keeps close-batch history records in an MMKV store, one record per key, keyed by the decimal
 * string of the record's time stamp. Records go in through `addHistory` or its list forms.
 * `isInvoiceRecorded` scans every record to see whether an invoice was already settled.
 * `deleteBefore` prunes records by comparing their keys as numbers, and `getHistory` fetches one
 * record by its time stamp.
 */
package app.settlement;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class CloseBatchHistoryRepo {
    /**
     * `volatile` makes the double-checked locking in `getInstance` publish a fully built instance
     * to other threads.
     */
    public volatile static CloseBatchHistoryRepo instance = null;
    public final MMKV store;

    public CloseBatchHistoryRepo() {
        this.store = MMKV.mmkvWithID("CloseBatchHistory");
    }

    public static CloseBatchHistoryRepo getInstance() {
        if (instance == null) {
            synchronized (CloseBatchHistoryRepo.class) {
                if (instance == null) {
                    instance = new CloseBatchHistoryRepo();
                }
            }
        }
        return instance;
    }

    /**
     * This mutates the caller's object: its time stamp may be increased before it is stored.
     */
    public void addHistory(CloseBatchHistory closeBatchHistory) {
        Log.i("CloseBatchHistoryRepo", "addCloseBatchHistory:" + closeBatchHistory);
        // A record stamped in the same millisecond as a stored one, such as the histories of one
        // close batch, takes the next free millisecond, so neither replaces the other.
        while (store.decodeParcelable(closeBatchHistory.getTimeStamp() + "", CloseBatchHistory.class) != null) {
            closeBatchHistory.setTimeStamp(closeBatchHistory.getTimeStamp() + 1);
        }
        // Key example: a time stamp of 1700000000000 is stored under "1700000000000", so every key
        // parses back as a long.
        store.encode(closeBatchHistory.getTimeStamp() + "", closeBatchHistory);
        // After each write the whole store is dumped to the log, each key printed as a local date
        // and time.
        String[] maskMap = store.allKeys();
        if (maskMap == null) {
            Log.w("CloseBatchHistoryRepo", "history is empty");
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        int index = 0;
        for (int length = maskMap.length; index < length; ++index) {
            String mask = maskMap[index];
            CloseBatchHistory history = store.decodeParcelable(mask, CloseBatchHistory.class);
            Date date = new Date(Long.parseLong(mask));
            Log.i("CloseBatchHistoryRepo", simpleDateFormat.format(date) + "->" + history);
        }
    }

    public void addHistories(ArrayList<CloseBatchHistory> closeBatchHistories) {
        // Records are added one at a time in list order, so each collision check sees the ones
        // added before it.
        if (!closeBatchHistories.isEmpty()) {
            for (CloseBatchHistory history : closeBatchHistories) {
                addHistory(history);
            }
        }
    }

    /**
     * Stops at the first record whose `matches` is true. A key that decodes to null ends the scan
     * with false, even if later records would match.
     */
    public boolean isInvoiceRecorded(String brand, String invoice) {
        String[] invoiceMap = store.allKeys();
        if (invoiceMap == null) {
            Log.i("CloseBatchHistoryRepo", "brand:" + brand + ", invoice:" + invoice + " keys is null, return false");
            return false;
        }
        int index = 0;
        for (int length = invoiceMap.length; index < length; ++index) {
            String inv = invoiceMap[index];
            CloseBatchHistory history = store.decodeParcelable(inv, CloseBatchHistory.class);
            if (history == null) {
                Log.e("CloseBatchHistoryRepo", "brand:" + brand + ", invoice:" + invoice + " history is null! key=" + inv);
                return false;
            } else if (history.matches(brand, invoice)) {
                return true;
            }
        }
        Log.i("CloseBatchHistoryRepo", "brand:" + brand + ", invoice:" + invoice + " return false");
        return false;
    }

    public void deleteBefore(long timeStamp) {
        String[] maskMap = store.allKeys();
        if (maskMap == null) {
            return;
        }
        String[] keys;
        keys = maskMap;
        int length = maskMap.length;
        for (int index = 0; index < length; ++index) {
            String mask = keys[index];
            // Keys are compared as numbers, so records stamped strictly earlier than `timeStamp`
            // are removed and one stamped exactly at it is kept.
            if (Long.parseLong(mask) < timeStamp) {
                store.removeValueForKey(mask);
            }
        }
    }

    public CloseBatchHistory getHistory(Long timeStamp) {
        // Building the key from the boxed value means a null argument looks up the key "null".
        return store.decodeParcelable("" + timeStamp, CloseBatchHistory.class);
    }

    /** The name CupApi uses for addHistories. */
    public void addAll(ArrayList<CloseBatchHistory> closeBatchHistories) {
        addHistories(closeBatchHistories);
    }
}
