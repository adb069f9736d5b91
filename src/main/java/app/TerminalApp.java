/*
 * Holds the terminal's process-wide state: the application context, one ConfigStore, two batch
 * summary stores, the DAO-backed transaction and Tokmob repositories, and a current/backup pair of
 * transaction records. The constructor wires these together, and many public fields are extra
 * names for the same objects. A transaction begins with resetState, and setTransType picks the
 * TransactionTable entry whose flags hasFlag tests. An approved online result goes through
 * onlineSuccess, which stores the record via saveTrans or saveTokmobTrans. A reversal is written
 * to a file by saveReversal and removed by deleteReversal, and setApiTransInfo copies the outcome
 * into CupApi's TransInfo.
 */
package app;

import android.content.Context;
import android.content.res.Resources;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.api.TransInfo;
import com.brarovik.cup_lib.db.CardRateRepository;
import com.brarovik.cup_lib.db.DbManager;
import com.brarovik.cup_lib.db.DbRegistry;
import com.brarovik.cup_lib.db.SequenceStore;
import com.brarovik.cup_lib.db.TokmobCouponRepository;
import com.brarovik.cup_lib.db.TokmobQrRepository;
import com.brarovik.cup_lib.db.TokmobSaleRepository;
import com.brarovik.cup_lib.db.TransDetailQuery;
import com.brarovik.cup_lib.db.TransDetailRepository;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import iso.IsoPacker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.business.ItemCodeTable;
import app.business.TransactionTable;
import app.card.util.CardUtilConfig;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.emv2.EmvFunction;
import app.emv2.LedController;
import app.emv2.SoundPlayer;
import app.payment.db.AidTable;
import app.payment.db.CapkTable;
import app.payment.db.DaoMaster;
import app.payment.db.DaoSession;
import app.payment.db.DevOpenHelper;
import app.payment.db.PaymentState;
import app.payment.db.TokmobCouponTable;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import app.settlement.BatchSummaryStore;
import app.settlement.CloseBatchHistoryRepo;
import app.settlement.ConfigStore;
import app.settlement.ParamFileParser;
import app.controller.TransController;
import app.util.ByteArrayUtil;
import app.util.ByteIntUtil;
import app.util.StringUtils;
import resp.RespCode;
import resp.RespCodeTable;
import util.HexUtil;

/**
 * Only one object of this class is meant to exist: the constructor stores itself in instance and
 * the context in appContext, so the static helpers below (getString, getVersionName, getAppLabel)
 * work only after it has run.
 */
public final class TerminalApp implements Constant {
    /**
     * Set by the constructor; every static helper here reads resources and package data through
     * it.
     */
    public static Context appContext;
    public static TerminalApp instance;
    public static String extraText = "";
    public boolean initialized;
    /**
     * resetState sets this to 3; processPendingOnline treats 3 and 2 differently, and
     * swapTransBuffers parks it with the transaction.
     */
    public byte state;// 状态
    /**
     * -1 means no active transaction type; change it through setTransType so activeBatch stays in
     * step.
     */
    public int transType;// 交易类型（用整数表示）
    /**
     * The TransactionTable entry for transType, or null when transType is negative; hasFlag reads
     * its flags.
     */
    public TransactionTable.TransactionInfo activeBatch;
    public int errorCode;// 错误代码
    public String filesDir;// 文件目录的路径
    public boolean testMode;// 是否为测试模式
    public ConfigStore configStore;// 终端配置
    public ConfigStore terminalConfig;// configStore under the name the password screens use
    public ConfigStore setApiTransInfo;// the same ConfigStore, under the name TransDetailInfo and the EMV/printer code read it by
    /**
     * Index 0 is backed by the "batchInfo1" preferences and index 1 by "batchInfo2"; both are
     * loaded in the constructor.
     */
    public final BatchSummaryStore[] batchInfos;// 用于保存批处理信息的列表中有两个成员
    public CardRateRepository cardRateRepository;// 卡费率信息
    public TokmobSaleRepository tokmobSaleRepository;
    public TokmobCouponRepository tokmobCouponRepository;
    public TokmobQrRepository tokmobQrRepository;
    public DaoSession daoSession;// 数据库会话
    public TransDetailQuery transDetailQueryAlt;// 用于查询交易数据
    public ArrayList operatorList;// 操作员列表
    public PaymentState paymentState;
    public TransDetailQuery transDetailQuery;// 交易明细
    public SequenceStore sequenceStore;
    public DbManager dbManager;// 操作员表
    public int pendingCount;
    public boolean offlineMode;
    public boolean cardDetected;// card flow (EmvCardFlow)
    public boolean pinRetryDone;// PIN asked again after host code 065 (EmvCardFlow)
    public boolean retryEnabled;// host code 065 goes back to PIN entry (ProcessOnline)
    public boolean commError;// host link failed to connect or exchange (RequestSender)
    public boolean flagJ;
    public boolean flagK;
    public boolean flagL;
    public boolean flagM;
    /**
     * Set by saveReversal and by onlineSuccess's second callback, and cleared by deleteReversal.
     */
    public boolean reversalPending;// 交易是否需要进行冲正
    public boolean signaturePending;
    public boolean aidParamsPending;// AIDs downloaded (type 73): reload them before the next business
    public boolean skipNextBusiness;
    public boolean paramDownloadPending;
    public boolean tmkDownloadPending;
    public boolean closeShiftPending;// close shift (22) follows the close batch
    public boolean closeDayPending;// close day (23) follows
    public ArrayList<TokmobSaleTable> pendingTokmobSales;
    public ArrayList<TokmobQrTable> pendingTokmobQrs;
    public boolean foreignCurrency;// the transaction currency differs from the terminal's
    /**
     * Length-prefixed application names laid end to end: one length byte followed by that many
     * name bytes, emvAppCount times; buildEmvAppList walks it.
     */
    public final byte[] emvAppData;// EMV应用列表数据（长度 + 名称）
    public int emvAppCount;// 存储EMV应用数目
    public boolean flagF0;
    public ArrayList listG0;
    public ArrayList listH0;
    public boolean flagB0;
    public String terminalId;
    /**
     * Together with savedState, this lets swapTransBuffers park one transaction while another runs
     * and lets restoreSavedState bring it back.
     */
    public int restoreTrans;// 保存的交易类型，-1 表示无需还原
    public int savedState;// 保存的交易状态
    public Calendar calendar;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int wizarType;// 终端类型
    /**
     * resetState sets this back to -1.
     */
    public volatile int cachedState;
    /**
     * swapTransBuffers and restoreSavedState exchange this with backupTrans; resetState replaces
     * both with new records.
     */
    public TransDetailInfo currentTrans;// 当前交易数据
    /**
     * The Tokmob sale record of the current transaction. saveTrans marks it paid, setApiTransInfo
     * reads its pay flag and total, and saveTokmobTrans inserts it for type 1.
     */
    public TokmobSaleTable gemsBalance;
    /**
     * The coupon record that saveTokmobTrans inserts for type 37.
     */
    public TokmobCouponTable tokmobSaleData;
    /**
     * The QR record that saveTokmobTrans inserts for types 38, 39 and 44; setApiTransInfo compares
     * its status text for those types.
     */
    public TokmobQrTable saveTrans;
    public TransDetailInfo backupTrans;// 备份交易数据
    public SoundPlayer soundPlayer;// 播放声音
    public LedController ledController;
    // The same objects under the names the card, host and printer code read them by (set in the
    // constructor).
    public ConfigStore config;
    public TransDetailQuery transQuery;
    public TransDetailQuery transDetails;
    public TokmobSaleRepository gemsStore;
    public TokmobSaleRepository pointsStore;
    public TokmobQrRepository qrStore;
    public TokmobQrRepository qrRepository;
    public LedController display;
    public LedController displayHelper;
    public LedController readIndicator;
    public int pendingFlags;// receipt copy being printed: 0 merchant, 1 customer (CupApi, PrinterService)
    public TransDetailQuery transStore;
    public TransDetailRepository transDetailRepo;
    public TokmobSaleRepository tokmobSaleRepo;
    public TokmobQrRepository tokmobQrRepo;
    public TokmobCouponRepository couponRepo;
    public DbManager operatorRepo;
    public ArrayList operators;// the operator list CupApi keeps up to date


