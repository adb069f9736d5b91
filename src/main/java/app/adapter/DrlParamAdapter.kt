/*
 * Shows an editable list of DRL parameter entries and writes user edits straight back into the
 * DrlItemData objects held in items. Each row has a program id field, a status switch, a
 * zero-check spinner and three limit fields. Binding fills these from the item, then attaches
 * listeners and a DecimalInputFilter built for that item. Because rows are recycled, each bind
 * first detaches what the previous item attached, using each EditText's tag to hold its current
 * TextWatcher. Every row also gets the same swipe DELETE action, built once in init.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.brarovik.tptp.R
import com.brarovik.tptp.ui.views.SwitchButton

import app.listener.SwitchCheckListener
import app.model2.DrlItemData
import app.card.util.FormatUtils
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class DrlParamAdapter(context: FragmentActivity, items: MutableList<DrlItemData>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context
    /**
     * Public so callers can read or replace the list; the row count follows it, and a null or
     * empty list shows no rows.
     */
    @JvmField
    var items: MutableList<DrlItemData>? = null
    /**
     * A single action object, shared by every view holder that onCreateViewHolder creates.
     */
    private val deleteAction: QMUISwipeAction

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.drl_param_item, parent, false)
        val holder = QMUISwipeViewHolder(view)
        holder.addSwipeAction(deleteAction)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bvh = holder as QMUISwipeViewHolder
        if (items != null && !items!!.isEmpty()) {
            val view: View = bvh.itemView
            val itemBean = items
            val item = itemBean!![position]
            val editPid = view.findViewById<EditText>(R.id.drl_edit_program_id)
            val swcStatus = view.findViewById<View>(R.id.drl_switch_status_check) as SwitchButton
            val spnZeroCheck = view.findViewById<View>(R.id.drl_spin_zero_check) as Spinner
            val editClimit = view.findViewById<EditText>(R.id.drl_edit_ctl_limit)
            val editCvmLimit = view.findViewById<EditText>(R.id.drl_edit_cvm_limit)
            val editFlrLimit = view.findViewById<EditText>(R.id.drl_edit_floor_limit)
            // The item's zeroCheck is passed to setSelection as an index into these three choices.
            val items: MutableList<String> =
                arrayListOf("OFF", "Option 1", "Option 2")
            val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
                context, R.layout.support_simple_spinner_dropdown_item, items
            )
            spnZeroCheck.setAdapter(adapter)
            // A recycled row still carries the watchers of the item it showed before; they go
            // first, so the values set below are not written into that other item.
            for (edit in arrayOf(editPid, editClimit, editCvmLimit, editFlrLimit)) {
                (edit.tag as TextWatcher?)?.let { edit.removeTextChangedListener(it) }
            }
            editPid.setText(item!!.programId)
            // The old listener is dropped before setChecked, so setting this item's state does not
            // fire the previous item's SwitchCheckListener.
            swcStatus.setOnCheckedChangeListener(null)
            swcStatus.setChecked(item.statusCheck == 1)
            // Filters are cleared before setText so the previous item's DecimalInputFilter does
            // not act on this item's values; the new filters go on only after the text is in
            // place.
            for (edit in arrayOf(editClimit, editCvmLimit, editFlrLimit)) edit.setFilters(arrayOf<InputFilter>())
            spnZeroCheck.setSelection(item.zeroCheck)
            val ctlLimit = item.contactlessLimit
            val curDecimal = item.currencyDecimal
            // A null limit empties the field; otherwise the value is formatted with the item's
            // currencyDecimal by FormatUtils.formatScaled.
            editClimit.setText(if (ctlLimit != null) FormatUtils.formatScaled(curDecimal, ctlLimit) else null)
            val cvmLimit = item.contactlessCvmLimit
            editCvmLimit.setText(if (cvmLimit != null) FormatUtils.formatScaled(curDecimal, cvmLimit) else null)
            val floorLimit = item.contactlessFloorLimit
            editFlrLimit.setText(if (floorLimit != null) FormatUtils.formatScaled(curDecimal, floorLimit) else null)
            // Each watcher is stored in its view's tag as it is added, so the next bind of this
            // holder can remove it.
            editPid.addTextChangedListener(UpperCaseTextWatcher(item).also { editPid.tag = it })
            swcStatus.setOnCheckedChangeListener(SwitchCheckListener(item))
            spnZeroCheck.setOnItemSelectedListener(SpinnerSelectionListener(item))
            editClimit.addTextChangedListener(ContactlessLimitWatcher(item).also { editClimit.tag = it })
            editCvmLimit.addTextChangedListener(ContactlessCvmLimitWatcher(item).also { editCvmLimit.tag = it })
            editFlrLimit.addTextChangedListener(ContactlessFloorLimitWatcher(item).also { editFlrLimit.tag = it })
            // One filter instance, tied to this item, serves all three limit fields.
            val filter = DecimalInputFilter(item)
            editClimit.setFilters(arrayOf<InputFilter>(filter))
            editCvmLimit.setFilters(arrayOf<InputFilter>(filter))
            editFlrLimit.setFilters(arrayOf<InputFilter>(filter))
        }
    }

    override fun getItemCount(): Int =
        if (items == null || items!!.isEmpty()) 0 else items!!.size

    init {
        this.context = context
        this.items = items
        val builder: QMUISwipeAction.ActionBuilder = QMUISwipeAction.ActionBuilder()
        builder.text("DELETE")
        builder.textSize(QMUIDisplayHelper.sp2px(context, 14))
        builder.textColor(Color.WHITE)
        builder.backgroundColor(
            ContextCompat.getColor(
                context,
                R.color.colorRed_3
            ))
        builder.paddingStartEnd(QMUIDisplayHelper.dp2px(context, 14))
        deleteAction = builder.build()
    }
}
