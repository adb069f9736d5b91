/*
 * Holds terminal parameters in memory arrays and mirrors each change into SharedPreferences under
 * short keys. Strings are stored as "s"+index and ints as "i"+index. Each bit map is stored as
 * "b"+map, a 256-character string of '0' and '1', and retry counters as "r"+slot. init must run
 * once after construction: until then the string array holds nulls and the bit maps are empty.
 * Getters read only the arrays; setters change the array first and then queue a single-key write
 * with apply(). The many alias methods all end in the same few accessors.
 */
package app.settlement;

import android.content.SharedPreferences;

import com.brarovik.cup_lib.model.Constant;

import java.util.BitSet;

/**
 * Terminal parameters, addressed by index and kept in the "terminalConfig" preferences. There are
 * three tables: strings (stringValues), ints (intValues) and two bit maps: map 0 holds one bit per
 * transaction type (supported or not), map 1 the on/off switches (getBoolean/putBoolean address
 * map 1). Password retry counters are kept beside them. The meaning of each index is listed in
 * /work/devtools/config-keys.md.
 */
public final class ConfigStore implements Constant {
    /**
     * String and int indexes run from 0 to 127 and retry slots from 0 to 15; an index outside
     * these throws ArrayIndexOutOfBoundsException.
     */
    public static final int SIZE = 128;
    public static final int BIT_COUNT = 256;
    public static final int RETRY_COUNT = 16;

    public final SharedPreferences prefs;
    /**
     * The alias fields below hold this same array, not copies, so a write through any of them is
     * seen through all.
     */
    public final String[] stringValues = new String[SIZE];
    /** stringValues under the name the password screens use. */
    public final String[] configStrings = stringValues;
    public final int[] intValues = new int[SIZE];
    /**
     * The map argument of isBitSet and setBit indexes this array, so only 0 and 1 are valid.
     */
    public final BitSet[] bits = {new BitSet(BIT_COUNT), new BitSet(BIT_COUNT)};
    public final int[] retries = new int[RETRY_COUNT];
    // The same two tables under the names the callers read them by.
    public final String[] values = stringValues;
    public final String[] strings = stringValues;
    public final int[] ints = intValues;
    public final int[] params = intValues;
    public final int[] offsets = intValues;

    public ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Loads every value. On the first start the defaults are written first.
     */
    public final void init() {
        // "initialized" is written in the same batch as the defaults, so later starts never write
        // them again.
        if (!prefs.contains("initialized")) {
            writeDefaults();
        }
        for (int i = 0; i < SIZE; i++) {
            // A key with no stored value loads as "" or 0; e.g. string 6 has no default and loads
            // empty.
            stringValues[i] = prefs.getString("s" + i, "");
            intValues[i] = prefs.getInt("i" + i, 0);
        }
        for (int m = 0; m < bits.length; m++) {
            // A stored string shorter than 256 characters leaves the remaining bits off, and a
            // longer one is cut at 256. Any character other than '1' reads as off.
            bits[m].clear();
            String stored = prefs.getString("b" + m, "");
            for (int i = 0; i < stored.length() && i < BIT_COUNT; i++) {
                bits[m].set(i, stored.charAt(i) == '1');
            }
        }
        for (int i = 0; i < RETRY_COUNT; i++) {
            retries[i] = prefs.getInt("r" + i, 0);
        }
    }

