/*
 * Input filter for an amount field that checks the whole text an edit would produce, built from
 * the part before dstart, the new characters and the part from dend on, against a pattern sized by
 * the item's currencyDecimal.
 */
package app.adapter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;
import java.util.regex.Pattern;

import app.model2.DrlItemData;

public final class DecimalInputFilter implements InputFilter {
   public final DrlItemData item;

   public DecimalInputFilter(DrlItemData item) {
      this.item = item;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      int decimals = this.item.currencyDecimal;
      // at most 12 digits in total, split between integer and fraction part
      String regex = String.format(Locale.ENGLISH, "^[0-9]{1,%d}([.][0-9]{0,%d})?$", 12 - decimals, decimals);
      CharSequence replacement = source.toString().subSequence(start, end);
      if (dend < dstart) {
         throw new IndexOutOfBoundsException("End index (" + dend + ") is less than start index (" + dstart + ").");
      } else {
         StringBuilder result = new StringBuilder();
         result.append(dest, 0, dstart);
         result.append(replacement);
         result.append(dest, dend, dest.length());
         // Returning null keeps the edit as typed and an empty string drops it; with 2 decimals
         // the pattern is ^[0-9]{1,10}([.][0-9]{0,2})?$, so 12.3 passes and 12.345 is refused,
         // while a deletion still goes through because its replacement is already empty.
         return Pattern.compile(regex).matcher(result).matches() ? null : "";
      }
   }
}
