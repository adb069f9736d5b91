/*
 * Routes a long press on a row to the adapter's longClickCallback with the row's current layout
 * position, and returns true so the press counts as consumed.
 */
package app.adapter;

import android.view.View;

public final class BaseLongClickListener implements View.OnLongClickListener {
   public final BaseListAdapter adapter;
   public final ItemViewHolder holder;

   public BaseLongClickListener(BaseListAdapter adapter, ItemViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final boolean onLongClick(View view) {
      BaseListAdapter.BaseItemLongClickCallback callback = this.adapter.longClickCallback;
      View itemView = this.holder.itemView;
      callback.onItemLongClick(this.holder.getLayoutPosition(), itemView);
      return true;
   }
}
