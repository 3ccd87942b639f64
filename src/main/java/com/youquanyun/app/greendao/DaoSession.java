/*
 * Sets up the greenDAO session for DownImageTable. The constructor clones the config for
 * DownImageTableDao from the supplied map, gives that copy the requested identity scope, builds
 * the DAO on it and registers it.
 */
package com.youquanyun.app.greendao;

import com.by.yuquan.base.greendao.entity.DownImageTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig downImageTableDaoConfig;
    private final DownImageTableDao downImageTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set next private to this session. A map with no
        // DownImageTableDao entry makes clone() throw a NullPointerException here.
        downImageTableDaoConfig = daoConfigMap.get(DownImageTableDao.class).clone();
        downImageTableDaoConfig.initIdentityScope(type);
        downImageTableDao = new DownImageTableDao(downImageTableDaoConfig, this);
        // Registering maps the entity class to this DAO, so the session's generic entity calls for
        // DownImageTable reach it.
        registerDao(DownImageTable.class, downImageTableDao);
    }

    public DownImageTableDao getDownImageTableDao() {
        return downImageTableDao;
    }
}
