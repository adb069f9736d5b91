package click

import android.view.View

/** listener.OnClickListenerWrapper under the package some screens import. */
class OnClickListenerWrapper(id: Int, target: Any) : View.OnClickListener by listener.OnClickListenerWrapper(id, target)
