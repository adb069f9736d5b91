package com.brarovik.cup_lib.model;

/**
 * Marker interface of the library's model and state classes.
 */
public interface Constant {
    /**
     * The PIN pad's key that guards a master key slot until a master key is loaded (PinpadService).
     */
    byte[] DEFAULT_KEY = new byte[16];
}
