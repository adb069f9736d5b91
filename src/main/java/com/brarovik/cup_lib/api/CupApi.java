/*
 * Runs card, gems and QR payment transactions for one caller at a time and reports every step and
 * the outcome through a TradeListener. The caller starts a command with execTransaction; the
 * business held by TransController then calls progress for each step id. progress either satisfies
 * the step from data already in the shared TransInfo and advances, or hands the step to the
 * listener and waits. The caller answers by calling execTransaction again with the same command,
 * which reaches processNext to copy the answer into mAppState.currentTrans and advance. At the end
 * preTransFinish reports through transFinish or error, both of which reset the shared flags with
 * init, while tryToggleTransState guards curTransState throughout. setContext and setTradeListener
 * must run before any of this, and the same singleton also prints receipts, manages operators,
 * sends single host or gems/QR requests and waits for cards.
 */
package com.brarovik.cup_lib.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.query.QueryBuilder;

import com.brarovik.cup_lib.db.OperatorTableDao;
import com.brarovik.cup_lib.db.TokmobCouponTableDao;
import com.brarovik.cup_lib.db.TransDetailRepository;
import com.brarovik.cup_lib.db.TransDetailTableDao;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadCallbackHandler;
import com.brarovik.tptp.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.TerminalApp;
import app.business.Business;
import app.business.ItemCodeTable;
import app.business.TransactionTable;
import app.card.util.CardIssuerLookup;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.controller.TransController;
import app.emv2.EmvFunction;
import emv.CurrencyManager;
import app.emv2.EmvCardService;
import app.emv2.LedController;
import app.emv2.PrinterService;
import app.emv2.ReceiptPrinter;
import app.emv2.RequestSender;
import app.payment.db.OperatorRecord;
import app.payment.db.TokmobCouponTable;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;
import entity.TransDetail;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import org.greenrobot.greendao.query.WhereCondition;
import receipt.PrintLine;
import resp.RespCode;
import resp.RespCodeTable;
import app.settlement.CloseBatchHistory;
import app.settlement.CloseBatchHistoryRepo;
import util.HexUtil;

/**
 * One transaction is held at a time: the busy, wait and state fields below all describe that
 * single transaction. This is why a second command is refused by checkProgressState or
 * tryToggleTransState while one is running.
 */
public class CupApi implements Constant {
	private static final String TAG = "CupApi";
	/**
	 * Key under which waitingCard registers its card-event listener and cancelWaitingCard removes
	 * it, so both calls must use this same value.
	 */
	private static final int API_CARD_EVENT_ID = 999;
	/**
	 * Built once by setContext and null before that; almost every method here reads it without
	 * checking, so setContext has to come first.
	 */
	private TerminalApp mAppState = null;

	/**
	 * Singleton created lazily by getInstance.
	 */
	private static CupApi sApi;

	/**
	 * Receives every progress, success, failure and dialog callback; it is called without a null
	 * check, so it must be set before a transaction starts.
	 */
	private TradeListener mTradeListener = null;

	/**
	 * Error code saved by cachePackedTransInfo together with mPackedTransInfo; preTransFinish
	 * restores it and then clears it back to 0 when mPacked is set.
	 */
	private int mPackedErrorCode = 0;

	/**
	 * Step id of the latest progress call; processNext dispatches on it, so it must be set before
	 * processNext runs for that step.
	 */
	private int mCurActionId = -1;
	/**
	 * Step last handed to the listener; progressAction reports intermediate messages against this
	 * step rather than against mCurActionId.
	 */
	private int mLastActionId = -1;
	/**
	 * Set when checkProgressState accepts a command or invokeCancelTrans starts a cancel, and
	 * cleared only by init. While it is set and no step is waiting, a new command is refused with
	 * Busy.
	 */
	private boolean mBusy = false;
	/**
	 * True while the listener owns a step. A repeated execTransaction then goes to processNext
	 * instead of starting a new transaction, and a different command is refused with
	 * TransUncompleted.
	 */
	private boolean mWaitProgress = false;
	/**
	 * True while a message from progressAction is shown; read and written under mMsgLock and
	 * cleared when the caller answers with the current command.
	 */
	private volatile boolean mProcessForShowMsg;
	/**
	 * Written only inside the synchronized tryToggleTransState; volatile so unsynchronized readers
	 * such as invokeResumeOnline see the latest value.
	 */
	private volatile int curTransState = TRANS_STATE_STOPPED;
	/**
	 * execTransaction moves the state from STOPPED to NORMAL_RUNNING, step 14 moves it to
	 * ONLINE_AUTHORIZING, and init or endTrans returns it to STOPPED. This class never assigns
	 * ONLINE_SUCCESS, TO_REVERSAL or NEXT_STEP itself; invokeResumeOnline accepts them, together
	 * with ONLINE_AUTHORIZING, as states that allow going online again.
	 */
	public static final int TRANS_STATE_STOPPED = -1;
	public static final int TRANS_STATE_NORMAL_RUNNING = 0;
	public static final int TRANS_STATE_ONLINE_AUTHORIZING = 1;
	public static final int TRANS_STATE_ONLINE_SUCCESS = 2;
	public static final int TRANS_STATE_TO_REVERSAL = 3;
	public static final int TRANS_STATE_NEXT_STEP = 4;
	/**
	 * Set and cleared only in transFinish, on a successful Logon or Logout command.
	 */
	private boolean mLogon;
	/**
	 * When true, preTransFinish replaces the live TransInfo and error code with the copies taken
	 * by cachePackedTransInfo.
	 */
	private boolean mPacked = false;
	/**
	 * Final outcome read by preTransFinish: success needs a value of 0 or more and a response code
	 * accepted by isRespSuccess.
	 */
	private int mErrorCode = 0;
	/**
	 * Pairs the wait in progressAction with the wake-ups in checkProgressState and init.
	 */
	private final Lock mMsgLock = new ReentrantLock();
	private final Condition mMsgCondition = mMsgLock.newCondition();

	/**
	 * The caller's own object for the current command. Steps read the caller's answers from it and
	 * write results back into it, so the caller sees changes without a copy.
	 */
	private TransInfo mTransInfo;
	/**
	 * Clone made by cachePackedTransInfo; non-null only between that call and preTransFinish.
	 */
	private TransInfo mPackedTransInfo;

	/**
	 * Command reported with every listener callback; switchToCommand and invokeCancelTrans change
	 * it while a transaction is running.
	 */
	private EnumCommand mCurrCommand;
	/**
	 * PIN pad handler that setInputPinListener also passes to the EMV kernel; init drops this
	 * reference at the end of every transaction.
	 */
	private PinPadCallbackHandler mPinPadCallbackHandler = null;

	public CupApi() {
	}

	/**
	 * Must be called before any transaction, because every callback path uses the listener
	 * directly.
	 */
	public synchronized void setTradeListener(TradeListener listener) {
		mTradeListener = listener;
	}

	/**
	 * Only the first non-null context builds TerminalApp, so the native kernel library path comes
	 * from that first context; later calls are ignored.
	 */
	public synchronized void setContext(Context context) {
		Log.d(TAG, "setContext");
		if (null != context) {
			if (null == mAppState) {
				mAppState = new TerminalApp(context,
						context.getApplicationInfo().nativeLibraryDir
								+ "/libEMVKernal.so");
			}
		}
	}

	/**
	 * Creates the shared instance on its first call; setContext is still needed before the
	 * instance is usable.
	 */
	public static CupApi getInstance() {
		if (null == sApi) {
			sApi = new CupApi();
		}
		return sApi;
	}

	/**
	 * clearAll only clears the pending reversal. Otherwise the batch slot selected by config int 1
	 * is cleared, config int 0 is set to 0 and the batch totals are reset.
	 */
	public synchronized void clearTransSync(boolean clearAll) {
		if (clearAll) {
			mAppState.clearReversal();
		} else {
			int appId = mAppState.config.getInt(1);
			mAppState.batchInfos[appId].clear();
			mAppState.config.setInt(0, 0);
			mAppState.resetBatchTotal();
		}
	}

	/**
	 * Collects receipt lines instead of printing them: buffering is switched on before
	 * printTransSync runs, and the buffer reference is taken before resetBuffer so the caller gets
	 * this run's lines.
	 */
	public synchronized ArrayList<PrintLine> collectPrintDataSync(EnumCommand command, TransInfo transInfo, boolean reprint) {
		ReceiptPrinter printer = PrinterService.getInstance();
		printer.beginBuffering();
		printTransSync(command, transInfo, reprint);
		ArrayList<PrintLine> buffer = printer.buffer;
		printer.resetBuffer();
		return buffer;
	}

	/**
	 * Called when the business ends. A packed snapshot takes precedence over the live data, so the
	 * reported outcome is the one cached by cachePackedTransInfo rather than whatever later steps
	 * changed.
	 */
	public void preTransFinish() {
		if (isPacked()) {
			mTransInfo = mPackedTransInfo;
			mPackedTransInfo = null;
			mErrorCode = mPackedErrorCode;
			mPackedErrorCode = 0;
		}
		// The card scheme is filled in and the record stored before either outcome is reported, so
		// both success and failure carry it.
		PackCardScheme();
		mAppState.updateTransRecord();
		// Both conditions must hold: a non-negative local error code and a host response code in
		// the isRespSuccess list.
		if (mErrorCode >= 0 && isAPIRespSuccess()) {
			Log.d("API", "In Controller.reset, CupApi.transFinish");
			byte entryMode = mAppState.currentTrans.entryMode;
			// Only for entry modes -104 and 7, LED 2 is switched on and held for 1500 ms before
			// success is reported; both fields are set under the LED object's lock so they change
			// together.
			if (entryMode == -104 || entryMode == 7) {
				LedController led = mAppState.ledController;
				synchronized (led) {
					led.setLight(2, (byte) 1);
					led.pauseMillis = 1500;
				}
			}
			transFinish();
		} else {
			Log.d("API", "In Controller.reset, CupApi.error");
			// A user cancel ends without a beep; every other failure beeps.
			if (mErrorCode != EnumTransErrCode.UserCancelled.getCode()) {
				EmvFunction.playBeep();
			}
			int errorCode = mErrorCode;
			if (errorCode >= 0) {
				if (isAPIRespSuccess()) {
					return;
				}
				// A non-negative code with a refused host response becomes 4095, so error() takes
				// its response-code branch. For example mErrorCode 0 with response "051" reaches
				// error(4095), while a negative mErrorCode such as -3 is passed on unchanged.
				errorCode = 4095;
			}
			error(errorCode);
		}
	}

