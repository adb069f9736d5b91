// Stand-in for the magnetic stripe reader (a device). No card is swiped until swipe() hands it the
// tracks of one (track 1, 2, 3 as the reader gives them; null = track missing). poll(ms) waits up to
// ms for a swipe: 0 when one came, -1 when not. getTrackData(0/1/2, ...) then gives tracks 1/2/3.
package com.brarovik.jni;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsrInterface {
    public static boolean opened;
    private static final LinkedBlockingQueue<String[]> swipes = new LinkedBlockingQueue<>();
    private static String[] tracks = new String[3];

    public static void swipe(String track1, String track2, String track3) {
        swipes.offer(new String[]{track1, track2, track3});
    }

    public static synchronized int open() {
        opened = true;
        return 0;
    }

    public static synchronized int close() {
        opened = false;
        return 0;
    }

    public static int poll(int millis) {
        try {
            String[] swiped = swipes.poll(millis, TimeUnit.MILLISECONDS);
            if (swiped == null) {
                return -1;
            }
            tracks = swiped;
            return 0;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    public static int getTrackData(int track, byte[] buffer, int length) {
        String data = tracks[track];
        if (data == null) {
            return 0;
        }
        byte[] bytes = data.getBytes();
        int n = Math.min(bytes.length, length);
        System.arraycopy(bytes, 0, buffer, 0, n);
        return n;
    }
}
