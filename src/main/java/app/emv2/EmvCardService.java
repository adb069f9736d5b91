/*
 * Drives the contact and contactless card readers through EMVKernelInterface in response to
 * handler messages, and runs two card-read sequences built from raw APDUs. Opening and closing go
 * through four Runnable tasks posted to TransController. The tasks share the static contactState
 * and contactlessState, which move from 0 (closed) to 3 (opening) to 1 (open) to 2 (closing) and
 * back to 0, and each task first waits out the opposite transition. Every command goes through
 * transmitApdu, which overwrites the shared responseBuffer, so each read sequence copies what it
 * needs before the next command. Results go back as TransController.sendToModule codes.
 */
package app.emv2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.TerminalApp;
import app.controller.TransController;
import app.card.util.FormatUtils;
import app.util.ByteArrayUtil;
import app.util.ByteIntUtil;
import util.HexUtil;

import com.brarovik.jni.EMVKernelInterface;

public final class EmvCardService extends PrinterBase implements Handler.Callback {

  /**
   * Pairs each open message code with its close code as handleMessage uses them: 105020 opens and
   * 105040 closes the contact reader, and 105030 and 105050 do the same for contactless;
   * getExclusivePairs returns this table.
   */
  public static final int[][] exclusivePairs = {
    {105020, 105040},
    {105030, 105050}
  };
  /**
   * Reader states are 0 closed, 3 opening, 1 open and 2 closing; volatile so that the polling loop
   * in waitForState sees the writes the tasks make.
   */
  public static volatile byte contactState;
  public static volatile byte contactlessState;
  /**
   * Shared by every command: transmitApdu writes each card response here, and the read sequences
   * take fields from fixed offsets in it.
   */
  public final byte[] responseBuffer = new byte[255];
  public final OpenContactTask openContactTask = new OpenContactTask();

  public final CloseContactTask closeContactTask = new CloseContactTask();
  public final OpenContactlessTask openContactlessTask = new OpenContactlessTask();

  public final CloseContactlessTask closeContactlessTask = new CloseContactlessTask();

  /**
   * Sleeps in 100 ms steps for as long as the chosen state (1 contact, 2 contactless) still equals
   * expected; any other stateType returns at once. The open tasks pass 2 to wait out a close, and
   * the close tasks pass 3 to wait out an open.
   */
  public static void waitForState(EmvCardService card, byte stateType, byte expected) {
    if (stateType == 1) {
      while (contactState == expected) {
        try {
          Thread.sleep(100L);
        } catch (Exception ignored) {
        }
      }
    } else if (stateType == 2) {
      while (contactlessState == expected) {
        try {
          Thread.sleep(100L);
        } catch (Exception ignored) {
        }
      }
    }
  }