	/**
	 * Called by the business for each step id. A return after nextAction or processNext means the
	 * step needed no input; a break falls through to the end, which hands the step to the listener
	 * and waits for the caller's answer.
	 */
	public void progress(int actionId) {
		Log.i(TAG, "onProgress " + actionId);
		if (mTransInfo == null) {
			error(EnumTransErrCode.UnknownError.getCode());
			return;
		}
		// Stored before the switch, so a processNext call made from inside this switch dispatches
		// on this same step.
		mCurActionId = actionId;
		switch (actionId) {
		// Amount already confirmed by the caller: the step is skipped.
		case 1:
			if (mTransInfo.isAmountConfirmed()) {
				TransController.currentState.nextAction();
				return;
			}
			break;
		case 2:
			// When a card has already been read (non-zero entry mode and a PAN), the PAN is copied
			// for the caller and checked against the original card for types 102, 14 and 3.
			// Without a card read, or when the PAN was confirmed before, the step is skipped.
			if (!mTransInfo.isPanConfirmed()) {
				TransDetail trans = mAppState.currentTrans;
				if (trans.entryMode != 0 && !TextUtils.isEmpty(trans.pan)) {
					PackCardScheme();
					mTransInfo.setPan(mAppState.currentTrans.pan);
					int transType = mAppState.transType;
					// these transactions must use the card of the original transaction
					if ((transType == 102 || transType == 14 || transType == 3)
							&& !mTransInfo.getPan().equals(mTransInfo.getOldPan())) {
						error(EnumTransErrCode.PanMisMatch.getCode());
						return;
					}
					// Entry mode -112 is the only one shown to the caller for confirmation, and
					// only when the caller has not asked to skip confirmations; every other entry
					// mode is confirmed at once by processNext.
					if (!mTransInfo.isSkipConfirmProcedure()
							&& mAppState.currentTrans.entryMode == -112) {
						break;
					}
					processNext();
					return;
				}
			}
			TransController.currentState.nextAction();
			return;
		case 3:
			if (mTransInfo.isSuperPassConfirmed()) {
				TransController.currentState.nextAction();
				return;
			}
			break;
		// An auth code supplied in advance is padded to 6 characters with spaces and the step is
		// skipped.
		case 4: {
			String authCode = mTransInfo.getAuthCode();
			if (!TextUtils.isEmpty(authCode)) {
				mAppState.currentTrans.authCode = HexUtil.pad(authCode, 6, ' ', false);
				TransController.currentState.nextAction();
				return;
			}
			break;
		}
		// An expiry date read from the card takes precedence; the caller's date is used only when
		// the card gave none.
		case 5:
			if (!TextUtils.isEmpty(mAppState.currentTrans.expiry)) {
				TransController.currentState.nextAction();
				return;
			}
			if (!TextUtils.isEmpty(mTransInfo.getExpiryDate())) {
				mAppState.currentTrans.expiry = mTransInfo.getExpiryDate();
				TransController.currentState.nextAction();
				return;
			}
			break;
		case 6:
			if (mTransInfo.getOldBatch() > 0) {
				mAppState.currentTrans.oldBatch = mTransInfo.getOldBatch();
				TransController.currentState.nextAction();
				return;
			}
			break;
		// The step is offered only when config bit 34 is set, bit 32 is set or the type is not
		// 101, the entry mode is not 3, entry mode 1 appears only with type 30, type 30 has config
		// int 44 non-zero, and entry mode -112 is not used with a Visa card. Every other
		// combination advances without asking.
		case 7:
			if (mAppState.config.isBitSet(1, 34)
					&& (mAppState.config.isBitSet(1, 32) || mAppState.transType != 101)) {
				TransDetail trans = mAppState.currentTrans;
				byte entryMode = trans.entryMode;
				if (entryMode != 3 && (entryMode != 1 || trans.transType == 30)
						&& (trans.transType != 30 || mAppState.config.ints[44] != 0)
						&& (entryMode != -112 || !getInstance().getCardOrg().equals("Visa"))) {
					if (mAppState.currentTrans.transType == 30 && mAppState.config.ints[44] == 0) {
						TransController.currentState.nextAction();
						return;
					}
					break;
				}
			}
			TransController.currentState.nextAction();
			return;
		case 8: {
			// An original RRN is accepted only at exactly 12 characters; anything else is asked
			// for again.
			String oldRRN = mTransInfo.getOldRRN();
			if (!TextUtils.isEmpty(oldRRN) && oldRRN.length() == 12) {
				mAppState.currentTrans.oldRrn = oldRRN;
				TransController.currentState.nextAction();
				return;
			}
			break;
		}
		case 9:
			if (mTransInfo.getOldTrace() > 0) {
				mAppState.currentTrans.oldTrace = mTransInfo.getOldTrace();
				TransController.currentState.nextAction();
				return;
			}
			break;
		// The original transaction date is accepted only at exactly 4 characters.
		case 10: {
			String oldTransDate = mTransInfo.getOldTransDate();
			if (!TextUtils.isEmpty(oldTransDate) && oldTransDate.length() == 4) {
				mAppState.currentTrans.oldTransDate = oldTransDate;
				TransController.currentState.nextAction();
				return;
			}
			break;
		}
		// A positive preset amount goes through processNext rather than nextAction, so the fee,
		// currency and gems handling there are applied just as if the caller had typed the amount.
		case 11:
			if (mTransInfo.getTransAmount() > 0L) {
				processNext();
				return;
			}
			break;
		// Steps 12 and 34 share this check. A preset other amount is stored and the step skipped
		// without passing through processNext, so the amount addition of step 12 and the tip split
		// of step 34 are not applied.
		case 12:
		case 34:
			if (mTransInfo.getOtherAmount() > 0L) {
				mAppState.currentTrans.otherAmount = mTransInfo.getOtherAmount();
				TransController.currentState.nextAction();
				return;
			}
			break;
		// Type 3 with a known PAN and card entry disabled for completions needs no card read.
		case 13: {
			TransDetail trans = mAppState.currentTrans;
			if (trans.transType == 3 && !TextUtils.isEmpty(trans.pan)
					&& !SetSingleParam.isEnableCardInAuthComp()) {
				TransController.currentState.nextAction();
				return;
			}
			// The first supported card set decides what is requested: 1024 gives 11, then 512
			// gives 7, then 256 gives 13, then 14 when 2048 is unsupported, else 15. For example a
			// terminal supporting 512 and 2048 but not 1024 requests 7.
			int cardType = mAppState.supportsCard(1024) ? 11
					: mAppState.supportsCard(512) ? 7
					: mAppState.supportsCard(256) ? 13
					: !mAppState.supportsCard(2048) ? 14 : 15;
			mTransInfo.setCardTypeNeed(cardType);
			break;
		}
		// For type 38 with a QR response already present, the state is forced to
		// ONLINE_AUTHORIZING (no expected state) and the business simply advances, so step 14 is
		// not handed to the caller.
		case 14:
			if (mAppState.currentTrans.transType == 38
					&& mTransInfo.getTokmobGetQrResponse() != null) {
				tryToggleTransState(null, TRANS_STATE_ONLINE_AUTHORIZING, () -> invokeStopProgress(), null);
				return;
			}
			break;
		// Summary step. Without a PAN it goes straight to processNext; otherwise the result fields
		// of currentTrans are copied into TransInfo so the caller can show them.
		case 16:
			if (TextUtils.isEmpty(mAppState.currentTrans.pan)) {
				processNext();
				return;
			}
			PackCardScheme();
			mTransInfo.setAuthCode(mAppState.currentTrans.authCode);
			mTransInfo.setExpiryDate(mAppState.currentTrans.expiry);
			mTransInfo.setIssuerCode(mAppState.currentTrans.issuerID);
			mTransInfo.setMerchantName(mAppState.currentTrans.merchantName);
			mTransInfo.setMid(mAppState.currentTrans.mid);
			mTransInfo.setTrace(mAppState.currentTrans.trace);
			mTransInfo.setBatchNumber(mAppState.currentTrans.batchNum);
			mTransInfo.setShiftNumber(mAppState.currentTrans.shiftNum);
			mTransInfo.setInvoiceNumber(mAppState.currentTrans.invoiceNum);
			mTransInfo.setPan(mAppState.currentTrans.pan);
			// Amounts are copied only when the caller has not set positive values of its own, so
			// amounts entered by the caller are kept.
			if (mTransInfo.getTransAmount() <= 0L) {
				mTransInfo.setTransAmount(mAppState.currentTrans.transAmount);
			}
			if (mTransInfo.getOtherAmount() <= 0L) {
				mTransInfo.setOtherAmount(mAppState.currentTrans.otherAmount);
			}
			mTransInfo.setCurrencyCode(mAppState.currentTrans.currencyCode);
			mTransInfo.setTransDate(mAppState.currentTrans.transDate);
			mTransInfo.setTransTime(mAppState.currentTrans.transTime);
			mTransInfo.setTransType(mAppState.currentTrans.transType);
			// The name of the original type is filled in only when the type table knows its code;
			// the numeric code is always copied.
			TransactionTable.TransactionInfo oldTypeInfo = TransactionTable.findByCode(mAppState.currentTrans.oldTransType);
			if (oldTypeInfo != null) {
				mTransInfo.setsOldTransTypeName(oldTypeInfo.getName());
			}
			mTransInfo.setOldTransType(mAppState.currentTrans.oldTransType);
			mTransInfo.setOldTransactionId(mAppState.currentTrans.oldTransactionId);
			mTransInfo.setOldInvoiceNumber(mAppState.currentTrans.oldInvoiceNum);
			mTransInfo.setOldTransDate(mAppState.currentTrans.oldTransDate);
			mTransInfo.setOldAmount(mAppState.currentTrans.oldAmount);
			mTransInfo.setOldAuthCode(mAppState.currentTrans.oldAuthCode);
			if (mTransInfo.isSkipConfirmProcedure()) {
				processNext();
				return;
			}
			break;
		// The card reader is closed before the application choice, whether that choice was preset
		// or is asked for.
		case 21:
			mAppState.closeCardReader();
			// A preset application index of 0 or more goes straight to the kernel and the
			// selection list is not shown.
			if (mTransInfo.getiEmvAppIndex() >= 0) {
				EMVKernelInterface.emv_set_candidate_list_result(mTransInfo
						.getiEmvAppIndex());
				TransController.currentState.nextAction();
				return;
			}
			break;
		// The combined original date and time is accepted only at exactly 10 characters.
		case 27: {
			String oldTransDateTime = mTransInfo.getOldTransDateTime();
			if (!TextUtils.isEmpty(oldTransDateTime) && oldTransDateTime.length() == 10) {
				mAppState.currentTrans.oldTransDate = oldTransDateTime;
				TransController.currentState.nextAction();
				return;
			}
			break;
		}
		case 28:
			if (mTransInfo.getOldAmount() > 0L) {
				mAppState.currentTrans.oldAmount = mTransInfo.getOldAmount();
				TransController.currentState.nextAction();
				return;
			}
			break;
		// The check screen (card verify, fee check; processNext stores the fees) is offered only
		// with fees enabled.
		case 32:
			if (!SetSingleParam.isSupportFee()) {
				TransController.currentState.nextAction();
				return;
			}
			break;
		case 33:
			if (!TextUtils.isEmpty(mTransInfo.getOldInvoiceNumber())) {
				mAppState.currentTrans.oldInvoiceNum = mTransInfo.getOldInvoiceNumber();
				TransController.currentState.nextAction();
				return;
			}
			break;
		case 35:
			if (mTransInfo.getReversalAmount() > 0L) {
				mAppState.currentTrans.reversalAmount = mTransInfo
						.getReversalAmount();
				TransController.currentState.nextAction();
				return;
			}
			break;
		// Currency conversion is offered only when config bit 120 is set, the transaction is not a
		// gems sale and no converted amount exists yet. The currency and issuer codes are compared
		// as integers, so a non-numeric code throws NumberFormatException here.
		case 38:
			if (mAppState.config.isBitSet(1, 120)) {
				TransDetail trans = mAppState.currentTrans;
				if (trans.tokmobFlag == 0 && trans.dccAmount <= 0L) {
					Log.i(TAG, "card currency:" + mAppState.currentTrans.cardCurrency);
					Log.i(TAG, "issuer country code:" + mAppState.currentTrans.issuerCountry);
					// local card: no currency conversion offered
					if (!TextUtils.isEmpty(mAppState.currentTrans.cardCurrency)
							&& Integer.parseInt(mAppState.currentTrans.cardCurrency)
							== Integer.parseInt(mAppState.currentTrans.currencyCode)
							|| !TextUtils.isEmpty(mAppState.currentTrans.issuerCountry)
							&& Integer.parseInt(mAppState.currentTrans.issuerCountry)
							== Integer.parseInt(mAppState.config.strings[15])
							|| TextUtils.isEmpty(mAppState.currentTrans.cardCurrency)
							&& TextUtils.isEmpty(mAppState.currentTrans.issuerCountry)) {
						TransController.currentState.nextAction();
						return;
					}
					break;
				}
			}
			TransController.currentState.nextAction();
			return;
		// The original shift number is already known when it is 0 or more, so the step is skipped.
		case 39:
			if (mAppState.currentTrans.oldShift >= 0) {
				TransController.currentState.nextAction();
				return;
			}
			break;
		// The caller is asked only when no original transaction id was given and the type is not
		// 19, or refund id input is enabled. Otherwise processNext looks up the original using the
		// id or invoice it already has.
		case 40:
			if (TextUtils.isEmpty(mTransInfo.getOldTransactionId())
					&& (mAppState.currentTrans.transType != 19
							|| SetSingleParam.isEnableInputRefundTransId())) {
				break;
			}
			processNext();
			return;
		// Config int 43 at 0 turns off tips entirely.
		case 41:
			if (mAppState.config.ints[43] == 0) {
				TransController.currentState.nextAction();
				return;
			}
			// A preset tip is added to the amount here: amount 1000 with tip 150 gives 1150 in
			// both currentTrans and TransInfo. The tip is stored as an int.
			if (mTransInfo.getTipAmount() > 0L) {
				mAppState.currentTrans.tipAmount = (int) mTransInfo.getTipAmount();
				TransDetail trans = mAppState.currentTrans;
				long amount = trans.transAmount;
				trans.transAmount = mTransInfo.getTipAmount() + amount;
				mTransInfo.setTransAmount(mAppState.currentTrans.transAmount);
				TransController.currentState.nextAction();
				return;
			}
			break;
		// A PAN that is already known skips the step; a PAN from the caller is taken as manual
		// entry mode 1.
		case 42:
			if (!TextUtils.isEmpty(mAppState.currentTrans.pan)) {
				TransController.currentState.nextAction();
				return;
			}
			if (!TextUtils.isEmpty(mTransInfo.getPan())) {
				mAppState.currentTrans.pan = mTransInfo.getPan();
				mAppState.currentTrans.entryMode = 1;
				TransController.currentState.nextAction();
				return;
			}
			break;
		case 44:
			if (mTransInfo.getTokmobSaleFlag() == 0) {
				TransController.currentState.nextAction();
				return;
			}
			break;
		// With both QR responses present the step is completed without asking; otherwise the QR
		// response saved on currentTrans is put back into TransInfo before the step is shown.
		case 45:
			if (mTransInfo.getTokmobGetQrResponse() != null
					&& mTransInfo.getTokmobQrStatusResp() != null) {
				processNext();
				return;
			}
			mTransInfo.setTokmobGetQrResponse(mAppState.currentTrans.qrResponse);
			break;
		// The brand choice is skipped for type 24 without the audit format, type 21 without
		// closing by brand and type 167 without printing by brand. processNext still runs for
		// those types, so the empty-batch check of step 48 applies either way.
		case 48: {
			boolean skipBrandSelect = mTransInfo.getTransType() == 24
					&& !SetSingleParam.isUseAuditSettleFormat();
			if (mTransInfo.getTransType() == 21 && !SetSingleParam.isEnableCloseBatchByBrand()) {
				skipBrandSelect = true;
			}
			if (mTransInfo.getTransType() == 167 && !SetSingleParam.isEnablePrintAuthByBrand()) {
				skipBrandSelect = true;
			}
			// Skipping still goes through processNext, so the empty-batch check of step 48 runs
			// whether or not the brand was asked for.
			if (skipBrandSelect) {
				processNext();
				return;
			}
			break;
		}
		// The merchant fee applies only to types 1, 8 and 5, only when config int 80 is 1, and
		// only once, since an existing fee skips the step.
		case 49: {
			TransDetail trans = mAppState.currentTrans;
			int transType = trans.transType;
			if (transType != 1 && transType != 8 && transType != 5
					|| mAppState.config.ints[80] != 1 || trans.mdrFee > 0L) {
				TransController.currentState.nextAction();
				return;
			}
			NumberFormat ddf = NumberFormat.getInstance(Locale.ENGLISH);
			ddf.setRoundingMode(RoundingMode.HALF_UP);
			ddf.setGroupingUsed(false);
			ddf.setMaximumFractionDigits(0);
			Log.i(TAG, "card currency:" + mAppState.currentTrans.cardCurrency);
			Log.i(TAG, "issuer country code:" + mAppState.currentTrans.issuerCountry);
			BigDecimal mdrFeePercent;
			String percentText;
			// The local rate (config string 102) is used when the card currency equals the
			// transaction currency, when the issuer country equals config string 15, or when both
			// are unknown; every other card uses config string 103.
			if (!TextUtils.isEmpty(mAppState.currentTrans.cardCurrency)
					&& Integer.parseInt(mAppState.currentTrans.cardCurrency)
					== Integer.parseInt(mAppState.currentTrans.currencyCode)
					|| !TextUtils.isEmpty(mAppState.currentTrans.issuerCountry)
					&& Integer.parseInt(mAppState.currentTrans.issuerCountry)
					== Integer.parseInt(mAppState.config.strings[15])
					|| TextUtils.isEmpty(mAppState.currentTrans.cardCurrency)
					&& TextUtils.isEmpty(mAppState.currentTrans.issuerCountry)) {
				Log.i(TAG, "local MDR fee percent:" + mAppState.config.strings[102]);
				mdrFeePercent = new BigDecimal(mAppState.config.strings[102]);
				percentText = mAppState.config.strings[102];
			} else {
				Log.i(TAG, "international MDR fee percent:" + mAppState.config.strings[103]);
				mdrFeePercent = new BigDecimal(mAppState.config.strings[103]);
				percentText = mAppState.config.strings[103];
			}
			mTransInfo.setMdrFeePercent(percentText);
			// The configured rate multiplies the amount exactly as stored, for example 0.025 ×
			// 10000 gives 250.
			BigDecimal mdrFee = mdrFeePercent.multiply(BigDecimal
					.valueOf(mTransInfo.getTransAmount()));
			// The format has no grouping and no decimals and rounds half up, so Long.parseLong can
			// read it; for example 262.5 becomes 263.
			mTransInfo.setMdrFee(Long.parseLong(ddf.format(mdrFee)));
			Log.i(TAG, "MDR fee:" + mTransInfo.getMdrFee());
			if (mTransInfo.isSkipConfirmProcedure()) {
				processNext();
				return;
			}
			break;
		}
		default:
			break;
		}
		// The wait flag is set before the callback, so the caller's answer, even one sent from
		// inside onProgress, is routed to processNext.
		mWaitProgress = true;
		Log.i(TAG, "onProgress,actionID:" + actionId);
		mLastActionId = actionId;
		mTradeListener.onProgress(mCurrCommand, actionId,
				EnumProgressCode.getMessage(actionId), mTransInfo, false);
	}

