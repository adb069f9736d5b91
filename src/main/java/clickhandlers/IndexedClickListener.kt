package clickhandlers

import android.view.View

/** ActionClickListener under the name some screens use ((actionId, target) dispatcher). */
class IndexedClickListener(actionId: Int, target: Any) : View.OnClickListener by ActionClickListener(actionId, target)
