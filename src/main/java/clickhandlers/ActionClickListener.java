package clickhandlers;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.e_2;
import androidx.activity.m_2;
import androidx.activity.n;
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
import app.ui.fragment.ShowResultRetryCoroutine;
import app.ui.fragment.TransactionHost;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.DrlFragment;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;

import e8.Intrinsics;

import java.util.List;

import kotlinx.coroutines.internal.k_2;

import m8.a1_2;
import m8.g0_2;

import s4.o_2;
import s4.w;

/** Click listener shared by several screens; the action id selects which target handles the click. */
public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        boolean contains;

        int action = this.actionId;
        Object obj = this.target;
        // The action id decides how target is cast, so each id must be paired with a target of the
        // matching type or the cast throws ClassCastException. Any id outside 1 to 18 falls
        // through to QueryTransFragment.
        switch (action) {
            case 1:
                o_2 iconDelegate = (o_2) obj;
                iconDelegate.u();
                return;
            case 2:
                w toggleDelegate = (w) obj;
                TextView editText = toggleDelegate.f;
                if (editText != null) {
                    // The cursor end is read before the transformation method is swapped so it can
                    // be restored afterwards. A negative value means there is no cursor to
                    // restore.
                    int selectionEnd = editText.getSelectionEnd();
                    // Toggles between masked and plain text based on the current transformation
                    // method.
                    boolean isMasked = toggleDelegate.f.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isMasked) {
                        toggleDelegate.f.setTransformationMethod(null);
                    } else {
                        toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.f.setSelection(selectionEnd);
                    }
                    toggleDelegate.q();
                    return;
                }
                return;
            case 3:
                CheckTransFragment checkTransFragment = (CheckTransFragment) obj;
                Intrinsics.f("this$0", checkTransFragment);
                checkTransFragment.transManager.proceed();
                return;
            case 4:
                ConfirmAmountFragment confirmAmountFragment = (ConfirmAmountFragment) obj;
                Intrinsics.f("this$0", confirmAmountFragment);
                confirmAmountFragment.transManager.proceed();
                return;
            case 5:
                MdrFeeFragment mdrFeeFragment = (MdrFeeFragment) obj;
                Intrinsics.f("this$0", mdrFeeFragment);
                mdrFeeFragment.transManager.proceed();
                return;
            case 6:
                ConfirmTransFragment confirmTransFragment = (ConfirmTransFragment) obj;
                Intrinsics.f("this$0", confirmTransFragment);
                confirmTransFragment.transManager.proceed();
                return;
            case 7:
                CouponRefFragment couponRefFragment = (CouponRefFragment) obj;
                Intrinsics.f("this$0", couponRefFragment);
                i6.a_2.h(n.A(couponRefFragment), k_2.a, new ScanHintTask(couponRefFragment, null), 2);
                return;
            case 8:
                InputTextFragment inputTextFragment = (InputTextFragment) obj;
                Intrinsics.f("this$0", inputTextFragment);
                inputTextFragment.commitTransaction();
                return;
            case 9:
                QrSelectFragment qrSelectFragment = (QrSelectFragment) obj;
                Intrinsics.f("this$0", qrSelectFragment);
                String str = qrSelectFragment.searchText;
                // Only a searched QR order with no status or status "Paid" can be refunded
                if (qrSelectFragment.searchPending && (str == null || Intrinsics.a(str, "Paid"))) {
                    contains = true;
                } else {
                    contains = false;
                }
                // Three outcomes: a refundable search proceeds, a searched order with another
                // status reports that status, and no search at all shows a popup on the search
                // button.
                if (contains) {
                    qrSelectFragment.transManager.proceed();
                    return;
                }
                if (qrSelectFragment.searchPending) {
                    TransactionHost.Defaults.startCommandDefault(qrSelectFragment,
                            e_2.d(new StringBuilder("QR status: "), qrSelectFragment.searchText, ", can't refund"),
                            0, 0L, false, 14);
                    return;
                }
                TextView textView = new TextView(qrSelectFragment.requireContext());
                textView.setText("Search transaction first!");
                int padding = v5.c_2.a(qrSelectFragment.getContext(), 20);
                textView.setPadding(padding, padding, padding, padding);
                z5.c_2 popup = new z5.c_2(qrSelectFragment.requireContext(), v5.c_2.a(qrSelectFragment.requireContext(), 200));
                popup.n = 1;
                popup.s = textView;
                popup.d((ImageButton) qrSelectFragment.findCachedView(R.id.act_qr_select_search));
                return;
            case 10:
                ReqCardQrFragment reqCardQrFragment = (ReqCardQrFragment) obj;
                Intrinsics.f("this$0", reqCardQrFragment);
                reqCardQrFragment.onCancel();
                return;
            case 11:
                BrandSelectFragment brandSelectFragment = (BrandSelectFragment) obj;
                Intrinsics.f("this$0", brandSelectFragment);
                brandSelectFragment.transManager.proceed();
                return;
            case 12:
                SelectDccFragment selectDccFragment = (SelectDccFragment) obj;
                Intrinsics.f("this$0", selectDccFragment);
                selectDccFragment.transManager.proceed();
                return;
            case 13:
                ShowQrFragment showQrFragment = (ShowQrFragment) obj;
                Intrinsics.f("this$0", showQrFragment);
                a1_2 statusJob = showQrFragment.statusJob;
                // Both jobs are cancelled independently, and either may be null.
                if (statusJob != null) {
                    statusJob.d(null);
                }
                a1_2 timeoutJob = showQrFragment.timeoutJob;
                if (timeoutJob != null) {
                    timeoutJob.d(null);
                    return;
                }
                return;
            case 14:
                ShowResultFragment showResultFragment = (ShowResultFragment) obj;
                Intrinsics.f("this$0", showResultFragment);
                i6.a_2.h(n.A(showResultFragment), g0_2.b, new ShowResultRetryCoroutine(showResultFragment, null), 2);
                return;
            case 15:
                BannerUrlFragment bannerUrlFragment = (BannerUrlFragment) obj;
                Intrinsics.f("this$0", bannerUrlFragment);
                // Launched on m8.o0_2.i rather than on a scope taken from the fragment, as cases 7
                // and 14 do.
                i6.a_2.h(m8.o0_2.i, k_2.a, new AddBannerTask(bannerUrlFragment, null), 2);
                return;
            case 16:
                DrlFragment drlFragment = (DrlFragment) obj;
                Intrinsics.f("this$0", drlFragment);
                DrlParamAdapter drlParamAdapter = drlFragment.adapter;
                // A missing adapter ends in a thrown error rather than a silent return.
                if (drlParamAdapter == null) {
                    Intrinsics.l("drlAdapter");
                    throw null;
                }
                // At most 8 rows are allowed. At the limit a popup is anchored to the top bar's
                // right button and nothing is added.
                if (drlParamAdapter.getItemCount() == 8) {
                    View findViewById = ((QMUITopBar) drlFragment.findCachedView(R.id.topbar)).findViewById(R.id.topbar_right_hutton);
                    Intrinsics.e("topbar.findViewById(R.id.topbar_right_hutton)", findViewById);
                    TextView textView2 = new TextView(drlFragment.requireActivity());
                    int padding2 = v5.c_2.a(drlFragment.getContext(), 10);
                    textView2.setPadding(padding2, padding2, padding2, padding2);
                    textView2.setText("support max 8 DRLs");
                    z5.c_2 popup2 = new z5.c_2(drlFragment.requireActivity(), v5.c_2.a(drlFragment.requireActivity(), 180));
                    popup2.n = 1;
                    popup2.s = textView2;
                    popup2.d(findViewById);
                    return;
                }
                DrlParamAdapter drlParamAdapter2 = drlFragment.adapter;
                if (drlParamAdapter2 != null) {
                    List<DrlItemData> list = drlParamAdapter2.items;
                    // A null or empty list is replaced by a new list holding one item. Otherwise
                    // the item is appended to the existing list.
                    boolean isEmpty = list == null || list.isEmpty();
                    if (isEmpty) {
                        drlParamAdapter2.items = m_2.H(new DrlItemData[]{new DrlItemData(0)});
                    } else {
                        List<DrlItemData> list2 = drlParamAdapter2.items;
                        if (list2 != null) {
                            list2.add(new DrlItemData(0));
                        }
                    }
                    List<DrlItemData> list3 = drlParamAdapter2.items;
                    Intrinsics.c(list3);
                    // The new row is always last. For example, 3 items after the add means
                    // position 2 is announced.
                    drlParamAdapter2.notifyItemInserted(list3.size() - 1);
                    RecyclerView recyclerView = (RecyclerView) drlFragment.findCachedView(R.id.drl_recycler);
                    DrlParamAdapter drlParamAdapter3 = drlFragment.adapter;
                    if (drlParamAdapter3 != null) {
                        // Scrolls to the item count, one past the last index. With 4 items it
                        // targets position 4.
                        recyclerView.smoothScrollToPosition(drlParamAdapter3.getItemCount());
                        return;
                    } else {
                        Intrinsics.l("drlAdapter");
                        throw null;
                    }
                }
                Intrinsics.l("drlAdapter");
                throw null;
            case 17:
                KeyStoreSelectFragment keyStoreSelectFragment = (KeyStoreSelectFragment) obj;
                Intrinsics.f("this$0", keyStoreSelectFragment);
                keyStoreSelectFragment.C();
                return;
            case 18:
                // Here the target is a callback, not a fragment.
                d8.a_2 function0 = (d8.a_2) obj;
                Intrinsics.f("$onConfirm", function0);
                function0.c();
                return;
            default:
                QueryTransFragment queryTransFragment = (QueryTransFragment) obj;
                Intrinsics.f("this$0", queryTransFragment);
                queryTransFragment.C();
                return;
        }
    }

    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }
}
