package iso;

import android.text.TextUtils;
import android.util.Log;

import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.TerminalApp;
import app.business.TransactionTable;
import app.emv2.EmvFunction;
import app.payment.db.CapkTable;
import app.payment.db.CardRateTable;
import app.payment.db.TransDetailInfo;
import app.settlement.ParamFileParser;
import com.brarovik.cup_lib.db.AppList;
import com.brarovik.cup_lib.db.CapkList;
import com.brarovik.jni.EMVKernelInterface;
import util.HexUtil;

/**
 * The terminal's ISO 8583 layer: pack() builds the request for TerminalApp's current transaction,
 * unpack() puts the host's answer back into it. RequestSender frames the packed bytes with
 * STX/ETX/LRC, so the message is all printable ASCII: MTI (ISO 8583:1993 numbering), the bitmap
 * as hex, numeric and text fields in ASCII, binary fields (52, 55) as hex.
 *
 * Message types: 1200 financial; 1100 inquiry (DCC, type 28); 1420 reversal (a stored reversal,
 * state 2, and the manual reversals 102/104); 1220 offline advice (142); 1320 batch upload
 * (140/141); 1520 reconciliation (close batch/shift/day 21-23, totals in field 63); 1804 other
 * administrative requests (login, key and parameter downloads, rates). The answer is the request
 * MTI plus 10 and must echo field 11.
 *
 * Fields: 2 PAN, 3 processing code (TransactionTable's code + "0000"), 4 amount (an adjustment
 * 9/10/11/20: the new total keyed as otherAmount), 11 trace, 12 local yyMMddHHmmss, 14 expiry, 22
 * entry mode, 23 card sequence, 35 track 2, 37 RRN (answer; the original's in a request), 38 auth
 * code (idem), 39 response code (3 chars), 41 TID, 42 MID, 44 host text, 49 currency, 52 PIN block
 * (a PIN change 27: the current PIN), 53 the new PIN block of a PIN change, 54 balance (C or D and
 * 12 digits), 55 ICC data, 56 original trace, batch and date, 60 batch and shift number, 61
 * invoice, 62 private data (what a download 61/69/72/73 asks for in a request, its data in the
 * answer, see applyDownload; mini statement records
 * "date|code|amount;..." , DCC offers "currency|amount|rate|fee|fee percent|info;..." or a fee
 * calculation (13) "fee trans number|acquirer fee|issuer fee|issuer fee currency" in an answer; the
 * acquirer fee is in the request's currency), 63 reconciliation totals.
 */
public final class IsoPacker {
    private static final String TAG = "IsoPacker";
    private static final String ENCODING = "ISO-8859-1";
    private static final MessageFactory<IsoMessage> factory = new MessageFactory<>();
    // the reply is read back into this buffer, so it is sized for the longest answer
    private static final byte[] packedData = new byte[8192];
    private static int packedLength;
    private static int requestType;
    private static String requestTrace;

    static {
        factory.setCharacterEncoding(ENCODING);
        Map<Integer, FieldParseInfo> fields = new HashMap<>();
        put(fields, 2, IsoType.LLVAR, 0);
        put(fields, 3, IsoType.NUMERIC, 6);
        put(fields, 4, IsoType.NUMERIC, 12);
        put(fields, 11, IsoType.NUMERIC, 6);
        put(fields, 12, IsoType.NUMERIC, 12);
        put(fields, 14, IsoType.NUMERIC, 4);
        put(fields, 22, IsoType.NUMERIC, 3);
        put(fields, 23, IsoType.NUMERIC, 3);
        put(fields, 35, IsoType.LLVAR, 0);
        put(fields, 37, IsoType.ALPHA, 12);
        put(fields, 38, IsoType.ALPHA, 6);
        put(fields, 39, IsoType.ALPHA, 3);
        put(fields, 41, IsoType.ALPHA, 8);
        put(fields, 42, IsoType.ALPHA, 15);
        put(fields, 44, IsoType.LLLVAR, 0);
        put(fields, 49, IsoType.NUMERIC, 3);
        put(fields, 52, IsoType.BINARY, 8);
        put(fields, 53, IsoType.BINARY, 8);
        put(fields, 54, IsoType.LLLVAR, 0);
        put(fields, 55, IsoType.LLLBIN, 0);
        put(fields, 56, IsoType.LLVAR, 0);
        put(fields, 60, IsoType.LLLVAR, 0);
        put(fields, 61, IsoType.LLLVAR, 0);
        put(fields, 62, IsoType.LLLLVAR, 0);
        put(fields, 63, IsoType.LLLVAR, 0);
        for (int mti : new int[]{0x1100, 0x1200, 0x1220, 0x1320, 0x1420, 0x1520, 0x1804}) {
            factory.setParseMap(mti, fields);
            factory.setParseMap(mti + 0x10, fields);
        }
    }

