/*
 * Screen where the user picks Tokmob redeem items to set against the transaction amount.
 * setupViews lists the items in a one-column grid, and each tap toggles one item: selecting adds
 * its amount to redeemedAmount and its requestId to selectedItems, and deselecting takes them
 * away. After each toggle, updateAmounts redraws the transaction amount, the redeemed amount
 * capped at it, and the balance left. When the redeem flag is nonzero, a loading dialog appears
 * and RedeemRefreshCoroutine is launched in the lifecycle scope; cancel ends the transaction.
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;
import app.adapter.TransactionRedeemAdapter;
import app.card.util.Currencies;
import app.decoration.GridDividerItemDecoration;
import app.model2.TokmobRedeemItem;
import com.brarovik.tptp.R;
import listener.OnClickListenerWrapper;
import transaction.Transaction;
import util.AmountFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

public final class TokmobAmountFragment extends BaseTransFragment {
    public static final int DEFAULT = 0;
    public TransactionRedeemAdapter adapter;
    public List<TokmobRedeemItem> items;
    /**
     * Sum of the selected items' magnitudes; it can exceed the transaction amount, because the cap
     * is applied only when drawing.
     */
    public long redeemedAmount;
    /**
     * requestIds of the selected items, in the order they were selected.
     */
    public final ArrayList<String> selectedItems = new ArrayList<>();

    @Override
    public void setupViews() {
        BaseFragment.initTimer$default(this, true, null, 120000L, 10);
        Log.i("ActTokmobAmtFragment", "intiView");
        setCancelEnabled(true);
        Transaction t = this.transManager;
        ((TextView) findCachedView(R.id.act_confirm_tokmob_msg)).setText(t.progressMessage);
        Context contextRequireContext = requireContext();
        // The adapter wraps the items list, so a flag changed on an item shows once
        // notifyItemChanged is called for its position.
        TransactionRedeemAdapter transactionRedeemAdapter = new TransactionRedeemAdapter(contextRequireContext, (List) this.items, 1);
        this.adapter = transactionRedeemAdapter;
        ((RecyclerView) findCachedView(R.id.act_confirm_tokmob_recycler)).setAdapter(transactionRedeemAdapter);
        ((RecyclerView) findCachedView(R.id.act_confirm_tokmob_recycler)).setLayoutManager(new GridLayoutManager(requireActivity(), 1));
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.act_confirm_tokmob_recycler);
        FragmentActivity fragmentActivityRequireActivity = requireActivity();
        recyclerView.addItemDecoration(new GridDividerItemDecoration(fragmentActivityRequireActivity, 1));
        BaseListAdapter baseListAdapter = this.adapter;
        baseListAdapter.clickCallback = new BaseListAdapter.BaseItemClickCallback() {
            @Override
            public void onItemClick(int position, View view) {
                TokmobRedeemItem tokmobRedeemItem;
                Log.i("ActTokmobAmtFragment", "onItemClick:" + position);
                List<TokmobRedeemItem> items = TokmobAmountFragment.this.items;
                // Ignores the tap when the list or the item at that position is null.
                if (items == null || (tokmobRedeemItem = items.get(position)) == null) {
                    return;
                }
                // The direction is taken from the item's state before the flip below.
                boolean select = !tokmobRedeemItem.selected;
                Transaction trans = TokmobAmountFragment.this.transManager;
                String currencyCode = trans.transInfo.getCurrencyCode();
                Currencies.CurrencyInfo currencyInfoFindByNumericCode = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
                long transAmount = trans.transInfo.getTransAmount();
                String amount = tokmobRedeemItem.amount;
                // An empty amount string throws NoSuchElementException instead of counting as
                // zero.
                if (amount.length() == 0) {
                    throw new NoSuchElementException("Char sequence is empty.");
                }
                // only the magnitude of the item amount counts
                if (amount.charAt(0) == '-') {
                    amount = amount.substring(1);
                }
                // Parsed with the minor units of the transaction currency, the same units used for
                // transAmount.
                long itemAmount = AmountFormatter.parse(currencyInfoFindByNumericCode.minorUnits, amount);
                if (select) {
                    long current = TokmobAmountFragment.this.redeemedAmount;
                    // Selecting is refused once the total has reached the amount, but the item
                    // that crosses it is added in full: with an amount of 1000, 800 selected and a
                    // 500 item, the total becomes 1300 and further selections are ignored.
                    if (current >= transAmount) {
                        return;
                    }
                    TokmobAmountFragment.this.redeemedAmount = current + itemAmount;
                } else {
                    // Deselecting always subtracts, even at or above the limit, so it can bring
                    // the total back below the amount.
                    TokmobAmountFragment.this.redeemedAmount -= itemAmount;
                }
                // The flag flips only after the limit check, so a refused selection leaves the
                // item, the totals and selectedItems unchanged.
                tokmobRedeemItem.selected = !tokmobRedeemItem.selected;
                RecyclerView.Adapter listAdapter = TokmobAmountFragment.this.adapter;
                listAdapter.notifyItemChanged(position);
                TokmobAmountFragment.this.updateAmounts();
                if (tokmobRedeemItem.selected) {
                    TokmobAmountFragment.this.selectedItems.add(tokmobRedeemItem.requestId);
                } else {
                    TokmobAmountFragment.this.selectedItems.remove(tokmobRedeemItem.requestId);
                }
            }
        };
        ((Button) findCachedView(R.id.act_confirm_tokmob_cancel)).setOnClickListener(new ActionClickListener(this, 3));
        ((Button) findCachedView(R.id.act_confirm_tokmob_ok)).setOnClickListener(new OnClickListenerWrapper(3, this));
        // Draws the amounts once with the starting redeemedAmount before any tap.
        updateAmounts();
        // A nonzero redeem flag fetches the redeem list in a coroutine tied to this fragment's
        // lifecycle, behind a loading dialog.
        if (t.transInfo.getTokmobRedeemFlag() != 0) {
            LoadingDialogHelper.show(this, "getting Redeem..", 1, -1L, false, 8);
            kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new RedeemRefreshCoroutine(this).run(cont));
        }
    }

    /**
     * Shows the amount, the redeemed sum capped at the amount, and the balance left: with an
     * amount of 1000, a sum of 1300 shows 1000, 1000 and 0, and a sum of 800 shows 1000, 800 and
     * 200.
     */
    public final void updateAmounts() {
        Transaction t = this.transManager;
        String currencyCode = t.transInfo.getCurrencyCode();
        Currencies.CurrencyInfo currencyInfoFindByNumericCode = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        long transAmount = t.transInfo.getTransAmount();
        ((TextView) findCachedView(R.id.act_confirm_tokmob_amount)).setText(AmountFormatter.format(currencyInfoFindByNumericCode.minorUnits | Integer.MIN_VALUE, transAmount));
        TextView textView = (TextView) findCachedView(R.id.act_confirm_tokmob_redeem);
        int redeemFlags = currencyInfoFindByNumericCode.minorUnits | Integer.MIN_VALUE;
        long redeem = this.redeemedAmount;
        if (redeem >= transAmount) {
            redeem = transAmount;
        }
        textView.setText(AmountFormatter.format(redeemFlags, redeem));
        TextView balanceView = (TextView) findCachedView(R.id.act_confirm_tokmob_balance);
        int balanceFlags = currencyInfoFindByNumericCode.minorUnits | Integer.MIN_VALUE;
        long applied = this.redeemedAmount;
        if (applied >= transAmount) {
            applied = transAmount;
        }
        balanceView.setText(AmountFormatter.format(balanceFlags, transAmount - applied));
    }

    @Override
    public void cancelAction() {
        exitPage();
        // Leaves the page, then ends the shared transaction.
        Transaction.endTransaction(this.transManager);
    }

    /**
     * Errors are not shown on this screen; the message is dropped.
     */
    @Override
    public void showError(String msg) {
    }

    /**
     * Maps view ids to views already found under the current root, so repeated lookups skip
     * findViewById.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final View findCachedView(int i) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View viewFindViewById = (View) linkedHashMap.get(Integer.valueOf(i));
        // On a miss it searches the current root; a null root or an unknown id returns null and is
        // not cached, so a later call tries again.
        if (viewFindViewById == null) {
            View view = getView();
            viewFindViewById = view != null ? view.findViewById(i) : null;
            if (viewFindViewById != null) {
                linkedHashMap.put(Integer.valueOf(i), viewFindViewById);
            }
        }
        return viewFindViewById;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_confirm_tokmob_amount;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after teardown so the cache does not keep views from the destroyed layout.
        clearViewCache();
    }
}
