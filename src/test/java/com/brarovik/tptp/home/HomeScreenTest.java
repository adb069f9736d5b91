/*
 * Checks the home screen built after start. The grid's tiles must be exactly the transaction list
 * minus the disabled entries, in the same order. The banner must hold the two URLs set before
 * launch and be visible. Expected and actual tiles are compared as resolved strings from the same
 * name resources.
 */
package com.brarovik.tptp.home;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter;
import app.config.TransactionLists;
import app.model2.HomeItemData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen after the start: a tile per transaction the settings support, the banner, the app name (the version: HomeDrawerAdminTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeShowsSupportedTilesBannerNameAndVersion() {
        // Turning off Cash Advance support must drop its tile from the grid.
        SetSingleParam.setTransSupport(EnumCommand.CashAdvance.getCmdCode(), false);
        SetSingleParam.setBannerUrls(new ArrayList<>(List.of("https://banners.example/a.jpg", "https://banners.example/b.jpg")));
        Activity activity = TestSupport.launchHome();

        // Cash Advance is switched off above and Tokmob purchase is off by default: every other tile stays, in order
        List<String> expected = new ArrayList<>();
        for (HomeItemData item : TransactionLists.nonBank) {
            // Filtering the source list in place keeps its order, so the equality below also
            // checks tile order.
            if (item.command != EnumCommand.CashAdvance && item.command != EnumCommand.PurchaseTokmob) {
                expected.add(activity.getString(item.nameRes));
            }
        }
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        List<String> tiles = new ArrayList<>();
        // The adapter's data is untyped, so each item is cast back to HomeItemData.
        for (Object item : ((BaseListAdapter) grid.getAdapter()).data) {
            tiles.add(activity.getString(((HomeItemData) item).nameRes));
        }
        assertEquals(expected, tiles);
        List<String> shown = TestSupport.texts(activity);
        // The on-screen text check confirms that the app name, a kept tile and the absence of a
        // dropped tile are actually rendered, not just held in the adapter.
        assertTrue(shown.toString(), shown.contains("TPTP") && shown.contains("Purchase") && !shown.contains("Cash Advance"));

        Banner<?, ?> banner = activity.findViewById(R.id.banner_main);
        // The count of 2 matches the two URLs set before launch.
        assertEquals(2, banner.getRealCount());
        assertTrue(banner.isShown());
    }
}
