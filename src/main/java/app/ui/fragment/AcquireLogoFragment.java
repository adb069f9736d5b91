/*
 * Shows a one-column list of the names keyed in LookupTable.nameIndex, sorted alphabetically, with
 * the acquirer logo currently stored in SetSingleParam preselected, and lets the user toggle a
 * single row. setupViews builds one AcquirerLogoItemData per sorted name, paired with that name's
 * index value, and passes the list and the preselected position to AcquirerLogoAdapter. It then
 * installs a click callback that moves adapter.selectedIndex. The OK button gets a
 * BankLogoClickListener holding the same sortedNames list, so an adapter position i maps back to
 * sortedNames[i].
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;

import app.adapter.AcquirerLogoAdapter;
import app.adapter.BaseListAdapter;
import app.card.util.LookupTable;
import app.decoration.GridDividerItemDecoration;
import app.model2.AcquirerLogoItemData;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class AcquireLogoFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = DEFAULT_VALUE;
    public AcquirerLogoAdapter adapter;
    /**
     * Views keyed by resource id, valid only for the current view hierarchy and emptied in
     * onDestroyView.
     */
    public final LinkedHashMap viewCache10 = new LinkedHashMap();

    @Override
    public void clearViewCache() {
        this.viewCache10.clear();
    }

    @Override
    public View findCachedView(int id) {
        // On a cache miss the view is looked up under the root view and stored. Null comes back
        // when the fragment has no view yet or the id is not in the layout, and nothing is cached
        // then, so a later call looks it up again.
        LinkedHashMap map = this.viewCache10;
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

    /** Back to the screen that opened this one (the OK button). */
    public final void goBack() {
        popBackStack();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.acquirer_logo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the hierarchy is torn down so a recreated view never gets the old,
        // detached views.
        clearViewCache();
    }

    @Override
    public void setupViews() {
        ((QMUITopBar) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new BackClickListener(this, 0));
        ((QMUITopBar) findCachedView(R.id.topbar)).setTitle("Acquirer Logo");
        ArrayList arrayListOf = new ArrayList();
        // The sorted key list sets the row order and is also handed to the OK listener, so both
        // sides agree on which name sits at each position.
        List sortedNames = CollectionsKt.toMutableList(CollectionsKt.sorted(LookupTable.nameIndex.keySet()));
        Iterator it = sortedNames.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Intrinsics.checkNotNullExpressionValue(str, "it");
            Number num = (Number) LookupTable.nameIndex.get(str);
            // The key came from this map's own keySet, so a value is expected; checkNotNull throws
            // if it is missing.
            Intrinsics.checkNotNull(num);
            arrayListOf.add(new AcquirerLogoItemData(str, num.intValue()));
        }
        Context contextRequireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext()");
        String acquirerLogo = SetSingleParam.getAcquirerLogo();

        // indexOf gives -1 when the stored logo is not among the names, which starts the list with
        // nothing selected; for names [A, B, C] and a stored "B" the preselected position is 1.
        this.adapter = new AcquirerLogoAdapter(contextRequireContext, arrayListOf, sortedNames.indexOf(acquirerLogo));
        ((RecyclerView) findCachedView(R.id.acquire_recyclerview)).setAdapter(this.adapter);
        ((RecyclerView) findCachedView(R.id.acquire_recyclerview)).setLayoutManager(new GridLayoutManager(requireActivity(), 1));
        ((RecyclerView) findCachedView(R.id.acquire_recyclerview)).addItemDecoration(new GridDividerItemDecoration(requireActivity(), 1));
        AcquirerLogoAdapter acquirerLogoAdapter = this.adapter;
        // adapter was assigned a few lines above, so this guard only matters if that assignment is
        // removed.
        if (acquirerLogoAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        acquirerLogoAdapter.clickCallback = new BaseListAdapter.BaseItemClickCallback() {
            @Override
            public void onItemClick(int position, View view) {
                Log.i("AcquireLogoFragment", "onItemClick:" + position);
                // Clicking the selected row clears the selection to -1; clicking any other row
                // moves the selection there.
                int previous = AcquireLogoFragment.this.adapter.selectedIndex;
                if (previous == position) {
                    AcquireLogoFragment.this.adapter.selectedIndex = -1;
                } else {
                    AcquireLogoFragment.this.adapter.selectedIndex = position;
                }
                // With no previous selection only the clicked row is redrawn, since -1 is not a
                // row position. Otherwise both rows are redrawn: previous 2, click 5 gives
                // selectedIndex 5 and refreshes rows 2 and 5, and clicking 5 again gives -1 and
                // refreshes row 5.
                if (previous < 0) {
                    AcquireLogoFragment.this.adapter.notifyItemChanged(position);
                    return;
                }
                AcquireLogoFragment.this.adapter.notifyItemChanged(previous);
                AcquirerLogoAdapter acquirerLogoAdapter2 = AcquireLogoFragment.this.adapter;
                if (acquirerLogoAdapter2 != null) {
                    acquirerLogoAdapter2.notifyItemChanged(position);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
        };
        ((Button) findCachedView(R.id.acquire_ok)).setOnClickListener(new BankLogoClickListener(this, sortedNames));
    }
}
