/*
 * Callback contract for binding a scan service with its service connection.
 */
package app.card.util;

import android.content.ServiceConnection;

import com.cloudpos.scanserver.aidl.IScanService;

public interface ScanServiceBinder {
    void bindScanService(IScanService iScanService, ServiceConnection serviceConnection);
}