  @Override
  public final boolean handleMessage(Message msg) {
    // A message for which the inherited shouldDiscard returns true is consumed without any action.
    if (shouldDiscard(msg)) {
      return true;
    }
    Log.d("h", "Received message: " + msg);
    switch (msg.what) {
      case 105020:
        {
          synchronized (this) {
            // Posts the open task only when the reader is neither open (1) nor opening (3); the
            // task itself checks again for state 0 before opening.
            if (contactState != 3 && contactState != 1) {
              TransController.post(openContactTask);
            }
          }
          break;
        }
      case 105030:
        {
          openContactless();
          break;
        }
      case 105040:
        {
          closeContact();
          break;
        }
      case 105050:
        {
          closeContactless();
          break;
        }
      case 105060:
        {
          byte[] apdu =
              new byte[] {-96, 0, 0, 3, 51, 67, 85, 80, 45, 77, 79, 66, 73, 76, 69}; // AID to select
          // Selects with the 15-byte identifier (a 20-byte command: 5 header bytes plus 15 data
          // bytes), then reads with P1 -126; a failure in either drops to the -5 report below.
          if (sendCommand((byte) 15, (byte) 4, (byte) 0, apdu)
              && sendReadCommand((byte) -126, (byte) 0, (byte) 0)) {
            // Three tag-length-value entries, each with two tag bytes and one length byte: 3+10,
            // 3+8 and 3+7 bytes, 34 in total, filled at offsets 0, 13 and 24.
            byte[] tlvData = new byte[34];
            tlvData[0] = -33;
            tlvData[1] = 50;
            tlvData[2] = 10;
            // The first 10 bytes of this response must be copied now, because the next read
            // overwrites responseBuffer.
            System.arraycopy(responseBuffer, 0, tlvData, 3, 10);
            if (sendReadCommand((byte) -125, (byte) 0, (byte) 0)) {
              TerminalApp settings = MessageRouter.settings;
              // The auth data is the hex of the current transaction's three parts plus a trailing
              // "80" byte; it must be at least 7 bytes long, since 7 of them are copied into the
              // last TLV entry.
              byte[] authData =
                  HexUtil.hexToBytes(
                      settings.currentTrans.getAuthDataPrefix()
                          + settings.currentTrans.getAuthDataBody()
                          + settings.currentTrans.getAuthDataSuffix()
                          + "80");
              byte authLength = (byte) authData.length;
              // The command is a 5-byte header whose last byte is the data length, followed by the
              // data; for example, 16 auth bytes give a 21-byte command.
              byte[] authCommand = new byte[authLength + 5];
              authCommand[0] = -128;
              authCommand[1] = -8;
              authCommand[2] = 2;
              authCommand[3] = 0;
              authCommand[4] = authLength;
              System.arraycopy(authData, 0, authCommand, 5, authLength);
              if (transmitApdu(authCommand.length, authCommand)) {
                byte[] identifierBytes = new byte[10];
                // The auth response is read at fixed offsets: 20-29 identifier, 30 card number
                // length, 31-49 card number, 50-51 track length, 52-103 track, 104-105 sequence,
                // and 108-115 go into the TLV data.
                System.arraycopy(responseBuffer, 20, identifierBytes, 0, 10);
                settings.currentTrans.setCardIdentifier(
                    HexUtil.hexToText(
                        FormatUtils.trimTrailingPadding(ByteArrayUtil.asciiHexEncode(identifierBytes))));
                byte[] cardNumberLengthBytes = new byte[1];
                cardNumberLengthBytes[0] = responseBuffer[30];
                int j = ByteArrayUtil.toInt(cardNumberLengthBytes);
                byte[] cardNumberBytes = new byte[19];
                System.arraycopy(responseBuffer, 31, cardNumberBytes, 0, 19);
                settings.currentTrans.setCardNumber(
                    HexUtil.bytesToString(cardNumberBytes).substring(0, j));
                byte[] trackLengthBytes = new byte[2];
                System.arraycopy(responseBuffer, 50, trackLengthBytes, 0, 2);
                j = ByteArrayUtil.toInt(trackLengthBytes);
                byte[] trackBytes = new byte[52];
                System.arraycopy(responseBuffer, 52, trackBytes, 0, 52);
                settings.currentTrans.setTrackData(
                    HexUtil.bytesToString(trackBytes).substring(0, j));
                byte[] sequenceBytes = new byte[2];
                System.arraycopy(responseBuffer, 104, sequenceBytes, 0, 2);
                settings.currentTrans.setCardSequence(HexUtil.bytesToString(sequenceBytes));
                settings.currentTrans.setEntryType((byte) -106);
                tlvData[13] = -33;
                tlvData[14] = 51;
                tlvData[15] = 8;
                System.arraycopy(responseBuffer, 108, tlvData, 16, 8);
                tlvData[24] = -33;
                tlvData[25] = 52;
                tlvData[26] = 7;
                System.arraycopy(authData, 0, tlvData, 27, 7);
                settings.currentTrans.setTlvDataHex(ByteArrayUtil.encodeHex(tlvData.length, tlvData));
                settings.currentTrans.setTlvData(tlvData.length, tlvData);
                // Success reports 501030 with 0, and this break leaves the switch, so the -5
                // report below is reached only when a command failed.
                TransController.sendToModule(501030, 0);
                break;
              }
            }
          }

          TransController.sendToModule(501030, -5);
          break;
        }
      case 105070:
        {
          TerminalApp settings = MessageRouter.settings;
          byte[] pinData = HexUtil.hexToBytes(settings.currentTrans.getPin());
          byte pinLength = (byte) pinData.length;
          int i = 0;
          // VERIFY command, PIN padded with 0xFF
          byte[] verifyCommand = new byte[13];
          verifyCommand[0] = 0;
          verifyCommand[1] = 32;
          verifyCommand[2] = 0;
          verifyCommand[3] = -127;
          verifyCommand[4] = 8;
          byte[] data = new byte[] {-1, -1, -1, -1, -1, -1, -1, -1};
          System.arraycopy(data, 0, verifyCommand, 5, data.length);
          // The PIN bytes overwrite the front of the 8 bytes that start as -1; a 2-byte PIN fills
          // bytes 5-6 and leaves 7-12 as -1, and more than 8 PIN bytes would overflow the 13-byte
          // command.
          System.arraycopy(pinData, 0, verifyCommand, 5, pinLength);
          // A failed verify reports 501050 with -6, while a failed select or count read reports
          // -5.
          if (!transmitApdu(verifyCommand.length, verifyCommand)) {
            TransController.sendToModule(501050, -6);
            break;
          } else {

            byte[] apdu = new byte[] {-17, 9};
            // Selects with the two data bytes and P2 12, then reads 3 bytes at offset 0, which
            // hold the number of 24-byte entries.
            if (!sendCommand((byte) 2, (byte) 0, (byte) 12, apdu)
                || !sendReadCommand((byte) 0, (byte) 0, (byte) 3)) {
              TransController.sendToModule(501050, -5);
              break;
            } else {
              // Field 19 must hold at least 11 digits: 3 for a prefix byte, 5 for a value written
              // as two big-endian bytes and 3 for a suffix byte. For "012", "00300" and "005" the
              // search key becomes {12, 1, 44, 5}, since 300 is 0x012C.
              String indexSpec = settings.setApiTransInfo.getField(19);
              byte prefix = (byte) Integer.parseInt(indexSpec.substring(0, 3));
              int value = Integer.parseInt(indexSpec.substring(3, 8));
              byte suffix = (byte) Integer.parseInt(indexSpec.substring(8, 11));

              byte[] valueBytes = new byte[2];
              i = 1;
              for (int m = i; m > -1; m--) {
                valueBytes[m] = Integer.valueOf(value & 0xFF).byteValue();
                value >>= 8;
              }

              data = new byte[4];
              data[0] = prefix;
              System.arraycopy(valueBytes, 0, data, i, 2);
              data[3] = suffix;

              byte[] countBytes = new byte[3];
              System.arraycopy(responseBuffer, 0, countBytes, 0, countBytes.length);
              int entryCount = ByteIntUtil.toInt(countBytes);
              int n;
              for (n = 0; n < entryCount; n++) {
                // each 24-byte entry starts after the 3-byte count
                value = (short) (n * 24 + 3);
                byte[] offsetBytes = new byte[2];

                // The entry offset is split big-endian into P1 and P2; for example, entry 2 starts
                // at 2*24+3 = 51, giving P1 0 and P2 51.
                for (i = 1; i > -1; i--) {
                  offsetBytes[i] = Integer.valueOf(value & 0xFF).byteValue();
                  value >>= 8;
                }

                if (sendReadCommand(offsetBytes[0], offsetBytes[1], (byte) 24)) {
                  // An entry whose compare result is 0 is taken as the match: its bytes 4-19
                  // become the key data and bytes 20-23 the check value.
                  value = ByteArrayUtil.compare(4, data, responseBuffer, 4);
                  if (value == 0) {
                    Log.d("h", "checkedIndex ok");
                    byte[] keyData = new byte[16];
                    System.arraycopy(responseBuffer, 4, keyData, 0, 16);
                    settings.currentTrans.setKeyData(keyData);
                    byte[] checkValue = new byte[4];
                    System.arraycopy(responseBuffer, 20, checkValue, 0, 4);
                    settings.currentTrans.setKeyCheckValue(checkValue);
                    TransController.sendToModule(501050, 0);
                    // This break leaves only the entry loop, with n below entryCount, so the
                    // not-found report after the loop is skipped.
                    break;
                  }
                  continue;
                }

                TransController.sendToModule(501050, -5);
                // A failed entry read reports -5 and ends handling at once, without trying the
                // remaining entries.
                return true;
              }

              if (n == entryCount) {
                TransController.sendToModule(501050, -5);
              }
              break;
            }
          }
        }
      case 105080:
        {
          // Posts this service's run, which waits for the contact card to be taken out.
          TransController.post(this);
          break;
        }
    }
    return true;
  }

