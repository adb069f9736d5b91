/*
 * Gathers the fields of one answer to the cashier app, filled either through the setters or by
 * assigning the public fields. Six fields have no setter (respCode, respDesc, merchantPhone,
 * countryCode, currencyExponent, callerName), so only direct assignment or the two-argument
 * constructor sets them. Field names are the JSON keys, so renaming one, MID or TID included,
 * changes what the cashier app receives.
 */
package com.brarovik.tptp.service;

/**
 * The JSON answer returned to the cashier app by AidlService (written with Gson): the response code
 * and text, and for a finished transaction the details AidlFragment copies from its TransInfo.
 */
public final class AidlPayResult {
    public String respCode;
    public String respDesc;
    public String MID;
    public String TID;
    public String merchantName;
    public String merchantAddr;
    public String merchantPhone;
    /**
     * These are numeric codes, unlike the String amounts; a 0 here cannot be told apart from a
     * value never set.
     */
    public int countryCode;
    public int currencyCode;
    public int currencyExponent;
    public String transType;
    /**
     * Amounts are Strings, so their format is whatever the filler writes; nothing here parses or
     * checks them.
     */
    public String transAmount;
    public String balanceAmount;
    public String transDate;
    public String transTime;
    public String cardNum;
    public String cardBrand;
    public String cardHolderName;
    public String expiry;
    /**
     * A byte, so it is serialized as a small number, not as a letter or name.
     */
    public byte entryMode;
    public String issuerName;
    public String acquirerName;
    public String authCode;
    public String referCode;
    public String transId;
    public String oriTransId;
    public String invoiceNum;
    /**
     * Like the codes above, these int counters read 0 when never set and cannot be told apart from
     * a real 0.
     */
    public int traceNum;
    public int batchNum;
    public int shiftNum;
    public String transIndexCode;
    public String callerName;
    public String paymentType;
    /**
     * The dcc fields form one group: dccCurrency is an int code while the amount, fee, rate and
     * mark-up are text, and each is set only through its own setter.
     */
    public String dccAmount;
    public int dccCurrency;
    public String dccFee;
    public String dccExchangeRate;
    public String dccMarkUp;
    public String dccFooterText;
    /**
     * The values from CSN to IAD are plain Strings passed through as given, with no length or
     * format enforced here.
     */
    public String CSN;
    public String UNPRNUM;
    public String ARQC;
    public String TC;
    public String TVR;
    public String AID;
    public String TSI;
    public String ATC;
    public String APPLAB;
    public String APPNAME;
    public String AIP;
    public String IAD;

    /**
     * Leaves every field at its default; with Gson's default settings, String fields never set are
     * left out of the JSON, while int and byte fields are written as 0.
     */
    public AidlPayResult() {
    }

    /**
     * Sets only the response code and text; for example, new AidlPayResult(code, text) serialized
     * with Gson defaults yields respCode, respDesc and zeros for countryCode, currencyCode,
     * currencyExponent, entryMode, traceNum, batchNum, shiftNum and dccCurrency.
     */
    public AidlPayResult(String respCode, String respDesc) {
        this.respCode = respCode;
        this.respDesc = respDesc;
    }

    /**
     * Each setter only assigns its field, with no validation, so calling one has the same effect
     * as writing the public field.
     */
    public void setMID(String MID) {
        this.MID = MID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantAddr(String merchantAddr) {
        this.merchantAddr = merchantAddr;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setOriTransId(String oriTransId) {
        this.oriTransId = oriTransId;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setTransIndexCode(String transIndexCode) {
        this.transIndexCode = transIndexCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setDccAmount(String dccAmount) {
        this.dccAmount = dccAmount;
    }

    public void setDccCurrency(int dccCurrency) {
        this.dccCurrency = dccCurrency;
    }

    public void setDccFee(String dccFee) {
        this.dccFee = dccFee;
    }

    public void setDccExchangeRate(String dccExchangeRate) {
        this.dccExchangeRate = dccExchangeRate;
    }

    public void setDccMarkUp(String dccMarkUp) {
        this.dccMarkUp = dccMarkUp;
    }

    public void setDccFooterText(String dccFooterText) {
        this.dccFooterText = dccFooterText;
    }

    public void setCSN(String CSN) {
        this.CSN = CSN;
    }

    public void setUNPRNUM(String UNPRNUM) {
        this.UNPRNUM = UNPRNUM;
    }

    public void setARQC(String ARQC) {
        this.ARQC = ARQC;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public void setATC(String ATC) {
        this.ATC = ATC;
    }

    public void setAPPLAB(String APPLAB) {
        this.APPLAB = APPLAB;
    }

    public void setAPPNAME(String APPNAME) {
        this.APPNAME = APPNAME;
    }

    public void setAIP(String AIP) {
        this.AIP = AIP;
    }

    public void setIAD(String IAD) {
        this.IAD = IAD;
    }
}
