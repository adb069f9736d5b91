// Stand-in for the PIN pad (a device). open/close work; keys are kept per master slot: a master key
// (updateMasterKey/updateCipherMasterKey) and user keys 0 PIN, 1 MAC, 2 data that arrive encrypted
// under it (updateUserKey); setKey selects one (algo 0 DES, else 3DES). encrypt and calculateMac
// (CBC-MAC) use the selected key. No PIN is keyed until keyPin() hands one in: inputPIN waits up to
// its timeout for it and returns the PIN length with an ISO 9564 format 0 block encrypted under the
// selected PIN key, 0 for a bypass (keyPin("")), -65792 for a cancel (keyPin(null)) and -65646 on
// timeout.
package com.brarovik.jni;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PinPadInterface {
    public static boolean opened;
    public static PinPadCallbackHandler callbackHandler;
    public static final Map<Integer, byte[]> masterKeys = new HashMap<>();
    public static final Map<Integer, byte[]> userKeys = new HashMap<>();
    public static byte[] lastText;
    public static int allowBypass;
    private static int selectedMaster;
    private static int selectedUser;
    static final String CANCEL = "\u0000cancel";
    private static final LinkedBlockingQueue<String> keyed = new LinkedBlockingQueue<>();

    /**
     * Keys a PIN in ("" = bypass, null = cancel) for the next inputPIN.
     */
    public static void keyPin(String pin) {
        keyed.offer(pin == null ? CANCEL : pin);
    }

    public static synchronized int open() {
        opened = true;
        return 0;
    }

    public static synchronized int close() {
        opened = false;
        return 0;
    }

    public static int setPinLength(int length, int flag) {
        return 0;
    }

    public static void setupCallbackHandler(PinPadCallbackHandler handler) {
        callbackHandler = handler;
    }

    public static synchronized int updateMasterKey(int masterIndex, byte[] oldKey, int oldLength, byte[] newKey, int newLength) {
        masterKeys.put(masterIndex, copy(newKey, newLength));
        return 0;
    }

    public static synchronized int updateCipherMasterKey(int masterIndex, byte[] key, int length, byte[] checkValue, int checkLength) {
        masterKeys.put(masterIndex, copy(key, length));
        return 0;
    }

    public static synchronized int updateUserKey(int masterIndex, int userIndex, byte[] cipherKey, int length) {
        byte[] master = masterKeys.get(masterIndex);
        if (master == null) {
            return -1;
        }
        byte[] key = crypt(Cipher.DECRYPT_MODE, master, copy(cipherKey, length));
        if (key == null) {
            return -1;
        }
        userKeys.put(masterIndex * 16 + userIndex, key);
        return 0;
    }

    public static synchronized int setKey(int keyType, int masterIndex, int userIndex, int algo) {
        selectedMaster = masterIndex;
        selectedUser = userIndex;
        return userKeys.containsKey(masterIndex * 16 + userIndex) || masterKeys.containsKey(masterIndex) ? 0 : -1;
    }

    public static int setText(int line, byte[] text, int length, int flag) {
        lastText = copy(text, length);
        return 0;
    }

    public static int set_gui_configuration(int type, byte[] data, int length) {
        return 0;
    }

    public static int setFlagAllowBypassPin(int flag) {
        allowBypass = flag;
        return 0;
    }

    /** The next PIN keyed (CANCEL for a cancel), null when none came in time: for the kernel's offline PIN too. */
    static String takePin(int timeoutMillis) {
        try {
            return keyed.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public static int inputPIN(byte[] pan, int panLength, byte[] pinBlock, int timeoutMillis, int flag) {
        String pin = takePin(timeoutMillis);
        if (pin == null) {
            return -65646;
        }
        if (CANCEL.equals(pin)) {
            return -65792;
        }
        PinPadCallbackHandler handler = callbackHandler;
        for (int i = 1; handler != null && i <= pin.length(); i++) {
            handler.processCallback(new byte[]{(byte) i});
        }
        if (pin.isEmpty()) {
            return 0;
        }
        byte[] block = crypt(Cipher.ENCRYPT_MODE, selectedKey(), isoFormat0(pin, new String(pan, 0, panLength)));
        if (block == null) {
            return -1;
        }
        System.arraycopy(block, 0, pinBlock, 0, 8);
        return pin.length();
    }

    public static synchronized int encrypt(byte[] data, int length, byte[] out) {
        int padded = (length + 7) / 8 * 8;
        byte[] in = new byte[padded];
        System.arraycopy(data, 0, in, 0, length);
        byte[] result = crypt(Cipher.ENCRYPT_MODE, selectedKey(), in);
        if (result == null) {
            return -1;
        }
        System.arraycopy(result, 0, out, 0, result.length);
        return result.length;
    }

    public static synchronized int calculateMac(byte[] data, int length, int mode, byte[] out) {
        byte[] key = selectedKey();
        byte[] block = new byte[8];
        for (int i = 0; i < length; i += 8) {
            for (int j = 0; j < 8 && i + j < length; j++) {
                block[j] ^= data[i + j];
            }
            block = crypt(Cipher.ENCRYPT_MODE, key, block);
            if (block == null) {
                return -1;
            }
        }
        System.arraycopy(block, 0, out, 0, 8);
        return 8;
    }

    private static byte[] selectedKey() {
        byte[] key = userKeys.get(selectedMaster * 16 + selectedUser);
        return key != null ? key : masterKeys.get(selectedMaster);
    }

    // PIN field 0|len|digits|F.. XOR account field 0000 + 12 rightmost PAN digits without the check digit
    private static byte[] isoFormat0(String pin, String pan) {
        StringBuilder pinField = new StringBuilder("0").append(pin.length()).append(pin);
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        String digits = pan.length() > 1 ? pan.substring(0, pan.length() - 1) : "";
        StringBuilder panField = new StringBuilder("0000");
        String last12 = digits.length() > 12 ? digits.substring(digits.length() - 12) : digits;
        for (int i = last12.length(); i < 12; i++) {
            panField.append('0');
        }
        panField.append(last12);
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) {
            int a = Integer.parseInt(pinField.substring(i * 2, i * 2 + 2), 16);
            int b = Integer.parseInt(panField.substring(i * 2, i * 2 + 2), 16);
            block[i] = (byte) (a ^ b);
        }
        return block;
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (key == null || (key.length != 8 && key.length != 16 && key.length != 24) || data.length % 8 != 0) {
            return null;
        }
        try {
            Cipher cipher;
            if (key.length == 8) {
                cipher = Cipher.getInstance("DES/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(key, "DES"));
            } else {
                byte[] k = new byte[24];
                System.arraycopy(key, 0, k, 0, 16);
                System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
                cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(mode, new SecretKeySpec(k, "DESede"));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] copy(byte[] data, int length) {
        byte[] out = new byte[Math.max(0, Math.min(length, data == null ? 0 : data.length))];
        if (out.length > 0) {
            System.arraycopy(data, 0, out, 0, out.length);
        }
        return out;
    }
}
