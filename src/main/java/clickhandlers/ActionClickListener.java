/*
 * Routes a view click to one of many screens: the constructor stores an integer action id and a
 * target object, and onClick switches on the id, casts the target to the type that id expects and
 * calls into it. Most ids advance the target's transManager with proceed(). Others launch a
 * coroutine task, cancel running jobs, pop the back stack, invoke a callback, or run inline checks
 * and popups (QR refund gating, adding DRL rows). Because each branch casts the target, the id and
 * target must be paired correctly when the listener is created.
 */
package clickhandlers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DrlParamAdapter;
import app.model2.DrlItemData;
import app.ui.fragment.AddBannerTask;
import app.ui.fragment.BannerUrlFragment;
import app.ui.fragment.BrandSelectFragment;
import app.ui.fragment.CheckTransFragment;
import app.ui.fragment.ConfirmAmountFragment;
import app.ui.fragment.ConfirmTransFragment;
import app.ui.fragment.CouponRefFragment;
import app.ui.fragment.InputTextFragment;
import app.ui.fragment.KeyStoreSelectFragment;
import app.ui.fragment.MdrFeeFragment;
import app.ui.fragment.QrSelectFragment;
import app.ui.fragment.ReqCardQrFragment;
import app.ui.fragment.ScanHintTask;
import app.ui.fragment.SelectDccFragment;
import app.ui.fragment.ShowQrFragment;
import app.ui.fragment.ShowResultFragment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.DrlFragment;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;

