/*
 * An immutable pair of a display name and an image resource id, with value equality over both
 * fields.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

public final class AcquirerLogoItemData {
    public final String itemName;
    public final int itemImageRes;

    public AcquirerLogoItemData(String itemName, int itemImageRes) {
        this.itemName = itemName;
        this.itemImageRes = itemImageRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AcquirerLogoItemData)) {
            return false;
        }

        AcquirerLogoItemData that = (AcquirerLogoItemData) o;
        // Intrinsics.areEqual treats two null names as equal and otherwise delegates to
        // String.equals.
        if (!Intrinsics.areEqual(itemName, that.itemName)) {
            return false;
        }
        if (itemImageRes != that.itemImageRes) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Dereferences itemName without a null check, so hashing requires a non-null name even
        // though equals accepts null.
        int superResult = itemName.hashCode();
        superResult = superResult * 31 + itemImageRes;
        return superResult;
    }

    @Override
    public String toString() {
        return "AcquirerLogoItemData(" + "itemName=" + itemName + ", " + "itemImageRes=" + itemImageRes + ")";
    }
}
