/*
 * Lists operator name strings in rows that each carry a swipe-revealed DEL action built once in
 * the constructor. setData copies the given names into the adapter's own list, so later changes to
 * the caller's list are not seen until setData is called again, and then refreshes every row.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.tptp.R;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class OperatorsAdapter extends RecyclerView.Adapter {
   public final QMUISwipeAction itemConfig;
   /**
    * Final and created empty, so onBindViewHolder and getItemCount can read it without a null
    * check.
    */
   public final ArrayList<String> data = new ArrayList<>();

   public OperatorsAdapter(Context context) {
      QMUISwipeAction.ActionBuilder builder = new QMUISwipeAction.ActionBuilder();
      builder.paddingStartEnd(QMUIDisplayHelper.dp2px(context, 14));
      builder.textColor(Color.WHITE);
      builder.textSize(QMUIDisplayHelper.sp2px(context, 14));
      builder.text("DEL");
      builder.backgroundColor(ContextCompat.getColor(context, R.color.colorRed_3));
      this.itemConfig = builder.build();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      QMUISwipeViewHolder holder = (QMUISwipeViewHolder) viewHolder;
      ((AppCompatTextView) holder.itemView.findViewById(R.id.operaotrs_item_tv)).setText(this.data.get(position));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with the parent's context, since this adapter keeps no context of its own.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operators_item, parent, false);
      QMUISwipeViewHolder holder = new QMUISwipeViewHolder(view);
      holder.addSwipeAction(this.itemConfig);
      return holder;
   }

   public final void setData(List<String> items) {
      this.data.clear();
      // A null argument leaves the list empty instead of failing.
      if (items != null) {
         this.data.addAll(items);
      }

      // Logs the new row count at info level under the tag test.
      Log.i("test", "data:" + this.data.size());
      this.notifyDataSetChanged();
   }

   @Override
   public final int getItemCount() {
      return this.data.size();
   }
}
