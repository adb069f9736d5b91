/*
 * A static lookup from an integer id to an ordered array of integer codes, held in a fixed table
 * of CodeEntry rows built when the class loads. findCodes scans the rows in declaration order and
 * hands back the matching row's own array, or null when no row has that id. getEmptyEntry returns
 * one shared Business instance. Nothing is copied on lookup, so a caller that writes into a
 * returned array changes the table for every later caller.
 */
package app.business;

import com.brarovik.cup_lib.business.BusinessConstant;

public final class ItemCodeTable implements BusinessConstant {
    /**
     * Created once at class initialisation; every getEmptyEntry call returns this same object.
     */
    public static final Business emptyEntry = new Business();

    /**
     * One table row: the id is the lookup key, and codes is stored by reference as passed.
     */
    public static final class CodeEntry {
        public final int id;
        public final int[] codes;

        public CodeEntry(int id, int[] codes) {
            this.id = id;
            this.codes = codes;
        }
    }

    /**
     * The ids are distinct in this table, so row order affects only how long a scan takes. If a
     * duplicate id were added, the earlier row would win and the later one would never be
     * returned. Rows with equal contents, such as ids 10, 20 and 11, still hold separate arrays.
     */
    public static final CodeEntry[] entries = new CodeEntry[]{
            new CodeEntry(1, new int[]{11, 41, 44, 13, 2, 38, 7, 14, 2810, 3850}),
            new CodeEntry(5, new int[]{11, 41, 13, 2, 32, 38, 7, 14, 2810, 3850}),
            new CodeEntry(8, new int[]{11, 12, 41, 13, 2, 7, 14, 2810, 3850}),
            new CodeEntry(7, new int[]{13, 2, 7, 14, 2810, 3850}),
            new CodeEntry(2, new int[]{11, 13, 42, 5, 2, 7, 14, 2810, 3850}),
            new CodeEntry(3, new int[]{40, 16, 11, 41, 13, 2, 14, 2810, 3850}),
            new CodeEntry(4, new int[]{11, 13, 2, 7, 14, 2810, 3850}),
            new CodeEntry(19, new int[]{40, 11, 13, 2, 7, 14, 2810, 3850}),
            new CodeEntry(9, new int[]{40, 16, 34, 14, 3850}),
            new CodeEntry(10, new int[]{40, 34, 13, 2, 2810, 7, 14, 3850}),
            new CodeEntry(20, new int[]{40, 34, 13, 2, 2810, 7, 14, 3850}),
            new CodeEntry(11, new int[]{40, 34, 13, 2, 2810, 7, 14, 3850}),
            new CodeEntry(16, new int[]{11, 13, 2, 7, 14, 2810, 3850}),
            new CodeEntry(12, new int[]{40, 11, 13, 2, 2810, 7, 14, 3850}),
            new CodeEntry(56, new int[]{14, 3850}),
            new CodeEntry(57, new int[]{14, 3850}),
            new CodeEntry(58, new int[]{14, 3850}),
            new CodeEntry(24, new int[]{48, 14, 3850}),
            new CodeEntry(167, new int[]{48, 3850}),
            new CodeEntry(25, new int[]{14, 3850}),
            new CodeEntry(26, new int[]{14, 3850}),
            new CodeEntry(21, new int[]{48, 14, 3850}),
            new CodeEntry(22, new int[]{14, 3850}),
            new CodeEntry(23, new int[]{14, 3850}),
            new CodeEntry(18, new int[]{13, 2810, 2, 7, 14, 3850}),
            new CodeEntry(27, new int[]{13, 2810, 2, 7, 36, 37, 14, 3850}),
            new CodeEntry(61, new int[]{14, 3850}),
            new CodeEntry(69, new int[]{14, 3850}),
            new CodeEntry(72, new int[]{14, 3850}),
            new CodeEntry(73, new int[]{14, 3850}),
            new CodeEntry(102, new int[]{40, 16, 14, 3850}),
            new CodeEntry(104, new int[]{14}),
            new CodeEntry(14, new int[]{40, 16, 14, 3850}),
            new CodeEntry(29, new int[]{14, 3850}),
            new CodeEntry(30, new int[]{11, 42, 5, 7, 14, 3850}),
            new CodeEntry(142, new int[]{14}),
            new CodeEntry(37, new int[]{43, 14, 3850}),
            new CodeEntry(35, new int[]{14}),
            new CodeEntry(33, new int[]{14}),
            new CodeEntry(38, new int[]{11, 14, 45, 3850}),
            new CodeEntry(39, new int[]{40, 16, 14, 3850}),
            new CodeEntry(42, new int[]{14}),
            new CodeEntry(44, new int[]{46, 47, 14, 3850})
    };

    /**
     * Runs a linear scan and returns on the first id match. For example, findCodes(7) yields {13,
     * 2, 7, 14, 2810, 3850}, while an absent id such as 999 runs through every row and returns
     * null, which callers must handle.
     */
    public static int[] findCodes(int id) {
        for (CodeEntry entry : entries) {
            if(entry.id == id) {
                return entry.codes;
            }
        }

        return null;
    }

    public static Business getEmptyEntry() {
        return emptyEntry;
    }
}
