package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.tptp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import transaction.Transaction;
import util.HexUtil;

/**
 * Settings screen of print actions. Tapping an item runs its print from saveText. Items store no
 * value.
 */
public final class PrintSettingsFragment extends BaseSettingFragment {
  public final LinkedHashMap viewCache34;

  @Override
  public final void saveText(int id, String current, DetailTextUpdater detailTextUpdater) {
    e8.i_2.f("itemName", current);
    // A new callback is made for every tap and handed to whichever print path runs.
    androidx.activity.n callback = new androidx.activity.n();
    LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
    d8.p_2 function2;
    // Ids with no case here do nothing when tapped.
    switch (id) {
      // The previous batch and auth report jobs launch with no explicit dispatcher, unlike the
      // summary and detail prints.
      case R.id.setting_item_print_previous_batch: {
        lifecycleCoroutineScopeImpl = androidx.activity.n.A(this);
        function2 = new PrintReportSelectCoroutine(this, callback, null);
        HexUtil.h(lifecycleCoroutineScopeImpl, null, function2, 3);
        return;
      }
      case R.id.setting_item_print_auth_report: {
        lifecycleCoroutineScopeImpl = androidx.activity.n.A(this);
        function2 = new PrintAuthBrandJob(this, callback, null);
        HexUtil.h(lifecycleCoroutineScopeImpl, null, function2, 3);
        return;
      }
      case R.id.setting_item_print_parameter: {
        // Parameter, any and last prints go straight through the transaction's command path,
        // without a coroutine.
        Transaction.startCommand(transManager, EnumCommand.PrintParam, callback, 2);
        return;
      }
      case R.id.setting_item_print_any: {
        Transaction.startCommand(transManager, EnumCommand.PrintAny, callback, 2);
        return;
      }
      case R.id.setting_item_print_last: {
        Transaction.startCommand(transManager, EnumCommand.PrintLast, callback, 2);
        return;
      }
      case R.id.setting_item_print_summary: {
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl1 = androidx.activity.n.A(this);
        // Summary and detail prints launch in the lifecycle scope with an explicit dispatcher.
        kotlinx.coroutines.scheduling.b_2 dispatcher = m8.g0_2.b;
        function2 = new PrintSettingCoroutine(this, callback, null);
        HexUtil.h(lifecycleCoroutineScopeImpl1, dispatcher, function2, 2);
        return;
      }
      case R.id.setting_item_print_detail: {
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl2 = androidx.activity.n.A(this);
        kotlinx.coroutines.scheduling.b_2 dispatcher = m8.g0_2.b;
        function2 = new PrintSettingsCoroutine(this, callback, null);
        HexUtil.h(lifecycleCoroutineScopeImpl2, dispatcher, function2, 2);
        return;
      }
    }
  }

  @Override
  public final ArrayList createItems() {
    // Array order is the on-screen order. Each item id needs a matching case in saveText, or
    // tapping it does nothing.
    return androidx.activity.m_2.H(new SettingItem[]{new SettingItem(R.id.setting_item_print_last, R.string.print_last_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_any, R.string.print_any_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_summary, R.string.print_summary, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_previous_batch, R.string.print_previous_batch, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_auth_report, R.string.print_auth_report, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_detail, R.string.print_detail_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984), new SettingItem(R.id.setting_item_print_parameter, R.string.print_parameter, -1, null, null, R.drawable.icon_print, 0, null, null, null, null, 1984)});
  }

  /**
   * Print items carry no value, so there is nothing to save.
   */
  @Override
  public final void saveValue(int pos, Object value) {}

  public PrintSettingsFragment() {
    this.viewCache34 = new LinkedHashMap();
  }

  @Override
  public final void onDestroyView() {
    // Views cached from the destroyed hierarchy must not outlive it.
    super.onDestroyView();
    this.clearViewCache();
  }

  @Override
  public final void clearViewCache() {
    this.viewCache34.clear();
  }

  @Override
  public final View findCachedView(int resId) {
    // Lookups are cached per id. Misses are not stored, so they retry once the view exists.
    LinkedHashMap cache = this.viewCache34;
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
}
