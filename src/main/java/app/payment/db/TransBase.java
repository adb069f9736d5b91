package app.payment.db;

import com.brarovik.cup_lib.model.Constant;

/**
 * Base transaction record. All fields are public and can be set directly, bypassing the setters. A
 * new instance takes its defaults from reset().
 */
public class TransBase implements Constant {
    public long minValueField;
    public long field1Long;
    public int intField;
    public Long field2;
    public int batchNum;
    public int batchCount;
    public int field3;
    public String field4;
    public byte field5;
    public byte encodeMode;
    public String text;
    public byte flag;
    public int status;
    public String description;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String currency;
    public String field6;
    public String field7;
    public long amount;
    public long balance;
    public long limitAmount;
    public int count;
    public long field9;
    public String label;
    public long limit;
    public String code;
    public String note;
    public String memo;
    public long baseAmount;
    public long feeBase;
    public String tag;
    public long lastValue;
    public String altCode;
    public String altCode2;
    public String refCode;
    public String sCode;
    public String tCode;
    public String uCode;
    public String vCode;
    public String wCode;
    public String xCode;
    public String yCode;
    public String zCode;
    public int mode;
    public String bText;
    public String cText;
    public String dText;
    public String eText;
    public String fText;
    public String gText;
    public String hText;
    public byte cardFlag;
    public String jText;
    public String kText;
    public String lText;
    public String mText;
    public String nText;
    public String oText;
    public String pText;
    public String qText;
    public String rText;
    public String sText;
    public String tText;
    public String uText;
    public String wText;
    public String xText;
    public String yText;
    public String zText;
    public String aTextUpper;
    public String bTextUpper;
    public String field8;
    public int countA;
    public int countB;
    public int countC;
    public String label2;
    public String alias;
    public String nameText;
    public String idText;
    public int kCount;
    public String lSuffix;
    public String mSuffix;
    public String nSuffix;
    public byte flagO;
    public byte flagP;
    public byte flagQ;
    public byte flagR;
    public byte flagS;
    public byte flagT;
    public byte flagU;
    public byte flagV;
    public byte flagW;
    public byte flagX;
    public byte flagY;
    public byte flagZ;
    public String bExtra;
    public byte flagC1;
    public String dExtra;
    public String eExtra;

    /**
     * 构造函数，用于设置默认值
     */
    public TransBase() {
        this.minValueField = Long.MIN_VALUE;
        this.field1Long = -1L;
        this.intField = 0;
        // reset() is overridable, so in a subclass its override runs here, before the subclass
        // constructor body. reset() repeats the three assignments above with the same values, so
        // the defaults after construction come from reset().
        this.reset();
    }

