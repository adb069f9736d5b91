/*
 * Runs five transaction types one after another on one home screen against a started payment host.
 * After each one it checks the saved record and the host's card balance. Balances carry over
 * between steps, so each expected balance depends on every step before it. The last checks add up
 * the whole sequence in the batch totals.
 */
package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.PaymentHost;

/** Purchase with cash back, cash advance, deposit, MOTO and balance enquiry from their home tiles. */
@RunWith(RobolectricTestRunner.class)
public class CardTypesTest {
    @Test
    public void otherCardTransactions() throws Exception {
        TestSupport.config().putInt(75, 1); // a bank terminal: its tiles have deposit
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();

        TestSupport.tapTile(home, R.string.purchase_cashback);
        TestSupport.keyAmount(home, "3000");
        TestSupport.keyAmount(home, "500"); // the cash back
        TestSupport.insertOrTap(1, "4111111111111111", "3012", TestSupport.NO_CVM, null);
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        // The record is found by the total of 3000 plus the 500 cash back, 3500. That total also
        // takes this card's host balance from 500000 to 496500. The cash back alone is kept as the
        // record's other amount.
        assertEquals(500, TestSupport.record("4111111111111111", 3500).otherAmount);
        assertEquals(496500, host.getBalance("4111111111111111"));

        TestSupport.tapTile(home, R.string.cash_advance);
        TestSupport.keyAmount(home, "10000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertEquals(5, TestSupport.record("5555555555554444", 10000).transType);
        // The 10000 advance lowers this card from 250000 to 240000. The deposit below adds its
        // 2500 back onto that, giving 242500.
        assertEquals(240000, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.deposit);
        TestSupport.keyAmount(home, "2500");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertEquals(4, TestSupport.record("5555555555554444", 2500).transType);
        assertEquals(242500, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.mail_phone_order);
        TestSupport.answerDialog("000000"); // the MOTO password
        TestSupport.keyAmount(home, "1234");
        TestSupport.enterText(home, "378282246310005");
        TestSupport.enterText(home, "1231"); // expiry MMYY
        TestSupport.result(home, "Success");
        // The expiry is keyed month first as 1231 and is stored year first as 3112.
        assertEquals("3112", TestSupport.record("378282246310005", 1234).expiry);
        assertEquals(748766, host.getBalance("378282246310005"));

        // Counted before the enquiry so the last checks can show the enquiry saved no record.
        int stored = TestSupport.records().size();
        TestSupport.tapTile(home, R.string.balance);
        TestSupport.insertOrTap(1, "5555555555554444", "3112", TestSupport.NO_CVM, null);
        TestSupport.waitForText(home, "Success", 60000);
        assertTrue(TestSupport.texts(home).toString(),
                TestSupport.texts(home).stream().anyMatch(t -> t.replace(",", "").contains("2425.00")));
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        assertEquals(242500, host.getBalance("5555555555554444"));
        assertEquals(stored, TestSupport.records().size());
        // The three debits are the purchase with cash back, the advance and the MOTO sale, and the
        // deposit is the one credit. The balance enquiry adds to neither count.
        assertEquals(3, com.brarovik.cup_lib.preference.TptpBatchInfo.getBatchTotal().debitCount);
        assertEquals(1, com.brarovik.cup_lib.preference.TptpBatchInfo.getBatchTotal().creditCount);
    }
}
