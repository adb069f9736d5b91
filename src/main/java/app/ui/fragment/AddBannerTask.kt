/*
 * Prompts for a banner URL with an empty starting value; a non-null result is appended to the
 * fragment's list, and the adapter then gets the list and redraws in full.
 */
package app.ui.fragment

import param.ParamKey

class AddBannerTask(private val fragment: BannerUrlFragment) {
    suspend fun run() {
        val result = fragment.requestRefund("Add Banner", "", filter= ParamKey.notEmpty, duration = -1)
        if (result != null) {
            fragment.dataList.add(result)
            fragment.adapter.urls = fragment.dataList
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
