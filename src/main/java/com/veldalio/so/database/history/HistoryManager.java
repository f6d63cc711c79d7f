/*
 * Stores read news items as history rows and reads them back. insertHistory writes one
 * HistoryListEntity per news id, plus a NewsPicture row for each picture URL linked by that id.
 * getListItem and getAllItem query the rows ordered by read time and turn each one back into a
 * ListItem, pictures included. The DAO is taken once from GreenDaoManager's session when the
 * manager is built.
 */
package com.veldalio.so.database.history;

import com.veldalio.so.greendao.gen.HistoryListEntityDao;
import com.veldalio.so.greendao.gen.PictureNewsEntityDao;
import com.veldalio.so.module.channel.data.GreenDaoManager;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsPicture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryManager {
    private HistoryListEntityDao historyDao;

    public HistoryManager() {
        // Fetched once, so this manager keeps using the session that was current when it was
        // constructed.
        historyDao = GreenDaoManager.getInstance().getSession().getHistoryListEntityDao();
    }

    public void insertHistory(ListItem item) {
        if (null != item) {
            PictureNewsEntityDao pictureNewsEntityDao = GreenDaoManager.getInstance().getSession().getPictureNewsEntityDao();
            // unique() returns null when no row has this news id, and throws DaoException if more
            // than one row does.
            HistoryListEntity unique = historyDao.queryBuilder()
                    .where(HistoryListEntityDao.Properties.NewsId.eq(item.getId()))
                    .build()
                    .unique();
            // Items already stored are left as they are: neither the history row nor its pictures
            // are written again, so the first read time is kept.
            if (null == unique) {
                saveItem(item);
                List<String> pictureList = item.getPictureList();
                for (int i = 0, silze = pictureList.size(); i < silze; i++) {
                    // Each picture gets a null id so the database assigns one; its owner key is
                    // the item id that getPics later queries by.
                    NewsPicture newsPicture = new NewsPicture(null, item.getId(), pictureList.get(i));
                    pictureNewsEntityDao.insert(newsPicture);
                }
            }
        }
    }

    /**
     * Copies the item field by field; readTime becomes date, the sort key, and yearsTime is kept
     * as the grouping value.
     */
    private void saveItem(ListItem item) {
        HistoryListEntity historyListEntity = new HistoryListEntity();
        historyListEntity.setNewsId(item.getId());
        historyListEntity.setDescription(item.getDescription());
        historyListEntity.setTitle(item.getTitle());
        historyListEntity.setDate(item.getReadTime());
        historyListEntity.setDuration(item.getDuration());
        historyListEntity.setIsComment(item.isIsComment());
        historyListEntity.setHotRecNew(item.getHotRecNew());
        historyListEntity.setLeshidianbo(item.getLeshidianbo());
        historyListEntity.setNewsType(item.getNewsType());
        historyListEntity.setSign(item.getSign());
        historyListEntity.setLetvUrl(item.getLetvUrl());
        historyListEntity.setTime(item.getTime());

        historyListEntity.setNid(item.getNid());
        historyListEntity.setVideoApi(item.getVideoApi());
        historyListEntity.setVideoUrl(item.getVideoUrl());

        historyListEntity.setLeshidianbo(item.getLeshidianbo());

        historyListEntity.setUrl(item.getUrl());
        historyListEntity.setMname(item.getMname());
        historyListEntity.setType(item.getType());
        historyListEntity.setDate(item.getReadTime());
        historyListEntity.setYearsTime(item.getYearsTime());
        historyDao.insert(historyListEntity);
    }

    public List<ListItem> getListItem(Date date) {
        List<HistoryListEntity> historyList = new ArrayList<>();
        // The match on yearsTime is by equality, so the Date passed must equal the stored value
        // exactly, not just fall on the same day.
        historyList = historyDao.queryBuilder()
                .where(HistoryListEntityDao.Properties.YearsTime.eq(date))
                .orderAsc(HistoryListEntityDao.Properties.Date)
                .build()
                .list();
        List<ListItem> itemList = null;
        // When no row matches, the method returns null rather than an empty list.
        if (null != historyList && historyList.size() > 0) {
            itemList = toListItems(historyList);
        }
        return itemList;
    }

    public List<ListItem> getAllItem() {
        List<HistoryListEntity> historyList = historyDao.queryBuilder()
                .orderAsc(HistoryListEntityDao.Properties.Date)
                .build()
                .list();
        List<ListItem> itemList = null;
        // Unlike getListItem, an empty result still passes through here and yields an empty list.
        if (null != historyList) {
            itemList = toListItems(historyList);
        }
        return itemList;
    }

    /**
     * Builds a new ListItem for each entity in query order, so the read-time order is kept.
     */
    private List<ListItem> toListItems(List<HistoryListEntity> historyList) {
        List<ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < historyList.size(); i++) {
            ListItem listItem = new ListItem();
            HistoryListEntity historyListEntity = historyList.get(i);
            listItem.setMname(historyListEntity.getMname());
            listItem.setTime(historyListEntity.getTime());
            listItem.setType(historyListEntity.getType());
            listItem.setTitle(historyListEntity.getTitle());
            listItem.setUrl(historyListEntity.getUrl());
            listItem.setLeshidianbo(historyListEntity.getLeshidianbo());

            listItem.setDescription(historyListEntity.getDescription());
            listItem.setHotRecNew(historyListEntity.getHotRecNew());
            listItem.setId(historyListEntity.getNewsId());

            listItem.setNid(historyListEntity.getNid());

            listItem.setReadTime(historyListEntity.getDate());

            listItem.setLetvUrl(historyListEntity.getLetvUrl());

            listItem.setVideoApi(historyListEntity.getVideoApi());

            listItem.setVideoUrl(historyListEntity.getVideoUrl());

            listItem.setSign(historyListEntity.getSign());

            listItem.setIsComment(historyListEntity.getIsComment());

            listItem.setDuration(historyListEntity.getDuration());

            listItem.setNewsType(historyListEntity.getNewsType());

            listItem.setYearsTime(historyListEntity.getYearsTime());

            // Each entity's first getPics call runs its own picture query, so converting n rows
            // costs up to n extra lookups.
            List<NewsPicture> pics = historyListEntity.getPics();
            List<String> picList = new ArrayList<>();
            if (null != pics) {
                for (int j = 0; j < pics.size(); j++) {
                    picList.add(pics.get(j).getPicUrl());
                }
            }
            // Items without pictures get an empty list rather than null.
            listItem.setPictureList(picList);
            listItems.add(listItem);
        }
        return listItems;
    }

}
