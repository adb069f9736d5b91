/*
 * Creates and drops the nine tables, one for each DAO registered in DaoMaster and DaoSession.
 * DaoMaster.OpenHelper.onCreate calls a, and DevOpenHelper.onUpgrade calls b and then onCreate.
 */
package app.payment.db;

import com.brarovik.cup_lib.db.AIDTableDao;
import com.brarovik.cup_lib.db.BlackListTableDao;
import com.brarovik.cup_lib.db.CAPKTableDao;
import com.brarovik.cup_lib.db.CardRateTableDao;
import com.brarovik.cup_lib.db.OperatorTableDao;
import com.brarovik.cup_lib.db.TokmobCouponTableDao;
import com.brarovik.cup_lib.db.TokmobQrTableDao;
import com.brarovik.cup_lib.db.TokmobSaleTableDao;
import com.brarovik.cup_lib.db.TransDetailTableDao;

import org.greenrobot.greendao.database.Database;

public final class TableSchema {

    // creates all tables
    public final void a(Database db) {
        // false means no IF NOT EXISTS guard, so calling a on a database where any of these tables
        // already exists fails.
        AIDTableDao.createTable(db, false);
        BlackListTableDao.createTable(db, false);
        CAPKTableDao.createTable(db, false);
        CardRateTableDao.createTable(db, false);
        OperatorTableDao.createTable(db, false);
        TokmobCouponTableDao.createTable(db, false);
        TokmobQrTableDao.createTable(db, false);
        TokmobSaleTableDao.createTable(db, false);
        TransDetailTableDao.createTable(db, false);
    }

    // drops all tables
    public final void b(Database db) {
        // true adds IF EXISTS, so b still succeeds when some of the tables were never created.
        AIDTableDao.dropTable(db, true);
        BlackListTableDao.dropTable(db, true);
        CAPKTableDao.dropTable(db, true);
        CardRateTableDao.dropTable(db, true);
        OperatorTableDao.dropTable(db, true);
        TokmobCouponTableDao.dropTable(db, true);
        TokmobQrTableDao.dropTable(db, true);
        TokmobSaleTableDao.dropTable(db, true);
        TransDetailTableDao.dropTable(db, true);
    }

}
