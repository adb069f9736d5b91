/*
 * Hostname check for HTTPS connections that logs each successful verification under a tag picked
 * by mode and returns the platform's answer unchanged.
 */
package app.emv2;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Both modes defer to the platform default verifier and differ only in logging. Non-zero modes
 * first pass the host to Intrinsics.checkNotNullParameter.
 */
public final class TokenHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once when the class loads, so a later HttpsURLConnection.setDefaultHostnameVerifier
     * call does not affect this class.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public final int mode;

    public TokenHostnameVerifier(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        // Mode 0 logs under one tag; every other value, negatives included, takes the default
        // branch and its tag. A failed check logs nothing and returns false.
        switch (this.mode) {
            case 0: {
                boolean verified = PLATFORM_VERIFIER.verify(str, sSLSession);
                if (verified) {
                    Log.i("TOKMOB", "verify " + str + " success");
                }
                return verified;
            }
            default: {
                Intrinsics.checkNotNullParameter(str, "hostname");
                boolean verified = PLATFORM_VERIFIER.verify(str, sSLSession);
                if (verified) {
                    Log.i("OkhttpGlideModule", "verify " + str + " success");
                }
                return verified;
            }
        }
    }
}
