/*
 * A home-menu item holding an icon resource, a name resource and a non-null command. titleRes
 * always copies nameRes, so equality, hashing and toString consider only the three constructor
 * inputs.
 */
package app.model2;

import com.brarovik.cup_lib.api.EnumCommand;

import kotlin.jvm.internal.Intrinsics;

public final class HomeItemData {

    public final int iconResId;
    public final int nameRes;
    /** nameRes under the name the menu listener reads. */
    public final int titleRes;
    public final EnumCommand command;

    public HomeItemData(int iconResId, int nameRes, EnumCommand command) {
        // Throws if command is null; this also keeps command.hashCode() in hashCode from failing.
        Intrinsics.checkNotNullParameter(command, "itemCommand");

        this.iconResId = iconResId;
        this.nameRes = nameRes;
        this.titleRes = nameRes;
        this.command = command;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeItemData)) {
            return false;
        }

        HomeItemData that = (HomeItemData) o;
        if (iconResId != that.iconResId) {
            return false;
        }
        if (nameRes != that.nameRes) {
            return false;
        }
        // Compares the commands by reference with !=, not with equals.
        if (command != that.command) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int superResult = iconResId;
        superResult = superResult * 31 + nameRes;
        superResult = superResult * 31 + command.hashCode();
        return superResult;
    }

    @Override
    public String toString() {
        // Labels the fields as itemIconResId, itemNameRes and itemCommand, which differ from the
        // field names.
        return "HomeItemData(" + "itemIconResId=" + iconResId + ", " + "itemNameRes=" + nameRes + ", " + "itemCommand=" + command + ")";
    }

}
