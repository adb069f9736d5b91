/*
 * Shows the dynamic currency conversion choice for the current transaction. It requests the
 * offered currencies through the CUP API, lists them in a one-column grid with the first one
 * preselected, and lets the user confirm one or skip. setupViews must run first, because it
 * creates the adapter that refreshDcc and the button handlers use. refreshDcc suspends on the
 * callback-based DCC request, then fills the list, buttons and hint on the main thread, or offers
 * retry or skip when no list comes back.
 */
package app.ui.fragment

import android.text.Html
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiInfoAdapter
import app.card.util.Currencies
import app.payment.db.TransDetailInfo
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R
import format.AmountFormatter
import transaction.DccCurrenciesCallback
import transaction.Transaction
import util.DensityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class SelectDccFragment(): BaseActFragment() {

    private lateinit var adapter: MultiInfoAdapter
    /**
     * Holds the last fetched currencies; it stays null after a failed request and is read only by
     * the single-currency check in refreshDcc.
     */
    private var currencyList: MutableList<TransDetailInfo.DccCurrency>? = null
    lateinit var oldCurrency: Currencies.CurrencyInfo
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun setupViews() {
        initTimer(false)
        Log.i("ActSelectDCC", "intiView")

        // Throws if transInfo.currencyCode is null or the lookup yields null, so the transaction
        // must already carry a numeric currency code when this screen opens.
        oldCurrency = transManager.transInfo.currencyCode?.let {
            Currencies.findByNumericCode(it.toInt())
        }!!

        requireView().findViewById<TextView>(R.id.multiinfo_trans_msg).text =
            transManager.getProgressMessage()
        val amtText = requireView().findViewById<TextView>(R.id.multiinfo_trans_amt)
        // minor units are passed with the high bit set
        amtText.text =
            "Amount: ${oldCurrency.alphaCode} ${AmountFormatter.format(oldCurrency.minorUnits or Int.MIN_VALUE, transManager.transInfo.transAmount)}"
        setTopBarVisible(true)
        requireView().findViewById<QMUITopBar>(R.id.topbar).addRightImageButton(
            R.drawable.icon_refresh,
            R.id.topbar_right_hutton
        ).setOnClickListener { refreshDcc() }
        adapter = MultiInfoAdapter(requireContext(), transManager.transInfo.transAmount).apply {
            // A tap only moves the highlight and redraws; nothing is committed until the OK button
            // is pressed.
            setClickCallback { position, view ->
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.multiinfo_recyclerview)
            .setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.multiinfo_recyclerview)
            .setLayoutManager(GridLayoutManager(requireActivity(), 1))
        // Both buttons stay disabled until refreshDcc receives a non-null list, so neither can act
        // before currencies exist.
        requireView().findViewById<Button>(R.id.multiinfo_ok).isEnabled = false
        requireView().findViewById<Button>(R.id.multiinfo_skip).isEnabled = false

        refreshDcc()
        requireView().findViewById<Button>(R.id.multiinfo_ok).setOnClickListener {
            // Stores whatever pair the adapter reports for the current selection and advances the
            // transaction to its next step.
            adapter.selectedPair.let {
                transManager.setDccData(it)
                transManager.continueNextAction()
            }
        }

        requireView().findViewById<Button>(R.id.multiinfo_skip).setOnClickListener {
            transManager.finish()
        }
        requireView().findViewById<Button>(R.id.multiinfo_ok).requestFocus()
    }

    override fun onPageShown() {
        resetState()
        Transaction.endTransaction(transManager)
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_select_multiinfo
    }

    fun refreshDcc() {
        setLoading("getting available currency..", 1, -1L)
        // Clears the old rows before the request starts, so a manual refresh never shows stale
        // currencies while loading.
        adapter.setItems(null)
        adapter.notifyDataSetChanged()
        lifecycleScope.launch {
            val list = requireSingleDccData()
            // Keeps a mutable copy, or null when the request failed.
            currencyList = list?.toMutableList()
            withContext(Dispatchers.Main) {
                Log.i("ActSelectDCC", "performDCC response:$list")
                setLoading(dismiss = true)
                if (list != null) {
                    requireView().findViewById<Button>(R.id.multiinfo_ok).isEnabled = true
                    requireView().findViewById<Button>(R.id.multiinfo_skip).isEnabled = true
                    adapter.setItems(list)
                    // Preselects the first offered currency, so pressing OK without tapping picks
                    // index 0.
                    adapter.selectedPosition = DEFAULT_INDEX
                    adapter.notifyDataSetChanged()
                    val textview = TextView(requireActivity())
                    DensityUtil.dpToPx(context, 20).let {
                        textview.setPadding(it, it, it, it)
                    }
                    // For any card organisation other than MasterCard, a popup anchored to the
                    // Skip button explains that skipping keeps the original currency.
                    if (CupApi.getInstance().cardOrg != "MasterCard") {
                        textview.text =
                            Html.fromHtml("Click Skip to use <font color=\"#F1A523\"> original </font> currency")
                        val skipButton = requireView().findViewById<Button>(R.id.multiinfo_skip)
                        // Posting delays the popup until the button has been laid out, so it has a
                        // position to anchor to.
                        skipButton.post {
                            QMUIPopups.popup(requireContext()).view(textview).show(skipButton)
                        }
                    } else {
                        // For MasterCard with exactly one offered currency, the buttons are
                        // labelled with the codes instead. Skip shows the original alpha code and
                        // OK shows the offered one, so with one entry the choice reads as two
                        // currency codes.
                        currencyList?.takeIf { it.size == 1 }?.let {
                            val skipCurrency = it[0].currencyCode
                            val skip =
                                Currencies.findByNumericCode(skipCurrency.toInt())
                            requireView().findViewById<Button>(R.id.multiinfo_skip).text =
                                oldCurrency.alphaCode
                            requireView().findViewById<Button>(R.id.multiinfo_ok).text =
                                skip.alphaCode
                        }
                    }
                } else {
                    // A true result from sendRequest starts a fresh request through refreshDcc;
                    // otherwise the transaction is finished.
                    if (sendRequest("DCC","DCC Failed, Retry or Skip?", -1L, R.string.retry, R.string.skip))
                        refreshDcc()
                    else
                        transManager.finish()
                }
            }
        }
    }

    override fun showError(error: String) {
        requireView().findViewById<TextView>(R.id.multiinfo_trans_msg).text = error
    }


    /**
     * Bridges the callback API into a coroutine: DccCurrenciesCallback receives the continuation
     * and resumes it with the list, and refreshDcc treats a null result as failure.
     */
    private suspend fun requireSingleDccData(): List<TransDetailInfo.DccCurrency>? =
        suspendCoroutine { continuation ->
            transManager.cupApi.performSingleRequest(EnumCommand.DCC, DccCurrenciesCallback(transManager, continuation))
        }
}
