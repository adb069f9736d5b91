package app.business;

import com.brarovik.cup_lib.business.BusinessConstant;

public final class RuleTable implements BusinessConstant {
    /**
     * Shared zero-length arrays, for use where an empty value is wanted instead of null.
     */
    public static final int[] emptyCodes = new int[] {
    };

    public static final RuleEntry[] emptyRules = new RuleEntry[] {
    };

    public static final class RuleEntry {
        public final int id;
        public final int[] codes;

        public RuleEntry(int id, int[] codes) {
            this.id = id;
            this.codes = codes;
        }
    }

    /**
     * Only ids 1, 5, 8 and 3 have rules; other ids have no entry here.
     */
    public static final RuleEntry[] rules = new RuleEntry[]{
            new RuleEntry(1, new int[]{49, 38}),
            new RuleEntry(5, new int[]{49, 38}),
            new RuleEntry(8, new int[]{49}),
            new RuleEntry(3, new int[]{2}),
    };
}
