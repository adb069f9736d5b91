/*
 * Holds one card payment transaction as mutable public fields: amounts, terminal and merchant ids,
 * card and EMV data, references to an earlier transaction under old-prefixed names, and upload and
 * batch flags. The no-argument constructor fills defaults through reset, while the long
 * constructor assigns every field from its arguments in declaration order and never calls reset.
 * Each field can be reached under several names: its own getter and setter, an accessor under a
 * first-commit name, and one-line aliases. All of them read or write the same field, so a value
 * set through one name appears through the others. Nothing is synchronized, so callers sharing an
 * instance must coordinate.
 */
package app.payment.db;

import com.brarovik.cup_lib.model.Constant;

public class TransBase implements Constant {
    /**
     * Holds Long.MIN_VALUE, not 0, after construction and reset. It is also written by setBalance
     * and by the long constructor's minValueField argument, and getMinValueField is a second
     * reader.
     */
    public long balance;
    /**
     * Holds -1 after reset. It is also read through getField1Long and getAosa, and written by the
     * long constructor's field1 argument.
     */
    public long availableOfflineSpendingAmount;
    /**
     * An int, unlike the byte flags: resetFailedTrans and markIntField set it to 1, reset sets 0,
     * and setFailedFlag or the constructor's intField argument can store any value.
     */
    public int failedFlag;
    /**
     * Boxed so that it can hold null, which reset writes. It is set by setId or the long
     * constructor's first argument, and getId, getField2Long and getRecordId all return this same
     * reference.
     */
    public Long id;
    /**
     * Also reached through getTraceNumber and setTerminalNo. setTrace takes a parameter named
     * batch_num but writes this field, not batchNum.
     */
    public int trace;
    public int batchNum;
    public int shiftNum;
    public String pan;
    /**
     * A signed byte written by setEntryMode, setField5Byte, setEntryType and the constructor's
     * field5 argument. It is read by getEntryMode, getField5, getCardTypeCode, getFlags and
     * TransDetailInfo.matchesFlag.
     */
    public byte entryMode;
    public byte pinMode;
    public String cardType;
    /**
     * TransDetailInfo.confirmPin treats this as bits and ORs in 1, so 0 becomes 1 and 2 becomes 3.
     * setPinVerified and setter-less aliases replace the whole byte.
     */
    public byte pinVerified;
    /**
     * Holds -1 after reset. setStatus and setTransType both write it, and getStatus and
     * getTransType both read it.
     */
    public int transType;
    /**
     * TransDetailInfo.copyFromAppState joins these three strings, after dropping the first two
     * characters of transYear, to derive both invoiceNum and transactionId.
     */
    public String transYear;
    public String transDate;
    public String transTime;
    public String authCode;
    public String rrn;
    /**
     * getTransName returns this field.
     */
    public String cardOrganization;
    public String acquirerID;
    public String issuerID;
    /**
     * A long in integer units; getAmount and setAmount alias it.
     */
    public long transAmount;
    /**
     * reset clears it to 0. getOriginalAmount returns it, and the long constructor fills it from
     * the parameter named balance.
     */
    public long otherAmount;
    public long reversalAmount;
    /**
     * An int while the other amounts are long, so it holds at most Integer.MAX_VALUE. getCount and
     * setCount alias it, and the long constructor fills it from the parameter named count.
     */
    public int tipAmount;
    public long dccAmount;
    public String dccCurrency;
    /**
     * Holds -1 after reset, while dccAmount resets to 0. setLimit and setDccFee write it, and
     * getLimit and getDccFee read it.
     */
    public long dccFee;
    public String dccRate;
    /**
     * setDccMarkup, setNote and setDccFeePercent all write this field, and getNote, getDccMarkUp
     * and getMarkUp read it.
     */
    public String dccFeePercent;
    /**
     * setDccInfo, setMemo and setDccProvider all store into this one field.
     */
    public String dccInfo;
    public long acquireFee;
    public long issuerFee;
    public String issuerFeeCurrency;
    public long mdrFee;
    public String mid;
    /**
     * getMerchantId and getAltCode2 return this field, not mid.
     */
    public String amexMid;
    public String tid;
    public String merchantName;
    public String merchantAddress;
    public String accountType;
    /**
     * A field separate from authCode: setVCode and setApprovalCode write it, and getVCode and
     * getApprovalCode read it.
     */
    public String approvalCode;
    /**
     * copyFromAppState overwrites it with a value derived from the transaction time. getField10,
     * getWCode, getInvoiceNumber and getInvoiceNum all read it.
     */
    public String invoiceNum;
    /**
     * The three host texts are set to "" by reset and again by TransDetailInfo.clearResponseData.
     * getExtraField and getExtraLabel both return hostText2.
     */
    public String hostText1;
    public String hostText2;
    public String hostText3;
    public int IDType;
    public String IDNumber;
    /**
     * setTrackData writes only track2Data. track1Data and track3Data each have their own setters
     * under three names.
     */
    public String track1Data;
    public String track2Data;
    public String track3Data;
    /**
     * getFText, getTransId and getTransactionId all read it. copyFromAppState replaces it with
     * HexUtil.digestField of the transaction time.
     */
    public String transactionId;
    public String tranNumber;
    public String feeTranNumber;
    /**
     * Holds -1 after reset. setCsn, setCardFlag and setCardSeqNum all write this same byte.
     */
    public byte csn;
    public String expiry;
    public String unpredictableNumber;
    public String tc;
    public String arqc;
    public String tvr;
    public String aid;
    public String tsi;
    public String appLabel;
    public String aip;
    public String iad;
    public String appName;
    public String cardHolderName;
    public String scriptResult;
    public String atc;
    /**
     * A String, distinct from TransDetailInfo.payload, which holds bytes. setTlvDataHex, setYText
     * and setIccData(String) write it.
     */
    public String iccData;
    public String terminalCapabilities;
    public String productIdentity;
    public String arpc;
    public String currencyCode;
    /**
     * Fields prefixed old are separate from the unprefixed fields of the same name. Nothing shown
     * copies between them, so callers fill them explicitly.
     */
    public int oldTrace;
    public int oldBatch;
    public int oldShift;
    public String oldTransDate;
    public String oldRrn;
    public String oldAuthCode;
    public String oldTID;
    /**
     * Holds -1 after reset. getAdjustType, getSubType and getKCount all return it.
     */
    public int oldTransType;
    public String oldInvoiceNum;
    public String oldTransactionId;
    public String scriptIccData;
    public byte uploadScriptResultFlag;
    /**
     * The counters named Times are signed bytes, so they hold at most 127, and one more wraps to
     * -128.
     */
    public byte uploadScriptResultTimes;
    /**
     * getVoidFlag, getFlagQ, getVoidStatus, getVoidedFlag, getReverseFlag and getReversedFlag all
     * read this one byte.
     */
    public byte voidFlag;
    public byte adjustFlag;
    /**
     * The only flag here that reset sets to 1. voidFlag, adjustFlag, batchFlag, uploadTransFlag
     * and uploadBatchFlag reset to 0.
     */
    public byte offlineFlag;
    /**
     * getSettledFlag and getFlagT also read this byte.
     */
    public byte batchFlag;
    public byte uploadTransFlag;
    public byte uploadSignFlag;
    public byte uploadTransTimes;
    public byte uploadSignTimes;
    public byte uploadRiskFlag;
    public byte uploadBatchFlag;
    public String failedReason;
    /**
     * getSaveState and getFlagC1 also read this byte.
     */
    public byte tokmobFlag;
    public String aidlTransIdx;
    public String aidlCallerName;