    /**
     * This runs before the loading loop in init. apply() updates the preferences' in-memory values
     * at once, so the reads that follow already see the defaults.
     */
    private void writeDefaults() {
        SharedPreferences.Editor editor = prefs.edit();
        // The index text goes into the key as written, so "13" becomes "s13". Strings and ints use
        // separate keys, so index 13 gets both "E0F8C8" and 30.
        String[][] strings = {
                {"0", "MERCHANT"}, {"1", "000000000000001"}, {"2", "00000001"},
                {"3", "127.0.0.1"}, {"4", ""}, {"5", "6000000000"},
                {"7", "000000"}, {"9", "000000"},
                {"13", "E0F8C8"}, {"15", "840"}, {"16", "840"}, {"27", ""}, {"29", ""},
                {"34", "000000"}, {"41", ""},
                {"42", "999999999999"}, {"43", "0"}, {"44", "0"}, {"45", "0"}, {"46", ""}, {"47", ""},
                {"48", "6000F0A001"}, {"49", "0000000000"}, {"50", "0000000000"}, {"51", "0000000000"},
                {"52", "00"}, {"53", "00"}, {"54", "000000"}, {"55", "000000"}, {"56", "0"}, {"57", "0"},
                {"58", "0"}, {"59", "0"}, {"63", "0"}, {"65", "20"}, {"66", "000000"}, {"67", "15"},
                {"68", "000000"}, {"69", "000000"}, {"70", "000000"},
                {"71", "D8E00000"}, {"72", "C0"}, {"73", ""}, {"74", "23:00"},
                {"75", "0000000000"}, {"76", "0000000000"}, {"77", "0000000000"},
                {"78", ""}, {"84", ""}, {"91", "2:00"}, {"92", "0"}, {"94", ""},
                {"95", ""}, {"96", ""}, {"97", ""}, {"98", "23"},
                {"102", "0"}, {"103", "0"}
        };
        for (String[] kv : strings) {
            editor.putString("s" + kv[0], kv[1]);
        }
        int[][] ints = {
                {1, 0}, {6, 1}, {10, 34}, {11, 3}, {13, 30}, {16, 500}, {18, 5000}, {19, 5000},
                {22, 1}, {53, 30}, {59, 1}, {70, 1}
        };
        for (int[] kv : ints) {
            editor.putInt("i" + kv[0], kv[1]);
        }
        // Every transaction type is supported until a setting turns it off; in map 1 the socket
        // link (105) is on.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < BIT_COUNT; i++) {
            all.append('1');
        }
        editor.putString("b0", all.toString());
        BitSet flags = new BitSet(BIT_COUNT);
        flags.set(105);
        editor.putString("b1", toText(flags));
        editor.putBoolean("initialized", true);
        editor.apply();
    }

    /**
     * The result is always 256 characters, with bit i at position i: the format init reads back.
     * Bits at 256 and above are not written.
     */
    private static String toText(BitSet set) {
        StringBuilder sb = new StringBuilder(BIT_COUNT);
        for (int i = 0; i < BIT_COUNT; i++) {
            sb.append(set.get(i) ? '1' : '0');
        }
        return sb.toString();
    }

    public final String getString(int index) {
        return stringValues[index];
    }

    /** putString under the name the password screens use. */
    public final void setStr(int index, String value) {
        putString(index, value);
    }

    public final void putString(int index, String value) {
        // A null value is kept as "", so after init getString returns null for no index.
        stringValues[index] = value == null ? "" : value;
        prefs.edit().putString("s" + index, stringValues[index]).apply();
    }

    public final int getInt(int index) {
        return intValues[index];
    }

    public final void putInt(int index, int value) {
        intValues[index] = value;
        prefs.edit().putInt("i" + index, value).apply();
    }

    /**
     * Empties a string entry and zeroes the int entry of the same index.
     */
    public final void clearKey(int index) {
        // The keys are removed, not reset to defaults, and "initialized" remains. So after
        // clearKey(15) and a restart, string 15 loads as "" instead of "840".
        stringValues[index] = "";
        intValues[index] = 0;
        prefs.edit().remove("s" + index).remove("i" + index).apply();
    }

    public final boolean isBitSet(int map, int bit) {
        return bits[map].get(bit);
    }

    public final void setBit(int map, int bit, boolean on) {
        // Each call rewrites the whole 256-character string of that map.
        bits[map].set(bit, on);
        prefs.edit().putString("b" + map, toText(bits[map])).apply();
    }

    /** A switch of bit map 1. */
    public final boolean getBoolean(int bit) {
        return isBitSet(1, bit);
    }

    public final void putBoolean(int bit, boolean on) {
        setBit(1, bit, on);
    }

    // The accessors above under the names the callers use.
    public final String getStringParam(int index) {
        return getString(index);
    }

    public final String getField(int index) {
        return getString(index);
    }

    public final void setString(int index, String value) {
        putString(index, value);
    }

    public final void put(int index, String value) {
        putString(index, value);
    }

    public final int getIntParam(int index) {
        return getInt(index);
    }

    public final void setInt(int index, int value) {
        putInt(index, value);
    }

    public final void setValue(int index, int value) {
        putInt(index, value);
    }

    public final boolean getFlag(int bit) {
        return getBoolean(bit);
    }

    public final boolean isEnabled(int bit) {
        return getBoolean(bit);
    }

    public final boolean isEnabledParam(int bit) {
        return getBoolean(bit);
    }

    public final void setFlag(int bit, boolean on) {
        putBoolean(bit, on);
    }

    public final boolean checkBit(int map, int bit) {
        return isBitSet(map, bit);
    }

    public final boolean isParamSet(int map, int bit) {
        return isBitSet(map, bit);
    }

    public final boolean isOptionSet(int map, int bit) {
        return isBitSet(map, bit);
    }

    public final void putValue(int map, int bit, boolean on) {
        setBit(map, bit, on);
    }

    public final void store(int map, int bit, boolean on) {
        setBit(map, bit, on);
    }

    /** Bit map 0: the transaction types the terminal supports. */
    public final boolean isTransSupported(int type) {
        // After the defaults every type from 0 to 255 reads true until a setting clears it.
        return isBitSet(0, type);
    }

    public final boolean isSupported(int type) {
        return isBitSet(0, type);
    }

    /**
     * This overload takes a map, unlike isSupported(int), which always reads map 0.
     */
    public final boolean isSupported(int map, int bit) {
        return isBitSet(map, bit);
    }

    public final void set(int index, int value) {
        putInt(index, value);
    }

    public final void setRetry(int slot, int count) {
        // The counter is persisted at once under "r"+slot.
        retries[slot] = count;
        prefs.edit().putInt("r" + slot, count).apply();
    }

    /**
     * The zero is persisted too, so a reset count survives a restart.
     */
    public final void resetRetry(int slot) {
        setRetry(slot, 0);
    }
}
