/*
 * Static catalogue that maps each transaction code to a type letter, a processing code, a
 * display-name resource and an int of flags. findByCode scans it in order and returns the matching
 * entry or null. Every code in the table appears only once, so at most one entry can match.
 */
package app.business;

import com.brarovik.cup_lib.model.Constant;
import com.brarovik.tptp.R;

import app.TerminalApp;

public final class TransactionTable implements Constant {

    /**
     * Processing codes repeat ("04" for 4 and 19, "12" for 10 and 20, "65" for 24 and 167, "90"
     * for 61, 69, 72 and 73), so only code identifies an entry. Empty strings mark entries with no
     * type or processing code. The ids 22, 23, 104, 69 and 61 that getNextBusinessId can return
     * each have an entry here. Flags are stored as given and are not read in this file.
     */
    public static final TransactionInfo[] transactions = {
            new TransactionInfo(1, "F", "00", R.string.tran_purchase, 96),
            new TransactionInfo(2, "F", "01", R.string.tran_pre_auth, 96),
            new TransactionInfo(3, "F", "02", R.string.tran_pre_auth_comp, 96),
            new TransactionInfo(4, "F", "04", R.string.tran_deposit, 96),
            new TransactionInfo(19, "F", "04", R.string.tran_merchandise_return, 96),
            new TransactionInfo(5, "F", "05", R.string.tran_cashadvance, 96),
            new TransactionInfo(6, "F", "06", R.string.tran_card_verify, 6),
            new TransactionInfo(7, "F", "07", R.string.tran_balance, 70),
            new TransactionInfo(8, "F", "08", R.string.tran_purchase_cashback, 96),
            new TransactionInfo(9, "F", "11", R.string.tran_purchase_adjustment, 32),
            new TransactionInfo(10, "F", "12", R.string.tran_deposit_adjustment, 32),
            new TransactionInfo(20, "F", "12", R.string.tran_merchandise_return_adjust, 32),
            new TransactionInfo(11, "F", "13", R.string.tran_cash_advance_adjustment, 32),
            new TransactionInfo(12, "F", "14", R.string.tran_auth_increment, 32),
            new TransactionInfo(13, "F", "35", R.string.tran_fee_calc, 6),
            new TransactionInfo(14, "F", "39", R.string.tran_purchase_cancel, 32),
            new TransactionInfo(15, "F", "40", R.string.tran_pre_check, 6),
            new TransactionInfo(16, "F", "41", R.string.tran_payment, 96),
            new TransactionInfo(17, "F", "43", R.string.tran_cash_payment, 32),
            new TransactionInfo(18, "F", "47", R.string.tran_mini_state, 2),
            new TransactionInfo(27, "F", "48", R.string.tran_pin_change, 2),
            new TransactionInfo(30, "F", "03", R.string.tran_mail_phone_order, 32),

            new TransactionInfo(21, "A", "60", R.string.tran_close_batch, 2),

            new TransactionInfo(22, "A", "61", R.string.tran_close_shift, 2),

            new TransactionInfo(23, "A", "62", R.string.tran_close_day, 2),
            new TransactionInfo(24, "A", "65", R.string.tran_batch_subtotals, 2),
            new TransactionInfo(167, "A", "65", R.string.tran_batch_subtotals_pre_auth, 2),
            new TransactionInfo(25, "A", "66", R.string.tran_shift_subtotals, 2),
            new TransactionInfo(26, "A", "67", R.string.tran_day_subtotals, 2),
            new TransactionInfo(56, "A", "50", R.string.tran_login, 6),
            new TransactionInfo(57, "A", "51", R.string.tran_logout, 6),
            new TransactionInfo(58, "A", "95", R.string.tran_handshake, 6),
            new TransactionInfo(102, "F", "", R.string.tran_reversal, 0),
            new TransactionInfo(104, "F", "", R.string.tran_auto_reversal, 6),
            new TransactionInfo(28, "", "", R.string.tran_dcc, 6),
            new TransactionInfo(140, "U", "", R.string.tran_upload_trans, 6),
            new TransactionInfo(141, "U", "63", R.string.tran_upload_finish, 6),
            new TransactionInfo(142, "F", "", R.string.tran_upload_offline, 6),
            new TransactionInfo(61, "A", "90", R.string.tran_down_tmk, 6),
            new TransactionInfo(69, "A", "90", R.string.tran_down_param, 6),
            new TransactionInfo(72, "A", "90", R.string.tran_down_capk, 6),
            new TransactionInfo(73, "A", "90", R.string.tran_down_aid, 6),
            new TransactionInfo(29, "A", "49", R.string.tran_get_rates, 6),
            new TransactionInfo(37, "", "", R.string.tran_tokmob_coupon_redeem, 0),
            new TransactionInfo(38, "", "", R.string.tran_tokmob_qr_pay, 0),
            new TransactionInfo(39, "", "", R.string.tran_tokmob_qr_cancel, 0),
            new TransactionInfo(44, "", "", R.string.tran_tokmob_qr_refund, 0),


            new TransactionInfo(147, "", "", R.string.print_last_trans, 26),
            new TransactionInfo(152, "", "", R.string.print_any_trans, 26),
            new TransactionInfo(153, "", "", R.string.print_detail_report, 26),
            new TransactionInfo(154, "", "", R.string.print_total_report, 26),
            new TransactionInfo(155, "", "", R.string.print_settle_report, 26),
            new TransactionInfo(156, "", "", R.string.print_param, 26),

    };


    /**
     * Immutable row of the table; every field is final and set only by the constructor.
     */
    public static final class TransactionInfo {
        public final int code;
        public final String type;
        public final String procCode;
        public final int nameResId;
        public final int flags;

        public TransactionInfo(int transCode, String type, String procCode, int nameResId, int flags) {
            this.code = transCode;
            this.type = type;
            this.procCode = procCode;
            this.nameResId = nameResId;
            this.flags = flags;
        }

        /**
         * The resource is looked up on each call through TerminalApp.appContext, so the text
         * follows the app's current resources.
         */
        public final String getName() {
            return TerminalApp.appContext.getString(nameResId);
        }
    }

    /**
     * Linear scan in table order; an unknown code gives null, so callers must check before use.
     */
    public static TransactionInfo findByCode(int code) {
        TransactionInfo[] array = transactions;
        int count = array.length;

        for (int index = 0; index < count; ++index) {
            TransactionInfo transactionInfo = array[index];
            if (transactionInfo.code == code) {
                return transactionInfo;
            }
        }

        return null;
    }
}