    /**
     * 构造函数，用于设置默认值
     */
    public TransBase() {
        // reset, called next, sets these three to the same values again. Because reset is not
        // final, a subclass override runs at that point, before the subclass constructor body.
        this.balance = Long.MIN_VALUE;
        this.availableOfflineSpendingAmount = -1L;
        this.failedFlag = 0;
        this.reset();
    }

    /**
     * 构造函数
     */
    public TransBase(Long field2,int batchNum,int batchCount,int field3,String field4,byte field5,byte encodeMode,String text,byte flag,int status,String description,String extra1,String extra2,String extra3,String extra4,String currency,String field6,String field7,long amount,long balance,long limitAmount,int count,long minValueField,long field9,String label,long limit,String code,String note,String memo,long baseAmount,long feeBase,String tag,long lastValue,String altCode,String altCode2,String refCode,String sCode,String tCode,String uCode,String vCode,String wCode,String xCode,String yCode,String zCode,int mode,String bText,String cText,String dText,String eText,String fText,String gText,String hText,byte cardFlag,String jText,String kText,String lText,String mText,String nText,String oText,String pText,String qText,String rText,String sText,String tText,String uText,long field1,String wText,String xText,String yText,String zText,String aTextUpper,String bTextUpper,String field8,int countA,int countB,int countC,String label2,String alias,String nameText,String idText,int kCount,String lSuffix,String mSuffix,String nSuffix,byte flagO,byte flagP,byte flagQ,byte flagR,byte flagS,byte flagT,byte flagU,byte flagV,byte flagW,byte flagX,byte flagY,byte flagZ,int intField,String bExtra,byte flagC1,String dExtra,String eExtra) {
        // The parameters keep their first-commit names; each one is stored in the column field at
        // its position (see TransDetailTableDao.readEntity).
        this.id = field2;
        // Arguments are stored by position, and several parameter names differ from the field they
        // fill: batchNum goes to trace, batchCount to batchNum, balance to otherAmount and
        // minValueField to balance. Because reset is not called, a null string argument stays
        // null.
        this.trace = batchNum;
        this.batchNum = batchCount;
        this.shiftNum = field3;
        this.pan = field4;
        this.entryMode = field5;
        this.pinMode = encodeMode;
        this.cardType = text;
        this.pinVerified = flag;
        this.transType = status;
        this.transYear = description;
        this.transDate = extra1;
        this.transTime = extra2;
        this.authCode = extra3;
        this.rrn = extra4;
        this.cardOrganization = currency;
        this.acquirerID = field6;
        this.issuerID = field7;
        this.transAmount = amount;
        this.otherAmount = balance;
        // limitAmount fills reversalAmount, while the later limit parameter fills dccFee.
        this.reversalAmount = limitAmount;
        this.tipAmount = count;
        this.balance = minValueField;
        this.dccAmount = field9;
        this.dccCurrency = label;
        this.dccFee = limit;
        this.dccRate = code;
        this.dccFeePercent = note;
        this.dccInfo = memo;
        this.acquireFee = baseAmount;
        this.issuerFee = feeBase;
        this.issuerFeeCurrency = tag;
        this.mdrFee = lastValue;
        this.mid = altCode;
        this.amexMid = altCode2;
        this.tid = refCode;
        this.merchantName = sCode;
        this.merchantAddress = tCode;
        this.accountType = uCode;
        this.approvalCode = vCode;
        this.invoiceNum = wCode;
        this.hostText1 = xCode;
        this.hostText2 = yCode;
        this.hostText3 = zCode;
        this.IDType = mode;
        this.IDNumber = bText;
        this.track1Data = cText;
        this.track2Data = dText;
        this.track3Data = eText;
        this.transactionId = fText;
        this.tranNumber = gText;
        this.feeTranNumber = hText;
        this.csn = cardFlag;
        this.expiry = jText;
        this.unpredictableNumber = kText;
        this.tc = lText;
        this.arqc = mText;
        this.tvr = nText;
        this.aid = oText;
        this.tsi = pText;
        this.appLabel = qText;
        this.aip = rText;
        this.iad = sText;
        this.appName = tText;
        this.cardHolderName = uText;
        // field1 fills availableOfflineSpendingAmount, even though field2 was the first argument
        // and went to id.
        this.availableOfflineSpendingAmount = field1;
        this.scriptResult = wText;
        this.atc = xText;
        this.iccData = yText;
        this.terminalCapabilities = zText;
        this.productIdentity = aTextUpper;
        this.arpc = bTextUpper;
        this.currencyCode = field8;
        this.oldTrace = countA;
        this.oldBatch = countB;
        this.oldShift = countC;
        this.oldTransDate = label2;
        this.oldRrn = alias;
        this.oldAuthCode = nameText;
        this.oldTID = idText;
        this.oldTransType = kCount;
        this.oldInvoiceNum = lSuffix;
        this.oldTransactionId = mSuffix;
        this.scriptIccData = nSuffix;
        this.uploadScriptResultFlag = flagO;
        this.uploadScriptResultTimes = flagP;
        this.voidFlag = flagQ;
        this.adjustFlag = flagR;
        this.offlineFlag = flagS;
        this.batchFlag = flagT;
        this.uploadTransFlag = flagU;
        this.uploadSignFlag = flagV;
        this.uploadTransTimes = flagW;
        this.uploadSignTimes = flagX;
        this.uploadRiskFlag = flagY;
        this.uploadBatchFlag = flagZ;
        // intField fills failedFlag as given, so a stored value other than 0 or 1 is kept
        // unchanged.
        this.failedFlag = intField;
        this.failedReason = bExtra;
        this.tokmobFlag = flagC1;
        this.aidlTransIdx = dExtra;
        this.aidlCallerName = eExtra;
    }

    /**
     * copyFromAppState checks this field together with dccCurrency before filling it from
     * configuration. getField8 returns the same field.
     */
    public final String getCurrencyCode()
    {
        return this.currencyCode;
    }

    public final String getTransYear()
    {
        return this.transYear;
    }

