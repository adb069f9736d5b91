/*
 * Drives the PIN pad through PinPadInterface: opening and closing the device, PIN entry, data
 * encryption and MAC calculation, with each outcome reported to TransController. Incoming messages
 * reach handleMessage, which wraps them in a MessageTask and posts it to TransController;
 * MessageTask.run then picks the operation by message code. The volatile static state moves
 * between detached, attaching, attached and detaching, and ensureOpen and the close case both hold
 * this object's monitor, so on one instance an open and a close never overlap. Each key-based
 * operation first loads its keys from config into the pad slot and only then runs the pad command.
 */
package app.emv2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.util.ByteArrayUtil;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.controller.TransController;
import app.util.StringUtils;
import util.HexUtil;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.jni.PinPadInterface;

import java.util.Arrays;
import java.util.Locale;

public final class PinpadService extends MessageRouter implements Handler.Callback {

    private static final String TAG = "PinpadService";

    /**
     * Static and volatile, so every instance shares it, and the 200 ms polling loops see changes
     * written by other threads.
     */
    public static volatile byte state;

    private static final byte STATE_DETACHED = 0;
    private static final byte STATE_ATTACHED = 1;
    private static final byte STATE_DETACHING = 2;
    private static final byte STATE_ATTACHING = 3;


    /**
     * Opens the pad only when it is detached or detaching, and returns the resulting state.
     * Callers compare the result with STATE_ATTACHED to decide whether to go on. When the pad is
     * already attached, nothing is opened and nothing is reported.
     */
    public final synchronized byte ensureOpen(boolean waitOpened) {
        if (state == STATE_DETACHED || state == STATE_DETACHING) {
            // An ongoing close is waited out in 200 ms steps while this object's monitor stays
            // held.
            while (state == STATE_DETACHING) {
                try {
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            }
            state = STATE_ATTACHING;
            // A negative result from open() drops the state back to DETACHED. On success, the PIN
            // length is set before the state becomes ATTACHED, so no caller sees an attached pad
            // without that setting.
            if (PinPadInterface.open() < 0) {
                state = STATE_DETACHED;
            } else {
                Log.d(TAG, "pinpad open completed");
                PinPadInterface.setPinLength(0xC, 1);
                if (settings.transType == 10084) {
                    PinPadInterface.setPinLength(0x4, 0);
                }
                state = STATE_ATTACHED;
            }
            // Sent after every open attempt, whether it failed or succeeded, and carries the new
            // state.
            TransController.sendToModule(301010, state);
        }
        // This only loops when the state was already ATTACHING on entry, because the branch above
        // always leaves it ATTACHED or DETACHED.
        if (waitOpened) {
            while (state == STATE_ATTACHING) {
                try {
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            }
        }
        return state;
    }

    /**
     * Runs one PIN entry and reports the outcome under 301030: -1 when the pad cannot be opened or
     * keys are missing, otherwise the status mapped below.
     */
    public final void inputPin() {
        if (ensureOpen(true) != STATE_ATTACHED) {
            TransController.sendToModule(301030, -1);
            return;
        }
        PinPadInterface.setupCallbackHandler(CupApi.getInstance().getInputPinListener());
        String pan;
        // An empty PAN, or a transaction whose low flag byte is 0x96, is entered against sixteen
        // zeros instead.
        if (TextUtils.isEmpty(pan = settings.currentTrans.getPan()) || (settings.currentTrans.getFlags() & 0xFF) == 0x96) {
            pan = "0000000000000000";
        }
        final byte[] pinBlock = new byte[8];
        final long amount = settings.currentTrans.getAmount();
        final int pinIndex = config.getInt(14);
        final byte[] masterKey = HexUtil.decode(config.getString(35));
        final byte[] pinKey = HexUtil.decode(config.getString(21));
        // HexUtil.decode returning null for either key stops the entry before any key is written
        // to the pad.
        if (masterKey == null || pinKey == null) {
            Log.e(TAG, "MasterKey/PinKey not exist");
            TransController.sendToModule(301030, -1);
            return;
        }
        // Loading order matters: the master key is stored under Constant.DEFAULT_KEY and selected,
        // then the PIN key is loaded into the same slot and selected again before inputPIN uses
        // it.
        PinPadInterface.updateMasterKey(pinIndex, Constant.DEFAULT_KEY, Constant.DEFAULT_KEY.length, masterKey, masterKey.length);
        PinPadInterface.setKey(0x2, pinIndex, 0, 1);
        PinPadInterface.updateUserKey(pinIndex, 0, pinKey, pinKey.length);
        PinPadInterface.setKey(0x2, pinIndex, 0, 1);
        // Only a positive amount is shown. The config string is parsed as a numeric currency code,
        // so a non-numeric value throws here.
        if (amount > 0) {
            final Currencies.CurrencyInfo cnyInfo = Currencies.findByNumericCode(Integer.parseInt(config.getString(16)));
            final byte[] text = String.format(Locale.ENGLISH, "%s %s", cnyInfo.getAlphaCode(), FormatUtils.formatScaled(-(Integer.MAX_VALUE - 1), amount)).getBytes();
            PinPadInterface.setText(0, text, text.length, 0);
        }
        PinPadInterface.set_gui_configuration(0, new byte[]{1}, 1);
        PinPadInterface.setFlagAllowBypassPin(config.getInt(47));
        // The PAN bytes and length go to the pad, which fills the 8-byte pinBlock on success.
        final int ret = PinPadInterface.inputPIN(pan.getBytes(), pan.length(), pinBlock, 60000, 0);
        final int status;
        // Negative codes map as follows: -65792 is passed through, -65646 and -65538 both become
        // -65646, and any other becomes -1. A zero return becomes -3, and only a positive return
        // stores the block and confirms the PIN.
        if (ret < 0) {
            if (ret == -65792) {
                status = -65792;
            } else if (ret == -65646 || ret == -65538) {
                status = -65646;
            } else {
                status = -1;
            }
        } else if (ret == 0) {
            status = -3;
        } else {
            settings.currentTrans.setPinBlock(pinBlock);
            settings.currentTrans.confirmPin();
            status = 0;
        }
        TransController.sendToModule(301030, status);
    }

    /**
     * Sends data back under the reply code for the requester: 0 maps to 301040 and 6 maps to
     * 307010. Any other requester gets no reply at all.
     */
    public static void sendResult(int code, int requester, byte[] data) {
        final Bundle result = new Bundle();
        result.putByteArray("aOutput", data);
        final int msgType;
        switch (requester) {
            case 0:
                msgType = 301040;
                break;
            case 6:
                msgType = 307010;
                break;
            default:
                return;
        }
        TransController.dispatch(msgType, code, -1, result);
    }

    /**
     * Encrypts data with the key held in config, returning the ciphertext trimmed to the length
     * the pad reports. It returns null when the key is missing or the pad returns a negative code.
     */
    public static byte[] encrypt(byte[] data) {
        final int pinIndex = config.getInt(36);
        final byte[] kek = HexUtil.decode(config.getString(37));
        final int keyType;
        final String message;

        if (kek == null) {
            message = "EWK not exist";
        } else {
            // An 8-byte key selects key type 0, and any other length selects type 1.
            if ((kek.length == 0x8)) {
                keyType = 0;
            } else {
                keyType = 1;
            }
            PinPadInterface.setKey(0x2, pinIndex, 0x2, keyType);
            PinPadInterface.updateUserKey(pinIndex, 0x2, kek, kek.length);
            PinPadInterface.setKey(0x2, pinIndex, 0x2, keyType);
            // Rounds the output up to a multiple of 8. For example, 13 bytes gives 13 + (8 - 5) =
            // 16, while 16 bytes stays 16.
            final byte[] temp = new byte[data.length + ((data.length % 0x8 > 0) ? 0x8 - data.length % 0x8 : 0)];
            final int ret = PinPadInterface.encrypt(data, data.length, temp);
            if (ret >= 0) {
                Log.i(TAG, "enc data:" + ByteArrayUtil.toHex(ret, temp));
                return Arrays.copyOf(temp, ret);
            }
            message = StringUtils.joinInt("enc error:", ret);
        }
        Log.e(TAG, message);
        return null;
    }

    /**
     * Loads the cipher master key and then the MAC key into the slot, and computes a MAC over all
     * of data. The result is trimmed to the reported length, or null on a missing key or a
     * negative result.
     */
    public static byte[] calculateMac(byte[] data) {
        Log.i(TAG, "mac data length:" + data.length);
        final int pinIndex = config.getInt(14);
        final byte[] kek = HexUtil.decode(config.getString(36));
        final byte[] mak = HexUtil.decode(config.getString(22));
        final int keyType;
        final String message;
        if ((kek != null) && (mak != null)) {
            if ((mak.length == 0x8)) {
                keyType = 0;
            } else {
                keyType = 1;
            }
            PinPadInterface.updateCipherMasterKey(pinIndex, kek, kek.length, null, 0);
            PinPadInterface.setKey(0x2, pinIndex, 0x1, keyType);
            PinPadInterface.updateUserKey(pinIndex, 0x1, mak, mak.length);
            PinPadInterface.setKey(0x2, pinIndex, 0x1, keyType);
            final byte[] tmp = new byte[16];
            // An 8-byte MAC key runs mode 0, and any longer key runs mode 0x2 with key type 1.
            final int ret = PinPadInterface.calculateMac(data, data.length, keyType != 0 ? 0x2 : 0, tmp);
            if (ret >= 0) {
                Log.i(TAG, "mac:" + ByteArrayUtil.toHex(ret, tmp));
                return Arrays.copyOf(tmp, ret);
            }
            message = "calc error:" + ret;
        } else {
            message = "MasterKey/MacKey not exist";
        }
        Log.e(TAG, message);
        return null;
    }

    /**
     * Returning true marks the message as handled. The work itself runs later, on whatever
     * TransController.post runs it on.
     */
    @Override
    public final boolean handleMessage(Message message) {
        Log.d(TAG, "PinpadService Received message: " + message);
        TransController.post(new MessageTask(message.what, (Bundle) message.obj));
        return true;
    }

    /**
     * Carries one message code and its bundle from handleMessage to run, where the code selects
     * the pad operation.
     */
    public final class MessageTask implements Runnable {
        public final int messageCode;
        public final Bundle bundle;

        public MessageTask(int messageCode, Bundle bundle) {
            this.messageCode = messageCode;
            this.bundle = bundle;
        }

        @Override
        public final void run() {
            Log.d(TAG, "Process message: " + messageCode);
            switch (messageCode) {
                case 103010: {
                    ensureOpen(false);
                    break;
                }
                // Waits for any open in progress, then closes only an attached pad. The callback
                // handler is cleared before close(), and the current state is reported whether or
                // not a close happened.
                case 103020: {
                    synchronized (PinpadService.this) {
                        while (state == STATE_ATTACHING) {
                            try {
                                Thread.sleep(200);
                            } catch (Exception ignored) {
                            }
                        }
                        if (state == STATE_ATTACHED) {
                            PinPadInterface.setupCallbackHandler(null);
                            state = STATE_DETACHING;
                            PinPadInterface.close();
                            state = STATE_DETACHED;
                        }
                        TransController.sendToModule(301020, state);
                    }
                    break;
                }
                case 103030: {
                    inputPin();
                    break;
                }
                // Only makes sure the pad is open, and reports -1 on failure. Success sends no
                // message.
                case 103029: {
                    if (ensureOpen(true) != STATE_ATTACHED) {
                        TransController.sendToModule(301030, -1);
                    }
                    break;
                }
                // Computes an 8-byte MAC over aInput[iInputOffset, iInputOffset + iInputLength).
                // The result is returned through sendResult: -2 for bad input or a missing key, -1
                // for pad failures, and 0 with the MAC on success.
                case 103040: {
                    Log.d(TAG, "start calculateMAC");
                    final byte[] output = new byte[8];
                    if (bundle == null || !bundle.containsKey("aInput")) {
                        TransController.sendToModule(301040, -2);
                        break;
                    }
                    final int requester = bundle.getInt("iRequester");
                    final byte[] data = bundle.getByteArray("aInput");
                    final int offset = bundle.getInt("iInputOffset");
                    final int len = bundle.getInt("iInputLength");
                    // Written as offset > length - len so that offset + len cannot overflow. For
                    // example, length 10, offset 4 and len 8 gives 4 > 2, so the input is
                    // rejected.
                    if (data == null || offset < 0 || len < 0 || offset > data.length - len) {
                        sendResult(-2, requester, null);
                        break;
                    }
                    final int pinIndex = config.intValues[14];
                    final byte[] buffer;
                    final String key;
                    final byte[] temp, srcKey;
                    int maxLen;
                    // Every break mac falls through to the -1 result, while the success path
                    // returns to skip it.
                    mac:
                    {
                        if (ensureOpen(true) != STATE_ATTACHED) {
                            Log.d(TAG, "pinpad not opened");
                        } else {
                            // Compact terminals first load config string 10 as the working key,
                            // and an empty key ends with -2 alone because of the return.
                            if (settings.isCompactTerminal()) {
                                Log.d("MAC", "Src length: " + len);
                                key = config.stringValues[10];
                                if (TextUtils.isEmpty(key)) {
                                    sendResult(-2, requester, null);
                                    return;
                                }
                                if (PinPadInterface.setKey(2, pinIndex, 1, 1) < 0
                                        || PinPadInterface.updateUserKey(pinIndex, 1, (srcKey = HexUtil.decode(key)), srcKey.length) < 0) {
                                    break mac;
                                }
                            }
                            if (PinPadInterface.setKey(2, pinIndex, 1, 0) < 0) {
                                break mac;
                            }
                            temp = new byte[8];
                            buffer = new byte[8];
                            // XOR all 8-byte blocks of the input into one block
                            for (int i = 0; i < len; i += maxLen) {
                                // Splits the input into 8-byte blocks, XORing a short last block
                                // into the leading bytes only. For example, len 20 gives blocks of
                                // 8, 8 and 4.
                                maxLen = Math.min(8, len - i);
                                for (int j = 0; j < maxLen; ++j) {
                                    temp[j] ^= data[offset + i + j];
                                }
                            }
                            // The loop below reads in[8..15], so this relies on toChars yielding
                            // at least 16 bytes for the 8-byte block.
                            final byte[] in = ByteArrayUtil.toChars(temp).getBytes();
                            if (PinPadInterface.encrypt(in, 8, buffer) < 0) {
                                break mac;
                            }
                            // The first half of in is encrypted, its output XORed with the second
                            // half, and the XOR result encrypted again.
                            for (int i = 0; i < 8; ++i) {
                                buffer[i] ^= in[i + 8];
                            }
                            if (PinPadInterface.encrypt(buffer, 8, temp) < 0) {
                                break mac;
                            }
                            // Only the first 8 bytes of the encoded final block are returned.
                            System.arraycopy(HexUtil.encode(temp).getBytes(), 0, output, 0, 8);
                            sendResult(0, requester, output);
                            return;
                        }
                    }
                    sendResult(-1, requester, null);
                    break;
                }
                // Encrypts the first 8 bytes of aInput, and any further bytes are ignored. An
                // optional aWorkingKey is loaded into the slot first, and a null key or a failed
                // load replies -1.
                case 103050: {
                    final byte[] output = new byte[8];
                    final int pinIndex = config.intValues[14];
                    if (ensureOpen(true) != STATE_ATTACHED) {
                        TransController.sendToModule(301050, -1);
                        break;
                    }
                    if (bundle == null || !bundle.containsKey("aInput")) {
                        TransController.sendToModule(301050, -2);
                        break;
                    }
                    final byte[] data = bundle.getByteArray("aInput");
                    if (data == null || data.length < 8) {
                        TransController.sendToModule(301050, -2);
                        break;
                    }
                    if (bundle.containsKey("aWorkingKey")) {
                        final byte[] workingKey = bundle.getByteArray("aWorkingKey");
                        if (workingKey == null
                                || PinPadInterface.updateUserKey(pinIndex, 1, workingKey, workingKey.length) < 0) {
                            TransController.sendToModule(301050, -1);
                            return;
                        }
                    }
                    if (PinPadInterface.setKey(2, pinIndex, 1, 1) < 0
                            || PinPadInterface.encrypt(data, 8, output) < 0) {
                        TransController.sendToModule(301050, -1);
                        break;
                    }
                    final Bundle data1 = new Bundle();
                    data1.putByteArray("aOutput", output);
                    TransController.dispatch(301050, 0, -1, data1);
                    break;
                }
                // Stores the hex sValue as the master key under Constant.DEFAULT_KEY, replying 0
                // or -1.
                case 103060:
                    if (ensureOpen(true) != STATE_ATTACHED) {
                        TransController.sendToModule(301060, -1);
                        break;
                    }
                    if (bundle == null || !bundle.containsKey("sValue")) {
                        TransController.sendToModule(301060, -2);
                        return;
                    }
                    final byte[] masterKey = HexUtil.decode(bundle.getString("sValue"));
                    if (masterKey == null) {
                        TransController.sendToModule(301060, -2);
                        break;
                    }
                    final int pinIndex = config.intValues[14];
                    if (PinPadInterface.updateMasterKey(pinIndex, Constant.DEFAULT_KEY, Constant.DEFAULT_KEY.length, masterKey, masterKey.length) < 0) {
                        TransController.sendToModule(301060, -1);
                    } else {
                        TransController.sendToModule(301060, 0);
                    }
                    // Reached after both outcomes of the update, but not after the early exits
                    // above.
                    config.store(0x1, 0, false);
                    break;
            }
        }
    }
}
