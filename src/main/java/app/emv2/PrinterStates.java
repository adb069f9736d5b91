/*
 * Maps state codes 1 to 7 to fixed names; any other code yields the four-letter string "null",
 * never a null reference.
 */
package app.emv2;

public final class PrinterStates {
    public static String stateName(int i) {
        if (i == 1) {
            return "UNSTARTED";
        }
        if (i == 2) {
            return "START_SOCK";
        }
        if (i == 3) {
            return "START_PACK";
        }
        if (i == 4) {
            return "ADD_MAC";
        }
        if (i == 5) {
            return "RESUME_SOCK";
        }
        if (i == 6) {
            return "CHECK_MAC";
        }
        return i == 7 ? "OVER" : "null";
    }
}
