/*
 * Extends the stored transaction record with working state for the transaction in progress: Tokmob
 * responses, DCC offers, mini-statement lines, and EMV kernel, host, reversal and PIN data.
 * copyFromAppState stamps terminal and merchant ids, counters, date and time from the TerminalApp
 * singleton. It derives invoiceNum and transactionId from that time and copies them into three
 * shared tables, but skips nearly all of this for eight transaction types. reset clears the
 * inherited columns through super.reset and then every field declared here. The constructor runs
 * reset, so a new object starts from the same defaults as a reused one.
 */
package app.payment.db;

import entity.TransDetail;
import android.text.TextUtils;
import android.util.Log;

import app.TerminalApp;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetCouponResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetRedeemResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusResp;

import app.business.TransactionTable;
import util.HexUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 交易明细数据
 */
public final class TransDetailInfo extends TransDetail implements Cloneable {
    /**
     * Captured once, when the class is initialized, so a later change to TerminalApp.instance is
     * not seen through this field. initTransTime reads TerminalApp.instance directly.
     */
    public static final TerminalApp appState = TerminalApp.instance;

    /**
     * matchesFlag searches this table from its last index down.
     */
    public static final byte[] magicBytes = new byte[]{0x05, (byte) 0x98, 0x07};

    public byte tagByte;
    public byte[] field4Data;
    public byte[] field3Data;
    /**
     * Set to null by reset. Nothing in this class fills it, so it stays null until a caller
     * assigns a list.
     */
    public List<MinistateRecord> ministateRecords;
    public TptpBatchInfo.BatchRecord batchInfo;
    public List<DccCurrency> dccCurrencies;
    /**
     * Holds -1 after reset. setField5 writes it and getBatchNo reads it. It is separate from the
     * inherited batchNum.
     */
    public int batchNo;
    /**
     * Set to "" by reset. setField6 writes it, and getTokmobMessage reads it.
     */
    public String field10;
    public TokmobGetRedeemResponse redeemResponse;
    public TokmobGetCouponResponse couponResponse;
    public TokmobGetQrResponse qrResponse;
    public TokmobQrStatusResp qrStatusResponse;
    public TokmobQrSelectResp qrSelectResponse;
    public byte[] field7Bytes;
    public byte[] field8Bytes;
    public byte[] field6Bytes;
    public long transTimeMillis;
    /**
     * Written by setField4 and setServiceCode, and read by getField42 and getServiceCode.
     */
    public String serviceCode;
    /**
     * Separate from the inherited entryMode. Only reset writes it here, to 0, and getField5Byte
     * reads it.
     */
    public byte field5Byte;
    /**
     * Set to "" by reset and to "m" by markMagstripe.
     */
    public String field52;
    public boolean flag1;
    public boolean flag2;
    public int variant;
    public boolean flag3;
    public byte level;
    public String tag1;
    public String tag2;
    public byte field1Byte;
    public byte field2Byte;
    /**
     * Filled by setPayload and its aliases setIccData, setTlvData and setOrigIccData. reset and
     * clearIccData set it to null.
     */
    public byte[] payload;
    /**
     * Grows through appendTrackData, which concatenates each call's bytes onto the earlier ones.
     */
    public byte[] trackData;
    public boolean flag4;
    /**
     * A signed byte, so incrementCounter wraps it from 127 to -128. resetCounter and reset return
     * it to 0.
     */
    public byte counter;
    public byte field3Byte;

