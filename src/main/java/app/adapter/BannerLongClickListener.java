/*
 * Handles a long press on a banner row by doing nothing and returning false, so the press is
 * reported as not consumed.
 */
package app.adapter;

import android.view.View;

public final class BannerLongClickListener implements View.OnLongClickListener {
   public final BannerUrlAdapter adapter;

   public BannerLongClickListener(BannerUrlAdapter adapter, int position) {
      this.adapter = adapter;
   }

   @Override
   public final boolean onLongClick(View view) {
      return false;
   }
}
