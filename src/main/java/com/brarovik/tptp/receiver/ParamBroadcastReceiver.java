/*
 * Handles a broadcast announcing a new parameter file. It opens the file through a content
 * provider, parses it, and reports success or the error back to that provider by inserting a row.
 * If parsing changed the auto-batch flag or time, the auto-batch schedule is set up again. When no
 * transaction or card read is in progress and the app's screens are not already active, it may
 * launch MainActivity.
 */
package com.brarovik.tptp.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.service.AidlService;
import com.brarovik.tptp.ui.AidlActivity;
import com.brarovik.tptp.ui.MainActivity;

import app.TerminalApp;

import app.settlement.ParamFileParser;

import transaction.Transaction;

import util.ByteArrayUtil;

public class ParamBroadcastReceiver extends BroadcastReceiver {
    public TerminalApp appState;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.appState = TerminalApp.instance;
        String stringExtra = intent.getStringExtra("notification");
        Log.i("ParamBroadcastReceiver", "notification:" + stringExtra);
        // Only notifications of the form param:name are handled. The text after the six-character
        // prefix becomes the last path segment of the provider URI, so param:abc reads file/abc.
        if (stringExtra != null && stringExtra.startsWith("param:")) {
            Uri parse = Uri.parse("content://com.brarovik.wizarviewagent.paramfilesprovider/file/" + stringExtra.substring(6));
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            try {
                // The auto-batch settings are captured before parsing so they can be compared
                // afterwards.
                boolean isEnableAutoBatch = SetSingleParam.isEnableAutoBatch();
                String autoBatchTime = SetSingleParam.getAutoBatchTime();
                Pair<Integer, String> result = ParamFileParser.getInstance().parse(contentResolver.openInputStream(parse));
                int intValue = ((Integer) result.first).intValue();
                String str = (String) result.second;
                Log.i("ParamBroadcastReceiver", "updataParam:" + intValue + "," + str);
                // A negative first value from the parser means failure, and the second value is
                // reported as the error text. Zero or a positive value counts as read.
                if (intValue < 0) {
                    contentValues.put("readed", Boolean.FALSE);
                    contentValues.put("errlog", str);
                } else {
                    contentValues.put("readed", Boolean.TRUE);
                }
                // The schedule is rebuilt only when the flag or the time actually changed.
                if (SetSingleParam.isEnableAutoBatch() != isEnableAutoBatch || !SetSingleParam.getAutoBatchTime().equals(autoBatchTime)) {
                    ByteArrayUtil.scheduleAutoBatch(context);
                }
                Transaction transaction = Transaction.Companion.getInstance();
                // MainActivity is started only if no transaction or card read is pending and the
                // AIDL screen is hidden. In addition, either the main screen must not be started
                // or the AIDL service must not be bound, and the config parameter at index 69 must
                // equal 1.
                if (!transaction.transExecuting && !transaction.cardPending && !AidlActivity.visible && ((!MainActivity.isStarted || !AidlService.Companion.getAidlBound()) && this.appState.config.params[69] == 1)) {
                    Intent intent2 = new Intent(context, MainActivity.class);
                    // A receiver context is not an activity, so NEW_TASK is required to start an
                    // activity from here.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("caller", "RemoteParamReceiver");
                    context.startActivity(intent2);
                }
            } catch (Exception e) {
                contentValues.put("readed", Boolean.FALSE);
                contentValues.put("errlog", e.getMessage());
                e.printStackTrace();
            }
            // The result row is inserted on both success and failure; a null return is only
            // logged.
            if (contentResolver.insert(parse, contentValues) == null) {
                Log.e("ParamBroadcastReceiver", "param happen error , you need check log for modify this question!");
            }
        }
    }
}
