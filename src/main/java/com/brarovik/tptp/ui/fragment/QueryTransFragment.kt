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
import com.qmuiteam.qmui.widget.section.b_2
import com.qmuiteam.qmui.widget.section.f_2
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SimpleTransInfo
import com.brarovik.cup_lib.api.TransInfo
import com.brarovik.tptp.R
import kotlinx.android.synthetic.main.query_trans.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import param.ParamKey
import transaction.Transaction

class QueryTransFragment : BaseFragment() {
    val transAdapter = TransListAdapter()
    var transList: List<SimpleTransInfo>? = null //全部交易数据
    private lateinit var filterButton: QMUIAlphaImageButton
    private var startDate: String? = null
    private var endDate: String? = null

    companion object {
        private const val TAG = "QueryTransFragment"
        private const val INITIAL_PAGE = 0
    }

    override fun setupViews() {
        //顶部工具栏处理
        topbar.c().setOnClickListener(ActionClickListener(19, this))
        topbar.m("Query transaction")
        filterButton = topbar.h(R.drawable.icon_filter)
        filterButton.setOnClickListener(FragmentClickListener(this, 14))

        //列表
        querytrans_section_layout.setLayoutManager(object : LinearLayoutManager(context) {})
        val listener: f_2.a_2<SectionItem, TransItem> = object :
            f_2.a_2<SectionItem, TransItem>() {
            override fun a() {}

            override fun b() {
                Log.i(TAG, "QMUIStickySectionAdapter load more")
            }

            override fun c(holder: f_2.b_2?, position: Int) {
                val type = transAdapter.getItemViewType(position)
                // Type 0 is a section header, and tapping it flips that section's expanded state.
                // Any other type is a transaction row, which shows or hides its bottom detail
                // area.
                if (type == 0) {
                    //切换分组折叠状态
                    val g = transAdapter.b(position) as b_2<SectionItem, TransItem>?
                    if (g != null) {
                        g.c = !g.c
                        transAdapter.c(g)
                        transAdapter.a(false)
                    }
                } else {
                    val item2 = holder!!.itemView.findViewById<LinearLayout>(R.id.query_trans_item_bottom)
                    item2.visibility = if (item2.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
        }

        transAdapter.g = (listener)
        querytrans_section_layout.setAdapter(transAdapter, true)

        //在子线程中加载交易列表的所有数据
        GlobalScope.launch {
            transList = transManager.getTransInfoList()
            //填充列表到UI
            withContext(Dispatchers.Main) {
                populateList(transList!!, true)
            }
        }
        // The image on a row reprints that transaction by its invoice number.
        transAdapter.imageClickListener = object : TransListAdapter.ItemClickListener {
            override fun onClick(item: TransItem) {
                val invoiceNumber = item.invoiceNum
                Log.i(TAG, "onImageClick, invoiceNum:$invoiceNumber")
                val callback = PrintResultCallback()
                transManager.sendCommand(EnumCommand.PrintAny, invoiceNumber, callback)
            }
        }
        transAdapter.reversalClickListener = object : TransListAdapter.ItemClickListener {
            override fun onClick(item: TransItem) {
                val transInfo = TransInfo()
                transInfo.setOldTransactionId(item.transId)
                lifecycleScope.launch {
                    // A manual reversal starts only after the password check returns true. A wrong
                    // or cancelled entry does nothing.
                    val res = checkPassword(R.string.input_reversal_pass, 0x37, ParamKey.superPass)
                    if (res) {
                        transManager.startTransaction(
                            EnumCommand.ReversalManually,
                            transInfo,
                            object : Transaction.ResultCallback {
                                override fun onResult(responseCode: String?, responseMsg: String?, transInfo: TransInfo?) {
                                    val success =
                                        CupApi.getInstance().isRespSuccess(responseCode)
                                    // After a successful reversal, the whole list is reloaded so
                                    // rows show the new state. A failed reversal leaves the list
                                    // as it was.
                                    if (success) {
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

    fun populateList(list: List<SimpleTransInfo>, defaultExpanded: Boolean) {
        val groups = ArrayList<b_2<SectionItem, TransItem>>()
        var itemList = ArrayList<TransItem>()
        var preDate: String? = null

        for ((i, simpleTrans) in list.withIndex()) {
            // The section label is year/first two chars/next two chars of getTransDate.
            // getTransDate must have at least 4 chars or subSequence throws.
            var date = simpleTrans.getTransYear() + "/" + simpleTrans.getTransDate().subSequence(0, 2) + "/" + simpleTrans
                .getTransDate().subSequence(2, 4)
            if (preDate == null) {
                preDate = date
            }

            // Sections open when the date changes, so equal dates must be adjacent in the list.
            // The same date appearing apart yields two sections.
            if (preDate != date) {
                val sectionItem = SectionItem(preDate)
                groups.add(b_2<SectionItem, TransItem>(sectionItem, itemList, defaultExpanded))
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
            // The last element closes the pending section, because no later date change will add
            // it. An empty list produces no sections at all.
            if (i == (list.size - 1)) {
                val sectionItem = SectionItem(date)
                groups.add(b_2<SectionItem, TransItem>(sectionItem, itemList, defaultExpanded))
            }
        }

        Log.i(TAG, "trans list:" + list.size)
        //替换适配器中的分组数据并刷新
        transAdapter.e.clear()
        transAdapter.f.clear()
        val sections = transAdapter.b
        sections.clear()
        sections.addAll(groups)
        if (!sections.isEmpty()) {
            transAdapter.c(sections[0] as b_2<SectionItem, TransItem>)
        }
        transAdapter.a(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
