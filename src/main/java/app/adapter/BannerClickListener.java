/*
 * Forwards a tap on one banner row to the adapter's itemClickListener, passing the row position
 * captured when the row was bound; nothing happens while no callback is set.
 */
package app.adapter;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
   public final BannerUrlAdapter adapter;
   public final int position;

   public BannerClickListener(BannerUrlAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      BannerUrlAdapter.BannerItemClickCallback callback = this.adapter.itemClickListener;
      if (callback != null) {
         callback.onItemClick(this.position, view);
      }
   }
}