    // Members below have no column: they hold the state of the running transaction only.
    // EMV kernel data (EmvFunction, EmvCardFlow, CardReadState)
    public int kernelType;
    public boolean kernelInitialized;
    public String appControl;
    public String cardCurrency;
    public String issuerCountry;
    public String arqcPrimary;
    public String arqcSecondary;
    public long availableBalance;
    public String offlineBalance;
    public String cardProductData;
    public byte cryptoType;
    public String kernelInfo;
    public String scriptData;
    public byte scriptStatus;
    public byte tvrFlag;
    public boolean awaitingCard;
    public byte callbackType;
    public byte cardDek;
    public String dekInfo;
    public boolean pinRequested;
    public int stateFlags;
    public int transStatus;
    public byte readStep;
    public boolean icError;
    public byte callbackCode;
    public String extraData;
    public long cashbackAmount;
    public byte retryFlag;
    public int selectIndex;
    public int selectResult;
    public boolean selected;
    public int originalTransType;
    // Host link (ProcessOnline, EmvCardFlow): responseCode is the host's field 39
    public boolean wentOnline;
    public int onlineResult;
    public long onlineAmount;
    public byte[] responseCode;
    public byte[] respMsgBytes;
    // Reversal file (ByteArrayUtil)
    public byte reversalTimes;
    public byte reversalReason;
    public boolean emvCardError;
    public String iccRevData;
    public byte revDataStatus;
    public byte requestService;
    // PIN entry (PinpadService, PinEntryHandler)
    public byte[] pinInput;
    public byte[] pin1;
    public byte[] pin2;
    // Contactless card reading (EmvCardService)
    public String cardIdentifier;
    public String cardSequence;
    public byte[] keyData;
    public byte[] keyCheckValue;
    public String authDataPrefix;
    public String authDataBody;
    public String authDataSuffix;
    // Others (CupApi, Business, TerminalApp, PrinterService)
    public long oldAmount;
    public byte[] fallbackData;
    public byte debitFlag;
    public long foreignTipAmount;
    public String downloadData;// field 62 of a download's answers (IsoPacker: TMK parts, parameters, CAPKs, AIDs, rates)

    /**
     * 从 AppState 复制交易数据到当前对象.
     */
    public final void copyFromAppState() {
        Log.i("TransDetailInfo", "copyFromAppState");
        // The skip decision follows appState.currentTrans, not this object's own transType.
        int status = appState.currentTrans.transType;
        TokmobQrTable qrTable = appState.saveTrans;

        // This runs before the type check, so customId is updated even for the types that return
        // early.
        qrTable.customId = appState.setApiTransInfo.stringValues[83];

        // For these eight types the method returns here. It leaves ids, counters, times,
        // currencyCode, invoiceNum, transactionId and the sale and coupon tables as they were.
        if (status == 32 || status == 34 || status == 35 || status == 33 ||
            status == 36 || status == 41 || status == 42 || status == 43) {
            Log.i("TransDetailInfo", "ignore copyFromAppState, transType:" + status);
            return;
        }

        // Each value from configuration overwrites whatever the caller had already set in these
        // fields.
        this.tid = appState.configStore.stringValues[2];
        this.mid = appState.configStore.stringValues[1];
        this.amexMid = appState.configStore.stringValues[73];
        this.merchantName = appState.configStore.stringValues[0];
        this.merchantAddress = appState.configStore.stringValues[27];
        this.terminalCapabilities = appState.configStore.stringValues[13];
        this.trace = appState.configStore.intValues[22];
        // trace comes from the API values, while batchNum and shiftNum come from TptpBatchInfo.
        this.batchNum = com.brarovik.cup_lib.preference.TptpBatchInfo.getBatchNum();
        this.shiftNum = com.brarovik.cup_lib.preference.TptpBatchInfo.getShiftNum();
        // Unlike initTransTime, no updateCalendar call precedes these three, so they format
        // whatever calendar state appState already holds.
        this.transYear = appState.formatDateFormat(1);
        this.transDate = appState.formatDateFormat(6);
        this.transTime = appState.formatDateFormat(8);

        // currencyCode is taken from stringValues[16] only when both dccCurrency and currencyCode
        // are empty. It must be settled here because the tables below copy it.
        boolean hasFields = !TextUtils.isEmpty(this.dccCurrency) || !TextUtils.isEmpty(this.currencyCode);
        if (!hasFields) {
            this.currencyCode = appState.configStore.stringValues[16];
        }

        String wCodeValue;
        // transYear must have at least two characters, or substring throws. transYear, transDate
        // and transTime must be assigned above before this line.
        wCodeValue = HexUtil.encode(12, this.transYear.substring(2) + this.transDate + this.transTime);
        // The same encoded value goes into invoiceNum here and into all three tables below, so
        // they match.
        this.invoiceNum = wCodeValue;
        // The transaction id (receipt "TRAN ID", the key of voids and refunds), stamped from the
        // same time as saveTrans stamps types 102 and 14 anew.
        this.transactionId = HexUtil.digestField(12, this.transYear.substring(2) + this.transDate + this.transTime);

        // The time is read once, so the sale, coupon and QR tables all carry the same time stamp
        // next to the same invoiceNum.
        long timestamp = System.currentTimeMillis();

        // gemsBalance, tokmobSaleData and saveTrans are objects held by appState. Every call that
        // is not skipped overwrites their earlier values.
        TokmobSaleTable saleTable = appState.gemsBalance;
        saleTable.currencyCode = this.currencyCode;
        saleTable.invoiceNum = wCodeValue;
        saleTable.timeStamp = timestamp;

        TokmobCouponTable couponTable = appState.tokmobSaleData;
        couponTable.invoiceNum = wCodeValue;
        couponTable.timeStamp = timestamp;

        qrTable.merchantRef = wCodeValue;
        // qrCode and saleTable.currencyCode both take currencyCode after the fallback above has
        // run.
        qrTable.qrCode = this.currencyCode;
        qrTable.createTime = timestamp;
    }

