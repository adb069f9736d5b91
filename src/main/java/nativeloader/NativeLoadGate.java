package nativeloader;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.NativeCryptoLibrary;

/**
 * The native library gate of the conceal crypto library: Conceal calls ensureCryptoLoaded, which
 * is ensureLoaded.
 */
public interface NativeLoadGate extends NativeCryptoLibrary {
    void ensureLoaded() throws LibraryLoadException;

    @Override
    default void ensureCryptoLoaded() throws CryptoInitializationException {
        ensureLoaded();
    }
}
