// Stand-in for the scan service app's AIDL parameter type (com.cloudpos.scanserver, another app):
// named string settings for one scan, e.g. "scan_tip_text".
package com.cloudpos.scanserver.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanParameter implements Parcelable {
    public final Bundle values;

    public ScanParameter() {
        values = new Bundle();
    }

    public void set(String key, String value) {
        values.putString(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<ScanParameter> CREATOR = new Creator<ScanParameter>() {
        @Override
        public ScanParameter createFromParcel(Parcel in) {
            ScanParameter parameter = new ScanParameter();
            parameter.values.putAll(in.readBundle(ScanParameter.class.getClassLoader()));
            return parameter;
        }

        @Override
        public ScanParameter[] newArray(int size) {
            return new ScanParameter[size];
        }
    };
}
