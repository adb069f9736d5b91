// Stand-in for the scan service app's AIDL result type (com.cloudpos.scanserver, another app): the
// code read, as `barcode` (scan) and `text` (scanBarcode).
package com.cloudpos.scanserver.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    public String barcode;
    public String text;

    public ScanResult(String code) {
        barcode = code;
        text = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcode);
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in.readString());
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
