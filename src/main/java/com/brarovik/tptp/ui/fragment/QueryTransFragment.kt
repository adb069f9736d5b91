/*
 * Shows stored transactions in a sticky-section list grouped under date headers. setupViews wires
 * the toolbar, the adapter callbacks and two row actions, then loads the full list on the IO
 * dispatcher and rebuilds the sections on the main thread. Tapping a header folds or unfolds its
 * section, and tapping a row toggles its bottom detail panel. The image button sends a print
 * command by invoice number. The reversal button asks for a password and then starts a manual
 * reversal, and a success response reloads and rebuilds the list. populateList opens a new section
 * each time the date changes, so rows sharing a date must be adjacent in its input.
 */
package com.brarovik.tptp.ui.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TransListAdapter
import app.model2.SectionItem
import model.TransItem
import fragments.BaseFragment
import fragments.FragmentClickListener
import listeners.ActionClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SimpleTransInfo
import com.brarovik.cup_lib.api.TransInfo
import com.brarovik.tptp.R
import kotlinx.android.synthetic.main.query_trans.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import param.ParamKey
import transaction.Transaction

class QueryTransFragment : BaseFragment() {
    val transAdapter = TransListAdapter()
    /**
     * Written on the IO dispatcher and then read on the main thread after withContext switches
     * back.
     */
    @JvmField
    var transList: List<SimpleTransInfo>? = null //全部交易数据
    lateinit var filterButton: QMUIAlphaImageButton
    @JvmField var startDate: String? = null
    @JvmField var endDate: String? = null

    companion object {
        private const val TAG = "QueryTransFragment"
        const val INITIAL_PAGE = 0
    }

