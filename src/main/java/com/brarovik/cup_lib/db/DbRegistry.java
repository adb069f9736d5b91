package com.brarovik.cup_lib.db;

/**
 * Registry instance read once at start-up by the terminal state; it holds no values of its own.
 */
public final class DbRegistry {
    public static final DbRegistry SHARED = new DbRegistry();
}
