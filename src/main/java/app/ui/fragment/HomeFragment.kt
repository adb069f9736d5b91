/*
 * Builds the home screen: a drawer whose menu is filtered by what the terminal supports, and a
 * one-page pager whose page holds a three-column transaction grid and an image banner. setupViews
 * wires the views once. onResume rebuilds the menu, refreshes the grid and banner, restores the
 * banner position saved in onPause, and starts a card-detection job on transManager unless one is
 * still active. onPause cancels that job and the card wait, so detection runs only while the
 * fragment is resumed. The companion filters the transaction list and launches password checks on
 * the fragment's lifecycleScope.
 */
package app.ui.fragment

import android.content.pm.PackageInfo
import android.util.Log
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BannerImageAdapter
import app.adapter.HomeRecyclerAdapter
import app.adapter.ViewPagerAdapter
import app.config.MenuItems
import app.config.TransactionLists
import app.decoration.GridDividerItemDecoration
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import app.listener.NavItemSelectedListener
import app.model2.HomeItemData
import app.model2.NaviItemData
import jobs.DownloadParamTask
import app.util.ThemeUtils
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import transaction.AutoDetectCardJob

class HomeFragment : BaseFragment() {

    /**
     * Pages keyed by index, and only MAIN_PAGE is filled; onPause and onResume use !! on it, so
     * setupViews must have inflated it first.
     */
    private val pageViews: HashMap<Int, View?> = HashMap()
    /**
     * Banner item index saved in onPause and reapplied in onResume after the adapter is replaced;
     * null until the first pause.
     */
    private var bannerPosition: Int? = null


    override fun getLayoutResId() = R.layout.home

    override fun finish() {}

    override fun setupViews() {
        // Version name is read with no flags and shown after the app name in nvi_version.
        val info: PackageInfo = requireActivity().applicationContext.packageManager
            .getPackageInfo(requireActivity().applicationContext.packageName, 0)
        nvi_version.text = "${getString(R.string.app_name)} ${info.versionName}"

        topbar.setTitle(topbar.context.getString(R.string.app_name))
        topbar.addLeftImageButton(R.drawable.icon_more, R.id.topbar_left_button)
            .setOnClickListener(ActionClickListener(this, 10))

        home_drawer.addDrawerListener(HomeDrawerListener())
        setupNavMenu()
        home_navigation.setNavigationItemSelectedListener(NavItemSelectedListener(this))


        val indicator = ThemeUtils.getAttrColor(
            R.attr.qmui_config_color_gray_6,
            activity!!.theme
        )
        val selectTextColor = ThemeUtils.getAttrColor(
            R.attr.qmui_config_color_blue,
            activity!!.theme
        )
        // The pager holds a single page, so the tab strip stays hidden.
        tabs.visibility = View.GONE
        // Inflated without attaching; the map is then handed to ViewPagerAdapter, which shows the
        // view.
        pageViews[0] = layoutInflater.inflate(R.layout.view_pager_main, pager, false)
        // page 1
        val viewPager: View = pageViews[0]!!
        // The grid starts from the filtered transaction list; onResume swaps in a fresh one
        // through setItems.
        val recyclerAdapter = HomeRecyclerAdapter(requireActivity(), loadTransList())
        recyclerAdapter.clickCallback = MainMenuItemClickListener(this, recyclerAdapter)

        viewPager.findViewById<RecyclerView>(R.id.recycler_view).adapter = recyclerAdapter
        // The span count of 3 matches the 3 given to GridDividerItemDecoration, so dividers follow
        // the columns.
        viewPager.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(requireActivity(), 3)
        viewPager.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            GridDividerItemDecoration(requireActivity(), 3))

        val mViewPager = pager
        mViewPager.adapter = ViewPagerAdapter(requireActivity(), pageViews)
        mViewPager.addOnPageChangeListener(NavPageListener(this@HomeFragment))

