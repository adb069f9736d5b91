// Stand-in for the terminal's system service app com.brarovik.wizarviewagentassistant (its
// SystemExtApiService, bound by the app through sim.SimService): it keeps the time and time zone
// edit switches and the SIM slot that has mobile data, as the device would.
package com.brarovik.wizarviewagentassistant;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import sim.SimService;

public class SystemExtApiService extends Service {
    public static volatile boolean timeZoneEditable = true;
    public static volatile boolean timeEditable = true;
    public static volatile int mobileDataSlot = 1;

    private final SimService.Stub binder = new SimService.Stub() {
        @Override
        public boolean setMobileDataEnabled(int slot) {
            mobileDataSlot = slot;
            return true;
        }

        @Override
        public void setTimeZoneEditable(boolean editable) {
            timeZoneEditable = editable;
        }

        @Override
        public void setTimeEditable(boolean editable) {
            timeEditable = editable;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
