/*
 * Reads and writes single terminal settings through static methods, each public one calling one
 * ConfigStore getter or putter with a fixed numeric key. The store is fetched from
 * TerminalApp.instance on every call, so nothing is cached here. Strings, ints and booleans go
 * through separate typed calls, and the same key number appears with different types for unrelated
 * settings, so the typed call is part of a setting's identity. Yes/no settings are held either as
 * ints compared with 1 or as real booleans, and terminal type, the transaction bit map and banner
 * urls add small conversions of their own.
 */
package com.brarovik.cup_lib.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.TerminalApp;
import app.settlement.ConfigStore;

/**
 * Static access to the single terminal settings, each one an entry of the terminal's ConfigStore
 * (index table: /work/devtools/config-keys.md). Changes are saved at once.
 */
public final class SetSingleParam {

    /**
     * Private so the class is used only through its static methods.
     */
    private SetSingleParam() {
    }

    /**
     * Looks up TerminalApp.instance.configStore on each call instead of holding a reference, so
     * every accessor works on whatever store the application holds at that moment;
     * TerminalApp.instance must be set before any method here is called.
     */
    private static ConfigStore config() {
        return TerminalApp.instance.configStore;
    }

    /**
     * String key 48 is a different setting from int key 48, which isEnableOfflineTrans reads; keep
     * each setting on its own typed call.
     */
    public static String getAddiCapability() {
        return config().getString(48);
    }

    public static void setAddiCapability(String value) {
        config().putString(48, value);
    }

    public static String getAmexMid() {
        return config().getString(73);
    }

    public static void setAmexMid(String value) {
        config().putString(73, value);
    }

    public static String getAutoBatchTime() {
        return config().getString(74);
    }

    public static void setAutoBatchTime(String value) {
        config().putString(74, value);
    }

    public static String getBKSName() {
        return config().getString(41);
    }

    public static void setBKSName(String value) {
        config().putString(41, value);
    }

    /**
     * CVM limits are kept once in general and once each for ILS (57), JOD (44) and USD (56), all
     * as unparsed strings; nothing here converts them or checks that they agree.
     */
    public static String getContactlessCVMLimit() {
        return config().getString(58);
    }

    public static void setContactlessCVMLimit(String value) {
        config().putString(58, value);
    }

    public static String getContactlessCVMLimitILS() {
        return config().getString(57);
    }

    public static void setContactlessCVMLimitILS(String value) {
        config().putString(57, value);
    }

    public static String getContactlessCVMLimitJOD() {
        return config().getString(44);
    }

    public static void setContactlessCVMLimitJOD(String value) {
        config().putString(44, value);
    }

    public static String getContactlessCVMLimitUSD() {
        return config().getString(56);
    }

    public static void setContactlessCVMLimitUSD(String value) {
        config().putString(56, value);
    }

    /**
     * Floor limit (43) and contactless limit (42) are separate string keys beside the CVM limits,
     * stored in whatever format the caller writes.
     */
    public static String getContactlessFloorLimit() {
        return config().getString(43);
    }

    public static void setContactlessFloorLimit(String value) {
        config().putString(43, value);
    }

    public static String getContactlessLimit() {
        return config().getString(42);
    }

    public static void setContactlessLimit(String value) {
        config().putString(42, value);
    }

    public static String getCountryCode() {
        return config().getString(15);
    }

    public static void setCountryCode(String value) {
        config().putString(15, value);
    }

    public static String getCtlCapabilities() {
        return config().getString(72);
    }

    public static void setCtlCapabilities(String value) {
        config().putString(72, value);
    }

    /**
     * getCurrency and setCurrencyCode form a pair on string key 16 despite their different names;
     * int key 16 is the unrelated maxTransStore.
     */
    public static String getCurrency() {
        return config().getString(16);
    }

    public static void setCurrencyCode(String value) {
        config().putString(16, value);
    }

    public static String getCvmcapNocvm() {
        return config().getString(52);
    }

    public static void setCvmcapNocvm(String value) {
        config().putString(52, value);
    }

    public static String getCvmcapOncvm() {
        return config().getString(53);
    }

