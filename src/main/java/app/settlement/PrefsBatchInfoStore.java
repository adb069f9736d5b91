/*
 * Implements `KeyValueStore` with string values in the private SharedPreferences file
 * "TptpPBatchInfo".
 */
package app.settlement;

import android.content.Context;
import android.content.SharedPreferences;

import storage.KeyValueStore;

public final class PrefsBatchInfoStore implements KeyValueStore {
    public final SharedPreferences prefs;

    @Override
    public boolean putValue(String key, String value) {
        // `commit` writes synchronously and returns whether the write succeeded; `removeValue`
        // works the same way.
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean removeValue(String key) {
        return prefs.edit().remove(key).commit();
    }

    @Override
    public String getValue(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public PrefsBatchInfoStore(Context context) {
        // Mode 0 is `Context.MODE_PRIVATE`.
        prefs = context.getSharedPreferences("TptpPBatchInfo", 0);
    }
}
