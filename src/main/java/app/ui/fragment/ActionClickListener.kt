/*
 * Routes clicks from many screens through one listener. The constructor's actionId picks a branch,
 * and each branch casts owner to the screen type it expects, then calls that screen's action. Some
 * branches act at once. Others show a loading dialog first and then start a coroutine on the main
 * or IO dispatcher. The owner must match the type its actionId's branch expects, or the cast
 * throws ClassCastException.
 */
package app.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.fragment.OperatorsFragment
import com.brarovik.tptp.ui.fragment.QueryTransFragment
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import transaction.Transaction

// Shared click listener for several fragments; actionId selects the fragment and its action.
class ActionClickListener (val owner: BaseFragment, val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Ids 0 to 13 each have their own branch; any other id, negative ones included, falls to
        // the search dialog branch.
        when(actionId) {
            0 -> {
                owner as AcquireLogoFragment
                owner.close()
            }
            1 -> {
                owner as CheckTransFragment
                // The loading dialog is shown before the launch, so it is already visible when
                // card verification starts.
                LoadingDialogHelper.show(owner, "card verifying..", 1, -1L)
                GlobalScope.launch(Dispatchers.Main) {
                    owner.runCardVerify()
                }
            }
            2 -> {
                owner as ConfirmCardFragment
                owner.transManager.finish()
            }
            3 -> {
                owner as TokmobAmountFragment
                owner.cancelAction()
            }
            4 -> {
                owner as CouponRefFragment
                Transaction.cancel(owner.transManager)
            }
            5 -> {
                owner as ReqCardFragment
                // The manual-entry button: the card step switches to manual PAN entry.
                owner.lifecycleScope.launch(Dispatchers.Main, block = suspendBlock(ReqCardCoroutine(null)))
            }
            6 -> {
                owner as ReqCardQrFragment
                // The launched job is kept in timeoutJob so the fragment holds a handle to it;
                // each click replaces that handle with the new job.
                owner.timeoutJob = owner.lifecycleScope.launch(Dispatchers.Main) {
                    cardViewCoroutine(owner)
                }
            }
            7 -> {
                owner as SelectDccFragment
                owner.refreshDcc()
            }
            8 -> {
                owner as BaseActFragment
                owner.onBackPressed()
            }
            9 -> {
                owner as BaseSettingFragment
                // v must be the list item view that carries both setting tags; the tags are read
                // as untyped values and passed to ItemClickCoroutine as they are.
                val item = v as QMUICommonListItemView
                val valueType = item.getTag(R.id.setting_item_tag_valuetype)
                val valueControl = item.getTag(R.id.setting_item_tag_valuecontrol)

                // The current detail text is passed in a mutable holder rather than as a plain
                // value.
                val detail = Ref.ObjectRef<CharSequence>().also {
                    it.element = item.detailText
                }
                owner.lifecycleScope.launch(Dispatchers.Main) {
                    owner.ItemClickCoroutine(valueType, item, detail, valueControl)
                }
            }
            10 -> {
                owner as HomeFragment
                // Toggles the navigation drawer: an open drawer is closed, a closed one is opened,
                // and the click then returns.
                val drawerLayout: DrawerLayout = owner.findCachedView(R.id.home_drawer) as DrawerLayout
                val isDrawerOpen = drawerLayout.isDrawerOpen(owner.findCachedView(R.id.main_navigation) as LinearLayout)
                if (isDrawerOpen) {
                    (owner.findCachedView(R.id.home_drawer) as DrawerLayout).closeDrawer(owner.findCachedView(R.id.main_navigation) as LinearLayout)
                    return
                } else {
                    (owner.findCachedView(R.id.home_drawer) as DrawerLayout).openDrawer(owner.findCachedView(R.id.main_navigation) as LinearLayout)
                    return
                }
            }
            11 -> {
                owner as KeyStoreSelectFragment
                // The dialog is shown on the calling thread, then KeyStoreLoadJob runs on the IO
                // dispatcher, off the main thread.
                LoadingDialogHelper.show(owner, "loading..", 1, -1L)
                GlobalScope.launch(Dispatchers.IO) {
                    KeyStoreLoadJob(owner).run()
                }
            }
            12 -> {
                owner as ModifyPasswordFragment
                val pass1 = owner.findCachedView(R.id.modify_pass_ori) as WizarTextInputLayout
                // The original-password field is cleared before closing; if the EditText or its
                // text is null, the safe calls skip the clear.
                pass1.editText?.text?.clear()
                owner.close()
            }
            13 -> {
                owner as OperatorsFragment
                owner.close()
            }
            else -> {
                owner as QueryTransFragment
                // The RESET and SEARCH actions are handled by DialogButtonListener and
                // TransFilterListener respectively.
                val builder = QMUIDialog.CustomDialogBuilder(owner.requireContext())
                builder.setLayout(R.layout.search_trans)
                builder.addAction(0, "RESET",1, DialogButtonListener(owner, 1))
                builder.addAction(0, "SEARCH",1, TransFilterListener(owner))
                builder.setCancelable(true)
                builder.setTitle("Search Transaction")
                // The dialog is created before its fields are looked up, because findViewById
                // needs the built dialog.
                val dialog = builder.create()
                // Saved startDate and endDate values are written into the two dialog fields; a
                // null value leaves its field as the layout sets it, and a missing field throws
                // through !!.
                owner.startDate?.also {
                    dialog.findViewById<AppCompatEditText>(R.id.search_trans_id)!!.setText(it)
                }
                owner.endDate?.also {
                    dialog.findViewById<AppCompatEditText>(R.id.search_pan)!!.setText(it)
                }
                dialog.show()
            }
        }
    }

    /** The Java coroutine bodies are suspend lambdas; this types one as a launch block. */
    @Suppress("UNCHECKED_CAST")
    private fun suspendBlock(body: Any): suspend CoroutineScope.() -> Unit = body as suspend CoroutineScope.() -> Unit
}
