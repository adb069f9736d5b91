// Stand-in for the e-gift app com.brarovik.abrbegift (another app on the terminal): its pay service,
// bound by package and the action com.brarovik.egift.pay, takes the JSON request of the binder call
// ICloudPay.execute (descriptor com.brarovik.abrbegift.aidl.ICloudPay) and answers from it: the
// request's transType with "00" when it is the e-gift sale 31, else "-1". Requests are kept.
package com.brarovik.abrbegift;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgiftPayService extends Service {
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.brarovik.abrbegift.aidl.ICloudPay");
            String request = data.readString();
            requests.add(request);
            JsonObject answer = new JsonObject();
            int transType = JsonParser.parseString(request).getAsJsonObject().get("transType").getAsInt();
            answer.addProperty("transType", transType);
            answer.addProperty("respCode", transType == 31 ? "00" : "-1");
            reply.writeNoException();
            reply.writeString(answer.toString());
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
