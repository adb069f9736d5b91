/*
 * Prompts to edit the URL at position, pre-filled with its current value. A non-null result
 * replaces that entry.
 */
package app.ui.fragment

import param.ParamKey

class ModifyUrlTask(
    private val fragment: BannerUrlFragment,
    private val position: Int
) {
    suspend fun run() {
        // position must index an existing entry of dataList.
        val current = fragment.dataList[position]
        val result = fragment.requestRefund("Modify URL", current, filter= ParamKey.notEmpty, duration = -1)
        if (result != null) {
            fragment.dataList[position] = result
        }
        // The adapter is redrawn even when the prompt returned null.
        fragment.adapter.urls = fragment.dataList
        fragment.adapter.notifyDataSetChanged()
    }
}