    /**
     * Changing it also changes what TransDetailInfo.hasTransFlag and getTransTypeInfo look up,
     * since both pass this field to TransactionTable.findByCode.
     */
    public final void setTransType(int transType)
    {
        this.transType = transType;
    }

    public final long getDccAmount()
    {
        return this.dccAmount;
    }

    public final String getTransactionId()
    {
        return this.transactionId;
    }

    public final void setTransYear(String str)
    {
        this.transYear = str;
    }

    public final String getDccCurrency()
    {
        return this.dccCurrency;
    }

    public final String getTsi()
    {
        return this.tsi;
    }

    /**
     * Sets transactionId to null, whereas reset sets it to "", so readers must handle both values.
     */
    public final void clearTransactionId()
    {
        this.transactionId = null;
    }

    public final long getDccFee()
    {
        return this.dccFee;
    }

    public final String getTvr()
    {
        return this.tvr;
    }

    public final String getDccFeePercent()
    {
        return this.dccFeePercent;
    }

    public final String getUnpredictableNumber()
    {
        return this.unpredictableNumber;
    }

    public final String getDccRate()
    {
        return this.dccRate;
    }

    public final byte getVoidFlag()
    {
        return this.voidFlag;
    }

    /**
     * TransDetailInfo.matchesFlag compares this same byte, read from the field directly.
     */
    public final byte getEntryMode()
    {
        return this.entryMode;
    }

    /**
     * Leaves dccFeePercent, mdrFee, approvalCode and oldTransactionId untouched, so on a reused object they keep their
     * earlier values. Most strings become "", but accountType becomes "0", and aidlTransIdx, aidlCallerName and id
     * become null.
     */
    public void reset() {
        // id is a Long and becomes null here. getId then returns null, and unboxing
        // that value throws NullPointerException.
        this.id = null;
        // These counters return to 0, while their old-prefixed counterparts further down return to
        // -1.
        this.trace = 0;
        this.batchNum = 0;
        this.shiftNum = 0;
        // Strings reset to "" so that callers such as TransDetailInfo.getField6Text can call trim
        // without a null check. The method comment names the exceptions.
        this.pan = "";
        this.entryMode = 0;
        // pinMode defaults to 32. setEncodeModeAlt switches it to 16, and only reset restores
        // 32.
        this.pinMode = 32;
        this.expiry = "";
        this.cardType = "";
        // Non-zero defaults: transType, csn, dccFee, availableOfflineSpendingAmount, oldTrace to oldShift, oldTransType, uploadScriptResultFlag,
        // uploadSignFlag and uploadRiskFlag become -1, offlineFlag becomes 1, and balance becomes Long.MIN_VALUE. A
        // check against 0 will not detect the reset state.
        this.transType = -1;
        this.transYear = "";
        this.transDate = "";
        this.transTime = "";
        this.authCode = "";
        this.pinVerified = 0;
        this.rrn = "";
        // Apart from accountType, this is the only field reset to fixed non-empty text.
        this.cardOrganization = "CUP";
        this.acquirerID = "";
        this.issuerID = "";
        // All four amounts return to 0, so a reused object does not carry an earlier amount into
        // the next transaction.
        this.transAmount = 0L;
        this.otherAmount = 0L;
        this.tipAmount = 0;
        this.reversalAmount = 0L;
        this.hostText1 = "";
        this.hostText2 = "";
        this.hostText3 = "";
        this.IDType = 0;
        this.IDNumber = "";
        this.balance = Long.MIN_VALUE;
        this.csn = -1;
        this.unpredictableNumber = "";
        this.tc = "";
        this.arqc = "";
        this.tvr = "";
        this.aid = "";
        this.tsi = "";
        this.appLabel = "";
        this.appName = "";
        this.aip = "";
        this.iad = "";
        this.availableOfflineSpendingAmount = -1L;
        this.scriptResult = "";
        this.atc = "";
        this.iccData = "";
        this.oldTrace = -1;
        this.oldBatch = -1;
        this.oldShift = -1;
        this.oldTransDate = "";
        this.oldRrn = "";
        this.oldAuthCode = "";
        this.oldTID = "";
        this.voidFlag = 0;
        this.adjustFlag = 0;
        this.offlineFlag = 1;
        this.batchFlag = 0;
        this.track2Data = "";
        this.track3Data = "";
        this.track1Data = "";
        this.transactionId = "";
        this.tranNumber = "";
        this.uploadTransFlag = 0;
        this.uploadSignFlag = -1;
        this.uploadTransTimes = 0;
        this.uploadSignTimes = 0;
        this.cardHolderName = "";
        this.tid = "";
        this.mid = "";
        this.amexMid = "";
        this.invoiceNum = "";
        this.merchantName = "";
        this.terminalCapabilities = "";
        this.productIdentity = "";
        this.uploadRiskFlag = -1;
        this.uploadBatchFlag = 0;
        this.arpc = "";
        this.currencyCode = "";
        this.scriptIccData = "";
        this.uploadScriptResultFlag = -1;
        this.uploadScriptResultTimes = 0;
        this.failedReason = "";
        this.failedFlag = 0;
        this.oldTransType = -1;
        this.oldInvoiceNum = "";
        this.merchantAddress = "";
        this.accountType = "0";
        this.feeTranNumber = "";
        this.acquireFee = 0L;
        this.issuerFee = 0L;
        this.issuerFeeCurrency = "";
        this.dccAmount = 0L;
        this.dccFee = -1L;
        this.dccCurrency = "";
        this.dccInfo = "";
        this.dccRate = "";
        this.tokmobFlag = 0;
        // aidlTransIdx and aidlCallerName reset to null, not "", so getAidlTransIdx and getAidlCallerName may return null.
        this.aidlCallerName = null;
        this.aidlTransIdx = null;
    }

    /**
     * getJText and getExpiryDate return the same string, which is "" after reset.
     */
    public final String getExpiry()
    {
        return this.expiry;
    }

    /**
     * accountType defaults to "0" after reset, not "".
     */
    public final void setAccountType(String ucode)
    {
        this.accountType = ucode;
    }

    public final int getFailedFlag()
    {
        return this.failedFlag;
    }

    /**
     * setBaseAmount and setAcquirerFee write the same field, and getAcquireFee and getBaseAmount
     * read it.
     */
    public final void setAcquireFee(long base_amount)
    {
        this.acquireFee = base_amount;
    }

    public final String getFailedReason()
    {
        return this.failedReason;
    }

    public final void setAppLabel(String qtext)
    {
        this.appLabel = qtext;
    }

    public final String getFeeTranNumber()
    {
        return this.feeTranNumber;
    }

    public final void setAppName(String ttext)
    {
        this.appName = ttext;
    }

    public final String getHostText1()
    {
        return this.hostText1;
    }

