/*
 * Holds one shared, static, initially empty map from string names to integers.
 */
package app.card.util;

import java.util.HashMap;

final public class LookupTable {
    public LookupTable() { }

    public final static HashMap<String, Integer> nameIndex = new HashMap<String, Integer>() {};
}
