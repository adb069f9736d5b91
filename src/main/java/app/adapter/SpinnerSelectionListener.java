/*
 * Writes the spinner's selected index straight into the item's zeroCheck field; clearing the
 * selection leaves the last stored value in place.
 */
package app.adapter;

import android.view.View;
import android.widget.AdapterView;

import app.model2.DrlItemData;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final DrlItemData item;

   public SpinnerSelectionListener(DrlItemData item) {
      this.item = item;
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      this.item.zeroCheck = position;
   }
}
