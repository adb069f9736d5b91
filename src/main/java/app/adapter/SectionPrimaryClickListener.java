package app.adapter;

import android.view.View;

import app.model2.SectionItemData;

public final class SectionPrimaryClickListener implements View.OnClickListener {
   public final int position;
   public final com.qmuiteam.qmui.widget.section.b_2 section;
   public final SectionAdapter adapter;

   public SectionPrimaryClickListener(com.qmuiteam.qmui.widget.section.b_2 section, int position, SectionAdapter adapter, int extra) {
      this.section = section;
      this.position = position;
      this.adapter = adapter;
   }

   /**
    * The adapter's listener is read at click time, so one set after binding still applies. With
    * none set, the click does nothing.
    */
   @Override
   public final void onClick(View view) {
      SectionItemData sectionItem = (SectionItemData) this.section.a(this.position);
      SectionAdapter.OnSectionItemClickListener listener = this.adapter.primaryClickListener;
      if (listener != null) {
         listener.onSectionItemClick(sectionItem);
      }

   }
}
