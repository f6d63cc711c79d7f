/*
 * Holds one DAO per entity for a single greenDAO session. The constructor copies each DaoConfig
 * from the master's map, gives the copy its own identity scope of the chosen type, builds the DAO
 * on it and registers the DAO under its entity class. clear empties those scopes, and the getters
 * return the same DAO instances for the session's whole life.
 */
package com.veldalio.so.greendao.gen;

import com.veldalio.so.database.history.HistoryListEntity;
import com.veldalio.so.module.channel.data.ChannelEntity;
import com.veldalio.so.news.NewsItem;
import com.veldalio.so.news.NewsPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of every entity of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies, each carrying the identity scope that clear empties.
     */
    private final DaoConfig channelEntityDaoConfig;
    private final DaoConfig historyListEntityDaoConfig;
    private final DaoConfig newsItemEntityDaoConfig;
    private final DaoConfig pictureNewsEntityDaoConfig;

    private final ChannelEntityDao channelEntityDao;
    private final HistoryListEntityDao historyListEntityDao;
    private final NewsItemEntityDao newsItemEntityDao;
    private final PictureNewsEntityDao pictureNewsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is separate from other sessions built from the
        // same map. get returns null for a DAO class the master did not register.
        channelEntityDaoConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelEntityDaoConfig.initIdentityScope(type);

        historyListEntityDaoConfig = daoConfigMap.get(HistoryListEntityDao.class).clone();
        historyListEntityDaoConfig.initIdentityScope(type);

        newsItemEntityDaoConfig = daoConfigMap.get(NewsItemEntityDao.class).clone();
        newsItemEntityDaoConfig.initIdentityScope(type);

        pictureNewsEntityDaoConfig = daoConfigMap.get(PictureNewsEntityDao.class).clone();
        pictureNewsEntityDaoConfig.initIdentityScope(type);

        // Passing this session lets a DAO hand it to the entities it attaches, as
        // HistoryListEntityDao does.
        channelEntityDao = new ChannelEntityDao(channelEntityDaoConfig, this);
        historyListEntityDao = new HistoryListEntityDao(historyListEntityDaoConfig, this);
        newsItemEntityDao = new NewsItemEntityDao(newsItemEntityDaoConfig, this);
        pictureNewsEntityDao = new PictureNewsEntityDao(pictureNewsEntityDaoConfig, this);

        // Maps each entity class to its DAO, so session calls that take an entity reach the right
        // DAO. NewsItem and NewsPicture are stored through NewsItemEntityDao and
        // PictureNewsEntityDao.
        registerDao(ChannelEntity.class, channelEntityDao);
        registerDao(HistoryListEntity.class, historyListEntityDao);
        registerDao(NewsItem.class, newsItemEntityDao);
        registerDao(NewsPicture.class, pictureNewsEntityDao);
    }

    public void clear() {
        // With cached entities dropped, later queries build fresh objects from the database
        // instead of returning earlier instances.
        channelEntityDaoConfig.clearIdentityScope();
        historyListEntityDaoConfig.clearIdentityScope();
        newsItemEntityDaoConfig.clearIdentityScope();
        pictureNewsEntityDaoConfig.clearIdentityScope();
    }

    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }

    public HistoryListEntityDao getHistoryListEntityDao() {
        return historyListEntityDao;
    }

    public NewsItemEntityDao getNewsItemEntityDao() {
        return newsItemEntityDao;
    }

    public PictureNewsEntityDao getPictureNewsEntityDao() {
        return pictureNewsEntityDao;
    }
}
