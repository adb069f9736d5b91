/*
 * Builds one DAO per table from the configs DaoMaster registered, and makes them reachable by
 * entity class through AbstractDaoSession's registry as well as through public fields and getters.
 * For each DAO the constructor copies the registered DaoConfig and gives the copy this session's
 * identity scope before creating the DAO, so DAOs in different sessions keep separate scopes. The
 * config map is keyed by DAO class, while the session registry is keyed by entity class.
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

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public final class DaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor; the getters below return these same instances, and
     * getTransDetailTableDao is a second name for transDetailDao.
     */
    public final AIDTableDao aidTableDao;
    public final CAPKTableDao capkTableDao;
    public final CardRateTableDao cardRateDao;
    public final OperatorTableDao operatorDao;
    public final TokmobCouponTableDao tokmobCouponDao;
    public final TokmobQrTableDao tokmobQrDao;
    public final TokmobSaleTableDao tokmobSaleDao;
    public final TransDetailTableDao transDetailDao;

    /**
     * type comes from DaoMaster.newSession, which passes None by default, so queries build new
     * entity objects each time.
     */
    public DaoSession(Database db, IdentityScopeType type, Map daoConfigMap) {
        super(db);

        // each DAO gets its own copy of the registered config
        DaoConfig aidTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(AIDTableDao.class));
        // Must run on the copy before the DAO is built, because the DAO takes its identity scope
        // from the config it is given.
        aidTableDaoConfig.initIdentityScope(type);
       
        DaoConfig blackListTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(BlackListTableDao.class));
        blackListTableDaoConfig.initIdentityScope(type);
       
        DaoConfig capkTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(CAPKTableDao.class));
        capkTableDaoConfig.initIdentityScope(type);
       
        DaoConfig cardRateTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(CardRateTableDao.class));
        cardRateTableDaoConfig.initIdentityScope(type);
       
        DaoConfig operatorRecordDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(OperatorTableDao.class));
        operatorRecordDaoConfig.initIdentityScope(type);
       
        DaoConfig tokmobCouponTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(TokmobCouponTableDao.class));
        tokmobCouponTableDaoConfig.initIdentityScope(type);
       
        DaoConfig tokmobQrTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(TokmobQrTableDao.class));
        tokmobQrTableDaoConfig.initIdentityScope(type);
       
        DaoConfig tokmobSaleTableDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(TokmobSaleTableDao.class));
        tokmobSaleTableDaoConfig.initIdentityScope(type);
       
        DaoConfig transBaseDaoConfig = new DaoConfig((DaoConfig) daoConfigMap.get(TransDetailTableDao.class));
        transBaseDaoConfig.initIdentityScope(type);
       
        aidTableDao = new AIDTableDao(aidTableDaoConfig);
        // The blacklist DAO is held only in a local: it is registered below, so
        // getDao(BlackListTable.class) reaches it, but there is no field or getter for it.
        BlackListTableDao blackListTableDao = new BlackListTableDao(blackListTableDaoConfig);
        capkTableDao = new CAPKTableDao(capkTableDaoConfig);
        cardRateDao = new CardRateTableDao(cardRateTableDaoConfig);
        operatorDao = new OperatorTableDao(operatorRecordDaoConfig);
        tokmobCouponDao = new TokmobCouponTableDao(tokmobCouponTableDaoConfig);
        tokmobQrDao = new TokmobQrTableDao(tokmobQrTableDaoConfig);
        tokmobSaleDao = new TokmobSaleTableDao(tokmobSaleTableDaoConfig);
        transDetailDao = new TransDetailTableDao(transBaseDaoConfig);

        // Keys each DAO by its entity class, which the session's generic insert, update, delete
        // and load methods look up from the entity passed in; OperatorRecord and TransBase are the
        // entity classes for the operator and transaction-detail DAOs.
        registerDao(AidTable.class, aidTableDao);
        registerDao(BlackListTable.class, blackListTableDao);
        registerDao(CapkTable.class, capkTableDao);
        registerDao(CardRateTable.class, cardRateDao);
        registerDao(OperatorRecord.class, operatorDao);
        registerDao(TokmobCouponTable.class, tokmobCouponDao);
        registerDao(TokmobQrTable.class, tokmobQrDao);
        registerDao(TokmobSaleTable.class, tokmobSaleDao);
        registerDao(TransBase.class, transDetailDao);
    }

    /**
     * Six of the DAOs have getters; aidTableDao and capkTableDao are reached through their public
     * fields only.
     */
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

    /** The same DAO, under the name AidlFragment reads (Kotlin property transDetailTableDao). */
    public final TransDetailTableDao getTransDetailTableDao() {
        return transDetailDao;
    }

}