    /**
     * approvalCode is not cleared by reset.
     */
    public final void setApprovalCode(String vcode)
    {
        this.approvalCode = vcode;
    }

    public final String getHostText2()
    {
        return this.hostText2;
    }

    public final void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public final String getIad()
    {
        return this.iad;
    }

    public final void setBatchNum(int batch_num)
    {
        this.batchNum = batch_num;
    }

    public final String getIccData()
    {
        return this.iccData;
    }

    /**
     * Stores the value in csn, which reset sets to -1.
     */
    public final void setCsn(byte isPboc)
    {
        this.csn = isPboc;
    }

    public final Long getId()
    {
        return this.id;
    }

    public final void setCurrencyCode(String str)
    {
        this.currencyCode = str;
    }

    /**
     * copyFromAppState builds invoiceNum and copies it into the sale, coupon and QR tables. Changing it
     * later does not update those tables.
     */
    public final String getInvoiceNum()
    {
        return this.invoiceNum;
    }

    public final void setDccAmount(long dccAmount)
    {
        this.dccAmount = dccAmount;
    }

    /**
     * getFeeBase reads the same field, and setFeeBase and setIssuerFee write it.
     */
    public final long getIssuerFee()
    {
        return this.issuerFee;
    }

    public final void setDccCurrency(String dccCurrency)
    {
        this.dccCurrency = dccCurrency;
    }

    /**
     * getTag and getIssuerCurrencyCode also return this field.
     */
    public final String getIssuerFeeCurrency()
    {
        return this.issuerFeeCurrency;
    }

    /**
     * Sets dccFee, not reversalAmount. reset sets dccFee to -1 and reversalAmount to 0.
     */
    public final void setDccFee(long limit_amount)
    {
        this.dccFee = limit_amount;
    }

    /**
     * Returned untrimmed, as are getField7 and getIssuerCode. TransDetailInfo.getField7Text trims
     * it.
     */
    public final String getIssuerID()
    {
        return this.issuerID;
    }

    public final void setDccFeePercent(String dccFeePercent)
    {
        this.dccFeePercent = dccFeePercent;
    }

    public final String getMerchantName()
    {
        return this.merchantName;
    }

    public final void setDccInfo(String dccInfo)
    {
        this.dccInfo = dccInfo;
    }

    public final String getMid()
    {
        return this.mid;
    }

    public final void setDccRate(String str)
    {
        this.dccRate = str;
    }

    public final byte getOfflineFlag()
    {
        return this.offlineFlag;
    }

    /**
     * Sets TransBase.entryMode, which TransDetailInfo.matchesFlag reads. TransDetailInfo.field5Byte
     * is a separate field that this does not touch.
     */
    public final void setEntryMode(byte value)
    {
        this.entryMode = value;
    }

    public final String getOldAuthCode()
    {
        return this.oldAuthCode;
    }

    public final void setExpiry(String jtext)
    {
        this.expiry = jtext;
    }

    public final int getOldBatch()
    {
        return this.oldBatch;
    }

    /**
     * Sets failedFlag to 1; reset returns it to 0.
     */
    public final void resetFailedTrans()
    {
        this.failedFlag = 1;
    }

    public final String getOldInvoiceNum()
    {
        return this.oldInvoiceNum;
    }

    public final void setFeeTranNumber(String htext)
    {
        this.feeTranNumber = htext;
    }

    public final String getOldRrn()
    {
        return this.oldRrn;
    }

    public final void setHostText2(String ycode)
    {
        this.hostText2 = ycode;
    }

    public final String getAccountType()
    {
        return this.accountType;
    }

    public final int getOldShift()
    {
        return this.oldShift;
    }

    public final void setIccData(String ytext)
    {
        this.iccData = ytext;
    }

    public final long getAcquireFee()
    {
        return this.acquireFee;
    }

    public final String getOldTID()
    {
        return this.oldTID;
    }

    public final void setInvoiceNum(String wcode)
    {
        this.invoiceNum = wcode;
    }

    public final int getOldTrace()
    {
        return this.oldTrace;
    }

    public final void setIssuerFee(long fee)
    {
        this.issuerFee = fee;
    }

    public final String getOldTransDate()
    {
        return this.oldTransDate;
    }

    /**
     * mdrFee is not cleared by reset, and this class offers no getter for it.
     */
    public final void setMdrFee(long mdrFee)
    {
        this.mdrFee = mdrFee;
    }

    public final byte getAdjustFlag()
    {
        return this.adjustFlag;
    }

    public final int getOldTransType()
    {
        return this.oldTransType;
    }

    public final void setOldAuthCode(String str)
    {
        this.oldAuthCode = str;
    }

    public final String getAid()
    {
        return this.aid;
    }

    public final String getOldTransactionId()
    {
        return this.oldTransactionId;
    }

    public final void setOldBatch(int b)
    {
        this.oldBatch = b;
    }

    public final String getAidlCallerName()
    {
        return this.aidlCallerName;
    }

    public final long getOtherAmount()
    {
        return this.otherAmount;
    }

    public final void setOldInvoiceNum(String lsuffix)
    {
        this.oldInvoiceNum = lsuffix;
    }

    public final String getAidlTransIdx()
    {
        return this.aidlTransIdx;
    }

    /**
     * Reads pan. TransDetailInfo.setField4 writes field42 instead.
     */
    public final String getPan()
    {
        return this.pan;
    }

    public final void setOldRrn(String str)
    {
        this.oldRrn = str;
    }

    public final String getAip()
    {
        return this.aip;
    }

    public final byte getPinVerified()
    {
        return this.pinVerified;
    }

    public final void setOldShift(int c)
    {
        this.oldShift = c;
    }

    public final String getAmexMid()
    {
        return this.amexMid;
    }

    public final String getProductIdentity()
    {
        return this.productIdentity;
    }

    public final void setOldTrace(int a)
    {
        this.oldTrace = a;
    }

    public final String getAppLabel()
    {
        return this.appLabel;
    }

    public final long getReversalAmount()
    {
        return this.reversalAmount;
    }

    public final void setOldTransDate(String str)
    {
        this.oldTransDate = str;
    }

    public final String getAppName()
    {
        return this.appName;
    }

    public final String getRrn()
    {
        return this.rrn;
    }

    public final void setOldTransType(int k_count)
    {
        this.oldTransType = k_count;
    }

    /**
     * In copyFromAppState, shiftNum holds the value from TptpBatchInfo.getShiftNum().
     */
    public final int getShiftNum()
    {
        return this.shiftNum;
    }

    /**
     * oldTransactionId is not cleared by reset.
     */
    public final void setOldTransactionId(String msuffix)
    {
        this.oldTransactionId = msuffix;
    }

    public final String getApprovalCode()
    {
        return this.approvalCode;
    }

    public final String getTc()
    {
        return this.tc;
    }

