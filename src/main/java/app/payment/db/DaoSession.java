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

import java.util.HashMap;

/**
 * One DAO per table for a single database handle; aidTableDao and capkTableDao have no getters and
 * are reached through their public fields.
 */
public final class DaoSession extends g9.c_2 {

    public final AIDTableDao aidTableDao;
    public final CAPKTableDao capkTableDao;
    public final CardRateTableDao cardRateDao;
    public final OperatorTableDao operatorDao;
    public final TokmobCouponTableDao tokmobCouponDao;
    public final TokmobQrTableDao tokmobQrDao;
    public final TokmobSaleTableDao tokmobSaleDao;
    public final TransDetailTableDao transDetailDao;

    /**
     * daoConfigMap is a raw map keyed by DAO class; a class missing from it makes get return null
     * below.
     */
    public DaoSession(h9.a_2 db, HashMap daoConfigMap) {
        super(db);

        // each DAO gets its own copy of the registered config
        j9.a_2 aidTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(AIDTableDao.class));
        aidTableDaoConfig.b();
       
        j9.a_2 blackListTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(BlackListTableDao.class));
        blackListTableDaoConfig.b();
       
        j9.a_2 capkTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(CAPKTableDao.class));
        capkTableDaoConfig.b();
       
        j9.a_2 cardRateTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(CardRateTableDao.class));
        cardRateTableDaoConfig.b();
       
        j9.a_2 operatorRecordDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(OperatorTableDao.class));
        operatorRecordDaoConfig.b();
       
        j9.a_2 tokmobCouponTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(TokmobCouponTableDao.class));
        tokmobCouponTableDaoConfig.b();
       
        j9.a_2 tokmobQrTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(TokmobQrTableDao.class));
        tokmobQrTableDaoConfig.b();
       
        j9.a_2 tokmobSaleTableDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(TokmobSaleTableDao.class));
        tokmobSaleTableDaoConfig.b();
       
        j9.a_2 transBaseDaoConfig = new j9.a_2((j9.a_2) daoConfigMap.get(TransDetailTableDao.class));
        transBaseDaoConfig.b();
       
        // DAOs are created only after all nine configs are copied.
        aidTableDao = new AIDTableDao(aidTableDaoConfig);
        // Kept in a local rather than a field, so this session offers no getter or field for the
        // blacklist DAO.
        BlackListTableDao blackListTableDao = new BlackListTableDao(blackListTableDaoConfig);
        capkTableDao = new CAPKTableDao(capkTableDaoConfig);
        cardRateDao = new CardRateTableDao(cardRateTableDaoConfig);
        operatorDao = new OperatorTableDao(operatorRecordDaoConfig);
        tokmobCouponDao = new TokmobCouponTableDao(tokmobCouponTableDaoConfig);
        tokmobQrDao = new TokmobQrTableDao(tokmobQrTableDaoConfig);
        tokmobSaleDao = new TokmobSaleTableDao(tokmobSaleTableDaoConfig);
        transDetailDao = new TransDetailTableDao(transBaseDaoConfig);

        // Pairs each entity class with its DAO. Two names differ: OperatorRecord goes with
        // OperatorTableDao and TransBase with TransDetailTableDao.
        a(AidTable.class, aidTableDao);
        a(BlackListTable.class, blackListTableDao);
        a(CapkTable.class, capkTableDao);
        a(CardRateTable.class, cardRateDao);
        a(OperatorRecord.class, operatorDao);
        a(TokmobCouponTable.class, tokmobCouponDao);
        a(TokmobQrTable.class, tokmobQrDao);
        a(TokmobSaleTable.class, tokmobSaleDao);
        a(TransBase.class, transDetailDao);
    }

    public final CardRateTableDao getCardRateDao() {
        return cardRateDao;
    }

    public final OperatorTableDao getOperatorDao() {
        return operatorDao;
    }

    public final TokmobCouponTableDao getTokmobCouponDao() {
        return tokmobCouponDao;
    }

    public final TokmobQrTableDao getTokmobQrDao() {
        return tokmobQrDao;
    }

    public final TokmobSaleTableDao getTokmobSaleDao() {
        return tokmobSaleDao;
    }

    public final TransDetailTableDao getTransDetailDao() {
        return transDetailDao;
    }

}
