package com.brarovik.tptp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.tptp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.TerminalApp;
import app.payment.db.TokmobCouponTable;
import app.payment.db.TransDetailInfo;
import transaction.Transaction;

/**
 * Approved transactions booked the way the engine books them (TerminalApp.onlineSuccessInternal):
 * the record is saved, found again, voided by its reversal, counted into the batch totals and
 * listed by the QueryAllTrans command together with the Tokmob gems and QR rows; a coupon row is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class TransRecordTest {
    private final TerminalApp app = TerminalApp.instance;

    @Test
    public void savedRecordsAreFoundVoidedCountedAndListed() {
        TransDetailInfo sale = approve(begin(1), 1250, "000000000101");
        approve(begin(19), 300, "000000000102");

        TransDetailInfo found = new TransDetailInfo();
        assertTrue(app.transStore.findByInvoice(sale.getInvoiceNum(), found, null));
        assertEquals(1250, found.getTransAmount());
        found = new TransDetailInfo();
        assertTrue(app.transStore.findByRrn("000000000101", found, new int[]{1, 19}));
        assertEquals(sale.getInvoiceNum(), found.getInvoiceNum());
        found = new TransDetailInfo();
        assertTrue(app.transStore.findByTransId(sale.getTransId(), found, new int[]{1}));
        assertEquals("000000000101", found.getRrn());

        TptpBatchInfo.TotalInfo total = TptpBatchInfo.getBatchTotal();
        assertEquals(1, total.debitCount);
        assertEquals(1250, total.debitAmount);
        assertEquals(1, total.creditCount);
        assertEquals(300, total.creditAmount);

        // the reversal of the sale, as CupApi prepares it from the original (step 40)
        TransDetailInfo reversal = begin(102);
        assertTrue(app.transStore.findByTransId(sale.getTransId(), reversal, new int[]{1}));
        reversal.setOldTransId(reversal.getTransId());
        reversal.setTransType(102);
        approve(reversal, 1250, "000000000103");
        found = new TransDetailInfo();
        assertTrue(app.transStore.findByTransId(sale.getTransId(), found, new int[]{1}));
        assertEquals(1, found.getVoidFlag());
        assertEquals(1, TptpBatchInfo.getBatchReversal().count);

        // a gems sale and a QR payment (Tokmob), saved beside their card records
        TransDetailInfo gems = begin(1);
        gems.setTokmobFlag((byte) 1);
        app.gemsBalance.setTotalAmt(2000);
        approve(gems, 2000, "000000000104");
        TransDetailInfo qr = begin(38);
        qr.setTokmobFlag((byte) 1);
        app.saveTrans.setAmount(700);
        app.saveTrans.setTransStatus("Paid");
        app.saveTrans.setTransId(4242L);
        approve(qr, 700, "000000000105");
        // a coupon redeemed, stored as ProcessOnline stores it
        begin(37);
        app.tokmobSaleData.couponRef = "CPN-9";
        app.saveTokmobTrans();
        assertEquals(2000, app.tokmobSaleRepo.findByInvoice(gems.getInvoiceNum()).getTotalAmt());
        assertEquals(4242L, app.tokmobQrRepo.findByInvoice(qr.getInvoiceNum()).getTransId());
        List<?> coupons = app.couponRepo.dao.loadAll();
        assertEquals("CPN-9", ((TokmobCouponTable) coupons.get(0)).getCouponRef());

        List<SimpleTransInfo> list = Transaction.getInstance().getTransInfoList();
        Map<String, SimpleTransInfo> byInvoice = new HashMap<>();
        for (SimpleTransInfo info : list) {
            byInvoice.put(info.getInvoiceNum() + "/" + info.getTransType(), info);
        }
        assertEquals(list.toString(), 5, list.size());
        assertEquals(1, byInvoice.get(sale.getInvoiceNum() + "/1").getVoidFlag());
        assertEquals(1, byInvoice.get(gems.getInvoiceNum() + "/1").getTokmobFlag());
        assertEquals("Paid", byInvoice.get(qr.getInvoiceNum() + "/38").getQrTransStatus());
        assertEquals(list.get(0).getInvoiceNum(), qr.getInvoiceNum());
    }

    /** What Business.start does for the record of a new transaction of this type. */
    private TransDetailInfo begin(int type) {
        long second = System.currentTimeMillis() / 1000;
        // invoice numbers are stamped to the second
        TestSupport.waitUntil("the next second", 5000, () -> System.currentTimeMillis() / 1000 > second);
        app.resetState();
        app.updateCalendar();
        app.setTransType(type);
        app.currentTrans.transType = type;
        app.currentTrans.copyFromAppState();
        return app.currentTrans;
    }

    /** The host's approval as ProcessOnline books it. */
    private TransDetailInfo approve(TransDetailInfo trans, long amount, String rrn) {
        trans.setTransAmount(amount);
        trans.setPan("4111111111111111");
        trans.setRrn(rrn);
        app.onlineSuccessInternal();
        return trans;
    }
}