	/**
	 * Ends the transaction with a failure: aborts the EMV kernel, notifies the two modules, resets
	 * the shared state unless the code only reports a refused request, then builds the message and
	 * calls onTransFailed.
	 */
	private void error(int errorCode) {
		Log.i("API", "onError " + errorCode);
		EmvFunction.abortTransaction();
		TransController.sendToModule(103020);
		TransController.sendToModule(107020);
		// These codes are raised for a new request that was refused or for a card problem, so the
		// running transaction is kept; every other code runs init.
		if (errorCode != EnumTransErrCode.EndFailed.getCode()
				&& errorCode != EnumTransErrCode.Busy.getCode()
				&& errorCode != EnumTransErrCode.TransUncompleted.getCode()
				&& errorCode != EnumTransErrCode.UseICCard.getCode()
				&& errorCode != EnumTransErrCode.ICPowerOnError.getCode()) {
			init();
		}
		Log.i("****API****",
				mTransInfo == null ? "onTransFailed = null" : "onTransFailed,transInfo:"
						+ mTransInfo);
		String respMsg;
		// A negative code takes its text from the error-code table, with the TVR and the gems
		// service message appended on new lines when present.
		if (errorCode < 0) {
			respMsg = EnumTransErrCode.getMessage(errorCode);

			if (!TextUtils.isEmpty(mTransInfo.getTvr())) {
				respMsg += "\nTVR:" + mTransInfo.getTvr();
			}
			if (!TextUtils.isEmpty(mTransInfo.getTokmobRespMsg())) {
				respMsg += '\n' + mTransInfo.getTokmobRespMsg();
			}
		} else if (mTransInfo.getTokmobRespCode() == -1) {
			RespCode respCode = RespCodeTable.find(mTransInfo.getRespCode());
			if (respCode != null) {
				// The listener then receives the table's numeric code in place of the incoming
				// one.
				errorCode = Integer.parseInt(respCode.code);
				respMsg = respCode.getMessage();
				String issuer = CardIssuerLookup.byPan(mTransInfo.getPan());
				// For AMEX cards a match on the host text replaces the message taken from the
				// response code.
				if ("AMEX".equals(issuer) && !TextUtils.isEmpty(mTransInfo.getHostText1())) {
					String hostText = mTransInfo.getHostText1().replace("\n", "");
					respCode = RespCodeTable.findByHostText(hostText);
					if (respCode != null) {
						respMsg = respCode.getMessage();
					}
				}
			} else {
				respMsg = mTransInfo.getRespCode() + " " + mAppState.getResString(R.string.error_trans_failed);
			}
		} else {
			// A gems reply is reported as its code and message joined by a dash.
			respMsg = mTransInfo.getTokmobRespCode() + "-" + mTransInfo.getTokmobRespMsg();
		}
		// init has already run by now, but mTransInfo is kept by init, so the message above can
		// still read it.
		this.mTradeListener.onTransFailed(mCurrCommand, errorCode, respMsg);
	}



	/**
	 * Forwards to the listener only; the listener has to be set first.
	 */
	public void showTipDialog(String msg, int showType, long delay) {
		mTradeListener.onTipDialog(msg, showType, delay);
	}

	public void promptToast(String msg) {
		mTradeListener.onPromptToast(msg);
	}

	/**
	 * Returns whatever the listener decides for the given flag and object.
	 */
	public boolean progressInterceptor(int flag, Object obj) {
		return mTradeListener.onIntercept(flag, obj);
	}

	public void hideTipDialog() {
		mTradeListener.onHideDialog();
	}

	/**
	 * Switches to another command only while the state is NORMAL_RUNNING, leaving the state
	 * unchanged. It returns false and does nothing in any other state; step 44 uses it to move a
	 * part-paid gems sale on to QR payment.
	 */
	public boolean continueWithNewTrans(final EnumCommand command) {
		return tryToggleTransState(TRANS_STATE_NORMAL_RUNNING, TRANS_STATE_NORMAL_RUNNING,
				() -> switchToCommand(command), null);
	}

	/**
	 * Restarts the current business with the new type's step sequence; the same TransInfo is kept,
	 * so amounts and gems data carry over into the new command.
	 */
	private void switchToCommand(EnumCommand command) {
		mCurrCommand = command;
		mTransInfo.setTransTypeName(getNameByTransType(command.getCmdCode()));
		mAppState.setTransType(command.getCmdCode());
		mAppState.currentTrans.transType = command.getCmdCode();
		Business business = TransController.currentState;
		business.transType = command.getCmdCode();
		business.sequence = ItemCodeTable.findCodes(business.transType);
		business.start();
	}

	/**
	 * Clears the flags before waking waiters, so a progressAction woken here sees mBusy false and
	 * drops its message.
	 */
	private void init() {
		mBusy = false;
		mWaitProgress = false;
		mPacked = false;
		mErrorCode = 0;
		mAppState.resetTrans();
		// The signal must be sent while holding mMsgLock, since Condition.signalAll requires the
		// owning lock.
		mMsgLock.lock();
		try {
			mMsgCondition.signalAll();
		} catch (Exception e) {
			Log.w(TAG, "mMsgCondition.signalAll()");
		} finally {
			mMsgLock.unlock();
		}
		mPinPadCallbackHandler = null;
		// The state returns to STOPPED unconditionally, whatever it was before.
		tryToggleTransState(null, TRANS_STATE_STOPPED, null, null);
	}

	public TransInfo getTransInfo() {
		return mTransInfo;
	}

	public void setTransInfo(TransInfo transInfo) {
		mTransInfo = transInfo;
	}

	/**
	 * Judges the host response code currently held in TransInfo.
	 */
	private boolean isAPIRespSuccess() {
		return isRespSuccess(mTransInfo.getRespCode());
	}

	/**
	 * Runs from endTrans while the state lock is held. The cancel code is stored on the app so the
	 * business's finish ends with UserCancelled, and mBusy stays set until init so no new command
	 * slips in meanwhile.
	 */
	private void invokeCancelTrans() {
		mBusy = true;
		mCurrCommand = EnumCommand.EndTrans;
		// Stored on the app state, not in mErrorCode, so the business's finish path carries the
		// cancel code into its own result.
		mAppState.setErrorCode(EnumTransErrCode.UserCancelled.getCode());
		Business business = TransController.currentState;
		if (null != business) {
			business.finish();
		} else {
			error(EnumTransErrCode.UnknownError.getCode());
		}
	}

	private static void invokeLogEndTransFailed() {
		Log.e(TAG, "endTrans failed");
	}

	private void invokeReportBusy() {
		error(EnumTransErrCode.Busy.getCode());
	}

	/**
	 * Failure path of step 14's toggle: when online processing has already begun or moved to a
	 * later state, the online action runs again; from any other state it is refused.
	 */
	private void invokeResumeOnline() {
		if (curTransState == TRANS_STATE_ONLINE_AUTHORIZING
				|| curTransState == TRANS_STATE_TO_REVERSAL
				|| curTransState == TRANS_STATE_NEXT_STEP) {
			TransController.currentState.directAction(mCurActionId, true);
		} else {
			Log.e(TAG, "not allow online");
		}
	}

	/**
	 * Success path of step 14: the state has just been set to ONLINE_AUTHORIZING, so the online
	 * action runs once.
	 */
	private void invokeResumeAction() {
		TransController.currentState.directAction(mCurActionId, true);
	}
	
	/**
	 * Used when a QR response already exists, so the business advances past step 14 without going
	 * online.
	 */
	private static void invokeStopProgress() {
		TransController.currentState.nextAction();
	}
	
