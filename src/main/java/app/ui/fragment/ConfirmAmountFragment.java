/*
 * Shows the current transaction's refund amount and original amount in two labelled lines, with
 * the progress message and an OK button. Both amounts are formatted with the currency found from
 * the transaction's numeric currency code. setupViews fills everything once when the view is
 * built, and showProgressMessage later overwrites only the message view. Every view lookup goes
 * through findCachedView, whose cache onDestroyView empties.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.card.util.Currencies;

import clickhandlers.ActionClickListener;

import com.brarovik.tptp.R;

import format.AmountFormatter;

import transaction.Transaction;

import java.util.LinkedHashMap;

/**
 * Shows the refund amount and the original amount for confirmation.
 */
public final class ConfirmAmountFragment extends BaseTransFragment {

	public static final int DEFAULT_VALUE = 0;

	// ==========================================================================
	//  View cache
	// ==========================================================================

	public final LinkedHashMap viewCache17 = new LinkedHashMap();

	@Override
	public final void clearViewCache() { viewCache17.clear(); }

	/**
	 * Looks the id up in the cache first. On a miss it searches the current root view and caches
	 * only a non-null hit. With no root view or no matching child it returns null and caches
	 * nothing, so a later call tries again.
	 */
	@Override
	public final View findCachedView(int id) {
		LinkedHashMap viewCache = viewCache17;
		View view2 = (View) viewCache.get(id);
		if (view2 == null) {
			View view = getView();
			if (view != null) {
				view2 = view.findViewById(id);
				if (view2 != null) {
					viewCache.put(id, view2);
					return view2;
				}
			}
			view2 = null;
		}
		return view2;
	}

	// ==========================================================================
	//  Abstract contract implementations
	// ==========================================================================

	@Override
	public final int getLayoutResId() { return R.layout.act_confirm_amount; }

	/**
	 * The currency code string is parsed as a decimal int before the lookup, e.g. "036" becomes
	 * 36, so it must hold digits only or parseInt throws NumberFormatException. Both amount lines
	 * use the same lookup result and the same formatter flags.
	 */
	@Override
	public final void setupViews() {
		BaseFragment.initTimer(this, true, null, 0L, 14);
		Log.i("ActConfirmAmtFragment", "intiView");

		setActive(true);

		((TextView) findCachedView(R.id.act_confiramt_msg))
				.setText(transaction.progressMessage);

		// ── Format and display the two amount lines ────────────────────────
		Currencies.CurrencyInfo currency = Currencies.findByNumericCode(
				Integer.parseInt(transaction.curTransInfo.getCurrencyCode()));

		((TextView) findCachedView(R.id.act_confiramt_amt1)).setVisibility(0);
		((TextView) findCachedView(R.id.act_confiramt_amt2)).setVisibility(0);

		// Line 1 — refund amount
		((TextView) findCachedView(R.id.act_confiramt_amt1))
				.setText("Refund Amount: \n" + currency.alphaCode
						 + " " + AmountFormatter.format(currency.minorUnits | 0x80000000,
						                                  transaction.curTransInfo.getTransAmount()));

		// Line 2 — original amount
		((TextView) findCachedView(R.id.act_confiramt_amt2))
				.setText("Original Amount: \n" + currency.alphaCode
						 + " " + AmountFormatter.format(currency.minorUnits | 0x80000000,
						                                  transaction.curTransInfo.getOldAmount()));

		// ── Proceed ───────────────────────────────────────────────────────
		((Button) findCachedView(R.id.act_confiramt_ok))
				.setOnClickListener(new ActionClickListener(4, this));

		((Button) findCachedView(R.id.act_confiramt_ok)).requestFocus();
	}

	@Override
	public final void reloadTransaction() {
		refreshTransaction();
		Transaction.endTransaction(transaction);
	}

	@Override
	public final void showProgressMessage(String message) {
		((TextView) findCachedView(R.id.act_confiramt_msg)).setText(message);
	}

	// ==========================================================================
	//  Lifecycle
	// ==========================================================================

	@Override
	public final void onDestroyView() {
		// super runs first, and the cache is cleared afterwards so views from the destroyed
		// hierarchy are not handed out once a new view is created.
		super.onDestroyView();
		clearViewCache();
	}
}
