/*
 * Holds one DAO per entity type for a single session, and all of them share the session's database
 * and identity scope. The constructor clones each DaoConfig prepared by DaoMaster and gives the
 * clone its own identity scope of the requested type. It then builds the DAO on that clone and
 * registers the DAO under its entity class, so the base class's generic insert, load and delete
 * calls can find it. The getters return these same DAO instances for the whole life of the
 * session.
 */
package com.zennetro.chembeango.database.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each gets its own identity scope through
     * initIdentityScope below, so cached entities belong to one session.
     */
    private final DaoConfig cBGMethodsInfosDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig imagesInfoDaoConfig;
    private final DaoConfig localMachineMethodsImageDaoConfig;
    private final DaoConfig localMachineMthodsDataDaoConfig;
    private final DaoConfig localMethodsHasUploadDaoConfig;
    private final DaoConfig machineInfoDaoConfig;
    private final DaoConfig newsSearchHistoryDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig shopGoodsSearchHistoryDaoConfig;
    private final DaoConfig shopGroupSearchHistoryDaoConfig;
    private final DaoConfig userInfosDaoConfig;

    /**
     * Built once in the constructor and final, so each getter keeps returning the same DAO for
     * this session.
     */
    private final CBGMethodsInfosDao cBGMethodsInfosDao;
    private final GroupInfoDao groupInfoDao;
    private final ImagesInfoDao imagesInfoDao;
    private final LocalMachineMethodsImageDao localMachineMethodsImageDao;
    private final LocalMachineMthodsDataDao localMachineMthodsDataDao;
    private final LocalMethodsHasUploadDao localMethodsHasUploadDao;
    private final MachineInfoDao machineInfoDao;
    private final NewsSearchHistoryDao newsSearchHistoryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ShopGoodsSearchHistoryDao shopGoodsSearchHistoryDao;
    private final ShopGroupSearchHistoryDao shopGroupSearchHistoryDao;
    private final UserInfosDao userInfosDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database and starts the entity-to-DAO map that registerDao
        // fills below.
        super(db);

        // The clone must come before initIdentityScope: setting the scope on the master's shared
        // config would give every session one common cache. The map lookup requires DaoMaster to
        // have registered this DAO class; otherwise get returns null and this line throws a
        // NullPointerException.
        cBGMethodsInfosDaoConfig = daoConfigMap.get(CBGMethodsInfosDao.class).clone();
        // type is the scope chosen in DaoMaster.newSession. With IdentityScopeType.None, the clone
        // gets no cache at all.
        cBGMethodsInfosDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        imagesInfoDaoConfig = daoConfigMap.get(ImagesInfoDao.class).clone();
        imagesInfoDaoConfig.initIdentityScope(type);

        localMachineMethodsImageDaoConfig = daoConfigMap.get(LocalMachineMethodsImageDao.class).clone();
        localMachineMethodsImageDaoConfig.initIdentityScope(type);

        localMachineMthodsDataDaoConfig = daoConfigMap.get(LocalMachineMthodsDataDao.class).clone();
        localMachineMthodsDataDaoConfig.initIdentityScope(type);

        localMethodsHasUploadDaoConfig = daoConfigMap.get(LocalMethodsHasUploadDao.class).clone();
        localMethodsHasUploadDaoConfig.initIdentityScope(type);

        machineInfoDaoConfig = daoConfigMap.get(MachineInfoDao.class).clone();
        machineInfoDaoConfig.initIdentityScope(type);

        newsSearchHistoryDaoConfig = daoConfigMap.get(NewsSearchHistoryDao.class).clone();
        newsSearchHistoryDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        shopGoodsSearchHistoryDaoConfig = daoConfigMap.get(ShopGoodsSearchHistoryDao.class).clone();
        shopGoodsSearchHistoryDaoConfig.initIdentityScope(type);

        shopGroupSearchHistoryDaoConfig = daoConfigMap.get(ShopGroupSearchHistoryDao.class).clone();
        shopGroupSearchHistoryDaoConfig.initIdentityScope(type);

        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all configs are ready. Each DAO receives its own cloned
        // config and a reference back to this session.
        cBGMethodsInfosDao = new CBGMethodsInfosDao(cBGMethodsInfosDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        imagesInfoDao = new ImagesInfoDao(imagesInfoDaoConfig, this);
        localMachineMethodsImageDao = new LocalMachineMethodsImageDao(localMachineMethodsImageDaoConfig, this);
        localMachineMthodsDataDao = new LocalMachineMthodsDataDao(localMachineMthodsDataDaoConfig, this);
        localMethodsHasUploadDao = new LocalMethodsHasUploadDao(localMethodsHasUploadDaoConfig, this);
        machineInfoDao = new MachineInfoDao(machineInfoDaoConfig, this);
        newsSearchHistoryDao = new NewsSearchHistoryDao(newsSearchHistoryDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        shopGoodsSearchHistoryDao = new ShopGoodsSearchHistoryDao(shopGoodsSearchHistoryDaoConfig, this);
        shopGroupSearchHistoryDao = new ShopGroupSearchHistoryDao(shopGroupSearchHistoryDaoConfig, this);
        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        // Maps each entity class to its DAO so that generic session calls such as insert(entity)
        // dispatch on the entity's class. An entity type left out here would fail those calls,
        // even if its own getter still works.
        registerDao(CBGMethodsInfos.class, cBGMethodsInfosDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(ImagesInfo.class, imagesInfoDao);
        registerDao(LocalMachineMethodsImage.class, localMachineMethodsImageDao);
        registerDao(LocalMachineMthodsData.class, localMachineMthodsDataDao);
        registerDao(LocalMethodsHasUpload.class, localMethodsHasUploadDao);
        registerDao(MachineInfo.class, machineInfoDao);
        registerDao(NewsSearchHistory.class, newsSearchHistoryDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ShopGoodsSearchHistory.class, shopGoodsSearchHistoryDao);
        registerDao(ShopGroupSearchHistory.class, shopGroupSearchHistoryDao);
        registerDao(UserInfos.class, userInfosDao);
    }

    /**
     * Returns the DAO built in the constructor, not a new DAO on each call.
     */
    public CBGMethodsInfosDao getCBGMethodsInfosDao() {
        return cBGMethodsInfosDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public ImagesInfoDao getImagesInfoDao() {
        return imagesInfoDao;
    }

    public LocalMachineMethodsImageDao getLocalMachineMethodsImageDao() {
        return localMachineMethodsImageDao;
    }

    public LocalMachineMthodsDataDao getLocalMachineMthodsDataDao() {
        return localMachineMthodsDataDao;
    }

    public LocalMethodsHasUploadDao getLocalMethodsHasUploadDao() {
        return localMethodsHasUploadDao;
    }

    public NewsSearchHistoryDao getNewsSearchHistoryDao() {
        return newsSearchHistoryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ShopGoodsSearchHistoryDao getShopGoodsSearchHistoryDao() {
        return shopGoodsSearchHistoryDao;
    }

    public ShopGroupSearchHistoryDao getShopGroupSearchHistoryDao() {
        return shopGroupSearchHistoryDao;
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }
}
