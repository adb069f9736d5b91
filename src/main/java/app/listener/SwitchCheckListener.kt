package app.listener

import app.model2.DrlItemData
import com.brarovik.tptp.ui.views.SwitchButton

/** The DRL row's status switch: 1 on, 0 off. */
class SwitchCheckListener(private val item: DrlItemData) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(isChecked: Boolean) {
        item.statusCheck = if (isChecked) 1 else 0
    }
}
