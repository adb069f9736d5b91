/*
 * Records one closed batch: the brand string, the batch number, an invoice range and a creation
 * time in milliseconds. It can travel as a Parcelable, and `CloseBatchHistoryRepo` stores it keyed
 * by its time stamp. `matches` answers whether a brand and invoice fall inside this record.
 */
package app.settlement;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class CloseBatchHistory implements Parcelable {
    /**
     * Milliseconds since the epoch. The repository uses this value as the storage key and may bump
     * it to avoid a collision.
     */
    public long timeStamp;
    public String batchNumber;
    public String specificBrand;
    public String invoiceStart;
    public String invoiceEnd;

    @Override
    public String toString() {
        return "CloseBatchHistory{" +
                "timeStamp=" + timeStamp +
                ", batchNumber='" + batchNumber + '\'' +
                ", specificBrand='" + specificBrand + '\'' +
                ", invoiceStart='" + invoiceStart + '\'' +
                ", invoiceEnd='" + invoiceEnd + '\'' +
                '}';
    }

    public CloseBatchHistory() {
        timeStamp = System.currentTimeMillis();
    }

    /**
     * Reads the fields in exactly the order `writeToParcel` writes them; changing one side without
     * the other corrupts every later field.
     */
    public CloseBatchHistory(Parcel in) {
        timeStamp = in.readLong();
        batchNumber = in.readString();
        specificBrand = in.readString();
        invoiceStart = in.readString();
        invoiceEnd = in.readString();
    }

    public static final Creator<CloseBatchHistory> CREATOR = new Creator<CloseBatchHistory>() {
        @Override
        public CloseBatchHistory createFromParcel(Parcel in) {
            return new CloseBatchHistory(in);
        }

        @Override
        public CloseBatchHistory[] newArray(int size) {
            return new CloseBatchHistory[size];
        }
    };

    /**
     * Note the argument order: brand comes before batch number.
     */
    public CloseBatchHistory(String specificBrand, String batchNumber, String invoiceStart, String invoiceEnd) {
        timeStamp = System.currentTimeMillis();
        this.specificBrand = specificBrand;
        this.batchNumber = batchNumber;
        this.invoiceStart = invoiceStart;
        this.invoiceEnd = invoiceEnd;
    }

    /**
     * The brand check is a substring test. For example, a stored brand of "AB12" accepts a brand
     * of "B1". If either brand is null, the brand is not checked at all.
     */
    public boolean matches(String brand, String invoice) {
        if (specificBrand != null && brand != null && !specificBrand.contains(brand)) {
            return false;
        }
        if (invoice == null) {
            return false;
        }
        // The comparison is lexicographic, not numeric, so it only orders invoices correctly when
        // they have the same width. "000150" lies between "000100" and "000200", but "99" sorts
        // after "100".
        boolean match = invoice.compareTo(invoiceStart) >= 0 && invoice.compareTo(invoiceEnd) <= 0;
        if (match) {
            Log.i("CloseBatchHistory", "brand:" + brand + ", invoice:" + invoice + " return true");
        }
        return match;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSpecificBrand() {
        return specificBrand;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Write order: time stamp, batch number, brand, invoice start, invoice end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        dest.writeString(batchNumber);
        dest.writeString(specificBrand);
        dest.writeString(invoiceStart);
        dest.writeString(invoiceEnd);
    }
}
