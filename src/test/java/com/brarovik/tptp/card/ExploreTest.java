package com.brarovik.tptp.card;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.PaymentHost;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();
        System.out.println("TEXTS " + TestSupport.texts(activity));
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        System.out.println("RV children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount());
        rv.getChildAt(0).performClick();
        for (int i = 0; i < 50; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("TEXTS2 " + TestSupport.texts(activity));
        assertTrue(true);
    }
}
