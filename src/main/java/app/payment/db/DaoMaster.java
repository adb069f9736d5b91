package app.payment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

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
public final class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;
    public static final String DB_NAME = "tptp.db";

    /**
     * Abstract with no abstract members of its own; DevOpenHelper is the subclass shown.
     * The tables are created when the database file is first opened.
     */
    public static abstract class OpenHelper
            extends
            DatabaseOpenHelper {

        public OpenHelper(Context context) {
            super(context, DB_NAME, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            new TableSchema().a(db);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);

        // The card-rate, operator and coupon DAOs are untyped (raw AbstractDao), hence the casts.
        registerDaoClass(AIDTableDao.class);
        registerDaoClass(BlackListTableDao.class);
        registerDaoClass(CAPKTableDao.class);
        registerDaoClass((Class) CardRateTableDao.class);
        registerDaoClass((Class) OperatorTableDao.class);
        registerDaoClass((Class) TokmobCouponTableDao.class);
        registerDaoClass(TokmobQrTableDao.class);
        registerDaoClass(TokmobSaleTableDao.class);
        registerDaoClass(TransDetailTableDao.class);
    }

    /**
     * No identity scope: TerminalApp inserts and then reuses its live record objects, which a
     * session scope would hand back to later queries in place of the stored rows.
     */
    public final DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
