package app.emv;

import app.controller.TransController;

/**
 * Moves the running Business on from the card-read step (13): the card was already inserted or
 * tapped, so nextAction skips to the EMV step 2810; or runs a given step after manual PAN entry.
 */
public final class EmvFlowHelper {

    public static void abort() {
        TransController.currentState.nextAction();
    }

    public static void startStep(int actionCode, boolean isEvent) {
        TransController.currentState.directAction(actionCode, isEvent);
    }
}
