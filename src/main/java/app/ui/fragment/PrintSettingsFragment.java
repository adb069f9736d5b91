/*
 * A settings screen listing seven print actions. createItems supplies the rows, and saveText maps
 * an item id to the work that prints it. Some ids go straight to Transaction.startCommand with a
 * print command. Others launch a coroutine on the fragment's lifecycle scope, so that work is
 * cancelled when the lifecycle ends. Each saveText call creates one PrintResultCallback and passes
 * it to every branch except the summary one. saveValue ignores its input, and viewCache34 memoizes
 * view lookups until onDestroyView.
 */
package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.PrintResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import transaction.Transaction;

public final class PrintSettingsFragment extends BaseSettingFragment {
  public final LinkedHashMap viewCache34;

  @Override
  public final void saveText(int id, String current, Function1<? super String, Unit> detailTextUpdater) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(current, "itemName");
    PrintResultCallback callback = new PrintResultCallback();
    LifecycleCoroutineScope lifecycleCoroutineScopeImpl;
    switch (id) {
      // Previous-batch and auth-report printing launch with an empty context, so they keep the
      // lifecycle scope's own dispatcher rather than moving to IO.
      case R.id.setting_item_print_previous_batch: {
        lifecycleCoroutineScopeImpl = LifecycleOwnerKt.getLifecycleScope(this);
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> PrintReportSelectCoroutineKt.printReportSelect(this, callback, cont));
        return;
      }
      case R.id.setting_item_print_auth_report: {
        lifecycleCoroutineScopeImpl = LifecycleOwnerKt.getLifecycleScope(this);
        // PrintAuthBrandJob gets the fragment and the shared callback, and only the continuation
        // is passed to execute.
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new PrintAuthBrandJob(this, callback).execute(cont));
        return;
      }
      case R.id.setting_item_print_parameter: {
        // Parameter, any and last printing skip coroutines and start a command directly. All three
        // pass the same trailing argument 2.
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
        LifecycleCoroutineScope lifecycleCoroutineScopeImpl1 = LifecycleOwnerKt.getLifecycleScope(this);
        // Summary printing runs on the IO dispatcher and receives the coroutine scope instead of
        // the callback.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl1, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> PrintSettingCoroutineKt.printSettingCoroutine(this, s, cont));
        return;
      }
      case R.id.setting_item_print_detail: {
        LifecycleCoroutineScope lifecycleCoroutineScopeImpl2 = LifecycleOwnerKt.getLifecycleScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
        // Detail printing also runs on IO and gets the callback through PrintSettingsCoroutine.
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl2, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new PrintSettingsCoroutine(this, callback).run(cont));
        return;
      }
    }
  }

  @Override
  public final ArrayList createItems() {
    // Rows appear in this list order, which differs from the case order in saveText. Each row sets
    // only an id, a title and the print icon, and the other slots hold -1, 0 or null.
    return kotlin.collections.CollectionsKt.arrayListOf(new SettingItem[]{new SettingItem(R.id.setting_item_print_last, R.string.print_last_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_any, R.string.print_any_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_summary, R.string.print_summary, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_previous_batch, R.string.print_previous_batch, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_auth_report, R.string.print_auth_report, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_detail, R.string.print_detail_trans, -1, null, null, R.drawable.icon_print, 0, null, null, null, null), new SettingItem(R.id.setting_item_print_parameter, R.string.print_parameter, -1, null, null, R.drawable.icon_print, 0, null, null, null, null)});
  }

  /**
   * Ignores every position and value it is given.
   */
  @Override
  public final void saveValue(int pos, Object value) {}

  public PrintSettingsFragment() {
    this.viewCache34 = new LinkedHashMap();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // The view cache is cleared after the parent teardown, so a recreated hierarchy starts with no
    // stale views.
    this.clearViewCache();
  }

  @Override
  public final void clearViewCache() {
    this.viewCache34.clear();
  }

  @Override
  public final View findCachedView(int resId) {
    // Only views that were found are cached. A missing id or absent root returns null and is
    // looked up again next call.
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
