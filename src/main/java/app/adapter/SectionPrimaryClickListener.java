/*
 * On click, fetches the TransItem at the stored position from the QMUI section and passes it to
 * the adapter's imageClickListener, read at that moment; with no listener set the click does
 * nothing.
 */
package app.adapter;

import android.view.View;

import com.qmuiteam.qmui.widget.section.QMUISection;

import app.model2.SectionItem;
import model.TransItem;

public final class SectionPrimaryClickListener implements View.OnClickListener {
   public final int position;
   public final QMUISection<SectionItem, TransItem> section;
   public final TransListAdapter adapter;

   public SectionPrimaryClickListener(QMUISection<SectionItem, TransItem> section, int position, TransListAdapter adapter, int extra) {
      this.section = section;
      this.position = position;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      TransItem sectionItem = this.section.getItemAt(this.position);
      TransListAdapter.ItemClickListener listener = this.adapter.imageClickListener;
      if (listener != null) {
         listener.onClick(sectionItem);
      }

   }
}
