// Stand-in for the four contactless LEDs (a device). open/close and turn_on/turn_off work on the
// array `on`, which a run or a test can read.
package com.brarovik.jni;

public class LEDInterface {
    public static final boolean[] on = new boolean[4];
    public static boolean opened;

    public static synchronized int open() {
        opened = true;
        return 0;
    }

    public static synchronized int close() {
        opened = false;
        return 0;
    }

    public static synchronized int turn_on(int index) {
        on[index] = true;
        return 0;
    }

    public static synchronized int turn_off(int index) {
        on[index] = false;
        return 0;
    }
}
