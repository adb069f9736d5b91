package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Banner URLs: add, edit, reorder by drag, delete by swipe; saved on leaving, and the home banner shows the new list. */
@RunWith(RobolectricTestRunner.class)
public class BannerUrlsTest {
    @Test
    public void bannerListReachesTheHomeBanner() {
        MainActivity activity = launchHome();
        List<String> before = SetSingleParam.getBannerUrls();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_banner_url);
        activity.findViewById(R.id.topbar_right_hutton).performClick();
        answer("https://banners.example/new.jpg");
        RecyclerView list = activity.findViewById(R.id.banner_urls_rv);
        frames(activity);
        list.getChildAt(0).performClick();
        answer("https://banners.example/first.jpg");
        frames(activity);
        // Drag: a long press on the first row and a move down past the second swaps them.
        android.view.View row = list.getChildAt(0);
        float x = list.getWidth() / 2f, y = row.getHeight() / 2f;
        Rows.drag(activity, list, x, y, x, y + row.getHeight() * 1.3f, 800);
        // Swipe: the third row swiped to the left is gone.
        y = list.getChildAt(2).getTop() + y;
        Rows.drag(activity, list, list.getWidth() - 10, y, 10, y, 0);
        Rows.back(activity);
        Rows.back(activity);

        // [first (edited), second, third, new] -> dragged [second, first, third, new] -> swiped [second, first, new]
        List<String> expected = List.of(before.get(1), "https://banners.example/first.jpg", "https://banners.example/new.jpg");
        assertEquals(expected, SetSingleParam.getBannerUrls());
        waitUntil("home banner", 10000, () -> activity.findViewById(R.id.banner_main) != null);
        BannerAdapter<?, ?> shown = ((Banner<?, ?>) activity.findViewById(R.id.banner_main)).getAdapter();
        List<Object> urls = new ArrayList<>();
        for (int i = 0; i < shown.getRealCount(); i++) {
            urls.add(shown.getData(i));
        }
        assertEquals(expected, urls);
    }
}