import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/** Click listener shared by several screens; the action id selects which target handles the click. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: ids 3 to 13 and 15 to 18 have their own case, and every other
     * value falls to the default branch.
     */
    public final int actionId;
    /**
     * Object whose runtime type must match actionId (a fragment, or a Function0 for id 18); a
     * mismatch fails with ClassCastException at the cast in onClick.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Holds the refund decision for id 9 only; no other branch reads it.
        boolean contains;

        int action = this.actionId;
        Object obj = this.target;
        switch (action) {
            case 3:
                CheckTransFragment checkTransFragment = (CheckTransFragment) obj;
                // Throws at once if target is null, before any state is touched; every branch
                // repeats this check on its own cast.
                Intrinsics.checkNotNullParameter(checkTransFragment, "this$0");
                checkTransFragment.transManager.proceed();
                return;
            case 4:
                ConfirmAmountFragment confirmAmountFragment = (ConfirmAmountFragment) obj;
                Intrinsics.checkNotNullParameter(confirmAmountFragment, "this$0");
                confirmAmountFragment.transManager.proceed();
                return;
            case 5:
                MdrFeeFragment mdrFeeFragment = (MdrFeeFragment) obj;
                Intrinsics.checkNotNullParameter(mdrFeeFragment, "this$0");
                mdrFeeFragment.transManager.proceed();
                return;
            case 6:
                ConfirmTransFragment confirmTransFragment = (ConfirmTransFragment) obj;
                Intrinsics.checkNotNullParameter(confirmTransFragment, "this$0");
                confirmTransFragment.transManager.proceed();
                return;
            case 7:
                CouponRefFragment couponRefFragment = (CouponRefFragment) obj;
                Intrinsics.checkNotNullParameter(couponRefFragment, "this$0");
                // Runs ScanHintTask on the main dispatcher inside the fragment's lifecycle scope,
                // so the coroutine is cancelled when that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(couponRefFragment), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new ScanHintTask(couponRefFragment).run(continuation));
                return;
            case 8:
                InputTextFragment inputTextFragment = (InputTextFragment) obj;
                Intrinsics.checkNotNullParameter(inputTextFragment, "this$0");
                inputTextFragment.commitTransaction();
                return;
            case 9:
                QrSelectFragment qrSelectFragment = (QrSelectFragment) obj;
                Intrinsics.checkNotNullParameter(qrSelectFragment, "this$0");
                String str = qrSelectFragment.searchText;
                // Only a searched QR order with no status or status "Paid" can be refunded
                if (qrSelectFragment.searchPending && (str == null || Intrinsics.areEqual(str, "Paid"))) {
                    contains = true;
                } else {
                    contains = false;
                }
                if (contains) {
                    qrSelectFragment.transManager.proceed();
                    return;
                }
                // Reached when a search was made but its status is neither null nor "Paid"; for
                // example, searchText "Refunded" shows the tip "QR status: Refunded, can't refund"
                // for 1000 ms.
                if (qrSelectFragment.searchPending) {
                    qrSelectFragment.tipDialog(
                            "QR status: " + qrSelectFragment.searchText + ", can't refund",
                            0, 1000L, false);
                    return;
                }
                // With no search made yet, the click does not proceed; a 200dp-wide popup with
                // 20dp padding is shown below the search button asking for a search first.
                TextView textView = new TextView(qrSelectFragment.requireContext());
                textView.setText("Search transaction first!");
                int padding = QMUIDisplayHelper.dp2px(qrSelectFragment.getContext(), 20);
                textView.setPadding(padding, padding, padding, padding);
                QMUIPopup popup = QMUIPopups.popup(qrSelectFragment.requireContext(), QMUIDisplayHelper.dp2px(qrSelectFragment.requireContext(), 200));
                popup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
                popup.view(textView);
                popup.show((ImageButton) qrSelectFragment.findCachedView(R.id.act_qr_select_search));
                return;
            case 10:
                ReqCardQrFragment reqCardQrFragment = (ReqCardQrFragment) obj;
                Intrinsics.checkNotNullParameter(reqCardQrFragment, "this$0");
                reqCardQrFragment.onCancel();
                return;
            case 11:
                BrandSelectFragment brandSelectFragment = (BrandSelectFragment) obj;
                Intrinsics.checkNotNullParameter(brandSelectFragment, "this$0");
                brandSelectFragment.transManager.proceed();
                return;
            case 12:
                SelectDccFragment selectDccFragment = (SelectDccFragment) obj;
                Intrinsics.checkNotNullParameter(selectDccFragment, "this$0");
                selectDccFragment.transManager.proceed();
                return;
            case 13:
                ShowQrFragment showQrFragment = (ShowQrFragment) obj;
                Intrinsics.checkNotNullParameter(showQrFragment, "this$0");
                // Stops the status job and the timeout job when present; each is null-checked
                // separately, so a missing status job does not stop the timeout job from being
                // cancelled.
                Job statusJob = showQrFragment.getStatusJob();
                if (statusJob != null) {
                    statusJob.cancel((CancellationException) null);
                }
                Job timeoutJob = showQrFragment.getTimeoutJob();
                if (timeoutJob != null) {
                    timeoutJob.cancel((CancellationException) null);
                    return;
                }
                return;
            case 15:
                BannerUrlFragment bannerUrlFragment = (BannerUrlFragment) obj;
                Intrinsics.checkNotNullParameter(bannerUrlFragment, "this$0");
                // Unlike id 7, AddBannerTask runs in GlobalScope, so it is not tied to the
                // fragment's lifecycle; it still runs on the main dispatcher.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new AddBannerTask(bannerUrlFragment).run(continuation));
                return;
            case 16:
                DrlFragment drlFragment = (DrlFragment) obj;
                Intrinsics.checkNotNullParameter(drlFragment, "this$0");
                DrlParamAdapter drlParamAdapter = drlFragment.adapter;
                // The adapter must be set before this button is used; a null adapter throws an
                // uninitialized-property exception instead of adding a row.
                if (drlParamAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
                    throw null;
                }
                // At exactly 8 rows no row is added; instead a popup anchored below the top bar's
                // right button reports the 8-DRL limit.
                if (drlParamAdapter.getItemCount() == 8) {
                    View findViewById = ((QMUITopBar) drlFragment.findCachedView(R.id.topbar)).findViewById(R.id.topbar_right_hutton);
                    Intrinsics.checkNotNullExpressionValue(findViewById, "topbar.findViewById(R.id.topbar_right_hutton)");
                    TextView textView2 = new TextView(drlFragment.requireActivity());
                    int padding2 = QMUIDisplayHelper.dp2px(drlFragment.getContext(), 10);
                    textView2.setPadding(padding2, padding2, padding2, padding2);
                    textView2.setText("support max 8 DRLs");
                    QMUIPopup popup2 = QMUIPopups.popup(drlFragment.requireActivity(), QMUIDisplayHelper.dp2px(drlFragment.requireActivity(), 180));
                    popup2.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
                    popup2.view(textView2);
                    popup2.show(findViewById);
                    return;
                }
                DrlParamAdapter drlParamAdapter2 = drlFragment.adapter;
                if (drlParamAdapter2 != null) {
                    List<DrlItemData> list = drlParamAdapter2.items;
                    // A null or empty list is replaced with a new list holding one blank
                    // DrlItemData(0); otherwise the blank item is appended to the existing list.
                    boolean isEmpty = list == null || list.isEmpty();
                    if (isEmpty) {
                        drlParamAdapter2.items = CollectionsKt.arrayListOf(new DrlItemData[]{new DrlItemData(0)});
                    } else {
                        List<DrlItemData> list2 = drlParamAdapter2.items;
                        if (list2 != null) {
                            list2.add(new DrlItemData(0));
                        }
                    }
                    List<DrlItemData> list3 = drlParamAdapter2.items;
                    Intrinsics.checkNotNull(list3);
                    // Notifies only the new last position: with 3 rows the new item lands at index
                    // 3 and notifyItemInserted(3) is sent, so RecyclerView animates a single
                    // insertion instead of rebinding every row.
                    drlParamAdapter2.notifyItemInserted(list3.size() - 1);
                    RecyclerView recyclerView = (RecyclerView) drlFragment.findCachedView(R.id.drl_recycler);
                    DrlParamAdapter drlParamAdapter3 = drlFragment.adapter;
                    if (drlParamAdapter3 != null) {
                        // Scrolls toward the position equal to the adapter's item count so the row
                        // just added comes into view.
                        recyclerView.smoothScrollToPosition(drlParamAdapter3.getItemCount());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
                throw null;
            case 17:
                KeyStoreSelectFragment keyStoreSelectFragment = (KeyStoreSelectFragment) obj;
                Intrinsics.checkNotNullParameter(keyStoreSelectFragment, "this$0");
                keyStoreSelectFragment.popBackStack();
                return;
            case 18:
                // For id 18 the target is a callback rather than a fragment, and the click simply
                // runs it.
                Function0 function0 = (Function0) obj;
                Intrinsics.checkNotNullParameter(function0, "$onConfirm");
                function0.invoke();
                return;
            default:
                // Every id without its own case, such as 14 or any value below 3, ends here and
                // needs a QueryTransFragment target.
                QueryTransFragment queryTransFragment = (QueryTransFragment) obj;
                Intrinsics.checkNotNullParameter(queryTransFragment, "this$0");
                queryTransFragment.popBackStack();
                return;
        }
    }

    /**
     * Both values stay fixed for the listener's life, so the id chosen here decides which cast and
     * action every click performs.
     */
    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }
}