	/**
	 * Completes the current step with the caller's answer. Steps 13, 7, 36, 37 and 14 re-run the
	 * business action; step 22 returns without advancing; the remaining steps check the answer,
	 * store it on currentTrans and advance. An invalid answer calls progress again so the same
	 * step is asked once more.
	 */
	private void processNext() {
		Log.i(TAG, "processNext in " + mCurActionId);
		// Cleared first; asking again through progress sets it back.
		mWaitProgress = false;
		// For type 101 with config option 24 disabled, the card read is skipped entirely.
		if (mCurActionId == 13) {
			if (mAppState.getTransType() == 101 && !mAppState.config.isEnabled(24)) {
				TransController.currentState.nextAction();
				return;
			}
			Log.d(TAG, "processNext, Controller.business.directAction("
					+ mCurActionId + ")");
			// The wait flag stays set while the card action runs, so the caller's next
			// execTransaction for this command returns here instead of starting a new transaction.
			mWaitProgress = true;
			TransController.currentState.directAction(mCurActionId, true);
			return;
		}
		// These steps are completed by the business action itself, so it runs again in confirmed
		// mode with no data copied here.
		if (mCurActionId == 7 || mCurActionId == 36 || mCurActionId == 37) {
			Log.d(TAG, "processNext, Controller.business.directAction("
					+ mCurActionId + ")");
			TransController.currentState.directAction(mCurActionId, true);
			return;
		}
		if (mCurActionId == 14) {
			Log.d(TAG, "processNext, Controller.business.directAction("
					+ mCurActionId + ")");
			// go online only once; a second request is accepted only while online processing is allowed
			tryToggleTransState(TRANS_STATE_NORMAL_RUNNING, TRANS_STATE_ONLINE_AUTHORIZING,
					() -> invokeResumeAction(), () -> invokeResumeOnline());
			return;
		}
		// Returns without advancing the business for offline PIN.
		if (mCurActionId == 22) {
			Log.i(TAG, "offline pin process");
			return;
		}
		// The PAN is remembered as the original PAN, which the step 2 check for types 102, 14 and
		// 3 later compares with the card presented.
		if (mCurActionId == 16) {
			mTransInfo.setOldPan(mTransInfo.getPan());
		} else if (mCurActionId == 21) {
			// Without a valid application index the reader is closed and the choice is asked for
			// again.
			int emvAppIndex = mTransInfo.getiEmvAppIndex();
			if (emvAppIndex < 0) {
				mAppState.closeCardReader();
				progress(mCurActionId);
				return;
			}
			EMVKernelInterface.emv_set_candidate_list_result(emvAppIndex);
		} else {
			switch (mCurActionId) {
			case 1:
				if (!mTransInfo.isAmountConfirmed()) {
					mTransInfo.setAmountConfirmed(true);
				}
				break;
			case 2:
				if (!mTransInfo.isPanConfirmed()) {
					mTransInfo.setPanConfirmed(true);
				}
				break;
			case 3:
				if (!mTransInfo.isSuperPassConfirmed()) {
					mTransInfo.setSuperPassConfirmed(true);
				}
				break;
			case 4: {
				String authCode = mTransInfo.getAuthCode();
				if (TextUtils.isEmpty(authCode)) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setAuthCode(HexUtil.pad(authCode, 6, ' ', false));
				break;
			}
			case 5: {
				String expiryDate = mTransInfo.getExpiryDate();
				// The expiry date is only checked for entry mode 1; other entry modes pass without
				// storing it.
				if (mAppState.currentTrans.getEntryMode() != 1) {
					break;
				}
				// A caller's date is accepted only at exactly 4 characters; any other length asks
				// again.
				if (!TextUtils.isEmpty(expiryDate) && expiryDate.length() == 4) {
					mAppState.currentTrans.setExpiryDate(mTransInfo.getExpiryDate());
					break;
				}
				progress(mCurActionId);
				return;
			}
			case 6: {
				int oldBatch = mTransInfo.getOldBatch();
				if (oldBatch < 1) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldBatchNum(oldBatch);
				break;
			}
			case 8: {
				// RRN answers must be exactly 12 characters, the same rule progress applies.
				String oldRRN = mTransInfo.getOldRRN();
				if (TextUtils.isEmpty(oldRRN) || oldRRN.length() != 12) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldRrn(oldRRN);
				// For type 100 the original must be a type 1, 8 or 5 record that is neither
				// reversed nor voided; its date and time, amount and trace are copied.
				if (mAppState.currentTrans.getTransType() == 100) {
					TransDetailInfo original = new TransDetailInfo();
					if (!mAppState.transStore.findByRrn(oldRRN, original, new int[]{1, 8, 5})) {
						error(EnumTransErrCode.CanFindOriginalTrans.getCode());
						return;
					}
					if (original.getReversedFlag() == 1 || original.getVoidFlag() == 1) {
						error(EnumTransErrCode.TransNotFound.getCode());
						return;
					}
					mTransInfo.setOldTransDateTime(original.getTransDate() + original.getTransTime());
					mTransInfo.setOldAmount(original.getAmount());
					mAppState.currentTrans.setOldTrace(original.getTrace());
					mAppState.currentTrans.setOldAmount(original.getAmount());
				} else if (mAppState.currentTrans.getTransType() != 3) {
					// Type 102 also accepts types 2 and 3 as originals, rejects only reversed
					// ones, and copies the original's ICC data.
					if (mAppState.currentTrans.getTransType() == 102) {
						TransDetailInfo original = new TransDetailInfo();
						if (!mAppState.transStore.findByRrn(oldRRN, original,
								new int[]{1, 8, 5, 2, 3})) {
							error(EnumTransErrCode.CanFindOriginalTrans.getCode());
							return;
						}
						if (original.getReversedFlag() == 1) {
							error(EnumTransErrCode.TransNotFound.getCode());
							return;
						}
						mTransInfo.setOldTransDateTime(original.getTransDate() + original.getTransTime());
						TransDetail trans = mAppState.currentTrans;
						trans.setOldTrace(original.getTrace());
						mAppState.currentTrans.setOldTransDate(mTransInfo.getOldTransDateTime());
						TransDetailInfo current = mAppState.currentTrans;
						// The ICC length passed on is the byte count, half the hex string length;
						// for example 20 hex characters give 10 bytes.
						String origIcc = original.getIccData();
						if (!TextUtils.isEmpty(origIcc)) {
							byte[] iccData = HexUtil.hexToBytes(origIcc);
							current.setOrigIccData(origIcc.length() / 2, iccData);
						}
					}
					break;
				} else {
					TransDetailInfo original = new TransDetailInfo();
					if (!mAppState.transStore.findByRrn(oldRRN, original, new int[]{2})) {
						break;
					}
					if (original.getReversedFlag() == 1 || original.getVoidFlag() == 1) {
						error(EnumTransErrCode.TransNotFound.getCode());
						return;
					}
					mTransInfo.setOldTransDateTime(original.getTransDate() + original.getTransTime());
					mTransInfo.setOldTrace(original.getTrace());
					mAppState.currentTrans.setOldTrace(original.getTrace());
				}
				// Reached only by types 100 and 3, and sets the original date from the combined
				// date and time.
				mAppState.currentTrans.setOldTransDate(mTransInfo.getOldTransDateTime());
				break;
			}
			case 9: {
				int oldTrace = mTransInfo.getOldTrace();
				if (oldTrace < 1) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldTrace(oldTrace);
				break;
			}
			case 10: {
				String oldTransDate = mTransInfo.getOldTransDate();
				if (TextUtils.isEmpty(oldTransDate) || oldTransDate.length() != 4) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldTransDate(oldTransDate);
				break;
			}
			case 11: {
				// Amounts below 1 are asked for again.
				long transAmount = mTransInfo.getTransAmount();
				if (transAmount < 1L) {
					progress(mCurActionId);
					return;
				}
				// saveTrans keeps the amount without the fee, while currentTrans and TransInfo get
				// the amount with the fee added.
				mAppState.saveTrans.setAmount(transAmount);
				// The fee is added only for types 1, 8 and 5, using the caller's currency or
				// config string 16 when the caller gave none.
				if (SetSingleParam.isSupportFee() && (mAppState.currentTrans.getTransType() == 1
						|| mAppState.currentTrans.getTransType() == 8
						|| mAppState.currentTrans.getTransType() == 5)) {
					String currencyCode = TextUtils.isEmpty(mTransInfo.getCurrencyCode())
							? mAppState.config.getString(16) : mTransInfo.getCurrencyCode();
					int currencyNumber = Integer.parseInt(currencyCode);
					Currencies.Currency currency = Currencies.byNumber(currencyNumber);
					String fee = SetSingleParam.getFee();
					// A currency-specific fee replaces the general one only when its option is
					// enabled for currency 376, 400 or 840; every other currency uses the general
					// fee.
					if (currencyNumber == 376) {
						if (SetSingleParam.isEnableMultiILS()) {
							fee = SetSingleParam.getFeeIls();
						}
					} else if (currencyNumber == 400) {
						if (SetSingleParam.isEnableMultiJOD()) {
							fee = SetSingleParam.getFeeJod();
						}
					} else if (currencyNumber == 840 && SetSingleParam.isEnableMultiUSD()) {
						fee = SetSingleParam.getFeeUsd();
					}
					// The fee text is converted to minor units using the currency's exponent; with
					// exponent 2, fee "1.50" and amount 10000 the result is 10150.
					transAmount += FormatUtils.toMinorUnits(currency.getExponent(), fee);
					mTransInfo.setTransAmount(transAmount);
				}
				mAppState.currentTrans.setAmount(transAmount);
				mAppState.currentTrans.setAccountType(mTransInfo.getAccountType());
				// A caller currency that differs from config string 16 marks the transaction as
				// foreign and refreshes the currency data.
				if (!TextUtils.isEmpty(mTransInfo.getCurrencyCode())
						&& Integer.parseInt(mTransInfo.getCurrencyCode())
						!= Integer.parseInt(mAppState.config.getString(16))) {
					mAppState.currentTrans.setCurrencyCode(mTransInfo.getCurrencyCode());
					mAppState.foreignCurrency = true;
					CurrencyManager.refresh();
				}
				// For a gems sale the prefix and QR code are stored, and the phone only when there
				// is no QR code.
				if (mTransInfo.getTokmobSaleFlag() == 1) {
					mAppState.gemsBalance.setPrefix(mTransInfo.getTokmobPrefix());
					mAppState.gemsBalance.setQr(mTransInfo.getTokmobQr());
					if (TextUtils.isEmpty(mTransInfo.getTokmobQr())) {
						mAppState.gemsBalance.setPhone(mTransInfo.getTokmobPhone());
					}
				}
				break;
			}
			case 12: {
				// The other amount is added to the amount: 1000 plus 200 gives 1200 in both
				// objects.
				if (mTransInfo.getOtherAmount() < 1L) {
					progress(mCurActionId);
					return;
				}
				long transAmount = mTransInfo.getTransAmount();
				mTransInfo.setTransAmount(mTransInfo.getOtherAmount() + transAmount);
				mAppState.currentTrans.setAmount(mTransInfo.getTransAmount());
				mAppState.currentTrans.setOtherAmount(mTransInfo.getOtherAmount());
				break;
			}
			case 27: {
				String oldTransDate = mTransInfo.getOldTransDateTime();
				if (TextUtils.isEmpty(oldTransDate) || oldTransDate.length() != 10) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldTransDate(oldTransDate);
				break;
			}
			case 28: {
				long oldAmount = mTransInfo.getOldAmount();
				if (oldAmount < 1L) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOldAmount(oldAmount);
				break;
			}
			case 29:
				mAppState.currentTrans.setAccountType(mTransInfo.getAccountType());
				break;
			// Only non-zero fees and a non-empty fee number overwrite the values already on the
			// transaction.
			case 32:
				if (mTransInfo.getAcquireFee() != 0L) {
					mAppState.currentTrans.setAcquirerFee(mTransInfo.getAcquireFee());
				}
				if (mTransInfo.getIssuerFee() != 0L) {
					mAppState.currentTrans.setIssuerFee(mTransInfo.getIssuerFee());
					mAppState.currentTrans.setIssuerFeeCurrency(mTransInfo.getIssuerFeeCurrency());
				}
				if (!TextUtils.isEmpty(mTransInfo.getFeeTransNumber())) {
					mAppState.currentTrans.setFeeTransNumber(mTransInfo.getFeeTransNumber());
				}
				break;
			case 33:
			case 40: {
				// look up the original transaction by transaction id or invoice number
				int[] itemCodes = null;
				String oldInvoiceNumber = mTransInfo.getOldInvoiceNumber();
				String oldTransactionId = mTransInfo.getOldTransactionId();
				int transType = mAppState.currentTrans.getTransType();
				// Types 3 and 12 take the authorization branch at the end; every other type is
				// matched by type here.
				if (transType != 3 && transType != 12) {
					// For type 102 the original is loaded straight into currentTrans, found by id
					// or else by invoice among the listed types. Not found or voided, reversed,
					// adjusted, an authorization that is already completed, or any other settled
					// record each end with an error.
					if (transType == 102) {
						int[] codes = {1, 8, 2, 3, 5, 4, 11, 19, 9, 30};
						if (!mAppState.transStore.findByTransId(oldTransactionId, mAppState.currentTrans, codes)
								&& !mAppState.transStore.findByInvoice(oldInvoiceNumber, mAppState.currentTrans, codes)
								|| mAppState.currentTrans.getVoidFlag() == 1) {
							error(EnumTransErrCode.CanFindOriginalTrans.getCode());
							return;
						}
						if (mAppState.currentTrans.getReversedFlag() == 1) {
							error(EnumTransErrCode.TransAlreadyReversed.getCode());
							return;
						}
						if (mAppState.currentTrans.getAdjustFlag() == 1) {
							error(EnumTransErrCode.ReversalAdjustFirst.getCode());
							return;
						}
						// An authorization counts as completed only when a type 3 record with the
						// same transaction id exists and is not voided.
						if (mAppState.currentTrans.getTransType() == 2) {
							TransDetail completion = new TransDetail();
							if (mAppState.transStore.findDetailByTransId(mAppState.currentTrans.getTransId(), completion,
									new int[]{3}) && completion.getVoidFlag() != 1) {
								error(EnumTransErrCode.AlreadyComplete.getCode());
								return;
							}
						} else if (mAppState.currentTrans.getSettledFlag() == 1) {
							error(EnumTransErrCode.AlreadySettled.getCode());
							return;
						}
						// The loaded record becomes the new type 102 transaction: the original
						// fields are filled from itself and its reversal, response and ICC data
						// are cleared.
						TransDetailInfo trans = mAppState.currentTrans;
						trans.setOldTransType(trans.getTransType());
						trans.setOldInvoiceNum(trans.getInvoiceNum());
						trans.setOldTransId(trans.getTransId());
						trans.setOldTransDate(trans.getTransYear() + trans.getTransDate());
						trans.setOldAmount(trans.getAmount());
						trans.setOldAuthCode(trans.getAuthCode());
						trans.setTransType(102);
						trans.clearReversalData();
						trans.clearResponseData();
						trans.clearIccData();
						break;
					}
					// Type 14 reuses a type 3 or 12 record in the same way, keeping its reversal
					// data.
					if (transType == 14) {
						int[] codes = {3, 12};
						if (!mAppState.transStore.findByTransId(oldTransactionId, mAppState.currentTrans, codes)
								&& !mAppState.transStore.findByInvoice(oldInvoiceNumber, mAppState.currentTrans, codes)
								|| mAppState.currentTrans.getVoidFlag() == 1) {
							error(EnumTransErrCode.CanFindOriginalTrans.getCode());
							return;
						}
						TransDetailInfo trans = mAppState.currentTrans;
						trans.setOldTransType(trans.getTransType());
						trans.setOldInvoiceNum(trans.getInvoiceNum());
						trans.setOldTransId(trans.getTransId());
						trans.setOldTransDate(trans.getTransYear() + trans.getTransDate());
						trans.setTransType(14);
						trans.clearResponseData();
						trans.clearIccData();
						break;
					}
					// For type 19, a usable original found by id or invoice fills the original
					// fields; otherwise the caller's id and invoice are kept as given. An AMEX
					// original, judged by AID and then PAN, is refused in both cases.
					if (transType == 19) {
						int[] codes = {1, 8, 2, 3, 5, 4, 9};
						TransDetailInfo original = new TransDetailInfo();
						if (!mAppState.transStore.findByTransId(oldTransactionId, original, codes)
								&& !mAppState.transStore.findByInvoice(oldInvoiceNumber, original, codes)
								&& original.getSettledFlag() != 1 || original.getVoidFlag() == 1) {
							if (!TextUtils.isEmpty(oldTransactionId)) {
								mAppState.currentTrans.setOldTransId(oldTransactionId);
							}
							if (!TextUtils.isEmpty(oldInvoiceNumber)) {
								mAppState.currentTrans.setOldInvoiceNum(oldInvoiceNumber);
							}
						} else {
							mAppState.currentTrans.setOldTransType(original.getTransType());
							mAppState.currentTrans.setOldInvoiceNum(original.getInvoiceNum());
							mAppState.currentTrans.setOldTransId(original.getTransId());
							mAppState.currentTrans.setOldTransDate(original.getTransYear() + original.getTransDate());
							mAppState.currentTrans.setOldTrace(original.getTrace());
							mAppState.currentTrans.setOldBatchNum(original.getBatchNum());
							mAppState.currentTrans.setOldShiftNum(original.getShiftNum());
							mAppState.currentTrans.setOldReferenceNum(original.getReferenceNum());
							mAppState.currentTrans.setAcquirerCode(original.getAcquirerCode());
						}
						String cardOrg = CardIssuerLookup.byAid(original.getAid());
						if ("AMEX".equals(cardOrg == null ? CardIssuerLookup.byPan(original.getPan()) : cardOrg)) {
							error(EnumTransErrCode.UnableRefundAmex.getCode());
							return;
						}
						break;
					}
					// Types 9, 10, 11 and 20 each search one original type; any other type
					// searches with null codes.
					if (transType == 9) {
						itemCodes = new int[]{1};
					} else if (transType == 10) {
						itemCodes = new int[]{4};
					} else if (transType == 11) {
						itemCodes = new int[]{5};
					} else if (transType == 20) {
						itemCodes = new int[]{19};
					}
					// A match by id or, failing that, by invoice that is not voided copies the
					// original's amount, tip, currency and identifiers.
					TransDetailInfo original = new TransDetailInfo();
					if ((mAppState.transStore.findByTransId(oldTransactionId, original, itemCodes)
							|| mAppState.transStore.findByInvoice(oldInvoiceNumber, original, itemCodes))
							&& original.getVoidFlag() != 1) {
						// Type 9 also refuses an original that already has a tip, was adjusted or
						// was reversed, and takes the original's card as manual entry.
						if (mAppState.currentTrans.getTransType() == 9) {
							if (original.getTipAmount() > 0) {
								error(EnumTransErrCode.TipAlreadyPaid.getCode());
								return;
							}
							if (original.getAdjustFlag() == 1) {
								error(EnumTransErrCode.TransAdjusted.getCode());
								return;
							}
							if (original.getReversedFlag() == 1) {
								error(EnumTransErrCode.TransAlreadyReversed.getCode());
								return;
							}
							mAppState.currentTrans.setPan(original.getPan());
							mAppState.currentTrans.setExpiryDate(original.getExpiryDate());
							mAppState.currentTrans.setEntryMode((byte) 1);
						}
						mAppState.currentTrans.setAmount(original.getAmount());
						mAppState.currentTrans.setTipAmount(original.getTipAmount());
						mAppState.currentTrans.setCurrencyCode(original.getCurrencyCode());
						mAppState.currentTrans.setOldTransType(original.getTransType());
						mAppState.currentTrans.setOldTransId(original.getTransId());
						mAppState.currentTrans.setOldInvoiceNum(original.getInvoiceNum());
						mAppState.currentTrans.setOldTransDate(original.getTransYear() + original.getTransDate());
						mAppState.currentTrans.setOldTrace(original.getTrace());
						mAppState.currentTrans.setOldBatchNum(original.getBatchNum());
						mAppState.currentTrans.setOldShiftNum(original.getShiftNum());
						break;
					}
					// With no original found, type 9 fails, while other types continue with the
					// caller's id and invoice.
					if (mAppState.currentTrans.getTransType() == 9) {
						error(EnumTransErrCode.CanFindOriginalTrans.getCode());
						return;
					}
					if (!TextUtils.isEmpty(oldTransactionId)) {
						mAppState.currentTrans.setOldTransId(oldTransactionId);
					}
					if (TextUtils.isEmpty(oldInvoiceNumber)) {
						break;
					}
				} else {
					// Types 3 and 12 need an unvoided authorization that is not reversed and has
					// no unvoided completion.
					TransDetailInfo original = new TransDetailInfo();
					if ((mAppState.transStore.findByTransId(oldTransactionId, original, new int[]{2})
							|| mAppState.transStore.findByInvoice(oldInvoiceNumber, original,
							new int[]{2})) && original.getVoidFlag() == 0) {
						if (original.getReversedFlag() == 1) {
							error(EnumTransErrCode.TransAlreadyReversed.getCode());
							return;
						}
						// Any unvoided type 3 record carrying the authorization's id counts as an
						// existing completion.
						TransDetail completion = new TransDetail();
						if (mAppState.transStore.findDetailByTransId(original.getTransId(), completion,
								new int[]{3}) && completion.getVoidFlag() != 1) {
							error(EnumTransErrCode.AlreadyComplete.getCode());
							return;
						}
						mAppState.currentTrans.setOldTransType(original.getTransType());
						mAppState.currentTrans.setOldInvoiceNum(original.getInvoiceNum());
						mAppState.currentTrans.setOldTransId(original.getTransId());
						mAppState.currentTrans.setOldTrace(original.getTrace());
						mAppState.currentTrans.setOldBatchNum(original.getBatchNum());
						mAppState.currentTrans.setOldShiftNum(original.getShiftNum());
						mAppState.currentTrans.setOldAmount(original.getAmount());
						mAppState.currentTrans.setOldAuthCode(original.getAuthCode());
						mAppState.currentTrans.setAcquirerCode(original.getAcquirerCode());
						mAppState.currentTrans.setCurrencyCode(original.getCurrencyCode());
						mAppState.currentTrans.setPan(original.getPan());
						if (mAppState.currentTrans.getTransType() == 3
								&& !SetSingleParam.isEnableCardInAuthComp()) {
							// card not presented again: take the card data of the authorization
							mAppState.currentTrans.setTrack2(original.getTrack2());
							mAppState.currentTrans.setTrack3(original.getTrack3());
							mAppState.currentTrans.setEntryMode((byte) 1);
							mAppState.currentTrans.setPan(original.getPan());
							mAppState.currentTrans.setServiceCode(original.getServiceCode());
							mAppState.currentTrans.setExpiryDate(original.getExpiryDate());
							mAppState.currentTrans.setCardSeqNum(original.getCardSeqNum());
							mAppState.currentTrans.setAppLabel(original.getAppLabel());
							mAppState.currentTrans.setAppName(original.getAppName());
							mTransInfo.setPanConfirmed(true);
						}
						mTransInfo.setOldAmount(mAppState.currentTrans.getOldAmount());
						mTransInfo.setOldTransDateTime(original.getTransDate() + original.getTransTime());
						break;
					}
					if (!TextUtils.isEmpty(oldTransactionId)) {
						mAppState.currentTrans.setOldTransId(oldTransactionId);
					}
					if (TextUtils.isEmpty(oldInvoiceNumber)) {
						break;
					}
				}
				mAppState.currentTrans.setOldInvoiceNum(oldInvoiceNumber);
				break;
			}
			// Amounts below 1 are asked for again.
			case 34: {
				long otherAmount = mTransInfo.getOtherAmount();
				if (otherAmount < 1L) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setOtherAmount(otherAmount);
				// For type 9 the other amount is the new total, so the tip is the difference: 1150
				// minus 1000 gives 150.
				if (mAppState.currentTrans.getTransType() == 9) {
					TransDetail trans = mAppState.currentTrans;
					trans.setTipAmount((int) (otherAmount - trans.getAmount()));
				}
				break;
			}
			case 35: {
				// Stored as given, with no range check, so 0 is accepted.
				long reversalAmount = mTransInfo.getReversalAmount();
				mAppState.currentTrans.setReversalAmount(reversalAmount);
				break;
			}
			case 38: {
				// With no currency selected the step passes and the amount is left as it is.
				TransDetailInfo.DccCurrency dccCurrencySelected = mTransInfo.getDccCurrencySelected();
				if (dccCurrencySelected != null) {
					Log.i(TAG, "DCC selected:" + dccCurrencySelected);
					TransDetail trans = mAppState.currentTrans;
					long amount = trans.getAmount();
					// The pre-conversion amount includes the fee: amount 10000 with fee "300"
					// gives 10300, then the amount and currency are replaced by the selected ones.
					// The fee and amount strings must be numeric or Long.parseLong throws.
					trans.setDccOriginalAmount(Long.parseLong(dccCurrencySelected.getFeeAmount()) + amount);
					TransDetail current = mAppState.currentTrans;
					current.setDccOriginalCurrency(current.getCurrencyCode());
					mAppState.currentTrans.setAmount(Long.parseLong(dccCurrencySelected.getAmount()));
					mAppState.currentTrans.setCurrencyCode(dccCurrencySelected.getCurrencyCode());
					mAppState.currentTrans.setDccFee(Long.parseLong(dccCurrencySelected.getFeeAmount()));
					mAppState.currentTrans.setDccRate(dccCurrencySelected.getRate());
					mAppState.currentTrans.setDccMarkup(dccCurrencySelected.getMarkup());
					mAppState.currentTrans.setDccProvider(dccCurrencySelected.getProvider());
				}
				break;
			}
			// For example "001002003" gives shift 1, batch 2 and trace 3; a value shorter than 9
			// characters throws StringIndexOutOfBoundsException.
			case 39:
				// sequence number: shift (3 digits), batch (3 digits), trace (3 digits)
				mAppState.currentTrans.setOldShiftNum(Integer.parseInt(mTransInfo.getOldSequenceNumber()
						.substring(0, 3)));
				mAppState.currentTrans.setOldBatchNum(Integer.parseInt(mTransInfo.getOldSequenceNumber()
						.substring(3, 6)));
				mAppState.currentTrans.setOldTrace(Integer.parseInt(mTransInfo.getOldSequenceNumber()
						.substring(6, 9)));
				break;
			case 41:
				// Same addition as progress step 41, applied here to a tip the caller has typed.
				if (mTransInfo.getTipAmount() > 0L) {
					mAppState.currentTrans.setTipAmount((int) mTransInfo.getTipAmount());
					TransDetail trans = mAppState.currentTrans;
					long amount = trans.getAmount();
					trans.setAmount(mTransInfo.getTipAmount() + amount);
					mTransInfo.setTransAmount(mAppState.currentTrans.getAmount());
				}
				break;
			case 42:
				if (TextUtils.isEmpty(mTransInfo.getPan())) {
					progress(mCurActionId);
					return;
				}
				mAppState.currentTrans.setEntryMode((byte) 1);
				mAppState.currentTrans.setPan(mTransInfo.getPan());
				break;
			case 43:
				mAppState.tokmobSaleData.setCustomerId(mTransInfo.getRedeemCustomerId());
				break;
			// The redeemed value is paid with gems, so the card or QR amount becomes the rest:
			// 10000 minus 3000 leaves 7000.
			case 44: {
				mAppState.currentTrans.setAmount(mTransInfo.getTransAmount()
						- mTransInfo.getRedeemAmt());
				mAppState.gemsBalance.setCustomerId(mTransInfo.getRedeemCustomerId());
				mAppState.gemsBalance.setTransAmount(mTransInfo.getTransAmount());
				mAppState.gemsBalance.setRedeemAmount(mTransInfo.getRedeemAmt());
				mAppState.gemsBalance.setRedeemFlag(mTransInfo.getTokmobRedeemFlag());
				mAppState.gemsBalance.setEarnFlag(mTransInfo.getTokmobEarnFlag());
				// The ids are joined with a trailing comma, so "a" and "b" give "a,b,"; with no
				// ids the previous value is kept.
				StringBuilder idsBuilder = new StringBuilder();
				if (mTransInfo.getRedeemIdList() != null) {
					for (String id : mTransInfo.getRedeemIdList()) {
						idsBuilder.append(id);
						idsBuilder.append(",");
					}
				}
				if (idsBuilder.length() > 0) {
					mAppState.gemsBalance.setRedeemIds(idsBuilder.toString());
				}
				mTransInfo.setTransAmount(mAppState.currentTrans.getAmount());
				mAppState.saveTrans.setAmount(mAppState.currentTrans.getAmount());
				// Pay flag 1, or a redeem that covers the whole amount, saves the sale and
				// finishes. Otherwise flag 3 saves it and switches to QR payment, and every other
				// flag continues with the card steps.
				if (mTransInfo.getTokmobPayFlag() != 1
						&& mAppState.gemsBalance.getRedeemAmount() < mAppState.gemsBalance.getTransAmount()) {
					// the rest is paid by QR or by card
					if (mTransInfo.getTokmobPayFlag() == 3) {
						mAppState.saveTokmobSale();
						continueWithNewTrans(EnumCommand.TokmobQrPay);
						return;
					}
					break;
				}
				// Finish ends the business here, so the usual nextAction at the end must not run.
				mAppState.saveTokmobSale();
				TransController.currentState.finish();
				return;
			}
			case 45: {
				// The status comes from saveTrans, and the gems sale with the same invoice is
				// looked up before the status is judged.
				String status = mAppState.saveTrans.getStatus();
				Log.i(TAG, "qr status:" + status);
				final TokmobSaleTable sale = mAppState.tokmobSaleRepo.findByInvoice(mAppState.saveTrans.getInvoiceNum());
				// An unpaid QR code cancels the sale: the saved gems record is deleted and saved
				// again, and the transaction ends as a manual QR cancel.
				if ("Waiting".equals(status) || "Verified".equals(status)) {
					if (sale != null) {
						mAppState.tokmobSaleRepo.dao.deleteByKey(sale.getId());
					}
					mAppState.saveTokmobSale();
					mAppState.setErrorCode(EnumTransErrCode.TokmobQrManualCancel.getCode());
				} else if ("Paid".equals(status)) {
					if (sale != null && sale.getRedeemFlag() == 1) {
						showTipDialog("Gems Redeeming..", 1, -1L);
						// A paid QR with a pending redeem sends the redeem first. Success marks
						// the sale with flag 2; failure deletes it, marks the QR sale for auto
						// reversal and sets the failure code.
						performTokmobRedeem((code, message, detail) -> {
							hideTipDialog();
							if (code == 0) {
								sale.redeemFlag = 2;
								mAppState.tokmobSaleRepo.dao.update(sale);
							} else {
								mAppState.tokmobSaleRepo.dao.deleteByKey(sale.rowId);
								mAppState.saveTrans.transStatus = "AutoReversal";
								mAppState.setErrorCode(EnumTransErrCode.RedeemFailedAfterTrans.getCode());
							}
							mAppState.saveTokmobSale();
							TransController.currentState.nextAction();
						});
						// The redeem callback advances the business itself, so returning here
						// avoids advancing it twice.
						return;
					}
					mAppState.saveTokmobSale();
				}
				// Every status, including ones not matched above, updates the stored transaction
				// record.
				mAppState.updateTransRecord();
				break;
			}
			case 46: {
				// The QR currency is looked up by its alphabetic code, and both amount and tip are
				// converted to minor units with that currency's exponent.
				TokmobQrSelectResp tokmobQrSelectResp = mTransInfo.getTokmobQrSelectResp();
				Currencies.Currency currency = Currencies.byCode(tokmobQrSelectResp.getTransactionCurrencyCode());
				mAppState.saveTrans.setCurrencyNumber("" + currency.getNumber());
				mAppState.saveTrans.setCurrencyCode(tokmobQrSelectResp.getTransactionCurrencyCode());
				String amount = "" + tokmobQrSelectResp.getTransactionAmount();
				mAppState.saveTrans.setAmount(FormatUtils.toMinorUnits(currency.getExponent(), amount));
				String tip = "" + tokmobQrSelectResp.getTransactionTipValue();
				mAppState.saveTrans.setTipAmount(FormatUtils.toMinorUnits(currency.getExponent(), tip));
				mAppState.saveTrans.setTransactionCode(tokmobQrSelectResp.getTransactionCode());
				break;
			}
			case 47:
				// The refund amount and partial flag are copied from the caller without checks.
				mAppState.saveTrans.setRefundAmount(mTransInfo.getTokmobQrRefundAmt());
				mAppState.saveTrans.setPartialRefund(mTransInfo.isTokmobQrPartialRefound());
				break;
			case 48:
				// Applies only to types 24 and 21 when empty batches are not allowed; a null brand
				// means every source.
				if (!SetSingleParam.isEnableEmptyBatch()
						&& (mAppState.currentTrans.getTransType() == 24
						|| mAppState.currentTrans.getTransType() == 21)) {
					String brandNameToPrint = mTransInfo.getBrandNameToPrint();
					Log.i(TAG, "selected brand:" + brandNameToPrint);
					if (brandNameToPrint == null) {
						brandNameToPrint = "ALL";
					}
					boolean noTrans = false;
					ArrayList<CloseBatchHistory> histories = new ArrayList<>();
					ArrayList<Long> qrIds = new ArrayList<>();
					ArrayList<Long> gemsIds = new ArrayList<>();
					ArrayList<Long> cardIds = new ArrayList<>();
					// An unknown brand matches no case, leaves noTrans false and lets the business
					// continue.
					switch (brandNameToPrint) {
					case "MasterCard":
					case "AMEX":
					case "Visa": {
						ArrayList<SimpleTransInfo> brandTrans = mAppState.transStore.listByBrand(brandNameToPrint);
						noTrans = brandTrans.isEmpty();
						if (!brandTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(brandTrans)) {
							histories.add(genBatchHistory(brandNameToPrint, brandTrans));
							for (SimpleTransInfo info : brandTrans) {
								cardIds.add(Long.valueOf(info.getId()));
							}
						}
						break;
					}
					case "QR": {
						ArrayList<SimpleTransInfo> qrTrans = mAppState.tokmobQrRepo.listAll();
						noTrans = qrTrans.isEmpty();
						if (!qrTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(qrTrans)) {
							histories.add(genBatchHistory(brandNameToPrint, qrTrans));
							for (SimpleTransInfo info : qrTrans) {
								qrIds.add(Long.valueOf(info.getId()));
							}
						}
						break;
					}
					// With every source chosen, noTrans holds only when all three are empty, and
					// each source is closed locally on its own when none of its transactions was
					// approved.
					case "ALL": {
						ArrayList<SimpleTransInfo> qrTrans = mAppState.tokmobQrRepo.listAll();
						boolean qrEmpty = qrTrans.isEmpty();
						if (!qrTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(qrTrans)) {
							histories.add(genBatchHistory("QR", qrTrans));
							for (SimpleTransInfo info : qrTrans) {
								qrIds.add(Long.valueOf(info.getId()));
							}
						}
						ArrayList<SimpleTransInfo> gemsTrans = mAppState.tokmobSaleRepo.listAll();
						boolean qrAndGemsEmpty = qrEmpty && gemsTrans.isEmpty();
						if (!gemsTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(gemsTrans)) {
							histories.add(genBatchHistory("GEMS", gemsTrans));
							for (SimpleTransInfo info : gemsTrans) {
								gemsIds.add(Long.valueOf(info.getId()));
							}
						}
						ArrayList<SimpleTransInfo> cardTrans = mAppState.transStore.listAll();
						// The card history is stored with a null brand.
						if (qrAndGemsEmpty && cardTrans.isEmpty()) {
							noTrans = true;
						}
						if (!cardTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(cardTrans)) {
							histories.add(genBatchHistory(null, cardTrans));
							for (SimpleTransInfo info : cardTrans) {
								cardIds.add(Long.valueOf(info.getId()));
							}
						}
						break;
					}
					case "GEMS": {
						ArrayList<SimpleTransInfo> gemsTrans = mAppState.tokmobSaleRepo.listAll();
						noTrans = gemsTrans.isEmpty();
						if (!gemsTrans.isEmpty() && !SimpleTransInfo.hasApprovedTrans(gemsTrans)) {
							histories.add(genBatchHistory(brandNameToPrint, gemsTrans));
							for (SimpleTransInfo info : gemsTrans) {
								gemsIds.add(Long.valueOf(info.getId()));
							}
						}
						break;
					}
					default:
						break;
					}
					// batches holding only declined transactions are closed locally
					if (noTrans || !histories.isEmpty()) {
						// The history is stored before the records are deleted, and the ids lists
						// collect only sources that were closed.
						if (!histories.isEmpty()) {
							CloseBatchHistoryRepo.getInstance().addAll(histories);
							mAppState.tokmobQrRepo.deleteByIds(qrIds);
							mAppState.tokmobSaleRepo.deleteByIds(gemsIds);
							mAppState.transStore.deleteByIds(cardIds);
						}
						error(EnumTransErrCode.NoTransInTerminal.getCode());
						return;
					}
				}
				break;
			// The merchant fee is added to the amount: 10000 plus 250 gives 10250.
			case 49: {
				long transAmount = mTransInfo.getTransAmount();
				mTransInfo.setTransAmount(mTransInfo.getMdrFee() + transAmount);
				mAppState.currentTrans.setMdrFee(mTransInfo.getMdrFee());
				mAppState.currentTrans.setAmount(mTransInfo.getTransAmount());
				break;
			}
			default:
				break;
			}
		}
		// Every completed step that did not return earlier advances the business here.
		TransController.currentState.nextAction();
	}

