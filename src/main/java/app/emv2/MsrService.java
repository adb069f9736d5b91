/*
 * Reads magnetic stripe swipes on a loop that the constructor posts to TransController, driven
 * through resultQueue. Message 104010 clears the previous swipe's fields, queues true and sets
 * reading; 104020 queues false and clears reading. The loop takes the newest request: false closes
 * the reader, while true opens it if needed, polls until a swipe or cancellation, parses the
 * tracks into the public fields and sends 401010 with the result unless the read was cancelled.
 * The inherited status is shared by the loop and closeReader as 0 closed, 3 opening, 1 open and 2
 * closing, and both change it under the instance lock.
 */
package app.emv2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.AppLog;
import app.controller.TransController;

import com.brarovik.jni.MsrInterface;

import java.util.concurrent.LinkedBlockingDeque;

public final class MsrService extends PrinterBase implements Handler.Callback {

  public static MsrService instance;
  /**
   * Requests for the read loop: true starts a read and false closes the reader; the loop acts only
   * on the newest entry.
   */
  public final LinkedBlockingDeque<Boolean> resultQueue = new LinkedBlockingDeque<>();
  public String cardNumber;
  public String expiryDate;
  public String track2Raw;
  public String track3Raw;
  public String serviceCode;
  public String track1Raw;
  /**
   * Checked after each poll; clearing it ends the poll loop, and that read then sends no result.
   */
  public volatile boolean reading;

  /**
   * Closes only an open reader (status 1), first waiting in 200 ms steps for an open in progress
   * (status 3) to end; a closed or closing reader is left alone.
   */
  public static void closeReader(MsrService msr) {
    synchronized (msr) {
      if (msr.status != 0 && msr.status != 2) {
        while (true) {
          if (msr.status == 3) {
            try {
              Thread.sleep(200L);
            } catch (Exception ignored) {
            }
            continue;
          }
          if (msr.status == 1) {
            Log.i("MSRService", "MsrInterface.close()");
            msr.status = 2;
            MsrInterface.close();
            Log.i("MSRService", "MsrInterface.close() end");
            msr.status = 0;
          }
          break;
        }
      }
    }
  }

  public static boolean parseTrackData(MsrService msr) {
    byte[] trackData = new byte[255];
    int trackLength = MsrInterface.getTrackData(1, trackData, 255);
    AppLog.logValue("trackDatalength=", trackLength, "MSRService");
    // Only track data of 21 to 37 bytes is parsed.
    if (trackLength <= 0 || trackLength > 37 || trackLength < 21) {
      return false;
    }
    int separatorIndex = -1;
    int startIndex = -1;
    // leading digits must be followed by the '=' separator
    for (int i = 0; i < trackLength; i++) {
      byte currentByte = trackData[i];
      if (currentByte >= '0' && currentByte <= '9') {
        if (startIndex == -1) {
          startIndex = i;
        }
        continue;
      }
      if (currentByte == '=') {
        separatorIndex = i;
      }
      break;
    }
    // The data must begin with a digit: a non-digit first byte ends the scan with startIndex still
    // -1, and any byte other than '=' after the digits leaves separatorIndex at -1.
    if (separatorIndex == -1 || startIndex == -1) {
      return false;
    }
    // Fields are cut relative to the separator; for "1234567890123=2512101" (21 bytes), the card
    // number is "1234567890123", the expiry "2512" and the service code "101".
    msr.cardNumber = new String(trackData, startIndex, separatorIndex - startIndex);
    msr.expiryDate = new String(trackData, separatorIndex + 1, 4);
    msr.track2Raw = new String(trackData, 0, trackLength);
    msr.serviceCode = new String(trackData, separatorIndex + 5, 3);
    return true;
  }

