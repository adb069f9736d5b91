/*
 * On a click, stores the bank name at the adapter's selected position as the acquirer logo setting
 * and then leaves the fragment. When nothing is selected (index -1), an empty name is stored
 * instead.
 */
package app.ui.fragment;

import android.view.View;

import com.brarovik.cup_lib.api.SetSingleParam;

import app.adapter.AcquirerLogoAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BankLogoClickListener implements View.OnClickListener {
    public final AcquireLogoFragment fragment;
    public final List bankNames;

    public BankLogoClickListener(AcquireLogoFragment fragment, List bankNameList) {
        this.fragment = fragment;
        this.bankNames = bankNameList;
    }

    @Override
    public final void onClick(View view) {
        int state = AcquireLogoFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Intrinsics.checkNotNullParameter(this.bankNames, "$bankNameList");
        AcquireLogoFragment host = this.fragment;
        AcquirerLogoAdapter logoAdapter = host.adapter;
        String bankName = "";
        if (logoAdapter != null) {

            int position = logoAdapter.selectedIndex;
            if (position != -1)
                bankName = (String)this.bankNames.get(position);
        } else {
            // If the adapter was never set, this throws, so the setting is not changed and goBack
            // is not reached.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        SetSingleParam.setAcquirerLogo(bankName);
        fragment.goBack();
    }
}