	/**
	 * Validates a command from the caller and accepts it. A repeat of the current command while a
	 * message is shown only releases progressAction and is refused; otherwise Busy or
	 * TransUncompleted is reported, or the command and its TransInfo become current.
	 */
	private boolean checkProgressState(EnumCommand cmd, TransInfo transInfo) {
		mMsgLock.lock();
		// Answering with the current command while a message is pending releases the waiter and
		// starts nothing else.
		if (cmd == mCurrCommand && mProcessForShowMsg) {
			mProcessForShowMsg = false;
			mMsgCondition.signalAll();
			mMsgLock.unlock();
			return false;
		}
		mMsgLock.unlock();
		// Busy with no step waiting means the transaction is still running on its own.
		if (mBusy && !mWaitProgress) {
			error(EnumTransErrCode.Busy.getCode());
			return false;
		}
		// While a step waits, only the same command may answer it.
		if (mWaitProgress && cmd != mCurrCommand) {
			error(EnumTransErrCode.TransUncompleted.getCode());
			return false;
		}
		mBusy = true;
		mCurrCommand = cmd;
		// The caller's object replaces the current one, so answers are read from whatever
		// TransInfo the caller passes each time.
		mTransInfo = transInfo;
		transInfo.setTransType(cmd.getCmdCode());
		if (mTransInfo.getTransTypeName() == null) {
			mTransInfo.setTransTypeName(getNameByTransType(mCurrCommand
					.getCmdCode()));
		}
		return true;
	}
	
