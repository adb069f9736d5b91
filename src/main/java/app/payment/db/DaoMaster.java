package app.payment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brarovik.cup_lib.db.AIDTableDao;
import com.brarovik.cup_lib.db.BlackListTableDao;
import com.brarovik.cup_lib.db.CAPKTableDao;
import com.brarovik.cup_lib.db.CardRateTableDao;
import com.brarovik.cup_lib.db.OperatorTableDao;
import com.brarovik.cup_lib.db.TokmobCouponTableDao;
import com.brarovik.cup_lib.db.TokmobQrTableDao;
import com.brarovik.cup_lib.db.TokmobSaleTableDao;
import com.brarovik.cup_lib.db.TransDetailTableDao;

/**
 * A DAO added to this list needs a matching config lookup in DaoSession and a line in TableSchema.
 */
public final class DaoMaster extends g9.b_2 {

    /**
     * Abstract with no abstract members of its own; DevOpenHelper is the subclass shown.
     */
    public static abstract class OpenHelper
            extends
            h9.b_2 {

        public OpenHelper(Context context) {
            super(context);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new q1.a_2(db));
    }

    public DaoMaster(q1.a_2 db) {
        super(db);

        a(AIDTableDao.class);
        a(BlackListTableDao.class);
        a(CAPKTableDao.class);
        a(CardRateTableDao.class);
        a(OperatorTableDao.class);
        a(TokmobCouponTableDao.class);
        a(TokmobQrTableDao.class);
        a(TokmobSaleTableDao.class);
        a(TransDetailTableDao.class);
    }

    public final DaoSession newSession() {
        return new DaoSession(a, b);
    }

}
