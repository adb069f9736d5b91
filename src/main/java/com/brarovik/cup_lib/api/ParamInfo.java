/*
 * Carries one snapshot of terminal parameters as a plain mutable object: each field is stored by
 * its setter and returned unchanged by its getter, with no validation, conversion or defaults
 * beyond Java's own (null for strings, 0 for numbers, false for signOn). Setters only assign the
 * field, so changing a ParamInfo never writes to the terminal's stored settings. Several names
 * match accessors of SetSingleParam (mid, tid, keyIndex, commTimeout, trace, maxTransStore), but
 * nothing in this class links the two.
 */
package com.brarovik.cup_lib.api;

/**
 * The terminal parameters as CupApi.getParam reports them.
 */
public class ParamInfo {
    private String mid;
    private String tid;
    private String merchantName;
    private String merchantType;
    /**
     * The six card and PIN fields are bytes, not booleans, so any byte value can be held; what
     * each value means is decided by whoever fills and reads the object.
     */
    private byte cardInVoidSale;
    private byte cardInAuthVoidComplete;
    private byte pinInVoidSale;
    private byte pinInAuthCancel;
    private byte pinInAuthComplete;
    private byte pinInAuthVoidComplete;
    private int keyIndex;
    /**
     * Primary host address and port; serverIP2 and serverPort2 form a second pair that is set on
     * its own, and nothing here checks that an address comes with a port or the other way round.
     */
    private String serverIP;
    private int serverPort;
    private String serverIP2;
    private int serverPort2;
    /**
     * Kept as whatever string the filler supplies; no length or format check is made.
     */
    private String tpdu;
    private int commTimeout;
    /**
     * signOn is the only boolean field; the other switches below are bytes.
     */
    private boolean signOn;
    private String termCap;
    /**
     * trace and batchNum are plain ints with no range or wrap-around handling here; incrementing
     * them is left to callers.
     */
    private int trace;
    private int batchNum;
    private int retryTimes;
    private int maxTransStore;
    private int tip;
    /**
     * The switch fields are bytes like the card and PIN fields above, so a value other than 0 or 1
     * is kept exactly as given.
     */
    private byte signSw;
    private byte signWithPhoneSw;
    private byte tipSw;
    private byte encryptTrackSw;
    private byte manualCardSw;
    private byte contactlessType;
    private int maxQPSAmount;
    private int commType;

    /**
     * Getters return exactly what was last set; a field never set reads as null or 0, which
     * callers cannot tell apart from a value deliberately set to null or 0.
     */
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

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public byte getCardInVoidSale() {
        return cardInVoidSale;
    }

    public void setCardInVoidSale(byte cardInVoidSale) {
        this.cardInVoidSale = cardInVoidSale;
    }

    public byte getCardInAuthVoidComplete() {
        return cardInAuthVoidComplete;
    }

    public void setCardInAuthVoidComplete(byte cardInAuthVoidComplete) {
        this.cardInAuthVoidComplete = cardInAuthVoidComplete;
    }

    public byte getPinInVoidSale() {
        return pinInVoidSale;
    }

    public void setPinInVoidSale(byte pinInVoidSale) {
        this.pinInVoidSale = pinInVoidSale;
    }

    public byte getPinInAuthCancel() {
        return pinInAuthCancel;
    }

    public void setPinInAuthCancel(byte pinInAuthCancel) {
        this.pinInAuthCancel = pinInAuthCancel;
    }

    public byte getPinInAuthComplete() {
        return pinInAuthComplete;
    }

    public void setPinInAuthComplete(byte pinInAuthComplete) {
        this.pinInAuthComplete = pinInAuthComplete;
    }

    public byte getPinInAuthVoidComplete() {
        return pinInAuthVoidComplete;
    }

    public void setPinInAuthVoidComplete(byte pinInAuthVoidComplete) {
        this.pinInAuthVoidComplete = pinInAuthVoidComplete;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerIP2() {
        return serverIP2;
    }

    public void setServerIP2(String serverIP2) {
        this.serverIP2 = serverIP2;
    }

    public int getServerPort2() {
        return serverPort2;
    }

    public void setServerPort2(int serverPort2) {
        this.serverPort2 = serverPort2;
    }

    public String getTpdu() {
        return tpdu;
    }

    public void setTpdu(String tpdu) {
        this.tpdu = tpdu;
    }

    public int getCommTimeout() {
        return commTimeout;
    }

    public void setCommTimeout(int commTimeout) {
        this.commTimeout = commTimeout;
    }

    /**
     * Uses the is-prefix convention for booleans; an object whose signOn was never set reports
     * false.
     */
    public boolean isSignOn() {
        return signOn;
    }

    public void setSignOn(boolean signOn) {
        this.signOn = signOn;
    }

    public String getTermCap() {
        return termCap;
    }

    public void setTermCap(String termCap) {
        this.termCap = termCap;
    }

    public int getTrace() {
        return trace;
    }

    public void setTrace(int trace) {
        this.trace = trace;
    }

    public int getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getMaxTransStore() {
        return maxTransStore;
    }

    public void setMaxTransStore(int maxTransStore) {
        this.maxTransStore = maxTransStore;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public byte getSignSw() {
        return signSw;
    }

    public void setSignSw(byte signSw) {
        this.signSw = signSw;
    }

    public byte getSignWithPhoneSw() {
        return signWithPhoneSw;
    }

    public void setSignWithPhoneSw(byte signWithPhoneSw) {
        this.signWithPhoneSw = signWithPhoneSw;
    }

    public byte getTipSw() {
        return tipSw;
    }

    public void setTipSw(byte tipSw) {
        this.tipSw = tipSw;
    }

    public byte getEncryptTrackSw() {
        return encryptTrackSw;
    }

    public void setEncryptTrackSw(byte encryptTrackSw) {
        this.encryptTrackSw = encryptTrackSw;
    }

    public byte getManualCardSw() {
        return manualCardSw;
    }

    public void setManualCardSw(byte manualCardSw) {
        this.manualCardSw = manualCardSw;
    }

    public byte getContactlessType() {
        return contactlessType;
    }

    public void setContactlessType(byte contactlessType) {
        this.contactlessType = contactlessType;
    }

    public int getMaxQPSAmount() {
        return maxQPSAmount;
    }

    public void setMaxQPSAmount(int maxQPSAmount) {
        this.maxQPSAmount = maxQPSAmount;
    }

    /**
     * commType is a bare int; this class defines no values for it.
     */
    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }
}