    private static void put(Map<Integer, FieldParseInfo> fields, int field, IsoType type, int length) {
        fields.put(field, FieldParseInfo.getInstance(type, length, ENCODING, false));
    }

    private static void set(IsoMessage msg, int field, Object value, IsoType type, int length) {
        if (value instanceof String ? !TextUtils.isEmpty((String) value) : value != null) {
            msg.setValue(field, value, type, length);
        }
    }

    public static int getPackedLength() {
        return packedLength;
    }

    public static byte[] getPackedData() {
        return packedData;
    }

    // "00" for types without a processing code of their own
    private static String procCode(int transType) {
        TransactionTable.TransactionInfo info = TransactionTable.findByCode(transType);
        return info == null || TextUtils.isEmpty(info.procCode) ? "00" : info.procCode;
    }

    /**
     * Packs the request for TerminalApp.instance.currentTrans. False when the transaction type
     * has no message.
     */
    public static boolean pack() {
        TerminalApp app = TerminalApp.instance;
        TransDetailInfo trans = app.currentTrans;
        int type = trans.transType;
        int mti;
        String proc;
        if (app.state == 2 || type == 102 || type == 104) {
            mti = 0x1420;
            proc = procCode(app.state == 2 ? type : trans.oldTransType);
        } else if (type == 142) {
            mti = 0x1220;
            proc = procCode(trans.originalTransType);
        } else if (type == 140 || type == 141) {
            mti = 0x1320;
            proc = procCode(type == 140 ? trans.originalTransType : type);
        } else if (type == 21 || type == 22 || type == 23) {
            mti = 0x1520;
            proc = procCode(type);
        } else if (type == 28) {
            mti = 0x1100;
            proc = procCode(type);
        } else {
            TransactionTable.TransactionInfo info = TransactionTable.findByCode(type);
            if (info == null || !("F".equals(info.type) || "A".equals(info.type))) {
                Log.e(TAG, "no message for trans type " + type);
                return false;
            }
            mti = "F".equals(info.type) ? 0x1200 : 0x1804;
            proc = procCode(type);
        }

        IsoMessage msg = factory.newMessage(mti);
        set(msg, 2, trans.pan, IsoType.LLVAR, 0);
        set(msg, 3, proc + "0000", IsoType.NUMERIC, 6);
        int kind = type == 140 || type == 142 ? trans.originalTransType : type;
        long amount = (kind == 9 || kind == 10 || kind == 11 || kind == 20) && trans.otherAmount > 0
                ? trans.otherAmount : trans.transAmount;
        if (amount > 0) {
            set(msg, 4, amount, IsoType.NUMERIC, 12);
        }
        requestTrace = String.format(Locale.ENGLISH, "%06d", trans.trace);
        set(msg, 11, requestTrace, IsoType.NUMERIC, 6);
        // a message sent under the terminal's trace uses it up (a stored reversal keeps its own)
        if (trans.trace == app.configStore.getInt(22)) {
            app.configStore.putInt(22, trans.trace % 999999 + 1);
        }
        if (!TextUtils.isEmpty(trans.transYear)) {
            set(msg, 12, trans.transYear.substring(2) + trans.transDate + trans.transTime, IsoType.NUMERIC, 12);
        }
        set(msg, 14, trans.expiry, IsoType.NUMERIC, 4);
        if (trans.entryMode != 0) {
            set(msg, 22, trans.entryMode & 0xFF, IsoType.NUMERIC, 3);
        }
        if (trans.csn >= 0) {
            set(msg, 23, (int) trans.csn, IsoType.NUMERIC, 3);
        }
        set(msg, 35, trans.track2Data, IsoType.LLVAR, 0);
        set(msg, 37, trans.oldRrn, IsoType.ALPHA, 12);
        set(msg, 38, trans.oldAuthCode, IsoType.ALPHA, 6);
        set(msg, 41, trans.tid, IsoType.ALPHA, 8);
        set(msg, 42, trans.mid, IsoType.ALPHA, 15);
        set(msg, 49, trans.currencyCode, IsoType.NUMERIC, 3);
        // a PIN change keeps the current PIN in pin1 and the new one in pin2 (PinEntryHandler)
        byte[] pin = type == 27 && trans.pin1 != null ? trans.pin1 : trans.pinInput;
        if (pin != null && pin.length == 8) {
            set(msg, 52, pin, IsoType.BINARY, 8);
        }
        if (type == 27 && trans.pin2 != null && trans.pin2.length == 8) {
            set(msg, 53, trans.pin2, IsoType.BINARY, 8);
        }
        // a reversal carries the card data stored for it, a request the kernel's online data
        byte[] icc = app.state == 2 ? trans.payload : HexUtil.hexToBytes(trans.iccData);
        if (icc != null && icc.length > 0) {
            set(msg, 55, icc, IsoType.LLLBIN, 0);
        }
        if (trans.oldTrace > 0) {
            set(msg, 56, String.format(Locale.ENGLISH, "%06d%06d%s", trans.oldTrace, trans.oldBatch,
                    trans.oldTransDate == null ? "" : trans.oldTransDate), IsoType.LLVAR, 0);
        }
        set(msg, 60, String.format(Locale.ENGLISH, "%06d%06d", trans.batchNum, trans.shiftNum), IsoType.LLLVAR, 0);
        set(msg, 61, trans.invoiceNum, IsoType.LLLVAR, 0);
        // a download (processing code 90) names what it asks for: a TMK part (61: m, n, g, h in
        // turn, ProcessOnline steps them), the parameters (P), the CAPKs (C) or the AIDs (A)
        if (type == 61 && TextUtils.isEmpty(trans.field52)) {
            trans.markMagstripe(); // field52 = "m", the first part
        }
        if (type == 61 || type == 69 || type == 72 || type == 73) {
            set(msg, 62, type == 61 ? trans.field52 : type == 69 ? "P" : type == 72 ? "C" : "A", IsoType.LLLLVAR, 0);
        }
        if (mti == 0x1520) {
            TptpBatchInfo.TotalInfo total = type == 21 ? TptpBatchInfo.getBatchTotal()
                    : type == 22 ? TptpBatchInfo.getShiftTotal() : TptpBatchInfo.getDayTotal();
            set(msg, 63, String.format(Locale.ENGLISH, "%04d%012d%04d%012d%04d%012d",
                    total.getDebitCount(), total.getDebitAmount(), total.getCreditCount(), total.getCreditAmount(),
                    total.getAdjustCount(), total.getAdjustAmount()), IsoType.LLLVAR, 0);
        }

        byte[] data = msg.writeData();
        if (data.length > packedData.length) {
            Log.e(TAG, "request too long: " + data.length);
            return false;
        }
        System.arraycopy(data, 0, packedData, 0, data.length);
        packedLength = data.length;
        requestType = mti;
        Log.i(TAG, "packed " + Integer.toHexString(mti));
        return true;
    }

