/*
 * Gives a single shared access point to the MMKV store "DrlConfig". It can return every stored
 * `DrlEntry` as a raw list; `getAll` is the same call under another name.
 */
package app.settlement;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public final class DrlConfigRepo {
    public static DrlConfigRepo instance;
    public final MMKV store;

    public DrlConfigRepo() {
        this.store = MMKV.mmkvWithID("DrlConfig");
    }

    public static DrlConfigRepo getInstance() {
        if (instance == null) {
            synchronized (DrlConfigRepo.class) {
                if (instance == null) {
                    instance = new DrlConfigRepo();
                }
            }
        }

        return instance;
    }

    /**
     * Returns one decoded element per stored key, in the order `allKeys` yields them, and an empty
     * list when there are no keys.
     */
    public ArrayList getAllConfigs() {
        ArrayList res = new ArrayList();
        String[] names = this.store.allKeys();
        if (names != null) {
            String key;
            for (String name : names) {
                key = name;
                res.add(this.store.decodeParcelable(key, DrlEntry.class));
            }
        }

        return res;
    }

    /** The name DrlFragment uses for getAllConfigs. */
    public ArrayList getAll() {
        return getAllConfigs();
    }
}
