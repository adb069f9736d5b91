package app.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * SSL key stores (.bks) used by the host link: the ones installed in the app's files dir, and the
 * ones on the SD card that can be copied in (each may have a .passwd file of the same base name).
 */
object KeyStoreUtil {
    /**
     * Full paths of the .bks files in the files dir, or in the SD card's root when fromSdCard,
     * sorted by name.
     */
    fun getKeyStoreFiles(context: Context, fromSdCard: Boolean): ArrayList<String> {
        val dir = if (fromSdCard) Environment.getExternalStorageDirectory() else context.filesDir
        val list = ArrayList<String>()
        dir.listFiles()?.filter { it.isFile && it.name.endsWith(".bks") }?.sortedBy { it.name }?.forEach { list.add(it.path) }
        return list
    }
}

/**
 * Deletes a key store and its .passwd file ("/x/a.bks" also removes "/x/a.passwd").
 */
fun deleteKeystore(context: Context, path: String) {
    File(path).delete()
    File(path.substringBeforeLast(".") + ".passwd").delete()
}