    public static void setCvmcapOncvm(String value) {
        config().putString(53, value);
    }

    public static String getDccFeePercent() {
        return config().getString(63);
    }

    public static void setDccFeePercent(String value) {
        config().putString(63, value);
    }

    public static String getEnhancedCtlCapabilities() {
        return config().getString(71);
    }

    public static void setEnhancedCtlCapabilities(String value) {
        config().putString(71, value);
    }

    /**
     * As with the CVM limits, a general fee (59) sits beside per-currency fees for ILS (99), JOD
     * (100) and USD (101), each stored and returned as a string.
     */
    public static String getFee() {
        return config().getString(59);
    }

    public static void setFee(String value) {
        config().putString(59, value);
    }

    public static String getFeeIls() {
        return config().getString(99);
    }

    public static void setFeeIls(String value) {
        config().putString(99, value);
    }

    public static String getFeeJod() {
        return config().getString(100);
    }

    public static void setFeeJod(String value) {
        config().putString(100, value);
    }

    public static String getFeeUsd() {
        return config().getString(101);
    }

    public static void setFeeUsd(String value) {
        config().putString(101, value);
    }

    public static String getHiddenMenuActiveTimeRange() {
        return config().getString(95);
    }

    public static void setHiddenMenuActiveTimeRange(String value) {
        config().putString(95, value);
    }

    /**
     * The international (103) and local (102) MDR percentages are separate string keys, returned
     * without parsing.
     */
    public static String getInternationalMdrPercent() {
        return config().getString(103);
    }

    public static String getLocalMdrFeePercent() {
        return config().getString(102);
    }

    /**
     * The host address is string key 3 while its port is int key 18 (getPort); they are written by
     * separate calls, so moving to another host means setting both.
     */
    public static String getIp() {
        return config().getString(3);
    }

    public static void setIp(String value) {
        config().putString(3, value);
    }

    public static String getKernelConfig() {
        return config().getString(47);
    }

    public static void setKernelConfig(String value) {
        config().putString(47, value);
    }

    /**
     * This limit, the refund limit (94) and the percentages on keys 65 and 67 are strings; any
     * numeric comparison has to parse them first.
     */
    public static String getMaxAmount() {
        return config().getString(104);
    }

    public static void setMaxAmount(String value) {
        config().putString(104, value);
    }

    public static String getMaxAuthCompPercent() {
        return config().getString(67);
    }

    public static void setMaxAuthCompPercent(String value) {
        config().putString(67, value);
    }

    public static String getMaxRefundAmount() {
        return config().getString(94);
    }

    public static void setMaxRefundAmount(String value) {
        config().putString(94, value);
    }

    public static String getMaxTipPercent() {
        return config().getString(65);
    }

    public static void setMaxTipPercent(String value) {
        config().putString(65, value);
    }

    public static String getMerAddress() {
        return config().getString(27);
    }

    public static void setMerAddress(String value) {
        config().putString(27, value);
    }

    /**
     * Merchant name, mid and tid sit on string keys 0, 1 and 2.
     */
    public static String getMerName() {
        return config().getString(0);
    }

    public static void setMerName(String value) {
        config().putString(0, value);
    }

    public static String getMerPhone() {
        return config().getString(29);
    }

    public static void setMerPhone(String value) {
        config().putString(29, value);
    }

    public static String getMid() {
        return config().getString(1);
    }

    public static void setMid(String value) {
        config().putString(1, value);
    }

    /**
     * QR settings use string keys 83, 84, 86 and 87, apart from the Tokmob settings on 78, 80 and
     * 81, so the two channels can point at different hosts and accounts.
     */
    public static String getQrPass() {
        return config().getString(87);
    }

    public static void setQrPass(String value) {
        config().putString(87, value);
    }

    public static String getQrTid() {
        return config().getString(83);
    }

    public static void setQrTid(String value) {
        config().putString(83, value);
    }

    public static String getQrUrl() {
        return config().getString(84);
    }

    public static void setQrUrl(String value) {
        config().putString(84, value);
    }

    public static String getQrUser() {
        return config().getString(86);
    }

