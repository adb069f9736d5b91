/*
 * Base class for the EMV transaction step handlers. Subclasses override the on* callbacks; those
 * left as they are log their name and return 4, while onIdle and onReset do nothing. Static fields
 * share the TerminalApp singleton and its ConfigStore with every handler. Static helpers send
 * module codes through TransController to start or stop card reading and the online step. The
 * notify* and resetStatus helpers skip sending only when recover is true and the matching
 * TerminalApp flag is set: 256 for reading, 1024 for online.
 */
package app.emv;

import android.util.Log;

import app.TerminalApp;
import app.business.Business;
import app.controller.TransController;
import app.emv2.SoundPlayer;
import app.payment.db.TransBase;
import app.settlement.ConfigStore;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.jni.EMVKernelInterface;

public class TransactionHandler implements Constant {
    /**
     * Read once, when the class is initialised, so TerminalApp.instance must already exist by
     * then.
     */
    public static final TerminalApp state = TerminalApp.instance;
    /**
     * Same object as state.setApiTransInfo; PinEntryHandler reads options from it with
     * isOptionSet.
     */
    public static final ConfigStore flow = state.setApiTransInfo;
    // The names ProcessOnline, AntiShakeTask and Business read the two above by.
    public static final TerminalApp terminal = state;
    public static final TerminalApp context = state;
    public static final ConfigStore params = flow;

    /**
     * Screen flow for this handler; PinEntryHandler.onReset calls nextAction on it, so it must be
     * set before onReset runs.
     */
    public Business screen;

    /**
     * Step code this handler instance is running; PinEntryHandler compares it with 7, 36 and 37 to
     * tell the PIN change steps apart.
     */
    public int stepCode;

    public int pendingCode;

    /**
     * Starts a redeem only for a gems sale (type 1, tokmobFlag 1) whose redeem flag is 1. Returns
     * true once it has started, and RedeemCallback handles the result.
     */
    public static boolean redeemGems() {
        TerminalApp state = TransactionHandler.state;
        TransBase currentTrans = state.currentTrans;
        // All three checks must hold; a sale (type 1) without tokmobFlag 1, or without redeemFlag
        // 1 in the gems balance, returns false and starts nothing.
        if (currentTrans.transType == 1 && currentTrans.tokmobFlag == 1 && state.gemsBalance.redeemFlag == 1) {
            CupApi instance =
                    CupApi.getInstance();
            instance.showTipDialog("Gems Redeeming..", 1, -1L);
            instance.performTokmobRedeem(new RedeemCallback(instance));
            return true;
        }
        return false;
    }

    public static void playBeep() {
        SoundPlayer player = state.soundPlayer;
        // A streamId of -1 means no sound is playing here, so nothing is played; otherwise
        // pendingId is played once at full volume on both channels at normal rate.
        if (player.streamId == -1)
            return;
        player.pool.play(player.pendingId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public static void abortTransaction() {
        // Sends 104020, then 105040, then 105050, and finally clears the display. Passing false
        // means each send happens whatever the flags are.
        notifyReadStep(false);
        TransController.sendToModule(105040);
        notifyOnlineStep(false);
        state.displayHelper.clear();
    }

    /**
     * abortTransaction, by the name ProcessOnline calls it.
     */
    public static void clearTransaction() {
        abortTransaction();
    }

    public static void notifyOnlineStep(boolean recover) {
        // With recover true and flag 1024 already set, 105050 is not sent again.
        if (recover && state.hasFlag(1024)) return;
        TransController.sendToModule(105050);
    }

    public static void notifyReadStep(boolean recover) {
        if (recover && state.hasFlag(256)) return;
        TransController.sendToModule(104020);
    }

    /**
     * Business.finish: every card reader is released at the end of a transaction (swipe read
     * cancelled, contact and contactless readers closed).
     */
    public static void resetAll() {
        // Sends the same three codes in the same order as abortTransaction, but leaves the display
        // as it is.
        notifyReadStep(false);
        TransController.sendToModule(105040);
        notifyOnlineStep(false);
    }

    public static void resetStatus(boolean recover) {
        // The entry mode is cleared on every call, even when the 104010 send is then skipped
        // because recover is true and flag 256 is set.
        state.currentTrans.entryMode = 0;
        if (recover && state.hasFlag(256)) return;
        TransController.sendToModule(104010);
    }

    /**
     * Most int callbacks return 4 when they are not overridden; PinEntryHandler returns 1, 3 or 5
     * instead.
     */
    public int onMsrReadCompleted(int result) {
        Log.d("b", "msrReadCompleted");
        return 4;
    }

    public void onCalculateMACCompleted() {
        Log.d("b", "calculateMACCompleted");
    }

    public int onCardInserted() {
        Log.d("b", "cardInserted");
        return 4;
    }

    public void onCancel2() {
        // Sends 106020 before logging; subclasses that override this lose the send unless they
        // call super.
        TransController.sendToModule(106020);
        Log.d("b", "onCancel()");
    }

    public int onCardManualInputting() {
        Log.d("b", "cardManualInputting");
        return 4;
    }

    public void onCardManualInputed() {
        Log.d("b", "cardManualInputed");
    }

    public int onCardPowerOnError() {
        Log.d("b", "cardPowerOnError");
        return 4;
    }

    public int onCardTaped() {
        Log.d("b", "cardTaped");
        return 4;
    }

    public int onCheckMACError() {
        Log.d("b", "checkMACError");
        return 4;
    }

    public void onIdle() {

    }

    public void onClosePinpadCompleted() {
        Log.d("b", "closePinpadCompleted");
    }

    public int onConnectHostError() {
        Log.d("b", "connectHostError");
        return 4;
    }

    public void onConnectHostSuccess() {
        Log.d("b", "connectHostSuccess");
    }

    public void onContactlessAntishake() {
        Log.d("b", "contactlessAntishake");
        // Ends the anti-shake wait at once with 0; AntiShakeFinisher does the same after 400 ms,
        // with a value that depends on the cached state.
        EMVKernelInterface.emv_anti_shake_finish(0);

    }

    public int onEmvProcessCallback(byte first, byte second) {
        Log.d("b", "emvProcessCallback");
        return 4;
    }

    public void onHostConnecting() {
        Log.d("b", "hostConnecting");
    }

    public void onHostReading() {
        Log.d("b", "hostReading");
    }


    public int onInputPINCompleted(int result) {
        Log.d("b", "inputPINCompleted");
        return 4;
    }

    public int onMoreCardsTaped() {
        Log.d("b", "moreCardsTaped");
        return 4;
    }

    public int onOpenPinpadCompleted() {
        Log.d("b", "openPinpadCompleted");
        return 4;
    }

    public int onPack8583Error() {
        Log.d("b", "pack8583Error");
        return 4;
    }

    public int onReadHostDataCompleted() {
        Log.d("b", "readHostDataCompleted");
        return 4;
    }

    public int onReadHostDataError() {
        Log.d("b", "readHostDataError");
        return 4;
    }

    public void onReset() {

    }

    public void onTimerOccurred() {
        Log.d("b", "timerOccured");
    }

    public int onUnpack8583Error() {
        Log.d("b", "unpack8583Error");
        return 4;
    }

    public int onUpdateMasterKeyCompleted(int result) {
        Log.d("b", "updateMasterKeyCompleted");
        return 4;
    }

    public int onUpdateWorkingKeyCompleted(int result) {
        Log.d("b", "updateWorkingKeyCompleted");
        return 4;
    }


}
