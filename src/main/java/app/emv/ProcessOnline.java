/*
 * Drives the online exchange of a transaction as a TransactionHandler: host callbacks report
 * progress or failures, and processResponse and handleFailure pick the next step from
 * terminal.state. Around the main request (state 3), resumePending can switch to a stored reversal
 * (state 2), an upload of offline records (state 8) or a login (state 9), swapping the transaction
 * buffers and recording the job in processedFlags so resumePending starts each kind once per
 * reset. Uploads walk uploadList through uploadIndex, trying each record up to three times via
 * retryCount. Paths that send another request call sendPackage and return 4.
 */
package app.emv;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.controller.TransController;
import app.util.ByteArrayUtil;
import app.TerminalApp;
import app.payment.db.TokmobQrTable;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import resp.RespCode;
import resp.RespCodeTable;
import util.HexUtil;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.db.TransDetailQuery;
import com.brarovik.cup_lib.db.TransDetailTableDao;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.jni.EMVKernelInterface;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class ProcessOnline extends TransactionHandler {

  // pending states (2: reversal, 8: offline upload, 9: login) already handled in this run
  public final ArrayList<Byte> processedFlags = new ArrayList();
  /**
   * Next record of uploadList to take; the upload helpers post-increment it, so during a send it
   * is one past the record being sent and the progress prefix counts from 1.
   */
  public int uploadIndex;
  /**
   * Filled either with records whose offline flag is 1 (state 8) or with records of the current
   * shift and batch (state 7); elements are cast to TransBase.
   */
  public ArrayList uploadList;
  /**
   * Failed attempts for the current upload record; set back to 0 whenever a new record is taken.
   */
  public int retryCount;
  public String progressText = "";
  /**
   * Seconds still to show in the progress text; refilled from flow.intValues[13] by each
   * setProgress call and lowered by onIdle.
   */
  public int countdown = flow.intValues[13];

  /**
   * Keeps the message for later onIdle refreshes, restarts the countdown and shows the message
   * behind the state prefix.
   */
  public final void setProgress(String status) {
    this.progressText = status;
    this.countdown = flow.intValues[13];
    CupApi.getInstance().progressAction(this.statusPrefix() + this.progressText);
  }

  /**
   * States 8 and 7 show position and total, e.g. uploadIndex 2 with five records gives [Upload
   * Offline 2/5]; uploadList must be set before these states are entered.
   */
  public final String statusPrefix() {
    byte state = terminal.state;
    if (state == 2)
      return "[Reversal] ";
    if (state == 8)
      return String.format(Locale.ENGLISH, "[Upload Offline %d/%d]", uploadIndex, uploadList.size());
    if (state == 7)
      return String.format(Locale.ENGLISH, "[upload trans %d/%d]", uploadIndex, uploadList.size());
    return "";
  }

  // counts down the remaining seconds and shows them as [N s] next to the progress text
  @Override
  public final void onIdle() {
    // Example: with countdown 3 the text gets [3 s], then [2 s], then [1 s]; at 0 nothing more is
    // shown until setProgress refills it.
    int remaining = this.countdown;
    if (remaining > 0) {
      this.countdown = remaining - 1;
      CupApi.getInstance().progressAction(
          this.statusPrefix() + this.progressText + String.format(Locale.ENGLISH, "[%d s]", remaining));
    }
  }

  /**
   * Copies the next record into terminal.currentTrans, keeps its type in originalTransType and
   * sends it as type 142; the loop body returns on its first pass, so it acts as an if and gives
   * false once the list is used up.
   */
  public final boolean uploadNextOffline() {
    while (this.uploadIndex < this.uploadList.size()) {
      TerminalApp term = terminal;
      TransDetailInfo dst = term.currentTrans;
      TransBase src = (TransBase) this.uploadList.get(this.uploadIndex++);
      TransDetailQuery.copyFields(dst, src);
      term.currentTrans.originalTransType = term.currentTrans.transType;
      Log.i("g", "upload trans type:" + term.currentTrans.transType + ", date:" + term.currentTrans.transDate);
      term.currentTrans.transType = 142;
      this.retryCount = 0;
      return true;
    }
    return false;
  }

  /**
   * Moves forward until a record has failedFlag 0 and a type from ids, copies it into currentTrans
   * as type 140 with the old type kept, and returns true; records passed over are not revisited.
   */
  public final boolean uploadNextTrans() {
    boolean found = false;
    while (this.uploadIndex < this.uploadList.size()) {
      TransBase src = (TransBase) this.uploadList.get(this.uploadIndex++);
      int[] ids = new int[]{1, 8, 9, 2, 3, 12, 5, 11, 4, 10, 19, 20};
      boolean match = false;
      for (int i = 0; i < 12; i++) {
        if (ids[i] == src.transType) {
          match = true;
          break;
        }
      }
      found = (src.failedFlag == 0) && match;
      if (found) {
        TerminalApp term = terminal;
        TransDetailInfo dst = term.currentTrans;
        TransDetailQuery.copyFields(dst, src);
        term.currentTrans.originalTransType = term.currentTrans.transType;
        term.currentTrans.transType = 140;
        break;
      }
    }
    this.retryCount = 0;
    return found;
  }

  // reading the host response timed out
  @Override
  public final int onReadHostDataError() {
    return this.handleFailure(EnumTransErrCode.CommReadTimeout.getCode());
  }

  @Override
  public final void onCalculateMACCompleted() {
  }

  @Override
  public final void onReset() {
    // Clearing processedFlags lets resumePending pick a reversal, offline upload or login again in
    // this run.
    Log.d("g", "ProcessOnline onCreate");
    this.processedFlags.clear();
    TransDetailInfo trans = terminal.currentTrans;
    trans.offlineFlag = 0;
    trans.onlineAmount = trans.transAmount;
    trans.responseCode = new byte[]{48, 48, 49};
    // A result of 3 means resumePending sent nothing, so the screen advances at once; otherwise a
    // request is already on its way.
    if (this.resumePending() == 3)
      this.screen.nextAction();
  }

  @Override
  public final int onUpdateMasterKeyCompleted(int status) {
    // Status 0 records online success and returns 3; any other status reports PinpadError with 5,
    // and initialized is cleared either way.
    TerminalApp term = terminal;
    term.initialized = false;
    int next;
    if (status == 0) {
      term.onlineSuccess();
      next = 3;
    } else {
      term.setErrorCode2(EnumTransErrCode.PinpadError.getCode());
      next = 5;
    }
    return next;
  }

  @Override
  public final int onUpdateWorkingKeyCompleted(int status) {
    TerminalApp term = terminal;
    term.initialized = false;
    int next;
    if (status == 0) {
      term.onlineSuccess();
      next = 3;
    } else {
      int code = EnumTransErrCode.PinpadError.getCode();
      // A status of -4 is reported as KeyCheckError, other non-zero statuses as PinpadError;
      // params slot 1 is set to 0 on any failure.
      if (status == -4)
        code = EnumTransErrCode.KeyCheckError.getCode();
      term.setErrorCode2(code);
      params.putValue(1, 0, false);
      next = 5;
    }
    return next;
  }

  @Override
  public final void onConnectHostSuccess() {
    this.setProgress("sending data...");
  }

  // packing the 8583 request failed
  @Override
  public final int onPack8583Error() {
    int code = EnumTransErrCode.Pack8583Error.getCode();
    TerminalApp term = terminal;
    term.initialized = false;
    // Outside state 3 resumePending or handleFailure swapped the buffers, so restoreTrans runs
    // before the error is set.
    if (term.state != 3)
      term.restoreTrans();
    term.setErrorCode2(code);
    return 5;
  }

  @Override
  public final void onHostConnecting() {
    this.setProgress("Connecting ...");
  }

  // connecting to the host failed
  @Override
  public final int onConnectHostError() {
    TerminalApp term = terminal;
    term.initialized = false;
    // In state 3 the failure goes through handleFailure; in other states the buffers are restored
    // and ConnectFailed is reported with 5.
    if (term.state == 3) {
      return this.handleFailure(EnumTransErrCode.ConnectFailed.getCode());
    }
    int code = EnumTransErrCode.ConnectFailed.getCode();
    term.initialized = false;
    if (term.state != 3)
      term.restoreTrans();
    term.setErrorCode2(code);
    return 5;
  }

  @Override
  public final void onHostReading() {
    this.setProgress("Receiving data...");
  }

  // handles the received host response
  @Override
  public final int onReadHostDataCompleted() {
    return this.processResponse();
  }

  // unpacking the 8583 response failed
  @Override
  public final int onUnpack8583Error() {
    TerminalApp term = terminal;
    // In state 3 without flag 2 the transaction is saved as failed with the Unpack8583Error
    // message before handleFailure picks the next step.
    if (term.state == 3 && !term.hasFlag(2)) {
      term.currentTrans.failedReason = EnumTransErrCode.getMessage(EnumTransErrCode.Unpack8583Error.getCode());
      term.saveFailed();
    }
    return this.handleFailure(EnumTransErrCode.Unpack8583Error.getCode());
  }

  // MAC check of the response failed
  @Override
  public final int onCheckMACError() {
    TerminalApp term = terminal;
    term.initialized = false;
    // With flag 32 in state 3 a reversal is stored, the transaction date kept as oldTransDate,
    // before the MAC error is reported.
    if (term.state == 3 && term.hasFlag(32)) {
      TransDetailInfo trans = term.currentTrans;
      trans.oldTransDate = trans.transDate;
      term.saveReversal((byte) -96);
    }
    if (term.state != 3)
      term.restoreTrans();
    term.setErrorCode2(EnumTransErrCode.MacCheckError.getCode());
    return 5;
  }

  // handles a failed exchange with the host
  public final int handleFailure(int code) {
    // Picks the next step by terminal.state: a failed reversal is stored again and resent, uploads
    // retry or move on, and state 3 either ends with the error code or, when batchNo is 401,
    // switches to a login request.
    TerminalApp term = terminal;
    term.initialized = false;

    // Unpack8583Error stores the reversal with flag 6, any other code with -104, and the reversal
    // is then sent again.
    if (term.state == 2) {
      int failedFlag = -104;
      if (code == EnumTransErrCode.Unpack8583Error.getCode())
        failedFlag = 6;
      term.saveReversal((byte) failedFlag);
      this.sendPackage();
      return 4;
    }

    if (term.state == 7) {
      // Example: retryCount goes 1, then 2, each time resending the same record; on the third
      // failure the next matching record is sent, and if none is left the original transaction is
      // restored and the flow ends in state 3.
      if (++this.retryCount >= 3 && !this.uploadNextTrans()) {
        term.restoreTrans();
        term.state = 3;
        return 3;
      }
      this.sendPackage();
      return 4;
    }

    if (term.state == 8) {
      // Offline records follow the same three-try rule; once the list is used up, type 142 ends in
      // state 3 and other types let resumePending look for the next job.
      if (++this.retryCount >= 3 && !this.uploadNextOffline()) {
        if (term.transType == 142) {
          term.state = 3;
          return 3;
        }
        return this.resumePending();
      }
      this.sendPackage();
      return 4;
    }

    // Entered for states other than 2, 7 and 8, except state 3 with batchNo 401; types 35, 33, 37
    // and 44 end here with 3 after their own handling.
    if (term.state != 3 || term.currentTrans.batchNo != 401) {
      TransDetailInfo currentTrans = term.currentTrans;
      if (currentTrans.transType == 35) {
        CupApi.getInstance().promptToast("redeem:" + term.currentTrans.field10);
        // A failed redeem sets the first pay flag of the invoice to 3, where a successful one in
        // processResponse sets 2.
        term.tokmobSaleRepository.updatePayFlags(term.gemsBalance.invoiceNum, (byte) 3, null);
        term.setErrorCode2(code);
        return 3;
      } else if (currentTrans.transType == 33) {
        CupApi.getInstance().promptToast("earn:" + term.currentTrans.field10);
        term.setErrorCode2(code);
        return 3;
      } else if (currentTrans.transType == 37) {
        CupApi.getInstance().promptToast("coupon redeem:" + term.currentTrans.field10);
        term.setErrorCode2(code);
        return 3;
      } else if (currentTrans.transType == 42) {
        // For type 42 a saved QR row is deleted when batchNo is not 401 and updated when it is;
        // the common error handling below then still runs.
        if (currentTrans.batchNo > 0) {
          if (currentTrans.batchNo != 401)
            term.tokmobQrRepository.qrDao.deleteByKey(term.saveTrans.rowId);
          else
            term.tokmobQrRepository.qrDao.update(term.saveTrans);
        }
      } else if (currentTrans.transType == 44) {
        // Only a failed connect keeps its own code; any other failure is reported as the QR HTTP
        // error.
        if (code != EnumTransErrCode.ConnectFailed.getCode())
          term.setErrorCode2(EnumTransErrCode.TokmobQrHttpErr.getCode());
        else
          term.setErrorCode2(code);
        return 3;
      }

      // A failed connect stores no reversal; otherwise, with flag 32 set, a read timeout stores
      // the reversal with flag -104 and other codes with 6.
      if (term.state == 3 && term.hasFlag(32)
          && code != EnumTransErrCode.ConnectFailed.getCode()) {
        term.currentTrans.oldTransDate = term.currentTrans.transDate;
        int reversalFlag = 6;
        if (code == EnumTransErrCode.CommReadTimeout.getCode())
          reversalFlag = -104;
        term.saveReversal((byte) reversalFlag);
      }

      term.setErrorCode2(code);
      int nextStep = 5;
      // With a non-zero run mode and entryMode other than -112, the EMV kernel gets result 0 with
      // empty data, the value processResponse also uses for a decline, and 3 is returned without
      // restoring the buffers.
      if (this.screen.runMode != 0 && term.currentTrans.entryMode != -112) {
        EMVKernelInterface.emv_set_online_result(0, new byte[0], new byte[0], 0);
        nextStep = 3;
      }
      if (nextStep == 5 && term.state != 3)
        term.restoreTrans();
      return nextStep;
    }

    // State 3 with batchNo 401: the transaction is swapped out, a login (type 32) is sent in state
    // 9, and 9 is marked so resumePending will not start another login.
    term.swapTransBuffers();
    term.currentTrans.transType = 32;
    term.state = 9;
    this.processedFlags.add(Byte.valueOf((byte) 9));
    Log.i("g", "tokmob response 401, retry login");
    this.sendPackage();
    return 4;
  }

  // runs a pending reversal, offline upload or tokmob login before the flow ends
  public final int resumePending() {
    // Checks pending jobs in a fixed order and starts at most one per call: a reversal file, then
    // offline uploads for types 142, 21, 22 and 23, then a login when no token is available; jobs
    // already in processedFlags are skipped. Each branch leaves the labelled block to reach the
    // common send decision at the end.
    TerminalApp term = terminal;

    outer:
    {
      if (!this.processedFlags.contains(Byte.valueOf((byte) 2))
          && new File(term.filesDir, "reversal.txt").exists()) {
        this.processedFlags.add(Byte.valueOf((byte) 2));
        term.swapTransBuffers();
        // The reversal is read from filesDir into the swapped-in buffer, and its own type becomes
        // the active type.
        ByteArrayUtil.loadTrans(term.filesDir, term.currentTrans);
        term.state = 2;
        term.setTransType(term.currentTrans.transType);
        Log.i("g", "Process Reversal");
        break outer;
      }

      if (!this.processedFlags.contains(Byte.valueOf((byte) 8))
          && (term.transType == 142
              || term.transType == 21
              || term.transType == 22
              || term.transType == 23)) {
        this.processedFlags.add(Byte.valueOf((byte) 8));
        TransDetailTableDao dao = term.transDetails.dao;
        QueryBuilder<TransBase> qb = dao.queryBuilder();
        WhereCondition cond = TransDetailTableDao.Properties.OfflineFlag.eq(1);
        WhereCondition[] none = new WhereCondition[0];
        qb.where(cond, none);
        // If no record has offline flag 1, the buffers are restored and the flow goes on as if no
        // upload were due.
        this.uploadList = new ArrayList<>(qb.list());
        this.uploadIndex = 0;
        term.swapTransBuffers();
        if (this.uploadNextOffline()) {
          term.state = 8;
          Log.i("g", "Process Upload Offline");
          break outer;
        }
        term.restoreTrans();
        break outer;
      }

      if (!this.processedFlags.contains(Byte.valueOf((byte) 9))) {
        boolean needsLogin = false;
        // The token check is made with true for types 38 to 41 and with false for type 33; a
        // negative answer switches to a login request.
        if (!CupApi.getInstance().checkTokmobTokenAvailable(true)) {
          if (term.currentTrans.transType == 38
              || term.currentTrans.transType == 40
              || term.currentTrans.transType == 41
              || term.currentTrans.transType == 39) {
            needsLogin = true;
          }
        }
        if (needsLogin
            || (!CupApi.getInstance().checkTokmobTokenAvailable(false)
                && term.currentTrans.transType == 33)) {
          term.swapTransBuffers();
          term.currentTrans.transType = 32;
          term.state = 9;
          this.processedFlags.add(Byte.valueOf((byte) 9));
          this.progressText = "login...";
          break outer;
        }
      }

      // No job was started: a side state falls back to 3 with the original transaction restored.
      if (term.state == 2 || term.state == 8 || term.state == 9) {
        term.state = 3;
        term.restoreTrans();
      }
    }

    // Type 142 (unless an offline upload was just set up) and type 104 end with 3 without sending;
    // otherwise the current buffer is sent, whether the original transaction or the job chosen
    // above.
    if (term.transType == 142 && term.state != 8)
      return 3;
    else if (term.transType == 104)
      return 3;
    this.sendPackage();
    return 4;
  }

  public final void sendPackage() {
    Log.i("g", "sendPackage");
    this.progressText = "Connecting data...";
    // initialized stays set until a result or error handler clears it; the outcome of module
    // 107010 arrives through those callbacks.
    terminal.initialized = true;
    TransController.sendToModule(107010);
  }

  // handles the host response according to the current state
  public final int processResponse() {
    // Dispatches on terminal.state: a reversal answer clears the stored reversal and resumes
    // pending work, state 3 handles the real transaction, state 9 resumes pending work, and states
    // 7 and 8 advance the uploads; any other state reports UnknownError with 5.
    TerminalApp term = terminal;
    term.initialized = false;
    int transType = term.transType;
    TransDetailInfo resp = term.currentTrans;
    int rtrans = resp.transType;

    if (term.state == 2) {
      if (TerminalApp.isApproved(resp)) {
        // An approved reversal stores its trace plus one in params value 22, e.g. trace 57 stores
        // 58.
        int traceNo = resp.trace + 1;
        params.setValue(22, traceNo);
      }
      term.clearReversal();
      return this.resumePending();
    } else if (term.state == 3) {
      // Types 100 and 19 reset the run mode to 0, so the decline path below that needs a non-zero
      // run mode skips them.
      if ((rtrans == 100) || (rtrans == 19)) {
        this.screen.runMode = 0;
      }

      // Types 33, 35, 37, 38 to 41, 42 and 44 end with 3 whatever the response code; only their
      // local records and messages differ.
      if (rtrans == 33) {
        term.tokmobSaleRepository.updatePayFlags(term.gemsBalance.invoiceNum, null, (byte) 2);
        if (!TextUtils.isEmpty(term.currentTrans.field10))
          CupApi.getInstance().promptToast("earn:" + term.currentTrans.field10);
        return 3;
      }
      if (rtrans == 35) {
        term.tokmobSaleRepository.updatePayFlags(term.gemsBalance.invoiceNum, (byte) 2, null);
        if (!TextUtils.isEmpty(term.currentTrans.field10))
          CupApi.getInstance().promptToast("redeem:" + term.currentTrans.field10);
        return 3;
      }
      if (rtrans == 37) {
        CupApi.getInstance().promptToast("coupon redeem:" + term.currentTrans.field10);
        term.saveTokmobTrans();
        return 3;
      }
      if ((rtrans == 38)
          || (rtrans == 40)
          || (rtrans == 41)
          || (rtrans == 39)) {
        return 3;
      }
      if (rtrans == 42) {
        if (!"Paid".equals(term.saveTrans.transStatus)) {
          TokmobQrTable cancelled = term.saveTrans;
          term.tokmobQrRepository.qrDao.update(cancelled);
        }
        return 3;
      }
      if (rtrans == 44) {
        if ("Refunded".equals(term.saveTrans.transStatus))
          term.saveTokmobTrans();
        return 3;
      }

      if (TerminalApp.isApproved(resp)) {
        // Type 61 moves field52 from m to n, g and h with one resend per step; any other value,
        // including after h, goes straight to the key load below.
        if (transType == 61) {
          if ("m".equals(resp.field52)) {
            resp.field52 = "n";
            this.sendPackage();
            return 4;
          }
          if ("n".equals(resp.field52)) {
            resp.field52 = "g";
            this.sendPackage();
            return 4;
          }
          if ("g".equals(resp.field52)) {
            resp.field52 = "h";
            this.sendPackage();
            return 4;
          }
          // The four parts make the master key: the PIN pad takes it and answers 301060
          // (onUpdateMasterKeyCompleted).
          Bundle masterKey = new Bundle();
          masterKey.putString("sValue", resp.downloadData);
          TransController.sendToModule(103060, -1, -1, masterKey);
          return 4;
        }

        // For a card the EMV kernel already handles, with flag 64 set, the approval goes to the
        // kernel with trackData decoded from hex, its byte length half the hex text, e.g. 16 hex
        // characters give 8 bytes.
        if (resp.kernelInitialized && term.hasFlag(64)
            && rtrans != 100
            && rtrans != 19) {
          term.currentTrans.onlineResult = 1;
          byte[] tollpass = term.currentTrans.trackData;
          if (tollpass == null)
            tollpass = new byte[0];
          EMVKernelInterface.emv_set_online_result(
              1,
              new byte[]{48, 48},
              HexUtil.hexToBytes(new String(tollpass)),
              tollpass.length / 2);
          return 3;
        }

        if (redeemGems()) {
          return 4;
        }

        term.onlineSuccess();
        return 3;
      }

      // From here the answer is not approved; the host did answer, so a stored reversal is cleared
      // when flag 32 is set.
      if (term.hasFlag(32))
        term.clearReversal();
      byte[] responseCode = term.currentTrans.responseCode;
      // Type 69 with response 881 is resent with retryFlag 1; type 21 with 995 uploads the
      // matching records of the current shift and batch in state 7 before ending.
      if (transType == 69 && Arrays.equals(resp.responseCode, "881".getBytes())) {
        resp.retryFlag = 1;
        this.sendPackage();
        return 4;
      }
      if (transType == 21 && Arrays.equals(resp.responseCode, "995".getBytes())) {
        TransDetailQuery query = term.transDetails;
        int shiftNum = TptpBatchInfo.getShiftNum();
        int batchNum = TptpBatchInfo.getBatchNum();
        TransDetailTableDao dao = query.dao;
        QueryBuilder<TransBase> qb = dao.queryBuilder();
        WhereCondition cond = TransDetailTableDao.Properties.ShiftNum.eq(shiftNum);
        WhereCondition[] more = {TransDetailTableDao.Properties.BatchNum.eq(batchNum)};
        qb.where(cond, more);
        // When no record matches, or none has failedFlag 0 and an upload type, the code goes on to
        // the decline handling below in state 3.
        if ((this.uploadList = new ArrayList<>(qb.list())).size() > 0) {
          term.state = 7;
          term.swapTransBuffers();
          this.uploadIndex = 0;
          if (this.uploadNextTrans()) {
            this.sendPackage();
            return 4;
          }
          term.state = 3;
          term.restoreTrans();
        }
      } else if (Arrays.equals(resp.responseCode, "065".getBytes())) {
        // With retryEnabled the screen returns to step 7 in run mode 3; otherwise card selection
        // is cleared, tryToggleTransState is called with 0, the transaction is cleared and 16 is
        // returned.
        if (term.retryEnabled) {
          this.screen.runMode = 3;
          this.screen.goToStep(7, false);
          return 4;
        }
        this.screen.runMode = 0;
        TransDetailInfo current = term.currentTrans;
        current.entryMode = 0;
        current.selectIndex = -1;
        current.selectResult = -1;
        current.selected = false;
        CupApi.getInstance().tryToggleTransState(null, 0, null, null);
        clearTransaction();
        return 16;
      }

      // A decline on a card the kernel handles is reported with result 0 and the same hex-decoded
      // trackData as an approval.
      if (resp.kernelInitialized && term.hasFlag(64) && this.screen.runMode != 0) {
        resp.onlineResult = 0;
        byte[] tollpass = resp.trackData;
        if (tollpass == null)
          tollpass = new byte[0];
        EMVKernelInterface.emv_set_online_result(
            0,
            new byte[]{48, 53},
            HexUtil.hexToBytes(new String(tollpass)),
            tollpass.length / 2);
        return 3;
      }

      // Unless flag 2 is set, the decline is saved with a reason from the response code table; for
      // one card organisation a match on hostText1 with newlines removed replaces that reason.
      if (!term.hasFlag(2)) {
        if (RespCodeTable.find(responseCode) != null)
          term.currentTrans.failedReason = RespCodeTable.find(responseCode).getMessage();
        if ("AMEX".equals(CupApi.getInstance().getCardOrg())) {
          String hostMessage = term.currentTrans.hostText1;
          if (!TextUtils.isEmpty(hostMessage)) {
            RespCode parsed = RespCodeTable.findByHostText(hostMessage.replace("\n", ""));
            if (parsed != null)
              term.currentTrans.failedReason = parsed.getMessage();
          }
        }
        term.saveFailed();
      }
      return 3;
    } else if (term.state == 9) {
      return this.resumePending();
    } else if (term.state == 7) {
      // An approved upload record of type 140 is reloaded by id and marked uploadBatchFlag 1; a
      // non-approved answer is resent until three tries in all.
      if (TerminalApp.isApproved(resp)) {
        if (rtrans == 140) {
          TransDetailQuery query = term.transDetails;
          long posReceiptNo = term.currentTrans.id;
          TransDetailTableDao dao = query.dao;
          Long key = posReceiptNo;
          // load by primary key
          TransBase uploaded = dao.load(key);
          uploaded.uploadBatchFlag = 1;
          query.dao.update(uploaded);
        }
      } else {
        this.retryCount += 1;
        if (retryCount < 3) {
          Log.i("g", "retry upload trans, times:" + (retryCount + 1));
          this.sendPackage();
          return 4;
        }
      }

      // After the last record a closing request of type 141 is built from a reset buffer and sent;
      // its answer, after up to three tries, restores the original transaction and ends with 3.
      if (this.uploadNextTrans()) {
        Log.i("g", "continue upload transaction,idx:" + this.uploadIndex);
        this.sendPackage();
        return 4;
      }

      if (resp.transType == 141) {
        term.state = 3;
        term.restoreTrans();
        return 3;
      }
      term.currentTrans.reset();
      term.updateCalendar();
      term.currentTrans.transType = 141;
      term.currentTrans.copyFromAppState();
      this.sendPackage();
      return 4;
    } else if (term.state == 8) {
      // An approved offline record is stored with offlineFlag 2 and its original type back, so
      // later queries for offline flag 1 leave it out.
      if (TerminalApp.isApproved(resp)) {
        resp.offlineFlag = 2;
        resp.transType = resp.originalTransType;
        resp.originalTransType = -1;
        term.transDetailQuery.dao.update(resp);
      }
      if (this.uploadNextOffline()) {
        Log.i("g", "continue upload offline,idx:" + this.uploadIndex);
        this.sendPackage();
        return 4;
      } else if (term.transType == 142) {
        term.state = 3;
        return 3;
      } else {
        return this.resumePending();
      }
    }

    term.setErrorCode2(EnumTransErrCode.UnknownError.getCode());
    return 5;
  }

  @Override
  public final void onCancel2() {
    super.onCancel2();
  }
}