	/**
	 * Reports success. Logon and Logout update mLogon, queries only log, and every other command
	 * stores its record.
	 */
	private void transFinish() {
		Log.d(TAG, "transFinish");
		if (mCurrCommand == EnumCommand.QueryAllTrans) {
			Log.d("API", "AllTransInfo Count:"
					+ mTransInfo.getTransList().size());
		} else if (mCurrCommand == EnumCommand.Logon) {
			mLogon = true;
		} else if (mCurrCommand == EnumCommand.Logout) {
			mLogon = false;
		} else {
			mAppState.updateTransRecord();
			Log.d("API", "pan:" + FormatUtils.maskSensitive(mTransInfo.getPan()));
			Log.d("API", "transAmount:" + mTransInfo.getTransAmount());
			Log.d("API", "transDate:" + mTransInfo.getTransDate());
			Log.d("API", "transTime:" + mTransInfo.getTransTime());
		}
		// init runs before the callback, so a new command started from inside onTransSucceed is
		// accepted.
		init();
		Log.i("****API****",
				mTransInfo == null ? "onTransSucceed = null" : "onTransSucceed,transInfo:"
						+ mTransInfo);
		// mTransInfo is not cleared by init, so the listener still gets this transaction's data.
		mTradeListener.onTransSucceed(mCurrCommand, mTransInfo);
	}

	/**
	 * Both the start of a command and the caller's answer to a waiting step come through here.
	 */
	public void execTransaction(final EnumCommand cmd, final TransInfo transInfo) {
		int transType = cmd.getCmdCode();
		TransactionTable.findByCode(transType);

		if (!checkProgressState(cmd, transInfo)) {
			return;
		}

		// The caller's name and transaction index are set only when the current transaction does
		// not yet have them.
		if (!TextUtils.isEmpty(transInfo.getAidlCaller())
				&& TextUtils.isEmpty(mAppState.currentTrans.aidlCallerName)) {
			mAppState.currentTrans.aidlCallerName = transInfo.getAidlCaller();
		}
		if (!TextUtils.isEmpty(transInfo.getAidlTrxIdx()) 
				&& TextUtils.isEmpty(mAppState.currentTrans.aidlTransIdx)) {
			mAppState.currentTrans.aidlTransIdx = transInfo.getAidlTrxIdx();
		}

		// Queries run posted on TransController and finish through transFinish without the step
		// sequence.
		switch (cmd) {
		case QueryAllTrans:
			Log.d(TAG, "QueryAllTrans");
			TransController.post(() -> invokeMergeTransLists());
			return;
		case QueryAllFailedTrans:
			Log.d(TAG, "QueryAllFailedTrans");
			TransController.post(() -> invokeLoadFailedTrans());
			return;
		default:

			// A waiting step means this call is the caller's answer to it.
			if (mWaitProgress) {
				processNext();
			} else {
				Log.i(TAG, "execute transaction, start:" + mTransInfo.toString());
				// A gems purchase is marked on both TransInfo and currentTrans before the business
				// starts.
				if (cmd == EnumCommand.PurchaseTokmob) {
					mTransInfo.setTokmobSaleFlag((byte) 1);
					mAppState.currentTrans.tokmobFlag = 1;
				}
				// For type 2, config bit 22 of group 1 turns on the manual tag.
				if (transType == 2) {
					if (mAppState.config.isBitSet(1, 22)) {
						mTransInfo.setManualTag(true);
					}
				} else if (transType == 22) {
					// A type 22 with any debit, credit or adjust count in the batch runs type 21
					// first and marks the type 22 close as pending.
					if (TptpBatchInfo.getBatchTotal().debitCount != 0 
							|| TptpBatchInfo.getBatchTotal().creditCount != 0 
							|| TptpBatchInfo.getBatchTotal().adjustCount != 0) {
						Log.i(TAG, "close batch first");
						mAppState.closeShiftPending = true;
						transType = 21;
					}
				} else if (transType == 23) {
					// A type 23 runs type 21 when the batch has counts, or type 22 when only the
					// shift has counts, marking the later closes as pending.
					if (TptpBatchInfo.getBatchTotal().debitCount != 0 
							|| TptpBatchInfo.getBatchTotal().creditCount != 0 
							|| TptpBatchInfo.getBatchTotal().adjustCount != 0) {
						Log.i(TAG, "close batch/shift first");
						mAppState.closeShiftPending = true;
						mAppState.closeDayPending = true;
						transType = 21;
					} else if (TptpBatchInfo.getShiftTotal().debitCount != 0
							|| TptpBatchInfo.getShiftTotal().creditCount != 0
							|| TptpBatchInfo.getShiftTotal().adjustCount != 0) {
						Log.i(TAG, "close shift first");								
						mAppState.closeDayPending = true;
						transType = 22;
					}
				} else if (transType != 56) {
					// Any other type except 56 needs a step sequence; a type with none fails with
					// NotSupport.
					int[] itemCodes = ItemCodeTable.findCodes(transType);
					if (itemCodes == null || itemCodes.length == 0) {
						error(EnumTransErrCode.NotSupport.getCode());
						return;
					}
				}

				// a close shift or day that begins with a close batch: the steps of that business
				// (the brand choice of step 48) read its own type
				mTransInfo.setTransType(transType);
				final int nextTransType = transType;
				// A new business starts only from STOPPED; otherwise Busy is reported and the
				// state is left unchanged.
				tryToggleTransState(TRANS_STATE_STOPPED, TRANS_STATE_NORMAL_RUNNING,
						() -> TransController.resetState(nextTransType), () -> invokeReportBusy());
			}
			return;
		}
	}

	/**
	 * Snapshot restored by preTransFinish once setPacked(true) has been called.
	 */
	public  void cachePackedTransInfo() {
		mPackedTransInfo = mTransInfo.clone();
		mPackedErrorCode = mErrorCode;
	}

	/**
	 * Copies the brand found by getCardOrg onto TransInfo, or an empty string when none is known.
	 */
	private void PackCardScheme() {
		String cardOrg = getCardOrg();
		mTransInfo.setCardScheme(cardOrg);
	}

	public String getCardOrg() {
		return getCardOrg(mAppState.currentTrans.aid, mAppState.currentTrans.pan);
	}

	/**
	 * An empty AID, one shorter than 10 characters, or the one AID literal below is judged by PAN;
	 * any other by AID. A brand that cannot be found gives an empty string instead of null.
	 */
	public String getCardOrg(String aid, String pan) {
		String cardOrg;
		if (TextUtils.isEmpty(aid) || aid.length() < 10 || aid.equals("A0000000291010")) {
			cardOrg = CardIssuerLookup.byPan(pan);
		} else {
			cardOrg = CardIssuerLookup.byAid(aid);
		}
		if (cardOrg == null) {
			return "";
		}
		return cardOrg;
	}

	public TransInfo getPackedTransInfo() {
		return mPackedTransInfo;
	}

	public boolean isLogon() {
		return mLogon;
	}

	/**
	 * Only these exact three-character codes count as success, so "00" does not; a null code
	 * throws.
	 */
	public boolean isRespSuccess(String respCode) {
		return respCode.equals("000") || respCode.equals("001")
				|| respCode.equals("003") || respCode.equals("004")
				|| respCode.equals("007") || respCode.equals("010")
				|| respCode.equals("880");
	}

	/**
	 * Returns null for a type the table does not know.
	 */
	public String getNameByTransType(int type) {
		TransactionTable.TransactionInfo transactionInfo = TransactionTable.findByCode(type);
		if (transactionInfo != null) {
			return transactionInfo.getName();
		}
		return null;
	}

	/**
	 * Keeps the part before the first newline, so "Sale\nX" gives "Sale".
	 */
	public String getEnNameByTransType(int type) {
		String transName = getNameByTransType(type);
		if (transName != null) {
			String[] names = transName.split("\n");
			return names[0];
		}
		return null;
	}

	public void setErrorCode(int code) {
		mErrorCode = code;
	}

	public void setPacked(boolean b) {
		mPacked = b;
	}

	public boolean isPacked() {
		return mPacked;
	}

	public PinPadCallbackHandler getInputPinListener() {
		return mPinPadCallbackHandler;
	}

	/**
	 * The handler is also registered with the EMV kernel for offline PIN, and init later drops the
	 * reference held here.
	 */
	public void setInputPinListener(
			PinPadCallbackHandler pinPadCallbackHandler) {
		mPinPadCallbackHandler = pinPadCallbackHandler;
		EMVKernelInterface.setEmvOfflinePinCallbackHandler(mPinPadCallbackHandler);
	}


	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * 0 means success and every negative value a failure kind; the same value arrives as retCode
	 * in onResult.
	 */
	public interface SendRequestCallback {
		int RET_SUCCESS = 0;
		int RET_BUSY_ERR = -1;
		int RET_CONNECT_ERR = -2;
		int RET_READ_ERR = -3;
		int RET_PACK_ERR = -4;
		int RET_UNPACK_ERR = -5;
		int RET_MAC_ERR = -6;
		int RET_NOT_SUPPORTED = -7;

		/**
		 * resp may be null; performSingleRequest passes null when its reversal fails.
		 */
		void onResult(int retCode, String errorMsg, TransDetailInfo resp);
	}

	/**
	 * Used by waitingCard: event result 0 calls cardInsert, 1 calls cardRemoved.
	 */
	public interface WaitingCardCallback {
		void cardInsert();

		void cardRemoved();
	}

	/**
	 * The caller's side of a transaction: each step to answer, messages to show, and the result.
	 */
	public interface TradeListener {
		/**
		 * finished is false for a step the caller must answer and true for a message sent by
		 * progressAction.
		 */
		void onProgress(EnumCommand command, int actionId, String message, TransInfo transInfo, boolean finished);

		void onTransSucceed(EnumCommand command, TransInfo transInfo);

		void onTransFailed(EnumCommand command, int errorCode, String message);

		void onTipDialog(String message, int showType, long delay);

		void onPromptToast(String message);

		/**
		 * Its result is returned unchanged by progressInterceptor.
		 */
		boolean onIntercept(int flag, Object obj);

		void onHideDialog();
	}

	private static final HashMap<String, String> RID_ORG = new HashMap<String, String>() {
		{
			put("A000000003", "Visa");
			put("A000000004", "MasterCard");
			put("A000000005", "MasterCard");
			put("A000000025", "American Express");
			put("A000000029", "LINK ATM network");
			put("A000000042", "CB");
			put("A000000065", "JCB");
			put("A000000121", "Dankort");
			put("A000000141", "Consorzio Bancomat");
			put("A000000152", "Diners Club/Discover");
			put("A000000154", "Banrisul");
			put("A000000228", "SPAN2");
			put("A000000277", "Interac");
			put("A000000324", "Discover");
			put("A000000333", "UnionPay");
			put("A000000371", "Verve");
			put("A000000439", "Accel");
			put("A000000524", "RuPay");
			put("A000000658", "MIR");
			put("A000000436", "Edenred");
			put("A000000384", "EFTPOS");
			put("A000000337", "GIM-UEMOA");
			put("A000000732", "Meeza");
		}
	};

	/**
	 * Sorts the given list in place by its natural order and records the batch with its first and
	 * last invoice; a null or empty list gives null.
	 */
	private CloseBatchHistory genBatchHistory(String brand, List<SimpleTransInfo> transList) {
		CloseBatchHistory closeBatchHistory = null;
		if (transList != null && !transList.isEmpty()) {
			Collections.sort(transList);
			closeBatchHistory = new CloseBatchHistory(brand, "" + TptpBatchInfo.getBatchNum(),
				transList.get(0).getInvoiceNum(), transList.get(transList.size() - 1).getInvoiceNum());
		}
		return closeBatchHistory;
	}

	/**
	 * Merges gems sales, card records and QR records for the query. Card and QR lists are walked
	 * by index up to the longer length; an entry equal to one already listed updates it, any other
	 * is appended. The result is sorted and reversed, newest order first, and reported through
	 * transFinish.
	 */
	private void invokeMergeTransLists() {
		ArrayList<SimpleTransInfo> gemsTransList =
				mAppState.transStore.listByBrand(null);
		ArrayList<SimpleTransInfo> emvTransList =
				mAppState.tokmobSaleRepo.listAll();
		ArrayList<SimpleTransInfo> qrTransList =
				mAppState.tokmobQrRepo.listAll();
		ArrayList<SimpleTransInfo> otherTransList = new ArrayList<>(emvTransList);
		int gemsTransListSize = gemsTransList.size();
		int qrTransListSize = qrTransList.size();
		// For example 3 card records and 1 QR record loop three times, with the QR entry handled
		// only at index 0.
		for (int i = 0; i < Math.max(gemsTransListSize, qrTransListSize); i++) {
			if (i < gemsTransListSize) {
				SimpleTransInfo gemsTrans = gemsTransList.get(i);
				// Matching uses SimpleTransInfo.equals, so what counts as the same transaction is
				// defined there.
				int index = otherTransList.indexOf(gemsTrans);
				if (index < 0) {
					otherTransList.add(gemsTrans);
				} else {
					SimpleTransInfo info = otherTransList.get(index);
					info.setPan(gemsTrans.getPan());
					info.setTransId(gemsTrans.getTransId());
					info.setState(gemsTrans.isState());
					info.setVoidFlag(gemsTrans.getVoidFlag());
				}
			}
			if (i < qrTransList.size()) {
				SimpleTransInfo qrTrans = qrTransList.get(i);

				int index = otherTransList.indexOf(qrTrans);

				if (index < 0) {
					otherTransList.add(qrTrans);
				} else {
					SimpleTransInfo info = otherTransList.get(index);
					info.setTransId(qrTrans.getTransId());
					info.setQrTransStatus(qrTrans.getQrTransStatus());
					info.setState(qrTrans.isState());
				}
			}
		}
		Collections.sort(otherTransList);
		Collections.reverse(otherTransList);
		mTransInfo.setTransList(otherTransList);
		transFinish();
	}

	/**
	 * Loads every stored transaction ordered by invoice, descending, and keeps those whose failed
	 * flag is 1; the whole table is read into memory.
	 */
	private void invokeLoadFailedTrans() {
		TransInfo transInfo = mTransInfo;
		TransDetailRepository repository = mAppState.transDetailRepo;
		Log.i("CUP", "GetAllFailedTrans in");
		ArrayList<SimpleTransInfo> returnTransList = new ArrayList<>();
		TransDetailTableDao dao = repository.dao;
		QueryBuilder query = dao.queryBuilder();
		query.orderDesc(TransDetailTableDao.Properties.InvoiceNum);
		for (TransBase detail : (List<TransBase>) query.list()) {
			if (detail.failedFlag == 1) {
				returnTransList.add(TransDetailRepository.toSimpleTransInfo(detail));
			}
		}
		Log.i("CUP", "GetAllFailedTrans out");
		transInfo.setTransList(returnTransList);
		transFinish();
	}