    public static void setQrUser(String value) {
        config().putString(86, value);
    }

    /**
     * All SIM switching values are strings, including the telnet port (98), whereas the host port
     * is an int.
     */
    public static String getSwitchSimInterval() {
        return config().getString(92);
    }

    public static void setSwitchSimInterval(String value) {
        config().putString(92, value);
    }

    public static String getSwitchSimResetTime() {
        return config().getString(91);
    }

    /**
     * Writes string key 91, the key getSwitchSimResetTime reads.
     */
    public static void setSiwtchSimResetTime(String value) {
        config().putString(91, value);
    }

    public static String getSwitchSimTelnetIp() {
        return config().getString(97);
    }

    public static void setSwitchSimTelnetIp(String value) {
        config().putString(97, value);
    }

    public static String getSwitchSimTelnetPort() {
        return config().getString(98);
    }

    public static void setSwitchSimTelnetPort(String value) {
        config().putString(98, value);
    }

    /**
     * Each terminal action code set (default 51, denial 49, online 50) has a separate Amex copy
     * (77, 75, 76); each of the six keys must be set on its own.
     */
    public static String getTacDefault() {
        return config().getString(51);
    }

    public static void setTacDefault(String value) {
        config().putString(51, value);
    }

    public static String getTacDefaultAmex() {
        return config().getString(77);
    }

    public static void setTacDefaultAmex(String value) {
        config().putString(77, value);
    }

    public static String getTacDenial() {
        return config().getString(49);
    }

    public static void setTacDenial(String value) {
        config().putString(49, value);
    }

    public static String getTacDenialAmex() {
        return config().getString(75);
    }

    public static void setTacDenialAmex(String value) {
        config().putString(75, value);
    }

    public static String getTacOnline() {
        return config().getString(50);
    }

    public static void setTacOnline(String value) {
        config().putString(50, value);
    }

    public static String getTacOnlineAmex() {
        return config().getString(76);
    }

    public static void setTacOnlineAmex(String value) {
        config().putString(76, value);
    }

    /**
     * String key 13 holds the terminal capability while int key 13 holds the comm timeout
     * (getCommTimeout); they are reached only through their own typed calls.
     */
    public static String getTerminalCapability() {
        return config().getString(13);
    }

    public static void setTerminalCapability(String value) {
        config().putString(13, value);
    }

    public static String getTerminalRiskManageData() {
        return config().getString(46);
    }

    public static void setTerminalRiskManageData(String value) {
        config().putString(46, value);
    }

    public static String getTid() {
        return config().getString(2);
    }

    public static void setTid(String value) {
        config().putString(2, value);
    }

    public static String getTokmobPass() {
        return config().getString(81);
    }

    public static void setTokmobPass(String value) {
        config().putString(81, value);
    }

    public static String getTokmobUrl() {
        return config().getString(78);
    }

    public static void setTokmobUrl(String value) {
        config().putString(78, value);
    }

    public static String getTokmobUser() {
        return config().getString(80);
    }

    public static void setTokmobUser(String value) {
        config().putString(80, value);
    }

    public static String getAcquirerLogo() {
        return config().getString(96);
    }

    public static void setAcquirerLogo(String value) {
        config().putString(96, value);
    }

    public static void setAcquirer(String value) {
        config().putString(105, value);
    }

    /**
     * The unit of the timeout is not fixed here; callers read and write the raw int.
     */
    public static int getCommTimeout() {
        return config().getInt(13);
    }

    public static void setCommTimeout(int value) {
        config().putInt(13, value);
    }

    public static int getEwkIdx() {
        return config().getInt(36);
    }

    public static void setEwkIdx(int value) {
        config().putInt(36, value);
    }

    public static int getKeyIndex() {
        return config().getInt(14);
    }

    public static void setKeyIndex(int value) {
        config().putInt(14, value);
    }

    /**
     * Int key 16, a different setting from the currency on string key 16.
     */
    public static int getMaxTransStore() {
        return config().getInt(16);
    }

    public static void setMaxTransStore(int value) {
        config().putInt(16, value);
    }

    public static int getPort() {
        return config().getInt(18);
    }

