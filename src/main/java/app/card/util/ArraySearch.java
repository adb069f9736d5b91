/*
 * Searches an int array for a value, walking from a start index in fixed steps in either
 * direction, and returns the first matching index or a negative status code.
 */
package app.card.util;

public final class ArraySearch {
    // negative codes from -5 to -2 report invalid arguments, -1 means not found
    public static int findSteppedIndex(
            int findValue, int step, int index, int[] elements) {
        int rc;
        if (step == 0)
            rc = -5;
        else if (elements == null)
            rc = -4;
        else if (index < 0)
            rc = -3;
        else if (elements.length <= index)
            rc = -2;
        else
            rc = -1;
        if (rc == -1) {
            // Starts one step back so the loop's first addition lands on the start index itself;
            // index 3, step -2 tests 3, then 1, then stops.
            int currentIndex = index - step;
            boolean forward = step > 0;
            for (; ; ) {
                currentIndex += step;
                if (forward ? currentIndex >= elements.length : currentIndex < 0)
                    break;
                if (findValue == elements[currentIndex]) {
                    rc = currentIndex;
                    break;
                }
            }
        }
        return rc;
    }
}
