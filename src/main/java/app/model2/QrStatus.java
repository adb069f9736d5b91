/*
 * An immutable snapshot of a loading flag plus optional status and time strings, with value
 * equality over all three. The boolean-and-mask constructor and the no-argument constructor both
 * leave status and time null.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class QrStatus {

    public final boolean loading;
    public final String status;
    public final String time;

    // Bit 0 of the mask forces loading to false; status and time are always null.
    public QrStatus(boolean loading, int defaultsMask) {
        this(null, null, (defaultsMask & 1) != 0 ? false : loading);
    }

    public QrStatus(String status, String time, boolean loading) {
        this.loading = loading;
        this.status = status;
        this.time = time;
    }

    /**
     * Mask 7 has bit 0 set, so loading is forced to false and the result equals new QrStatus(null,
     * null, false).
     */
    public QrStatus() {
        this(false, 7);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof QrStatus)) {
            return false;
        }
        // The flag is checked first, then each string through Intrinsics.areEqual, so two null
        // statuses or times count as equal.
        QrStatus other = (QrStatus)object;
        if (this.loading != other.loading) {
            return false;
        }
        object = this.status;
        String string = other.status;
        if (!Intrinsics.areEqual(object, string)) {
            return false;
        }
        object = this.time;
        string = other.time;
        if (!Intrinsics.areEqual(object, string)) {
            return false;
        }
        return true;
    }

    /**
     * Null strings add 0, so the default instance hashes to 0: 0 for false, then 0 * 31 + 0 twice.
     */
    public final int hashCode() {
        int n = this.loading ? 1 : 0;
        n = n * 31 + (this.status == null ? 0 : this.status.hashCode());
        n = n * 31 + (this.time == null ? 0 : this.time.hashCode());
        return n;
    }

    public final String toString() {
        return "QrStatus(loading=" + this.loading + ", status=" + this.status + ", time=" + this.time + ")";
    }
}