    public static void setPort(int value) {
        config().putInt(18, value);
    }

    /**
     * Int key 53 is a different setting from string key 53 (getCvmcapOncvm).
     */
    public static int getPreAuthKeepDay() {
        return config().getInt(53);
    }

    public static void setPreAuthKeepDay(int value) {
        config().putInt(53, value);
    }

    public static int getPrintFont() {
        return config().getInt(27);
    }

    public static void setPrintFont(int value) {
        config().putInt(27, value);
    }

    public static int getPrintTimes() {
        return config().getInt(6);
    }

    public static void setPrintTimes(int value) {
        config().putInt(6, value);
    }

    public static int getQrQueryTimeout() {
        return config().getInt(59);
    }

    public static void setQrQueryTimeout(int value) {
        config().putInt(59, value);
    }

    public static int getReqCardTimeout() {
        return config().getInt(70);
    }

    public static int getSystemKeyIdx() {
        return config().getInt(40);
    }

    public static void setSystemKeyIdx(int value) {
        config().putInt(40, value);
    }

    /**
     * Int key 22 is the trace number, while boolean key 22 is the manual PAN switch
     * (isSupportManualPan).
     */
    public static int getTrace() {
        return config().getInt(22);
    }

    public static void setTrace(int value) {
        config().putInt(22, value);
    }

    /**
     * Int key 72 (current SIM slot) and string key 72 (contactless capabilities) are different
     * settings.
     */
    public static int getCurSimSlot() {
        return config().getInt(72);
    }

    public static void setCurSimSlot(int value) {
        config().putInt(72, value);
    }

    public static int getDownloadParamTrigger() {
        return config().getInt(69);
    }

    public static void setDownloadParamTrigger(int value) {
        config().putInt(69, value);
    }

    /**
     * Int-backed flags count as true only when the stored value is exactly 1: a stored 0, 2 or -1
     * all read as false.
     */
    public static boolean isDuplicateBatchReport() {
        return config().getInt(41) == 1;
    }

    /**
     * The setters of these flags write only 1 or 0, so values written here stay within the range
     * the getters expect.
     */
    public static void setDuplicateBatchReport(boolean enable) {
        config().putInt(41, enable ? 1 : 0);
    }

    public static boolean isSupportFee() {
        return config().getInt(42) == 1;
    }

    public static void setSupportFee(boolean enable) {
        config().putInt(42, enable ? 1 : 0);
    }

    public static boolean isTipEnable() {
        return config().getInt(43) == 1;
    }

    public static void setTipEnable(boolean enable) {
        config().putInt(43, enable ? 1 : 0);
    }

    public static boolean isMailPhoneOrderPin() {
        return config().getInt(44) == 1;
    }

    public static void setMailPhoneOrderPin(boolean enable) {
        config().putInt(44, enable ? 1 : 0);
    }

    public static boolean isPrintTipBlank() {
        return config().getInt(45) == 1;
    }

    public static void setPrintTipBlank(boolean enable) {
        config().putInt(45, enable ? 1 : 0);
    }

    public static boolean isPrintDetailBrandReport() {
        return config().getInt(46) == 1;
    }

    public static void setPrintDetailBrandReport(boolean enable) {
        config().putInt(46, enable ? 1 : 0);
    }

    /**
     * isEnableBypassPin and setBypassPin form a pair on int key 47; string key 47 is the kernel
     * config.
     */
    public static boolean isEnableBypassPin() {
        return config().getInt(47) == 1;
    }

    public static void setBypassPin(boolean enable) {
        config().putInt(47, enable ? 1 : 0);
    }

    public static boolean isEnableOfflineTrans() {
        return config().getInt(48) == 1;
    }

    public static void setEnableOfflineTrans(boolean enable) {
        config().putInt(48, enable ? 1 : 0);
    }

    public static boolean isEnableAutoBatch() {
        return config().getInt(49) == 1;
    }

    public static void setEnableAutoBatch(boolean enable) {
        config().putInt(49, enable ? 1 : 0);
    }

    public static boolean isUseAuditSettleFormat() {
        return config().getInt(51) == 1;
    }

