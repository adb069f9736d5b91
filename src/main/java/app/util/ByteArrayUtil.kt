/*
 * Keeps a terminal's pending reversal record in a file and restores it, arms or cancels a daily
 * alarm for automatic batch closing, flushes file buffers through a shell, and provides byte-array
 * helpers for hex text, comparison and integer packing. saveReversal and loadReversal share the
 * file "reversal.txt" under a caller-given directory: one writes a TransDetailInfo as JSON, the
 * other fills an existing TransDetailInfo from that JSON. All hex output goes through
 * appendHexString, and the single shared table HEX_DIGITS is read-only. The methods below the
 * alias comment only forward to the methods above them, under the names other callers use.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process as OsProcess
import android.text.TextUtils
import android.util.Log
import app.payment.db.TransDetailInfo
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.service.AlarmService
import org.json.JSONException
import util.HexUtil
import org.json.JSONObject
import org.json.JSONTokener
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar

object ByteArrayUtil {
    /**
     * Upper-case digits indexed by a nibble value 0 to 15, so 0xA0 yields 'A' then '0'.
     */
    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
    @JvmStatic
    fun runShellSync() {
        // The command list holds only "sync", so the sole effect is to ask the system to flush
        // cached writes to storage.
        val shell = "sync"
        val command = arrayOfNulls<String>(1)
        command[0] = shell
        var process: Process? = null
        var os: DataOutputStream? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        try {
            // A plain "sh" is started and fed commands on its stdin rather than exec'ing the
            // command directly.
            process = Runtime.getRuntime().exec("sh")
            os = DataOutputStream(process!!.outputStream)
            for (tmpCmd in command) {
                if (tmpCmd != null) {
                    Log.d("shellutil", "command is $tmpCmd")
                    os.write(tmpCmd.toByteArray())
                    os.writeBytes("\n")
                    os.flush()
                }
            }
            // Sending "exit" lets the shell end, so waitFor below can return.
            os.writeBytes("exit\n")
            os.flush()
            process!!.waitFor()
            val successMsg = StringBuilder()
            val errorMsg = StringBuilder()
            var s: String?
            successResult = BufferedReader(InputStreamReader(process!!.inputStream))
            errorResult = BufferedReader(InputStreamReader(process!!.errorStream))
            s = successResult.readLine()
            while (s != null) {
                successMsg.append(s)
                s = successResult.readLine()
            }
            s = errorResult.readLine()
            while (s != null) {
                errorMsg.append(s)
                s = errorResult.readLine()
            }
            if (!TextUtils.isEmpty(successMsg)) {
                Log.d("shellutil", "successMsg $successMsg")
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                Log.d("shellutil", "errorMsg $errorMsg")
            }
        } catch (e: Exception) {
            // Any failure is only logged; callers get no result or exception.
            Log.e("shellutil", "exception")
            e.printStackTrace()
        } finally {
            try {
                os?.close()
                successResult?.close()
                errorResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun loadReversal(path: String, transDetailInfo: TransDetailInfo) {

        // Must name the same file that saveReversal writes, or nothing is restored.
        val fileReversal = File(path, "reversal.txt")
        if (!fileReversal.exists())
            return

        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(fileReversal)
            // available() is taken as the whole file size and the file is read in one call.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            val strRev = HexUtil.bytesToString(buffer)
            // Any missing key read with getInt, getString or getBoolean throws JSONException,
            // which the catch below swallows, leaving transDetailInfo filled only up to that key.
            val object6 = JSONTokener(strRev).nextValue() as JSONObject
            val type6 = object6.getInt("transType")
            // A negative transType returns before any field is set, so transDetailInfo keeps its
            // old values.
            if (type6 < 0) {
                return
            }

            transDetailInfo.transType = type6
            transDetailInfo.authCode = object6.getString("authCode")
            // Byte-typed fields are stored as JSON ints by saveReversal and narrowed back here.
            transDetailInfo.entryMode = object6.getInt("entryMode").toByte()
            transDetailInfo.expiry = object6.getString("expiry")
            transDetailInfo.oldTrace = object6.getInt("oldTrace")
            transDetailInfo.oldBatch = object6.getInt("oldBatch")
            transDetailInfo.oldShift = object6.getInt("oldShift")
            transDetailInfo.oldTransDate = object6.getString("oldTransDate")
            transDetailInfo.oldRrn = object6.getString("oldRrn")
            transDetailInfo.oldAuthCode = object6.getString("oldAuthCode")
            transDetailInfo.pan = object6.getString("pan")
            transDetailInfo.pinMode = object6.getInt("pinMode").toByte()
            transDetailInfo.reversalTimes = object6.getInt("reversalTimes").toByte()
            transDetailInfo.reversalReason = object6.getInt("reversalReason").toByte()
            transDetailInfo.rrn = object6.getString("rrn")
            transDetailInfo.tipAmount = object6.getInt("tipAmount")
            transDetailInfo.trace = object6.getInt("trace")
            transDetailInfo.transAmount = object6.getInt("transAmount").toLong()
            transDetailInfo.transDate = object6.getString("transDate")
            transDetailInfo.transTime = object6.getString("transTime")
            transDetailInfo.transYear = object6.getString("transYear")
            transDetailInfo.voidFlag = object6.getInt("voidFlag").toByte()
            transDetailInfo.csn = object6.getInt("csn").toByte()
            transDetailInfo.emvCardError = object6.getBoolean("emvCardError")
            transDetailInfo.mid = object6.getString("mid")
            transDetailInfo.tid = object6.getString("tid")
            transDetailInfo.currencyCode = object6.getString("currencyCode")
            // The track keys are absent when saveReversal stored null (org.json's put with a null
            // value removes the key), so optString falls back to null.
            transDetailInfo.track1 = object6.optString("track1", null)
            transDetailInfo.track2 = object6.optString("track2", null)
            transDetailInfo.track3 = object6.optString("track3", null)
            transDetailInfo.invoiceNum = object6.getString("invoiceNum")
            transDetailInfo.batchNum = object6.getInt("batchNum")
            transDetailInfo.shiftNum = object6.getInt("shiftNum")
            // amount is not stored by saveReversal; it is rebuilt from transAmount, so both hold
            // the same value after loading.
            transDetailInfo.amount = object6.getInt("transAmount").toLong()
            val iccRevData = object6.getString("iccRevData")
            transDetailInfo.iccRevData = iccRevData
            if (!TextUtils.isEmpty(iccRevData)) {
                val temp = HexUtil.hexToBytes(iccRevData)
                // The payload length is half the hex length: "9F2701" gives 3 bytes.
                transDetailInfo.setPayload(iccRevData.length / 2, temp)
            }

            // revDataStatus is always reset to 0 on load, whatever it was when saved.
            transDetailInfo.revDataStatus = 0
            transDetailInfo.requestService = object6.getInt("requestService").toByte()

        } catch (ex: Exception) {
            // Any exception, including a cast failure when the file is not a JSON object, is
            // printed and dropped.
            ex.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (ex: Exception) {
            }
        }
    }

    @JvmStatic
    fun scheduleAutoBatch(context: Context) {
        // The same action and request code are used for arming and cancelling, so cancel matches
        // the alarm set earlier.
        val intentTra = Intent(context, AlarmService::class.java)
        intentTra.action = "AlarmAutoBatch"
        // FLAG_UPDATE_CURRENT replaces any earlier alarm for this intent instead of adding a
        // second one.
        val pendingIntent = PendingIntent.getService(context, 0, intentTra, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // When auto batch is off, the alarm is cancelled; when it is on but the time is empty or
        // has no colon, nothing is armed and any existing alarm is left as is.
        if(SetSingleParam.isEnableAutoBatch()){
            val autoBatchTime = SetSingleParam.getAutoBatchTime()
            if(autoBatchTime.isNotEmpty() && autoBatchTime.contains(":")){
                // The time is read as "HH:mm"; a non-numeric part makes parseInt throw
                // NumberFormatException out of this method.
                val hour = Integer.parseInt(autoBatchTime.substringBefore(":"))
                val minute = Integer.parseInt(autoBatchTime.substringAfter(":"))
                val cal = Calendar.getInstance()
                val calSet = Calendar.getInstance()
                calSet.timeInMillis = System.currentTimeMillis()
                calSet.set(Calendar.HOUR_OF_DAY, hour)
                calSet.set(Calendar.MINUTE, minute)
                calSet.set(Calendar.SECOND, 0)
                // A time already passed today moves to tomorrow: at 10:00 a setting of "02:30"
                // fires at 02:30 the next day, while "23:15" fires today.
                if(calSet.before(cal))
                    calSet.add(Calendar.DATE, 1)
                // After the first run, the alarm repeats once a day.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calSet.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
            }
        }else{
            // Cancelling uses the same PendingIntent built above, so it clears the alarm armed by
            // the branch above.
            alarmManager.cancel(pendingIntent)
        }
    }

    @JvmStatic
    fun saveReversal(path: String, transDetailInfo: TransDetailInfo) {
        // Overwrites any previous reversal; only one record is kept per directory.
        val fileReversal = File(path, "reversal.txt")
        try {
            // createNewFile does nothing if the file exists; FileOutputStream then truncates it.
            fileReversal.createNewFile()
            val outputStream = FileOutputStream(fileReversal)

            val jsonObject = JSONObject()
            jsonObject.put("authCode", transDetailInfo.authCode)
            jsonObject.put("entryMode", transDetailInfo.entryMode)
            jsonObject.put("expiry", transDetailInfo.expiry)
            jsonObject.put("oldTrace", transDetailInfo.oldTrace)
            jsonObject.put("oldBatch", transDetailInfo.oldBatch)
            jsonObject.put("oldShift", transDetailInfo.oldShift)
            jsonObject.put("oldTransDate", transDetailInfo.oldTransDate)
            jsonObject.put("oldRrn", transDetailInfo.oldRrn)
            jsonObject.put("oldAuthCode", transDetailInfo.oldAuthCode)
            jsonObject.put("pan", transDetailInfo.pan)
            jsonObject.put("pinMode", transDetailInfo.pinMode)
            jsonObject.put("reversalTimes", transDetailInfo.reversalTimes)
            jsonObject.put("reversalReason", transDetailInfo.reversalReason)
            jsonObject.put("rrn", transDetailInfo.rrn)
            jsonObject.put("tipAmount", transDetailInfo.tipAmount)
            jsonObject.put("trace", transDetailInfo.trace)
            jsonObject.put("transAmount", transDetailInfo.transAmount)
            jsonObject.put("transDate", transDetailInfo.transDate)
            jsonObject.put("transTime", transDetailInfo.transTime)
            jsonObject.put("transType", transDetailInfo.transType)
            jsonObject.put("transYear", transDetailInfo.transYear)
            jsonObject.put("voidFlag", transDetailInfo.voidFlag)
            jsonObject.put("csn", transDetailInfo.csn)
            jsonObject.put("emvCardError", transDetailInfo.emvCardError)
            jsonObject.put("mid", transDetailInfo.mid)
            jsonObject.put("tid", transDetailInfo.tid)
            jsonObject.put("currencyCode", transDetailInfo.currencyCode)
            jsonObject.put("track1", transDetailInfo.track1)
            jsonObject.put("track2", transDetailInfo.track2)
            jsonObject.put("track3", transDetailInfo.track3)
            jsonObject.put("invoiceNum", transDetailInfo.invoiceNum)
            jsonObject.put("batchNum", transDetailInfo.batchNum)
            jsonObject.put("shiftNum", transDetailInfo.shiftNum)

            // A non-null payload wins over the stored iccRevData string; with neither, an empty
            // string is written and loadReversal skips setPayload.
            val payload = transDetailInfo.payload
            var iccRevData = ""
            if (payload != null) {
                iccRevData = toHexString(payload)
            } else if (!TextUtils.isEmpty(transDetailInfo.iccRevData)) {
                iccRevData = transDetailInfo.iccRevData
            }

            jsonObject.put("iccRevData", iccRevData)
            jsonObject.put("requestService", transDetailInfo.requestService)

            // The sync call forces the bytes to storage before close, so the record survives a
            // sudden power loss.
            outputStream!!.write(jsonObject.toString().toByteArray())
            outputStream!!.fd.sync()
            outputStream!!.close()

        } catch (ie: IOException) {

        } catch (e: JSONException) {

        }
    }

    @JvmStatic
    fun toHexString(length: Int, res: ByteArray) : String {
        // length is a byte count, not a character count: 3 bytes give 6 hex characters.
        return appendHexString(null, res, 0, length)
    }

    @JvmStatic
    fun appendHexString(oldStr: String?, dblBuf: ByteArray?, offset: Int, len: Int) : String {
        var offset = offset
        var len = len
        var i: Int
        var oldLen = oldStr?.length ?: 0
        // A null buffer or a negative offset or length turns the call into a no-op that returns
        // oldStr.
        if (dblBuf == null || offset < 0 || len < 0) {
            offset = 0
            len = 0
        } else if (dblBuf.size < len) {
            // A length larger than the buffer is clamped, which lets callers pass Int.MAX_VALUE
            // for "whole buffer".
            len = dblBuf.size
        }

        // Nothing is written when the requested range runs past the end of the buffer
        len = if (len > 0 && dblBuf!!.size - offset < len) 0 else len
        // With nothing to write, a null or empty oldStr yields "" rather than null.
        if (len == 0) {
            return if (oldLen == 0) "" else oldStr!!
        }
        // Capacity is exact: two characters per byte plus the prefix.
        val sb = StringBuilder(oldLen + (len shl 1))
        if (oldLen > 0) {
            sb.append(oldStr)
        }
        while (len > 0) {
            // Masking with 0x0FF keeps negative bytes positive: -1 becomes 255 and prints "FF".
            i = dblBuf!![offset].toInt() and 0x0FF
            sb.append(HEX_DIGITS[i shr 4])
            sb.append(HEX_DIGITS[i and 0x0F])
            offset++
            len--
        }
        return sb.toString()
    }

    @JvmStatic
    fun toHexString(res: ByteArray): String {
        // Int.MAX_VALUE is clamped to the buffer size, so the whole array is converted.
        return appendHexString(null, res, 0, Int.MAX_VALUE)
    }

    @JvmStatic
    fun toHexPrefix(length: Int, res: ByteArray) : String {
        // Same result as toHexString(length, res): the first length bytes as hex.
        return appendHexString(null, res, 0, length)
    }

    @JvmStatic
    fun hexDecodeInto(offset: Int, hexString: ByteArray, dbl: ByteArray) {
        // offset applies to the output array; input is always read from index 0.
        var dblOff = offset

        // 85 marks "no first digit pending"; a digit value is always 0 to 15, so it can't collide.
        var md = 85
        var hexStringOff = 0
        /*
         * Interpret each ASCII "digit" as a base16 digit (where the
         * ASCII characters [0-9A-Fa-f] map to the values 0-15), and
         * combine digits in pairs to produce output bytes.
         */
        var i = 0
        // Exactly 12 characters are read, giving 6 bytes: "0A1b2C3d4E5f" writes 0x0A 0x1B 0x2C
        // 0x3D 0x4E 0x5F at dbl[offset]. hexString needs at least 12 bytes and dbl at least offset
        // + 6.
        while (i < 12) {
            /*
             * Obtain a single "digit" from the string at the
             * current offset.
             */
            val c = hexString[hexStringOff].toInt()
            val d: Int
            // Case is ignored: 'a' and 'A' both give 10.
            if (c >= 'A'.toInt()) {
                if (c >= 'a'.toInt()) {
                    d = c - ('a'.toInt() - 10)
                } else {
                    d = c - ('A'.toInt() - 10)
                }
            } else if (c >= '0'.toInt()) {
                d = c - '0'.toInt()
            } else {
                // Characters below '0' count as the digit 0.
                d = 0
            }

            /*
             * If this is the first digit of a pair: remember its
             * value. If the second digit: combine with the remembered
             * digit and write the combined byte.
             */
            if (md == 85) {
                md = d
            } else {
                // The first digit of a pair becomes the high nibble.
                dbl[dblOff++] = ((md shl 4) or d).toByte()
                md = 85
            }
            i++
            hexStringOff++
        }

        /*
         * If there is a remaining digit, write it as the high-order
         * "digit" of a byte whose low-order digit is zero.
         */
        if (md != 85) {
            dbl[dblOff] = (md shl 4).toByte()
        }
    }
    @JvmStatic
    fun asciiHexEncodeLength(length: Int, asciiBytes: ByteArray) : ByteArray {
        // The output is twice as long; a length larger than asciiBytes throws
        // ArrayIndexOutOfBoundsException.
        val hex = ByteArray(length * 2)
        var tmp = 0
        for (i in 0..(length - 1)) {
            tmp = (asciiBytes[i].toInt().shr(4) and 0xF)
            // 0x30 maps 0 to 9 onto '0' to '9', and 0x37 maps 10 to 15 onto 'A' to 'F': byte 0xAB
            // gives 'A' then 'B'.
            hex[i * 2] = (if (tmp > 9) tmp + 0x37 else tmp + 0x30).toByte()
            tmp = asciiBytes[i].toInt() and 0xF
            hex[i * 2 + 1] = (if (tmp > 9) tmp + 0x37 else tmp + 0x30).toByte()
        }
        return hex
    }

    @JvmStatic
    fun asciiHexEncode(asciiBytes: ByteArray): ByteArray {
        return asciiHexEncodeLength(asciiBytes.size, asciiBytes)
    }
    
    @JvmStatic
    fun asciiHexToInt(asciiBytes: ByteArray): Int {
        // The bytes are first hex-encoded as ASCII characters and then passed to
        // ByteIntUtil.toInt.
        val bytes = asciiHexEncode(asciiBytes)
        return ByteIntUtil.toInt(bytes)
    }

    @JvmStatic
    fun compareBytes(len1: Int, arr1: ByteArray?, arr2: ByteArray?, len2: Int): Int {
        var len1 = len1
        var len2 = len2
        // Null arrays, negative lengths, or a common length longer than either array return
        // Int.MIN_VALUE, which callers must tell apart from an ordinary negative result.
        return if (arr1 == null || len1 < 0 || arr2 == null || len2 < 0
            || 0 + Math.min(len1, len2) > arr1.size
            || 0 + Math.min(len1, len2) > arr2.size
        ) {
            Int.MIN_VALUE
        } else {
            var limit = Math.min(len1, len2)
            var count1 = 0
            var count2 = 0

            // Bytes compare unsigned: {0x01, 0xFF} against {0x01, 0x02} returns 255 - 2 = 253.
            while (limit-- > 0) {
                val ch1 = arr1[count1++].toInt() and 0xff
                val ch2 = arr2[count2++].toInt() and 0xff

                if (ch1 != ch2) {
                    return ch1 - ch2
                }
            }

            // With an equal common prefix the shorter array sorts first: lengths 2 and 3 give -1.
            len1 - len2
        }
    }

    /**
     * Big-endian unsigned value of the bytes: {0x01, 0x02} gives 258.
     */
    @JvmStatic
    fun toInt(bytes: ByteArray): Int {
        var value = 0
        for (b in bytes) {
            // Each byte shifts earlier ones left; past four bytes the oldest are shifted out, so
            // only the last four count, and a high first byte of four gives a negative Int. An
            // empty array gives 0.
            value = (value shl 8) or (b.toInt() and 0xFF)
        }
        return value
    }

    /**
     * Copies all of src into dst starting at offset.
     */
    @JvmStatic
    fun putBytes(offset: Int, src: ByteArray, dst: ByteArray) {
        // dst must have room for src.size bytes from offset, or System.arraycopy throws.
        System.arraycopy(src, 0, dst, offset, src.size)
    }

    // The names other callers use for the members above.
    @JvmStatic
    fun refreshBatch() = runShellSync()

    /**
     * Does exactly what refreshBatch does.
     */
    @JvmStatic
    fun flushBatch() = runShellSync()

    @JvmStatic
    fun loadTrans(path: String, transDetailInfo: TransDetailInfo) = loadReversal(path, transDetailInfo)

    @JvmStatic
    fun writeTrans(path: String, transDetailInfo: TransDetailInfo) = saveReversal(path, transDetailInfo)

    @JvmStatic
    fun initialize(context: Context) = scheduleAutoBatch(context)

    @JvmStatic
    fun toHex(length: Int, res: ByteArray) = toHexString(length, res)

    @JvmStatic
    fun encodeHex(length: Int, res: ByteArray) = toHexString(length, res)

    /**
     * Returns the whole buffer as upper-case hex text, like bytesToDigits below.
     */
    @JvmStatic
    fun toChars(res: ByteArray) = toHexString(res)

    @JvmStatic
    fun bytesToDigits(res: ByteArray) = toHexString(res)

    /**
     * Returns the ASCII-hex encoding of the first length bytes, twice as long as requested.
     */
    @JvmStatic
    fun sliceBytes(length: Int, asciiBytes: ByteArray) = asciiHexEncodeLength(length, asciiBytes)

    /**
     * Same argument order as compareBytes: length first, then the two arrays, then the second
     * length.
     */
    @JvmStatic
    fun compare(len1: Int, arr1: ByteArray?, arr2: ByteArray?, len2: Int) = compareBytes(len1, arr1, arr2, len2)

    /**
     * Starts the app anew in a fresh process, so start-up work (such as arming the auto
     * close-batch alarm) runs again with the settings just saved.
     */
    @JvmStatic
    fun restartApp(context: Context) {
        // The launch intent is null when the package has no launcher activity; the process is then
        // killed without a restart.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
        // The activity is started before the kill so the system can bring the app up in a new
        // process.
        OsProcess.killProcess(OsProcess.myPid())
    }
}
