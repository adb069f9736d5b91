/*
 * Lists the key store files that KeyStoreUtil finds, by file name, lets the user mark at most one
 * of them and delete one with a long press, and saves the marked name through SetSingleParam when
 * the fragment pauses. setupViews shows a loading indicator, then reads the files and builds the
 * adapter on an IO coroutine, with the name SetSingleParam currently returns pre-marked. It then
 * switches to the main thread to hide the indicator and attach the adapter. localKeyStores holds
 * full paths and the adapter items hold the matching names in the same order, so one position
 * indexes both.
 */
package app.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BaseListAdapter
import app.adapter.KeystoreAdapter
import app.decoration.GridDividerItemDecoration
import app.listener.ClickActions
import app.util.KeyStoreUtil
import app.util.deleteKeystore
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import kotlinx.android.synthetic.main.keystores.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeyStoreSelectFragment : BaseFragment() {
    lateinit var adapter: KeystoreAdapter
    lateinit var localKeyStores: ArrayList<String>
    var keyStoreNames: ArrayList<String>? = null
    /** Full paths of the key stores found on the SD card (KeyStoreLoadJob). */
    @JvmField var sdCardKeyStores: ArrayList<String> = ArrayList()
    /**
     * The loading coroutine, kept so onDestroy can cancel it.
     */
    private var loadJob: Job? = null
    override fun setupViews() {
        topbar.setTitle("SSL KeyStore")
        topbar.addLeftBackImageButton().setOnClickListener(ClickActions(17, this@KeyStoreSelectFragment))
        topbar.addRightImageButton(R.drawable.icon_add, R.id.topbar_right_hutton).setOnClickListener(ActionClickListener(this@KeyStoreSelectFragment, 11))

        showLoading("loading..", 1, -1L)
        val ctx = requireContext()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            // Assigned on the IO thread before the adapter and its callbacks exist, so the
            // callbacks always see a filled list.
            localKeyStores = KeyStoreUtil.getKeyStoreFiles(ctx, false)
            val adapter = KeystoreAdapter(ctx, getSimpleFileNames(localKeyStores), ArrayList<String>().apply { add(SetSingleParam.getBKSName()) })
            adapter.itemClickCallback = object : BaseListAdapter.BaseItemClickCallback {
                override fun onItemClick(position: Int, view: View) {
                    // Toggles a single selection, so checkedNames holds zero or one name: with
                    // "a.bks" marked, tapping "b.bks" gives ["b.bks"], and tapping "b.bks" again
                    // gives [].
                    val clickItemName = getSimpleFileNames(localKeyStores)[position]
                    if (adapter.checkedNames.contains(clickItemName)) {
                        adapter.checkedNames.clear()
                    } else {
                        adapter.checkedNames.clear()
                        adapter.checkedNames.add(clickItemName)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            adapter.itemLongClickCallback = object : BaseListAdapter.BaseItemLongClickCallback {
                override fun onItemLongClick(position: Int, view: View) {
                    // The confirmation and the deletion run on the main thread. The file is
                    // deleted, its name is unmarked, then the path is removed and the items are
                    // rebuilt from the remaining paths, so the two lists stay aligned by position.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (confirm("Delete KeyStore", "Confirm?", -1L)) {
                            deleteKeystore(this@KeyStoreSelectFragment.requireContext(), localKeyStores[position])
                            adapter.checkedNames.remove(localKeyStores[position].substringAfterLast("/"))
                            localKeyStores.removeAt(position)
                            adapter.items = getSimpleFileNames(localKeyStores)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            // The adapter field is set only here, after loading, which is why onPause checks that
            // it is initialized.
            withContext(Dispatchers.Main) {
                showLoading(hide = true)
                this@KeyStoreSelectFragment.adapter = adapter
                store_recyclerview.adapter = adapter
                store_recyclerview.addItemDecoration(GridDividerItemDecoration(this@KeyStoreSelectFragment.requireContext(), 1))
                store_recyclerview.layoutManager = LinearLayoutManager(this@KeyStoreSelectFragment.requireContext())
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.keystores
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Saves an empty string when nothing is marked, otherwise the one marked name.
        if (::adapter.isInitialized) SetSingleParam.setBKSName(if (adapter.checkedNames.size == NO_SELECTION) "" else adapter.checkedNames[0])
    }

    /** The names of the given paths (getSimpleFileNames), for KeyStoreLoadJob and SdCardKeyCopier. */
    fun simpleFileNames(list: ArrayList<String>) = getSimpleFileNames(list)

    companion object {
        const val NO_SELECTION = 0

        @JvmStatic
        fun prepareKeyStores(fragment: KeyStoreSelectFragment, list: ArrayList<String>) = getSimpleFileNames(list)
        private fun getSimpleFileNames(list: ArrayList<String>): ArrayList<String> {
            // Keeps the text after the last "/", so "/sdcard/keys/a.bks" becomes "a.bks"; a path
            // with no "/" is kept whole.
            return ArrayList<String>().apply { list.forEach { x -> add(x.substringAfterLast("/")) } }
        }
    }
}