        // The cast fixes the banner's type parameters to String data with BannerImageAdapter,
        // matching the adapter set next.
        val banner = viewPager.findViewById<View>(R.id.banner_main) as Banner<String, BannerImageAdapter>
        banner.setAdapter(BannerImageAdapter(SetSingleParam.getBannerUrls()))
        banner.setIndicator(CircleIndicator(requireContext()))
        banner.setIndicatorGravity(1)
        banner.setBannerGalleryEffect(0, 10)
        banner.addPageTransformer(AlphaPageTransformer())
    }

    fun setupNavMenu() {
        // The menu is cleared and rebuilt from MenuItems.items on every call, from setupViews and
        // onResume alike.
        home_navigation.menu.clear()
        run {
            var hasAdmin = false
            for (v: NaviItemData in MenuItems.items) {
                if (v.id == R.id.nvi_menu_admin) {
                    hasAdmin = true
                }
            }
            // The admin entry goes into the shared list only when no item already has
            // nvi_menu_admin, so repeated calls add no duplicates.
            if (!hasAdmin) {
                MenuItems.items.add(
                    NaviItemData(
                        R.id.nvi_menu_admin,
                        R.drawable.icon_admin,
                        R.string.menu_admin,
                        2,
                        SettingsFragment::class.java,
                        true
                    )
                )
            }
        }
        // s is the item's index in MenuItems.items and becomes its menu order, so skipped items
        // leave gaps but the rest keep their order; if item 1 is unsupported, items 0 and 2 get
        // orders 0 and 2.
        var s = 0
        for (m in MenuItems.items) {
            val m2 = m
            // Actions that are not EnumCommand, such as fragment classes, are always added;
            // commands only when the terminal supports their code.
            if (m2.action !is EnumCommand || SetSingleParam.getTransSupported((m2.action as EnumCommand).getCmdCode())) {
                home_navigation.menu.add(
                    m2.groupId, m2.id, s, m2.nameRes
                ).setIcon(m2.iconRes)
            }
            s++
        }
    }

    override fun onPause() {
        super.onPause()
        Log.i("HomeFragment", "onPause")

        // Cancels the card-detect job and the pending card wait; clearing printJob lets onResume
        // launch a new job.
        val printJob = transManager.printJob
        printJob?.cancel(null)

        transManager.printJob = null
        transManager.cupApi.cancelWaitingCard()
        // Saved so onResume can restore the position after it installs a new banner adapter.
        bannerPosition = pageViews[HomeFragment.MAIN_PAGE]!!.findViewById<Banner<*, *>>(R.id.banner_main).currentItem

    }

    override fun onResume() {
        super.onResume()
        Log.i("HomeFragment", "onResume")
        // Held weakly, so transManager's reference does not keep the fragment from being
        // collected.
        transManager.viewRef = WeakReference<HomeFragment>(this@HomeFragment)
        setupNavMenu()
        val viewPager = pageViews[HomeFragment.MAIN_PAGE]!!

        ((viewPager.findViewById<RecyclerView>(R.id.recycler_view).adapter) as HomeRecyclerAdapter).setItems(loadTransList())
        home_drawer.closeDrawer(main_navigation)
        val banner = viewPager.findViewById<View>(R.id.banner_main) as Banner<String, BannerImageAdapter>
        banner.setAdapter(BannerImageAdapter(SetSingleParam.getBannerUrls()))
        // Jumps back to the saved item without animation.
        if (bannerPosition != null) {
            Log.i("HomeFragment", "set current item:$bannerPosition")
            (pageViews[HomeFragment.MAIN_PAGE]!!.findViewById<Banner<*, *>>(R.id.banner_main))
                .setCurrentItem(bannerPosition!!, false)
        }

        banner.adapter.notifyDataSetChanged()

        // Only one detect job at a time: a new one launches on the IO dispatcher when none exists
        // or the last is no longer active. GlobalScope does not tie it to the fragment's
        // lifecycle, so onPause cancels it explicitly.
        if (transManager.printJob == null || !(transManager.printJob!!.isActive)) {
            transManager.printJob = GlobalScope.launch(
                Dispatchers.IO,
                block = { AutoDetectCardJob(transManager).run() }
            )
        } else Log.e("Transaction", "card detect job already began")

        // Any non-zero trigger starts a parameter download on each resume.
        if (0 != SetSingleParam.getDownloadParamTrigger()) {
            DownloadParamTask().execute()
        }

    }

    override fun onBackPressed() {
        // More than one back-stack entry pops a fragment; with exactly one, an open drawer is
        // closed first.
        if (activity?.supportFragmentManager?.backStackEntryCount!! > 1) {
            popBack()
            return
        }

        if (activity?.supportFragmentManager?.backStackEntryCount!! == 1) {
            if (home_drawer != null && home_drawer.isDrawerOpen(main_navigation)) {
                home_drawer.closeDrawer(main_navigation)
                return
            }
        }

        // Reached when there is no fragment to pop and no open drawer: cancel dismisses the
        // dialog, confirm finishes the activity.
        QMUIDialog.MessageDialogBuilder(activity).run {
            setTitle(requireContext().resources.getString(R.string.app_name))
            setMessage(requireContext().resources.getString(R.string.confirm_quit))
            addAction(0, R.string.cancel, 1) { dialog, _ ->
                dialog.dismiss()
            }
            addAction(0, R.string.confirm, 2) { _, _ ->
                activity?.finish()
            }
            (this.create()).also { dialog ->
                dialog.setOnKeyListener(EnterKeyListener(this@HomeFragment))
                // The key listener is set before showing, so it already handles keys while the
                // dialog is up.
                dialog.show()
            }

        }
    }
    override fun showError(msg: String) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        Log.i("HomeFragment", "onStop")
    }

    private class HomeDrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {}

        override fun onDrawerOpened(view: View) {}

        override fun onDrawerClosed(view: View) {}

        override fun onDrawerSlide(view: View, slideOffset: Float) {}
    }

    companion object {
        const val MAIN_PAGE = 0
        const val ZERO_VALUE = MAIN_PAGE
        /**
         * Copies the bank or non-bank list, so removals leave TransactionLists intact, then drops
         * commands with a non-negative code the terminal does not support, and PurchaseTokmob when
         * Tokmob purchase support is off. Negative codes skip the support check: an unsupported
         * code 5 is dropped, while code -1 is kept.
         */
        fun loadTransList(): ArrayList<HomeItemData> {
            val transList = (
                if (SetSingleParam.isTerminalTypeBank()) {
                    TransactionLists.bank
                } else {
                    TransactionLists.nonBank
                }
            ).toMutableList() as ArrayList<HomeItemData>

            // An explicit iterator lets entries be removed during the loop.
            val iterator = transList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val c = item.command

                // drop transactions the terminal does not support
                if ((c.getCmdCode() >= 0 && !SetSingleParam.getTransSupported(c.getCmdCode()))
                    || ((c == EnumCommand.PurchaseTokmob) && !SetSingleParam.getTokmobPurchaseSupport())
                ) {
                    iterator.remove()
                }
            }
            return transList
        }

        /**
         * Runs checkPasswords on the main dispatcher in the fragment's lifecycleScope, so the
         * launch is cancelled once that lifecycle is destroyed. Every flag defaults to false, and
         * onComplete is passed straight through.
         */
        fun runPasswordCheck(
            fragment: HomeFragment,
            checkAdmin: Boolean = false,
            checkLogin: Boolean = false,
            checkRefund: Boolean = false,
            checkReversal: Boolean = false,
            checkMoto: Boolean = false,
            checkPreAuth: Boolean = false,
            checkSale: Boolean = false,
            onComplete: () -> Unit
        ) {
            fragment.lifecycleScope.launch(
                Dispatchers.Main,
                block = { fragment.checkPasswords(
                    checkAdmin,
                    checkLogin, checkRefund, checkReversal,
                    checkMoto, checkPreAuth, checkSale,
                    onComplete
                ) }
            )
        }

        /** runPasswordCheck in the static form the menu listener calls (mask: default-argument mask, unused). */
        @JvmStatic
        fun launchWithPasswordCheck(
            fragment: HomeFragment, checkAdmin: Boolean, checkLogin: Boolean, checkRefund: Boolean, checkReversal: Boolean,
            checkMoto: Boolean, checkPreAuth: Boolean, checkSale: Boolean, onComplete: () -> Unit, mask: Int
        ) = runPasswordCheck(fragment, checkAdmin, checkLogin, checkRefund, checkReversal, checkMoto, checkPreAuth, checkSale, onComplete)

    }
}