    /**
     * Builds every store in a fixed order: the preferences and the database come first, then the
     * repositories over them, then the initial state, configuration loads, device detection, asset
     * copies, parameter parsing and finally the CAPK load.
     */
    public TerminalApp(Context context, String terminalId) {
        this.initialized = false;
        this.transType = -1;
        int wizarTypeDefault = 2;
        // Two batch summary stores; the array itself is final, but its members are assigned just
        // below.
        this.batchInfos = new BatchSummaryStore[2];
        Object obj = null;
        this.flagJ = false;
        this.flagK = false;
        this.flagL = false;
        this.flagM = false;
        this.reversalPending = false;
        this.signaturePending = false;
        CapkTable capkTable = new CapkTable();
        AidTable aidTable = new AidTable();
        this.emvAppCount = 0;
        // 300 bytes of room for the length-prefixed EMV application names.
        this.emvAppData = new byte[300];
        this.flagB0 = false;
        this.terminalId = null;
        this.wizarType = 5;
        this.cachedState = -1;
        this.flagF0 = false;
        this.listG0 = null;
        this.listH0 = null;
        this.testMode = false;
        // instance and appContext are published before anything else is built, and the rest of the
        // constructor reads appContext.
        instance = this;
        appContext = context;
        this.terminalId = terminalId;
        this.soundPlayer = new SoundPlayer();
        SoundPlayer soundPlayer = this.soundPlayer;
        // Three sounds are loaded into the SoundPlayer's pool, and their ids are kept in soundId,
        // streamId and pendingId.
        soundPlayer.soundId = soundPlayer.pool.load(appContext, com.brarovik.tptp.R.raw.appple_pay_success, 1);
        this.soundPlayer.streamId = this.soundPlayer.pool.load(appContext, com.brarovik.tptp.R.raw.click_sound, 1);
        this.soundPlayer.pendingId = this.soundPlayer.pool.load(appContext, com.brarovik.tptp.R.raw.decline_sound, 1);
        this.ledController = LedController.getInstance();
        this.filesDir = appContext.getFilesDir().toString();
        // Mode 0 is Context.MODE_PRIVATE; the same ConfigStore then receives two more names on the
        // next two lines.
        this.configStore = new ConfigStore(appContext.getSharedPreferences("terminalConfig", 0));
        this.terminalConfig = this.configStore;
        this.setApiTransInfo = this.configStore;
        this.batchInfos[0] = new BatchSummaryStore(appContext.getSharedPreferences("batchInfo1", 0));
        this.batchInfos[1] = new BatchSummaryStore(appContext.getSharedPreferences("batchInfo2", 0));
        TptpBatchInfo.init(appContext);
        // MMKV has to be initialized before any MMKV instance is used anywhere in the process.
        MMKV.initialize(appContext);
        CardUtilConfig.enabled = true;
        // One writable database and one DaoSession back every repository built below, so they all
        // share a single session.
        this.daoSession = new DaoMaster(new DevOpenHelper(appContext).getWritableDatabase()).newSession();
        this.transDetailQueryAlt = new TransDetailQuery(this.daoSession.getTransDetailDao());
        this.transDetailQuery = this.transDetailQueryAlt;
        this.paymentState = new PaymentState();
        Object sequenceShared = SequenceStore.SHARED;
        this.sequenceStore = new SequenceStore();
        Object registryShared = DbRegistry.SHARED;
        this.dbManager = new DbManager(this.daoSession.getOperatorDao());
        // The operator list is read once here; CupApi keeps the operators alias up to date
        // afterwards.
        this.operatorList = this.dbManager.getOperators(true);
        this.cardRateRepository = new CardRateRepository(this.daoSession.getCardRateDao());
        this.tokmobSaleRepository = new TokmobSaleRepository(this.daoSession.getTokmobSaleDao());
        this.tokmobCouponRepository = new TokmobCouponRepository(this.daoSession.getTokmobCouponDao());
        this.tokmobQrRepository = new TokmobQrRepository(this.daoSession.getTokmobQrDao());
        // From here on the aliases point at objects that already exist. The exception is
        // transDetailRepo, a second wrapper over the same transaction detail DAO.
        this.config = this.configStore;
        this.transQuery = this.transDetailQuery;
        this.transDetails = this.transDetailQuery;
        this.gemsStore = this.tokmobSaleRepository;
        this.pointsStore = this.tokmobSaleRepository;
        this.qrStore = this.tokmobQrRepository;
        this.qrRepository = this.tokmobQrRepository;
        this.display = this.ledController;
        this.displayHelper = this.ledController;
        this.readIndicator = this.ledController;
        this.transStore = this.transDetailQuery;
        this.transDetailRepo = new TransDetailRepository(this.daoSession.getTransDetailDao());
        this.tokmobSaleRepo = this.tokmobSaleRepository;
        this.tokmobQrRepo = this.tokmobQrRepository;
        this.couponRepo = this.tokmobCouponRepository;
        this.operatorRepo = this.dbManager;
        this.operators = this.operatorList;
        this.currentTrans = new TransDetailInfo();
        this.backupTrans = new TransDetailInfo();
        // Puts the state back to that of a new transaction (transType -1, state 3), which also
        // replaces the two records created just above.
        resetState();
        // The configuration and both batch summaries are loaded only after their stores exist.
        this.configStore.init();
        this.batchInfos[0].loadBatch();
        this.batchInfos[1].loadBatch();
        TransController.init();
        try {
            // SystemProperties is not public API, so its get(key, default) is called by
            // reflection, with "unknown" as the default.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            obj = cls.getMethod("get", String.class, String.class).invoke(cls, "wp.pinpad.type", "unknown");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String str2 = obj.toString();
        Log.d("MainApp", "pinpad type:" + str2);
        if (!TextUtils.isEmpty(str2)) {
            str2.equals("brarovik.builtin");
        }
        String systemProperty = FormatUtils.getSystemProperty("ro.product.model");
        String systemProperty2 = FormatUtils.getSystemProperty("ro.wp.product.model");
        Log.i("MainApp", "ro.product.model:" + systemProperty);
        Log.i("MainApp", "ro.wp.product.model:" + systemProperty2);
        // Detection runs only when both model properties are present; otherwise wizarType keeps
        // the 5 set earlier.
        if (systemProperty != null && systemProperty2 != null) {
            String upperCase = systemProperty.toUpperCase();
            String upperCase2 = systemProperty2.toUpperCase();
            // The vendor property is checked first: W1 gives 1, W1V2 gives 2, PAD1 gives 6, Q1
            // gives 3, Q1V2 gives 4, Q2 gives 5 and Q3A7 gives 7. Only when none of these match is
            // ro.product.model compared, with either underscore or space spellings. For example, a
            // vendor model of "q2" becomes "Q2" and gives 5, and an unmatched pair keeps 5.
            if (upperCase2.equals("W1")) {
                this.wizarType = 1;
            } else if (!upperCase2.equals("W1V2")) {
                if (upperCase2.equals("PAD1")) {
                    this.wizarType = 6;
                } else if (upperCase2.equals("Q1")) {
                    this.wizarType = 3;
                } else if (!upperCase2.equals("Q1V2")) {
                    if (!upperCase2.equals("Q2")) {
                        if (!upperCase2.equals("Q3A7")) {
                            if (upperCase.equals("BRAROVIK_1") || upperCase.equals("BRAROVIK 1")) {
                                this.wizarType = 1;
                            } else if (upperCase.equals("WIZARPAD_1") || upperCase.equals("WIZARPAD 1")) {
                                this.wizarType = 6;
                            } else if (upperCase.equals("WIZARHAND_Q1") || upperCase.equals("WIZARHAND Q1")) {
                                this.wizarType = 3;
                            } else if (upperCase.equals("BRAROVIK_Q2") || upperCase.equals("BRAROVIK Q2")) {
                                this.wizarType = 5;
                            } else if (upperCase.equals("BRAROVIK_Q3") || upperCase.equals("BRAROVIK Q3")) {
                                this.wizarType = 7;
                            } else if (upperCase.equals("BRAROVIK_Q3F") || upperCase.equals("BRAROVIK Q3F")) {
                                this.wizarType = 8;
                            }
                        } else {
                            this.wizarType = 7;
                        }
                    } else {
                        this.wizarType = 5;
                    }
                } else {
                    this.wizarType = 4;
                }
            } else {
                this.wizarType = wizarTypeDefault;
            }
            Log.i("MainApp", "wizartype:".concat(AppLog.wizarTypeName(this.wizarType)));
        }
        // Assets ending in ".bks", "passwd" or "crt" are copied into the files directory on every
        // start, overwriting earlier copies. The single outer catch means the first failing file
        // ends the copy of the remaining ones.
        try {
            for (String name : appContext.getAssets().list("")) {
                if (name.endsWith(".bks") || name.endsWith("passwd") || name.endsWith("crt")) {
                    try (InputStream in = appContext.getAssets().open(name)) {
                        File file = new File(appContext.getFilesDir(), name);
                        file.createNewFile();
                        // available() is taken as the whole asset length, and one read fills the
                        // buffer.
                        byte[] bytes = new byte[in.available()];
                        in.read(bytes);
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(bytes);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the configuration is loaded, so parsed parameters land in a store that is
        // already initialized.
        ParamFileParser.getInstance().parse();
        // On every start keys 20 and 12 are cleared, and keys 35 and 21 are overwritten with fixed
        // 32-character values.
        this.configStore.clearKey(20);
        this.configStore.clearKey(12);
        this.configStore.putString(35, "22222222222222222222222222222222");
        this.configStore.putString(21, "33333333333333333333333333333333");
        // Key 64 holds the last version name seen. A null versionName leaves testMode false and
        // key 64 untouched.
        String string = this.configStore.getString(64);
        String versionName = getVersionName();
        this.testMode = versionName != null && versionName.contains("TEST");
        // When the version changes, key 40 receives a comma-separated list of three banner image
        // addresses, but only if key 64 was still empty (a first run). Key 64 is then updated, so
        // this block runs once per version.
        if (versionName != null && !versionName.equals(string)) {
            if (TextUtils.isEmpty(string)) {
                this.configStore.putString(40, "https://banners.example/images/banner-loan.jpg,https://banners.example/images/banner-housing.jpg,https://banners.example/images/banner-cards.jpg");
            }
            this.configStore.putString(64, versionName);
        }
        // The CAPKs are loaded last, after the configuration and the parameter file are in place.
        EmvFunction.loadCapks();
    }

    /**
     * Parks the current transaction so another can run. Only when nothing is parked already
     * (restoreTrans is -1) does it swap the current and backup records and store transType and
     * state for restoreSavedState. It does not change transType; the caller sets the new type
     * afterwards.
     */
    public final void swapTransBuffers() {
        boolean free = this.restoreTrans == -1;
        if (free) {
            TransDetailInfo current = this.currentTrans;
            this.currentTrans = this.backupTrans;
            this.backupTrans = current;
        }
        if (free) {
            this.restoreTrans = this.transType;
            this.savedState = this.state;
        }
    }

    /**
     * Deletes records older than 90 days: 7776000 s / 86400 = 90. The 1000L keeps the product a
     * long, because 7,776,000,000 ms exceeds the int range. The transaction details are cut by a
     * yyyyMMddHHmmss string, while the Tokmob and close-batch history stores are cut by the
     * millisecond cutoff.
     */
    public final void clearTransactions() {
        Log.d("MainApp", "clearTrans");
        // 清除 90 天之前的交易
        long currentTimeMillis = System.currentTimeMillis() - 7776000 * 1000L;
        String str = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)).format(new Date(currentTimeMillis));
        Log.i("MainApp", "clear transctions before " + str);
        this.transDetailQueryAlt.deleteBefore(str);
        this.tokmobSaleRepository.deleteOlderThan(currentTimeMillis);
        this.tokmobCouponRepository.deleteOlderThan(currentTimeMillis);
        this.tokmobQrRepository.deleteOlderThan(currentTimeMillis);
        CloseBatchHistoryRepo.getInstance().deleteBefore(currentTimeMillis);
        Log.i("MainApp", "clear transctions finished");
    }

    /**
     * Removes reversal.txt from the files directory if it exists, and clears reversalPending in
     * either case.
     */
    public final void deleteReversal() {
        Log.d("MainApp", "delete reversal");
        File file = new File(this.filesDir, "reversal.txt");
        if (file.exists()) {
            file.delete();
        }
        this.reversalPending = false;
    }

    /**
     * Builds " YYYY/MM/DD HH:MM:SS" with a leading space. %.4s keeps the first four characters of
     * the year and %.2s the first two of transDate (month) and transTime (hour). The day, minute
     * and second come from substrings, so transDate needs at least four characters and transTime
     * at least six, or substring throws.
     */
    public final String formatDateTime() {
        String transYear = this.currentTrans.getTransYear();
        String transDate = this.currentTrans.getTransDate();
        String transTime = this.currentTrans.getTransTime();
        return String.format(Locale.ENGLISH, "%s%.4s/%.2s/%s %.2s:%s:%s", " ", transYear, transDate, transDate.substring(2, 4), transTime, transTime.substring(2, 4), transTime.substring(4, 6));
    }

    /**
     * In state 3, for a record carrying flag 32, it resets the record's counter and stores the
     * card data when there is a pay number but no payload yet. It then writes a reversal with
     * reason byte -104 before the message goes out. In state 2 it only increments the counter; any
     * other state does nothing.
     */
    public final void processPendingOnline() {
        if (this.state == 3) {
            if (this.currentTrans.hasTransFlag(32)) {
                this.currentTrans.resetCounter();
                if (this.currentTrans.getPayload() == null && !TextUtils.isEmpty(this.currentTrans.getPayNo())) {
                    EmvFunction.storeCardData();
                }
                saveReversal((byte) -104);
            }
        } else if (this.state == 0x02) {
            this.currentTrans.incrementCounter();
        }
    }

    /**
     * Type 10104 is skipped entirely. For other types, an active type with flag 32 first drops the
     * reversal written before going online, because the host approved.
     */
    public final void onlineSuccessInternal() {
        int adjustType;
        Log.i("MainApp", "onlineSuccessInternal");
        if (this.transType != 10104) {
            if (hasFlag(32)) {
                Log.d("MainApp", "delete reversal");
                deleteReversal();
            }
            // Type 102 voids its original record. When that original was an adjustment (adjust
            // type 9), the original with status 9 is set back to status 0. Type 14 also voids its
            // original, and type 9 sets its original's status to 1.
            if (this.currentTrans.getTransType() == 102) {
                this.transDetailQueryAlt.voidTrans(this.currentTrans.getOldTransactionId());
                if (this.currentTrans.getAdjustType() == 9) {
                    TransBase transBase = new TransBase();
                    if (this.transDetailQueryAlt.loadByTransactionId(this.currentTrans.getOldTransactionId(), transBase, new int[]{9})) {
                        this.transDetailQueryAlt.updateStatusByTransactionId(0, transBase.getTransactionId());
                        Log.i("MainApp", "reset Purchase adjust flag");
                    }
                }
            } else if (this.currentTrans.getTransType() == 14) {
                // a purchase cancel voids its original (a completion or an increment) as a reversal does
                this.transDetailQueryAlt.voidTrans(this.currentTrans.getOldTransactionId());
            } else if (this.currentTrans.getTransType() == 9) {
                this.transDetailQueryAlt.updateStatusByTransactionId(1, this.currentTrans.getOldTransactionId());
            }
            // A record without flag 2 is stored, added into the batch totals by
            // TptpBatchInfo.calcTrans and flushed. The early return keeps it out of the download
            // and close handling below.
            if (!this.currentTrans.hasTransFlag(2)) {
                saveTrans();
                Log.d("MainApp", "save batch");
                TptpBatchInfo.calcTrans(this.currentTrans);
                ByteArrayUtil.flushBatch();
                return;
            }
            // an approved download's data is applied, an approved close noted (the next batch,
            // shift or day starts once its reports printed: TptpBatchInfo.applyClosed)
            IsoPacker.applyDownload(this.currentTrans);
            TptpBatchInfo.markClosed(this.transType);
            adjustType = this.transType;
            // Type 69 sets key 113 and signaturePending, type 73 sets key 117 and
            // aidParamsPending, and type 72 sets only key 118.
            if (adjustType == 69) {
                this.configStore.putBoolean(113, true);
                this.signaturePending = true;
            } else if (adjustType == 73) {
                this.configStore.putBoolean(117, true);
                this.aidParamsPending = true;
            } else if (adjustType == 72) {
                this.configStore.putBoolean(118, true);
            }
        }
    }

    /**
     * Reverses swapTransBuffers: when something is parked, it swaps the records back and restores
     * the type (through setTransType, so activeBatch follows) and the state. It then sets
     * restoreTrans to -1 so a second call does nothing.
     */
    public final void restoreSavedState() {
        boolean parked = this.restoreTrans != -1;
        if (parked) {
            TransDetailInfo current = this.currentTrans;
            this.currentTrans = this.backupTrans;
            this.backupTrans = current;
        }
        if (parked) {
            setTransType(this.restoreTrans);
            this.state = (byte) this.savedState;
            int i = this.transType;

            // Except for types 102 and 14, the restored record receives the current key 22 value
            // and the current batch and shift numbers.
            if (!(i == 102 || i == 14)) {
                this.currentTrans.setTerminalNo(this.configStore.getInt(22));
                this.currentTrans.setBatchNumber(TptpBatchInfo.getBatchNum());
                this.currentTrans.setShiftNumber(TptpBatchInfo.getShiftNum());
            }

            this.restoreTrans = -1;
        }
    }

    /**
     * Records the reason on the current record and writes the record to the files directory.
     * reversalPending then stays set until deleteReversal runs.
     */
    public final void saveReversal(byte b2) {
        AppLog.logValue("save reversal: ", b2, "MainApp");
        this.currentTrans.setReversalReason(b2);
        ByteArrayUtil.writeTrans(this.filesDir, this.currentTrans);
        this.reversalPending = true;
    }

    /**
     * Types 102 and 14 are stamped with the time held in the year to second fields, so
     * updateCalendar must have run first. Mask 1 gives "YYYY", 6 gives "MMDD" and 8 gives
     * "HHMMSS". For example, 09:05:00 on the 7th of March gives "0307" and "090500". The id source
     * is the two-digit year plus those 10 digits, which is 12 characters.
     */
    public final void saveTrans() {
        Log.d("MainApp", "save trans");
        int i = this.transType;

        if (i == 102 || i == 14) {
            this.currentTrans.setTransYear(formatDateFormat(1));
            this.currentTrans.setTransDate(formatDateFormat(6));
            this.currentTrans.setTransTime(formatDateFormat(8));


            String str = this.currentTrans.getTransYear().substring(2) + this.currentTrans.getTransDate() + this.currentTrans.getTransTime();
            str = HexUtil.digestField(12, str);

            this.currentTrans.setTransId(str);
        }

        // A record with save state 1 goes to the Tokmob stores. For any other record only key 34,
        // the last invoice number, is updated here.
        this.transDetailQueryAlt.clearRecord(this.currentTrans);
        if (this.currentTrans.getSaveState() == 1) {

            // With debit flag 1 the gems sale record is marked paid, and its earn flag and redeem
            // amount are zeroed before it is inserted.
            if (this.currentTrans.getDebitFlag() == 1) {
                this.gemsBalance.markPaid();
                this.gemsBalance.setEarnFlag((byte) 0);
                this.gemsBalance.setRedeemAmt(0L);
            }
            saveTokmobTrans();

        } else {
            this.configStore.putString(34, this.currentTrans.getInvoiceNumber());
        }
    }

    /**
     * Runs its body only while CupApi is not marked packed, and marks it packed first, so later
     * calls (including updateTransRecord and clearApiTransInfo) do nothing until that mark is
     * cleared elsewhere.
     */
    public final void setApiTransInfo() {
        Log.d("MainApp", "SetApiTransInf");
        if (!CupApi.getInstance().isPacked()) {
            Log.d("MainApp", "SetApiTransInf pack");
            CupApi.getInstance().setPacked(true);
            CupApi.getInstance().setErrorCode(this.errorCode);

            TransInfo transInfo = CupApi.getInstance().getTransInfo();
            // Fills the TransInfo already held by CupApi when there is one, otherwise a fresh one
            // that CupApi then holds.
            TransInfo transInfo2 = transInfo == null ? new TransInfo() : transInfo;
            CupApi.getInstance().setTransInfo(transInfo2);


            transInfo2.setAidlCaller(this.currentTrans.getAidlCaller());
            transInfo2.setAidlTrxIdx(this.currentTrans.getAidlTrxIdx());
            // Only the first six characters of a non-empty auth code are copied, so a non-empty
            // code must have at least six characters.
            if (!TextUtils.isEmpty(this.currentTrans.getAuthCode())) {
                transInfo2.setAuthCode(this.currentTrans.getAuthCode().substring(0, 6));
            }
            transInfo2.setExpiryDate(this.currentTrans.getExpiryDate());
            transInfo2.setIssuerCode(this.currentTrans.getIssuerCode());
            transInfo2.setMerchantName(this.currentTrans.getMerchantName());
            transInfo2.setMerchantAddr(this.currentTrans.getMerchantAddress());
            transInfo2.setMid(this.currentTrans.getMid());
            transInfo2.setOldAuthCode(this.currentTrans.getOldAuthCode());
            transInfo2.setOldBatch(this.currentTrans.getOldBatch());
            transInfo2.setOldRRN(this.currentTrans.getOldRrn());
            transInfo2.setOldTID(this.currentTrans.getOldTid());
            transInfo2.setOldTrace(this.currentTrans.getOldTrace());
            transInfo2.setOldTransDate(this.currentTrans.getOldTransDate());
            transInfo2.setOldTransactionId(this.currentTrans.getOldTransactionId());
            transInfo2.setOldInvoiceNumber(this.currentTrans.getOldInvoiceNumber());
            transInfo2.setPan(this.currentTrans.getPan());
            transInfo2.setCardHolerName(this.currentTrans.getCardHolderName());
            transInfo2.setRrn(this.currentTrans.getRrn());
            transInfo2.setTid(this.currentTrans.getTid());
            transInfo2.setTrace(this.currentTrans.getTrace());
            transInfo2.setBatchNumber(this.currentTrans.getBatchNumber());
            transInfo2.setShiftNumber(this.currentTrans.getShiftNumber());
            transInfo2.setTransAmount(this.currentTrans.getTransAmount());
            transInfo2.setTransYear(this.currentTrans.getTransYear());
            transInfo2.setTransDate(this.currentTrans.getTransDate());
            transInfo2.setTransTime(this.currentTrans.getTransTime());
            transInfo2.setTransType(this.currentTrans.getTransType());
            transInfo2.setInvoiceNumber(this.currentTrans.getInvoiceNumber());
            transInfo2.setTransId(this.currentTrans.getTransId());
            transInfo2.setEntryMode(this.currentTrans.getEntryMode());
            transInfo2.setOfflineFlag(this.currentTrans.getOfflineFlag());
            transInfo2.setIssuerName(this.currentTrans.getTransName());
            transInfo2.setAcquirerName(this.currentTrans.getTransCode());

            // DCC fields are filled only when the DCC amount is positive. The DCC and transaction
            // currency codes must be numeric strings for parseInt, and the footer names the alpha
            // code of the transaction's own currency.
            if (this.currentTrans.getDccAmount() > 0) {
                transInfo2.setDccAmount(this.currentTrans.getDccAmount() + "");
                transInfo2.setDccCurrency(Integer.parseInt(this.currentTrans.getDccCurrency()));
                transInfo2.setDccFee(this.currentTrans.getDccFee() + "");
                transInfo2.setDccExchangeRate(this.currentTrans.getDccExchangeRate());
                transInfo2.setDccMarkUp(this.currentTrans.getDccMarkUp());
                String currentCurrency = Currencies.findByNumericCode(Integer.parseInt(this.currentTrans.getCurrencyCode())).getAlphaCode();
                transInfo2.setDccFooterText("THIS CURRENCY CONVERSION SERVICE IS PROVIDED BY THE ABOVE MERCHANT. I HAVE BEEN OFFERED THE CHOICE TO PAY IN " + currentCurrency);
            }

            // Card type "C" maps to CREDIT and "D" to DEBIT; any other type leaves the payment
            // type unset.
            if ("C".equals(this.currentTrans.getCardType())) {
                transInfo2.setPaymentType("CREDIT");
            } else if ("D".equals(this.currentTrans.getCardType())) {
                transInfo2.setPaymentType("DEBIT");
            }
            transInfo2.setCsn(this.currentTrans.getCsn());
            transInfo2.setUnpredictableNumber(this.currentTrans.getUnpredictableNumber());
            transInfo2.setTc(this.currentTrans.getTc());
            transInfo2.setArqc(this.currentTrans.getArqc());
            transInfo2.setTvr(this.currentTrans.getTvr());
            transInfo2.setAid(this.currentTrans.getAid());
            transInfo2.setTsi(this.currentTrans.getTsi());
            transInfo2.setAppLabel(this.currentTrans.getAppLabel());
            transInfo2.setAppName(this.currentTrans.getAppName());
            transInfo2.setAip(this.currentTrans.getAip());
            transInfo2.setIad(this.currentTrans.getIad());
            transInfo2.setAtc(this.currentTrans.getAtc());
            transInfo2.setVoided(this.currentTrans.getVoidedFlag() != 0);
            transInfo2.setAosa(this.currentTrans.getAosa());
            transInfo2.setProductId(this.currentTrans.getProductId());
            transInfo2.setTermCap(this.configStore.getString(13));
            transInfo2.setMinistateRecords(this.currentTrans.getMinistateRecords());
            transInfo2.setTransTotal(this.currentTrans.getBatchInfo());
            // The signature is waived when key 32 is 1 and the amount is at most the key 30 limit.
            // For example, with a limit of 5000, an amount of 5000 is waived and 5001 is not.
            if (this.configStore.getInt(32) == 1 && this.currentTrans.getTransAmount() <= this.configStore.getInt(30)) {
                transInfo2.setNoSignApply(true);
            }
            transInfo2.setBalance(this.currentTrans.getBalance());
            transInfo2.setAccountType(this.currentTrans.getAccountType());
            transInfo2.setCurrencyCode(this.currentTrans.getCurrencyCode());
            transInfo2.setHostText1(this.currentTrans.getHostText1());
            // str starts as "000", and only the host-code branch further down may replace it.
            String str = "000";
            boolean z;

            // Types 32 to 37 report the Tokmob code (taken from getBatchNo) and its message, with
            // response code "000". z stays false, so the host-code step is skipped.
            if (this.currentTrans.getTransType() == 32 || this.currentTrans.getTransType() == 33 || this.currentTrans.getTransType() == 34 || this.currentTrans.getTransType() == 35 || this.currentTrans.getTransType() == 36 || this.currentTrans.getTransType() == 37) {
                Log.i("MainApp", "tokmob code msg:" + this.currentTrans.getBatchNo() + " " + this.currentTrans.getTokmobMessage());
                transInfo2.setTokmobRespCode(this.currentTrans.getBatchNo());
                transInfo2.setTokmobRespMsg(this.currentTrans.getTokmobMessage());
                // No host code: a Tokmob request that failed ended with a negative error code.
                transInfo2.setRespCode(str);
                z = false;

            } else if (this.currentTrans.getTransType() != 38 && this.currentTrans.getTransType() != 39 && this.currentTrans.getTransType() != 44) {
                if (this.currentTrans.getTransType() == 1 && this.currentTrans.getSaveState() == 1 && (this.gemsBalance.getCardPayFlag() == 1 || this.gemsBalance.getCardPayFlag() == 0)) {
                    Currencies.Currency currency = Currencies.findByNumericCode(Integer.parseInt(this.currentTrans.getCurrencyCode()));

                    transInfo2.setTokmobRespCode(0);
                    StringBuilder sb = StringUtils.newBuilder(this.gemsBalance.getCardPayFlag() == 0 ? "Pay with GEMS " : "Pay with cash ");
                    long totalAmt = this.gemsBalance.getTotalAmt();
                    transInfo2.setTokmobRespMsg(sb.append(FormatUtils.formatScaledGrouped(currency.getMinorUnits(), totalAmt, true)).toString());
                    transInfo2.setRespCode(str);
                    z = false;
                } else {
                    transInfo2.setTokmobRespCode(-1);
                    transInfo2.setTokmobRespMsg(null);
                    z = true;
                }

            } else {
                // With a manual QR cancel or a redeem failure, the QR branch sets no code at all.
                // Otherwise status "Paid" turns the message into "Approved", and any other
                // non-empty status is appended to the Tokmob message.
                if (this.errorCode != EnumTransErrCode.TokmobQrManualCancel.getCode() && this.errorCode != EnumTransErrCode.RedeemFailedAfterTrans.getCode()) {
                    String msg = this.currentTrans.getTokmobMessage();
                    if ("Paid".equals(this.saveTrans.getTransStatus())) {
                        msg = "Approved";
                    } else if (!TextUtils.isEmpty(this.saveTrans.getTransStatus())) {
                        msg = AppLog.appendLabeled(msg, ", ").append(this.saveTrans.getTransStatus()).toString();
                    }

                    // The QR request counts as approved only when the status matches its type:
                    // "Paid" for 38, "Refunded" for 44 and "Cancelled" for 39. Any mismatch
                    // reports the Tokmob code and message instead.
                    if (this.currentTrans.getTransType() == 38 && "Paid".equals(this.saveTrans.getTransStatus())
                            || this.currentTrans.getTransType() == 44 && "Refunded".equals(this.saveTrans.getTransStatus())
                            || this.currentTrans.getTransType() == 39 && "Cancelled".equals(this.saveTrans.getTransStatus())) {
                        transInfo2.setRespCode("000");
                        transInfo2.setRespDesc("QR Approval");
                    } else {
                        transInfo2.setTokmobRespCode(this.currentTrans.getBatchNo());
                        transInfo2.setTokmobRespMsg(msg);
                    }
                }
                z = false;
            }

            if (z) {
                byte[] respCodeBytes = this.currentTrans.getRespCodeBytes();
                // Without host bytes the code becomes "FD" only when the type has no ItemCodeTable
                // list or its list contains 14, the type is not 10104, and the result is not EMV
                // result 1 with online status 2. For example, a list of {3, 5} keeps "000".
                if (respCodeBytes == null) {
                    // 无对应代码或包含代码 14 时才可能标记为 FD
                    boolean z2 = true;
                    int[] codes = ItemCodeTable.findCodes(this.currentTrans.getTransType());
                    if (codes != null) {
                        z2 = false;
                        for (int i : codes) {
                            if (i == 14) {
                                z2 = true;
                                break;
                            }
                        }
                    }

                    if (z2 && this.transType != 10104 && (this.currentTrans.getEmvResult() != 1 || this.currentTrans.getOnlineStatus() != 2)) {
                        str = "FD";
                    }
                } else {
                    str = new String(respCodeBytes);
                }

                transInfo2.setRespCode(str);
                // The description comes from RespCodeTable; when the code is unknown, the host's
                // own message text is used if it was received.
                RespCode parseTag = RespCodeTable.find(str);
                if (parseTag != null) {
                    transInfo2.setRespDesc(parseTag.getDescription());
                } else {
                    if (this.currentTrans.getRespMsgBytes() != null) {
                        transInfo2.setRespDesc(new String(this.currentTrans.getRespMsgBytes()));
                    }
                }
            }

            // Runs once, after every field has been set.
            CupApi.getInstance().cachePackedTransInfo();
        }
    }

    /**
     * Every change of the error code is logged before it is stored.
     */
    public final void setErrorCode(int code) {
        AppLog.logValue("setErrorCode = ", code, "MainApp");
        errorCode = code;
    }

    // Members above under the names the card and host code call them by.
    public final void setErrorCode2(int code) {
        setErrorCode(code);
    }

    public final void restoreTrans() {
        restoreSavedState();
    }

    public final void saveFailed() {
        saveFailedTrans();
    }

    public final void saveOnlineSuccess() {
        onlineSuccess();
    }

    public final void clearReversal() {
        deleteReversal();
    }

    /**
     * Reads through the static context, so the constructor must have run.
     */
    public final Resources getResources() {
        return appContext.getResources();
    }

    public static String getResString(int i) {
        return getString(i);
    }

    /**
     * Business.finish calls this before a queued business (reversal, Tokmob earn/redeem, QR
     * auto-cancel) replaces the current one: the result of the business the user started is
     * packed now (setApiTransInfo packs once per transaction), so it stays the one
     * preTransFinish reports, not the queued business's.
     */
    public final void clearApiTransInfo() {
        setApiTransInfo();
    }

    /**
     * Same as setApiTransInfo, so it does nothing once CupApi is already marked packed.
     */
    public final void updateTransRecord() {
        setApiTransInfo();
    }

    /**
     * Both names start a fresh transaction through resetState.
     */
    public final void resetTrans() {
        resetState();
    }

    public final void newTrans() {
        resetState();
    }

    public final void resetBatchTotal() {
        TptpBatchInfo.resetBatchTotal();
    }

    /** Card kinds the active transaction type allows, by its TransactionTable flags. */
    public final boolean supportsCard(int mask) {
        return hasFlag(mask);
    }

    /** A reversal sent with a trace at or past the terminal's trace moves the trace on. */
    public final boolean needsTraceUpdate(TransDetailInfo reversal) {
        // Compares the reversal's trace with the value stored under key 22.
        return reversal.trace >= configStore.getInt(22);
    }

    /**
     * Online status 0 is never approved, and neither is online status 2 with EMV result 3 or 4.
     * Otherwise the three-character host code must be one of the seven listed. For example, online
     * status 1 with "001" gives true, and online status 2, EMV result 3 with "000" gives false.
     */
    public static boolean isApproved(TransDetailInfo currentTrans) {

        boolean z = false;
        if (currentTrans.getOnlineStatus() != 0 && (currentTrans.getOnlineStatus() != 2 || currentTrans.getEmvResult() != 3 && currentTrans.getEmvResult() != 4)) {
            String str = HexUtil.bytesToString(currentTrans.getRespCodeBytes());
            if (str.equals("000") || str.equals("001") || str.equals("003") || str.equals("004") || str.equals("007") || str.equals("010") || str.equals("880")) {
                z = true;
            }
        }
        return z;
    }

    /** instance and signaturePending under the accessor names some screens use. */
    public static TerminalApp getInstance() {
        return instance;
    }

    public boolean isSignaturePending() {
        return signaturePending;
    }

    public void setSignaturePending(boolean pending) {
        this.signaturePending = pending;
    }

    /**
     * Reads the label the package manager reports for this application's own package.
     */
    public static String getAppLabel() {
        PackageManager packageManager = appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public static String getString(int i) {
        return appContext.getString(i);
    }

    /**
     * Returns null when the package cannot be found. The constructor then leaves testMode false
     * and key 64 unchanged.
     */
    public static String getVersionName() {
        PackageManager packageManager = appContext.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            String str = packageInfo.versionName;
            Log.i("MainApp", "TPTP version:" + str);
            return str;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Acts only on a change. Any negative type clears activeBatch, which makes hasFlag false for
     * every mask.
     */
    public final void setTransType(int i) {
        boolean z = this.transType != i;


        if (z) {
            this.transType = i;
            this.activeBatch = -1 < i ? TransactionTable.findByCode(i) : null;
        }
    }

    /**
     * Walks the length-prefixed names and numbers them from 0. For example, with bytes 3 'A' 'B'
     * 'C' 2 'D' 'E' and a count of 2, it gives "0. ABC" at offset 0 and "1. DE" at offset 4.
     * CupApi must already hold a TransInfo, and a count of 0 leaves its list untouched.
     */
    public final void buildEmvAppList() {
        if (emvAppCount != 0) {
            String[] strArr = new String[emvAppCount];
            int i = 0;
            int i2 = 0;
            while (i < emvAppCount) {
                strArr[i] = i + ". " + new String(emvAppData, i2 + 1, emvAppData[i2]);
                i2 = i2 + 1 + emvAppData[i2];
                i++;
            }
            CupApi.getInstance().getTransInfo().setsEmvAppList(strArr);
        }
    }

    /**
     * Bit 1 selects the year, 2 the month, 4 the day and 8 the time; bit 128 keeps the "/", " "
     * and ":" separators. Format argument 1 is a null placeholder, so the fields start at index 2.
     * For example, 143 gives "YYYY/MM/DD HH:MM:SS", and 6 gives "MMDD". The values are those from
     * the last updateCalendar call.
     */
    public final String formatDateFormat(int i) {
        StringBuilder builder = new StringBuilder();
        boolean z = true;
        if ((i & 1) == 1) {
            builder.append("%2$04d");
        }
        if ((i & 2) == 2) {
            builder.append("/%3$02d");
        }
        if ((i & 4) == 4) {
            builder.append("/%4$02d");
        }
        // Without the year, the pattern would start with "/", for example "/%3$02d/%4$02d" for
        // mask 6, so that slash is dropped.
        if (builder.indexOf("/") == 0) {
            builder.deleteCharAt(0);
        }
        if ((i & 8) == 8) {
            // A space separates the time only when a date part comes before it.
            if (builder.length() <= 0) {
                z = false;
            }
            if (z) {
                builder.append(' ');
            }
            builder.append("%5$02d:%6$02d:%7$02d");
        }
        String replaceAll = (i & 128) == 0 ? Pattern.compile("[/ :]").matcher(builder).replaceAll("") : builder.toString();
        return String.format(Locale.ENGLISH, replaceAll, null, Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second));
    }

    /**
     * Calendar fields: 1 is YEAR, 2 is MONTH (counted from 0, hence +1), 5 is DAY_OF_MONTH, 10 is
     * HOUR (0 to 11), 9 is AM_PM, 12 is MINUTE and 13 is SECOND. For example, 3 PM gives HOUR 3
     * with AM_PM 1, so hour becomes 15.
     */
    public final void updateCalendar() {
        long currentTimeMillis = System.currentTimeMillis();
        calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(currentTimeMillis);
        year = calendar.get(1);
        month = calendar.get(2) + 1;
        day = calendar.get(5);
        hour = calendar.get(10);
        if (calendar.get(9) == 1) {
            hour += 12;
        }
        minute = calendar.get(12);
        second = calendar.get(13);
    }

    public final byte getMode() {
        return state;
    }

    public final int getTransType() {
        return transType;
    }

    /**
     * True only when every bit of the mask is set in the active entry's flags. For example, with
     * flags 0x22, mask 32 gives true and mask 0x24 gives false; with no active entry every mask
     * gives false.
     */
    public final boolean hasFlag(int i) {
        TransactionTable.TransactionInfo transactionInfo = activeBatch;
        return transactionInfo != null && i == (i & transactionInfo.flags);
    }

    /**
     * Clears the type, the counters and the parked transaction, and sets state back to 3. It
     * replaces all five record objects with new ones, so references held elsewhere to the old
     * records are not updated.
     */
    public final void resetState() {
        setTransType(-1);
        state = 3;
        errorCode = 0;
        pendingCount = 0;
        pendingFlags = 0;
        offlineMode = false;
        restoreTrans = -1;
        savedState = -1;
        emvAppCount = 0;
        currentTrans = new TransDetailInfo();
        backupTrans = new TransDetailInfo();
        gemsBalance = new TokmobSaleTable();
        tokmobSaleData = new TokmobCouponTable();
        saveTrans = new TokmobQrTable();
        cachedState = -1;
    }

    /**
     * Types 1, 2 and 6 count as compact.
     */
    public final boolean isCompactTerminal() {
        return this.wizarType == 6 || this.wizarType == 1 || this.wizarType == 2;
    }

    /**
     * For types with flag 32, CupApi.tryToggleTransState receives onlineSuccessInternal and a
     * second callback. The second callback acts only when CupApi's current state is 3: it marks a
     * reversal pending and records UserCancelled, unless an error code is already set.
     */
    public final void onlineSuccess() {
        Log.i("MainApp", "onlineSuccess");
        if (hasFlag(32)) {
            CupApi.getInstance().tryToggleTransState(1, 2, this::onlineSuccessInternal, () -> {
                if (CupApi.getInstance().getCurTransState() == 3) {
                    Log.i("MainApp", "reversal after online success");
                    this.reversalPending = true;
                    if (this.errorCode == 0) {
                        setErrorCode(EnumTransErrCode.UserCancelled.getCode());
                    }
                }
            });
        } else {
            onlineSuccessInternal();
        }
    }

    /**
     * Resets the failed record's fields and then stores it through the same path as any other
     * record, so save state 1 still routes it to the Tokmob stores.
     */
    public final void saveFailedTrans() {
        Log.d("MainApp", "save failed trans");
        this.currentTrans.resetFailedTrans();
        saveTrans();
    }

    /**
     * Stores the Tokmob record of the current type without a card record (CupApi's name for
     * saveTokmobTrans): the gems sale for type 1, the QR payment for type 38.
     */
    public final void saveTokmobSale() {
        Log.i("MainApp", "saveTokmobSale");
        saveTokmobTrans();
    }

    /**
     * Stops the magstripe read and closes the contactless reader once the contact card carries
     * on (EMV application selection).
     */
    public final void closeCardReader() {
        TransController.sendToModule(104020);
        TransController.sendToModule(105050);
    }

    /**
     * Inserts the Tokmob record matching the current type and stores its invoice number (or, for
     * QR, its merchant reference) under key 34, the key saveTrans uses for card invoices. Type 44
     * stores the QR record with status 2 and type 39 with status 1; any other type stores nothing.
     */
    public final void saveTokmobTrans() {
        Log.i("MainApp", "saveTokmobTrans " + this.currentTrans.getTransType());
        switch (this.currentTrans.getTransType()) {
            case 1:
                this.tokmobSaleRepository.insertAsNew(this.gemsBalance);
                this.configStore.putString(34, this.gemsBalance.getInvoiceNum());
                break;

            case 37:
                this.tokmobCouponRepository.insertAsNew(this.tokmobSaleData);
                this.configStore.putString(34, this.tokmobSaleData.getInvoiceNum());
                break;

            case 38:
                this.tokmobQrRepository.insertAsNew(this.saveTrans);
                this.configStore.putString(34, this.saveTrans.getMerchantRef());
                break;

            case 44:
                this.saveTrans.setStatus((byte) 2);
                this.tokmobQrRepository.insertAsNew(this.saveTrans);
                this.configStore.putString(34, this.saveTrans.getMerchantRef());
                break;

            case 39:
                this.saveTrans.setStatus((byte) 1);
                this.tokmobQrRepository.insertAsNew(this.saveTrans);
                this.configStore.putString(34, this.saveTrans.getMerchantRef());

                break;
            default:
                break;
        }
    }
}
