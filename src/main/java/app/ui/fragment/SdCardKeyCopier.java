package app.ui.fragment;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.KeystoreAdapter;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

// ═════════════════════════════════════════════════════════════════════════════
//  SdCardKeyCopier
// ═════════════════════════════════════════════════════════════════════════════

public final class SdCardKeyCopier implements QMUIDialogAction.ActionListener {

	/** Outer fragment — provides context & mutable lists. */
	public final KeyStoreSelectFragment fragment;

	/** Checked items from the SD-card dialog list. */
	public final KeystoreAdapter keyFileHolder;

	// ── DialogActionListener ──────────────────────────────────────────────

	@Override
	public final void onClick(QMUIDialog dialog, int index) {
		// 1. Derive the SD-card directory from the first listed key store path
		ArrayList<String> sdKeyList = fragment.sdCardKeyStores;
		// Throws if sdCardKeyStores is empty. The first entry sets the source directory for every
		// checked name.
		String rootDir = sdKeyList.get(0);
		// If no index is found (-1), the whole first entry is used as the directory.
		int slashIndex = rootDir.lastIndexOf("/");
		if (slashIndex != -1) {
			rootDir = rootDir.substring(0, slashIndex);
		}

		// Each checked name is resolved against the same rootDir.
		for (String fileName : keyFileHolder.checkedNames) {
			// ── locate source file ──────────────────────────────────────────
			String srcKeyPath = rootDir + "/" + fileName;
			Context context = fragment.requireContext();
			// The name must contain a dot, or substring gets -1 and throws outside the try.
			// Example: "/sd/keys/a.bks" gives "/sd/keys/a.passwd".
			String passwdPath = srcKeyPath.substring(0, srcKeyPath.lastIndexOf(".")) + ".passwd";
			File keyFile = new File(srcKeyPath);
			File passwdFile = new File(passwdPath);

			// ── copy the key store and its .passwd file into the app's files dir ──
			boolean result;
			if (keyFile.exists()) {
				try {
					int keySize;
					byte[] keyBytes;
					int keyRead;
					try (FileInputStream keyIn = new FileInputStream(keyFile)) {
						// available() is taken as the full file size. The copy is written only if one
						// read fills the buffer, and result is true only in that case.
						keySize = keyIn.available();
						keyBytes = new byte[keySize];
						keyRead = keyIn.read(keyBytes);
					}
					result = keyRead == keySize;
					if (result) {
						// The target keeps only the part after the last slash, so names are
						// flattened into the files dir.
						File keyTarget = new File(context.getFilesDir().toString(),
								srcKeyPath.substring(srcKeyPath.lastIndexOf("/") + 1));
						if (!keyTarget.exists()) {
							keyTarget.createNewFile();
						}
						try (FileOutputStream keyOut = new FileOutputStream(keyTarget)) {
							keyOut.write(keyBytes);
							// Forces the bytes to storage before close.
							keyOut.getFD().sync();
						}
					}
					// The .passwd file is optional. When it is absent the key copy still counts as
					// a success.
					if (passwdFile.exists()) {
						int passwdSize;
						byte[] passwdBytes;
						int passwdRead;
						try (FileInputStream passwdIn = new FileInputStream(passwdFile)) {
							passwdSize = passwdIn.available();
							passwdBytes = new byte[passwdSize];
							passwdRead = passwdIn.read(passwdBytes);
						}
						if (passwdRead == passwdSize) {
							File passwdTarget = new File(context.getFilesDir().toString(),
									passwdPath.substring(passwdPath.lastIndexOf("/") + 1));
							if (!passwdTarget.exists()) {
								passwdTarget.createNewFile();
							}
							try (FileOutputStream passwdOut = new FileOutputStream(passwdTarget)) {
								passwdOut.write(passwdBytes);
								passwdOut.getFD().sync();
							}
						}
					}
				} catch (Exception e) {
					// Any I/O error marks this name as failed. A key already written before the
					// error stays on disk.
					e.printStackTrace();
					result = false;
				}
			} else {
				result = false;
			}

			// ── refresh local-keystore list ─────────────────────────────────
			if (result) {
				ArrayList<String> localList = fragment.localKeyStores;
				// The check uses the bare fileName; the copy's path in the files dir is what gets
				// added, so a later delete removes the copy and not the SD-card original.
				if (!KeyStoreSelectFragment.prepareKeyStores(fragment, localList).contains(fileName)) {
					fragment.localKeyStores.add(new File(context.getFilesDir(), fileName).getPath());
					BaseListAdapter listAdapter = fragment.adapter;
					listAdapter.setItems(KeyStoreSelectFragment.prepareKeyStores(fragment, fragment.localKeyStores));
				}
			}

		}
		// Runs after the loop, so dismiss is called once even with no checked names.
		dialog.dismiss();
	}

	public SdCardKeyCopier(KeyStoreSelectFragment fragment, KeystoreAdapter keyFileHolder) {
		this.fragment     = fragment;
		this.keyFileHolder = keyFileHolder;
	}
}