    override fun setupViews() {
        //顶部工具栏处理
        topbar.addLeftBackImageButton().setOnClickListener(ActionClickListener(19, this))
        topbar.setTitle("Query transaction")
        filterButton = topbar.addRightImageButton(R.drawable.icon_filter, R.id.topbar_right_hutton)
        filterButton.setOnClickListener(FragmentClickListener(this, 14))

        //列表
        querytrans_section_layout.setLayoutManager(object : LinearLayoutManager(context) {})
        val listener: QMUIStickySectionAdapter.Callback<SectionItem, TransItem> = object :
            QMUIStickySectionAdapter.Callback<SectionItem, TransItem> {
            override fun onItemLongClick(holder: QMUIStickySectionAdapter.ViewHolder?, position: Int) = false

            override fun loadMore(section: QMUISection<SectionItem, TransItem>?, loadBefore: Boolean) {
                Log.i(TAG, "QMUIStickySectionAdapter load more")
            }

            override fun onItemClick(holder: QMUIStickySectionAdapter.ViewHolder?, position: Int) {
                // View type 0 is handled as a section header. Every other type is a transaction
                // row.
                val type = transAdapter.getItemViewType(position)
                if (type == 0) {
                    //切换分组折叠状态
                    val g = transAdapter.getSection(position)
                    if (g != null) {
                        transAdapter.toggleFold(position, false)
                    }
                } else {
                    // Flips the detail panel between GONE and VISIBLE. A panel in any other state,
                    // such as INVISIBLE, becomes GONE.
                    val item2 = holder!!.itemView.findViewById<LinearLayout>(R.id.query_trans_item_bottom)
                    item2.visibility = if (item2.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
        }

        transAdapter.setCallback(listener)
        querytrans_section_layout.setAdapter(transAdapter, true)

        //在子线程中加载交易列表的所有数据
        lifecycleScope.launch(Dispatchers.IO) {
            transList = transManager.getTransInfoList()
            //填充列表到UI
            withContext(Dispatchers.Main) {
                populateList(transList!!, true)
            }
        }
        transAdapter.imageClickListener = object : TransListAdapter.ItemClickListener {
            override fun onClick(item: TransItem) {
                // The invoice number picks which stored record the print command applies to.
                val invoiceNumber = item.invoiceNum
                Log.i(TAG, "onImageClick, invoiceNum:$invoiceNumber")
                val callback = PrintResultCallback()
                transManager.sendCommand(EnumCommand.PrintAny, invoiceNumber, callback)
            }
        }
        transAdapter.reversalClickListener = object : TransListAdapter.ItemClickListener {
            override fun onClick(item: TransItem) {
                // The reversal carries only the original transaction id as its reference to the
                // record being reversed.
                val transInfo = TransInfo()
                transInfo.setOldTransactionId(item.transId)
                lifecycleScope.launch {
                    val res = checkPassword(R.string.input_reversal_pass, 0x37, ParamKey.superPass)
                    // A failed password check ends the flow and starts no transaction.
                    if (res) {
                        transManager.startTransaction(
                            EnumCommand.ReversalManually,
                            transInfo,
                            object : Transaction.ResultCallback {
                                override fun onResult(responseCode: String?, responseMsg: String?, transInfo: TransInfo?) {
                                    val success =
                                        CupApi.getInstance().isRespSuccess(responseCode)
                                    // Only codes that CupApi judges successful reload the list. On
                                    // failure, the shown data stays as it was.
                                    if (success) {
                                        // Follows the same load-then-populate path as the initial
                                        // load, so the reversed record appears with its updated
                                        // state.
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            transList = transManager.getTransInfoList()
                                            withContext(Dispatchers.Main) {
                                                populateList(transList!!, true)
                                            }
                                        }
                                    }
                                }
                            },
                            false
                        )
                    }
                }
            }
        }
    }

    override fun finish() {}

    override fun getLayoutResId(): Int {
        return R.layout.query_trans
    }

    /**
     * Public alias that forwards straight to populateList.
     */
    fun showTransList(list: List<SimpleTransInfo>, defaultExpanded: Boolean) = populateList(list, defaultExpanded)

    /**
     * Makes one pass over the list, grouping consecutive records by a date key. Example with keys
     * A, A, B: the change to B closes a section A with two rows, and the last record closes a
     * section B with one row.
     */
    fun populateList(list: List<SimpleTransInfo>, defaultExpanded: Boolean) {
        val groups = ArrayList<QMUISection<SectionItem, TransItem>>()
        var itemList = ArrayList<TransItem>()
        var preDate: String? = null

        for ((i, simpleTrans) in list.withIndex()) {
            // The key is the year, then the first two characters of transDate, then the next two,
            // joined by "/". transDate must therefore hold at least four characters.
            var date = simpleTrans.getTransYear() + "/" + simpleTrans.getTransDate().subSequence(0, 2) + "/" + simpleTrans
                .getTransDate().subSequence(2, 4)
            // Seeding with the first record's date keeps an empty section from being emitted
            // before any rows.
            if (preDate == null) {
                preDate = date
            }

            // A date change closes the collected rows under the previous date. A fresh list is
            // started because the closed section keeps a reference to the old one.
            if (preDate != date) {
                val sectionItem = SectionItem(preDate)
                groups.add(QMUISection<SectionItem, TransItem>(sectionItem, itemList, defaultExpanded))
                itemList = ArrayList()
                preDate = date
            }

            val item =
                TransItem(
                    simpleTrans.getId(),
                    simpleTrans.isState(),
                    simpleTrans.getTransType(),
                    simpleTrans.getTransAmount(),
                    simpleTrans.getCurrencyCode(),
                    simpleTrans.getTransTime(),
                    simpleTrans.getPan(),
                    simpleTrans.getQrTransStatus(),
                    simpleTrans.getInvoiceNum(),
                    simpleTrans.getTransId(),
                    simpleTrans.getTokmobFlag(),
                    simpleTrans.getVoidFlag()
                )
            itemList.add(item)
            // The last record closes the final section under its own date, so a one-record list
            // yields one section with one row.
            if (i == (list.size - 1)) {
                val sectionItem = SectionItem(date)
                groups.add(QMUISection<SectionItem, TransItem>(sectionItem, itemList, defaultExpanded))
            }
        }

        // An empty input skips the loop entirely, so setData receives no sections and the list
        // shows nothing.
        Log.i(TAG, "trans list:" + list.size)
        //替换适配器中的分组数据并刷新
        transAdapter.setData(groups)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
