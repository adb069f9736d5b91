/*
 * A section header model for QMUI section diffing. Items match on their title, their content is
 * always reported as unchanged, and cloneForDiff yields a new item with the same title.
 */
package app.model2;

import com.qmuiteam.qmui.widget.section.QMUISection;

import kotlin.jvm.internal.Intrinsics;

public final class SectionItem implements QMUISection.Model<SectionItem> {

    public final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public final boolean isSameItem(SectionItem other) {
        SectionItem sectionItem = other;
        Intrinsics.checkNotNullParameter(sectionItem, "other");
        String string = this.title;
        String otherTitle = sectionItem.title;
        // Two null titles match through ==; a null title never matches a non-null one; otherwise
        // String.equals decides.
        return string == otherTitle || (string != null && Intrinsics.areEqual(string, otherTitle));
    }

    @Override
    public final boolean isSameContent(SectionItem other) {
        Intrinsics.checkNotNullParameter((SectionItem)other, "other");
        // With content always equal, the diff treats a matching title as needing no rebind.
        return true;
    }

    @Override
    public final SectionItem cloneForDiff() {
        // Shares the same String reference, since only the wrapper object is new.
        return new SectionItem(title);
    }
}