    /**
     * 数据重置
     */
    @Override
    public final void reset() {
        // The inherited columns are reset first, then the fields declared here. Copies made
        // earlier by clone keep their own values.
        super.reset();

        this.field7Bytes = null;
        this.field8Bytes = null;
        this.field6Bytes = null;
        this.transTimeMillis = 0L;
        this.serviceCode = "";
        this.field5Byte = 0;
        this.field52 = "";
        this.flag1 = false;
        this.flag2 = false;
        // variant, batchNo, selectIndex, selectResult, originalTransType, callbackType,
        // callbackCode, field1Byte and field2Byte reset to -1, and level resets to 1. For these
        // fields, 0 is not the idle value.
        this.variant = -1;
        this.flag3 = false;
        this.level = 1;
        this.tag1 = "";
        this.tag2 = "";
        this.field1Byte = -1;
        this.field2Byte = -1;
        this.payload = null;
        this.trackData = null;
        this.flag4 = false;
        this.counter = 0;
        this.field3Byte = 0;
        this.tagByte = 0;
        this.ministateRecords = null;
        this.batchInfo = null;
        this.field4Data = null;
        this.field3Data = null;
        this.dccCurrencies = null;
        this.batchNo = -1;
        this.field10 = "";
        this.redeemResponse = null;
        this.couponResponse = null;
        this.qrResponse = null;
        this.qrStatusResponse = null;
        this.qrSelectResponse = null;

        this.kernelType = 0;
        this.kernelInitialized = false;
        this.appControl = "";
        this.cardCurrency = "";
        this.issuerCountry = "";
        this.arqcPrimary = "";
        this.arqcSecondary = "";
        this.availableBalance = 0L;
        this.offlineBalance = "";
        this.cardProductData = "";
        this.cryptoType = 0;
        this.kernelInfo = "";
        this.scriptData = "";
        this.scriptStatus = 0;
        this.tvrFlag = 0;
        this.awaitingCard = false;
        this.callbackType = -1;
        this.cardDek = 0;
        this.dekInfo = "";
        this.pinRequested = false;
        this.stateFlags = 0;
        this.transStatus = 0;
        this.readStep = 0;
        this.icError = false;
        this.callbackCode = -1;
        this.extraData = "";
        this.cashbackAmount = 0L;
        this.retryFlag = 0;
        this.selectIndex = -1;
        this.selectResult = -1;
        this.selected = false;
        this.originalTransType = -1;
        this.wentOnline = false;
        this.onlineResult = 0;
        this.onlineAmount = 0L;
        this.responseCode = null;
        this.respMsgBytes = null;
        this.reversalTimes = 0;
        this.reversalReason = 0;
        this.emvCardError = false;
        this.iccRevData = "";
        this.revDataStatus = 0;
        this.requestService = 0;
        this.pinInput = null;
        this.pin1 = null;
        this.pin2 = null;
        this.cardIdentifier = "";
        this.cardSequence = "";
        this.keyData = null;
        this.keyCheckValue = null;
        this.authDataPrefix = "";
        this.authDataBody = "";
        this.authDataSuffix = "";
        this.oldAmount = 0L;
        this.fallbackData = null;
        this.debitFlag = 0;
        this.foreignTipAmount = 0L;
        // downloadData resets to null, while the other strings declared here reset to "".
        this.downloadData = null;
    }

    public final String getField6Text() {
        // trim needs a non-null acquirerID. reset leaves it as "", but the long constructor or
        // setAcquirerID can store null.
        return acquirerID.trim();
    }

