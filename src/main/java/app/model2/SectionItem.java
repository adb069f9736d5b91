package app.model2;

import e8.i_2;

public final class SectionItem implements com.qmuiteam.qmui.widget.section.b_2.a_2<SectionItem> {

    public final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public final boolean b(com.qmuiteam.qmui.widget.section.b_2.a_2 other) {
        SectionItem sectionItem = (SectionItem)other;
        i_2.f("other", sectionItem);
        String string = this.title;
        String otherTitle = sectionItem.title;
        // Identical references, including two null titles, match at once without further
        // comparison.
        return string == otherTitle || (string != null && i_2.a(string, otherTitle));
    }

    @Override
    public final void a(com.qmuiteam.qmui.widget.section.b_2.a_2 other) {
        i_2.f("other", (SectionItem)other);
    }
}
