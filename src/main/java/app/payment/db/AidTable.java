/*
 * Mutable row record with public fields, registered in DaoSession against AIDTableDao, which reads
 * and writes it. The no-argument constructor gives every String an empty value instead of null and
 * fills the numeric defaults, while the full constructor copies each argument as given, so a null
 * passed there stays null.
 */
package app.payment.db;

public final class AidTable {
	/**
	 * Null in the no-argument constructor, leaving the key unset for a record that has not been
	 * stored.
	 */
	public Long rowId;
	public String aid;
	public String appName;
	public String version;
	public byte selectFlag;
	public int floorLimit;
	public String tacDefault;
	public String tacDenial;
	public String tacOnline;
	public byte partialSelect;
	public int targetPercent;
	public byte randomSelect;
	public String ddol;
	public String tdol;
	public String defaultTdol;
	public String cvmCapability;
	public byte onlineSupport;
	public String aidVersion;
	public byte flagNotes;
	public String acquirerId;
	public String ucLabel;
	public byte enabled;
	public byte priority;
	public int thresholdValue;
	public int maxAmount;
	public int minAmount;
	public int sortOrder;

	public AidTable() {
		this.rowId = null;
		this.aid = "";
		this.appName = "";
		this.version = "";
		this.selectFlag = 0;
		this.floorLimit = 0;
		this.tacDefault = "";
		this.tacDenial = "";
		this.tacOnline = "";
		this.partialSelect = 0;
		this.targetPercent = 0;
		this.randomSelect = 0;
		this.ddol = "";
		this.tdol = "";
		this.defaultTdol = "";
		this.cvmCapability = "";
		this.onlineSupport = 0;
		this.aidVersion = "";
		this.flagNotes = 0;
		this.acquirerId = "";
		this.ucLabel = "";
		// New records start enabled (1), while every other byte flag starts at 0.
		this.enabled = 1;
		this.priority = 0;
		// Starts at Integer.MAX_VALUE, the largest int, unlike maxAmount and minAmount, which
		// start at 0.
		this.thresholdValue = Integer.MAX_VALUE;
		this.maxAmount = 0;
		this.minAmount = 0;
		this.sortOrder = 0;
	}

    /**
     * Copies each argument into the field of the same name with no checks or defaults, in field
     * declaration order, so swapping two same-typed arguments (the three tac strings, or the int
     * amounts) still compiles but stores the values in the wrong fields.
     */
    public AidTable(Long rowId, String aid, String appName, String version, byte selectFlag, int floorLimit, String tacDefault, String tacDenial, String tacOnline, byte partialSelect, int targetPercent, byte randomSelect, String ddol, String tdol, String defaultTdol, String cvmCapability, byte onlineSupport, String aidVersion, byte flagNotes, String acquirerId, String ucLabel, byte enabled, byte priority, int thresholdValue, int maxAmount, int minAmount, int sortOrder) {
        this.rowId = rowId;
        this.aid = aid;
        this.appName = appName;
        this.version = version;
        this.selectFlag = selectFlag;
        this.floorLimit = floorLimit;
        this.tacDefault = tacDefault;
        this.tacDenial = tacDenial;
        this.tacOnline = tacOnline;
        this.partialSelect = partialSelect;
        this.targetPercent = targetPercent;
        this.randomSelect = randomSelect;
        this.ddol = ddol;
        this.tdol = tdol;
        this.defaultTdol = defaultTdol;
        this.cvmCapability = cvmCapability;
        this.onlineSupport = onlineSupport;
        this.aidVersion = aidVersion;
        this.flagNotes = flagNotes;
        this.acquirerId = acquirerId;
        this.ucLabel = ucLabel;
        this.enabled = enabled;
        this.priority = priority;
        this.thresholdValue = thresholdValue;
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
        this.sortOrder = sortOrder;
    }

}
