package app.decoration

import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.fragment.BaseFragment
import com.qmuiteam.qmui.arch.QMUIFragmentContainerProvider

/**
 * Host of the app's screens: one container view in which the fragments replace each other on
 * the back stack. The back key and hardware keys go to the screen on top.
 */
abstract class BaseActivity : AppCompatActivity(), QMUIFragmentContainerProvider, ui.BaseActivity {

    /** Id of the container view the screens are shown in. */
    abstract fun getContainerId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = getContainerId() })
    }

    override fun getContainerFragmentManager(): FragmentManager = supportFragmentManager

    override fun getContextViewId(): Int = getContainerId()

    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(getContainerId())

    /** Back to the first screen: every screen above the bottom back-stack entry is closed. */
    open fun clearBackStack() {
        if (!supportFragmentManager.isStateSaved && supportFragmentManager.backStackEntryCount > 1) {
            val first = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(first.id, 0)
        }
    }

    /** The transaction is over: its screens are closed. */
    open fun finishToBackground() {
        clearBackStack()
    }

    /** A transaction that could not start (AIDL request refused): its screens are closed. */
    override fun resetTransUi() {
        finishToBackground()
    }

    override fun onBackPressed() {
        val fragment = currentFragment()
        if (fragment is BaseFragment) fragment.onBackPressed() else super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = currentFragment()
        if (fragment is BaseFragment && fragment.onKeyEvent(event.keyCode, event)) return true
        return super.dispatchKeyEvent(event)
    }
}
