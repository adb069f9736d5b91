/*
 * Lets the user pick an account type for the current transaction from a spinner and writes the
 * matching code into transManager.transInfo whenever the selection changes. Labels and codes are
 * two parallel lists indexed by the spinner position. OK passes this fragment to an
 * OnClickListenerWrapper, and cancelling navigates back and then ends the transaction. Views are
 * memoized in viewCache until onDestroyView.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarovik.cup_lib.api.TransInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import listeners.OnClickListenerWrapper;
import transaction.Transaction;

public final class SelectAccountTypeFragment extends BaseActFragment {

    public static final int DEFAULT_ID = 0;
    public final LinkedHashMap viewCache;

    public SelectAccountTypeFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final int getLayoutResId() {
        return com.brarovik.tptp.R.layout.act_select_list;
    }

    @Override
    public final void setupViews() {
        BaseFragment.initTimer(this, true, null, 0L, 14);
        Log.i("ActSelectAccountType", "intiView");
        this.setCancelEnabled(true);
        ((TextView)this.findCachedView(com.brarovik.tptp.R.id.act_select_msg)).setText(transManager.progressMessage);
        ((ImageView)this.findCachedView(com.brarovik.tptp.R.id.act_select_img)).setImageResource(com.brarovik.tptp.R.drawable.icon_bank);
        // account type codes, in the same order as the labels shown in the spinner
        final ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(new String[] { "0", "1", "2", "4", "8" });
        ((Spinner)this.findCachedView(com.brarovik.tptp.R.id.act_select_spin)).setAdapter(new ArrayAdapter(this.requireContext(), com.brarovik.tptp.R.layout.support_simple_spinner_dropdown_item, kotlin.collections.CollectionsKt.arrayListOf(new String[] { "Not set", "Checking", "Savings", "Credit", "Bonus" })));
        ((Spinner)this.findCachedView(com.brarovik.tptp.R.id.act_select_spin)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                final TransInfo transInfo = SelectAccountTypeFragment.this.transManager.transInfo;
                final List accountTypes = list;
                // The spinner position indexes the code list directly; for example, position 3,
                // "Credit", stores "4".
                transInfo.setAccountType((String)accountTypes.get(n));
                Log.i("ActSelectAccountType", "select account type:" + (String)accountTypes.get(n));
            }

            @Override
            public final void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_select_ok)).setOnClickListener(new OnClickListenerWrapper(7, this));
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.act_select_ok)).requestFocus();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Same order as the confirm screen: navigate back first, then end the transaction.
     */
    @Override
    public final void onCancel() {
        this.navigateBack();
        Transaction.endTransaction(transManager);
    }

    /**
     * Returns a cached view or searches the current root, caching only non-null results. Null is
     * returned, uncached, when there is no root or no such id.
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