    /**
     * 构造函数
     */
    public TransBase(Long field2,int batchNum,int batchCount,int field3,String field4,byte field5,byte encodeMode,String text,byte flag,int status,String description,String extra1,String extra2,String extra3,String extra4,String currency,String field6,String field7,long amount,long balance,long limitAmount,int count,long minValueField,long field9,String label,long limit,String code,String note,String memo,long baseAmount,long feeBase,String tag,long lastValue,String altCode,String altCode2,String refCode,String sCode,String tCode,String uCode,String vCode,String wCode,String xCode,String yCode,String zCode,int mode,String bText,String cText,String dText,String eText,String fText,String gText,String hText,byte cardFlag,String jText,String kText,String lText,String mText,String nText,String oText,String pText,String qText,String rText,String sText,String tText,String uText,long field1,String wText,String xText,String yText,String zText,String aTextUpper,String bTextUpper,String field8,int countA,int countB,int countC,String label2,String alias,String nameText,String idText,int kCount,String lSuffix,String mSuffix,String nSuffix,byte flagO,byte flagP,byte flagQ,byte flagR,byte flagS,byte flagT,byte flagU,byte flagV,byte flagW,byte flagX,byte flagY,byte flagZ,int intField,String bExtra,byte flagC1,String dExtra,String eExtra) {
        this.field2 = field2;
        this.batchNum = batchNum;
        this.batchCount = batchCount;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.encodeMode = encodeMode;
        this.text = text;
        this.flag = flag;
        this.status = status;
        this.description = description;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.currency = currency;
        this.field6 = field6;
        this.field7 = field7;
        this.amount = amount;
        this.balance = balance;
        this.limitAmount = limitAmount;
        this.count = count;
        this.minValueField = minValueField;
        this.field9 = field9;
        this.label = label;
        this.limit = limit;
        this.code = code;
        this.note = note;
        this.memo = memo;
        this.baseAmount = baseAmount;
        this.feeBase = feeBase;
        this.tag = tag;
        this.lastValue = lastValue;
        this.altCode = altCode;
        this.altCode2 = altCode2;
        this.refCode = refCode;
        this.sCode = sCode;
        this.tCode = tCode;
        this.uCode = uCode;
        this.vCode = vCode;
        this.wCode = wCode;
        this.xCode = xCode;
        this.yCode = yCode;
        this.zCode = zCode;
        this.mode = mode;
        this.bText = bText;
        this.cText = cText;
        this.dText = dText;
        this.eText = eText;
        this.fText = fText;
        this.gText = gText;
        this.hText = hText;
        this.cardFlag = cardFlag;
        this.jText = jText;
        this.kText = kText;
        this.lText = lText;
        this.mText = mText;
        this.nText = nText;
        this.oText = oText;
        this.pText = pText;
        this.qText = qText;
        this.rText = rText;
        this.sText = sText;
        this.tText = tText;
        this.uText = uText;
        this.field1Long = field1;
        this.wText = wText;
        this.xText = xText;
        this.yText = yText;
        this.zText = zText;
        this.aTextUpper = aTextUpper;
        this.bTextUpper = bTextUpper;
        this.field8 = field8;
        this.countA = countA;
        this.countB = countB;
        this.countC = countC;
        this.label2 = label2;
        this.alias = alias;
        this.nameText = nameText;
        this.idText = idText;
        this.kCount = kCount;
        this.lSuffix = lSuffix;
        this.mSuffix = mSuffix;
        this.nSuffix = nSuffix;
        this.flagO = flagO;
        this.flagP = flagP;
        this.flagQ = flagQ;
        this.flagR = flagR;
        this.flagS = flagS;
        this.flagT = flagT;
        this.flagU = flagU;
        this.flagV = flagV;
        this.flagW = flagW;
        this.flagX = flagX;
        this.flagY = flagY;
        this.flagZ = flagZ;
        this.intField = intField;
        this.bExtra = bExtra;
        this.flagC1 = flagC1;
        this.dExtra = dExtra;
        this.eExtra = eExtra;
    }

    public final String getField8()
    {
        return this.field8;
    }