	/**
	 * Both overloads go through getCardOrg(aid, pan), so the AID-or-PAN rule applies to stored
	 * records too.
	 */
	public String getTransOrg(TransBase info) {
		return getCardOrg(info.aid, info.pan);
	}

	public String getTransOrg(TransDetail info) {
		return getCardOrg(info.aid, info.pan);
	}

	/**
	 * Count of card transactions in the current batch: debits, credits and adjustments added
	 * together.
	 */
	public int getCardTransCount() {
		TptpBatchInfo.BatchTotal total = TptpBatchInfo.getBatchTotal();
		return total.debitCount + total.creditCount + total.adjustCount;
	}

	/**
	 * Returns -1 when adding an operator that exists, -2 when deleting one that does not, and 0
	 * otherwise; the cached list is reloaded after every change so getOperators sees it.
	 */
	public synchronized int operateUsers(String addOper, String addOperPwd, boolean isAdding) {
		OperatorTableDao dao = mAppState.operatorRepo.dao;
		QueryBuilder query = dao.queryBuilder();
		query.where(OperatorTableDao.Properties.OperId.eq(addOper), new WhereCondition[0]);
		List oper = query.list();
		OperatorRecord operRecord;
		if (oper.size() > 0) {
			operRecord = (OperatorRecord) oper.get(0);
		} else {
			operRecord = null;
		}
		// An existing id is never overwritten; adding it again returns -1 without touching the
		// database.
		if (isAdding) {
			if (operRecord != null) {
				return -1;
			} else {
				mAppState.operatorRepo.dao.insert(new OperatorRecord(addOper, addOperPwd));
			}
		} else {
			if (operRecord == null) {
				return -2;
			} else {
				mAppState.operatorRepo.delete(addOper);
			}
		}
		mAppState.operators = mAppState.operatorRepo.loadAll(false);
		return 0;
	}

	/**
	 * Reads the cached list from the app, not the database.
	 */
	public synchronized ArrayList<String> getOperators() {

		ArrayList<String> operIds = new ArrayList<>();

		Iterator iterator = mAppState.operators.iterator();
		while (iterator.hasNext()) {
			operIds.add(((OperatorRecord) iterator.next()).operId);
		}

		return operIds;
	}

	/**
	 * Snapshot of configuration values; on/off options are returned as bytes 0 or 1.
	 */
	public synchronized ParamInfo getParam() {
		Log.d(TAG, "getParam");
		ParamInfo paramInfo = new ParamInfo();
		paramInfo.setMid(mAppState.config.strings[1]);
		paramInfo.setTid(mAppState.config.strings[2]);
		paramInfo.setMerchantName(mAppState.config.strings[0]);
		paramInfo.setMerchantType(mAppState.config.strings[20]);
		paramInfo.setCardInVoidSale((byte) (mAppState.config
				.isBitSet(1, 24) ? 1 : 0));
		paramInfo.setCardInAuthVoidComplete((byte) (mAppState.config
				.isBitSet(1, 26) ? 1 : 0));
		paramInfo.setPinInVoidSale((byte) (mAppState.config
				.isBitSet(1, 32) ? 1 : 0));
		paramInfo.setPinInAuthCancel((byte) (mAppState.config
				.isBitSet(1, 34) ? 1 : 0));
		paramInfo.setPinInAuthComplete((byte) (mAppState.config
				.isBitSet(1, 36) ? 1 : 0));
		paramInfo.setPinInAuthVoidComplete((byte) (mAppState.config
				.isBitSet(1, 38) ? 1 : 0));
		paramInfo.setKeyIndex(mAppState.config.ints[14]);
		paramInfo.setServerIP(mAppState.config.strings[3]);
		paramInfo.setServerPort(mAppState.config.ints[18]);
		paramInfo.setServerIP2(mAppState.config.strings[4]);
		paramInfo.setServerPort2(mAppState.config.ints[19]);
		paramInfo.setTpdu(mAppState.config.strings[5]);
		paramInfo.setCommTimeout(mAppState.config.ints[13]);
		paramInfo.setSignOn(mAppState.config.isBitSet(1, 0));
		paramInfo.setTermCap(mAppState.config.strings[13]);
		paramInfo.setTrace(mAppState.config.ints[22]);
		// The batch slot is the one selected by config int 1, the same slot clearTransSync clears.
		int b = mAppState.config.getInt(1);
		paramInfo.setBatchNum(mAppState.batchInfos[b].batchNumber);
		paramInfo.setRetryTimes(mAppState.config.ints[11]);
		paramInfo.setMaxTransStore(mAppState.config.ints[16]);
		paramInfo.setTip(mAppState.config.ints[21]);
		paramInfo.setSignSw((byte) (mAppState.config.isBitSet(1, 52)
				? 1
				: 0));
		paramInfo.setSignWithPhoneSw((byte) (mAppState.config.isBitSet(1, 54)
				? 1
				: 0));
		paramInfo.setTipSw((byte) (mAppState.config.isBitSet(1, 95) ? 1 : 0));
		paramInfo
				.setEncryptTrackSw((byte) (mAppState.config.isBitSet(1, 85) ? 1 : 0));
		paramInfo.setManualCardSw((byte) (mAppState.config
				.isBitSet(1, 22) ? 1 : 0));
		paramInfo.setContactlessType((byte) mAppState.config.ints[25]);
		paramInfo.setMaxQPSAmount(mAppState.config.ints[26]);
		paramInfo.setCommType(mAppState.config.ints[105]);

		return paramInfo;
	}

	/**
	 * Prints a receipt or report for the given command. Command 157 reuses the current transaction
	 * and limits the invoice search to the given type; every other command starts a fresh one.
	 * Returns -10 when no record matches the invoice, 1 for a successful report or settlement
	 * print, otherwise the printer's result.
	 */
	public synchronized int printTransSync(EnumCommand command, TransInfo transInfo, boolean reprint) {
		Log.d(TAG, "printTrans:" + command.getCmdCode() + ", transInfo: " + transInfo);

		int[] itemCodes;
		// Every command except 157 starts a fresh transaction of its own type, with its time set.
		if (command.getCmdCode() != 157) {
			mAppState.newTrans();
			mAppState.setTransType(command.getCmdCode());
			mAppState.currentTrans.transType = command.getCmdCode();
			mAppState.currentTrans.initTransTime();
			itemCodes = null;
		} else {
			itemCodes = new int[] {transInfo.getTransType()};
		}

		// Brand, time stamp and empty-report option are passed through to the printer unchanged.
		String brand = transInfo.getBrandNameToPrint();
		Long timeStamp = transInfo.getBatchReportTimeStamp();
		boolean showEmptyReport = transInfo.isCloseBatchReport();

		int currTransType = -1;
		int mixedPrintType = -1;
		int result = 0;
		boolean printByInvoice = false;
		// Maps the command, and for some commands the given type, to the print type passed to the
		// printer.
		switch (command.getCmdCode()) {
		case 147:
		case 152:
			printByInvoice = true;
			break;
		case 153:
			currTransType = 4;
			break;
		case 154:
			if (transInfo.getTransType() == 21) {
				currTransType = 12;
				break;
			}
			currTransType = 1;
			break;
		case 155:
			currTransType = 3;
			break;
		case 156:
			currTransType = 5;
			break;
		case 157:
			// For type 18 the statement records and transaction data come from the caller.
			if (transInfo.getTransType() == 18) {
				mAppState.currentTrans.ministateRecords = transInfo.getMinistateRecords();
				mAppState.currentTrans.transDate = transInfo.getTransDate();
				mAppState.currentTrans.transTime = transInfo.getTransTime();
				mAppState.currentTrans.transYear = transInfo.getTransYear();
				mAppState.currentTrans.pan = transInfo.getPan();
				mAppState.currentTrans.currencyCode = transInfo.getCurrencyCode();
				currTransType = 8;
			} else if (transInfo.getTransType() == 21
					|| transInfo.getTransType() == 22
					|| transInfo.getTransType() == 23
					|| transInfo.getTransType() == 24
					|| transInfo.getTransType() == 25
					|| transInfo.getTransType() == 26) {
				// Settlement types print in pairs: 21 and 24 use 9, 22 and 25 use 10, 23 and 26
				// use 11.
				if (transInfo.getTransType() == 21
						|| transInfo.getTransType() == 24) {
					currTransType = 9;
				} else if (transInfo.getTransType() == 22
						|| transInfo.getTransType() == 25) {
					currTransType = 10;
				} else if (transInfo.getTransType() == 23
						|| transInfo.getTransType() == 26) {
					currTransType = 11;
				} else {
					currTransType = -1;
				}
				mAppState.currentTrans.transDate = transInfo.getTransDate();
				mAppState.currentTrans.transTime = transInfo.getTransTime();
				mAppState.currentTrans.transYear = transInfo.getTransYear();
				mAppState.currentTrans.responseCode = transInfo.getRespCode().getBytes();
				mAppState.currentTrans.batchInfo = transInfo.getTransTotal();
				mAppState.currentTrans.currencyCode = transInfo.getCurrencyCode();
				mAppState.setTransType(transInfo.getTransType());
			} else if (transInfo.getTransType() == 167) {
				currTransType = 25;
			} else {
				printByInvoice = true;
			}
			break;
		case 158:
			if (transInfo.getTransType() == 21) {
				currTransType = 15;
				break;
			}
			currTransType = 13;
			break;
		case 159:
			currTransType = 14;
			break;
		case 160:
			currTransType = 19;
			break;
		case 161:
			currTransType = 20;
			break;
		case 162:
			currTransType = 21;
			break;
		case 163:
			currTransType = 22;
			break;
		case 164:
			currTransType = 23;
			break;
		case 165:
			currTransType = 24;
			break;
		case 166:
			currTransType = 25;
			break;
		default:
			currTransType = -1;
			break;
		}

		// A reprint counts up pendingFlags, while a first print resets it to 0.
		if (printByInvoice) {
			if (reprint) {
				mAppState.pendingFlags++;
			} else {
				mAppState.pendingFlags = 0;
			}
			// Without an invoice from the caller, the one held in config string 34 is used.
			String invoice = transInfo.getOldInvoiceNumber();
			if (TextUtils.isEmpty(invoice)) {
				invoice = mAppState.config.strings[34];
			}

			Log.i(TAG, "print trans invoice:" + invoice);

			boolean foundInvoice;
			if (!TextUtils.isEmpty(invoice)) {
				// The lookup result is assigned to gemsBalance even when it is null, so the app's
				// gems record is replaced by this search.
				foundInvoice = (mAppState.gemsBalance = mAppState.tokmobSaleRepo.findByInvoice(invoice)) != null;

				if (foundInvoice) {
					// a gems sale is printed together with the card or QR payment of the rest
					if (mAppState.transStore.findByInvoice(invoice, mAppState.currentTrans, itemCodes)) {
						// A gems sale paid partly by card prints the report (type 16) and then the
						// card receipt.
						currTransType = 16;
						mixedPrintType = 0;
					} else {
						// saveTrans is likewise replaced by this QR lookup, and a matching QR
						// payment is printed as type 18 after the report.
						TokmobQrTable qrTrans = mAppState.saveTrans = mAppState.tokmobQrRepo.findByInvoice(invoice);
						currTransType = 16;
						if (qrTrans != null) {
							mixedPrintType = 18;
						} else {
							mixedPrintType = -1;
						}
					}
				} else {
					currTransType = 0;
					mixedPrintType = -1;
				}

				// Searched in order after gems sales: coupons, then QR records, then card records,
				// stopping at the first match.
				if (!foundInvoice) {
					TokmobCouponTableDao dao = mAppState.couponRepo.dao;
					QueryBuilder query = dao.queryBuilder();
					query.where(TokmobCouponTableDao.Properties.InvoiceNum.eq(invoice), new WhereCondition[0]);
					foundInvoice = (mAppState.tokmobSaleData = (TokmobCouponTable) query.unique()) != null;
					if (foundInvoice) {
						currTransType = 17;
					}
				}

				if (!foundInvoice) {
					foundInvoice = (mAppState.saveTrans = mAppState.tokmobQrRepo.findByInvoice(invoice)) != null;
					if (foundInvoice) {
						currTransType = 18;
					}
				}

				if (!foundInvoice) {
					foundInvoice = mAppState.transStore.findByInvoice(
							invoice, mAppState.currentTrans, itemCodes);
					if (foundInvoice) {
						currTransType = 0;
					}
				}
			} else {
				currTransType = 0;
				foundInvoice = false;
				mixedPrintType = -1;
			}
			// No match anywhere gives -10 and nothing is printed.
			if (!foundInvoice) {
				result = -10;
			} else {
				result = 0;
			}
		}

		// Printing runs only when the invoice search found something or was not needed.
		if (result >= 0) {
			// Type 7 forces pendingFlags to 1.
			if (transInfo.getTransType() == 7) {
				mAppState.pendingFlags = 1;
			}

			int printResult;
			// Type 16 prints via printReport; the mixed part prints second only when the first
			// print succeeded.
			if (currTransType == 16) {
				printResult = PrinterService.getInstance().printReport(currTransType);
			} else {
				printResult = PrinterService.getInstance().print(currTransType, showEmptyReport, brand, timeStamp);
			}

			if (printResult >= 0 && mixedPrintType != -1) {
				printResult = PrinterService.getInstance().print(mixedPrintType, false, null, null);
			}

			// Successful reports and settlements return 1 instead of the printer's own result.
			if (printResult >= 0 && (mAppState.currentTrans.transType == 7
					|| transInfo.getTransType() == 18 || transInfo.getTransType() == 21
					|| transInfo.getTransType() == 22 || transInfo.getTransType() == 23
					|| transInfo.getTransType() == 24
					|| transInfo.getTransType() == 25
					|| transInfo.getTransType() == 26)) {
				result = 1;
			} else {
				result = printResult;
			}
		}
		// The current transaction is always reset, even after a failed print.
		mAppState.resetTrans();
		return result;
	}

	/**
	 * Copies the caller's answers into the record that goes with the request: customer, ids and
	 * amount for a redeem, the reference for a coupon, and the transaction id for a QR select.
	 */
	private void setupTokmobTransInfo(EnumCommand cmd, TransInfo transInfo,
									  TokmobSaleTable gemsBalance, TokmobCouponTable tokmobSaleData, TokmobQrTable saveTrans) {
		// Ids are joined with a trailing comma, as in step 44.
		if (cmd == EnumCommand.TokmobRedeem) {
			gemsBalance.customId = transInfo.getRedeemCustomerId();
			StringBuilder idsBuilder = new StringBuilder();
			if (transInfo.getRedeemIdList() != null) {
				for (String id : transInfo.getRedeemIdList()) {
					idsBuilder.append(id);
					idsBuilder.append(",");
				}
			}
			if (idsBuilder.length() > 0) {
				gemsBalance.requestIdList = idsBuilder.toString();
			}
			gemsBalance.redeemAmt = transInfo.getRedeemAmt();
		} else if (cmd == EnumCommand.TokmobGetCoupon) {
			tokmobSaleData.couponRef = transInfo.getTokmobRef();
		} else if (cmd == EnumCommand.TokmobQrSelect) {
			// The transaction id must be numeric or Long.parseLong throws.
			saveTrans.transId = Long.parseLong(transInfo.getTransId());
		}
	}

