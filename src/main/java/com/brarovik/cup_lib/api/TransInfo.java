/*
 * Carries the inputs and results of one command as a flat, mutable set of properties, with one
 * private field per value and a plain getter and setter that store or return it as given, with no
 * checks, derived values or copying. The fields fall into card and host data, an old-prefixed
 * second set, dcc-prefixed data, card-application data, confirmation switches, fees, tokmob and
 * redeem data, and output and report switches. clone gives a shallow copy, so lists, the array and
 * response objects stay shared with the original. Two fields start at -1 and one starts at 1, and
 * every other field starts at Java's default of zero, false or null.
 */
package com.brarovik.cup_lib.api;

import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusResp;

import java.util.ArrayList;
import java.util.List;

import app.payment.db.TransDetailInfo;

/**
 * The request and result of one API command: what the caller (screens, AIDL service) hands in and
 * what CupApi packs for it when the command ends.
 */
public class TransInfo implements Cloneable {
    private String aidlCaller;
    private String aidlTrxIdx;
    private String authCode;
    private String expiryDate;
    private String issuerCode;
    private String issuerName;
    private String acquirerName;
    private String merchantName;
    private String merchantAddr;
    private String mid;
    private String tid;
    /**
     * Kept as a String, so the card number passes through with whatever format it already has.
     * toString leaves it out.
     */
    private String pan;
    private String cardHolerName;
    private String rrn;
    /**
     * Trace, batch and shift are ints, while the invoice number and transaction id below are
     * Strings, so leading zeros in those two survive and they compare as text, just as
     * SimpleTransInfo orders its invoiceNum.
     */
    private int trace;
    private int batchNumber;
    private int shiftNumber;
    private String invoiceNumber;
    private String transId;
    /**
     * An int code, with its display text held separately in transTypeName. Nothing here keeps the
     * two in step, so changing one leaves the other as it was.
     */
    private int transType;
    private String transTypeName;
    private String transYear;
    private String transDate;
    private String transTime;
    /**
     * Amounts are whole longs with no scale attached. The currency sits in currencyCode as a
     * String, unlike the int currencyCode of SimpleTransInfo, so copying between the two needs a
     * conversion.
     */
    private long transAmount;
    /**
     * Kept apart from transAmount, and this class never adds them together, so any total is
     * computed outside it.
     */
    private long otherAmount;
    private long tipAmount;
    private long reversalAmount;
    private long balance;
    private String currencyCode;
    /**
     * A byte, so toString prints it as a signed decimal number.
     */
    private byte entryMode;
    private byte offlineFlag;
    private String accountType;
    private String paymentType;
    private String hostText1;
    /**
     * The old-prefixed fields form a second set beside the current ones above, so both can be held
     * at once. Setting one never touches its counterpart.
     */
    private String oldAuthCode;
    private int oldBatch;
    private String oldRRN;
    private String oldTID;
    private int oldTrace;
    private String oldTransDate;
    private String oldTransDateTime;
    private String oldTransactionId;
    private String oldInvoiceNumber;
    private String oldPan;
    private long oldAmount;
    private int oldTransType;
    private String sOldTransTypeName;
    private String oldSequenceNumber;
    /**
     * dccAmount, dccFee, dccExchangeRate and dccMarkUp are Strings, so they keep their text as
     * given and no arithmetic or rounding happens here. dccCurrency alone is an int.
     */
    private String dccAmount;
    private int dccCurrency;
    private String dccFee;
    private String dccExchangeRate;
    private String dccMarkUp;
    private String dccFooterText;
    /**
     * The offered list and the chosen entry are separate fields, and nothing here checks that
     * dccCurrencySelected is a member of dccCurrencies.
     */
    private List<TransDetailInfo.DccCurrency> dccCurrencies;
    private TransDetailInfo.DccCurrency dccCurrencySelected;
    private byte csn;
    private String unpredictableNumber;
    private String tc;
    private String arqc;
    private String tvr;
    private String aid;
    private String tsi;
    private String appLabel;
    private String appName;
    private String aip;
    private String iad;
    private String atc;
    /**
     * A plain boolean on this object, separate from SimpleTransInfo's byte voidFlag.
     */
    private boolean voided;
    private long aosa;
    private String productId;
    private String termCap;
    /**
     * Stored and returned by reference, like every list field here, so a clone shares the same
     * list object.
     */
    private List<TransDetailInfo.MinistateRecord> ministateRecords;
    /**
     * A TptpBatchInfo record held by reference, so it is shared with clones as well.
     */
    private TptpBatchInfo.BatchRecord transTotal;
    private boolean noSignApply;
    /**
     * Both are Strings kept as received, so a code such as 00 keeps its leading zero.
     */
    private String respCode;
    private String respDesc;
    /**
     * Starts at -1 rather than Java's default 0, so a stored 0 can be told apart from a value that
     * was never set.
     */
    private int tokmobRespCode = -1;
    /**
     * Text paired with tokmobRespCode. The two are set through separate setters and can disagree.
     */
    private String tokmobRespMsg;
    /**
     * The list and the chosen index are separate fields. iEmvAppIndex starts at -1, which is no
     * valid array index, so it can mark that no entry has been picked yet.
     */
    private String[] sEmvAppList;
    private int iEmvAppIndex = -1;
    /**
     * These switches all start false, so each must be set to true explicitly.
     */
    private boolean amountConfirmed;
    private boolean panConfirmed;
    private boolean superPassConfirmed;
    private boolean skipConfirmProcedure;
    private boolean rePresentCard;
    private int cardTypeNeed;
    private String cardScheme;
    private boolean manualTag;
    /**
     * Fee amounts are longs like the other amounts, while mdrFeePercent and issuerFeeCurrency are
     * text.
     */
    private long mdrFee;
    private String mdrFeePercent;
    private long acquireFee;
    private long issuerFee;
    private String issuerFeeCurrency;
    private String feeTransNumber;
    /**
     * This flag and the two below start at 0, unlike tokmobEarnFlag, which starts at 1.
     */
    private byte tokmobSaleFlag;
    private byte tokmobPayFlag;
    private byte tokmobRedeemFlag;
    // A gems sale earns on the part not paid with gems unless a caller turns it off.
    private byte tokmobEarnFlag = 1;
    private String tokmobPrefix;
    private String tokmobPhone;
    private String tokmobQr;
    private String tokmobRef;
    /**
     * Set independently of transAmount, and no relation between the two is enforced here.
     */
    private long redeemAmt;
    private String redeemCustomerId;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete class.
     */
    private ArrayList<String> redeemIdList;
    /**
     * The three response objects are stored as handed in, and a clone shares them with the
     * original.
     */
    private TokmobGetQrResponse tokmobGetQrResponse;
    private TokmobQrStatusResp tokmobQrStatusResp;
    private TokmobQrSelectResp tokmobQrSelectResp;
    /**
     * The amount and the boolean below are set on their own. The boolean is not derived from the
     * amount.
     */
    private long tokmobQrRefundAmt;
    private boolean tokmobQrPartialRefound;
    /**
     * Rows of type SimpleTransInfo, whose equals matches invoice and type and whose compareTo
     * orders by invoice alone.
     */
    private ArrayList<SimpleTransInfo> transList;
    private String brandNameToPrint;
    /**
     * Boxed so null can stand for no timestamp. Unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long batchReportTimeStamp;
    /**
     * Output switches that all start false. This class only stores them and acts on none of them.
     */
    private boolean closeBatchReport;
    private boolean disableReceipt;
    private boolean disableEmptySettleReport;
    private boolean disableCancelOperation;
    private boolean aidlReturnAfterReceipt;

