/*
 * Switches three transaction types in the supported-transactions settings and checks that the home
 * grid follows. tiles reads the grid adapter's data and resolves each item's title resource, so
 * the checks compare display strings; SystemSettingsTest reuses it.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter;
import app.model2.HomeItemData;

/** Supported transactions: a type switched off leaves the home grid, one switched on joins it. */
@RunWith(RobolectricTestRunner.class)
public class SupportedTransactionsTest {
    @Test
    public void switchedOffTypesLeaveTheHomeGrid() {
        MainActivity activity = launchHome();
        // Starting state: return and reversal are shown and Tokmob purchase is hidden, so each
        // flip below inverts one of them.
        assertTrue(tiles(activity).containsAll(List.of("Merchandise Return", "Reversal")));
        assertFalse(tiles(activity).contains("Tokmob Purchase"));
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_trans_supported);
        Rows.flip(activity, R.id.setting_item_support_merchant_return);
        Rows.flip(activity, R.id.setting_item_support_reversal);
        Rows.flip(activity, R.id.setting_item_support_tokmob_purchase);
        Rows.back(activity);
        Rows.back(activity);
        // Waits for the grid view to exist before its adapter is read.
        waitUntil("home grid", 10000, () -> activity.findViewById(R.id.recycler_view) != null);
        List<String> tiles = tiles(activity);
        assertFalse(tiles.toString(), tiles.contains("Merchandise Return") || tiles.contains("Reversal"));
        assertTrue(tiles.toString(), tiles.containsAll(List.of("Purchase", "Tokmob Purchase")));
    }

    static List<String> tiles(MainActivity activity) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data list, not the visible children, so tiles scrolled off screen
        // are counted too.
        for (Object item : ((BaseListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).data) {
            out.add(activity.getString(((HomeItemData) item).titleRes));
        }
        return out;
    }
}
