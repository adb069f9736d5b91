/*
 * A redeemable entry with merchant name, amount text, a request id and a mutable selected flag
 * that starts false. Equality and hashing include selected, so toggling it makes an item unequal
 * to its earlier copy and changes its hash. That matters for any set or map keyed by these items.
 * equals tolerates null strings, but hashCode dereferences all three strings and so needs them
 * non-null.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class TokmobRedeemItem {
    public final String merchantName;
    public final String amount;
    public final String requestId;
    /**
     * The only mutable field; it is written directly, since no setter exists.
     */
    public boolean selected;

    public TokmobRedeemItem(String merchantName, String amount, String requestId) {
        this.merchantName = merchantName;
        this.amount = amount;
        this.requestId = requestId;
        this.selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TokmobRedeemItem)) {
            return false;
        }

        TokmobRedeemItem that = (TokmobRedeemItem) o;
        String name = this.merchantName;
        String otherName = that.merchantName;
        if (!Intrinsics.areEqual(name, otherName)) {
            return false;
        }

        if (!Intrinsics.areEqual(amount, that.amount)) {
            return false;
        }

        if (!Intrinsics.areEqual(requestId, that.requestId)) {
            return false;
        }

        // A selected item and an unselected item with identical strings compare as different.
        if (selected != that.selected) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each string is dereferenced directly, so a null merchantName, amount or requestId throws
        // here. The flag adds 1 when selected and 0 otherwise.
        int superResult = merchantName.hashCode();
        superResult = superResult * 31 + amount.hashCode();
        superResult = superResult * 31 + requestId.hashCode();
        superResult = superResult * 31 + (selected ? 1 : 0);
        return superResult;
    }

    @Override
    public String toString() {
        return "TokmobRedeemItem(" + "merchantName=" + merchantName + ", " + "amount=" + amount + ", " + "requestId=" + requestId + ", " + "selected=" + selected + ")";
    }
}
