// Stand-in for the PIN pad driver's callback type (device JNI): the PIN pad reports each key of an
// online PIN as the digit count so far (processCallback(byte[])), and an offline PIN count with
// processCallback(int, int).
package com.brarovik.jni;

public interface PinPadCallbackHandler {
    void processCallback(int digitCount, int extra);

    void processCallback(byte[] pinBytes);
}
