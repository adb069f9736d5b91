/*
 * Fetches the redeem list, stores it on the fragment, and on the main thread either reports the
 * response's failure text or fills the adapter.
 */
package app.ui.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RedeemRefreshCoroutine(
    private val fragment: ActConfirmTokmobAmtFragment
) {
    suspend fun run() {
        val tokmobRedeemResp = fragment.transManager.performTokmobGetRedeem()

        fragment.items = tokmobRedeemResp.first
        withContext(Dispatchers.Main) {
            // An empty list is treated as a failure, the same as null.
            if (fragment.items == null || fragment.items!!.size == 0) {
                fragment.startCommand("Get Redeem failed:\n${tokmobRedeemResp.second}", 3, 2500)

            } else {
                fragment.adapter.setItems(fragment.items!!)
                fragment.startCommand(null, 0, 0, true)
            }
        }
    }
}
