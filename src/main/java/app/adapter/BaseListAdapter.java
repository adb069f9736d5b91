package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import e8.ListUtils;

/**
 * Subclasses supply the layout and the per-item binding. Callbacks must be set before holders are
 * created, because listeners are attached only in onCreateViewHolder.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
   public List<T> items;
   public final LayoutInflater inflater;
   public final Context context;
   public BaseItemClickCallback clickCallback;
   public BaseItemLongClickCallback longClickCallback;

   public abstract void bindItem(ItemViewHolder holder, int position, T item);

   public abstract int getItemLayoutId();

   /**
    * If converting the items yields null, an empty list is used instead, so getItemCount and
    * onBindViewHolder never see a null list.
    */
   public BaseListAdapter(Context context, List<? extends T> items) {
      this.context = context;
      List converted = ListUtils.toList(items);
      this.items = converted == null ? new ArrayList<>() : converted;
      this.inflater = LayoutInflater.from(context);
   }

   /**
    * Replaces the whole list and redraws everything.
    */
   public final void setItems(List<? extends T> items) {
      List converted = ListUtils.toList(items);
      this.items = converted == null ? new ArrayList<>() : converted;
      this.notifyDataSetChanged();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ItemViewHolder holder = (ItemViewHolder) viewHolder;
      this.bindItem(holder, position, this.items.get(position));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      int layoutId = this.getItemLayoutId();
      View view = this.inflater.inflate(layoutId, parent, false);
      ItemViewHolder holder = new ItemViewHolder(this.context, view);
      if (this.clickCallback != null) {
         holder.itemView.setOnClickListener(new BaseClickListener(this, holder));
      }

      if (this.longClickCallback != null) {
         holder.itemView.setOnLongClickListener(new BaseLongClickListener(this, holder));
      }

      return holder;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   public interface BaseItemClickCallback {
      void onItemClick(int position, View view);
   }

   public interface BaseItemLongClickCallback {
      void onItemLongClick(int position, View view);
   }
}