    public final void setOtherAmount(long otherAmount)
    {
        this.otherAmount = otherAmount;
    }

    public final String getTid()
    {
        return this.tid;
    }

    public final void setPan(String str)
    {
        this.pan = str;
    }

    public final String getArqc()
    {
        return this.arqc;
    }

    public final int getTipAmount()
    {
        return this.tipAmount;
    }

    /**
     * Sets encodeMode to 16; only reset restores the default of 32. encodeMode is the pinMode
     * column.
     */
    public final void setEncodeModeAlt()
    {
        this.pinMode = 16;
    }

    public final String getAtc()
    {
        return this.atc;
    }

    public final byte getTokmobFlag()
    {
        return this.tokmobFlag;
    }

    /**
     * Sets reversalAmount, which is separate from dccFee.
     */
    public final void setReversalAmount(long limit)
    {
        this.reversalAmount = limit;
    }

    public final String getAuthCode()
    {
        return this.authCode;
    }

    /**
     * In copyFromAppState, trace comes from the API values and batchNum from
     * TptpBatchInfo.getBatchNum().
     */
    public final int getTrace()
    {
        return this.trace;
    }

    public final void setShiftNum(int shiftNum)
    {
        this.shiftNum = shiftNum;
    }

    /**
     * Returns -1 after reset, so a caller testing for a stored value must compare against -1, not
     * 0.
     */
    public final long getAvailableOfflineSpendingAmount()
    {
        return this.availableOfflineSpendingAmount;
    }

    public final String getTrack1Data()
    {
        return this.track1Data;
    }

    public final void setTipAmount(int tipAmount)
    {
        this.tipAmount = tipAmount;
    }

    public final long getBalance()
    {
        return this.balance;
    }

    public final String getTrack2Data()
    {
        return this.track2Data;
    }

    public final void setTrace(int batch_num)
    {
        this.trace = batch_num;
    }

    public final byte getBatchFlag()
    {
        return this.batchFlag;
    }

    public final String getTrack3Data()
    {
        return this.track3Data;
    }

    public final void setTrack2Data(String dtext)
    {
        this.track2Data = dtext;
    }

    public final int getBatchNum()
    {
        return this.batchNum;
    }

    public final long getTransAmount()
    {
        return this.transAmount;
    }

    public final void setTrack3Data(String etext)
    {
        this.track3Data = etext;
    }

    public final String getCardHolderName()
    {
        return this.cardHolderName;
    }

    public final String getTransDate()
    {
        return this.transDate;
    }

    public final void setTransAmount(long transAmount)
    {
        this.transAmount = transAmount;
    }

    public final String getCardType()
    {
        return this.cardType;
    }

    public final String getTransTime()
    {
        return this.transTime;
    }

    public final void setTransDate(String extra)
    {
        this.transDate = extra;
    }

    public final byte getCsn()
    {
        return this.csn;
    }

    public final int getTransType()
    {
        return this.transType;
    }

    public final void setTransTime(String extra)
    {
        this.transTime = extra;
    }

    public final void setBalance(long balance)
    {
        this.balance = balance;
    }

    public final void setAvailableOfflineSpendingAmount(long availableOfflineSpendingAmount)
    {
        this.availableOfflineSpendingAmount = availableOfflineSpendingAmount;
    }

    public final void setFailedFlag(int failedFlag)
    {
        this.failedFlag = failedFlag;
    }

    public final void setId(Long id)
    {
        this.id = id;
    }

    public final byte getPinMode()
    {
        return this.pinMode;
    }

    public final void setPinMode(byte pinMode)
    {
        this.pinMode = pinMode;
    }

    public final void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public final void setPinVerified(byte pinVerified)
    {
        this.pinVerified = pinVerified;
    }

    public final void setRrn(String rrn)
    {
        this.rrn = rrn;
    }

    public final String getCardOrganization()
    {
        return this.cardOrganization;
    }

    public final void setCardOrganization(String cardOrganization)
    {
        this.cardOrganization = cardOrganization;
    }

    /**
     * Returned untrimmed, as are getTransCode and getAcquirerCode. TransDetailInfo.getField6Text
     * trims it.
     */
    public final String getAcquirerID()
    {
        return this.acquirerID;
    }

    public final void setAcquirerID(String acquirerID)
    {
        this.acquirerID = acquirerID;
    }

    public final void setIssuerID(String issuerID)
    {
        this.issuerID = issuerID;
    }

    public final String getDccInfo()
    {
        return this.dccInfo;
    }

    public final void setIssuerFeeCurrency(String issuerFeeCurrency)
    {
        this.issuerFeeCurrency = issuerFeeCurrency;
    }

    public final long getMdrFee()
    {
        return this.mdrFee;
    }

    public final void setMid(String mid)
    {
        this.mid = mid;
    }

    public final void setAmexMid(String amexMid)
    {
        this.amexMid = amexMid;
    }

    public final void setTid(String tid)
    {
        this.tid = tid;
    }

    public final void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public final String getMerchantAddress()
    {
        return this.merchantAddress;
    }

    public final void setMerchantAddress(String merchantAddress)
    {
        this.merchantAddress = merchantAddress;
    }

    public final void setHostText1(String hostText1)
    {
        this.hostText1 = hostText1;
    }

    public final String getHostText3()
    {
        return this.hostText3;
    }

    public final void setHostText3(String hostText3)
    {
        this.hostText3 = hostText3;
    }

    public final int getIDType()
    {
        return this.IDType;
    }

    public final void setIDType(int IDType)
    {
        this.IDType = IDType;
    }

    public final String getIDNumber()
    {
        return this.IDNumber;
    }

    public final void setIDNumber(String IDNumber)
    {
        this.IDNumber = IDNumber;
    }

    public final void setTrack1Data(String track1Data)
    {
        this.track1Data = track1Data;
    }

    public final void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public final String getTranNumber()
    {
        return this.tranNumber;
    }

    public final void setTranNumber(String tranNumber)
    {
        this.tranNumber = tranNumber;
    }

    public final void setUnpredictableNumber(String unpredictableNumber)
    {
        this.unpredictableNumber = unpredictableNumber;
    }

    public final void setTc(String tc)
    {
        this.tc = tc;
    }

    public final void setArqc(String arqc)
    {
        this.arqc = arqc;
    }

    public final void setTvr(String tvr)
    {
        this.tvr = tvr;
    }

    public final void setAid(String aid)
    {
        this.aid = aid;
    }

    public final void setTsi(String tsi)
    {
        this.tsi = tsi;
    }

    public final void setAip(String aip)
    {
        this.aip = aip;
    }

    public final void setIad(String iad)
    {
        this.iad = iad;
    }

    public final void setCardHolderName(String cardHolderName)
    {
        this.cardHolderName = cardHolderName;
    }

