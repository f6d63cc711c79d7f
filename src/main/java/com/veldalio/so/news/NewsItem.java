/*
 * Holds one news list entry as a greenDAO entity: plain fields for the item's text, links and
 * flags, plus a lazily loaded list of NewsPicture rows. __setDaoSession attaches the entity to a
 * DaoSession, which getPics, delete, refresh and update all need; on a detached entity they throw
 * DaoException. Pictures are fetched by newsId on the first getPics call and cached until
 * resetPics clears them.
 */
package com.veldalio.so.news;

import com.veldalio.so.greendao.gen.DaoSession;
import com.veldalio.so.greendao.gen.NewsItemEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NewsItem {
    /**
     * Database key, reached through getId and setId rather than under its own name.
     */
    protected Long primaryKey;
    /**
     * Also the key getPics uses to look up this item's pictures.
     */
    private String newsId;
    private String description;
    /**
     * Primitive, so it defaults to false, unlike isRead.
     */
    private boolean isComment;
    private String mname;
    private String nid;
    private String time;
    private String title;
    private String url;
    private String sign;
    private String hotRecNew;
    private String type;
    private String videoApi;

    /**
     * Null means not yet loaded; getPics fills it and resetPics clears it.
     */
    private List<NewsPicture> pics;

    /**
     * Set only through __setDaoSession; transient keeps it out of Java serialization.
     */
    private transient NewsItemEntityDao newsItemEntityDao;
    // 乐视地址
    private String letvUrl;
    //乐视电播地址
    private String leshidianbo;
    private String duration;
    private String newsType;
    /**
     * Boxed, so it can stay null when no read state has been set.
     */
    private Boolean isRead;

    public Boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getNewsType() {
        return this.newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLeshidianbo() {
        return this.leshidianbo;
    }

    public void setLeshidianbo(String leshidianbo) {
        this.leshidianbo = leshidianbo;
    }

    public String getLetvUrl() {
        return this.letvUrl;
    }

    public void setLetvUrl(String letvUrl) {
        this.letvUrl = letvUrl;
    }

    public String getVideoApi() {
        return videoApi;
    }

    public void setVideoApi(String videoApi) {
        this.videoApi = videoApi;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHotRecNew() {
        return this.hotRecNew;
    }

    public void setHotRecNew(String hotRecNew) {
        this.hotRecNew = hotRecNew;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNid() {
        return this.nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getMname() {
        return this.mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public boolean getIsComment() {
        return this.isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewsId() {
        return this.newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public Long getId() {
        return this.primaryKey;
    }

    public void setId(Long id) {
        this.primaryKey = id;
    }

    /**
     * Sets every field except pics and the two DAO references, which stay null until the entity is
     * attached and loaded.
     */
    public NewsItem(Long primaryKey, String newsId, String description, boolean isComment,
            String mname, String nid, String time, String title, String url,
            String sign, String hotRecNew, String type, String videoApi, String letvUrl,
            String leshidianbo, String duration, String newsType, Boolean isRead) {
        this.primaryKey = primaryKey;
        this.newsId = newsId;
        this.description = description;
        this.isComment = isComment;
        this.mname = mname;
        this.nid = nid;
        this.time = time;
        this.title = title;
        this.url = url;
        this.sign = sign;
        this.hotRecNew = hotRecNew;
        this.type = type;
        this.videoApi = videoApi;
        this.letvUrl = letvUrl;
        this.leshidianbo = leshidianbo;
        this.duration = duration;
        this.newsType = newsType;
        this.isRead = isRead;
    }

    /**
     * Leaves every field null or false, as a detached entity.
     */
    public NewsItem() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<NewsPicture> getPics() {
        if (pics == null) {
            // A local copy, so the null check and the query use the same session even if the field
            // is replaced meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; the second null
            // check stores only the first list.
            List<NewsPicture> picsNew = daoSession.getPictureNewsEntityDao()._queryNewsItemEntity_Pics(newsId);
            synchronized (this) {
                if (pics == null) {
                    pics = picsNew;
                }
            }
        }
        return pics;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetPics() {
        // The next getPics call queries again; synchronized so it cannot interleave with the
        // guarded store in getPics.
        pics = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached
     * to an entity context.
     */
    public void delete() {
        // Needs an attached entity; __setDaoSession(null) detaches it again.
        if (newsItemEntityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        newsItemEntityDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached
     * to an entity context.
     */
    public void refresh() {
        if (newsItemEntityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from its database row.
        newsItemEntityDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached
     * to an entity context.
     */
    public void update() {
        if (newsItemEntityDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the entity's row.
        newsItemEntityDao.update(this);
    }

    /**
     * Attached session, and the source of the pictures DAO that getPics uses.
     */
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, after which delete, refresh and update throw.
        newsItemEntityDao = daoSession != null ? daoSession.getNewsItemEntityDao() : null;
    }
}