	/**
	 * Builds and posts a request for a gems or QR command without blocking the caller.
	 */
	public void performTokmobRequestBackground(final Long transContextId, final EnumCommand cmd, boolean isQrTrans, final SendRequestCallback callback) {
		TransDetailInfo trans = mAppState.currentTrans;
		TransInfo transInfo = mTransInfo;
		TokmobSaleTable gemsBalance = mAppState.gemsBalance;
		TokmobCouponTable tokmobSaleData = mAppState.tokmobSaleData;
		TokmobQrTable saveTrans = mAppState.saveTrans;
		// A context id reads every object from the cache; otherwise the live app objects are used.
		if (transContextId != null) {
			TransContext context = TransContextCache.getTransContext(transContextId);
			trans = context.getTrans();
			transInfo = context.getTransInfo();
			gemsBalance = context.getTokmobSale();
			tokmobSaleData = context.getTokmobCoupon();
			saveTrans = context.getTokmobQr();
		}

		Object tokmobTrans;
		// Known commands fix isQrTrans and the record to send; any other command keeps the
		// caller's isQrTrans and sends the plain transaction.
		switch (cmd) {
			case TokmobRedeem:
			case TokmobEarn:
				isQrTrans = false;
				tokmobTrans = gemsBalance;
				break;
			case TokmobCouponRedeem:
			case TokmobGetCoupon:
				isQrTrans = false;
				tokmobTrans = tokmobSaleData;
				break;
			case TokmobQrPay:
			case TokmobQrSelect:
			case TokmobQrRefund:
			case TokmobQrGet:
			case TokmobQrStatusCheck:
			case TokmobQrCancel:
				isQrTrans = true;
				tokmobTrans = saveTrans;
				break;
			default:
				tokmobTrans = null;
				break;
		}
		// The caller's answers are copied into the chosen objects before the request is built.
		setupTokmobTransInfo(cmd, transInfo, gemsBalance, tokmobSaleData, saveTrans);
		RequestSender.Request req = null;
		RequestSender sender = RequestSender.getInstance();
		int command = cmd.getCmdCode();

		// The request form follows the record type; with no record the plain transaction form is
		// used.
		if (tokmobTrans == null) {
			req = sender.new Request(command, isQrTrans, trans, callback);
		} else if (tokmobTrans instanceof TokmobSaleTable){
			req = sender.new Request(command, trans, (TokmobSaleTable) tokmobTrans, callback);
		} else if (tokmobTrans instanceof TokmobCouponTable) {
			req = sender.new Request(command, trans, (TokmobCouponTable) tokmobTrans, callback);
		} else if (tokmobTrans instanceof TokmobQrTable) {
			req = sender.new Request(command, trans, (TokmobQrTable) tokmobTrans, callback);
		}
		RequestSender.Request finalReq = req;
		// The request is posted to TransController, so its callback arrives later.
		TransController.post(finalReq);
	}
	
	/**
	 * Logs in first when the gems token is missing or older than an hour; a failed login is passed
	 * to the callback and no redeem is sent.
	 */
	public void performTokmobRedeem(SendRequestCallback callback) {
		// false selects the gems token time held in config string 82, not the QR one.
		if (!checkTokmobTokenAvailable(false)) {
			performSingleRequest(EnumCommand.TokmobLogin, (code, message, detail) -> {
				if (code == 0) {
					performSingleRequest(EnumCommand.TokmobRedeem, callback);
				} else {
					callback.onResult(code, message, detail);
				}
			});
		} else {
			performSingleRequest(EnumCommand.TokmobRedeem, callback);
		}
	}

	/** The pay flag set by setTokmobSalePayMethod (read back as a property by the QR screen). */
	public byte getTokmobSalePayMethod() {
		return mTransInfo.getTokmobPayFlag();
	}

	/**
	 * Pay flag 3 saves the gems sale at once.
	 */
	public void setTokmobSalePayMethod(byte cardPayFlag) {
		mTransInfo.setTokmobPayFlag(cardPayFlag);
		mAppState.gemsBalance.cardPayFlag = cardPayFlag;
		// Only flag 3 saves here; any other flag is stored only on TransInfo and the gems record.
		if (cardPayFlag == 3) {
			mAppState.saveTokmobSale();
		}
	}

	/**
	 * Sends one request and blocks until a pending reversal, if there is one, has been answered. A
	 * reversal that succeeds is cleared and the request follows; one that fails is reported to the
	 * callback and the request is not sent.
	 */
	public synchronized void performSingleRequest(final EnumCommand cmd, final SendRequestCallback callback) {
		File reversalFile = new File(mAppState.filesDir,
				"reversal.txt");
		// Only a host request is preceded by the host's reversal: the Tokmob service (32-44) never
		// takes it, and a gems redeem (redeemGems) runs while its card sale still keeps its reversal.
		boolean tokmob = cmd.getCmdCode() >= EnumCommand.TokmobLogin.getCmdCode() && cmd.getCmdCode() <= EnumCommand.TokmobQrRefund.getCmdCode();
		if (reversalFile.exists() && !tokmob) {
			// a pending reversal is sent before the request itself
			Semaphore semaphore = new Semaphore(0);
			AtomicBoolean reversalOk = new AtomicBoolean(false);
			Log.i(TAG, "perform auto reversal in single request");
			RequestSender.getInstance().send(cmd.getCmdCode(),
					(code, message, detail) -> {
						// Success advances the stored trace when the app asks for it and clears
						// the reversal.
						if (code == SendRequestCallback.RET_SUCCESS) {
							// The next trace is the reversal's trace plus one.
							if (mAppState.needsTraceUpdate(detail)) {
								mAppState.config.setInt(22, detail.trace + 1);
							}
							mAppState.clearReversal();
							reversalOk.set(true);
						} else {
							// The reversal failure is reported once with no response, and no
							// request follows.
							callback.onResult(code, message, null);
						}
						semaphore.release();
					}, true);
			try {
				// Waits here until the reversal callback releases the semaphore; an interruption
				// is only printed and the request is not sent.
				semaphore.acquire();
				Log.i(TAG, "continue perform " + cmd);
				// The request is sent only after a successful reversal.
				if (reversalOk.get()) {
					setupTokmobTransInfo(cmd, mTransInfo, mAppState.gemsBalance, mAppState.tokmobSaleData, mAppState.saveTrans);
					RequestSender.getInstance().send(cmd.getCmdCode(), callback, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setupTokmobTransInfo(cmd, mTransInfo, mAppState.gemsBalance, mAppState.tokmobSaleData, mAppState.saveTrans);
			RequestSender.getInstance().send(cmd.getCmdCode(), callback, false);
		}
	}

	/**
	 * Types whose originals accept type 102; the same ten codes appear in step 40's type 102
	 * search.
	 */
	public boolean checkReversalSupport(int transType) {
		int[] checkArray = new int[] {
				1, 8, 2, 3, 5, 4, 11, 19, 9, 30
		};

		// The bound 10 equals the array length.
		for (int i = 0; i < 10; i++) {
			if (checkArray[i] == transType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads a token's creation time in milliseconds; a non-numeric value throws
	 * NumberFormatException. For example a stored 1000 with a current time of 3600999 is 3599999
	 * ms old and still valid.
	 */
	public boolean checkTokmobTokenAvailable(boolean isQrToken) {
		boolean tokenAvailable = false;
		// Config string 88 holds the QR token time and 82 the gems token time.
		int key = isQrToken ? 88 : 82;
		String tokenGenTime = mAppState.config.strings[key];
		if (!TextUtils.isEmpty(tokenGenTime)) {
			long endTime = System.currentTimeMillis();
			Log.i(TAG, "token time " + tokenGenTime + ", current time " + endTime);
			// a token stays valid for one hour
			if (endTime - Long.parseLong(tokenGenTime) < 3600000L) {
				tokenAvailable = true;
			}
		}
		return tokenAvailable;
	}

	/**
	 * A type needs online processing exactly when its step sequence includes step 14; an unknown
	 * type gives false.
	 */
	public boolean checkTransNeedOnline(int transType) {
		boolean isOnlineTrans = false;
		int[] itemCodes = ItemCodeTable.findCodes(transType);
		if (itemCodes != null) {
			for (int itemCode : itemCodes) {
				if (itemCode == 14) {
					isOnlineTrans = true;
					break;
				}
			}
		}
		return isOnlineTrans;
	}

	/**
	 * Synchronized so the read does not overlap a toggle that is in progress.
	 */
	public synchronized int getCurTransState() {
		return curTransState;
	}

	/**
	 * Checks and sets the state in one step under the instance lock. A null expected state always
	 * succeeds; a null new state only checks. Callbacks run while the lock is held, so no other
	 * toggle can come between the check and the callback.
	 */
	public synchronized boolean tryToggleTransState(Integer expectTransState,
													Integer newTransState, Runnable successCallback, Runnable failCallback) {
		// Both values are Integer, so the comparison with the int field unboxes the expected
		// state.
		if (expectTransState == null || curTransState == expectTransState) {
			if (newTransState != null) {
				curTransState = newTransState;
			}
			// The state is set before the success callback runs, so the callback already sees the
			// new state.
			if (successCallback != null) {
				successCallback.run();
			}
			return true;
		} else {
			Log.w(TAG,
					"setTransState, cur:" + curTransState + ", " + expectTransState + "->"
							+ newTransState + ",runnable:" + failCallback);
			if (failCallback != null) {
				failCallback.run();
			}
			return false;
		}
	}

	/**
	 * Shows a message for the step last handed to the caller. When an earlier message is still
	 * shown, the calling thread waits until the caller answers or the transaction ends, so only
	 * one message is pending at a time.
	 */
	public void progressAction(String action) {
		mMsgLock.lock();
		if (mProcessForShowMsg) {
			try {
				Log.d(TAG, "msgCondition.await()");
				// Released by checkProgressState when the caller answers, or by init.
				mMsgCondition.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// init() wakes the waiter when the transaction ends; its message is then dropped.
			if (!mBusy) {
				mMsgLock.unlock();
				return;
			}
		}
		// Marked before the lock is released, so a message that follows waits for this one.
		mProcessForShowMsg = true;
		mMsgLock.unlock();

		// finished is true to tell the listener this is a message and not a step to answer.
		mTradeListener.onProgress(mCurrCommand, mLastActionId, action, mTransInfo, true);
	}

	/**
	 * Clones the transaction, TransInfo and the three gems and QR records so a later request can
	 * run on a frozen copy; the id is the current time in milliseconds.
	 */
	public long cacheCurrentTransContext() {
		TransDetailInfo currentTrans = mAppState.currentTrans.clone();
		TransInfo transInfo = mTransInfo.clone();
		TokmobSaleTable gemsBalance = mAppState.gemsBalance.clone();
		TokmobCouponTable tokmobSaleData = mAppState.tokmobSaleData.clone();
		TokmobQrTable saveTrans = mAppState.saveTrans.clone();
		long transContextId = System.currentTimeMillis();
		TransContext transContext = new TransContext(transContextId, currentTrans, transInfo,
				gemsBalance, tokmobSaleData, saveTrans);
		TransContextCache.addTransContext(transContext);
		return transContextId;
	}

	public void clearTransContextCache(long transContextId) {
		TransContextCache.clearTransContext(transContextId);
	}

	/**
	 * The class chooses which part is put back; null restores all four app objects, while
	 * TransInfo is never restored and an unknown id or class changes nothing.
	 */
	public <T> void resumeTransContext(long transContextId, Class<T> classType) {
		TransContext transContext = getTransContextCache(transContextId);
		if (transContext == null) {
			return;
		}
		if (classType == TokmobQrTable.class) {
			mAppState.saveTrans = transContext.getTokmobQr();
		} else if (classType == TokmobSaleTable.class) {
			mAppState.gemsBalance = transContext.getTokmobSale();
		} else if (classType == TokmobCouponTable.class){
			mAppState.tokmobSaleData = transContext.getTokmobCoupon();
		} else if (classType == TransDetail.class){
			mAppState.currentTrans = transContext.getTrans();
		} else if (classType == null) {
			// null restores the QR, gems, coupon and transaction objects together.
			mAppState.saveTrans = transContext.getTokmobQr();
			mAppState.gemsBalance = transContext.getTokmobSale();
			mAppState.tokmobSaleData = transContext.getTokmobCoupon();
			mAppState.currentTrans = transContext.getTrans();
		}
	}

	public TransContext getTransContextCache(long transContextId) {
		return TransContextCache.getTransContext(transContextId);
	}

	/**
	 * Only the batch number and field 10 are copied from the response.
	 */
	public void setupTokmobRespMsg(TransDetailInfo destTransDetail) {
		TransDetailInfo currentTrans = mAppState.currentTrans;
		currentTrans.batchNo = destTransDetail.batchNo;
		currentTrans.field10 = destTransDetail.field10;
	}

	/**
	 * The caller's name is ignored; this is the same as endTrans.
	 */
	public boolean cancelCurrentAidlTrans(String caller) {
		return endTrans();
	}

	/**
	 * Cancels only while NORMAL_RUNNING, setting STOPPED before invokeCancelTrans runs; in any
	 * other state, including online authorizing, the cancel is only logged. Returns whether it was
	 * accepted.
	 */
	public boolean endTrans() {
		Log.d(TAG, "endTrans");
		return tryToggleTransState(TRANS_STATE_NORMAL_RUNNING, TRANS_STATE_STOPPED, () -> invokeCancelTrans(), () -> invokeLogEndTransFailed());
	}

	/**
	 * Cancels whatever single request RequestSender is running.
	 */
	public synchronized void cancelSingleRequest() {
		RequestSender.getInstance().cancel();
	}

	/**
	 * Waits for any earlier contact session to close, then listens for card events and opens
	 * reader 1. The wait polls every 100 ms while holding the instance lock, so other synchronized
	 * calls are blocked meanwhile.
	 */
	public synchronized boolean waitingCard(final WaitingCardCallback callback) {
		// Loops until the contact state reads 0; an interruption of the sleep is ignored and the
		// polling continues.
		while (EmvCardService.contactState != 0) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			Log.i(TAG, "waiting card, waiting contact last closed..");
		}

		// Event result 0 is an insert and 1 a removal; any other result is ignored.
		EMVKernelInterface.addCardEventListener(API_CARD_EVENT_ID, (cardEvent, eventResult) -> {
			if (eventResult == 0) {
				callback.cardInsert();
			} else if (eventResult == 1) {
				callback.cardRemoved();
			}
		});
		// Returns true when the reader opened with a result of 0 or more.
		int result = EMVKernelInterface.open_reader(1);
        return result >= 0;
	}

	/**
	 * Removes the listener under the same id and closes reader 1 again.
	 */
	public void cancelWaitingCard() {
		EMVKernelInterface.removeCardEventListener(API_CARD_EVENT_ID);
		EMVKernelInterface.close_reader(1);
	}
}