    public final String getScriptResult()
    {
        return this.scriptResult;
    }

    public final void setScriptResult(String scriptResult)
    {
        this.scriptResult = scriptResult;
    }

    public final void setAtc(String atc)
    {
        this.atc = atc;
    }

    public final String getTerminalCapabilities()
    {
        return this.terminalCapabilities;
    }

    public final void setTerminalCapabilities(String terminalCapabilities)
    {
        this.terminalCapabilities = terminalCapabilities;
    }

    public final void setProductIdentity(String productIdentity)
    {
        this.productIdentity = productIdentity;
    }

    public final String getArpc()
    {
        return this.arpc;
    }

    public final void setArpc(String arpc)
    {
        this.arpc = arpc;
    }

    public final void setOldTID(String oldTID)
    {
        this.oldTID = oldTID;
    }

    public final String getScriptIccData()
    {
        return this.scriptIccData;
    }

    public final void setScriptIccData(String scriptIccData)
    {
        this.scriptIccData = scriptIccData;
    }

    public final byte getUploadScriptResultFlag()
    {
        return this.uploadScriptResultFlag;
    }

    public final void setUploadScriptResultFlag(byte uploadScriptResultFlag)
    {
        this.uploadScriptResultFlag = uploadScriptResultFlag;
    }

    public final byte getUploadScriptResultTimes()
    {
        return this.uploadScriptResultTimes;
    }

    public final void setUploadScriptResultTimes(byte uploadScriptResultTimes)
    {
        this.uploadScriptResultTimes = uploadScriptResultTimes;
    }

    public final void setVoidFlag(byte voidFlag)
    {
        this.voidFlag = voidFlag;
    }

    public final void setAdjustFlag(byte adjustFlag)
    {
        this.adjustFlag = adjustFlag;
    }

    public final void setOfflineFlag(byte offlineFlag)
    {
        this.offlineFlag = offlineFlag;
    }

    public final void setBatchFlag(byte batchFlag)
    {
        this.batchFlag = batchFlag;
    }

    public final byte getUploadTransFlag()
    {
        return this.uploadTransFlag;
    }

    public final void setUploadTransFlag(byte uploadTransFlag)
    {
        this.uploadTransFlag = uploadTransFlag;
    }

    public final byte getUploadSignFlag()
    {
        return this.uploadSignFlag;
    }

    public final void setUploadSignFlag(byte uploadSignFlag)
    {
        this.uploadSignFlag = uploadSignFlag;
    }

    public final byte getUploadTransTimes()
    {
        return this.uploadTransTimes;
    }

    public final void setUploadTransTimes(byte uploadTransTimes)
    {
        this.uploadTransTimes = uploadTransTimes;
    }

    public final byte getUploadSignTimes()
    {
        return this.uploadSignTimes;
    }

    public final void setUploadSignTimes(byte uploadSignTimes)
    {
        this.uploadSignTimes = uploadSignTimes;
    }

    public final byte getUploadRiskFlag()
    {
        return this.uploadRiskFlag;
    }

    public final void setUploadRiskFlag(byte uploadRiskFlag)
    {
        this.uploadRiskFlag = uploadRiskFlag;
    }

    public final byte getUploadBatchFlag()
    {
        return this.uploadBatchFlag;
    }

    public final void setUploadBatchFlag(byte uploadBatchFlag)
    {
        this.uploadBatchFlag = uploadBatchFlag;
    }

    public final void setFailedReason(String failedReason)
    {
        this.failedReason = failedReason;
    }

    public final void setTokmobFlag(byte tokmobFlag)
    {
        this.tokmobFlag = tokmobFlag;
    }

    public final void setAidlTransIdx(String aidlTransIdx)
    {
        this.aidlTransIdx = aidlTransIdx;
    }

    public final void setAidlCallerName(String aidlCallerName)
    {
        this.aidlCallerName = aidlCallerName;
    }

    // The accessors of the first commit, under their first-commit names. Each one reads or writes
    // the column field at the same position (the fields carry the DAO property names).

    public final String getField8()
    {
        return this.currencyCode;
    }

    public final String getDescription()
    {
        return this.transYear;
    }

    public final void setStatus(int status)
    {
        this.transType = status;
    }

    public final long getField9()
    {
        return this.dccAmount;
    }

    public final String getFText()
    {
        return this.transactionId;
    }

    public final void setDescription(String str)
    {
        this.transYear = str;
    }

    public final String getLabel()
    {
        return this.dccCurrency;
    }

    public final String getPText()
    {
        return this.tsi;
    }

    public final void clearFText()
    {
        this.transactionId = null;
    }

    /**
     * Returns dccFee, whereas getLimitAmount returns reversalAmount.
     */
    public final long getLimit()
    {
        return this.dccFee;
    }

    public final String getNText()
    {
        return this.tvr;
    }

    public final String getNote()
    {
        return this.dccFeePercent;
    }

    public final String getKText()
    {
        return this.unpredictableNumber;
    }

    public final String getCode()
    {
        return this.dccRate;
    }

    public final byte getFlagQ()
    {
        return this.voidFlag;
    }

    public final byte getField5()
    {
        return this.entryMode;
    }

    public final String getJText()
    {
        return this.expiry;
    }

    public final void setUCode(String ucode)
    {
        this.accountType = ucode;
    }

    public final int getIntField()
    {
        return this.failedFlag;
    }

    public final void setBaseAmount(long base_amount)
    {
        this.acquireFee = base_amount;
    }

    public final String getBExtra()
    {
        return this.failedReason;
    }

    public final void setQText(String qtext)
    {
        this.appLabel = qtext;
    }

    public final String getHText()
    {
        return this.feeTranNumber;
    }

    public final void setTText(String ttext)
    {
        this.appName = ttext;
    }

    public final String getXCode()
    {
        return this.hostText1;
    }

    public final void setVCode(String vcode)
    {
        this.approvalCode = vcode;
    }

    public final String getYCode()
    {
        return this.hostText2;
    }

    public final void setExtra3(String extra3)
    {
        this.authCode = extra3;
    }

    public final String getSText()
    {
        return this.iad;
    }

    public final void setBatchCount(int batchCount)
    {
        this.batchNum = batchCount;
    }

    public final String getYText()
    {
        return this.iccData;
    }

    /**
     * Writes csn, the same byte that setCsn and setCardSeqNum write.
     */
    public final void setCardFlag(byte isPboc)
    {
        this.csn = isPboc;
    }

    public final Long getField2Long()
    {
        return this.id;
    }

    public final void setField8(String str)
    {
        this.currencyCode = str;
    }

    public final String getWCode()
    {
        return this.invoiceNum;
    }

    public final void setField9(long field9)
    {
        this.dccAmount = field9;
    }

    public final long getFeeBase()
    {
        return this.issuerFee;
    }

