package app.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.fragment.OperatorsFragment
import com.brarovik.tptp.ui.fragment.QueryTransFragment
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Shared click listener for several fragments; actionId selects the fragment and its action.
class ActionClickListener (val owner: BaseFragment, val actionId: Int) : View.OnClickListener {

    /**
     * Each branch casts owner to the fragment type its actionId expects, so a mismatched pair
     * throws ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when(actionId) {
            0 -> {
                owner as AcquireLogoFragment
                owner.close()
            }
            1 -> {
                owner as CheckTransFragment
                LoadingDialogHelper.show(owner, "card verifying..", 1, -1L)
                GlobalScope.launch(Dispatchers.Main) {
                    // Fragment data is read as a numeric string; when it is null or not a number,
                    // 1000 is passed instead.
                    val res = cardReadCoroutine(owner, (owner.getFragmentData() as String?)?.toIntOrNull() ?: 1000)
                    // Only flag 0 emits a result; any other flag emits nothing to isValidCardFlow.
                    if (res.flag==0) {
                        val result = withContext(Dispatchers.IO) {
                            // A read with no card data counts as valid.
                            if (res.data==null) return@withContext true
                            val front = owner.frontPage.selectedItem
                            if (front is CardType) {
                                val supportCardTypes = ParamUtil.isSupportCardTypes()
                                // The selected card type is enabled only if its issuerCode is
                                // among the supported card types.
                                var enable = supportCardTypes.find { it.issuerCode==front.issuerCode }!=null
                                // When extra is set, the card number must also pass isMyBin
                                // against the first two values returned for that issuer; a null
                                // lookup keeps the earlier result.
                                if (enable &&!front.extra.isNullOrEmpty()) {
                                    ParamUtil.getIssuerBinRanges(front.issuerCode, front.extra!!)?.let {
                                        enable = CardUtil.isMyBin(res.data.cardNum!!, it[0], it[1])
                                    }
                                }
                                enable
                            } else true
                        }
                        owner.viewModel.isValidCardFlow().emit(result)
                    }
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
                // The job is kept in timeoutJob, and lifecycleScope cancels it when the fragment
                // is destroyed.
                owner.timeoutJob = owner.lifecycleScope.launch(Dispatchers.Main) {
                    val res = cardReadCoroutine(owner)
                    // No card data ends the fragment with finishFail(-1); otherwise the card info
                    // goes back under the "cardInfo" key.
                    if (res.data==null) {
                        owner.finishFail(-1)
                    } else {
                        owner.finishSuccess(bundleOf().apply {
                            putSerializable("cardInfo", res.data)
                        })
                    }
                }
            }
            6 -> {
                owner as ReqCardQrFragment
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
                owner.close()
            }
            9 -> {
                owner as BaseSettingFragment
                val item = v as QMUICommonListItemView
                val valueType = item.getTag(R.id.setting_item_tag_valuetype)
                val valueControl = item.getTag(R.id.setting_item_tag_valuecontrol)

                // The detail text is wrapped in a Ref, so ItemClickCoroutine gets a holder whose
                // element it can replace.
                val detail = Ref.ObjectRef<CharSequence>().also {
                    it.element = item.detailText
                }
                owner.lifecycleScope.launch(Dispatchers.Main) {
                    ItemClickCoroutine(valueType, owner, item, detail, valueControl).run()
                }
            }
            10 -> {
                owner as HomeFragment
                val drawerLayout: DrawerLayout = owner.findCachedView(R.id.home_drawer) as DrawerLayout
                val isDrawerOpen = drawerLayout.isDrawerOpen(owner.findCachedView(R.id.main_navigation) as LinearLayout)
                // A click closes the navigation drawer when it is open and opens it otherwise.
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
                LoadingDialogHelper.show(owner, "loading..", 1, -1L)
                // The key lookup runs on IO; the loading dialog is dismissed on both success and
                // failure.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        KeyStoreManager.getKeyTargets(owner.keyStoreTypeSelected!!)
                        LoadingDialogHelper.dismiss(owner)
                        owner.finishSuccess(Unit)
                    } catch (e : Exception) {
                        LoadingDialogHelper.dismiss(owner)
                        // SDKException reports its errorMessage; other exceptions report message.
                        if (e is SDKException) {
                            ToastUtils.showSystemDialog(owner) {
                                "${owner.resources.getString(R.string.txt_error)}: ${e.errorMessage}"
                            }
                        } else {
                            ToastUtils.showSystemDialog(owner) {
                                "${owner.resources.getString(R.string.txt_error)}: ${e.message}"
                            }
                        }
                    }
                }
            }
            12 -> {
                owner as ModifyPasswordFragment
                val pass1 = owner.findCachedView(R.id.modify_pass_ori) as WizarTextInputLayout
                // The original-password field is cleared before the fragment closes.
                PasswordChangeRequest.clear(pass1)
                owner.close()
            }
            13 -> {
                owner as OperatorsFragment
                owner.close()
            }
            else -> {
                // Every actionId not matched above, including negative values, lands here.
                owner as QueryTransFragment
                val builder = DialogBuilder(owner.requireContext())
                builder.layoutId = R.layout.search_trans
                builder.addButton("RESET",1, DialogButtonListener(owner, 1))
                builder.addButton("SEARCH",1, TransFilterListener(owner))
                builder.cancelable = true
                builder.title("Search Transaction")
                val dialog = builder.create()
                owner.startDate?.also {
                    dialog.findViewById<AppCompatEditText>(R.id.search_trans_id).setText(it)
                }
                owner.endDate?.also {
                    dialog.findViewById<AppCompatEditText>(R.id.search_pan).setText(it)
                }
                dialog.show()
            }
        }
    }
}
