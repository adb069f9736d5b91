/*
 * Top-level settings menu. buildItems returns the fixed list of 15 entries, and saveText acts on a
 * clicked entry by its view id. Most entries open a sub-settings fragment: some are titled with
 * the item name, while the banner, operators and query screens are opened untitled. Other entries
 * start a terminal command through Transaction.startTransaction, and the clear entry launches a
 * background job that clears transactions. finish and saveValue do nothing here, and views are
 * looked up through an id-keyed cache that onDestroyView empties.
 */
package app.ui.fragment;

import android.view.View;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.OperatorsFragment;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.GlobalScope;
import transaction.ClearTransactionJob;
import transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SettingsFragment extends BaseSettingFragment {
    public final LinkedHashMap viewCache12 = new LinkedHashMap();

    @Override
    public void clearViewCache() {
        this.viewCache12.clear();
    }

    @Override
    public View findCachedView(int id) {
        // On a cache miss the view is looked up under the root view and stored. Null comes back
        // when there is no view yet or the id is absent, and nothing is cached then, so a later
        // call looks it up again.
        LinkedHashMap map = this.viewCache12;
        View view = (View) map.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
    }

    @Override
    public ArrayList buildItems() {
        // Each entry pairs a view id, which saveText switches on, with a title string and an icon.
        // The download-parameters entry is the only one given a function object,
        // ParamNotDownloadedCheck.INSTANCE, which returns true until the terminal parameters are
        // downloaded.
        return CollectionsKt.arrayListOf(new BaseSettingFragment.SettingItem[]{new BaseSettingFragment.SettingItem(R.id.setting_item_merchant, R.string.param_merchant, 0, null, null, R.drawable.icon_param_merchant, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_comm, R.string.param_comm, 0, null, null, R.drawable.icon_param_comm_chi, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_sys, R.string.param_system, 0, null, null, R.drawable.icon_param_system, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_trans_supported, R.string.param_trans_supported, 0, null, null, R.drawable.icon_list_enable, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_banner_url, R.string.param_banner_url, 0, null, null, R.drawable.icon_banner, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_tokmob, R.string.param_tokmob, 0, null, null, R.drawable.icon_gems, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_qr, R.string.param_qr, 0, null, null, R.drawable.icon_qr_code, 1, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_clear, R.string.clear_trans, -1, null, null, R.drawable.icon_clear, 2, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_change_pass, R.string.change_passwd, 0, null, null, R.drawable.icon_param_passwd_manage, 2, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_operators, R.string.operators_management, -1, null, null, R.drawable.icon_user, 3, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_query, R.string.query_trans, -1, null, null, R.drawable.icon_list_enable, 3, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_handshake, R.string.handshake, -1, null, null, R.drawable.icon_handshake, 4, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_down_rates, R.string.down_rates, -1, null, null, R.drawable.icon_convert, 6, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_down_tmk, R.string.down_tmk, -1, null, null, R.drawable.icon_download, 6, null, null, null, null), new BaseSettingFragment.SettingItem(R.id.setting_item_down_param, R.string.down_param, -1, null, null, R.drawable.icon_download, 6, null, null, ParamNotDownloadedCheck.INSTANCE, null)});
    }

    @Override
    public void saveText(int id, String str, Function1<? super String, Unit> holder) {
        // itemName must be non-null; checkNotNullParameter throws otherwise. It becomes the title
        // of the sub-settings fragments opened below.
        Intrinsics.checkNotNullParameter(str, "itemName");
        switch (id) {
            case R.id.setting_item_banner_url:
                showFragment(new BannerUrlFragment());
                break;
            case R.id.setting_item_change_pass:
                BaseSettingFragment passwordFragment = new PasswordSettingsFragment();
                passwordFragment.setTitle(str);
                showFragment(passwordFragment);
                break;
            case R.id.setting_item_clear:
                Transaction transaction = this.transManager;
                Lazy lazy = Transaction.lazyInstance;
                // Under the transaction's monitor the result callback is dropped, then
                // ClearTransactionJob is launched on GlobalScope. The click returns at once, and
                // the job runs asynchronously without being tied to this fragment's lifecycle.
                synchronized (transaction) {
                    transaction.resultCallback = null;
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new ClearTransactionJob(transaction).run(cont));
                }
                break;
            case R.id.setting_item_comm:
                BaseSettingFragment commFragment = new CommSettingsFragment();
                commFragment.setTitle(str);
                showFragment(commFragment);
                break;
            case R.id.setting_item_down_param:
                // The download, handshake, cancel and reversal cases all pass the same trailing
                // arguments and differ only in the EnumCommand they start.
                Transaction.startTransaction(this.transManager, EnumCommand.DownloadParam, null, null, false, 30);
                break;
            case R.id.setting_item_down_rates:
                Transaction.startTransaction(this.transManager, EnumCommand.DownloadCardRates, null, null, false, 30);
                break;
            case R.id.setting_item_down_tmk:
                Transaction.startTransaction(this.transManager, EnumCommand.DownloadTMK, null, null, false, 30);
                break;
            case R.id.setting_item_handshake:
                Transaction.startTransaction(this.transManager, EnumCommand.HandShake, null, null, false, 30);
                break;
            case R.id.setting_item_merchant:
                BaseSettingFragment merchantFragment = new MerchantSettingFragment();
                merchantFragment.setTitle(str);
                showFragment(merchantFragment);
                break;
            case R.id.setting_item_operators:
                showFragment(new OperatorsFragment());
                break;
            case R.id.setting_item_purchase_cancel:
                Transaction.startTransaction(this.transManager, EnumCommand.PurchaseCancel, null, null, false, 30);
                break;
            case R.id.setting_item_qr:
                BaseSettingFragment qrFragment = new QrSettingsFragment();
                qrFragment.setTitle(str);
                showFragment(qrFragment);
                break;
            case R.id.setting_item_query:
                showFragment(new QueryTransFragment());
                break;
            case R.id.setting_item_reversal:
                Transaction.startTransaction(this.transManager, EnumCommand.ReversalManually, null, null, false, 30);
                break;
            case R.id.setting_item_sys:
                BaseSettingFragment systemFragment = new SystemSettingFragment();
                systemFragment.setTitle(str);
                showFragment(systemFragment);
                break;
            case R.id.setting_item_tokmob:
                BaseSettingFragment tokmobFragment = new TokmobSettingFragment();
                tokmobFragment.setTitle(str);
                showFragment(tokmobFragment);
                break;
            case R.id.setting_item_trans_supported:
                BaseSettingFragment transFragment = new SupportedTransactionsFragment();
                transFragment.setTitle(str);
                showFragment(transFragment);
                break;
        }
    }

    @Override
    public void saveValue(int id, Object obj) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super keeps views from a destroyed hierarchy from being returned by
        // findCachedView.
        clearViewCache();
    }
}
