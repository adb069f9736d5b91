/*
 * Builds the QR transaction selection screen from a search input given the QrTransId key through
 * setRegularly, a search button, a vertical list backed by a TransactionRedeemAdapter and a
 * confirm button. setupViews creates a new adapter on each call and attaches it to the list, so
 * the adapter field matches the view it last built. showProgressMessage later replaces the
 * instruction text, and onDestroyView empties the view cache that findCachedView fills.
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TransactionRedeemAdapter;

import clickhandlers.ActionClickListener;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import input.InputUtils;

import listener.OnClickListenerWrapper;

import param.ParamKey;

import transaction.Transaction;

import java.util.LinkedHashMap;

/**
 * Lets the operator search for and select a QR transaction.
 *
 * ### UI elements
 * | View ID                        | Purpose                                           |
 * |--------------------------------|---------------------------------------------------|
 * | {@code act_qr_select_msg}      | Progress / instruction text                       |
 * | {@code act_qr_select_input_tvlayout}    | Search input                             |
 * | {@code act_qr_select_search}             | Trigger search                          |
 * | {@code act_qr_select_recycler}           | List of matching transactions           |
 * | {@code act_qr_select_ok}        | Confirm selection                                 |
 */
public final class QrSelectFragment extends BaseTransFragment {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Null until setupViews runs, and replaced by a new instance each time setupViews runs.
	 */
	public TransactionRedeemAdapter transInfoAdapter;

	/**
	 * Starts false; setupViews does not change it.
	 */
	public boolean searchPending;

	/**
	 * Starts null; setupViews does not set it.
	 */
	public String searchText;

	@Override
	public final void setupViews() {
		Log.i("ActQrSelectFragment", "intiView");

		setActive(true);

		// requireContext throws IllegalStateException if the fragment is not attached, so adapter
		// creation fails at once rather than receiving a null context.
		Context context = requireContext();
		transInfoAdapter = new TransactionRedeemAdapter(context, null, 0);

		((WizarTextInputLayout) findCachedView(R.id.act_qr_select_input_tvlayout))
				.setRegularly(ParamKey.QrTransId);

		((TextView) findCachedView(R.id.act_qr_select_msg))
				.setText(transaction.progressMessage);

		((ImageButton) findCachedView(R.id.act_qr_select_search))
				.setOnClickListener(new OnClickListenerWrapper(5, this));

		// Wire up the result list
		((RecyclerView) findCachedView(R.id.act_qr_select_recycler))
				.setAdapter(transInfoAdapter);
		((RecyclerView) findCachedView(R.id.act_qr_select_recycler))
				.setLayoutManager(new LinearLayoutManager(getContext()));

		// ── Confirm selection ────────────────────────────────────────────
		((Button) findCachedView(R.id.act_qr_select_ok))
				.setOnClickListener(new ActionClickListener(9, this));

		// Applied to the EditText inside the layout, after setRegularly was called on the layout
		// itself above.
		InputUtils.setupInput(
				((WizarTextInputLayout) findCachedView(R.id.act_qr_select_input_tvlayout))
						.getEditText());
	}

	// ==========================================================================
	//  Transaction callbacks
	// ==========================================================================

	@Override
	public final void reloadTransaction() {
		refreshTransaction();
		Transaction.endTransaction(transaction);
	}

	@Override
	public final void showProgressMessage(String message) {
		((TextView) findCachedView(R.id.act_qr_select_msg)).setText(message);
	}

	// ==========================================================================
	//  Lifecycle
	// ==========================================================================

	@Override
	public final void onDestroyView() {
		// super runs first, then the cache is cleared so lookups after a view rebuild search the
		// new hierarchy.
		super.onDestroyView();
		clearViewCache();
	}

	// ==========================================================================
	//  View cache
	// ==========================================================================

	public final LinkedHashMap viewCache15 = new LinkedHashMap();

	@Override
	public final void clearViewCache() { viewCache15.clear(); }

	/**
	 * On a miss only a found view is cached. A null root view or an absent id returns null
	 * uncached, so a later call made once the view exists succeeds.
	 */
	@Override
	public final View findCachedView(int id) {
		LinkedHashMap viewCache = viewCache15;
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
	public final int getLayoutResId() { return R.layout.act_qr_refund_select; }
}