    public final TransactionTable.TransactionInfo getTransTypeInfo() {
        // findByCode can yield null, as hasTransFlag's check shows, so callers must handle null
        // from this method too.
        return TransactionTable.findByCode(transType);
    }

    public final String getField7Text() {
        return issuerID.trim();
    }

    /**
     * 当前交易类型是否包含 mask 中的全部标志位
     */
    public final boolean hasTransFlag(int mask) {
        // True only when every bit of mask is set. For example, with flags 6 (binary 110), mask 2
        // gives 6&2 = 2, which matches, so the result is true. Mask 3 gives 2, not 3, so the
        // result is false. Mask 0 gives true whenever an entry is found. An unknown type returns
        // false.
        TransactionTable.TransactionInfo transType = TransactionTable.findByCode(this.transType);
        return transType != null && mask == (transType.flags & mask);
    }

    /**
     * Returns true when whether field5 appears in magicBytes equals checkTrue. The loop bound 3
     * must equal magicBytes.length, and field5 is compared as a signed byte.
     * (field5 is the entryMode column, read by TransBase.getField5.)
     */
    public final boolean matchesFlag(boolean checkTrue) {
        // The loop checks indexes 2, 1 and 0 in that order and stops at the first match. Only
        // whether some entry matched matters: a match with checkTrue true returns true. No match
        // returns true only for checkTrue false.
        int limit = 3;
        byte target = entryMode;
        int result = -1;
        // 检查 field5 是否为 magicBytes 中的某个值
        while (limit > 0) {
            limit--;
            if (magicBytes[limit] == target) {
                result = limit;
                break;
            }
        }

        // 如果预期存在 (true), 实际存在 (result >= 0) 则匹配成功
        // 如果预期不存在 (false), 实际不存在 (result == -1) 则匹配成功
        return checkTrue == (result >= 0);
    }

    public TransDetailInfo() {
        super();
        // The fields declared here have no initializers, so without this call they would keep Java
        // defaults, such as 0 for variant instead of -1.
        reset();
    }

    /**
     * 添加trackData
     */
    public final void appendTrackData(byte[] data) {
        // Null or empty data changes nothing. For example, with 3 existing bytes and 2 new ones,
        // copyOf makes a 5-byte array and the new bytes are copied in at offset 3.
        if (data != null && data.length != 0) {
            byte[] existing = this.trackData;
            int offset;
            if (existing == null) {
                this.trackData = new byte[data.length];
                offset = 0;
            } else {
                offset = existing.length;
                this.trackData = Arrays.copyOf(existing, data.length + offset);
            }
            System.arraycopy(data, 0, this.trackData, offset, data.length);
        }
    }

