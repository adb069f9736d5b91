package com.brarovik.cup_lib.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application identifiers (AIDs) the EMV kernel is loaded with at start, before any AID
 * download: the public AIDs of the card schemes the terminal accepts.
 */
public final class AppList {
    public static final List<String> defaultList = new ArrayList<>(Arrays.asList(
            "A0000000031010",   // Visa credit/debit
            "A0000000032010",   // Visa Electron
            "A0000000041010",   // Mastercard
            "A0000000043060",   // Maestro
            "A00000002501",     // American Express
            "A0000000651010",   // JCB
            "A000000333010101", // UnionPay debit
            "A000000333010102", // UnionPay credit
            "A000000333010103", // UnionPay quasi-credit
            "A000000333010106"  // UnionPay electronic cash
    ));
    // the floor limit (minor units) of each AID of the last AID download; none before it (0)
    public static final Map<String, Integer> floorLimits = new HashMap<>();
}
