package app.listener

import android.view.View
import clickhandlers.ActionClickListener

/** clickhandlers.ActionClickListener ((actionId, target) dispatcher) under the name the key store screen uses. */
class ClickActions(actionId: Int, target: Any) : View.OnClickListener by ActionClickListener(actionId, target)
