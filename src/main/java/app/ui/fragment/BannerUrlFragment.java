/*
 * Shows the banner URL list from SetSingleParam so the user can reorder rows by dragging, delete
 * them by swiping and open one for editing by tapping. setupViews loads the URLs twice, into
 * dataList as the working list and oriUrlList as the list to compare against. It then builds a
 * BannerUrlAdapter over dataList and attaches a drag ItemTouchHelper and a SwipeHelper to the same
 * RecyclerView. Drags swap entries in dataList, and swipes remove entries from the adapter's urls
 * list. onPause writes dataList back only when it no longer equals oriUrlList.
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BannerUrlAdapter;
import app.decoration.ListDividerDecoration;
import app.listeners.OnClickListenerWrapper;
import app.swipe.SwipeHelper;
import clickhandlers.ActionClickListener;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public final class BannerUrlFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Created in setupViews and read by the drag and swipe callbacks, which throw
     * UninitializedPropertyAccessException if it is still null.
     */
    public BannerUrlAdapter adapter;
    /**
     * Working URL list the adapter is built from and that onMove reorders in place; setupViews
     * must set it before onPause runs.
     */
    public ArrayList<String> dataList;
    /**
     * URL list fetched at setup by its own getBannerUrls call; onPause compares dataList against
     * it to decide whether anything needs saving.
     */
    public ArrayList<String> oriUrlList;
    /**
     * Raw map from view id, boxed as Integer, to the View found for it; entries belong only to the
     * current view hierarchy.
     */
    public final LinkedHashMap viewCache40 = new LinkedHashMap();

    @Override
    public final void clearViewCache() {
        this.viewCache40.clear();
    }

    // Looks up a view of this fragment by id, caching every view found
    @Override
    public final View findCachedView(int i5) {
        View viewFindViewById;
        LinkedHashMap linkedHashMap = this.viewCache40;
        Integer numValueOf = Integer.valueOf(i5);
        View viewFindViewById2 = (View) linkedHashMap.get(numValueOf);
        // On a miss the view is searched for in the current root; if the fragment has no view yet
        // or the id is absent, null is returned and nothing is stored, so a later call tries
        // again.
        if (viewFindViewById2 == null) {
            View view = getView();
            if (view != null && (viewFindViewById = view.findViewById(i5)) != null) {
                linkedHashMap.put(numValueOf, viewFindViewById);
                viewFindViewById2 = viewFindViewById;
            } else {
                viewFindViewById2 = null;
            }
        }
        return viewFindViewById2;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.banner_urls;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so that a view hierarchy created later is not served
        // views from the old one.
        clearViewCache();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both lists are set only in setupViews, so a pause before it has run throws
        // UninitializedPropertyAccessException here.
        ArrayList<String> arrayList = this.dataList;
        if (arrayList == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dataList");
            throw null;
        }
        ArrayList<String> arrayList2 = this.oriUrlList;
        if (arrayList2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("oriUrlList");
            throw null;
        }
        // setBannerUrls runs only when Intrinsics.areEqual(dataList, oriUrlList) is false.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(arrayList, arrayList2)) {
            ArrayList<String> arrayList3 = this.dataList;
            if (arrayList3 != null) {
                // ArrayList equality compares elements in order, so dragging ["b", "a"] into ["a",
                // "b"] reaches this call, while a list left untouched does not.
                SetSingleParam.setBannerUrls(arrayList3);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dataList");
                throw null;
            }
        }
    }

    /**
     * The steps run in a fixed order: dataList must be set before the adapter is built from it,
     * and the click callback and helpers are wired before setAdapter shows the rows.
     */
    @Override
    public final void setupViews() {
        ((QMUITopBar) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new OnClickListenerWrapper(11, this));
        ((QMUITopBar) findCachedView(R.id.topbar)).setTitle("Banners URL");
        ((QMUITopBar) findCachedView(R.id.topbar)).addRightImageButton(R.drawable.icon_add, R.id.topbar_right_hutton).setOnClickListener(new ActionClickListener(15, this));
        ArrayList<String> bannerUrls = SetSingleParam.getBannerUrls();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bannerUrls, "getBannerUrls()");
        this.dataList = bannerUrls;
        // This is a separate call, not an assignment from dataList, and onPause compares the two
        // fields to detect edits.
        ArrayList<String> bannerUrls2 = SetSingleParam.getBannerUrls();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bannerUrls2, "getBannerUrls()");
        this.oriUrlList = bannerUrls2;
        ((RecyclerView) findCachedView(R.id.banner_urls_rv)).setLayoutManager(new LinearLayoutManager((Context) requireContext()));
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.banner_urls_rv);
        Context contextRequireContext = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext()");
        recyclerView.addItemDecoration(new ListDividerDecoration(contextRequireContext));
        Context contextRequireContext2 = requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contextRequireContext2, "requireContext()");
        ArrayList<String> arrayList = this.dataList;
        if (arrayList == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dataList");
            throw null;
        }
        // The adapter is built from dataList; onMove edits dataList and then notifies this adapter
        // of the move.
        BannerUrlAdapter bannerUrlAdapter = new BannerUrlAdapter(contextRequireContext2, arrayList);
        this.adapter = bannerUrlAdapter;
        bannerUrlAdapter.itemClickListener = new BannerUrlAdapter.BannerItemClickCallback() {
            @Override
            public final void onItemClick(int position, View itemView) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
                kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // Each tap launches a coroutine in GlobalScope on the main dispatcher that runs
                // ModifyUrlTask with this fragment and the tapped row's position.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new ModifyUrlTask(BannerUrlFragment.this, position).run(cont));
            }
        };
        ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
            // Weak link to the row picked up for dragging, kept so its background can be reset
            // when the drag ends without holding on to the view itself.
            public WeakReference<View> swipedView;

            // Rows are dragged up and down; this helper does no swiping
            @Override
            public final int getMovementFlags(RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public final void clearView(RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView2, "recyclerView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            }

            // Moves the dragged URL to its new position
            @Override
            public final boolean onMove(RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView2, "recyclerView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                // Example: dragging the row at position 3 onto position 2 swaps dataList[3] and
                // dataList[2], then notifyItemMoved(3, 2) animates it; returning true tells
                // ItemTouchHelper the move was applied.
                int adapterPosition = viewHolder.getAdapterPosition();
                int adapterPosition2 = viewHolder2.getAdapterPosition();
                ArrayList arrayList2 = BannerUrlFragment.this.dataList;
                if (arrayList2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dataList");
                    throw null;
                }
                Collections.swap(arrayList2, adapterPosition, adapterPosition2);
                RecyclerView.Adapter adapter = BannerUrlFragment.this.adapter;
                if (adapter != null) {
                    adapter.notifyItemMoved(adapterPosition, adapterPosition2);
                    return true;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            // Highlights the dragged row and restores its background when released
            @Override
            public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i5) {
                View view;
                View view2;
                // Action state 2 is ItemTouchHelper.ACTION_STATE_DRAG and 0 is ACTION_STATE_IDLE;
                // the swipe state 1 passes neither check and changes nothing.
                if (i5 != 0) {
                    if (i5 == 2) {
                        if (viewHolder != null && (view2 = viewHolder.itemView) != null) {
                            this.swipedView = new WeakReference<>(view2);
                        }
                        WeakReference<View> weakReference = this.swipedView;
                        if (weakReference != null && (view = weakReference.get()) != null) {
                            view.setBackgroundColor(ContextCompat.getColor(BannerUrlFragment.this.requireContext(), R.color.colorgray_3));
                            return;
                        }
                        return;
                    }
                    return;
                }
                // On idle the last dragged row gets the list-item background drawable back; if
                // that view has been collected, nothing is done.
                WeakReference<View> weakReference2 = this.swipedView;
                if (weakReference2 != null) {
                    View view3 = weakReference2.get();
                    if (view3 != null) {
                        view3.setBackgroundResource(R.drawable.qmui_s_list_item_bg_1);
                    }
                }
            }

            @Override
            public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i5) {
                // Swipe directions are 0 in getMovementFlags above, so this helper only logs here,
                // and row deletion is left to SwipeHelper.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                Log.i("BannerUrlFragment", "onSwiped: " + i5);
            }
        };
        // Final so the SwipeHelper callback below can detach and reattach this same helper in
        // refreshTouchHelper.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        SwipeHelper.Callback swipeCallback = new SwipeHelper.Callback() {
            @Override
            public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i5) {
                Log.i("BannerUrlFragment", "rvOnSwipes:" + i5);
            }

            // Removes the swiped URL from the list
            @Override
            public final void onSwiped(RecyclerView.ViewHolder viewHolder) {
                BannerUrlAdapter bannerUrlAdapter2 = BannerUrlFragment.this.adapter;
                if (bannerUrlAdapter2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Throws NullPointerException if SwipeHelper passes a null holder, before anything
                // is removed.
                kotlin.jvm.internal.Intrinsics.checkNotNull(viewHolder);
                // Example: swiping the middle row of ["a", "b", "c"] gives position 1 and leaves
                // ["a", "c"]; notifyItemRemoved runs even when urls is null.
                int adapterPosition = viewHolder.getAdapterPosition();
                ArrayList<String> arrayList2 = bannerUrlAdapter2.urls;
                if (arrayList2 != null) {
                    arrayList2.remove(adapterPosition);
                }
                bannerUrlAdapter2.notifyItemRemoved(adapterPosition);
            }

            @Override
            public final int getMovementFlags(RecyclerView recyclerView2, RecyclerView.ViewHolder viewHolder) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView2, "recyclerView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
                return 1;
            }

            // Detaches the drag helper and attaches it again to the list
            @Override
            public final void refreshTouchHelper() {
                // Detaching first matters because ItemTouchHelper.attachToRecyclerView returns
                // early when it is given the RecyclerView it already has, so a direct reattach
                // would not reset it.
                itemTouchHelper.attachToRecyclerView(null);
                itemTouchHelper.attachToRecyclerView((RecyclerView) BannerUrlFragment.this.findCachedView(R.id.banner_urls_rv));
            }
        };
        // Both helpers are attached before the adapter is set, so the rows appear with drag and
        // swipe already active.
        new SwipeHelper(swipeCallback).attachToRecyclerView((RecyclerView) findCachedView(R.id.banner_urls_rv));
        itemTouchHelper.attachToRecyclerView((RecyclerView) findCachedView(R.id.banner_urls_rv));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.banner_urls_rv);
        BannerUrlAdapter bannerUrlAdapter2 = this.adapter;
        if (bannerUrlAdapter2 != null) {
            recyclerView2.setAdapter(bannerUrlAdapter2);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