    public final String getDescription()
    {
        return this.description;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final long getField9()
    {
        return this.field9;
    }

    public final String getFText()
    {
        return this.fText;
    }

    public final void setDescription(String str)
    {
        this.description = str;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final String getPText()
    {
        return this.pText;
    }

    /**
     * Sets fText to null, whereas reset sets it to "", so readers must handle both values.
     */
    public final void clearFText()
    {
        this.fText = null;
    }

    public final long getLimit()
    {
        return this.limit;
    }

    public final String getNText()
    {
        return this.nText;
    }

    public final String getNote()
    {
        return this.note;
    }

    public final String getKText()
    {
        return this.kText;
    }

    public final String getCode()
    {
        return this.code;
    }

    public final byte getFlagQ()
    {
        return this.flagQ;
    }

    public final byte getField5()
    {
        return this.field5;
    }

    /**
     * Leaves note, lastValue, vCode and mSuffix untouched, so on a reused object they keep their
     * earlier values. Most strings become "", but uCode becomes "0", and dExtra, eExtra and field2
     * become null.
     */
    public void reset() {
        // field2 is a Long and becomes null here. getField2Long then returns null, and unboxing
        // that value throws NullPointerException.
        this.field2 = null;
        this.batchNum = 0;
        this.batchCount = 0;
        this.field3 = 0;
        this.field4 = "";
        this.field5 = 0;
        // encodeMode defaults to 32. setEncodeModeAlt switches it to 16, and only reset restores
        // 32.
        this.encodeMode = 32;
        this.jText = "";
        this.text = "";
        // Non-zero defaults: status, cardFlag, limit, field1Long, countA to countC, kCount, flagO,
        // flagV and flagY become -1, flagS becomes 1, and minValueField becomes Long.MIN_VALUE. A
        // check against 0 will not detect the reset state.
        this.status = -1;
        this.description = "";
        this.extra1 = "";
        this.extra2 = "";
        this.extra3 = "";
        this.flag = 0;
        this.extra4 = "";
        // currency defaults to "CUP" rather than "".
        this.currency = "CUP";
        this.field6 = "";
        this.field7 = "";
        this.amount = 0L;
        this.balance = 0L;
        this.count = 0;
        this.limitAmount = 0L;
        this.xCode = "";
        this.yCode = "";
        this.zCode = "";
        this.mode = 0;
        this.bText = "";
        this.minValueField = Long.MIN_VALUE;
        this.cardFlag = -1;
        this.kText = "";
        this.lText = "";
        this.mText = "";
        this.nText = "";
        this.oText = "";
        this.pText = "";
        this.qText = "";
        this.tText = "";
        this.rText = "";
        this.sText = "";
        this.field1Long = -1L;
        this.wText = "";
        this.xText = "";
        this.yText = "";
        this.countA = -1;
        this.countB = -1;
        this.countC = -1;
        this.label2 = "";
        this.alias = "";
        this.nameText = "";
        this.idText = "";
        this.flagQ = 0;
        this.flagR = 0;
        this.flagS = 1;
        this.flagT = 0;
        this.dText = "";
        this.eText = "";
        this.cText = "";
        this.fText = "";
        this.gText = "";
        this.flagU = 0;
        this.flagV = -1;
        this.flagW = 0;
        this.flagX = 0;
        this.uText = "";
        this.refCode = "";
        this.altCode = "";
        this.altCode2 = "";
        this.wCode = "";
        this.sCode = "";
        this.zText = "";
        this.aTextUpper = "";
        this.flagY = -1;
        this.flagZ = 0;
        this.bTextUpper = "";
        this.field8 = "";
        this.nSuffix = "";
        this.flagO = -1;
        this.flagP = 0;
        this.bExtra = "";
        this.intField = 0;
        this.kCount = -1;
        this.lSuffix = "";
        this.tCode = "";
        this.uCode = "0";
        this.hText = "";
        this.baseAmount = 0L;
        this.feeBase = 0L;
        this.tag = "";
        this.field9 = 0L;
        this.limit = -1L;
        this.label = "";
        this.memo = "";
        this.code = "";
        this.flagC1 = 0;
        // dExtra and eExtra reset to null, not "", so getDExtra and getEExtra may return null.
        this.eExtra = null;
        this.dExtra = null;
    }

    public final String getJText()
    {
        return this.jText;
    }

    /**
     * uCode defaults to "0" after reset, not "".
     */
    public final void setUCode(String ucode)
    {
        this.uCode = ucode;
    }

    public final int getIntField()
    {
        return this.intField;
    }

    public final void setBaseAmount(long base_amount)
    {
        this.baseAmount = base_amount;
    }

    public final String getBExtra()
    {
        return this.bExtra;
    }

    public final void setQText(String qtext)
    {
        this.qText = qtext;
    }

    public final String getHText()
    {
        return this.hText;
    }

    public final void setTText(String ttext)
    {
        this.tText = ttext;
    }

    public final String getXCode()
    {
        return this.xCode;
    }

    /**
     * vCode is not cleared by reset.
     */
    public final void setVCode(String vcode)
    {
        this.vCode = vcode;
    }

    public final String getYCode()
    {
        return this.yCode;
    }

    public final void setExtra3(String extra3)
    {
        this.extra3 = extra3;
    }

    public final String getSText()
    {
        return this.sText;
    }

    public final void setBatchCount(int batchCount)
    {
        this.batchCount = batchCount;
    }

    public final String getYText()
    {
        return this.yText;
    }

    /**
     * Stores the value in cardFlag, which reset sets to -1.
     */
    public final void setCardFlag(byte isPboc)
    {
        this.cardFlag = isPboc;
    }

    public final Long getField2Long()
    {
        return this.field2;
    }

    public final void setField8(String str)
    {
        this.field8 = str;
    }

    /**
     * copyFromAppState builds wCode and copies it into the sale, coupon and QR tables. Changing it
     * later does not update those tables.
     */
    public final String getWCode()
    {
        return this.wCode;
    }

    public final void setField9(long field9)
    {
        this.field9 = field9;
    }

    public final long getFeeBase()
    {
        return this.feeBase;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getTag()
    {
        return this.tag;
    }

    /**
     * Sets limit, not limitAmount. reset sets limit to -1 and limitAmount to 0.
     */
    public final void setLimit(long limit_amount)
    {
        this.limit = limit_amount;
    }

    public final String getField7()
    {
        return this.field7;
    }

    /**
     * note is not cleared by reset.
     */
    public final void setNote(String note)
    {
        this.note = note;
    }

    public final String getSCode()
    {
        return this.sCode;
    }

    public final void setMemo(String memo)
    {
        this.memo = memo;
    }

    public final String getAltCode()
    {
        return this.altCode;
    }

    public final void setCode(String str)
    {
        this.code = str;
    }

    public final byte getFlagS()
    {
        return this.flagS;
    }

    /**
     * Sets TransBase.field5, which TransDetailInfo.matchesFlag reads. TransDetailInfo.field5Byte
     * is a separate field that this does not touch.
     */
    public final void setField5Byte(byte value)
    {
        this.field5 = value;
    }

    public final String getNameText()
    {
        return this.nameText;
    }

    public final void setJText(String jtext)
    {
        this.jText = jtext;
    }

    public final int getCountB()
    {
        return this.countB;
    }

    /**
     * Sets intField to 1; reset returns it to 0.
     */
    public final void markIntField()
    {
        this.intField = 1;
    }

    public final String getLSuffix()
    {
        return this.lSuffix;
    }

    public final void setHText(String htext)
    {
        this.hText = htext;
    }

    public final String getAlias()
    {
        return this.alias;
    }

    public final void setYCode(String ycode)
    {
        this.yCode = ycode;
    }

    public final String getUCode()
    {
        return this.uCode;
    }

    public final int getCountC()
    {
        return this.countC;
    }

    public final void setYText(String ytext)
    {
        this.yText = ytext;
    }

    public final long getBaseAmount()
    {
        return this.baseAmount;
    }

    public final String getIdText()
    {
        return this.idText;
    }

    public final void setWCode(String wcode)
    {
        this.wCode = wcode;
    }

    public final int getCountA()
    {
        return this.countA;
    }

    public final void setFeeBase(long fee)
    {
        this.feeBase = fee;
    }

    public final String getLabel2()
    {
        return this.label2;
    }

    /**
     * lastValue is not cleared by reset, and this class offers no getter for it.
     */
    public final void setLastValue(long lastValue)
    {
        this.lastValue = lastValue;
    }

    public final byte getFlagR()
    {
        return this.flagR;
    }

    public final int getKCount()
    {
        return this.kCount;
    }

    public final void setNameText(String str)
    {
        this.nameText = str;
    }

    public final String getOText()
    {
        return this.oText;
    }

    public final String getMSuffix()
    {
        return this.mSuffix;
    }

    public final void setCountB(int b)
    {
        this.countB = b;
    }

    public final String getEExtra()
    {
        return this.eExtra;
    }

    public final long getBalance()
    {
        return this.balance;
    }

    public final void setLSuffix(String lsuffix)
    {
        this.lSuffix = lsuffix;
    }

    public final String getDExtra()
    {
        return this.dExtra;
    }

    /**
     * Reads field4. TransDetailInfo.setField4 writes field42 instead.
     */
    public final String getField4Str()
    {
        return this.field4;
    }

    public final void setAlias(String str)
    {
        this.alias = str;
    }

    public final String getRText()
    {
        return this.rText;
    }

    public final byte getFlag()
    {
        return this.flag;
    }

    public final void setCountC(int c)
    {
        this.countC = c;
    }

    public final String getAltCode2()
    {
        return this.altCode2;
    }

    public final String getATextUpper()
    {
        return this.aTextUpper;
    }

    public final void setCountA(int a)
    {
        this.countA = a;
    }

    public final String getQText()
    {
        return this.qText;
    }

    public final long getLimitAmount()
    {
        return this.limitAmount;
    }

    public final void setLabel2(String str)
    {
        this.label2 = str;
    }

    public final String getTText()
    {
        return this.tText;
    }

    public final String getExtra4()
    {
        return this.extra4;
    }

    public final void setKCount(int k_count)
    {
        this.kCount = k_count;
    }

    /**
     * In copyFromAppState, field3 holds the value from TptpBatchInfo.getShiftNum().
     */
    public final int getField3Int()
    {
        return this.field3;
    }

    /**
     * mSuffix is not cleared by reset.
     */
    public final void setMSuffix(String msuffix)
    {
        this.mSuffix = msuffix;
    }

    public final String getVCode()
    {
        return this.vCode;
    }

    public final String getLText()
    {
        return this.lText;
    }

    public final void setBalance(long balance)
    {
        this.balance = balance;
    }

    public final String getRefCode()
    {
        return this.refCode;
    }

    public final void setField4Str(String str)
    {
        this.field4 = str;
    }

    public final String getMText()
    {
        return this.mText;
    }

    public final int getCount()
    {
        return this.count;
    }

    /**
     * Sets encodeMode to 16; only reset restores the default of 32.
     */
    public final void setEncodeModeAlt()
    {
        this.encodeMode = 16;
    }

    public final String getXText()
    {
        return this.xText;
    }

    public final byte getFlagC1()
    {
        return this.flagC1;
    }

    /**
     * Sets limitAmount, which is separate from limit.
     */
    public final void setLimitAmount(long limit)
    {
        this.limitAmount = limit;
    }

    public final String getExtra3()
    {
        return this.extra3;
    }

    /**
     * In copyFromAppState, batchNum comes from the API values and batchCount from
     * TptpBatchInfo.getBatchNum().
     */
    public final int getBatchNum()
    {
        return this.batchNum;
    }

    public final void setField3Int(int field3)
    {
        this.field3 = field3;
    }

    public final long getField1Long()
    {
        return this.field1Long;
    }

    public final String getCText()
    {
        return this.cText;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final long getMinValueField()
    {
        return this.minValueField;
    }

    public final String getDText()
    {
        return this.dText;
    }

    public final void setBatchNum(int batch_num)
    {
        this.batchNum = batch_num;
    }

    public final byte getFlagT()
    {
        return this.flagT;
    }

    public final String getEText()
    {
        return this.eText;
    }

    public final void setDText(String dtext)
    {
        this.dText = dtext;
    }

    public final int getBatchCount()
    {
        return this.batchCount;
    }

    public final long getAmount()
    {
        return this.amount;
    }

    public final void setEText(String etext)
    {
        this.eText = etext;
    }

    public final String getUText()
    {
        return this.uText;
    }

    public final String getExtra1()
    {
        return this.extra1;
    }

    public final void setAmount(long amount)
    {
        this.amount = amount;
    }

    public final String getText()
    {
        return this.text;
    }

    public final String getExtra2()
    {
        return this.extra2;
    }

    public final void setExtra1(String extra)
    {
        this.extra1 = extra;
    }

    public final byte getCardFlag()
    {
        return this.cardFlag;
    }

    public final int getStatus()
    {
        return this.status;
    }

    public final void setExtra2(String extra)
    {
        this.extra2 = extra;
    }
}
