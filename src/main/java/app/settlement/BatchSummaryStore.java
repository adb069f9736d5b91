/*
 * Keeps a batch number and a fixed set of per-card-group batch totals in one SharedPreferences
 * file. Counts are stored as ints and amounts as longs, under string keys. `loadBatch` pulls the
 * batch number into memory. `resetBatch` (and its alias `clear`) writes that number back and
 * zeroes every total and batch string in one commit. A caller that needs a new batch number sets
 * `batchNumber` before resetting, because reset persists whatever the field holds.
 */
package app.settlement;

import android.content.SharedPreferences;

import com.brarovik.cup_lib.model.Constant;

/**
 * The class implements `Constant` but none of the code here uses a member from it.
 */
public final class BatchSummaryStore implements Constant {
    public final SharedPreferences prefs;
    /**
     * One editor is created per store and reused by every reset, so any puts other code makes
     * through this public field go out with the next commit.
     */
    public final SharedPreferences.Editor editor;
    /**
     * Starts at 1, the same default `loadBatch` uses when the key is missing, so a fresh install
     * and an unloaded store agree.
     */
    public int batchNumber = 1;

    public BatchSummaryStore(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    // reads every stored batch value; only the batch number is kept
    public void loadBatch() {
        // Missing keys fall back to the defaults given here: 1 for the batch number, 0 for counts
        // and amounts, and "" for strings.
        this.batchNumber = prefs.getInt("batchNumber", 1);
        prefs.getInt("cupSaleCount", 0);
        prefs.getLong("cupSaleAmount", 0L);
        prefs.getInt("cupAuthCompCount", 0);
        prefs.getLong("cupAuthCompAmount", 0L);
        prefs.getInt("cupAuthSettleCount", 0);
        prefs.getLong("cupAuthSettleAmount", 0L);
        prefs.getInt("cupRefundCount", 0);
        prefs.getLong("cupRefundAmount", 0L);
        prefs.getInt("cupOfflineCount", 0);
        prefs.getLong("cupOfflineAmount", 0L);
        prefs.getInt("cupCashCount", 0);
        prefs.getLong("cupCashAmount", 0L);
        prefs.getInt("cupLoadCount", 0);
        prefs.getLong("cupLoadAmount", 0L);
        prefs.getInt("cupDebitCount", 0);
        prefs.getLong("cupDebitAmount", 0L);
        prefs.getInt("cupCreditCount", 0);
        prefs.getLong("cupCreditAmount", 0L);
        prefs.getInt("abrSaleCount", 0);
        prefs.getLong("abrSaleAmount", 0L);
        prefs.getInt("abrPurchaseCashBackCount", 0);
        prefs.getLong("abrPurchaseCashBackAmount", 0L);
        prefs.getLong("abrPurchaseCashBackOtherAmount", 0L);
        prefs.getInt("abrCashAdvanceCount", 0);
        prefs.getLong("abrCashAdvanceAmount", 0L);
        prefs.getInt("abrAuthCount", 0);
        prefs.getLong("abrAuthAmount", 0L);
        prefs.getInt("abrAuthCompCount", 0);
        prefs.getLong("abrAuthCompAmount", 0L);
        prefs.getInt("abrRefundCount", 0);
        prefs.getLong("abrRefundAmount", 0L);
        prefs.getInt("abrReversalCount", 0);
        prefs.getLong("abrReversalAmount", 0L);
        prefs.getInt("abrAuthSettleCount", 0);
        prefs.getLong("abrAuthSettleAmount", 0L);
        prefs.getInt("abrOfflineCount", 0);
        prefs.getLong("abrOfflineAmount", 0L);
        prefs.getInt("abrCashCount", 0);
        prefs.getLong("abrCashAmount", 0L);
        prefs.getInt("abrLoadCount", 0);
        prefs.getLong("abrLoadAmount", 0L);
        prefs.getInt("abrDebitCount", 0);
        prefs.getLong("abrDebitAmount", 0L);
        prefs.getInt("abrCreditCount", 0);
        prefs.getLong("abrCreditAmount", 0L);
        prefs.getInt("offlineCount", 0);
        prefs.getInt("unsettleCount", 0);
        prefs.getString("batchDate", "");
        prefs.getString("batchTime", "");
        prefs.getInt("settleFlag", 0);
        prefs.getString("mid", "");
        prefs.getString("tid", "");
        prefs.getString("operator", "");
        // The batch number is read again last, so the field ends up with the stored value whatever
        // the reads in between return.
        this.batchNumber = prefs.getInt("batchNumber", 1);
    }

    // stores the current batch number and clears all batch totals
    public void clear() {
        // `clear` does the same as `resetBatch`, including writing the current `batchNumber`.
        resetBatch();
    }

    public void resetBatch() {
        // Persists the in-memory number first, so a caller that increments `batchNumber` and then
        // resets starts the new batch under the new number.
        this.editor.putInt("batchNumber", this.batchNumber);

        this.editor.putInt("cupSaleCount", 0);
        this.editor.putLong("cupSaleAmount", 0L);

        this.editor.putInt("cupAuthCompCount", 0);
        this.editor.putLong("cupAuthCompAmount", 0L);

        this.editor.putInt("cupAuthSettleCount", 0);
        this.editor.putLong("cupAuthSettleAmount", 0L);

        this.editor.putInt("cupRefundCount", 0);
        this.editor.putLong("cupRefundAmount", 0L);

        this.editor.putInt("cupOfflineCount", 0);
        this.editor.putLong("cupOfflineAmount", 0L);

        this.editor.putInt("cupCashCount", 0);
        this.editor.putLong("cupCashAmount", 0L);

        this.editor.putInt("cupLoadCount", 0);
        this.editor.putLong("cupLoadAmount", 0L);

        this.editor.putInt("cupDebitCount", 0);
        this.editor.putLong("cupDebitAmount", 0L);

        this.editor.putInt("cupCreditCount", 0);
        this.editor.putLong("cupCreditAmount", 0L);

        this.editor.putInt("abrSaleCount", 0);
        this.editor.putLong("abrSaleAmount", 0L);

        this.editor.putInt("abrPurchaseCashBackCount", 0);
        this.editor.putLong("abrPurchaseCashBackAmount", 0L);

        // This "other amount" has no count key of its own; it is paired with the cash-back count
        // above.
        this.editor.putLong("abrPurchaseCashBackOtherAmount", 0L);

        this.editor.putInt("abrAuthCount", 0);
        this.editor.putLong("abrAuthAmount", 0L);

        this.editor.putInt("abrCashAdvanceCount", 0);
        this.editor.putLong("abrCashAdvanceAmount", 0L);

        this.editor.putInt("abrAuthCompCount", 0);
        this.editor.putLong("abrAuthCompAmount", 0L);

        this.editor.putInt("abrRefundCount", 0);
        this.editor.putLong("abrRefundAmount", 0L);

        this.editor.putInt("abrReversalCount", 0);
        this.editor.putLong("abrReversalAmount", 0L);

        this.editor.putInt("abrAuthSettleCount", 0);
        this.editor.putLong("abrAuthSettleAmount", 0L);

        this.editor.putInt("abrOfflineCount", 0);
        this.editor.putLong("abrOfflineAmount", 0L);

        this.editor.putInt("abrCashCount", 0);
        this.editor.putLong("abrCashAmount", 0L);

        this.editor.putInt("abrLoadCount", 0);
        this.editor.putLong("abrLoadAmount", 0L);

        this.editor.putInt("abrDebitCount", 0);
        this.editor.putLong("abrDebitAmount", 0L);

        this.editor.putInt("abrCreditCount", 0);
        this.editor.putLong("abrCreditAmount", 0L);

        // These two counts have no amount partner.
        this.editor.putInt("offlineCount", 0);
        this.editor.putInt("unsettleCount", 0);

        // The batch date, time, terminal and merchant ids and operator are blanked to "", the same
        // value `loadBatch` treats as absent.
        this.editor.putString("batchDate", "");
        this.editor.putString("batchTime", "");
        this.editor.putInt("settleFlag", 0);
        this.editor.putString("tid", "");
        this.editor.putString("mid", "");
        this.editor.putString("operator", "");
        // `commit` writes synchronously and applies every put above as one change. Its boolean
        // result is not checked.
        this.editor.commit();
    }
}
