package app.ui.fragment;

import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.brarovik.tptp.R;

import pager.PagerView;

public final class NavPageListener implements PagerView.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    public final HomeFragment fragment;

    public NavPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only page 0 shows the navigation_header_nibss layout. Each selection clears the menu and
     * removes the first child of q.j.
     */
    @Override
    public final void onPageSelected(int position) {
        HomeFragment home = this.fragment;
        ((NavigationView)home.findCachedView(R.id.home_navigation)).getMenu().clear();
        NavigationView navigationView = (NavigationView)home.findCachedView(R.id.home_navigation);
        View headerLayout = ((NavigationView)home.findCachedView(R.id.home_navigation)).q.j.getChildAt(0);
        g4.i_2 presenter = navigationView.q;
        presenter.j.removeView(headerLayout);
        // Once q.j is empty, q.i takes top padding G. Page 0 then re-inflates the header into q.j
        // and sets that padding to 0.
        if (presenter.j.getChildCount() == 0) {
            View menuView = presenter.i;
            menuView.setPadding(0, presenter.G, 0, menuView.getPaddingBottom());
        }
        if (position == 0) {

            presenter = ((NavigationView)home.findCachedView(R.id.home_navigation)).q;
            headerLayout = presenter.n.inflate(R.layout.navigation_header_nibss, presenter.j, false);
            presenter.j.addView(headerLayout);
            View menuView = presenter.i;
            menuView.setPadding(0, 0, 0, menuView.getPaddingBottom());
        }
    }

}
