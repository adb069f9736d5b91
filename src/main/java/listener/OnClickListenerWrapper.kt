package listener

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import app.ui.fragment.AccountTypeSelectFragment
import app.ui.fragment.BaseFragment
import app.ui.fragment.CheckTransFragment
import app.ui.fragment.InputTextFragment
import app.ui.fragment.MdrFeeFragment
import app.ui.fragment.OperatorsDialogListener
import app.ui.fragment.OperatorsEditorListener
import app.ui.fragment.QrRefundSearchJob
import app.ui.fragment.QrSelectFragment
import app.ui.fragment.ReqCardFragment
import app.ui.fragment.runFeeCalculate
import app.ui.fragment.ScanTextFillCoroutine
import app.ui.fragment.SelectAccountTypeFragment
import app.ui.fragment.TokmobAmountFragment
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.fragment.OperatorsFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Click listener shared by several screens; id selects the screen (target) and its action.
 */
class OnClickListenerWrapper(private val id: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            // CheckTrans: ask the host for the fees.
            1 -> {
                val fragment = target as CheckTransFragment
                fragment.lifecycleScope.launch(Dispatchers.Main) { fragment.runFeeCalculate() }
            }
            // MdrFee and ReqCard: cancel.
            2 -> (target as MdrFeeFragment).onBackPressed()
            6 -> (target as ReqCardFragment).onBackPressed()
            // TokmobAmount OK: the chosen vouchers and the amount they cover (never more than the
            // amount to pay) go with the transaction.
            3 -> {
                val fragment = target as TokmobAmountFragment
                val transInfo = fragment.transManager.transInfo
                transInfo.setRedeemIdList(ArrayList(fragment.selectedItems))
                transInfo.setRedeemAmt(min(fragment.redeemedAmount, transInfo.transAmount))
                fragment.transManager.continueNextAction()
            }
            // InputText: scan the transaction id into the field.
            4 -> {
                val fragment = target as InputTextFragment
                fragment.lifecycleScope.launch(Dispatchers.Main) { ScanTextFillCoroutine(fragment).invokeSuspend() }
            }
            // QrSelect: look the QR order up.
            5 -> {
                val fragment = target as QrSelectFragment
                fragment.lifecycleScope.launch(Dispatchers.Main) { QrRefundSearchJob(fragment).run() }
            }
            // SelectAccountType / AccountTypeSelect OK: the choice is in transInfo already.
            7 -> (target as SelectAccountTypeFragment).transManager.continueNextAction()
            9 -> (target as AccountTypeSelectFragment).transManager.continueNextAction()
            // BannerUrl and Drl: top-bar back.
            11, 13 -> (target as BaseFragment).popBackStack()
            // Operators: the add-operator dialog.
            14 -> {
                val fragment = target as OperatorsFragment
                val dialog = QMUIDialog.CustomDialogBuilder(fragment.requireContext())
                    .setLayout(R.layout.operators_add)
                    .setTitle("Add Operator")
                    .addAction(0, "CANCEL", 1) { dialog, _ -> dialog.dismiss() }
                    .addAction(0, "ADD", 0, OperatorsDialogListener(fragment))
                    .create()
                dialog.show()
                dialog.findViewById<AppCompatEditText>(R.id.operator_add_input_pass2)!!.apply {
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setOnEditorActionListener(OperatorsEditorListener(fragment, dialog))
                }
            }
        }
    }
}
