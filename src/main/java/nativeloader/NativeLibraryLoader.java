/*
 * Loads each native library named in libraryNames through loadLibraries, which records success or
 * the link error so later calls return that stored outcome without retrying.
 */
package nativeloader;

import java.util.ArrayList;

public final class NativeLibraryLoader implements NativeLoadGate {
    public static final ArrayList<String> libraryNames = new ArrayList<String>() {{
        add("conceal");
    }};

    public boolean notLoaded = true;
    public boolean loaded = false;
    public volatile UnsatisfiedLinkError loadError = null;

    /** Ensure native libraries are loaded; throws LibraryLoadException if any library is not available */
    @Override
    public final synchronized void ensureLoaded() throws LibraryLoadException {
        if (!loadLibraries()) throw new LibraryLoadException(loadError);
    }

    public final synchronized boolean loadLibraries() {
        // After the first attempt notLoaded is false, so a failed load is never retried and
        // ensureLoaded keeps throwing with the same stored error.
        if (!notLoaded) return loaded;
        try {
            for (String name : libraryNames) System.loadLibrary(name);
            loaded = true;
        } catch (UnsatisfiedLinkError err) {
            loadError = err;
            loaded = false;
        }
        notLoaded = false;
        return loaded;
    }
}
