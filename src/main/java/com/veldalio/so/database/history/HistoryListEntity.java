/*
 * Holds one read-history record for greenDAO: the stored fields of a news item, the time it was
 * read and a grouping date. Once a DaoSession is attached through __setDaoSession, refresh, update
 * and delete act on this row through the history DAO. getPics loads the pictures whose owner key
 * equals newsId. Before attachment, or after attaching null, those four methods throw
 * DaoException. The pictures stay cached in pics until resetPics clears them.
 */
package com.veldalio.so.database.history;

import com.veldalio.so.greendao.gen.DaoSession;
import com.veldalio.so.greendao.gen.HistoryListEntityDao;
import com.veldalio.so.greendao.gen.PictureNewsEntityDao;
import com.veldalio.so.news.NewsPicture;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class HistoryListEntity {
    /**
     * Key that links pictures to this record; HistoryManager also uses it to avoid storing the
     * same item twice.
     */
    private String newsId;
    private String description;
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
    private String letvUrl;
    private String leshidianbo;
    private String duration;
    private String newsType;
    private String videoUrl;
    /**
     * Read time; HistoryManager sorts history by this value.
     */
    private Date date;
    /**
     * Grouping value that HistoryManager matches exactly when it lists one group.
     */
    private Date yearsTime;



    /**
     * Null means not loaded yet. An empty list counts as a loaded result and is not queried again.
     */
    private List<NewsPicture> pics;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HistoryListEntityDao historyDao;

    /**
     * Reloads this object's fields from its database row, overwriting any values set since the
     * last write.
     */
    public void refresh() {
        if (historyDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        historyDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        // Writes the current field values to the row; the same attachment rule as refresh applies.
        if (historyDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        historyDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        if (historyDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        historyDao.delete(this);
    }

    public Date getYearsTime() {
        return yearsTime;
    }

    public void setYearsTime(Date yearsTime) {
        this.yearsTime = yearsTime;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLeshidianbo() {
        return leshidianbo;
    }

    public void setLeshidianbo(String leshidianbo) {
        this.leshidianbo = leshidianbo;
    }

    public String getLetvUrl() {
        return letvUrl;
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
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHotRecNew() {
        return hotRecNew;
    }

    public void setHotRecNew(String hotRecNew) {
        this.hotRecNew = hotRecNew;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public boolean getIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Sets every stored field, but pics and the session stay unset, so an object built this way
     * must still be attached before getPics or the DAO methods work.
     */
    public HistoryListEntity(String newsId, String description, boolean isComment,
            String mname, String nid, String time, String title, String url,
            String sign, String hotRecNew, String type, String videoApi,
            String letvUrl, String leshidianbo, String duration, String newsType,
            String videoUrl, Date date, Date yearsTime) {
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
        this.videoUrl = videoUrl;
        this.date = date;
        this.yearsTime = yearsTime;
    }

    /**
     * Used by HistoryManager.saveItem, which fills the fields through setters before inserting.
     */
    public HistoryListEntity() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NewsPicture> getPics() {
        if (pics == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PictureNewsEntityDao targetDao = daoSession.getPictureNewsEntityDao();
            // The query runs outside the lock, so two threads that reach this on first access may
            // both run it.
            List<NewsPicture> picsNew = targetDao
                    ._queryHistoryListEntity_Pics(newsId);
            synchronized (this) {
                // Only the first stored list is kept, so every caller then gets the same cached
                // list, and changes one caller makes to it are seen by later calls.
                if (pics == null) {
                    pics = picsNew;
                }
            }
        }
        return pics;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPics() {
        // Synchronized on the same monitor as the store in getPics, so a reset cannot interleave
        // with that assignment.
        pics = null;
    }

    /** Attaches the entity to a session, or detaches it when the session is null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Looking up the DAO here ties refresh, update and delete to whichever session was
        // attached last.
        historyDao = daoSession != null ? daoSession.getHistoryListEntityDao() : null;
    }

}
