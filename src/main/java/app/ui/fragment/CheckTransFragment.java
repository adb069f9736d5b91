package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import clickhandlers.ActionClickListener;

import com.brarovik.tptp.R;

import listener.OnClickListenerWrapper;

import transaction.Transaction;

import java.util.LinkedHashMap;

/**
 * Shows the current transaction message with OK, card-verify and fee-check buttons.
 *
 * ### UI elements
 * | View ID                         | Purpose                                 |
 * |---------------------------------|-----------------------------------------|
 * | {@code act_check_trans_msg}     | Transaction message text                |
 * | {@code act_check_trans_btn_card_verify}| Card verification              |
 * | {@code act_check_trans_btn_fee_check}  | Fee check                      |
 * | {@code act_check_trans_ok}      | Confirm                                 |
 */
public final class CheckTransFragment extends BaseTransFragment {

	public static final int DEFAULT_VALUE = 0;

	// ==========================================================================
	//  View cache
	// ==========================================================================

	public final LinkedHashMap viewCache14 = new LinkedHashMap();

	@Override
	public final void clearViewCache() { viewCache14.clear(); }

	/**
	 * Views are cached by id. A miss returns null and is not cached, so a later call retries the
	 * lookup.
	 */
	@Override
	public final View findCachedView(int id) {
		LinkedHashMap viewCache = viewCache14;
		View view2 = (View) viewCache.get(id);
		if (view2 == null) {
			View view = getView();
			// Before onCreateView and after onDestroyView there is no root, so every lookup
			// returns null.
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
	public final int getLayoutResId() { return R.layout.act_check_trans_info; }

	@Override
	public final void setupViews() {
		BaseFragment.initTimer(this, true, null, 0L, 14);
		Log.i("ActCheckTransFragment", "intiView");

		// Called before any view is wired, so the screen is marked active before its buttons can
		// fire.
		setActive(true);

		// Display the transaction message
		((TextView) findCachedView(R.id.act_check_trans_msg))
				.setText(transaction.progressMessage);

		// ── Acknowledge ──────────────────────────────────────────────────
		((Button) findCachedView(R.id.act_check_trans_ok))
				.setOnClickListener(new ActionClickListener(3, this));

		((Button) findCachedView(R.id.act_check_trans_ok)).requestFocus();

		// ── Card verification ─────────────────────────────────────────────
		((Button) findCachedView(R.id.act_check_trans_btn_card_verify))
				.setOnClickListener(new TransButtonListener(this, 1));

		// ── Fee check ─────────────────────────────────────────────────────
		((Button) findCachedView(R.id.act_check_trans_btn_fee_check))
				.setOnClickListener(new OnClickListenerWrapper(1, this));
	}

	@Override
	public final void reloadTransaction() {
		// Refreshes first so the state being ended is the current one.
		refreshTransaction();
		Transaction.endTransaction(transaction);
	}

	@Override
	public final void showProgressMessage(String message) {
		((TextView) findCachedView(R.id.act_check_trans_msg)).setText(message);
	}

	/** True while the screen's views exist, so a host request may show its result. */
	public final boolean isViewReady() {
		return isAdded() && getView() != null;
	}

	/**
	 * Restarts the idle timeout after a host request (card verify, fee check), so the wait for the
	 * host is not counted as idle time. A timeout that has already fired is left alone.
	 */
	public final void refreshState() {
		if (cancelTimer()) {
			startTimer();
		}
	}

	// ==========================================================================
	//  Lifecycle
	// ==========================================================================

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Cached views belong to the destroyed hierarchy. They are dropped so a recreated view is
		// looked up again.
		clearViewCache();
	}
}
