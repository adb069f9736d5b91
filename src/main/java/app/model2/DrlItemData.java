/*
 * A holder for a program id, two int check values, three nullable Long limits and a fixed
 * currencyDecimal, compared field by field. The no-argument constructor delegates to the int
 * constructor, which delegates to the full one with a null program id, zero checks, null limits
 * and currencyDecimal 3. Every field except currencyDecimal is public and mutable, and equals and
 * hashCode read all seven fields. Changing any of them after the object is stored in a hash-based
 * collection therefore moves it to a different hash and leaves it unreachable there.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({ "unused" })
public final class DrlItemData {
    public String programId;
    public int statusCheck;
    public int zeroCheck;
    public Long contactlessLimit;
    public Long contactlessCvmLimit;
    public Long contactlessFloorLimit;
    // Only the full constructor can set this to something other than 3.
    public final int currencyDecimal;

    // The argument is ignored; all fields take their defaults.
    public DrlItemData(int flags) {
        this(null, 0, 0, null, null, null, 3);
    }

    public DrlItemData(String programId, int statusCheck, int zeroCheck, Long contactlessLimit, Long contactlessCvmLimit, Long contactlessFloorLimit, int currencyDecimal) {
        this.programId = programId;
        this.statusCheck = statusCheck;
        this.zeroCheck = zeroCheck;
        this.contactlessLimit = contactlessLimit;
        this.contactlessCvmLimit = contactlessCvmLimit;
        this.contactlessFloorLimit = contactlessFloorLimit;
        this.currencyDecimal = currencyDecimal;
    }

    // Ends at the same defaults as DrlItemData(int), so new DrlItemData() equals new
    // DrlItemData(5).
    public DrlItemData() {
        this(0);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DrlItemData)) {
            return false;
        }
        DrlItemData other = (DrlItemData)object;
        // Each nullable field goes through Intrinsics.areEqual, so two nulls match, and two
        // separately boxed Long values of 1000 match by value rather than by reference.
        if (!Intrinsics.areEqual(this.programId, other.programId)) return false;
        if (this.statusCheck != other.statusCheck) {
            return false;
        }
        if (this.zeroCheck != other.zeroCheck) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactlessLimit, other.contactlessLimit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactlessCvmLimit, other.contactlessCvmLimit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactlessFloorLimit, other.contactlessFloorLimit)) {
            return false;
        }
        if (this.currencyDecimal != other.currencyDecimal) {
            return false;
        }
        return true;
    }

    // Null fields contribute 0 to the 31-multiplier fold. For the default instance, every step up
    // to currencyDecimal stays 0, and the last step gives 0 * 31 + 3 = 3.
    public final int hashCode() {
        int n = this.programId == null ? 0 : this.programId.hashCode();
        n = n * 31 + this.statusCheck;
        n = n * 31 + this.zeroCheck;
        n = n * 31 + (this.contactlessLimit == null ? 0 : this.contactlessLimit.hashCode());
        n = n * 31 + (this.contactlessCvmLimit == null ? 0 : this.contactlessCvmLimit.hashCode());
        n = n * 31 + (this.contactlessFloorLimit == null ? 0 : this.contactlessFloorLimit.hashCode());
        n = n * 31 + this.currencyDecimal;
        return n;
    }

    // Unset references print as the text null.
    public final String toString() {
        return "DrlItemData(programId=" + this.programId + ", statusCheck=" + this.statusCheck + ", zeroCheck=" + this.zeroCheck + ", contactlessLimit=" + this.contactlessLimit + ", contactlessCvmLimit=" + this.contactlessCvmLimit + ", contactlessFloorLimit=" + this.contactlessFloorLimit + ", currencyDecimal=" + this.currencyDecimal + ")";
    }
}