    /**
     * Returns a shallow copy. Primitive and String fields are copied by value, so setting
     * transAmount to 500 on the copy leaves the original's value as it was. Lists, the array and
     * response objects are shared, though: adding a row to the copy's transList also adds it to
     * the original's, because both fields point at one list.
     */
    @Override
    public TransInfo clone() {
        // super.clone cannot fail here because the class implements Cloneable, so the catch only
        // satisfies the checked exception.
        try {
            return (TransInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Rethrown as an unchecked error so clone needs no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Like every accessor below, this returns or stores the field as is, with no checks, trimming
     * or copying.
     */
    public String getAidlCaller() {
        return aidlCaller;
    }

    public void setAidlCaller(String aidlCaller) {
        this.aidlCaller = aidlCaller;
    }

    public String getAidlTrxIdx() {
        return aidlTrxIdx;
    }

    public void setAidlTrxIdx(String aidlTrxIdx) {
        this.aidlTrxIdx = aidlTrxIdx;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantAddr() {
        return merchantAddr;
    }

    public void setMerchantAddr(String merchantAddr) {
        this.merchantAddr = merchantAddr;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardHolerName() {
        return cardHolerName;
    }

    public void setCardHolerName(String cardHolerName) {
        this.cardHolerName = cardHolerName;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public int getTrace() {
        return trace;
    }

    public void setTrace(int trace) {
        this.trace = trace;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public int getShiftNumber() {
        return shiftNumber;
    }

    public void setShiftNumber(int shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getTransTypeName() {
        return transTypeName;
    }

    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }

    public String getTransYear() {
        return transYear;
    }

    public void setTransYear(String transYear) {
        this.transYear = transYear;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public long getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(long transAmount) {
        this.transAmount = transAmount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }

    public long getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(long tipAmount) {
        this.tipAmount = tipAmount;
    }

    public long getReversalAmount() {
        return reversalAmount;
    }

    public void setReversalAmount(long reversalAmount) {
        this.reversalAmount = reversalAmount;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public byte getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }

    public byte getOfflineFlag() {
        return offlineFlag;
    }

    public void setOfflineFlag(byte offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getHostText1() {
        return hostText1;
    }

    public void setHostText1(String hostText1) {
        this.hostText1 = hostText1;
    }

    public String getOldAuthCode() {
        return oldAuthCode;
    }

    public void setOldAuthCode(String oldAuthCode) {
        this.oldAuthCode = oldAuthCode;
    }

    public int getOldBatch() {
        return oldBatch;
    }

    public void setOldBatch(int oldBatch) {
        this.oldBatch = oldBatch;
    }

    public String getOldRRN() {
        return oldRRN;
    }

    public void setOldRRN(String oldRRN) {
        this.oldRRN = oldRRN;
    }

    public String getOldTID() {
        return oldTID;
    }

    public void setOldTID(String oldTID) {
        this.oldTID = oldTID;
    }

    public int getOldTrace() {
        return oldTrace;
    }

    public void setOldTrace(int oldTrace) {
        this.oldTrace = oldTrace;
    }

    public String getOldTransDate() {
        return oldTransDate;
    }

    public void setOldTransDate(String oldTransDate) {
        this.oldTransDate = oldTransDate;
    }

    public String getOldTransDateTime() {
        return oldTransDateTime;
    }

    public void setOldTransDateTime(String oldTransDateTime) {
        this.oldTransDateTime = oldTransDateTime;
    }

    public String getOldTransactionId() {
        return oldTransactionId;
    }

    public void setOldTransactionId(String oldTransactionId) {
        this.oldTransactionId = oldTransactionId;
    }

    public String getOldInvoiceNumber() {
        return oldInvoiceNumber;
    }

    public void setOldInvoiceNumber(String oldInvoiceNumber) {
        this.oldInvoiceNumber = oldInvoiceNumber;
    }

    public String getOldPan() {
        return oldPan;
    }

    public void setOldPan(String oldPan) {
        this.oldPan = oldPan;
    }

    public long getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(long oldAmount) {
        this.oldAmount = oldAmount;
    }

    public int getOldTransType() {
        return oldTransType;
    }

    public void setOldTransType(int oldTransType) {
        this.oldTransType = oldTransType;
    }

    /**
     * Accessor names take the field name as written, so the field sOldTransTypeName gives
     * getsOldTransTypeName, and the same holds for sEmvAppList and iEmvAppIndex.
     */
    public String getsOldTransTypeName() {
        return sOldTransTypeName;
    }

    public void setsOldTransTypeName(String sOldTransTypeName) {
        this.sOldTransTypeName = sOldTransTypeName;
    }

    public String getOldSequenceNumber() {
        return oldSequenceNumber;
    }

    public void setOldSequenceNumber(String oldSequenceNumber) {
        this.oldSequenceNumber = oldSequenceNumber;
    }

    public String getDccAmount() {
        return dccAmount;
    }

    public void setDccAmount(String dccAmount) {
        this.dccAmount = dccAmount;
    }

    public int getDccCurrency() {
        return dccCurrency;
    }

    public void setDccCurrency(int dccCurrency) {
        this.dccCurrency = dccCurrency;
    }

    public String getDccFee() {
        return dccFee;
    }

    public void setDccFee(String dccFee) {
        this.dccFee = dccFee;
    }

    public String getDccExchangeRate() {
        return dccExchangeRate;
    }

    public void setDccExchangeRate(String dccExchangeRate) {
        this.dccExchangeRate = dccExchangeRate;
    }

    public String getDccMarkUp() {
        return dccMarkUp;
    }

    public void setDccMarkUp(String dccMarkUp) {
        this.dccMarkUp = dccMarkUp;
    }

    public String getDccFooterText() {
        return dccFooterText;
    }

    public void setDccFooterText(String dccFooterText) {
        this.dccFooterText = dccFooterText;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * instance.
     */
    public List<TransDetailInfo.DccCurrency> getDccCurrencies() {
        return dccCurrencies;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it are visible here.
     */
    public void setDccCurrencies(List<TransDetailInfo.DccCurrency> dccCurrencies) {
        this.dccCurrencies = dccCurrencies;
    }

    public TransDetailInfo.DccCurrency getDccCurrencySelected() {
        return dccCurrencySelected;
    }

    public void setDccCurrencySelected(TransDetailInfo.DccCurrency dccCurrencySelected) {
        this.dccCurrencySelected = dccCurrencySelected;
    }

    public byte getCsn() {
        return csn;
    }

    public void setCsn(byte csn) {
        this.csn = csn;
    }

    public String getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getArqc() {
        return arqc;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public String getTvr() {
        return tvr;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTsi() {
        return tsi;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAip() {
        return aip;
    }

    public void setAip(String aip) {
        this.aip = aip;
    }

    public String getIad() {
        return iad;
    }

    public void setIad(String iad) {
        this.iad = iad;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public boolean isVoided() {
        return voided;
    }

    /**
     * Only stores the flag. Setting it changes no amount or other field.
     */
    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    public long getAosa() {
        return aosa;
    }

    public void setAosa(long aosa) {
        this.aosa = aosa;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTermCap() {
        return termCap;
    }

    public void setTermCap(String termCap) {
        this.termCap = termCap;
    }

    public List<TransDetailInfo.MinistateRecord> getMinistateRecords() {
        return ministateRecords;
    }

    /**
     * Keeps the list by reference, as every list setter here does.
     */
    public void setMinistateRecords(List<TransDetailInfo.MinistateRecord> ministateRecords) {
        this.ministateRecords = ministateRecords;
    }

    public TptpBatchInfo.BatchRecord getTransTotal() {
        return transTotal;
    }

    /**
     * Stores the record object itself, and a clone of this TransInfo shares it.
     */
    public void setTransTotal(TptpBatchInfo.BatchRecord transTotal) {
        this.transTotal = transTotal;
    }

    public boolean isNoSignApply() {
        return noSignApply;
    }

    public void setNoSignApply(boolean noSignApply) {
        this.noSignApply = noSignApply;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    /**
     * Yields -1 until setTokmobRespCode runs.
     */
    public int getTokmobRespCode() {
        return tokmobRespCode;
    }

    /**
     * Any int is accepted, including -1, which then reads the same as never set.
     */
    public void setTokmobRespCode(int tokmobRespCode) {
        this.tokmobRespCode = tokmobRespCode;
    }

    public String getTokmobRespMsg() {
        return tokmobRespMsg;
    }

    public void setTokmobRespMsg(String tokmobRespMsg) {
        this.tokmobRespMsg = tokmobRespMsg;
    }

    /**
     * Returns the stored array, so writing to one of its elements changes this instance's
     * contents.
     */
    public String[] getsEmvAppList() {
        return sEmvAppList;
    }

    public void setsEmvAppList(String[] sEmvAppList) {
        this.sEmvAppList = sEmvAppList;
    }

    /**
     * Yields -1 until setiEmvAppIndex runs.
     */
    public int getiEmvAppIndex() {
        return iEmvAppIndex;
    }

    /**
     * Stores the index as given, without relating it to sEmvAppList's length.
     */
    public void setiEmvAppIndex(int iEmvAppIndex) {
        this.iEmvAppIndex = iEmvAppIndex;
    }

    public boolean isAmountConfirmed() {
        return amountConfirmed;
    }

    public void setAmountConfirmed(boolean amountConfirmed) {
        this.amountConfirmed = amountConfirmed;
    }

    public boolean isPanConfirmed() {
        return panConfirmed;
    }

    public void setPanConfirmed(boolean panConfirmed) {
        this.panConfirmed = panConfirmed;
    }

    public boolean isSuperPassConfirmed() {
        return superPassConfirmed;
    }

    public void setSuperPassConfirmed(boolean superPassConfirmed) {
        this.superPassConfirmed = superPassConfirmed;
    }

    public boolean isSkipConfirmProcedure() {
        return skipConfirmProcedure;
    }

    public void setSkipConfirmProcedure(boolean skipConfirmProcedure) {
        this.skipConfirmProcedure = skipConfirmProcedure;
    }

    public boolean isRePresentCard() {
        return rePresentCard;
    }

    public void setRePresentCard(boolean rePresentCard) {
        this.rePresentCard = rePresentCard;
    }

    public int getCardTypeNeed() {
        return cardTypeNeed;
    }

    public void setCardTypeNeed(int cardTypeNeed) {
        this.cardTypeNeed = cardTypeNeed;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public void setCardScheme(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public boolean isManualTag() {
        return manualTag;
    }

    public void setManualTag(boolean manualTag) {
        this.manualTag = manualTag;
    }

    public long getMdrFee() {
        return mdrFee;
    }

    public void setMdrFee(long mdrFee) {
        this.mdrFee = mdrFee;
    }

    public String getMdrFeePercent() {
        return mdrFeePercent;
    }

    public void setMdrFeePercent(String mdrFeePercent) {
        this.mdrFeePercent = mdrFeePercent;
    }

    public long getAcquireFee() {
        return acquireFee;
    }

    public void setAcquireFee(long acquireFee) {
        this.acquireFee = acquireFee;
    }

    public long getIssuerFee() {
        return issuerFee;
    }

    public void setIssuerFee(long issuerFee) {
        this.issuerFee = issuerFee;
    }

    public String getIssuerFeeCurrency() {
        return issuerFeeCurrency;
    }

    public void setIssuerFeeCurrency(String issuerFeeCurrency) {
        this.issuerFeeCurrency = issuerFeeCurrency;
    }

    public String getFeeTransNumber() {
        return feeTransNumber;
    }

    public void setFeeTransNumber(String feeTransNumber) {
        this.feeTransNumber = feeTransNumber;
    }

    public byte getTokmobSaleFlag() {
        return tokmobSaleFlag;
    }

    public void setTokmobSaleFlag(byte tokmobSaleFlag) {
        this.tokmobSaleFlag = tokmobSaleFlag;
    }

    public byte getTokmobPayFlag() {
        return tokmobPayFlag;
    }

    public void setTokmobPayFlag(byte tokmobPayFlag) {
        this.tokmobPayFlag = tokmobPayFlag;
    }

    public byte getTokmobRedeemFlag() {
        return tokmobRedeemFlag;
    }

    public void setTokmobRedeemFlag(byte tokmobRedeemFlag) {
        this.tokmobRedeemFlag = tokmobRedeemFlag;
    }

    /**
     * Yields 1 on a fresh instance, while the other tokmob flags yield 0.
     */
    public byte getTokmobEarnFlag() {
        return tokmobEarnFlag;
    }

    /**
     * Setting 0 overrides the default of 1 for this instance only.
     */
    public void setTokmobEarnFlag(byte tokmobEarnFlag) {
        this.tokmobEarnFlag = tokmobEarnFlag;
    }

    public String getTokmobPrefix() {
        return tokmobPrefix;
    }

    public void setTokmobPrefix(String tokmobPrefix) {
        this.tokmobPrefix = tokmobPrefix;
    }

    public String getTokmobPhone() {
        return tokmobPhone;
    }

    public void setTokmobPhone(String tokmobPhone) {
        this.tokmobPhone = tokmobPhone;
    }

    public String getTokmobQr() {
        return tokmobQr;
    }

    public void setTokmobQr(String tokmobQr) {
        this.tokmobQr = tokmobQr;
    }

    public String getTokmobRef() {
        return tokmobRef;
    }

    public void setTokmobRef(String tokmobRef) {
        this.tokmobRef = tokmobRef;
    }

    public long getRedeemAmt() {
        return redeemAmt;
    }

    public void setRedeemAmt(long redeemAmt) {
        this.redeemAmt = redeemAmt;
    }

    public String getRedeemCustomerId() {
        return redeemCustomerId;
    }

    public void setRedeemCustomerId(String redeemCustomerId) {
        this.redeemCustomerId = redeemCustomerId;
    }

    /**
     * The returned list is the stored one, as with the other list accessors.
     */
    public ArrayList<String> getRedeemIdList() {
        return redeemIdList;
    }

    /**
     * Takes an ArrayList specifically, so a List of another class must be copied into one first.
     */
    public void setRedeemIdList(ArrayList<String> redeemIdList) {
        this.redeemIdList = redeemIdList;
    }

    public TokmobGetQrResponse getTokmobGetQrResponse() {
        return tokmobGetQrResponse;
    }

    public void setTokmobGetQrResponse(TokmobGetQrResponse tokmobGetQrResponse) {
        this.tokmobGetQrResponse = tokmobGetQrResponse;
    }

    public TokmobQrStatusResp getTokmobQrStatusResp() {
        return tokmobQrStatusResp;
    }

    public void setTokmobQrStatusResp(TokmobQrStatusResp tokmobQrStatusResp) {
        this.tokmobQrStatusResp = tokmobQrStatusResp;
    }

    public TokmobQrSelectResp getTokmobQrSelectResp() {
        return tokmobQrSelectResp;
    }

    public void setTokmobQrSelectResp(TokmobQrSelectResp tokmobQrSelectResp) {
        this.tokmobQrSelectResp = tokmobQrSelectResp;
    }

    public long getTokmobQrRefundAmt() {
        return tokmobQrRefundAmt;
    }

    /**
     * Stores any long, including a negative one, and does not compare it with transAmount.
     */
    public void setTokmobQrRefundAmt(long tokmobQrRefundAmt) {
        this.tokmobQrRefundAmt = tokmobQrRefundAmt;
    }

    public boolean isTokmobQrPartialRefound() {
        return tokmobQrPartialRefound;
    }

    public void setTokmobQrPartialRefound(boolean tokmobQrPartialRefound) {
        this.tokmobQrPartialRefound = tokmobQrPartialRefound;
    }

    /**
     * The returned list is the stored one, so sorting it reorders this instance's rows by invoice
     * text. For example, rows with invoices "000010" and "000002" come out as "000002", then
     * "000010".
     */
    public ArrayList<SimpleTransInfo> getTransList() {
        return transList;
    }

    /**
     * Stores the list by reference. After passing null, getTransList returns null.
     */
    public void setTransList(ArrayList<SimpleTransInfo> transList) {
        this.transList = transList;
    }

    public String getBrandNameToPrint() {
        return brandNameToPrint;
    }

    public void setBrandNameToPrint(String brandNameToPrint) {
        this.brandNameToPrint = brandNameToPrint;
    }

    public Long getBatchReportTimeStamp() {
        return batchReportTimeStamp;
    }

    /**
     * Accepts null, which getBatchReportTimeStamp then returns.
     */
    public void setBatchReportTimeStamp(Long batchReportTimeStamp) {
        this.batchReportTimeStamp = batchReportTimeStamp;
    }

    public boolean isCloseBatchReport() {
        return closeBatchReport;
    }

    public void setCloseBatchReport(boolean closeBatchReport) {
        this.closeBatchReport = closeBatchReport;
    }

    public boolean isDisableReceipt() {
        return disableReceipt;
    }

    /**
     * Only stores the switch. This class prints nothing itself.
     */
    public void setDisableReceipt(boolean disableReceipt) {
        this.disableReceipt = disableReceipt;
    }

    public boolean isDisableEmptySettleReport() {
        return disableEmptySettleReport;
    }

    public void setDisableEmptySettleReport(boolean disableEmptySettleReport) {
        this.disableEmptySettleReport = disableEmptySettleReport;
    }

    public boolean isDisableCancelOperation() {
        return disableCancelOperation;
    }

    public void setDisableCancelOperation(boolean disableCancelOperation) {
        this.disableCancelOperation = disableCancelOperation;
    }

    public boolean isAidlReturnAfterReceipt() {
        return aidlReturnAfterReceipt;
    }

    public void setAidlReturnAfterReceipt(boolean aidlReturnAfterReceipt) {
        this.aidlReturnAfterReceipt = aidlReturnAfterReceipt;
    }

    @Override
    public String toString() {
        // Prints only twelve fields, leaving out pan, the card and fee data and all lists. Null
        // Strings appear as the word null and numbers in decimal, so a fresh instance with an
        // amount of 1500 reads transAmount=1500, currencyCode=null.
        return "TransInfo{transType=" + transType + ", transTypeName=" + transTypeName
                + ", transAmount=" + transAmount + ", currencyCode=" + currencyCode
                + ", trace=" + trace + ", invoiceNumber=" + invoiceNumber + ", transId=" + transId
                + ", entryMode=" + entryMode + ", respCode=" + respCode + ", respDesc=" + respDesc
                + ", oldTransactionId=" + oldTransactionId + ", aidlCaller=" + aidlCaller + "}";
    }
}
