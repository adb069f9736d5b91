/*
 * Reacts to card-reader and EMV kernel events while a card is being read, updating the shared
 * state.currentTrans record and returning an int the caller uses to choose what runs next. Chip
 * power-on errors and extra taps set icError, which changes later handling: a swipe is then
 * accepted, and unless a 065 response or a re-present request applies, onReset no longer restarts
 * card listening. onReset decides which of insert and tap listening to restart and sends module
 * messages only while the matching state flags are clear.
 */
package app.emv;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.jni.EMVKernelInterface;

import java.util.Arrays;

import app.controller.TransController;
import app.AppLog;

public final class CardReadState extends TransactionHandler {
   @Override
   public final void onTimerOccurred() {
      this.abortTransaction();
   }

   @Override
   public final int onMoreCardsTaped() {
      state.currentTrans.entryMode = 0;
      this.abortTransaction();
      state.currentTrans.icError = true;
      state.setErrorCode2(EnumTransErrCode.MoreCard.getCode());
      return 5;
   }

   @Override
   public final void onReset() {
      byte readStep = state.currentTrans.entryMode;
      boolean listenInsert = true;
      // Only an entry mode other than 0 or 1 with no chip error aborts the EMV flow; for example
      // mode 5 set by onCardInserted aborts, while mode 1 set by onCardManualInputed, or any chip
      // error, falls through to reset and relisten.
      if (readStep != 0 && readStep != 1 && !state.currentTrans.icError) {
         EmvFlowHelper.abort();
      } else {
         state.currentTrans.entryMode = 0;
         boolean listenTap = !state.currentTrans.icError;
         // A 065 response code asks for insertion only: tap listening is turned off while insert
         // listening stays on.
         if (Arrays.equals(state.currentTrans.responseCode, "065".getBytes())) {
            CupApi.getInstance().getTransInfo().setCardTypeNeed(8);
            CupApi.getInstance().progressAction("Please insert your card again");
            listenTap = false;
         } else if (CupApi.getInstance().getTransInfo().isRePresentCard()) {
            CupApi.getInstance().getTransInfo().setCardTypeNeed(4);
            CupApi.getInstance().progressAction("Please re-tap your card again");
            listenInsert = false;
            listenTap = true;
         } else {
            if (!state.offlineMode) {
               this.resetStatus(true);
               if (state.currentTrans.icError) {
                  CupApi.getInstance().getTransInfo().setCardTypeNeed(2);
                  CupApi.getInstance().progressAction(EnumTransErrCode.CardNotSupported.getMessage());
               }
            }
            // Here both kinds of listening follow !icError, so after a chip error neither insert
            // nor tap listening is restarted.
            listenInsert = listenTap;
         }

         if (listenInsert) {
            state.currentTrans.entryMode = 0;
            // Each message is sent only while its state flag is clear; flag 512 also suppresses
            // the message in onEmvProcessCallback.
            if (!state.hasFlag(512)) {
               TransController.sendToModule(105020);
            }
         }

         if (listenTap) {
            state.currentTrans.entryMode = 0;
            if (!state.hasFlag(1024)) {
               state.display.startPrompt();
               TransController.sendToModule(105030);
            }
         }

      }
   }

   @Override
   public final void onContactlessAntishake() {
      TransController.post(new AntiShakeTask());
   }

   @Override
   public final int onMsrReadCompleted(int result) {
      AppLog.log("msrReadCompleted: ", result, "RequestCard");
      int nextState = 4;
      if (result != 0) {
         this.resetStatus(false);
      } else {
         // a swiped card whose code starts with 2 or 6 has to be read through its chip
         boolean mustUseChip;
         // Example: serviceCode 201 starts with 2, so with no chip error the chip path is taken;
         // 101 takes the swipe path, which aborts and returns 3. With icError set the swipe is
         // accepted whatever the code.
         if (!state.currentTrans.icError && state.currentTrans.serviceCode != null && "26".indexOf(state.currentTrans.serviceCode.charAt(0)) >= 0) {
            mustUseChip = true;
         } else {
            mustUseChip = false;
         }

         if (mustUseChip) {
            this.resetStatus(false);
            // Drops every swiped field and sets offlineMode, so the next onReset skips resetStatus
            // and the not-supported prompt.
            state.offlineMode = true;
            state.currentTrans.pan = "";
            state.currentTrans.track2Data = "";
            state.currentTrans.track1Data = "";
            state.currentTrans.track3Data = "";
            state.currentTrans.expiry = "";
            state.currentTrans.serviceCode = "";
            state.currentTrans.entryMode = 0;
            state.cachedState = -1;
            CupApi.getInstance().getTransInfo().setCardTypeNeed(12);
            CupApi.getInstance().progressAction(EnumTransErrCode.UseICCard.getMessage());
         } else {
            this.abortTransaction();
            nextState = 3;
         }
      }

      return nextState;
   }

   @Override
   public final int onCardPowerOnError() {
      this.playBeep();
      this.abortTransaction();
      // With flag 256 set the error ends with ReadIcError and 5; otherwise the error is shown,
      // icError is set so a later swipe is accepted, and 4 is returned.
      if (state.hasFlag(256)) {
         state.setErrorCode2(EnumTransErrCode.ReadIcError.getCode());
         return 5;
      } else {
         this.resetStatus(false);
         state.currentTrans.icError = true;
         CupApi.getInstance().progressAction(EnumTransErrCode.ICPowerOnError.getMessage());
         CupApi.getInstance().getTransInfo().setCardTypeNeed(2);
         return 4;
      }
   }

   @Override
   public final int onCardInserted() {
      this.notifyReadStep(true);
      EMVKernelInterface.emv_anti_shake_finish(1);
      this.notifyOnlineStep(true);
      state.display.stopPrompt();
      // Inserting a card clears any earlier chip error and stops the tap prompt that onReset or
      // onCardTaped may have started.
      state.currentTrans.icError = false;
      state.currentTrans.entryMode = 5;
      return 3;
   }

   @Override
   public final int onCardManualInputting() {
      state.cachedState = 1;
      this.abortTransaction();
      return 3;
   }

   @Override
   public final void onCardManualInputed() {
      state.cachedState = 1;
      this.abortTransaction();
      state.currentTrans.pan = CupApi.getInstance().getTransInfo().getPan();
      state.currentTrans.entryMode = 1;
      EmvFlowHelper.startStep(5, false);
   }

   @Override
   public final int onCardTaped() {
      this.notifyReadStep(true);
      state.display.startPrompt();
      state.currentTrans.icError = false;
      state.currentTrans.entryMode = 7;
      return 3;
   }

   @Override
   public final int onEmvProcessCallback(byte emvStatus, byte emvFlags) {
      this.notifyReadStep(true);
      if (!state.hasFlag(512)) {
         TransController.sendToModule(105040);
      }

      state.display.startPrompt();
      state.currentTrans.icError = false;
      state.currentTrans.entryMode = 7;
      state.currentTrans.kernelType = (byte)EMVKernelInterface.emv_get_kernel_type();
      state.currentTrans.callbackType = emvStatus;
      state.currentTrans.callbackCode = emvFlags;
      return 3;
   }
}