    public static void setUseAuditSettleFormat(boolean enable) {
        config().putInt(51, enable ? 1 : 0);
    }

    public static boolean isEnableKeepPreAuth() {
        return config().getInt(52) == 1;
    }

    public static void setEnableKeepPreAuth(boolean enable) {
        config().putInt(52, enable ? 1 : 0);
    }

    public static boolean isEnableSwitchSim() {
        return config().getInt(54) == 1;
    }

    public static void setEnableSwitchSim(boolean enable) {
        config().putInt(54, enable ? 1 : 0);
    }

    public static boolean isEnableSwitchSimInTrans() {
        return config().getInt(55) == 1;
    }

    /**
     * Pairs with isEnableSwitchSimInTrans on int key 55.
     */
    public static void setEnableSwitchSimIntrans(boolean enable) {
        config().putInt(55, enable ? 1 : 0);
    }

    public static boolean isEnableAuthCompPass() {
        return config().getInt(57) == 1;
    }

    public static void setEnableAuthCompPass(boolean enable) {
        config().putInt(57, enable ? 1 : 0);
    }

    public static boolean isEnablePreAuthPass() {
        return config().getInt(58) == 1;
    }

    public static void setEnablePreAuthPass(boolean enable) {
        config().putInt(58, enable ? 1 : 0);
    }

    public static boolean isEnableAmexReport() {
        return config().getInt(60) == 1;
    }

    public static void setEnableAmexReport(boolean enable) {
        config().putInt(60, enable ? 1 : 0);
    }

    public static boolean isEnableFixedTimezone() {
        return config().getInt(61) == 1;
    }

    public static void setEnableFixedTimezone(boolean enable) {
        config().putInt(61, enable ? 1 : 0);
    }

    public static boolean isEnableInputRefundTransId() {
        return config().getInt(62) == 1;
    }

    public static void setEnableInputRefundTransId(boolean enable) {
        config().putInt(62, enable ? 1 : 0);
    }

    public static boolean isEnableCloseBatchByBrand() {
        return config().getInt(63) == 1;
    }

    public static void setEnableCloseBatchByBrand(boolean enable) {
        config().putInt(63, enable ? 1 : 0);
    }

    public static boolean isEnablePrintAuthByBrand() {
        return config().getInt(64) == 1;
    }

    public static void setEnablePrintAuthByBrand(boolean enable) {
        config().putInt(64, enable ? 1 : 0);
    }

    public static boolean isEnablePrintAuthReport() {
        return config().getInt(65) == 1;
    }

    public static void setEnablePrintAuthReport(boolean enable) {
        config().putInt(65, enable ? 1 : 0);
    }

    public static boolean isPrintDeclinedTrans() {
        return config().getInt(66) == 1;
    }

    public static void setPrintDeclinedTrans(boolean enable) {
        config().putInt(66, enable ? 1 : 0);
    }

    public static boolean isShownReversalIconQuery() {
        return config().getInt(67) == 1;
    }

    public static void setShownReversalIconQuery(boolean enable) {
        config().putInt(67, enable ? 1 : 0);
    }

    public static boolean isEnableEmptyBatch() {
        return config().getInt(68) == 1;
    }

    /**
     * Pairs with isEnableEmptyBatch on int key 68.
     */
    public static void setEmptyBatch(boolean enable) {
        config().putInt(68, enable ? 1 : 0);
    }

    /**
     * Follows the same exactly-1 rule as the is-prefixed flags, despite its get prefix.
     */
    public static boolean getTokmobPurchaseSupport() {
        return config().getInt(71) == 1;
    }

    public static void setTokmobPurchaseSupport(boolean enable) {
        config().putInt(71, enable ? 1 : 0);
    }

    /**
     * Flags from here through isEnableMultiUSD follow the same exactly-1 rule on int keys.
     */
    public static boolean isEnableQrInPurchase() {
        return config().getInt(73) == 1;
    }

    public static boolean isEnableTransIdBarcode() {
        return config().getInt(74) == 1;
    }

    public static boolean isTerminalTypeBank() {
        return config().getInt(75) == 1;
    }

