// Stand-in for the EMV kernel and card readers (libEMVKernal.so through JNI; a device). Loading,
// initializing and setting parameters succeed and are kept: the CAPKs, AIDs, terminal TLV and DRL
// the app hands over can be read back from the public lists/fields. Tag data set by the app is kept
// per transaction. The readers report no card until presentCard() puts one in the contact slot (1)
// or the contactless field (2) with its tag data; removeCard() takes it away. Registered card event
// listeners hear an insert (event type, 0) and a removal (event type, 1); with none registered, an
// open reader reports the insert to the app's controller (501020, as the device library does).
// emv_process_next walks the kernel's steps on its own thread and reports each as the callback
// 501010 (type, code) to the controller: a card whose application no loaded AID selects is not
// accepted (0/11); else 1/1 candidate list, 1/2 final selection, 1/3 application
// data read, then the card's first cardholder verification method (tag 8E): 1/5 offline PIN (the
// next process_next takes the PIN keyed on the PIN pad, checks it against the card's PIN, counts
// down the try counter 9F17 and asks again; none left: offline decline 2/3), 1/6 online PIN;
// then the first GENERATE AC: below the floor limit (9F1B) the app loaded for the selected AID
// (and online not forced) the card approves offline (TC made), 2/1; else 1/8 go online (ARQC
// made), and after emv_set_online_result 2/2 approved or 2/4 declined.
package com.brarovik.jni;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMVKernelInterface {

    public interface CardEventListener {
        void onEvent(int cardEvent, int eventResult);
    }

    public static final List<byte[]> capks = new ArrayList<>();
    public static final List<byte[]> aids = new ArrayList<>();
    public static byte[] terminalTlv;
    public static byte[] drl;
    public static String kernelPath;
    public static boolean kernelInitialized;

    // transaction settings the app gave
    public static final Map<Integer, byte[]> tags = new HashMap<>();
    public static byte[] transAmount;
    public static byte[] otherAmount;
    public static byte transType;
    public static int kernelType;
    public static int forceOnline;
    public static int forceAac;
    public static int antiShake;
    public static int antiShakeFinish = -1;
    public static int onlinePinEntered = -1;
    public static int candidateResult = -1;
    public static int onlineResult = -1;
    public static byte[] onlineResponseCode;
    public static byte[] onlineIssuerData;
    public static int processNextCalls;

    // readers and the card in them (cardType 0: none, 1: contact, 2: contactless)
    public static final boolean[] readerOpen = new boolean[3];
    public static int cardType;
    public static final Map<Integer, byte[]> cardTags = new LinkedHashMap<>();
    public static final Map<Integer, CardEventListener> listeners = new LinkedHashMap<>();
    public static PinPadCallbackHandler offlinePinHandler;
    public static String cardPin;
    public static int wrongPins;
    private static int step;
    private static final ExecutorService kernel = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "emv-kernel");
        t.setDaemon(true);
        return t;
    });

    /** A chip card whose offline PIN (checked by the kernel) is pin. */
    public static void presentCard(int type, Map<Integer, byte[]> data, String pin) {
        cardPin = pin;
        presentCard(type, data);
    }

    /**
     * Puts a card in reader 1 (contact) or 2 (contactless) with the tag data it carries
     * (tag number to value).
     */
    public static synchronized void presentCard(int type, Map<Integer, byte[]> data) {
        cardType = type;
        cardTags.clear();
        if (data != null) {
            cardTags.putAll(data);
        }
        if (readerOpen[type]) {
            boolean heard = !listeners.isEmpty();
            fireCardEvent(type, 0);
            if (!heard) {
                post(501020, 0, -1);
            }
        }
    }

    // The device library hands its events to the app's controller.
    private static void post(int what, int arg1, int arg2) {
        app.controller.TransController.sendToModule(what, arg1, arg2, null);
    }

    public static synchronized void removeCard() {
        int type = cardType;
        cardType = 0;
        cardTags.clear();
        if (type != 0 && readerOpen[type]) {
            fireCardEvent(type, 1);
        }
    }

    private static void fireCardEvent(int event, int result) {
        for (CardEventListener listener : new ArrayList<>(listeners.values())) {
            listener.onEvent(event, result);
        }
    }

    public static int loadEMVKernel(byte[] path, int length) {
        kernelPath = new String(path, 0, length);
        return 0;
    }

    public static int emv_kernel_initialize() {
        kernelInitialized = true;
        return 0;
    }

    public static synchronized int emv_capkparam_clear() {
        capks.clear();
        return 0;
    }

    public static synchronized int emv_capkparam_add(byte[] data, int length) {
        capks.add(copy(data, length));
        return 0;
    }

    public static synchronized int emv_aidparam_clear() {
        aids.clear();
        return 0;
    }

    public static synchronized int emv_aidparam_add(byte[] data, int length) {
        aids.add(copy(data, length));
        return 0;
    }

    public static synchronized int emv_terminal_param_set_tlv(byte[] data, int length) {
        terminalTlv = copy(data, length);
        return 0;
    }

    public static synchronized int emv_terminal_param_set_drl(byte[] data, int length) {
        drl = copy(data, length);
        return 0;
    }

    public static synchronized int emv_trans_initialize() {
        tags.clear();
        transAmount = null;
        otherAmount = null;
        forceOnline = 0;
        forceAac = 0;
        onlinePinEntered = -1;
        candidateResult = -1;
        onlineResult = -1;
        onlineResponseCode = null;
        onlineIssuerData = null;
        step = 0;
        wrongPins = 0;
        return 0;
    }

    public static int emv_set_virtual_keypad_type(int type) {
        return 0;
    }

    public static int emv_set_kernel_attr(byte[] attr, int length) {
        return 0;
    }

    public static int emv_set_kernel_type(int type) {
        kernelType = type;
        return 0;
    }

    public static int emv_get_kernel_type() {
        return kernelType;
    }

    public static int emv_get_kernel_id() {
        return 0;
    }

    public static int emv_get_process_type() {
        return 0;
    }

    public static int emv_set_trans_amount(byte[] amount) {
        transAmount = amount;
        return 0;
    }

    public static int emv_set_other_amount(byte[] amount) {
        otherAmount = amount;
        return 0;
    }

    public static int emv_set_trans_type(byte type) {
        transType = type;
        return 0;
    }

    public static int emv_set_force_online(int flag) {
        forceOnline = flag;
        return 0;
    }

    public static int emv_set_force_aac(int flag) {
        forceAac = flag;
        return 0;
    }

    public static int emv_set_fastest_qpboc_process(int flag) {
        return 0;
    }

    public static int emv_process_next() {
        processNextCalls++;
        kernel.execute(EMVKernelInterface::nextStep);
        return 0;
    }

    private static void nextStep() {
        // the PIN is awaited outside the kernel's lock, so the app can read the card meanwhile
        int[] callback = step == 10 && onlineResult < 0 ? checkOfflinePin(PinPadInterface.takePin(60000)) : kernelStep();
        post(501010, callback[0], callback[1]);
    }

    private static synchronized int[] kernelStep() {
        if (onlineResult >= 0) {
            return new int[]{2, onlineResult == 1 ? 2 : 4};
        }
        if (step == 0 && selectedAid() == null) {
            return new int[]{0, 11}; // no AID the app loaded selects the card's application: not accepted
        }
        if (step < 3) {
            return new int[]{1, ++step};
        }
        byte[] cvm = cardTags.get(0x8E);
        int method = cvm != null && cvm.length > 8 && step == 3 ? cvm[8] & 0x3F : 0;
        step = method == 1 || method == 4 ? 10 : 4;
        return method == 1 || method == 4 ? new int[]{1, 5} : method == 2 ? new int[]{1, 6} : generateAc();
    }

    // The card's application is selected by a loaded AID (tag 9F06 first in each AID's data) that
    // equals it or, partially, begins it: that AID's data, or null.
    private static byte[] selectedAid() {
        String card = cardTags.get(0x9F06) == null ? "" : hex(cardTags.get(0x9F06));
        for (byte[] aid : aids) {
            if (aid.length > 3 && (aid[0] & 0xFF) == 0x9F && aid[1] == 0x06 && aid.length >= 3 + aid[2]
                    && card.startsWith(hex(java.util.Arrays.copyOfRange(aid, 3, 3 + aid[2])))) {
                return aid;
            }
        }
        return null;
    }

    // The floor limit (9F1B, 4 bytes binary) in the selected AID's data, read tag by tag; 0 without one.
    private static long floorLimit() {
        byte[] data = selectedAid();
        for (int i = 0; data != null && i + 2 < data.length; ) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = tag << 8 | data[i++] & 0xFF;
            }
            int length = data[i++] & 0xFF;
            if (length == 0x81 && i < data.length) {
                length = data[i++] & 0xFF;
            }
            if (tag == 0x9F1B && length == 4 && i + 4 <= data.length) {
                return java.nio.ByteBuffer.wrap(data, i, 4).getInt() & 0xFFFFFFFFL;
            }
            i += length;
        }
        return 0;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    private static synchronized int[] checkOfflinePin(String pin) {
        if (pin == null || PinPadInterface.CANCEL.equals(pin)) {
            return new int[]{0, pin == null ? 12 : 15};
        }
        for (int i = 1; offlinePinHandler != null && i <= pin.length(); i++) {
            offlinePinHandler.processCallback(i, 0);
        }
        if (pin.equals(cardPin)) {
            step = 4;
            return generateAc();
        }
        wrongPins++;
        int tries = emv_get_offlinepin_try_counter() - 1;
        cardTags.put(0x9F17, new byte[]{(byte) tries});
        return tries > 0 ? new int[]{1, 5} : new int[]{2, 3};
    }

    // First GENERATE AC: a TC (offline approval, 2/1) for an amount below the floor limit unless
    // online is forced, else an ARQC (go online, 1/8); cryptogram over amount and PAN, counter moved on.
    private static int[] generateAc() {
        byte[] atc = cardTags.getOrDefault(0x9F36, new byte[]{0, 0});
        int counter = ((atc[0] & 0xFF) << 8 | (atc[1] & 0xFF)) + 1;
        cardTags.put(0x9F36, new byte[]{(byte) (counter >> 8), (byte) counter});
        long mac = java.util.Arrays.hashCode(transAmount) * 31L + java.util.Arrays.hashCode(cardTags.get(0x5A)) + counter;
        cardTags.put(0x9F26, java.nio.ByteBuffer.allocate(8).putLong(mac).array());
        // the amount the app set: its digits, then a 0 byte
        boolean offline = forceOnline == 0 && transAmount != null && Long.parseLong(new String(transAmount).trim()) < floorLimit();
        cardTags.put(0x9F27, new byte[]{(byte) (offline ? 0x40 : 0x80)});
        return offline ? new int[]{2, 1} : new int[]{1, 8};
    }

    /**
     * Tag data set by the app wins over the card's; returns the value length, or -1 when absent.
     */
    public static synchronized int emv_get_tag_data(int tag, byte[] buffer, int length) {
        byte[] value = tagValue(tag);
        if (value == null) {
            return -1;
        }
        int n = Math.min(value.length, length);
        System.arraycopy(value, 0, buffer, 0, n);
        return n;
    }

    public static synchronized int emv_set_tag_data(int tag, byte[] value, int length) {
        tags.put(tag, copy(value, length));
        return 0;
    }

    public static synchronized int emv_is_tag_present(int tag) {
        return tagValue(tag) == null ? -1 : 0;
    }

    /**
     * The present tags of the list, as BER-TLV one after the other.
     */
    public static synchronized int emv_get_tag_list_data(int[] tagList, int count, byte[] buffer, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count && i < tagList.length; i++) {
            byte[] value = tagValue(tagList[i]);
            if (value == null) {
                continue;
            }
            int tag = tagList[i];
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag);
            if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        byte[] data = out.toByteArray();
        int n = Math.min(data.length, length);
        System.arraycopy(data, 0, buffer, 0, n);
        return n;
    }

    private static byte[] tagValue(int tag) {
        byte[] value = tags.get(tag);
        return value != null ? value : cardTags.get(tag);
    }

    public static int emv_is_need_signature() {
        return 0;
    }

    public static synchronized int emv_get_candidate_list(byte[] buffer, int length) {
        return cardType != 0 ? 1 : 0;
    }

    public static int emv_set_candidate_list_result(int index) {
        candidateResult = index;
        return 0;
    }

    public static int emv_set_online_pin_entered(int entered) {
        onlinePinEntered = entered;
        return 0;
    }

    public static int emv_set_online_result(int result, byte[] responseCode, byte[] issuerData, int length) {
        onlineResult = result;
        onlineResponseCode = responseCode;
        onlineIssuerData = copy(issuerData, length);
        return 0;
    }

    public static int emv_generate_pseudo_track1(byte[] buffer, int length) {
        return 0;
    }

    public static int emv_generate_pseudo_track2(byte[] buffer, int length) {
        return 0;
    }

    public static int emv_set_anti_shake(int flag) {
        antiShake = flag;
        return 0;
    }

    public static int emv_anti_shake_finish(int flag) {
        antiShakeFinish = flag;
        return 0;
    }

    public static synchronized int emv_get_offlinepin_try_counter() {
        byte[] counter = cardTags.get(0x9F17);
        return counter != null ? counter[0] : 3;
    }

    public static int emv_get_offlinepin_times() {
        return wrongPins;
    }

    public static void setEmvOfflinePinCallbackHandler(PinPadCallbackHandler handler) {
        offlinePinHandler = handler;
    }

    public static synchronized void addCardEventListener(int id, CardEventListener listener) {
        listeners.put(id, listener);
    }

    public static synchronized void removeCardEventListener(int id) {
        listeners.remove(id);
    }

    public static synchronized int open_reader(int reader) {
        readerOpen[reader] = true;
        return 0;
    }

    /**
     * Powers on the card in the reader: fails without one.
     */
    public static synchronized int open_reader_ex(int reader, int mode) {
        readerOpen[reader] = true;
        return cardType == reader ? 0 : -1;
    }

    public static synchronized int close_reader(int reader) {
        readerOpen[reader] = false;
        return 0;
    }

    public static synchronized int get_card_type() {
        return cardType;
    }

    public static synchronized int query_contact_card_presence() {
        return cardType == 1 ? 1 : 0;
    }

    public static int set_contactless_detach_enable(int flag) {
        return 0;
    }

    /**
     * No card here answers APDUs yet.
     */
    public static int transmit_card(byte[] command, int length, byte[] response, int responseLength) {
        return -1;
    }

    private static byte[] copy(byte[] data, int length) {
        byte[] out = new byte[Math.max(0, Math.min(length, data == null ? 0 : data.length))];
        if (out.length > 0) {
            System.arraycopy(data, 0, out, 0, out.length);
        }
        return out;
    }
}
