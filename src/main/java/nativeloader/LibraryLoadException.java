package nativeloader;

import com.facebook.crypto.exception.CryptoInitializationException;

/**
 * Thrown by ensureLoaded when a native library could not be loaded; the cause is the link error.
 */
public class LibraryLoadException extends CryptoInitializationException {
    public LibraryLoadException(Throwable cause) {
        super(cause);
    }
}
