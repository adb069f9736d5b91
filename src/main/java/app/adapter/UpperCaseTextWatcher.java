/*
 * Copies the edited text into the item's programId after each change and stores it upper-cased,
 * without changing what the field itself shows.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

import app.model2.DrlItemData;

public final class UpperCaseTextWatcher implements TextWatcher {
   public final DrlItemData item;

   public UpperCaseTextWatcher(DrlItemData item) {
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
      DrlItemData item = this.item;
      item.programId = String.valueOf(editable);
      String programId = item.programId;
      if (programId != null) {
         item.programId = programId.toUpperCase(Locale.ENGLISH);
      }

   }
}