    public final void setLabel(String label)
    {
        this.dccCurrency = label;
    }

    public final String getTag()
    {
        return this.issuerFeeCurrency;
    }

    public final void setLimit(long limit_amount)
    {
        this.dccFee = limit_amount;
    }

    public final String getField7()
    {
        return this.issuerID;
    }

    public final void setNote(String note)
    {
        this.dccFeePercent = note;
    }

    public final String getSCode()
    {
        return this.merchantName;
    }

    public final void setMemo(String memo)
    {
        this.dccInfo = memo;
    }

    public final String getAltCode()
    {
        return this.mid;
    }

    public final void setCode(String str)
    {
        this.dccRate = str;
    }

    public final byte getFlagS()
    {
        return this.offlineFlag;
    }

    /**
     * Despite its name, this writes entryMode, the same field as setEntryMode.
     */
    public final void setField5Byte(byte value)
    {
        this.entryMode = value;
    }

    public final String getNameText()
    {
        return this.oldAuthCode;
    }

    public final void setJText(String jtext)
    {
        this.expiry = jtext;
    }

    public final int getCountB()
    {
        return this.oldBatch;
    }

    /**
     * Same effect as resetFailedTrans: failedFlag becomes 1.
     */
    public final void markIntField()
    {
        this.failedFlag = 1;
    }

    public final String getLSuffix()
    {
        return this.oldInvoiceNum;
    }

    public final void setHText(String htext)
    {
        this.feeTranNumber = htext;
    }

    public final String getAlias()
    {
        return this.oldRrn;
    }

    public final void setYCode(String ycode)
    {
        this.hostText2 = ycode;
    }

    public final String getUCode()
    {
        return this.accountType;
    }

    public final int getCountC()
    {
        return this.oldShift;
    }

    public final void setYText(String ytext)
    {
        this.iccData = ytext;
    }

    public final long getBaseAmount()
    {
        return this.acquireFee;
    }

    public final String getIdText()
    {
        return this.oldTID;
    }

    public final void setWCode(String wcode)
    {
        this.invoiceNum = wcode;
    }

    public final int getCountA()
    {
        return this.oldTrace;
    }

    public final void setFeeBase(long fee)
    {
        this.issuerFee = fee;
    }

    public final String getLabel2()
    {
        return this.oldTransDate;
    }

    public final void setLastValue(long lastValue)
    {
        this.mdrFee = lastValue;
    }

    public final byte getFlagR()
    {
        return this.adjustFlag;
    }

    public final int getKCount()
    {
        return this.oldTransType;
    }

    public final void setNameText(String str)
    {
        this.oldAuthCode = str;
    }

    public final String getOText()
    {
        return this.aid;
    }

    public final String getMSuffix()
    {
        return this.oldTransactionId;
    }

    public final void setCountB(int b)
    {
        this.oldBatch = b;
    }

    public final String getEExtra()
    {
        return this.aidlCallerName;
    }

    public final void setLSuffix(String lsuffix)
    {
        this.oldInvoiceNum = lsuffix;
    }

    public final String getDExtra()
    {
        return this.aidlTransIdx;
    }

    /**
     * Returns pan. setField4Str and setCardNumber write that field, and getPayNo also reads it.
     */
    public final String getField4Str()
    {
        return this.pan;
    }

    public final void setAlias(String str)
    {
        this.oldRrn = str;
    }

    public final String getRText()
    {
        return this.aip;
    }

    /**
     * Returns pinVerified, the byte whose lowest bit TransDetailInfo.confirmPin sets.
     */
    public final byte getFlag()
    {
        return this.pinVerified;
    }

    public final void setCountC(int c)
    {
        this.oldShift = c;
    }

    public final String getAltCode2()
    {
        return this.amexMid;
    }

    public final String getATextUpper()
    {
        return this.productIdentity;
    }

    public final void setCountA(int a)
    {
        this.oldTrace = a;
    }

    public final String getQText()
    {
        return this.appLabel;
    }

    public final long getLimitAmount()
    {
        return this.reversalAmount;
    }

    public final void setLabel2(String str)
    {
        this.oldTransDate = str;
    }

    public final String getTText()
    {
        return this.appName;
    }

    public final String getExtra4()
    {
        return this.rrn;
    }

    public final void setKCount(int k_count)
    {
        this.oldTransType = k_count;
    }

    public final int getField3Int()
    {
        return this.shiftNum;
    }

    public final void setMSuffix(String msuffix)
    {
        this.oldTransactionId = msuffix;
    }

    public final String getVCode()
    {
        return this.approvalCode;
    }

    public final String getLText()
    {
        return this.tc;
    }

    public final String getRefCode()
    {
        return this.tid;
    }

    public final void setField4Str(String str)
    {
        this.pan = str;
    }

    public final String getMText()
    {
        return this.arqc;
    }

    public final int getCount()
    {
        return this.tipAmount;
    }

    public final String getXText()
    {
        return this.atc;
    }

    public final byte getFlagC1()
    {
        return this.tokmobFlag;
    }

    public final void setLimitAmount(long limit)
    {
        this.reversalAmount = limit;
    }

    public final String getExtra3()
    {
        return this.authCode;
    }

    public final void setField3Int(int field3)
    {
        this.shiftNum = field3;
    }

    public final long getField1Long()
    {
        return this.availableOfflineSpendingAmount;
    }

    public final String getCText()
    {
        return this.track1Data;
    }

    public final void setCount(int count)
    {
        this.tipAmount = count;
    }

    /**
     * Returns balance, which is Long.MIN_VALUE after reset.
     */
    public final long getMinValueField()
    {
        return this.balance;
    }

    public final String getDText()
    {
        return this.track2Data;
    }

    public final byte getFlagT()
    {
        return this.batchFlag;
    }

    public final String getEText()
    {
        return this.track3Data;
    }

    public final void setDText(String dtext)
    {
        this.track2Data = dtext;
    }

    /**
     * Returns batchNum. TransDetailInfo.getBatchNo reads a different field, batchNo.
     */
    public final int getBatchCount()
    {
        return this.batchNum;
    }

    public final long getAmount()
    {
        return this.transAmount;
    }

    public final void setEText(String etext)
    {
        this.track3Data = etext;
    }

    public final String getUText()
    {
        return this.cardHolderName;
    }

    public final String getExtra1()
    {
        return this.transDate;
    }

    public final void setAmount(long amount)
    {
        this.transAmount = amount;
    }

    public final String getText()
    {
        return this.cardType;
    }

    public final String getExtra2()
    {
        return this.transTime;
    }

    public final void setExtra1(String extra)
    {
        this.transDate = extra;
    }

    public final byte getCardFlag()
    {
        return this.csn;
    }

    public final int getStatus()
    {
        return this.transType;
    }

    public final void setExtra2(String extra)
    {
        this.transTime = extra;
    }

