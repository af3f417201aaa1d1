/*
 * Holds one DAO per entity type for a single session over the master's database. Each DAO gets its
 * own copy of the master's config with the requested identity scope. registerDao maps each entity
 * class to its DAO, so generic session calls can find the right one.
 */
package com.dordetra.catchtoy.greendao;

import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.wx.WXToken;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the three DAOs, in greenDAO's generated form, with the members the app uses.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig wXTokenDaoConfig;
    private final DaoConfig wXUserInfoDaoConfig;

    private final UserInfoDao userInfoDao;
    private final WXTokenDao wXTokenDao;
    private final WXUserInfoDao wXUserInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set on the next line belongs to this session and
        // leaves the master's shared config untouched.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        wXTokenDaoConfig = daoConfigMap.get(WXTokenDao.class).clone();
        wXTokenDaoConfig.initIdentityScope(type);

        wXUserInfoDaoConfig = daoConfigMap.get(WXUserInfoDao.class).clone();
        wXUserInfoDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        wXTokenDao = new WXTokenDao(wXTokenDaoConfig, this);
        wXUserInfoDao = new WXUserInfoDao(wXUserInfoDaoConfig, this);

        // Keyed by entity class: an entity whose class is not registered here has no DAO in this
        // session.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(WXToken.class, wXTokenDao);
        registerDao(WXUserInfo.class, wXUserInfoDao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public WXTokenDao getWXTokenDao() {
        return wXTokenDao;
    }

    public WXUserInfoDao getWXUserInfoDao() {
        return wXUserInfoDao;
    }
}
