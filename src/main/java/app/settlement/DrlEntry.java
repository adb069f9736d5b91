/*
 * Holds one configuration entry: a name, one-byte type and status codes, and three optional long
 * limits. It is stored through Parcelable in `DrlConfigRepo`. Each optional long is written with a
 * presence byte, so null survives the round trip and is not read back as 0.
 */
package app.settlement;

import android.os.Parcel;
import android.os.Parcelable;

public final class DrlEntry implements Parcelable {
    /**
     * Assigned in the static block at the end of the class, which runs before any parcel can be
     * unmarshalled through it.
     */
    public static final Parcelable.Creator<DrlEntry> CREATOR;
    public String name = null;
    public byte type = 0;
    public byte status = 0;
    public Long minAmount = null;
    public Long maxAmount = null;
    public Long limit = null;

    public DrlEntry() {
    }

    public DrlEntry(String name, byte type, byte status, Long minAmount, Long maxAmount, Long limit) {
        // A null name leaves the field at its default, which is also null, so the result is the
        // same either way.
        if (name != null) {
            this.name = name;
        }

        this.type = type;
        this.status = status;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.limit = limit;
    }

    public DrlEntry(Parcel in) {
        this.name = in.readString();
        this.type = in.readByte();
        this.status = in.readByte();
        // Each nullable long is preceded by a flag byte: 0 means null with no value following, and
        // any other value means a long follows. This must mirror `writeToParcel`.
        if (in.readByte() == 0) {
            this.minAmount = null;
        } else {
            this.minAmount = in.readLong();
        }

        if (in.readByte() == 0) {
            this.maxAmount = null;
        } else {
            this.maxAmount = in.readLong();
        }

        if (in.readByte() == 0) {
            this.limit = null;
        } else {
            this.limit = in.readLong();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.type);
        dest.writeByte(this.status);
        // Null is written as the single byte 0. Any value is written as 1 followed by eight bytes,
        // for example 500 becomes 1 then the long 500.
        if (this.minAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.minAmount);
        }

        if (this.maxAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.maxAmount);
        }

        if (this.limit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.limit);
        }

    }

    static {
        CREATOR = new Creator<DrlEntry>() {
            @Override
            public DrlEntry createFromParcel(Parcel in) {
                return new DrlEntry(in);
            }

            @Override
            public DrlEntry[] newArray(int size) {
                return new DrlEntry[size];
            }
        };
    }
}
