/*
 * Handles the PIN entry steps. onReset decides whether to send module code 103030 or move the
 * screen to its next action. onInputPINCompleted turns the pinpad result into a step result: 1, 3
 * or 5, with error codes set on failures. It also stores or checks the PINs for the PIN change
 * flow.
 */
package app.emv;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.jni.EMVKernelInterface;

import app.controller.TransController;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;

import java.util.Arrays;

public final class PinEntryHandler extends TransactionHandler {

    @Override
    public void onReset() {
        // Code 103030 is sent only when option (1,34) is set, and either option (1,32) is set or
        // the transaction type is not 101, and the entry mode passes all three tests below; every
        // other case falls through to nextAction.
        if (flow.isOptionSet(1, 34)) {
            if (flow.isOptionSet(1, 32) || state.transType != 101) {
                TransBase currentTrans = state.currentTrans;
                byte field5 = currentTrans.entryMode;
                // Entry mode 3 always skips; mode 1 only continues for transaction type 0x1e; mode
                // -112 skips when the card organisation is "Visa". For example, mode 1 with type
                // 0x1e and options set sends 103030.
                if (field5 != 0x3 && (field5 != 0x1 || currentTrans.transType == 0x1e)
                        && (field5 != -112 || !CupApi.getInstance().getCardOrg().equals("Visa"))) {
                    TransController.sendToModule(103030);
                    return;
                }
            }
        }
        screen.nextAction();
    }

    @Override
    public int onInputPINCompleted(int result) {
        int ret;
        // Result codes map as follows: -65792 gives 1; timeout (-65646) gives 5; -3 gives 3; 0
        // (PIN entered) gives 3 unless the confirmation check fails; any other code gives 5 with a
        // pinpad error.
        if (result == -65792) {
            ret = 1;
        } else if (result == -65646) {
            ret = 5;
            state.setErrorCode2(EnumTransErrCode.PinTimeout.getCode());
        } else if (result == -3) {
            ret = 3;
            // With result -3, the kernel is told an online PIN was entered only for transaction
            // type 10085; for other types it is told none was.
            if (state.currentTrans.matchesFlag(true)) {
                if (state.transType == 10085) {
                    EMVKernelInterface.emv_set_online_pin_entered(1);
                } else {
                    EMVKernelInterface.emv_set_online_pin_entered(0);
                }
            }
        } else if (result == 0) {
            ret = 5;
            if (state.currentTrans.matchesFlag(true)) {
                EMVKernelInterface.emv_set_online_pin_entered(1);
            }
            TransDetailInfo currentTrans = state.currentTrans;
            // Transaction type 27 runs three PIN steps that share currentTrans. Step 7 keeps the
            // first PIN in pin1, and step 36 keeps the new PIN in pin2. Step 37 compares the
            // re-entered PIN with pin2 and returns 5 if they differ.
            if (currentTrans.transType == 27) {
                if (this.stepCode == 7) {
                    currentTrans.pin1 = currentTrans.pinInput;
                    ret = 3;
                } else if (this.stepCode == 36) {
                    currentTrans.pin2 = currentTrans.pinInput;
                    ret = 3;
                } else if (this.stepCode == 37 && !Arrays.equals(currentTrans.pin2, currentTrans.pinInput)) {
                    // confirmation PIN differs from the new PIN
                    state.setErrorCode2(EnumTransErrCode.NewPinMismatch.getCode());
                } else {
                    ret = 3;
                }
            } else {
                ret = 3;
            }
            // Bit 0 of pinVerified is set for every result 0, including the mismatch case that
            // returns 5.
            state.currentTrans.pinVerified |= 1;
        } else {
            ret = 5;
            state.setErrorCode2(EnumTransErrCode.PinpadError.getCode());
        }
        return ret;
    }

}
