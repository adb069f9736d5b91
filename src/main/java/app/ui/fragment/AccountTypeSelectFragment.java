/*
 * Shows the transaction's EMV application list in a spinner so the operator can pick one, then
 * ends the transaction when OK is pressed. setupViews reads the list and progress message from
 * transManager, writes each spinner choice back as the application index, and wires the OK button.
 * Every view lookup goes through findCachedView, which memoizes findViewById results in
 * viewCache31 until onDestroyView empties it.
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

import click.OnClickListenerWrapper;

import com.brarovik.tptp.R;

import java.util.LinkedHashMap;

import transaction.Transaction;

public final class AccountTypeSelectFragment extends BaseTransFragment {
    public final LinkedHashMap viewCache31;
    public static final int DEFAULT_FLAG;

    @Override
    public final int getLayoutResId() {
        return R.layout.act_select_list;
    }

    @Override
    public final void setupViews() {
        // Starts the screen timer that onConfirm later stops.
        BaseFragment.initTimer$default(this, true, null, 0L, 14);
        Log.i("ActSelectAccountType", "intiView");
        setInputEnabled(true);
        String[] apps = this.transManager.transInfo.getsEmvAppList();
        // Exactly one application shows a fixed confirm prompt; an empty list or several entries
        // fall to the else branch and show the progress message instead.
        if (apps.length == 1) {
            ((TextView)this.findCachedView(R.id.act_select_msg)).setText("please confirm app");
        } else {
            ((TextView)this.findCachedView(R.id.act_select_msg)).setText(this.transManager.progressMessage);
        }

        ((ImageView)this.findCachedView(R.id.act_select_img)).setImageResource(R.drawable.icon_bank);
        Spinner spinner = (Spinner)this.findCachedView(R.id.act_select_spin);
        spinner.setAdapter(new ArrayAdapter(this.requireContext(), R.layout.support_simple_spinner_dropdown_item, apps));
        ((Spinner)this.findCachedView(R.id.act_select_spin)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView parent) {
            }

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                BaseFragment fragment = AccountTypeSelectFragment.this;
                // The spinner position is stored directly as the application index. This works
                // because the adapter was built from the same array, so position 1 names the
                // second entry of getsEmvAppList().
                fragment.transManager.transInfo.setiEmvAppIndex(position);
                Log.i("ActSelectAccountType", "select emv app:" + fragment.transManager.transInfo.getsEmvAppList()[position]);
            }
        });
        ((Button)this.findCachedView(R.id.act_select_ok)).setOnClickListener(new OnClickListenerWrapper(9, this));
        ((Button)this.findCachedView(R.id.act_select_ok)).requestFocus();
    }

    @Override
    public final void onConfirm() {
        // Stops the timer started in setupViews before the transaction is handed to
        // endTransaction.
        this.stopTimer();
        Transaction.endTransaction(this.transManager);
    }

    @Override
    public final void showError(String error) {
        ((TextView)this.findCachedView(R.id.act_select_msg)).setText(error);
    }

    public AccountTypeSelectFragment() {
        this.viewCache31 = new LinkedHashMap();
    }

    @Override
    public final void onDestroyView() {
        // The cache is cleared after the parent teardown, so a recreated view hierarchy never gets
        // views from the destroyed one.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        this.viewCache31.clear();
    }

    @Override
    public final View findCachedView(int resId) {
        // Only non-null lookups are cached. If the id is absent or there is no root view yet, the
        // method returns null and retries on the next call.
        LinkedHashMap cache = this.viewCache31;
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
