/*
 * Taps the e-gift tile and checks both the request the app sends to the e-gift pay service and
 * that it unbinds afterwards. Robolectric is told which binder to return when the app binds the
 * pay intent, so the call lands in a local EgiftPayService instance, whose static requests list
 * records each request body. The test polls that list, parses the first entry as JSON and checks
 * its transType, then polls the shadow application for the released connection.
 */
package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brarovik.abrbegift.EgiftPayService;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-gift tile hands the request to the e-gift app through its pay service, then lets the service go. */
@RunWith(RobolectricTestRunner.class)
public class EgiftTest {
    @Test
    public void egiftTileCallsTheEgiftApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent pay = new Intent("com.brarovik.egift.pay").setPackage("com.brarovik.abrbegift");
        // The binder comes from a fresh service's onBind, so requests the app sends over it are
        // recorded in EgiftPayService.requests.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pay,
                new ComponentName("com.brarovik.abrbegift", EgiftPayService.class.getName()), new EgiftPayService().onBind(pay));
        MainActivity home = launchHome();

        tapTile(home, R.string.menu_egift);
        // The request travels through a bound service, so the test polls instead of checking right
        // after the tap.
        waitUntil("e-gift request", 10000, () -> EgiftPayService.requests.size() == 1);
        assertEquals(31, com.google.gson.JsonParser.parseString(EgiftPayService.requests.get(0)).getAsJsonObject().get("transType").getAsInt());
        // Exactly one unbound connection is expected: the app releases its binding once, after
        // sending the request.
        waitUntil("service let go", 10000, () -> shadowOf(app).getUnboundServiceConnections().size() == 1);
    }
}
