/*
 * Writes operators through CupApi, a close-batch history entry and a DRL entry. It then reads them
 * back through a fresh MMKV initialisation and new repository objects. The history entry is
 * fetched by its timestamp, and the DRL entry keeps its null maximum.
 */
package com.brarovik.tptp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brarovik.cup_lib.api.CupApi;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.settlement.CloseBatchHistory;
import app.settlement.CloseBatchHistoryRepo;
import app.settlement.DrlConfigRepo;
import app.settlement.DrlEntry;

/** Operators (CupApi), the close-batch history and the DRL entries, written and read back after a restart of the stores. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Test
    public void operatorsCloseBatchHistoryAndDrlEntriesRoundTrip() {
        CupApi api = CupApi.getInstance();
        assertEquals(0, api.operateUsers("01", "1111", true));
        assertEquals(0, api.operateUsers("02", "2222", true));
        // Adding an existing operator again is refused with -1, even with a different password.
        assertEquals(-1, api.operateUsers("01", "9999", true));
        assertEquals(0, api.operateUsers("01", null, false));
        // Deleting an operator that is already deleted gives -2.
        assertEquals(-2, api.operateUsers("01", null, false));
        // After 01 is deleted, only operator 02 is left.
        assertEquals(Collections.singletonList("02"), api.getOperators());

        // a closed batch as the settlement report records it, and the DRL sets as their screen saves them
        CloseBatchHistory closed = new CloseBatchHistory("Visa", "7", "000100", "000199");
        closed.setTimeStamp(1700000000000L);
        CloseBatchHistoryRepo.getInstance().addAll(new ArrayList<>(Collections.singletonList(closed)));
        // The entry is stored under the key ID-A1. Its maximum amount is null and must still be
        // null when read back.
        DrlConfigRepo.getInstance().store.encode("ID-A1", new DrlEntry("A1", (byte) 1, (byte) 0, 100L, null, 5000L));

        // Initialising MMKV again acts as the restart: the new repository objects below read what
        // was written above.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The history is found by the same timestamp that was set on it before saving.
        CloseBatchHistory history = new CloseBatchHistoryRepo().getHistory(1700000000000L);
        assertEquals("Visa", history.getSpecificBrand());
        assertEquals("7", history.getBatchNumber());
        assertEquals("000100", history.invoiceStart);
        assertEquals("000199", history.invoiceEnd);
        List<DrlEntry> drl = new DrlConfigRepo().getAll();
        assertEquals(1, drl.size());
        assertEquals("A1", drl.get(0).name);
        assertEquals(1, drl.get(0).type);
        assertEquals(Long.valueOf(100), drl.get(0).minAmount);
        assertNull(drl.get(0).maxAmount);
        assertEquals(Long.valueOf(5000), drl.get(0).limit);
    }
}