    // The names below are the ones the callers use for the same columns (one-line aliases).
    public final Long getRecordId() { return this.id; }
    // PrinterService reads the invoice as getField10 (TransDetailInfo.field10 is the Tokmob message: getTokmobMessage).
    public final String getField10() { return this.invoiceNum; }
    public final byte getCardTypeCode() { return this.entryMode; }
    /**
     * getCardTypeCode and getFlags return entryMode, the same byte as getEntryMode.
     */
    public final byte getFlags() { return this.entryMode; }
    public final void setEntryType(byte entryType) { this.entryMode = entryType; }
    public final int getTraceNumber() { return this.trace; }
    /**
     * Writes trace, despite its name.
     */
    public final void setTerminalNo(int trace) { this.trace = trace; }
    public final int getBatchNumber() { return this.batchNum; }
    public final void setBatchNumber(int batchNumber) { this.batchNum = batchNumber; }
    public final int getShiftNumber() { return this.shiftNum; }
    public final void setShiftNumber(int shiftNumber) { this.shiftNum = shiftNumber; }
    public final void setCardNumber(String cardNumber) { this.pan = cardNumber; }
    public final String getPayNo() { return this.pan; }
    public final String getExpiryDate() { return this.expiry; }
    public final void setExpiryDate(String expiryDate) { this.expiry = expiryDate; }
    public final String getTrack1() { return this.track1Data; }
    public final void setTrack1(String track) { this.track1Data = track; }
    public final String getTrack2() { return this.track2Data; }
    public final void setTrack2(String track) { this.track2Data = track; }
    public final String getTrack3() { return this.track3Data; }
    public final void setTrack3(String track) { this.track3Data = track; }
    /**
     * Writes only track2Data.
     */
    public final void setTrackData(String track) { this.track2Data = track; }
    public final byte getCardSeqNum() { return this.csn; }
    public final void setCardSeqNum(byte cardSeqNum) { this.csn = cardSeqNum; }
    public final String getIssuerCode() { return this.issuerID; }
    public final String getAcquirerCode() { return this.acquirerID; }
    public final void setAcquirerCode(String acquirerCode) { this.acquirerID = acquirerCode; }
    /**
     * Returns acquirerID, the same value as getAcquirerCode.
     */
    public final String getTransCode() { return this.acquirerID; }
    /**
     * Returns cardOrganization, which is CUP after reset.
     */
    public final String getTransName() { return this.cardOrganization; }
    public final String getReferenceNum() { return this.rrn; }
    public final String getTransId() { return this.transactionId; }
    public final void setTransId(String transId) { this.transactionId = transId; }
    public final void setOldTransId(String oldTransId) { this.oldTransactionId = oldTransId; }
    public final void setOldBatchNum(int oldBatchNum) { this.oldBatch = oldBatchNum; }
    public final void setOldShiftNum(int oldShiftNum) { this.oldShift = oldShiftNum; }
    public final void setOldReferenceNum(String oldReferenceNum) { this.oldRrn = oldReferenceNum; }
    public final String getOldTid() { return this.oldTID; }
    /**
     * getAdjustType and getSubType both return oldTransType.
     */
    public final int getAdjustType() { return this.oldTransType; }
    public final int getSubType() { return this.oldTransType; }
    public final String getInvoiceNumber() { return this.invoiceNum; }
    public final String getOldInvoiceNumber() { return this.oldInvoiceNum; }
    /**
     * Returns oldTransactionId, which reset leaves in place. A reused object therefore returns the
     * previous value until setOldTransId, setMSuffix or setOldTransactionId writes a new one.
     */
    public final String getPreAuthTranId() { return this.oldTransactionId; }
    public final String getAidlCaller() { return this.aidlCallerName; }
    public final String getAidlTrxIdx() { return this.aidlTransIdx; }
    public final byte getSaveState() { return this.tokmobFlag; }
    // the adjusted total the receipt of an adjustment (types 9, 10, 11, 20) prints (step 34 keys it)
    public final long getOriginalAmount() { return this.otherAmount; }
    /**
     * setDccOriginalAmount and setDccOriginalCurrency write dccAmount and dccCurrency, the same
     * fields that getDccAmount and getForeignCurrencyCode read.
     */
    public final void setDccOriginalAmount(long amount) { this.dccAmount = amount; }
    public final String getForeignCurrencyCode() { return this.dccCurrency; }
    public final void setDccOriginalCurrency(String currency) { this.dccCurrency = currency; }
    /**
     * getDccExchangeRate and getExchangeRate both return dccRate.
     */
    public final String getDccExchangeRate() { return this.dccRate; }
    public final String getExchangeRate() { return this.dccRate; }
    public final String getDccMarkUp() { return this.dccFeePercent; }
    public final String getMarkUp() { return this.dccFeePercent; }
    public final void setDccMarkup(String markup) { this.dccFeePercent = markup; }
    public final void setDccProvider(String provider) { this.dccInfo = provider; }
    public final void setAcquirerFee(long fee) { this.acquireFee = fee; }
    public final void setFeeTransNumber(String feeTransNumber) { this.feeTranNumber = feeTransNumber; }
    public final String getIssuerCurrencyCode() { return this.issuerFeeCurrency; }
    /**
     * Returns amexMid; getMid is the reader for mid.
     */
    public final String getMerchantId() { return this.amexMid; }
    public final String getTcCode() { return this.tc; }
    public final long getAosa() { return this.availableOfflineSpendingAmount; }
    public final String getProductId() { return this.productIdentity; }
    public final String getCardLabel() { return this.appLabel; }
    public final String getCardAltLabel() { return this.appName; }
    public final String getTerminalMessage() { return this.hostText1; }
    /**
     * getExtraField and getExtraLabel both return hostText2, and getExtraValue returns hostText3.
     */
    public final String getExtraField() { return this.hostText2; }
    public final String getExtraLabel() { return this.hostText2; }
    public final String getExtraValue() { return this.hostText3; }
    /**
     * Four alias names, all reading voidFlag.
     */
    public final byte getVoidStatus() { return this.voidFlag; }
    public final byte getVoidedFlag() { return this.voidFlag; }
    public final byte getReverseFlag() { return this.voidFlag; }
    public final byte getReversedFlag() { return this.voidFlag; }
    /**
     * Returns batchFlag.
     */
    public final byte getSettledFlag() { return this.batchFlag; }
    /**
     * Returns failedFlag, so after reset it is 0 and after resetFailedTrans it is 1.
     */
    public final int getErrorCode() { return this.failedFlag; }
    public final byte getVerificationFlags() { return this.pinVerified; }
    /**
     * Writes the String iccData. TransDetailInfo.setTlvData, which takes a length and a byte
     * array, fills payload instead.
     */
    public final void setTlvDataHex(String iccData) { this.iccData = iccData; }
}
