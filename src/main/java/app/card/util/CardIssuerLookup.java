/*
 * Maps card numbers and card application identifiers to issuer or network names using two static
 * tables. Prefix lookups walk a list of IIN entries, each either an exact prefix or a numeric
 * range. A static block sorts that list once at class load so longer prefixes are tried first, and
 * the first match returns. AID lookups go to a hash map keyed by full identifiers or by their
 * first ten characters. byPan and byAid simply forward to the two lookups.
 */
package app.card.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class CardIssuerLookup {

    /**
     * Returns null for inputs shorter than ten characters or when no entry matches. Since the list
     * is sorted longest prefix first, 6054741234567890 is checked against 60400100-60420099
     * (60547412 is too high), then matches 6054740-6054744 and returns before the two-digit 60
     * entry is reached.
     */
    public static String getIssuerByPrefix(String cardNumberPrefix) {
        if (TextUtils.isEmpty(cardNumberPrefix) || cardNumberPrefix.length() < 10) {
            return null;
        }
        for (IinRange iin : issuerRanges) {
            // The input has at least ten characters and no iinStart is longer than eight, so this
            // substring is always in bounds.
            String prefix = cardNumberPrefix.substring(0, iin.iinStart.length());
            String name = iin.issuerName;
            String start = iin.iinStart;
            String end = iin.iinEnd;
            // A null iinEnd marks an exact-prefix entry, compared as text.
            if (end == null) {
                if (start.equals(prefix)) {
                    return name;
                }
            } else /* range */ {
                // Range entries compare numerically; a prefix holding non-digits makes parseLong
                // throw, the trace is printed and the loop moves on to the next entry.
                try {
                    long iinStart = Long.parseLong(start);
                    long iinEnd = Long.parseLong(end);
                    long iinValue = Long.parseLong(prefix);
                    boolean iinInRange = iinValue >= iinStart && iinValue <= iinEnd;
                    if (iinInRange) {
                        return name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String byPan(String cardNumber) {
        return getIssuerByPrefix(cardNumber);
    }

    public static String byAid(String aid) {
        return getIssuerByAid(aid);
    }

    /**
     * Tries the whole AID first so the longer keys can match, then falls back to its first ten
     * characters; for A0000000031010 the full key is absent and A000000003 yields Visa.
     */
    public static String getIssuerByAid(String aid) {
        if (TextUtils.isEmpty(aid) || aid.length() < 10) {
            return null;
        }
        String result = aidNames.get(aid);
        if (result == null) {
            String aid2 = aid.substring(0, 10);
            result = aidNames.get(aid2);
        }
        return result;
    }

    /**
     * One issuer table entry; the two-argument constructor leaves iinEnd null, making it an exact
     * prefix rather than a range.
     */
    public static final class IinRange implements Comparable {
        public final String iinStart;
        public String iinEnd;
        public final String issuerName;

        public IinRange(String _iinStart, String _iinEnd, String _issuerName) {
            iinStart = _iinStart;
            iinEnd = _iinEnd;
            issuerName = _issuerName;
        }

        public IinRange(String _iinStart, String _issuerName) {
            iinStart = _iinStart;
            issuerName = _issuerName;
        }

        private int lengthDiff(@NonNull IinRange otherObject) {
            return this.iinStart.length() - otherObject.iinStart.length();
        }

        /**
         * Orders by iinStart length, then lexicographically, so reverse order puts 8-digit starts
         * before 2-digit ones and, within one length, 6763 before 6304. The cast throws
         * ClassCastException for non-IinRange arguments.
         */
        @Override
        public final int compareTo(@NonNull Object o) {
            IinRange other = (IinRange) o;
            return lengthDiff(other) != 0
                    ? lengthDiff(other)
                    : this.iinStart.compareTo(other.iinStart);
        }

        @NonNull
        @Override
        public final String toString() {
            return "IIN{" +
                    "iinStart='" + iinStart + '\'' +
                    ", iinEnd='" + iinEnd + '\'' +
                    ", name='" + issuerName + '\'' +
                    '}';
        }
    }

    public static class AidNameMap extends HashMap<String, String> {
    }

    public static class IssuerRanges extends ArrayList<IinRange> {
    }

    /**
     * Filled by an anonymous subclass's instance initializer; the static block below re-sorts it,
     * so lookups do not depend on the order written here.
     */
    public static final IssuerRanges issuerRanges = new IssuerRanges() {{
        add(new IinRange("34", "AMEX"));
        add(new IinRange("37", "AMEX"));
        add(new IinRange("31", "China T-Union"));
        add(new IinRange("62", "UnionPay"));
        add(new IinRange("36", "Diners Club/Discover"));
        add(new IinRange("300", "305", "Diners Club/Discover"));
        add(new IinRange("65", "Diners Club/Discover"));
        add(new IinRange("644", "649", "Diners Club/Discover"));
        add(new IinRange("60400100", "60420099", "UkrCard"));
        add(new IinRange("60", "RuPay"));
        add(new IinRange("81", "RuPay"));
        add(new IinRange("82", "RuPay"));
        add(new IinRange("508", "RuPay"));
        add(new IinRange("353", "JCB"));
        add(new IinRange("356", "JCB"));
        add(new IinRange("636", "639", "InterPayment"));
        add(new IinRange("3528", "3589", "JCB"));
        add(new IinRange("6759", "Maestro"));
        add(new IinRange("676770", "Maestro"));
        add(new IinRange("676774", "Maestro"));
        add(new IinRange("5018", "Maestro"));
        add(new IinRange("5020", "Maestro"));
        add(new IinRange("5038", "Maestro"));
        add(new IinRange("5893", "Maestro"));
        add(new IinRange("6304", "Maestro"));
        add(new IinRange("6759", "Maestro"));
        add(new IinRange("6761", "Maestro"));
        add(new IinRange("6762", "Maestro"));
        add(new IinRange("6763", "Maestro"));
        add(new IinRange("5019", "Dankort"));
        add(new IinRange("2200", "2204", "MIR"));
        add(new IinRange("6054740", "6054744", "NPS Pridnestrovie"));
        add(new IinRange("2221", "2720", "MasterCard"));
        add(new IinRange("51", "55", "MasterCard"));
        add(new IinRange("9792", "Troy"));
        add(new IinRange("4", "Visa"));
        add(new IinRange("1", "UATP"));
        add(new IinRange("506099", "506198", "Verve"));
        add(new IinRange("650002", "650027", "Verve"));
        add(new IinRange("357111", "LankaPay"));
        add(new IinRange("8600", "LankaPay"));
        add(new IinRange("9860", "Humo"));
    }};

    static {
        // longer prefixes first, so the most specific match wins
        Collections.sort(issuerRanges, Collections.reverseOrder());
    }

    /**
     * Most keys are ten characters and also match longer AIDs through the prefix fallback; the two
     * longer keys match only when the whole AID equals them.
     */
    public static final AidNameMap aidNames = new AidNameMap() {{
        put("A000000003", "Visa");
        put("A000000004", "MasterCard");
        put("A000000005", "MasterCard");
        put("A000000025", "AMEX");
        put("A000000029", "LINK ATM network");
        put("A000000042", "CB");
        put("A000000065", "JCB");
        put("A000000121", "Dankort");
        put("A000000141", "Consorzio Bancomat");
        put("A000000152", "Diners Club/Discover");
        put("A000000154", "Banrisul");
        put("A000000228", "SPAN2");
        put("A000000277", "Interac");
        put("A000000324", "Diners Club/Discover");
        put("A000000333", "UnionPay");
        put("A0000003591010028001", "ZKA");
        put("A00000035910100380", "EAPS Bancomat");
        put("A000000371", "Verve");
        put("A000000439", "Accel");
        put("A000000524", "RuPay");
        put("A000000658", "MIR");
        put("A000000436", "Edenred");
        put("A000000384", "EFTPOS");
        put("A000000337", "GIM-UEMOA");
        put("A000000732", "Meeza");

        put("A000000098", "Visa");
        put("A000000615", "MyDebit");
    }
    };
}
