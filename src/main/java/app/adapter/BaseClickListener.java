/*
 * Routes a row tap to the adapter's clickCallback, reading the callback at click time and the
 * position from getLayoutPosition, so the index matches the row's current place after items move.
 */
package app.adapter;

import android.view.View;

public final class BaseClickListener implements View.OnClickListener {
   public final BaseListAdapter adapter;
   public final ItemViewHolder holder;

   public BaseClickListener(BaseListAdapter adapter, ItemViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      BaseListAdapter.BaseItemClickCallback callback = this.adapter.clickCallback;
      View itemView = this.holder.itemView;
      callback.onItemClick(this.holder.getLayoutPosition(), itemView);
   }
}
