package app.ui.fragment

import android.view.View

// Names some screens use for the shared (owner, actionId) click dispatcher ActionClickListener.
class BackClickListener(owner: BaseFragment, actionId: Int) : View.OnClickListener by ActionClickListener(owner, actionId)

class TransButtonListener(owner: BaseFragment, actionId: Int) : View.OnClickListener by ActionClickListener(owner, actionId)

class ViewClickListener(owner: BaseFragment, actionId: Int) : View.OnClickListener by ActionClickListener(owner, actionId)

class FragmentClickListener(owner: BaseFragment, actionId: Int) : View.OnClickListener by ActionClickListener(owner, actionId)