  @Override
  public final void run() {
    int i;
    // Polls every 200 ms while the kernel reports a card present; a result of 0 reports 501020
    // with 1, and a negative result ends with no report.
    while ((i = EMVKernelInterface.query_contact_card_presence()) > 0) {
      try {
        Thread.sleep(200L);
      } catch (Exception ignored) {
      }
    }
    if (i == 0) {
      TransController.sendToModule(501020, 1);
    }
  }

  public final synchronized void closeContact() {
    // Posts the close task unless the reader is already closing (2) or closed (0); the contactless
    // methods below apply the same rules to contactlessState.
    if (contactState != 2 && contactState != 0) {
      TransController.post(closeContactTask);
    }
  }

  public final synchronized void closeContactless() {
    if (contactlessState != 2 && contactlessState != 0) {
      TransController.post(closeContactlessTask);
    }
  }

  public final synchronized void openContactless() {
    if (contactlessState != 3 && contactlessState != 1) {
      TransController.post(openContactlessTask);
    }
  }

  public boolean sendReadCommand(byte p1, byte p2, byte le) {
    // A 5-byte read command with the given P1, P2 and expected length, and no data.
    byte[] command = {0, -80, p1, p2, le};
    return transmitApdu(command.length, command);
  }

  public boolean sendCommand(byte lc, byte p1, byte p2, byte[] data) {
    // The command length is the 5 header bytes plus lc, and exactly lc bytes are copied from data,
    // so data must hold at least lc bytes.
    int commandLength = 5;
    commandLength += lc;
    byte[] command = new byte[commandLength];
    command[0] = 0;
    command[1] = (byte) 164;
    command[2] = p1;
    command[3] = p2;
    command[4] = lc;
    System.arraycopy(data, 0, command, 5, lc);
    return transmitApdu(command.length, command);
  }

