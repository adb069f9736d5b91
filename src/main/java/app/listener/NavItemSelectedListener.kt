package app.listener

import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.config.MenuItems
import app.ui.fragment.HomeFragment
import app.ui.fragment.MenuActionCoroutine
import com.brarovik.tptp.R
import com.google.android.material.navigation.NavigationView

/**
 * A drawer entry: the drawer closes, the entry's passwords are asked (admin, supervisor), then its
 * action runs (a transaction or a screen).
 */
class NavItemSelectedListener(private val home: HomeFragment) : NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val item = MenuItems.items.find { it.id == menuItem.itemId } ?: return false
        (home.findCachedView(R.id.home_drawer) as DrawerLayout).closeDrawer(home.findCachedView(R.id.main_navigation) as View)
        HomeFragment.runPasswordCheck(home, checkAdmin = item.checkAdmin, checkLogin = item.checkSuper,
            onComplete = MenuActionCoroutine(item, home))
        return true
    }
}
