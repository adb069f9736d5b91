/*
 * Connects the transaction state in TerminalApp to a native EMV kernel through the inherited JNI
 * calls, moving parameters into the kernel and card data back out. loadCapks loads the kernel
 * library and, only if that succeeds, reloads the public keys and then pushes per-AID and
 * terminal-wide parameter TLVs. initTransaction resets the kernel for one transaction and sends it
 * DRL records, amounts, date, time and transaction type. It also fixes currentTrans.kernelType,
 * which readAppData and readCardInfo later test. Those readers copy kernel tags, as hex or text,
 * into state.currentTrans and two ConfigStore slots, and storeCardData hands a raw tag list to the
 * transaction payload.
 */
package app.emv2;

import android.text.TextUtils;
import android.util.Log;

import com.brarovik.cup_lib.db.AppList;
import com.brarovik.cup_lib.db.CapkList;
import com.brarovik.jni.EMVKernelInterface;

import app.AppLog;
import app.TerminalApp;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.card.util.TlvBuilder;
import app.emv.TransactionHandler;
import app.util.ByteArrayUtil;
import app.payment.db.AidTable;
import app.payment.db.CapkTable;
import app.settlement.ConfigStore;
import app.settlement.DrlConfigRepo;
import app.settlement.DrlEntry;
import util.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class EmvFunction extends EMVKernelInterface {
    /**
     * Captured once when the class initializes, and every method here reads and writes the current
     * transaction through it; only addAidParams also reads TerminalApp.instance directly.
     */
    public static final TerminalApp state = TerminalApp.instance;
    /**
     * The shared ConfigStore, also captured at class load: readCardInfo writes TVR and TSI text
     * into slots 18 and 17, and setTerminalParams reads its values and offsets arrays by fixed
     * index.
     */
    public static final ConfigStore display = state.setApiTransInfo;

    /**
     * Tag lists handed to emv_get_tag_list_data, with each call passing its own count next to the
     * array: 36 for cardInfoTags, 31 for cardTags and 11 for scriptTags.
     */
    public static final int[] cardInfoTags = {};
    public static final int[] cardTags = {};
    public static final int[] scriptTags = {};
    // The names other callers use: EmvCardFlow reads cardTags as reversalTags and state as
    // terminalApp; CupApi beeps and aborts through EmvFunction.
    public static final int[] reversalTags = cardTags;
    public static final TerminalApp terminalApp = state;

    public static void playBeep() {
        TransactionHandler.playBeep();
    }

    public static void abortTransaction() {
        TransactionHandler.abortTransaction();
    }

    /**
     * Copies card data gathered by the kernel into state.currentTrans. A tag is used only when
     * emv_get_tag_data returns a positive length, so an absent tag leaves its field as it was. It
     * tests currentTrans.kernelType, so initTransaction must run first for that test to mean
     * anything.
     */
    public static void readAppData() {
        int kernelId = emv_get_kernel_id();
        // One 256-byte buffer is reused for every tag; after each call only the first length bytes
        // belong to the tag just read, and the rest may still hold an earlier tag.
        byte[] buffer = new byte[256];
        AppLog.logInt("getEMVAppData, kernelId=", kernelId, "EMVFunction");
        int length;
        // The 9F5D read runs only when kernelType is 2 and the kernel id is 3 or 7, because &&
        // stops before the call otherwise; if 9F5D is then absent, control falls to the 9F79
        // branch, whose test can also hold for kernel id 3 or 7 when entryMode is 7.
        if (state.currentTrans.kernelType == 2 && (kernelId == 3 || kernelId == 7)
                && (length = emv_get_tag_data(0x9F5D, buffer, 256)) > 0) {
            Log.d("EMVFunction", "get 9F5D for C3 or C7");
            // The tag bytes become hex text, which is parsed as a base-10 number, e.g. 00 00 00 12
            // 34 gives "0000001234" and then 1234; any A-F nibble makes parseLong throw
            // NumberFormatException.
            state.currentTrans.availableOfflineSpendingAmount = Long.parseLong(ByteArrayUtil.toHexString(length, buffer));
        } else if (emv_get_kernel_type() == 3 || state.currentTrans.entryMode == 7 && (kernelId == 3 || kernelId == 7)) {
            length = emv_get_tag_data(0x9F79, buffer, 256);
            if (length > 0) {
                Log.d("EMVFunction", "get 9F79 for UPCASH or C3 or C7");
                state.currentTrans.availableOfflineSpendingAmount = Long.parseLong(ByteArrayUtil.toHexString(length, buffer));
            }
        }

        // Trailing padding is trimmed from the raw PAN bytes before they become text; the track 2
        // read further down overwrites this value when present.
        length = emv_get_tag_data(0x5A, buffer, 256);
        if (length > 0) {
            String pan = HexUtil.toAscii(FormatUtils.trimTrailingPadding(ByteArrayUtil.sliceBytes(length, buffer)));
            state.currentTrans.pan = pan;
        }

        // Only three bytes are rendered and the first four hex digits kept, e.g. 12 34 56 gives
        // "123456" and then "1234"; the returned length is not used.
        if (emv_get_tag_data(0x5F24, buffer, 256) > 0) {
            state.currentTrans.expiry = HexUtil.toHexString(buffer, 3).substring(0, 4);
        }

        // Because this read comes after 5A and 5F24, present track 2 data wins: pan and expiry are
        // replaced by fields 1 and 0 extracted from it.
        length = emv_get_tag_data(0x57, buffer, 256);
        if (length > 0) {
            state.currentTrans.track2Data = HexUtil.bytesToString(FormatUtils.trimTrailingPadding(ByteArrayUtil.asciiHexEncodeLength(length, buffer)));
            state.currentTrans.pan = FormatUtils.extractTrackField(1, state.currentTrans.track2Data);
            state.currentTrans.expiry = FormatUtils.extractTrackField(0, state.currentTrans.track2Data);
        }

        // Only the first byte is kept, as a signed byte; readCardInfo treats a negative csn as not
        // yet read.
        if (emv_get_tag_data(0x5F34, buffer, 256) > 0) {
            state.currentTrans.csn = buffer[0];
        }

        // substring(0, 10) needs at least ten hex characters, an AID of five or more bytes, or it
        // throws StringIndexOutOfBoundsException.
        if ((length = emv_get_tag_data(0x9F06, buffer, 256)) > 0) {
            state.currentTrans.aid = HexUtil.toHexString(buffer, length);
            if (!"".equals(state.currentTrans.aid.substring(0, 10))) {
                state.currentTrans.cardOrganization = "";
            }
        }

        if ((length = emv_get_tag_data(0x9F42, buffer, 256)) > 0) {
            state.currentTrans.cardCurrency = HexUtil.toHexString(buffer, length);
        }

        if ((length = emv_get_tag_data(0x5F28, buffer, 256)) > 0) {
            state.currentTrans.issuerCountry = HexUtil.toHexString(buffer, length);
        }

        // The name bytes are decoded with the platform default charset.
        if ((length = emv_get_tag_data(0x5F20, buffer, 256)) > 0) {
            state.currentTrans.cardHolderName = new String(buffer, 0, length);
        }

        // OR-ing 2 sets one bit of pinVerified and keeps any bits already set by earlier steps.
        if (emv_is_need_signature() == 1) {
            state.currentTrans.pinVerified |= 2;
        }

    }

    /**
     * Collects the results of card processing, including AIP, ARPC, TVR, TSI, IAD, cryptogram,
     * ATC, unpredictable number and the ICC data block, into state.currentTrans and mirrors TVR
     * and TSI into the ConfigStore. appLabel, aid and appName are read only while still empty, so
     * values set earlier are kept.
     */
    public static void readCardInfo() {
        Log.d("EMVFunction", "getEMVCardInfo");
        int kernelId = emv_get_kernel_id();
        // Single tags go through the 100-byte buffer; the two list reads below use 512-byte
        // buffers of their own.
        byte[] buffer = new byte[100];
        byte[] listBuffer = new byte[512];
        if (TextUtils.isEmpty(state.currentTrans.appLabel)) {
            int length = emv_get_tag_data(0x50, buffer, 100);
            if (length > 0) {
                state.currentTrans.appLabel = HexUtil.toAscii(Arrays.copyOf(buffer, length));
            }
        }

        // 拿 PAN Sequence Number 卡序列号
        if (state.currentTrans.csn < 0 && emv_get_tag_data(0x5F34, buffer, 100) > 0) {
            // A negative csn marks it as unset, so a value stored earlier by readAppData is not
            // overwritten.
            state.currentTrans.csn = buffer[0];
        }

        // 应用交互特性（Application Interchange Profile）
        int length = emv_get_tag_data(0x82, buffer, 100);
        if (length > 0) {
            state.currentTrans.aip = HexUtil.toHexString(buffer, length);
        }

        length = emv_get_tag_data(0x91, buffer, 100);
        if (length > 0) {
            state.currentTrans.arpc = HexUtil.toHexString(buffer, length);
        }

        length = emv_get_tag_data(0x95, buffer, 100);
        ConfigStore store = display;
        if (length > 0) {
            // Bit 0x40 of the fifth TVR byte clears tvrFlag; when that bit is off, tvrFlag keeps
            // whatever value it already had.
            if ((buffer[4] & 0x40) != 0) {
                state.currentTrans.tvrFlag = 0;
            }

            // 终端验证结果
            state.currentTrans.tvr = HexUtil.toHexString(buffer, length);
            // When tag 95 is absent, the else branch still overwrites slot 18, so TVR text from an
            // earlier transaction does not survive.
            store.put(18, HexUtil.toHexString(buffer, length));
        } else {
            store.put(18, "");
        }

        // 交易状态信息 Transaction Status Information
        length = emv_get_tag_data(0x9B, buffer, 100);
        // TSI goes to both the transaction and slot 17, with the same overwrite on absence as slot
        // 18.
        if (length > 0) {
            state.currentTrans.tsi = HexUtil.toHexString(buffer, length);
            store.put(17, HexUtil.toHexString(buffer, length));
        } else {
            store.put(17, "");
        }

        // Unlike readAppData, the AID is read here only when none has been stored yet for this
        // transaction.
        if (TextUtils.isEmpty(state.currentTrans.aid)) {
            length = emv_get_tag_data(0x9F06, buffer, 100);
            if (length > 0) {
                state.currentTrans.aid = HexUtil.toHexString(buffer, length);
                if ("".equals(state.currentTrans.aid.substring(0, 10))) {
                    state.currentTrans.cardOrganization = "";
                }
            }
        }

        length = emv_get_tag_data(0x9F10, buffer, 100);
        if (length > 0) {
            state.currentTrans.iad = HexUtil.toHexString(buffer, length);
            // The 9F79 balance is examined only inside the IAD branch, so a card without 9F10
            // leaves availableOfflineSpendingAmount as set elsewhere.
            if (emv_get_kernel_type() == 3 || state.currentTrans.entryMode == 7 && (kernelId == 3 || kernelId == 7)) {
                length = emv_get_tag_data(0x9F79, buffer, 100);
                // Byte 9 of the 9F79 value acts as a flag and the five bytes from index 10 hold
                // the amount, e.g. 00 00 00 50 00 gives "0000005000" and 5000; with any other flag
                // value the amount is left alone.
                if (length > 0 && length > 8 && buffer[9] == 1) {
                    byte[] balance = new byte[5];
                    System.arraycopy(buffer, 10, balance, 0, 5);
                    state.currentTrans.availableOfflineSpendingAmount = Long.parseLong(ByteArrayUtil.toHexString(balance));
                }
            }
        }

        if (TextUtils.isEmpty(state.currentTrans.appName)) {
            length = emv_get_tag_data(0x9F12, buffer, 100);
            if (length > 0) {
                state.currentTrans.appName = new String(Arrays.copyOf(buffer, length));
            }
        }

        // cryptoType 1 files the 9F26 cryptogram as the ARQC and any other value files it as the
        // TC, so cryptoType has to be set before this method runs.
        length = emv_get_tag_data(0x9F26, buffer, 100);
        if (length > 0) {
            byte cryptoType = state.currentTrans.cryptoType;
            String cryptogram = HexUtil.toHexString(buffer, length);
            if (cryptoType == 1) {
                state.currentTrans.arqc = cryptogram;
            } else {
                state.currentTrans.tc = cryptogram;
            }
        }

        // 应用交易计数器（Application Transaction Counter）
        length = emv_get_tag_data(0x9F36, buffer, 100);
        if (length > 0) {
            state.currentTrans.atc = HexUtil.toHexString(buffer, length);
        }

        // 不可预知数（Unpredictable Number）：
        length = emv_get_tag_data(0x9F37, buffer, 100);
        if (length > 0) {
            state.currentTrans.unpredictableNumber = HexUtil.toHexString(buffer, length);
        }

        // Same 9F5D rule as in readAppData; it comes after the 9F79 read above, so when present it
        // replaces that amount.
        if (state.currentTrans.kernelType == 2 && (kernelId == 3 || kernelId == 7)) {
            length = emv_get_tag_data(0x9F5D, buffer, 100);
            if (length > 0) {
                state.currentTrans.availableOfflineSpendingAmount = Long.parseLong(ByteArrayUtil.toHexString(length, buffer));
            }
        }

        length = emv_get_tag_data(0x9F63, buffer, 100);
        if (length > 0) {
            state.currentTrans.productIdentity = HexUtil.toHexString(buffer, length);
        }

        // The trace number is left-padded to eight decimal digits and packed as four bytes, e.g.
        // trace 123 gives "00000123" and 00 00 01 23; it reaches the kernel before the list read
        // below.
        emv_set_tag_data(0x9F41, HexUtil.hexToBytes(HexUtil.padLeft(8, String.valueOf(state.currentTrans.trace))), 4);
        // The list result is converted to hex and stored as iccData only when the kernel returns a
        // positive length; otherwise iccData keeps its old value.
        length = emv_get_tag_list_data(cardInfoTags, 36, listBuffer, 512);
        if (length > 0) {
            state.currentTrans.iccData = ByteArrayUtil.appendHexString(null, listBuffer, 0, length);
        }
        Log.i("EMVFunction", "" + state.currentTrans.iccData);

        // A DF31 script result clears uploadScriptResultFlag and captures a second tag list as
        // scriptIccData; scriptLength goes to appendHexString without a check for zero or
        // negative.
        if ((length = emv_get_tag_data(0xDF31, buffer, 100)) > 0) {
            state.currentTrans.scriptResult = HexUtil.toHexString(buffer, length);
            state.currentTrans.uploadScriptResultFlag = 0;
            byte[] scriptBuffer = new byte[512];
            int scriptLength = emv_get_tag_list_data(scriptTags, 11, scriptBuffer, 512);
            state.currentTrans.scriptIccData = ByteArrayUtil.appendHexString(null, scriptBuffer, 0, scriptLength);
        }

    }

    /**
     * Prepares the kernel for one transaction in a fixed order. emv_trans_initialize resets it
     * first, then attributes, DRL records, kernel type, amounts, date and time, transaction type
     * and online or AAC forcing are set. kernelInitialized is set last, so it stays false if any
     * step throws.
     */
    public static void initTransaction() {
        emv_trans_initialize();
        emv_set_virtual_keypad_type(2);
        // The second attribute byte gains bit 0x02 only outside test mode; the other bits are sent
        // as they stand.
        byte[] kernelAttr = new byte[]{96, (byte) -119};
        if (!state.testMode) {
            kernelAttr[1] |= 2;
        }
        emv_set_kernel_attr(kernelAttr, 2);
        // The DRL buffer starts with one leading byte, 0 when the repository has no entries and 1
        // when it has any, and each entry then adds a 41-byte record.
        byte[] drlData = new byte[1];
        ArrayList configs = DrlConfigRepo.getInstance().getAllConfigs();
        if (!configs.isEmpty()) {
            drlData[0] = 1;

            for (DrlEntry entry : (ArrayList<DrlEntry>) configs) {
                // Record layout by index: 0 holds 1, 1 to 16 the name bytes, 17 the name length,
                // 18 type, 19 status, then three groups of a presence byte followed by a six-byte
                // value slot at 20/21, 27/28 and 34/35, ending at index 40.
                byte[] record = new byte[41];
                byte[] nameBytes = HexUtil.hexToBytes(entry.name);
                record[0] = 1;
                // A name that converts to null leaves bytes 1 to 16 zero and records length 0.
                if (nameBytes == null) {
                    record[17] = 0;
                } else {
                    System.arraycopy(nameBytes, 0, record, 1, nameBytes.length);
                    record[17] = (byte) nameBytes.length;
                }

                record[18] = entry.type;
                record[19] = entry.status;
                Long minAmount = entry.minAmount;
                if (minAmount != null) {
                    record[20] = 1;
                }

                if (minAmount != null) {
                    ByteArrayUtil.putBytes(21, String.format(Locale.ENGLISH, "", minAmount).getBytes(), record);
                }

                Long maxAmount = entry.maxAmount;
                if (maxAmount != null) {
                    // A negative maximum sets its presence byte to 0 while its text is still
                    // written into the slot; a null maximum leaves both at zero. The limit below
                    // follows the same rule.
                    record[27] = (byte) (maxAmount < 0L ? 0 : 1);
                }

                maxAmount = entry.maxAmount;
                if (maxAmount != null) {
                    ByteArrayUtil.putBytes(28, String.format(Locale.ENGLISH, "", maxAmount).getBytes(), record);
                }

                Long limit = entry.limit;
                if (limit != null) {
                    record[34] = (byte) (limit < 0L ? 0 : 1);
                }

                limit = entry.limit;
                if (limit != null) {
                    ByteArrayUtil.putBytes(35, String.format(Locale.ENGLISH, "", limit).getBytes(), record);
                }

                Log.i("DRL getDataBuffer", ByteArrayUtil.bytesToDigits(record));
                // Each pass grows drlData by one record, so n entries give 1 + 41 * n bytes, e.g.
                // two entries give 83.
                int oldLength = drlData.length;
                drlData = Arrays.copyOf(drlData, oldLength + 41);
                System.arraycopy(record, 0, drlData, oldLength, 41);
            }
        }

        emv_terminal_param_set_drl(drlData, drlData.length);
        // kernelType is fixed from the entry mode: entryMode 5 gives 3 when state flag 128 is set
        // and 1 otherwise, and any other mode gives 2, the value readAppData and readCardInfo look
        // for.
        if (state.currentTrans.entryMode == 5) {
            if (state.hasFlag(128)) {
                state.currentTrans.kernelType = 3;
            } else {
                state.currentTrans.kernelType = 1;
            }

        } else {
            state.currentTrans.kernelType = 2;
        }

        Log.d("EMVFunction", "appState.trans.getEMVKernelType()=" + state.currentTrans.kernelType);
        emv_set_kernel_type(state.currentTrans.kernelType);
        // The amount is sent as ASCII decimal digits plus one trailing zero byte, e.g. 1500
        // becomes '1','5','0','0',0, five bytes; zero or negative amounts are not sent at all.
        long amount = state.currentTrans.transAmount;
        if (amount > 0L) {
            byte[] digits = Long.toString(amount).getBytes();
            byte[] amountBytes = new byte[digits.length + 1];
            System.arraycopy(digits, 0, amountBytes, 0, digits.length);
            emv_set_trans_amount(amountBytes);
        }

        // The other amount uses the same digit encoding and the same skip for zero or less.
        long otherAmount = state.currentTrans.otherAmount;
        if (otherAmount > 0L) {
            byte[] digits = Long.toString(otherAmount).getBytes();
            byte[] amountBytes = new byte[digits.length + 1];
            System.arraycopy(digits, 0, amountBytes, 0, digits.length);
            emv_set_other_amount(amountBytes);
        }

        int emvTransType;
        // Transaction types 10050, 10051 and 10052 map straight to kernel types 10, 12 and 11 and
        // skip the 9A and 9F21 date and time tags; every other type sets both before it is mapped.
        switch (state.transType) {
            case 10050:
                emvTransType = 10;
                break;
            case 10051:
                emvTransType = 12;
                break;
            case 10052:
                emvTransType = 11;
                break;
            default:
                // Types 102 and 14 take date and time from state.formatDateFormat; the rest use
                // the year, date and time already stored on the transaction.
                if (state.transType == 102 || state.transType == 14) {
                    String date = state.formatDateFormat(1);
                    String day = state.formatDateFormat(6);
                    String clock = state.formatDateFormat(8);
                    emv_set_tag_data(0x9A, HexUtil.hexToBytes(date.substring(2, 4) + day), 3);
                    emv_set_tag_data(0x9F21, HexUtil.hexToBytes(clock), 3);
                } else {
                    // transYear.substring(2, 4) keeps the last two year digits and needs a year of
                    // at least four characters; joined with transDate it is packed into the three
                    // bytes of 9A.
                    emv_set_tag_data(0x9A, HexUtil.hexToBytes(state.currentTrans.transYear.substring(2, 4) + state.currentTrans.transDate), 3);
                    emv_set_tag_data(0x9F21, HexUtil.hexToBytes(state.currentTrans.transTime), 3);
                }

                // The remaining types map as follows: 5 gives 1, 100, 102, 14 and 19 give 32, 4
                // gives 33, 8 gives 9 and anything else gives 0.
                if (state.transType == 5) {
                    emvTransType = 1;
                } else if (state.transType != 100 && state.transType != 102 && state.transType != 14 && state.transType != 19) {
                    if (state.transType == 4) {
                        emvTransType = 33;
                    } else if (state.transType == 8) {
                        emvTransType = 9;
                    } else {
                        emvTransType = 0;
                    }
                } else {
                    emvTransType = 32;
                }
        }

        emv_set_trans_type((byte) emvTransType);
        // With entryMode 7, force-online is off in test mode and on otherwise; force-AAC is set
        // only when currentTrans.transType, not the state.transType used above, is 19.
        if (state.currentTrans.entryMode == 7) {
            if (state.testMode) {
                emv_set_force_online(0);
            } else {
                emv_set_force_online(1);
            }

            if (state.currentTrans.transType == 19) {
                emv_set_force_aac(1);
            }
        }

        state.currentTrans.kernelInitialized = true;
    }

    /**
     * Builds one parameter TLV for each AID in AppList.defaultList and adds it to the kernel. The
     * first add that returns a negative value ends the loop, so later AIDs are not loaded. Outside
     * test mode the filter below passes every AID.
     */
    public static void addAidParams() {
        for (int i = 0; i < AppList.defaultList.size(); ++i) {
            String aid = (String) AppList.defaultList.get(i);
            if (!state.testMode || !aid.startsWith("") || aid.equals("") || aid.equals("")) {
                AidTable aidTable = new AidTable();
                aidTable.appName = "";
                aidTable.version = "AEEFFF";
                aidTable.selectFlag = 0;
                aidTable.targetPercent = 0;
                aidTable.randomSelect = 0;
                aidTable.partialSelect = 0;
                aidTable.ddol = "";
                aidTable.onlineSupport = -128;
                aidTable.tdol = "5965";
                aidTable.defaultTdol = "12345678";
                aidTable.cvmCapability = "0001";
                aidTable.aidVersion = "0840";
                aidTable.flagNotes = 2;
                aidTable.ucLabel = "";
                aidTable.acquirerId = "";
                aidTable.priority = 0;
                aidTable.enabled = 1;
                aidTable.aid = aid;
                // The floor limit comes from AppList.floorLimits and falls back to 0 for an AID
                // with no entry.
                aidTable.floorLimit = AppList.floorLimits.getOrDefault(aid, 0);
                ConfigStore config = TerminalApp.instance.setApiTransInfo;
                // TACs come from config slots 75, 76 and 77 only in this branch; for other AIDs
                // they stay null and the three TAC TLVs below are left out.
                if (aid.startsWith("") || aid.startsWith("")) {
                    String[] values = config.values;
                    aidTable.tacOnline = values[75];
                    aidTable.tacDenial = values[76];
                    aidTable.tacDefault = values[77];
                }

                // extraTlv holds TLVs to append after the fixed block; if neither the branch below
                // nor config slot 46 fills it, nothing extra is appended.
                byte[] extraTlv = null;
                if (aid.startsWith("")) {
                    aidTable.cvmCapability = "0002";
                    byte[] firstTlv = TlvBuilder.append((byte[]) null, HexUtil.hexToBytes(""), HexUtil.hexToBytes(config.values[47]));
                    byte[] tag = HexUtil.hexToBytes("");
                    String[] values = config.values;
                    // The nested appends add four more TLVs in order, with values from config
                    // slots 53, 52, 53 and 52, after the first one built from slot 47.
                    extraTlv = TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(firstTlv, tag, HexUtil.hexToBytes(values[53])), HexUtil.hexToBytes(""), HexUtil.hexToBytes(values[52])), HexUtil.hexToBytes(""), HexUtil.hexToBytes(values[53])), HexUtil.hexToBytes(""), HexUtil.hexToBytes(values[52]));
                } else if (aid.startsWith("")) {
                    aidTable.cvmCapability = "0002";
                }

                // A non-empty slot 46 is appended for every AID that passes the filter, either
                // after the branch TLVs or as the only extra TLV.
                String extraValue = TerminalApp.instance.setApiTransInfo.values[46];
                if (!TextUtils.isEmpty(extraValue)) {
                    extraTlv = TlvBuilder.append(extraTlv, HexUtil.hexToBytes(""), HexUtil.hexToBytes(extraValue));
                }

                // A fixed 512-byte scratch buffer; offset points at the next free byte and, once
                // the block is complete, equals its length.
                byte[] tlv = new byte[512];
                int offset = 0;
                // Negative bytes are the signed form of tag bytes: -97 is 0x9F, so 9F 06 is
                // written with the AID length in bytes, e.g. a 14-hex-digit AID gives length 7 and
                // offset 10.
                if (aidTable.aid != null && aidTable.aid.length() > 0) {
                    tlv[0] = -97;
                    tlv[1] = 6;
                    tlv[2] = (byte) (aidTable.aid.length() / 2);
                    System.arraycopy(HexUtil.hexToBytes(aidTable.aid), 0, tlv, 3, aidTable.aid.length() / 2);
                    offset = aidTable.aid.length() / 2 + 3;
                }

                // DF01 carries priority, -33 being 0xDF; this entry and the other fixed-length
                // ones without a guard are written for every AID.
                tlv[offset] = -33;
                tlv[offset + 1] = 1;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.priority;
                offset += 4;
                // 9F08 is written only when cvmCapability has exactly four hex digits, which is
                // two bytes.
                if (aidTable.cvmCapability != null && aidTable.cvmCapability.length() == 4) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 8;
                    tlv[offset + 2] = 2;
                    System.arraycopy(HexUtil.hexToBytes(aidTable.cvmCapability), 0, tlv, offset + 3, 2);
                    offset += 5;
                }

                // Each TAC (DF11 default, DF12 denial, DF13 online) needs exactly ten hex digits,
                // five bytes, and moves offset by eight: three bytes of tag and length plus five
                // of value.
                if (aidTable.tacDefault != null && aidTable.tacDefault.length() == 10) {
                    tlv[offset] = -33;
                    tlv[offset + 1] = 17;
                    tlv[offset + 2] = 5;
                    System.arraycopy(HexUtil.hexToBytes(aidTable.tacDefault), 0, tlv, offset + 3, 5);
                    offset += 8;
                }

                if (aidTable.tacDenial != null && aidTable.tacDenial.length() == 10) {
                    tlv[offset] = -33;
                    tlv[offset + 1] = 18;
                    tlv[offset + 2] = 5;
                    System.arraycopy(HexUtil.hexToBytes(aidTable.tacDenial), 0, tlv, offset + 3, 5);
                    offset += 8;
                }

                if (aidTable.tacOnline != null && aidTable.tacOnline.length() == 10) {
                    tlv[offset] = -33;
                    tlv[offset + 1] = 19;
                    tlv[offset + 2] = 5;
                    System.arraycopy(HexUtil.hexToBytes(aidTable.tacOnline), 0, tlv, offset + 3, 5);
                    offset += 8;
                }

                tlv[offset] = -97;
                tlv[offset + 1] = 27;
                tlv[offset + 2] = 4;
                // 9F1B holds the floor limit as four big-endian bytes, e.g. 5000 is 0x1388 and
                // gives 00 00 13 88.
                int floorLimit = aidTable.floorLimit;
                byte[] floorLimitBytes = new byte[4];

                // big-endian 4-byte encoding
                for (int j = 3; j > -1; --j) {
                    floorLimitBytes[j] = (byte) (floorLimit & 255);
                    floorLimit >>= 8;
                }

                System.arraycopy(floorLimitBytes, 0, tlv, offset + 3, 4);
                offset += 7;
                tlv[offset] = -33;
                tlv[offset + 1] = 21;
                tlv[offset + 2] = 4;
                // DF15 packs targetPercent the same big-endian way.
                int targetPercent = aidTable.targetPercent;
                byte[] targetPercentBytes = new byte[4];

                for (int j = 3; j > -1; --j) {
                    targetPercentBytes[j] = (byte) (targetPercent & 255);
                    targetPercent >>= 8;
                }

                System.arraycopy(targetPercentBytes, 0, tlv, offset + 3, 4);
                offset += 7;
                // DF16 and DF17 each carry a single byte, randomSelect and partialSelect.
                tlv[offset] = -33;
                tlv[offset + 1] = 22;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.randomSelect;
                offset += 4;
                tlv[offset] = -33;
                tlv[offset + 1] = 23;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.partialSelect;
                offset += 4;
                if (aidTable.acquirerId != null && aidTable.acquirerId.length() > 0) {
                    tlv[offset] = -33;
                    tlv[offset + 1] = 20;
                    tlv[offset + 2] = (byte) (aidTable.acquirerId.length() / 2);
                    System.arraycopy(HexUtil.hexToBytes(aidTable.acquirerId), 0, tlv, offset + 3, aidTable.acquirerId.length() / 2);
                    offset += aidTable.acquirerId.length() / 2 + 3;
                }

                tlv[offset] = -33;
                tlv[offset + 1] = 24;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.enabled;
                offset += 4;
                // Tag 50 has a one-byte tag, hence a two-byte header; its length byte is the
                // character count, so the name has to be single-byte text to match getBytes().
                if (aidTable.appName != null && aidTable.appName.length() > 0) {
                    tlv[offset] = 80;
                    byte nameLength = (byte) aidTable.appName.length();
                    tlv[offset + 1] = nameLength;
                    System.arraycopy(aidTable.appName.getBytes(), 0, tlv, offset + 2, nameLength);
                    offset += nameLength + 2;
                }

                // 9F12 stores version as ASCII bytes, so the six-character default gives six value
                // bytes and offset grows by 9.
                if (aidTable.version != null && aidTable.version.length() > 0) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 18;
                    byte versionLength = (byte) aidTable.version.length();
                    tlv[offset + 2] = versionLength;
                    System.arraycopy(aidTable.version.getBytes(), 0, tlv, offset + 3, versionLength);
                    offset += versionLength + 3;
                }

                // -121 is 0x87, a one-byte tag carrying selectFlag in three bytes total.
                tlv[offset] = -121;
                tlv[offset + 1] = 1;
                tlv[offset + 2] = aidTable.selectFlag;
                offset += 3;
                // 9F16 takes defaultTdol padded to 15 characters by HexUtil.padField and copied as
                // text, 18 bytes in all.
                if (aidTable.defaultTdol != null && aidTable.defaultTdol.length() > 0) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 22;
                    tlv[offset + 2] = 15;
                    System.arraycopy(HexUtil.padField(aidTable.defaultTdol, 15, ' ', false).getBytes(), 0, tlv, offset + 3, 15);
                    offset += 18;
                }

                // 9F01 takes ddol left-padded to 12 hex digits, six bytes.
                if (aidTable.ddol != null && aidTable.ddol.length() > 0) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 1;
                    tlv[offset + 2] = 6;
                    System.arraycopy(HexUtil.hexToBytes(HexUtil.padLeft(12, aidTable.ddol)), 0, tlv, offset + 3, 6);
                    offset += 9;
                }

                // 9F15 needs a four-digit tdol; the default "5965" becomes bytes 59 65.
                if (aidTable.tdol != null && aidTable.tdol.length() == 4) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 21;
                    tlv[offset + 2] = 2;
                    System.arraycopy(HexUtil.hexToBytes(aidTable.tdol), 0, tlv, offset + 3, 2);
                    offset += 5;
                }

                // 9F39 carries onlineSupport; -128 is 0x80.
                tlv[offset] = -97;
                tlv[offset + 1] = 57;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.onlineSupport;
                offset += 4;
                // 9F3C takes aidVersion left-padded to four hex digits, e.g. "0840" gives 08 40.
                if (aidTable.aidVersion != null && aidTable.aidVersion.length() > 0) {
                    tlv[offset] = -97;
                    tlv[offset + 1] = 60;
                    tlv[offset + 2] = 2;
                    System.arraycopy(HexUtil.hexToBytes(HexUtil.padLeft(4, aidTable.aidVersion)), 0, tlv, offset + 3, 2);
                    offset += 5;
                }

                tlv[offset] = -97;
                tlv[offset + 1] = 61;
                tlv[offset + 2] = 1;
                tlv[offset + 3] = aidTable.flagNotes;
                offset += 4;
                if (aidTable.ucLabel != null && aidTable.ucLabel.length() > 0) {
                    tlv[offset] = -33;
                    tlv[offset + 1] = 34;
                    tlv[offset + 2] = (byte) (aidTable.ucLabel.length() / 2);
                    System.arraycopy(HexUtil.hexToBytes(aidTable.ucLabel), 0, tlv, offset + 3, aidTable.ucLabel.length() / 2);
                    offset += aidTable.ucLabel.length() / 2 + 3;
                }

                // The block is cut to offset bytes, and extraTlv, when present, is appended after
                // it in one new array.
                byte[] aidParam = new byte[offset];
                System.arraycopy(tlv, 0, aidParam, 0, offset);
                if (extraTlv != null) {
                    int extraLength = extraTlv.length;
                    byte[] combined = new byte[offset + extraLength];
                    System.arraycopy(aidParam, 0, combined, 0, offset);
                    System.arraycopy(extraTlv, 0, combined, offset, extraLength);
                    aidParam = combined;
                }

                // A negative result from the kernel stops the whole loop, not just this AID.
                if (emv_aidparam_add(aidParam, aidParam.length) < 0) {
                    break;
                }
            }
        }

    }

    /**
     * Loads the native kernel library and, only when loadEMVKernel returns 0, initializes it,
     * replaces the CAPK set and then loads AID and terminal parameters in that order. On any other
     * return nothing is configured and no error is raised.
     */
    public static void loadCapks() {
        // The library path comes from state.terminalId, with a fixed system path used when that is
        // null.
        String libPath = state.terminalId;
        if (libPath == null) {
            libPath = "system/lib/libEMVKernal.so";
        }

        Log.i("EMVFunction", "tmpEmvLibDir:" + libPath);
        if (loadEMVKernel(libPath.getBytes(), libPath.getBytes().length) == 0) {
            emv_kernel_initialize();
            emv_capkparam_clear();
            // Keys come from the test list in test mode and from the production list otherwise;
            // emv_capkparam_clear runs first, so keys from an earlier load are removed.
            for (CapkTable capk : state.testMode ? CapkList.testKeys : CapkList.productionKeys) {
                byte[] buffer = new byte[512];
                buffer[0] = -97;
                buffer[1] = 6;
                // Each key gets its own TLV: 9F06 RID, 9F22 index, DF05 expiry, DF06 hash
                // algorithm, DF07 key algorithm, DF02 modulus and DF04 exponent.
                buffer[2] = (byte) (capk.rid.length() / 2);
                System.arraycopy(HexUtil.hexToBytes(capk.rid), 0, buffer, 3, capk.rid.length() / 2);
                int offset = capk.rid.length() / 2 + 3;
                buffer[offset] = -97;
                buffer[offset + 1] = 34;
                buffer[offset + 2] = 1;
                buffer[offset + 3] = capk.keyIndex;
                offset += 4;
                buffer[offset] = -33;
                buffer[offset + 1] = 5;
                // The expiry is copied as characters, not converted from hex, so its length byte
                // is the string length.
                buffer[offset + 2] = (byte) capk.expiry.length();
                System.arraycopy(capk.expiry.getBytes(), 0, buffer, offset + 3, capk.expiry.length());
                offset = capk.expiry.length() + 3 + offset;
                buffer[offset] = -33;
                buffer[offset + 1] = 6;
                buffer[offset + 2] = 1;
                buffer[offset + 3] = capk.hashAlgo;
                offset += 4;
                buffer[offset] = -33;
                buffer[offset + 1] = 7;
                buffer[offset + 2] = 1;
                buffer[offset + 3] = capk.pkAlgo;
                offset += 4;
                if (!TextUtils.isEmpty(capk.modulus)) {
                    // modulus length uses the 0x81 long-form length byte
                    buffer[offset] = -33;
                    buffer[offset + 1] = 2;
                    buffer[offset + 2] = -127;
                    // After 0x81 a single length byte follows, so the modulus can be at most 255
                    // bytes; e.g. 496 hex digits give 248 bytes and the header DF 02 81 F8.
                    buffer[offset + 3] = (byte) (capk.modulus.length() / 2 & 255);
                    System.arraycopy(HexUtil.hexToBytes(capk.modulus), 0, buffer, offset + 4, capk.modulus.length() / 2);
                    offset += capk.modulus.length() / 2 + 4;
                }

                buffer[offset] = -33;
                buffer[offset + 1] = 4;
                buffer[offset + 2] = (byte) (capk.exponent.length() / 2);
                System.arraycopy(HexUtil.hexToBytes(capk.exponent), 0, buffer, offset + 3, capk.exponent.length() / 2);
                // capkLength is the position just past the exponent, e.g. exponent "03" adds four
                // bytes: three of header and one of value.
                int capkLength = capk.exponent.length() / 2 + 3 + offset;
                byte[] capkParam = new byte[capkLength];
                System.arraycopy(buffer, 0, capkParam, 0, capkLength);
                // A negative add stops loading further keys, but the AID and terminal parameters
                // below are still set.
                if (emv_capkparam_add(capkParam, capkLength) < 0) {
                    break;
                }
            }

            addAidParams();
            setTerminalParams();
        }

    }

    /**
     * Builds the terminal-wide TLV block from ConfigStore slots and the transaction currency, then
     * hands it to the kernel in one emv_terminal_param_set_tlv call.
     */
    public static void setTerminalParams() {
        ConfigStore config = display;
        // Slot 15 is left-padded to four hex digits and later sent as two bytes.
        String terminalCode = HexUtil.padLeft(4, config.values[15]);
        String transCurrencyCode = state.currentTrans.currencyCode;
        boolean empty = TextUtils.isEmpty(transCurrencyCode);
        String[] values = config.values;
        String currencyCode;
        Currencies.CurrencyInfo currency;
        // The transaction currency wins when set, otherwise slot 16 is used; the code is parsed as
        // an int for the Currencies lookup, so non-numeric text throws NumberFormatException, and
        // left-padded to four digits, e.g. 840 becomes "0840" and bytes 08 40.
        if (empty) {
            currencyCode = HexUtil.padLeft(4, values[16]);
            currency = Currencies.findByNumericCode(Integer.parseInt(values[16]));
        } else {
            currency = Currencies.findByNumericCode(Integer.parseInt(transCurrencyCode));
            currencyCode = HexUtil.padLeft(4, transCurrencyCode);
        }

        String currencyLimit;
        // When checkBit(1, 124) is true, the limit slot depends on the currency's numeric code:
        // 400 uses slot 44, 376 slot 57, 840 slot 56 and any other slot 58; when false, slot 58 is
        // used. Each slot is parsed with Long.parseLong first.
        if (state.setApiTransInfo.checkBit(1, 124)) {
            int numericCode = currency.numericCode;
            if (numericCode == 400) {
                currencyLimit = String.format(Locale.ENGLISH, "", Long.parseLong(values[44]));
            } else if (numericCode == 376) {
                currencyLimit = String.format(Locale.ENGLISH, "", Long.parseLong(values[57]));
            } else if (numericCode == 840) {
                currencyLimit = String.format(Locale.ENGLISH, "", Long.parseLong(values[56]));
            } else {
                currencyLimit = String.format(Locale.ENGLISH, "", Long.parseLong(values[58]));
            }
        } else {
            currencyLimit = String.format(Locale.ENGLISH, "", Long.parseLong(values[58]));
        }

        byte[] currencyLimitBytes = HexUtil.hexToBytes(currencyLimit);
        // The first seven values are, in order, the currency code, the currency's minor units as
        // one byte, slot 1 text, the terminal code, slot 2 text, slot 12 text and slot 13 as hex.
        byte[] tlv = TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append((byte[]) null, new byte[]{}, HexUtil.hexToBytes(currencyCode)), new byte[]{}, new byte[]{(byte) currency.minorUnits}), new byte[]{}, values[1].getBytes()), new byte[]{}, HexUtil.hexToBytes(terminalCode)), new byte[]{}, values[2].getBytes()), new byte[]{}, values[12].getBytes()), new byte[]{}, HexUtil.hexToBytes(values[13]));
        int[] offsets = config.offsets;
        // 9F35 is the only tag spelled out in this block, carrying offsets[10] as its single byte.
        tlv = TlvBuilder.append(TlvBuilder.append(tlv, new byte[]{-97, 53}, new byte[]{(byte) offsets[10]}), new byte[]{}, HexUtil.hexToBytes(values[48]));
        if (!TextUtils.isEmpty(values[0])) {
            tlv = TlvBuilder.append(tlv, new byte[]{}, values[0].getBytes());
        }

        // Next come offsets[9] as one byte and slots 72, 71, 51, 50 and 49 as hex, in that order.
        tlv = TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(tlv, new byte[]{}, new byte[]{(byte) offsets[9]}), new byte[]{}, HexUtil.hexToBytes(values[72])), new byte[]{}, HexUtil.hexToBytes(values[71])), new byte[]{}, HexUtil.hexToBytes(values[51])), new byte[]{}, HexUtil.hexToBytes(values[50])), new byte[]{}, HexUtil.hexToBytes(values[49]));
        if (!TextUtils.isEmpty(values[43])) {
            tlv = TlvBuilder.append(tlv, new byte[]{}, HexUtil.hexToBytes(String.format(Locale.ENGLISH, "", Long.parseLong(values[43]))));
        }

        // The default of twelve 9s becomes six bytes 99 99 99 99 99 99; a non-empty slot 42
        // replaces it, and the same bytes are appended three times below.
        String limit = "999999999999";
        if (!TextUtils.isEmpty(values[42])) {
            limit = String.format(Locale.ENGLISH, "", Long.parseLong(values[42]));
        }

        byte[] limitBytes = HexUtil.hexToBytes(limit);
        tlv = TlvBuilder.append(TlvBuilder.append(TlvBuilder.append(tlv, new byte[]{}, limitBytes), new byte[]{}, limitBytes), new byte[]{}, limitBytes);
        // The currency limit is appended only when hexToBytes returns non-null.
        if (currencyLimitBytes != null) {
            tlv = TlvBuilder.append(tlv, new byte[]{}, currencyLimitBytes);
        }

        // The block ends with offsets[8] as one byte and one more entry with no value bytes.
        tlv = TlvBuilder.append(TlvBuilder.append(tlv, new byte[]{}, new byte[]{(byte) offsets[8]}), new byte[]{}, new byte[]{});
        emv_terminal_param_set_tlv(tlv, tlv.length);
    }

    /**
     * Copies a tag list from the kernel into the transaction payload; length goes to setPayload
     * unchecked, so a zero or negative kernel result reaches it unchanged.
     */
    public static void storeCardData() {
        byte[] buffer = new byte[512];
        int length = emv_get_tag_list_data(cardTags, 31, buffer, 512);
        state.currentTrans.setPayload(length, buffer);
    }

}
