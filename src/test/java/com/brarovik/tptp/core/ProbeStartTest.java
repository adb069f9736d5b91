package com.brarovik.tptp.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.TerminalApp;

@RunWith(RobolectricTestRunner.class)
public class ProbeStartTest {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("TerminalApp=" + TerminalApp.instance);
        Thread.sleep(2000);
        for (Thread t : Thread.getAllStackTraces().keySet()) System.out.println("THREAD " + t.getName());
    }
}