    /**
     * Reads the host's answer into the current transaction. 0 on success, else the
     * Unpack8583Error code (not an answer to the request, or a malformed message).
     */
    public static int unpack(byte[] data) {
        IsoMessage msg;
        try {
            msg = factory.parseMessage(data, 0);
        } catch (Exception e) {
            Log.e(TAG, "unpack failed: " + e);
            return EnumTransErrCode.Unpack8583Error.getCode();
        }
        Log.i(TAG, "unpacked " + Integer.toHexString(msg.getType()));
        if (msg.getType() != requestType + 0x10 || !msg.hasField(39)
                || !requestTrace.equals(msg.getObjectValue(11))) {
            Log.e(TAG, "answer does not match request " + Integer.toHexString(requestType) + "/" + requestTrace);
            return EnumTransErrCode.Unpack8583Error.getCode();
        }
        TransDetailInfo trans = TerminalApp.instance.currentTrans;
        trans.responseCode = ((String) msg.getObjectValue(39)).trim().getBytes(StandardCharsets.US_ASCII);
        if (msg.hasField(37)) {
            trans.rrn = ((String) msg.getObjectValue(37)).trim();
        }
        if (msg.hasField(38)) {
            trans.authCode = ((String) msg.getObjectValue(38)).trim();
        }
        if (msg.hasField(44)) {
            String text = msg.getObjectValue(44);
            trans.hostText1 = text;
            trans.respMsgBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (msg.hasField(54)) {
            String balance = msg.getObjectValue(54);
            long value = Long.parseLong(balance.substring(1));
            trans.balance = balance.charAt(0) == 'D' ? -value : value;
        }
        if (msg.hasField(55)) {
            // issuer data for the kernel's second step, kept as hex text
            String icc = HexUtil.bytesToHex((byte[]) msg.getObjectValue(55));
            trans.trackData = icc.getBytes(StandardCharsets.US_ASCII);
        }
        if (msg.hasField(62)) {
            String text = msg.getObjectValue(62);
            if (trans.transType == 18) {
                List<TransDetailInfo.MinistateRecord> records = new ArrayList<>();
                for (String item : text.split(";")) {
                    String[] part = item.split("\\|", -1);
                    if (part.length == 3) {
                        TransDetailInfo.MinistateRecord record = new TransDetailInfo.MinistateRecord();
                        record.date = part[0];
                        record.operationCode = part[1];
                        record.amountValue = Long.parseLong(part[2]);
                        records.add(record);
                    }
                }
                trans.ministateRecords = records;
            } else if (trans.transType == 28) {
                List<TransDetailInfo.DccCurrency> offers = new ArrayList<>();
                for (String item : text.split(";")) {
                    String[] part = item.split("\\|", -1);
                    if (part.length == 6) {
                        TransDetailInfo.DccCurrency offer = new TransDetailInfo.DccCurrency();
                        offer.currencyCode = part[0];
                        offer.amount = part[1];
                        offer.rate = part[2];
                        offer.fee = part[3];
                        offer.feePercent = part[4];
                        offer.addInfo = part[5];
                        offer.oriCurrencyCode = trans.currencyCode;
                        offers.add(offer);
                    }
                }
                trans.dccCurrencies = offers;
            } else if (trans.transType == 61 || trans.transType == 69 || trans.transType == 72
                    || trans.transType == 73 || trans.transType == 29) {
                // a download's data, gathered over its answers (the four TMK parts)
                trans.downloadData = (trans.downloadData == null ? "" : trans.downloadData) + text;
            } else if (trans.transType == 13) {
                String[] part = text.split("\\|", -1);
                if (part.length == 4) {
                    trans.feeTranNumber = part[0];
                    trans.acquireFee = Long.parseLong(part[1]);
                    trans.issuerFee = Long.parseLong(part[2]);
                    trans.issuerFeeCurrency = part[3];
                }
            }
        }
        return 0;
    }

    /**
     * Applies the data of an approved download (TerminalApp.onlineSuccessInternal): the parameter
     * lines (69, app.settlement.ParamFileParser's format) go to the ConfigStore; the CAPKs (72,
     * "rid|index|modulus|exponent|checksum|expiry;...") to the list the kernel is loaded from, and
     * the kernel is loaded anew; the AIDs (73, "aid|floor limit;...") to the kernel's AID list
     * and their floor limits, which TransController loads before the next business; the card rates
     * (29, "currency from|to|alpha from|alpha to|amount from|amount to|expiration|info;...") to
     * their table.
     */
    public static void applyDownload(TransDetailInfo trans) {
        String data = trans.downloadData;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        TerminalApp app = TerminalApp.instance;
        if (trans.transType == 69) {
            ParamFileParser.getInstance().parse(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        } else if (trans.transType == 72) {
            List<CapkTable> keys = app.testMode ? CapkList.testKeys : CapkList.productionKeys;
            keys.clear();
            for (String item : data.split(";")) {
                String[] part = item.split("\\|", -1);
                if (part.length == 6) {
                    keys.add(new CapkTable(part[0], (byte) Integer.parseInt(part[1], 16), part[2], part[3], part[4], part[5]));
                }
            }
            EMVKernelInterface.emv_aidparam_clear(); // loadCapks adds the AIDs again
            EmvFunction.loadCapks();
        } else if (trans.transType == 73) {
            AppList.defaultList.clear();
            for (String item : data.split(";")) {
                String[] part = item.split("\\|", -1);
                AppList.defaultList.add(part[0]);
                AppList.floorLimits.put(part[0], part.length > 1 ? Integer.parseInt(part[1]) : 0);
            }
        } else if (trans.transType == 29) {
            app.cardRateRepository.dao.deleteAll();
            for (String item : data.split(";")) {
                String[] part = item.split("\\|", -1);
                if (part.length == 8) {
                    app.cardRateRepository.dao.insert(new CardRateTable(part[6], Integer.parseInt(part[0]), Integer.parseInt(part[1]),
                            part[2], part[3], Long.parseLong(part[4]), Long.parseLong(part[5]), part[7]));
                }
            }
        }
    }
}