    public static void setTerminalTypeBank(boolean enable) {
        config().putInt(75, enable ? 1 : 0);
    }

    public static void setSupportRRP(boolean enable) {
        config().putInt(76, enable ? 1 : 0);
    }

    public static boolean isEnableCardInAuthComp() {
        return config().getInt(77) == 1;
    }

    public static void setEnableCardInAuthComp(boolean enable) {
        config().putInt(77, enable ? 1 : 0);
    }

    public static boolean isEnableAidlBatchSkipPaperCheck() {
        return config().getInt(78) == 1;
    }

    public static boolean isEnableMultiILS() {
        return config().getInt(79) == 1;
    }

    /**
     * Int key 80 (MDR fee) is a different setting from boolean key 80 (useLeasedLine).
     */
    public static boolean isEnableMdrFee() {
        return config().getInt(80) == 1;
    }

    public static boolean isEnableMultiJOD() {
        return config().getInt(81) == 1;
    }

    public static boolean isEnableMultiUSD() {
        return config().getInt(82) == 1;
    }

    /**
     * From here the flags are stored as real booleans through getBoolean and putBoolean, with no
     * 1/0 conversion; keys 120, 122, 22, 106, 80 and 113 must keep using these calls.
     */
    public static boolean isDccEnable() {
        return config().getBoolean(120);
    }

    public static void enableDcc(boolean enable) {
        config().putBoolean(120, enable);
    }

    public static boolean isForceOnlinePin() {
        return config().getBoolean(122);
    }

    public static void setForceOnlinePin(boolean enable) {
        config().putBoolean(122, enable);
    }

    public static boolean isSupportManualPan() {
        return config().getBoolean(22);
    }

    public static void setSupportManualPan(boolean enable) {
        config().putBoolean(22, enable);
    }

    public static boolean isUseSSL() {
        return config().getBoolean(106);
    }

    public static void setUseSSL(boolean enable) {
        config().putBoolean(106, enable);
    }

    public static boolean useLeasedLine() {
        return config().getBoolean(80);
    }

    public static void setUseLeasedLine(boolean enable) {
        config().putBoolean(80, enable);
    }

    public static boolean isTerminalParamDownload() {
        return config().getBoolean(113);
    }

    /** Terminal type (tag 9F35) as two hex digits; kept as a number for the EMV kernel set-up. */
    public static String getTerminalType() {
        // Formats the stored int as at least two upper-case hex digits: a stored 34 gives "22" and
        // 5 gives "05", while a value above 255 gives three or more digits.
        return String.format(Locale.ENGLISH, "%02X", config().getInt(10));
    }

    public static void setTerminalType(String value) {
        // Parses the text as hexadecimal, the inverse of getTerminalType, so "22" stores 34; text
        // that is not hex, or null, throws NumberFormatException before anything is written.
        config().putInt(10, Integer.parseInt(value, 16));
    }

    /** Bit map 0 holds one bit per transaction type. */
    public static boolean getTransSupported(int transType) {
        // setTransSupport writes the same bit, the one in map 0 at transType, that this method
        // reads.
        return config().isBitSet(0, transType);
    }

    public static void setTransSupport(int transType, boolean support) {
        config().setBit(0, transType, support);
    }

    /** Banner image urls, kept comma separated. */
    public static ArrayList<String> getBannerUrls() {
        // A null or empty stored string gives an empty list, never null. Otherwise split(",") is
        // applied without trimming: "a,b" gives [a, b], "a,,b" keeps an empty middle entry, and
        // trailing commas are dropped, so "a,b," also gives [a, b].
        String urls = config().getString(40);
        ArrayList<String> list = new ArrayList<>();
        if (urls != null && !urls.isEmpty()) {
            list.addAll(Arrays.asList(urls.split(",")));
        }
        return list;
    }

    public static void setBannerUrls(ArrayList<String> urls) {
        // Joins with commas, the inverse of getBannerUrls, so a url that itself contains a comma
        // comes back as two entries; an empty list stores "" and reads back as an empty list,
        // while a null list throws NullPointerException.
        config().putString(40, String.join(",", urls));
    }
}
