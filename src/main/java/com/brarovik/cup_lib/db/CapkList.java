package com.brarovik.cup_lib.db;

import java.util.ArrayList;
import java.util.List;

import app.payment.db.CapkTable;

/**
 * The certification authority public keys (CAPKs) the EMV kernel is loaded with at start. Both
 * lists are empty here: no key values ship with the app, and the CAPK download job fills the
 * kernel later.
 */
public final class CapkList {
    public static final List<CapkTable> testKeys = new ArrayList<>();
    public static final List<CapkTable> productionKeys = new ArrayList<>();
}
