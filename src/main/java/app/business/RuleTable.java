/*
 * Declares a small rule table mapping an id to step codes and, during class initialisation,
 * rebuilds it as Entry arrays through entriesOf. cardReadSteps comes from the four rules,
 * preOnlineSteps from the zero-length emptyRules, and defaultSteps aliases emptyCodes. The static
 * fields run in textual order, so rules and emptyRules must stay declared above the fields that
 * convert them, or entriesOf would receive null.
 */
package app.business;

import com.brarovik.cup_lib.business.BusinessConstant;

public final class RuleTable implements BusinessConstant {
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

    public static final RuleEntry[] rules = new RuleEntry[]{
            new RuleEntry(1, new int[]{49, 38}),
            new RuleEntry(5, new int[]{49, 38}),
            new RuleEntry(8, new int[]{49}),
            new RuleEntry(3, new int[]{2}),
    };

    /**
     * The same tables in the shape EmvCardFlow reads them: an Entry per rule (transType = id, steps =
     * codes); defaultSteps and preOnlineSteps are the empty ones.
     */
    public static final class Entry {
        public final int transType;
        public final int[] steps;

        /**
         * Shares the rule's codes array instead of copying it, so an Entry and its RuleEntry see
         * the same steps.
         */
        public Entry(RuleEntry rule) {
            this.transType = rule.id;
            this.steps = rule.codes;
        }
    }

    public static final int[] defaultSteps = emptyCodes;
    public static final Entry[] cardReadSteps = entriesOf(rules);
    public static final Entry[] preOnlineSteps = entriesOf(emptyRules);

    /**
     * Allocates a fresh outer array of the same length and wraps each rule in turn. The four rules
     * give cardReadSteps[3] with transType 3 and steps {2}, and an empty input gives a zero-length
     * result.
     */
    private static Entry[] entriesOf(RuleEntry[] rules) {
        Entry[] entries = new Entry[rules.length];
        for (int i = 0; i < rules.length; i++) {
            entries[i] = new Entry(rules[i]);
        }
        return entries;
    }
}