    @Override
    public final TransDetailInfo clone() {
        TransDetailInfo copy;
        try {
            // If super.clone throws CloneNotSupportedException, the trace is printed and null is
            // returned, so callers must check for null.
            copy = (TransDetailInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }
        return copy;
    }

    public final byte getField1() {
        return field1Byte;
    }

    public final byte getField2() {
        return field2Byte;
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final List<MinistateRecord> getMinistateRecords() {
        return ministateRecords;
    }

    public byte[] getField3() {
        return field3Data;
    }

    public long getTransTimeMillis() {
        return transTimeMillis;
    }

    public byte[] getField4() {
        return field4Data;
    }

    public final String getField52() {
        return field52;
    }

    public final byte getField5Byte() {
        return field5Byte;
    }

    public final byte[] getField6Bytes() {
        return field6Bytes;
    }

    public final byte[] getField7Bytes() {
        return field7Bytes;
    }

    public final byte[] getField8Bytes() {
        return field8Bytes;
    }

    public final String getField42() {
        return serviceCode;
    }

    public final int getBatchNo() {
        return batchNo;
    }

    public final TptpBatchInfo.BatchRecord getBatchInfo() {
        return batchInfo;
    }

    /**
     * 累积数据
     */
    public final void incrementCounter() {
        // The cast back to byte wraps: a counter of 127 becomes -128.
        this.counter = (byte) (this.counter + 1);
    }

    public final void setCouponResponse(TokmobGetCouponResponse response) {
        this.couponResponse = response;
    }

    public final void setRedeemResponse(TokmobGetRedeemResponse response) {
        this.redeemResponse = response;
    }

    /**
     * 设置payload
     */
    public final void setPayload(int length, byte[] data) {
        // payload changes only when data is non-null and holds at least length bytes. With length
        // 4 and 10 bytes, payload becomes the first 4. With only 3 bytes, or null, the earlier
        // payload stays.
        int validDataLength = 0 + length;
        if (data != null && validDataLength <= data.length) {
            byte[] arr = this.payload = new byte[length];
            System.arraycopy(data, 0, arr, 0, length);
        }
    }

    public final void setField2(byte[] value) {
        // 复制结果保存到 field4Data
        byte[] arr = this.field4Data = new byte[value.length];
        // Copies the input into a new array stored in field4Data. A null value throws at
        // value.length.
        System.arraycopy(value, 0, arr, 0, value.length);
    }

    public final void setField3(byte[] value) {
        // 复制结果保存到 field3Data
        byte[] arr = this.field3Data = new byte[value.length];
        // Copies the input into a new array stored in field3Data. A null value throws at
        // value.length.
        System.arraycopy(value, 0, arr, 0, value.length);
    }

    /**
     * 设置交易时间
     */
    public final void setTransTime(long value) {
        this.transTimeMillis = value;
    }

    public final void markMagstripe() {
        this.field52 = "m";
    }

    /**
     * 仅接受8字节数据
     */
    public final void setEightByteKey(byte[] value) {
        // Inputs of any length other than 8 are ignored and leave field6Bytes unchanged. A null
        // input throws at value.length.
        if (value.length == 8) {
            byte[] arr = this.field6Bytes = new byte[value.length];
            System.arraycopy(value, 0, arr, 0, value.length);
        }
    }

    public final void setQrResponse(TokmobGetQrResponse response) {
        this.qrResponse = response;
    }

    public final void setQrSelectResponse(TokmobQrSelectResp response) {
        this.qrSelectResponse = response;
    }

    public final void setQrStatusResponse(TokmobQrStatusResp response) {
        this.qrStatusResponse = response;
    }

    /**
     * clearField1 clears field7Bytes, and clearField2 clears field8Bytes.
     */
    public final void clearField1() {
        this.field7Bytes = null;
    }

    public final void clearField2() {
        this.field8Bytes = null;
    }

    public final void setField3Byte(byte value) {
        this.field3Byte = value;
    }

    /**
     * 清除累积器
     */
    public final void resetCounter() {
        this.counter = 0;
    }

    /**
     * Sets serviceCode (the magstripe service code), not TransBase.pan.
     */
    public final void setField4(String value) {
        this.serviceCode = value;
    }

    /**
     * Sets batchNo, not TransBase.field5.
     * (batchNo is the Tokmob response code; field5 is the entryMode column.)
     */
    public final void setField5(int newBatchNo) {
        this.batchNo = newBatchNo;
    }

    /**
     * Sets field10, not TransBase.field6.
     * (field10 is the Tokmob response message; field6 is the acquirerID column.)
     */
    public final void setField6(String value) {
        this.field10 = value;
    }

    public final byte getDebitFlag() {
        return debitFlag;
    }

    /**
     * Returns callbackCode, which is -1 after reset.
     */
    public final byte getEmvResult() {
        return callbackCode;
    }

    // the kernel's last callback (EmvCardFlow): type 0 an error, 2 the outcome, code 1 of which is
    // the card's offline approval
    public final int getOnlineStatus() {
        return callbackType;
    }

    public final byte[] getRespCodeBytes() {
        return responseCode;
    }

    public final byte[] getRespMsgBytes() {
        return respMsgBytes;
    }

    public final void setReversalReason(byte reason) {
        this.reversalReason = reason;
    }

    public final long getOldAmount() {
        return oldAmount;
    }

    public final void setOldAmount(long amount) {
        this.oldAmount = amount;
    }

    // The names the callers use for the Tokmob message, the service code and the card's ICC data.
    public final String getTokmobMessage() { return field10; }
    public final String getServiceCode() { return serviceCode; }
    public final void setServiceCode(String value) { this.serviceCode = value; }
    /**
     * All three aliases delegate to setPayload, so they share its length rule and write the same
     * payload field.
     */
    public final void setIccData(int length, byte[] data) { setPayload(length, data); }
    public final void setTlvData(int length, byte[] data) { setPayload(length, data); }
    public final void setOrigIccData(int length, byte[] data) { setPayload(length, data); }

    public final long getForeignTipAmount() {
        return foreignTipAmount;
    }

    /**
     * Stamps transYear (yyyy), transDate (MMdd) and transTime (HHmmss) with the current time.
     */
    public final void initTransTime() {
        // updateCalendar runs first so the three formats below read one refreshed time.
        TerminalApp.instance.updateCalendar();
        this.transYear = TerminalApp.instance.formatDateFormat(1);
        this.transDate = TerminalApp.instance.formatDateFormat(6);
        this.transTime = TerminalApp.instance.formatDateFormat(8);
    }

    public final void clearReversalData() {
        // Clears only these three fields. emvCardError, revDataStatus and requestService keep
        // their values.
        this.reversalTimes = 0;
        this.reversalReason = 0;
        this.iccRevData = "";
    }

    public final void clearResponseData() {
        // Strings become "" and byte arrays null, matching what reset gives them. authCode and rrn
        // are inherited columns.
        this.authCode = "";
        this.rrn = "";
        this.responseCode = null;
        this.respMsgBytes = null;
        this.hostText1 = "";
        this.hostText2 = "";
        this.hostText3 = "";
    }

    public final void clearIccData() {
        // Clears both the inherited iccData string and the payload bytes, together with
        // scriptResult.
        this.iccData = "";
        this.scriptResult = "";
        this.payload = null;
    }

    public final void setPinBlock(byte[] pinBlock) {
        // Keeps the caller's array itself, unlike setField2 and setField3, which copy. Later
        // changes to that array therefore show here.
        this.pinInput = pinBlock;
    }

    /**
     * Marks the PIN as entered: bit 1 of pinVerified, which the receipt prints as PIN VERIFIED.
     */
    public final void confirmPin() {
        this.pinVerified |= 1;
    }

    public final String getPin() {
        // Hex text of pinInput, which is null after reset until setPinBlock stores an array.
        return HexUtil.bytesToHex(pinInput);
    }

    public final void setCardIdentifier(String value) {
        this.cardIdentifier = value;
    }

    public final void setCardSequence(String value) {
        this.cardSequence = value;
    }

    /**
     * Like setKeyCheckValue, this stores the caller's array reference without copying.
     */
    public final void setKeyData(byte[] value) {
        this.keyData = value;
    }

    public final void setKeyCheckValue(byte[] value) {
        this.keyCheckValue = value;
    }

    public final String getAuthDataPrefix() {
        return authDataPrefix;
    }

    public final String getAuthDataBody() {
        return authDataBody;
    }

    public final String getAuthDataSuffix() {
        return authDataSuffix;
    }

    /**
     * DCC 货币信息
     */
    public static final class DccCurrency {
        /**
         * All values are kept as strings. toString prints each one, showing a null value as the
         * text null.
         */
        public String amount;
        public String currencyCode;
        public String rate;
        public String oriCurrencyCode;
        public String fee;
        public String feePercent;
        public String addInfo;

        @Override
        public final String toString() {
            return "DCCCurrency{amount='" + this.amount + "', currencyCode='" + this.currencyCode + "', rate='" + this.rate + "', oriCurrencyCode='" + this.oriCurrencyCode + "', fee='" + this.fee + "', feePercent='" + this.feePercent + "', addInfo='" + this.addInfo + "'}";
        }

        /**
         * Returns addInfo, the same field as getProvider.
         */
        public final String getField7() {
            return addInfo;
        }

        public final String getAmount() {
            return amount;
        }

        public final String getCurrencyCode() {
            return currencyCode;
        }

        public final String getFee() {
            return fee;
        }

        public final String getFeePercent() {
            return feePercent;
        }

        public final String getRate() {
            return rate;
        }

        // The names CupApi uses for the fee, mark-up and provider.
        public final String getFeeAmount() { return fee; }
        public final String getMarkup() { return feePercent; }
        public final String getProvider() { return addInfo; }
    }

    /**
     * One mini-statement line: date and operationCode are strings, and amountValue is a long.
     */
    public static final class MinistateRecord {
        public String date;
        public String operationCode;
        public long amountValue;

        public final long getAmountValue() {
            return amountValue;
        }

        public final String getDate() {
            return date;
        }

        public final String getOperationCode() {
            return operationCode;
        }

        @Override
        public final String toString() {
            return "MinistateRecord{date='" + this.date + "', operationCode='" + this.operationCode + "', amount=" + this.amountValue + "}";
        }
    }
}
