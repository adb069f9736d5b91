/*
 * Keeps one process-wide, thread-safe map from id to TransContext, in which adding under an
 * existing id replaces the old entry.
 */
package com.brarovik.cup_lib.api;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached transaction contexts, by id.
 */
public final class TransContextCache {
    private static final ConcurrentHashMap<Long, TransContext> contexts = new ConcurrentHashMap<>();

    private TransContextCache() {
    }

    /**
     * Returns null when no context is stored for the id or it has been cleared.
     */
    public static TransContext getTransContext(long id) {
        return contexts.get(id);
    }

    public static void addTransContext(TransContext context) {
        contexts.put(context.getId(), context);
    }

    public static void clearTransContext(long id) {
        contexts.remove(id);
    }
}