  public static void readTrack1(MsrService msr) {
    byte[] trackData = new byte[255];
    int trackLength = MsrInterface.getTrackData(0, trackData, 255);
    if (trackLength > 0) {
      msr.track1Raw = new String(trackData, 0, trackLength);
      // Strips one leading '%' and one trailing '?' when present.
      if (msr.track1Raw.charAt(0) == '%') {
        msr.track1Raw = msr.track1Raw.substring(1);
      }
      if (msr.track1Raw.charAt(msr.track1Raw.length() - 1) == '?') {
        msr.track1Raw = msr.track1Raw.substring(0, msr.track1Raw.length() - 1);
      }
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    Log.d("MSRService", "Received message: " + msg);
    switch (msg.what) {
      case 104010:
        synchronized (this) {
          // The previous swipe's fields are cleared before the new read request is queued.
          cardNumber = null;
          expiryDate = null;
          track2Raw = null;
          track3Raw = null;
          serviceCode = null;
          track1Raw = null;
          try {
            resultQueue.put(true);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          reading = true;
          Log.i("MSRService", "read:" + resultQueue.toString());
        }
        break;
      case 104020:
        cancelRead();
        break;
    }
    return true;
  }

  public MsrService() {
    TransController.post(new MsrReadLoop());
  }

  public static MsrService getInstance() {
    if (instance == null) {
      synchronized (MsrService.class) {
        if (instance == null) {
          instance = new MsrService();
        }
      }
    }
    return instance;
  }

  public synchronized void cancelRead() {
    try {
      // Queues false so that the loop closes the reader; clearing reading also ends a poll that is
      // already running.
      resultQueue.put(false);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    reading = false;
    Log.i("MSRService", "cancelRead:" + resultQueue.toString());
  }

  public final class MsrReadLoop implements Runnable {
    @Override
    public final void run() {
      while (true) {
        LinkedBlockingDeque<Boolean> queue = resultQueue;
        boolean isLast = false;
        try {
          // With several requests pending, only the newest is used and the rest are discarded; if
          // taking fails, isLast stays false and the reader is closed.
          if (queue.isEmpty()) {
            isLast = queue.take();
          } else {
            isLast = queue.takeLast();
            queue.clear();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (!isLast) {
          closeReader(MsrService.this);
          continue;
        }

        boolean readError;
        synchronized (MsrService.this) {
          // Opens only when the reader is neither open nor opening, first waiting for a close to
          // finish; a failed open sets readError, and the result stays -1.
          if (MsrService.this.status != 1 && MsrService.this.status != 3) {
            Log.i("MSRService", "start open");

            while (MsrService.this.status == 2) {
              try {
                Thread.sleep(200L);
              } catch (Exception ignored) {
              }
            }

            if (MsrService.this.status == 0) {
              MsrService.this.status = 3;
              Log.i("MSRService", "MsrInterface.open()");
              int openResult = MsrInterface.open();
              if (openResult < 0) {
                readError = true;
                MsrService.this.status = 0;
              } else {
                MsrService.this.status = 1;
                readError = false;
              }
            } else {
              readError = false;
            }

            Log.i("MSRService", "exit open");
          } else {
            readError = false;
          }
        }

        int result = -1;
        if (readError) {
          Log.e("MSR", "Open Failed");
        } else {
          int pollResult = -1;

          // Polls in 500 ms steps while reading holds and poll returns -1, storing each result in
          // the shared cachedState; any other value ends the loop.
          while (MsrService.this.reading && pollResult == -1) {
            pollResult = MsrInterface.poll(500);
            AppLog.logValue("MsrInterface.poll, ", pollResult, "MSRService");
            MessageRouter.settings.cachedState = pollResult;
          }

          int responseCode;
          if (!MsrService.this.reading) {
            responseCode = Integer.MAX_VALUE;
          } else {
            try {
              // A successful read needs a non-negative poll and a track accepted by
              // parseTrackData; track index 2 then fills track3Raw and index 0 fills track1Raw,
              // and any exception gives -2.
              if (pollResult >= 0 && parseTrackData(MsrService.this)) {
                byte[] trackData = new byte[255];
                int trackLength = MsrInterface.getTrackData(2, trackData, 255);
                if (trackLength > 0) {
                  MsrService.this.track3Raw = new String(trackData, 0, trackLength);
                }
                readTrack1(MsrService.this);
                responseCode = 0;
              } else {
                responseCode = -2;
              }
            } catch (Exception e) {
              Log.e("MSRService", "MSRThread Exception");
              e.printStackTrace();
              responseCode = -2;
            }
          }

          // reading was cancelled: nothing is reported
          if (responseCode == Integer.MAX_VALUE) {
            continue;
          }
          result = responseCode;
        }

        // Reports 0 for a read, -2 for a bad swipe and -1 when the open failed.
        TransController.sendToModule(401010, result);
      }
    }
  }
}
