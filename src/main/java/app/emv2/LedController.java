package app.emv2;

import app.controller.TransController;

import com.brarovik.cup_lib.model.Constant;
import com.brarovik.jni.LEDInterface;

/**
 * Drives four LEDs from ledStates: 0 off, 1 on, 2 blink. ledTargets holds the value last written,
 * and nothing is written unless openState is 1.
 */
public final class LedController implements Constant {

  public static LedController instance;
  public static byte openState;
  public final byte[] ledStates = new byte[4];
  public final byte[] ledTargets = new byte[4];
  public int pauseMillis = 0;

  public LedController() {
    TransController.post(new LedRefreshTask());
  }

  public static LedController getInstance() {
    if (instance == null) {
      instance = new LedController();
    }
    return instance;
  }

  /**
   * Sets indices 0 to maxIndex inclusive, with anything above 3 clamped to 3; a negative maxIndex
   * sets none.
   */
  public void setStates(int maxIndex, byte value) {
    if (maxIndex >= 4) {
      maxIndex = 3;
    }

    for (int i = 0; i <= maxIndex; ++i) {
      ledStates[i] = value;
    }
  }

  public synchronized void resetLeds() {
    setStates(4, (byte) 0);
    ledStates[0] = 1;
  }

  // The names other callers use: setLedState/setLight = setStates, start = LEDs 0 and 1 on while a
  // card is read, startPrompt = resetLeds, stopPrompt/clear = resetTargets, ResetTask = LedCloseTask.
  public void setLedState(int maxIndex, byte value) {
    setStates(maxIndex, value);
  }

  public void setLight(int maxIndex, byte value) {
    setStates(maxIndex, value);
  }

  public synchronized void start() {
    setStates(1, (byte) 1);
  }

  public void startPrompt() {
    resetLeds();
  }

  public void stopPrompt() {
    resetTargets();
  }

  public void clear() {
    resetTargets();
  }

  public final class ResetTask implements Runnable {
    @Override
    public final void run() {
      new LedCloseTask().run();
    }
  }

  /**
   * A card is in the contactless field: the first LED on, the second blinking while it is read.
   */
  public synchronized void showContactless() {
    ledStates[0] = 1;
    ledStates[1] = 2;
  }

  /**
   * A card went into the contact slot: the contactless LEDs go off.
   */
  public synchronized void showContact() {
    setStates(3, (byte) 0);
  }

  public synchronized void resetTargets() {
    for (int i = 0; i < 4; ++i) {
      ledTargets[i] = 1;
    }
    // Targets are marked on first, so the next pass issues turn_off for all four.
    setStates(4, (byte) 0);
  }

  public final class LedCloseTask implements Runnable {
    @Override
    public final void run() {
      try {
        Thread.sleep(800L);
      } catch (Exception ignored) {
      }
      LEDInterface.close();
      // Clearing openState stops the refresh loop from writing to the closed LEDs.
      openState = 0;
    }
  }

  public final class LedRefreshTask implements Runnable {
    @Override
    public final void run() {
      while (true) {
        boolean modified = false;
        boolean paused = false;
        if (openState == 1) {

          for (int i = 0; i < 4; ++i) {
            byte expected = ledStates[i];
            byte previous = ledTargets[i];

            if (expected != previous) {
              if (expected == 2) {
                // A blinking LED flips its target every pass, and modified shortens the sleep, so
                // it toggles about every 200 ms.
                expected = previous == 1 ? (byte) 0 : (byte) 1;
                modified = true;
              }

              ledTargets[i] = expected;

              if (expected != 0) {
                if (expected == 1) {
                  LEDInterface.turn_on(i);
                }
              } else {
                LEDInterface.turn_off(i);
              }
            }
          }
        }

        try {
          if (modified) {
            Thread.sleep(200L);
          } else if (pauseMillis > 0) {
            paused = true;
            Thread.sleep(pauseMillis);
          } else {
            Thread.sleep(500L);
          }
        } catch (InterruptedException ignored) {
        } finally {
          // a timed pause ends by clearing the pause and the first LED states
          if (paused) {
            pauseMillis = 0;
            setStates(2, (byte) 0);
          }
        }
      }
    }
  }
}
