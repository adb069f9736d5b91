package com.brarovik.cup_lib.db;

/**
 * Sequence store instance kept by the terminal state; it holds no values of its own.
 */
public final class SequenceStore {
    public static final SequenceStore SHARED = new SequenceStore();
}
