/*
 * Binds HomeItemData rows into the home_item layout, setting the name text and, when the icon id
 * is non-zero, the icon image.
 */
package app.adapter;

import androidx.fragment.app.FragmentActivity;

import com.brarovik.tptp.R;

import java.util.ArrayList;

import app.model2.HomeItemData;

public final class HomeItemAdapter extends BaseListAdapter {
   public HomeItemAdapter(FragmentActivity activity, ArrayList items) {
      super(activity, items);
   }

   @Override
   public final int getItemLayoutId() {
      return R.layout.home_item;
   }

   @Override
   public final void bindItem(ItemViewHolder holder, int position, Object item) {
      HomeItemData data = (HomeItemData) item;
      holder.findTextView(R.id.item_name).setText(data.nameRes);
      int iconResId = data.iconResId;
      // Zero is not a valid resource id, so such items leave the image view as it is.
      if (iconResId != 0) {
         holder.findImageView(R.id.item_icon).setImageResource(iconResId);
      }

   }
}
