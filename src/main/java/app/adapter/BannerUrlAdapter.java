package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.tptp.R;

import java.util.ArrayList;

import a0.ContextColorHelper;
import p5.BannerViewHolder;
import p5.ButtonConfig;
import v5.DensityUtil;

/**
 * Lists banner URLs as text plus image. The "DELETE" button config is built once in the
 * constructor and shared by every holder.
 */
public final class BannerUrlAdapter extends RecyclerView.Adapter {
   public BannerItemClickCallback itemClickListener;
   public final ButtonConfig itemConfig;
   public final Context context;
   public ArrayList<String> urls;

   public BannerUrlAdapter(Context context, ArrayList<String> urls) {
      this.context = context;
      this.urls = urls;
      ButtonConfig.ButtonConfigBuilder builder = new ButtonConfig.ButtonConfigBuilder();
      builder.text = "DELETE";
      builder.margin = DensityUtil.dpToPx(context, 14);
      builder.id = -1;
      builder.textSize = DensityUtil.spToPx(context, 14);
      builder.color = ContextColorHelper.getColor(context, R.color.colorRed_3);
      this.itemConfig = new ButtonConfig(builder);
   }

   /**
    * New click listeners are created on each bind and capture the position at bind time. A null or
    * empty url list binds nothing, and getItemCount reports 0 for both cases.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      BannerViewHolder holder = (BannerViewHolder) viewHolder;
      if (this.urls != null && !this.urls.isEmpty()) {
         View itemView = holder.itemView;
         itemView.setOnLongClickListener(new BannerLongClickListener(this, position));
         itemView.setOnClickListener(new BannerClickListener(this, position));
         ((TextView) itemView.findViewById(R.id.banner_urls_item_text)).setText(this.urls.get(position));
         com.bumptech.glide.n requestManager = com.bumptech.glide.c_2.c(this.context).f(this.context);
         requestManager.p(this.urls.get(position)).E((ImageView) itemView.findViewById(R.id.banner_urls_item_image));
      }

   }

   /**
    * Every new holder gets the same shared button config.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.banner_urls_item, parent, false);
      BannerViewHolder holder = new BannerViewHolder(view);
      holder.setButtonConfig(this.itemConfig);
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
