package fragments

import android.view.View
import app.ui.fragment.ActionClickListener

/** The top bar's back button listener: app.ui.fragment.ActionClickListener (owner, actionId). */
class TopBarClickListener(owner: app.ui.fragment.BaseFragment, actionId: Int) : View.OnClickListener by ActionClickListener(owner, actionId)
