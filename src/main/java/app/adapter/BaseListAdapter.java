/*
 * Base for single-layout RecyclerView lists: subclasses supply the row layout id and bindItem,
 * while this class inflates rows, wraps them in ItemViewHolder and hands each position's item to
 * bindItem. Click and long-click callbacks are installed as listeners only when a holder is
 * created, so they must be set before rows are first created for those rows to respond. The
 * constructor and setItems point items and data at the same list, and setItems swaps both and
 * refreshes the whole view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.TypeIntrinsics;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
   public List<T> items;
   /** items under the name some listeners read (kept the same list). */
   public List<T> data;
   public final LayoutInflater inflater;
   public final Context context;
   public BaseItemClickCallback clickCallback;
   public BaseItemLongClickCallback longClickCallback;

   /** clickCallback under the setter name some screens use. */
   public final void setClickCallback(BaseItemClickCallback callback) {
      this.clickCallback = callback;
   }

   /** clickCallback / longClickCallback under the property names the key store screen uses. */
   public final BaseItemClickCallback getItemClickCallback() {
      return this.clickCallback;
   }

   public final void setItemClickCallback(BaseItemClickCallback callback) {
      this.clickCallback = callback;
   }

   public final BaseItemLongClickCallback getItemLongClickCallback() {
      return this.longClickCallback;
   }

   public final void setItemLongClickCallback(BaseItemLongClickCallback callback) {
      this.longClickCallback = callback;
   }

   public abstract void bindItem(ItemViewHolder holder, int position, T item);

   public abstract int getItemLayoutId();

   public BaseListAdapter(Context context, List<? extends T> items) {
      this.context = context;
      // When the converted list is null a new empty ArrayList is used instead, so items holds a
      // list even when null is passed in.
      List converted = TypeIntrinsics.asMutableList(items);
      this.items = converted == null ? new ArrayList<>() : converted;
      this.data = this.items;
      this.inflater = LayoutInflater.from(context);
   }

   public final void setItems(List<? extends T> items) {
      List converted = TypeIntrinsics.asMutableList(items);
      this.items = converted == null ? new ArrayList<>() : converted;
      // Reassigned together with items so readers of either field see the new list.
      this.data = this.items;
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
      // Checked once per holder: a callback set after this point only reaches holders created
      // afterwards, while the listener itself reads the current callback when clicked.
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
