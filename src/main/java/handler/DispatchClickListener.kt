package handler

import android.view.View
import clickhandlers.ActionClickListener

/** clickhandlers.ActionClickListener under the name some screens use ((actionId, target) dispatcher). */
class DispatchClickListener(actionId: Int, target: Any) : View.OnClickListener by ActionClickListener(actionId, target)
