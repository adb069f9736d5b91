/*
 * Loads the key store files from the SD card into the fragment's sdCardKeyStores field and then,
 * on the main thread, either shows a timed "not found" message or opens an "Add KeyStores" dialog
 * listing them. The dialog's adapter and the click listener both derive names from that same
 * shared field, so row positions only line up while it stays unchanged. Each tap toggles a name in
 * the adapter's checkedNames set and redraws the list.
 */
package app.ui.fragment

import app.adapter.KeystoreAdapter
import app.decoration.GridDividerItemDecoration
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import app.util.KeyStoreUtil
import com.brarovik.tptp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeyStoreLoadJob(private val fragment: KeyStoreSelectFragment) {
    suspend fun run() {
        // This runs on the caller's dispatcher, and the list is kept on the fragment so the dialog
        // job and the click listener read the same data later.
        fragment.sdCardKeyStores = KeyStoreUtil.getKeyStoreFiles(fragment.requireContext(), true)

        // The dialog and loading calls touch views, so they are moved to the main dispatcher after
        // the file scan.
        withContext(Dispatchers.Main) {
            KeyStoreAddDialogJob(fragment).run()
        }
    }

    class KeyStoreAddDialogJob(private val fragment: KeyStoreSelectFragment) {
        suspend fun run() {
            fragment.dismissLoadingDialog()

            // With an empty list no dialog is built; only the message is shown, with 1500 passed
            // as its delay argument.
            if (fragment.sdCardKeyStores.size == 0) {
                fragment.showLoadingDelayed("key stores not found", 1500)
            } else {
                // Both the listed names and the initially checked names come from the SD card key stores
                val keyStoreAdapter = KeystoreAdapter(
                    fragment.requireContext(),
                    fragment.simpleFileNames(fragment.sdCardKeyStores),
                    fragment.simpleFileNames(fragment.sdCardKeyStores)
                )

                val builder = DialogSpec.Builder(fragment.requireContext())
                builder.layoutResId = R.layout.keystores_add
                builder.addButton(
                    "CANCEL", 1
                ) { dialog, _ -> dialog.dismiss() }
                builder.addButton(
                    "CONFIRM", 1, KeyStoreConfirmListener(fragment, keyStoreAdapter)
                )
                // A touch outside the dialog does not dismiss it.
                builder.cancel_on_touch_outside = false
                builder.title("Add KeyStores")
                val newDialog = builder.build()

                // The listener is attached before the dialog is shown, so the first tap is already
                // handled.
                keyStoreAdapter.clickCallback = KeyStoreSelectionListener(fragment, keyStoreAdapter)

                // The RecyclerView is looked up by id three times, and every lookup relies on it
                // existing in the layout set above.
                newDialog.findViewById<RecyclerView>(R.id.ks_add_recycler)
                    .adapter = keyStoreAdapter
                newDialog.findViewById<RecyclerView>(R.id.ks_add_recycler)
                    .addItemDecoration(
                        GridDividerItemDecoration(fragment.requireContext(), DividerItemDecoration.VERTICAL)
                    )
                newDialog.findViewById<RecyclerView>(R.id.ks_add_recycler).layoutManager =
                    LinearLayoutManager(fragment.requireContext())
                newDialog.show()
            }
        }

        private class KeyStoreSelectionListener(
            private val fragment: KeyStoreSelectFragment,
            private val adapter: KeystoreAdapter
        ) :
            BaseListAdapter.BaseItemClickCallback {
            override fun onItemClick(position: Int, view: View?) {
                // The names are rebuilt from sdCardKeyStores on every tap, so a position matches
                // the adapter's row by recomputing the same list; with names [a, b], tapping
                // position 1 toggles "b".
                val item = fragment.simpleFileNames(fragment.sdCardKeyStores)[position]

                // The check is by value, so if two files share a simple name, tapping either row
                // toggles the same entry.
                if (adapter.checkedNames.contains(item)) {
                    adapter.checkedNames.remove(item)
                } else {
                    adapter.checkedNames.add(item)
                }

                // A full refresh redraws the checked state of every row.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
