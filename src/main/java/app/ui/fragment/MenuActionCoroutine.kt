/*
 * Runs a drawer item's action: an EnumCommand starts a transaction on the fragment's transManager,
 * while a Class is created as a fragment and opened from the home fragment.
 */
package app.ui.fragment

import app.model2.NaviItemData
import com.brarovik.cup_lib.api.EnumCommand
import transaction.Transaction

class MenuActionCoroutine(

    private val item: NaviItemData,
    private val fragment: HomeFragment) : () -> Unit
{

    override fun invoke() {
        when (item.action) {
            is EnumCommand -> {
                Transaction.startTransaction(
                    fragment.transManager,
                    action = (item.action as EnumCommand)
                )
            }

            is Class<*> -> {
                // Needs a public no-argument constructor; settings fragments take the item's name
                // as title.
                val frag = (item.action as Class<*>).newInstance() as BaseFragment
                if (frag is BaseSettingFragment) {
                    frag.setTitle(fragment.getString(item.nameRes))
                }
                fragment.startFragment(frag)
            }
        }
    }
}
