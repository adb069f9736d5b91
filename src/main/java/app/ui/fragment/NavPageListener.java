/*
 * Resets the home navigation drawer whenever a pager page is selected. It clears the menu and
 * removes the first header view, and inflates a new header only for page 0. Other pages are left
 * with neither menu items nor that header. The scroll callbacks do nothing.
 */
package app.ui.fragment;

import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.brarovik.tptp.R;

import androidx.viewpager.widget.ViewPager;

public final class NavPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    public final HomeFragment fragment;

    public NavPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        HomeFragment home = this.fragment;
        ((NavigationView)home.findCachedView(R.id.home_navigation)).getMenu().clear();
        NavigationView navigationView = (NavigationView)home.findCachedView(R.id.home_navigation);
        // The header at index 0 is the one removed, whatever was inflated there earlier.
        View headerLayout = ((NavigationView)home.findCachedView(R.id.home_navigation)).getHeaderView(0);
        navigationView.removeHeaderView(headerLayout);
        if (position == 0) {

            navigationView.inflateHeaderView(R.layout.navigation_header_nibss);
        }
    }

}
