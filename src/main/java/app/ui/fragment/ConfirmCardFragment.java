/*
 * Shows the card scheme logo and the card number, grouped in fours and masked, with the progress
 * message and an OK button. The logo is picked by an exact match on the scheme name, and any other
 * or empty name hides the image. setupViews builds the screen once, showProgressMessage later
 * replaces only the message text, and onDestroyView empties the view cache that findCachedView
 * fills.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.card.util.FormatUtils;

import com.brarovik.tptp.R;

import transaction.Transaction;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Shows the card scheme logo and the masked PAN for confirmation.
 *
 * ### UI elements
 * | View ID                       | Purpose                               |
 * |-------------------------------|---------------------------------------|
 * | {@code act_confircard_msg}    | Instruction / progress text           |
 * | {@code act_confircard_image}  | Card-scheme logo                      |
 * | {@code act_confircard_pan}    | Masked PAN display                    |
 * | {@code act_confircard_ok}     | Confirm                               |
 */
public final class ConfirmCardFragment extends BaseTransFragment {

	public static final int DEFAULT_VALUE = 0;

	// ==========================================================================
	//  View cache
	// ==========================================================================

	public final LinkedHashMap viewCache20 = new LinkedHashMap();

	@Override
	public final void clearViewCache() { viewCache20.clear(); }

	/**
	 * Returns a cached view, or on a miss searches the root view and caches only a view it finds.
	 * It returns null without caching when there is no root view or no match.
	 */
	@Override
	public final View findCachedView(int id) {
		LinkedHashMap viewCache = viewCache20;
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
	public final int getLayoutResId() { return R.layout.act_confirm_card; }

	@Override
	public final void setupViews() {
		BaseFragment.initTimer(this, true, null, 0L, 14);
		Log.i("ActConfirmCardFragment", "intiView");

		setActive(true);

		((TextView) findCachedView(R.id.act_confircard_msg))
				.setText(transaction.progressMessage);

		// ── Card-scheme logo ──────────────────────────────────────────────
		int logoResId = 0;
		if (!TextUtils.isEmpty(transaction.curTransInfo.getCardScheme())) {
			String scheme = transaction.curTransInfo.getCardScheme();
			if (scheme != null) {
				// Names are matched case-sensitively and exactly, so "master" or "VISA" fall to
				// the default branch and hide the logo.
				switch (scheme) {
					case "Master":
						logoResId = R.drawable.cardscheme_master;
						break;
					case "UnionPay":
						logoResId = R.drawable.cardscheme_unionpay;
						break;
					case "AmericanExpress":
						logoResId = R.drawable.cardscheme_americanexpress;
						break;
					case "JCB":
						logoResId = R.drawable.cardscheme_jcb;
						break;
					case "Visa":
						logoResId = R.drawable.cardscheme_visa;
						break;
					case "Diners":
						logoResId = R.drawable.cardscheme_diners;
						break;
					default:
						logoResId = 0;
						break;
				}
			}
		}

		// 8 is View.GONE, so an unknown scheme also frees the image's layout space; 0 is
		// View.VISIBLE.
		if (logoResId == 0) {
			// Card scheme unknown — hide the image view entirely
			((ImageView) findCachedView(R.id.act_confircard_image)).setVisibility(8);
		}
		else {
			((ImageView) findCachedView(R.id.act_confircard_image)).setVisibility(0);
			((ImageView) findCachedView(R.id.act_confircard_image))
					.setImageResource(logoResId);
		}

		// ── Masked PAN ────────────────────────────────────────────────────
		// Insert a space after every group of four digits, then mask for display.
		String rawPan = transaction.curTransInfo.getPan();
		// Each run of four digits that does not end the string gets a trailing space.
		// "4111111111111111" becomes "4111 1111 1111 1111" with no space at the end, and
		// "1234567890123456789" becomes "1234 5678 9012 3456 789". The PAN must be non-null, since
		// matcher rejects null.
		String displayPan = Pattern
				.compile("\\d{4}(?!$)")
				.matcher(rawPan)
				.replaceAll("$0 ");

		((TextView) findCachedView(R.id.act_confircard_pan))
				.setText(FormatUtils.maskSensitive(displayPan));

		// ── Proceed ───────────────────────────────────────────────────────
		((Button) findCachedView(R.id.act_confircard_ok))
				.setOnClickListener(new TransButtonListener(this, 2));

		((Button) findCachedView(R.id.act_confircard_ok)).requestFocus();
	}

	@Override
	public final void reloadTransaction() {
		refreshTransaction();
		Transaction.endTransaction(transaction);
	}

	@Override
	public final void showProgressMessage(String message) {
		((TextView) findCachedView(R.id.act_confircard_msg)).setText(message);
	}

	// ==========================================================================
	//  Lifecycle
	// ==========================================================================

	@Override
	public final void onDestroyView() {
		// Clearing after super keeps lookups from returning views of the destroyed hierarchy.
		super.onDestroyView();
		clearViewCache();
	}
}
