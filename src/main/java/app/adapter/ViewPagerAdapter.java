/*
 * Pages a fixed map of views keyed by position: getCount is the map size, instantiateItem adds the
 * view for a position to the container and returns it as the page key, and destroyItem removes it
 * again. Keys should run from 0 to the map size minus one, since the pager asks only for positions
 * in that range; a missing key yields a placeholder that matches no view.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.Unit;

public final class ViewPagerAdapter extends PagerAdapter {
   public final HashMap<Integer, View> views;

   public ViewPagerAdapter(FragmentActivity activity, HashMap<Integer, View> viewMap) {
      super();
      this.views = viewMap;
   }

   @Override
   public final int getCount() {
      return this.views.size();
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public final int getItemPosition(Object object) {
      int position;
      if (this.views.size() == 0) {
         // -2 is PagerAdapter.POSITION_NONE, so once the map is empty a refresh drops every
         // existing page.
         position = -2;
      } else {
         position = super.getItemPosition(object);
      }

      return position;
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      HashMap<Integer, View> views = this.views;
      if (!views.containsKey(position)) {
         return Unit.INSTANCE;
      }
      container.addView(views.get(position));
      return views.get(position);
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
   }

   @Override
   public final void notifyDataSetChanged() {
      super.notifyDataSetChanged();
   }
}
