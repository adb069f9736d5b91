/*
 * Shows the dynamic reader limit entries held by DrlConfigRepo in a swipe-to-delete list and
 * writes the list back when the fragment pauses. setupViews reads every stored entry and turns
 * each into a DrlItemData carrying the exponent of the configured currency. It then reverses the
 * list and hands it to DrlParamAdapter. Swiping a row and clicking its action only removes it from
 * the adapter's items. onPause replaces the whole store with what the adapter still holds, so
 * deletions take effect only at that point. Views are looked up through a per-id cache that is
 * emptied in onDestroyView.
 */
package com.brarovik.tptp.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.mmkv.MMKV;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.DrlParamAdapter;
import app.model2.DrlItemData;
import app.settlement.DrlConfigRepo;
import app.settlement.DrlEntry;
import app.card.util.Currencies;
import app.ui.fragment.BaseFragment;

import clickhandlers.ActionClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listeners.OnClickListenerWrapper;

import transaction.Transaction;

public final class DrlFragment extends BaseFragment {
    /**
     * Set in setupViews; onPause and the swipe callback throw an uninitialized-property exception
     * if it is still null.
     */
    public DrlParamAdapter adapter;
    public final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final int getLayoutResId() {
        return R.layout.drl_param;
    }

    @Override
    public final void setupViews() {
        ((QMUITopBar) findCachedView(R.id.topbar)).setTitle("Dynamic Reader Limits");
        ((QMUITopBar) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new OnClickListenerWrapper(13, this));
        ((QMUITopBar) findCachedView(R.id.topbar)).addRightImageButton(R.drawable.icon_add, R.id.topbar_right_hutton).setOnClickListener(new ActionClickListener(16, this));
        this.transManager.getClass();
        List<DrlEntry> entries = DrlConfigRepo.getInstance().getAll();
        List<DrlItemData> data;
        // With no stored entries the adapter gets a null list rather than an empty one, which
        // onPause later treats as clear-all.
        if (entries.isEmpty()) {
            data = null;
        } else {
            String currency = SetSingleParam.getCurrency();
            Intrinsics.checkNotNullExpressionValue(currency, "getCurrency()");
            // The configured currency string is parsed as an integer code, and Integer.parseInt
            // throws NumberFormatException if it is not numeric. Its exponent is copied into every
            // row.
            Currencies.CurrencyInfo currencyInfo = Currencies.getByCode(Integer.parseInt(currency));
            data = new ArrayList<>();
            for (DrlEntry entry : entries) {
                data.add(new DrlItemData(entry.name, entry.type, entry.status, entry.minAmount,
                        entry.limit, entry.maxAmount, currencyInfo.exponent));
            }
            // Newest entries first
            Collections.reverse(data);
        }
        Log.i("DrlFragment", "getDrlList: " + data);
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        this.adapter = new DrlParamAdapter(activity, data);
        QMUIRVItemSwipeAction.Callback swipeCallback = new QMUIRVItemSwipeAction.Callback() {
            @Override
            public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                Log.i("DrlFragment", "onSwiped:" + direction);
            }

            @Override
            public final void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder viewHolder, QMUISwipeAction action) {
                DrlParamAdapter drlParamAdapter = DrlFragment.this.adapter;
                if (drlParamAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
                    throw null;
                }
                Intrinsics.checkNotNull(viewHolder);
                // The position is taken from the holder at click time, so it reflects earlier
                // removals. The row is removed from items and the adapter is notified so the row
                // animates out.
                int position = viewHolder.getAdapterPosition();
                List<DrlItemData> list = drlParamAdapter.items;
                // With a null items list nothing is removed, but notifyItemRemoved is still sent.
                if (list != null) {
                    DrlItemData removeAt = list.remove(position);
                }
                drlParamAdapter.notifyItemRemoved(position);
            }

            @Override
            public final int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                return 1;
            }
        };
        QMUIRVItemSwipeAction swipeAction = new QMUIRVItemSwipeAction(true, swipeCallback);
        RecyclerView drlRecycler = (RecyclerView) findCachedView(R.id.drl_recycler);
        DrlParamAdapter drlParamAdapter = this.adapter;
        if (drlParamAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
            throw null;
        }
        drlRecycler.setAdapter(drlParamAdapter);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.drl_recycler);
        Context context = this.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeAction.attachToRecyclerView((RecyclerView) findCachedView(R.id.drl_recycler));
    }

    @Override
    public final void onPause() {
        super.onPause();
        DrlParamAdapter drlParamAdapter = this.adapter;
        if (drlParamAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drlAdapter");
            throw null;
        }
        List<DrlItemData> data = drlParamAdapter.items;
        Transaction transaction = this.transManager;
        transaction.getClass();
        DrlConfigRepo repository = DrlConfigRepo.getInstance();
        // A null list, which setupViews produces when the store was empty, wipes the store and
        // writes nothing.
        if (data == null) {
            repository.store.clearAll();
            return;
        }
        List<DrlEntry> drlEntries = new ArrayList<>();
        for (DrlItemData drlItemData : data) {
            // Rebuilds entries from the row fields. The two check values are cast to byte, which
            // keeps only their low 8 bits, so 300 would be stored as 44.
            drlEntries.add(new DrlEntry(drlItemData.programId, (byte) drlItemData.statusCheck, (byte) drlItemData.zeroCheck, drlItemData.contactlessLimit, drlItemData.contactlessFloorLimit, drlItemData.contactlessCvmLimit));
        }
        MMKV mmkv = repository.store;
        // Clearing first removes the entries the user swiped away. Each remaining entry is then
        // stored under ID- plus its name, so two rows with the same name share one key and the
        // later one wins.
        mmkv.clearAll();
        for (DrlEntry drlEntry : drlEntries) {
            mmkv.encode("ID-" + drlEntry.name, drlEntry);
        }
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = this.getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the cache here stops the next view hierarchy from getting views of the
        // destroyed one.
        clearViewCache();
    }
}
