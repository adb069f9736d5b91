/*
 * Shows a list of banner URL strings, each row with the URL as text and the image Glide loads from
 * that URL, plus a swipe-revealed DELETE action. The swipe action is built once in the constructor
 * and added to every view holder created. Click and long-click listeners are replaced on each bind
 * so they carry the position of that bind. The urls list can be null or swapped through the public
 * field, and a null or empty list yields zero rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.tptp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class BannerUrlAdapter extends RecyclerView.Adapter {
   /**
    * Read at click time by BannerClickListener, so it may be set or changed after rows are bound.
    */
   public BannerItemClickCallback itemClickListener;
   public final QMUISwipeAction itemConfig;
   public final Context context;
   public ArrayList<String> urls;

   public BannerUrlAdapter(Context context, ArrayList<String> urls) {
      this.context = context;
      this.urls = urls;
      QMUISwipeAction.ActionBuilder builder = new QMUISwipeAction.ActionBuilder();
      builder.text("DELETE");
      // Sizes are given in dp and sp and turned into pixels for this context, so the 14 scales
      // with screen density and font scale.
      builder.paddingStartEnd(QMUIDisplayHelper.dp2px(context, 14));
      builder.textColor(Color.WHITE);
      builder.textSize(QMUIDisplayHelper.sp2px(context, 14));
      builder.backgroundColor(ContextCompat.getColor(context, R.color.colorRed_3));
      this.itemConfig = builder.build();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      QMUISwipeViewHolder holder = (QMUISwipeViewHolder) viewHolder;
      // Mirrors the null and empty check in getItemCount, which reports 0 rows for such a list.
      if (this.urls != null && !this.urls.isEmpty()) {
         View itemView = holder.itemView;
         itemView.setOnLongClickListener(new BannerLongClickListener(this, position));
         itemView.setOnClickListener(new BannerClickListener(this, position));
         ((TextView) itemView.findViewById(R.id.banner_urls_item_text)).setText(this.urls.get(position));
         RequestManager requestManager = Glide.with(this.context);
         requestManager.load(this.urls.get(position)).into((ImageView) itemView.findViewById(R.id.banner_urls_item_image));
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.banner_urls_item, parent, false);
      QMUISwipeViewHolder holder = new QMUISwipeViewHolder(view);
      holder.addSwipeAction(this.itemConfig);
      return holder;
   }

   @Override
   public final int getItemCount() {
      if (this.urls == null || this.urls.isEmpty()) {
         return 0;
      } else {
         return this.urls.size();
      }
   }

   public interface BannerItemClickCallback {
      void onItemClick(int position, View view);
   }
}
