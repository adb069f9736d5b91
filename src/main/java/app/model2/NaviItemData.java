/*
 * A navigation-menu entry: id, icon and name resources, a group id, a required action, and two
 * permission flags. The six-argument constructor passes checkSuper false and mask 0x40 to the
 * eight-argument one, so its entries always have checkSuper false. The action field is typed
 * Object, but both constructors accept only a Serializable and reject null, so every stored action
 * is a non-null Serializable. Equality and hashing cover all seven fields.
 */
package app.model2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class NaviItemData {
    public final int id;
    public final int iconRes;
    public final int nameRes;
    public final int groupId;
    public final Object action;
    public final boolean checkAdmin;
    public final boolean checkSuper;

    /** checkSuper left at its default, false. */
    public NaviItemData(int id, int iconRes, int nameRes, int groupId, Serializable action, boolean checkAdmin) {
        // With mask 0x40, new NaviItemData(1, 2, 3, 4, a, true) keeps checkAdmin true because bit
        // 0x20 is clear, and it has checkSuper false.
        this(id, iconRes, nameRes, groupId, action, checkAdmin, false, 0x40);
    }

    // Bits 0x20 and 0x40 of the mask force checkAdmin and checkSuper to false.
    public NaviItemData(int id, int iconRes, int nameRes, int groupId, Serializable action, boolean checkAdmin, boolean checkSuper, int defaultsMask) {
        Intrinsics.checkNotNullParameter(action, "action");
        // With mask 0x60 both flags end up false whatever was passed; with mask 0 both arguments
        // are kept as given.
        boolean admin = (defaultsMask & 0x20) != 0 ? false : checkAdmin;
        boolean superUser = (defaultsMask & 0x40) != 0 ? false : checkSuper;
        this.id = id;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.groupId = groupId;
        this.action = action;
        this.checkAdmin = admin;
        this.checkSuper = superUser;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NaviItemData)) {
            return false;
        }
        NaviItemData other = (NaviItemData)object;
        if (this.id != other.id) {
            return false;
        }
        if (this.iconRes != other.iconRes) {
            return false;
        }
        if (this.nameRes != other.nameRes) {
            return false;
        }
        if (this.groupId != other.groupId) {
            return false;
        }
        // Reuses the parameter variable to hold this action before the null-safe comparison.
        object = this.action;
        if (!Intrinsics.areEqual(object, other.action)) {
            return false;
        }
        if (this.checkAdmin != other.checkAdmin) {
            return false;
        }
        return this.checkSuper == other.checkSuper;
    }

    public final int hashCode() {
        int n = this.id;
        n = n * 31 + this.iconRes;
        n = n * 31 + this.nameRes;
        n = n * 31 + this.groupId;
        // Safe without a null check because the constructor rejects a null action.
        n = n * 31 + this.action.hashCode();
        // Each boolean adds 1 when true and 0 when false.
        n = n * 31 + (this.checkAdmin ? 1 : 0);
        n = n * 31 + (this.checkSuper ? 1 : 0);
        return n;
    }

    public final String toString() {
        return "NaviItemData(id=" + this.id + ", iconRes=" + this.iconRes + ", nameRes=" + this.nameRes + ", groupId=" + this.groupId + ", action=" + this.action + ", checkAdmin=" + this.checkAdmin + ", checkSuper=" + this.checkSuper + ")";
    }
}
