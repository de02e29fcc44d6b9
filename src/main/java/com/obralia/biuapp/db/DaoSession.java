/*
 * Holds one DAO per entity type for a single session over the database, built from the config map
 * that DaoMaster fills. Each DAO gets its own copy of its config with a fresh identity scope,
 * which caches loaded entities for this session. Registering the DAOs by entity class lets generic
 * calls such as deleteAll(User.class) or queryBuilder(Frame.class) find the right DAO. clear()
 * drops those caches without touching stored rows.
 */
package com.obralia.biuapp.db;

import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.CropInfoBeanDao;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.LocalMediaDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cloudLocalMediaDaoConfig;
    private final DaoConfig frameDaoConfig;
    private final DaoConfig uploadRecordDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig cropInfoBeanDaoConfig;
    private final DaoConfig localMediaDaoConfig;

    private final CloudLocalMediaDao cloudLocalMediaDao;
    private final FrameDao frameDao;
    private final UploadRecordDao uploadRecordDao;
    private final UserDao userDao;
    private final CropInfoBeanDao cropInfoBeanDao;
    private final LocalMediaDao localMediaDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are never
        // shared with another session built from the same map.
        cloudLocalMediaDaoConfig = daoConfigMap.get(CloudLocalMediaDao.class).clone();
        cloudLocalMediaDaoConfig.initIdentityScope(type);

        frameDaoConfig = daoConfigMap.get(FrameDao.class).clone();
        frameDaoConfig.initIdentityScope(type);

        uploadRecordDaoConfig = daoConfigMap.get(UploadRecordDao.class).clone();
        uploadRecordDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        cropInfoBeanDaoConfig = daoConfigMap.get(CropInfoBeanDao.class).clone();
        cropInfoBeanDaoConfig.initIdentityScope(type);

        localMediaDaoConfig = daoConfigMap.get(LocalMediaDao.class).clone();
        localMediaDaoConfig.initIdentityScope(type);

        // Each DAO is created after its config because it takes that config plus this session.
        cloudLocalMediaDao = new CloudLocalMediaDao(cloudLocalMediaDaoConfig, this);
        frameDao = new FrameDao(frameDaoConfig, this);
        uploadRecordDao = new UploadRecordDao(uploadRecordDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        cropInfoBeanDao = new CropInfoBeanDao(cropInfoBeanDaoConfig, this);
        localMediaDao = new LocalMediaDao(localMediaDaoConfig, this);

        // Maps each entity class to its DAO. The class-based session calls used by DBManager
        // depend on this mapping.
        registerDao(CloudLocalMedia.class, cloudLocalMediaDao);
        registerDao(Frame.class, frameDao);
        registerDao(UploadRecord.class, uploadRecordDao);
        registerDao(User.class, userDao);
        registerDao(CropInfoBean.class, cropInfoBeanDao);
        registerDao(LocalMedia.class, localMediaDao);
    }
    
    /**
     * Empties the entity cache of every DAO. Later loads read rows from the database again, and no
     * data is deleted.
     */
    public void clear() {
        cloudLocalMediaDaoConfig.clearIdentityScope();
        frameDaoConfig.clearIdentityScope();
        uploadRecordDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        cropInfoBeanDaoConfig.clearIdentityScope();
        localMediaDaoConfig.clearIdentityScope();
    }

    public CloudLocalMediaDao getCloudLocalMediaDao() {
        return cloudLocalMediaDao;
    }

    public FrameDao getFrameDao() {
        return frameDao;
    }

    public UploadRecordDao getUploadRecordDao() {
        return uploadRecordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CropInfoBeanDao getCropInfoBeanDao() {
        return cropInfoBeanDao;
    }

    public LocalMediaDao getLocalMediaDao() {
        return localMediaDao;
    }

}
