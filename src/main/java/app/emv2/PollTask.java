/*
 * On each timer tick, once settings are initialized, refreshes the calendar and sends event
 * 801010.
 */
package app.emv2;

import app.controller.TransController;

import java.util.TimerTask;

public final class PollTask extends TimerTask {
    @Override
    public final void run() {
        if (MessageRouter.settings.initialized) {
            MessageRouter.settings.updateCalendar();
            TransController.sendEvent(801010);
        }
    }
}
