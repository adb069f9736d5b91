/*
 * Shows a confirmation screen for a transaction that refers back to an earlier one, built from the
 * fields in transManager.transInfo. setupViews picks the amount and date to display, masks the PAN
 * and turns everything into label/value rows for a RecyclerView. Views are looked up through
 * findCachedView, which keeps each found view in viewCache until onDestroyView clears it. The OK
 * button passes this fragment to an IndexedClickListener. Cancelling leaves the screen and then
 * ends the transaction.
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

import app.adapter.TransactionRedeemAdapter;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import clickhandlers.IndexedClickListener;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import transaction.Transaction;
import util.AmountFormatter;

public final class ConfirmTransFragment extends BaseActFragment {

    public static final int DEFAULT_ID = 0;
    /**
     * Maps a view id to the View found under the current root; it holds only non-null lookups and
     * is emptied when the view hierarchy is destroyed.
     */
    public final LinkedHashMap viewCache;

    public ConfirmTransFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final int getLayoutResId() {
        return com.brarovik.tptp.R.layout.act_confirm_trans;
    }

    @Override
    public final void setupViews() {
        BaseFragment.initTimer(this, true, null, 0L, 14);
        Log.i("ActConfirmTransFragment", "intiView");
        this.setCancelEnabled(true);
        ((TextView)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_msg)).setText(transManager.progressMessage);
        final String currencyCode = transManager.transInfo.getCurrencyCode();
        // Throws if the currency code is null; Integer.parseInt then also throws if the code is
        // not numeric, before any row is built.
        Intrinsics.checkNotNullExpressionValue(currencyCode, "transaction.curTransInfo.currencyCode");
        final Currencies.CurrencyInfo byNumericCode = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        long transAmount = transManager.transInfo.getTransAmount();
        final int oldTransType = transManager.transInfo.getOldTransType();
        // Picks which stored amount to show based on the original transaction type: type 2 uses
        // getOldAmount; types 9, 10, 11 and 20 fall through to getOtherAmount; any other type
        // keeps getTransAmount. For example, an oldTransType of 10 leaves the switch by its plain
        // break, so control reaches the getOtherAmount assignment.
        Label_0119: {
            if (oldTransType != 2) {
                if (oldTransType != 20) {
                    switch (oldTransType) {
                        default: {
                            break Label_0119;
                        }
                        case 11:
                        case 10:
                        case 9: {
                            break;
                        }
                    }
                }
                transAmount = transManager.transInfo.getOtherAmount();
                break Label_0119;
            }
            transAmount = transManager.transInfo.getOldAmount();
        }
        final String oldTransDate = transManager.transInfo.getOldTransDate();
        String oldTransDateTime;
        // A null or empty original date falls back to the combined date-time value, so the date
        // row is never blank just because only one of the two was stored.
        if (oldTransDate == null || oldTransDate.length() == 0) {
            oldTransDateTime = transManager.transInfo.getOldTransDateTime();
        }
        else {
            oldTransDateTime = oldTransDate;
        }
        final String sOldTransTypeName = transManager.transInfo.getsOldTransTypeName();
        // The card number is shown only in masked form.
        final String maskSensitive = FormatUtils.maskSensitive(transManager.transInfo.getPan());
        final String oldTransactionId = transManager.transInfo.getOldTransactionId();
        final String oldInvoiceNumber = transManager.transInfo.getOldInvoiceNumber();
        final String oldAuthCode = transManager.transInfo.getOldAuthCode();
        // Builds the amount text as the currency's alpha code, a space, then the amount formatted
        // with that currency's minor-unit count.
        final StringBuilder sb = new StringBuilder();
        sb.append(byNumericCode.alphaCode);
        sb.append(' ');
        sb.append(AmountFormatter.format(byNumericCode.minorUnits | Integer.MIN_VALUE, transAmount));
        // The order of these pairs is the order of the rows on screen. Values may be null when the
        // original transaction lacked that field.
        final List list = CollectionsKt.listOf(new Pair[] { new Pair<>("Trans type:", sOldTransTypeName), new Pair<>("PAN:", maskSensitive), new Pair<>("Trans ID:", oldTransactionId), new Pair<>("Invoice Num:", oldInvoiceNumber), new Pair<>("Trans date:", oldTransDateTime), new Pair<>("Auth code:", oldAuthCode), new Pair<>("Trans amount:", sb.toString()) });
        final RecyclerView recyclerView = (RecyclerView)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_recycler);
        final Context requireContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The adapter is set before the layout manager; both are attached to the same
        // RecyclerView, fetched twice through the cache.
        recyclerView.setAdapter(new TransactionRedeemAdapter(requireContext, list, 0));
        final RecyclerView recyclerView2 = (RecyclerView)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_recycler);
        final Context context = this.getContext();
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_ok)).setOnClickListener(new IndexedClickListener(6, this));
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_ok)).requestFocus();
    }

    @Override
    public final void showError(final String text) {
        ((TextView)this.findCachedView(com.brarovik.tptp.R.id.act_confirm_trans_msg)).setText(text);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Navigation happens first, then the transaction is closed through the shared transManager.
     */
    @Override
    public final void onCancel() {
        this.navigateBack();
        Transaction.endTransaction(transManager);
    }

    /**
     * Returns the cached view when present. Otherwise it searches the fragment's current root and
     * caches only a non-null result. With no root yet, or an unknown id, it returns null and
     * caches nothing, so a later call retries the lookup.
     */
    @Override
    public final View findCachedView(final int id) {
        LinkedHashMap map = this.viewCache;
        View view = (View) map.get(id);
        if (view == null) {
            final View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
}
