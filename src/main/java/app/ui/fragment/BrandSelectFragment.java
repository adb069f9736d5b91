/*
 * Lets the operator choose which card brand a report is printed for, then ends the transaction on
 * OK. setupViews builds the brand list from settings flags, shows it in a spinner, and stores each
 * chosen label on transInfo. findCachedView memoizes view lookups in viewCache28, which
 * onDestroyView clears.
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

import clickhandlers.ActionClickListener;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import transaction.Transaction;

public final class BrandSelectFragment extends BaseTransFragment {
    public final LinkedHashMap viewCache28;
    public static final int DEFAULT_FLAG;

    @Override
    public final int getLayoutResId() {
        return R.layout.act_select_list;
    }

    @Override
    public final void setupViews() {
        BaseFragment.initTimer$default(this, true, null, 0L, 14);
        Log.i("ActSelectBrand", "intiView");
        setInputEnabled(true);
        ((TextView)this.findCachedView(R.id.act_select_msg)).setText(this.transManager.progressMessage);
        ((ImageView)this.findCachedView(R.id.act_select_img)).setImageResource(R.drawable.icon_bank);
        // Fixed entries come first and optional ones are appended. With GEMS and QR both enabled
        // and the AMEX report off, the list reads ALL, Visa, MasterCard, GEMS, QR.
        ArrayList brands = kotlin.collections.CollectionsKt.arrayListOf(new String[]{"ALL", "Visa", "MasterCard", "AMEX"});
        if (SetSingleParam.getTokmobPurchaseSupport()) {
            brands.add("GEMS");
        }
        // Support for transaction type 38 adds the QR entry.
        if (SetSingleParam.getTransSupported(38)) {
            brands.add("QR");
        }
        // AMEX is removed only after the appends, so the order of the other entries stays the
        // same.
        if (!SetSingleParam.isEnableAmexReport()) {
            brands.remove("AMEX");
        }
        ((Spinner)this.findCachedView(R.id.act_select_spin)).setAdapter(new ArrayAdapter(this.requireContext(), R.layout.support_simple_spinner_dropdown_item, brands));
        ((Spinner)this.findCachedView(R.id.act_select_spin)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView parent) {
            }

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The label text itself is stored, not its index. brands is the same list the
                // adapter shows, so positions line up.
                BrandSelectFragment.this.transManager.transInfo.setBrandNameToPrint((String) brands.get(position));
                Log.i("ActSelectBrand", "select brand:" + (String) brands.get(position));
            }
        });
        ((Button)this.findCachedView(R.id.act_select_ok)).setOnClickListener(new ActionClickListener(11, this));
        ((Button)this.findCachedView(R.id.act_select_ok)).requestFocus();
    }

    @Override
    public final void onConfirm() {
        // Stops the screen timer before ending the transaction.
        this.stopTimer();
        Transaction.endTransaction(this.transManager);
    }

    public BrandSelectFragment() {
        this.viewCache28 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache28.clear();
    }

    @Override
    public final View findCachedView(int resId) {
        // Caches only views that were found. A missing id or absent root view yields null and is
        // looked up again next time.
        LinkedHashMap cache = this.viewCache28;
        Object result = cache.get(resId);
        if (result == null) {
            View view = this.getView();
            result = view != null ? view.findViewById(resId) : null;
            if (result != null) {
                cache.put(resId, result);
            }
        }
        return (View)result;
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
