/*
 * Keeps an item's contactlessFloorLimit in step with an edit field: after each change the text
 * goes to FormatUtils.parseDecimalScaled together with the item's currencyDecimal, and an empty
 * field stores null instead of a number.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import app.card.util.FormatUtils;
import app.model2.DrlItemData;

public final class ContactlessFloorLimitWatcher implements TextWatcher {
   public final DrlItemData item;

   public ContactlessFloorLimitWatcher(DrlItemData item) {
      this.item = item;
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Null or zero-length text clears the limit rather than parsing an empty string.
      boolean empty = editable == null || editable.length() == 0;

      DrlItemData item = this.item;
      Long value;
      if (empty) {
         value = null;
      } else {
         value = FormatUtils.parseDecimalScaled(item.currencyDecimal, editable.toString());
      }

      item.contactlessFloorLimit = value;
   }
}