  @Override
  public final int[][] getExclusivePairs() {
    return exclusivePairs;
  }

  public boolean transmitApdu(int length, byte[] command) {
    int responseLength =
        EMVKernelInterface.transmit_card(command, length, responseBuffer, responseBuffer.length);
    // Succeeds only when the kernel returned a response whose last two bytes are 0x90 0x00; the
    // response stays in responseBuffer for the caller to read.
    return responseLength > 0
        && (byte) (responseBuffer[responseLength - 2] & 255) == -112
        && responseBuffer[responseLength - 1] == 0;
  }

  public final class CloseContactlessTask implements Runnable {
    @Override
    public final synchronized void run() {
      // Waits while the reader is opening, then closes only an open reader; 501040 is sent whether
      // or not anything was closed.
      EmvCardService.waitForState(EmvCardService.this, (byte) 2, (byte) 3);
      if (contactlessState == 1) {
        contactlessState = 2;
        EMVKernelInterface.close_reader(2);
        contactlessState = 0;
      }
      TransController.sendToModule(501040);
    }
  }

  public final class OpenContactTask implements Runnable {
    @Override
    public final void run() {
      // Waits while a close is running and opens only from state 0; a failed open sets the state
      // back to 0.
      EmvCardService.waitForState(EmvCardService.this, (byte) 1, (byte) 2);
      if (contactState == 0) {
        contactState = 3;
        if (EMVKernelInterface.open_reader(1) >= 0) {
          contactState = 1;
          // The card-ready report 501020 with 0 is sent only when a card is already present and
          // the second open call succeeds; otherwise the reader stays open with no report.
          if (EMVKernelInterface.query_contact_card_presence() > 0
              && EMVKernelInterface.open_reader_ex(1, 1) >= 0) {
            TransController.sendToModule(501020, 0);
          }
        } else {
          contactState = 0;
        }
      }
    }
  }

  public final class CloseContactTask implements Runnable {
    @Override
    public final synchronized void run() {
      // Only an open contact reader is closed, after any open in progress ends, and no report is
      // sent.
      EmvCardService.waitForState(EmvCardService.this, (byte) 1, (byte) 3);
      if (contactState == 1) {
        contactState = 2;
        EMVKernelInterface.close_reader(1);
        contactState = 0;
        Log.d("h", "closeContactCard completed");
      }
    }
  }

  public final class OpenContactlessTask implements Runnable {
    @Override
    public final synchronized void run() {
      EmvCardService.waitForState(EmvCardService.this, (byte) 2, (byte) 2);
      if (contactlessState == 0) {
        contactlessState = 3;
        // Before opening, anti-shake is switched on and the shared cachedState is reset to -1; on
        // success, detach is disabled and the state becomes 1.
        EMVKernelInterface.emv_set_anti_shake(1);
        MessageRouter.settings.cachedState = -1;
        if (EMVKernelInterface.open_reader(2) < 0) {
          contactlessState = 0;
        } else {
          EMVKernelInterface.set_contactless_detach_enable(0);
          contactlessState = 1;
        }
      }
    }
  }
}
